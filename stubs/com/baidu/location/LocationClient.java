// Stand-in for the Baidu location SDK (not to be had): a location device. start() reports, on the
// main thread, the newest last known fix of Android's LocationManager, with the address of the
// nearest place in stubs/data/places.json; with no fix it reports TypeServerError.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * start reports a single fix however scanSpan is set. The Baidu SDK instead repeats fixes at
     * that interval when it is 1000 ms or more.
     */
    public void start() {
        started = true;
        final BDLocation fix = locate();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!started) return;
            for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(fix);
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation locate() {
        BDLocation bd = new BDLocation();
        Location best = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : lm.getAllProviders()) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (best == null) return bd;
        bd.locType = LocationManager.GPS_PROVIDER.equals(best.getProvider()) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        // The coordinates are Android's as they stand, with no conversion to the coorType that was
        // set. The Baidu SDK gives bd09ll coordinates when asked for them.
        bd.latitude = best.getLatitude();
        bd.longitude = best.getLongitude();
        List<Places.Place> near = Places.nearest(new LatLng(bd.latitude, bd.longitude));
        if (option.needAddress && !near.isEmpty()) {
            Places.Place p = near.get(0);
            bd.province = p.province;
            bd.city = p.city;
            bd.district = p.district;
            bd.cityCode = p.cityCode;
            bd.street = p.address;
            bd.streetNumber = "";
            bd.addrStr = p.province + (p.city.equals(p.province) ? "" : p.city) + p.district + p.address;
        }
        return bd;
    }
}
