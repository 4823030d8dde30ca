/*
 * Shows the counties under a city that an earlier screen picked, and returns the one the user taps
 * to the hosting module. The city arrives as the JSON text CityActivity.JSONSTRING. A background
 * thread queries level-3 regions that share the city's code prefix, tags each with a letter, sorts
 * them and copies them into the adapter's list. The adapter is then attached on the main thread. A
 * tap looks up the province, builds a JSON result and, only when HTDB4CityModule.TIPE is 3, sends
 * it through the module callback and closes the screen.
 */
package com.ht.db4city.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ht.db4city.adapter.MyAdapter;
import com.ht.db4city.entity.ReturnCity;
import com.ht.db4city.service.HaiTaoDBService;
import com.ht.db4city.util.GetFirst;
import com.ht.db4city.util.PinyinComparator;
import com.ht.shop.ui.SideBar;
import com.ht.module.HTDB4CityModule;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CountyActivity extends Activity implements View.OnLayoutChangeListener,AdapterView.OnItemClickListener{

	private HaiTaoDBService dbService = null;

	/**
	 * Raw query result; it stays null until the first query returns, and searchProvince queries
	 * only while it is null.
	 */
	private List<ReturnCity> dbList;
	private SideBar indexBar;

	private ListView listView;
	private View activityRootView;
	/**
	 * Working copy of the rows, each tagged with a letter and kept in PinyinComparator order.
	 */
	private List<ReturnCity> list;
	private MyAdapter adapter;

	/**
	 * The list the adapter displays and that onItemClick indexes by position; it is filled once
	 * from list before the adapter is attached.
	 */
	private List<ReturnCity> showList;

	/**
	 * Minimum change in the root view's bottom edge, one third of the screen height, that counts
	 * as the soft keyboard opening or closing.
	 */
	private int keyHeight = 0;
	private TextView headShowCityCity;
	/**
	 * The selected city parsed from CityActivity.JSONSTRING; its regionCode and regionName drive
	 * the query and the header.
	 */
	private JsonObject jsonObject;

	/**
	 * Layout, animation and view IDs are looked up by resource name at construction, before
	 * onCreate uses them.
	 */
	int activity_county = UZResourcesIDFinder.getResLayoutID("activity_county_db4city");
	int zoomin = UZResourcesIDFinder.getResAnimID("zoomin");
	int zoomout = UZResourcesIDFinder.getResAnimID("zoomout");

	int rootViewCounty = UZResourcesIDFinder.getResIdID("rootViewCountyDB4City");
	int listViewCounty = UZResourcesIDFinder.getResIdID("listViewCountyDB4City");
	int sideBarID = UZResourcesIDFinder.getResIdID("sideBarCountyDB4City");
	int editTextCounty = UZResourcesIDFinder.getResIdID("editTextCountyDB4City");
	int btnSearchCounty = UZResourcesIDFinder.getResIdID("btnSearchCountyDB4City");
	int headShowCounty = UZResourcesIDFinder.getResIdID("headShowCountyDB4City");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(activity_county);
		HTDB4CityModule.isFirstOpen = true;
		this.overridePendingTransition(zoomin,zoomout);
		activityRootView = findViewById(rootViewCounty);
		// Registering here lets onLayoutChange watch the root view resize when the keyboard
		// appears.
		activityRootView.addOnLayoutChangeListener(this);
		keyHeight = getWindowManager().getDefaultDisplay().getHeight() / 3;
		// initListView must run before searchProvince, because the worker thread fills showList
		// and the callback uses adapter and listView.
		initListView();
		// initView must also run before searchProvince, since the query reads jsonObject.
		initView();
		searchProvince();
	}

	private void initListView() {
		listView = (ListView) findViewById(listViewCounty);
		list = new ArrayList<ReturnCity>();
		showList = new ArrayList<ReturnCity>();
		// The adapter wraps showList but is attached to the ListView only in the searchProvince
		// callback, after the worker has filled the list.
		adapter = new MyAdapter(this, showList);
		listView.setOnItemClickListener(this);
		indexBar = (SideBar) findViewById(sideBarID);
		indexBar.setListView(listView);
	}


	@SuppressLint("ClickableViewAccessibility")
	private void initView() {
		headShowCityCity = (TextView) findViewById(headShowCounty);
		// Throws if CityActivity.JSONSTRING is missing or has no regionName, which would stop
		// onCreate before the query starts.
		jsonObject = new Gson().fromJson(CityActivity.JSONSTRING, JsonObject.class);
		headShowCityCity.setText(jsonObject.get("regionName").getAsString());

		int btnBackCounty = UZResourcesIDFinder.getResIdID("btnBackCounty");
		ImageView btnBack = (ImageView) findViewById(btnBackCounty);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});
	}

	/**
	 * Appends every row of list to showList without clearing it first; the dbList null check keeps
	 * this to a single fill.
	 */
	private void getShowList() {
		for (int i = 0; i < list.size(); i++) {
			showList.add(list.get(i));
		}
	}

	/**
	 * Runs the database query off the main thread, then posts a callback to the main looper to
	 * attach the adapter. Any exception is printed and the callback still runs, so the screen then
	 * shows whatever showList holds, possibly nothing.
	 */
	public void searchProvince() {
		final Handler handler = new Handler(getMainLooper());
		final Runnable callBack = new Runnable() {
			@SuppressLint("ShowToast")
			@Override
			public void run() {
				try {
					// Attaching the adapter here, after the worker has finished, means the
					// ListView first reads showList on the main thread and sees it fully filled.
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		};
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					if (dbList == null) {
						// Takes the first four characters of the city's code as the county prefix;
						// for example, a code of 123456 gives 1234 and a filter of regionCode like
						// '1234%'. A code shorter than four characters throws, which the catch
						// below absorbs.
						String cutDadString = jsonObject.get("regionCode").getAsString().substring(0,4);
						dbService = new HaiTaoDBService(CountyActivity.this);
						// The query keeps rows with regionLevel 3 whose code starts with that
						// prefix.
						dbList = dbService.findList("HTdb", "regionLevel = '"+3+"' and regionCode like '"+cutDadString+"%'");
						getList(dbList);
						getShowList();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// Runs whether the query succeeded or not, so the service is released before the
				// UI callback is posted.
				dbService = null;
				handler.post(callBack);
			}
		};

		thread.start();
	}

	/**
	 * Rebuilds list from mList: each region gets the result of GetFirst.getSpells on its name as
	 * its tag, lowercased when it is a single letter from a to z, and "#" for anything else. For
	 * example, "B" becomes "b", while an empty string or a digit becomes "#". Every row is copied
	 * into a new ReturnCity with the same id, code, parent code, name, initial and level.
	 */
	public void getList(List<ReturnCity> mList) {
		list.clear();
		for (int i = 0; i < mList.size(); i++) {
			String str = GetFirst.getSpells(mList.get(i).getRegionName());
			if (str.equalsIgnoreCase("a")) {
				list.add(new ReturnCity("a", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("b")) {
				list.add(new ReturnCity("b", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("c")) {
				list.add(new ReturnCity("c", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("d")) {
				list.add(new ReturnCity("d", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("e")) {
				list.add(new ReturnCity("e", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("f")) {
				list.add(new ReturnCity("f", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("g")) {
				list.add(new ReturnCity("g", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("h")) {
				list.add(new ReturnCity("h", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("i")) {
				list.add(new ReturnCity("i", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("j")) {
				list.add(new ReturnCity("j", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("k")) {
				list.add(new ReturnCity("k", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("l")) {
				list.add(new ReturnCity("l", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("m")) {
				list.add(new ReturnCity("m", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("n")) {
				list.add(new ReturnCity("n", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("o")) {
				list.add(new ReturnCity("o", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("p")) {
				list.add(new ReturnCity("p", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("q")) {
				list.add(new ReturnCity("q", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("r")) {
				list.add(new ReturnCity("r", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("s")) {
				list.add(new ReturnCity("s", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("t")) {
				list.add(new ReturnCity("t", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("u")) {
				list.add(new ReturnCity("u", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("v")) {
				list.add(new ReturnCity("v", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("w")) {
				list.add(new ReturnCity("w", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("x")) {
				list.add(new ReturnCity("x", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("y")) {
				list.add(new ReturnCity("y", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
			} else if (str.equalsIgnoreCase("z")) {
				list.add(new ReturnCity("z", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
			} else {
				list.add(new ReturnCity("#", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
			}
			// 根据a-z进行排序源数据
			Collections.sort(list, new PinyinComparator());
		}
	}

	/**
	 * Adds nothing beyond the superclass behaviour.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// old是改变前的左上右下坐标点值，没有old的是改变后的左上右下坐标点值

		// 现在认为只要控件将Activity向上推的高度超过了1/3屏幕高，就认为软键盘弹起

		if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
			indexBar.setVisibility(View.INVISIBLE);
		} else if (oldBottom != 0 && bottom != 0
				&& (bottom - oldBottom > keyHeight)) {
			indexBar.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Uses the first two characters of the tapped county's code as the province prefix; a code
		// shorter than two characters throws here.
		String cutDadString = showList.get(position).getRegionCode().substring(0,2);
		HaiTaoDBService mDbService = new HaiTaoDBService(CountyActivity.this);
		// Expects at least one level-1 region with that prefix and takes the name of the first
		// one; an empty result throws when get(0) is called.
		String provinceName = ((ReturnCity)(mDbService.findList("HTdb", "regionLevel = '"+1+"' and regionCode like '"+cutDadString+"%'")).get(0)).getRegionName();
		
		// Parses the city JSON again, rather than using the jsonObject field, which this method
		// shadows with its own local of the same name.
		String cityName = new Gson().fromJson(CityActivity.JSONSTRING, JsonObject.class).get("regionName").getAsString();

		// Copies the tapped county's fields and adds provinceName and cityName.
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("regionCode",showList.get(position).getRegionCode());
		jsonObject.addProperty("regionId",showList.get(position).getRegionId());
		jsonObject.addProperty("regionPcode",showList.get(position).getRegionPcode());
		jsonObject.addProperty("regionInitial",showList.get(position).getRegionInitial());
		jsonObject.addProperty("regionLevel",showList.get(position).getRegionLevel());
		jsonObject.addProperty("regionName",showList.get(position).getRegionName());
		jsonObject.addProperty("provinceName",provinceName);
		jsonObject.addProperty("cityName",cityName);

		// With any other TIPE value the tap builds the JSON but sends nothing, and the screen
		// stays open.
		if (HTDB4CityModule.TIPE == 3) {
			try {
				JSONObject sendJson = new JSONObject();
				// The region object goes in as a JSON string under data, not as a nested object.
				sendJson.put("data",jsonObject.toString());
				sendJson.put("success","1");
				// Sends the result through the module's stored context; the false argument is
				// passed as given to its success method.
				HTDB4CityModule.moduleContextStartSearchDB.success(sendJson, false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// finish runs even if building sendJson failed, because the catch only prints the
			// error.
			finish();
			this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			// Sets the static isClose flags on ProvinceActivity and CityActivity after this screen
			// finishes; what those activities do with them is up to their own code.
			ProvinceActivity.isClose = true;
			CityActivity.isClose = true;
		}
	}
}
