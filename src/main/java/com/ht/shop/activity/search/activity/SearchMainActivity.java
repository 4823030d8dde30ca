/*
 * Shows the search entry screen: hot keywords are fetched once from the server on a worker thread
 * when the activity is created, and the stored search history is reloaded from the local database
 * on every resume. Both lists are drawn as clickable TextViews inside a SearchViewGroup, rebuilt
 * from scratch on each refresh. Typing a keyword and tapping the search text, or tapping any hot
 * or history entry, starts SearchDetailActivity with the keyword in the "searchName" extra. The
 * clear icon deletes every stored SearchInfo row and hides the history section.
 */
package com.ht.shop.activity.search.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ht.shop.activity.goods.service.GoodsService;
import com.ht.shop.comm.SystemControl;
import com.ht.shop.db.HaiTaoDBService;
import com.ht.shop.httpUtils.HtGson;
import com.ht.shop.model.model.SearchInfo;
import com.ht.shop.model.temmodel.HotSearch;
import com.ht.shop.ui.LoadingDialog;
import com.ht.shop.ui.SearchViewGroup;
import com.ht.shop.utils.StatusSet;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.ArrayList;
import java.util.List;

public class SearchMainActivity extends Activity {

	/**
	 * historyList is cleared and refilled on each resume, while hotList is only appended to by
	 * hotDataDeal, which runs once per creation of the activity.
	 */
	private List<SearchInfo> historyList = new ArrayList<>();
	private List<HotSearch> hotList = new ArrayList<>();
	private EditText search_edit;
	private ImageView clear_history, white_back;
	private TextView search_tv;
	private SearchViewGroup history_view_group, hot_view_group;
	private LinearLayout histoty_search_linear;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout and view IDs are resolved by name at run time through UZResourcesIDFinder, so
		// each name string must match a resource in the package.
		setContentView(UZResourcesIDFinder.getResLayoutID("activity_search_main"));
		// The dialog must exist before initView runs, because initView calls addHotList, which
		// shows it at once.
		loadingDialog = new LoadingDialog(this);
		initView();
		SystemControl.getControl().addActivity(this);
		StatusSet.setStatis(this);
	}

	private void initView() {
		search_edit = (EditText) findViewById(UZResourcesIDFinder.getResIdID("search_edit"));
		white_back = (ImageView) findViewById(UZResourcesIDFinder.getResIdID("white_back"));
		search_tv = (TextView) findViewById(UZResourcesIDFinder.getResIdID("search_tv"));
		history_view_group = (SearchViewGroup) findViewById(UZResourcesIDFinder.getResIdID("history_view_group"));
		hot_view_group = (SearchViewGroup) findViewById(UZResourcesIDFinder.getResIdID("hot_view_group"));
		histoty_search_linear = (LinearLayout) findViewById(UZResourcesIDFinder.getResIdID("histoty_search_linear"));
		clear_history = (ImageView) findViewById(UZResourcesIDFinder.getResIdID("clear_history"));
		// The hot search request starts here, so it runs once per activity creation and not again
		// on resume.
		addHotList();
		white_back.setOnClickListener(backAction);
		clear_history.setOnClickListener(clearAction);
		search_tv.setOnClickListener(searchIntentAction);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 自动关闭键盘
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the edit field's window token so the soft keyboard is closed whenever this screen
		// pauses, for example when a search result screen opens on top of it.
		imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// History is read here rather than in onCreate, so any change to the stored SearchInfo
		// rows made while this screen was paused appears on return.
		addHistoryData();
	}

	// 获取热门
	private void addHotList() {
		loadingDialog.show();
		// The network call blocks, so it runs on a new thread. The result is posted back with
		// runOnUiThread because hotDataDeal touches the dialog and views.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = GoodsService.getGoodsService().findHotSearch();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hotDataDeal(result);
					}
				});
			}
		}).start();
	}

	// 热门数据处理
	private void hotDataDeal(String result) {
		// The dialog is dismissed first so it closes on every path, including all the failure
		// toasts below.
		loadingDialog.dismiss();
		if (result != null && result.length() > 0) {
			JsonObject jsonObject = HtGson.fromJson(result, JsonObject.class);
			if (jsonObject != null) {
				// Only a response with "success" true is parsed, and its "data" must be an array
				// of HotSearch objects. A missing or false "success" takes the else branch, which
				// reads "data" as a message string for the toast.
				if (jsonObject.has("success") && jsonObject.get("success").getAsBoolean() == true) {
					if (jsonObject.has("data")) {
						JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();
						List<HotSearch> shopClassList = HtGson.fromJson(jsonArray, new TypeToken<List<HotSearch>>() {
						});
						// New items are appended, then addHotShow redraws the whole group from
						// hotList.
						hotList.addAll(shopClassList);
						addHotShow();
					}
				} else {
					Toast.makeText(SearchMainActivity.this, jsonObject.get("data").getAsString(), Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(SearchMainActivity.this, "获取热门搜索失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(SearchMainActivity.this, "获取热门搜索失败", Toast.LENGTH_SHORT).show();
		}
	}

	// 获取历史记录
	private void addHistoryData() {
		List<SearchInfo> info = (List<SearchInfo>) HaiTaoDBService.list(this, SearchInfo.class);
		// A null result keeps the previous list, while an empty list clears it and hides the
		// history section.
		if (info != null) {
			historyList.clear();
			historyList.addAll(info);
		}
		addHistoryShow();
	}

	// 展现热门
	private void addHotShow() {
		// Clearing the children first keeps repeated calls from adding duplicates. With an empty
		// list the group is left empty and its visibility unchanged.
		hot_view_group.removeAllViews();
		if (hotList != null && hotList.size() > 0) {
			hot_view_group.setVisibility(View.VISIBLE);
		} else {
			return;
		}
		// 1 创建文本数组
		TextView[] textViews = new TextView[hotList.size()];
		for (int i = 0; i < hotList.size(); i++) {
			final TextView textView = new TextView(this);
			textViews[i] = textView;
			// 2 为每个 textview 赋值 name
			textViews[i].setText(hotList.get(i).getName());
			textView.setBackgroundColor(getResources().getColor(UZResourcesIDFinder.getResColorID("comm_bg")));
			textView.setTextColor(getResources().getColor(UZResourcesIDFinder.getResColorID("comm_gray")));
			// 3 给每个添加点击事件。这个选这个是,其他的不选中
			textViews[i].setOnClickListener(new HotClickListener(i));
			hot_view_group.addView(textViews[i]);
		}
	}

	// 展现历史
	private void addHistoryShow() {
		// 组件展示
		history_view_group.removeAllViews();
		// When there is no history, the whole history block is hidden, including its header and
		// clear icon, and history_view_group is left as it was.
		if (historyList != null && historyList.size() > 0) {
			histoty_search_linear.setVisibility(View.VISIBLE);
			history_view_group.setVisibility(View.VISIBLE);
		} else {
			histoty_search_linear.setVisibility(View.GONE);
			return;
		}
		// 1 创建文本数组
		TextView[] textViews = new TextView[historyList.size()];
		for (int i = 0; i < historyList.size(); i++) {
			final TextView textView = new TextView(this);
			textViews[i] = textView;
			// 2 为每个 textview 赋值 name
			textViews[i].setText(historyList.get(i).getName());
			textView.setBackgroundColor(getResources().getColor(UZResourcesIDFinder.getResColorID("comm_bg")));
			textView.setTextColor(getResources().getColor(UZResourcesIDFinder.getResColorID("comm_gray")));
			// 3 给每个添加点击事件。这个选这个是,其他的不选中
			textViews[i].setOnClickListener(new HistoryClickListener(i));
			history_view_group.addView(textViews[i]);
		}
	}

	// 点击搜索
	View.OnClickListener searchIntentAction = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// An EditText's text is never null here, so only the empty check matters.
			// Whitespace-only input is still sent as a keyword.
			String str = search_edit.getText().toString();
			if (str == null || str.length() == 0) {
				Toast.makeText(SearchMainActivity.this, "请输入搜索关键字", Toast.LENGTH_LONG).show();
				return;
			}
			Intent intent = new Intent(SearchMainActivity.this, SearchDetailActivity.class);
			intent.putExtra("searchName", str);
			startActivity(intent);
		}
	};

	View.OnClickListener clearAction = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The stored rows and the in-memory list are both cleared, so addHistoryShow hides the
			// section without reading the database again.
			HaiTaoDBService.deleteAll(SearchMainActivity.this, SearchInfo.class);
			historyList.clear();
			addHistoryShow();
		}
	};

	View.OnClickListener backAction = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Captures a position into historyList at the time the views are built.
	 */
	class HistoryClickListener implements View.OnClickListener {
		private int position;

		public HistoryClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Marks only the tapped entry as selected and all others as unselected, then rebuilds
			// the views before opening the result screen with that entry's name.
			for (int i = 0; i < historyList.size(); i++) {
				SearchInfo searchInfo = historyList.get(i);
				if (position == i) {
					searchInfo.setSelect(true);
				} else {
					searchInfo.setSelect(false);
				}
				historyList.set(i, searchInfo);
			}
			addHistoryShow();
			// 把那个点的这个传递到具体搜索页面
			Intent intent = new Intent(SearchMainActivity.this, SearchDetailActivity.class);
			intent.putExtra("searchName", historyList.get(position).getName());
			startActivity(intent);
		}
	}

	class HotClickListener implements View.OnClickListener {
		private int position;

		public HotClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Same selection pass as the history listener, applied to hotList. The tapped hot
			// keyword becomes the searchName extra.
			for (int i = 0; i < hotList.size(); i++) {
				HotSearch searchInfo = hotList.get(i);
				if (position == i) {
					searchInfo.setSelect(true);
				} else {
					searchInfo.setSelect(false);
				}
				hotList.set(i, searchInfo);
			}
			addHotShow();
			// 把那个点的这个传递到具体搜索页面
			Intent intent = new Intent(SearchMainActivity.this, SearchDetailActivity.class);
			intent.putExtra("searchName", hotList.get(position).getName());
			startActivity(intent);
		}
	}
}
