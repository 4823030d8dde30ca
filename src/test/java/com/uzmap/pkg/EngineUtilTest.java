/*
 * Exercises the engine's static helpers under Robolectric, one group per test. IntentFactory
 * builds intents for SMS, calls, mail, picking media, image capture and the permission screen, and
 * also parses URL parameters, tells empty intents apart and reads referrers.
 * NetworkResponse.decodeText chooses a charset, DrawableFactory turns colour strings and image
 * paths into drawables, and AssetReader reads packaged assets. The tests share no state beyond the
 * Robolectric application.
 */
package com.uzmap.pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import com.uzmap.pkg.common.drawable.DrawableFactory;
import com.uzmap.pkg.common.net.NetworkResponse;
import com.uzmap.pkg.common.util.IntentFactory;
import com.uzmap.pkg.uzcore.assets.AssetReader;
import com.uzmap.pkg.uzcore.external.ParamMap;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EngineUtilTest {

    @Test
    public void intentFactoryBuildsEachIntent() {
        Intent sms = IntentFactory.createSmsIntent("10086", null);
        assertEquals("smsto:10086", sms.getDataString());
        // A null message body becomes an empty sms_body extra, not a missing one.
        assertEquals("", sms.getStringExtra("sms_body"));
        // The boolean picks ACTION_CALL, which places the call, over ACTION_DIAL, which only opens
        // the dialer.
        assertEquals(Intent.ACTION_DIAL, IntentFactory.createCallIntent("110", false).getAction());
        assertEquals(Intent.ACTION_CALL, IntentFactory.createCallIntent("110", true).getAction());
        // With no attachment list the intent is a bare mailto: URI. Passing attachments, as on the
        // next line, switches it to ACTION_SEND.
        assertEquals("mailto:", IntentFactory.createEmailIntent(null, new String[]{"a@b"}, "t", "s").getDataString());
        assertEquals(Intent.ACTION_SEND, IntentFactory.createEmailIntent(new String[]{"file:///x.txt"}, null, "t", "s").getAction());
        // nothing handles the picks here, so they fall back to the image store
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IntentFactory.createMediaPickIntent(1).getData());
        Intent capture = IntentFactory.createImageCaptureIntent(RuntimeEnvironment.getApplication(), new File("/tmp/p.jpg"));
        // The capture output is handed over as a content URI, not a file URI.
        assertEquals("content", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // A null activity with a key other than "permission_setting" gives false and starts
        // nothing.
        assertFalse(IntentFactory.openPermissionSetting(null, "other"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(IntentFactory.openPermissionSetting(activity, "permission_setting"));
        // The settings screen is started for a result, and its data is a package: URI naming the
        // app's own package.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.ht.zhihd", settings.getDataString());
    }

    @Test
    public void urlParamsAndEmptyIntents() {
        // Both data and iosUrl carry the whole URI string, while appParam maps each query name to
        // its string value, for example a to "1".
        ParamMap params = IntentFactory.buildUrlParams(Uri.parse("app://open?a=1&b=x"));
        assertEquals("app://open?a=1&b=x", params.get("data"));
        assertEquals("app://open?a=1&b=x", params.get("iosUrl"));
        assertEquals("1", ((Map<?, ?>) params.get("appParam")).get("a"));
        assertTrue(IntentFactory.isEmptyIntent(null));
        assertTrue(IntentFactory.isEmptyIntent(new Intent()));
        // An intent whose only extra is "profile" still counts as empty; setting a data URI is
        // what makes an intent non-empty.
        assertTrue(IntentFactory.isEmptyIntent(new Intent().putExtra("profile", 1)));
        assertFalse(IntentFactory.isEmptyIntent(new Intent().setData(Uri.parse("app://x"))));
    }

    @Test
    public void referrerPackageIsTheAuthorityOfAnAppReferrerOnly() {
        Intent fromApp = new Intent().putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://com.other.app"));
        assertEquals("com.other.app", IntentFactory.getReferrerPackage(Robolectric.buildActivity(Activity.class, fromApp).get()));
        Intent fromWeb = new Intent().putExtra(Intent.EXTRA_REFERRER, Uri.parse("http://example.org/page"));
        // Any other referrer comes back as the whole URI string.
        assertEquals("http://example.org/page", IntentFactory.getReferrerPackage(Robolectric.buildActivity(Activity.class, fromWeb).get()));
    }

    @Test
    public void decodeTextHonoursTheHeaderCharsetAndStripsTheBom() {
        byte[] gbk = "你好".getBytes(java.nio.charset.Charset.forName("GBK"));
        // The charset in the Content-Type header overrides the UTF-8 default passed in, so the GBK
        // bytes decode to the right text.
        assertEquals("你好", new NetworkResponse(gbk, Collections.singletonMap("Content-Type", "text/plain; charset=GBK")).decodeText("UTF-8"));
        byte[] bom = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF, 'o', 'k'};
        // The byte order mark is stripped when the default is given as "UTF-8" but kept as U+FEFF
        // with "utf-8", so that check is case-sensitive.
        assertEquals("ok", new NetworkResponse(bom, Collections.<String, String>emptyMap()).decodeText("UTF-8"));
        assertEquals("\uFEFFok", new NetworkResponse(bom, Collections.<String, String>emptyMap()).decodeText("utf-8"));
        byte[] plain = "abc".getBytes(StandardCharsets.US_ASCII);
        // An unknown charset name does not throw, and plain ASCII bytes still decode to "abc".
        assertEquals("abc", new NetworkResponse(plain, Collections.<String, String>emptyMap()).decodeText("no-such-charset"));
    }

    @Test
    public void drawablesFromColoursImagesAndNothing() throws Exception {
        // "#FF0000" gives opaque red, 0xFFFF0000, with full alpha added.
        assertEquals(0xFFFF0000, ((ColorDrawable) DrawableFactory.getColorDrawable("#FF0000")).getColor());
        // A string that is not a colour gives null, yet an empty string gives a ColorDrawable,
        // both as a colour and as an image path.
        assertNull(DrawableFactory.getColorDrawable("not a colour"));
        assertTrue(DrawableFactory.getColorDrawable("") instanceof ColorDrawable);
        assertTrue(DrawableFactory.getImageDrawable("") instanceof ColorDrawable);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Writes a real 8x8 PNG into the cache directory, so that getImageDrawable can load it
            // from a file path.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(DrawableFactory.getImageDrawable(png.getPath()) instanceof BitmapDrawable);
    }

    @Test
    public void assetReaderReadsTheModuleListAndGivesEmptyForMissingAssets() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The packaged module list has to include the SignModule entry, which is the class the
        // sign test calls through Start.
        assertTrue(new JSONArray(AssetReader.readModuleJson(ctx)).toString().contains("\"class\":\"com.ht.sign.SignModule\""));
        assertTrue(AssetReader.readAssetText(ctx, "widget/config.xml").contains("baseUrl"));
        // A missing asset gives an empty string or a zero-length array rather than an exception.
        assertEquals("", AssetReader.readAssetText(ctx, "no/such"));
        assertEquals(0, AssetReader.readAssetBytes(ctx, "no/such").length);
    }
}
