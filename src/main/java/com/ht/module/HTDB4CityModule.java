/*
 * JavaScript-callable module for choosing a province, city, county and community. startSearchDB
 * stores its call context and target level in static fields and opens the province list.
 * setCommunityData parses a JSON array of communities on a worker thread, then on the main thread
 * swaps the results into CountyDetilActivity's static lists and list view. writeDbToPhone runs
 * InitHTDBService.initDb with the call's context. The static fields are shared with other classes,
 * and each new call overwrites the values the previous call left.
 */
package com.ht.module;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.ht.db4city.activity.CountyDetilActivity;
import com.ht.db4city.activity.ProvinceActivity;
import com.ht.db4city.adapter.CommunitysAdapter;
import com.ht.db4city.entity.Communitys;
import com.ht.shop.utils.location.dbloc.InitHTDBService;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

/**
 * 省 市 县 小区选择模块
 */
public class HTDB4CityModule extends UZModule
{
	/** 选到哪一级：1 省 2 市 3 县 4 小区 */
	public static int TIPE;

	public static boolean isFirstOpen;

	/**
	 * Static, so each startSearchDB call replaces the context kept from the previous call.
	 */
	public static UZModuleContext moduleContextStartSearchDB;

	public static UZModuleContext moduleContextSetCommunityData;

	public HTDB4CityModule(UZWebView webView)
	{
		super(webView);
	}

	/**
	 * @Description: 打开省份列表，type 为要选到的级别
	 */
	@UzJavascriptMethod
	public void jsmethod_startSearchDB(UZModuleContext moduleContext)
	{
		moduleContextStartSearchDB = moduleContext;
		// Read before the province list opens, so the level is already set when that screen
		// starts.
		TIPE = moduleContext.optInt("type");
		startActivity(new Intent(moduleContext.getContext(), ProvinceActivity.class));
	}

	/**
	 * @Description: 设置小区列表的数据
	 */
	@UzJavascriptMethod
	public void jsmethod_setCommunityData(UZModuleContext moduleContext)
	{
		moduleContextSetCommunityData = moduleContext;
		startGetCommunitysThread(moduleContext.optString("communitys"));
	}

	/**
	 * @Description: 将数据库写入到手机
	 */
	@UzJavascriptMethod
	public void jsmethod_writeDbToPhone(UZModuleContext moduleContext)
	{
		new InitHTDBService().initDb(moduleContext.getContext());
	}

	/**
	 * 开启加载小区数据的线程
	 */
	private void startGetCommunitysThread(final String communitys){
		// Bound to the main looper, so callBack touches the views on the UI thread even though it
		// is posted from the worker.
		final Handler handler = new Handler(getContext().getMainLooper());
		// The worker fills these two lists, and the UI thread reads them only after the handler
		// post, so the shared lists are never filled while they are shown.
		final List<Communitys> newChildList = new ArrayList<Communitys>();
		final List<Communitys> newTempList = new ArrayList<Communitys>();
		final Runnable callBack = new Runnable(){
			@SuppressLint("ShowToast")
			@Override
			public void run(){
				try
				{
					// These CountyDetilActivity static fields must already be set up. A failure
					// here is caught below, which leaves the screen as it was.
					CountyDetilActivity.childList.clear();
					CountyDetilActivity.childList.addAll(newChildList);
					CountyDetilActivity.tempchildList.clear();
					CountyDetilActivity.tempchildList.addAll(newTempList);
					CountyDetilActivity.loadingCommunutys.setAnimation(null);
					CountyDetilActivity.loadingCommunutys.setVisibility(View.INVISIBLE);
					CountyDetilActivity.childListView.setVisibility(View.VISIBLE);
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
		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					JsonArray jsonArray = new Gson().fromJson(communitys,JsonArray.class);
					// The search text is read once, before the loop. A null or blank search text
					// keeps every community.
					String searchText = CountyDetilActivity.searchText == null ? "" : CountyDetilActivity.searchText.trim();
					for(int i=0;i<jsonArray.size();i++)
					{
						Communitys temp = new Gson().fromJson(jsonArray.get(i).getAsJsonObject(),Communitys.class);
						// 有搜索文字时只显示名称含该文字的小区
						if(searchText.length()==0||(temp.getName()!=null&&temp.getName().contains(searchText)))
						{
							// With search text "A", only names containing "A" go into the shown
							// list, while newTempList still receives every community.
							newChildList.add(temp);
						}
						newTempList.add(temp);
					}
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
				// Posted even after a parse failure, so the lists hold whatever entries were
				// parsed before the error, possibly none, and the loading view is hidden either
				// way.
				handler.post(callBack);
			}
		};
		thread.start();
	}
}
