/*
 * Reports layout changes to script. It adds one full-size blank view to the current window and
 * sends that view's height each time the view tree lays out. The view is created once and kept in
 * a field. Each call registers a fresh layout listener on it.
 */
package com.ht.framechange;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class FrameChangeModule extends UZModule {

    /**
     * Kept across calls, so a second call does not insert another view.
     */
    private View changeView;
    private RelativeLayout.LayoutParams rlpContent;

    public FrameChangeModule(UZWebView webView) {
        super(webView);
    }

    @UzJavascriptMethod
    public void jsmethod_setFrameChangeListener(final UZModuleContext moduleContext) {
        // Rebuilt on every call, but only used when the view is first inserted.
        rlpContent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rlpContent.leftMargin = 0;
        rlpContent.topMargin = 0;
        if (changeView == null) {
            changeView = new View(moduleContext.getContext());
            insertViewToCurWindow(changeView, rlpContent);
        }
        // Earlier listeners are not removed. After n calls, each layout pass sends n results.
        changeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                JSONObject sendObj = new JSONObject();
                try {
                    // The height in pixels goes under the key "success".
                    sendObj.put("success", changeView.getHeight());
                    moduleContext.success(sendObj, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
