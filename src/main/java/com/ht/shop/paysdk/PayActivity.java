/*
 * Shows an order's price and number, lets the user pick one of two payment types, and runs the
 * chosen payment. The launching intent carries the order JSON in data and an int type, where 1
 * means a PayOrder and anything else an OrderForm. The Ali path fetches a payment string on a
 * background thread and hands it to the SDK on the UI thread, and checkAliSign later verifies the
 * returned sign the same way. The WX path goes through WXPayHelper and waits for its listener.
 * Each outcome reported by checkAliSign or the WX listener opens PayResultActivity and closes this
 * screen.
 */
package com.ht.shop.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ht.shop.comm.SystemControl;
import com.ht.shop.httpUtils.HtGson;
import com.ht.shop.model.temmodel.OrderForm;
import com.ht.shop.model.temmodel.PayOrder;
import com.ht.shop.model.temmodel.PayType;
import com.ht.shop.paysdk.adapter.PayAdapter;
import com.ht.shop.paysdk.helper.WXPayHelper;
import com.ht.shop.paysdk.service.AliPayService;
import com.ht.shop.paysdk.service.WXPayService;
import com.ht.shop.ui.LoadingDialog;
import com.ht.shop.utils.StatusSet;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PayActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private ImageView ivBack;
	private TextView tvPriceShow, tvOrderNum;

	private Button btnPayNow;
	private String orderId = "";


	private ListView mListView;
	private List<PayType> payTypes;
	private PayAdapter mAdapter;
	private AliPayService payService;
	private WXPayService payWXService;
	private String aliPayResult;
	private LoadingDialog animDialog;
	private String wxPayResult;
	private String aliPayCheckSignResult;
	private PayOrder payOrder;
	private OrderForm orderForm;
	/**
	 * 1 when the intent data is a PayOrder, any other value an OrderForm; getData, payAli, payWX
	 * and checkAliSign all branch on it.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int activity_pay =  UZResourcesIDFinder.getResLayoutID("activity_pay");
		setContentView(activity_pay);
		initView();
		payService = AliPayService.getPayService();
		payWXService = WXPayService.getPayService();
		animDialog = new LoadingDialog(this);
		SystemControl.getControl().addActivity(this);
		getData();
		StatusSet.setStatis(this);
	}

	private void initView() {
		ivBack = (ImageView)findViewById(UZResourcesIDFinder.getResIdID("back"));

		tvPriceShow = (TextView)findViewById(UZResourcesIDFinder.getResIdID("order_price_tv"));
		tvOrderNum = (TextView)findViewById(UZResourcesIDFinder.getResIdID("order_no_tv"));

		btnPayNow = (Button)findViewById(UZResourcesIDFinder.getResIdID("sure_pay_btn"));
		mListView = (ListView)findViewById(UZResourcesIDFinder.getResIdID("list_view"));
		payTypes = new ArrayList<PayType>();
		mAdapter = new PayAdapter(payTypes,this);
		mListView.setAdapter(mAdapter);
		ivBack.setOnClickListener(this);
		btnPayNow.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	private void getData(){
		// The WX entry (code 2) starts selected, so pressing pay without touching the list takes
		// the WX path; the Ali entry is code 1.
		payTypes.add(new PayType("微信","推荐有微信账号用户使用",2,true, UZResourcesIDFinder.getResDrawableID("weixinpay")));
		payTypes.add(new PayType("支付宝","推荐有支付宝账号用户使用",1,false, UZResourcesIDFinder.getResDrawableID("alipay")));
		mAdapter.notifyDataSetChanged();

		String data = getIntent().getExtras().getString("data");
		type = getIntent().getExtras().getInt("type");
		if(type==1){
			payOrder = HtGson.fromJson(data,PayOrder.class);
			// Rounds to two places, half up, for display: 12.345 shows as ¥ 12.35 and 8.5 as ¥
			// 8.50.
			tvPriceShow.setText("¥ " + payOrder.getBigOrderPrice().setScale(2, RoundingMode.HALF_UP));
			tvOrderNum.setText("" + payOrder.getBigOrderNo());
			orderId = payOrder.getBigOrderNo();
		}else{
			orderForm = HtGson.fromJson(data,OrderForm.class);
			mAdapter.notifyDataSetChanged();
			tvPriceShow.setText("¥ " + orderForm.getOrderPrice().setScale(2, RoundingMode.HALF_UP));
			tvOrderNum.setText("" + orderForm.getOrderNo());
			orderId = orderForm.getOrderNo();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == UZResourcesIDFinder.getResIdID("back")) {
			// Only a showToast extra of exactly 1 shows the payment time limit warning; a missing
			// extra reads as -1.
			if(getIntent().getIntExtra("showToast",-1)==1){
				Toast.makeText(this,"超过支付时效后订单将取消，请尽快完成支付",Toast.LENGTH_LONG).show();
			}
			finish();
		}else if(v.getId() == UZResourcesIDFinder.getResIdID("sure_pay_btn")){
			pay();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Single selection: the tapped row becomes selected and every other row is cleared.
		for (int i = 0; i < payTypes.size(); i++) {
			if(i==position){
				payTypes.get(i).setSelect(true);
			}else{
				payTypes.get(i).setSelect(false);
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	private void pay(){
		// This local type is the pay code of the selected row, not the order-kind field; if no row
		// is selected it stays 0 and the switch does nothing.
		int type  = 0;
		for (int i = 0; i < payTypes.size(); i++) {
			if(payTypes.get(i).isSelect()){
				type = payTypes.get(i).getType();
				break;
			}
		}
		switch (type) {
		case 1:
			payAli();
			break;
		case 2:
			payWX();
			break;
		default:
			break;
		}
	}

	private void payAli(){
		// The Handler belongs to the calling thread, the UI thread from onClick, so the runnable
		// posted by the worker runs there and can dismiss the dialog and start the SDK.
		animDialog.show();
		final Handler handler = new Handler();
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
					animDialog.dismiss();
					JsonObject obj = parseResult(aliPayResult);
					if(obj!=null){
						// The payment string is the data member of a response whose success is
						// true.
						payService.payAliSDK(PayActivity.this,obj.get("data").getAsString());
					}else{
						Toast.makeText(PayActivity.this,"支付失败",Toast.LENGTH_LONG).show();
					}
			}
		};
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				if(type==1){
					// Arguments are the price rounded as displayed, two empty strings, the current
					// time as yyyy-MM-dd HH:mm:ss and the order number.
					aliPayResult = payService.payAli(payOrder.getBigOrderPrice().setScale(2, RoundingMode.HALF_UP).toString(), "", "",
							format.format(new Date()), payOrder.getBigOrderNo());
				}else{
					aliPayResult = payService.payAli(orderForm.getOrderPrice().setScale(2, RoundingMode.HALF_UP).toString(), "", "",
							format.format(new Date()), orderForm.getOrderNo());
				}
				handler.post(runnable);// 告诉UI去更新
			}
		});
		thread.start();
	}

	/**
	 * Returns the parsed object only when success is true: {"success":true,...} passes, while
	 * {"success":false} or text that fails to parse gives null, since Gson parse errors are
	 * RuntimeExceptions and are caught.
	 */
	private static JsonObject parseResult(String json) {
		try {
			JsonObject obj = new Gson().fromJson(json, JsonObject.class);
			if (obj != null && obj.has("success") && obj.get("success").getAsBoolean()) {
				return obj;
			}
		} catch (RuntimeException e) {
		}
		return null;
	}

	private void payWX() {
		String orderNo = "";
		if(type==1){
			orderNo = payOrder.getBigOrderNo();
		}else{
			orderNo = orderForm.getOrderNo();
		}
		// The request goes out before the listener is set; ShopModule.setWXPayResult later calls
		// the listener stored here.
		WXPayHelper.getWXPayHelper().sendToWxPay(orderNo,this);
		WXPayHelper.getWXPayHelper().setPayListener(new WXPayHelper.PayResult() {
			@Override
			public void success(boolean isSuccess) {
				// Both outcomes pass only the success flag, unlike checkAliSign, and then finish
				// this screen.
				if(isSuccess){
					Intent intent = new Intent(PayActivity.this,PayResultActivity.class);
					intent.putExtra("success",true);
					startActivity(intent);
				}else{
					Intent intent = new Intent(PayActivity.this,PayResultActivity.class);
					intent.putExtra("success",false);
					startActivity(intent);
				}
				finish();
			}
		});
	}

	public void checkAliSign(String sign){
		animDialog.show();
		JsonObject sendobj = null;
		if(type==1){
			sendobj = HtGson.getGson().toJsonTree(payOrder).getAsJsonObject();
		}else{
			sendobj = HtGson.getGson().toJsonTree(orderForm).getAsJsonObject();
		}
		// An empty sign reports failure at once, with no verify request.
		if(sign.length()==0){
			animDialog.dismiss();
			Intent intent = new Intent(PayActivity.this,PayResultActivity.class);
			intent.putExtra("success",false);
			// The order is serialized again with its type, so the result screen gets the same data
			// and type pair this screen was opened with.
			intent.putExtra("data",sendobj.toString());
			intent.putExtra("type",type);
			startActivity(intent);
			finish();
		}else{
			final JsonObject finalSendobj = sendobj;
			final Handler handler = new Handler();
			final Runnable runnable = new Runnable() {
				@Override
				public void run() {
					animDialog.dismiss();
					JsonObject jso = parseResult(aliPayCheckSignResult);
					if(jso!=null){
						Intent intent = new Intent(PayActivity.this,PayResultActivity.class);
						intent.putExtra("success",true);
						intent.putExtra("data",finalSendobj.toString());
						intent.putExtra("type",type);
						startActivity(intent);
						finish();
					}else{
						Intent intent = new Intent(PayActivity.this,PayResultActivity.class);
						intent.putExtra("success",false);
						intent.putExtra("data",finalSendobj.toString());
						intent.putExtra("type",type);
						startActivity(intent);
						finish();
					}
				}
			};
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					// The worker stores the verify response; the runnable on the UI thread reports
					// success only if parseResult accepts it.
					aliPayCheckSignResult = payService.payAliCheckSign(sign);
					handler.post(runnable);// 告诉UI去更新
				}
			});
			thread.start();

		}

	}


}
