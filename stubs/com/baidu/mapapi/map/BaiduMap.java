// Stand-in for the Baidu map SDK (not to be had): the map of a MapView, drawing nothing; moving
// it to a status reports the move to the status listener, as the map does when it settles.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private int mapType = MAP_TYPE_NORMAL;
    private MapStatus status;
    private OnMapStatusChangeListener listener;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);
        void onMapStatusChange(MapStatus status);
        void onMapStatusChangeFinish(MapStatus status);
    }

    public void setMapType(int mapType) { this.mapType = mapType; }
    public int getMapType() { return mapType; }
    public MapStatus getMapStatus() { return status; }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.status;
        final MapStatus s = status;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onMapStatusChangeStart(s);
                listener.onMapStatusChange(s);
                listener.onMapStatusChangeFinish(s);
            }
        });
    }
}
