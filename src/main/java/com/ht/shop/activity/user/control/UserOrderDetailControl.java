/*
 * Loads one order's details off the main thread, shows them in the owning activity, and sets up
 * the action buttons for the order's state. getOrderData shows a loading dialog and fetches raw
 * JSON on a worker thread into a field. It then posts a callback through a Handler, and the
 * callback hands the JSON to setOrderDetail. setOrderDetail parses the reply into orderForm,
 * orderDetails and extra fields, then calls setOrderData to fill the views. Cancelling and
 * confirming receipt follow the same fetch-then-post pattern, and a successful reply reloads the
 * order through getOrderData. setOrderData needs orderForm to have been assigned first.
 */
package com.ht.shop.activity.user.control;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ht.shop.activity.order.activity.OrderConfirmActivity;
import com.ht.shop.activity.user.activity.UserOrderDetailActivity;
import com.ht.shop.activity.user.service.UserPageService;
import com.ht.shop.activity.user.view.CancelOrderDialog;
import com.ht.shop.activity.user.view.UserOrderDetailGoodsView;
import com.ht.shop.httpUtils.HtGson;
import com.ht.shop.model.temmodel.OrderDetail;
import com.ht.shop.model.temmodel.OrderForm;
import com.ht.shop.paysdk.PayActivity;
import com.ht.shop.ui.ConfirmOrderAlterDialog;
import com.ht.shop.ui.LoadingDialog;
import com.ht.shop.utils.HaiTaoCommonDateTools;
import com.ht.shop.utils.OrderStateUtils;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserOrderDetailControl {

	/**
	 * Activity that supplies the order id and every view this class writes to.
	 */
	private UserOrderDetailActivity mFm;
	private LoadingDialog loadingDialog;
	private UserPageService userPageService;
	/**
	 * Raw detail JSON, written by the worker thread and read by the posted callback; it stays null
	 * if the first request throws, and the callback treats null as a failure.
	 */
	private String orderRuslt = null;
	private OrderForm orderForm = null;
	/**
	 * Replaced wholesale by the parsed list on each successful load.
	 */
	private List<OrderDetail> orderDetails = new ArrayList<OrderDetail>();
	private String arbitrationPhone;
	private String cancelResult;
	/**
	 * Read only when shopProperty is 2.
	 */
	private BigDecimal serviceCharge;
	private String confirmResult;
	/**
	 * Stays 0 when the response never carried the key.
	 */
	private int shopProperty;

	public UserOrderDetailControl(UserOrderDetailActivity mFm) {
		this.mFm = mFm;
		userPageService = UserPageService.getUserPageService();
		loadingDialog = new LoadingDialog(mFm);
	}

	/**
	 * Called on first display and again after a successful cancel or confirm, so every call
	 * re-renders the whole screen.
	 */
	public void getOrderData() {
		loadingDialog.show();
		try {
			// The no-argument Handler binds to the calling thread's Looper, so callBack runs there
			// and may touch views; creating it inside the worker thread would throw because that
			// thread has no Looper.
			Handler handler = new Handler();
			Runnable callBack = new Runnable() {
				@Override
				public void run() {
					// Dismissed before parsing, so an exception while rendering still closes the
					// dialog.
					loadingDialog.dismiss();
					try {
						if (orderRuslt != null) {
							setOrderDetail(orderRuslt);
						} else {
							Toast.makeText(mFm, "获取失败", Toast.LENGTH_LONG)
									.show();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			};

			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						orderRuslt = userPageService.getOrderDetail(mFm.getOrderId());
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					// Posted even when the fetch threw, so the loading dialog is always dismissed.
					handler.post(callBack);
				}
			};
			thread.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Acts only when success is true and data is present; otherwise nothing is rendered and no
	 * message is shown. Each optional key overwrites its field only when present, so absent keys
	 * keep values from an earlier load.
	 */
	private void setOrderDetail(String addreRuslt) {
		JsonObject jsonObject = HtGson.fromJson(addreRuslt, JsonObject.class);
		if ((jsonObject.has("success") && jsonObject.get("success")
				.getAsBoolean())
				&& jsonObject.has("data")) {
			JsonObject jObject = jsonObject.get("data").getAsJsonObject();
			if (jObject.has("orderForm")) {
				orderForm = HtGson.fromJson(jObject.get("orderForm")
						.getAsJsonObject(), OrderForm.class);
			}
			if (jObject.has("orderDetails")) {
				JsonArray jsonArray = jObject.get("orderDetails")
						.getAsJsonArray();
				// The anonymous TypeToken keeps the generic element type, so Gson builds
				// OrderDetail objects rather than plain maps.
				orderDetails = HtGson.fromJson(jsonArray,
						new TypeToken<List<OrderDetail>>() {
						});
			}
			if (jObject.has("arbitrationPhone")) {
				arbitrationPhone = jObject.get("arbitrationPhone")
						.getAsString();
			}
			if (jObject.has("shopProperty")) {
				shopProperty = jObject.get("shopProperty")
						.getAsInt();
			}
			
			if (jObject.has("serviceCharge")) {
						serviceCharge=	jObject.get("serviceCharge")
						.getAsBigDecimal();
						}
			
			// Runs only after every field above is assigned, because rendering reads all of them.
			setOrderData();

		}

	}

	/**
	 * Goods subtotal: the sum of price times quantity, shown as the goods amount and used as a
	 * fallback base for the order price.
	 */
	private BigDecimal goodsMoney = new BigDecimal(0d);

	public void setOrderData() {

		if (orderDetails != null) {
			// Clearing first makes a reload replace the goods rows instead of appending to them.
			mFm.getGoods_list().removeAllViews();
			UserOrderDetailGoodsView gview = new UserOrderDetailGoodsView(mFm,
					orderForm);
			gview.setOrderGoods(orderDetails);
			mFm.getGoods_list().addView(gview.getView());

			// Reset before summing so a reload does not add to the previous total; for example,
			// lines of 12.50 x 2 and 3.00 x 1 give 25.00 + 3.00 = 28.00.
			goodsMoney = new BigDecimal(0);
			for (int i = 0; i < orderDetails.size(); i++) {
				goodsMoney = goodsMoney.add(orderDetails.get(i).getPrice().multiply(new BigDecimal(orderDetails.get(i).getNumber().intValue())));
			}
			
		}
		// order states: 10 awaiting payment, 11 paid, 12 shipped
		if (orderForm.getOrderState() == 10) {
			mFm.getOrder_state().setText("等待买家付款");
			// The countdown is shown only while the deadline for the next state is still in the
			// future; otherwise the closed text is shown.
			if (orderForm.getNextOrderStateTime().getTime() > new Date()
					.getTime()) {
				mFm.getOrder_count_down().setText(
						"剩"
								+ HaiTaoCommonDateTools
										.getDayandHouseandMin(orderForm
												.getNextOrderStateTime())
								+ "自动关闭");
			} else {
				mFm.getOrder_count_down().setText("已关闭");
			}
			mFm.getOrder_image().setBackgroundResource(
					UZResourcesIDFinder.getResDrawableID("order_image_1"));
		} else if (orderForm.getOrderState() == 11) {
			mFm.getOrder_state().setText("买家已付款");
			mFm.getOrder_count_down().setVisibility(View.GONE);
			mFm.getOrder_image().setBackgroundResource(
					UZResourcesIDFinder.getResDrawableID("order_image_2"));
		} else if (orderForm.getOrderState() == 12) {
			mFm.getOrder_state().setText("卖家已发货");
			if (orderForm.getNextOrderStateTime().getTime() > new Date()
					.getTime()) {
				mFm.getOrder_count_down().setText(
						"剩"
								+ HaiTaoCommonDateTools
										.getDayandHouseandMin(orderForm
												.getNextOrderStateTime())
								+ "自动确认");
			} else {
				mFm.getOrder_count_down().setText("已确认");
				
			}
			mFm.getOrder_image().setBackgroundResource(
					UZResourcesIDFinder.getResDrawableID("order_image_3"));
		} else if (OrderStateUtils.getCurrentState(orderForm.getOrderState()) == 1000) {
			mFm.getOrder_state().setText("交易成功");
			mFm.getOrder_count_down().setVisibility(View.GONE);
			mFm.getOrder_image().setBackgroundResource(
					UZResourcesIDFinder.getResDrawableID("order_image_2"));
		} else {
			mFm.getOrder_state().setText("交易关闭");
			// A non-empty refund cause takes the countdown slot; otherwise that slot is hidden.
			if (orderForm.getRefundCause() != null && !orderForm.getRefundCause().equals("")) {
				mFm.getOrder_count_down().setText(orderForm.getRefundCause());
			} else {
				mFm.getOrder_count_down().setVisibility(View.GONE);
			}
			mFm.getOrder_image().setBackgroundResource(
					UZResourcesIDFinder.getResDrawableID("order_image_2"));
		}
		mFm.getReceiver_name().setText("收货人:"+orderForm.getSendeeName());
		mFm.getReceiver_phone().setText(orderForm.getSendeePhone());
		mFm.getReceiver_address().setText(orderForm.getSendeeAddr());
		mFm.getGoods_money().setText("¥"+goodsMoney);
		
		// shop property 2: on-site service shop, shows a service fee instead of shipping
		if (shopProperty==2) {
			mFm.getSend_price_type_tv()
			.setText("上门服务费");
			mFm.getLogistics_amount().setText(
					"¥" + serviceCharge.setScale(2, BigDecimal.ROUND_HALF_UP));
			if (orderForm.getServeTime() != null && orderForm.getServeTime().length()>0) {
				mFm.getSend_time_line().setVisibility(View.VISIBLE);
				mFm.getSend_time_rel().setVisibility(View.VISIBLE);
				// Drops the last three characters of the serve time; for a value like 10:30:00
				// this leaves 10:30.
				mFm.getSend_time_text().setText(orderForm.getServeTime().subSequence(0, orderForm.getServeTime().length()-3));
			}else {
				mFm.getSend_time_line().setVisibility(View.GONE);
				mFm.getSend_time_rel().setVisibility(View.GONE);
			}
		}else {
			mFm.getSend_time_line().setVisibility(View.GONE);
			mFm.getSend_time_rel().setVisibility(View.GONE);
			// Free-shipping mode "1" wins; otherwise logistics type "1" shows an express label,
			// "2" a surface-mail label, and any other value an EMS label, each followed by the
			// logistics amount.
			if (orderForm.getFreightMode().equals("1")) {
				mFm.getLogistics_amount().setText("包邮");
			} else if (orderForm.getLogisticsType()
					.equals("1")) {
				mFm.getLogistics_amount().setText(
						"快递:¥" + orderForm.getLogisticsAmount());
			} else if (orderForm.getLogisticsType()
					.equals("2")) {
				mFm.getLogistics_amount().setText(
						"平邮:¥" + orderForm.getLogisticsAmount());
			} else {
				mFm.getLogistics_amount().setText(
						"EMS:¥" + orderForm.getLogisticsAmount());
			}
}
// With no coupon price, the discount shows 0.00 without a currency sign.
if (orderForm.getCouponPrice()!=null) {
	mFm.getDiscount_amount().setText("¥"+orderForm.getCouponPrice());
}else{
	mFm.getDiscount_amount().setText("0.00");
}
// With a coupon price, the server's order price is shown; without one, the price is the subtotal
// plus logistics, e.g. 28.00 + 6.00 = 34.00.
if (orderForm.getCouponPrice()!=null) {
	mFm.getOrder_price().setText("¥"+orderForm.getOrderPrice());
}else{
	mFm.getOrder_price().setText("¥"+goodsMoney.add(orderForm.getLogisticsAmount()));
}
if (orderForm.getOrderActualPrice()!=null) {
	mFm.getReal_pay_money().setText("¥"+orderForm.getOrderActualPrice());
}else{
	mFm.getReal_pay_money().setText("0.00");
}
		// ACTION_DIAL only opens the dialer with the number filled in, and nothing happens when no
		// shop phone was returned.
		mFm.getShop_tel().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (orderForm.getTel() != null) {
					Intent intent = new Intent(
							"android.intent.action.DIAL",
							Uri.parse("tel:" + orderForm.getTel()));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mFm.startActivity(intent);
				}
			}
		});
		mFm.getArbitration_tel().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (arbitrationPhone != null) {
					Intent intent = new Intent(
							"android.intent.action.DIAL",
							Uri.parse("tel:" + arbitrationPhone));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mFm.startActivity(intent);
				}
			}
		});
		mFm.getOrder_no().setText("订单编号："+orderForm.getOrderNo());
		mFm.getOrder_create_time().setText("创建时间："+HaiTaoCommonDateTools.getFormatDate("yyyy-MM-dd HH:mm:ss", orderForm.getCreateTime()));
		
		// The pay-time and delivery-time rows are hidden when their timestamps are absent, so rows
		// from an earlier render do not linger.
		if (orderForm.getPayTime() !=null) {
			mFm.getOrder_pay_time().setText("付款时间："+HaiTaoCommonDateTools.getFormatDate("yyyy-MM-dd HH:mm:ss", orderForm.getPayTime()));
			mFm.getOrder_pay_time().setVisibility(View.VISIBLE);
		}else {
			mFm.getOrder_pay_time().setVisibility(View.GONE);
		}
		if (orderForm.getDeliverTime()!=null) {
			mFm.getOrder_send_time().setText("发货时间："+HaiTaoCommonDateTools.getFormatDate("yyyy-MM-dd HH:mm:ss", orderForm.getDeliverTime()));
			mFm.getOrder_send_time().setVisibility(View.VISIBLE);
		}else {
			mFm.getOrder_send_time().setVisibility(View.GONE);
		}
		
		// State 10 offers cancel and pay, state 12 offers confirm receipt, and every other state
		// hides the whole button bar.
		if (orderForm.getOrderState() == 10) {
			mFm.getStat_btn2().setText("取消订单");
			mFm.getStat_btn2().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CancelOrderDialog canceldlo = new CancelOrderDialog(mFm,
							UserOrderDetailControl.this, orderForm.getOrderId());
					canceldlo.show();

				}
			});
			mFm.getStat_btn1().setText("立即付款");
			mFm.getStat_btn1().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The whole orderForm is serialized to JSON and passed to PayActivity together
					// with type 2.
					JsonObject objc = HtGson.getGson().toJsonTree(orderForm)
							.getAsJsonObject();
					Intent pay = new Intent(mFm, PayActivity.class);
					pay.putExtra("data", objc.toString());
					pay.putExtra("type", 2);
					mFm.startActivity(pay);

				}
			});
		} else if (orderForm.getOrderState() == 12) {
			mFm.getStat_btn2().setVisibility(View.GONE);
			mFm.getStat_btn1().setText("确认收货");
			mFm.getStat_btn1().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ConfirmOrderAlterDialog dialog = new ConfirmOrderAlterDialog(mFm, UserOrderDetailControl.this);
					dialog.show();
				}
			});

		} else {
			mFm.getLin_stat().setVisibility(View.GONE);
		}

	}

	/**
	 * Uses the same worker-thread-then-Handler pattern as getOrderData, but shows no loading
	 * dialog.
	 */
	public void onCancelOrderDialogSubListener(final String orderId,
			final String reason) {
		try {
			Handler handler = new Handler();
			Runnable callBack = new Runnable() {
				@Override
				public void run() {
					try {
						// If the request threw on the first attempt, the reply is still null and
						// no message appears.
						if (cancelResult != null) {
							setCancelOrder(cancelResult);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			};
			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						cancelResult = userPageService
								.cancelOrder(orderId, reason);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					handler.post(callBack);
				}
			};
			thread.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Delegates to the confirm-receipt request.
	 */
	public void onDialogSubListener() {
		onConfirmListener();
	}
	/**
	 * On success, shows a toast and reloads the order so the new state and buttons are displayed;
	 * on any other reply, shows a failure toast.
	 */
	public void setCancelOrder(String cancelResult) {

		JsonObject jsonObject = HtGson.fromJson(cancelResult, JsonObject.class);
		if (jsonObject.has("success") && jsonObject.get("success").getAsBoolean()){
			Toast.makeText(mFm, "取消订单成功",Toast.LENGTH_SHORT).show();
			getOrderData();
		}else {
			Toast.makeText(mFm, "取消订单失败",Toast.LENGTH_SHORT).show();
		}

	}
	/**
	 * Confirms by order number rather than order id, and needs orderForm to have been loaded
	 * already.
	 */
	public void onConfirmListener() {
		try {
			Handler handler = new Handler();
			Runnable callBack = new Runnable() {
				@Override
				public void run() {
					try {
						if (confirmResult != null) {
							setConfirmOrder(confirmResult);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			};
			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						confirmResult = userPageService
								.confirmOrder(orderForm.getOrderNo());
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					handler.post(callBack);
				}
			};
			thread.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public void setConfirmOrder(String confirmResult) {
		if (confirmResult == null) {
			Toast.makeText(mFm, "确认收货失败", Toast.LENGTH_SHORT).show();
		}else {
			JsonObject jsonObject = HtGson.fromJson(confirmResult, JsonObject.class);
			if (jsonObject.has("success") && jsonObject.get("success").getAsBoolean()){
				// The reload starts asynchronously, and its callback runs after
				// OrderConfirmActivity has been started with the shop id.
				getOrderData();
				Intent intentActivity=new Intent(mFm,OrderConfirmActivity.class);
				intentActivity.putExtra("shopId",orderForm.getShopId());
				mFm.startActivity(intentActivity);
			}else {
				if (!jsonObject.get("success").getAsBoolean()) {
					// data carries a numeric error code; only 2001, 2002 and 1002 have messages,
					// and any other code shows nothing.
					int error = jsonObject.get("data").getAsInt();
					switch (error) {
					case 2001:
						Toast.makeText(mFm, "订单状态异常，当前订单不是待发货订单",
								Toast.LENGTH_SHORT).show();
						break;
					case 2002:
						Toast.makeText(mFm, "当前订单中存在正在退款的商品，无法确认收货",
								Toast.LENGTH_SHORT).show();
						break;
					case 1002:
						Toast.makeText(mFm, "订单号异常，无该订单号订单",
								Toast.LENGTH_SHORT).show();
						break;
					}
				}else {
					Toast.makeText(mFm, "确认收货失败", Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

}
