/*
 * Lists the cities of the province that the previous screen stored as JSON in
 * ProvinceActivity.JSONSTRING. onCreate builds the empty lists and adapter, parses that province
 * JSON, and then starts a background query for level-2 regions whose code shares the province
 * code's first two characters. Each city found is tagged with an initial letter, sorted into list,
 * and copied into showList. Attaching the adapter is posted back to the main thread. Tapping a row
 * writes that city into the static JSONSTRING and opens CountyDetilActivity, and the index bar
 * hides or reappears as the root view's height shrinks or grows by more than a third of the
 * display.
 */
package com.daldalia.module.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ht.module.HTDB4CityModule;
import com.ht.db4city.adapter.MyAdapter;
import com.ht.db4city.entity.ReturnCity;
import com.ht.db4city.util.GetFirst;
import com.ht.db4city.service.HaiTaoDBService;
import com.ht.db4city.util.PinyinComparator;
import com.ht.shop.ui.SideBar;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("NewApi")
public class CityActivity extends Activity implements View.OnLayoutChangeListener,AdapterView.OnItemClickListener {
	/**
	 * Pixel threshold for the layout-change check. It stays 0 until onCreate sets it to a third of
	 * the display height, for example 640 on a 1920-pixel-high display.
	 */
	private int keyHeight = 0;
	/**
	 * These resource IDs are looked up by name when the instance is constructed, before onCreate
	 * runs.
	 */
	int zoomin = UZResourcesIDFinder.getResAnimID("zoomin");
	int zoomout = UZResourcesIDFinder.getResAnimID("zoomout");
	int rootViewCityCity = UZResourcesIDFinder.getResIdID("rootViewCityCityNear");
	int sideBarID = UZResourcesIDFinder.getResIdID("sideBarCityNear");
	int listViewCity = UZResourcesIDFinder.getResIdID("listViewCityNear");
	int btnSearchCity = UZResourcesIDFinder.getResIdID("btnSearchCityNear");
	int headShowCityCityId = UZResourcesIDFinder.getResIdID("headShowCityCityNear");
	int btnBackCity = UZResourcesIDFinder.getResIdID("btnBackCityNear");
	
	/**
	 * Static, so it is shared by every instance and outlives this activity. It holds the JSON of
	 * the last tapped city and is overwritten on each tap.
	 */
	public static String JSONSTRING = "";
	private View activityRootView;
	private SideBar indexBar;
	private ListView listView;
	/**
	 * Working copy: query results rebuilt with an index letter and sorted, before being copied
	 * into showList.
	 */
	private List<ReturnCity> list;
	/**
	 * The adapter's backing list. Row positions in onItemClick index into this list.
	 */
	private List<ReturnCity> showList;
	private List<ReturnCity> dbList;
	private TextView headShowCityCity;
	private MyAdapter adapter;
	private HaiTaoDBService dbService;
	/**
	 * The province selected on the previous screen, parsed in initView and read by the search
	 * thread.
	 */
	private JsonObject jsonObject ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			int activity_city = UZResourcesIDFinder.getResLayoutID("activity_near_city_bind");
			setContentView(activity_city);
			HTDB4CityModule.isFirstOpen = true;
			// The order matters: searchProvince's thread uses the lists and adapter from
			// initListView and the province from initView. Without them its work fails inside the
			// catch and the list stays empty.
			initListView();
			initView();
			searchProvince();
			overridePendingTransition(zoomin, zoomout);
			// keyHeight is set before the listener is registered, so every comparison in
			// onLayoutChange uses the real threshold.
			keyHeight = getWindowManager().getDefaultDisplay().getHeight() / 3;
			activityRootView = findViewById(rootViewCityCity);
			activityRootView.addOnLayoutChangeListener(this);
	}

	private void initListView() {
		listView = (ListView) findViewById(listViewCity);
		list = new ArrayList<ReturnCity>();
		showList = new  ArrayList<ReturnCity>();
		// The adapter wraps showList itself, so rows added to showList appear once the adapter is
		// notified. It is not attached to the ListView here but later, in searchProvince's
		// callback.
		adapter = new MyAdapter(this, showList);
		listView.setOnItemClickListener(this);
		
		indexBar = (SideBar) findViewById(sideBarID);
		// The side bar is given the ListView so that its index can drive the list.
		indexBar.setListView(listView);
		
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private void initView(){
		headShowCityCity = (TextView) findViewById(headShowCityCityId);
		//省列表页面选中的省份数据
		jsonObject = new Gson().fromJson(ProvinceActivity.JSONSTRING, JsonObject.class);
		// Requires the province JSON to carry a regionName member; otherwise this throws during
		// onCreate.
		headShowCityCity.setText(jsonObject.get("regionName").getAsString());
		ImageView btnBack = (ImageView) findViewById(btnBackCity);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Swaps in slide animations for the exit, in place of the zoom pair used on entry.
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});
	}
	
	/**
	 * Appends every entry of list to showList without clearing showList first. It runs on the
	 * search thread before the adapter is attached.
	 */
	private void getShowList(){
		for (int i = 0; i < list.size(); i++) {
			showList.add(list.get(i));
		}
	}
	
	public void searchProvince() {
		// Bound to the main looper so that the callback below touches the ListView on the UI
		// thread.
		final Handler handler = new Handler(getMainLooper());
		final Runnable callBack = new Runnable() {
			public void run() {
				try {
					// The adapter is attached even when the query failed, so the list then shows
					// whatever showList holds, possibly nothing.
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		};
		Thread searchThread = new Thread() {
			public void run() {
				try {
					//按省份编码前两位查询该省下的市
					String cutDadString = jsonObject.get("regionCode").getAsString().substring(0, 2);
					dbService = new HaiTaoDBService(CityActivity.this);
					dbList = dbService.findList("search",
							"regionLevel = '2' and regionCode like '"+cutDadString+"%'");
					getList(dbList);
					getShowList();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// Reached whether or not the query succeeded, so the service is always released
				// and the UI callback is always posted.
				dbService = null;
				handler.post(callBack);
			}
		};
		searchThread.start();
	}
	
	/**
	 * Clears list, then rebuilds each region as a new ReturnCity with the same fields plus a
	 * leading index letter taken from GetFirst.getSpells on its name. An empty input leaves list
	 * empty.
	 */
	public void getList(List<ReturnCity> mList){
		list.clear();
		for (int i = 0; i < mList.size(); i++) {
			String spell = GetFirst.getSpells(mList.get(i).getRegionName());
			// The comparison ignores case, so a spelling of "B" is tagged "b". Only a result that
			// is exactly one Latin letter gets a letter tag.
			if (spell.equalsIgnoreCase("a")) {
				list.add(new ReturnCity("a",mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(),mList.get(i).getRegionPcode(),
						mList.get(i).getRegionName(),mList.get(i).getRegionInitial()
						,mList.get(i).getRegionLevel()));
			} else if (spell.equalsIgnoreCase("b")) {
				list.add(new ReturnCity("b",mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(),mList.get(i).getRegionPcode(),
						mList.get(i).getRegionName(),mList.get(i).getRegionInitial()
						,mList.get(i).getRegionLevel()));
			} else if (spell.equalsIgnoreCase("c")) {
				list.add(new ReturnCity("c",mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(),mList.get(i).getRegionPcode(),
						mList.get(i).getRegionName(),mList.get(i).getRegionInitial()
						,mList.get(i).getRegionLevel()));
			} else if (spell.equalsIgnoreCase("d")) {
				list.add(new ReturnCity("d",mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(),mList.get(i).getRegionPcode(),
						mList.get(i).getRegionName(),mList.get(i).getRegionInitial()
						,mList.get(i).getRegionLevel()));
			} else if (spell.equalsIgnoreCase("e")) {
				list.add(new ReturnCity("e",mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(),mList.get(i).getRegionPcode(),
						mList.get(i).getRegionName(),mList.get(i).getRegionInitial()
						,mList.get(i).getRegionLevel()));
			} else if (spell.equalsIgnoreCase("f")) {
				list.add(new ReturnCity("f",mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(),mList.get(i).getRegionPcode(),
						mList.get(i).getRegionName(),mList.get(i).getRegionInitial()
						,mList.get(i).getRegionLevel()));
			} else if (spell.equalsIgnoreCase("g")) {
				list.add(new ReturnCity("g",mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(),mList.get(i).getRegionPcode(),
						mList.get(i).getRegionName(),mList.get(i).getRegionInitial()
						,mList.get(i).getRegionLevel()));
			} else if (spell.equalsIgnoreCase("h")) {
				list.add(new ReturnCity("h",mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(),mList.get(i).getRegionPcode(),
						mList.get(i).getRegionName(),mList.get(i).getRegionInitial()
						,mList.get(i).getRegionLevel()));
			} else if (spell.equalsIgnoreCase("i")) {
				list.add(new ReturnCity("i",mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(),mList.get(i).getRegionPcode(),
						mList.get(i).getRegionName(),mList.get(i).getRegionInitial()
						,mList.get(i).getRegionLevel()));
			} else if (spell.equalsIgnoreCase("j")) {
				list.add(new ReturnCity("j",mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(),mList.get(i).getRegionPcode(),
						mList.get(i).getRegionName(),mList.get(i).getRegionInitial()
						,mList.get(i).getRegionLevel()));
			} else if (spell.equalsIgnoreCase("k")) {
				list.add(new ReturnCity("k",mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(),mList.get(i).getRegionPcode(),
						mList.get(i).getRegionName(),mList.get(i).getRegionInitial()
						,mList.get(i).getRegionLevel()));
			} else if (spell.equalsIgnoreCase("l")) {
				list.add(new ReturnCity("l",mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(),mList.get(i).getRegionPcode(),
						mList.get(i).getRegionName(),mList.get(i).getRegionInitial()
						,mList.get(i).getRegionLevel()));
			} else if (spell.equalsIgnoreCase("m")) {
				list.add(new ReturnCity("m",mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(),mList.get(i).getRegionPcode(),
						mList.get(i).getRegionName(),mList.get(i).getRegionInitial()
						,mList.get(i).getRegionLevel()));
			} else if (spell.equalsIgnoreCase("n")) {
				list.add(new ReturnCity("n",mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(),mList.get(i).getRegionPcode(),
						mList.get(i).getRegionName(),mList.get(i).getRegionInitial()
						,mList.get(i).getRegionLevel()));
			} else if (spell.equalsIgnoreCase("o")) {
				list.add(new ReturnCity("o",mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(),mList.get(i).getRegionPcode(),
						mList.get(i).getRegionName(),mList.get(i).getRegionInitial()
						,mList.get(i).getRegionLevel()));
			} else if (spell.equalsIgnoreCase("p")) {
				list.add(new ReturnCity("p",mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(),mList.get(i).getRegionPcode(),
						mList.get(i).getRegionName(),mList.get(i).getRegionInitial()
						,mList.get(i).getRegionLevel()));
			} else if (spell.equalsIgnoreCase("q")) {
				list.add(new ReturnCity("q",mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(),mList.get(i).getRegionPcode(),
						mList.get(i).getRegionName(),mList.get(i).getRegionInitial()
						,mList.get(i).getRegionLevel()));
			} else if (spell.equalsIgnoreCase("r")) {
				list.add(new ReturnCity("r",mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(),mList.get(i).getRegionPcode(),
						mList.get(i).getRegionName(),mList.get(i).getRegionInitial()
						,mList.get(i).getRegionLevel()));
			} else if (spell.equalsIgnoreCase("s")) {
				list.add(new ReturnCity("s",mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(),mList.get(i).getRegionPcode(),
						mList.get(i).getRegionName(),mList.get(i).getRegionInitial()
						,mList.get(i).getRegionLevel()));
			} else if (spell.equalsIgnoreCase("t")) {
				list.add(new ReturnCity("t",mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(),mList.get(i).getRegionPcode(),
						mList.get(i).getRegionName(),mList.get(i).getRegionInitial()
						,mList.get(i).getRegionLevel()));
			} else if (spell.equalsIgnoreCase("u")) {
				list.add(new ReturnCity("u",mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(),mList.get(i).getRegionPcode(),
						mList.get(i).getRegionName(),mList.get(i).getRegionInitial()
						,mList.get(i).getRegionLevel()));
			} else if (spell.equalsIgnoreCase("v")) {
				list.add(new ReturnCity("v",mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(),mList.get(i).getRegionPcode(),
						mList.get(i).getRegionName(),mList.get(i).getRegionInitial()
						,mList.get(i).getRegionLevel()));
			} else if (spell.equalsIgnoreCase("w")) {
				list.add(new ReturnCity("w",mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(),mList.get(i).getRegionPcode(),
						mList.get(i).getRegionName(),mList.get(i).getRegionInitial()
						,mList.get(i).getRegionLevel()));
			} else if (spell.equalsIgnoreCase("x")) {
				list.add(new ReturnCity("x",mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(),mList.get(i).getRegionPcode(),
						mList.get(i).getRegionName(),mList.get(i).getRegionInitial()
						,mList.get(i).getRegionLevel()));
			} else if (spell.equalsIgnoreCase("y")) {
				list.add(new ReturnCity("y",mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(),mList.get(i).getRegionPcode(),
						mList.get(i).getRegionName(),mList.get(i).getRegionInitial()
						,mList.get(i).getRegionLevel()));
			} else if (spell.equalsIgnoreCase("z")) {
				list.add(new ReturnCity("z",mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(),mList.get(i).getRegionPcode(),
						mList.get(i).getRegionName(),mList.get(i).getRegionInitial()
						,mList.get(i).getRegionLevel()));
			} else {
				list.add(new ReturnCity("#",mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(),mList.get(i).getRegionPcode(),
						mList.get(i).getRegionName(),mList.get(i).getRegionInitial()
						,mList.get(i).getRegionLevel()));
			}
			// Sorts after every added entry, so the list is in PinyinComparator order by the time
			// the loop ends.
			Collections.sort(list, new PinyinComparator());
		}
	}
	
	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Zero bottoms are skipped so that the first layout pass does not count as a change. With
		// keyHeight 640, oldBottom 1800 and bottom 1000, the drop of 800 exceeds 640 and hides the
		// bar. A growth of more than 640 shows it again, and smaller shifts leave it unchanged.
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
		
		// This local object shadows the province field, which therefore keeps its value.
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("regionCode", showList.get(position).getRegionCode());
		jsonObject.addProperty("regionId", showList.get(position).getRegionId());
		jsonObject.addProperty("regionPcode", showList.get(position).getRegionPcode());
		jsonObject.addProperty("regionInitial", showList.get(position).getRegionInitial());
		jsonObject.addProperty("regionLevel", showList.get(position).getRegionLevel());
		jsonObject.addProperty("regionName", showList.get(position).getRegionName());
		
		// Stored statically so that CountyDetilActivity can read it after startActivity. Each tap
		// replaces the previous value.
		JSONSTRING = jsonObject.toString();
		Intent intent = new Intent(this, CountyDetilActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Finishes this screen whenever NearbyCommunityActivity.isClose is set. The check is
		// repeated in onResume.
		if(NearbyCommunityActivity.isClose){
			finish();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reset on every resume, as well as in onCreate.
		HTDB4CityModule.isFirstOpen = true;
		if(NearbyCommunityActivity.isClose){
			finish();
		}
	}
}
