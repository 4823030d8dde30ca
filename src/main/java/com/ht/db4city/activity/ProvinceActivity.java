/*
 * Shows a province picker. On create it reads level-1 regions from a local database on a worker
 * thread, tags each with a first-letter section key taken from its spelled name, sorts them, and
 * attaches them to a list that has a letter side bar. The header shows a city name from saved
 * shared data; when none is saved, it starts a location request and spins the refresh icon.
 * Tapping a province either returns it as JSON through the module callback or opens CityActivity,
 * depending on HTDB4CityModule.TIPE. Tapping the city row looks that name up as a level-2 region
 * and then returns it or opens a county screen.
 */
package com.ht.db4city.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ht.db4city.adapter.MyAdapter;
import com.ht.db4city.entity.ReturnCity;
import com.ht.db4city.service.BaiduMapLocationService;
import com.ht.db4city.service.HaiTaoDBService;
import com.ht.db4city.util.GetFirst;
import com.ht.db4city.util.PinyinComparator;
import com.ht.db4city.util.SharedSave;
import com.ht.shop.ui.SideBar;
import com.ht.module.HTDB4CityModule;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own root view's layout changes to spot the soft keyboard, and to row taps in the
 * province list.
 */
public class ProvinceActivity extends Activity implements View.OnLayoutChangeListener, AdapterView.OnItemClickListener {

	/**
	 * Section-tagged, sorted provinces built by getList; getShowList copies them into showList.
	 */
	private List<ReturnCity> list;
	/**
	 * Backing list of the adapter. onItemClick indexes it by the tapped position, so it must stay
	 * in step with what the list view shows.
	 */
	private List<ReturnCity> showList;
	private MyAdapter adapter;
	private ListView listView;
	private SideBar indexBar;
	private View activityRootView;
	/**
	 * One third of the display height, set in onCreate. A change in the root view's bottom larger
	 * than this counts as the keyboard opening or closing.
	 */
	private int keyHeight = 0;
	private List<ReturnCity> dbList;
	/**
	 * Written on the worker thread in searchCity and read on the main thread in its posted
	 * callback. It stays null when no level-2 row matches the header text.
	 */
	private ReturnCity locaCity;
	private HaiTaoDBService dbService;
	/**
	 * Created on first use by startLocation or refreshLocation and reused after that.
	 */
	private BaiduMapLocationService locationService;
	private RelativeLayout clickToCounty;
	public static TextView headTheCity;
	public static TextView tvTheCity;
	/**
	 * When true, onStart and onResume finish this screen at once. onCreate resets it to false.
	 */
	public static boolean isClose = false;
	/**
	 * JSON text of the tapped province, stored here just before CityActivity is started.
	 */
	public static String JSONSTRING ="";
	public static ImageView imgRefreshLocation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout, animation and view IDs are looked up by resource name at run time through
		// UZResourcesIDFinder, not through generated R constants.
		int activity_province= UZResourcesIDFinder.getResLayoutID("activity_province_db4city");
		int zoomin = UZResourcesIDFinder.getResAnimID("zoomin");
		int zoomout = UZResourcesIDFinder.getResAnimID("zoomout");
		int rootView = UZResourcesIDFinder.getResIdID("rootViewProvinceDB4City");
		setContentView(activity_province);
		overridePendingTransition(zoomin, zoomout);
		// Cleared so a close request left over from an earlier run does not finish this new
		// instance in onStart.
		isClose = false;
		HTDB4CityModule.isFirstOpen = true;
		// Order matters. initListView creates the lists and adapter that searchProvince fills, and
		// initView binds the text views and icon that startLocation writes to.
		initListView();
		initView();
		searchProvince();
		startLocation();
		activityRootView = findViewById(rootView);
		// Example: a display 1920 px tall gives keyHeight 640.
		keyHeight = getWindowManager().getDefaultDisplay().getHeight()/3;
		activityRootView.addOnLayoutChangeListener(this);
	}

	private void initListView() {
		int listViewId = UZResourcesIDFinder.getResIdID("listViewProvinceDB4City");
		int sideBarID  = UZResourcesIDFinder.getResIdID("sideBarProvinceDB4City");
		listView = (ListView) findViewById(listViewId);
		list = new ArrayList<ReturnCity>();
		showList = new ArrayList<ReturnCity>();
		// The adapter holds showList itself, so items added to it later appear once
		// notifyDataSetChanged runs. The adapter is attached to listView only in searchProvince's
		// callback.
		adapter = new MyAdapter(this, showList);
		listView.setOnItemClickListener(this);
		indexBar = (SideBar) findViewById(sideBarID);
		// Links the letter side bar to this list view.
		indexBar.setListView(listView);
		
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private void initView(){
		int btnBackId            = UZResourcesIDFinder.getResIdID("btnBackProvinceDB4City");
		int toCity               = UZResourcesIDFinder.getResIdID("toCityProvinceDB4City");
		int headShowCity         = UZResourcesIDFinder.getResIdID("headShowCityProvinceDB4City");
		int idRefreshLocation    = UZResourcesIDFinder.getResIdID("idRefreshLocationDB4City");
		imgRefreshLocation = (ImageView) findViewById(idRefreshLocation);
		imgRefreshLocation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refreshLocation();
			}
		});
		tvTheCity = (TextView) findViewById(toCity);
		int clickToCountyId = UZResourcesIDFinder.getResIdID("clickToCountyDB4City");
		clickToCounty = (RelativeLayout) findViewById(clickToCountyId);
		clickToCounty.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchCity();
			}
		});
		ImageView btnBack=(ImageView) findViewById(btnBackId);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});
		headTheCity = (TextView) findViewById(headShowCity);
	}
	
	/**
	 * Appends every item of list to showList without clearing it first. It runs on the worker
	 * thread in searchProvince, before the adapter is attached.
	 */
	private void getShowList(){
		for (int i = 0; i < list.size(); i++) {
			showList.add(list.get(i));
		}
	}
	
	/** 方法描述：ProvinceActivity查询所有省份
	 * 完成进行异步处理 */
	public void searchProvince(){
		// Bound to the main looper, so the posted callback touches the list view on the UI thread.
		final Handler handler  = new Handler(getMainLooper());
		Runnable callBack = new Runnable() {
			@SuppressLint("ShowToast") @Override
			public void run() {
				try{
					// The adapter is attached only here, after the worker has filled showList.
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		};
		Thread thread = new Thread(){
			@SuppressLint("ShowToast") @Override
			public void run() {
				try{
					dbService = new HaiTaoDBService(ProvinceActivity.this);
					// Fetches every level-1 row; getList then rebuilds list from them.
					dbList = dbService.findList("HTdb", "regionLevel = '1'");
					getList(dbList);
					getShowList();
				}catch(Exception ex){
					ex.printStackTrace();
				}
				// Posted even when the query or sorting throws, so the adapter is still attached,
				// showing whatever showList holds by then.
				handler.post(callBack);
			}
		};
		thread.start();
	}
	
	/** 百度定位时加载动画 */
	private void startLocationAnim(){
		int anim=UZResourcesIDFinder.getResAnimID("loading_animation");
		final Animation loadingAnimation = AnimationUtils.loadAnimation(this, anim);
		int refreshLocation = UZResourcesIDFinder.getResDrawableID("refresh");
		// Sets the icon image to the "refresh" drawable and spins it with loading_animation while
		// location runs.
		imgRefreshLocation.setImageResource(refreshLocation);
		imgRefreshLocation.startAnimation(loadingAnimation);
	}
	
	private void startLocation(){
		// A null or empty saved value triggers a new location request. Any other value is shown in
		// both the body and header text views.
		if (SharedSave.getShareData(this) == null||SharedSave.getShareData(this).equals("")) {
			startLocationAnim();
			if (locationService == null) {
				// Passes the application context, not the activity, to initLocation.
				locationService = new BaiduMapLocationService();
			}locationService.initLocation(getApplicationContext(), true);
		} else {
			String locationCity = SharedSave.getShareData(this);
			tvTheCity.setText(locationCity);
			headTheCity.setText(locationCity);
		}
	}
	
	/** 重新定位 */
	private void refreshLocation(){
		// Same as startLocation's first branch, but it ignores any saved city name and always
		// locates again.
		startLocationAnim();
		if (locationService == null) {
			locationService = new BaiduMapLocationService();
		}locationService.initLocation(getApplicationContext(), true);
	}
	
	/** 方法描述：将从数据库中查询出的list进拼音排序 */
	public void getList(List<ReturnCity> mList) {
		// Cleared first, so each call rebuilds list from mList alone. An empty mList leaves it
		// empty and never sorts.
		list.clear();
		for (int i = 0; i < mList.size(); i++) {
			// Each branch copies the row's fields into a new ReturnCity whose first argument is
			// the section key. A result of "B" or "b" gives key "b", and any result that is not a
			// single letter a–z, such as an empty string, gives key "#".
			String str = GetFirst.getSpells(mList.get(i).getRegionName());
			if (str.equalsIgnoreCase("a")) {
				list.add(new ReturnCity("a",
						mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(),
						mList.get(i).getRegionPcode(),
						mList.get(i).getRegionName(),
						mList.get(i).getRegionInitial(),
						mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("b")) {
				list.add(new ReturnCity("b",
						mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(),
						mList.get(i).getRegionPcode(),
						mList.get(i).getRegionName(),
						mList.get(i).getRegionInitial(),
						mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("c")) {
				list.add(new ReturnCity("c", 
				mList.get(i).getRegionId(),
				mList.get(i).getRegionCode(),
				mList.get(i).getRegionPcode(),
				mList.get(i).getRegionName(),
				mList.get(i).getRegionInitial(),
				mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("d")) {
				list.add(new ReturnCity("d", 
				mList.get(i).getRegionId(),
				mList.get(i).getRegionCode(),
				mList.get(i).getRegionPcode(),
				mList.get(i).getRegionName(),
				mList.get(i).getRegionInitial(),
				mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("e")) {
				list.add(new ReturnCity("e", 
				mList.get(i).getRegionId(),
				mList.get(i).getRegionCode(),
				mList.get(i).getRegionPcode(),
				mList.get(i).getRegionName(),
				mList.get(i).getRegionInitial(),
				mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("f")) {
				list.add(new ReturnCity("f",
				mList.get(i).getRegionId(),
				mList.get(i).getRegionCode(),
				mList.get(i).getRegionPcode(),
				mList.get(i).getRegionName(),
				mList.get(i).getRegionInitial(),
				mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("g")) {
				list.add(new ReturnCity("g", 
				mList.get(i).getRegionId(),
				mList.get(i).getRegionCode(),
				mList.get(i).getRegionPcode(),
				mList.get(i).getRegionName(),
				mList.get(i).getRegionInitial(),
				mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("h")) {
				list.add(new ReturnCity("h", 
				mList.get(i).getRegionId(),
				mList.get(i).getRegionCode(),
				mList.get(i).getRegionPcode(),
				mList.get(i).getRegionName(),
				mList.get(i).getRegionInitial(),
				mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("i")) {
				list.add(new ReturnCity("i", 
				mList.get(i).getRegionId(),
				mList.get(i).getRegionCode(),
				mList.get(i).getRegionPcode(),
				mList.get(i).getRegionName(),
				mList.get(i).getRegionInitial(),
				mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("j")) {
				list.add(new ReturnCity("j", 
				mList.get(i).getRegionId(),
				mList.get(i).getRegionCode(),
				mList.get(i).getRegionPcode(),
				mList.get(i).getRegionName(),
				mList.get(i).getRegionInitial(),
				mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("k")) {
				list.add(new ReturnCity("k", 
				mList.get(i).getRegionId(),
				mList.get(i).getRegionCode(),
				mList.get(i).getRegionPcode(),
				mList.get(i).getRegionName(),
				mList.get(i).getRegionInitial(),
				mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("l")) {
				list.add(new ReturnCity("l", 
				mList.get(i).getRegionId(),
				mList.get(i).getRegionCode(),
				mList.get(i).getRegionPcode(),
				mList.get(i).getRegionName(),
				mList.get(i).getRegionInitial(),
				mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("m")) {
				list.add(new ReturnCity("m", 
				mList.get(i).getRegionId(),
				mList.get(i).getRegionCode(),
				mList.get(i).getRegionPcode(),
				mList.get(i).getRegionName(),
				mList.get(i).getRegionInitial(),
				mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("n")) {
				list.add(new ReturnCity("n", 
				mList.get(i).getRegionId(),
				mList.get(i).getRegionCode(),
				mList.get(i).getRegionPcode(),
				mList.get(i).getRegionName(),
				mList.get(i).getRegionInitial(),
				mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("o")) {
				list.add(new ReturnCity("o", 
				mList.get(i).getRegionId(),
				mList.get(i).getRegionCode(),
				mList.get(i).getRegionPcode(),
				mList.get(i).getRegionName(),
				mList.get(i).getRegionInitial(),
				mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("p")) {
				list.add(new ReturnCity("p", 
				mList.get(i).getRegionId(),
				mList.get(i).getRegionCode(),
				mList.get(i).getRegionPcode(),
				mList.get(i).getRegionName(),
				mList.get(i).getRegionInitial(),
				mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("q")) {
				list.add(new ReturnCity("q", 
				mList.get(i).getRegionId(),
				mList.get(i).getRegionCode(),
				mList.get(i).getRegionPcode(),
				mList.get(i).getRegionName(),
				mList.get(i).getRegionInitial(),
				mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("r")) {
				list.add(new ReturnCity("r", 
				mList.get(i).getRegionId(),
				mList.get(i).getRegionCode(),
				mList.get(i).getRegionPcode(),
				mList.get(i).getRegionName(),
				mList.get(i).getRegionInitial(),
				mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("s")) {
				list.add(new ReturnCity("s", 
				mList.get(i).getRegionId(),
				mList.get(i).getRegionCode(),
				mList.get(i).getRegionPcode(),
				mList.get(i).getRegionName(),
				mList.get(i).getRegionInitial(),
				mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("t")) {
				list.add(new ReturnCity("t", 
				mList.get(i).getRegionId(),
				mList.get(i).getRegionCode(),
				mList.get(i).getRegionPcode(),
				mList.get(i).getRegionName(),
				mList.get(i).getRegionInitial(),
				mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("u")) {
				list.add(new ReturnCity("u", 
				mList.get(i).getRegionId(),
				mList.get(i).getRegionCode(),
				mList.get(i).getRegionPcode(),
				mList.get(i).getRegionName(),
				mList.get(i).getRegionInitial(),
				mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("v")) {
				list.add(new ReturnCity("v", 
				mList.get(i).getRegionId(),
				mList.get(i).getRegionCode(),
				mList.get(i).getRegionPcode(),
				mList.get(i).getRegionName(),
				mList.get(i).getRegionInitial(),
				mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("w")) {
				list.add(new ReturnCity("w", 
				mList.get(i).getRegionId(),
				mList.get(i).getRegionCode(),
				mList.get(i).getRegionPcode(),
				mList.get(i).getRegionName(),
				mList.get(i).getRegionInitial(),
				mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("x")) {
				list.add(new ReturnCity("x", 
				mList.get(i).getRegionId(),
				mList.get(i).getRegionCode(),
				mList.get(i).getRegionPcode(),
				mList.get(i).getRegionName(),
				mList.get(i).getRegionInitial(),
				mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("y")) {
				list.add(new ReturnCity("y", 
				mList.get(i).getRegionId(),
				mList.get(i).getRegionCode(),
				mList.get(i).getRegionPcode(),
				mList.get(i).getRegionName(),
				mList.get(i).getRegionInitial(),
				mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("z")) {
				list.add(new ReturnCity("z", 
				mList.get(i).getRegionId(),
				mList.get(i).getRegionCode(),
				mList.get(i).getRegionPcode(),
				mList.get(i).getRegionName(),
				mList.get(i).getRegionInitial(),
				mList.get(i).getRegionLevel()));
			} else {
				// Catch-all section for names whose spelled result is not one ASCII letter.
				list.add(new ReturnCity("#", 
				mList.get(i).getRegionId(),
				mList.get(i).getRegionCode(),
				mList.get(i).getRegionPcode(),
				mList.get(i).getRegionName(),
				mList.get(i).getRegionInitial(),
				mList.get(i).getRegionLevel()));
			}
			// Runs inside the loop, so list is sorted again after each addition. With n rows it
			// sorts n times, and the final order is PinyinComparator's.
			Collections.sort(list, new PinyinComparator());
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Lets another screen close this one by setting isClose before this one returns to the
		// foreground.
		if (isClose) {
			finish();
		}
	}
	
	/** 键盘变化监听 */
	@Override
	public void onLayoutChange(View v, int left, int top, int right,int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Zero checks skip layouts where either bottom is unset. Example: with keyHeight 640, a
		// bottom dropping from 1920 to 1100 (820 > 640) hides the side bar. The reverse change
		// shows it again.
		if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
			//键盘展开
			indexBar.setVisibility(View.INVISIBLE);
		} else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
			//键盘关闭
			indexBar.setVisibility(View.VISIBLE);
		}
	}
	/** 省份列表点击触发事件 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Collects the tapped province's six region fields into a Gson JsonObject.
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("regionCode",showList.get(position).getRegionCode());
		jsonObject.addProperty("regionId",showList.get(position).getRegionId());
		jsonObject.addProperty("regionPcode",showList.get(position).getRegionPcode());
		jsonObject.addProperty("regionInitial",showList.get(position).getRegionInitial());
		jsonObject.addProperty("regionLevel",showList.get(position).getRegionLevel());
		jsonObject.addProperty("regionName",showList.get(position).getRegionName());
		
		// For mode 1 the province is the final answer. The JSON goes back as a string under
		// "data", not as a nested object, together with success "1", and the callback is invoked
		// with false.
		if (HTDB4CityModule.TIPE == 1) {
			try {
				JSONObject sendJson = new JSONObject();
				sendJson.put("data", jsonObject.toString());
				sendJson.put("success", "1");
				//回调
				HTDB4CityModule.moduleContextStartSearchDB.success(sendJson,false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Closes with the system slide animations, the same as the back button.
			finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		} else {
			// In other modes the JSON is left in the static JSONSTRING for CityActivity. This
			// screen stays on the back stack.
			JSONSTRING = jsonObject.toString();
			Intent intent = new Intent(this, CityActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	@Override
	protected void onStart() {
		super.onStart();
		// Same close check as onResume, so a pending close request also ends the screen when it
		// becomes visible again.
		if (isClose) {
			finish();
		}
		
	}

	public void searchCity(){
		// Main-looper handler, so toCountityActive starts activities from the UI thread.
		final Handler handler  = new Handler(getMainLooper());
		Runnable callBack = new Runnable() {
			@Override public void run() {
				try{
					// Runs after the worker has finished writing locaCity. A failed lookup
					// therefore does nothing visible.
					if (locaCity != null) {
						toCountityActive();
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		};
		Thread thread = new Thread(){
			@Override public void run() {
				try{
					// Reset first so a match from an earlier tap is not reused when this lookup
					// fails.
					locaCity = null;
					dbService = new HaiTaoDBService(ProvinceActivity.this);
					// 单引号转义，防止SQL注入
					String cityName = tvTheCity.getText().toString().replace("'", "''");
					// Matches the exact name among level-2 rows only. This local list hides the
					// dbList field.
					List<ReturnCity> dbList = dbService.findList("HTdb", "regionName = '"+cityName+"' and regionLevel = '2'");
					// If no row matches, get(0) throws and locaCity stays null. The callback is
					// posted anyway, and it does not call toCountityActive while locaCity is null.
					locaCity = dbList.get(0);
				}catch(Exception ex){
					ex.printStackTrace();
				}
				// Cleared after the lookup, whether it succeeded or threw.
				dbService = null;
				handler.post(callBack);
			}
		};
		thread.start();
	}
	
	/** 跳转县级页面 */
	private void toCountityActive(){
		// Builds the same six-field JSON as onItemClick, but from the looked-up city.
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("regionCode",locaCity.getRegionCode());
		jsonObject.addProperty("regionId",locaCity.getRegionId());
		jsonObject.addProperty("regionPcode",locaCity.getRegionPcode());
		jsonObject.addProperty("regionInitial",locaCity.getRegionInitial());
		jsonObject.addProperty("regionLevel",locaCity.getRegionLevel());
		jsonObject.addProperty("regionName",locaCity.getRegionName());
		
		// Mode 2 treats the city as the final answer: it is sent back through the module callback
		// and the screen closes.
		if (HTDB4CityModule.TIPE == 2) {
			try {
				JSONObject sendJson = new JSONObject();
				sendJson.put("data", jsonObject.toString());
				sendJson.put("success", "1");
				//回调
				HTDB4CityModule.moduleContextStartSearchDB.success(sendJson,false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		} else if (HTDB4CityModule.TIPE == 3) {
			// Writes CityActivity's static JSONSTRING, not this class's, before opening
			// CountyActivity in mode 3.
			CityActivity.JSONSTRING = jsonObject.toString();
			Intent intent = new Intent(this, CountyActivity.class);
			startActivity(intent);
		} else {
			// Any mode other than 2 or 3 opens CountyDetilActivity with the same JSON.
			CityActivity.JSONSTRING = jsonObject.toString();
			Intent intent = new Intent(this, CountyDetilActivity.class);
			startActivity(intent);
		}
	}
}
