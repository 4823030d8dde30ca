/*
 * Activity that receives IWXAPI callbacks for sharing and login. onCreate and onNewIntent hand the
 * incoming intent to the API, which calls onResp. onResp relays the error code, response type and
 * error string, plus the auth code for SENDAUTH responses, as a broadcast limited to this package
 * with action "<package>.weixinshare". It then logs the outcome and finishes.
 */
package com.ht.zhihd.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uzmap.pkg.uzmodules.uzWx.utils.Util;

/**
 * 微信分享返回结果处理
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = WXEntryActivity.class.getSimpleName();
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String appId = Util.getAppId(getApplicationContext());
		// The app id is read through Util.getAppId; api must be created here before onNewIntent
		// can use it.
		api = WXAPIFactory.createWXAPI(this, appId, false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newest intent instead of the one that
		// started the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq arg0) {

	}

	@Override
	public void onResp(BaseResp resp) {
		Intent intent = new Intent();
		intent.putExtra("errCode", resp.errCode);
		intent.putExtra("type", resp.getType());
		intent.putExtra("msg", resp.errStr);
		if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
			// The cast holds only because the type check above guarantees a SendAuth response.
			intent.putExtra("code", ((SendAuth.Resp) resp).code);
		}
		intent.setAction(getPackageName() + ".weixinshare");
		// Setting the package limits delivery to receivers inside this app.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);

		// These branches only log; receivers learn the outcome from errCode in the broadcast.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Log.v(TAG, "发送被拒绝");
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Log.v(TAG, "发送取消");
			break;
		case BaseResp.ErrCode.ERR_OK:
			Log.v(TAG, "发送成功");
			break;
		default:
			Log.v(TAG, "发送返回");
			break;
		}
		// Finishes once the result is relayed, so this activity stays open only while a callback
		// is being handled.
		finish();
	}
}
