/*
 * Holds one HTTP result as final fields (status, body bytes, headers, a not-modified flag and
 * round-trip time) and decodes the body into text on request.
 */
package com.uzmap.pkg.common.net;

import com.uzmap.pkg.common.net.http.HeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class NetworkResponse {
    public final int statusCode;

    /** Raw data from this response. */
    public final byte[] data;

    /** Response headers. */
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers,
            boolean networkProtocol, long networkTimeMs) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        // The networkProtocol argument is stored as notModified.
        this.notModified = networkProtocol;
        this.networkTimeMs = networkTimeMs;
    }

    public NetworkResponse(byte[] data, Map<String, String> headers) {
        // Uses status 200, notModified false and a round-trip time of zero.
        this(200, data, headers, false, 0);
    }


    public String decodeText(String charset) {
        String parsed;
        try {
            // HeaderParser may replace the caller's charset using the headers; if the resulting
            // name is unsupported, the catch decodes with the platform default charset instead.
            charset = HeaderParser.getCharset(headers, charset);
            boolean hasBom = hasUtf8Bom(data, charset);
            if (!hasBom) {
                parsed = new String(data, charset);
            } else {
                parsed = new String(data, 3, data.length - 3, charset);
            }
        } catch (UnsupportedEncodingException e) {
            parsed = new String(data);
        }
        return parsed;
    }

    private boolean hasUtf8Bom(byte[] data, String charset) {
        // Needs at least four bytes and the exact name "UTF-8", so a three-byte body or a
        // lowercase "utf-8" keeps its leading bytes.
        boolean hasBom = data != null && data.length >= 4 && "UTF-8".equals(charset);
        if (hasBom) {
            hasBom = -17 == data[0] && -69 == data[1] && -65 == data[2];
        }
        return hasBom;
    }

    public final boolean notModified;

    /** Network roundtrip time in milliseconds. */
    public final long networkTimeMs;
}
