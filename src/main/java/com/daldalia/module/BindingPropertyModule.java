/*
 * Connects JavaScript calls from the web view to the native community screens. It passes shared
 * state through public static fields, both its own and those of the two activities.
 * showNearbyCommunity stores the calling context and opens the nearby list with the "data" string.
 * setSearchData refills that screen's static list from a JSON array and switches between the list
 * and the no-data text. setCommunityData stores a JSON string, which a worker thread parses; the
 * result is then posted to the main looper to replace the county detail activity's lists and
 * adapter.
 */
package com.daldalia.module;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.daldalia.module.activity.CountyDetilActivity;
import com.daldalia.module.activity.NearbyCommunityActivity;
import com.ht.db4city.adapter.CommunitysAdapter;
import com.ht.db4city.entity.Communitys;
import com.daldalia.module.activity.utils.DB4CitySQL;
import com.ht.shop.utils.location.dbloc.InitHTDBService;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

/**
 * 绑定小区模块
 */

public class BindingPropertyModule extends UZModule
{

	/**
	 * Holds the context of the latest showNearbyCommunity call; each call overwrites it.
	 */
	public static UZModuleContext moduleContext ;
	
	public static UZModuleContext  moduleContextSetCommunityData ;
	
	public static UZModuleContext  moduleContextSetSearchData ;
	
	/**
	 * The worker thread reads this when it runs, not when it is started, so it parses whatever the
	 * latest setCommunityData call stored.
	 */
	public static String JSONSTRING ;
	
	public static boolean isFirstOpen;
	
	@SuppressWarnings("unused")
	private InitHTDBService htdbService;
	private DB4CitySQL db4CitySQL;
	
	public BindingPropertyModule(UZWebView webView)
	{
		super(webView);
	}
	
	/**
	 * 
	 * @param moduleContext
	 * @Title: jsmethod_showNearbyCommunity 
	 * @Description: 打开附近小区列表界面
	 * @return: void
	 */
	@UzJavascriptMethod
	public void jsmethod_showNearbyCommunity(UZModuleContext moduleContext)
	{
		BindingPropertyModule.moduleContext = moduleContext ;
		Intent intent = new Intent(moduleContext.getContext(),NearbyCommunityActivity.class);
		String data = moduleContext.optString("data");
		intent.putExtra("data",data);
		startActivity(intent);
	}
	
	
	/**
	 * 
	 * @param moduleContext
	 * @Title: jsmethod_writeDbToPhone 
	 * @Description: 将数据库写入到手机
	 * @return: void
	 */
	@UzJavascriptMethod
	public void jsmethod_writeDbToPhone(UZModuleContext moduleContext)
	{
		if(htdbService==null)
		{
			htdbService = new InitHTDBService();
		}
		// The service is created once per module instance and kept until onClean drops it.
		htdbService.initDb(moduleContext.getContext());
	}
	
	
	/**
	 * 
	 * @param moduleContext
	 * @Title: jsmethod_setSearchData 
	 * @Description: 设置搜索列表的数据
	 * @return: void
	 */
	@UzJavascriptMethod
	public void jsmethod_setSearchData(UZModuleContext moduleContext)
	{
		moduleContextSetSearchData = moduleContext ;
		// The flag is set before the null check, so it stays true even when the method returns
		// early.
		NearbyCommunityActivity.isSearching = true ;
		
		if(null!=NearbyCommunityActivity.nearbyList)
		{
			// Old results are cleared before parsing, so a search with no matches leaves the list
			// empty rather than stale.
			NearbyCommunityActivity.nearbyList.clear(); 
		}
		else
		{
			return ;
		}
		String data = moduleContext.optString("communitys"); 
		NearbyCommunityActivity.nearArr = new Gson().fromJson(data,JsonArray.class);
		// An empty or unparsable payload ends up here as null or size zero, which shows the
		// no-data text instead of the list.
		if(null!=NearbyCommunityActivity.nearArr&&NearbyCommunityActivity.nearArr.size()>0)
		{
			NearbyCommunityActivity.noDataTv.setVisibility(View.INVISIBLE);
			NearbyCommunityActivity.nearbyListView.setVisibility(View.VISIBLE);
			for(int i=0;i<NearbyCommunityActivity.nearArr.size();i++)
			{
				try
				{
					// Each element has its own try, so a bad element is skipped and the rest still
					// load. For example, three elements with a malformed second one give two
					// entries.
					Communitys temp = new Gson().fromJson(NearbyCommunityActivity.nearArr.get(i).getAsJsonObject(),Communitys.class);
					NearbyCommunityActivity.nearbyList.add(temp);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			// The existing adapter already wraps nearbyList, so a notify is enough here.
			NearbyCommunityActivity.nearbyAdapter.notifyDataSetChanged();
		}	
		else
		{
			NearbyCommunityActivity.noDataTv.setVisibility(View.VISIBLE);
			NearbyCommunityActivity.nearbyListView.setVisibility(View.INVISIBLE);
		}
	}
	
	
	/**
	 * 
	 * @param moduleContext
	 * @Title: jsmethod_setCommunityData 
	 * @Description: 设置绑定小区的数据
	 * @return: void
	 */
	@UzJavascriptMethod
	public void jsmethod_setCommunityData(UZModuleContext moduleContext)
	{
		moduleContextSetCommunityData = moduleContext ;
		// Stored in a static field so the worker thread can read it.
		JSONSTRING = moduleContext.optString("communitys");
		startGetCommunitysThread();	
	}
	
	@Override
	protected void onClean() {
		super.onClean();
		// Dropping the references lets a later call recreate the helpers.
		if(this.db4CitySQL != null) {
			this.db4CitySQL = null;
		}
		if(this.htdbService != null) {
			this.htdbService = null;
		}
	}
	
	/**
	 * 开启加载小区数据的线程
	 */
	private void startGetCommunitysThread(){
		// Bound to the main looper so the callback can touch views on the UI thread.
		final Handler handler = new Handler(getContext().getMainLooper());
		final List<Communitys> newChildList = new ArrayList<Communitys>();
		// Gets the full unfiltered list, but only when search text is set; otherwise it stays
		// empty.
		final List<Communitys> newTempList = new ArrayList<Communitys>();
		final Runnable callBack = new Runnable(){
			@SuppressLint("ShowToast")
			@Override
			public void run(){
				try
				{	
					// Clearing and refilling keeps the same list objects, which other code may
					// already hold.
					CountyDetilActivity.childList.clear();
					CountyDetilActivity.tempchildList.clear();
					CountyDetilActivity.childList.addAll(newChildList);
					CountyDetilActivity.tempchildList.addAll(newTempList);
					CountyDetilActivity.loadingCommunutys.setAnimation(null);
					CountyDetilActivity.loadingCommunutys.setVisibility(View.INVISIBLE);
					CountyDetilActivity.childListView.setVisibility(View.VISIBLE);
					// A fresh adapter is built on each load rather than reusing the old one.
					CountyDetilActivity.childAdapter = new CommunitysAdapter(CountyDetilActivity.CDActivityContext, CountyDetilActivity.childList);
					CountyDetilActivity.childListView.setAdapter(CountyDetilActivity.childAdapter);
					CountyDetilActivity.childAdapter.notifyDataSetChanged();
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
		};
		// Parsing runs off the main thread into local lists; the callback copies them into the
		// shared static lists that the activity's adapter reads before it swaps in a new
		// adapter.
		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				//子结点列表
				//添加子结点列表的数据
				try
				{	
					JsonArray jsonArray = new Gson().fromJson(JSONSTRING,JsonArray.class);
					// With non-blank search text, only names containing it are shown, while every
					// parsed community is kept in the full list.
					if(CountyDetilActivity.searchText!=null&&!CountyDetilActivity.searchText.trim().equals(""))
					{
						for(int i=0;i<jsonArray.size();i++)
						{
							Communitys temp = new Gson().fromJson(jsonArray.get(i).getAsJsonObject(),Communitys.class);
							// Plain substring match on the trimmed text, so "Park" matches "Green
							// Park". An element with no "name" throws here, which ends the loop
							// and keeps the items added so far.
							if(jsonArray.get(i).getAsJsonObject().get("name").getAsString().contains(CountyDetilActivity.searchText.trim()))
							{
								newChildList.add(temp);
							}
							newTempList.add(temp);
						}
					}
					else
					{
						for(int i=0;i<jsonArray.size();i++)
						{
							Communitys temp = new Gson().fromJson(jsonArray.get(i).getAsJsonObject(),Communitys.class);
							newChildList.add(temp);
						}
					}
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
				// Posted even after a parse failure, so the loading indicator is still hidden and
				// whatever was parsed is shown.
				handler.post(callBack);
			}
		}; 
		thread.start();
	}
}
