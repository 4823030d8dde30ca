/*
 * Bottom sheet that lists delivery options and reports exactly one outcome to the order page's
 * controller. The constructor builds the views, then fetches options for the logistics template,
 * region and quantity on a worker thread. It posts the parsed list back to the creating thread,
 * where showData marks the preselected option. Tapping an item, or dismissing the sheet by any
 * means, goes through choose, which passes the tapped option or null to selectSendTypeResult
 * together with the position and index given at construction.
 */
package com.ht.shop.activity.order.actionsheet;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ht.shop.activity.order.activity.SureOrderActivity;
import com.ht.shop.activity.order.service.OrderUserService;
import com.ht.shop.httpUtils.HtGson;
import com.ht.shop.model.temmodel.SendType;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择配送方式：从服务器取该物流模板在收货地区的配送方式，点选一项即返回给订单确认页
 */
public class ChoiceSendTypeActionSheet extends PopupWindow {
	private SureOrderActivity mActivity;
	private View mMenuView;
	private List<SendType> dataList = new ArrayList<SendType>();
	private SendTypeAdapter mAdapter;
	/**
	 * Not used here except to be handed back unchanged to selectSendTypeResult, so the controller
	 * can tell which entry the answer belongs to.
	 */
	private int position, index;
	private String currentItemId;
	/**
	 * Set by the first call to choose, so every later call, including the one from onDismiss, is
	 * ignored.
	 */
	private boolean chosen = false;
	/**
	 * Written on the worker thread and read by showData only after the handler post.
	 */
	private String result;

	public ChoiceSendTypeActionSheet(SureOrderActivity mActivity, final String shopLogisticsId, final String regionCode,
			final BigDecimal shopGoodsBuyTotalNumber, int position, int index, String currentShopLogisticsItemId) {
		super(mActivity);
		this.mActivity = mActivity;
		this.position = position;
		this.index = index;
		this.currentItemId = currentShopLogisticsItemId;
		mMenuView = LayoutInflater.from(mActivity).inflate(UZResourcesIDFinder.getResLayoutID("action_sheet_choice_send_type"), null);
		ListView listView = (ListView) mMenuView.findViewById(UZResourcesIDFinder.getResIdID("listView"));
		mAdapter = new SendTypeAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				choose(dataList.get(i));
			}
		});
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A release above the top of the "liner" view counts as a tap outside the panel.
				// Returning true consumes every touch on the root view.
				int height = mMenuView.findViewById(UZResourcesIDFinder.getResIdID("liner")).getTop();
				if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < height) {
					dismiss();
				}
				return true;
			}
		});
		setContentView(mMenuView);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(UZResourcesIDFinder.getResStyleID("actionsheetAnimation"));
		setBackgroundDrawable(new ColorDrawable(0));
		// Back key, outside touch and choose() all end here. A dismissal without a pick reports
		// null, while after a pick choose(null) returns at once.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				choose(null);
			}
		});

		// Created in the constructor, so it uses the creating thread's looper. The sheet must be
		// built on the main thread for showData to run there.
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network call runs off the main thread.
				result = OrderUserService.getOrderUserService().sendFindUserSendType(shopLogisticsId, regionCode,
						shopGoodsBuyTotalNumber);
				handler.post(new Runnable() {
					@Override
					public void run() {
						showData();
					}
				});
			}
		}).start();
	}

	private void showData() {
		JsonObject jso = result == null ? null : HtGson.fromJson(result, JsonObject.class);
		// A null response, a JSON null, or success false shows a toast and leaves the list empty.
		// The sheet stays open with nothing to pick.
		if (jso == null || !jso.get("success").getAsBoolean()) {
			Toast.makeText(mActivity, "获取配送方式失败", Toast.LENGTH_SHORT).show();
			return;
		}
		List<SendType> list = HtGson.fromJson(jso.get("data"), new TypeToken<List<SendType>>() {
		});
		for (SendType type : list) {
			// If the order already had an item id, only the option with that id is marked
			// selected. Otherwise the server's default option is marked. With id "7", an option
			// with id "7" is checked even if another is the default.
			type.setSelect(currentItemId != null ? currentItemId.equals(type.getShopLogisticsItemId()) : type.isDefault());
		}
		// Appended to the empty list after the fetch, so the list stays blank until the post
		// arrives.
		dataList.addAll(list);
		mAdapter.notifyDataSetChanged();
	}

	// 选择结果只回传一次；null 表示未选择就关闭
	private void choose(SendType sendType) {
		if (chosen) {
			return;
		}
		// Set before dismiss(), because dismiss() fires onDismiss and its choose(null) must find
		// chosen already true.
		chosen = true;
		dismiss();
		mActivity.getController().selectSendTypeResult(position, index, sendType);
	}

	class SendTypeAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int i) {
			return dataList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup parent) {
			if (view == null) {
				view = LayoutInflater.from(mActivity).inflate(UZResourcesIDFinder.getResLayoutID("adapter_choice_send_type"), null);
			}
			SendType type = dataList.get(i);
			((TextView) view.findViewById(UZResourcesIDFinder.getResIdID("send_type_name_tv"))).setText(type.getLogisticsTypeName());
			// A null charge shows as ¥0.00. HALF_EVEN rounding turns 12.345 into 12.34 and 12.355
			// into 12.36.
			BigDecimal charge = type.getExpressCharge() == null ? BigDecimal.ZERO : type.getExpressCharge();
			((TextView) view.findViewById(UZResourcesIDFinder.getResIdID("send_type_price_tv")))
					.setText("¥" + charge.setScale(2, BigDecimal.ROUND_HALF_EVEN));
			((ImageView) view.findViewById(UZResourcesIDFinder.getResIdID("select_iv"))).setImageResource(
					UZResourcesIDFinder.getResDrawableID(type.isSelect() ? "redio_checked" : "redio_unchecked"));
			return view;
		}
	}
}
