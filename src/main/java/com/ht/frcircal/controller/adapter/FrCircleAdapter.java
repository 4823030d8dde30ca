/*
 * Binds a list of HdFriendCircle posts to list rows: avatar, name, time, text, like count and
 * state, comment count, and an image area that a fresh ImageAddUtil fills on each bind. Taps on
 * the like area, share button and row background are passed with the row's position to an
 * AdapterControlListener given through setListener. Taps on images are passed with the image path
 * array and index. Each position's ImageAddUtil is kept in a map, so loadData can make the rows
 * visible in the attached ListView reload their images. setListViewListener must be called before
 * loadData, because loadData reads the ListView it stores.
 */
package com.ht.frcircal.controller.adapter;

import android.content.Context;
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

import com.ht.frcircal.comm.Constants;
import com.ht.frcircal.controller.uti.ImageAddUtil;
import com.ht.frcircal.model.HdFriendCircle;
import com.ht.shop.ui.CircleImageView;
import com.ht.shop.utils.ivload.HeadImageLoader;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrCircleAdapter extends BaseAdapter {

	private List<HdFriendCircle> list;
	private Context context;
	private AdapterControlListener listener;
	/**
	 * Position to the ImageAddUtil made on that position's latest bind; rebinding a position
	 * replaces its entry.
	 */
	private Map<Integer, ImageAddUtil> imageAdderList;
	private ListView listView;

	public FrCircleAdapter(List<HdFriendCircle> list, Context context) {
		this.list = list;
		this.context = context;
		imageAdderList = new HashMap<Integer, ImageAddUtil>();
	}

	/**
	 * Stores the list for loadData and installs a scroll listener whose callbacks do nothing,
	 * replacing any scroll listener already on the list.
	 */
	public void setListViewListener(ListView listView) {
		this.listView = listView;
		this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Resets isFirst only after the base class has notified observers.
		super.notifyDataSetChanged();
		isFirst=true;
	}
	
	private boolean isFirst = true;
	
	// Reloads the images of the rows currently visible in the list
	public void loadData(){
		// Visible positions count header rows, so the header count is subtracted to turn them into
		// adapter indices. Example: with 1 header and rows 0 to 5 visible, start is -1 and end is
		// 4. Index -1 has no map entry, so it is skipped.
		int start = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
		int end = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
		// The last visible row can be a footer past the data. Example: with 10 items and 1 header,
		// a last visible position of 11 gives end 10, which is clamped to 9.
		if(end >= getCount())
			end = getCount()-1;
		for (int i = start; i <= end; i++) {
			ImageAddUtil addUtil = imageAdderList.get(i);
			if(addUtil != null){
				addUtil.reloadData();
				isFirst=false;
			}
		}
	}

	/**
	 * Every callback receives the adapter position captured when the row was last bound.
	 */
	public interface AdapterControlListener {
		void itemAction(int position);
		void shareAction(int position);
		void itemImageClickAction(String[] imgUrl,View view, int position);
		void zanAction(int position);
	}

	public void setListener(AdapterControlListener listener) {
		this.listener = listener;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are looked up once per inflated row and cached in the tag. Recycled rows reuse the
		// cached views, and every field below is overwritten for the new item.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					UZResourcesIDFinder.getResLayoutID("adapter_fr_circle_pic"), null);
			viewHolder.user_header = (CircleImageView)convertView.findViewById(UZResourcesIDFinder.getResIdID("user_header"));
			viewHolder.user_name = (TextView)convertView.findViewById(UZResourcesIDFinder.getResIdID("user_name"));
			viewHolder.create_time_tv = (TextView)convertView.findViewById(UZResourcesIDFinder.getResIdID("create_time_tv"));
			viewHolder.content_tv = (TextView)convertView.findViewById(UZResourcesIDFinder.getResIdID("content_tv"));
			viewHolder.zan_count = (TextView)convertView.findViewById(UZResourcesIDFinder.getResIdID("zan_count"));
			viewHolder.ping_lun_count = (TextView)convertView.findViewById(UZResourcesIDFinder.getResIdID("ping_lun_count"));
			viewHolder.share_btn = (LinearLayout)convertView.findViewById(UZResourcesIDFinder.getResIdID("share_btn"));
			viewHolder.ping_lun_linear = (LinearLayout)convertView.findViewById(UZResourcesIDFinder.getResIdID("ping_lun_linear"));
			viewHolder.zan_linear = (LinearLayout)convertView.findViewById(UZResourcesIDFinder.getResIdID("zan_linear"));
			viewHolder.iv_change_rel = (RelativeLayout)convertView.findViewById(UZResourcesIDFinder.getResIdID("iv_change_rel"));
			viewHolder.zan_iv = (ImageView)convertView.findViewById(UZResourcesIDFinder.getResIdID("zan_iv"));
			viewHolder.item_back = (LinearLayout)convertView.findViewById(UZResourcesIDFinder.getResIdID("item_back"));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HdFriendCircle item = list.get(position);
		HeadImageLoader.INSTANCE.loadBitmap(Constants.img_base_url+item.headerImg, viewHolder.user_header, 100, 100);
		viewHolder.user_name.setText(item.nickName);
		viewHolder.create_time_tv.setText(item.timeStr);
		viewHolder.content_tv.setText(item.content);
		viewHolder.zan_count.setText(item.enjoyNum);
		// Both branches set the icon and the text color, so a recycled row never keeps the
		// previous post's like styling.
		if(item.isEnjoy){
			viewHolder.zan_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("yizan"));
			viewHolder.zan_count.setTextColor(context.getResources().getColor(UZResourcesIDFinder.getResColorID("txea4b2a_fr_circle")));
		}else {
			viewHolder.zan_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("zan"));
			viewHolder.zan_count.setTextColor(context.getResources().getColor(UZResourcesIDFinder.getResColorID("tx666666_fr_circle")));
		}
		// A count of zero shows the word for "comment" instead of the number.
		if(item.commentNum == 0){
			viewHolder.ping_lun_count.setText("评论");
		}else{
			viewHolder.ping_lun_count.setText(item.commentNum + "");
		}
		// New listeners are made on each bind, so a recycled row reports its current position, not
		// the one it was first bound at.
		viewHolder.zan_linear.setOnClickListener(new ZanAction(position));
		viewHolder.share_btn.setOnClickListener(new ShareAction(position));
		viewHolder.item_back.setOnClickListener((new ItemAction(position)));
		// A new ImageAddUtil per bind owns the image views it creates in this row. Storing it by
		// position lets loadData reload exactly those views.
		ImageAddUtil imageAddUtil = new ImageAddUtil(context, imageClickListener);
		imageAdderList.put(position, imageAddUtil);
		imageAddUtil.addImages(item.imgs, viewHolder.iv_change_rel);
		return convertView;
	}
	
	/**
	 * Shared by every ImageAddUtil this adapter creates; it passes each image tap straight to
	 * itemImageClickAction.
	 */
	ImageAddUtil.UtilImageClickListener imageClickListener = new ImageAddUtil.UtilImageClickListener() {
		
		@Override
		public void onClick(String[] imgUrl, View view, int position) {
			listener.itemImageClickAction(imgUrl, view, position);
		}
	};

	class ViewHolder {
		CircleImageView user_header;
		TextView user_name,create_time_tv,content_tv,zan_count,ping_lun_count;
		RelativeLayout iv_change_rel;
		LinearLayout share_btn,ping_lun_linear,zan_linear,item_back;
		ImageView zan_iv;
	}

	/**
	 * Each action holds the position it was built with; if no listener is set, the tap does
	 * nothing.
	 */
	class ItemAction implements View.OnClickListener {
		private int position;

		public ItemAction(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.itemAction(position);
			}
		}

	}

	class ShareAction implements View.OnClickListener {
		private int position;

		public ShareAction(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.shareAction(position);
			}
		}

	}
	
	class ZanAction implements View.OnClickListener {
		private int position;

		public ZanAction(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.zanAction(position);
			}
		}

	}
}
