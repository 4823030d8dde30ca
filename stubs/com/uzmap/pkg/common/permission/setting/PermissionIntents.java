// Stand-in for the APICloud engine (not to be had): the intent that opens this app's settings.
package com.uzmap.pkg.common.permission.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class PermissionIntents {

    public static Intent createIntent(Activity activity) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
    }
}
