/*
 * Binds a list of Shop records to shop list rows, caching each row's child views in a ViewHolder
 * stored as the row's tag so that recycled rows skip the lookups.
 */
package com.ht.shop.activity.shop.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ht.shop.comm.Constants;
import com.ht.shop.model.temmodel.Shop;
import com.ht.shop.utils.ivload.ListImageLoader;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.math.RoundingMode;
import java.util.List;

/**
 * Rows of the shop list: logo, name, stars, monthly sales, the guarantee mark, minimum order or
 * door-service fee, distance.
 */
public class ShopListAdapter extends BaseAdapter {

	private final Context context;
	private final List<Shop> list;

	public ShopListAdapter(Context context, List<Shop> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		// A fresh row gets its holder built once; a recycled row must carry the holder set here,
		// or the cast below fails.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(UZResourcesIDFinder.getResLayoutID("adapter_shop_list"), parent, false);
			h = new ViewHolder();
			h.logo = (ImageView) convertView.findViewById(UZResourcesIDFinder.getResIdID("shop_logo_iv"));
			h.star = (ImageView) convertView.findViewById(UZResourcesIDFinder.getResIdID("star_img_iv"));
			h.name = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("shop_title_tv"));
			h.sales = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("sale_vol_tv"));
			h.gsx = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("gsx_show"));
			h.send = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("send_price_tv"));
			h.distance = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("distance_tv"));
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		Shop shop = list.get(position);
		ListImageLoader.INSTANCE.loadBitmap(Constants.SiteInfo.COMMON_PIC_ADDRESS + shop.getLogo(), h.logo, 100, 100);
		// The star count is the average score truncated toward zero and capped at 5, or 0 when
		// there is no score; e.g. 4.7 gives 4 and the drawable star_04, and 6.2 gives 5.
		int star = shop.getEvaluateAvg() == null ? 0 : Math.min(5, shop.getEvaluateAvg().setScale(0, RoundingMode.DOWN).intValue());
		h.star.setImageResource(UZResourcesIDFinder.getResDrawableID("star_0" + star));
		h.name.setText(shop.getName());
		h.sales.setText("月售" + shop.getSales() + "单");
		h.gsx.setVisibility(shop.isGsx() ? View.VISIBLE : View.GONE);
		// Property 2 is the only value that appends the service charge; any other value shows only
		// the minimum order price.
		if (shop.getShopProperty() == 2) {
			h.send.setText("\u00a5" + shop.getSendPrice() + "起送|上门服务费\u00a5" + shop.getServiceCharge());
		} else {
			h.send.setText("\u00a5" + shop.getSendPrice() + "起送");
		}
		// A missing distance leaves the field blank rather than showing "nullkm".
		h.distance.setText(shop.getDistance() == null ? "" : shop.getDistance() + "km");
		return convertView;
	}

	/**
	 * Holds the looked-up child views of one row, filled once per inflated row.
	 */
	static class ViewHolder {
		ImageView logo, star;
		TextView name, sales, gsx, send, distance;
	}
}
