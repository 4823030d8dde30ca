// Stand-in for the APICloud engine (not to be had): the charset of a response's Content-Type.
package com.uzmap.pkg.common.net.http;

import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

public final class HeaderParser {

    public static String getCharset(Map<String, String> headers, String defaultCharset) {
        return HttpHeaderParser.parseCharset(headers, defaultCharset);
    }
}
