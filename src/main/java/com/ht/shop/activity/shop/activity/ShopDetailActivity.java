/*
 * Shows one shop's detail screen, reading the shop id from the launching intent and binding a
 * goods grid, shop image and shop name from a layout looked up by name at runtime. onCreate binds
 * the views first and then builds a ShopDetailControl on this activity and calls its initData, so
 * that control can reach the bound views and the id through the public getters. The activity also
 * registers with SystemControl and applies StatusSet to itself.
 */
package com.ht.shop.activity.shop.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ht.shop.activity.shop.control.ShopDetailControl;
import com.ht.shop.comm.SystemControl;
import com.ht.shop.utils.StatusSet;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

public class ShopDetailActivity extends Activity {
	private GridView gridView;
	private ImageView shop_image;
	private TextView shop_name;
	private String shopId;
	private ShopDetailControl shopDetailControl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int shop_detail=UZResourcesIDFinder.getResLayoutID("shop_detail");
		setContentView(shop_detail);
		// getExtras() must be non-null here, so the launching intent has to carry extras; a
		// missing "shopId" key just leaves shopId null.
		shopId=getIntent().getExtras().getString("shopId");
		
		// The views are bound before the control is built, so the getters already return them when
		// initData runs.
		initView();
		shopDetailControl=new ShopDetailControl(this);
		shopDetailControl.initData();
		SystemControl.getControl().addActivity(this);
		StatusSet.setStatis(this);
	}
	
	private void initView(){
		int shp_goods_list=UZResourcesIDFinder.getResIdID("shp_goods_list");
		gridView=(GridView) findViewById(shp_goods_list);
		
		int shop_imageId=UZResourcesIDFinder.getResIdID("shop_image");
		shop_image=(ImageView) findViewById(shop_imageId);
		
		int shop_nameId=UZResourcesIDFinder.getResIdID("shop_name");
		shop_name=(TextView) findViewById(shop_nameId);		
	}

	/**
	 * Has the (View) signature that an XML onClick attribute needs, and simply closes the screen.
	 */
	public void onBackBtnListener(View view){
		finish();
	}
	
	public GridView getGridView() {
		return gridView;
	}

	public void setGridView(GridView gridView) {
		this.gridView = gridView;
	}

	public ImageView getShop_image() {
		return shop_image;
	}

	public void setShop_image(ImageView shop_image) {
		this.shop_image = shop_image;
	}

	public TextView getShop_name() {
		return shop_name;
	}

	public void setShop_name(TextView shop_name) {
		this.shop_name = shop_name;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	

}
