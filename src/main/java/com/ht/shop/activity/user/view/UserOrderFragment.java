/*
 * Shows the user's orders in a pull-to-refresh list and loads them one page at a time. Each load
 * runs the service call on a new thread, then posts a callback through a Handler made on the
 * calling thread, so the UI is updated there. The fields pager, ruslt, isloading and selector are
 * shared by the load methods, the refresh listener and setShopList. Pull-down resets pager to 1
 * and pull-up raises it, and setShopList either replaces the list or appends to it. Cancelling an
 * order reloads page 1 on success. FinishRefresh restores the saved scroll position and ends the
 * refresh indicator.
 */
package com.ht.shop.activity.user.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ht.shop.activity.user.service.UserPageService;
import com.ht.shop.activity.user.view.adapter.UserOrderAdapter;
import com.ht.shop.httpUtils.HtGson;
import com.ht.shop.model.temmodel.OrderForm;
import com.ht.shop.ui.LoadingDialog;
import com.ht.shop.ui.NoDataView;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.ArrayList;
import java.util.List;

public class UserOrderFragment extends Fragment {

	private UserOrderAdapter mAdapter;

	private PullToRefreshListView mListView;

	/** 数据列表 */
	private List<OrderForm> mList;
	/**
	 * Page number is 1-based and sent to the service as a string; it is lowered again whenever a
	 * later page fails or adds no rows.
	 */
	private int pager = 1;// 当前页数
	/**
	 * First visible row, saved before a reload and restored by FinishRefresh.
	 */
	private int selector;

	/**
	 * Written by the worker thread and read by the posted callback on the UI thread.
	 */
	private String ruslt;

	/**
	 * Set while a page request is in flight, so pull gestures and onSetDate skip starting another
	 * load.
	 */
	private boolean isloading = false;

	/**
	 * The value "1000" sends requests to getUserEvaluateOrderList; any other value is passed as
	 * the type to getUserOrderList.
	 */
	private String type;
	/**
	 * setShopList casts this to Activity, so it must be an Activity.
	 */
	private Context context;
	
	/**获取改变页面的UI控件*/
	private RelativeLayout contentView;
	
	/**
	 * Needs a context, so it is built in the constructor or in onAttach, whichever runs with one.
	 */
	private LoadingDialog loadingDialog;
	
	private UserPageService userPageService ;
	
	/**
	 * type is kept in the arguments too, so the system can recreate the fragment with the
	 * no-argument constructor after process death.
	 */
	public UserOrderFragment(String type,Context context){
		this.type=type;
		this.context=context;
		userPageService=UserPageService.getUserPageService();
		loadingDialog=new LoadingDialog(context);
		Bundle args=new Bundle();
		args.putString("type", type);
		setArguments(args);
	}
	/**
	 * Leaves every field null; onAttach fills them from the arguments and the attaching activity.
	 */
	public UserOrderFragment(){
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// context is null only after the no-argument constructor, so this restores the state the
		// other constructor would have set.
		if(context==null){
			type=getArguments().getString("type");
			context=activity;
			userPageService=UserPageService.getUserPageService();
			loadingDialog=new LoadingDialog(activity);
		}
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Layout and view IDs are looked up by name at runtime rather than through R constants.
		int order_list_fragment = UZResourcesIDFinder.getResLayoutID("order_list_fragment");
		View rootView = LayoutInflater.from(context).inflate(order_list_fragment, null);
		int mListView_ID = UZResourcesIDFinder.getResIdID("mListView");
		mListView = (PullToRefreshListView) rootView.findViewById(mListView_ID);
		mList = new ArrayList<OrderForm>();
		mAdapter = new UserOrderAdapter(mList,context,this);
		mListView.setAdapter(mAdapter);
		// BOTH turns on pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(new ListViewRefreshListener());
		// The load starts before contentView is assigned below; its callback is posted to the
		// Handler and runs after this method returns, so contentView is set by the time
		// setShopList uses it.
		addListDataFirstLoading();
		
		/**获取改变页面的UI控件*/
		contentView= (RelativeLayout) rootView.findViewById(UZResourcesIDFinder.getResIdID("content_view"));
		return rootView;
	}
	
	
	/***
	 * 取消订单弹出框处理
	 * @param id
	 * @param content
	 */
	public void onCancelOrderDialogSubListener(final String id,final String content) {
		try {
			// Created on the calling thread, which is expected to be the UI thread, so the
			// callback can show toasts and touch the list.
			final Handler handler = new Handler();
			final Runnable callBack = new Runnable() {
				public void run() {
					try {
						if (cancelResult!=null) {
							setCancelOrder(cancelResult);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			Thread thread = new Thread() {
				public void run() {
					try {
						 // Stored in a field, not a local, because the callback reads it after the
						 // thread posts it.
						 cancelResult=userPageService.cancelOrder(id, content);
						} catch (Exception e) {
							e.printStackTrace();
					}
					handler.post(callBack);
				}
			};
			thread.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	private String cancelResult;
	
	/**
	 * 取消订单
	 */
	public void setCancelOrder(String result){
		// The cancel counts as a success only when "success" is present and true; anything else
		// shows the failure toast.
		JsonObject jsonObject = HtGson.fromJson(result, JsonObject.class);
		if (jsonObject.has("success") && jsonObject.get("success").getAsBoolean()) {
			mList.clear();
			mAdapter.notifyDataSetChanged();
			// Resets to page 1 and reloads without the loading dialog; the old rows are already
			// cleared, so the list starts empty until the reply arrives.
			pager = 1;
			addListData();
			selector = mListView.getRefreshableView().getFirstVisiblePosition();
			Toast.makeText(context, "取消订单成功！", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(context, "取消订单失败！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Loads page pager for type; isloading is held until the result is applied, so a pull starts
	 * no second load that would share pager and ruslt.
	 */
	private void addListData() {
		isloading = true;
		try {
			final Handler handler = new Handler();
			final Runnable callBack = new Runnable() {
				public void run() {
					isloading = false;
					try {
						if (ruslt!=null) {
							setShopList(ruslt);
						} else if (pager > 1) {
							pager--;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			Thread thread = new Thread() {
				public void run() {
					try {
						if(type.equals("1000")){
							ruslt = userPageService.getUserEvaluateOrderList(pager+"");
						}else{
							ruslt = userPageService.getUserOrderList(pager+"",type);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					handler.post(callBack);
				}
			};
			thread.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Works like addListData but shows the loading dialog, which the callback dismisses; isloading
	 * is cleared on the worker thread as soon as the request returns, before the callback runs.
	 */
	private void addListDataFirstLoading() {
		isloading = true;
		loadingDialog.show();
		try {
			final Handler handler = new Handler();
			final Runnable callBack = new Runnable() {
				public void run() {
					loadingDialog.dismiss();
					try {
						if (ruslt!=null) {
							setShopList(ruslt);
						} else if (pager > 1) {
							pager--;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			Thread thread = new Thread() {
				public void run() {
					try {
						if(type.equals("1000")){
							ruslt = userPageService.getUserEvaluateOrderList(pager+"");
						}else{
							ruslt = userPageService.getUserOrderList(pager+"",type);
						}
						isloading = false;
					} catch (Exception e) {
						e.printStackTrace();
					}
					handler.post(callBack);
				}
			};
			thread.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void setShopList(String result){
		// Row count before the merge. For example, with 20 rows shown and pager 3, an empty page
		// leaves the count at 20, so pager drops back to 2.
		int shown = mList.size();
		JsonObject jsonObject = HtGson.fromJson(result, JsonObject.class);
		if (jsonObject.has("success") && jsonObject.get("success").getAsBoolean()) {
			if (jsonObject.has("data")) {
				JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();
				List<OrderForm> userAddrList = HtGson.fromJson(jsonArray,
						new TypeToken<List<OrderForm>>() {});
				if (userAddrList != null) {
					// Page 1 replaces the list; later pages append to it.
					if (pager == 1) {
						mList.clear();
					}
					mList.addAll(userAddrList);
					mAdapter.notifyDataSetChanged();
				}
			}
		}
		// A later page that adds nothing is asked for again on the next pull-up.
		if (pager > 1 && mList.size() == shown) {
			pager--;
		}
		// NoDataView is shown over contentView when the list is empty and hidden otherwise.
		if(mList.size()==0){
			NoDataView.noDataViewShow((Activity) context, contentView, true,"暂无订单哦");
		}else{
			NoDataView.noDataViewShow((Activity) context, contentView, false,"暂无订单哦");
		}
	}

	/**
	 * Calls super.onResume directly; the isloading guard stops a second load while one is
	 * running.
	 */
	public void onSetDate() {
		// The mList null check skips views not yet created, because mList is first set in
		// onCreateView.
		super.onResume();
		if (mList != null && !isloading) {
			isloading = true;
			pager = 1;
			addListDataFirstLoading();
			selector = mListView.getRefreshableView().getFirstVisiblePosition();
		}
	}

	class ListViewRefreshListener implements
			PullToRefreshBase.OnRefreshListener2<ListView> {

		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (!isloading) {
				pager = 1;
				addListData();
			}
			// The position is saved even when a load is already running, so FinishRefresh always
			// has a current value.
			selector = mListView.getRefreshableView().getFirstVisiblePosition();
			// The refresh indicator is ended on a timer, not when the data arrives.
			new FinishRefresh().execute();
		}

		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Increments before the request; a failed or empty page lowers pager again, so the
			// next pull asks for it again.
			if (!isloading) {
				// For example, pager 2 becomes 3 before the request, and goes back to 2 if page 3
				// fails or is empty.
				pager += 1;
				addListData();
			}
			selector = mListView.getRefreshableView().getFirstVisiblePosition();
			new FinishRefresh().execute();
		}
	}

	/**
	 * doInBackground posts setSelection to the list view, which runs on the UI thread, and then
	 * waits one second on the background thread. onPostExecute then ends the refresh on the UI
	 * thread.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				final ListView listV = mListView.getRefreshableView();
				listV.postDelayed(new Runnable() {
					public void run() {
						listV.setSelection(selector);
					}
				}, 0L);
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mListView.onRefreshComplete();
		}

	}

}
