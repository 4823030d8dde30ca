/*
 * Checks that the WeChat answer activities turn an OpenSDK response into a broadcast and then
 * finish. responseIntent makes the intent as WeChat would deliver it: the SDK's own MMessageActV2
 * starts the target activity, and the test takes that intent back from Robolectric's shadow of the
 * application. The activity is then built and set up with that intent, and lastBroadcast reads
 * what it sent. Sign-in and share responses go to WXEntryActivity, pay responses to
 * WXPayEntryActivity.
 */
package com.ht.zhihd.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** The intent WeChat sends back with a response, built by the OpenSDK's own channel. */
    private static Intent responseIntent(Class<? extends Activity> target, BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // toBundle writes the response's fields, including its type and subclass fields such as
        // the auth code, so the activity can rebuild the same response from the extras.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = target.getName();
        args.content = "weixin://sendresp?appid=wx0000000000000000";
        args.bundle = bundle;
        // Under Robolectric nothing is really launched: startActivity only records the intent, and
        // getNextStartedActivity hands it back.
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity();
    }

    private static Intent lastBroadcast() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last entry is the newest broadcast. An empty list would throw here, so each test
        // relies on the activity having sent at least one broadcast.
        return sent.get(sent.size() - 1);
    }

    @Test
    public void signInAnswerIsBroadcastWithItsCode() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "c0de";
        Activity act = Robolectric.buildActivity(WXEntryActivity.class, responseIntent(WXEntryActivity.class, resp)).setup().get();
        Intent sent = lastBroadcast();
        assertEquals("com.ht.zhihd.weixinshare", sent.getAction());
        assertEquals("com.ht.zhihd", sent.getPackage());
        // The -9 default tells a missing extra apart from 0, which is ERR_OK.
        assertEquals(0, sent.getIntExtra("errCode", -9));
        assertEquals(resp.getType(), sent.getIntExtra("type", -9));
        assertEquals("c0de", sent.getStringExtra("code"));
        // After relaying the answer, the activity has to close itself.
        assertTrue(act.isFinishing());
    }

    @Test
    public void shareAnswerCarriesNoCode() {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.errStr = "cancel";
        Robolectric.buildActivity(WXEntryActivity.class, responseIntent(WXEntryActivity.class, resp)).setup();
        Intent sent = lastBroadcast();
        // A user cancel still goes out as a broadcast, with errStr passed on under "msg".
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, sent.getIntExtra("errCode", 0));
        assertEquals("cancel", sent.getStringExtra("msg"));
        // Only sign-in answers carry a code extra; share answers leave it out altogether.
        assertFalse(sent.hasExtra("code"));
    }

    @Test
    public void payAnswerIsBroadcastWithItsErrCode() {
        PayResp resp = new PayResp();
        resp.errCode = -2;
        Activity act = Robolectric.buildActivity(WXPayEntryActivity.class, responseIntent(WXPayEntryActivity.class, resp)).setup().get();
        Intent sent = lastBroadcast();
        // Pay answers use their own broadcast action, separate from the one for sign-in and share.
        assertEquals("com.ht.zhihd.weixinpay", sent.getAction());
        assertEquals(-2, sent.getIntExtra("errCode", 0));
        assertTrue(act.isFinishing());
    }
}
