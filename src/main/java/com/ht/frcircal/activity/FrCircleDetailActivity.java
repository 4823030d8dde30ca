/*
 * Shows one friend-circle post with its author, text and images, loads its comments from the
 * server, and lets the user like the post, comment or reply, view images full screen, and open a
 * share sheet. The post arrives as a serializable intent extra and is the shared state: the like
 * handler and the comment handler write the server's returned counts and flags back into it. Every
 * network call shows the loading dialog first, and each success callback dismisses it before
 * parsing a JSON envelope with "success" and "data" fields. On leaving, the possibly changed post
 * and its list position go back to the caller through the result intent and FrControlHelper.
 */
package com.ht.frcircal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ht.shop.comm.SystemControl;
import com.ht.frcircal.activity.adapter.DiscussAdapter;
import com.ht.frcircal.comm.Constants;
import com.ht.frcircal.controller.FrControlHelper;
import com.ht.frcircal.controller.uti.ImageAddUtil;
import com.ht.frcircal.model.HdComment;
import com.ht.frcircal.model.HdFriendCircle;
import com.ht.shop.ui.CircleImageView;
import com.ht.shop.utils.StatusSet;
import com.ht.frcircal.ui.bigpic.BigPicShow;
import com.ht.frcircal.ui.bigpic.BigPicShowCloseListener;
import com.ht.shop.ui.bigpic.HackyViewPager;
import com.ht.shop.ui.LoadingDialog;
import com.ht.shop.utils.GridHelper;
import com.ht.frcircal.util.CheckLogin;
import com.ht.shop.httpUtils.HtGson;
import com.ht.frcircal.util.MToast;
import com.ht.frcircal.util.StringJudgeUtil;
import com.ht.frcircal.util.http.HttpListener;
import com.ht.frcircal.util.http.HttpService;
import com.ht.shop.utils.ivload.HeadImageLoader;
import com.ht.frcircal.util.share.ShareHelper;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listener fields below are set by field initializers, which run when the object is constructed,
 * so they are already non-null when initView wires them in onCreate.
 */
public class FrCircleDetailActivity extends Activity {

	private RelativeLayout shar_action_rel; // 分享的区域

	private RelativeLayout alphe_rel_close;

	private RelativeLayout alpha_layout;

	private ListView discuss_list_view;

	private LinearLayout share_btn, zan_linear;

	private HdFriendCircle hdFriendCircle;

	private LoadingDialog loadingDialog;

	private ScrollView scroll_view_discuss;

	/**
	 * Backing list shared with mAdapter; changes must be followed by notifyDataSetChanged for the
	 * list view to update.
	 */
	private List<HdComment> dataList;

	// 分享控件定义
	private RelativeLayout toQQ, toWXUser, toWXSpace;

	private Button btnCancel;

	private DiscussAdapter mAdapter;

	private RelativeLayout iv_change_rel;

	private ImageView back_iv;

	private EditText edit_input_pinglun;

	private ImageView zan_iv;

	private LinearLayout no_discuss, have_discuss, linear_scroll_back;

	private TextView ping_lun;

	private CircleImageView user_header;

	private TextView user_name, create_time_tv, content_tv, zan_count;

	/**
	 * Index of this post in the caller's list, echoed back unchanged on exit so the caller can
	 * replace that row; defaults to 0 when the extra is absent.
	 */
	private int listposition;

	/**
	 * Tells the back-key handler whether the first back press should only close the full-screen
	 * image viewer.
	 */
	private boolean isOpenBigPic = false; // 是否打开大图

	private HackyViewPager bigViewPager;

	private BigPicShow bigPicShow;

	/**
	 * The loading dialog must exist before initView runs, because initView ends up calling
	 * getDiscussData, which shows it straight away.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(UZResourcesIDFinder.getResLayoutID("activity_fr_circle_detail"));
		// Required extra: initView dereferences hdFriendCircle right away, so a missing extra
		// would fail there.
		hdFriendCircle = (HdFriendCircle) getIntent().getSerializableExtra("hdFriendCircle");
		listposition = getIntent().getIntExtra("listposition", 0);
		loadingDialog = new LoadingDialog(this);
		initView();
		SystemControl.getControl().addActivity(FrCircleDetailActivity.this);
		StatusSet.setStatis(this);
	}

	/**
	 * Binds views by resource name, fills the post header from hdFriendCircle, attaches the
	 * adapter to the empty dataList, wires all listeners and starts the comment request.
	 */
	private void initView() {
		shar_action_rel = (RelativeLayout) findViewById(UZResourcesIDFinder.getResIdID("shar_action_rel"));
		alphe_rel_close = (RelativeLayout) findViewById(UZResourcesIDFinder.getResIdID("alphe_rel_close"));
		alpha_layout = (RelativeLayout) findViewById(UZResourcesIDFinder.getResIdID("alpha_layout"));

		linear_scroll_back = (LinearLayout) findViewById(UZResourcesIDFinder.getResIdID("linear_scroll_back"));

		have_discuss = (LinearLayout) findViewById(UZResourcesIDFinder.getResIdID("have_discuss"));
		no_discuss = (LinearLayout) findViewById(UZResourcesIDFinder.getResIdID("no_discuss"));
		user_header = (CircleImageView) findViewById(UZResourcesIDFinder.getResIdID("user_header"));
		user_name = (TextView) findViewById(UZResourcesIDFinder.getResIdID("user_name"));
		create_time_tv = (TextView) findViewById(UZResourcesIDFinder.getResIdID("create_time_tv"));
		content_tv = (TextView) findViewById(UZResourcesIDFinder.getResIdID("content_tv"));
		zan_count = (TextView) findViewById(UZResourcesIDFinder.getResIdID("zan_count"));
		share_btn = (LinearLayout) findViewById(UZResourcesIDFinder.getResIdID("share_btn"));
		zan_linear = (LinearLayout) findViewById(UZResourcesIDFinder.getResIdID("zan_linear"));
		ping_lun = (TextView) findViewById(UZResourcesIDFinder.getResIdID("ping_lun"));

		zan_iv = (ImageView) findViewById(UZResourcesIDFinder.getResIdID("zan_iv"));
		back_iv = (ImageView) findViewById(UZResourcesIDFinder.getResIdID("back_iv"));

		edit_input_pinglun = (EditText) findViewById(UZResourcesIDFinder.getResIdID("edit_input_pinglun"));

		// Image path from the post is appended to Constants.img_base_url and loaded at 100 by 100.
		HeadImageLoader.INSTANCE.loadBitmap(Constants.img_base_url + hdFriendCircle.headerImg,
				user_header, 100, 100);
		user_name.setText(hdFriendCircle.nickName);
		create_time_tv.setText(hdFriendCircle.timeStr);
		content_tv.setText(hdFriendCircle.content);

		discuss_list_view = (ListView) findViewById(UZResourcesIDFinder.getResIdID("discuss_list_view"));
		// The adapter holds this same list instance, so later addAll or add(0, …) calls on
		// dataList are what the list view shows.
		dataList = new ArrayList<HdComment>();
		mAdapter = new DiscussAdapter(FrCircleDetailActivity.this, dataList);
		discuss_list_view.setAdapter(mAdapter);

		scroll_view_discuss = (ScrollView) findViewById(UZResourcesIDFinder
				.getResIdID("scroll_view_discuss"));

		iv_change_rel = (RelativeLayout) findViewById(UZResourcesIDFinder
				.getResIdID("iv_change_rel"));

		// Lays the post's images out inside iv_change_rel; a tap calls imageClickListener with all
		// image URLs and the tapped index.
		ImageAddUtil addUtil = new ImageAddUtil(this, imageClickListener);
		addUtil.addImages(hdFriendCircle.imgs, iv_change_rel);
		addUtil.reloadData2();

		share_btn.setOnClickListener(shareAction);

		// bigViewPager must be bound before any image tap, since imageClickListener passes it to
		// bigPicShow.
		bigViewPager =  (HackyViewPager) findViewById(UZResourcesIDFinder.getResIdID("expanded_image"));
		// 图片全屏显示是有左右滑动处理工具
		bigPicShow = new BigPicShow(this,1,new BigPicListner());

		// Like state is drawn from the intent data first; the comment request then fills the list
		// asynchronously.
		setZanState();
		getDiscussData();

		back_iv.setOnClickListener(backAction);
		ping_lun.setOnClickListener(pingLunAction);
		zan_linear.setOnClickListener(zanAction);
		mAdapter.setRevertListener(revertListener);
		linear_scroll_back.setOnClickListener(scrollviewCLickAciton);
		// Tapping a comment row only hides the keyboard, which also discards any half-typed reply
		// (see hideSoftBoard).
		discuss_list_view.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hideSoftBoard();
			}
		});

		// 分享对应坐标
		toQQ = (RelativeLayout) findViewById(UZResourcesIDFinder.getResIdID("shear_qq"));
		toWXUser = (RelativeLayout) findViewById(UZResourcesIDFinder
				.getResIdID("shear_weixin_user"));
		toWXSpace = (RelativeLayout) findViewById(UZResourcesIDFinder
				.getResIdID("shear_weixin_space"));
		btnCancel = (Button) findViewById(UZResourcesIDFinder.getResIdID("cancel_btn"));
		// The three share rows differ only in the first argument to sendResult (QQ passes 3, the
		// WeChat contact row 2, the WeChat space row 1). They do nothing until shareAction has
		// built sharejso, and send "" as the image when the post had none.
		toQQ.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sharejso != null) {
					String img = "";
					if (sharejso.get("img") != null) {
						img = sharejso.get("img").getAsString();
					}
					ShareHelper.getHelper().sendResult(3, null,
							sharejso.get("friendCircleId").getAsString(),
							sharejso.get("content").getAsString(), img);
				}
			}
		});

		toWXUser.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sharejso != null) {
					String img = "";
					if (sharejso.get("img") != null) {
						img = sharejso.get("img").getAsString();
					}
					ShareHelper.getHelper().sendResult(2, null,
							sharejso.get("friendCircleId").getAsString(),
							sharejso.get("content").getAsString(), img);
				}
			}
		});

		toWXSpace.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sharejso != null) {
					String img = "";
					if (sharejso.get("img") != null) {
						img = sharejso.get("img").getAsString();
					}
					ShareHelper.getHelper().sendResult(1, null,
							sharejso.get("friendCircleId").getAsString(),
							sharejso.get("content").getAsString(), img);
				}
			}
		});
		// Both the cancel button and the dimmed backdrop close the share sheet the same way.
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				endShare();
			}
		});
		alphe_rel_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				endShare();
			}
		});
	}

	/*
	 * 关闭弹出选择层
	 */
	private void endShare() {
		// Plays the slide-out animation on the sheet and only hides the dimmed overlay once it
		// ends, so the sheet stays visible while it animates out.
		Animation ta = AnimationUtils.loadAnimation(
				FrCircleDetailActivity.this,
				UZResourcesIDFinder.getResAnimID("anim_action_sheet_out"));

		shar_action_rel.startAnimation(ta);
		ta.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				alpha_layout.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
	}

	/**
	 * 大图监听
	 * 
	 */
	class BigPicListner implements BigPicShowCloseListener {

		/**
		 * Called by BigPicShow when the viewer closes by its own means, so the next back press
		 * finishes the activity again instead of trying to close a viewer that is gone.
		 */
		@Override
		public void close() {
			isOpenBigPic = false;
		}
		
	}
	/**
	 * Copies the URL array into a list for BigPicShow, opens the viewer at the tapped index and
	 * raises isOpenBigPic so back closes it first.
	 */
	ImageAddUtil.UtilImageClickListener imageClickListener = new ImageAddUtil.UtilImageClickListener() {

		@Override
		public void onClick(String[] imgUrl, View view, int position) {
			hideSoftBoard();
			List<String> showPics = new ArrayList<>();
			for (int i = 0; i < imgUrl.length; i++) {
				showPics.add(imgUrl[i]);
			}
			bigPicShow.showBigPic(bigViewPager, view, showPics, position);
			isOpenBigPic = true;
		}
	};

	/**
	 * Same exit path as the back key: writes the possibly updated post and its position into the
	 * launching intent, returns result code 11, tells FrControlHelper about the change, then
	 * finishes.
	 */
	OnClickListener backAction = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = getIntent();
			intent.putExtra("hdFriendCircle", hdFriendCircle);
			intent.putExtra("listposition", listposition);

			setResult(11, intent);
			FrControlHelper.getHelper().listChangeData(hdFriendCircle, listposition);
			finish();
		}
	};

	/**
	 * Comment being replied to; when non-null, sendPinglun adds the reply-target fields. Cleared
	 * by hideSoftBoard and after a successful post.
	 */
	private HdComment answerUser;

	/**
	 * Tapping reply on a row changes the hint to name that commenter, opens the keyboard and
	 * remembers the row so the next send is a reply.
	 */
	DiscussAdapter.RevertListener revertListener = new DiscussAdapter.RevertListener() {
		@Override
		public void revert(int position) {
			edit_input_pinglun.setHint("回复:" + dataList.get(position).commentUserName);
			showSoftBoard();
			edit_input_pinglun.requestFocus();
			answerUser = dataList.get(position);
		}
	};

	/**
	 * Built fresh on each tap of the share button; null until the first tap, which the share-row
	 * handlers check.
	 */
	private JsonObject sharejso;

	/**
	 * Collects the post id, text and first image into sharejso, then shows the overlay and slides
	 * the sheet in.
	 */
	OnClickListener shareAction = new OnClickListener() {

		@Override
		public void onClick(View v) {
			sharejso = new JsonObject();
			sharejso.addProperty("friendCircleId", hdFriendCircle.friendCircleId);
			sharejso.addProperty("content", hdFriendCircle.content);
			String imgs = hdFriendCircle.imgs;
			// Only the first comma-separated image is shared, e.g. "a.jpg,b.jpg" gives img
			// "a.jpg"; with null or empty imgs no "img" property is added.
			if (imgs != null && imgs.length() > 0) {
				String[] imgL = imgs.split(",");
				sharejso.addProperty("img", imgL[0]);
			}

			alpha_layout.setVisibility(View.VISIBLE);
			shar_action_rel.setAnimation(AnimationUtils.loadAnimation(
					FrCircleDetailActivity.this,
					UZResourcesIDFinder.getResAnimID("anim_action_sheet_in")));
		}
	};

	OnClickListener scrollviewCLickAciton = new OnClickListener() {
		@Override
		public void onClick(View v) {
			hideSoftBoard();
		}
	};

	/**
	 * Toggles the like through the server and trusts its reply: the returned isEnjoy and enjoyNum
	 * overwrite the local post, then setZanState redraws.
	 */
	OnClickListener zanAction = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Nothing is sent unless CheckLogin.isLogin returns true for this activity.
			if (CheckLogin.isLogin(FrCircleDetailActivity.this, 2)) {
				JsonObject params = new JsonObject();
				// {"newsType":"2","newsId":"回帖ID","createUser":"点赞人ID"}
				params.addProperty("newsType", 2);
				params.addProperty("newsId", hdFriendCircle.friendCircleId);
				params.addProperty("createUser", Constants.sqUserId);

				Map<String, String> dataMap = new HashMap<String, String>();
				dataMap.put("jsonString", HtGson.toJson(params));

				loadingDialog.show();
				new HttpService().sendPost(Constants.base_url + "enjoyAction/addHdEnjoy", dataMap,
						new HttpListener() {

							@Override
							public void onSuccessResult(String result) {
								loadingDialog.dismiss();

								// An empty response shows the generic post error; a response
								// without "success" does too; success false shows the server's
								// "data" string as a toast.
								if (!StringJudgeUtil.isStrOk(result)) {
									MToast.showPostError(FrCircleDetailActivity.this);
								} else {
									JsonObject jso = HtGson.fromJson(result, JsonObject.class);
									if (jso != null && jso.has("success")) {
										if (jso.get("success").getAsBoolean()) {
											// 修改点赞
											hdFriendCircle.isEnjoy = jso.get("data")
													.getAsJsonObject().get("isEnjoy")
													.getAsBoolean();
											hdFriendCircle.enjoyNum = jso.get("data")
													.getAsJsonObject().get("enjoyNum")
													.getAsString();
											setZanState();
										} else {
											MToast.showToast(FrCircleDetailActivity.this, jso
													.get("data").getAsString(),
													Toast.LENGTH_LONG);
										}
									} else {
										MToast.showPostError(FrCircleDetailActivity.this);
									}
								}
							}
						});
			}

		}
	};

	OnClickListener pingLunAction = new OnClickListener() {

		@Override
		public void onClick(View v) {

			sendPinglun();
		}
	};

	/**
	 * Besides closing the keyboard, resets the input: clears the reply target, restores the
	 * default hint and empties the text, so any caller throws away an unsent draft.
	 */
	private void hideSoftBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit_input_pinglun.getWindowToken(), 0); // 隐藏键盘
		answerUser = null;
		edit_input_pinglun.setHint("发表自己的看法吧");
		edit_input_pinglun.setText("");
	}

	/**
	 * Only toggles when the keyboard is not already up, since toggleSoftInput would otherwise
	 * close it.
	 */
	private void showSoftBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (!isSoftShowing()) {
			imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
		}
	}

	/**
	 * Treats any gap between the decor view's height and the bottom of the visible frame as the
	 * keyboard. For example, height 1920 and visible bottom 1100 leave 820, so this returns true;
	 * equal values return false.
	 */
	private boolean isSoftShowing() {
		// 获取当前屏幕的大小
		int screenHeight = getWindow().getDecorView().getHeight();
		// 获取View可见区域的bottom
		Rect rect = new Rect();
		// DecorView即为activity的顶级view
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		return screenHeight - rect.bottom != 0;
	}

	/**
	 * Writes enjoyNum as text and picks background, text color and icon from isEnjoy; called at
	 * start-up and after each like reply.
	 */
	private void setZanState() {
		zan_count.setText(hdFriendCircle.enjoyNum);
		if (hdFriendCircle.isEnjoy) {
			zan_linear
					.setBackgroundResource(UZResourcesIDFinder.getResDrawableID("radio_issel_back"));
			zan_count.setTextColor(getResources().getColor(
					UZResourcesIDFinder.getResColorID("txea4b2a_fr_circle")));
			zan_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("yizan"));
		} else {
			zan_linear
					.setBackgroundResource(UZResourcesIDFinder
							.getResDrawableID("radio_common_back"));
			zan_count.setTextColor(getResources().getColor(
					UZResourcesIDFinder.getResColorID("tx666666_fr_circle")));
			zan_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("zan"));
		}

	}

	/**
	 * Posts the typed text as a comment on this post, or as a reply when answerUser is set. Blank
	 * input stops with a toast before any request.
	 */
	private void sendPinglun() {
		if (CheckLogin.isLogin(this, 2)) {
			String content = edit_input_pinglun.getText().toString();
			if (!StringJudgeUtil.isStrOk(content)) {
				MToast.showToast(this, "请输入评论", Toast.LENGTH_SHORT);
				return;
			}
			JsonObject params = new JsonObject();
			// {"newsType":"2","newsId":"回帖新闻ID","commentUser":"评论人ID","content":"评论内容",
			// "becommentUser":"被评论人ID","becommentUserName":"被回复人名称"}
			params.addProperty("newsType", 2);
			params.addProperty("newsId", hdFriendCircle.friendCircleId);
			params.addProperty("commentUser", Constants.sqUserId);
			params.addProperty("content", content);

			// Reply-target fields are only included when a row's reply was tapped and not cleared
			// since.
			if (answerUser != null) {
				params.addProperty("becommentUser", answerUser.commentUser);
				params.addProperty("becommentUserName", answerUser.commentUserName);
			}

			Map<String, String> sendMap = new HashMap<>();
			sendMap.put("jsonString", HtGson.toJson(params));

			loadingDialog.show();

			new HttpService().sendPost(Constants.base_url + "commentAction/addHdComment", sendMap,
					new HttpListener() {

						@Override
						public void onSuccessResult(String result) {
							loadingDialog.dismiss();
							sendDeal(result);
						}
					});
		}
	}

	/**
	 * On success the returned comment is inserted at the top of the list and the post's commentNum
	 * is taken from it, so the caller sees the new count on exit.
	 */
	private void sendDeal(String result) {
		if (!StringJudgeUtil.isStrOk(result)) {
			MToast.showPostError(this);
		} else {
			JsonObject jso = HtGson.fromJson(result, JsonObject.class);
			if (jso != null && jso.has("success")) {
				if (jso.get("success").getAsBoolean()) {
					// 加入到列表的第一 刷新适配器
					HdComment hdComment = HtGson.fromJson(jso.get("data"), HdComment.class);
					// Insertion at index 0 keeps the newest comment first while the initial load
					// keeps server order.
					dataList.add(0, hdComment);
					mAdapter.notifyDataSetChanged();
					// Scrolls the outer ScrollView to 90 pixels above the list's y, e.g. a list at
					// y 1200 scrolls to 1110, so the new top comment comes into view.
					scroll_view_discuss.smoothScrollTo(0, (int) discuss_list_view.getY() - 90);
					GridHelper.setListViewHeightBasedOnChildren(this, discuss_list_view);
					edit_input_pinglun.setText("");
					hideSoftBoard();

					// The comment count is taken from the comment object the server returned, not
					// counted locally.
					hdFriendCircle.commentNum = hdComment.commentNum;
					edit_input_pinglun.setHint("发表自己的看法吧");
					answerUser = null;
					setDataHaveView(true);

				} else {
					MToast.showToast(this, jso.get("data").getAsString(),
							Toast.LENGTH_LONG);
				}
			} else {
				MToast.showPostError(this);
			}

		}
	}

	/**
	 * Posts the post id to the detail endpoint; the reply's "data" array is the comment list.
	 */
	private void getDiscussData() {
		Map<String, String> sendMap = new HashMap<>();
		sendMap.put("friendCircleId", hdFriendCircle.friendCircleId);
		loadingDialog.show();
		new HttpService().sendPost(Constants.base_url + "friendCircleAction/findFriendCircleDetail",
				sendMap, new HttpListener() {

					@Override
					public void onSuccessResult(String result) {
						loadingDialog.dismiss();

						getDiscussDataDeal(result);
					}
				});
	}

	/**
	 * A non-empty "data" array is appended to dataList and the comment panel shown. A missing,
	 * non-array or empty "data" shows the empty-state panel instead, and success false toasts the
	 * server message.
	 */
	private void getDiscussDataDeal(String result) {
		if (!StringJudgeUtil.isStrOk(result)) {
			MToast.showPostError(this);
		} else {
			JsonObject jso = HtGson.fromJson(result, JsonObject.class);
			if (jso != null && jso.has("success")) {
				if (jso.get("success").getAsBoolean()) {
					// 加入到列表 刷新适配器
					if (jso.get("data") != null && jso.get("data").isJsonArray()
							&& jso.get("data").getAsJsonArray().size() > 0) {
						List<HdComment> hdComment = HtGson.fromJson(jso.get("data"),
								new TypeToken<List<HdComment>>() {
								});
						// Appends rather than replaces, so calling this twice would list the
						// comments twice.
						dataList.addAll(hdComment);
						mAdapter.notifyDataSetChanged();
						GridHelper.setListViewHeightBasedOnChildren(this, discuss_list_view);
						setDataHaveView(true);
					} else {
						setDataHaveView(false);
					}
				} else {
					MToast.showToast(this, jso.get("data").getAsString(),
							Toast.LENGTH_LONG);
				}
			} else {
				MToast.showPostError(this);
			}

		}
	}

	/**
	 * Uses INVISIBLE, not GONE, so the hidden panel keeps its layout space.
	 */
	private void setDataHaveView(boolean isHaveData) {
		if (isHaveData) {
			no_discuss.setVisibility(View.INVISIBLE);
			have_discuss.setVisibility(View.VISIBLE);
		} else {
			no_discuss.setVisibility(View.VISIBLE);
			have_discuss.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Handles only the first back event (repeat count 0). When the image viewer is open it just
	 * closes it and returns false without finishing; otherwise it exits with the same result as
	 * backAction. Other keys and repeated back events go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(isOpenBigPic){
				isOpenBigPic = false;
				bigPicShow.closeTheBigPic();
				return false;
			}else{
				Intent intent = getIntent();
				intent.putExtra("hdFriendCircle", hdFriendCircle);
				intent.putExtra("listposition", listposition);
				// Result code 11 together with the updated post lets the caller refresh the row at
				// listposition.
				setResult(11, intent);
				FrControlHelper.getHelper().listChangeData(hdFriendCircle, listposition);
				finish();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
