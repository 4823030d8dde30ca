// Stand-in for the Baidu search SDK (not to be had): reverse geocoding over stubs/data/places.json —
// the address of the nearest place, and the places within 3 km, nearest first; answered on the
// main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * No request goes out here: the answer comes from the local place file, whereas Baidu's
     * GeoCoder sends the point to Baidu's online geocoding service.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        List<Places.Place> near = option.location == null ? new ArrayList<>() : Places.nearest(option.location);
        if (near.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            Places.Place p = near.get(0);
            result.addressDetail.adcode = Integer.parseInt(p.adcode);
            result.addressDetail.province = p.province;
            result.addressDetail.city = p.city;
            result.addressDetail.district = p.district;
            result.addressDetail.street = p.address;
            result.poiList = new ArrayList<>();
            for (Places.Place q : near) {
                if (DistanceUtil.getDistance(option.location, new LatLng(q.lat, q.lng)) <= 3000) result.poiList.add(q.toPoi());
            }
        }
        final OnGetGeoCoderResultListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l != null) l.onGetReverseGeoCodeResult(result);
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
