/*
 * Shows one video's detail page. It plays the video in a player view owned by the VideoGetter
 * singleton, loads the play count and comments from the server, and lets a logged-in user collect
 * the video, share it, and post comments or replies. Fullscreen is done by moving the singleton's
 * content view between view_play_on and full_screen_rel, tracked by isFullScreen. A visible
 * alpha_layout doubles as the "share sheet open" flag, and answerUser holds the current reply
 * target. onCreate builds everything through initView, onResume registers the singleton and sensor
 * callbacks, and onPause pauses playback and records whether to resume. Every exit path detaches
 * the player and returns videoInfo with result code 1000.
 */
package com.ht.frcircal.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.ht.frcircal.model.HdComment;
import com.ht.frcircal.model.VideoInfo;
import com.ht.frcircal.ui.HeadScrollView;
import com.ht.shop.utils.StatusSet;
import com.ht.shop.ui.LoadingDialog;
import com.ht.shop.utils.GridHelper;
import com.ht.frcircal.ui.video.VideoGetter;
import com.ht.frcircal.ui.video.VideoViewChange;
import com.ht.frcircal.util.CheckLogin;
import com.ht.shop.utils.Dip2px;
import com.ht.shop.httpUtils.HtGson;
import com.ht.frcircal.util.MToast;
import com.ht.frcircal.util.ScreenSwitchUtils;
import com.ht.frcircal.util.StringJudgeUtil;
import com.ht.frcircal.util.http.HttpListener;
import com.ht.frcircal.util.http.HttpService;
import com.ht.shop.utils.ivload.ScallXYImageLoader;
import com.ht.frcircal.util.share.ShareHelper;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity holding the shared player plus the comment list below it; most state changes go through
 * the VideoGetter singleton rather than views owned by this class.
 */
public class VideoDetailActivity extends Activity {
	private RelativeLayout shar_action_rel, alpha_layout;
	private RelativeLayout alphe_rel_close;
	private ImageView back_iv, bg_iv, collection_iv, head_back_iv;
	private TextView collection_tv;
	private LinearLayout share_linear, collect_linear, no_discuss,
			have_discuss, linear_scroll_back;
	private TextView video_content, plays_count, ping_lun;
	private RelativeLayout toQQ, toWXUser, toWXSpace;
	private Button btnCancel;
	/**
	 * Two hosts for the one shared player view: view_play_on in portrait, full_screen_rel in
	 * fullscreen.
	 */
	private RelativeLayout full_screen_rel, view_play_on;
	private ListView discuss_list_view;
	private EditText edit_input_pinglun;
	private HeadScrollView scroll_view_discuss;
	/**
	 * Snapshot of id, description and cover image taken when the share sheet opens; the share
	 * buttons do nothing while it is null.
	 */
	private JsonObject sharejso;
	/**
	 * Read from the intent; isCollect and commentNum are updated here and the object is handed
	 * back in the result intent.
	 */
	private VideoInfo videoInfo;
	private LoadingDialog loadingDialog;
	private ScreenSwitchUtils screenUtil;
	/**
	 * True only while the player view sits in full_screen_rel; set by fullSceenChange and cleared
	 * by exitFullScreen.
	 */
	private boolean isFullScreen = false;
	/**
	 * Same list instance the adapter reads, so edits here only need notifyDataSetChanged.
	 */
	private List<HdComment> dataList;
	private DiscussAdapter mAdapter;
	private RelativeLayout header_view, video_play_back;
	private ImageView start_iv;
	private TextView tv_show_length;
	/**
	 * When true the player keeps its current source and just resumes, skipping the path reload and
	 * the play-count report.
	 */
	private boolean canGoOn;

	View.OnClickListener scrollviewCLickAciton = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Tapping the page background closes the keyboard and also discards the draft and
			// reply target, via hideSoftBoard.
			hideSoftBoard();
		}
	};
	
	HeadScrollView.ScrollViewListener scrollViewListener = new HeadScrollView.ScrollViewListener() {
		@Override
		public void onScrollChanged(ScrollView scrollView, int x, int y,
				int oldx, int oldy) {
			// Fades the title bar in as the page scrolls over a 210dp header, stopping 44dp early.
			int lHeight = Dip2px.dip2px(VideoDetailActivity.this, 210);
			if (y <= lHeight - Dip2px.dip2px(VideoDetailActivity.this, 44)) {
				// Alpha scales linearly with scroll. At density 1, y=105 gives 105/210*255=127,
				// and y=166, the last value in this branch, gives 201.
				int progress = (int) ((new Float(y) / new Float(lHeight)) * 255);
				header_view.getBackground().setAlpha(progress);
				header_view.setVisibility(View.VISIBLE);
				back_iv.setVisibility(View.INVISIBLE);
				VideoGetter.getInstance().getShipin_back_iv()
						.setVisibility(View.INVISIBLE);
				// At the very top the floating back icons return and the title bar is hidden.
				if (progress == 0) {
					VideoGetter.getInstance().getShipin_back_iv()
							.setVisibility(View.VISIBLE);
					back_iv.setVisibility(View.VISIBLE);
					header_view.setVisibility(View.INVISIBLE);
				}
			} else {
				// Past the threshold the title bar is fully opaque.
				header_view.getBackground().setAlpha(255);
			}
		}
	};

	View.OnClickListener collectAction = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only posts when CheckLogin.isLogin returns true.
			if (CheckLogin.isLogin(VideoDetailActivity.this, 2)) {
				Map<String, String> sendMap = new HashMap<String, String>();
				sendMap.put("sqUserId", Constants.sqUserId);
				sendMap.put("newsType", "3");// 为3的时候是视频
				sendMap.put("collectId", videoInfo.hdVideoId);
				loadingDialog.show();
				new HttpService().sendPost(Constants.base_url
						+ "sqUserCollectAction/addsqUserCollect", sendMap,
						new HttpListener() {
							@Override
							public void onSuccessResult(String result) {
								// Dismissed before parsing so the dialog closes on every outcome,
								// including a null result.
								loadingDialog.dismiss();
								if (result != null) {
									JsonObject obj = HtGson.fromJson(result,
											JsonObject.class);
									if (obj != null
											&& obj.has("success")) {
										if (obj.get("success")
												.getAsBoolean()) {
											JsonObject jso = HtGson
													.fromJson(
															obj.get("data"),
															JsonObject.class);
											// The server's isCollect value replaces the local one
											// instead of flipping it, so the icon always matches
											// the server; setCollection repaints it.
											videoInfo.isCollect = jso.get(
													"isCollect").getAsBoolean();
											setCollection();
										} else {
											// On a false success flag, data is expected to hold a
											// message string, which is shown as a toast.
											MToast.showToast(
													VideoDetailActivity.this,
													obj.get("data")
															.getAsString(), Toast.LENGTH_SHORT);
										}
									} else {
										MToast.showPostError(VideoDetailActivity.this);
									}
								} else {
									MToast.showPostError(VideoDetailActivity.this);
								}
							}
						});
			}
		}
	};

	View.OnClickListener shareAction = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Pauses first so playback does not run behind the share overlay.
			VideoGetter.getInstance().getVideo_view().pause();
			alpha_layout.setVisibility(View.VISIBLE);
			// Paired with setShareing(false) in endShare, backListener, onKeyDown and the
			// VideoGetter back listener, which are the ways the overlay closes.
			VideoGetter.getInstance().getVideo_view().setShareing(true);
			shar_action_rel.setAnimation(AnimationUtils.loadAnimation(
					VideoDetailActivity.this,
					UZResourcesIDFinder.getResAnimID("anim_action_sheet_in")));
			// A fresh snapshot on each open, so shares always use the current description and
			// cover.
			sharejso = new JsonObject();
			sharejso.addProperty("hdVideoId", videoInfo.hdVideoId);
			sharejso.addProperty("content", videoInfo.description);
			sharejso.addProperty("img", videoInfo.coverImg);
		}
	};
	DiscussAdapter.RevertListener revertListener = new DiscussAdapter.RevertListener() {

		@Override
		public void revert(int position) {
			// The hint names the comment's author, and answerUser makes sendPinglun attach the
			// becommentUser fields.
			edit_input_pinglun.setHint("回复:"
					+ dataList.get(position).commentUserName);
			edit_input_pinglun.requestFocus();
			showSoftBoard();
			answerUser = dataList.get(position);
		}
	};
	private HdComment answerUser;

	View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Back first closes an open share sheet and only leaves the page when none is shown.
			if (alpha_layout.getVisibility() == View.VISIBLE) {
				VideoGetter.getInstance().getVideo_view().setShareing(false);
				alpha_layout.setVisibility(View.INVISIBLE);
			} else {
				// The shared player view is detached before finishing, so the next screen that
				// uses the VideoGetter singleton can attach it to its own parent.
				// After the video finished, view_play_on is hidden but still holds the player.
				if (view_play_on.getVisibility() == View.VISIBLE) {
					video_play_back.setVisibility(View.VISIBLE);
				}
				view_play_on.removeView(VideoGetter.getInstance()
						.getmContentView());
				// Result 1000 carries the updated videoInfo (collect state, comment count) back to
				// the caller; canAdd is false on this path.
				Intent intent = getIntent();
				intent.putExtra("videoInfo", videoInfo);
				intent.putExtra("canAdd", false);
				setResult(1000, intent);
				finish();
			}
		}
	};

	VideoGetter.VideoPlayChangeListener changeListener = new VideoGetter.VideoPlayChangeListener() {

		@Override
		public void changeResult(String result) {
			// Only a successful response updates the counter; null or failed results leave the old
			// text in place.
			if (result != null) {
				JsonObject jso = HtGson
						.fromJson(result, JsonObject.class);
				if (jso != null && jso.has("success")) {
					if (jso.get("success").getAsBoolean()) {
						plays_count.setText(jso.get("data")
								.getAsInt() + "" + "次播放");
					}
				}
			}
			Log.d("", "");
		}
	};
	ScreenSwitchUtils.SenserScreenListener senserScreenListener = new ScreenSwitchUtils.SenserScreenListener() {
		@Override
		public void changeRight() {
			// 6 is SCREEN_ORIENTATION_SENSOR_LANDSCAPE. Left and right tilt both enter fullscreen,
			// and fullSceenChange returns at once if already there.
			setRequestedOrientation(6);
			fullSceenChange();
		}

		@Override
		public void changeLeft() {
			setRequestedOrientation(6);
			fullSceenChange();
		}

		@Override
		public void changeCenter() {
			// 1 is SCREEN_ORIENTATION_PORTRAIT; exitFullScreen ignores the call when not in
			// fullscreen.
			setRequestedOrientation(1);
			exitFullScreen();
		}
	};
	VideoGetter.FullScreenListener fullScreenListener = new VideoGetter.FullScreenListener() {
		@Override
		public void screenChange() {
			// The player's scale button goes through changeScreenState, which flips the state
			// either way.
			changeScreenState();
		}

		@Override
		public void onVideoFinish() {
			// Leaves fullscreen first so the player view is back in view_play_on before it is
			// re-parented below.
			if (isFullScreen) {
				setRequestedOrientation(1);
				exitFullScreen();
				isFullScreen = false;
			}
			// Turns off sensor-driven switching so tilting the phone cannot go fullscreen over the
			// cover; StartAction turns it back on.
			screenUtil.setCanChange(false);
			VideoGetter.getInstance().getVideo_view().stop();
			// Stops the player, then keeps its view attached but hidden inside view_play_on while
			// the cover replaces it.
			view_play_on.removeView(VideoGetter.getInstance().getmContentView());
			video_play_back.setVisibility(View.VISIBLE);
			view_play_on.setVisibility(View.INVISIBLE);
			view_play_on.addView(VideoGetter.getInstance().getmContentView());
		}

		@Override
		public void onVideoClick(int state) {
			// For state 1 in fullscreen, shows the back icon and description; in portrait, hides
			// the description. Any other state hides the head content, and only in fullscreen.
			if (state == 1) {
				if (isFullScreen) {
					VideoGetter.getInstance().getShipin_back_iv()
							.setVisibility(View.VISIBLE);
					VideoGetter.getInstance().getShipin_content_tv()
							.setVisibility(View.VISIBLE);
					VideoGetter.getInstance().getShipin_content_tv()
							.setText(videoInfo.description);
				} else {
					VideoGetter.getInstance().getShipin_content_tv()
							.setVisibility(View.INVISIBLE);
				}
			} else {
				if (isFullScreen) {
					VideoGetter.getInstance().getHead_content()
							.setVisibility(View.GONE);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(UZResourcesIDFinder
				.getResLayoutID("activity_video_detail"));
		// initView dereferences videoInfo immediately, so the launching intent must carry this
		// extra.
		videoInfo = (VideoInfo) getIntent().getSerializableExtra("videoInfo");
		canGoOn = getIntent().getBooleanExtra("canGoOn", false);
		// The player view is created once and then reused by every screen through the singleton.
		if (VideoGetter.getInstance().getmContentView() == null) {
			VideoGetter.getInstance().createVideoView(this);
		}
		screenUtil = ScreenSwitchUtils.init(getApplicationContext());
		loadingDialog = new LoadingDialog(this);
		// Must run after videoInfo, screenUtil and loadingDialog are set, because it uses all
		// three.
		initView();
		SystemControl.getControl().addActivity(this);
		StatusSet.setStatis(this);
	}

	private void initView() {
		shar_action_rel = (RelativeLayout) findViewById(UZResourcesIDFinder
				.getResIdID("shar_action_rel"));

		alphe_rel_close = (RelativeLayout) findViewById(UZResourcesIDFinder
				.getResIdID("alphe_rel_close"));
		alpha_layout = (RelativeLayout) findViewById(UZResourcesIDFinder
				.getResIdID("alpha_layout"));
		collection_tv = (TextView) findViewById(UZResourcesIDFinder
				.getResIdID("collection_tv"));
		collection_iv = (ImageView) findViewById(UZResourcesIDFinder
				.getResIdID("collection_iv"));
		scroll_view_discuss = (HeadScrollView) findViewById(UZResourcesIDFinder
				.getResIdID("scroll_view_discuss"));
		edit_input_pinglun = (EditText) findViewById(UZResourcesIDFinder
				.getResIdID("edit_input_pinglun"));
		no_discuss = (LinearLayout) findViewById(UZResourcesIDFinder
				.getResIdID("no_discuss"));
		have_discuss = (LinearLayout) findViewById(UZResourcesIDFinder
				.getResIdID("have_discuss"));
		share_linear = (LinearLayout) findViewById(UZResourcesIDFinder
				.getResIdID("share_linear"));
		collect_linear = (LinearLayout) findViewById(UZResourcesIDFinder
				.getResIdID("collect_linear"));
		video_content = (TextView) findViewById(UZResourcesIDFinder
				.getResIdID("video_content"));
		plays_count = (TextView) findViewById(UZResourcesIDFinder
				.getResIdID("plays_count"));
		ping_lun = (TextView) findViewById(UZResourcesIDFinder
				.getResIdID("ping_lun"));
		// pingLunAction is a field initializer, so it is already set when onCreate runs even
		// though it is declared further down.
		ping_lun.setOnClickListener(pingLunAction);
		discuss_list_view = (ListView) findViewById(UZResourcesIDFinder
				.getResIdID("discuss_list_view"));
		// Built before getDiscussData runs so the response can be appended to it.
		dataList = new ArrayList<HdComment>();
		mAdapter = new DiscussAdapter(this, dataList);
		mAdapter.setRevertListener(revertListener);
		discuss_list_view.setAdapter(mAdapter);
		full_screen_rel = (RelativeLayout) findViewById(UZResourcesIDFinder
				.getResIdID("full_screen_rel"));
		header_view = (RelativeLayout) findViewById(UZResourcesIDFinder
				.getResIdID("header_view"));
		view_play_on = (RelativeLayout) findViewById(UZResourcesIDFinder
				.getResIdID("view_play_on"));
		video_play_back = (RelativeLayout) findViewById(UZResourcesIDFinder
				.getResIdID("video_play_back"));
		start_iv = (ImageView) findViewById(UZResourcesIDFinder
				.getResIdID("start_iv"));
		head_back_iv = (ImageView) findViewById(UZResourcesIDFinder
				.getResIdID("head_back_iv"));

		bg_iv = (ImageView) findViewById(UZResourcesIDFinder
				.getResIdID("bg_iv"));
		back_iv = (ImageView) findViewById(UZResourcesIDFinder
				.getResIdID("back_iv"));
		tv_show_length = (TextView) findViewById(UZResourcesIDFinder.getResIdID("tv_show_length"));
		tv_show_length.setText(videoInfo.duration);
		video_content.setText(videoInfo.description);
		start_iv.setOnClickListener(new StartAction());
		// Starts in the playing layout: player visible, replay cover hidden.
		video_play_back.setVisibility(View.INVISIBLE);
		view_play_on.setVisibility(View.VISIBLE);
		// A view can have only one parent, so every exit path removes this view again before
		// finishing.
		view_play_on.addView(VideoGetter.getInstance().getmContentView());
		// For a new video, loads videoSite, starts it, reports one play to the server and shows
		// the buffering prompt; otherwise it simply resumes what the player already holds.
		if (!canGoOn) {
			VideoGetter.getInstance().getVideo_view()
					.setVideoPath(videoInfo.videoSite);
			VideoGetter.getInstance().getVideo_view()
					.changeVideoPath(videoInfo.videoSite);
			VideoGetter.getInstance().getVideo_view().start();
			VideoGetter
					.getInstance()
					.sendVideoPlayCountChange(videoInfo.hdVideoId,
							changeListener);
			VideoGetter.getInstance().getBuffering_prompt()
					.setVisibility(View.VISIBLE);

		} else {
			VideoGetter.getInstance().getVideo_view().start();
		}
		// Enables tilt-to-fullscreen while a video is playing.
		screenUtil.setCanChange(true);
		// Cover image loaded from img_base_url plus coverImg into the replay background.
		ScallXYImageLoader.INSTANCE.loadBitmap(Constants.img_base_url
				+ videoInfo.coverImg, bg_iv, 300, 200);
		back_iv.setOnClickListener(backListener);
		head_back_iv.setOnClickListener(backListener);
		share_linear.setOnClickListener(shareAction);
		collect_linear.setOnClickListener(collectAction);
		// Shows the loading dialog and later fills the play count and the comments.
		getDiscussData();
		scroll_view_discuss.setScrollViewListener(scrollViewListener);
		// Paints the initial collect icon from the intent's isCollect.
		setCollection();
		// 分享相关
		toQQ = (RelativeLayout) findViewById(UZResourcesIDFinder
				.getResIdID("shear_qq"));
		toWXUser = (RelativeLayout) findViewById(UZResourcesIDFinder
				.getResIdID("shear_weixin_user"));
		toWXSpace = (RelativeLayout) findViewById(UZResourcesIDFinder
				.getResIdID("shear_weixin_space"));
		btnCancel = (Button) findViewById(UZResourcesIDFinder
				.getResIdID("cancel_btn"));
		// Each share button passes its own numeric target (3, 2 or 1 here) with the snapshot
		// fields to ShareHelper.
		toQQ.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (sharejso != null) {
					ShareHelper
							.getHelper()
							.sendResult(
									3,
									sharejso.get("hdVideoId").getAsString(),
									null,
									sharejso.get("content").getAsString(),
									sharejso.get("img").getAsString());
				}
			}
		});

		toWXUser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (sharejso != null) {
					ShareHelper
							.getHelper()
							.sendResult(
									2,
									sharejso.get("hdVideoId").getAsString(),
									null,
									sharejso.get("content").getAsString(),
									sharejso.get("img").getAsString());
				}
			}
		});
		toWXSpace.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (sharejso != null) {
					ShareHelper
							.getHelper()
							.sendResult(
									1,
									sharejso.get("hdVideoId").getAsString(),
									null,
									sharejso.get("content").getAsString(),
									sharejso.get("img").getAsString());
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				endShare();
			}
		});
		// Tapping outside the sheet closes it the same way as the cancel button.
		alphe_rel_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				endShare();
			}
		});
		linear_scroll_back = (LinearLayout) findViewById(UZResourcesIDFinder
				.getResIdID("video_list_linear"));
		linear_scroll_back.setOnClickListener(scrollviewCLickAciton);
		// Tapping a comment row closes the keyboard and resets any reply target.
		discuss_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				hideSoftBoard();
			}
		});
	}

	/**
	 * 点击空白处，收起对话框
	 */
	private void hideSoftBoard() {
		// Besides hiding the keyboard, it clears the typed text and answerUser, so dismissing
		// discards the draft.
		InputMethodManager imm = (InputMethodManager) getSystemService(VideoDetailActivity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit_input_pinglun.getWindowToken(), 0);
		answerUser = null;
		edit_input_pinglun.setHint("发表自己的看法吧");
		edit_input_pinglun.setText("");
	}

	private void endShare() {
		Animation anim = AnimationUtils.loadAnimation(VideoDetailActivity.this,
				UZResourcesIDFinder.getResAnimID("anim_action_sheet_out"));
		shar_action_rel.startAnimation(anim);
		// The overlay and the sharing flag are reset only in onAnimationEnd, so the sheet stays
		// visible while it slides out.
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				alpha_layout.setVisibility(View.INVISIBLE);
				VideoGetter.getInstance().getVideo_view().setShareing(false);
			}
		});
	}

	private void setCollection() {
		// Highlighted icon and colour when collected, grey ones otherwise.
		if (videoInfo.isCollect) {
			collection_iv.setImageResource(UZResourcesIDFinder
					.getResDrawableID("isshoucang"));
			collection_tv.setTextColor(getResources().getColor(
					UZResourcesIDFinder.getResColorID("txea4b2a_fr_circle")));
		} else {
			collection_iv.setImageResource(UZResourcesIDFinder
					.getResDrawableID("shoucang"));
			collection_tv.setTextColor(getResources().getColor(
					UZResourcesIDFinder.getResColorID("tx666666_fr_circle")));
		}
	}

	/**
	 * 对话框，输入法切换
	 */
	private void showSoftBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(VideoDetailActivity.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the current keyboard state rather than forcing it open.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

	}

	/**
	 * 获取视频详情
	 */
	private void getDiscussData() {
		// Posts only hdVideoId; the response carries the play count and the comment list.
		Map<String, String> sendMap = new HashMap<String, String>();
		sendMap.put("hdVideoId", videoInfo.hdVideoId);

		loadingDialog.show();
		new HttpService().sendPost(Constants.base_url
				+ "videoAction/findVideoDetail", sendMap, new HttpListener() {
			@Override
			public void onSuccessResult(String result) {
				loadingDialog.dismiss();
				getDiscussDataDeal(result);
			}
		});
	}

	/**
	 * 获取视频详情的处理方法
	 */
	private void getDiscussDataDeal(String result) {
		// An empty or invalid body is treated as a network error.
		if (!StringJudgeUtil.isStrOk(result)) {
			MToast.showPostError(this);
		} else {
			JsonObject jso = HtGson
					.fromJson(result, JsonObject.class);
			if (jso != null && jso.has("success")) {
				if (jso.get("success").getAsBoolean()) {
					JsonObject data = jso.get("data")
							.getAsJsonObject();
					// info holds the play count and is shown with the plays suffix.
					int info = data.get("info").getAsInt();
					plays_count.setText(info + "" + "次播放");
					// A missing or empty hdCommentList shows the empty-state view; for example, []
					// calls setDataHaveView(false).
					if (data.get("hdCommentList") != null
							&& data.get("hdCommentList").getAsJsonArray()
									.size() > 0) {
						List<HdComment> hdComment = HtGson
								.fromJson(
										data.get("hdCommentList"),
										new TypeToken<List<HdComment>>() {
										});
						// Appends, which is correct only because this runs once from initView on
						// an empty list.
						dataList.addAll(hdComment);
						mAdapter.notifyDataSetChanged();
						// Called after notifyDataSetChanged so it measures the updated rows.
						GridHelper.setListViewHeightBasedOnChildren(this,
								discuss_list_view);
						setDataHaveView(true);
					} else {
						setDataHaveView(false);
					}
				} else {
					MToast.showToast(this, jso.get("data")
							.getAsString(), Toast.LENGTH_LONG);
				}
			} else {
				MToast.showPostError(this);
			}
		}
	}

	/**
	 * 根据数据设置是否有评论
	 */
	private void setDataHaveView(boolean isHaveData) {
		// INVISIBLE rather than GONE, so the hidden panel keeps its layout space.
		if (isHaveData) {
			no_discuss.setVisibility(View.INVISIBLE);
			have_discuss.setVisibility(View.VISIBLE);
		} else {
			no_discuss.setVisibility(View.VISIBLE);
			have_discuss.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes only if onPause saw the video playing and the share sheet is closed; otherwise
		// keeps it paused.
		if (VideoGetter.getInstance().getVideo_view().isResumeNeedPlay()
				&& alpha_layout.getVisibility() != View.VISIBLE) {
			VideoGetter.getInstance().getVideo_view().start();
			screenUtil.setCanChange(true);
		} else {
			VideoGetter.getInstance().getVideo_view().pause();
		}
		VideoGetter.getInstance().getVideo_view()
				.setLightChangeContext(VideoDetailActivity.this);
		// VideoGetter is a singleton, so registering on each resume points its callbacks back at
		// this activity after another screen may have set its own.
		VideoGetter.getInstance().setListener(fullScreenListener);
		VideoGetter.getInstance().setBackListener(new VideoGetter.BackListener() {
			@Override
			public void backAction() {
				// Order here is fullscreen, then share sheet, then leave with canAdd true;
				// onKeyDown checks the share sheet before fullscreen.
				if (isFullScreen) {
					screenUtil.toggleScreen();
					exitFullScreen();
					isFullScreen = false;
				} else if (alpha_layout.getVisibility() == View.VISIBLE) {
					VideoGetter.getInstance().getVideo_view().setShareing(false);
					alpha_layout.setVisibility(View.INVISIBLE);
				} else {
					video_play_back.setVisibility(View.VISIBLE);
					view_play_on.removeView(VideoGetter.getInstance()
							.getmContentView());
					Intent intent = getIntent();
					intent.putExtra("videoInfo", videoInfo);
					setResult(1000, intent);
					intent.putExtra("canAdd", true);
					finish();
				}
			}
		}, 2);
		// Registered on resume and stopped in onPause, so tilting is ignored while the page is in
		// the background.
		screenUtil.setSenserScreenListener(senserScreenListener);
		screenUtil.start(VideoDetailActivity.this);
	}

	public void fullSceenChange() {
		// No-op when already fullscreen, so repeated sensor callbacks are harmless.
		if (!isFullScreen) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			VideoGetter.getInstance().getVideo_view().setFullScreen(true);
			full_screen_rel.setVisibility(View.VISIBLE);
			// Removed from the portrait host first; the isHaveView check keeps it from being added
			// twice to full_screen_rel.
			view_play_on.removeView(VideoGetter.getInstance().getmContentView());
			if (!isHaveView(full_screen_rel,
					VideoGetter.getInstance().getmContentView()))
				full_screen_rel.addView(VideoGetter.getInstance()
						.getmContentView());
			// Swaps the scale button icon; exitFullScreen restores the other one.
			VideoGetter
					.getInstance()
					.getNe_media_controller()
					.getmSetPlayerScaleButton()
					.setImageResource(
							UZResourcesIDFinder
									.getResDrawableID("nemediacontroller_scale02"));
			VideoGetter.getInstance().getShipin_back_iv()
					.setVisibility(View.VISIBLE);
			VideoGetter.getInstance().getShipin_content_tv()
					.setVisibility(View.VISIBLE);
			VideoGetter.getInstance().getShipin_content_tv()
					.setText(videoInfo.description);
			isFullScreen = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stores whether the video was playing so onResume restarts only what was interrupted.
		if (VideoGetter.getInstance().getVideo_view().isPlaying()) {
			VideoGetter.getInstance().getVideo_view().pause();
			VideoGetter.getInstance().getVideo_view().setResumeNeedPlay(true);
		} else {
			VideoGetter.getInstance().getVideo_view().setResumeNeedPlay(false);
		}
		screenUtil.stop();
	}

	private void changeScreenState() {
		if (isFullScreen) {
			// The screen is toggled before the layout moves; the called method updates
			// isFullScreen either way.
			screenUtil.toggleScreen();
			exitFullScreen();
		} else {
			screenUtil.toggleScreen();
			fullSceenChange();
		}
	}

	/**
	 * 退出全屏
	 */
	private void exitFullScreen() {
		// No-op outside fullscreen.
		if (isFullScreen) {
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Sets the app window brightness back to the system value when leaving fullscreen.
			VideoViewChange.changeAppBrightness(this,
					VideoViewChange.getSystemBrightness(this));
			VideoGetter.getInstance().getVideo_view().setFullScreen(false);
			full_screen_rel.removeView(VideoGetter.getInstance()
					.getmContentView());
			// Re-adds the player to view_play_on only if it is not already there.
			if (!isHaveView(view_play_on,
					VideoGetter.getInstance().getmContentView())) {
				view_play_on
						.addView(VideoGetter.getInstance().getmContentView());
			}
			full_screen_rel.setVisibility(View.GONE);
			VideoGetter
					.getInstance()
					.getNe_media_controller()
					.getmSetPlayerScaleButton()
					.setImageResource(
							UZResourcesIDFinder
									.getResDrawableID("nemediacontroller_scale01"));
			VideoGetter.getInstance().getShipin_content_tv()
					.setVisibility(View.INVISIBLE);
			isFullScreen = false;
		}
	}

	/**
	 * 判断父视图中，子视图是否存在
	 */
	private boolean isHaveView(RelativeLayout parent, View child) {
		boolean result = false;
		// Linear scan by equals; returns false for an empty parent.
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i).equals(child)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * 发送评论
	 */
	View.OnClickListener pingLunAction = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			sendPinglun();
		}
	};

	private void sendPinglun() {
		if (CheckLogin.isLogin(VideoDetailActivity.this, 2)) {
			String content = edit_input_pinglun.getText().toString();
			// Blank input only shows a prompt toast and sends nothing.
			if (!StringJudgeUtil.isStrOk(content)) {
				MToast.showToast(this, "请输入评论", Toast.LENGTH_SHORT);
			} else {
				// Fields go into one JSON object sent as the single form field jsonString;
				// newsType 3 matches the one used for collecting.
				JsonObject params = new JsonObject();
				params.addProperty("newsType", 3);
				params.addProperty("newsId", videoInfo.hdVideoId);
				params.addProperty("commentUser", Constants.sqUserId);
				params.addProperty("content", content);
				// Reply fields are added only when a reply target is set; otherwise it is a
				// top-level comment.
				if (answerUser != null) {
					params.addProperty("becommentUser",
							answerUser.commentUser);
					params.addProperty("becommentUserName",
							answerUser.commentUserName);
				}
				Map<String, String> sendMap = new HashMap<String, String>();
				sendMap.put("jsonString", HtGson.toJson(params));
				loadingDialog.show();
				new HttpService().sendPost(Constants.base_url
						+ "commentAction/addHdComment", sendMap,
						new HttpListener() {
							@Override
							public void onSuccessResult(String result) {
								loadingDialog.dismiss();
								sendDeal(result);
							}
						});
			}
		}
	}

	/**
	 * 发送评论后处理的方法
	 */
	private void sendDeal(String result) {
		if (!StringJudgeUtil.isStrOk(result)) {
			MToast.showPostError(this);
		} else {
			JsonObject jso = HtGson
					.fromJson(result, JsonObject.class);
			if (jso != null && jso.has("success")) {
				if (jso.get("success").getAsBoolean()) {
					HdComment hdComment = HtGson.fromJson(
							jso.get("data"), HdComment.class);
					// Inserted at index 0 so the new comment shows first.
					dataList.add(0, hdComment);
					mAdapter.notifyDataSetChanged();
					// Scrolls to 90 px above the list's top; with the list at y=600, it scrolls to
					// 510.
					scroll_view_discuss.smoothScrollTo(0,
							(int) discuss_list_view.getY() - 90);
					GridHelper.setListViewHeightBasedOnChildren(this,
							discuss_list_view);
					edit_input_pinglun.setText("");
					InputMethodManager imm = (InputMethodManager) getSystemService(VideoDetailActivity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getWindow().getDecorView()
							.getWindowToken(), 0);
					// The server's comment count is copied into videoInfo so the caller receives
					// it in the result.
					videoInfo.commentNum = hdComment.commentNum;
					edit_input_pinglun.setHint("发表自己的看法吧");
					// Clears the reply target so the next comment is top-level again.
					answerUser = null;
					setDataHaveView(true);
				} else {
					MToast.showToast(this, jso.get("data")
							.getAsString(), Toast.LENGTH_LONG);
				}
			} else {
				MToast.showPostError(this);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Only the first back event is handled here; repeats and every other key go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (alpha_layout.getVisibility() == View.VISIBLE) {
				VideoGetter.getInstance().getVideo_view().setShareing(false);
				alpha_layout.setVisibility(View.INVISIBLE);
			} else if (isFullScreen) {
				screenUtil.toggleScreen();
				exitFullScreen();
				isFullScreen = false;
			} else {
				video_play_back.setVisibility(View.VISIBLE);
				view_play_on.removeView(VideoGetter.getInstance()
						.getmContentView());
				Intent intent = getIntent();
				intent.putExtra("videoInfo", videoInfo);
				// canAdd is true while the player is showing and false after the video finished,
				// because onVideoFinish hid view_play_on.
				if (view_play_on.getVisibility() == View.VISIBLE) {
					intent.putExtra("canAdd", true);
				} else {
					intent.putExtra("canAdd", false);
				}
				setResult(1000, intent);
				finish();
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Replay button: reloads videoSite from the start and turns tilt-to-fullscreen back on.
	 */
	class StartAction implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			VideoGetter.getInstance().getBuffering_prompt()
					.setVisibility(View.VISIBLE);
			VideoGetter.getInstance().getVideo_view()
					.setVideoPath(videoInfo.videoSite);
			VideoGetter.getInstance().getVideo_view().start();
			screenUtil.setCanChange(true);
			// After a finish, swaps the cover for the player host and removes and re-adds the
			// shared view.
			if (view_play_on.getVisibility() == View.INVISIBLE) {
				video_play_back.setVisibility(View.INVISIBLE);
				view_play_on.setVisibility(View.VISIBLE);
				view_play_on.removeView(VideoGetter.getInstance()
						.getmContentView());
				view_play_on.addView(VideoGetter.getInstance().getmContentView());
			}
		}
	}
}
