package com.ht.frcircal.ui.bigpic;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * Posts a runnable through {@link View#postOnAnimation(Runnable)}, available since API 16.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {

    /**
     * Runs the runnable on the next animation frame; callers must check for API 16 or later
     * themselves.
     */
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }

}
