/*
 * Shows a post's image paths as square thumbnail cells, three per row, for a grid view. Each path
 * is appended to Constants.img_base_url and loaded through ListImageLoader at 100 by 100. getView
 * reuses each inflated cell through a ViewHolder tag, sizes the cell from the screen width, and
 * records the cell's ImageView under its position. reloadData uses those recorded views to request
 * the images again.
 */
package com.ht.frcircal.controller.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ht.frcircal.comm.Constants;
import com.ht.shop.utils.Dip2px;
import com.ht.frcircal.util.imageloader.ListImageLoader;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirCircleGridAdapter extends BaseAdapter {

	private Context context;
	private List<String> imgList;
	/**
	 * Maps each bound position to the ImageView it was last drawn into; reloadData reads it.
	 */
	private Map<Integer, ImageView> ivList;
	
	public FirCircleGridAdapter(Context context, List<String> imgList) {
		super();
		this.context = context;
		this.imgList = imgList;
		ivList = new HashMap<Integer, ImageView>();
	}
	
	@Override
	public int getCount() {
		return imgList.size();
	}

	@Override
	public Object getItem(int item) {
		// Returns the position itself rather than the image path at that position.
		return item;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					UZResourcesIDFinder.getResLayoutID("adapter_fr_circle_grid"), null);
			holder.show_iv = (ImageView) convertView
					.findViewById(UZResourcesIDFinder.getResIdID("iv_show"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ListImageLoader.INSTANCEListImageLoader.loadBitmap(Constants.img_base_url+imgList.get(position), holder.show_iv, 100, 100);
		// Sizing runs on every bind, so a recycled cell is always square whatever it held before.
		setImageSize(holder.show_iv);
		ivList.put(position, holder.show_iv);
		return convertView;
	}
	
	class ViewHolder {
		private ImageView show_iv;	
	}
	
	// Square cells, three per row
	private void setImageSize(ImageView iv) {
		ViewGroup.LayoutParams para = iv.getLayoutParams();
		// The context must be an Activity, or this cast throws.
		WindowManager wm = ((Activity) context).getWindowManager();
		// Example: on a 1080-pixel-wide screen where Dip2px gives 120 for 40, each cell is (1080 -
		// 120) / 3 = 320 pixels wide.
		para.width = (wm.getDefaultDisplay().getWidth() - Dip2px.dip2px(context, 40)) / 3;
		para.height = para.width;
		iv.setLayoutParams(para); 
	}
	
	public void reloadData(){
		// Walks positions 0 up to the map's size, and skips any position that has no recorded
		// view.
		for (int i = 0; i < ivList.size(); i++) {
			ImageView iv = ivList.get(i);
			if(iv != null){
				ListImageLoader.INSTANCEListImageLoader.loadBitmap(Constants.img_base_url+imgList.get(i),iv,100,100);
			}
		}
	}
	
}
