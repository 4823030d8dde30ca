/*
 * Robolectric test of rating a received item: stars, text and one picture are submitted, then the
 * stored order detail is checked for score, text and image list. The picker screen is not driven.
 * Its result intent is set directly, with a PNG written to the app cache as the chosen file.
 */
package com.ht.shop.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.ht.shop.activity.user.activity.SubUserEvaActivity;
import com.ht.shop.ui.HorizontalListView;
import com.ht.shop.ui.imgsel.AddPicActivity;
import com.ht.stubserver.ShopStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class SubUserEvaTest extends UserTestBase {
    /** Stars, text and a picture from the picker are uploaded; the item leaves the to-evaluate list. */
    @Test
    public void evaluationWithPictureUploaded() throws Exception {
        start.call("ShopModule.startOrderDetail", "{\"userId\":\"u001\",\"orderId\":\"o004\"}");
        assertTrue(start.screen().contains("交易成功"));
        clickText("评价");
        assertTrue(start.current() instanceof SubUserEvaActivity);

        // The third star gives the score of 3 checked below.
        click("star3_iv");
        type("evalute_edit", "梨很甜");
        HorizontalListView pics = (HorizontalListView) view("list_view");
        // The first cell of the picture strip opens AddPicActivity.
        click(pics.getAdapter().getView(0, null, pics).findViewById(id("iv_pic")));
        assertTrue(start.current() instanceof AddPicActivity);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40×30 bitmap saved as PNG gives the picker result a real image file to upload.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // The result is set before finish, so the evaluation screen receives the path list under
        // RESULT_PICS_ARRAY in onActivityResult.
        start.current().setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra(AddPicActivity.RESULT_PICS_ARRAY, picked));
        start.current().finish();
        start.settle();
        // The picture is handled off the main thread, and "1/3" appears once one of the three
        // allowed pictures is in place.
        waitFor(() -> start.screen().contains("1/3"));
        assertTrue(start.screen(), start.screen().contains("1/3"));

        clickText("提交");
        waitFor(() -> "评价成功".equals(toast()));

        assertEquals("评价成功", toast());
        assertTrue(detail("d005").get("evaluateState").getAsBoolean());
        assertEquals(3, detail("d005").get("evaluateScore").getAsInt());
        assertEquals("梨很甜", ShopStore.str(detail("d005"), "evaluateContent"));
        // evaluateImgs is a comma-joined list, so one uploaded picture gives one part.
        assertEquals(1, ShopStore.str(detail("d005"), "evaluateImgs").split(",").length);
        assertFalse(start.current() instanceof SubUserEvaActivity);
    }
}
