// Stand-in for the APICloud engine (not to be had): the app's Application. It sets the context the
// engine's resource finder and config reader use, then runs each module's ApplicationDelegate
// named by a "delegate" entry in assets/uzmap/module.json.
package com.uzmap.pkg.uzapp;

import android.app.Application;

import com.uzmap.pkg.uzcore.AppContext;
import com.uzmap.pkg.uzcore.assets.AssetReader;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

import org.json.JSONArray;

public class UZApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.get().setContext(this);
        try {
            JSONArray list = new JSONArray(AssetReader.readModuleJson(this));
            for (int i = 0; i < list.length(); i++) {
                String delegate = list.getJSONObject(i).optString("delegate");
                if (!delegate.isEmpty()) {
                    ((ApplicationDelegate) Class.forName(delegate).getDeclaredConstructor().newInstance())
                            .onApplicationCreate(this, new AppInfo());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("module.json", e);
        }
    }
}
