/*
 * Turns an image path or a color string into a Drawable for display, and falls back to the shared
 * placeholder from PlaceholderDrawable.getDefault when the input is empty; the class holds no
 * state, and its methods can be called in any order.
 */
package com.uzmap.pkg.common.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.uzmap.pkg.common.util.TextUtil;
import com.uzmap.pkg.uzcore.AppContext;
import com.uzmap.pkg.uzcore.ScreenInfo;
import com.uzmap.pkg.uzcore.external.SystemInfo;
import com.uzmap.pkg.uzcore.external.UzResourceCache;

public final class DrawableFactory {

    public static Drawable getImageDrawable(String image) {
        Drawable drawable = null;
        if (!TextUtil.isEmpty((CharSequence) image)) {
            int width = ScreenInfo.get().screenWidth;
            int height = ScreenInfo.get().screenHeight;
            Bitmap bmp = UzResourceCache.get().getImage(image, width, height);
            // When the cache yields no bitmap, the placeholder is returned only on SDK 24 and up;
            // on older versions this method returns null.
            if (null != bmp) {
                drawable = new GravityBitmapDrawable(AppContext.get().getContext().getResources(), bmp);
                ((GravityBitmapDrawable)drawable).setGravity(Gravity.TOP);
            } else if (SystemInfo.sdkInt >= 24) {
                //当图片解码失败时，采用默认占位图返回
                drawable = getDefaultDrawable();
            }
        } else {
            drawable = getDefaultDrawable();
        }
        return drawable;
    }

    public static Drawable getColorDrawable(String image) {
        Drawable drawable = null;
        if (!TextUtil.isEmpty((CharSequence) image)) {
            // A non-empty string that is not a color returns null, while an empty string returns
            // the placeholder.
            if (TextUtil.isColor(image)) {
                int color = TextUtil.parseColor(image);
                drawable = new PlaceholderDrawable(color);
            }
        } else {
            drawable = getDefaultDrawable();
        }
        return drawable;
    }

    public static Drawable getDefaultDrawable() {
        return PlaceholderDrawable.getDefault();
    }
}
