/*
 * Loads the current user's addresses page by page on background threads and shows them in a
 * pull-to-refresh list through UserAddressAdapter, which shares mList with this class. Each
 * network call stores its raw JSON string in a field and then hands control back to the UI thread,
 * where the response is parsed and merged into mList. pager is shared by every path: pull-down
 * resets it to 1, pull-up moves it forward, and a failed or empty later page moves it back.
 * Deleting an address or setting the default one reloads from page 1 on success. initAdapter has
 * to run before any load, because merging results notifies the adapter.
 */
package com.ht.shop.activity.user.control;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ht.shop.activity.user.activity.UserAddressActivity;
import com.ht.shop.activity.user.service.UserPageService;
import com.ht.shop.activity.user.view.adapter.UserAddressAdapter;
import com.ht.shop.comm.Constants;
import com.ht.shop.httpUtils.HtGson;
import com.ht.shop.model.temmodel.UserAddr;
import com.ht.shop.ui.LoadingDialog;
import com.ht.shop.ui.NoDataView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserAddressControl {
	
	/**
	 * First visible row, captured just before a reload; FinishRefresh scrolls the list back to it.
	 */
	private int selector;
	
	private UserAddressActivity mFm;
	private UserAddressAdapter userAddressAdapter;
	private LoadingDialog loadingDialog;
	private UserPageService userPageService;
	/**
	 * Raw response strings written by worker threads and read by the posted callbacks; null means
	 * no response was obtained.
	 */
	private String addreRuslt = null;
	private String delRuslt = null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private List<UserAddr> mList = new ArrayList<UserAddr>();
	/**
	 * 1-based number of the page last requested.
	 */
	private int pager = 1;

	public UserAddressControl(UserAddressActivity mFm) {
		this.mFm = mFm;
		userPageService = UserPageService.getUserPageService();
		loadingDialog = new LoadingDialog(mFm);

	}

	/**
	 * Replaces mList with a fresh list that the adapter holds from now on; BOTH mode enables
	 * pull-down and pull-up.
	 */
	public void initAdapter() {
		mList = new ArrayList<UserAddr>();
		userAddressAdapter = new UserAddressAdapter(mList, mFm);
		mFm.getListView().setAdapter(userAddressAdapter);
		mFm.getListView().setMode(PullToRefreshBase.Mode.BOTH);
		userAddressAdapter.notifyDataSetChanged();
		mFm.getListView().setOnRefreshListener(new ListViewRefreshListener());
		mFm.getListView().setOnItemClickListener(new ItemOnclickListener());
	}

	// 删除地址
	public void deleteUserAddr(final String addrId) {
		loadingDialog.show();

		try {
			// The no-argument Handler binds to the calling thread's Looper, so callBack runs on
			// the UI thread, where the Toast and the dialog may be touched.
			final Handler handler = new Handler();
			final Runnable callBack = new Runnable() {
				public void run() {
					try {
						if (delRuslt != null) {
							setDelResult(delRuslt);
						} else {
							Toast.makeText(mFm, "删除失败", Toast.LENGTH_SHORT)
									.show();
							loadingDialog.dismiss();
						}

					} catch (Exception e) {
						e.printStackTrace();
						loadingDialog.dismiss();
					}
				}
			};

			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						delRuslt = userPageService.detleUserAddr(addrId);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Posted whether or not the service call threw, so the dialog is always
					// handled.
					handler.post(callBack);
				}
			};
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setDelResult(String result) {
		// A response counts as success only when it has a "success" field that is true; anything
		// else is reported as a failed delete.
		JsonObject res = HtGson.fromJson(result, JsonObject.class);
		if (res.has("success") && res.get("success").getAsBoolean()) {
			// 删除成功
			mList.clear();
			pager=1;
			// Reloads quietly; the dialog opened by deleteUserAddr is closed by addListData's
			// callback.
			addListData(false);
			selector = mFm.getListView().getRefreshableView().getFirstVisiblePosition();// 刷新完成后跳到指定位置
			new FinishRefresh().execute();
		} else {
			loadingDialog.dismiss();
			Toast.makeText(mFm, "删除失败", Toast.LENGTH_SHORT).show();
		}

	}

	public void addListData(boolean isLoading) {
		// Requests the page held in pager. A load behind the dialog (the screen coming back)
		// starts again at page 1; the other callers set pager before calling.
		if (isLoading) {
			pager = 1;
			loadingDialog.show();
		}

		try {
			final Handler handler = new Handler();
			final Runnable callBack = new Runnable() {
				public void run() {
					// Dismissing here also closes a dialog opened by deleteUserAddr or setDefault.
					loadingDialog.dismiss();
					try {
						if (addreRuslt != null) {
							setShopList(addreRuslt);
						} else if (pager > 1) {
							// A request that returned nothing on a later page steps back, so the
							// next pull-up asks for that page again. For example, pull-up moves
							// pager from 2 to 3, the request gets no response, and pager returns
							// to 2.
							pager--;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						// pager is read on the worker thread, so the request asks for the page
						// set by the caller.
						addreRuslt=userPageService.getUserAddrLIST(pager+"", Constants.userId);
						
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

	private void setShopList(String result) {
		// Row count before merging, used below to spot a page that added nothing.
		int shown = mList.size();
		JsonObject retdata = HtGson.fromJson(result, JsonObject.class);
		if (retdata.has("success") && retdata.get("success").getAsBoolean()) {
			if (retdata.has("data")) {
				JsonArray jsonArray = retdata.get("data").getAsJsonArray();
				List<UserAddr> mListTemp = HtGson.fromJson(jsonArray,
						new TypeToken<List<UserAddr>>() {
						});
				if (mListTemp != null) {
					// Page 1 replaces the list and later pages append. For example, 10 rows plus a
					// page 2 of 5 gives 15.
					if (pager == 1) {
						// 第一页应该清空数组
						mList.clear();
					}
					mList.addAll(mListTemp);
					userAddressAdapter.notifyDataSetChanged();
				}

			}

		}
		// A later page that adds nothing is asked for again on the next pull-up.
		if (pager > 1 && mList.size() == shown) {
			pager--;
		}
		// With no rows, the empty-state view is shown in place of the list.
		if (mList.size() != 0) {
			NoDataView.noDataViewShow(mFm, mFm.getContentView(), false, "暂无地址哦");
		} else {
			NoDataView.noDataViewShow(mFm, mFm.getContentView(), true, "暂无地址哦");
		}
	}
	
	
	
	//设置默认地址
	public void setDefault(final int position){
		loadingDialog.show();
		new Thread(){
			public void run() {
				// position indexes mList on the worker thread.
				final String result=userPageService.updateDefaultUserAddr(mList.get(position).getSqUserAddrId());
				// The response is handled on the UI thread because the branches touch the dialog
				// and show Toasts.
				mFm.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(result!=null){
							JsonObject retdata = HtGson.fromJson(result, JsonObject.class);
							if (retdata.has("success") && retdata.get("success").getAsBoolean()) {
								//修改成功
								pager = 1;
								addListData(false);
							}else{
								loadingDialog.dismiss();
								Toast.makeText(mFm, "修改失败", Toast.LENGTH_SHORT).show();
							}
						}else{
							loadingDialog.dismiss();
							Toast.makeText(mFm, "修改失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			};
		}.start();
	}

	/**
	 * Restores the scroll position, waits off the UI thread, then ends the pull-to-refresh
	 * indicator in onPostExecute on the UI thread.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				final ListView listV = mFm.getListView()
						.getRefreshableView();
				listV.postDelayed(new Runnable() {
					@Override
					public void run() {
						listV.setSelection(selector);
					}
				}, 0);

				// Keeps the refresh indicator visible for about one second; an interrupt just ends
				// the wait early.
				Thread.sleep(1000);

			} catch (InterruptedException e) {
				// Do nothing
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mFm.getListView().onRefreshComplete();
		}
	}
	
	
	
	private class ItemOnclickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A tap returns an address only when the screen was opened from order confirmation;
			// otherwise it does nothing.
			if (mFm.getIsFromSureOrder()) {
				Intent mIntent = new Intent();
				// The click position is taken as one past the list index. The cast fails with
				// ClassCastException unless UserAddr is Serializable.
				mIntent.putExtra("data", (Serializable) mList.get(position - 1));
				mFm.setResult(Activity.RESULT_OK, mIntent);
				mFm.finish();
			}

		}

	}

	class ListViewRefreshListener implements
			PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			pager = 1;
			addListData(false);
			selector = mFm.getListView().getRefreshableView().getFirstVisiblePosition();
			new FinishRefresh().execute();
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Advances to the next page; setShopList moves pager back if that page adds no rows.
			pager = pager + 1;
			addListData(false);
			selector = mFm.getListView().getRefreshableView().getFirstVisiblePosition();
			new FinishRefresh().execute();
		}

	}
}
