/*
 * Binds local picture paths to grid tiles. An empty string becomes the add-picture tile, which has
 * no delete button. Any other entry is loaded from local storage and gets a delete button. Clicks
 * do nothing here beyond calling the AdapterActionListener with the row position, so the owner
 * edits picList and then refreshes the adapter.
 */
package com.ht.shop.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.List;

/**
 * 评价图片列表: local picture paths; the empty entry (always last) is the add-picture tile.
 */
public class SubUserEvaAdapter extends BaseAdapter {
	private Context context;
	private List<String> picList;
	private AdapterActionListener listener;

	public interface AdapterActionListener {
		void picShowBig(int position, View view);

		void deleteIsAddPic(int position);

		void addPic();
	}

	public SubUserEvaAdapter(Context context, List<String> picList, AdapterActionListener listener) {
		this.context = context;
		this.picList = picList;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return picList.size();
	}

	@Override
	public Object getItem(int position) {
		return picList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(UZResourcesIDFinder.getResLayoutID("adapter_user_pic"), null);
		}
		// Views are recycled, so the picture, the delete visibility and both click listeners are
		// set again on every bind.
		final ImageView pic = (ImageView) view.findViewById(UZResourcesIDFinder.getResIdID("iv_pic"));
		View delete = view.findViewById(UZResourcesIDFinder.getResIdID("iv_delete"));
		// Entries must be non-null, since an empty string is what selects the add tile.
		if (picList.get(position).length() == 0) {
			// Cancels a load still running for a recycled view, so an earlier picture cannot land
			// on the add tile after the placeholder is set.
			ImageLoader.getInstance().cancelDisplayTask(pic);
			pic.setImageResource(UZResourcesIDFinder.getResDrawableID("shopuser_add_pic"));
			delete.setVisibility(View.GONE);
			pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.addPic();
				}
			});
		} else {
			ImageLoader.getInstance().displayImage("file://" + picList.get(position), pic);
			delete.setVisibility(View.VISIBLE);
			pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tapped ImageView is passed along so the caller can open the large
					// picture from this tile.
					listener.picShowBig(position, pic);
				}
			});
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.deleteIsAddPic(position);
				}
			});
		}
		return view;
	}
}
