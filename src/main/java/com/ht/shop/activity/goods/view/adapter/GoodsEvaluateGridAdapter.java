/*
 * Grid adapter for review images. Each cell shows one image loaded from the common picture address
 * plus the list entry.
 */
package com.ht.shop.activity.goods.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ht.shop.comm.Constants;
import com.ht.shop.utils.ivload.ListImageLoader;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.List;

/**
 * 评价图片九宫格适配器，每格显示一张评价图片
 */
public class GoodsEvaluateGridAdapter extends BaseAdapter {
	private Context context;
	private List<String> imgList;

	public GoodsEvaluateGridAdapter(Context context, List<String> imgList) {
		this.context = context;
		this.imgList = imgList;
	}

	@Override
	public int getCount() {
		return imgList.size();
	}

	@Override
	public Object getItem(int position) {
		return imgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no recycled view is offered. Otherwise the old cell is reused and
			// only its image is reloaded.
			convertView = LayoutInflater.from(context).inflate(
					UZResourcesIDFinder.getResLayoutID("adapter_goods_evaluate_grid"), null);
		}
		// Looked up on every call, since no view holder is kept.
		ImageView iv = (ImageView) convertView.findViewById(UZResourcesIDFinder.getResIdID("iv_show"));
		// The URL is the common prefix plus the stored path. Because cells are reused, each call
		// loads into the same ImageView with a new path.
		ListImageLoader.INSTANCE.loadBitmap(Constants.SiteInfo.COMMON_PIC_ADDRESS + imgList.get(position), iv, 100, 100);
		return convertView;
	}
}
