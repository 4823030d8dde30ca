/*
 * Checks that setFrameChangeListener adds one blank child to the entrance window layout, sized to
 * the layout's full height, and answers with that height as "success" in the callback line.
 */
package com.ht.framechange;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.uzmap.pkg.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameChangeModuleTest {

    @Test
    public void setFrameChangeListenerReportsTheHeightOfABlankFullSizeView() throws Exception {
        Start start = new Start().launch();
        start.call("FrameChangeModule.setFrameChangeListener", "{}");
        View blank = start.entrance.getWindowLayout().getChildAt(0);
        assertEquals(1, start.entrance.getWindowLayout().getChildCount());
        // The expected line is built from the view's own height, so it holds at any screen size.
        assertEquals("FrameChangeModule.setFrameChangeListener {\"success\":" + blank.getHeight() + "}",
                start.callbacks.get(start.callbacks.size() - 1));
        assertEquals(start.entrance.getWindowLayout().getHeight(), blank.getHeight());
    }
}
