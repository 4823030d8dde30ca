// Stand-in for the Baidu map/search SDKs (not to be had): the small place data file
// stubs/data/places.json (name, address, city, district, province, cityCode, lat, lng) that the
// location, geocoder and POI search stand-ins read.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {

    /** One place of the data file. */
    public static final class Place {
        public String name, address, city, district, province, cityCode, adcode;
        public double lat, lng;

        public PoiInfo toPoi() {
            PoiInfo poi = new PoiInfo();
            poi.name = name;
            poi.address = address;
            poi.city = city;
            poi.location = new LatLng(lat, lng);
            return poi;
        }
    }

    private static List<Place> all;

    public static synchronized List<Place> all() {
        if (all == null) {
            try (Reader in = Files.newBufferedReader(Paths.get("stubs", "data", "places.json"), StandardCharsets.UTF_8)) {
                all = new Gson().fromJson(in, new TypeToken<List<Place>>() { }.getType());
            } catch (Exception e) {
                all = new ArrayList<>();
            }
        }
        return all;
    }

    /** The places sorted by distance from the point, nearest first. */
    public static List<Place> nearest(final LatLng point) {
        List<Place> list = new ArrayList<>(all());
        Collections.sort(list, (a, b) -> Double.compare(DistanceUtil.getDistance(point, new LatLng(a.lat, a.lng)),
                DistanceUtil.getDistance(point, new LatLng(b.lat, b.lng))));
        return list;
    }
}
