// Stand-in for the APICloud engine (not to be had): whether an installed app handles an intent.
package com.uzmap.pkg.uzcore;

import android.content.Intent;

public final class UZCoreUtil {

    public static boolean appExist(Intent intent) {
        return intent.resolveActivity(AppContext.get().getContext().getPackageManager()) != null;
    }
}
