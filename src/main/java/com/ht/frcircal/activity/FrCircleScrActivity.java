/*
 * Shows a paged, pull-to-refresh list of friend-circle posts for the single FrCircleType passed in
 * the launching Intent, fetching ten posts per request. The page counter and dataList are shared
 * state: the refresh listener sets page, getListData posts the query, and listViewDataDeal merges
 * the reply, replacing the list on page 1, appending on later pages and stepping page back when a
 * request fails or comes back empty. The adapter listener handles per-row actions: liking a post
 * through a second endpoint, opening a detail screen whose result replaces the row, showing images
 * full screen, and filling sharejso before it reveals the share sheet whose three targets read it.
 * Back, from the button or the key, closes the image viewer first if it is open; otherwise it
 * calls listUpdateData and finishes.
 */
package com.ht.frcircal.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ht.shop.comm.SystemControl;
import com.ht.frcircal.comm.Constants;
import com.ht.frcircal.controller.FrControlHelper;
import com.ht.frcircal.controller.adapter.FrCircleAdapter;
import com.ht.frcircal.model.FrCircleType;
import com.ht.frcircal.model.HdFriendCircle;
import com.ht.shop.utils.StatusSet;
import com.ht.frcircal.ui.bigpic.BigPicShow;
import com.ht.frcircal.ui.bigpic.BigPicShowCloseListener;
import com.ht.shop.ui.bigpic.HackyViewPager;
import com.ht.shop.ui.LoadingDialog;
import com.ht.frcircal.util.CheckLogin;
import com.ht.shop.httpUtils.HtGson;
import com.ht.frcircal.util.MToast;
import com.ht.frcircal.util.StringJudgeUtil;
import com.ht.frcircal.util.UserLocation;
import com.ht.frcircal.util.http.HttpListener;
import com.ht.frcircal.util.http.HttpService;
import com.ht.frcircal.util.share.ShareHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrCircleScrActivity extends Activity {

    private TextView title_tv;// 标题栏中间标题
    private ImageView back_iv;// 标题栏左边按钮

    /**
     * Read from the Intent in onCreate before initView runs; initView and every getListData call
     * dereference it, so a launch without the "frCircleType" extra fails at startup.
     */
    private FrCircleType frCircleType;
    private PullToRefreshListView listView;
    private List<HdFriendCircle> dataList;
    private FrCircleAdapter frCircleAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Inflated with no parent and used as the list's empty view; listViewDataDeal toggles its
     * visibility, and it starts INVISIBLE so it does not flash before the first reply.
     */
    private View noDataView;
    /**
     * One-based page index shared by the refresh listener and listViewDataDeal; the page > 1
     * guards and the page != 1 branch keep it at 1 or more.
     */
    private int page = 1;

    private RelativeLayout toQQ;
    private RelativeLayout toWXUser;
    private RelativeLayout toWXSpace;
    private RelativeLayout shar_action_rel;
    private RelativeLayout alphe_rel_close;
    private RelativeLayout alpha_layout;
    private Button btnCancel;
    /**
     * Null until the first shareAction, so the share targets ignore taps until then; it is not
     * cleared when the sheet closes.
     */
    private JsonObject sharejso;

    private HackyViewPager bigViewPager;
    private BigPicShow bigPicShow;
    /**
     * Set when the image viewer opens and cleared by onKeyDown or BigPicListner.close, so back
     * closes the viewer instead of the screen.
     */
    private boolean isOpenBigPic = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(UZResourcesIDFinder.getResLayoutID("activity_fr_circle_scr"));

        // Must be assigned before initView, which reads it for the title and for the first
        // getListData.
        frCircleType = (FrCircleType)getIntent().getSerializableExtra("frCircleType");

        // Created before initView because initView's first getListData(true) shows it.
        loadingDialog = new LoadingDialog(this);
        initView();

        SystemControl.getControl().addActivity(this);
        StatusSet.setStatis(this);
    }

    private void initView() {
        shar_action_rel = (RelativeLayout)findViewById(UZResourcesIDFinder.getResIdID("shar_action_rel"));
        alphe_rel_close = (RelativeLayout)findViewById(UZResourcesIDFinder.getResIdID("alphe_rel_close"));
        alpha_layout = (RelativeLayout)findViewById(UZResourcesIDFinder.getResIdID("alpha_layout"));
        noDataView = LayoutInflater.from(this).inflate(UZResourcesIDFinder.getResLayoutID("view_no_data_fr"), null);

        bigViewPager = (HackyViewPager)findViewById(UZResourcesIDFinder.getResIdID("expanded_image"));
        // Gets a BigPicListner so closing the viewer by its own means also clears isOpenBigPic.
        bigPicShow = new BigPicShow(this, 1, new BigPicListner());

        title_tv = (TextView)findViewById(UZResourcesIDFinder.getResIdID("title_tv"));
        title_tv.setText(frCircleType.getTypeName());
        listView = (PullToRefreshListView)findViewById(UZResourcesIDFinder.getResIdID("list_view_fr_circle"));
        // BOTH enables pull-down, which resets to page 1, and pull-up, which loads the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(refreshListener);
        back_iv = (ImageView)findViewById(UZResourcesIDFinder.getResIdID("back_iv"));
        back_iv.setOnClickListener(backAction);

        dataList = new ArrayList<>();
        // The adapter keeps this same list instance; later code only clears, adds to or sets
        // entries in it and then calls notifyDataSetChanged, so dataList must not be reassigned.
        frCircleAdapter = new FrCircleAdapter(dataList, this);
        frCircleAdapter.setListener(mAdapterControlListener);
        frCircleAdapter.setListViewListener(listView.getRefreshableView());
        listView.setAdapter(frCircleAdapter);
        listView.setEmptyView(noDataView);
        noDataView.setVisibility(View.INVISIBLE);
        // The first load shows the loading dialog; later loads started by a pull pass false.
        getListData(true);


        toQQ = (RelativeLayout)findViewById(UZResourcesIDFinder.getResIdID("shear_qq"));
        toWXUser = (RelativeLayout)findViewById(UZResourcesIDFinder.getResIdID("shear_weixin_user"));
        toWXSpace = (RelativeLayout)findViewById(UZResourcesIDFinder.getResIdID("shear_weixin_space"));
        btnCancel = (Button)findViewById(UZResourcesIDFinder.getResIdID("cancel_btn"));

        // The three share targets send the same post id, content and optional first image,
        // differing only in the first argument (3, 2 or 1); image is null when shareAction found
        // none.
        toQQ.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(null != sharejso) {
                    ShareHelper.getHelper().sendResult(3
                            , null
                            , sharejso.get("friendCircleId").getAsString()
                            , sharejso.get("content").getAsString()
                            , sharejso.has("img") ? sharejso.get("img").getAsString() : null);
                }
            }
        });
        toWXUser.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                if(null != sharejso) {
                    ShareHelper.getHelper().sendResult(2
                            , null
                            , sharejso.get("friendCircleId").getAsString()
                            , sharejso.get("content").getAsString()
                            , sharejso.has("img") ? sharejso.get("img").getAsString() : null);
                }
            }
        });
        toWXSpace.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(null != sharejso) {
                    ShareHelper.getHelper().sendResult(1
                            , null
                            , sharejso.get("friendCircleId").getAsString()
                            , sharejso.get("content").getAsString()
                            , sharejso.has("img") ? sharejso.get("img").getAsString() : null);
                }
            }
        });
        // The cancel button and the close region both run endShare.
        btnCancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                endShare();
            }
        });
        alphe_rel_close.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                endShare();
            }
        });
    }

    /**
     * Slides the sheet out and hides the whole overlay only once the out animation ends, so the
     * sheet stays visible while it animates.
     */
    private void endShare() {
        Animation anim = AnimationUtils.loadAnimation(this, UZResourcesIDFinder.getResAnimID("anim_action_sheet_out"));
        shar_action_rel.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                // Undoes the VISIBLE set in shareAction; INVISIBLE keeps the overlay's layout
                // space.
                alpha_layout.setVisibility(View.INVISIBLE);
            }
        });
    }

    PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Resetting before the request makes listViewDataDeal clear dataList when the reply
            // arrives.
            page = 1;
            getListData(false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The page is advanced before the request is sent, and getListData reads this field
            // when it builds the query. A failed or empty later page rolls the counter back.
            page++;
            getListData(false);
        }
    };

    /**
     * Sends page and a fixed limit of 10 as strings, the user id, the type id, and regionCode only
     * when UserLocation has a location.
     */
    private void getListData(boolean show) {
        Map<String, String> sendMap = new HashMap<String, String>();
        sendMap.put("page", page+"");
        sendMap.put("limit", "10");
        sendMap.put("sqUserId", Constants.sqUserId);
        if(UserLocation.getInstance(this).isHaveLocation()) {
            sendMap.put("regionCode", UserLocation.getInstance(this).regionCode);
        }
        sendMap.put("typeId", frCircleType.getTypeId());

        if(show)
            loadingDialog.show();
        // The reply is handled in onSuccessResult, which dismisses the dialog on every path, even
        // when show was false.
        new HttpService().sendPost(Constants.base_url+"friendCircleAction/findFriendCircleList", sendMap, new HttpListener() {
            @Override
            public void onSuccessResult(String result) {
                loadingDialog.dismiss();
                listViewDataDeal(result);
            }
        });
    }

    /**
     * Same path as the back key when no image viewer is open.
     */
    View.OnClickListener backAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FrControlHelper.getHelper().listUpdateData();
            finish();
        }
    };

    private void listViewDataDeal(String result) {
        // Runs first so the pull indicator is reset on every path, including errors.
        listView.onRefreshComplete();
        // Each failure path steps page back when it is above 1, so the next pull-up asks for the
        // same page again; for example, a failed request for page 3 leaves page at 2.
        if(!StringJudgeUtil.isStrOk(result)) {
            if(page > 1) page--;
            MToast.showPostError(this);
            return;
        }
        JsonObject jso = HtGson.fromJson(result, JsonObject.class);
        if(null == jso || !jso.has("success")) {
            if(page > 1) page--;
            MToast.showPostError(this);
            return;
        }

        if(!jso.get("success").getAsBoolean()) {
            if(page > 1) page--;
            // When success is false, "data" holds text shown to the user as a toast.
            MToast.showToast(FrCircleScrActivity.this, jso.get("data").getAsString(), Toast.LENGTH_LONG);
            return;
        }

        // Rows are applied only when data is a non-empty JSON array.
        if(null != jso.get("data") && jso.get("data").isJsonArray() && jso.get("data").getAsJsonArray().size() > 0) {
            List<HdFriendCircle> frCircleTypes = HtGson.fromJson(jso.get("data"), new TypeToken<List<HdFriendCircle>>() {
            });
            // Page 1 replaces the list; later pages append to it.
            if(page == 1) {
                dataList.clear();
            }
            dataList.addAll(frCircleTypes);
            frCircleAdapter.notifyDataSetChanged();
            noDataView.setVisibility(View.INVISIBLE);
        } else {
            // An empty first page shows noDataView without clearing dataList, so rows from an
            // earlier load remain.
            if(page == 1) {
                noDataView.setVisibility(View.VISIBLE);
            } else {
                // An empty later page undoes the pull-up increment: at page 3, pull-up asks for 4,
                // nothing comes back, and page returns to 3 with a toast.
                page--;
                MToast.showToast(FrCircleScrActivity.this, "暂无更多数据", Toast.LENGTH_LONG);
            }

        }
    }

    FrCircleAdapter.AdapterControlListener mAdapterControlListener = new FrCircleAdapter.AdapterControlListener(){
        @Override
        public void zanAction(final int position) {
            // Returns without sending anything when CheckLogin.isLogin reports false.
            if(!CheckLogin.isLogin(FrCircleScrActivity.this, 2)) {
                return;
            }
            // The fields go as one JSON string in the "jsonString" form field, unlike the flat
            // fields in getListData.
            JsonObject params = new JsonObject();
            params.addProperty("newsType", 2);
            params.addProperty("newsId", dataList.get(position).friendCircleId);
            params.addProperty("createUser", Constants.sqUserId);
            Map<String, String> dataMap = new HashMap<String, String>();
            dataMap.put("jsonString", HtGson.toJson(params));
            loadingDialog.show();
            new HttpService().sendPost(Constants.base_url+"enjoyAction/addHdEnjoy", dataMap, new HttpListener() {
                @Override
                public void onSuccessResult(String result) {
                    loadingDialog.dismiss();
                    if(!StringJudgeUtil.isStrOk(result)) {
                        MToast.showPostError(FrCircleScrActivity.this);
                        return;
                    }
                    JsonObject jso = HtGson.fromJson(result, JsonObject.class);
                    if(null == jso || !jso.has("success")) {
                        MToast.showPostError(FrCircleScrActivity.this);
                        return;
                    }

                    if(!jso.get("success").getAsBoolean()) {
                        MToast.showToast(FrCircleScrActivity.this, jso.get("data").getAsString(), Toast.LENGTH_LONG);
                        return;
                    }
                    // A success reply with no data leaves the row unchanged.
                    if(null == jso.get("data")) {
                        return;
                    }

                    // The reply is applied to whatever row is at the captured position when it
                    // arrives; it expects a data object with isEnjoy and enjoyNum.
                    dataList.get(position).isEnjoy = jso.get("data").getAsJsonObject().get("isEnjoy").getAsBoolean();
                    dataList.get(position).enjoyNum = jso.get("data").getAsJsonObject().get("enjoyNum").getAsString();
                    frCircleAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void itemAction(int position) {
            // Passes the row and its index; request code 1001 is matched in onActivityResult.
            Intent intent = new Intent(FrCircleScrActivity.this, FrCircleDetailActivity.class);
            intent.putExtra("hdFriendCircle", (Serializable) dataList.get(position));
            intent.putExtra("listposition", position);
            startActivityForResult(intent, 1001);
        }

        @Override
        public void itemImageClickAction(String[] imgUrl, View view, int position) {
            // Copies the url array into a list for showBigPic and passes position through
            // unchanged.
            List<String> showPics = new ArrayList<>();
            for(int i = 0; i < imgUrl.length; i++) {
                showPics.add(imgUrl[i]);
            }
            bigPicShow.showBigPic(bigViewPager, view, showPics, position);
            isOpenBigPic = true;
        }

        @Override
        public void shareAction(int position) {
            // A new object on each share, so an image from an earlier post is not carried over.
            sharejso = new JsonObject();
            sharejso.addProperty("friendCircleId", dataList.get(position).friendCircleId);
            sharejso.addProperty("content", dataList.get(position).content);
            String imgs = dataList.get(position).imgs;
            // Only the first comma-separated entry is shared: "a.jpg,b.jpg" gives img "a.jpg".
            if(null != imgs && imgs.length() > 0) {
                String[] imgL = imgs.split(",");
                sharejso.addProperty("img", imgL[0]);
            }

            alpha_layout.setVisibility(View.VISIBLE);
            // Attached with setAnimation rather than started, so the slide-in plays when the
            // now-visible sheet is drawn.
            shar_action_rel.setAnimation(AnimationUtils.loadAnimation(FrCircleScrActivity.this, UZResourcesIDFinder.getResAnimID("anim_action_sheet_in")));
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request 1001 with result code 11; the returned object replaces the row at
        // the returned index, which defaults to 0 when the extra is missing.
        if(1001 == requestCode && 11 == resultCode) {
            HdFriendCircle circle = (HdFriendCircle)data.getExtras().get("hdFriendCircle");
            int position = data.getIntExtra("listposition", 0);
            dataList.set(position, circle);
            frCircleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        int KEYCODE_BACK = KeyEvent.KEYCODE_BACK;
        // A repeat count of 0 means holding the key acts only once.
        if (keyCode == KEYCODE_BACK && event.getRepeatCount() == 0) {
            if(isOpenBigPic) {
                // Closing the viewer leaves flag false; only finishing the screen sets it true.
                isOpenBigPic = false;
                bigPicShow.closeTheBigPic();
            } else {
                FrControlHelper.getHelper().listUpdateData();
                finish();
                flag = true;
            }
        } else {
            // Other keys and repeated back events go to the default handling.
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Resets the flag when the viewer closes itself, so the next back press finishes the screen.
     */
    class BigPicListner implements BigPicShowCloseListener {
        @Override
        public void close() {
            isOpenBigPic = false;
        }
    }

}
