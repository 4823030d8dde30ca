/*
 * Tests the post detail page and the tag page on top of FrTest's fresh server data and planted
 * fix. Each test opens the feed for user u1, drills into a page, likes, comments or shares, then
 * goes back and checks that the feed's post objects carry the changes.
 */
package com.ht.frcircal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ht.frcircal.activity.FrCircleDetailActivity;
import com.ht.frcircal.activity.FrCircleScrActivity;
import com.ht.frcircal.model.HdComment;
import com.ht.frcircal.model.HdFriendCircle;
import com.ht.shop.ui.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailTest extends FrTest {

    /**
     * Reads the pull-to-refresh list of whichever activity is on top, so after going back it finds
     * the list of the page now shown.
     */
    private ListView list() {
        return ((PullToRefreshListView) view("list_view_fr_circle")).getRefreshableView();
    }

    private HdFriendCircle post(ListView list, int position) {
        // Positions skip the header rows, so position 0 is the first post.
        return (HdFriendCircle) list.getAdapter().getItem(position + list.getHeaderViewsCount());
    }

    @Test
    public void theDetailShowsCommentsTakesLikesAndRepliesAndBackUpdatesTheFeed() throws Exception {
        feed("u1");
        ListView feed = list();
        click(view(row(feed, 0), "item_back"));
        assertTrue(top() instanceof FrCircleDetailActivity);
        assertEquals("小区篮球赛报名开始了", ((TextView) view("content_tv")).getText().toString());
        ListView comments = view("discuss_list_view");
        assertEquals(3, comments.getAdapter().getCount());
        assertEquals(View.INVISIBLE, view(row(comments, 0), "revert_btn").getVisibility());
        click(view("zan_linear"));
        assertEquals("3", ((TextView) view("zan_count")).getText().toString());
        // Replying to comment 1 and sending puts the reply at the top of the list, addressed to u3
        // and labelled as a reply to that comment's author.
        click(view(row(comments, 1), "revert_btn"));
        ((EditText) view("edit_input_pinglun")).setText("三点见");
        click(view("ping_lun"));
        assertEquals(4, comments.getAdapter().getCount());
        HdComment reply = (HdComment) comments.getAdapter().getItem(0);
        assertEquals("u3", reply.becommentUser);
        assertEquals("小王 回复:老张", ((TextView) view(row(comments, 0), "user_name")).getText().toString());
        click(view("back_iv"));
        // Back on the feed, the first post carries the like and comment counts made on the detail
        // page, 3 and 4.
        assertEquals("3", post(feed, 0).enjoyNum);
        assertEquals(4, post(feed, 0).commentNum);
    }

    @Test
    public void aTagOpensItsFilteredFeedWithLikesShareAndDetail() throws Exception {
        start.call("FrCircleModule.setShareListener", "{}");
        feed("u1");
        HorizontalListView tags = view("horizontal_listView");
        // The tag strip's listener is called directly with position and id 1, the second tag,
        // which opens a page titled 美食 with three posts.
        tags.getOnItemClickListener().onItemClick(tags, null, 1, 1);
        start.settle();
        assertTrue(top() instanceof FrCircleScrActivity);
        assertEquals("美食", ((TextView) view("title_tv")).getText().toString());
        ListView scr = list();
        assertEquals(3, posts(scr));
        assertEquals("p5", post(scr, 2).friendCircleId);
        click(view(row(scr, 1), "zan_linear"));
        // Row 1 was already liked, so the click takes the like back to "0".
        assertEquals("0", post(scr, 1).enjoyNum);
        click(view(row(scr, 0), "share_btn"));
        click(view("shear_qq"));
        // The shear_qq entry answers with type 3 and the post's id, text and first image path, the
        // slash escaped as JSONObject writes it.
        assertTrue(start.callbacks.contains("FrCircleModule.setShareListener {\"type\":3,\"friendCircleId\":\"p12\","
                + "\"content\":\"小区篮球赛报名开始了\",\"img\":\"friend\\/p12_0.png\"}"));
        GridView grid = view(row(scr, 0), "show_grid");
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(View.VISIBLE, view("expanded_image").getVisibility());
        click(view(row(scr, 2), "item_back"));
        click(view("zan_linear"));
        click(view("back_iv"));
        assertEquals("1", post(scr, 2).enjoyNum);
        click(view("back_iv"));
        // A second back returns to the feed, whose third post is p10.
        assertEquals("p10", post(list(), 2).friendCircleId);
    }
}
