// Stand-in for the APICloud engine (not to be had): one call from the page, with its parameters
// and its callback. success(ret, false) keeps the callback, so it may answer many times.
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

public class UZModuleContext {

    /** Where the engine delivers a call's results (the page's callback). */
    public interface Callback {
        void onResult(JSONObject ret);
    }

    private final Activity activity;
    private final JSONObject params;
    private Callback callback;

    public UZModuleContext(Activity activity, JSONObject params, Callback callback) {
        this.activity = activity;
        this.params = params == null ? new JSONObject() : params;
        this.callback = callback;
    }

    public Context getContext() {
        return activity;
    }

    public String optString(String name) {
        return params.optString(name);
    }

    public int optInt(String name) {
        return params.optInt(name);
    }

    public int optInt(String name, int fallback) {
        return params.optInt(name, fallback);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return params.optBoolean(name, fallback);
    }

    public synchronized void success(JSONObject ret, boolean delete) {
        if (callback != null) {
            callback.onResult(ret);
        }
        if (delete) {
            callback = null;
        }
    }
}
