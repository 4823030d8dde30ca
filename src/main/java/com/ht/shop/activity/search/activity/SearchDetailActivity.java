/*
 * Shows a pageable list of shops matching a typed keyword, searched from the current coordinates,
 * with three radio buttons that choose the search type. Every trigger (launch, search button,
 * keyboard action, radio buttons, pull down, pull up) adjusts the shared page and type fields and
 * then calls postData. postData resolves the coordinates, saves the keyword through
 * HaiTaoDBService and runs the request on a new thread. The response returns on the UI thread to
 * searchDataDeal, which replaces the list on page 1, appends on later pages, and steps page back
 * when a later page fails or comes back empty.
 */
package com.ht.shop.activity.search.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ht.shop.activity.search.service.SearchService;
import com.ht.shop.activity.search.view.adapter.SearchDetailAdapter;
import com.ht.shop.comm.Constants;
import com.ht.shop.comm.SystemControl;
import com.ht.shop.db.HaiTaoDBService;
import com.ht.shop.httpUtils.HtGson;
import com.ht.shop.model.model.SearchInfo;
import com.ht.shop.model.temmodel.Shop;
import com.ht.shop.ui.LoadingDialog;
import com.ht.shop.utils.StatusSet;
import com.ht.shop.utils.location.util.LocationShare;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchDetailActivity extends Activity {

	private ImageView white_back;
	private SearchDetailAdapter mAdapter;
	private TextView search_tv;
	private EditText search_edit;
	private RadioButton rg_rb_1;
	private RadioButton rg_rb_2;
	private RadioButton rg_rb_3;
	/**
	 * The same list object is handed to the adapter, so it is changed in place and then followed
	 * by notifyDataSetChanged rather than being replaced.
	 */
	private List<Shop> dataList = new ArrayList<>();
	/**
	 * Search type sent to the server, from 1 to 3. Only the matching radio button sets it, and
	 * only when a keyword is present.
	 */
	private int type = 1;
	/**
	 * Page to request next, starting at 1. It is reset to 1 for a new search and restored after a
	 * failed or empty load-more.
	 */
	private int page = 1;
	private PullToRefreshListView listView;
	private View emptyView;

	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(UZResourcesIDFinder.getResLayoutID("activity_search_detail"));
		loadingDialog = new LoadingDialog(this);
		initView();
		SystemControl.getControl().addActivity(this);
		/**
		 * 设置颜色
		 */
		StatusSet.setStatis(this);
	}

	private void initView() {
		emptyView = LayoutInflater.from(this).inflate(UZResourcesIDFinder.getResLayoutID("view_no_data_new"), null);
		emptyView.setVisibility(View.INVISIBLE);
		white_back = (ImageView) findViewById(UZResourcesIDFinder.getResIdID("white_back"));
		search_tv = (TextView) findViewById(UZResourcesIDFinder.getResIdID("search_tv"));
		search_edit = (EditText) findViewById(UZResourcesIDFinder.getResIdID("search_edit"));
		search_edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		rg_rb_1 = (RadioButton) findViewById(UZResourcesIDFinder.getResIdID("rg_rb_1"));
		rg_rb_2 = (RadioButton) findViewById(UZResourcesIDFinder.getResIdID("rg_rb_2"));
		rg_rb_3 = (RadioButton) findViewById(UZResourcesIDFinder.getResIdID("rg_rb_3"));
		listView = (PullToRefreshListView) findViewById(UZResourcesIDFinder.getResIdID("list_view"));
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page,
		// through refreshListener.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		mAdapter = new SearchDetailAdapter(this, dataList);
		listView.setAdapter(mAdapter);
		rg_rb_1.setChecked(true);

		rg_rb_1.setOnClickListener(rb1Action);
		rg_rb_2.setOnClickListener(rb2Action);
		rg_rb_3.setOnClickListener(rb3Action);
		// The launching intent must supply a searchName extra. An empty one leaves the box blank,
		// and the first postData call then only clears the list.
		String searchName = getIntent().getStringExtra("searchName");
		if (searchName.length() > 0) {
			search_edit.setText(searchName);
		}
		postData(true);
		search_tv.setOnClickListener(searchAction);
		listView.setOnRefreshListener(refreshListener);
		white_back.setOnClickListener(backAction);
		search_edit.setOnEditorActionListener(editorAction);
	}

	TextView.OnEditorActionListener editorAction = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Any editor action, not just the search key, restarts from page 1. Returning false
			// lets the default IME handling continue.
			page = 1;
			postData(false);
			return false;
		}
	};

	View.OnClickListener backAction = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SearchDetailActivity.this.finish();
		}
	};

	PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			page = 1;
			postData(false);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The page is advanced before the request and rolled back if the request fails or
			// returns nothing.
			page++;
			postData(false);
		}
	};

	View.OnClickListener searchAction = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// An empty keyword clears the results and prompts for one instead of searching. The
			// radio handlers below repeat this check, so type changes only when there is a
			// keyword.
			if (search_edit.getText().length() == 0) {
				dataList.clear();
				mAdapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				Toast.makeText(SearchDetailActivity.this, "请输入关键字", Toast.LENGTH_LONG).show();
			} else {
				page = 1;
				postData(true);
			}
		}
	};

	View.OnClickListener rb1Action = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (search_edit.getText().length() == 0) {
				dataList.clear();
				mAdapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				Toast.makeText(SearchDetailActivity.this, "请输入关键字", Toast.LENGTH_LONG).show();
			} else {
				rg_rb_1.setChecked(true);
				page = 1;
				type = 1;
				postData(true);
			}
		}
	};

	View.OnClickListener rb2Action = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (search_edit.getText().length() == 0) {
				dataList.clear();
				mAdapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				Toast.makeText(SearchDetailActivity.this, "请输入关键字", Toast.LENGTH_LONG).show();
			} else {
				rg_rb_2.setChecked(true);
				page = 1;
				type = 2;
				postData(true);
			}
		}
	};

	View.OnClickListener rb3Action = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (search_edit.getText().length() == 0) {
				dataList.clear();
				mAdapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				Toast.makeText(SearchDetailActivity.this, "请输入关键字", Toast.LENGTH_LONG).show();
			} else {
				rg_rb_3.setChecked(true);
				page = 1;
				type = 3;
				postData(true);
			}
		}
	};

	/**
	 * show decides whether the blocking loading dialog appears. Launch, the search button and the
	 * radio buttons pass true; refresh gestures and the keyboard action pass false.
	 */
	private void postData(boolean show) {
		String lat;
		String lng;
		// Coordinates held in Constants win when both are non-empty; otherwise the values from
		// LocationShare are used.
		if (Constants.lat.length() > 0 && Constants.lng.length() > 0) {
			lat = Constants.lat;
			lng = Constants.lng;
		} else {
			lat = LocationShare.getLocationShare(SearchDetailActivity.this).getLatitude();
			lng = LocationShare.getLocationShare(SearchDetailActivity.this).getLongitude();
		}
		if (lat.length() == 0 || lng.length() == 0) {
			Toast.makeText(SearchDetailActivity.this, "定位失败", Toast.LENGTH_LONG).show();
			// No request is sent, so a page advanced by pull-up is stepped back; this step never
			// takes page below 1.
			if (page > 1) page--;
			listView.onRefreshComplete();
		} else {
			if (search_edit.getText().length() == 0) {
				dataList.clear();
				mAdapter.notifyDataSetChanged();
				listView.onRefreshComplete();
			} else {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
				}
				SearchInfo info = new SearchInfo();
				info.setCreateTime(new Date());
				info.setName(search_edit.getText().toString());
				info.setSelect(false);
				// The keyword is saved, stamped with the current time, before the request is
				// started.
				HaiTaoDBService.saveOrUpdate(this, info);
				if (show) {
					loadingDialog.show();
				}
				final String shopLat = lat;
				final String shopLng = lng;
				new Thread(new Runnable() {
					@Override
					public void run() {
						// This runs off the UI thread and reads page and the edit text at the
						// moment it runs, not at the moment postData was called.
						String result = SearchService.getSearchService().findSearchShopPage(page, search_edit.getText().toString(), type, shopLat, shopLng);
						// Results are handed back to the UI thread because searchDataDeal touches
						// views and the adapter's list.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								searchDataDeal(result);
							}
						});
					}
				}).start();
			}
		}
	}

	private void searchDataDeal(String result) {
		loadingDialog.dismiss();
		listView.onRefreshComplete();
		if (result == null || result.length() == 0) {
			if (page > 1) page--;
			Toast.makeText(SearchDetailActivity.this, "获取失败", Toast.LENGTH_LONG).show();
		} else {
			JsonObject jso = HtGson.fromJson(result, JsonObject.class);
			// A response that does not parse, or has no success field, is treated as a failure,
			// the same as an empty one.
			if (jso == null || !jso.has("success")) {
				if (page > 1) page--;
				Toast.makeText(SearchDetailActivity.this, "获取失败", Toast.LENGTH_LONG).show();
			} else {
				if (jso.get("success").getAsBoolean()) {
					List<Shop> shopList = HtGson.fromJson(jso.get("data"), new TypeToken<List<Shop>>() {
					});
					// Worked case: on page 3 a pull-up sets page to 4. If the server returns an
					// empty list, this shows the no-more-data toast, page returns to 3 and nothing
					// is appended. On page 1 an empty list just clears the results and shows the
					// empty view.
					if (shopList.size() == 0 && page != 1) {
						Toast.makeText(SearchDetailActivity.this, "暂无更多数据", Toast.LENGTH_LONG).show();
					}
					if (page == 1) {
						dataList.clear();
					} else if (shopList.size() == 0) {
						page--;
					}
					dataList.addAll(shopList);
					// The empty view is attached only once the merged list is empty, and hidden
					// again as soon as it holds shops.
					if (dataList.size() == 0) {
						listView.setEmptyView(emptyView);
						emptyView.setVisibility(View.VISIBLE);
					} else {
						emptyView.setVisibility(View.INVISIBLE);
					}
					mAdapter.setSearchName(search_edit.getText().toString());
					mAdapter.notifyDataSetChanged();
				} else {
					// When success is false, data is read as a string and shown as the error
					// message.
					if (page > 1) page--;
					Toast.makeText(SearchDetailActivity.this, jso.get("data").getAsString(), Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}
