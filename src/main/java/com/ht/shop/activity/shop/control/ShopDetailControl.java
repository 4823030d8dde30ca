/*
 * Drives the shop detail screen. initData puts a fresh goods list behind the activity's grid,
 * fetches the shop's goods and details on two background threads, and wires item clicks. Each
 * fetch stores the raw response in a field and posts a callback through a Handler made on the
 * calling thread. That callback parses the JSON and updates the views. A click opens the goods
 * detail screen with the tapped item and the loaded shop.
 */
package com.ht.shop.activity.shop.control;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ht.shop.activity.goods.activity.GoodsDetailActivity2;
import com.ht.shop.activity.shop.activity.ShopDetailActivity;
import com.ht.shop.activity.shop.service.ShopService;
import com.ht.shop.activity.shop.view.adapter.ShopGoodsAdapter;
import com.ht.shop.comm.Constants;
import com.ht.shop.httpUtils.HtGson;
import com.ht.shop.model.temmodel.Shop;
import com.ht.shop.model.temmodel.ShopGoods;
import com.ht.shop.utils.ListViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailControl {

private ShopDetailActivity shopDetailActivity;
   private ShopService shopService;
   private List<ShopGoods> mList = new ArrayList<ShopGoods>();
   private ShopGoodsAdapter shopGoodsAdapter;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
    private int selector;
    /**
     * Page number sent with the goods request, starting at 1.
     */
    private int pager = 1;
    /**
     * Raw responses written by worker threads and read by the posted callbacks; after a failed
     * request they keep their earlier value, null at first, so nothing is shown.
     */
    private String goodsRuslt = null;
    private String shopRuslt = null;
    private Shop shop;
 


	public ShopDetailControl(ShopDetailActivity shopDetailActivity) {
		this.shopDetailActivity = shopDetailActivity;
		this.shopService = ShopService.getShopService();
	}
   
	/**
	 * 查询具体店铺详情
	 */
	public void initData() {
		// A new list on each call, so the grid starts empty instead of keeping earlier results.
		mList = new ArrayList<ShopGoods>();
		shopGoodsAdapter = new ShopGoodsAdapter(mList, shopDetailActivity);
		shopDetailActivity.getGridView().setAdapter(shopGoodsAdapter);
		// 加载界面数据
		addListData();
		addShopData();
		shopDetailActivity.getGridView().setOnItemClickListener(new GirdViewItemClickListener());
	}
	
	/**
	 * 加载店铺信息
	 * */
	private void addShopData() {
		try {
			// Bound to the calling thread's Looper, so the view-updating callback runs there;
			// without a Looper the constructor throws and the catch below swallows it.
			final Handler handler = new Handler();
			final Runnable callBack = new Runnable() {
				@Override
				public void run() {
					try {
						if (shopRuslt != null) {
							setShopDetail(shopRuslt);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			Thread thread = new Thread() {
				public void run() {
					try {
						shopRuslt = ShopService.getShopDetail(shopDetailActivity.getShopId());
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Posted even when the request threw, so the callback sees whatever the field
					// holds.
					handler.post(callBack);

				}
			};
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	
	/**
	 * 显示店铺信息
	 * */
	private void setShopDetail(String shopRuslt) {

		JsonObject jsonObject = HtGson.fromJson(shopRuslt, JsonObject.class);
		// Only a response with success true and a data object is used; anything else leaves the
		// header views unchanged.
		if (jsonObject.has("success") && jsonObject.get("success").getAsBoolean()) {
			if (jsonObject.has("data")) {
				JsonObject jsonobj = jsonObject.get("data").getAsJsonObject();
				shop = HtGson.fromJson(jsonobj,Shop.class);
				if (shop != null) {
					//加载图片
					imageLoader.displayImage(Constants.SiteInfo.COMMON_PIC_ADDRESS + shop.getLogo() ,shopDetailActivity.getShop_image());
					shopDetailActivity.getShop_name().setText(shop.getName());

				}
			}
			
		}
	}
    
    private void addListData() {
		try {
			final Handler handler = new Handler();
			final Runnable callBack = new Runnable() {
				@Override
				public void run() {
					try {
						if (goodsRuslt != null) {
							setShopList(goodsRuslt);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			Thread thread = new Thread() {
				public void run() {
					try {
						goodsRuslt = ShopService.getShopGoods(pager,shopDetailActivity.getShopId());
					} catch (Exception e) {
						e.printStackTrace();
					}
					handler.post(callBack);

				}
			};
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	class GirdViewItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			//点击查看详情
			Intent intent = new Intent(shopDetailActivity, GoodsDetailActivity2.class);
			// If the shop detail has not been parsed yet, shop is still null and is sent that way.
			intent.putExtra("shopGood", mList.get(position));
			intent.putExtra("shop", shop);
			intent.putExtra("opentype", 10);
			shopDetailActivity.startActivity(intent);
		}
    	
    }
      
	private void setShopList(String goodsHotRuslt) {

		JsonObject jsonObject = HtGson.fromJson(goodsHotRuslt, JsonObject.class);
		if (jsonObject.has("success") && jsonObject.get("success").getAsBoolean()) {
			if (jsonObject.has("data")) {
				JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();
				List<ShopGoods> list = HtGson.fromJson(jsonArray,new TypeToken<List<ShopGoods>>() {
				});
				if (list != null) {
					// Appends rather than replaces, because the adapter was built on this same
					// list instance, so notifying it is enough.
					mList.addAll(list);
					shopGoodsAdapter.notifyDataSetChanged();
					// Recomputes the grid height from its children once the new items are in
					// place.
					ListViewUtils.setListViewHeightBasedOnChildren(shopDetailActivity.getGridView());

				}
			}
			
		}
	}
	
	
		
}
