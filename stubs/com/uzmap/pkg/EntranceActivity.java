// Stand-in for the APICloud engine (not to be had): the launcher page. Its content is the window
// (a full-size RelativeLayout) modules insert views into; it creates the modules listed in
// assets/uzmap/module.json, dispatches a page's call to the module's jsmethod_<name>, hands
// activity results back to the module that asked, and cleans the modules up when it goes.
package com.uzmap.pkg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.assets.AssetReader;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class EntranceActivity extends Activity {
    private RelativeLayout window;
    private final Map<String, UZModule> modules = new HashMap<>();
    private final Map<Integer, UZModule> requesters = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        window = new RelativeLayout(this);
        setContentView(window, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public RelativeLayout getWindowLayout() {
        return window;
    }

    /** The module registered under {@code name}, created on first use. */
    public UZModule getModule(String name) throws Exception {
        UZModule module = modules.get(name);
        if (module == null) {
            JSONArray list = new JSONArray(AssetReader.readModuleJson(this));
            for (int i = 0; i < list.length() && module == null; i++) {
                JSONObject entry = list.getJSONObject(i);
                if (name.equals(entry.optString("name"))) {
                    module = (UZModule) Class.forName(entry.getString("class"))
                            .getConstructor(UZWebView.class).newInstance(new UZWebView(this));
                }
            }
            if (module == null) {
                throw new IllegalArgumentException("no module " + name + " in uzmap/module.json");
            }
            modules.put(name, module);
        }
        return module;
    }

    /** The page calls module.method(params); results go to callback. */
    public void call(String module, String method, JSONObject params, UZModuleContext.Callback callback)
            throws Exception {
        UZModule target = getModule(module);
        target.getClass().getMethod("jsmethod_" + method, UZModuleContext.class)
                .invoke(target, new UZModuleContext(this, params, callback));
    }

    public void startActivityForResult(UZModule module, Intent intent, int requestCode) {
        requesters.put(requestCode, module);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UZModule module = requesters.remove(requestCode);
        if (module != null) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        for (UZModule module : modules.values()) {
            module.clean();
        }
        modules.clear();
        super.onDestroy();
    }
}
