/*
 * Script bridge for the friend-circle feature. Its methods set shared static values
 * (Constants.sqUserId, the base URLs, image placeholders), hand callback contexts to helper
 * objects, and drive one FrCircleController. inputFrCircleView creates the controller lazily and
 * reuses it afterwards. Methods that null-check the controller do nothing until inputFrCircleView
 * has run. initFrCircle prepares the database and starts location, and onClean drops the
 * controller reference.
 */
package com.ht.frcircal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ht.frcircal.actionhelper.GoLoginHelper;
import com.ht.frcircal.activity.VideoDetailActivity;
import com.ht.frcircal.comm.Constants;
import com.ht.frcircal.controller.FrCircleController;
import com.ht.frcircal.model.HdFriendCircle;
import com.ht.frcircal.model.VideoInfo;
import com.ht.shop.httpUtils.HtGson;
import com.ht.frcircal.util.UserLocation;
import com.ht.frcircal.util.db.InitHTDBService;
import com.ht.shop.utils.ivload.BigImageLoader;
import com.ht.shop.utils.ivload.HeadImageLoader;
import com.ht.frcircal.util.imageloader.ListImageLoader;
import com.ht.shop.utils.ivload.ScallXYImageLoader;
import com.ht.frcircal.util.share.ShareHelper;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

public class FrCircleModule extends UZModule {
    /**
     * Set only by inputFrCircleView, and null again after onClean.
     */
    private FrCircleController frCircleController;
    /**
     * Created once, but initDb runs again on every initFrCircle call.
     */
    private InitHTDBService dbService;

    public FrCircleModule(UZWebView webView) {
        super(webView);
    }

    /**
     * 是否有大图显示
     *
     * @param moduleContext
     */
    @UzJavascriptMethod
    public void jsmethod_isBigPicShow(UZModuleContext moduleContext) {
        JSONObject sendJso = new JSONObject();
        try {
            // With no controller yet, the answer is isShow false. An exception from put is
            // swallowed and the object is still sent.
            if (frCircleController != null) {
                if (frCircleController.isBigPicShow()) {
                    sendJso.put("isShow", true);
                } else {
                    sendJso.put("isShow", false);
                }
            } else {
                sendJso.put("isShow", false);
            }
        } catch (Exception e) {
        }
        moduleContext.success(sendJso, false);
    }

    /**
     * 关闭大图显示
     *
     * @param moduleContext
     */
    @UzJavascriptMethod
    public void jsmethod_closeBigPic(UZModuleContext moduleContext) {
        if (frCircleController != null) {
            frCircleController.closeBigPic();
        }
    }

    /**
     * 设置登录页面回调
     *
     * @param moduleContext
     */
    @UzJavascriptMethod
    public void jsmethod_setUserLoginListener(UZModuleContext moduleContext) {
        GoLoginHelper.getGoLoginHelper().setModuleContext(moduleContext);
    }

    /**
     * 设置分享回调
     *
     * @param moduleContext
     */
    @UzJavascriptMethod
    public void jsmethod_setShareListener(UZModuleContext moduleContext) {
        ShareHelper.getHelper().setModuleContext(moduleContext);
    }

    /**
     * 初始化朋友圈,进行定位处理和数据库检查
     *
     * @param moduleContext
     */
    @UzJavascriptMethod
    public void jsmethod_initFrCircle(UZModuleContext moduleContext) {
        if (dbService == null) {
            dbService = new InitHTDBService();
        }
        dbService.initDb(moduleContext.getContext());
        UserLocation.getInstance(moduleContext.getContext()).startLocation();
    }

    /**
     * 设置用户已退出登录
     *
     * @param moduleContext
     */
    @UzJavascriptMethod
    public void jsmethod_clearUserLogin(UZModuleContext moduleContext) {
        // Clears the id to an empty string, the same value showFrCircleView stores when no id is
        // passed.
        Constants.sqUserId = "";
    }

    /**
     * 初始化朋友圈
     *
     * @param moduleContext
     */
    @UzJavascriptMethod
    public void jsmethod_inputFrCircleView(UZModuleContext moduleContext) {
        // Overwrites the id only when a non-empty one is given; otherwise the earlier value stays.
        // showFrCircleView clears it instead.
        if (moduleContext.optString("sqUserId") != null && moduleContext.optString("sqUserId").length() > 0) {
            Constants.sqUserId = moduleContext.optString("sqUserId");
        }
        // setCommn runs before the controller is created or redrawn, so URLs and placeholders are
        // set by then.
        setCommn();
        if (frCircleController == null) {
            // The controller keeps the context of the first call. Later calls reuse it and only
            // run createViewOnScreen again.
            frCircleController = new FrCircleController(this, moduleContext);
        }
        frCircleController.createViewOnScreen();
    }

    /**
     * 布局变更
     *
     * @param moduleContext
     */
    @UzJavascriptMethod
    public void jsmethod_changeViewFrame(UZModuleContext moduleContext) {
        if (frCircleController != null) {
            frCircleController.changeFrame(moduleContext);
        }
    }

    /**
     * 显示朋友圈视图
     *
     * @param moduleContext
     */
    @UzJavascriptMethod
    public void jsmethod_showFrCircleView(UZModuleContext moduleContext) {
        // Unlike inputFrCircleView, a missing or empty id here logs the user out by clearing
        // sqUserId.
        if (moduleContext.optString("sqUserId") != null && moduleContext.optString("sqUserId").length() > 0) {
            Constants.sqUserId = moduleContext.optString("sqUserId");
        } else {
            Constants.sqUserId = "";
        }
        if (frCircleController != null) {
            frCircleController.setViewVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏朋友圈视图
     *
     * @param moduleContext
     */
    @UzJavascriptMethod
    public void jsmethod_hideFrCircleView(UZModuleContext moduleContext) {
        if (frCircleController != null) {
            // INVISIBLE hides the view but keeps its layout space, unlike GONE.
            frCircleController.setViewVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1000 with result 10 is handled. It needs non-null data holding an
        // hdFriendCircle extra and a controller already made by inputFrCircleView.
        if (requestCode == 1000 && resultCode == 10) {
            HdFriendCircle circle = (HdFriendCircle) data.getExtras().get("hdFriendCircle");
            frCircleController.listAddData(circle);
        }
    }

    /**
     * 打开视频详情
     *
     * @param moduleContext
     */
    @UzJavascriptMethod
    public void jsmethod_startVideoDetail(UZModuleContext moduleContext) {
        if (moduleContext.optString("sqUserId") != null && moduleContext.optString("sqUserId").length() > 0) {
            Constants.sqUserId = moduleContext.optString("sqUserId");
        }
        setCommn();
        Intent intent = new Intent(moduleContext.getContext(), VideoDetailActivity.class);
        Bundle bundle = new Bundle();
        // The "video" JSON is parsed into a VideoInfo and passed as a Serializable under
        // "videoInfo", with canGoOn false.
        bundle.putSerializable("videoInfo", HtGson.fromJson(moduleContext.optString("video"), VideoInfo.class));
        intent.putExtra("canGoOn", false);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Reads both base URLs from the "baseUrl" feature settings and sets each image loader's
     * placeholder from a drawable found by name.
     */
    private void setCommn() {
        Constants.base_url = getFeatureValue("baseUrl", "friend_url");
        Constants.img_base_url = getFeatureValue("baseUrl", "image_url");
        ScallXYImageLoader.INSTANCE.setPlaceholder(UZResourcesIDFinder.getResDrawableID("pictures_no"));
        HeadImageLoader.INSTANCE.setPlaceholder(UZResourcesIDFinder.getResDrawableID("no_headr"));
        BigImageLoader.INSTANCE.setPlaceholder(UZResourcesIDFinder.getResDrawableID("pictures_no"));
        ListImageLoader.INSTANCEListImageLoader.setPlaceholder(UZResourcesIDFinder.getResDrawableID("pictures_no"));

    }

    @Override
    protected void onClean() {
        super.onClean();
        // Only the reference is dropped, so the next inputFrCircleView builds a new controller.
        if (frCircleController != null) {
            frCircleController = null;
        }
    }
}
