/*
 * Shows a paged list of videos loaded from the server and plays them in one shared player view
 * that the VideoGetter singleton holds. The player view moves between a list row and a full-screen
 * container. Data goes from addListData's POST through videoDataDeal into dataList, which the
 * adapter renders. Sharing goes the other way: the adapter reports a row, shareListener copies it
 * into sharejso and shows the overlay, and each share target passes sharejso to ShareHelper. The
 * player's button, the orientation sensor and the back key all switch full screen through
 * fullSceenChange and exitFullScreen, which the isFullScreen flag guards. Lifecycle callbacks save
 * and restore play state and rebind the singleton's listeners to this activity.
 */
package com.ht.frcircal.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ht.shop.comm.SystemControl;
import com.ht.frcircal.activity.adapter.VideoAdapter;
import com.ht.frcircal.comm.Constants;
import com.ht.frcircal.model.VideoInfo;
import com.ht.frcircal.ui.NoDataViewGetter;
import com.ht.shop.utils.StatusSet;
import com.ht.shop.ui.LoadingDialog;
import com.ht.frcircal.ui.video.VideoGetter;
import com.ht.frcircal.ui.video.VideoGetter.BackListener;
import com.ht.frcircal.ui.video.VideoViewChange;
import com.ht.shop.httpUtils.HtGson;
import com.ht.frcircal.util.MToast;
import com.ht.frcircal.util.ScreenSwitchUtils;
import com.ht.frcircal.util.StringJudgeUtil;
import com.ht.frcircal.util.http.HttpListener;
import com.ht.frcircal.util.http.HttpService;
import com.ht.frcircal.util.share.ShareHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This screen owns only the list and overlays; the player view belongs to VideoGetter and is only
 * re-parented here.
 */
public class VideoActivity extends Activity {
	
	private RelativeLayout alpha_layout;
	private RelativeLayout shar_action_rel;
	private RelativeLayout alphe_rel_close;
	private ImageView back_iv;
	private RelativeLayout full_screen_rel;

	/**
	 * True while the player sits in full_screen_rel; fullSceenChange and exitFullScreen do nothing
	 * when the flag already matches, so it must stay in step with the window's fullscreen flag.
	 */
	private boolean isFullScreen = false;
	
	private RelativeLayout toQQ,toWXUser,toWXSpace;
	private Button btnCancel;
	
	private PullToRefreshListView listView;
	private VideoAdapter mAdapter;
	
	private List<VideoInfo> dataList; 
	/**
	 * Holds the row last chosen for sharing; it stays null until the first share, so the share
	 * buttons do nothing before then.
	 */
	private JsonObject sharejso;
	
	/**
	 * One-based page index sent to the server; pull-down resets it to 1, pull-up raises it before
	 * loading.
	 */
	private int					page		= 1;
	
	private LoadingDialog loadingDialog;
	
	/**
	 * Orientation helper driven by the sensor; it is started in onResume and stopped in onPause.
	 */
	private ScreenSwitchUtils screenUtil;

	public ScreenSwitchUtils getScreenUtil() {
		return screenUtil;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// The shared player is created before the layout and adapter, which later reach it through
		// VideoGetter.
		VideoGetter.getInstance().createVideoView(this);
		setContentView(UZResourcesIDFinder.getResLayoutID("mo_activity_video"));
		loadingDialog = new LoadingDialog(this);
		
		screenUtil=ScreenSwitchUtils.init(getApplicationContext());
		
		initView();
		// true shows the loading dialog; the pull-to-refresh loads pass false.
		addListData(true);
		SystemControl.getControl().addActivity(this);
		StatusSet.setStatis(this);
	}
	
	private void initView(){
		shar_action_rel = (RelativeLayout) findViewById(UZResourcesIDFinder.getResIdID("shar_action_rel"));
		alphe_rel_close = (RelativeLayout) findViewById(UZResourcesIDFinder.getResIdID("alphe_rel_close"));
		alpha_layout=(RelativeLayout) findViewById(UZResourcesIDFinder.getResIdID("alpha_layout"));
		back_iv = (ImageView) findViewById(UZResourcesIDFinder.getResIdID("back_iv"));
		full_screen_rel = (RelativeLayout) findViewById(UZResourcesIDFinder.getResIdID("full_screen_rel"));
		// Stays hidden until fullSceenChange moves the player into it.
		full_screen_rel.setVisibility(View.GONE);
		listView = (PullToRefreshListView) findViewById(UZResourcesIDFinder.getResIdID("list_view"));
		dataList = new ArrayList<VideoInfo>();
		// The adapter gets this same dataList instance, so changes to dataList followed by
		// notifyDataSetChanged update the rows.
		mAdapter = new VideoAdapter(dataList, this,listView.getRefreshableView(),loadingDialog);
		mAdapter.setshareListener(shareListener);
		listView.setAdapter(mAdapter);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page;
		// refreshListener handles both.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(refreshListener);
		
		back_iv.setOnClickListener(backActon);
		//分享相关
		toQQ = (RelativeLayout) this.findViewById(UZResourcesIDFinder.getResIdID("shear_qq"));
		toWXUser = (RelativeLayout) this.findViewById(UZResourcesIDFinder.getResIdID("shear_weixin_user"));
		toWXSpace = (RelativeLayout) this.findViewById(UZResourcesIDFinder.getResIdID("shear_weixin_space"));
		btnCancel = (Button) this.findViewById(UZResourcesIDFinder.getResIdID("cancel_btn"));
		// Each share target passes its own code (3 here, 2 and 1 below), the video id, null, the
		// description and the cover image to ShareHelper.
		toQQ.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v){
				if(sharejso != null){
					ShareHelper.getHelper().sendResult(3,sharejso.get("hdVideoId").getAsString(),null,sharejso.get("content").getAsString(),
							sharejso.get("img").getAsString());
				}
			}
			
		});
		toWXUser.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v){
				if(sharejso != null){
					ShareHelper.getHelper().sendResult(2,sharejso.get("hdVideoId").getAsString(),null,sharejso.get("content").getAsString(),
							sharejso.get("img").getAsString());
				}
			}
			
		});
		toWXSpace.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v){
				if(sharejso != null){
					ShareHelper.getHelper().sendResult(1,sharejso.get("hdVideoId").getAsString(),null,sharejso.get("content").getAsString(),
							sharejso.get("img").getAsString());
				}
			}
			
		});
		btnCancel.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v){
				endShare();
			}
			
		});
		alphe_rel_close.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v){
				endShare();
			}
			
		});
	}
	
	
	/**
	 * Plays the slide-out animation; the overlay is hidden and the player's sharing state cleared
	 * only once the animation ends.
	 */
	private void endShare(){
		Animation anim  = AnimationUtils.loadAnimation(this, UZResourcesIDFinder.getResAnimID("anim_action_sheet_out"));
		shar_action_rel.startAnimation(anim);
		anim.setAnimationListener(new AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation){
			
			}

			@Override
			public void onAnimationRepeat(Animation animation){
			
			}

			@Override
			public void onAnimationEnd(Animation animation){
				VideoGetter.getInstance().getVideo_view().setShareing(false);
				alpha_layout.setVisibility(View.INVISIBLE);
			}
			
		});
	}
	
	/**
	 * Called by the adapter with a row index, which must be valid in dataList; it copies that row
	 * into sharejso, pauses playback, shows the overlay and slides the share sheet in.
	 */
	VideoAdapter.OnshareListener shareListener = new VideoAdapter.OnshareListener(){
		
		@Override
		public void shareAction(int position){
			sharejso = new JsonObject();
			sharejso.addProperty("hdVideoId",dataList.get(position).hdVideoId);
			sharejso.addProperty("content",dataList.get(position).description);
			sharejso.addProperty("img",dataList.get(position).coverImg);
			VideoGetter.getInstance().getVideo_view().pause(); //暂停播放
			alpha_layout.setVisibility(View.VISIBLE);
			VideoGetter.getInstance().getVideo_view().setShareing(true);
			shar_action_rel.setAnimation(AnimationUtils.loadAnimation(VideoActivity.this,UZResourcesIDFinder.getResAnimID("anim_action_sheet_in")));
		}
		
	};
	
	/**
	 * The back icon closes the share overlay when it is open and otherwise finishes; it does not
	 * check full screen, which onKeyDown handles.
	 */
	OnClickListener backActon = new OnClickListener(){

		@Override
		public void onClick(View v){
			if(alpha_layout.getVisibility() == View.VISIBLE){
				VideoGetter.getInstance().getVideo_view().setShareing(false);
				alpha_layout.setVisibility(View.INVISIBLE);
			}else{
				finish();
			}
		}
		
	};
	
	/**
	 * Posts sqUserId, the current page and a fixed limit of 10 to base_url plus
	 * videoAction/findVideoList, and hands the response text to videoDataDeal.
	 */
	private void addListData(boolean show){
		Map<String,String> sendMap = new HashMap<String,String>();
		sendMap.put("sqUserId", Constants.sqUserId);
		// The page goes as its decimal text; page 3 sends "3".
		sendMap.put("page", new StringBuilder(String.valueOf(page)).toString());
		sendMap.put("limit", "10");
		if(show){
			loadingDialog.show();
		}
		new HttpService().sendPost(new StringBuilder(String.valueOf(Constants.base_url)).append("videoAction/findVideoList").toString(),sendMap,new HttpListener(){

			@Override
			public void onSuccessResult(String result){
				loadingDialog.dismiss();
				videoDataDeal(result);
			}
			
		});
	}
	
	/**
	 * Ends the refresh animation first, so the header or footer resets on every path below,
	 * including errors.
	 */
	private void videoDataDeal(String result){
		listView.onRefreshComplete();
		if(!StringJudgeUtil.isStrOk(result)){
			// Undoes the pull-up increment: if page went from 2 to 3 and the request failed, it
			// returns to 2, so the next pull-up asks for 3 again. Page 1 stays 1.
			if(page>1) page--;
			MToast.showPostError(this);
			return;
		}
		// A reply without a success key is treated like an unreadable one.
		JsonObject jso = HtGson.fromJson(result, JsonObject.class);
		if(jso == null || !jso.has("success")){
			if(page>1) page--;
			MToast.showPostError(this);
			return;
		}
		if(jso.get("success").getAsBoolean() == true){
			if(jso.get("data") != null && jso.get("data").isJsonArray() && jso.get("data").getAsJsonArray().size() > 0){
				// Parsed only when data is a non-empty array; the empty case goes to the else
				// branch.
				List<VideoInfo> hdComment = HtGson.fromJson(jso.get("data"), new TypeToken<List<VideoInfo>>(){}); 
				// The list is cleared only after a good page 1 arrives, so a failed refresh keeps
				// the old rows.
				if(page == 1){
					dataList.clear();
				}
				dataList.addAll(hdComment);
				mAdapter.notifyDataSetChanged();
			}else{
				// On page 1 dataList is not cleared here, so the no-data view appears only if the
				// list was already empty.
				if(page == 1){
					listView.setEmptyView(new NoDataViewGetter().createView(this));
				}else{
					// No page>1 check is needed, since page 1 took the branch above; page 3 empty
					// drops back to 2.
					page--;
					MToast.showToast(this, "暂无更多数据", Toast.LENGTH_LONG);
				}
			}
		}else{
			if(page>1) page--;
			// When success is false, the server's data field is shown as the message text.
			MToast.showToast(this, jso.get("data").getAsString(), Toast.LENGTH_LONG);
		}
	}
	
	OnRefreshListener2<ListView> refreshListener = new OnRefreshListener2<ListView>(){

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView){
			// Resetting to 1 makes videoDataDeal replace the list rather than append.
			page = 1;
			addListData(false);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView){
			// page is increased before the request; videoDataDeal lowers it again if the page
			// fails or comes back empty.
			page++;
			addListData(false);
		}
		
	};

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// The shared player leaves with this screen, stopped and out of its row, so the next
		// screen can take it.
		VideoGetter.getInstance().getVideo_view().stop();
		// The player may be in a list row or in full_screen_rel; it is removed from whichever
		// parent holds it.
		View playerView = VideoGetter.getInstance().getmContentView();
		if(playerView.getParent() != null){
			((ViewGroup) playerView.getParent()).removeView(playerView);
		}
	}

	@Override
	protected void onPause(){
		super.onPause();
		// Records whether playback was running, so onResume restarts only in that case.
		if(VideoGetter.getInstance().getVideo_view().isPlaying()){
			VideoGetter.getInstance().getVideo_view().pause();
			VideoGetter.getInstance().getVideo_view().setResumeNeedPlay(true);  //若暂停时是播放状态则在onResume时继续播放
		}else{
			VideoGetter.getInstance().getVideo_view().setResumeNeedPlay(false);
		}
		screenUtil.stop();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Plays again only if it was playing at pause and the share overlay is closed; otherwise
		// it stays paused.
		if(VideoGetter.getInstance().getVideo_view().isResumeNeedPlay() && alpha_layout.getVisibility()!=View.VISIBLE){
			VideoGetter.getInstance().getVideo_view().start();
		}else{
			VideoGetter.getInstance().getVideo_view().pause();
		}
		// VideoGetter is a singleton, so the brightness context and the listeners are bound again
		// on every resume to point the shared player back at this activity.
		VideoGetter.getInstance().getVideo_view().setLightChangeContext(this);
		VideoGetter.getInstance().setListener(fullScreenListener);
		VideoGetter.getInstance().setBackListener(new BackListener(){
			
			@Override
			public void backAction(){
				// Back from the player leaves full screen only; outside full screen it does
				// nothing here.
				if(isFullScreen){
					screenUtil.toggleScreen();
					exitFullScreen();
					isFullScreen=false;
				}
			}
		}, 1);
		screenUtil.setSenserScreenListener(senserScreenListener);
		screenUtil.start(this);
	}

	/**
	 * Tilting left or right requests sensor landscape and enters full screen; upright forces
	 * portrait and leaves it. Repeated callbacks in the same direction change nothing, because of
	 * the isFullScreen guards.
	 */
	ScreenSwitchUtils.SenserScreenListener senserScreenListener = new ScreenSwitchUtils.SenserScreenListener(){

		@Override
		public void changeRight(){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			fullSceenChange();
		}

		@Override
		public void changeLeft(){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			fullSceenChange();
		}

		@Override
		public void changeCenter(){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			exitFullScreen();
		}
	};

	public boolean isFullScreen(){
		return isFullScreen;
	}
	
	public LinearLayout getBuffering_prompt(){
		return VideoGetter.getInstance().getBuffering_prompt();
	}
	
	/**
	 * Receives player events: screenChange from the scale button toggles full screen.
	 */
	VideoGetter.FullScreenListener fullScreenListener = new VideoGetter.FullScreenListener(){

		@Override
		public void screenChange(){
			changeScreenState();
		}

		@Override
		public void onVideoFinish(){
			// Full screen is left first, which puts the player back in its row before it is
			// stopped, removed and the playing position cleared.
			if(isFullScreen){
				screenUtil.toggleScreen();
				exitFullScreen();
				isFullScreen=false;
			}
			VideoGetter.getInstance().getVideo_view().stop();
			mAdapter.getAd_video_play_back().removeView(VideoGetter.getInstance().getVideo_view());
			mAdapter.setPlayingPosition(-1);
			mAdapter.notifyDataSetChanged();
			// Sensor switching is turned off once nothing is playing.
			screenUtil.setCanChange(false);
		}
		

		@Override
		public void onVideoClick(int state){
			// State 1 shows the content text in both modes but the back icon only in full screen;
			// any other state hides the header.
			if(state == 1){
				if(isFullScreen){
					VideoGetter.getInstance().getShipin_back_iv().setVisibility(View.VISIBLE);
					VideoGetter.getInstance().getShipin_content_tv().setVisibility(View.VISIBLE);
				}else{
					VideoGetter.getInstance().getShipin_back_iv().setVisibility(View.GONE);
					VideoGetter.getInstance().getShipin_content_tv().setVisibility(View.VISIBLE);
				}
			}else {
				VideoGetter.getInstance().getHead_content().setVisibility(View.GONE);
			}
		}

	};
	
	/**
	 * Both branches flip the helper's screen state before moving the player view.
	 */
	private void changeScreenState(){
		if(isFullScreen){
			screenUtil.toggleScreen();
			exitFullScreen();
		}else{
			screenUtil.toggleScreen();
			fullSceenChange();
		}
	}
	
	/**
	 * Sets the window to full screen and moves the player's content view from its list row into
	 * full_screen_rel, then hides the list.
	 */
	@SuppressLint("InlinedApi")
	public void fullSceenChange(){
		// 设置全屏的相关属性
		if(isFullScreen == false){
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置窗体为全屏
			VideoGetter.getInstance().getVideo_view().setFullScreen(true);
			full_screen_rel.setVisibility(View.VISIBLE);
			// A view can have only one parent, and addView on a view that already has one throws,
			// so the view is removed from the row first.
			mAdapter.getAd_video_play_back().removeView(VideoGetter.getInstance().getmContentView());
			// The check stops a second add when the view is already a child of full_screen_rel.
			if (!isHaveView(full_screen_rel, VideoGetter.getInstance().getmContentView())) {
				full_screen_rel.addView(VideoGetter.getInstance().getmContentView());
			}
			
			VideoGetter.getInstance().getNe_media_controller().getmSetPlayerScaleButton().setImageResource(UZResourcesIDFinder.getResDrawableID("nemediacontroller_scale02"));
			listView.setVisibility(View.GONE);
			VideoGetter.getInstance().getShipin_back_iv().setVisibility(View.VISIBLE);
			isFullScreen=true;
		}
	}
	
	@SuppressLint("InlinedApi")
	public void exitFullScreen(){
		if(isFullScreen == true){
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 取消窗体全屏
			// Window brightness returns to the system setting that VideoViewChange reads.
			VideoViewChange.changeAppBrightness(this, VideoViewChange.getSystemBrightness(this));  //恢复系统默认亮度
			VideoGetter.getInstance().getVideo_view().setFullScreen(false);
			listView.setVisibility(View.VISIBLE);
			full_screen_rel.removeView(VideoGetter.getInstance().getmContentView());
			// The reverse move: out of full_screen_rel and back into the adapter's playing row,
			// added only if it is not already there.
			if (!isHaveView(mAdapter.getAd_video_play_back(), VideoGetter.getInstance().getmContentView())) {
				mAdapter.getAd_video_play_back().addView(VideoGetter.getInstance().getmContentView());
			}
			full_screen_rel.setVisibility(View.GONE);
			VideoGetter.getInstance().getNe_media_controller().getmSetPlayerScaleButton().setImageResource(UZResourcesIDFinder.getResDrawableID("nemediacontroller_scale01"));
			VideoGetter.getInstance().getShipin_back_iv().setVisibility(View.GONE);
			isFullScreen=false;
		}
	}
	
	/**
	 * Scans only direct children, comparing with equals; a view nested deeper is not found.
	 */
	private boolean isHaveView(RelativeLayout parent, View child) {
		boolean isOk = false;
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i).equals(child)) {
				isOk = true;
				break;
			}
		}
		return isOk;
	}

	/**
	 * A first back press closes the share overlay if it is open, otherwise leaves full screen,
	 * otherwise goes to the default handling. Handled cases return true because istrue starts
	 * true. Repeated back events and other keys go straight to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean istrue = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if(alpha_layout.getVisibility() == View.VISIBLE){
				VideoGetter.getInstance().getVideo_view().setShareing(false);
				alpha_layout.setVisibility(View.INVISIBLE);
			} else if(isFullScreen){
				screenUtil.toggleScreen();
				exitFullScreen();
				isFullScreen=false;
			} else {
				istrue=super.onKeyDown(keyCode, event);
			}
		} else {
			istrue=super.onKeyDown(keyCode, event);
		}
		return istrue;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 with result 1000 carries an updated VideoInfo under videoInfo.
		if (requestCode == 100 && resultCode == 1000) {
			screenUtil.setCanChange(false);
			VideoInfo circle = (VideoInfo)data.getExtras().get("videoInfo");
			// The updated VideoInfo replaces the row that was playing, so the adapter's playing
			// position must still index a row here; it is cleared right after and the player is
			// stopped.
			dataList.set(mAdapter.getPlayingPosition(),circle);
			mAdapter.setPlayingPosition(-1);
			mAdapter.notifyDataSetChanged();
			VideoGetter.getInstance().getVideo_view().stop();
		}
	}
}
