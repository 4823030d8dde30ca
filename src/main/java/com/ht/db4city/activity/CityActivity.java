/*
 * Lists the cities of one province in pinyin-initial order and passes the chosen one on. The
 * province comes from the static ProvinceActivity.JSONSTRING, parsed with Gson. A background
 * thread loads level-2 regions whose code shares the province code's first two characters, tags
 * each with its initial letter and sorts them. The adapter is then bound on the main thread. A tap
 * either returns the city to the waiting module callback and closes, or stores it in JSONSTRING
 * and opens a county screen, chosen by HTDB4CityModule.TIPE. The static isClose flag makes this
 * screen finish when it next starts or resumes.
 */
package com.ht.db4city.activity;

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

@SuppressLint({"CutPasteId", "ShowToast"}) 
public class CityActivity extends Activity  implements android.view.View.OnLayoutChangeListener, AdapterView.OnItemClickListener{
	private TextView headShowCityCity;
	private ListView listView;
	// Raw rows returned by the database query.
	private List<ReturnCity> dbList;
	// Rows tagged with their initial letter and sorted; rebuilt by getList.
	private List<ReturnCity> list;
	// The list the adapter displays; it is created once and filled in place after the query, so
	// the adapter keeps the same reference.
	private List<ReturnCity> showList;
	private SideBar indexBar;
	private MyAdapter adapter;
	private HaiTaoDBService dbService;
	// Static hand-off of the tapped city, as JSON text, for the county screen opened next.
	public static String JSONSTRING = "";
	private View activityRootView;
    // A third of the screen height; layout changes larger than this are treated as the keyboard
    // opening or closing.
    private int keyHeight = 0;
   
    // When true, onStart and onResume finish this activity.
    public static boolean isClose = false;
    private JsonObject jsonObject;
    
	// Resource ids are looked up by name at runtime through UZResourcesIDFinder rather than
	// through generated R constants.
	int zoomin = UZResourcesIDFinder.getResAnimID("zoomin");
	int zoomout = UZResourcesIDFinder.getResAnimID("zoomout");
	int rootViewCityCity = UZResourcesIDFinder.getResIdID("rootViewCityCityDB4City");
	int sideBarID = UZResourcesIDFinder.getResIdID("sideBarCityDB4City");
	int listViewCity = UZResourcesIDFinder.getResIdID("listViewCityDB4City");
	int btnSearchCity = UZResourcesIDFinder.getResIdID("btnSearchCityDB4City");
	int headShowCityCityId = UZResourcesIDFinder.getResIdID("headShowCityCityDB4City");
	int btnBackCity = UZResourcesIDFinder.getResIdID("btnBackCityDB4City");
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int activity_city = UZResourcesIDFinder.getResLayoutID("activity_city_db4city");
		setContentView(activity_city);
		
		// Reset so a flag left over from an earlier visit does not close this new instance at
		// once.
		isClose = false;
		HTDB4CityModule.isFirstOpen = true;
		
		// initListView and initView must both run before searchProvince: its thread reads
		// jsonObject, and its UI callback uses listView and adapter.
		initListView();

		initView();
		searchProvince();
		overridePendingTransition(zoomin, zoomout);
		// For example, a 1920-pixel-high display gives keyHeight 640.
		keyHeight = getWindowManager().getDefaultDisplay().getHeight() / 3;
		activityRootView = findViewById(rootViewCityCity);
		activityRootView.addOnLayoutChangeListener(this);

	}
	
	@SuppressWarnings("deprecation")
	private void initListView() {
		listView = (ListView) findViewById(listViewCity);
		list = new ArrayList<ReturnCity>();
		showList = new ArrayList<ReturnCity>();
		// The adapter wraps showList, which is still empty here; it is only attached to listView
		// in searchProvince's UI callback.
		adapter = new MyAdapter(CityActivity.this, showList);
		listView.setOnItemClickListener(this);
		indexBar = (SideBar) findViewById(sideBarID);
		// The side index bar is linked to listView.
		indexBar.setListView(listView);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("ClickableViewAccessibility")
	private void initView() {
		
		headShowCityCity = (TextView) findViewById(headShowCityCityId);
		

		// Reads the province picked on the previous screen; regionName and regionCode must be
		// present, since Gson's get returns null for a missing key and getAsString would then
		// throw.
		jsonObject = new Gson().fromJson(ProvinceActivity.JSONSTRING, JsonObject.class);

		headShowCityCity.setText(jsonObject.get("regionName").getAsString());
		ImageView btnBack = (ImageView) findViewById(btnBackCity);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				
			}
		});
		
	
	}

	// Appends every entry of list to showList in order; the adapter already holds showList, so the
	// list is filled rather than replaced.
	private void getShowList() {
		for (int i = 0; i < list.size(); i++) {
			showList.add(list.get(i));
		}
	}
 
	// Queries off the main thread, then binds the adapter through a Handler on the main looper.
	// The UI callback is posted even when the query throws, and the list then shows whatever was
	// filled before the failure.
	public void searchProvince() {
		final Handler handler = new Handler(getMainLooper());
		final Runnable callBack = new Runnable() {
			@Override
			public void run() {
				try {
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
					
					
					// Takes the first two characters of the province code as a prefix; for
					// example, regionCode "110000" gives "11".
					String substring = jsonObject.get("regionCode").getAsString().substring(0, 2);
					dbService = new HaiTaoDBService(CityActivity.this);
					// Selects rows of table HTdb with regionLevel '2' and a regionCode beginning
					// with that prefix.
					dbList = dbService.findList("HTdb", "regionLevel = '2' and regionCode like '"+ substring + "%'");
					getList(dbList);
					getShowList();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// The service is only kept for this single query.
				dbService = null;
				handler.post(callBack);
			}
		};
		thread.start();
	}

	// Tags each row with the letter GetFirst.getSpells returns for its name, compared ignoring
	// case, so "B" and "b" both give "b". Any other result, such as a digit or a longer string,
	// gives "#". The remaining fields are copied unchanged, and list is cleared first, so each
	// call rebuilds it from mList.
	public void getList(List<ReturnCity> mList) {
		list.clear();
		for (int i = 0; i < mList.size(); i++) {
			String spell = GetFirst.getSpells(mList.get(i).getRegionName());
			if (spell.equalsIgnoreCase("a")) {
				list.add(new ReturnCity("a", mList.get(i).getRegionId(), 
						mList.get(i).getRegionCode(), mList.get(i)
						.getRegionPcode(), mList.get(i).getRegionName(), mList
						.get(i).getRegionInitial(), mList.get(i)
						.getRegionLevel()));
			} else if (spell.equalsIgnoreCase("b")) {
				list.add(new ReturnCity("b", mList.get(i).getRegionId(), 
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i).getRegionName(), mList
								.get(i).getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			} else if (spell.equalsIgnoreCase("c")) {
				list.add(new ReturnCity("c", mList.get(i).getRegionId(), 
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i).getRegionName(), mList
								.get(i).getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			} else if (spell.equalsIgnoreCase("d")) {
				list.add(new ReturnCity("d", mList.get(i).getRegionId(), 
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i).getRegionName(), mList
								.get(i).getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			} else if (spell.equalsIgnoreCase("e")) {
				list.add(new ReturnCity("e", mList.get(i).getRegionId(), 
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i).getRegionName(), mList
								.get(i).getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			} else if (spell.equalsIgnoreCase("f")) {
				list.add(new ReturnCity("f", mList.get(i).getRegionId(), 
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i).getRegionName(), mList
								.get(i).getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			} else if (spell.equalsIgnoreCase("g")) {
				list.add(new ReturnCity("g", mList.get(i).getRegionId(), 
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i).getRegionName(), mList
								.get(i).getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			} else if (spell.equalsIgnoreCase("h")) {
				list.add(new ReturnCity("h",  mList.get(i).getRegionId(), mList
						.get(i).getRegionCode(), mList.get(i).getRegionPcode(),
						mList.get(i).getRegionName(), mList.get(i)
								.getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			} else if (spell.equalsIgnoreCase("i")) {
				list.add(new ReturnCity("i", mList.get(i).getRegionId(), 
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i).getRegionName(), mList
								.get(i).getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			} else if (spell.equalsIgnoreCase("j")) {
				list.add(new ReturnCity("j", mList.get(i).getRegionId(), 
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i).getRegionName(), mList
								.get(i).getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			} else if (spell.equalsIgnoreCase("k")) {
				list.add(new ReturnCity("k", mList.get(i).getRegionId(), 
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i).getRegionName(), mList
								.get(i).getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			} else if (spell.equalsIgnoreCase("l")) {
				list.add(new ReturnCity("l", mList.get(i).getRegionId(), 
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i).getRegionName(), mList
								.get(i).getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			} else if (spell.equalsIgnoreCase("m")) {
				list.add(new ReturnCity("m", mList.get(i).getRegionId(), 
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i).getRegionName(), mList
								.get(i).getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			} else if (spell.equalsIgnoreCase("n")) {
				list.add(new ReturnCity("n", mList.get(i).getRegionId(), 
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i).getRegionName(), mList
								.get(i).getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			} else if (spell.equalsIgnoreCase("o")) {
				list.add(new ReturnCity("o", mList.get(i).getRegionId(), 
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i).getRegionName(), mList
								.get(i).getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			} else if (spell.equalsIgnoreCase("p")) {
				list.add(new ReturnCity("p", mList.get(i).getRegionId(), 
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i).getRegionName(), mList
								.get(i).getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			} else if (spell.equalsIgnoreCase("q")) {
				list.add(new ReturnCity("q", mList.get(i).getRegionId(), 
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i).getRegionName(), mList
								.get(i).getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			} else if (spell.equalsIgnoreCase("r")) {
				list.add(new ReturnCity("r", mList.get(i).getRegionId(), 
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i).getRegionName(), mList
								.get(i).getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			} else if (spell.equalsIgnoreCase("s")) {
				list.add(new ReturnCity("s", mList.get(i).getRegionId(), 
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i).getRegionName(), mList
								.get(i).getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			} else if (spell.equalsIgnoreCase("t")) {
				list.add(new ReturnCity("t", mList.get(i).getRegionId(), 
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i).getRegionName(), mList
								.get(i).getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			} else if (spell.equalsIgnoreCase("u")) {
				list.add(new ReturnCity("u", mList.get(i).getRegionId(), 
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i).getRegionName(), mList
								.get(i).getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			} else if (spell.equalsIgnoreCase("v")) {
				list.add(new ReturnCity("v", mList.get(i).getRegionId(), 
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i).getRegionName(), mList
								.get(i).getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			} else if (spell.equalsIgnoreCase("w")) {
				list.add(new ReturnCity("w", mList.get(i).getRegionId(), 
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i).getRegionName(), mList
								.get(i).getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			} else if (spell.equalsIgnoreCase("x")) {
				list.add(new ReturnCity("x", mList.get(i).getRegionId(), 
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i).getRegionName(), mList
								.get(i).getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			} else if (spell.equalsIgnoreCase("y")) {
				list.add(new ReturnCity("y", mList.get(i).getRegionId(), 
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i).getRegionName(), mList
								.get(i).getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			} else if (spell.equalsIgnoreCase("z")) {
				list.add(new ReturnCity("z", mList.get(i).getRegionId(), 
						mList.get(i).getRegionCode(), mList.get(i)
								.getRegionPcode(), mList.get(i).getRegionName(), mList
								.get(i).getRegionInitial(), mList.get(i)
								.getRegionLevel()));

			} else {
				list.add(new ReturnCity("#", mList.get(i).getRegionId(), mList
						.get(i).getRegionCode(), mList.get(i).getRegionPcode(),
						mList.get(i).getRegionName(), mList.get(i)
								.getRegionInitial(), mList.get(i)
								.getRegionLevel()));
			}

			// Runs after every append, so once the last row is added, list is fully ordered by
			// PinyinComparator; an empty mList leaves list empty.
			Collections.sort(list, new PinyinComparator());
		}
	}

	// Hides the index bar while the soft keyboard shrinks the layout, shows it again when it closes.
	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

		// With keyHeight 640, a bottom dropping from 1800 to 1000 (a change of 800) hides the bar,
		// and a rise of more than 640 shows it again. A zero old or new bottom is ignored, as on
		// the first layout pass.
		if (oldBottom != 0 && bottom != 0 &&(oldBottom - bottom > keyHeight)) {
			indexBar.setVisibility(View.INVISIBLE);
		} else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
			indexBar.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// position indexes showList, the same list the adapter displays.
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("regionCode", showList.get(position).getRegionCode());
		jsonObject.addProperty("regionId", showList.get(position).getRegionId());
		jsonObject.addProperty("regionPcode", showList.get(position).getRegionPcode());
		jsonObject.addProperty("regionInitial", showList.get(position).getRegionInitial());
		jsonObject.addProperty("regionLevel", showList.get(position).getRegionLevel());
		jsonObject.addProperty("regionName", showList.get(position).getRegionName());

		// TIPE 2 sends the city to the module's waiting context; note that data holds the JSON as
		// a string, not as a nested object.
		if(HTDB4CityModule.TIPE == 2) {
			
			try {
				JSONObject sendJson = new JSONObject();
				sendJson.put("data", jsonObject.toString());
				sendJson.put("success", "1");
				HTDB4CityModule.moduleContextStartSearchDB.success(sendJson, false);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			// Also sets ProvinceActivity.isClose, so that screen sees the flag when it comes back.
			ProvinceActivity.isClose = true;
			

		}else if(HTDB4CityModule.TIPE ==3) {
			

			// TIPE 3 opens CountyActivity, and any other value opens CountyDetilActivity; in both
			// cases the city goes through JSONSTRING.
			JSONSTRING = jsonObject.toString();
			Intent intent = new Intent(CityActivity.this, CountyActivity.class);
			startActivity(intent);
			
					
		}else {
			

			JSONSTRING = jsonObject.toString();
			Intent intent = new Intent(CityActivity.this, CountyDetilActivity.class);
			startActivity(intent);
			
			
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Lets a later screen close this one by setting isClose before the user returns here.
		if (isClose) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked again on resume, so the flag is honoured whichever lifecycle step runs after it
		// is set.
		if (isClose) {
			finish();
		}
	}
}
