/*
 * Receives the location JSON built by BaiduMapLocationManager on the main thread.
 */
package com.ht.frcircal.util.loc;

import com.google.gson.JsonObject;

public interface LocationListener {

	public void onSuccess(JsonObject cityObject);
}
