// Stand-in for the APICloud engine (not to be had): the page a module belongs to, here the
// EntranceActivity whose window the module inserts its views into.
package com.uzmap.pkg.uzcore;

import com.uzmap.pkg.EntranceActivity;

public class UZWebView {
    private final EntranceActivity activity;

    public UZWebView(EntranceActivity activity) {
        this.activity = activity;
    }

    public EntranceActivity getActivity() {
        return activity;
    }
}
