/*
 * Builds the goods section of an order detail screen: a header with the shop name that opens the
 * shop page, followed by one inflated row per order line. The constructor inflates the container
 * and wires the header. setOrderGoods then fills in the rows, and getView hands the container to
 * the caller. Each row's action button is chosen first from the whole order's state and, when that
 * is neither 1000 nor -1000, from the line's own state. The result is an evaluation button, a
 * return application, a return detail page, or no button at all.
 */
package com.ht.shop.activity.user.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ht.shop.activity.shop.activity.ShopDetailActivity2;
import com.ht.shop.activity.user.activity.ApplyReturnMoneyActivity;
import com.ht.shop.activity.user.activity.ReturnDetailActivity;
import com.ht.shop.activity.user.activity.SubUserEvaActivity;
import com.ht.shop.comm.Constants;
import com.ht.shop.httpUtils.HtGson;
import com.ht.shop.model.temmodel.OrderDetail;
import com.ht.shop.model.temmodel.OrderForm;
import com.ht.shop.utils.OrderStateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.List;

/**
 * 订单详情中的商品列表视图
 */
public class UserOrderDetailGoodsView {

	/**
	 * Used to inflate layouts, resolve colours and start every activity opened here.
	 */
	private Context ctx;
	private View linView;
	/**
	 * Shared singleton loader that fetches each row's image into its ImageView.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private OrderForm orderform;
	private TextView tv_source_name;
	private RelativeLayout rela_source;

	public UserOrderDetailGoodsView(Context ctx, final OrderForm orderform) {
		this.ctx = ctx;
		this.orderform = orderform;
		int user_order_deatail_goods_view = UZResourcesIDFinder
				.getResLayoutID("user_order_deatail_goods_view");
		// Inflated without a parent; the caller attaches it through getView.
		linView = LayoutInflater.from(ctx).inflate(user_order_deatail_goods_view, null);
		tv_source_name = (TextView) linView
				.findViewById(UZResourcesIDFinder
						.getResIdID("tv_source_name"));
		rela_source = (RelativeLayout) linView.
				findViewById(UZResourcesIDFinder.getResIdID("rela_source"));
		tv_source_name.setText(orderform.getShopName());
		rela_source.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentActivity = new Intent(ctx,
						ShopDetailActivity2.class);
				intentActivity.putExtra("shopId",
						orderform.getShopId());
				ctx.startActivity(intentActivity);
				
			}
		});
		
	}

	

	/**
	 * Appends one row per entry to the shopclasstop layout without clearing it first, so calling
	 * this twice shows every item twice; an empty list adds nothing.
	 */
	public void setOrderGoods(List<OrderDetail> shopClassList) {
		
		for (int i = 0; i < shopClassList.size(); i++) {

			int user_order_detail_goods_item = UZResourcesIDFinder
					.getResLayoutID("user_order_detail_goods_item");
			View templet = LayoutInflater.from(ctx).inflate(user_order_detail_goods_item, null);
			
			// The image URL is the common prefix with the item's image path appended directly,
			// with no separator added.
			imageLoader.displayImage(Constants.SiteInfo.COMMON_PIC_ADDRESS+ shopClassList.get(i).getGoodsImg(), (ImageView) templet
					.findViewById(UZResourcesIDFinder
							.getResIdID("iv_adapter_list_pic")));

			((TextView) templet.findViewById(UZResourcesIDFinder
					.getResIdID("tv_intro"))).setText(shopClassList.get(i).getGoodsName());
			((TextView) templet.findViewById(UZResourcesIDFinder
					.getResIdID("tv_color_size"))).setText("分类："+ shopClassList.get(i).getSpecNames());
			((TextView) templet.findViewById(UZResourcesIDFinder
					.getResIdID("tv_price"))).setText("¥"+shopClassList.get(i).getPrice());
			((TextView) templet.findViewById(UZResourcesIDFinder
					.getResIdID("tv_buy_num"))).setText("X" + shopClassList.get(i).getNumber());
			// Copied into finals so this row's click listener keeps its own ids instead of reading
			// the list later.
			final String goodsId = shopClassList.get(i).getShopGoodsId();
			final String shopId = shopClassList.get(i).getShopId();
			templet.findViewById(UZResourcesIDFinder
					.getResIdID("good_linear")).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ctx, ShopDetailActivity2.class);
					intent.putExtra("shopGoodsId", goodsId);
					intent.putExtra("shopId", shopId);
					ctx.startActivity(intent);
				}
			});

			final RelativeLayout rela_btn = (RelativeLayout) templet
					.findViewById(UZResourcesIDFinder
							.getResIdID("rela_btn"));
			Button btn_return = (Button) templet
					.findViewById(UZResourcesIDFinder
							.getResIdID("btn_return"));

			// Captured for the listeners below, which either serialize it or read its detail id.
			final OrderDetail orderDetail = shopClassList.get(i);
			
			//总订单已完成或已取消
			if(OrderStateUtils.getCurrentState(orderform.getOrderState())==1000||OrderStateUtils.getCurrentState(orderform.getOrderState())==-1000){
				// Only code 1000 with a line not yet evaluated gets the evaluation button; an
				// evaluated line, or any line under -1000, goes to the else and loses its whole
				// button area.
				if(OrderStateUtils.getCurrentState(orderform.getOrderState())==1000&&!shopClassList.get(i).getEvaluateState()){
					//已完成则有评价
					btn_return.setVisibility(View.VISIBLE);
					btn_return.setText("评价");
					btn_return.setTextColor(Color.parseColor("#ffffff"));
					btn_return.setBackgroundResource(UZResourcesIDFinder.getResDrawableID("button_red_bg"));
					
					btn_return.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intentActivity = new Intent(ctx,
									SubUserEvaActivity.class);
							intentActivity.putExtra("orderDetailId",
									orderDetail.getOrderDetailId());
							ctx.startActivity(intentActivity);
						}
					});
				}else{//已取消或已评价的没有评价按钮
					btn_return.setVisibility(View.GONE);
					rela_btn.setVisibility(View.GONE);
				}
				
			}else{
			// The null check must come before comparing with 11 or 12, because the comparison
			// unboxes the state. In this case the button keeps its layout text and opens the
			// return application with the full line as JSON.
			if (shopClassList.get(i).getOrderDetailState()!=null&&(shopClassList.get(i).getOrderDetailState() == 11 || shopClassList.get(i).getOrderDetailState() == 12)) {
				btn_return.setTextColor(ctx.getResources()
						.getColor(UZResourcesIDFinder.getResColorID("white")));
				btn_return.setBackgroundResource(UZResourcesIDFinder.getResDrawableID("button_red_bg"));
				btn_return.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ctx,
								ApplyReturnMoneyActivity.class);
						intent.putExtra("orderDetial",
								HtGson.getGson().toJsonTree(orderDetail)
										.getAsJsonObject().toString());
						ctx.startActivity(intent);
					}
				});
				
			}else if (shopClassList.get(i).getOrderDetailState()!=null&&shopClassList.get(i).getOrderDetailState() == 10) {	
					btn_return.setVisibility(View.GONE);
					rela_btn.setVisibility(View.GONE);
				
			} else if (OrderStateUtils.getCurrentState(shopClassList.get(
					i).getOrderDetailState()) == 1000) { //已完成

				btn_return.setVisibility(View.GONE);
				rela_btn.setVisibility(View.GONE);
			} else {
				// The label comes from setOrderState, so a code it does not list leaves the button
				// text empty.
				btn_return.setText(setOrderState(OrderStateUtils
						.getCurrentState(shopClassList.get(i).getOrderDetailState())));
				
				final String detaiId=shopClassList.get(i).getOrderDetailId();
				// The state is fixed when the row is built, so a click acts on the state at bind
				// time, not the current one.
				final int state=OrderStateUtils.getCurrentState(shopClassList.get(i).getOrderDetailState());
				btn_return.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Mapped states -3000 and -2000 reopen the return application with the
						// whole line as JSON; every other state opens the return detail page with
						// just the line id.
						if(state==-3000||state==-2000){
							//退款失败退货失败则能申请退款
							Intent intent = new Intent(ctx,
									ApplyReturnMoneyActivity.class);
							intent.putExtra("orderDetial",
									HtGson.getGson().toJsonTree(orderDetail).getAsJsonObject().toString());
							ctx.startActivity(intent);
							
						}else{
						Intent intent = new Intent(ctx,
								ReturnDetailActivity.class);
						intent.putExtra("orderDetailId", detaiId);
						ctx.startActivity(intent);
						}
					}
				});
			}}
			((LinearLayout) linView.findViewById(UZResourcesIDFinder
					.getResIdID("shopclasstop")))
					.addView(templet);
		}
	}

	/**
	 * Maps a state code to a button label: 3000, 3100, 3200, 3300 and -3000 share one group of
	 * labels, 2000, 2100 and -2000 another. Any other code, such as 0, returns an empty string.
	 */
	private String setOrderState(int state) {
		String stateStr = "";
		switch (state) {
		case 3000:
			stateStr = "退货成功";
			break;
		case 3100:
			stateStr = "退货中";
			break;
		case 3200:
			stateStr = "退货中";
			break;
		case 3300:
			stateStr = "退货中";
			break;
		case -3000:
			stateStr = "退货失败";
			break;
		case 2000:
			stateStr = "退款成功";
			break;
		case 2100:
			stateStr = "退款中";
			break;
		case -2000:
			stateStr = "退款失败";
			break;
		default:
			break;
		}
		return stateStr;
	}

	/**
	 * Returns the same container on every call, so rows added later by setOrderGoods also appear
	 * in it.
	 */
	public View getView() {
		return linView;
	}

}
