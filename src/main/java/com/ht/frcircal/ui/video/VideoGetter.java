/*
 * Wraps one shared video player screen: it inflates the layout, binds the player, its controller,
 * the buffering view, the centre play/pause button, the header and the gesture overlay, and wires
 * their listeners together. createVideoView must run before anything that touches these views,
 * because every view field is only assigned there. Controller show/hide, focus, screen-change and
 * finish events flow through the inner listeners into the FullScreenListener. Swipe gestures
 * update the overlay, and a position change is held in shared state until the gesture ends, when a
 * single seek is made. It also posts a play record over HTTP.
 */
package com.ht.frcircal.ui.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ht.frcircal.comm.Constants;
import com.ht.frcircal.util.http.HttpListener;
import com.ht.frcircal.util.http.HttpService;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.HashMap;
import java.util.Map;

public class VideoGetter {

	//全屏切换监听器
	public interface FullScreenListener {
		/**
		 * Receives 1 when the media controller is shown and 2 when it is hidden.
		 */
		void onVideoClick(int type);
		void onVideoFinish();
		void screenChange();
	}
	
	/**
	 * The single shared instance, created lazily by getInstance and kept for the life of the
	 * process.
	 */
	private static VideoGetter getter;
	private NEVideoView video_view;//播放器
	private LinearLayout buffering_prompt;//加载视频动画
	private NEMediaController ne_media_controller;
	private ImageView start_stop_btn;//中央开始停止
	private TextView shipin_content_tv;
	private ImageView shipin_back_iv;
	private View mContentView;
	private LinearLayout head_content;
	
	
	public LinearLayout getHead_content() {
		return head_content;
	}

	/**
	 * Only headType 2 changes the header: it shows the header and back icon and hides the title
	 * text. Any other value just stores the listener. The views exist only after createVideoView.
	 */
	public void setBackListener(BackListener backListener,int headType) {
		this.backListener = backListener;
		if(headType==2){
			this.head_content.setVisibility(View.VISIBLE);
			shipin_content_tv.setVisibility(View.GONE);
			shipin_back_iv.setVisibility(View.VISIBLE);
		}
		
	}

	private BackListener backListener;
	private LinearLayout change_linear;//改变提示
	private TextView change_tv;//改变提示语
	private ImageView change_show_iv;//改变提示图片
	
	public View getmContentView() {
		return mContentView;
	}

	/**
	 * Double-checked locking, so concurrent first callers still end up sharing one instance.
	 */
	public static VideoGetter getInstance(){
		if(getter==null){
			synchronized (VideoGetter.class) {
				if(getter==null){
					getter = new VideoGetter();
				}
			}
		}
		return getter;
	}
	
	private FullScreenListener listener;

	public void setListener(FullScreenListener listener) {
		this.listener = listener;
	}

	public NEVideoView getVideo_view() {
		return video_view;
	}

	public LinearLayout getBuffering_prompt() {
		return buffering_prompt;
	}

	public NEMediaController getNe_media_controller() {
		return ne_media_controller;
	}

	public ImageView getStart_stop_btn() {
		return start_stop_btn;
	}
	
	/**
	 * Each call inflates a fresh layout and replaces every view field, so the getters return the
	 * views from the latest call only.
	 */
	public void createVideoView(Context context){
		mContentView =  LayoutInflater.from(context).inflate(UZResourcesIDFinder.getResLayoutID("single_video_view"), null);
		video_view = (NEVideoView) mContentView.findViewById(UZResourcesIDFinder.getResIdID("video_view"));
		change_linear =(LinearLayout) mContentView.findViewById(UZResourcesIDFinder.getResIdID("change_video_linear"));
		change_show_iv = (ImageView) mContentView.findViewById(UZResourcesIDFinder.getResIdID("change_show_iv"));
		change_tv =(TextView) mContentView.findViewById(UZResourcesIDFinder.getResIdID("change_tv"));
		buffering_prompt = (LinearLayout) mContentView.findViewById(UZResourcesIDFinder.getResIdID("buffering_prompt"));
		ne_media_controller = (NEMediaController) mContentView.findViewById(UZResourcesIDFinder.getResIdID("ne_media_controller"));
		start_stop_btn = (ImageView) mContentView.findViewById(UZResourcesIDFinder.getResIdID("start_stop_btn"));
		shipin_back_iv = (ImageView) mContentView.findViewById(UZResourcesIDFinder.getResIdID("shipin_back_iv"));
		shipin_content_tv = (TextView) mContentView.findViewById(UZResourcesIDFinder.getResIdID("shipin_content_tv"));
		start_stop_btn.setOnClickListener(startStopAction);
		head_content = (LinearLayout)  mContentView.findViewById(UZResourcesIDFinder.getResIdID("head_content"));
		shipin_back_iv.setOnClickListener(backAction);
		// Sets the button icon from the player state before the player is configured, so the first
		// icon matches whether it is playing.
		setBtnBack();
		createVideoPlayer();
		video_view.setVideoViewTouchListener(videoViewTouchListener);
	}
	
	public ImageView getShipin_back_iv() {
		return shipin_back_iv;
	}

	public TextView getShipin_content_tv() {
		return shipin_content_tv;
	}

	//按钮创建时调用，改变暂停按钮状态
	private void setBtnBack(){
		// The zanting drawable is shown while playing and bofang otherwise. The show, hide and
		// creation paths all reuse this.
		if(video_view.isPlaying()){
			start_stop_btn.setImageResource(UZResourcesIDFinder.getResDrawableID("zanting"));
		}else{
			start_stop_btn.setImageResource(UZResourcesIDFinder.getResDrawableID("bofang"));
		}
	}
	
	/**
	 * Attaches the controller and buffering indicator to the player, then registers listeners
	 * whose show and hide callbacks keep the overlay in step with the controller.
	 */
	private void createVideoPlayer() {
		// 设置 视频播放质量
		video_view.setBufferStrategy(3);
		// 设置MediaController
		video_view.setMediaController(ne_media_controller);
		
		//设置缓冲提示
		 video_view.setBufferingIndicator(buffering_prompt);

		// 根据播放的内容设置媒体类型
		 video_view.setMediaType("videoondemand");

		// 是否启用硬解
		video_view.setHardwareDecoder(false);

		//后台播放
		video_view.setEnableBackgroundPlay(false);

		video_view.setScreenChangeListener(new MScreenChangeListener());

		video_view.setViewViewFocusListener(new MViewViewFocusListener());

		//log level
		video_view.setLogLevel(1);
		video_view.requestFocus();
		ne_media_controller.setOnShownListener(new MOnShowListener());
		ne_media_controller.setOnHiddenListener(new MOnHiddenListener());
		
	}
	
	class MViewViewFocusListener implements NEVideoView.ViewViewFocusListener{

		@Override
		public void onFoucesChangeOn() {
			// Shows the zanting icon without checking isPlaying, because gaining focus always
			// brings up the controller.
			buffering_prompt.setVisibility(View.GONE);
			ne_media_controller.show();
			start_stop_btn.setImageResource(UZResourcesIDFinder.getResDrawableID("zanting"));
		}
	}
	
	class MOnShowListener implements NEMediaController.OnShownListener{
		@Override
		public void onShown() {
			// Makes the controller, the centre button and the header visible, resyncs the icon,
			// then notifies the listener with 1.
			video_view.invalidate();
			ne_media_controller.setVisibility(View.VISIBLE);
			start_stop_btn.setVisibility(View.VISIBLE);
			head_content.setVisibility(View.VISIBLE);
			setBtnBack();
			listener.onVideoClick(1);
		}
	}
	
	class MOnHiddenListener implements NEMediaController.OnHiddenListener{
		@Override
		public void onHidden() {
			// The header is left as it is here; only the controller and centre button are hidden
			// before notifying the listener with 2.
			ne_media_controller.setVisibility(View.INVISIBLE);
			start_stop_btn.setVisibility(View.INVISIBLE);
			listener.onVideoClick(2);
			setBtnBack();
		}
	}

	View.OnClickListener startStopAction = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			//正在播放则暂停，否则开始播放
			if(video_view.isPlaying()){
				video_view.pause();
				start_stop_btn.setImageResource(UZResourcesIDFinder.getResDrawableID("bofang"));
			}else{
				video_view.start();
				start_stop_btn.setImageResource(UZResourcesIDFinder.getResDrawableID("zanting"));
			}
		}
	};

	//屏幕切换
	class MScreenChangeListener implements NEVideoView.ScreenChangeListener{
		/**
		 * Forwards both screen-change and finish events to the FullScreenListener unchanged.
		 */
		public void changeScreenFrame() {
			listener.screenChange();
		};
		@Override
		public void onVideoFinish() {
			listener.onVideoFinish();
		}
	}


	/** 全屏播放、切换视频时，播放位置会修改，将现在的位置显示 修改数据*/
	private boolean isCurrent =false;
	/**
	 * Holds the last position reported by a seek gesture, with -1 before any. isCurrent marks that
	 * a seek is still pending for onChangeEnd.
	 */
	private long current = -1;
	NEVideoView.VideoViewTouchListener videoViewTouchListener= new NEVideoView.VideoViewTouchListener() {

		@Override
		public void onVoiceChange(int value) {
			// The normal voice icon is set first, so only value 0 swaps it for the silence icon.
			change_show_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("video_voice_normal"));
			//先隐藏控制条
			video_view.hideMediaControlsVisiblity();
			change_linear.setVisibility(View.VISIBLE);
			// For 0 the percentage text is hidden; for 40 it shows "40%".
			if(value==0){
				change_show_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("video_voice_silence"));
				change_tv.setVisibility(View.INVISIBLE);
			}else{
				change_tv.setVisibility(View.VISIBLE);
				change_tv.setText(value+"%");
			}
		}

		@Override
		public void onLightChange(float value) {
			//首先隐藏底部工具条
			video_view.hideMediaControlsVisiblity();
			change_linear.setVisibility(View.VISIBLE);
			change_tv.setVisibility(View.VISIBLE);
			if(value==255){
				change_tv.setText("100%");
			}else{
				// Scales brightness from 0–255 to a percent and truncates it: 200 gives
				// 200/255*100 = 78.4, shown as "78%". 255 is shown as "100%" directly.
				change_tv.setText((int)(value/255*100)+"%");
			}
			change_show_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("video_lite_change"));
		}

		@Override
		public void onVideoCurrentChange(long position,long duration,int actionTag) {
			//首先隐藏底部工具条
			video_view.hideMediaControlsVisiblity();
			change_linear.setVisibility(View.VISIBLE);
			change_tv.setVisibility(View.VISIBLE);
			change_tv.setText(VideoViewChange.stringForTime(position)
					+ "/" + VideoViewChange.stringForTime(duration));
			//当前时间
			isCurrent = true;
			// Only records the position; the seek happens once in onChangeEnd, so dragging does
			// not seek on every move.
			current = position;
			// actionTag 1 selects the video_current_back icon; any other value selects
			// video_current_go.
			if(actionTag==1){
				change_show_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("video_current_back"));
			}else{
				change_show_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("video_current_go"));
			}
		}

		@Override
		public void onChangeEnd() {
			// Applies the pending seek once, then clears the flag so that a later volume or
			// brightness gesture ending does not seek again.
			change_linear.setVisibility(View.GONE);
			if(isCurrent){
				//切换当前时间
				video_view.getmMediaController().getmPlayer().seekTo(current);
				isCurrent = false;
			}
		}
	};
	
	View.OnClickListener backAction = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		
		// With no BackListener set, tapping back does nothing.
		if(backListener!=null){
		backListener.backAction();}
		
		}
	};
	
	public  interface BackListener{
		void backAction();
	}
	
	//上报视频播放记录
	public void sendVideoPlayCountChange(String hdVideoId,final VideoPlayChangeListener changeListener){
		// The form carries the current user id and the video id.
		Map<String ,String> sendMap = new HashMap<String, String>();
		sendMap.put("sqUserId", Constants.sqUserId);
		sendMap.put("hdVideoId", hdVideoId);
		new HttpService().sendPost(Constants.base_url+"videoLogAction/addHdVideoLog", sendMap, new HttpListener() {
			
			@Override
			public void onSuccessResult(String result) {
				// Only the success result string is passed on, and only when a listener was given.
				if(changeListener!=null)
				changeListener.changeResult(result);
			}
		});
	}
	public interface VideoPlayChangeListener{
		void changeResult(String totalCount);
	}
}
