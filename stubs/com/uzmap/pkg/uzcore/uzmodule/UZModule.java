// Stand-in for the APICloud engine (not to be had): the base of every native module. A module
// belongs to the page (EntranceActivity) that created it and inserts views into its window.
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzcore.AppContext;
import com.uzmap.pkg.uzcore.UZWebView;

public abstract class UZModule {
    protected Activity mContext;
    private final EntranceActivity entrance;

    public UZModule(UZWebView webView) {
        entrance = webView.getActivity();
        mContext = entrance;
    }

    public Context getContext() {
        return mContext;
    }

    public void startActivity(Intent intent) {
        entrance.startActivity(intent);
    }

    /** The result comes back to this module's onActivityResult. */
    public void startActivityForResult(Intent intent, int requestCode) {
        entrance.startActivityForResult(this, intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onClean() {
    }

    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params) {
        entrance.getWindowLayout().addView(view, params);
    }

    public void removeViewFromCurWindow(View view) {
        entrance.getWindowLayout().removeView(view);
    }

    public String getFeatureValue(String feature, String param) {
        return AppContext.get().getFeatureValue(feature, param);
    }

    /** Called by the engine when the page goes away. */
    public final void clean() {
        onClean();
    }
}
