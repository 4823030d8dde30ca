/*
 * Shows the counties under a chosen city and, after one is tapped, the communities in it, then
 * hands the chosen community back to the module's caller. initView parses the city JSON from
 * CityActivity.JSONSTRING, and searchProvince then reads counties (regionLevel 3) from the local
 * database on a worker thread. It tags each county with its initial letter, sorts the list and
 * publishes it to the left list on the main thread. Tapping a county stores its region code and
 * passes that code and the search text to CountysSearch.searchPhp, while the spinner shows.
 * Tapping a community packs its fields into JSON, sends it through
 * HTDB4CityModule.moduleContextSetCommunityData and closes this screen and the earlier ones. The
 * community list, adapter, spinner and context are public statics so other classes can update
 * them.
 */
package com.ht.db4city.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ht.db4city.adapter.CommunitysAdapter;
import com.ht.db4city.adapter.MyAdapter;
import com.ht.db4city.entity.Communitys;
import com.ht.db4city.entity.ReturnCity;
import com.ht.db4city.service.HaiTaoDBService;
import com.ht.db4city.util.CountysSearch;
import com.ht.db4city.util.GetFirst;
import com.ht.db4city.util.PinyinComparator;
import com.ht.module.HTDB4CityModule;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省 市 县 小区城市选择
 */
public class CountyDetilActivity extends Activity implements AdapterView.OnItemClickListener{

	/**
	 * Raw county rows from the database; searchProvince queries only while this is null, so the
	 * list is loaded once per activity instance.
	 */
	private List<ReturnCity> dbList;
	private HaiTaoDBService dbService;
	
	private JsonObject jsonObject;
	private ListView listView;
	private TextView headShowCityCity;
	/**
	 * Communities currently shown on the right; it is the backing list of childAdapter, so it is
	 * edited in place and never replaced.
	 */
	public static List<Communitys> childList;   //显示的小区list
	/**
	 * Counties tagged with their initial and sorted; onItemClick indexes this list with the tapped
	 * row, which works because showList is copied from it in the same order.
	 */
	private List<ReturnCity> list;     //原生的 城市list
	private List<ReturnCity> showList; //进行 首字母分组后的 showlist

	private MyAdapter adapter;
	private EditText editText;
	public static ListView   childListView;
	private Animation hyperspaceJumpAnimation;
	public static ImageView loadingCommunutys;
	public static Context CDActivityContext;
	/**
	 * Index of the last county tapped, kept static so it can be read outside this activity.
	 */
	public static int position;
	/**
	 * Community filter text; reset to "" in onCreate so a search left over from an earlier
	 * instance is not reused.
	 */
	public static String searchText= "";
	public TextView textSearch;
	/**
	 * Region code of the tapped county; it stays null until the first county tap, and the cancel
	 * button checks it to decide whether to search again.
	 */
	private String selectRegionCode;
	
	
	public static CommunitysAdapter childAdapter;
	/**
	 * Full community result from which initSeachList filters childList.
	 */
	public static List<Communitys> tempchildList; //原生的
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int activity_county_detil=UZResourcesIDFinder.getResLayoutID("activity_county_detil_db4city");
		setContentView(activity_county_detil);
		searchText="";
		CDActivityContext=this;
		// Marks the screen as freshly opened; onItemClick clears this flag on the first county
		// tap.
		HTDB4CityModule.isFirstOpen = true;
	    int zoomin=UZResourcesIDFinder.getResAnimID("zoomin");
		int zoomout=UZResourcesIDFinder.getResAnimID("zoomout");
		overridePendingTransition(zoomin, zoomout);
		initListView();
		initView();
		searchProvince();
	}

	/**
	 * Builds both lists with empty backing lists. The county adapter is attached to its list only
	 * in the searchProvince callback, after the data has been loaded.
	 */
	private void initListView() {
		int listViewCountyDetil=UZResourcesIDFinder.getResIdID("listViewCountyDetilDB4City");
		listView = (ListView) findViewById(listViewCountyDetil);
		showList = new ArrayList<ReturnCity>();
		list = new ArrayList<ReturnCity>();
		adapter = new MyAdapter(this, showList);
		listView.setOnItemClickListener(this);
		
		int listViewCountyDetilDetil=UZResourcesIDFinder.getResIdID("listViewCountyDetilDetilDB4City");
		childListView=(ListView) findViewById(listViewCountyDetilDetil);
		childList= new ArrayList<Communitys>();
		tempchildList=new ArrayList<Communitys>();
		childAdapter=new CommunitysAdapter(this, childList);
		childListView.setAdapter(childAdapter);
		childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onclickChildListviewItem(position);
			}
		});
		// The community list stays hidden until initChildView makes it take layout space again.
		childListView.setVisibility(View.GONE);
	
	}
		
	//初始化控件
	@SuppressLint({ "ClickableViewAccessibility", "CutPasteId" })
	private void initView() {
		
		int loadingCommunutysId=UZResourcesIDFinder.getResIdID("loadingCommunutysDB4City");
		loadingCommunutys=(ImageView)findViewById(loadingCommunutysId);
		
		int headShowCityDetil=UZResourcesIDFinder.getResIdID("headShowCityDetilDB4City");
		headShowCityCity = (TextView) findViewById(headShowCityDetil);
		// The city record must contain regionName and regionCode; regionName becomes the title
		// here, and regionCode is the county filter in searchProvince.
		jsonObject = new Gson().fromJson(CityActivity.JSONSTRING, JsonObject.class);
		ProvinceActivity.JSONSTRING = "";
		headShowCityCity.setText(jsonObject.get("regionName").getAsString());

		int btnBackCountyDetil=UZResourcesIDFinder.getResIdID("btnBackCountyDetilDB4City");
		ImageView btnBack = (ImageView) findViewById(btnBackCountyDetil);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});
		int editTextCountiDetil=UZResourcesIDFinder.getResIdID("editTextCountiDetilDB4City");

		int textSearchId=UZResourcesIDFinder.getResIdID("textSearchDB4City");
		textSearch = (TextView) findViewById(textSearchId);
		editText=(EditText) findViewById(editTextCountiDetil);
		editText.setHint("请输入小区的中文名称");
		// Each change to the text restarts the spinner and runs a new community search with the
		// current text and the selected county code.
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				initChildView();
				CountysSearch.searchPhp(selectRegionCode, editText.getText().toString());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		int btnCancelCountiDetil=UZResourcesIDFinder.getResIdID("btnCancelCountiDetilDB4City");
		ImageView btnCancel=(ImageView)findViewById(btnCancelCountiDetil);

		// Setting the text to "" also fires the text watcher when the text was not already empty,
		// so that path runs a search as well. The explicit search below runs only while the
		// community list is visible or a county has been chosen.
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				//清空输入的文字
				editText.setText("");
				//城市筛选小区  小区切换 检索城市
				if(childListView.getVisibility()==View.VISIBLE || selectRegionCode!=null){
					initChildView();
					CountysSearch.searchPhp(selectRegionCode,editText.getText().toString());
				}
				//隐藏 搜索按钮
				isShowSearchTest("");
			}
		});

		// The search label runs the same search as typing, using the current text.
		textSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initChildView();
				CountysSearch.searchPhp(selectRegionCode,editText.getText().toString());
			}
		});
		
	}

	
	// 初始化小区 搜索结果之后
	private void  initSeachList(){
		searchText=editText.getText().toString();
		if(searchText!=null && !searchText.trim().equals("")){
			childList.clear();
			for(int i=0;i<tempchildList.size();i++){
				if(tempchildList.get(i).getName().contains(searchText)){
					childList.add(tempchildList.get(i));
				}
			}
		}else{
			childList.clear();
			childList.addAll(tempchildList);
		}
		childAdapter.notifyDataSetChanged();
	}
	
	
	

	/**
	 * Appends every sorted county to the adapter's backing list. It runs on the worker thread
	 * before the callback calls notifyDataSetChanged.
	 */
	private void getShowList(){
		for(int i=0;i<list.size();i++){
			showList.add(list.get(i));
		}//end for
	}
	
	
	//加载县区列表
	public void searchProvince() {
		// The handler is bound to the main looper because setAdapter and notifyDataSetChanged have
		// to run on the UI thread.
		final Handler handler = new Handler(getMainLooper());
		final Runnable callBack = new Runnable() {
			@SuppressLint("ShowToast")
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
					// The query is built from the first four characters of the city code. For
					// example, a city code "330100" gives "3301", which selects regionLevel '3'
					// rows whose regionCode starts with "3301". Any exception here is caught, and
					// the callback is still posted, so the list shows whatever was loaded, which
					// may be nothing.
					if ((dbList == null)) {
						//从数据库里面取出来的
						String cutDadString = jsonObject.get("regionCode").getAsString().substring(0, 4);
						dbService = new HaiTaoDBService(CountyDetilActivity.this);
						dbList = dbService.findList("HTdb", "regionLevel = '3' and regionCode like '" + cutDadString + "%'");
						// getList fills and sorts list, then getShowList copies it into showList.
						// The copy must come second or the adapter would get unsorted rows.
						getList(dbList);
						getShowList();
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// The service is used only for this one query, so the reference is dropped before
				// the UI is updated.
				dbService = null;
				handler.post(callBack);
			}
		};
		thread.start();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// County taps act only in mode 4. In that mode the old communities are cleared, the
		// spinner is shown, the row is highlighted and a search for the tapped county starts with
		// the current text.
		if (HTDB4CityModule.TIPE == 4) {
			childList.clear();
			initChildView();
			CountyDetilActivity.position = position;
			HTDB4CityModule.isFirstOpen = false;
			adapter.changeSelected(position);
			this.selectRegionCode=list.get(position).getRegionCode();//保存每一次 点击的城市变量
			CountysSearch.searchPhp(selectRegionCode, editText.getText().toString());
		}

	}
	
	
	//初始化右边的小区列表
	private void initChildView() {
		int anim=UZResourcesIDFinder.getResAnimID("loading_animation");
		if (hyperspaceJumpAnimation == null) {
			hyperspaceJumpAnimation = AnimationUtils.loadAnimation(CDActivityContext, anim); // 加载动画
		}
		loadingCommunutys.startAnimation(hyperspaceJumpAnimation);// 显示动画
		loadingCommunutys.setVisibility(View.VISIBLE); // 显示加载图标
		childListView.setVisibility(View.INVISIBLE);

		int cityLinearCD=UZResourcesIDFinder.getResIdID("cityLinearCDDB4City");
		LinearLayout cityLinear = (LinearLayout) findViewById(cityLinearCD);
		ViewGroup.LayoutParams lp = cityLinear.getLayoutParams();
		lp.width = 300;
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		cityLinear.setLayoutParams(lp);
	}
	
	
	/**
	 * Copies 16 fields of the tapped community into a local Gson object, which hides the city
	 * jsonObject field. The position indexes childList, so it must still match what the adapter
	 * shows.
	 */
	private void onclickChildListviewItem(int position) {
		
		//数据需要把小区的  信息带回去
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("communityId",childList.get(position).getCommunityId());  //ID
		jsonObject.addProperty("treeCode", childList.get(position).getTreeCode());
		jsonObject.addProperty("name", childList.get(position).getName());
		jsonObject.addProperty("province", childList.get(position).getProvince());
		jsonObject.addProperty("city", childList.get(position).getCity());
		jsonObject.addProperty("county", childList.get(position).getCounty());
		jsonObject.addProperty("regionCode", childList.get(position).getRegionCode());
		jsonObject.addProperty("lng", childList.get(position).getLng());
		jsonObject.addProperty("lat", childList.get(position).getLat());
		jsonObject.addProperty("addr", childList.get(position).getAddr());
		jsonObject.addProperty("serviceTel", childList.get(position).getServiceTel());
		jsonObject.addProperty("isInit",childList.get(position).getIsInit());
		jsonObject.addProperty("initNo",childList.get(position).getInitNo());
		jsonObject.addProperty("createUser",childList.get(position).getCreateUser());
		jsonObject.addProperty("createTime",childList.get(position).getCreateTime());
		jsonObject.addProperty("status",childList.get(position).getStatus());
		// Only in mode 4 is the result sent back. The community JSON goes as a string under "data"
		// with "success" set to "1". Passing false as the second argument to success() is what the
		// caller receives. The screen then closes, and ProvinceActivity and CityActivity are
		// flagged to close as well.
		if (HTDB4CityModule.TIPE == 4) {
			try {
				JSONObject sendJson = new JSONObject();
				sendJson.put("data", jsonObject.toString());
				sendJson.put("success", "1");
				HTDB4CityModule.moduleContextSetCommunityData.success(sendJson, false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			finish();
			
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			ProvinceActivity.isClose = true;
			CityActivity.isClose = true;
		}
	
	
	}
	/**
	 * Hides the search label when given an empty string and shows it otherwise. The cancel button
	 * calls it with "" to hide the label after clearing the text.
	 */
	private void isShowSearchTest(CharSequence s) {
		if (s.equals("")) {
			textSearch.setVisibility(View.GONE);//隐藏
		} else {
			textSearch.setVisibility(View.VISIBLE);//显示
		}
	}
	//排序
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
				// Sorting with PinyinComparator happens after every insert, so the list is in
				// comparator order when the loop ends. An empty mList leaves list empty.
				Collections.sort(list, new PinyinComparator());
			}
		}

}
