/*
 * Bottom sheet for a single-choice list of shop coupons. The list passed in is the caller's own
 * object. Taps only move a local selection; when confirm is pressed, the select flags are written
 * back onto that same list and handed to the controller with the position given at construction.
 * Closing the sheet any other way leaves the list's flags unchanged.
 */
package com.ht.shop.activity.order.actionsheet;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ht.shop.activity.order.activity.SureOrderActivity;
import com.ht.shop.model.temmodel.ShopUserCoupon;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.math.BigDecimal;
import java.util.List;

/**
 * 选择店铺优惠券：单选，点“确定”后把选择结果交给订单确认页重新计价（列表最后一项为“不使用优惠券”）
 */
public class ChoiceUserHaveCouponsAcitonSheet extends PopupWindow {
	private SureOrderActivity mActivity;
	private List<ShopUserCoupon> list;
	private int position;
	/**
	 * -1 means no row is chosen. In that state confirm closes the sheet without calling the
	 * controller.
	 */
	private int selected = -1;
	private View mMenuView;

	public ChoiceUserHaveCouponsAcitonSheet(SureOrderActivity mActivity, List<ShopUserCoupon> list, int position) {
		super(mActivity);
		this.mActivity = mActivity;
		this.list = list;
		this.position = position;
		// If several coupons are flagged, the last one wins. Example: flags on 0 and 2 leave
		// selected at 2.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isSelect()) {
				selected = i;
			}
		}
		mMenuView = LayoutInflater.from(mActivity).inflate(UZResourcesIDFinder.getResLayoutID("action_sheet_choice_coupons"), null);
		ListView listView = (ListView) mMenuView.findViewById(UZResourcesIDFinder.getResIdID("listView"));
		final CouponAdapter adapter = new CouponAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				// Only the local index changes. The adapter redraws the radio icons from it, and
				// the coupons themselves stay untouched until confirm.
				selected = i;
				adapter.notifyDataSetChanged();
			}
		});
		Button completeBtn = (Button) mMenuView.findViewById(UZResourcesIDFinder.getResIdID("completeBtn"));
		completeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sheet is dismissed first. After that, exactly one coupon ends up with
				// isSelect true, the one at selected, and the same list object goes to
				// selectUserCouponsResult.
				dismiss();
				if (selected >= 0) {
					for (int i = 0; i < ChoiceUserHaveCouponsAcitonSheet.this.list.size(); i++) {
						ChoiceUserHaveCouponsAcitonSheet.this.list.get(i).setSelect(i == selected);
					}
					ChoiceUserHaveCouponsAcitonSheet.this.mActivity.getController().selectUserCouponsResult(
							ChoiceUserHaveCouponsAcitonSheet.this.position, ChoiceUserHaveCouponsAcitonSheet.this.list);
				}
			}
		});
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A release above the top of the "liner" view closes the sheet without confirming.
				// Every touch on the root is consumed.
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
	}

	class CouponAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup parent) {
			if (view == null) {
				view = LayoutInflater.from(mActivity).inflate(UZResourcesIDFinder.getResLayoutID("adapter_choice_coupons"), null);
			}
			// A null or zero price shows an empty price. Otherwise the price has two decimals, so
			// 5 becomes "-¥5.00". The radio icon follows selected, not the coupon's own flag.
			ShopUserCoupon coupon = list.get(i);
			((TextView) view.findViewById(UZResourcesIDFinder.getResIdID("coupon_title_tv"))).setText(coupon.getTitle());
			((TextView) view.findViewById(UZResourcesIDFinder.getResIdID("coupon_price_tv"))).setText(
					coupon.getPrice() == null || coupon.getPrice().signum() == 0 ? ""
							: "-¥" + coupon.getPrice().setScale(2, BigDecimal.ROUND_HALF_EVEN));
			((ImageView) view.findViewById(UZResourcesIDFinder.getResIdID("select_iv"))).setImageResource(
					UZResourcesIDFinder.getResDrawableID(i == selected ? "redio_checked" : "redio_unchecked"));
			return view;
		}
	}
}
