/*
 * Fills a post's image container from a comma-separated path string, choosing a layout by how many
 * paths there are. One path gets a wide image, two or four get square images, and any other count
 * gets a three-column grid backed by FirCircleGridAdapter. Paths are prefixed with
 * Constants.img_base_url and loaded through ListImageLoader. Taps pass the full path array and the
 * tapped index to a UtilImageClickListener. The created views and the split paths are kept in
 * fields so reloadData can request the same images again, so addImages must run first. The context
 * must be an Activity, because sizes come from its window manager's screen width.
 */
package com.ht.frcircal.controller.uti;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ht.frcircal.comm.Constants;
import com.ht.frcircal.controller.adapter.FirCircleGridAdapter;
import com.ht.shop.ui.FixedGradView;
import com.ht.shop.utils.GridHelper;
import com.ht.shop.utils.Dip2px;
import com.ht.frcircal.util.imageloader.ListImageLoader;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.ArrayList;
import java.util.List;

public class ImageAddUtil {
	private Context context;
	/**
	 * Set only by the one-, two- and four-image layouts; reloadData reloads whichever are
	 * non-null.
	 */
	private ImageView iv1,iv2,iv3,iv4;
	private UtilImageClickListener imageClickListener;
	private FixedGradView gradView;
	/**
	 * Set only by the grid layout; reloadData hands grid reloading to it.
	 */
	private FirCircleGridAdapter adapter;
	/**
	 * Paths from the latest split; reloadData reads them by the same index as iv1 to iv4.
	 */
	private String[] showIv;

	public ImageAddUtil(Context context, UtilImageClickListener utilImageClickListener) {
		super();
		this.imageClickListener = utilImageClickListener;
		this.context = context;
	}

	// Layout depends on the image count: 1, 2, 4, or a three-column grid otherwise
	public void addImages(String imgs, RelativeLayout iv_change_rel) {
		// A null or empty string hides the container instead of leaving stale images in it.
		if(imgs != null && imgs.length() != 0){
			iv_change_rel.setVisibility(View.VISIBLE);
			// String.split drops trailing empty parts. Example: "a,b," yields 2 paths and takes
			// the two-image layout, while "a,b,c" yields 3 and takes the grid.
			showIv = imgs.split(",");
			if(showIv.length == 1){
				addImage1(showIv[0], iv_change_rel);
			}else if(showIv.length == 2){
				addImage2(showIv, iv_change_rel);
			}else if(showIv.length == 4){
				addImage4(showIv, iv_change_rel);
			}else{
				addImageElse(showIv, iv_change_rel);
			}	
		}else{
			iv_change_rel.setVisibility(View.GONE);
		}
	}
	
	private void addImageElse(final String[] imgUrl, RelativeLayout iv_change_rel) {
		// The container belongs to a recycled row, so every layout builder clears it first;
		// otherwise the previous post's images would stay alongside the new ones.
		iv_change_rel.removeAllViews();
		View view = LayoutInflater.from(context).inflate(UZResourcesIDFinder.getResLayoutID("circle_pic_style_img_else"), null);
		List<String> data = new ArrayList<String>();
		for (int i = 0; i < imgUrl.length; i++) {
			data.add(imgUrl[i]);
		}
		gradView = (FixedGradView)view.findViewById(UZResourcesIDFinder.getResIdID("show_grid"));
		adapter = new FirCircleGridAdapter(context,data);
		gradView.setAdapter(adapter);
		iv_change_rel.addView(view);
		// A transparent selector stops the grid from drawing a highlight on pressed cells.
		gradView.setSelector(new ColorDrawable(0));
		// Runs after the adapter is set and the grid is attached, passing 3, the same per-row
		// count the grid adapter uses for cell width.
		GridHelper.setListViewHeightBasedOnChildren(gradView,3);
		gradView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid position is the index into the same path array passed along with it.
				imageClickListener.onClick(imgUrl,view,position);
			}
		});
	}
	public interface UtilImageClickListener {
		void onClick(String[] imgUrl,View view, int position);
	}

	private void addImage1(final String imgUrl, RelativeLayout iv_change_rel) {
		iv_change_rel.removeAllViews();
		View view = LayoutInflater.from(context).inflate(UZResourcesIDFinder.getResLayoutID("circle_pic_style_img1"), null);
		iv_change_rel.addView(view);
		iv1 = (ImageView)view.findViewById(UZResourcesIDFinder.getResIdID("iv_show"));
		ListImageLoader.INSTANCEListImageLoader.loadBitmap(Constants.img_base_url+imgUrl, iv1, 300, 100);
		WindowManager wm = ((Activity) context).getWindowManager();
		// Example: on a 1080-pixel screen where Dip2px gives 90 for 30, the image is 990 wide and
		// 495 high.
		int wide = wm.getDefaultDisplay().getWidth() - Dip2px.dip2px(context, 30);
		setPicLayout(iv1, wide, wide / 2);
		iv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A one-element array keeps the listener's signature the same as in the
				// multi-image layouts, with index 0.
				String[] imgs = { imgUrl };
				imageClickListener.onClick(imgs,v,0);
			}
		});
	}
	private void addImage2(final String[] imgUrl, RelativeLayout iv_change_rel) {
		iv_change_rel.removeAllViews();
		View view = LayoutInflater.from(context).inflate(UZResourcesIDFinder.getResLayoutID("circle_pic_style_img2"), null);
		iv_change_rel.addView(view);
		iv1 = (ImageView)view.findViewById(UZResourcesIDFinder.getResIdID("iv_show1"));
		ListImageLoader.INSTANCEListImageLoader.loadBitmap(Constants.img_base_url+imgUrl[0], iv1, 150, 100);
		iv2 = (ImageView)view.findViewById(UZResourcesIDFinder.getResIdID("iv_show2"));
		ListImageLoader.INSTANCEListImageLoader.loadBitmap(Constants.img_base_url+imgUrl[1], iv2, 150, 100);
		WindowManager wm = ((Activity) context).getWindowManager();
		// Example: on a 1080-pixel screen where Dip2px gives 120 for 40, each image is (1080 -
		// 120) / 2 = 480 pixels square.
		int wide = (wm.getDefaultDisplay().getWidth() - Dip2px.dip2px(context, 40)) / 2;
		setPicLayout(iv1, wide);
		setPicLayout(iv2, wide);
		iv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageClickListener.onClick(imgUrl,v,0);
			}
		});
		iv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageClickListener.onClick(imgUrl,v,1);
			}
		});
	}
	
	private void addImage4(final String[] imgUrl, RelativeLayout iv_change_rel) {
		iv_change_rel.removeAllViews();
		View view = LayoutInflater.from(context).inflate(UZResourcesIDFinder.getResLayoutID("circle_pic_style_img4"), null);
		iv_change_rel.addView(view);
		iv1 = (ImageView)view.findViewById(UZResourcesIDFinder.getResIdID("iv_show1"));
		ListImageLoader.INSTANCEListImageLoader.loadBitmap(Constants.img_base_url+imgUrl[0], iv1, 150, 100);
		iv2 = (ImageView)view.findViewById(UZResourcesIDFinder.getResIdID("iv_show2"));
		ListImageLoader.INSTANCEListImageLoader.loadBitmap(Constants.img_base_url+imgUrl[1], iv2, 150, 100);
		iv3 = (ImageView)view.findViewById(UZResourcesIDFinder.getResIdID("iv_show3"));
		ListImageLoader.INSTANCEListImageLoader.loadBitmap(Constants.img_base_url+imgUrl[2], iv3, 150, 100);
		iv4 = (ImageView)view.findViewById(UZResourcesIDFinder.getResIdID("iv_show4"));
		ListImageLoader.INSTANCEListImageLoader.loadBitmap(Constants.img_base_url+imgUrl[3], iv4, 150, 100);
		WindowManager wm = ((Activity) context).getWindowManager();
		// Example: on a 1080-pixel screen where Dip2px gives 105 for 35, integer division makes
		// each image 975 / 2 = 487 pixels square.
		int wide = (wm.getDefaultDisplay().getWidth() - Dip2px.dip2px(context, 35)) / 2;
		setPicLayout(iv1, wide);
		setPicLayout(iv2, wide);
		setPicLayout(iv3, wide);
		setPicLayout(iv4, wide);
		iv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageClickListener.onClick(imgUrl,v,0);
			}
		});
		iv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageClickListener.onClick(imgUrl,v,1);
			}
		});
		iv3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageClickListener.onClick(imgUrl,v,2);
			}
		});
		iv4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageClickListener.onClick(imgUrl,v,3);
			}
		});
	}

	/**
	 * Square overload: the one width is used for both dimensions.
	 */
	private static void setPicLayout(ImageView iv, int width) {
		int wide = width;
		int height = width;
		ViewGroup.LayoutParams para = iv.getLayoutParams();
		para.width = wide;
		para.height = height;
		iv.setLayoutParams(para);
	}

	private static void setPicLayout(ImageView iv, int width, int height) {
		// Changes the view's existing layout params, which the view gets from its inflated layout,
		// then sets them again so the new size is applied.
		ViewGroup.LayoutParams para = iv.getLayoutParams();
		para.width = width;
		para.height = height;
		iv.setLayoutParams(para);
	}
	
	public void reloadData2(){
	}
	
	/**
	 * On a fresh instance, only the fields set by the layout addImages chose are non-null. So each
	 * call reloads that layout's images, or the grid's images through its adapter.
	 */
	public void reloadData(){
		if(iv1 != null)
			ListImageLoader.INSTANCEListImageLoader.loadBitmap(Constants.img_base_url+showIv[0], iv1, 150, 100);

		if(iv2 != null)
			ListImageLoader.INSTANCEListImageLoader.loadBitmap(Constants.img_base_url+showIv[1], iv2, 150, 100);

		if(iv3 != null)
			ListImageLoader.INSTANCEListImageLoader.loadBitmap(Constants.img_base_url+showIv[2], iv3, 150, 100);

		if(iv4 != null)
			ListImageLoader.INSTANCEListImageLoader.loadBitmap(Constants.img_base_url+showIv[3], iv4, 150, 100);

		if(adapter != null)
			adapter.reloadData();
	}
}
