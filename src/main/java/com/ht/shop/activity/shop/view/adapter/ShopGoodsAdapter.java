/*
 * Binds a list of ShopGoods to grid cells inside ShopDetailActivity, showing each goods' picture,
 * name and price; cells are reused, but their child views are looked up again on every bind.
 */
package com.ht.shop.activity.shop.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ht.shop.activity.shop.activity.ShopDetailActivity;
import com.ht.shop.comm.Constants;
import com.ht.shop.model.temmodel.ShopGoods;
import com.ht.shop.utils.ivload.ListImageLoader;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.List;

/**
 * 店铺商品宫格：图片、名称、价格
 */
public class ShopGoodsAdapter extends BaseAdapter {
	private List<ShopGoods> list;
	private ShopDetailActivity activity;

	public ShopGoodsAdapter(List<ShopGoods> list, ShopDetailActivity activity) {
		this.list = list;
		this.activity = activity;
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
		// A cell is inflated without a parent only on first use; a recycled cell is simply
		// refilled below.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(UZResourcesIDFinder.getResLayoutID("adapter_shop_goods"), null);
		}
		ShopGoods goods = list.get(position);
		// Picture choice: the main image when it is non-empty, else the first entry of the
		// comma-separated imgs string, else no file name; e.g. no main image and imgs
		// "a.jpg,b.jpg" gives "a.jpg".
		String img = goods.getMainImg() != null && goods.getMainImg().length() > 0 ? goods.getMainImg()
				: (goods.getImgs() == null ? "" : goods.getImgs().split(",")[0]);
		ImageView iv = (ImageView) convertView.findViewById(UZResourcesIDFinder.getResIdID("goods_iv"));
		// The chosen path is appended to the common picture address and requested at 100 by 100.
		ListImageLoader.INSTANCE.loadBitmap(Constants.SiteInfo.COMMON_PIC_ADDRESS + img, iv, 100, 100);
		((TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("goods_name_tv"))).setText(goods.getName());
		((TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("goods_price_tv"))).setText("¥" + goods.getPrice());
		return convertView;
	}
}
