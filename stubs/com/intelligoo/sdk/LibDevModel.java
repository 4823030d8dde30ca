// Stand-in for the intelligoo Bluetooth door SDK (not on Maven Central): a lock device and the
// scan and control calls. The locks "in range" are those listed in stubs/data/intelligoo.json
// ({"devices":[{"devSn","devMac","devType","eKey"}]}). A scan reports every listed lock; opening
// succeeds only for a listed lock whose serial, MAC and key all match.
package com.intelligoo.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

public class LibDevModel {
    /** Returned or reported when the call is malformed, the lock is not in range, or the key is wrong. */
    public static final int ERROR_PARAM = 1, ERROR_NOT_FOUND = 2, ERROR_KEY = 3;

    public String devSn, devMac, eKey, startDate, endDate;
    public int devType, verified, useCount, openType, privilege;

    private static JsonArray devices() {
        try (Reader in = Files.newBufferedReader(Paths.get("stubs", "data", "intelligoo.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("devices");
        } catch (Exception e) {
            throw new IllegalStateException("stubs/data/intelligoo.json", e);
        }
    }

    /** Scans for scanSeconds; the result comes on the main thread. 0 = scan started. */
    public static int scanDevice(Context ctx, boolean atOnce, int scanSeconds, final ScanCallback cb) {
        if (ctx == null || cb == null || scanSeconds <= 0) {
            return ERROR_PARAM;
        }
        final ArrayList<String> sns = new ArrayList<>();
        final ArrayList<Integer> types = new ArrayList<>();
        JsonArray list = devices();
        for (int i = 0; i < list.size(); i++) {
            JsonObject dev = list.get(i).getAsJsonObject();
            sns.add(dev.get("devSn").getAsString());
            types.add(dev.get("devType").getAsInt());
        }
        final boolean each = atOnce;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (each) {
                for (int i = 0; i < sns.size(); i++) {
                    cb.onScanResultAtOnce(sns.get(i), types.get(i));
                }
            }
            cb.onScanResult(sns, types);
        });
        return 0;
    }

    /** operation 0 = open. 0 = request sent; the outcome comes through cb on a worker thread. */
    public static int controlDevice(Context ctx, int operation, final LibDevModel dev, Bundle extra,
            final LibInterface.ManagerCallback cb) {
        if (ctx == null || dev == null || cb == null || operation != 0 || dev.devSn == null) {
            return ERROR_PARAM;
        }
        new Thread(() -> {
            int result = ERROR_NOT_FOUND;
            JsonArray list = devices();
            for (int i = 0; i < list.size(); i++) {
                JsonObject known = list.get(i).getAsJsonObject();
                if (known.get("devSn").getAsString().equals(dev.devSn)
                        && known.get("devMac").getAsString().equalsIgnoreCase(String.valueOf(dev.devMac))) {
                    result = known.get("eKey").getAsString().equals(dev.eKey) ? 0 : ERROR_KEY;
                }
            }
            cb.setResult(result, null);
        }).start();
        return 0;
    }
}
