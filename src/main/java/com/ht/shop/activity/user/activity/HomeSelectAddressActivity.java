/*
 * Runs an Android screen that lets the user pick a delivery location from four sources: saved
 * addresses, points near the current position, a keyword search within a chosen city, or the
 * current location itself. Each choice is sent back through
 * ShopModule.moduleContextSelectUserAddr.success as a JSON object whose "data" field holds a
 * string with lat, lng and addr and whose "success" field is "1", and then the screen finishes.
 * onCreate builds the views and fills the city picker from the local regions table. onResume
 * reloads saved addresses on a worker thread. A location fix or a cached position is
 * reverse-geocoded to fill the nearby list. selCity is shared state: location, the city picker and
 * the located-city row all set it, and every keyword search is limited to it.
 */
package com.ht.shop.activity.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ht.shop.activity.user.adapter.CityAdapter;
import com.ht.shop.activity.user.adapter.NearbyAdapter;
import com.ht.shop.activity.user.adapter.PoiInCityAdapter;
import com.ht.shop.activity.user.service.UserPageService;
import com.ht.shop.activity.user.util.CheckLogin;
import com.ht.shop.activity.user.view.adapter.HomeSelectAddressAdapter;
import com.ht.shop.comm.Constants;
import com.ht.shop.comm.SystemControl;
import com.ht.shop.httpUtils.HtGson;
import com.ht.shop.model.temmodel.City;
import com.ht.shop.model.temmodel.UserAddr;
import com.ht.shop.module.ShopModule;
import com.ht.shop.ui.LoadingDialog;
import com.ht.shop.ui.SideBar;
import com.ht.shop.utils.ListViewUtils;
import com.ht.shop.utils.StatusSet;
import com.ht.shop.utils.location.locservice.BaiduMapLocationService;
import com.ht.shop.utils.location.locservice.HaiTaoDBService;
import com.ht.shop.utils.location.util.PinyinComparator;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class HomeSelectAddressActivity extends Activity {
	private BaiduMapLocationService bdLocationService;
	
	private EditText search_edit;
	private RelativeLayout search_bar_in_rel;
	private LinearLayout search_real;
	// 编码
	private GeoCoder geoCoder = GeoCoder.newInstance();
	private TextView nearyby_tv;
	// 附近收获地址
	private List<PoiInfo> appGroup = new ArrayList<PoiInfo>();
	//我的收货地址
	private List<UserAddr> mList = new ArrayList<UserAddr>();
	// 城市列表
	private List<City> cityList = new ArrayList<City>();
	//最终选择的城市
	private String selCity = "";

	//已有收货地址列表
	private ListView listView;
	private HomeSelectAddressAdapter userAddressAdapter;
	private RelativeLayout alpha_rel;
	//附件收货地址列表
	private ListView lvNearAddress;
	private NearbyAdapter poiSearchAdapter;
	//添加动作
	private ImageView bt_add;
	//列表根播居
	private ScrollView m_scroll_view;
	//左上角当前城市显示
	private TextView city_show_tv;
	private TextView city_show_tv_right;
	//城市选择
	private LinearLayout city_sel_linear;
	private RelativeLayout toplocal;
	private ListView sel_city_list;
	private SideBar sideBar;
	private CityAdapter cityAdapter;
	//当前城市显示
	private LinearLayout loc_then_city_linear;
	private TextView then_loc_city;

	//搜索区域POI搜索服务
	private PoiSearch poiSearch = PoiSearch.newInstance();
	/**
	 * Backing list of PoiInCityAdapter; searchedPoiItemAction relies on its indexes matching the
	 * rows of poi_list_view.
	 */
	private List<PoiInfo> poiList = new ArrayList<PoiInfo>();
	private PoiInCityAdapter poiAdapter;
	private ListView poi_list_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout and view IDs are looked up by resource name at runtime through
		// UZResourcesIDFinder, so the names must match the packaged resources.
		int user_address = UZResourcesIDFinder.getResLayoutID("home_user_address");
		setContentView(user_address);
		userPageService = UserPageService.getUserPageService();
		loadingDialog = new LoadingDialog(this);
		dbService = new HaiTaoDBService(this);
		poiSearch.setOnGetPoiSearchResultListener(poiListener);
		initView();
		SystemControl.getControl().addActivity(this);
		// Must run after initView, because it notifies cityAdapter and hands sel_city_list to
		// sideBar, and both are created there.
		getCitys();
		StatusSet.setStatis(this);
	}
	private HaiTaoDBService dbService;


	private void getCitys() {
		// Only rows with region_level '2' are loaded. addAll appends without clearing, so the list
		// is correct only because this runs once per activity.
		List<City> dbList = dbService.findList1("regions", "region_level = '2'");
		Collections.sort(dbList, new PinyinComparator());
		cityList.addAll(dbList);
		cityAdapter.notifyDataSetChanged();
		sideBar.setListView(sel_city_list);
		sideBar.setDataList(cityList);
	}

	OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {

		@Override
		public void onGetPoiResult(PoiResult poiResult) {
			// The loading dialog is dismissed on every reply. Results are shown only if the box
			// still has text, so a late reply to a cleared search does not reopen the result list
			// over the overlay.
			List<PoiInfo> pois = poiResult.getAllPoi();
			loadingDialog.dismiss();
			if(pois!=null && search_edit.getText().length()>0) {
				alpha_rel.setVisibility(View.INVISIBLE);
				poi_list_view.setVisibility(View.VISIBLE);
				poiList.clear();
				poiList.addAll(pois);
				poiAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult arg0) {
			Log.d("","");
		}

		@Override
		public void onGetPoiIndoorResult(PoiIndoorResult arg0) {
			Log.d("","");
		}

	};

	/**
	 * 通过地址搜索经纬度 导入到外部模块
	 */
	AdapterView.OnItemClickListener searchedPoiItemAction = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				JsonObject jsonObject =new JsonObject();
				// The row position indexes poiList directly. This holds because the adapter shows
				// that same list.
				jsonObject.addProperty("lat",poiList.get(position).location.latitude);
				jsonObject.addProperty("lng",poiList.get(position).location.longitude);
				jsonObject.addProperty("addr", poiList.get(position).name);
				JSONObject sendJson = new JSONObject();
				sendJson.put("data", jsonObject.toString());
				sendJson.put("success", "1");
				ShopModule.moduleContextSelectUserAddr.success(sendJson,false);
				// finish comes first and searchStateLayout runs after it to reset the search bar.
				// If any step before finish throws, the catch swallows it and the screen stays
				// open without sending anything.
				finish();
				searchStateLayout();
			}catch (Exception e){
			}
		}

	};

	TextWatcher searchWordChangeListener = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			// The adapter gets the current text on every change. An empty box restores alpha_rel,
			// hides the result list and empties it. Any other text starts a search in selCity on
			// each keystroke, asking for the first page with 30 results. No loading dialog is
			// shown here, though poiListener still dismisses it.
			poiAdapter.setSearchText(s.toString());
			if(s.length()==0) {
				alpha_rel.setVisibility(View.VISIBLE);
				poi_list_view.setVisibility(View.INVISIBLE);
				poiList.clear();
				poiAdapter.notifyDataSetChanged();
			} else {
				poiSearch.searchInCity((new PoiCitySearchOption())
						.city(selCity)
						.keyword(s.toString())
						.pageNum(0).pageCapacity(30));

			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};


	/**
	 * 附近地址列表
	 */
	AdapterView.OnItemClickListener nearByClickAction=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				// Sends the POI's own name and coordinates as the chosen address, in the same JSON
				// shape as the other pickers.
				String addrName=appGroup.get(position).name.toString();
				double addrLat=appGroup.get(position).location.latitude;
				double addrLon=appGroup.get(position).location.longitude;
				JsonObject jsonObject =new JsonObject();
				jsonObject.addProperty("lat",addrLat);
				jsonObject.addProperty("lng",addrLon);
				jsonObject.addProperty("addr",addrName);
				JSONObject sendJson = new JSONObject();
				sendJson.put("data", jsonObject.toString());
				sendJson.put("success", "1");

				ShopModule.moduleContextSelectUserAddr.success(sendJson,false);
				finish();
			}catch (Exception e){

			}
		}
	};
	/**
	 * 选择我的收货地址
	 */
	AdapterView.OnItemClickListener selAddrAction = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {

				JsonObject jsonObject = new JsonObject();
				// For a saved address, the addr field is taken from getAreaRange rather than from
				// a name.
				jsonObject.addProperty("lat", mList.get(position).getLat());
				jsonObject.addProperty("lng", mList.get(position).getLng());
				jsonObject.addProperty("addr", mList.get(position).getAreaRange());


				JSONObject sendJson = new JSONObject();
				sendJson.put("data",jsonObject.toString());
				sendJson.put("success", "1");
				ShopModule.moduleContextSelectUserAddr.success(sendJson,false);

				finish();
			}catch (Exception e){

			}
		}
	};

	//我的收货地址标题
	private TextView my_addr_tv;
	/**
	 * 用定位城市
	 */
	View.OnClickListener thenLocAcition=new View.OnClickListener(){
		@Override
		public void onClick(View v) {

			// Copies the text shown in the located-city row, so the value matches whatever
			// updateLocation or initView last wrote there.
			selCity = then_loc_city.getText().toString();
			city_show_tv.setText(selCity);
			city_sel_linear.setVisibility(View.GONE);

		}
	};


	/**
	 * 选择城市列表
	 */
	AdapterView.OnItemClickListener selCityAction = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Uses the regionName at the tapped position. This relies on cityList keeping the
			// sorted order the adapter displays.
			selCity = cityList.get(position).regionName;
			city_show_tv.setText(selCity);
			city_sel_linear.setVisibility(View.GONE);
		}
	};

	/**
	 * 添加收货地址
	 */
	View.OnClickListener addAction = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opens the add form only when CheckLogin.isLogin passes. The new address appears on
			// return because onResume reloads the list.
			if (CheckLogin.isLogin(HomeSelectAddressActivity.this)) {
				Intent intent = new Intent(HomeSelectAddressActivity.this, AddUserAddressActivity.class);
				startActivity(intent);
			}
		}
	};

	/**
	 * 选择城市
	 */
	View.OnClickListener choiceCityAction = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Toggles the city picker panel between VISIBLE and GONE.
			if (city_sel_linear.getVisibility() == View.VISIBLE) {
				city_sel_linear.setVisibility(View.GONE);
			} else {
				city_sel_linear.setVisibility(View.VISIBLE);
			}
		}
	};



	/**
	 * 定位按钮
	 *
	 */
	View.OnClickListener locClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			loadingDialog.show();
			// Same call as in initView except for the last argument, 201 here and 200 there.
			bdLocationService.initLocation(HomeSelectAddressActivity.this,  true, 201);
		}
	};
	/**
	 * Receives the outcome of a location request and always dismisses the dialog first. On error
	 * it only shows a toast. Otherwise the located city goes into both labels and selCity. With
	 * close set, the current position is returned, using the district as addr. Without it, setPOI
	 * refreshes the nearby list.
	 */
	public void updateLocation(boolean close,boolean error) {
		loadingDialog.dismiss();
		if(error) {
			Toast.makeText(this, "定位失败,请稍后重试", Toast.LENGTH_LONG).show();
		} else {
			city_show_tv.setText(bdLocationService.getCityString());
			then_loc_city.setText(bdLocationService.getCityString());
			selCity = bdLocationService.getCityString();
			if(close) {
				if(bdLocationService.getLatitude()!=null && bdLocationService.getLongitude()!=null ) {
					try {
						//lat lng
						JsonObject jsonObject = new JsonObject();
						jsonObject.addProperty("lat", bdLocationService.getLatitude());
						jsonObject.addProperty("lng", bdLocationService.getLongitude());
						jsonObject.addProperty("addr", bdLocationService.getDistrict());

						JSONObject sendJson = new JSONObject();
						sendJson.put("data", jsonObject.toString());
						sendJson.put("success", "1");
						ShopModule.moduleContextSelectUserAddr.success(sendJson, false);

					} catch (Exception e) {
					}
				}
				// Runs whether or not coordinates were available, so with close set the screen
				// always finishes after a fix that did not report an error.
				finish();
			} else {
				setPOI(bdLocationService.getLatitude(), bdLocationService.getLongitude());

			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, including the first one after onCreate and each return from
		// AddUserAddressActivity.
		addListData();
	}

	/**
	 * 获取请求列表数据 设置adapter
	 */
	public void addListData() {
		// The dialog is shown on the UI thread. The request runs on a new thread, and the reply is
		// posted back with runOnUiThread because setShopList touches views.
		loadingDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String addreRuslt=userPageService.getUserAddrLIST("1", Constants.userId);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setShopList(addreRuslt);
					}
				});
			}
		}).start();

	}



	/**
	 * A null reply, a missing "success" field, a false "success" or a missing "data" field each
	 * leave mList and the title as they were; only the dialog is dismissed.
	 */
	private void setShopList(String addreRuslt) {
		loadingDialog.dismiss();
		if(addreRuslt!=null){
			JsonObject jsonObject=HtGson.fromJson(addreRuslt,JsonObject.class);
			if(jsonObject.has("success")){
				boolean success=jsonObject.get("success").getAsBoolean();
				if(success && jsonObject.has("data")){
					// The old list is cleared only after a successful reply that has data. If that
					// data array is empty, the list stays cleared and the title is not shown.
					mList.clear();
					userAddressAdapter.notifyDataSetChanged();
					JsonArray jsonArray=jsonObject.get("data").getAsJsonArray();
					final List<UserAddr> userAddrList= HtGson.fromJson(jsonArray,new TypeToken<List<UserAddr>>(){});
					if(userAddrList!=null && userAddrList.size()>0){
						mList.addAll(userAddrList);
						my_addr_tv.setVisibility(View.VISIBLE);
						userAddressAdapter.notifyDataSetChanged();
						// Called after the adapter is notified, so the resize uses the new rows.
						// The nearby list is handled the same way.
						ListViewUtils.setListViewHeightBasedOnChildren(listView);
					}
				}
			}
		}


	}
	/**
	 * Reverse-geocoding is asynchronous. The nearby POIs arrive later in OnGetPOIResultListener,
	 * not in this method.
	 */
	public void setPOI( final double latitude, final double longitude) {

		LatLng point = new LatLng(latitude, longitude);
		geoCoder.setOnGetGeoCodeResultListener(new OnGetPOIResultListener());
		ReverseGeoCodeOption option = new ReverseGeoCodeOption()
				.location(point);
		geoCoder.reverseGeoCode(option);

	}
	private void initView() {
		bdLocationService=new BaiduMapLocationService();

		loc_then_city_linear = (LinearLayout) findViewById(UZResourcesIDFinder.getResIdID("loc_then_city_linear"));
		city_sel_linear = (LinearLayout) findViewById(UZResourcesIDFinder.getResIdID("city_sel_linear"));
		my_addr_tv = (TextView) findViewById(UZResourcesIDFinder.getResIdID("my_addr_tv"));
		then_loc_city = (TextView) findViewById(UZResourcesIDFinder.getResIdID("then_loc_city"));

		nearyby_tv = (TextView) findViewById(UZResourcesIDFinder.getResIdID("nearyby_tv"));
		alpha_rel = (RelativeLayout) findViewById(UZResourcesIDFinder.getResIdID("alpha_rel"));
		toplocal = (RelativeLayout) findViewById(UZResourcesIDFinder.getResIdID("toplocal"));
		search_edit = (EditText) findViewById(UZResourcesIDFinder.getResIdID("search_edit"));

		search_real = (LinearLayout) findViewById(UZResourcesIDFinder.getResIdID("search_real"));
		search_bar_in_rel = (RelativeLayout) findViewById(UZResourcesIDFinder.getResIdID("search_bar_in_rel"));
		city_show_tv = (TextView) findViewById(UZResourcesIDFinder.getResIdID("city_show_tv"));
		city_show_tv_right = (TextView) findViewById(UZResourcesIDFinder.getResIdID("city_show_tv_right"));

		listView = (ListView) findViewById(UZResourcesIDFinder.getResIdID("listView"));
		// Each adapter is built on one of the shared lists above. Handlers change those lists in
		// place and then notify the adapter, never reassigning the list.
		userAddressAdapter = new HomeSelectAddressAdapter(mList, this);
		listView.setAdapter(userAddressAdapter);

		lvNearAddress = (ListView) findViewById(UZResourcesIDFinder.getResIdID("lv_near_address"));
		poiSearchAdapter = new NearbyAdapter(this, appGroup);
		lvNearAddress.setAdapter(poiSearchAdapter);

		bt_add = (ImageView) findViewById(UZResourcesIDFinder.getResIdID("bt_add"));

		sel_city_list = (ListView) findViewById(UZResourcesIDFinder.getResIdID("sel_city_list"));
		sideBar = (SideBar) findViewById(UZResourcesIDFinder.getResIdID("slide_bar"));
		cityAdapter = new CityAdapter(cityList, this);
		sel_city_list.setAdapter(cityAdapter);

		poi_list_view = (ListView) findViewById(UZResourcesIDFinder.getResIdID("poi_list_view"));
		poiAdapter = new PoiInCityAdapter(this, poiList, bdLocationService);
		poi_list_view.setAdapter(poiAdapter);


		m_scroll_view = (ScrollView) findViewById(UZResourcesIDFinder.getResIdID("m_scroll_view"));



		bt_add.setOnClickListener(addAction);
		// Both the right-hand city label and the alpha_rel overlay switch into search mode.
		city_show_tv_right.setOnClickListener(startSerchAction);
		alpha_rel.setOnClickListener(startSerchAction);
		toplocal.setOnClickListener(locClickListener);
		city_show_tv.setOnClickListener(choiceCityAction);
		sel_city_list.setOnItemClickListener(selCityAction);
		loc_then_city_linear.setOnClickListener(thenLocAcition);
		listView.setOnItemClickListener(selAddrAction);
		lvNearAddress.setOnItemClickListener(nearByClickAction);
		search_edit.addTextChangedListener(searchWordChangeListener);
		poi_list_view.setOnItemClickListener(searchedPoiItemAction);


		// If the location service already holds coordinates, the city labels and nearby list are
		// filled at once. Otherwise a fresh location request is started.
		if(bdLocationService.getLatitude()!=null && bdLocationService.getLongitude()!=null) {
			city_show_tv.setText(bdLocationService.getCityString());
			then_loc_city.setText(bdLocationService.getCityString());
			selCity = bdLocationService.getCityString();
			setPOI(bdLocationService.getLatitude(), bdLocationService.getLongitude());
		} else {
			bdLocationService.initLocation(this, true, 200);
		}

	}


	/**
	 * 显示隐藏搜索框
	 */
	View.OnClickListener startSerchAction = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			searchStateLayout();
		}
	};


	/**
	 * Toggles between the search box and the plain bar. Entering search mode shows the box,
	 * focuses it and toggles the soft keyboard. Leaving hides the keyboard and clears the text.
	 * That setText("") fires the watcher's empty branch, which brings back alpha_rel and empties
	 * the result list.
	 */
	private void searchStateLayout() {
		if(search_real.getVisibility()!= View.VISIBLE) {
			search_real.setVisibility(View.VISIBLE);
			search_bar_in_rel.setVisibility(View.GONE);
			search_edit.requestFocus();
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
		} else {
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
			search_real.setVisibility(View.INVISIBLE);
			search_bar_in_rel.setVisibility(View.VISIBLE);
			search_edit.clearFocus();
			search_edit.setText("");
		}
	}



	/**
	 * Handles reverse-geocode replies for setPOI. Only a non-null result with NO_ERROR replaces
	 * appGroup, resizes the nearby list and shows its title; any failure leaves the previous list
	 * shown.
	 */
	class OnGetPOIResultListener implements OnGetGeoCoderResultListener {

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// 获取相应的结果集合
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
				appGroup.clear();
				appGroup.addAll(result.getPoiList());
				poiSearchAdapter.notifyDataSetChanged();
				ListViewUtils
						.setListViewHeightBasedOnChildren(lvNearAddress);
				nearyby_tv.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public void onGetGeoCodeResult(GeoCodeResult arg0) {

		}
	}

	private LoadingDialog loadingDialog;

	@Override
	protected void onDestroy() {
		// Releases both search objects before the superclass teardown; no requests should be made
		// through them after this.
		geoCoder.destroy();
		poiSearch.destroy();
		super.onDestroy();
	}

	/**
	 * The public void (View) signature is the form Android requires for a handler named by a
	 * layout's onClick attribute; the same holds for the two methods below.
	 */
	public void onBackBtnListener(View view) {
		finish();
	}

	public void onBackBtnListener2(View view) {
		searchStateLayout();
	}

	private UserPageService userPageService;

	/**
	 * Runs the same logic as the text watcher but shows the loading dialog first, which
	 * poiListener dismisses when the reply arrives.
	 */
	public void rightSearchAction(View view) {
		if(search_edit.getText().length()==0) {
			alpha_rel.setVisibility(View.VISIBLE);
			poi_list_view.setVisibility(View.INVISIBLE);
			poiList.clear();
			poiAdapter.notifyDataSetChanged();
		} else {
			loadingDialog.show();
			poiSearch.searchInCity((new PoiCitySearchOption())
					.city(selCity)
					.keyword(search_edit.getText().toString())
					.pageNum(0).pageCapacity(30));

		}
	}
}
