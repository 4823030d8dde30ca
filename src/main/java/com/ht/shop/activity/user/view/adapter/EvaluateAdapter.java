/*
 * Binds a list of OrderDetail rows to the user_order_item_group layout and shows each one as a
 * completed transaction awaiting review. getView inflates a row once and caches its child views in
 * a ViewHolder stored as the view's tag. It then always calls setData, which rewrites every field
 * and click listener for the current position. Clicking the shop name opens ShopDetailActivity2
 * with the row's shopId, and clicking the row body or the first button opens
 * UserOrderDetailActivity with its orderId. Layout and view IDs are resolved by name at runtime
 * through UZResourcesIDFinder.
 */
package com.ht.shop.activity.user.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ht.shop.activity.shop.activity.ShopDetailActivity2;
import com.ht.shop.activity.user.activity.UserOrderDetailActivity;
import com.ht.shop.activity.user.view.UserOrderGoodsView;
import com.ht.shop.model.temmodel.OrderDetail;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class EvaluateAdapter extends BaseAdapter {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The caller's list reference is kept, not copied, so click handlers read whatever item sits
	 * at that position when the click happens.
	 */
	private List<OrderDetail> list;
	private Context context;

	public EvaluateAdapter(List<OrderDetail> list, Context context,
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
		// The position doubles as the item ID, so IDs shift whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// Only a brand-new row is inflated and has its children looked up; a recycled row takes
		// its holder back from the tag.
		if (convertView == null) {

			viewHolder = new ViewHolder();

			// Resources are looked up by name, so this layout name and the ID strings below must
			// match the packaged resources exactly.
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

		// Binding runs for new and recycled rows alike, so setData has to set every field a
		// previous position may have changed.
		setData(viewHolder, position);

		return convertView;
	}

	private void setData(ViewHolder viewHolder, final int position) {

		// A fresh goods view is built on every bind from a one-element list that holds only this
		// row's OrderDetail.
		UserOrderGoodsView view = new UserOrderGoodsView(context);

		List<OrderDetail> details = new ArrayList<OrderDetail>();

		details.add(list.get(position));

		view.setOrderGoods(

		details, false);

		// The container is cleared before adding because the row may be recycled; without this,
		// goods views from earlier positions would pile up.
		viewHolder.goods_list.removeAllViews();

		viewHolder.goods_list.addView(view.getView());

		// Shows the item count, for example number 3 gives 共计3件商品 (3 items in total).
		viewHolder.order_num.setText("共计"

		+ list.get(position).getNumber() + "件商品");

		viewHolder.order_money_heji.setVisibility(View.VISIBLE);

		viewHolder.order_money_heji.setText("交易金额:");

		// The amount is number (truncated to an int by intValue) times price, rounded to two
		// places half-even. For example, 2 × 1.125 = 2.250 gives 2.25, and 1 × 1.125 gives 1.12
		// because the kept digit 2 is even.
		viewHolder.order_money.setText(

		"\u00a5"+ new BigDecimal(

		list.get(position).getNumber()

		.intValue()).multiply(

		list.get(position).getPrice())

		.setScale(

		2,

		BigDecimal.ROUND_HALF_EVEN));

		viewHolder.tv_source_name.setText(

		list.get(position).getShopName());

		// Listeners are reassigned on each bind so that a recycled row opens the shop for its
		// current position.
		viewHolder.tv_source_name

		.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intentActivity = new Intent(context,
						ShopDetailActivity2.class);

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

		// Every row gets the same fixed state text and shows only the first button, labelled 待评价
		// (to be reviewed); stat_btn2 and stat_btn3 are hidden.
		viewHolder.tv_order_state.setText("交易成功");

		viewHolder.stat_btn2.setVisibility(View.GONE);

		viewHolder.stat_btn3.setVisibility(View.GONE);

		viewHolder.stat_btn1.setText("待评价");

		// Opens the same order detail screen as a click on the row body.
		viewHolder.stat_btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intentActivity = new Intent(context,

				UserOrderDetailActivity.class);

				intentActivity.putExtra("orderId",

				list.get(position)

				.getOrderId());

				context.startActivity(intentActivity);
			}
		});
	}

	/**
	 * Caches the child views resolved in getView so that rebinding avoids repeated findViewById
	 * calls.
	 */
	class ViewHolder {

		TextView tv_order_state, tv_source_name, order_num, order_money,

		order_money_heji;

		Button stat_btn1, stat_btn2, stat_btn3;

		LinearLayout goods_list, rel_btn, main_line;

		ImageView ivLine;
	}

}
