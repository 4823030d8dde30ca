/*
 * Shows the user's return orders in a pull-to-refresh list, one server page at a time. Each load
 * reads pager, calls the service on a new thread and posts the reply to the calling thread. There
 * setShopList turns the JSON data array into OrderDetail rows, clears the list for page 1 or
 * appends otherwise, and shows the no-data view when no rows are left. Pulling down restarts at
 * page 1, pulling up asks for the next page, and FinishRefresh closes the refresh indicator after
 * about a second.
 */
package com.ht.shop.activity.user.view;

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

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ht.shop.activity.user.service.UserPageService;
import com.ht.shop.activity.user.view.adapter.ReturnAdapter;
import com.ht.shop.httpUtils.HtGson;
import com.ht.shop.model.temmodel.OrderDetail;
import com.ht.shop.ui.LoadingDialog;
import com.ht.shop.ui.NoDataView;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.ArrayList;
import java.util.List;

public class ReturnFragment extends Fragment {
	private Context context;
	private PullToRefreshListView mListView;
	private List<OrderDetail> mList;
	private ReturnAdapter mAdapter;
	
	private LoadingDialog loadingDialog;
	/**
	 * Current page, starting at 1; the refresh listener, the worker thread and setShopList all
	 * share it.
	 */
	private int pager=1;
	/**
	 * Last reply from the service, handed from the worker thread to callBack.
	 */
	private String ruslt;
	private RelativeLayout contentView;
	private UserPageService userPageService ;
	/**
	 * Scroll position kept across a reload and restored by FinishRefresh.
	 */
	private int selector;

	public ReturnFragment(Context context){
		this.context= context;
		userPageService= UserPageService.getUserPageService();
		loadingDialog= new LoadingDialog(context);
	}
	public ReturnFragment(){
	}
	/**
	 * Fills context, service and dialog from the Activity only when the no-argument constructor
	 * was used.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(context==null){
			context= activity;
			userPageService= UserPageService.getUserPageService();
			loadingDialog= new LoadingDialog(activity);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		int order_list_fragment = UZResourcesIDFinder.getResLayoutID("order_list_fragment");
		View rootView = LayoutInflater.from(context).inflate(order_list_fragment,null);
		this.mListView = (PullToRefreshListView) rootView.findViewById(UZResourcesIDFinder.getResIdID("mListView"));
		mList= new ArrayList<OrderDetail>();
		mAdapter = new ReturnAdapter(mList,context,this);
		mListView.setAdapter(mAdapter);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(new ListViewRefreshListener());
		contentView=(RelativeLayout) rootView.findViewById(UZResourcesIDFinder.getResIdID("content_view"));
		// The first page is fetched as soon as the view is built.
		addListData();
		return rootView;
	}

	private void setShopList(String ruslt) {
		// Size before the reply, so a later page that adds no rows can be detected.
		int shown= mList.size();
		JsonObject jsonObject= HtGson.fromJson(ruslt, JsonObject.class);
		// Rows are kept only when the reply has success true and a data array; otherwise the list
		// is left as it was.
		if(jsonObject.has("success") && jsonObject.get("success").getAsBoolean() && jsonObject.has("data")){
				JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();
				List<OrderDetail> userAddrList = HtGson.fromJson(jsonArray, new TypeToken<List<OrderDetail>>() {});
				if (userAddrList != null) {
					if(pager==1){
						mList.clear();
					}
					mList.addAll(userAddrList);
					mAdapter.notifyDataSetChanged();
				}
		}
		
		// A later page that adds nothing is asked for again on the next pull-up.
		if(pager>1 && mList.size()==shown){
			pager--;
		}
		// The empty view is shown only when no rows remain at all, not when a later page is empty.
		if(mList.size()==0){
			NoDataView.noDataViewShow((Activity)context, contentView, true, "暂无订单哦");
		}else{
			NoDataView.noDataViewShow((Activity)context, contentView, false, "暂无订单哦");
		}
		
	}

	private void addListData() {
		loadingDialog.show();
		try {
			// Bound to the thread that calls addListData, so callBack runs on the thread that
			// started the load.
			final Handler handler = new Handler();
			final Runnable callBack = new Runnable() {
				public void run() {
					try {
						loadingDialog.dismiss();
						// A null reply leaves the rows alone, and a pager raised by pull-up goes
						// back; for example, 3 returns to 2.
						if(ruslt!=null){
							setShopList(ruslt);
						}else if(pager>1){
							pager--;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			Thread t = new Thread() {
				public void run() {
					try {
						ruslt= userPageService.getUserReturnOrderList(pager+"");
					} catch (Exception e) {
						e.printStackTrace();
					}
					handler.post(callBack);
				}
			};
			t.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	 /**
	  * Calls super.onResume, then reloads page 1 the same way a pull-down does.
	  */
	 public void onSetDate() {
	       super.onResume();
	        if(mList!=null){
	        	pager=1;
	   			addListData();
	   		  selector=mListView.getRefreshableView().getFirstVisiblePosition();	   		  
	   		  new FinishRefresh().execute();
	        }
	   }
	
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		/**
		 * The selection is posted to the ListView, and the sleep only delays onPostExecute by
		 * about one second.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {
				final ListView listV = mListView.getRefreshableView();
				listV.postDelayed(new Runnable() {
					@Override
					public void run() {
						listV.setSelection(selector);
					}
				}, 0);
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// Ends the pull-to-refresh indicator on the main thread.
			mListView.onRefreshComplete();
		}
	}

	class ListViewRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			pager=1;
			addListData();
		  selector=mListView.getRefreshableView().getFirstVisiblePosition();
		  new FinishRefresh().execute();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The page is advanced before loading; a failed or empty page lowers pager again, so
			// the next pull-up asks for it again.
			pager++;
			addListData();
		   selector=mListView.getRefreshableView().getFirstVisiblePosition();
		  new FinishRefresh().execute();
		}

	}
}
