/*
 * Binds a list of order records to rows of a ListView-style list, and turns each order's state
 * into a status label and up to three action buttons. getView reuses rows through a ViewHolder,
 * and setData fills each row. The three raw states 10, 11 and 12 are handled directly. Every other
 * state goes through OrderStateUtils and the switch in setOrderState. BtnListener maps each button
 * to cancelling, paying, opening order details or confirming receipt. Confirming receipt sends the
 * request on a worker thread and hands the JSON result back through a Handler to setConfirmOrder,
 * which either opens the confirmation screen or shows an error toast.
 */
package com.ht.shop.activity.user.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.ht.shop.activity.order.activity.OrderConfirmActivity;
import com.ht.shop.activity.shop.activity.ShopDetailActivity2;
import com.ht.shop.activity.user.activity.UserOrderDetailActivity;
import com.ht.shop.activity.user.service.UserPageService;
import com.ht.shop.activity.user.view.CancelOrderDialog;
import com.ht.shop.activity.user.view.UserOrderGoodsView;
import com.ht.shop.httpUtils.HtGson;
import com.ht.shop.model.temmodel.OrderForm;
import com.ht.shop.paysdk.PayActivity;
import com.ht.shop.ui.ConfirmOrderAlterDialog;
import com.ht.shop.utils.OrderStateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.List;

public class UserOrderAdapter extends BaseAdapter {
	private Context context;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Backing data. getCount, getItem and the click listeners all read this list by position, so
	 * it must not be null.
	 */
	private List<OrderForm> list;
	/**
	 * Not used here except to pass it on to CancelOrderDialog.
	 */
	private Object detegeObj;
	/**
	 * orderNo and shopId hold the order chosen by the last confirm-receipt click, so that
	 * onDialogSubListener can read them after the dialog is dismissed.
	 */
	private String orderNo;
	private String shopId;
	private UserPageService userPageService;
	/**
	 * Written by the worker thread in onConfirmListener and read by the Handler callback that
	 * thread posts.
	 */
	private String confirmResult;
	public UserOrderAdapter(List<OrderForm> list, Context context,Object detegeObj) {
		super();
		this.list = list;
		this.context = context;
		this.detegeObj=detegeObj;
		// The service is fetched once here and used only for the confirm-receipt request.
		this.userPageService=UserPageService.getUserPageService();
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
		return position;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row gets a fresh ViewHolder stored in its tag; a recycled row reuses its cached
		// views instead of calling findViewById again.
		if(convertView==null){
			viewHolder= new ViewHolder();
			// Layout and view IDs are looked up by resource name at run time rather than through R
			// constants.
			int user_order_item_group=UZResourcesIDFinder.getResLayoutID("user_order_item_group");
			// With a null parent the inflated row's root layout params are not applied; the lint
			// warning for this is suppressed above.
			convertView=LayoutInflater.from(context).inflate(user_order_item_group, null);
			viewHolder.tv_source_name=(TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("tv_source_name"));
			viewHolder.tv_order_state=(TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("tv_order_state"));
			viewHolder.order_num=(TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("order_num"));
			viewHolder.order_money=(TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("order_money"));
			viewHolder.stat_btn1=(Button) convertView.findViewById(UZResourcesIDFinder.getResIdID("stat_btn1"));
			viewHolder.stat_btn2=(Button) convertView.findViewById(UZResourcesIDFinder.getResIdID("stat_btn2"));
			viewHolder.stat_btn3=(Button) convertView.findViewById(UZResourcesIDFinder.getResIdID("stat_btn3"));
			viewHolder.goods_list=(LinearLayout) convertView.findViewById(UZResourcesIDFinder.getResIdID("goods_list"));
			viewHolder.rel_btn=(LinearLayout) convertView.findViewById(UZResourcesIDFinder.getResIdID("rel_btn"));
			viewHolder.main_line=(LinearLayout) convertView.findViewById(UZResourcesIDFinder.getResIdID("main_line"));
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// Runs on every call, for new and recycled rows alike, so every field the row shows is
		// rewritten here.
		setData(viewHolder,position);
		return convertView;
	}
	private void setData(ViewHolder viewHolder, final int position) {
		UserOrderGoodsView view = new UserOrderGoodsView(context);
		view.setOrderGoods(list.get(position).getOrderDetails(),true);
		// Recycled rows still hold the previous order's goods view, so the old children are
		// removed before the new one is added.
		viewHolder.goods_list.removeAllViews();
		viewHolder.goods_list.addView(view.getView());
		viewHolder.order_money.setText("¥"+list.get(position).getOrderPrice());
		// Adds up the item counts of all order details. For example, details with numbers 2 and 3
		// show "共计5件商品".
		int num=0;
		for(int i=0;i<list.get(position).getOrderDetails().size();i++){
			num+=list.get(position).getOrderDetails().get(i).getNumber();
		}
		viewHolder.order_num.setText("共计"+num+"件商品");
		viewHolder.tv_source_name.setText(list.get(position).getShopName());
		// The listener reads the list at click time, using the position captured when the row was
		// bound.
		viewHolder.tv_source_name.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentActivity=new Intent(context,ShopDetailActivity2.class);
				intentActivity.putExtra("shopId", list.get(position).getShopId());
				context.startActivity(intentActivity);
			}
		});
		
		viewHolder.main_line.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentActivity=new Intent(context,UserOrderDetailActivity.class);
				intentActivity.putExtra("orderId", list.get(position).getOrderId());
				context.startActivity(intentActivity);
			}
		});
		// States 10, 11 and 12 are handled here with explicit button setups. Each branch resets
		// the visibility of all three buttons, because a recycled row may have been showing a
		// different state.
		if(list.get(position).getOrderState()==10){//待付款10  立即付款 取消
			viewHolder.tv_order_state.setText("待付款");
			viewHolder.rel_btn.setVisibility(View.VISIBLE);
			viewHolder.stat_btn2.setVisibility(View.GONE);
			viewHolder.stat_btn1.setVisibility(View.VISIBLE);
			viewHolder.stat_btn1.setText("立即付款");
			viewHolder.stat_btn1.setOnClickListener(new BtnListener(2,list.get(position).getOrderId(),list.get(position)));
			viewHolder.stat_btn3.setVisibility(View.VISIBLE);
			viewHolder.stat_btn3.setText("取消订单");
			viewHolder.stat_btn3.setOnClickListener(new BtnListener(1,list.get(position).getOrderId(),list.get(position)));
		}else if(list.get(position).getOrderState()==11){//11买家已付款 退款
			viewHolder.tv_order_state.setText("买家已付款");
			viewHolder.rel_btn.setVisibility(View.VISIBLE);
			viewHolder.stat_btn1.setVisibility(View.VISIBLE);
			viewHolder.stat_btn1.setText("退款");
			viewHolder.stat_btn1.setOnClickListener(new BtnListener(3,list.get(position).getOrderId(),list.get(position)));
			viewHolder.stat_btn2.setVisibility(View.GONE);
			viewHolder.stat_btn2.setText("立即付款");
			viewHolder.stat_btn3.setVisibility(View.GONE);
			viewHolder.stat_btn3.setText("取消订单");
		}else if(list.get(position).getOrderState()==12){//12卖家已发货
			viewHolder.tv_order_state.setText("卖家已发货");
			viewHolder.rel_btn.setVisibility(View.VISIBLE);
			viewHolder.stat_btn1.setVisibility(View.VISIBLE);
			viewHolder.stat_btn1.setText("确认收货");
			viewHolder.stat_btn1.setOnClickListener(new BtnListener(5,list.get(position).getOrderId(),list.get(position)));
			viewHolder.stat_btn2.setVisibility(View.VISIBLE);
			viewHolder.stat_btn2.setText("退款");
			viewHolder.stat_btn2.setOnClickListener(new BtnListener(3,list.get(position).getOrderId(),list.get(position)));
			viewHolder.stat_btn3.setVisibility(View.GONE);
		}else{
			// Any other raw state goes to setOrderState, which mostly hides the whole button bar.
			setOrderState(viewHolder,position);
		}
	}
	
	
	public void setOrderState(ViewHolder viewHolder,int position){
		// OrderStateUtils first converts the raw state into one of the codes below. A code with no
		// matching case leaves the label and buttons as they were.
		switch (OrderStateUtils.getCurrentState(list.get(position).getOrderState())) {
		case -4100:
			viewHolder.tv_order_state.setText("交易关闭");
			viewHolder.rel_btn.setVisibility(View.GONE);
			break;
		case -4000:
			viewHolder.tv_order_state.setText("交易关闭");
			viewHolder.rel_btn.setVisibility(View.GONE);
			break;
		case -3000://卖家拒绝退货 买家退款
			viewHolder.tv_order_state.setText("卖家拒绝退货 退款");
			viewHolder.rel_btn.setVisibility(View.GONE);
			break;
		case -2000://卖家拒绝退款 买家退款
			viewHolder.tv_order_state.setText("卖家拒绝退款 退款");
			viewHolder.rel_btn.setVisibility(View.GONE);
			break;
		case -1100:
			viewHolder.tv_order_state.setText("卖家取消订单");
			viewHolder.rel_btn.setVisibility(View.GONE);
			break;
		case -1000:
			viewHolder.tv_order_state.setText("买家取消订单");
			viewHolder.rel_btn.setVisibility(View.GONE);
			break;
		case 1000:
			viewHolder.tv_order_state.setText("交易成功");
			viewHolder.rel_btn.setVisibility(View.GONE);
			// The button bar is shown only if at least one order detail has evaluateState false.
			// The first such detail ends the loop, and its button opens the order details (type
			// 3).
			for(int i=0;i<list.get(position).getOrderDetails().size();i++){
				if(!list.get(position).getOrderDetails().get(i).getEvaluateState()){
					viewHolder.rel_btn.setVisibility(View.VISIBLE);
					viewHolder.stat_btn1.setVisibility(View.VISIBLE);
					viewHolder.stat_btn2.setVisibility(View.GONE);
					viewHolder.stat_btn3.setVisibility(View.GONE);
					viewHolder.stat_btn1.setText("待评价");
					viewHolder.stat_btn1.setOnClickListener(new BtnListener(3,list.get(position).getOrderId(),list.get(position)));
					break;
				}
			}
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
			viewHolder.tv_order_state.setText("卖家审核通过 发货");
			viewHolder.rel_btn.setVisibility(View.GONE);
			break;
		case 3300:
			viewHolder.tv_order_state.setText("买家已发货");
			viewHolder.rel_btn.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	/*
	 * 1 代表 取消订单
	 * 2 代表 去付款
	 * 3 代表 查看订单详情
	 * 5 代表 确认收货
	 */
	private class BtnListener implements OnClickListener{
		/**
		 * type chooses the action run in onClick. orderId and orderForm are captured when the row
		 * is bound, so the click acts on that order.
		 */
		private int type=0;
		private String orderId="";
		private OrderForm orderForm;
		public BtnListener(int type,String orderId,OrderForm orderForm){
			this.type=type;
			this.orderId=orderId;
			this.orderForm=orderForm;
		}
		@Override
		public void onClick(View v) {
			switch (type) {
			case 1:
				CancelOrderDialog canceldlo= new CancelOrderDialog(context,detegeObj, orderId);
				canceldlo.show();
				break;
			case 2://支付
				// Converts the whole order to a JSON tree with the shared Gson and passes it as a
				// string extra, together with type 2, to the payment screen.
				JsonObject objc =HtGson.getGson().toJsonTree(orderForm).getAsJsonObject();
				Intent pay = new Intent(context,PayActivity.class);
				pay.putExtra("data", objc.toString());
				pay.putExtra("type", 2);
				context.startActivity(pay);
				break;
			case 3://订单详情
				Intent intentActivity=new Intent(context,UserOrderDetailActivity.class);
				intentActivity.putExtra("orderId", orderId);
				context.startActivity(intentActivity);
				break;
			case 5:
				// Saves the order number and shop id on the adapter before showing the dialog. The
				// dialog receives the adapter itself, and the later confirm request reads these
				// fields.
				orderNo=orderForm.getOrderNo();
				shopId=orderForm.getShopId();
				ConfirmOrderAlterDialog dialog=new ConfirmOrderAlterDialog(context, UserOrderAdapter.this);
				dialog.show();
				break;
			}
		}
	}
	/**
	 * Caches a row's child views. It is stored in the row's tag by getView.
	 */
	class ViewHolder{
		TextView tv_source_name,tv_order_state,order_num,order_money;
		Button stat_btn1,stat_btn2,stat_btn3;
		LinearLayout rel_btn;
		LinearLayout goods_list;
		LinearLayout main_line;
	}
	
	/**
	 * Sends the confirm request for the order saved by the last confirm-receipt click. Note that
	 * the order number is passed as the orderId parameter.
	 */
	public void onDialogSubListener(){
		onConfirmListener(orderNo, shopId);
	}
	
	public void onConfirmListener(final String orderId,final String shopId) {
		try {
			// Created on the calling thread, so the callback runs on that thread's Looper. Calling
			// this from the UI thread lets setConfirmOrder safely touch views and show toasts.
			final Handler handler = new Handler();
			final Runnable callBack = new Runnable() {

				@Override
				public void run() {
					try {
						// A null result makes the callback do nothing, so no toast is shown in
						// that case.
						if (confirmResult != null) {

							setConfirmOrder(confirmResult,shopId);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			};
			// The network call runs off the UI thread. Its result is shared with the callback only
			// through the confirmResult field.
			Thread thread = new Thread() {

				@Override
				public void run() {
					try {
						confirmResult = userPageService.confirmOrder(orderId);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					// The callback is posted whether or not confirmOrder threw.
					handler.post(callBack);
				}
			};
			thread.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Reads the JSON reply. If success is true, it opens the confirmation screen for the shop. If
	 * success is false, it shows a toast that depends on the data code. If the success key is
	 * missing, it shows a generic failure toast.
	 */
	public void setConfirmOrder(String result,String shopId){
		if (result == null) {
			Toast.makeText(context, "确认收货失败", Toast.LENGTH_SHORT).show();
		}else{
			JsonObject object=HtGson.fromJson(result, JsonObject.class);
			if (object.has("success")&&object.get("success").getAsBoolean()) {
				Intent intentActivity=new Intent(context,OrderConfirmActivity.class);
				intentActivity.putExtra("shopId",shopId);
				context.startActivity(intentActivity);
			}else{
				if (object.has("success")&&!object.get("success").getAsBoolean()) {
					// When success is false, data must be present and numeric. Only 1002, 2001 and
					// 2002 have messages; any other code shows no toast.
					switch (object.get("data").getAsInt()) {
					case 1002:
						Toast.makeText(context, "订单号异常，无该订单号订单", Toast.LENGTH_SHORT).show();
						break;
					case 2001:
						Toast.makeText(context, "订单状态异常，当前订单不是待发货订单", Toast.LENGTH_SHORT).show();
						break;
					case 2002:
						Toast.makeText(context, "当前订单中存在正在退款的商品，无法确认收货", Toast.LENGTH_SHORT).show();
						break;
					default:
                         break;
     }
				}else{
					// Reached only when the reply has no success key.
					Toast.makeText(context, "确认收货失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
