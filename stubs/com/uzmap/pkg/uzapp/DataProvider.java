// Stand-in for the APICloud engine (not to be had): the content URI under which the engine's
// provider shares a file with other apps.
package com.uzmap.pkg.uzapp;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public final class DataProvider {

    public static Uri getUriForFile(Context context, File file) {
        return new Uri.Builder().scheme("content").authority(context.getPackageName() + ".dataprovider")
                .path(file.getAbsolutePath()).build();
    }
}
