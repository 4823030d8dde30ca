/*
 * Binds VideoInfo rows into a ListView and hosts one shared inline player: the NEVideoView and its
 * container view come from the VideoGetter singleton and are moved into whichever row is started.
 * playingPosition (-1 when nothing plays) and ad_video_play_back (the container holding the
 * player) are the shared state that getView, the click handlers and the scroll check read and
 * update together. Starting a row detaches the player from the old container, attaches it to the
 * new row and sets the video path. Tapping a row opens VideoDetailActivity for a result, the
 * collect button posts to the server and stores the returned state, and scrolling the playing row
 * off screen stops playback and resets the state.
 */
package com.ht.frcircal.activity.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.ht.frcircal.activity.VideoActivity;
import com.ht.frcircal.activity.VideoDetailActivity;
import com.ht.frcircal.comm.Constants;
import com.ht.frcircal.model.VideoInfo;
import com.ht.shop.ui.LoadingDialog;
import com.ht.frcircal.ui.video.NEVideoView;
import com.ht.frcircal.ui.video.VideoGetter;
import com.ht.frcircal.util.CheckLogin;
import com.ht.shop.httpUtils.HtGson;
import com.ht.frcircal.util.MToast;
import com.ht.frcircal.util.http.HttpListener;
import com.ht.frcircal.util.http.HttpService;
import com.ht.frcircal.util.imageloader.ListImageLoader;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoAdapter extends BaseAdapter {

	private VideoActivity context;
	private OnshareListener shareListener;
	private ListView listView;
	private LoadingDialog loadingDialog;
	private List<VideoInfo> list;
	/**
	 * -1 means no row is playing; listViewStateChange returns early on that value.
	 */
	private int playingPosition = -1;

	private NEVideoView videoView;
	private View video_play_rel;
	/**
	 * Row container that holds (or last held) the player; null until the first start or item tap.
	 */
	private RelativeLayout ad_video_play_back;

	public VideoAdapter(List<VideoInfo> list, VideoActivity context,
			ListView listView, LoadingDialog loadingDialog) {
		this.list = list;
		this.context = context;
		this.listView = listView;
		this.loadingDialog = loadingDialog;
		// Player and its content view are fetched once, so the singleton must already hold them
		// when the adapter is built.
		videoView = VideoGetter.getInstance().getVideo_view();
		video_play_rel = VideoGetter.getInstance().getmContentView();
		// Installing this listener replaces any other scroll listener on the list; it is how the
		// adapter notices the playing row leaving the screen.
		listView.setOnScrollListener(onScollListener);
	}

	public void setshareListener(OnshareListener shareListener) {
		this.shareListener = shareListener;
	}

	/**
	 * Does not refresh rows; the overlay only changes after the next bind.
	 */
	public void setPlayingPosition(int playingPosition) {
		this.playingPosition = playingPosition;
	}

	public RelativeLayout getAd_video_play_back() {
		return ad_video_play_back;
	}

	public int getPlayingPosition() {
		return playingPosition;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					UZResourcesIDFinder.getResLayoutID("mo_adapter_video"),
					null);
			holder.collect_iv = (ImageView) convertView
					.findViewById(UZResourcesIDFinder
							.getResIdID("collect_iv"));
			holder.collect_tv = (TextView) convertView
					.findViewById(UZResourcesIDFinder
							.getResIdID("collect_tv"));
			holder.content_tv = (TextView) convertView
					.findViewById(UZResourcesIDFinder
							.getResIdID("content_tv"));
			holder.discuss_count_tv = (TextView) convertView
					.findViewById(UZResourcesIDFinder
							.getResIdID("discuss_count_tv"));
			holder.tv_show_length = (TextView) convertView
					.findViewById(UZResourcesIDFinder
							.getResIdID("tv_show_length"));
			holder.start_iv = (ImageView) convertView
					.findViewById(UZResourcesIDFinder
							.getResIdID("start_iv"));
			holder.back_iv = (ImageView) convertView
					.findViewById(UZResourcesIDFinder
							.getResIdID("back_iv"));
			holder.video_play_back = (RelativeLayout) convertView
					.findViewById(UZResourcesIDFinder
							.getResIdID("video_play_back"));
			holder.share_linear = (LinearLayout) convertView
					.findViewById(UZResourcesIDFinder
							.getResIdID("share_linear"));
			holder.discuss_linear = (LinearLayout) convertView
					.findViewById(UZResourcesIDFinder
							.getResIdID("discuss_linear"));
			holder.collect_linear = (LinearLayout) convertView
					.findViewById(UZResourcesIDFinder
							.getResIdID("collect_linear"));
			holder.item_back = (RelativeLayout) convertView
					.findViewById(UZResourcesIDFinder
							.getResIdID("item_back_rel"));
			convertView.setTag(holder);
		} else {
			holder = (VideoAdapter.ViewHolder) convertView.getTag();
		}
		// Zero comments shows a text label instead of "0".
		if (list.get(position).commentNum == 0) {
			holder.discuss_count_tv.setText("评论");
		} else {
			holder.discuss_count_tv
					.setText(list.get(position).commentNum + "");
		}
		// The playing row hides its cover, duration and play icon so the attached player shows.
		// Every other row restores them and removes the player view, which matters when a recycled
		// view still holds it; removeView does nothing when the player is not a child there.
		if (playingPosition == position) {
			holder.back_iv.setVisibility(View.INVISIBLE);
			holder.tv_show_length.setVisibility(View.INVISIBLE);
			holder.start_iv.setVisibility(View.INVISIBLE);
		} else {
			holder.back_iv.setVisibility(View.VISIBLE);
			holder.tv_show_length.setVisibility(View.VISIBLE);
			holder.start_iv.setVisibility(View.VISIBLE);
			holder.video_play_back.removeView(video_play_rel);
		}
		if (list.get(position).isCollect) {
			holder.collect_iv.setImageResource(UZResourcesIDFinder
					.getResDrawableID("isshoucang"));
			holder.collect_tv.setTextColor(context
					.getResources().getColor(
							UZResourcesIDFinder.getResColorID("txea4b2a_fr_circle")));
		} else {
			holder.collect_iv.setImageResource(UZResourcesIDFinder
					.getResDrawableID("shoucang"));
			holder.collect_tv.setTextColor(context
					.getResources().getColor(
							UZResourcesIDFinder.getResColorID("tx666666_fr_circle")));
		}
		// Cover image is loaded at 300x200.
		ListImageLoader.INSTANCEListImageLoader.loadBitmap(Constants.img_base_url
				+ list.get(position).coverImg, holder.back_iv, 300, 200);
		holder.tv_show_length.setText(list.get(position).duration);
		holder.content_tv.setText(list.get(position).description);

		// New listeners per bind capture the current position and holder.
		holder.back_iv.setOnClickListener(new StartAction(position,
				holder));
		holder.item_back
				.setOnClickListener(new ItemAction(position, holder));
		holder.collect_linear.setOnClickListener(new CollectAction(position));
		holder.share_linear.setOnClickListener(new ShareAction(position));
		return convertView;
	}

	class ViewHolder {
		ImageView collect_iv;
		TextView collect_tv;
		TextView content_tv;
		TextView discuss_count_tv;
		ImageView back_iv;
		RelativeLayout video_play_back;
		LinearLayout share_linear;
		LinearLayout collect_linear;
		LinearLayout discuss_linear;
		TextView tv_show_length;
		ImageView start_iv;
		RelativeLayout item_back;
	}

	class StartAction implements View.OnClickListener {
		private int position;
		private ViewHolder holder;

		public StartAction(int position, ViewHolder holder) {
			this.position = position;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			// Starts are ignored while the activity is in full screen.
			if (!context.isFullScreen()) {
				VideoGetter.getInstance().sendVideoPlayCountChange(
						list.get(position).hdVideoId, null);
				// A View can have only one parent, so the player must leave its old container
				// before addView below, or addView throws IllegalStateException.
				if (ad_video_play_back != null) {
					ad_video_play_back.removeView(video_play_rel);
					notifyDataSetChanged();
				}
				// Set before the rebind so getView treats this row as playing and does not strip
				// the player from it.
				playingPosition = position;
				holder.video_play_back.addView(video_play_rel);
				notifyDataSetChanged();
				// The first start only sets the path; later starts also call changeVideoPath on
				// the already used player.
				if (ad_video_play_back == null) {
					videoView.setVideoPath(list
							.get(position).videoSite);
				} else {
					videoView.setVideoPath(list
							.get(position).videoSite);
					videoView.changeVideoPath(list
							.get(position).videoSite);
				}
				// Remembered for the next switch, the item tap and the scroll check.
				ad_video_play_back = ((RelativeLayout) holder.video_play_back);
				VideoGetter.getInstance().getBuffering_prompt()
						.setVisibility(View.VISIBLE);
				VideoGetter.getInstance().getStart_stop_btn()
						.setVisibility(View.GONE);
				VideoGetter.getInstance().getShipin_content_tv()
						.setText(list.get(position).description);
				VideoGetter.getInstance().getShipin_back_iv()
						.setVisibility(View.GONE);
				// Allowed here; turned off again when the playing row scrolls away.
				context.getScreenUtil().setCanChange(
						true);
			}
		}
	}

	class ItemAction implements View.OnClickListener {
		private int position;
		private ViewHolder holder;

		public ItemAction(int position, ViewHolder holder) {
			this.position = position;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			// The player leaves the previous container before the detail screen opens.
			if (ad_video_play_back != null) {
				ad_video_play_back.removeView(VideoGetter
						.getInstance().getmContentView());
			}
			ad_video_play_back = ((RelativeLayout) holder.video_play_back);
			Intent intent = new Intent(context, VideoDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("videoInfo", (Serializable) list
					.get(position));
			// canGoOn is true only when the tapped row is the playing one: playing 3, tap 3 gives
			// true; tap 5 gives false.
			if (playingPosition == position) {
				intent.putExtra("canGoOn", true);
			} else {
				intent.putExtra("canGoOn", false);
			}
			intent.putExtras(bundle);
			// Request code 100; the activity handles the result.
			context.startActivityForResult(intent, 100);
			// The tapped row is recorded as playing from now on, whether or not it was before.
			playingPosition = position;
		}
	}

	class CollectAction implements View.OnClickListener {
		private int position;

		public CollectAction(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Only runs for a logged-in user; otherwise CheckLogin decides what happens.
			if (CheckLogin.isLogin(context, 2)) {
				Map<String, String> sendMap = new HashMap<String, String>();
				sendMap.put("sqUserId",
						Constants.sqUserId);
				sendMap.put("newsType", "3");
				sendMap.put("collectId",
						list.get(position).hdVideoId);
				// The dialog is dismissed at the start of the success callback, before the result
				// is checked.
				loadingDialog.show();
				new HttpService().sendPost(Constants.base_url
						+ "sqUserCollectAction/addsqUserCollect", sendMap,
						new HttpListener() {
							@Override
							public void onSuccessResult(String result) {
								loadingDialog.dismiss();
								if (result != null) {
									JsonObject obj = HtGson.fromJson(result,
											JsonObject.class);
									if (obj != null
											&& obj.has("success")) {
										// On success, data carries the new isCollect state from
										// the server, which is stored on the item before the rows
										// refresh; on failure, data holds a message shown as a
										// toast.
										if (obj.get("success").getAsBoolean()) {
											JsonObject jso = HtGson.fromJson(obj
													.get("data"),
													JsonObject.class);
											VideoInfo info = list
													.get(position);
											info.isCollect = jso.get(
													"isCollect")
													.getAsBoolean();
											list.set(position, info);
											notifyDataSetChanged();
										} else {
											MToast.showToast(context, obj.get(
													"data").getAsString(), Toast.LENGTH_SHORT);
										}
									} else {
										MToast.showPostError(context);
									}
								} else {
									MToast.showPostError(context);
								}
							}
						});
			}
		}
	}

	class ShareAction implements View.OnClickListener {
		private int position;

		public ShareAction(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Share taps are dropped when no listener is set.
			if (shareListener != null) {
				shareListener.shareAction(position);
			}
		}
	}

	AbsListView.OnScrollListener onScollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Runs on every scroll callback, so the check must stay cheap.
			listViewStateChange();
		}
	};

	/**
	 * Stops the inline player when playingPosition is outside the visible window.
	 */
	private void listViewStateChange() {
		if (playingPosition == -1) {
			return;
		}
		int start = listView.getFirstVisiblePosition();
		int end = listView.getLastVisiblePosition();
		// When the last visible position reaches getCount, the upper bound is raised by one before
		// the window is shifted down by one.
		if (end >= getCount()) {
			end = end + 1;
		}
		boolean isHave = false;
		// The window checked is start-1 to end-1. Example: first 2, last 5 checks 1 to 4; playing
		// 4 stays, playing 6 is stopped.
		for (int i = start - 1; i <= end - 1; i++) {
			if (i == playingPosition) {
				isHave = true;
				break;
			}
		}
		// Stopping clears all shared state: playback stops, the view is detached, screen change is
		// disabled, the position resets to -1 and a rebind restores the covers.
		if (!isHave) {
			if (ad_video_play_back != null) {
				videoView.stop();
				ad_video_play_back.removeView(videoView);
				context.getScreenUtil().setCanChange(false);
				playingPosition = -1;
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Receives the position of the row whose share button was tapped.
	 */
	public interface OnshareListener {
		public void shareAction(int position);
	}
}
