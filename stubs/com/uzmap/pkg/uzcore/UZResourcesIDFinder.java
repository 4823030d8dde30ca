// Stand-in for the APICloud engine (not to be had): finds the app's resources by name.
package com.uzmap.pkg.uzcore;

import android.content.Context;

public final class UZResourcesIDFinder {

    private static int find(String name, String type) {
        Context ctx = AppContext.get().getContext();
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    public static int getResIdID(String name) {
        return find(name, "id");
    }

    public static int getResLayoutID(String name) {
        return find(name, "layout");
    }

    public static int getResDrawableID(String name) {
        return find(name, "drawable");
    }

    public static int getResColorID(String name) {
        return find(name, "color");
    }

    public static int getResAnimID(String name) {
        return find(name, "anim");
    }

    public static int getResStyleID(String name) {
        return find(name, "style");
    }

    public static int getResStringID(String name) {
        return find(name, "string");
    }
}
