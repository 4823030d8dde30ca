// Stand-in for the APICloud engine (not to be had): the running system's SDK level.
package com.uzmap.pkg.uzcore.external;

import android.os.Build;

public final class SystemInfo {
    public static int sdkInt = Build.VERSION.SDK_INT;
}
