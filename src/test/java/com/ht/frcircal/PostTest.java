/*
 * Drives a friend-circle post from start to finish under Robolectric. It opens the post screen
 * from the feed, picks a tag and tries an empty send. It then picks three generated pictures,
 * deletes one, drags another into a new order and sends the text. Finally it checks that the new
 * post heads the feed list and that the uploaded bytes, in upload order, equal the files in their
 * final grid order.
 */
package com.ht.frcircal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ht.frcircal.activity.AddFrCircleActivity;
import com.ht.frcircal.model.HdFriendCircle;
import com.ht.shop.ui.imgsel.AddPicActivity;
import com.ht.stubserver.FriendApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PostTest extends FrTest {

    /**
     * Writes a blank size-by-size ARGB_8888 bitmap as a PNG into the top activity's cache
     * directory and returns its path. The sizes differ, so each file has different bytes and each
     * upload can be matched to its source file.
     */
    private String picture(String name, int size) throws Exception {
        File f = new File(top().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    /**
     * Sends one touch event to v at the centre of at. The point uses at's left and top, which are
     * relative to at's parent, so it lands on the right cell only when at is a child of v, as in
     * the drag below.
     */
    private void touch(View v, int action, View at) {
        int[] xy = {at.getLeft() + at.getWidth() / 2, at.getTop() + at.getHeight() / 2};
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, xy[0], xy[1], 0));
    }

    @Test
    public void aPostWithTagAndPicturesIsUploadedAndComesToTheTopOfTheFeed() throws Exception {
        feed("u1");
        click(view("fr_circle_iv"));
        Activity add = top();
        assertTrue(add instanceof AddFrCircleActivity);
        ViewGroup tags = view("m_view_group");
        assertEquals(4, tags.getChildCount());
        // The second tag; the sent post is later expected to carry typeId 2.
        click(tags.getChildAt(1));
        click(view("send_circle"));
        // Sending with no text is refused with a toast, even before any picture is picked.
        assertEquals("请输入此刻的心情", ShadowToast.getTextOfLatestToast());
        GridView grid = view("drag_grid_view");
        // While no picture is picked, cell 0 is the add-picture cell, so this opens the picture
        // picker.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        start.settle();
        assertTrue(top() instanceof AddPicActivity);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture("a.png", 40));
        picked.add(picture("b.png", 80));
        picked.add(picture("c.png", 60));
        // Returns the three paths as the picker result. Finishing and settling delivers them to
        // the post screen, which lists them followed by the add cell: 3 + 1 = 4 items.
        top().setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("RESULT_PICS_ARRAY", picked));
        top().finish();
        start.settle();
        assertEquals(4, grid.getAdapter().getCount());
        // Deletes the third picture through its cancel icon, leaving 2 pictures plus the add cell.
        click(view(grid.getChildAt(2), "cancel_iv"));
        assertEquals(3, grid.getAdapter().getCount());
        String first = (String) grid.getAdapter().getItem(0), second = (String) grid.getAdapter().getItem(1);
        // A long press starts a drag of item 0, the first file. Moving over items 1 and 2 and
        // releasing on 2 swaps the two pictures, while the add cell stays last at position 2.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(1));
        touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(2));
        touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(2));
        assertEquals(second, grid.getAdapter().getItem(0));
        assertEquals("addPic", grid.getAdapter().getItem(2));
        ((EditText) view("edit_input")).setText("新的动态");
        click(view("send_circle"));
        ListView list = ((PullToRefreshListView) view("list_view_fr_circle")).getRefreshableView();
        HdFriendCircle post = (HdFriendCircle) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("新的动态", post.content);
        assertEquals(11, posts(list));
        String[] imgs = post.imgs.split(",");
        assertEquals(2, imgs.length);
        // The image names come back in grid order, so the first upload holds the second file's
        // bytes and the second upload the first file's bytes, which shows that the drag changed
        // the upload order.
        assertArrayEquals(Files.readAllBytes(new File(second).toPath()), FriendApi.UPLOADS.get(imgs[0]));
        assertArrayEquals(Files.readAllBytes(new File(first).toPath()), FriendApi.UPLOADS.get(imgs[1]));
        assertEquals("2", post.typeId);
        assertEquals("110100", post.regionCode);
    }
}
