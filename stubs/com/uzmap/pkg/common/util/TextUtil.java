// Stand-in for the APICloud engine (not to be had): text and colour-string helpers.
package com.uzmap.pkg.common.util;

import android.graphics.Color;
import android.text.TextUtils;

public final class TextUtil {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isColor(String text) {
        try {
            Color.parseColor(text);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public static int parseColor(String text) {
        return Color.parseColor(text);
    }
}
