/*
 * Shows a community picker filled from a JSON string in the launching intent's "data" extra:
 * cityName sets the city label, listBind fills a list of bound properties and listNear a list of
 * nearby communities. onCreate finds the views, then builds both adapters and loads them from that
 * JSON. Typing in the search box sends the text as a type 0 message through
 * BindingPropertyModule.moduleContext, and clearing it rebuilds the nearby list from the intent
 * data. Picking a bound or nearby row sends that row's JSON as type 1 or type 2 and finishes.
 * Several fields are static, so they are shared across instances and can be reached outside the
 * class.
 */
package com.daldalia.module.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.daldalia.module.BindingPropertyModule;
import com.ht.db4city.adapter.CommunitysAdapter;
import com.daldalia.module.activity.adapter.PropertyAdapter;
import com.ht.db4city.entity.Communitys;
import com.daldalia.module.activity.entity.Property;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyCommunityActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Parsed intent payload, set in addListData; resetNearbyListData reads listNear from it again
	 * on each call, so it must not run before addListData.
	 */
	private JsonObject jsObj;
	private JsonArray boundArr;

	private List<Property> boundList;
	public static List<Communitys> nearbyList;
	
	public static ListView nearbyListView;
	private ListView boundListView;
	
	public static CommunitysAdapter nearbyAdapter;
	private PropertyAdapter boundAdapter;
	
	private LinearLayout boundsLiner;
	private LinearLayout nearBoundAndNearTv;
	
	private EditText searchEdit;
	private TextView locationTheCityTv;
	public static TextView noDataTv;
	private ImageView btnBackNearBy,btnCancel;
	private RelativeLayout clickToTheCity;
	
	public static JsonArray nearArr;
	
	/**
	 * isSearching picks the callback a nearby pick is sent to; isClose, when true at onStart,
	 * finishes the screen.
	 */
	public static boolean isSearching,isClose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int activity_nearby_community = UZResourcesIDFinder.getResLayoutID("activity_nearby_community_bind");
		setContentView(activity_nearby_community);
		
		// Static flags outlive earlier instances of this screen, so each new one starts from
		// false.
		isClose = false;
		initView();
		
		isSearching = false;
		// Must follow initView, because it sets adapters on list views that initView looks up.
		initAdapter();

	}
	
	
	private void initAdapter () {
		
		boundList = new ArrayList<Property>();
		boundAdapter = new PropertyAdapter(this,boundList);
		boundListView.setAdapter(boundAdapter);
		
		nearbyList = new ArrayList<Communitys>();
		nearbyAdapter = new CommunitysAdapter(this,nearbyList);
		nearbyListView.setAdapter(nearbyAdapter);
		
		addListData();
	}
	
	
	//list 赋值
	private void addListData () {
		
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		String data = bundle.getString("data");
		
		Gson gson = new Gson();
		jsObj = gson.fromJson(data, JsonObject.class);
		if (jsObj.get("cityName")!=null) {
			String theLocationCity = jsObj.get("cityName").getAsString();
			locationTheCityTv.setText(theLocationCity);
		}
		
		
		if (jsObj.get("listBind")!=null) {
			
			boundArr = jsObj.get("listBind").getAsJsonArray();
			// An empty listBind hides the bound header and list, the same as a missing key.
			if (boundArr.size() == 0) {
				boundsLiner.setVisibility(View.GONE);
				boundListView.setVisibility(View.GONE);
			}else {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) boundListView.getLayoutParams();
				// Each bound row gets 50dp, so the list is tall enough for every row; 3 rows give
				// 150dp, converted to pixels.
				params.height = dip2px(this, boundArr.size() * 50);
				boundListView.setLayoutParams(params);
				
				for (int i = 0; i<boundArr.size(); i ++) {
					Gson gson1 = new Gson();
					Property property = gson1.fromJson(boundArr.get(i).getAsJsonObject(), Property.class);
					boundList.add(property);
				}
			}

		}
		else {
			boundsLiner.setVisibility(View.GONE);
			boundListView.setVisibility(View.GONE);
		}
		
		if (jsObj.get("listNear")!=null) {
			nearArr = jsObj.get("listNear").getAsJsonArray();
			if (nearArr.size() == 0) {
				noDataTv.setVisibility(View.VISIBLE);
				nearbyListView.setVisibility(View.INVISIBLE);
			}else {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nearbyListView.getLayoutParams();
				// The 5dp margin is first turned into pixels and then added as dp before the
				// second conversion; at density 2 with 4 rows this is 4*50+10 = 210dp, so 420px.
				params.height = dip2px(this, nearArr.size() * 50 + dip2px(this, 5));
				nearbyListView.setLayoutParams(params);
				
				// Both adapters are notified only on this path, where listNear is present and
				// non-empty.
				resetNearbyListData();
				nearbyAdapter.notifyDataSetChanged();
				boundAdapter.notifyDataSetChanged();
			}
		}
	}
	
	//重置nearbyList中的数据
	private void resetNearbyListData () {
		nearbyList.clear();
		// Re-reads listNear from the parsed intent data; if that key was absent the list stays empty.
		if (jsObj.get("listNear") == null) {
			return;
		}
		nearArr = jsObj.get("listNear").getAsJsonArray();
		// One Communitys per element, in array order, so list positions match nearArr indexes
		// after a reset.
		for (int i = 0; i < nearArr.size(); i ++) {
			Gson gson1 = new Gson();
			Communitys community = gson1.fromJson(nearArr.get(i).getAsJsonObject(), Communitys.class);
			nearbyList.add(community);
		}
	}
	
	
	private void initView () {
		boundsLiner = (LinearLayout) findViewById(UZResourcesIDFinder.getResIdID("boundsLiner"));
		nearBoundAndNearTv = (LinearLayout) findViewById(UZResourcesIDFinder.getResIdID("nearBoundAndNearTv"));
		nearBoundAndNearTv.setVisibility(View.VISIBLE);
		
		noDataTv = (TextView) findViewById(UZResourcesIDFinder.getResIdID("nearbyNoData"));
		int btnCancelCommunityChoic = UZResourcesIDFinder.getResIdID("btnCancelCommunityChoic");
		btnCancel = (ImageView) findViewById(btnCancelCommunityChoic);
		btnCancel.setOnClickListener(this);
		int locationTheCity = UZResourcesIDFinder.getResIdID("locationTheCity");
		locationTheCityTv = (TextView) findViewById(locationTheCity);
		int btnBackNearById = UZResourcesIDFinder.getResIdID("btnBackNearBy");
		btnBackNearBy = (ImageView) findViewById(btnBackNearById);
		btnBackNearBy.setOnClickListener(this);
		int clickToTheCityId = UZResourcesIDFinder.getResIdID("clickToTheCity");
		clickToTheCity = (RelativeLayout) findViewById(clickToTheCityId);
		clickToTheCity.setOnClickListener(this);
		int editTextNearbyCommunity = UZResourcesIDFinder.getResIdID("editTextNearbyCommunity");
		searchEdit = (EditText) findViewById(editTextNearbyCommunity);
		
		searchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty text restores the full nearby list from the intent data and shows the
				// section header again.
				if (s == null || s.length() == 0 || s.equals("")) {
					resetNearbyListData();
					nearbyAdapter.notifyDataSetChanged();
					noDataTv.setVisibility(View.INVISIBLE);
					nearbyListView.setVisibility(View.VISIBLE);
					nearBoundAndNearTv.setVisibility(View.VISIBLE);
					isSearching = false;
				}else {
					// No filtering happens here; the text goes out as
					// {"data":{"searchName":text},"success":"1","type":0}, and any exception is
					// dropped.
					try {
						isSearching = true;
						nearBoundAndNearTv.setVisibility(View.GONE);
						JSONObject obj = new JSONObject();
						obj.put("searchName", s);
						JSONObject sendJson = new JSONObject();
						sendJson.put("data", obj);
						sendJson.put("success", "1");
						sendJson.put("type", 0);
						BindingPropertyModule.moduleContext.success(sendJson, false);
					} catch (Exception e) {
						
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
			
		});
		
		int boundCommunityListView = UZResourcesIDFinder.getResIdID("boundCommunityListView");
		boundListView = (ListView) findViewById(boundCommunityListView);
		boundListView.setOnItemClickListener(new ClickBoundListView());
		
		int nearbyCommunityListView = UZResourcesIDFinder.getResIdID("nearbyCommunityListView");
		nearbyListView = (ListView) findViewById(nearbyCommunityListView);
		nearbyListView.setOnItemClickListener(new ClickNearbyListView());
		
		noDataTv.setVisibility(View.INVISIBLE);
		nearbyListView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * A bound row tap sends that row's original JSON with type 1, then closes the screen.
	 */
	class ClickBoundListView implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				// boundList was built from boundArr in the same order, so the clicked position
				// indexes boundArr directly.
				JSONObject obj = new JSONObject(boundArr.get(position).toString());
				
				JSONObject sendJson = new JSONObject();
				sendJson.put("data", obj);
				sendJson.put("success", "1");
				sendJson.put("type", 1);
				BindingPropertyModule.moduleContext.success(sendJson, false);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			finish();
		}
		
	}
	
	class ClickNearbyListView implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			String nearArrStr,nearListStr;
			JsonObject needString = null;
			
			try {
				
				// Finds the clicked community in nearArr by communityId rather than by position;
				// the first element with that id wins.
				for (int i = 0 ; i < nearArr.size(); i ++) {
					nearArrStr = nearArr.get(i).getAsJsonObject().get("communityId").getAsString();
					nearListStr = nearbyList.get(position).getCommunityId();
					if (nearArrStr.equals(nearListStr)) {
						needString = nearArr.get(i).getAsJsonObject();
						break;
					}
				}
				
				JSONObject obj = new JSONObject(needString.toString());
				JSONObject sendJson = new JSONObject();
				sendJson.put("data", obj);
				sendJson.put("success", "1");
				sendJson.put("type", 2);
				// When not searching, the pick goes to moduleContext; when searching, it goes to
				// moduleContextSetSearchData if set, otherwise to moduleContext.
				if (!isSearching) {
					BindingPropertyModule.moduleContext.success(sendJson, false);
				}else {
					if (BindingPropertyModule.moduleContextSetSearchData!=null) {
						BindingPropertyModule.moduleContextSetSearchData.success(sendJson, false);
					}else {
						BindingPropertyModule.moduleContext.success(sendJson, false);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			finish();
		}
	
	}


	@Override
	public void onClick(View v) {
		// The ids are looked up on every click and compared with the clicked view's id.
		int btnBackNearBy = UZResourcesIDFinder.getResIdID("btnBackNearBy");
		int clickToTheCity = UZResourcesIDFinder.getResIdID("clickToTheCity");
		int btnCancelCommunityChoic = UZResourcesIDFinder.getResIdID("btnCancelCommunityChoic");
		
		if (v.getId() == btnBackNearBy) {
			finish();
		}else if (v.getId() == clickToTheCity) {
			// ProvinceActivity opens only when the city label has text, and it gets that text as
			// the "city" extra.
			if (locationTheCityTv.getText().length()>0) {
				Intent intent = new Intent(this,ProvinceActivity.class);
				intent.putExtra("city", locationTheCityTv.getText());
				
				startActivity(intent);
			}
		}else if (v.getId() == btnCancelCommunityChoic) {
			// Clearing the text fires onTextChanged with an empty value, which runs the reset
			// branch there.
			searchEdit.setText("");
		}
	}
	
	/**
	 * Scales dp by the display density and cuts the fraction with the int cast; 50dp at density
	 * 1.5 gives 75px.
	 */
	private int dip2px(Context context, float dipValue){
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
	}


	@Override
	protected void onStart() {
		super.onStart();
		// Checked on every start, including a return from ProvinceActivity, so a true isClose set
		// while this screen was hidden closes it as it comes back.
		if (isClose) {
			finish();
		}
	}
}
