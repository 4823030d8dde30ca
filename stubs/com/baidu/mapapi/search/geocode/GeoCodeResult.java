// Stand-in for the Baidu search SDK (not to be had): a forward geocoding answer (never asked for).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
