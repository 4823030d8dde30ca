/*
 * Shows each GoodType's class name in a row, then styles the row off the main thread. getView
 * inflates or recycles a row and passes its holder to loadUI. loadUI registers the holder under
 * the position, sets the text and starts a worker thread. The worker picks colours from isSelect,
 * caches them and posts them back to the UI thread. The UI thread applies them only if the holder
 * still belongs to that position.
 */
package com.ht.shop.activity.shop.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ht.shop.model.temmodel.GoodType;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopsAdapter extends BaseAdapter {
	private List<GoodType> list;
	private Context context;
	/**
	 * Per-position colours held by soft references, so the garbage collector may drop entries
	 * under memory pressure.
	 */
	private Map<Integer, SoftReference<UiData>> cache = new HashMap<Integer, SoftReference<UiData>>();
	/**
	 * Holder most recently bound to each position; a recycled holder can sit under several
	 * positions at once.
	 */
	private Map<Integer, ViewHolder> viewHolderList = new HashMap<Integer, ViewHolder>();

	public ShopsAdapter(Context context, List<GoodType> list) {
		this.context = context;
		this.list = list;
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
		// Ids are just row positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			// Layout and view ids are looked up by name through UZResourcesIDFinder.
			convertView = LayoutInflater.from(context).inflate(
					UZResourcesIDFinder
							.getResLayoutID("adapter_left_shop"), null);
			viewHolder.show_tv = (TextView) convertView
					.findViewById(UZResourcesIDFinder.getResIdID("show_tv"));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		loadUI(position, viewHolder);
		return convertView;
	}

	private void loadUI(int position, ViewHolder viewHolder) {
		// Stamping the position lets the UI-thread callback detect that this holder was rebound
		// since.
		viewHolder.position = position;
		viewHolderList.put(position, viewHolder);
		viewHolder.show_tv.setText(list.get(position).getClassName());
		threadUpdateUi(position, list.get(position));
	}

	/**
	 * Returns null when no entry was stored or the soft reference has been cleared.
	 */
	public UiData getBitmapFromCache(int position) {
		if (cache.containsKey(position)) {
			SoftReference<UiData> softReference = cache.get(position);
			// 如果该软引用还没有被回收
			UiData bitmap = softReference.get();
			return bitmap;
		}
		return null;
	}

	private void threadUpdateUi(final int position, final GoodType type) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// colorId ends up a resource id for setBackgroundResource, while textColorId is an
				// already resolved colour value for setTextColor.
				int colorId = 0;
				int textColorId = 0;
				if (type.isSelect()) {
					colorId = UZResourcesIDFinder.getResColorID("white");
					textColorId = context.getResources().getColor(
							UZResourcesIDFinder.getResColorID("comm_text"));
				} else {
					colorId = UZResourcesIDFinder.getResColorID("shopcolorf5");
					textColorId = context.getResources().getColor(UZResourcesIDFinder.getResColorID("comm_gray"));
				}
				final UiData data = new UiData(colorId, textColorId);
				cache.put(position, new SoftReference<UiData>(data));
				// 更新前台
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ViewHolder holder = viewHolderList.get(position);
						// Drops stale work: if a holder bound to position 3 is recycled for 12,
						// the entry for 3 still points to it but its position is 12, so the
						// colours for 3 are not applied.
						if (holder == null || holder.position != position) {
							return;
						}
						viewHolderList.get(position).show_tv
								.setBackgroundResource(data.colorId);
						viewHolderList.get(position).show_tv
								.setTextColor(data.textColorId);
					}
				});
			}
		}).start();
	}

	class UiData {
		int colorId;
		int textColorId;

		public UiData(int colorId, int textColorId) {
			this.colorId = colorId;
			this.textColorId = textColorId;
		}

	}

	class ViewHolder {
		TextView show_tv;
		int position;
	}

}
