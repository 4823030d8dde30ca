/*
 * Feeds a ListView with comment rows from the caller's list of HdComment, inflating the row layout
 * once per recycled view and caching its child views in a ViewHolder stored as the view's tag.
 * Each row shows the commenter's avatar, name, content and time. When the comment has a replied-to
 * user, the name line shows both users. Tapping the reply button or the content of a comment not
 * written by the current user (Constants.sqUserId) hands the row position to the RevertListener.
 */
package com.ht.frcircal.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ht.frcircal.comm.Constants;
import com.ht.frcircal.model.HdComment;
import com.ht.shop.ui.CircleImageView;
import com.ht.shop.utils.ivload.HeadImageLoader;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.List;

public class DiscussAdapter extends BaseAdapter{
	private Context context;
	private List<HdComment> list;
	/**
	 * Must be set before any row is tapped, because both click handlers call revertListener
	 * directly.
	 */
	public void setRevertListener(RevertListener revertListener) {
		this.revertListener = revertListener;
	}

	private RevertListener revertListener;
	public DiscussAdapter(Context context,List<HdComment> list){
		this.context=context;
		this.list=list;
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
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(UZResourcesIDFinder.getResLayoutID("adapter_discuss"), null);
			holder.user_header=(CircleImageView) convertView.findViewById(UZResourcesIDFinder.getResIdID("user_header"));
			holder.user_name=(TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("user_name"));
			holder.create_time_tv=(TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("create_time_tv"));
			holder.content_tv=(TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("content_tv"));
			holder.revert_btn=(TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("revert_btn"));
			convertView.setTag(holder);
		}else{
			// A recycled row reuses the holder saved by setTag, so findViewById runs only once per
			// inflated view.
			holder=(DiscussAdapter.ViewHolder) convertView.getTag();
		}
		HdComment hdComment=list.get(position);
		HeadImageLoader.INSTANCE.loadBitmap(Constants.img_base_url+hdComment.headerImg, holder.user_header, 100, 100);
		// A non-null becommentUser marks a reply; the two names are then joined by the literal
		// reply marker.
		if(hdComment.becommentUser!=null){
			holder.user_name.setText(hdComment.commentUserName+" 回复:"+hdComment.becommentUserName);
		}else{
			holder.user_name.setText(hdComment.commentUserName);
		}
		// Own comments hide the reply button; INVISIBLE keeps its space so the row layout does not
		// shift. commentUser must be non-null here.
		if(hdComment.commentUser.equals(Constants.sqUserId) ){
			holder.revert_btn.setVisibility(View.INVISIBLE);
		}else{
			holder.revert_btn.setVisibility(View.VISIBLE);
		}
		holder.content_tv.setText(hdComment.content);
		holder.create_time_tv.setText(hdComment.timeStr);
		// Listeners are replaced on every bind so a recycled row reports its current position, not
		// the one it was first built for.
		holder.revert_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				revertListener.revert(position);
			}
		});
		holder.content_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item is re-read at click time, so tapping the text of one's own comment
				// never starts a reply.
				if(!list.get(position).commentUser.equals(Constants.sqUserId)){
					revertListener.revert(position);
				}
			}
		});
		return convertView;
	}
	class ViewHolder{
		CircleImageView user_header;
		TextView user_name;
		TextView create_time_tv;
		TextView content_tv;
		TextView revert_btn;
	}
	public interface RevertListener{
		public void revert(int position);
	}
}
