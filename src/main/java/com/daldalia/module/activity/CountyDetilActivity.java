/*
 * Lets the user pick a county inside the city chosen earlier, then a community (小区) inside that
 * county, and returns the chosen community as JSON through BindingPropertyModule. On create it
 * reads the city's region code and name from CityActivity.JSONSTRING. A background thread then
 * loads the level-3 regions whose code starts with the city code's first four characters, tags
 * each with a pinyin initial, sorts them, and posts an adapter refresh to the main thread. Tapping
 * a county, typing in the search box, or tapping the search or cancel controls each put the
 * right-hand community panel into a loading state and call CountysSearch.searchPhp, whose boolean
 * either shows that panel beside a 300-pixel county column or hides it and lets the column fill
 * the width. Tapping a community sends its fields back and closes the screen; several fields are
 * public static, so other classes can reach the community lists, their adapter and views while the
 * activity lives.
 */
package com.daldalia.module.activity;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.daldalia.module.BindingPropertyModule;
import com.ht.module.HTDB4CityModule;
import com.ht.db4city.adapter.CommunitysAdapter;
import com.ht.db4city.adapter.MyAdapter;
import com.ht.db4city.entity.Communitys;
import com.ht.db4city.entity.ReturnCity;
import com.daldalia.module.activity.utils.CountysSearch;
import com.ht.db4city.util.GetFirst;
import com.ht.db4city.service.HaiTaoDBService;
import com.ht.db4city.util.PinyinComparator;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CountyDetilActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Community filter text; reset to empty on every onCreate and overwritten by initSeachList
     * with the current search box contents.
     */
    public static String searchText = "";
    private HaiTaoDBService dbService;

    private ListView listView;
    private MyAdapter adapter;

    /**
     * Raw county rows from the database; searchProvince only queries while this is null, so the
     * query runs at most once per instance.
     */
    private List<ReturnCity> dbList;
    /**
     * Backing list of the county adapter, filled from list by getShowList, so its order matches
     * list.
     */
    private List<ReturnCity> showList;
    /**
     * Pinyin-tagged, sorted copy of dbList; onItemClick indexes into it with the adapter position,
     * which works only while it stays in the same order as showList.
     */
    private List<ReturnCity> list;
    /**
     * Backing list of childAdapter; onclickChildListviewItem reads the tapped community from it by
     * position.
     */
    public static List<Communitys> childList;
    /**
     * Unfiltered community list that initSeachList filters into childList.
     */
    public static List<Communitys> tempchildList;
    private JsonObject cityObj;
    private LinearLayout cityLinear;
    public static Context CDActivityContext;

    /**
     * Region code of the city from CityActivity; its first four characters become the LIKE prefix
     * of the county query.
     */
    private String cityRegionCode;
    /**
     * Null until a county is tapped; the text watcher substitutes cityRegionCode when it is null
     * or empty.
     */
    private String selectRegionCode;
    private EditText editText;
    public static RelativeLayout nearRightChildView;
    public static ListView childListView;
    public static CommunitysAdapter childAdapter;
    public static int position; //选择了哪一个区县
    private TextView headShowCityCity;
    /**
     * Loading spinner that initChildView starts and shows while a community search is pending.
     */
    public static ImageView loadingCommunutys;
    /**
     * Loaded lazily by initChildView and then reused, so the animation resource is inflated only
     * once.
     */
    private Animation hyperspaceJumpAnimation;
    public TextView textSearch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int activity_county_detil = UZResourcesIDFinder.getResLayoutID("activity_near_county_detil_bind");
        setContentView(activity_county_detil);
        //清空小区搜索记录
        searchText = "";
        CDActivityContext = this;
        // Set back to false as soon as a county is tapped in onItemClick.
        HTDB4CityModule.isFirstOpen = true;
        int zoomin = UZResourcesIDFinder.getResAnimID("zoomin");
        int zoomout = UZResourcesIDFinder.getResAnimID("zoomout");
        overridePendingTransition(zoomin, zoomout);
        initListView();
        initView();
        searchProvince();
    }

    /**
     * Sets up the county list and the community list; the county adapter is created here but only
     * attached to its ListView in the searchProvince callback, once data has been loaded.
     */
    private void initListView() {
        int listViewCountyDetil = UZResourcesIDFinder.getResIdID("listViewCountyDetil");
        listView = (ListView) findViewById(listViewCountyDetil);
        showList = new ArrayList<ReturnCity>();
        list = new ArrayList<ReturnCity>();
        adapter = new MyAdapter(this, showList);
        listView.setOnItemClickListener(this);

        /**
         * 小区列表
         */
        int listViewCountyDetilDetil = UZResourcesIDFinder.getResIdID("listViewCountyDetilDetil");
        childListView = (ListView) findViewById(listViewCountyDetilDetil);
        childList = new ArrayList<Communitys>();
        tempchildList = new ArrayList<Communitys>();
        childAdapter = new CommunitysAdapter(this, childList);
        childListView.setAdapter(childAdapter);
        childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onclickChildListviewItem(position);
            }
        });
        childListView.setVisibility(View.GONE); //默认不展示
    }

    @SuppressLint({"ClickableViewAccessibility", "CutPasteId"})
    private void initView() {
        int cityLinearCD = UZResourcesIDFinder.getResIdID("cityLinearCD");
        cityLinear = (LinearLayout) findViewById(cityLinearCD);
        nearRightChildView = (RelativeLayout) findViewById(UZResourcesIDFinder.getResIdID("nearRightChildView"));
        int loadingCommunutysId = UZResourcesIDFinder.getResIdID("loadingCommunutys");
        loadingCommunutys = (ImageView) findViewById(loadingCommunutysId);
        int headShowCityDetil = UZResourcesIDFinder.getResIdID("headShowCityDetil");
        headShowCityCity = (TextView) findViewById(headShowCityDetil);
        Gson gson = new Gson();
        // CityActivity.JSONSTRING must be a JSON object holding regionCode and regionName; Gson's
        // JsonObject.get returns null for a missing member, so getAsString would throw here and
        // abort onCreate.
        cityObj = gson.fromJson(CityActivity.JSONSTRING, JsonObject.class);
        cityRegionCode = cityObj.get("regionCode").getAsString();
        headShowCityCity.setText(cityObj.get("regionName").getAsString());
        //返回城市
        int btnBackCountyDetil = UZResourcesIDFinder.getResIdID("btnBackCountyDetil");
        ImageView btnBack = (ImageView) findViewById(btnBackCountyDetil);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Applied right after finish so the closing screen slides out to the right instead
                // of using the default transition.
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });
        //搜索框内容输入监听
        int editTextCountiDetil = UZResourcesIDFinder.getResIdID("editTextCountiDetil");
        int textSearchId = UZResourcesIDFinder.getResIdID("textSearch");
        textSearch = (TextView) findViewById(textSearchId);
        editText = (EditText) findViewById(editTextCountiDetil);
        editText.setHint("请输入小区的中文名称");
        // 文本监听
        editText.addTextChangedListener(new TextWatcher() {

            // Fires on every edit, including the programmatic clear in the cancel button, so each
            // keystroke resets the panel and reruns the search.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                initChildView();//设置小区列表的默认状态
                if ((selectRegionCode == null || selectRegionCode.length() == 0)) {
                    // Falling back to the city code means searchPhp never receives a null or empty
                    // selection from this path, even before any county is tapped.
                    selectRegionCode = cityRegionCode;
                }
                // searchPhp returning false collapses the community panel and widens the county
                // column; true shows the panel at the narrow width.
                if (!CountysSearch.searchPhp(selectRegionCode, editText.getText().toString(), cityRegionCode)) {
                    rightNoShow();
                } else {
                    rightShow();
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
        //清空搜索框内容
        int btnCancelCountiDetil = UZResourcesIDFinder.getResIdID("btnCancelCountiDetil");
        ImageView btnCancel = (ImageView) findViewById(btnCancelCountiDetil);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also notifies the TextWatcher above, so the search may run
                // once there and once more in the block below.
                editText.setText("");
                // The second search runs only when the community list is visible or a county has
                // been selected.
                if (childListView.getVisibility() == View.VISIBLE || selectRegionCode != null) {
                    initChildView();
                    if (!CountysSearch.searchPhp(selectRegionCode, editText.getText().toString(), cityRegionCode)) {
                        rightNoShow();
                    } else {
                        rightShow();
                    }
                }
                // Called with an empty string, so the search label is always hidden after a clear.
                isShowSearchTest("");
            }
        });
        // Reruns the search with the current text and selection; unlike the text watcher, it does
        // not substitute the city code when no county has been selected.
        textSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initChildView();
                if (!CountysSearch.searchPhp(selectRegionCode, editText.getText().toString(), cityRegionCode)) {
                    rightNoShow();
                } else {
                    rightShow();
                }
            }
        });
    }

    /**
     * Blank or whitespace-only text restores the full list; any other text keeps only names
     * containing it, case-sensitively and untrimmed. For example, " 花园" with a leading space
     * matches only names that contain that space too, while "花园" keeps "阳光花园".
     */
    private void initSeachList() {
        searchText = editText.getText().toString();
        if (searchText == null || searchText.trim().equals("")) {
            childList.clear();
            childList.addAll(tempchildList);
        } else {
            //清空现在的列表
            childList.clear();
            /*只保留名称中含有 searchText 字符串的小区*/
            for (int i = 0; i < tempchildList.size(); i++) {
                if (tempchildList.get(i).getName().contains(searchText)) {
                    childList.add(tempchildList.get(i));
                }
            }
        }
        //刷新适配器数据，让listview重新渲染数据
        childAdapter.notifyDataSetChanged();
    }


    /**
     * Appends without clearing, so showList stays correct only because searchProvince calls this
     * once, guarded by dbList being null.
     */
    private void getShowList() {
        for (int i = 0; i < list.size(); i++) {
            showList.add(list.get(i));
        }
    }

    /**
     * Does the database work off the main thread and hands the view update to a Handler on the
     * main looper, since views may only be touched there.
     */
    public void searchProvince() {
        final Handler handler = new Handler(getMainLooper()); // UI线程
        final Runnable callBack = new Runnable() {
            @SuppressLint("ShowToast")
            @Override
            public void run() {
                try {
                    // Runs even when the query thread failed; the adapter is then attached to
                    // whatever showList holds, which may be empty.
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    if (dbList == null) {
                        // Needs cityRegionCode to have at least four characters; a shorter code
                        // throws StringIndexOutOfBoundsException, which the catch below absorbs,
                        // leaving the county list empty. For a code "ABCD00" the filter becomes
                        // regionCode like 'ABCD%'.
                        String cutDadString = cityRegionCode.substring(0, 4);
                        dbService = new HaiTaoDBService(CountyDetilActivity.this);
                        // Selects only rows with regionLevel '3' under the four-character prefix
                        // of the city code.
                        dbList = dbService.findList("search", "regionLevel = '3' and regionCode like '" + cutDadString + "%'");
                        // getList must come before getShowList, because showList copies the
                        // already tagged and sorted list.
                        getList(dbList);
                        getShowList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared whether or not the query succeeded, so the service is not held after
                // loading.
                dbService = null;
                // showList was filled on this worker thread before the adapter sees it; the posted
                // callback then attaches the adapter and refreshes it on the UI thread.
                handler.post(callBack); // 让这个消息在UI线程的空闲时刻执行callBack任务。
            }
        };
        thread.start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        childList.clear();
        initChildView();
        CountyDetilActivity.position = position;
        HTDB4CityModule.isFirstOpen = false;
        // Tells the adapter which row to mark as selected; the static position field keeps the
        // same index for other classes.
        adapter.changeSelected(position);
        // Reads the code from list, which relies on list and showList sharing order after
        // getShowList.
        selectRegionCode = list.get(position).getRegionCode();
        if (!CountysSearch.searchPhp(selectRegionCode, editText.getText().toString(), cityRegionCode)) {
            rightNoShow();
        } else {
            rightShow();
        }
    }

    /**
     * Puts the community panel into its loading state: spinner visible and animating, community
     * list INVISIBLE (it keeps its layout space, unlike GONE), and the county column narrowed to
     * 300.
     */
    private void initChildView() {
        int anim = UZResourcesIDFinder.getResAnimID("loading_animation");
        if (hyperspaceJumpAnimation == null) {
            hyperspaceJumpAnimation = AnimationUtils.loadAnimation(CDActivityContext, anim);
        }
        loadingCommunutys.startAnimation(hyperspaceJumpAnimation);
        loadingCommunutys.setVisibility(View.VISIBLE);
        childListView.setVisibility(View.INVISIBLE);
        ViewGroup.LayoutParams lp = cityLinear.getLayoutParams();
        // LayoutParams widths are in pixels, so 300 is a fixed pixel width and not scaled by
        // screen density.
        lp.width = 300;
        lp.height = ViewGroup.LayoutParams.FILL_PARENT;
        cityLinear.setLayoutParams(lp);
    }

    /**
     * Copies sixteen fields of the tapped community into a JSON object, wraps it with success "1"
     * and type 4, and passes it to BindingPropertyModule's stored callback.
     * NearbyCommunityActivity.isClose is set first.
     */
    private void onclickChildListviewItem(int position) {
        NearbyCommunityActivity.isClose = true;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("communityId", childList.get(position).getCommunityId());
            jsonObject.put("treeCode", childList.get(position).getTreeCode());
            jsonObject.put("name", childList.get(position).getName());
            jsonObject.put("province", childList.get(position).getProvince());
            jsonObject.put("city", childList.get(position).getCity());
            jsonObject.put("county", childList.get(position).getCounty());
            jsonObject.put("regionCode", childList.get(position).getRegionCode());
            jsonObject.put("lng", childList.get(position).getLng());
            jsonObject.put("lat", childList.get(position).getLat());
            jsonObject.put("addr", childList.get(position).getAddr());
            jsonObject.put("serviceTel", childList.get(position).getServiceTel());
            jsonObject.put("isInit", childList.get(position).getIsInit());
            jsonObject.put("initNo", childList.get(position).getInitNo());
            jsonObject.put("createUser", childList.get(position).getCreateUser());
            jsonObject.put("createTime", childList.get(position).getCreateTime());
            jsonObject.put("status", childList.get(position).getStatus());
            /*发送数据*/
            JSONObject sendJson = new JSONObject();
            sendJson.put("data", jsonObject);
            sendJson.put("success", "1");
            sendJson.put("type", 4);
            // The second argument is false; its meaning depends on the receiving callback, which
            // is not part of this class.
            BindingPropertyModule.moduleContextSetCommunityData.success(sendJson, false);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Runs even when building the JSON threw, so the screen always closes after a community
        // tap.
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * s.equals("") is true only for a String equal to ""; another CharSequence type such as
     * Editable would never match, but this is only called with a literal here.
     */
    private void isShowSearchTest(CharSequence s) {
        if (s.equals("")) {
            textSearch.setVisibility(View.GONE);
        } else {
            textSearch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the community panel with INVISIBLE and lets the county column fill the parent's width
     * and height.
     */
    private void rightNoShow() {
        ViewGroup.LayoutParams lp = cityLinear.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.FILL_PARENT;
        lp.height = ViewGroup.LayoutParams.FILL_PARENT;
        cityLinear.setLayoutParams(lp);
        nearRightChildView.setVisibility(View.INVISIBLE);
    }

    /**
     * Narrows the county column to 300 pixels and makes the community panel visible beside it.
     */
    private void rightShow() {
        ViewGroup.LayoutParams lp = cityLinear.getLayoutParams();
        lp.width = 300;
        lp.height = ViewGroup.LayoutParams.FILL_PARENT;
        cityLinear.setLayoutParams(lp);
        nearRightChildView.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds list from mList: each region is copied with a lowercase tag equal to its pinyin
     * initial when GetFirst.getSpells returns exactly one letter a to z in either case, otherwise
     * "#". For example, a result "B" is tagged "b", while a result "Sh" or "" matches no branch
     * and is tagged "#".
     */
    public void getList(List<ReturnCity> mList) {
        list.clear();
        for (int i = 0; i < mList.size(); i++) {
            String str = GetFirst.getSpells(mList.get(i).getRegionName());
            if (str.equalsIgnoreCase("a"))
                list.add(new ReturnCity("a", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
            else if (str.equalsIgnoreCase("b"))
                list.add(new ReturnCity("b", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
            else if (str.equalsIgnoreCase("c"))
                list.add(new ReturnCity("c", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
            else if (str.equalsIgnoreCase("d"))
                list.add(new ReturnCity("d", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
            else if (str.equalsIgnoreCase("e"))
                list.add(new ReturnCity("e", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
            else if (str.equalsIgnoreCase("f"))
                list.add(new ReturnCity("f", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
            else if (str.equalsIgnoreCase("g"))
                list.add(new ReturnCity("g", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
            else if (str.equalsIgnoreCase("h"))
                list.add(new ReturnCity("h", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
            else if (str.equalsIgnoreCase("i"))
                list.add(new ReturnCity("i", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
            else if (str.equalsIgnoreCase("j"))
                list.add(new ReturnCity("j", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
            else if (str.equalsIgnoreCase("k"))
                list.add(new ReturnCity("k", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
            else if (str.equalsIgnoreCase("l"))
                list.add(new ReturnCity("l", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
            else if (str.equalsIgnoreCase("m"))
                list.add(new ReturnCity("m", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
            else if (str.equalsIgnoreCase("n"))
                list.add(new ReturnCity("n", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
            else if (str.equalsIgnoreCase("o"))
                list.add(new ReturnCity("o", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
            else if (str.equalsIgnoreCase("p"))
                list.add(new ReturnCity("p", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
            else if (str.equalsIgnoreCase("q"))
                list.add(new ReturnCity("q", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
            else if (str.equalsIgnoreCase("r"))
                list.add(new ReturnCity("r", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
            else if (str.equalsIgnoreCase("s"))
                list.add(new ReturnCity("s", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
            else if (str.equalsIgnoreCase("t"))
                list.add(new ReturnCity("t", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
            else if (str.equalsIgnoreCase("u"))
                list.add(new ReturnCity("u", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
            else if (str.equalsIgnoreCase("v"))
                list.add(new ReturnCity("v", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
            else if (str.equalsIgnoreCase("w"))
                list.add(new ReturnCity("w", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
            else if (str.equalsIgnoreCase("x"))
                list.add(new ReturnCity("x", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
            else if (str.equalsIgnoreCase("y"))
                list.add(new ReturnCity("y", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
            else if (str.equalsIgnoreCase("z"))
                list.add(new ReturnCity("z", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));
            else
                list.add(new ReturnCity("#", mList.get(i).getRegionId(), mList.get(i).getRegionCode(), mList.get(i).getRegionPcode(), mList.get(i).getRegionName(), mList.get(i).getRegionInitial(), mList.get(i).getRegionLevel()));

            // Sorting after every add costs one sort per row, but the final order equals a single
            // sort after the loop; an empty mList leaves list empty and never sorts.
            Collections.sort(list, new PinyinComparator());
        }
    }

}
