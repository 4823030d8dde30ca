// Stand-in for the APICloud engine (not to be had): the display's size in pixels.
package com.uzmap.pkg.uzcore;

import android.util.DisplayMetrics;

public final class ScreenInfo {
    public int screenWidth;
    public int screenHeight;

    public static ScreenInfo get() {
        DisplayMetrics dm = AppContext.get().getContext().getResources().getDisplayMetrics();
        ScreenInfo info = new ScreenInfo();
        info.screenWidth = dm.widthPixels;
        info.screenHeight = dm.heightPixels;
        return info;
    }
}
