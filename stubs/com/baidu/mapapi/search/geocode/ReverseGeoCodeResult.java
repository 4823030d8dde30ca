// Stand-in for the Baidu search SDK (not to be had): the address at a point and the places near it.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    AddressComponent addressDetail = new AddressComponent();
    List<PoiInfo> poiList;

    public static class AddressComponent {
        public int adcode;
        public String province, city, district, street, streetNumber;
    }

    public AddressComponent getAddressDetail() { return addressDetail; }
    public List<PoiInfo> getPoiList() { return poiList; }
}
