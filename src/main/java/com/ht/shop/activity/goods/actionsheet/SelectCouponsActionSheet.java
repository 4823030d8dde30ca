/*
 * A bottom popup that lists a copy of the given coupons through SelectCouponsAdapter, which
 * receives this sheet. getCouponsNow checks login, runs the claim request on a new thread, stores
 * the raw reply in a field, then posts a runnable that parses it and shows a toast. The host
 * window is dimmed from construction, and closing restores it. Every dismissal notifies the
 * CouponActionSheetCloseListener.
 */
package com.ht.shop.activity.goods.actionsheet;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ht.shop.activity.goods.service.GoodDetileGetService;
import com.ht.shop.activity.goods.view.adapter.SelectCouponsAdapter;
import com.ht.shop.activity.user.util.CheckLogin;
import com.ht.shop.comm.Constants;
import com.ht.shop.model.temmodel.ShopUserCoupon;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.ArrayList;
import java.util.List;

public class SelectCouponsActionSheet extends PopupWindow {
	private View mMenuView;
	private ListView mListView;
	private Button completeBtn;

	/**
	 * addAll copies the caller's list, so later changes to that list do not reach the sheet. The
	 * coupon objects themselves are shared.
	 */
	private List<ShopUserCoupon> dataList = new ArrayList<ShopUserCoupon>();
	private Activity context;
	private SelectCouponsAdapter mAdapter;
	private CouponActionSheetCloseListener closeListener;

	// 所需服务
	private GoodDetileGetService httpService;
	// 立即领取优惠券的返回结果
	private String getCouponsNowString;

	public SelectCouponsActionSheet(Activity context,
			List<ShopUserCoupon> dataList,
			CouponActionSheetCloseListener closeListener) {
		super(context);
		this.context = context;
		this.dataList.addAll(dataList);

		initView();
		// Set after initView. That is enough because the handlers that use it only fire later.
		this.closeListener = closeListener;
	}

	/**
	 * Every dismissal runs this override, including outside taps and the back key, so the listener
	 * is notified and the dim flag is cleared on all of them.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		closeListener.onClosed();
		context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int action_sheet_select_coupons = UZResourcesIDFinder
				.getResLayoutID("action_sheet_select_coupons");
		mMenuView = inflater.inflate(action_sheet_select_coupons, null);
		int listView = UZResourcesIDFinder.getResIdID("listView");
		mListView = (ListView) mMenuView.findViewById(listView);
		mAdapter = new SelectCouponsAdapter(dataList, this);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		int completeBtnId = UZResourcesIDFinder.getResIdID("completeBtn");
		completeBtn = (Button) mMenuView.findViewById(completeBtnId);

		// Same rule as the share sheet. With liner's top at 200, a release at y 150 closes the
		// sheet and a release at y 250 does not. All touches are consumed.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int liner = UZResourcesIDFinder.getResIdID("liner");
				int height = mMenuView.findViewById(liner).getTop();

				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismissSelf();
					}
				}
				return true;
			}
		});

		this.setContentView(mMenuView);
		this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		int actionsheetAnimation = UZResourcesIDFinder
				.getResStyleID("actionsheetAnimation");
		this.setAnimationStyle(actionsheetAnimation);
		// The int has no alpha byte set, so the drawable is fully transparent.
		ColorDrawable dw = new ColorDrawable(0xe83828);
		this.setBackgroundDrawable(dw);
		// Dims the window as soon as the sheet is built, before it is shown.
		backgroundAlpha(context, 0.5f);

		this.setOnDismissListener(new OnDismissListener() {

			public void onDismiss() {
				backgroundAlpha(context, 1f);
			}
		});

		completeBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismissSelf();
			}
		});

		httpService = GoodDetileGetService.getGoodDetileGetService();
	}

	private void backgroundAlpha(Activity context, float bgAlpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}

	/**
	 * dismiss already calls onClosed, so on this path the listener receives onClosed twice.
	 */
	private void dismissSelf() {
		dismiss();
		backgroundAlpha(context, 1f);
		closeListener.onClosed();
	}

	//获取优惠卷
	public void getCouponsNow(final ShopUserCoupon coupon) {
		// When not logged in, nothing happens and no message is shown.
		if (CheckLogin.isLogin(getContext())) {// 检测是否登陆了
			// The Handler binds to the calling thread's Looper. The result runnable therefore runs
			// on the UI thread, where the toasts are allowed.
			final android.os.Handler handler = new Handler();
			final Runnable runnable = new Runnable() {
				@Override
				public void run() {
					Gson gson = new Gson();
					try {
						// A null reply parses to null and shows the failure toast. Malformed JSON,
						// or a reply with no "data" element, throws a RuntimeException, which also
						// shows the failure toast.
						JsonObject jso = gson.fromJson(
								getCouponsNowString, JsonObject.class);
						if (jso == null) {
							Toast.makeText(context, "获取失败", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(context, jso.get("data").getAsString(),
									Toast.LENGTH_SHORT).show();
						}
					} catch (RuntimeException e) {
						Toast.makeText(context, "获取失败", Toast.LENGTH_SHORT)
								.show();
					}
				}
			};

			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					// The reply passes through a shared field. Overlapping claims each read
					// whatever value was stored last.
					getCouponsNowString = httpService
							.sendGetShopCouponsNow(coupon.getShopCouponId(),
									coupon.getLimitNumber(),Constants.userId);
					handler.post(runnable);
				}
			});
			thread.start();
		}
	}

	public Activity getContext() {
		return context;
	}

	/**
	 * Told when the sheet closes so the caller can react.
	 */
	public interface CouponActionSheetCloseListener {
		void onClosed();
	}
}
