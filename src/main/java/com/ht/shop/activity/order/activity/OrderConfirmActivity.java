/*
 * Shows the screen that follows a successful receipt of goods, with fixed texts and a success
 * image, and offers three exits: back, continue shopping, or open the shop that sold the order.
 * onCreate loads the layout by name, registers the activity with SystemControl, binds the views,
 * reads the shop id from the launching intent and then fills in the texts. The binding must run
 * before the texts are set, because setViewData writes into the fields that initView finds.
 */
package com.ht.shop.activity.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ht.shop.activity.shop.activity.ShopDetailActivity2;
import com.ht.shop.comm.SystemControl;
import com.ht.shop.module.acionhelper.GoLoginHelper;
import com.ht.shop.utils.StatusSet;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

/**
 * 
 *@Description:收货成功后的结果界面
 */
public class OrderConfirmActivity extends Activity implements View.OnClickListener{
	private Button btnLeft;
	private Button btnRight;
	private ImageView ivPayStatus;
	private ImageView ivBack;
	private TextView tvHead;
	private TextView tvPayStatus;
	private TextView tvPayWine;
	/**
	 * Taken from the intent extra "shopId" and only used when the enter-shop button starts the
	 * shop detail screen.
	 */
	private String shopId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resource ids are looked up by name at runtime instead of through R constants, so these
		// layout, drawable and view names must exist in the packaged resources.
		int order_confirm=UZResourcesIDFinder.getResLayoutID("order_confirm");
		setContentView(order_confirm);
		SystemControl.getControl().addActivity(this);
		initView();
		getOrderData();
		setViewData();
		StatusSet.setStatis(this);
	}
	
	

	private void setViewData() {
		tvHead.setText("收货成功");
		tvPayStatus.setText("收货成功");
		tvPayWine.setText("亲,收货成功后，如果商品出现问题，您可以继续申请退货哦！");
		btnLeft.setText("继续购物");
		btnRight.setText("进入店铺");
		int paysuccess=UZResourcesIDFinder.getResDrawableID("paysuccess");
		ivPayStatus.setImageResource(paysuccess);
	}

	private void initView(){
		int pay_result_tv=UZResourcesIDFinder.getResIdID("pay_result_tv");
		tvHead=(TextView) findViewById(pay_result_tv);
		int pay_result_iv_below1=UZResourcesIDFinder.getResIdID("pay_result_iv_below1");
		tvPayStatus=(TextView) findViewById(pay_result_iv_below1);
		int pay_result_iv_below2=UZResourcesIDFinder.getResIdID("pay_result_iv_below2");
		tvPayWine=(TextView) findViewById(pay_result_iv_below2);
		int back=UZResourcesIDFinder.getResIdID("back");
		ivBack=(ImageView)findViewById(back);
		int pay_result_iv=UZResourcesIDFinder.getResIdID("pay_result_iv");
		ivPayStatus=(ImageView)findViewById(pay_result_iv);
		int btn1=UZResourcesIDFinder.getResIdID("btn1");
		btnLeft=(Button) findViewById(btn1);
		int btn2=UZResourcesIDFinder.getResIdID("btn2");
		btnRight=(Button) findViewById(btn2);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		ivBack.setOnClickListener(this);
	}
	
	/**
	 * Requires the launching intent to carry extras, because getExtras() returns null otherwise;
	 * the value itself is null if "shopId" was not put.
	 */
	private void getOrderData() {
		shopId=getIntent().getExtras().getString("shopId");
	}


	@Override
	public void onClick(View v) {
		//点击返回键
		if(v.getId()==UZResourcesIDFinder.getResIdID("back")){
			finish();
			//点击继续购物按钮
		}else if(v.getId()==UZResourcesIDFinder.getResIdID("btn1")){
			GoLoginHelper.getGoLoginHelper().goShop();
			// Continue shopping first hands over to GoLoginHelper, then asks SystemControl to
			// close the sub-activities it tracks, and finally finishes this one.
			SystemControl.getControl().exitSubActivity();
			finish();
			//点击进入店铺按钮
		}else if(v.getId()==UZResourcesIDFinder.getResIdID("btn2")){
			Intent intent=new Intent(this,ShopDetailActivity2.class);
			// Forwards the shop id read in getOrderData under the same key.
			intent.putExtra("shopId",shopId);
			startActivity(intent);
			finish();
		}
		
	}
	
}
