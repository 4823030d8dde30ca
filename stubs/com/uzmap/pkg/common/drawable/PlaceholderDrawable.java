// Stand-in for the APICloud engine (not to be had): a plain colour placeholder.
package com.uzmap.pkg.common.drawable;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

public class PlaceholderDrawable extends ColorDrawable {

    public PlaceholderDrawable(int color) {
        super(color);
    }

    public static PlaceholderDrawable getDefault() {
        return new PlaceholderDrawable(Color.LTGRAY);
    }
}
