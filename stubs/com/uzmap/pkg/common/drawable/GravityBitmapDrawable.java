// Stand-in for the APICloud engine (not to be had): a bitmap drawn at a gravity.
package com.uzmap.pkg.common.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class GravityBitmapDrawable extends BitmapDrawable {

    public GravityBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }
}
