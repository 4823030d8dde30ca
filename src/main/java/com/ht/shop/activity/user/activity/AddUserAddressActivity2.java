/*
 * Lets the user pick a delivery address on a Baidu map and returns it to the caller with result
 * code 100. Once the map is set up, every finished pan reverse-geocodes the map center. That
 * result fills the nearby-places list and records adcode, province, city and district. A search
 * mode offers a city picker built from the local regions table and keyword POI search in the
 * chosen city. Tapping a search hit saves its index and flag, reverse-geocodes its point, and the
 * geocode callback then returns that hit instead of refreshing the nearby list.
 */
package com.ht.shop.activity.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.ht.shop.activity.user.adapter.CityAdapter;
import com.ht.shop.activity.user.adapter.PoiInCityAdapter;
import com.ht.shop.activity.user.adapter.PoiSearchAdapter;
import com.ht.shop.comm.SystemControl;
import com.ht.shop.model.temmodel.City;
import com.ht.shop.ui.LoadingDialog;
import com.ht.shop.ui.SideBar;
import com.ht.shop.utils.StatusSet;
import com.ht.shop.utils.location.locservice.BaiduMapLocationService;
import com.ht.shop.utils.location.locservice.HaiTaoDBService;
import com.ht.shop.utils.location.util.PinyinComparator;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 我的收货地址->新增地址 加了一层搜索地址界面 百度地图
 *
 */
public class AddUserAddressActivity2 extends Activity {

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private ListView lv_near_address;
    private LoadingDialog loadingDialog;
    private BaiduMapLocationService bdLocationService;
    /**
     * Shared by every setPOI call, which gives it a fresh result listener each time; destroyed in
     * onDestroy.
     */
    private GeoCoder geoCoder = GeoCoder.newInstance();
    private PoiSearchAdapter poiSearchAdapter;
    /**
     * Nearby places from the latest successful reverse geocode; backs poiSearchAdapter and is read
     * by nearAnction by position.
     */
    private List<PoiInfo> appGroup = new ArrayList<PoiInfo>();
    private RelativeLayout alpha_rel;
    private ListView sel_city_list;
    private SideBar sideBar;
    private List<City> cityList = new ArrayList<City>();
    private CityAdapter cityAdapter;
    private HaiTaoDBService dbService;
    private TextView then_loc_city, city_show_tv_right, city_show_tv;
    private LinearLayout loc_then_city_linear;
    private LinearLayout city_sel_linear;
    /**
     * City passed to every keyword search; filled from the located city or from a pick in the city
     * list, and empty until one of those happens.
     */
    private String selCity = "";
    private EditText search_edit;
    private PoiSearch poiSearch = PoiSearch.newInstance();
    /**
     * Keyword search results; backs poiAdapter and is indexed by selPosition when a tapped hit is
     * returned.
     */
    private List<PoiInfo> poiList = new ArrayList<PoiInfo>();
    private PoiInCityAdapter poiAdapter;
    private ListView poi_list_view;
    private LinearLayout content_view, search_real;
    /**
     * Set on a search-result tap and cleared in the reverse-geocode callback, which decides
     * whether that callback returns a result or refreshes the nearby list.
     */
    private boolean isSelSearchPoi = false;
    private int selPosition;
    /**
     * Written only on a successful reverse geocode, so they describe the last geocoded point, not
     * necessarily the entry later tapped.
     */
    private int adcode;
    private String province;
    private String city;
    private String community;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view IDs are looked up by resource name at run time through
        // UZResourcesIDFinder rather than through R constants.
        int add_user_address = UZResourcesIDFinder.getResLayoutID("add_user_address_bdmap");
        setContentView(add_user_address);
        loadingDialog = new LoadingDialog(this);
        bdLocationService = new BaiduMapLocationService();
        dbService = new HaiTaoDBService(this);
        poiSearch.setOnGetPoiSearchResultListener(poiListener);
        // initView must run before getCitys, because getCitys notifies cityAdapter and configures
        // sideBar, and both are created in initView.
        initView();
        waitingMap();
        SystemControl.getControl().addActivity(this);
        getCitys();
        StatusSet.setStatis(this);
    }


    // 获取所有的城市
    private void getCitys() {
        // Loads regions whose region_level is '2' from the local database as the list of
        // selectable cities.
        List<City> dbList = dbService.findList1("regions", "region_level = '2'");
        // Sorting before adding keeps the list in the order the side bar's index jumps expect.
        Collections.sort(dbList, new PinyinComparator());
        cityList.addAll(dbList);
        cityAdapter.notifyDataSetChanged();
        sideBar.setListView(sel_city_list);
        sideBar.setDataList(cityList);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        int lv_near_address_id = UZResourcesIDFinder.getResIdID("lv_near_address");
        lv_near_address = (ListView) findViewById(lv_near_address_id);
        poiSearchAdapter = new PoiSearchAdapter(this, appGroup);
        lv_near_address.setAdapter(poiSearchAdapter);
        loc_then_city_linear = (LinearLayout) findViewById(UZResourcesIDFinder.getResIdID("loc_then_city_linear"));
        alpha_rel = (RelativeLayout) findViewById(UZResourcesIDFinder.getResIdID("alpha_rel"));
        then_loc_city = (TextView) findViewById(UZResourcesIDFinder.getResIdID("then_loc_city"));
        city_show_tv_right = (TextView) findViewById(UZResourcesIDFinder.getResIdID("city_show_tv_right"));
        city_show_tv = (TextView) findViewById(UZResourcesIDFinder.getResIdID("city_show_tv"));
        search_real = (LinearLayout) findViewById(UZResourcesIDFinder.getResIdID("search_real"));
        content_view = (LinearLayout) findViewById(UZResourcesIDFinder.getResIdID("content_view"));
        search_edit = (EditText) findViewById(UZResourcesIDFinder.getResIdID("search_edit"));
        city_sel_linear = (LinearLayout) findViewById(UZResourcesIDFinder.getResIdID("city_sel_linear"));
        sel_city_list = (ListView) findViewById(UZResourcesIDFinder.getResIdID("sel_city_list"));
        sideBar = (SideBar) findViewById(UZResourcesIDFinder.getResIdID("slide_bar"));
        cityAdapter = new CityAdapter(cityList, this);
        sel_city_list.setAdapter(cityAdapter);
        poi_list_view = (ListView) findViewById(UZResourcesIDFinder.getResIdID("poi_list_view"));
        // This adapter also gets the location service and the current search text, which
        // onTextChanged passes on each edit.
        poiAdapter = new PoiInCityAdapter(this, poiList, bdLocationService);
        poi_list_view.setAdapter(poiAdapter);
        //监听事件
        city_show_tv_right.setOnClickListener(startSerchAction);
        city_show_tv.setOnClickListener(choiceCityAction);
        alpha_rel.setOnClickListener(startSerchAction);
        sel_city_list.setOnItemClickListener(selCityAction);
        loc_then_city_linear.setOnClickListener(thenLocAcition);
        search_edit.addTextChangedListener(searchWordChangeListener);
        poi_list_view.setOnItemClickListener(searchedPoiItemAction);
        lv_near_address.setOnItemClickListener(nearAnction);
    }

    // 搜索列表被点击
    AdapterView.OnItemClickListener searchedPoiItemAction = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Any exception from reading the tapped entry is swallowed, and the loading dialog
            // stays shown until a geocode callback dismisses it.
            try {
                loadingDialog.show();
                isSelSearchPoi = true;
                selPosition = position;
                // Only the hit's point is geocoded here; the hit itself is read back through
                // selPosition when the geocode result arrives.
                setPOI(poiList.get(position).location.latitude, poiList.get(position).location.longitude);
            } catch (Exception e) {
            }
        }
    };

    // 输入搜索内容修改时触发
    TextWatcher searchWordChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each edit updates the adapter's search text before the list is reset or searched
            // again.
            poiAdapter.setSearchText(s.toString());
            // Clearing the text resets to the non-result view. Any other edit starts a new city
            // search with no loading dialog, asking for up to 30 results from page 0.
            if (s.length() == 0) {
                alpha_rel.setVisibility(View.VISIBLE);
                poi_list_view.setVisibility(View.INVISIBLE);
                poiList.clear();
                poiAdapter.notifyDataSetChanged();
            } else {
                poiSearch.searchInCity(new PoiCitySearchOption().city(selCity).keyword(s.toString()).pageNum(0).pageCapacity(30));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    // 点击当前定位的城市
    View.OnClickListener thenLocAcition = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Copies whatever city text the location step last wrote into then_loc_city.
            selCity = then_loc_city.getText().toString();
            city_show_tv.setText(selCity);
            city_sel_linear.setVisibility(View.GONE);
        }
    };

    // 选择城市列表被点击
    AdapterView.OnItemClickListener selCityAction = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position indexes cityList directly, which is the adapter's backing list in its
            // sorted order.
            selCity = cityList.get(position).regionName;
            city_show_tv.setText(selCity);
            city_sel_linear.setVisibility(View.GONE);
        }
    };

    // 选择城市
    View.OnClickListener choiceCityAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles the city picker panel; a pick from either source also hides it.
            if (city_sel_linear.getVisibility() == View.VISIBLE) {
                city_sel_linear.setVisibility(View.GONE);
            } else {
                city_sel_linear.setVisibility(View.VISIBLE);
            }
        }
    };


    // 开始搜索
    View.OnClickListener startSerchAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            searchStateLayout();
        }
    };

    /**
     * 进入地址搜索状态或者非地址搜索状态
     */
    private void searchStateLayout() {
        if (search_real.getVisibility() != View.VISIBLE) { // 进入搜索页面
            search_real.setVisibility(View.VISIBLE);
            content_view.setVisibility(View.INVISIBLE);
            search_edit.requestFocus();
            // 打开软件盘
            InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Shows the soft keyboard for the focused search box.
            imm1.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else { // 退出搜索页面
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
            content_view.setVisibility(View.VISIBLE);
            search_real.setVisibility(View.INVISIBLE);
            search_edit.clearFocus();
            // Clearing the text fires onTextChanged with length 0, which empties poiList and shows
            // alpha_rel again, so leaving search also resets the results.
            search_edit.setText("");
        }
    }

    // 延迟500毫秒后在主线程初始化地图
    public void waitingMap() {
        try {
            // The Handler is created on the thread that runs waitingMap, which is the main thread
            // when called from onCreate, so initMap runs there after the worker thread's delay.
            final Handler handler = new Handler();
            Runnable callBack = new Runnable() {
                public void run() {
                    initMap();
                }
            };

            Thread thread = new Thread() {
                public void run() {
                    try {
                        // Even if the sleep is interrupted, the callback is still posted, just
                        // earlier.
                        sleep(500);
                    } catch (Exception e) {
                    }
                    handler.post(callBack);
                }
            };
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化百度地图
     */
    public void initMap() {
        int map_id = UZResourcesIDFinder.getResIdID("bmapView");
        mMapView = (MapView) findViewById(map_id);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // If the location service already holds coordinates, the page is filled from them.
        // Otherwise a location request starts, and its outcome is handled by updateLocation.
        if ((bdLocationService.getLatitude() != null) && (bdLocationService.getLongitude() != null)) { // 如果已经定位过则直接加载数据，否则重新定位
            setPOI(bdLocationService.getLatitude(), bdLocationService.getLongitude());
            city_show_tv.setText(bdLocationService.getCityString());
            then_loc_city.setText(bdLocationService.getCityString());
            selCity = bdLocationService.getCityString();
            setUserMapCenter(bdLocationService.getLatitude(), bdLocationService.getLongitude());
        } else {
            bdLocationService.initLocation(this, true, 300);
        }

        /**
         * 当地图状态发生变化时，执行update
         */
        mBaiduMap.setOnMapStatusChangeListener(listener);
    }


    // 用户拖动地图寻找位置完毕，取用户位置的位置信息
    BaiduMap.OnMapStatusChangeListener listener = new BaiduMap.OnMapStatusChangeListener() {

        @Override
        public void onMapStatusChangeStart(MapStatus arg0) {
            // 开始拖动地图

        }

        @Override
        public void onMapStatusChange(MapStatus arg0) {
            // 拖动地图中

        }

        // Fires after each pan or zoom ends. For example, dragging so the center lands on (31.23,
        // 121.47) starts a reverse geocode of that point, which then replaces the nearby list.
        @Override
        public void onMapStatusChangeFinish(MapStatus arg0) {
            // 完成拖动地图
            LatLng _latLng = arg0.target;
            setPOI(_latLng.latitude, _latLng.longitude);
        }
    };


    /**
     * Handles the outcome of a location request. On failure only a toast is shown. On success the
     * located city becomes the selected and displayed city, the map is centered at zoom 18, and
     * that point is geocoded.
     */
    public void updateLocation(boolean isError) {
        loadingDialog.dismiss();
        if (isError) {
            Toast.makeText(this, "定位失败,请稍后重试", Toast.LENGTH_LONG).show();
        } else {
            city_show_tv.setText(bdLocationService.getCityString());
            then_loc_city.setText(bdLocationService.getCityString());
            selCity = bdLocationService.getCityString();
            setUserMapCenter(bdLocationService.getLatitude(), bdLocationService.getLongitude());
            setPOI(bdLocationService.getLatitude(), bdLocationService.getLongitude());
        }
    }

    /**
     * The answer arrives later in OnGetPOIResultListener; what it does depends on isSelSearchPoi
     * at that moment, not at call time.
     */
    public void setPOI(double latitude, double longitude) {
        LatLng point = new LatLng(latitude, longitude);
        geoCoder.setOnGetGeoCodeResultListener(new OnGetPOIResultListener());
        ReverseGeoCodeOption option = new ReverseGeoCodeOption().location(point);
        geoCoder.reverseGeoCode(option);
    }


    private void setUserMapCenter(double lat, double lon) {
        LatLng cenpt = new LatLng(lat, lon);
        // Zoom 18 is a close street-level view of the centered point.
        MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }

    // 返回按钮
    public void onBackBtnListener(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        super.onDestroy();
        // Location, geocoder and POI search are released here. The map view is checked for null
        // because it is only assigned in initMap, 500 ms after creation, and the activity may
        // close sooner.
        bdLocationService.stopLocation();
        geoCoder.destroy();
        poiSearch.destroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }


    /**
     * 附近位置列表被点击
     */
    AdapterView.OnItemClickListener nearAnction = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The name and coordinates come from the tapped entry, while adcode, province, city
            // and community come from the last successful geocode.
            String addrName = appGroup.get(position).name.toString();
            double addrLat = appGroup.get(position).location.latitude;
            double addrLon = appGroup.get(position).location.longitude;
            Intent mIntent = new Intent();
            mIntent.putExtra("addrName", addrName);
            mIntent.putExtra("addrLat", addrLat);
            mIntent.putExtra("addrLon", addrLon);
            // The int adcode is joined with six zeros as a string, so 110105 becomes
            // "110105000000".
            mIntent.putExtra("adcode", adcode + "000000");
            mIntent.putExtra("province", province);
            mIntent.putExtra("city", city);
            mIntent.putExtra("community", community);
            // Result code 100 together with these seven extras is what the caller receives; the
            // search-tap path in the geocode callback sends the same set.
            setResult(100, mIntent);
            finish();
        }
    };

    // 点击返回按钮
    public void onBackBtnListener2(View view) {
        searchStateLayout();
    }

    /**
     * 监听反地理编码结果
     */
    class OnGetPOIResultListener implements OnGetGeoCoderResultListener {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult arg0) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // The dialog shown by a search-result tap or a manual search is dismissed on every
            // geocode answer, whether it succeeded or not.
            loadingDialog.dismiss();
            // On an error or null result only the search-tap flag is cleared, so adcode, province,
            // city, community and the nearby list keep their values from the last successful lookup.
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                adcode = result.getAddressDetail().adcode;
                province = result.getAddressDetail().province;
                city = result.getAddressDetail().city;
                community = result.getAddressDetail().district;
                // 如果是搜索列表被点击
                if (isSelSearchPoi) {
                    isSelSearchPoi = false;
                    Intent mIntent = new Intent();
                    mIntent.putExtra("addrName", poiList.get(selPosition).name);
                    mIntent.putExtra("addrLat", poiList.get(selPosition).location.latitude);
                    mIntent.putExtra("addrLon", poiList.get(selPosition).location.longitude);
                    mIntent.putExtra("adcode", adcode + "000000");
                    mIntent.putExtra("province", province);
                    mIntent.putExtra("city", city);
                    mIntent.putExtra("community", community);
                    setResult(100, mIntent);
                    finish();
                } else {
                    appGroup.clear();
                    appGroup.addAll(result.getPoiList());
                    poiSearchAdapter.notifyDataSetChanged();
                }
            } else {
                isSelSearchPoi = false;
            }
        }
    }

    // 开启搜索
    public void rightSearchAction(View view) {
        // Same split as onTextChanged, except that a non-empty query also shows the loading
        // dialog, which onGetPoiResult dismisses.
        if (search_edit.getText().length() == 0) {
            alpha_rel.setVisibility(View.VISIBLE);
            poi_list_view.setVisibility(View.INVISIBLE);
            poiList.clear();
            poiAdapter.notifyDataSetChanged();
        } else {
            loadingDialog.show();
            poiSearch.searchInCity(new PoiCitySearchOption().city(selCity).keyword(search_edit.getText().toString()).pageNum(0).pageCapacity(30));
        }
    }

    /**
     * Receives results for both typed and button searches. Only the city keyword search is issued,
     * so the detail and indoor callbacks do nothing useful.
     */
    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {


        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            List<PoiInfo> pois = poiResult.getAllPoi();
            loadingDialog.dismiss();
            // Results are applied only if the box is still non-empty, so an answer that arrives
            // after the text was cleared does not bring the list back.
            if (pois != null && search_edit.getText().length() > 0) {
                alpha_rel.setVisibility(View.INVISIBLE);
                poi_list_view.setVisibility(View.VISIBLE);
                poiList.clear();
                poiList.addAll(pois);
                poiAdapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            Log.d("", "");
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            Log.d("", "");
        }
    };

}
