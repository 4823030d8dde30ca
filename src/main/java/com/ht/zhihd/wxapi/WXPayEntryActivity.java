/*
 * Activity that receives IWXAPI payment callbacks. Its flow matches the share entry activity, but
 * it relays only the error code, using a package-limited broadcast with action
 * "<package>.weixinpay", then finishes. The app id comes from the pay module's Util.
 */
package com.ht.zhihd.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uzmap.pkg.uzmodules.uzWxPay.Util;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI mWxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String apiKey = Util.getAppId(getApplicationContext());
		// The API is created before handleIntent, and onNewIntent depends on this field already
		// being set.
		mWxApi = WXAPIFactory.createWXAPI(this, apiKey);
		mWxApi.handleIntent(this.getIntent(), this);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		mWxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// The error code and error string are logged at error level for every payment result,
		// including success.
		Log.e("wxPay", String.valueOf(resp.errCode));
		Log.e("wxPay", String.valueOf(resp.errStr));

		Intent intent=new Intent();
		intent.putExtra("errCode",resp.errCode);
		// Receivers must register for "<package>.weixinpay" and read the int extra "errCode".
		intent.setAction(getPackageName() + ".weixinpay");
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
		finish();
	}
}
