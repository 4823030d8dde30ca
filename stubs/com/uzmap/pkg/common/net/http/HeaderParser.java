// Stand-in for the APICloud engine (not to be had): the charset of a response's Content-Type.
package com.uzmap.pkg.common.net.http;

import java.util.Map;

public final class HeaderParser {

    /** The charset parameter of the Content-Type header, or the default when there is none. */
    public static String getCharset(Map<String, String> headers, String defaultCharset) {
        String type = headers == null ? null : headers.get("Content-Type");
        if (type != null) {
            for (String param : type.split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1].trim();
                }
            }
        }
        return defaultCharset;
    }
}
