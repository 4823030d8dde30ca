/*
 * Pager adapter over a fixed list of ready-made ImageViews. Each page's view is also its key
 * object, so isViewFromObject compares identity. A page is added to the container when
 * instantiated and removed when destroyed.
 */
package com.ht.shop.activity.goods.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 商品详情头部图片轮播适配器
 */
public class GoodsDetailPagerAdapter extends PagerAdapter {
	private List<ImageView> pages;

	public GoodsDetailPagerAdapter(List<ImageView> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
