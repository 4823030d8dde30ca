/*
 * Screen for writing a new post: text, up to nine pictures, optional type tags and the current
 * location. Picked pictures are compressed and shown in a draggable grid whose last tile is always
 * an "addPic" placeholder that opens the picker. On send, the text, location and selected type ids
 * go as one JSON string, together with the picture paths, to the addFriendCircle endpoint on a
 * background thread. A reply of HTTP 200 whose JSON has success true hands the created record back
 * to the caller with result code 10 and finishes the screen; any other outcome shows a failure
 * toast.
 */
package com.ht.frcircal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.ht.shop.comm.SystemControl;
import com.ht.frcircal.comm.Constants;
import com.ht.frcircal.model.FrCircleType;
import com.ht.frcircal.model.HdFriendCircle;
import com.ht.shop.activity.goods.ui.MyViewGroup;
import com.ht.shop.utils.StatusSet;
import com.ht.frcircal.ui.bigpic.BigPicShow;
import com.ht.frcircal.ui.bigpic.BigPicShowCloseListener;
import com.ht.shop.ui.bigpic.HackyViewPager;
import com.ht.shop.ui.imgsel.AddPicActivity;
import com.ht.shop.ui.LoadingDialog;
import com.ht.frcircal.ui.picgrid.DragGridView;
import com.ht.shop.utils.GridHelper;
import com.ht.frcircal.ui.picgrid.GridViewAdapter;
import com.ht.frcircal.util.CheckLogin;
import com.ht.shop.httpUtils.HtGson;
import com.ht.frcircal.util.MToast;
import com.ht.frcircal.util.StringJudgeUtil;
import com.ht.frcircal.util.UserLocation;
import com.ht.shop.utils.compresshelper.ImageUtil;
import com.ht.frcircal.util.http.UploadEvaluationHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddFrCircleActivity extends Activity {
	private TextView send_circle, cancel_tv, loc_tv;
	private EditText edit_input;
	private DragGridView drag_grid_view;
	private GridViewAdapter gridViewAdapter;
	/**
	 * Picture paths backing the grid. The last entry is always the "addPic" placeholder, and
	 * upload, preview and the picker limit all drop or count it on that basis.
	 */
	private List<String> originImages;
	/**
	 * True while the full-size viewer is open, so Back closes the viewer instead of the screen;
	 * cleared by the Back handler or by the viewer's close callback.
	 */
	private boolean isOpenBigPic = false;
	private MyViewGroup typeViewgGroup;
	/**
	 * Supplied by the caller under "typelist" and may be null; tag taps flip the selection flags
	 * on these objects in place.
	 */
	private List<FrCircleType> typeList;
	private LoadingDialog loadingDialog;
	private UploadEvaluationHelper uploadEvaluationHelper;
	// 大图浏览
	private BigPicShow bigPicShow;
	private HackyViewPager bigViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int activity_add_fr_circle = UZResourcesIDFinder.getResLayoutID("activity_add_fr_circle");
		setContentView(activity_add_fr_circle);
		Intent intent = getIntent();
		// Unchecked cast; a missing extra leaves this null, and addTypeChoice then hides the tag
		// row.
		typeList = (List<FrCircleType>) intent.getSerializableExtra("typelist");
		loadingDialog = new LoadingDialog(this);
		initView();
		SystemControl.getControl().addActivity(this);
		StatusSet.setStatis(this);
	}

	private void initView() {
		int drag_grid_view2 = UZResourcesIDFinder.getResIdID("drag_grid_view");
		drag_grid_view = (DragGridView) findViewById(drag_grid_view2);
		originImages = new ArrayList<String>();
		gridViewAdapter = new GridViewAdapter(AddFrCircleActivity.this, originImages, drag_grid_view);
		drag_grid_view.setAdapter(gridViewAdapter);
		int send_circle2 = UZResourcesIDFinder.getResIdID("send_circle");
		send_circle = (TextView) findViewById(send_circle2);
		int cancel_tv2 = UZResourcesIDFinder.getResIdID("cancel_tv");
		cancel_tv = (TextView) findViewById(cancel_tv2);
		send_circle.setOnClickListener(sendAction);
		int edit_input2 = UZResourcesIDFinder.getResIdID("edit_input");
		edit_input = (EditText) findViewById(edit_input2);
		edit_input.setHintTextColor(ColorStateList.valueOf(Color.parseColor("#999999")));
		drag_grid_view.setOnItemClickListener(dragGridItemAction);
		int loc_tv2 = UZResourcesIDFinder.getResIdID("loc_tv");
		loc_tv = (TextView) findViewById(loc_tv2);
		int m_view_group = UZResourcesIDFinder.getResIdID("m_view_group");
		typeViewgGroup = (MyViewGroup) findViewById(m_view_group);
		cancel_tv.setOnClickListener(cancelAction);

		int expanded_image = UZResourcesIDFinder.getResIdID("expanded_image");
		bigViewPager = (HackyViewPager) findViewById(expanded_image);
		bigPicShow = new BigPicShow(this, 2, new BigPicListner());

		// Must run after the adapter is attached so the placeholder tile appears in the empty
		// grid.
		addPics();
		addTypeChoice();
		locChange();
	}

	/**
	 * Rebuilds every tag view from the flags in typeList on each call, so a tap only has to flip a
	 * flag and call this again.
	 */
	private void addTypeChoice() {
		typeViewgGroup.removeAllViews();
		if (typeList != null && typeList.size() > 0) {
			typeViewgGroup.setVisibility(View.VISIBLE);
			TextView[] textViews = new TextView[typeList.size()];
			for (int i = 0; i < typeList.size(); i++) {
				TextView textView = new TextView(this);
				textViews[i] = textView;
				textViews[i].setText(typeList.get(i).getTypeName());
				if (typeList.get(i).getIsSelect()) {
					int colorBlue = UZResourcesIDFinder.getResColorID("colorBlue");
					int white_fr = UZResourcesIDFinder.getResColorID("white_fr");
					textView.setBackgroundColor(getResources().getColor(colorBlue));
					textView.setTextColor(getResources().getColor(white_fr));
				} else {
					int back_ground_fr_circle = UZResourcesIDFinder.getResColorID("back_ground_fr_circle");
					int tx666666_fr_circle = UZResourcesIDFinder.getResColorID("tx666666_fr_circle");
					textView.setBackgroundColor(getResources().getColor(back_ground_fr_circle));
					textView.setTextColor(getResources().getColor(tx666666_fr_circle));
				}
				// Each listener captures its own index into typeList.
				textViews[i].setOnClickListener(new TextViewClickListener(i));
				typeViewgGroup.addView(textViews[i]);
			}
		} else {
			typeViewgGroup.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows any cached address right away, then asks for a fresh fix and rewrites the label
	 * whenever the listener reports a new location.
	 */
	private void locChange() {
		// 请求定位，并显示当前定位位置
		if (UserLocation.getInstance(AddFrCircleActivity.this).isHaveLocation()) {
			loc_tv.setText(UserLocation.getInstance(this).addr);
		}
		UserLocation.getInstance(AddFrCircleActivity.this).startLocation();
		UserLocation.getInstance(AddFrCircleActivity.this).setLocationListener(new UserLocation.UserLocationListener() {
			@Override
			public void userLocaiton() {
				loc_tv.setText(UserLocation.getInstance(AddFrCircleActivity.this).addr);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 发表朋友圈
	 */
	private void sendCircle() {
		// Nothing is sent unless CheckLogin.isLogin returns true.
		if (CheckLogin.isLogin(AddFrCircleActivity.this, 2)) {
			String content = edit_input.getText().toString();
			String typeId = getTypeId();
			// Checks run in order: empty text first, then a missing location; only when both pass
			// is the request built.
			if (!StringJudgeUtil.isStrOk(content)) {
				MToast.showToast(AddFrCircleActivity.this, "请输入此刻的心情", Toast.LENGTH_SHORT);
			} else if (!UserLocation.getInstance(this).isHaveLocation()) {
				MToast.showToast(this, "请获取位置后重试", Toast.LENGTH_SHORT);
			} else {
				JsonObject sendObj = new JsonObject();
				sendObj.addProperty("sqUserId", Constants.sqUserId); // sqUserId
				sendObj.addProperty("regionCode", UserLocation.getInstance(this).regionCode); // regionCode
				sendObj.addProperty("lng", UserLocation.getInstance(this).lng); // lng
				sendObj.addProperty("lat", UserLocation.getInstance(this).lat); // lat
				sendObj.addProperty("content", content); // content
				sendObj.addProperty("typeId", typeId);
				final Map<String, String> sendMap = new HashMap<String, String>();
				// The whole object is serialized into a single form field named "jsonString".
				sendMap.put("jsonString", HtGson.toJson(sendObj));
				uploadEvaluationHelper = new UploadEvaluationHelper();
				// 收起键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edit_input.getWindowToken(), 0);
				// The dialog stays up until one of the two callbacks dismisses it on the UI
				// thread.
				loadingDialog.show();
				uploadEvaluationHelper.setListener(new UploadEvaluationHelper.UploadListener() {
					@Override
					public void resultSuccess(final Response result) {
						// The body is read on the callback's thread before switching to the UI
						// thread; if reading throws, json stays null and the 200 branch shows the
						// failure toast.
						String mresult = null;
						try {
							mresult = result.body().string();
						} catch (IOException e1) {
							e1.printStackTrace();
						}

						final String json = mresult;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loadingDialog.dismiss();
								if (result == null) {
									MToast.showToast(AddFrCircleActivity.this.getApplicationContext(), "发表失败请重试", Toast.LENGTH_SHORT);
									return;
								}
								// Only a 200 reply whose JSON has success true counts as
								// published; every other status shows the same failure toast.
								if (result.code() == 200) {
									if (!StringJudgeUtil.isStrOk(json)) {
										MToast.showToast(AddFrCircleActivity.this.getApplicationContext(), "发表失败请重试", Toast.LENGTH_SHORT);
									} else {
										JsonObject jso = HtGson.fromJson(json, JsonObject.class);
										if (jso != null && jso.has("success")) {
											if (jso.get("success").getAsBoolean()) {
												MToast.showToast(AddFrCircleActivity.this.getApplicationContext(), "发表成功", Toast.LENGTH_SHORT);
												// Reuses the launching intent, adding the parsed
												// "data" object as "hdFriendCircle", and returns it
												// with result code 10.
												Intent intent = getIntent();
												intent.putExtra("hdFriendCircle", (Serializable) HtGson.fromJson(
														jso.get("data"), HdFriendCircle.class));
												setResult(10, intent);
												finish();
											} else {
												MToast.showToast(AddFrCircleActivity.this.getApplicationContext(), "发表失败请重试", Toast.LENGTH_SHORT);
											}
										} else {
											MToast.showToast(AddFrCircleActivity.this.getApplicationContext(), "发表失败请重试", Toast.LENGTH_SHORT);
										}
									}
								} else if (result.code() == 500) {
									MToast.showToast(AddFrCircleActivity.this.getApplicationContext(), "发表失败请重试", Toast.LENGTH_SHORT);
								} else if (result.code() == 403) {
									MToast.showToast(AddFrCircleActivity.this.getApplicationContext(), "发表失败请重试", Toast.LENGTH_SHORT);
								} else {
									MToast.showToast(AddFrCircleActivity.this.getApplicationContext(), "发表失败请重试", Toast.LENGTH_SHORT);
								}
							}
						});
					}

					@Override
					public void resultFailure(Request result) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loadingDialog.dismiss();
								MToast.showPostError(AddFrCircleActivity.this);
							}
						});
					}
				});
				// Copies the grid list and drops its last entry, the placeholder: [a.jpg, b.jpg,
				// "addPic"] becomes [a.jpg, b.jpg].
				final List<String> postList = new ArrayList<String>();
				postList.addAll(originImages);
				postList.remove(postList.size() - 1);
				// The upload runs off the UI thread; the listener's callbacks switch back with
				// runOnUiThread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						uploadEvaluationHelper.post(Constants.base_url + "friendCircleAction/addFriendCircle", postList,
								null, sendMap);
					}
				}).start();
			}
		}
	}

	/**
	 * Joins the ids of the selected types with commas, e.g. selected ids 3 and 7 give "3,7"; a
	 * null list or no selection gives "".
	 */
	private String getTypeId() {
		String typeIds = "";
		if (typeList != null && typeList.size() > 0) {
			for (int i = 0; i < typeList.size(); i++) {
				if (typeList.get(i).getIsSelect()) {
					if (typeIds.length() == 0) {
						typeIds = typeIds + typeList.get(i).getTypeId();
					} else {
						typeIds = typeIds + ",";
						typeIds = typeIds + typeList.get(i).getTypeId();
					}
				}
			}
			return typeIds;
		} else {
			return typeIds;
		}

	}

	/**
	 * Appends the placeholder and refreshes the grid and its height; callers must remove any
	 * existing placeholder first so exactly one stays last.
	 */
	private void addPics() {
		originImages.add("addPic");
		gridViewAdapter.notifyDataSetChanged();
		GridHelper.setListViewHeightBasedOnChildren(drag_grid_view);
	}

	/**
	 * 返回结果判断
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1096 matches the request code used when launching the picker.
		if (resultCode == RESULT_OK && requestCode == 1096) {
			try {
				ArrayList<String> picUriList = data.getExtras().getStringArrayList("RESULT_PICS_ARRAY");
				loadingDialog.show();
				// Compression runs asynchronously; the grid is only updated once the compressed
				// paths come back.
				ImageUtil.threadCompressBmp(AddFrCircleActivity.this, picUriList, new ImageUtil.CompressListener() {
					@Override
					public void compressResult(List<String> uris) {
						loadingDialog.dismiss();
						// Removes the placeholder before appending the new paths; addPics then
						// puts it back at the end.
						originImages.remove(originImages.size() - 1);
						originImages.addAll(uris);
						addPics();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	// **************************control*************************************/
	View.OnClickListener cancelAction = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	View.OnClickListener sendAction = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			sendCircle();
		}
	};

	AdapterView.OnItemClickListener dragGridItemAction = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Any tile but the last opens the viewer; the last one is the placeholder and opens
			// the picker.
			if (position != originImages.size() - 1) {
				List<String> showPics = new ArrayList<String>();
				// 将添加图片不显示在大图上
				for (int i = 0; i < originImages.size() - 1; i++) {
					showPics.add(originImages.get(i));
				}
				bigPicShow.showBigPic(bigViewPager, view, showPics, position);
				isOpenBigPic = true;
			} else {
				Intent intentToAddPicActivity = new Intent(AddFrCircleActivity.this, AddPicActivity.class);
				// The size includes the placeholder, which caps the total at nine pictures: 3
				// pictures plus the placeholder give 10 - 4 = 6 more allowed.
				intentToAddPicActivity.putExtra("max_num", 10 - originImages.size());
				intentToAddPicActivity.putExtra("type", 2);
				startActivityForResult(intentToAddPicActivity, 1096);
			}
		}
	};

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// With the viewer open, Back only closes it and skips super.onKeyUp, so the screen
			// stays open; otherwise control falls through to the default handling.
			if (isOpenBigPic) {// 处理返回按钮
				isOpenBigPic = false;
				bigPicShow.closeTheBigPic();
				return false;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Called when the viewer closes itself, keeping isOpenBigPic in sync so the next Back press
	 * closes the screen.
	 */
	class BigPicListner implements BigPicShowCloseListener {
		@Override
		public void close() {
			isOpenBigPic = false;
		}
	}

	/**
	 * Toggles one type's selection flag and redraws the tag row so its colours match the new
	 * state.
	 */
	class TextViewClickListener implements View.OnClickListener {
		private int position;

		public TextViewClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			typeList.get(position).setIsSelect(!typeList.get(position).getIsSelect());
			addTypeChoice();
		}
	}
	// **************************control*************************************/
}
