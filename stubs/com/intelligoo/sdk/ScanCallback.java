// Stand-in for the intelligoo Bluetooth door SDK (not on Maven Central): what a scan reports.
package com.intelligoo.sdk;

import java.util.ArrayList;

public abstract class ScanCallback {

    /** The serials and types of the locks found, on the main thread, once the scan ends. */
    public abstract void onScanResult(ArrayList<String> devSnList, ArrayList<Integer> devTypeList);

    /** Each lock as soon as it is found (scans with atOnce). */
    public abstract void onScanResultAtOnce(String devSn, int devSnType);
}
