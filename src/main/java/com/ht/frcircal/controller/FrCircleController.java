/*
 * Puts a friend-circle feed into the current window of a UZModule, then fills it from two POST
 * requests. The feed has a pull-to-refresh list, a horizontal strip of types, three shortcut
 * buttons and a full-screen picture pager. createViewOnScreen has to run first: it inflates
 * contentView, and initView then builds the lists and adapters that every later method uses.
 * dataList, typeList and page are shared state. Pull-down sets page to 1, pull-up adds one, and
 * listViewDataDeal steps it back when a load fails. Results from other screens come back through
 * the FrControlHelper listener that the constructor registers.
 */
package com.ht.frcircal.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ht.frcircal.activity.AddFrCircleActivity;
import com.ht.frcircal.activity.FrCircleDetailActivity;
import com.ht.frcircal.activity.FrCircleScrActivity;
import com.ht.frcircal.activity.VideoActivity;
import com.ht.frcircal.comm.Constants;
import com.ht.frcircal.controller.adapter.FrCircleAdapter;
import com.ht.frcircal.controller.adapter.FrCircleHoricalAdapter;
import com.ht.frcircal.model.FrCircleType;
import com.ht.frcircal.model.HdFriendCircle;
import com.ht.shop.ui.HorizontalListView;
import com.ht.frcircal.ui.NoDataViewGetter;
import com.ht.frcircal.ui.bigpic.BigPicShow;
import com.ht.frcircal.ui.bigpic.BigPicShowCloseListener;
import com.ht.shop.ui.bigpic.HackyViewPager;
import com.ht.frcircal.ui.loading.LoadingDialog2;
import com.ht.frcircal.util.CheckLogin;
import com.ht.shop.httpUtils.HtGson;
import com.ht.frcircal.util.MToast;
import com.ht.frcircal.util.StringJudgeUtil;
import com.ht.frcircal.util.UserLocation;
import com.ht.frcircal.util.http.HttpListener;
import com.ht.frcircal.util.http.HttpService;
import com.ht.frcircal.util.share.ShareActionSheet;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FrCircleController {
	private UZModuleContext moduleContext;
	private UZModule module;
	private View contentView;
	private FrCircleAdapter frCircleAdapter;
	private View listHeadView;
	private HorizontalListView horizontal_listView;
	
	private LinearLayout fr_video;
	private LinearLayout fr_play;
	private LinearLayout fr_talk;
	private RelativeLayout header;
	private ImageView rightBtn;
	
	private List<HdFriendCircle> dataList;
	private List<FrCircleType> typeList;
	private FrCircleHoricalAdapter horicalAdapter;
	/**
	 * Page number sent with each list request, with a fixed limit of 10. It starts at 1 and never
	 * drops below 1, because every rollback is guarded by page>1 or only runs for later pages.
	 */
	private int page = 1;
	private PullToRefreshListView listView;
	private RelativeLayout.LayoutParams rlpContent;
	private RelativeLayout.LayoutParams rlpBigPic;
	
	private HackyViewPager bigViewPager;
	private BigPicShow bigPicShow;
	/**
	 * True while the picture viewer is open. itemImageClickAction sets it; closeBigPic and
	 * BigPicListner clear it. Callers read it through isBigPicShow() to close the viewer.
	 */
	private boolean isBigPicShow = false;
	
	private LoadingDialog2 loadingDialog;
	
	/**
	 * Shown as an extra list header when page 1 comes back empty. The code takes a header count of
	 * 3 to mean this view is attached, and a count below 3 to mean it is not.
	 */
	private View noDataView;
	
	
	/**
	 * The loading dialog and the no-data view are built here, so they exist before any request
	 * returns. Registering with the shared helper replaces any earlier registration, so results
	 * from other screens reach only the newest controller.
	 */
	public FrCircleController(UZModule u,UZModuleContext mMContext){
		module = u;
		moduleContext = mMContext;
		loadingDialog = new LoadingDialog2(mMContext.getContext());
		noDataView = new NoDataViewGetter().createView(mMContext.getContext());
		FrControlHelper.getHelper().setActivityResultListener(new FrControlHelper.ActivityResultListener() {
			
			@Override
			public void listUpdateData() {
				FrCircleController.this.listUpdateData();
			}
			
			@Override
			public void listChangeData(HdFriendCircle newFriendCircle,int position) {
				FrCircleController.this.listChangeData(newFriendCircle,position);
			}
			
			@Override
			public void listAddData(HdFriendCircle newFriendCircle) {
				FrCircleController.this.listAddData(newFriendCircle);
			}
		});
	}
	
	public boolean isBigPicShow(){
		return isBigPicShow;
	}
	
	/**
	 * The guard means bigPicShow, which initView creates, is only touched after a picture has been
	 * opened.
	 */
	public void closeBigPic(){
		if (isBigPicShow) {
			isBigPicShow = false;
			bigPicShow.closeTheBigPic();
		}
	}

	/**
	 * Reads the frame from the module call. A w or h of 0 becomes MATCH_PARENT; for example, x=0,
	 * y=64, w=0, h=500 gives a full-width view 500 tall, placed 64 down. The picture pager always
	 * fills the parent but shares the same x and y margins.
	 */
	public void createViewOnScreen() {
		int x = moduleContext.optInt("x");
		int y = moduleContext.optInt("y");
		int w = moduleContext.optInt("w");
		int h = moduleContext.optInt("h");
		if (w == 0) {
			w = RelativeLayout.LayoutParams.MATCH_PARENT;
		}
		if (h == 0) {
			h = RelativeLayout.LayoutParams.MATCH_PARENT;
		}
		rlpContent = new RelativeLayout.LayoutParams(w, h);
		rlpContent.leftMargin = x;
		rlpContent.topMargin = y;
		
		// Removing the old views first means a second call replaces the previous content view and
		// pager instead of leaving them in the window.
		removeViewFromScreen();
		contentView = LayoutInflater.from(moduleContext.getContext()).inflate(UZResourcesIDFinder.getResLayoutID("mo_content_view_frcircle") , null);
		module.insertViewToCurWindow(contentView, rlpContent);
		
		// 大图展示的viewpager
		rlpBigPic = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rlpBigPic.leftMargin = x;
		rlpBigPic.topMargin = y;
		bigViewPager = (HackyViewPager) LayoutInflater.from(moduleContext.getContext()).inflate(UZResourcesIDFinder.getResLayoutID("view_big_pic_view"), null);
		module.insertViewToCurWindow(bigViewPager, rlpBigPic);
		
		// initView finds every child inside contentView, so it must come after the inflate above.
		initView();
	}


	/**
	 * Uses the same width and height rules as createViewOnScreen. It re-inserts the existing views
	 * instead of inflating new ones, so the loaded list, the adapters and page all carry over. It
	 * works on the views created by createViewOnScreen and must follow it.
	 */
	public void changeFrame(UZModuleContext mMContext) {
		int x = mMContext.optInt("x");
		int y = mMContext.optInt("y");
		int w = mMContext.optInt("w");
		int h = mMContext.optInt("h");
		if (w == 0) {
			w = RelativeLayout.LayoutParams.MATCH_PARENT;
		}
		if (h == 0) {
			h = RelativeLayout.LayoutParams.MATCH_PARENT;
		}
		rlpContent = new RelativeLayout.LayoutParams(w, h);
		rlpContent.leftMargin = x;
		rlpContent.topMargin = y;
		module.removeViewFromCurWindow(contentView);
		module.insertViewToCurWindow(contentView, rlpContent);
		
		// 大图展示的viewpager
		rlpBigPic = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rlpBigPic.leftMargin = x;
		rlpBigPic.topMargin = y;
		module.removeViewFromCurWindow(bigViewPager);
		module.insertViewToCurWindow(bigViewPager, rlpBigPic);
	}


	/**
	 * Only the content view changes visibility; the picture pager is left as it is.
	 */
	public void setViewVisibility(int visibility) {
		if (contentView != null) {
			contentView.setVisibility(visibility);
		}	
	}
	
	/**
	 * Mode.BOTH turns on both gestures: pull-down reloads page 1 and pull-up loads the next page.
	 * The adapters are built over dataList and typeList. Later handlers update the screen by
	 * changing these lists and calling notifyDataSetChanged.
	 */
	private void initView(){
		listView = (PullToRefreshListView) contentView.findViewById(UZResourcesIDFinder.getResIdID("list_view_fr_circle"));
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		bigPicShow = new BigPicShow(moduleContext.getContext() , 1 , new BigPicListner());
		dataList = new ArrayList<>();
		typeList = new ArrayList<>();
		frCircleAdapter = new FrCircleAdapter(dataList, moduleContext.getContext());
		frCircleAdapter.setListener(mAdapterControlListener);
		frCircleAdapter.setListViewListener(listView.getRefreshableView());
		listView.setAdapter(frCircleAdapter);
		
		rightBtn = (ImageView) contentView.findViewById(UZResourcesIDFinder.getResIdID("fr_circle_iv"));
		rightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The compose screen opens only after the login check with code 2 passes. Its
				// result is requested with code 1000.
				if(!CheckLogin.isLogin(moduleContext.getContext(), 2)) {
					return;		
				}
				Intent intent = new Intent(moduleContext.getContext(),AddFrCircleActivity.class);
				// typeList is created in initView before this listener can fire, so the types are
				// always attached. The list may still be empty if the type request has not filled
				// it yet.
				if(typeList != null){
					Bundle bundle = new Bundle();
					bundle.putSerializable("typelist",(Serializable)typeList);
					intent.putExtras(bundle);
				}
				module.startActivityForResult(intent, 1000);
				
			}
		});
		
		listHeadView = LayoutInflater.from(moduleContext.getContext()).inflate(UZResourcesIDFinder.getResLayoutID("view_fr_circle_head") , null);
		listView.getRefreshableView().addHeaderView(listHeadView);
		listView.setOnRefreshListener(refreshListener);
		horizontal_listView = (HorizontalListView) contentView.findViewById(UZResourcesIDFinder.getResIdID("horizontal_listView"));
		horicalAdapter = new FrCircleHoricalAdapter(typeList, moduleContext.getContext());
		horizontal_listView.setAdapter(horicalAdapter);
		horizontal_listView.setOnItemClickListener(horiListener);
		
		fr_video = (LinearLayout) contentView.findViewById(UZResourcesIDFinder.getResIdID("fr_video"));
		fr_play = (LinearLayout) contentView.findViewById(UZResourcesIDFinder.getResIdID("fr_play"));
		fr_talk = (LinearLayout) contentView.findViewById(UZResourcesIDFinder.getResIdID("fr_talk"));
		fr_video.setOnClickListener(videoAction);
		fr_play.setOnClickListener(playAction);
		fr_talk.setOnClickListener(talkAction);
		
		// The type strip and the first page are requested together, and each response fills only
		// its own list.
		postGetData();
		getListData();
		header = (RelativeLayout) contentView.findViewById(UZResourcesIDFinder.getResIdID("header"));
		header.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 拦截标题栏点击，不向下层传递
			}
		});
	}


	
	/**
	 * Posts an empty parameter map to the type endpoint and passes the response to
	 * headViewDataDeal.
	 */
	private void postGetData() {
		HttpService httpService = new HttpService();
		String url = Constants.base_url+Constants.findFriendTypeList;
		Map<String, String> map = new HashMap<String, String>();
		httpService.sendPost(url, map, new HttpListener() {
			
			@Override
			public void onSuccessResult(String result) {
				headViewDataDeal(result);	
			}
		});
	}
	
	/**
	 * Sends page, limit 10 and sqUserId, and adds regionCode only when UserLocation has a
	 * location. For example, page=3 asks for the third batch of 10.
	 */
	private void getListData(){
		Map<String, String> sendMap = new HashMap<String, String>();
		sendMap.put("page", page+"");
		sendMap.put("limit", "10");
		sendMap.put("sqUserId", Constants.sqUserId);
		
		if(UserLocation.getInstance(moduleContext.getContext()).isHaveLocation()){
			sendMap.put("regionCode", UserLocation.getInstance(moduleContext.getContext()).regionCode);
		}
		HttpService httpService = new HttpService();
		String url = Constants.base_url+Constants.findFriendCircleList;
		httpService.sendPost(url, sendMap, new HttpListener() {
			
			@Override
			public void onSuccessResult(String result) {
				listViewDataDeal(result);
			}
		});
	}
	
	/**
	 * Stops the refresh spinner before anything else, so it ends on every outcome. Any failure
	 * steps page back to the last page that loaded. For example, with page 2 loaded, a pull-up
	 * sets 3; if that errors, page returns to 2 and the next pull-up asks for 3 again.
	 */
	private void listViewDataDeal(String result) {
		listView.onRefreshComplete();
		if(!StringJudgeUtil.isStrOk(result)){
			if(page>1) page--;
			MToast.showPostError(moduleContext.getContext());
		}else{
			JsonObject jso = HtGson.fromJson(result, JsonObject.class);
			if(jso != null && jso.has("success")){
				if(jso.get("success").getAsBoolean()){
					if(jso.get("data") != null && jso.get("data").isJsonArray() && jso.get("data").getAsJsonArray().size()>0){
						
						// Data arrived, so the no-data header comes off if it was attached.
						if(listView.getRefreshableView().getHeaderViewsCount()==3){
							listView.getRefreshableView().removeHeaderView(noDataView);
						}
						List<HdFriendCircle> frCircleTypes = HtGson.fromJson(jso.get("data"), new TypeToken<List<HdFriendCircle>>(){});
						// Page 1 replaces the whole list; later pages are added to the end.
						if(page==1)
							dataList.clear();
						dataList.addAll(frCircleTypes);
						frCircleAdapter.notifyDataSetChanged();
					}else{
						if(page==1){
							int count = listView.getRefreshableView().getHeaderViewsCount();
							// The count check stops a repeated empty refresh from adding
							// noDataView a second time.
							if(count<3){
								dataList.clear();
								frCircleAdapter.notifyDataSetChanged();
								listView.getRefreshableView().addHeaderView(noDataView);
							}
						}else{
							// An empty later page rolls page back, so the next pull-up
							// asks for the same page again.
							page--;
							MToast.showToast(moduleContext.getContext(), "暂无更多数据", Toast.LENGTH_LONG);
						}
						
					}
					
				}else{
					if(page>1) page--;
					// When success is false, the server's data field is read as a message string
					// and shown.
					MToast.showToast(moduleContext.getContext(),jso.get("data").getAsString(), Toast.LENGTH_LONG);
				}
			}else{
				if(page>1) page--;
				MToast.showPostError(moduleContext.getContext());
			}
		}
	}
	
	
	
	/**
	 * Expects the same response shape as the list. An empty data array leaves the previous types
	 * in place, whereas an empty first list page clears the feed.
	 */
	private void headViewDataDeal(String result) {
		if(!StringJudgeUtil.isStrOk(result)){
			MToast.showPostError(moduleContext.getContext());
		}else{
			JsonObject jso = HtGson.fromJson(result, JsonObject.class);
			if(jso != null && jso.has("success")){
				if(jso.get("success").getAsBoolean()){
					if(jso.get("data") != null && jso.get("data").isJsonArray() && jso.get("data").getAsJsonArray().size()>0){
						List<FrCircleType> frCircleTypes = HtGson.fromJson(jso.get("data"), new TypeToken<List<FrCircleType>>(){});
						typeList.clear();
						typeList.addAll(frCircleTypes);
						horicalAdapter.notifyDataSetChanged();
					}
				}else{
					MToast.showToast(moduleContext.getContext(),jso.get("data").getAsString(), Toast.LENGTH_LONG);
				}
			}else{
				MToast.showPostError(moduleContext.getContext());
			}
		}
	}
	
	
	View.OnClickListener videoAction = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(moduleContext.getContext(), VideoActivity.class);
			module.startActivity(intent);
			
		}
	}; 
	
	/**
	 * Unlike the video button, this opens no screen. It reports the click to the module caller
	 * through the context with code 1, and the talk button does the same with code 2. A failure
	 * while building the JSON is ignored.
	 */
	View.OnClickListener playAction = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try{
				JSONObject sendObj = new JSONObject();
				sendObj.put("code", 1);
				moduleContext.success(sendObj, false);
			}catch (Exception e) {
			}
		}
	}; 
	
	View.OnClickListener talkAction = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try{
				JSONObject sendObj = new JSONObject();
				sendObj.put("code", 2);
				moduleContext.success(sendObj, false);
			}catch (Exception e) {
				
			}
		}
	}; 
	
	
	AdapterView.OnItemClickListener horiListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			// pos is used directly as the index into typeList.
			FrCircleType frCircleType = typeList.get(pos);
			Intent intent =new Intent(moduleContext.getContext(), FrCircleScrActivity.class);
			intent.putExtra("frCircleType", frCircleType);
			module.startActivity(intent);
		}
	}; 
	
	/**
	 * Pull-down resets to page 1 and reloads both the list and the types. Pull-up advances the
	 * page and reloads only the list.
	 */
	PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			page = 1;
			getListData();
			postGetData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			page++;
				getListData();
			
		}

	};
	
	/**
	 * Every position passed to these callbacks is used as an index into dataList.
	 */
	FrCircleAdapter.AdapterControlListener mAdapterControlListener = new FrCircleAdapter.AdapterControlListener() {
		
		@Override
		public void zanAction(final int position) {
			// A like needs the login check with code 1. The parameters are sent as a single
			// jsonString form field with newsType 2.
			if (!CheckLogin.isLogin(moduleContext.getContext(), 1)) {
				return;
			} else {
				JsonObject params = new JsonObject();
				params.addProperty("newsType", 2);
				params.addProperty("newsId", dataList.get(position).friendCircleId);
				params.addProperty("createUser", Constants.sqUserId);
				Map<String, String> dataMap = new HashMap<String, String>();
				dataMap.put("jsonString", HtGson.toJson(params));
				// The dialog stays up until the response arrives, and the callback dismisses it
				// before checking the result.
				loadingDialog.show();
				new HttpService().sendPost(Constants.base_url + Constants.addHdEnjoy, dataMap, new HttpListener() {

					@Override
					public void onSuccessResult(String result) {
						loadingDialog.dismiss();
						if (!StringJudgeUtil.isStrOk(result)) {
							MToast.showPostError(moduleContext.getContext());
						} else {
							JsonObject jso = HtGson.fromJson(result, JsonObject.class);
							if (jso != null && jso.has("success")) {
								if (jso.get("success").getAsBoolean()) {
									if (jso.get("data") != null) {
										// The server's isEnjoy and enjoyNum overwrite the item
										// rather than toggling it locally. position is final so
										// the response updates the slot that was tapped.
										dataList.get(position).isEnjoy = jso.get("data").getAsJsonObject().get("isEnjoy").getAsBoolean();

										dataList.get(position).enjoyNum = jso.get("data")
												.getAsJsonObject().get("enjoyNum").getAsString();
										frCircleAdapter.notifyDataSetChanged();
									}
								} else {
									MToast.showToast(moduleContext.getContext(), jso.get("data").getAsString(), Toast.LENGTH_LONG);
								}
							} else {
								MToast.showPostError(moduleContext.getContext());
							}
						}
					}
				});
			}
			
		}
		
		@Override
		public void itemAction(int position) {
			Intent intent = new Intent(moduleContext.getContext(), FrCircleDetailActivity.class);
			intent.putExtra("hdFriendCircle", (Serializable) dataList.get(position));
			// The list position goes along so a result sent back through listChangeData can name
			// the slot to replace.
			intent.putExtra("listposition", position);
			module.startActivity(intent);
			
		}
		
		@Override
		public void itemImageClickAction(String[] imgUrl , View view , int currentPosition) {
			List<String> showPics = new ArrayList<String>();
			for(int i=0; i<imgUrl.length; i++){
				showPics.add(imgUrl[i]);
			}
			// The flag is set before the viewer opens, so isBigPicShow already reports it as open.
			isBigPicShow = true;
			bigPicShow.showBigPic(bigViewPager ,view, showPics, currentPosition);
		}
		
		@Override
		public void shareAction(int position) {
			JsonObject obj = new JsonObject();
			obj.addProperty("friendCircleId", dataList.get(position).friendCircleId);
			obj.addProperty("content", dataList.get(position).content);
			// Only the first image is shared; for example, "a.jpg,b.jpg" splits to "a.jpg". No img
			// property is added when imgs is null or empty.
			String imgs = dataList.get(position).imgs;
			if(imgs != null && imgs.length()>0){
				obj.addProperty("img", (imgs.split(","))[0]);
			}
			ShareActionSheet aView = new ShareActionSheet(moduleContext.getContext(), obj);
			aView.showAtLocation(
					(View) contentView.findViewById(UZResourcesIDFinder.getResIdID("selfView")),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	};
	
	/**
	 * A new post goes to the top of the list, and the no-data header comes off if it was showing.
	 */
	public void listAddData(HdFriendCircle newFriendCircle){
		if(listView.getRefreshableView().getHeaderViewsCount()==3){
			listView.getRefreshableView().removeHeaderView(noDataView);
		}
		dataList.add(0, newFriendCircle);
		frCircleAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Reloads page 1, which replaces the list when the request succeeds; the type strip is not
	 * reloaded.
	 */
	public void listUpdateData(){
		page = 1;
		getListData();
	}
	
	/**
	 * position must lie within dataList, otherwise List.set throws IndexOutOfBoundsException.
	 */
	public void listChangeData(HdFriendCircle newFriendCircle, int position){
		dataList.set(position, newFriendCircle);
		frCircleAdapter.notifyDataSetChanged();
	}
	
	/**
	 * The null checks let this run before any view exists, as happens on the first
	 * createViewOnScreen.
	 */
	public void removeViewFromScreen() {
		if (contentView != null) {
			module.removeViewFromCurWindow(contentView);
		}
		if (bigViewPager != null) {
			module.removeViewFromCurWindow(bigViewPager);
		}
	}
	
	/**
	 * Clears the flag when the viewer closes itself, so isBigPicShow stays accurate without a call
	 * to closeBigPic.
	 */
	class BigPicListner implements BigPicShowCloseListener{
		@Override
		public void close() {
			isBigPicShow = false;
		}
	}
}
