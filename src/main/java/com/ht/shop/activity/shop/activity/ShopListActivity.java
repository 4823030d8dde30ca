/*
 * Lists shops near the user for one class code, paged, with three sort or filter tabs chosen by
 * the radio buttons. Each load runs through postData: it resolves coordinates, fetches the page on
 * a background thread, and hands the raw result to dataDeal on the UI thread. The page, type and
 * classCode fields are shared state among the refresh listener, the tab listeners and both loading
 * methods. dataDeal either replaces the list (page 1) or appends to it, and steps page back
 * whenever a load brings nothing.
 */
package com.ht.shop.activity.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ht.shop.activity.shop.service.ShopService;
import com.ht.shop.activity.shop.view.adapter.ShopListAdapter;
import com.ht.shop.comm.Constants;
import com.ht.shop.comm.SystemControl;
import com.ht.shop.httpUtils.HtGson;
import com.ht.shop.model.temmodel.Shop;
import com.ht.shop.ui.LoadingDialog;
import com.ht.shop.utils.StatusSet;
import com.ht.shop.utils.location.util.LocationShare;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.ArrayList;
import java.util.List;

public class ShopListActivity extends Activity {
	private LoadingDialog loadingDialog;
	private PullToRefreshListView listView;
	private ShopListAdapter mAdapter;
	private List<Shop> dataList=new ArrayList<Shop>();
	/**
	 * Next page to request, starting at 1; it drops back after a failed or empty load so the next
	 * pull-up asks for the same page again.
	 */
	private int page=1;
	private String classCode="";
	/**
	 * Tab selector passed to findShopPage as-is; the tab listeners set it to 1, 2 or 3.
	 */
	private int type=1;
	private View emptyView;
	private TextView title_tv;
	private ImageView btnBack;
	private RadioButton rg_rb_1;
	private RadioButton rg_rb_2;
	private RadioButton rg_rb_3;
	
	
	PullToRefreshBase.OnRefreshListener2<ListView> refreshListener=new PullToRefreshBase.OnRefreshListener2<ListView>(){

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			page=1;
			postData(false);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The page grows before the request and is reverted when the request fails or
			// returns nothing.
			page++;
			postData(false);
		}
		
	};
	
	AdapterView.OnItemClickListener intentAction=new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent=new Intent(ShopListActivity.this,ShopDetailActivity2.class);
			// the pull-to-refresh header occupies position 0
			intent.putExtra("shopId", dataList.get(position-1).getShopId());
			startActivity(intent);
			
		}
		
	};
	
	/**
	 * Each tab click resets to page 1 and shows the loading dialog, so dataDeal clears the old
	 * list before adding the new tab's results.
	 */
	View.OnClickListener rb1Action=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			rg_rb_1.setChecked(true);
			page=1;
			type=1;
			postData(true);
		}
		
	};
	
	View.OnClickListener rb2Action=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			rg_rb_2.setChecked(true);
			page=1;
			type=2;
			postData(true);
		}
		
	};
	
	View.OnClickListener rb3Action=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			rg_rb_3.setChecked(true);
			page=1;
			type=3;
			postData(true);
		}
		
	};
	
	View.OnClickListener backAction=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			finish();
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int activity_shop_list=UZResourcesIDFinder.getResLayoutID("activity_shop_list");
		setContentView(activity_shop_list);
		
		// This may be null if the intent has no "classCode" extra, which replaces the "" default.
		classCode=getIntent().getStringExtra("classCode");
		loadingDialog=new LoadingDialog(this);
		initView();
		SystemControl.getControl().addActivity(this);
		StatusSet.setStatis(ShopListActivity.this);
	}
	
	private void initView(){
		int view_no_data_new=UZResourcesIDFinder.getResLayoutID("view_no_data_new");
		emptyView=LayoutInflater.from(this).inflate(view_no_data_new, null);
		
		title_tv=(TextView) findViewById(UZResourcesIDFinder.getResIdID("title_tv"));
		btnBack=(ImageView) findViewById(UZResourcesIDFinder.getResIdID("btnBack"));
		rg_rb_1=(RadioButton) findViewById(UZResourcesIDFinder.getResIdID("rg_rb_1"));
		rg_rb_2=(RadioButton) findViewById(UZResourcesIDFinder.getResIdID("rg_rb_2"));
		rg_rb_3=(RadioButton) findViewById(UZResourcesIDFinder.getResIdID("rg_rb_3"));
		listView=(PullToRefreshListView) findViewById(UZResourcesIDFinder.getResIdID("list_view"));
		mAdapter=new ShopListAdapter(this, dataList);
		listView.setAdapter(mAdapter);
		// BOTH enables pull-down to reload and pull-up for the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setEmptyView(emptyView);
		// The empty view starts hidden so it does not flash before the first result; dataDeal
		// shows it only when the list stays empty.
		emptyView.setVisibility(View.GONE);
		rg_rb_1.setChecked(true);
		title_tv.setText(getIntent().getStringExtra("title"));
		// Called before the listeners below are attached, which is harmless because the result
		// only arrives later on the UI thread.
		postData(true);
		
		btnBack.setOnClickListener(backAction);
		rg_rb_1.setOnClickListener(rb1Action);
		rg_rb_2.setOnClickListener(rb2Action);
		rg_rb_3.setOnClickListener(rb3Action);
		listView.setOnItemClickListener(intentAction);
		listView.setOnRefreshListener(refreshListener);
	}
	
	/**
	 * show controls only the blocking dialog: tab clicks and the first load pass true, while pull
	 * refreshes pass false because the list shows its own indicator.
	 */
	private void postData(boolean show){
		if(show)
			loadingDialog.show();
		String lat="";
		String lng="";
		
		// Coordinates come from Constants when both values are non-empty, otherwise from
		// LocationShare; if either is still empty no request is sent.
		if(Constants.lat.length()>0&&Constants.lng.length()>0){
			lat=Constants.lat;
			lng=Constants.lng;
		}else{
			lng=LocationShare.getLocationShare(this).getLongitude();
			lat=LocationShare.getLocationShare(this).getLatitude();
		}
		if (lat.length() == 0 || lng.length() == 0) {
			Toast.makeText(ShopListActivity.this, "定位失败", Toast.LENGTH_LONG).show();
			if(page>1) page--;
			// Closes the loading dialog and completes the pull refresh before returning.
			loadingDialog.dismiss();
			listView.onRefreshComplete();
			return;
		}
        // Copied into finals so the anonymous Runnable can capture them.
        final String s=lat;
        final String s1=lng;
		
		new Thread(new Runnable(){
			@Override
			public void run() {
				// Runs off the UI thread; the page field is read here when the thread runs, not
				// when postData was called.
				final String result=ShopService.getShopService().findShopPage(page, classCode, type, s, s1);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dataDeal(result);
					}
				});
			}
		}).start();
	}
	
	/**
	 * Example: pulling up from page 2 makes page 3; an empty result returns page to 2 with a
	 * failure toast. A success with zero shops on page 3 also returns page to 2 and shows the
	 * no-more-data toast.
	 */
	private void dataDeal(String result){
		// Both indicators are closed first, so each return path below leaves the UI idle.
		loadingDialog.dismiss();
		listView.onRefreshComplete();
		if(result==null||result.length()==0){
			if(page>1) page--;
			Toast.makeText(ShopListActivity.this, "获取失败", Toast.LENGTH_LONG).show();
			return;
		}
		
		JsonObject jso=HtGson.fromJson(result, JsonObject.class);
		
		if (null == jso || !jso.has("success")) {
			if(page>1) page--;
			Toast.makeText(ShopListActivity.this, "获取失败", Toast.LENGTH_LONG).show();
			return;
		}
		
		if(jso.get("success").getAsBoolean()){
			List<Shop> shopList = HtGson.fromJson(jso.get("data"),new TypeToken<List<Shop>>(){});
			// On page 1 an empty result is not reported with a toast; the empty view is shown
			// instead.
			if(shopList.size()==0&&page!=1)
				Toast.makeText(ShopListActivity.this, "暂无更多数据", Toast.LENGTH_LONG).show();
			
			if(page==1)
				dataList.clear();
			else if(shopList.size()==0)
				page--;
			dataList.addAll(shopList);
			
			if(dataList.size()==0)
				emptyView.setVisibility(View.VISIBLE);
			
			else
				emptyView.setVisibility(View.GONE);
			mAdapter.notifyDataSetChanged();
		}else{
			if(page>1) page--;
			// On failure the "data" field is expected to hold a message string and is shown
			// directly.
			Toast.makeText(ShopListActivity.this, jso.get("data").getAsString(), Toast.LENGTH_LONG).show();
		}
	}
}
