/*
 * Binds OrderDetail rows for refund and return orders to the shared user_order_item_group layout.
 * getView inflates and caches a row's child views in a ViewHolder once. setData then fills in the
 * goods, the trade amount, the optional refund amount and the shop and order click targets, and it
 * finishes by calling setOrderState, which turns the detail state code into a status label.
 * Clicking the shop name opens ShopDetailActivity with shopId, and clicking the row body opens
 * UserOrderDetailActivity with orderId. Here the order_num view carries the trade amount and the
 * order_money_heji label is hidden.
 */
package com.ht.shop.activity.user.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ht.shop.activity.shop.activity.ShopDetailActivity;
import com.ht.shop.activity.user.activity.UserOrderDetailActivity;
import com.ht.shop.activity.user.view.UserOrderGoodsView;
import com.ht.shop.model.temmodel.OrderDetail;
import com.ht.shop.utils.TextViewPriceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ReturnAdapter extends BaseAdapter {

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * The caller's list reference is kept, not copied, and it is read again at click time.
	 */
	private List<OrderDetail> list;
	private Context context;

	public ReturnAdapter(List<OrderDetail> list, Context context,
			Object detegeObj) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item ID.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// New rows are inflated and their views resolved once; recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {

			viewHolder = new ViewHolder();

			// Layout and view IDs come from UZResourcesIDFinder by name, so these strings must
			// match the packaged resources.
			int user_order_item_group = UZResourcesIDFinder
					.getResLayoutID("user_order_item_group");

			convertView = LayoutInflater.from(context).inflate(

			user_order_item_group, null);

			viewHolder.tv_source_name = (TextView) convertView
					.findViewById(UZResourcesIDFinder
							.getResIdID("tv_source_name"));

			viewHolder.tv_order_state = (TextView) convertView
					.findViewById(UZResourcesIDFinder
							.getResIdID("tv_order_state"));

			viewHolder.order_num = (TextView) convertView
					.findViewById(UZResourcesIDFinder.getResIdID("order_num"));

			viewHolder.order_money = (TextView) convertView
					.findViewById(UZResourcesIDFinder
							.getResIdID("order_money"));

			viewHolder.order_money_heji = (TextView) convertView
					.findViewById(UZResourcesIDFinder
							.getResIdID("order_money_heji"));

			viewHolder.stat_btn1 = (Button) convertView
					.findViewById(UZResourcesIDFinder.getResIdID("stat_btn1"));
			viewHolder.stat_btn2 = (Button) convertView
					.findViewById(UZResourcesIDFinder.getResIdID("stat_btn2"));
			viewHolder.stat_btn3 = (Button) convertView
					.findViewById(UZResourcesIDFinder.getResIdID("stat_btn3"));

			viewHolder.goods_list = (LinearLayout) convertView
					.findViewById(UZResourcesIDFinder.getResIdID("goods_list"));
			viewHolder.rel_btn = (LinearLayout) convertView
					.findViewById(UZResourcesIDFinder.getResIdID("rel_btn"));
			viewHolder.main_line = (LinearLayout) convertView
					.findViewById(UZResourcesIDFinder.getResIdID("main_line"));

			viewHolder.ivLine = (ImageView) convertView
					.findViewById(UZResourcesIDFinder
							.getResIdID("need_hidden_line"));

			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();

		}

		// setData runs on every bind, new or recycled, and must reset everything a previous
		// position may have set.
		setData(viewHolder, position);

		return convertView;
	}

	private void setData(ViewHolder viewHolder, final int position) {

		// One goods view is built per bind, from a one-element list that holds this row's detail.
		UserOrderGoodsView view = new UserOrderGoodsView(context);

		List<OrderDetail> details = new ArrayList<OrderDetail>();

		details.add(list.get(position));

		view.setOrderGoods(

		details, false);

		// The container is cleared before adding so a recycled row shows only this position's
		// goods.
		viewHolder.goods_list.removeAllViews();

		viewHolder.goods_list.addView(view.getView());

		// The separator line is hidden on every row.
		viewHolder.ivLine.setVisibility(View.GONE);

		// order_num shows the trade amount, not a count. It is number (truncated by intValue)
		// times price at two places half-even; for example, 3 × 4.005 = 12.015 becomes 12.02
		// because the kept digit 1 is odd. TextViewPriceUtil builds the labelled text.
		viewHolder.order_num.setText(TextViewPriceUtil.getReturnPriceShow(

				context, "交易金额：", "\u00a5"+ new BigDecimal(

						list.get(position).getNumber()

						.intValue()).multiply(

								list.get(position).getPrice())

								.setScale(
										2,
										BigDecimal.ROUND_HALF_EVEN)));

		if (list.get(position).getRefundAmount() == null) {

			Log.d("", "");

		}

		// The refund amount is optional. When present it is shown to two places half-even; when
		// null the view becomes INVISIBLE, which still keeps its space in the layout, unlike GONE.
		if (list.get(position).getRefundAmount() != null) {

			viewHolder.order_money.setVisibility(View.VISIBLE);

			viewHolder.order_money.setText(TextViewPriceUtil
					.getReturnPriceShow(context, "退款金额：", "\u00a5"
							+ list.get(position).getRefundAmount()
							.setScale(2, BigDecimal.ROUND_HALF_EVEN)));

		} else {
			viewHolder.order_money.setVisibility(View.INVISIBLE);
		}

		// The total label is hidden on every row.
		viewHolder.order_money_heji.setVisibility(View.GONE);

		viewHolder.tv_source_name.setText(

		list.get(position).getShopName());

		// Listeners are reassigned on each bind so that a recycled row acts on its current
		// position.
		viewHolder.tv_source_name

		.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intentActivity = new Intent(context,
						ShopDetailActivity.class);

				intentActivity.putExtra("shopId", list.get(position)
						.getShopId());

				context.startActivity(intentActivity);

			}
		});

		viewHolder.main_line.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intentActivity = new Intent(context,

				UserOrderDetailActivity.class);

				intentActivity.putExtra("orderId",

				list.get(position)

				.getOrderId());

				context.startActivity(intentActivity);
			}
		});

		// The status label and button row are set last, from the detail state.
		setOrderState(viewHolder, position);
	}

	/**
	 * Turns the detail state into a status label and hides the rel_btn row for every group that
	 * has a case; getOrderDetailState() must be non-null.
	 */
	private void setOrderState(ViewHolder viewHolder, int position) {

		// state rounded down to its hundreds group
		int orderDetailState = list.get(position).getOrderDetailState()

		.intValue() / 100 * 100;

		// Integer division truncates toward zero, so 3150 becomes 3100 and -2050 becomes -2000,
		// not -2100. The negative cases are seller refusals, 2xxx are refund stages and 3xxx are
		// return stages. A group with no case leaves the label and rel_btn as they were.
		switch (orderDetailState) {

		case -3000:

			viewHolder.tv_order_state.setText("卖家拒绝退货");

			viewHolder.rel_btn.setVisibility(View.GONE);

			break;

		case -2000:

			viewHolder.tv_order_state.setText("卖家拒绝退款");

			viewHolder.rel_btn.setVisibility(View.GONE);

			break;

		case 2000:

			viewHolder.tv_order_state.setText("退款成功");

			viewHolder.rel_btn.setVisibility(View.GONE);

			break;

		case 2100:

			viewHolder.tv_order_state.setText("卖家退款审核");

			viewHolder.rel_btn.setVisibility(View.GONE);

			break;
		case 3000:

			viewHolder.tv_order_state.setText("退货成功");

			viewHolder.rel_btn.setVisibility(View.GONE);

			break;
		case 3100:

			viewHolder.tv_order_state.setText("卖家退货审核");

			viewHolder.rel_btn.setVisibility(View.GONE);

			break;
		case 3200:

			viewHolder.tv_order_state.setText("卖家审核通过");

			viewHolder.rel_btn.setVisibility(View.GONE);

			break;

		case 3300:

			viewHolder.tv_order_state.setText("买家已发货");

			viewHolder.rel_btn.setVisibility(View.GONE);

			break;
		}

	}

	/**
	 * Caches the views resolved in getView for reuse on later binds.
	 */
	class ViewHolder {

		TextView tv_order_state, tv_source_name, order_num, order_money,

		order_money_heji;

		Button stat_btn1, stat_btn2, stat_btn3;

		LinearLayout goods_list, rel_btn, main_line;

		ImageView ivLine;
	}
}
