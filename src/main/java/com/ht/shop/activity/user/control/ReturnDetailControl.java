/*
 * Loads one order item's refund or return record from the server and shows it on the detail
 * screen, choosing the layout, status texts, logistics rows and image lists by the state code.
 * Network calls run on plain worker threads that store the raw JSON in fields and then post a
 * callback back to the thread that started them. When the merchant has accepted a return, the user
 * can pick a courier, enter a tracking number and description, attach up to three images, and
 * submit. The upload goes through a helper whose listener reopens the detail screen when the
 * server replies with success.
 */
package com.ht.shop.activity.user.control;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ht.shop.activity.user.activity.ApplyReturnMoneyActivity;
import com.ht.shop.activity.user.activity.ReturnDetailActivity;
import com.ht.shop.activity.user.activity.UserOrderDetailActivity;
import com.ht.shop.activity.user.service.ReturnApplyService;
import com.ht.shop.activity.user.view.UserSendTypeChoicAlertView;
import com.ht.shop.comm.Constants;
import com.ht.shop.httpUtils.HtGson;
import com.ht.shop.httpUtils.UploadEvaluationHelper;
import com.ht.shop.model.temmodel.OrderDetail;
import com.ht.shop.model.temmodel.SendCompany;
import com.ht.shop.ui.LoadingDialog;
import com.ht.shop.ui.imgsel.AddPicActivity;
import com.ht.shop.utils.Dip2px;
import com.ht.shop.utils.HaiTaoCommonDateTools;
import com.ht.shop.utils.TextViewPriceUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Works as the click handler for the back button, submit button, courier row and add-image icon.
 */
public class ReturnDetailControl implements View.OnClickListener {

	private ReturnDetailActivity mActivity;
	private LoadingDialog dialog;

	/**
	 * Couriers shown in the choice dialog; cleared and refilled on each courier query, and
	 * updateSendCompany reads it by position.
	 */
	private List<SendCompany> sendCompayList;
	private ReturnApplyService httpService;

	/**
	 * Rebuilt each time the courier list loads; updateSendCompany needs it to be non-null.
	 */
	private UserSendTypeChoicAlertView selSendAlert;

	// 当前选中的发货方式
	private SendCompany userSelCompany;

	/**
	 * Sends the return form and images; its outcome arrives through uploadListener, which the
	 * constructor registers.
	 */
	private UploadEvaluationHelper uploadEvaluationHelper;
	// 发货信息
	private String sendNo = "";
	private String userDiscrib = "";

	/**
	 * Form fields for the submit request; a field so the worker thread in commit can read it.
	 */
	private Map<String, String> sendMap;

	/**
	 * Raw JSON written by the worker thread in findSendCompany and read by its posted callback.
	 */
	private String sendComanyResult;
	/**
	 * Raw JSON written by the worker thread in getOrderDetail and read by its posted callback.
	 */
	private String returnStr;
	private String ftpSend;

	/**
	 * Set by updateUi; the layout helpers, commit and the upload listener all read it, so they
	 * need the detail to have loaded.
	 */
	private OrderDetail orderDetail;
	/**
	 * Static so another screen instance can finish it; set only when the accepted-return layout is
	 * shown.
	 */
	public static Activity returnActivity;

	/**
	 * The loading dialog, service, list and upload helper are created here, so they exist before
	 * initControl starts any request.
	 */
	public ReturnDetailControl(ReturnDetailActivity mActivity) {
		this.mActivity = mActivity;
		dialog = new LoadingDialog(mActivity);
		httpService = ReturnApplyService.getReturnApplyService();
		sendCompayList = new ArrayList<SendCompany>();
		uploadEvaluationHelper = new UploadEvaluationHelper();
		uploadEvaluationHelper.setListener(uploadListener);
	}

	public LoadingDialog getDialog() {
		return dialog;
	}

	/**
	 * 初始化控制器
	 */
	public void initControl() {
		// The detail request starts before the click listeners are set, but its result is applied
		// later, on the handler callback.
		getOrderDetail();
		mActivity.getIvBack().setOnClickListener(this);
		mActivity.getCommitBtn().setOnClickListener(this);
		mActivity.getRelChoiceSend().setOnClickListener(this);
		mActivity.getIvAddImage().setOnClickListener(this);
	}

	/**
	 * Shows the loading dialog, fetches the record off the main thread, then parses it in a
	 * callback posted to this thread's handler.
	 */
	private void getOrderDetail() {
		dialog.show();
		// The Handler binds to the calling thread's looper, so the callback runs where updateUi
		// can touch views.
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
				JsonObject mResult = new Gson().fromJson(returnStr,
						JsonObject.class);
				// A response that fails to parse to an object or lacks a true success flag shows a
				// failure toast instead of the details.
				if (mResult != null
						&& mResult.get("success").getAsBoolean()) {
					updateUi(mResult);
				} else {
					Toast.makeText(mActivity, "获取失败", Toast.LENGTH_LONG).show();
				}
			}
		};
		Thread thread = new Thread() {
			@Override
			public void run() {
				returnStr = httpService.returnDetail(mActivity
						.getOrderDetailId());
				// Posting only after returnStr is assigned guarantees the callback sees this
				// request's response.
				handler.post(callBack);
			}
		};
		thread.start();
	}

	/**
	 * Maps the order item's state code to one of six displays; any other code leaves the views
	 * untouched.
	 */
	private void updateUi(JsonObject mResult) {
		orderDetail = HtGson.fromJson(mResult.get("data").getAsJsonObject(),OrderDetail.class);
		
		Integer orderState = orderDetail.getOrderDetailState();
		// Integer division drops the last two digits, so a code such as 3215 becomes 32 and then
		// 3200, grouping sub-states under one case.
		orderState = orderState/100;
		int orderState2=orderState*100;
		
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		switch (orderState2) {
		// Refund completed: shows the amount and the refund time, plus the request images without
		// logistics rows.
		case 2000:
			setLLStyle1();
			mActivity.getTvDetail1().setText("退款成功");
			mActivity.getTvDetail1().setTextColor(Color.parseColor("#00913A"));

			// setScale(2, ROUND_HALF_EVEN) rounds ties to the even digit, so 12.345 shows as 12.34
			// and 12.355 as 12.36.
			mActivity.getTvDetail2().setText(TextViewPriceUtil.getTextShow(mActivity,"退款金额:", "¥" + orderDetail.getRefundAmount().setScale(2, BigDecimal.ROUND_HALF_EVEN)));
			mActivity.getTvDetail3().setText(TextViewPriceUtil.getTextShow(mActivity,"退款时间:", format.format(orderDetail.getRefundTime())));

			setPicShow();
			break;
		// Refund awaiting the merchant: shows both possible outcomes and a countdown line from
		// getTextShow.
		case 2100:
			setLLStyle1();
			mActivity.getTvDetail1().setText("等待商家处理退款申请");
			mActivity.getTvDetail1().setTextColor(Color.parseColor("#ef8300"));

			mActivity.getTvDetail2().setText(TextViewPriceUtil.getTextShow(mActivity, "如果商家同意:","申请将达成并退款至您的银行卡"));
			mActivity.getTvDetail3().setText(TextViewPriceUtil.getTextShow(mActivity, "如果商家发货:","申请将将关闭，关闭后您可以再次发起退款"));
			mActivity.getTvDetail4().setText(getTextShow());
			setPicShow();

			break;
		// Return completed: same amount and time as a finished refund, but with the logistics
		// block and its images.
		case 3000:
			setLLStyle1();
			mActivity.getTvDetail1().setText("退货成功");
			mActivity.getTvDetail1().setTextColor(Color.parseColor("#00913A"));
			mActivity.getTvDetail2().setText(TextViewPriceUtil.getTextShow(mActivity, "退款金额:", "¥" + orderDetail.getRefundAmount().setScale(2, BigDecimal.ROUND_HALF_EVEN)));
			mActivity.getTvDetail3().setText(TextViewPriceUtil.getTextShow(mActivity, "退款时间:", format.format(orderDetail.getRefundTime())));

			setWuLiu();
			break;
		case 3100:
			setLLStyle1();

			mActivity.getTvDetail1().setText("等待商家处理退货申请");
			mActivity.getTvDetail1().setTextColor(Color.parseColor("#ef8300"));

			mActivity.getTvDetail2().setText(TextViewPriceUtil.getTextShow(mActivity, "如果商家同意:","申请将达成并填写退货信息"));
			mActivity.getTvDetail3().setText(TextViewPriceUtil.getTextShow(mActivity, "如果商家发货:","申请将将关闭，关闭后您可以再次发起退款"));
			mActivity.getTvDetail4().setText(getTextShow());
			setPicShow();
			break;
		// Merchant accepted the return: only this case uses layout 2, which shows the bottom form
		// for entering shipping details.
		case 3200:
			setLLStyle2();

			mActivity.getTvDetail1().setText("商家已同意退货申请");
			mActivity.getTvDetail1().setTextColor(Color.parseColor("#0096ff"));

			mActivity.getTvDetail2().setText(TextViewPriceUtil.getTextShow(mActivity, "如果商家同意:", "申请将达成并退款至您的银行卡"));
			mActivity.getTvDetail3().setText(TextViewPriceUtil.getTextShow(mActivity, "如果商家发货:", "申请将将关闭，关闭后您可以再次发起退货"));
			mActivity.getTvDetail4().setText(getTextShow());

			setPicShow();
			break;
		// Buyer has shipped: shows the countdown and the logistics the buyer entered.
		case 3300:
			setLLStyle1();
			mActivity.getTvDetail1().setText("买家已发货，等待商家收货");
			mActivity.getTvDetail1().setTextColor(Color.parseColor("#ef8300"));
			mActivity.getTvDetail2().setText(TextViewPriceUtil.getTextShow(mActivity, "如果商家同意:", "申请将达成并退款至您的银行卡"));
			mActivity.getTvDetail3().setText(TextViewPriceUtil.getTextShow(mActivity, "如果商家发货:", "申请将将关闭，关闭后您可以再次发起退货"));
			mActivity.getTvDetail4().setText(getTextShow());

			setWuLiu();
			break;
		default:
			break;
		}
	}

	/**
	 * 设置布局2
	 */
	private void setLLStyle2() {
		// Recording this screen lets a later back press on another instance close it too.
		returnActivity = mActivity;
		// The bottom form is visible only in this layout; setLLStyle1 hides it again.
		mActivity.getRelBottom().setVisibility(View.VISIBLE);
		mActivity.getLlStyle1().setVisibility(View.GONE);
		mActivity.getLlStyle2().setVisibility(View.VISIBLE);
	}

	/**
	 * 设置布局1
	 */
	private void setLLStyle1() {
		// Shows the summary block with shop, refund type, amount and reason; refund type "1" reads
		// as refund only, any other value as refund plus return.
		mActivity.getRelBottom().setVisibility(View.GONE);
		mActivity.getLlStyle1().setVisibility(View.VISIBLE);
		mActivity.getLlStyle2().setVisibility(View.GONE);

		mActivity.getTvShopName().setText(orderDetail.getShopName());
		if (orderDetail.getRefundType().equals("1")) {
			mActivity.getTvReturnType().setText("仅退款");
		} else {
			mActivity.getTvReturnType().setText("退款/退货");
		}
		mActivity.getTvReturnPrice().setText("¥"+ orderDetail.getRefundAmount().setScale(2, BigDecimal.ROUND_HALF_EVEN));
		mActivity.getTvReturnReason().setText(orderDetail.getRefundCause());
	}

	/**
	 * 设置物流
	 */
	private void setWuLiu() {
		mActivity.getRela_wuliu().setVisibility(View.VISIBLE);
		mActivity.getRela_danhao().setVisibility(View.VISIBLE);
		mActivity.getRela_shuoming().setVisibility(View.VISIBLE);
		mActivity.getReturn_wuliu_tv().setText(orderDetail.getRefundLogisticsCompanyName());
		mActivity.getReturn_danhao_tv().setText(orderDetail.getRefundLogisticsNo());
		mActivity.getReturn_shuoming_tv().setText(orderDetail.getReturnDeliverGoodsDescription());

		// Both lists are cleared first so a repeated load does not append duplicate images.
		mActivity.getPicList1().clear();
		mActivity.getPicList2().clear();
		// Delivery images go to list 1 here; a null or empty string leaves the list empty and the
		// picture area unchanged.
		if (orderDetail.getReturnDeliverGoodsImgs() != null&& orderDetail.getReturnDeliverGoodsImgs().length() > 0) {
			mActivity.getRela_pic().setVisibility(View.VISIBLE);
			String returnDeliverGoodsImgs[]=orderDetail.getReturnDeliverGoodsImgs().split(",");
			for (int i = 0; i < returnDeliverGoodsImgs.length; i++) {
				mActivity.getPicList1().add(returnDeliverGoodsImgs[i]);
			}
			mActivity.getmAdapter1().notifyDataSetChanged();
		}
		// Refund images fill list 2, and the second horizontal list is made visible only when
		// there are some.
		if (orderDetail.getRefundImgs() != null&& orderDetail.getRefundImgs().length() > 0) {
			mActivity.getRela_pic().setVisibility(View.VISIBLE);
			mActivity.getHorizontal_list_view2().setVisibility(View.VISIBLE);
			String RefundImgs[]=orderDetail.getRefundImgs().split(",");
			for (int i = 0; i < RefundImgs.length; i++) {
				mActivity.getPicList2().add(RefundImgs[i]);
			}
			mActivity.getmAdapter2().notifyDataSetChanged();
		}
	}

	/**
	 * Hides the logistics rows and fills the image lists the other way round from setWuLiu:
	 * delivery images to list 2, refund images to list 1.
	 */
	private void setPicShow() {
		mActivity.getRela_wuliu().setVisibility(View.GONE);
		mActivity.getRela_danhao().setVisibility(View.GONE);
		mActivity.getRela_shuoming().setVisibility(View.GONE);
		mActivity.getPicList1().clear();
		mActivity.getPicList2().clear();
		if (orderDetail.getReturnDeliverGoodsImgs() != null&& orderDetail.getReturnDeliverGoodsImgs().length() > 0) {
			mActivity.getRela_pic().setVisibility(View.VISIBLE);
			String returnDeliverGoodsImgs[]=orderDetail.getReturnDeliverGoodsImgs().split(",");
			for (int i = 0; i < returnDeliverGoodsImgs.length; i++) {
				mActivity.getPicList2().add(returnDeliverGoodsImgs[i]);
			}
			mActivity.getmAdapter2().notifyDataSetChanged();
		}
		if (orderDetail.getRefundImgs() != null&& orderDetail.getRefundImgs().length() > 0) {
			mActivity.getRela_pic().setVisibility(View.VISIBLE);
			String RefundImgs[]=orderDetail.getRefundImgs().split(",");
			for (int i = 0; i < RefundImgs.length; i++) {
				mActivity.getPicList1().add(RefundImgs[i]);
			}
			mActivity.getmAdapter1().notifyDataSetChanged();
		}
		
	}
	
	/**
	 * Builds the countdown line from six 12dp spans, with grey labels and red numbers, in the
	 * form: label, "超过", days, "天", hours, "时…".
	 */
	private SpannableStringBuilder getTextShow(){
		SpannableStringBuilder conField=new SpannableStringBuilder();
		SpannableString str1=new SpannableString("如果商家未处理：");
		str1.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(mActivity, 12)), 0, str1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		str1.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, str1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		SpannableString str2=new SpannableString("超过");
		str2.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(mActivity, 12)), 0, str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		str2.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// With no next-state time, both numbers show as "0"; otherwise index 0 is placed before
		// the day unit and index 1 before the hour unit.
		String date[]={"0","0"};
		if (orderDetail
				.getNextOrderDetailStateTime() != null) {
			date = HaiTaoCommonDateTools.getDayandHouseAndMin(orderDetail
					.getNextOrderDetailStateTime());
		}
		SpannableString str3=new SpannableString(date[0]);
		str3.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(mActivity, 12)), 0, str3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		str3.setSpan(new ForegroundColorSpan(Color.parseColor("#e83828")), 0, str3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		SpannableString str4=new SpannableString("天");
		str4.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(mActivity, 12)), 0, str4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		str4.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, str4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		SpannableString str5=new SpannableString(date[1]);
		str5.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(mActivity, 12)), 0, str5.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		str5.setSpan(new ForegroundColorSpan(Color.parseColor("#e83828")), 0, str5.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		SpannableString str6=new SpannableString("时则达成并为您退款");
		str6.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(mActivity, 12)), 0, str6.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		str6.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, str6.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		conField.append(str1);
		conField.append(str2);
		conField.append(str3);
		conField.append(str4);
		conField.append(str5);
		conField.append(str6);
		return conField;
	}

	@Override
	public void onClick(View v) {
		// View ids are looked up by resource name at runtime instead of through generated R
		// constants.
		if (v.getId() == UZResourcesIDFinder.getResIdID("back")) {
			// Back closes the apply and order-detail screens held in static fields, any screen
			// saved in returnActivity, and then this one, returning past the whole refund flow.
			if (ApplyReturnMoneyActivity.context != null) {
				((Activity) ApplyReturnMoneyActivity.context).finish();
			}

			if (UserOrderDetailActivity.context != null) {
				((Activity) UserOrderDetailActivity.context).finish();
			}
			
			if (returnActivity != null) {
				returnActivity.finish();
			}
			mActivity.finish();
		} else if(v.getId() == UZResourcesIDFinder.getResIdID("commit_apply_btn")) {
			commit();
		}else if (v.getId() == UZResourcesIDFinder.getResIdID("choice_send_rel")) {
			findSendCompany();
		} else if (v.getId() == UZResourcesIDFinder.getResIdID("add_pic_img_v")) {
			// At most three images: with one already picked, the picker is opened with max_num 2,
			// and its result returns with request code 10.
			if (mActivity.getPicList().size() == 3) {
				Toast.makeText(mActivity, "图片最多上传三张", Toast.LENGTH_LONG).show();
			} else {
				Intent intentToAddPicActivity = new Intent(mActivity,AddPicActivity.class);
				intentToAddPicActivity.putExtra("max_num",3 - mActivity.getPicList().size());
				intentToAddPicActivity.putExtra("type", 2);
				mActivity.startActivityForResult(intentToAddPicActivity, 10);
			}
		}
	}

	/**
	 * 查询物流信息
	 */
	private void findSendCompany() {
		dialog.show();
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
				// The shared list is cleared before parsing, so a failed request leaves it empty.
				sendCompayList.clear();
				JsonObject mResult = new Gson().fromJson(sendComanyResult,
						JsonObject.class);
				if (mResult != null
						&& mResult.get("success").getAsBoolean()) {
					List<SendCompany> mList = HtGson.fromJson(mResult.get(
							"data").getAsJsonArray(),
							new TypeToken<List<SendCompany>>() {
							});
					// 更新选中状态
					if (userSelCompany == null) {
						for (int i = 0; i < mList.size(); i++) {
							if (i == 0) {
								mList.get(i).setSelect(true);
							} else {
								mList.get(i).setSelect(false);
							}
						}
					} else {
						// An earlier choice is matched by dictItemId against the freshly loaded
						// objects, because the old instance is not in the new list.
						for (int i = 0; i < mList.size(); i++) {
							if (mList.get(i).getDictItemId()
									.equals(userSelCompany.getDictItemId())) {
								mList.get(i).setSelect(true);
							} else {
								mList.get(i).setSelect(false);
							}
						}
					}
					sendCompayList.addAll(mList);
					selSendAlert = new UserSendTypeChoicAlertView(mActivity,
							sendCompayList);
					selSendAlert.show();
				} else {
					Toast.makeText(mActivity, "获取失败", Toast.LENGTH_LONG).show();
				}
			}
		};
		Thread thread = new Thread() {
			@Override
			public void run() {
				sendComanyResult = httpService.findSendCompany();
				handler.post(callBack);
			}
		};
		thread.start();
	}

	/**
	 * 更新选择的物流方式
	 * 
	 * @param position
	 */
	public void updateSendCompany(int position) {
		userSelCompany = sendCompayList.get(position);
		// Exactly one entry ends up selected, so the dialog's adapter shows a single checked row
		// before the dialog closes.
		for (int i = 0; i < sendCompayList.size(); i++) {
			if (i == position) {
				sendCompayList.get(i).setSelect(true);
			} else {
				sendCompayList.get(i).setSelect(false);
			}
		}
		selSendAlert.getmAdpater().notifyDataSetChanged();
		selSendAlert.dismiss();
		mActivity.getTvShowSend().setText(userSelCompany.getDictItemName());
	}

	/**
	 * 提交填写的退货信息
	 */
	private void commit() {
		if (userSelCompany == null) {
			Toast.makeText(mActivity, "请先选择物流信息", Toast.LENGTH_SHORT).show();
			return;
		}
		sendNo =mActivity.getEdInputSendNo().getText().toString();
		if (sendNo.length() == 0) {
			Toast.makeText(mActivity, "请填写快递单号", Toast.LENGTH_SHORT).show();
			return;
		}
		userDiscrib = mActivity.getEdInputDiscrib().getText().toString();
		 sendMap = new HashMap<String, String>();
		// The ids are turned into strings by concatenation because the request form takes only
		// String values.
		sendMap.put("orderId", orderDetail.getOrderId() + "");
		sendMap.put("orderDetailId", orderDetail.getOrderDetailId() + "");
		// The courier's code is sent while its name is what the screen shows.
		sendMap.put("logisticsCompany", userSelCompany.getDictItemCode());
		sendMap.put("logisticsNo", sendNo);
		sendMap.put("returnDeliverGoodsDescription", userDiscrib);
		// The dialog stays open until one of the upload listener's callbacks dismisses it.
		dialog.show();
		// 上传图片
		try {
			Thread thread = new Thread() {
				@Override
				public void run() {
					// Posts the form and the selected images to the return-shipment endpoint; the
					// null argument is passed through to the helper unchanged.
					uploadEvaluationHelper.post(Constants.SiteInfo.COMMON_ADDRESS + "/myorder/doReturnDeliverGoods", mActivity.getPicList(), null,sendMap);
				}
			};
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives the upload outcome on a background thread and switches to the UI thread through
	 * runOnUiThread before touching the dialog or toasts.
	 */
	UploadEvaluationHelper.UploadListener uploadListener = new UploadEvaluationHelper.UploadListener() {
		@Override
		public void resultSuccess(final Response result) {
			try {
				// The body is read here, before posting to the UI thread, because it can be
				// consumed only once. If reading fails, the dialog is dismissed and a toast is shown.
				final String json = result.body().string();
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						// Success needs HTTP 200, a parsed object, and both success and data true;
						// any other reply gives the same failure toast.
						if (result.code() == 200) {
							JsonObject mJsonObject = new Gson().fromJson(json,JsonObject.class);
							if (mJsonObject != null&&mJsonObject.get("success").getAsBoolean()&&mJsonObject.get("data").getAsBoolean()) {
								// On success a new detail screen is started for the same order
								// item so it shows the updated state.
								Intent intent = new Intent(mActivity,ReturnDetailActivity.class);
								intent.putExtra("orderDetailId", orderDetail.getOrderDetailId());
								mActivity.startActivity(intent);
							} else {
								Toast.makeText(mActivity, "申请退款失败", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(mActivity, "申请退款失败", Toast.LENGTH_LONG).show();
						}
					}
				});
			} catch (IOException e) {
				e.printStackTrace();
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						Toast.makeText(mActivity, "请求失败", Toast.LENGTH_LONG).show();
					}
				});
			}
		}

		@Override
		public void resultFailure(Request result) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
					Toast.makeText(mActivity, "请求失败", Toast.LENGTH_LONG).show();
				}
			});
		}
	};

}
