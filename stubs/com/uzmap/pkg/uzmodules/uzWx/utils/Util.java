// Stand-in for the APICloud engine's closed WeChat module (not to be had): the WeChat app id,
// from feature "wx" of the widget's config.xml.
package com.uzmap.pkg.uzmodules.uzWx.utils;

import android.content.Context;

import com.uzmap.pkg.uzcore.AppContext;

public final class Util {

    public static String getAppId(Context context) {
        return AppContext.get().getFeatureValue("wx", "appId");
    }
}
