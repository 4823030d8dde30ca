/*
 * Shows the province-level regions (regionLevel '1') from the local region database in a list with
 * a letter side bar, and lets the user go on to a city screen or straight to the county screen for
 * the located city. searchProvince loads and sorts the rows on a worker thread, fills list and
 * then showList, and posts back to the main looper to attach the adapter. A tap on a row, or on
 * the located-city row after searchCity finds a level-2 match, packs that region's six fields into
 * a JSON string in a static field and starts the next activity without intent extras. The side bar
 * is hidden while the root view is shrunk by more than a third of the screen height. On start and
 * resume the activity finishes itself whenever NearbyCommunityActivity.isClose is true.
 */
package com.daldalia.module.activity;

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
import com.ht.module.HTDB4CityModule;
import com.ht.db4city.adapter.MyAdapter;
import com.ht.db4city.entity.ReturnCity;
import com.daldalia.module.activity.utils.BaiduMapLocationService;
import com.ht.db4city.util.GetFirst;
import com.ht.db4city.service.HaiTaoDBService;
import com.ht.db4city.util.PinyinComparator;
import com.ht.shop.ui.SideBar;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as its own layout-change listener (to watch the root view for the soft keyboard) and as the
 * item-click listener for the province list.
 */
@SuppressLint("NewApi")
public class ProvinceActivity extends Activity implements View.OnLayoutChangeListener, AdapterView.OnItemClickListener {

	/**
	 * Created on the first refresh and reused for every later refresh.
	 */
	private BaiduMapLocationService locationService;

	private ListView listView;
	private SideBar indexBar;
	private MyAdapter adapter;
	/**
	 * Holds the JSON for the province tapped last; onItemClick writes it just before starting
	 * CityActivity.
	 */
	public static String JSONSTRING = "";

	/**
	 * list is rebuilt and sorted by getList; showList is the adapter's backing list and receives a
	 * copy of list's rows, so list positions index showList.
	 */
	private List<ReturnCity> list;
	private List<ReturnCity> showList;

	// 数据库
	private HaiTaoDBService dbService;
	/**
	 * Raw rows from the database query, before getList rebuilds them with a letter.
	 */
	private List<ReturnCity> dbList;

	// 定位
	public static TextView tvTheCity;

	// 刷新定位的控件
	public static ImageView imgRefreshLocation;

	
	/**
	 * Tapping this row runs searchCity with the city name shown in tvTheCity.
	 */
	private RelativeLayout clickToCounty;

	// 软键盘弹出检测
	private View activityRootView;
	/**
	 * A third of the display height, set in onCreate; a bottom edge that moves by more than this
	 * is treated as the soft keyboard opening or closing.
	 */
	private int keyHeight = 0;

	/**
	 * Result of the latest searchCity lookup; it stays null when no level-2 region matches.
	 */
	private ReturnCity locaCity;

	// 布局
	int activity_province = UZResourcesIDFinder
			.getResLayoutID("activity_near_province_bind");
	/**
	 * Resource ids are looked up by name when the activity object is built, so they are ready
	 * before onCreate uses them.
	 */
	int zoomin = UZResourcesIDFinder.getResAnimID("zoomin");
	int zoomout = UZResourcesIDFinder.getResAnimID("zoomout");
	int rootView = UZResourcesIDFinder.getResIdID("rootViewProvinceNear");
	int listViewId = UZResourcesIDFinder.getResIdID("listViewProvinceNear");
	int sideBarID = UZResourcesIDFinder.getResIdID("sideBarProvinceNear");
	int btnBackId = UZResourcesIDFinder.getResIdID("btnBackProvinceNear");
	int toCity = UZResourcesIDFinder.getResIdID("toCityProvinceNear");
	int headShowCity = UZResourcesIDFinder.getResIdID("headShowCityProvinceNear");

	// header的城市名
	public static TextView headTheCity;

	/**
	 * initListView must run before searchProvince, because the posted callback attaches adapter to
	 * listView; both are null until initListView has run.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(activity_province);
		overridePendingTransition(zoomin, zoomout);
		HTDB4CityModule.isFirstOpen = true;

		// 初始化listView
		initListView();
		initView();
		searchProvince();
		activityRootView = findViewById(rootView);
		// Example: a 1920-pixel-high display gives keyHeight 640.
		keyHeight = getWindowManager().getDefaultDisplay().getHeight() / 3;
			activityRootView.addOnLayoutChangeListener(this);
		
	}

	// 初始化listView
	private void initListView() {

		listView = (ListView) findViewById(listViewId);
		
		list = new ArrayList<ReturnCity>();
		showList = new ArrayList<ReturnCity>();
		// The adapter holds showList itself, so rows appended to showList appear after
		// notifyDataSetChanged without creating a new adapter.
		adapter = new MyAdapter(ProvinceActivity.this, showList);

		listView.setOnItemClickListener(this);

		// 右边字母栏
		indexBar = (SideBar) findViewById(sideBarID);
		// Lets the side bar move the list when a letter is touched.
		indexBar.setListView(listView);

	};

	@SuppressLint("ClickableViewAccessibility")
	private void initView() {

		// 刷新定位按钮 id
		int idRefreshLocation = UZResourcesIDFinder
				.getResIdID("idRefreshLocationNear");
		// Stored in a static field so startLocationAnim can reach it through the class name.
		imgRefreshLocation = (ImageView) findViewById(idRefreshLocation);
		imgRefreshLocation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 刷新地理位置
				refreshLocation();

			}
		});

		tvTheCity = (TextView) findViewById(toCity);
		int clickToCountyId = UZResourcesIDFinder
				.getResIdID("clickToCountyNear");
		clickToCounty = (RelativeLayout) findViewById(clickToCountyId);
		// Tapping the located-city row does nothing visible until the lookup in searchCity finds a
		// match.
		clickToCounty.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchCity();

			}
		});

		ImageView btnBack = (ImageView) findViewById(btnBackId);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The slide transition is set after finish so it applies to this closing activity.
				finish();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
		});

		headTheCity = (TextView) findViewById(headShowCity);
		// The launching intent must carry extras; getExtras() returns null otherwise and this line
		// throws. The same "city" text is later the lookup key in searchCity.
		headTheCity.setText(getIntent().getExtras().getString("city"));
		tvTheCity.setText(getIntent().getExtras().getString("city"));
	}

	// 显示list
	private void getShowList() {
		// Appends to showList without clearing it; only the single searchProvince call from
		// onCreate fills it.
		for (int i = 0; i < list.size(); i++) {
			showList.add(list.get(i));
		}
	}

	// 查询省份
	public void searchProvince() {

		// The handler is bound to the main looper so the callback touches the ListView on the UI
		// thread.
		Handler handler = new Handler(getMainLooper());

		final Runnable callBack = new Runnable() {

			@SuppressLint("ShowToast")
			@Override
			public void run() {
				try {
					// Attaching the adapter here, after the worker has filled showList, makes the
					// first draw show the loaded rows.
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		};

		// The database query and the sorting run off the main thread.
		Thread thread = new Thread() {
			@SuppressLint("ShowToast")
			@Override
			public void run() {
				try {
					dbService = new HaiTaoDBService(ProvinceActivity.this);
					// Only rows with regionLevel '1' are loaded.
					dbList = dbService.findList("search", "regionLevel = '1'");
					getList(dbList);
					getShowList();

				} catch (Exception e) {

					e.printStackTrace();
				}
				// Posted whether or not the query threw, so the adapter is attached even then;
				// after a failure showList may be empty.
				handler.post(callBack);
			}
		};
		thread.start();
	}

	/**
	 * Swaps in the refresh drawable and spins it with the loading animation while a location
	 * request runs.
	 */
	private void startLocationAnim() {
		int anim = UZResourcesIDFinder.getResAnimID("loading_animation");
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this,
				anim);
		int refreshLocation = UZResourcesIDFinder
				.getResDrawableID("refresh");
		ProvinceActivity.imgRefreshLocation.setImageResource(refreshLocation);
		ProvinceActivity.imgRefreshLocation
				.startAnimation(hyperspaceJumpAnimation);
	}

	private void refreshLocation() {
		startLocationAnim();
		if (locationService == null) {
			locationService = new BaiduMapLocationService();
		}
		// The service is built at most once; each tap calls initLocation again on the same
		// instance.
		locationService.initLocation(ProvinceActivity.this, true);
	}

	/**
	 * For each row, takes the string GetFirst.getSpells returns for its name and builds a copy
	 * whose first constructor argument is that letter in lower case when it is one of a to z, and
	 * "#" for anything else. All other fields are copied unchanged.
	 */
	public void getList(List<ReturnCity> mList) {

		// Clearing first means a second call replaces the rows instead of adding to them.
		list.clear();
		for (int i = 0; i < mList.size(); i++) {

			String str = GetFirst
					.getSpells((mList.get(i).getRegionName()));
		// equalsIgnoreCase makes "A" and "a" land in the same branch, and both store "a". The list
		// is sorted with PinyinComparator after every addition, so it is in sorted order once the
		// loop ends.
		if (str.equalsIgnoreCase("a")) {
				list.add(new ReturnCity("a", mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i)
								.getRegionName(), mList.get(i)
								.getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			} else if (str.equalsIgnoreCase("b")) {
				list.add(new ReturnCity("b", mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i)
								.getRegionName(), mList.get(i)
								.getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			} else if (str.equalsIgnoreCase("c")) {
				list.add(new ReturnCity("c", mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i)
								.getRegionName(), mList.get(i)
								.getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			} else if (str.equalsIgnoreCase("d")) {
				list.add(new ReturnCity("d", mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i)
								.getRegionName(), mList.get(i)
								.getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			}

			else if (str.equalsIgnoreCase("e")) {
				list.add(new ReturnCity("e", mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i)
								.getRegionName(), mList.get(i)
								.getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			}

			else if (str.equalsIgnoreCase("f")) {
				list.add(new ReturnCity("f", mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i)
								.getRegionName(), mList.get(i)
								.getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			}

			else if (str.equalsIgnoreCase("g")) {
				list.add(new ReturnCity("g", mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i)
								.getRegionName(), mList.get(i)
								.getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			}

			else if (str.equalsIgnoreCase("h")) {
				list.add(new ReturnCity("h", mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i)
								.getRegionName(), mList.get(i)
								.getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			}

			else if (str.equalsIgnoreCase("i")) {
				list.add(new ReturnCity("i", mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i)
								.getRegionName(), mList.get(i)
								.getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			} else if (str.equalsIgnoreCase("j")) {
				list.add(new ReturnCity("j", mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i)
								.getRegionName(), mList.get(i)
								.getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			}

			else if (str.equalsIgnoreCase("k")) {
				list.add(new ReturnCity("k", mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i)
								.getRegionName(), mList.get(i)
								.getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			}

			else if (str.equalsIgnoreCase("l")) {
				list.add(new ReturnCity("l", mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i)
								.getRegionName(), mList.get(i)
								.getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			}

			else if (str.equalsIgnoreCase("m")) {
				list.add(new ReturnCity("m", mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i)
								.getRegionName(), mList.get(i)
								.getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			}

			else if (str.equalsIgnoreCase("n")) {
				list.add(new ReturnCity("n", mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i)
								.getRegionName(), mList.get(i)
								.getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			}

			else if (str.equalsIgnoreCase("o")) {
				list.add(new ReturnCity("o", mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i)
								.getRegionName(), mList.get(i)
								.getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			}

			else if (str.equalsIgnoreCase("p")) {
				list.add(new ReturnCity("p", mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i)
								.getRegionName(), mList.get(i)
								.getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			}

			else if (str.equalsIgnoreCase("q")) {
				list.add(new ReturnCity("q", mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i)
								.getRegionName(), mList.get(i)
								.getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			}

			else if (str.equalsIgnoreCase("r")) {
				list.add(new ReturnCity("r", mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i)
								.getRegionName(), mList.get(i)
								.getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			}

			else if (str.equalsIgnoreCase("s")) {
				list.add(new ReturnCity("s", mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i)
								.getRegionName(), mList.get(i)
								.getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			}

			else if (str.equalsIgnoreCase("t")) {
				list.add(new ReturnCity("t", mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i)
								.getRegionName(), mList.get(i)
								.getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			}

			else if (str.equalsIgnoreCase("u")) {
				list.add(new ReturnCity("u", mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i)
								.getRegionName(), mList.get(i)
								.getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			}

			else if (str.equalsIgnoreCase("v")) {
				list.add(new ReturnCity("v", mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i)
								.getRegionName(), mList.get(i)
								.getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			}

			else if (str.equalsIgnoreCase("w")) {
				list.add(new ReturnCity("w", mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i)
								.getRegionName(), mList.get(i)
								.getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			}

			else if (str.equalsIgnoreCase("x")) {
				list.add(new ReturnCity("x", mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i)
								.getRegionName(), mList.get(i)
								.getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			}

			else if (str.equalsIgnoreCase("y")) {
				list.add(new ReturnCity("y", mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i)
								.getRegionName(), mList.get(i)
								.getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			}

			else if (str.equalsIgnoreCase("z")) {
				list.add(new ReturnCity("z", mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i)
								.getRegionName(), mList.get(i)
								.getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			}

			else {
				// Any result that is not a single letter a to z, such as a digit or an empty
				// string, is stored under "#".
				list.add(new ReturnCity("#", mList.get(i).getRegionId(),
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i)
								.getRegionName(), mList.get(i)
								.getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			}

			// 根据a-z进行排序
			Collections.sort(list, new PinyinComparator());

		}
	}

	/**
	 * Runs on every return to this screen, so the isClose check also catches a flag set while
	 * another activity was in front.
	 */
	@Override
	protected void onResume() {

		super.onResume();
		HTDB4CityModule.isFirstOpen = true;
		// Closing here lets a chain of these screens close one after another once
		// NearbyCommunityActivity sets the flag.
		if (NearbyCommunityActivity.isClose == true) {
			finish();

		}

	}

	/**
	 * Compares the root view's old and new bottom edges; a value of zero means the view had not
	 * been laid out yet, so those changes are skipped.
	 */
	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Example with keyHeight 640: oldBottom 1800 and bottom 1000 give a shrink of 800, which
		// is more than 640, so the bar is hidden. A change of 300 leaves it as it is.
		if (oldBottom != 0 && bottom != 0
				&& (oldBottom - bottom > keyHeight)) {
			indexBar.setVisibility(View.INVISIBLE);
		} else if (oldBottom != 0 && bottom != 0
				&& (bottom - oldBottom > keyHeight)) {
			// The reverse growth, when the keyboard closes, shows the bar again.
			indexBar.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * position indexes showList directly, because the adapter is built on showList and no header
	 * rows are added to the list.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("regionCode", showList.get(position)
				.getRegionCode());
		jsonObject.addProperty("regionId", showList.get(position)
				.getRegionId());
		jsonObject.addProperty("regionPcode", showList.get(position)
				.getRegionPcode());
		jsonObject.addProperty("regionInitial", showList.get(position)
				.getRegionInitial());
		jsonObject.addProperty("regionLevel", showList.get(position)
				.getRegionLevel());
		jsonObject.addProperty("regionName", showList.get(position)
				.getRegionName());

		// The region is handed on through this static field; the intent below carries no extras.
		JSONSTRING = jsonObject.toString();

		Intent intent = new Intent(ProvinceActivity.this, CityActivity.class);

		startActivity(intent);
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	/**
	 * Closes before the screen is shown if the close flag is already set.
	 */
	@Override
	protected void onStart() {

		super.onStart();

		if (NearbyCommunityActivity.isClose == true) {
			finish();

		}
	}

	/**
	 * Looks up the level-2 region whose name equals the text in tvTheCity on a worker thread, then
	 * opens the county screen from the main thread if it found one.
	 */
	public void searchCity() {
		Handler handler = new Handler(getMainLooper());

		final Runnable callBack = new Runnable() {
			@Override
			public void run() {
				try {
					// Nothing happens on a failed lookup: no screen is opened and no message is
					// shown.
					if (locaCity != null) {
						toCountityActive();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};

		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					// Reset first so that a result from an earlier tap is never reused when this
					// lookup fails.
					locaCity = null;
					// get(0) throws when no row matches; the catch below then leaves locaCity
					// null. Only the first match is used if several regions share the name.
					dbService = new HaiTaoDBService(ProvinceActivity.this);
					// 单引号转义，防止拼接进SQL的城市名破坏查询
					locaCity = dbService.findList(
							"search",
							"regionName = '" + String.valueOf(tvTheCity.getText()).replace("'", "''")
									+ "'  and regionLevel = '2'").get(0);

				} catch (Exception e) {
					e.printStackTrace();
				}

				// Drops this thread's service reference once the lookup is done.
				dbService = null;

				// Posted even after a failed lookup; the callback does not call toCountityActive
				// while locaCity is null.
				handler.post(callBack);
			}
		};

		thread.start();
	}

	/**
	 * Must only run when locaCity is non-null; the callback in searchCity checks this before
	 * calling it.
	 */
	private void toCountityActive() {

		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("regionCode", locaCity.getRegionCode());
		jsonObject.addProperty("regionId", locaCity.getRegionId());
		jsonObject.addProperty("regionPcode", locaCity.getRegionPcode());
		jsonObject.addProperty("regionInitial", locaCity.getRegionInitial());
		jsonObject.addProperty("regionLevel", locaCity.getRegionLevel());
		jsonObject.addProperty("regionName", locaCity.getRegionName());

		// Written to CityActivity's static field, not this class's, before CountyDetilActivity is
		// started.
		CityActivity.JSONSTRING = jsonObject.toString();

		// Goes straight to the county screen and skips CityActivity.
		Intent intent = new Intent(ProvinceActivity.this,
				CountyDetilActivity.class);

		startActivity(intent);

	}
}
