/*
 * Order confirmation screen that lists the goods to be ordered, grouped per shop, with a total
 * price and a commit button. onCreate binds the views and builds an empty list and its
 * SureOrderAdapter. It then hands this activity to a SureOrderControl and calls initControl. The
 * controller and the adapter reach the data and views back through the getters. When the address
 * picker returns a chosen UserAddr, the controller refreshes the order with it.
 */
package com.ht.shop.activity.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ht.shop.activity.order.adapter.SureOrderAdapter;
import com.ht.shop.activity.order.control.SureOrderControl;
import com.ht.shop.comm.SystemControl;
import com.ht.shop.model.temmodel.ShopGoodInfo;
import com.ht.shop.model.temmodel.UserAddr;
import com.ht.shop.utils.StatusSet;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *@Description:订单确认页面
 */
public class SureOrderActivity extends Activity{
	
	/**
	 * The adapter shares this list by reference, so entries added to it appear once the adapter is
	 * notified.
	 */
	private List<ShopGoodInfo> mList;
	private SureOrderAdapter mAdapter;
	private ImageView ivBack;//返回按钮
	private TextView tvSumPrice;//总价显示	
	private ListView mListView;
	private Button btnCommitOrder;//提交订单按钮
	private SureOrderControl controller;//操作处理
	private String jsonSendStr;
	private String shoppingCartIds;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int activity_sure_order=UZResourcesIDFinder.getResLayoutID("activity_sure_order");
		setContentView(activity_sure_order);
		SystemControl.getControl().addActivity(this);
		initView();
		StatusSet.setStatis(this);//设置系统状态栏
	}

	/**
	 * 初始化
	 */
	private void initView(){
		// getExtras() returns null when the intent carries no extras, so the caller must put both
		// "jsonString" and "shoppingCartIds".
		jsonSendStr=getIntent().getExtras().getString("jsonString");
		shoppingCartIds=getIntent().getExtras().getString("shoppingCartIds");
		int back=UZResourcesIDFinder.getResIdID("back");
		ivBack=(ImageView) findViewById(back);
		int sum_price_tv=UZResourcesIDFinder.getResIdID("sum_price_tv");
		tvSumPrice=(TextView) findViewById(sum_price_tv);
		int commit_order_btn=UZResourcesIDFinder.getResIdID("commit_order_btn");
		btnCommitOrder=(Button) findViewById(commit_order_btn);
		
		// The list and adapter are set up before the controller is created, so anything
		// initControl reaches through the getters already exists.
		mList=new ArrayList<ShopGoodInfo>();//数据集合
		mAdapter=new SureOrderAdapter(this,mList);//适配器初始化
		int list_view=UZResourcesIDFinder.getResIdID("list_view");
		mListView=(ListView) findViewById(list_view);
		mListView.setAdapter(mAdapter);
		
		controller=new SureOrderControl(this);
		//初始化所有数据
		controller.initControl();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request code 1000 is the address picker; a cancelled pick returns no address and leaves
		// the order as it is.
		if(resultCode==RESULT_OK&&requestCode==1000&&data.getSerializableExtra("data")!=null){
			//刷新地址
			controller.refreshData((UserAddr)data.getSerializableExtra("data"));
		}
	}

	/**
	 * 返回做作处理
	 * @param v
	 */
	public void onBackBtnListener(View v){
		// It is public and takes a View, which is the shape Android requires for a handler named
		// in a layout's onClick attribute.
		finish();
	}

	/**
	 * The adapter casts its context to this activity and calls this method, so the adapter must be
	 * built with this activity as its context.
	 */
	public SureOrderControl getController() {
		return controller;
	}

	public List<ShopGoodInfo> getmList() {
		return mList;
	}

	public SureOrderAdapter getmAdapter() {
		return mAdapter;
	}

	public String getJsonSendStr() {
		return jsonSendStr;
	}

	public ImageView getIvBack() {
		return ivBack;
	}

	public TextView getTvSumPrice() {
		return tvSumPrice;
	}

	public ListView getmListView() {
		return mListView;
	}

	public Button getBtnCommitOrder() {
		return btnCommitOrder;
	}

	public String getShoppingCartIds() {
		return shoppingCartIds;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
