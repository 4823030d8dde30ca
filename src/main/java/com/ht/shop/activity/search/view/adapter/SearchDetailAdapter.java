/*
 * Adapts a list of Shop search results for a list view. getView binds each row, reusing its views
 * through a ViewHolder kept in the row's tag. It fills in the logo, star rating,
 * keyword-highlighted name, monthly sales, badges, fees and distance, then inflates that shop's
 * goods into a nested layout. Tapping the row opens ShopDetailActivity2 with the shopId. Tapping a
 * goods item also passes its shopGoodsId. setSearchName takes effect only for rows bound after it
 * is called.
 */
package com.ht.shop.activity.search.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ht.shop.activity.shop.activity.ShopDetailActivity2;
import com.ht.shop.comm.Constants;
import com.ht.shop.model.temmodel.Shop;
import com.ht.shop.model.temmodel.ShopGoods;
import com.ht.shop.utils.TextViewPriceUtil;
import com.ht.shop.utils.ivload.ListImageLoader;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class SearchDetailAdapter extends BaseAdapter{

	private Context context;
	private List<Shop> list;
	/**
	 * The keyword passed to TextViewPriceUtil.getNameStr for both shop and goods names. It stays
	 * null until setSearchName is called.
	 */
	private String searchName;
	
	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}

	public SearchDetailAdapter(Context context, List<Shop> list) {
		this.context = context;
		// The list is kept by reference, not copied, so callers that change it must call
		// notifyDataSetChanged for the rows to update.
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
		// The row id is simply the position.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are looked up only when a row is first inflated. Recycled rows reuse the holder,
		// so every field below is set on each call, in both branches of each if, to avoid showing
		// a previous shop's data.
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(UZResourcesIDFinder.getResLayoutID("adapter_search_detail"), null);
			viewHolder.item_add_linear = (LinearLayout) convertView.findViewById(UZResourcesIDFinder.getResIdID("item_add_linear"));
			viewHolder.shop_logo_iv = (ImageView) convertView.findViewById(UZResourcesIDFinder.getResIdID("shop_logo_iv"));
			viewHolder.star_img_iv = (ImageView) convertView.findViewById(UZResourcesIDFinder.getResIdID("star_img_iv"));
			viewHolder.shop_title_tv = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("shop_title_tv"));
			viewHolder.sale_vol_tv = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("sale_vol_tv"));
			viewHolder.gsx_show = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("gsx_show"));
			viewHolder.sm_show = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("sm_show"));
			viewHolder.send_price_tv = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("send_price_tv"));
			viewHolder.distance_tv = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("distance_tv"));
			viewHolder.shop_back = (RelativeLayout) convertView.findViewById(UZResourcesIDFinder.getResIdID("shop_back"));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Shop shop = list.get(position);
		// 店铺 logo
		ListImageLoader.INSTANCE.loadBitmap(Constants.SiteInfo.COMMON_PIC_ADDRESS + shop.getLogo(),
				viewHolder.shop_logo_iv,100,100);
		// 星星
		setStar(shop.getEvaluateAvg(), viewHolder.star_img_iv);
		// 店铺名称
		viewHolder.shop_title_tv.setText(TextViewPriceUtil.getNameStr(context, shop.getName(), searchName));
		// 月销
		viewHolder.sale_vol_tv.setText("月售" + shop.getSales() + "单");
		// 高温险 显示
		if (shop.isGsx()) {
			viewHolder.gsx_show.setVisibility(View.VISIBLE);
		} else {
			viewHolder.gsx_show.setVisibility(View.GONE);
		}
		// 上门服务显示
		if (shop.getShopProperty()==1) {
			viewHolder.sm_show.setVisibility(View.INVISIBLE);
			viewHolder.send_price_tv.setText("运费由商品决定");
		} else {
			viewHolder.sm_show.setVisibility(View.VISIBLE);
			viewHolder.send_price_tv.setText("\u00a5" + shop.getSendPrice().toString() + "起送|上门服务费\u00a5"+shop.getServiceCharge().toString());
		}
		// 距离
		viewHolder.distance_tv.setText(getSendShow(shop));
		// 商品列表
		addGood(shop.getShopGoodsList(), viewHolder.item_add_linear);
		// 点击事件
		viewHolder.shop_back.setOnClickListener(new ShopClickListener(shop));
		return convertView;
	}

	// 商品列表
	private void addGood(List<ShopGoods> goods, LinearLayout rootLinear) {
		// goods must be non-null. An empty list leaves the area empty after the old children are
		// removed.
		rootLinear.removeAllViews();
		for (int i = 0; i < goods.size(); i++) {
			View mV1 = LayoutInflater.from(context)
					.inflate(UZResourcesIDFinder.getResLayoutID("view_search_detail_item"), null);
			TextView good_name_tv = (TextView) mV1.findViewById(UZResourcesIDFinder.getResIdID("good_name_tv"));
			TextView sale_count_tv = (TextView) mV1.findViewById(UZResourcesIDFinder.getResIdID("sale_count_tv"));
			TextView price_tv = (TextView) mV1.findViewById(UZResourcesIDFinder.getResIdID("price_tv"));
			// 赋值
			good_name_tv.setText(TextViewPriceUtil.getNameStr(context, goods.get(i).getName(), searchName));
			sale_count_tv.setText("月售" + goods.get(i).getSales() + "单");
			// Rounded half up to two decimals; for example, 3.5 becomes "¥3.50".
			price_tv.setText("\u00a5" + goods.get(i).getPrice().setScale(2, BigDecimal.ROUND_HALF_UP));
			// 跳转进商品详情
			rootLinear.addView(mV1);
			mV1.setOnClickListener(new GoodClickListener(goods.get(i)));
		}
	}

	// 距离展示
	private String getSendShow(Shop shop) {
		// Appends "km" to the distance's toString, so a distance of 1.5 gives "1.5km".
		String addr = "";
		// 距离
		addr += shop.getDistance().toString();
		addr += "km";
		return addr;
	}

	// 星级显示
	private void setStar(BigDecimal starDecimal, ImageView star_img_iv) {
		// Truncates toward zero, so 4.8 becomes 4 and shows star_04. A value outside 0 to 5
		// matches no case and leaves the image as it was.
		int msStar = starDecimal.setScale(0, RoundingMode.DOWN).intValue();
		switch (msStar) {
		case 0:
			star_img_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("star_00"));
			break;
		case 1:
			star_img_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("star_01"));
			break;
		case 2:
			star_img_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("star_02"));
			break;
		case 3:
			star_img_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("star_03"));
			break;
		case 4:
			star_img_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("star_04"));
			break;
		case 5:
			star_img_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("star_05"));
			break;
		}
	}

	// 跳转进具体商品
	class GoodClickListener implements View.OnClickListener {
		/**
		 * Keeps the goods item for its row, so the click opens the item that was bound.
		 */
		private ShopGoods shopGoods;
		public GoodClickListener(ShopGoods shopGoods) {
			this.shopGoods = shopGoods;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context,ShopDetailActivity2.class);
			// Both ids are passed so the shop detail screen receives the specific goods item as
			// well as its shop.
			intent.putExtra("shopId", shopGoods.getShopId());
			intent.putExtra("shopGoodsId", shopGoods.getShopGoodsId());
			context.startActivity(intent);
		}
	}

	// 跳转店铺
	class ShopClickListener implements View.OnClickListener {
		private Shop shop;

		public ShopClickListener(Shop shop) {
			this.shop = shop;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context,ShopDetailActivity2.class);
			intent.putExtra("shopId", shop.getShopId());//拿到shopId跳转至店铺详情界面
			context.startActivity(intent);
		}
	}

	/**
	 * Caches one row's child views so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		//高温险  上门图标visible
		TextView gsx_show, sm_show;
		ImageView shop_logo_iv,star_img_iv;
		TextView shop_title_tv,sale_vol_tv,send_price_tv,distance_tv;//店铺标题名称，销量，起送价，距离
		LinearLayout item_add_linear;
		RelativeLayout shop_back;
	}
}
