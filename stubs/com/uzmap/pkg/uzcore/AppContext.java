// Stand-in for the APICloud engine (not to be had): the application context and the widget's
// config.xml (assets/widget/config.xml), whose <feature><param name value/></feature> entries
// modules read with getFeatureValue.
package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class AppContext {
    private static final AppContext INSTANCE = new AppContext();
    private Context context;
    private Map<String, String> features;

    public static AppContext get() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        features = null;
    }

    /** The value of param {@code param} of feature {@code feature}, or null when absent. */
    public synchronized String getFeatureValue(String feature, String param) {
        if (features == null) {
            features = new HashMap<>();
            try (InputStream in = context.getAssets().open("widget/config.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                String current = null;
                for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                    if (ev != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if ("feature".equals(parser.getName())) {
                        current = parser.getAttributeValue(null, "name");
                    } else if ("param".equals(parser.getName()) && current != null) {
                        features.put(current + "/" + parser.getAttributeValue(null, "name"),
                                parser.getAttributeValue(null, "value"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return features.get(feature + "/" + param);
    }
}
