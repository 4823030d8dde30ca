/*
 * Runs the app's startup work when the host framework calls onApplicationCreate. That callback
 * stores this delegate and the given context in static fields, then sets up the local database,
 * the image loader, the map SDK, placeholder drawables on four image-loader singletons, and a
 * bundled certificate on the shared HTTP client. Other code reads the stored context and instance
 * through the static getters, so both stay null until that callback has run.
 */
package com.ht.shop.application;

import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.ht.shop.httpUtils.OkHttpClientManager;
import com.ht.shop.utils.ivload.BigImageLoader;
import com.ht.shop.utils.ivload.HeadImageLoader;
import com.ht.shop.utils.ivload.ListImageLoader;
import com.ht.shop.utils.ivload.ScallXYImageLoader;
import com.ht.shop.utils.location.dbloc.InitHTDBService;
import com.ht.shop.utils.location.locservice.BaiduMapLocationService;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

public class YinxinApplication extends ApplicationDelegate {

    public static final String SP_FILE_NAME = "haitao_sp";
    /**
     * Written by onApplicationCreate and by setContext; whichever runs last wins, and every caller
     * of getContext and startLoacation sees that value.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        YinxinApplication.context = context;
    }

    private static YinxinApplication mApplication;

    /**
     * Returns null until onApplicationCreate has assigned mApplication.
     */
    public static synchronized YinxinApplication getInstance() {
        return mApplication;
    }

    @Override
    public void onApplicationCreate(Context context, AppInfo info) {
        // All steps share one try block, so an exception in any step is printed and every step
        // after it is skipped.
        try {
            // Set before any setup step, so getInstance returns this delegate even if a later step
            // throws.
            mApplication = this;
            YinxinApplication.context = context;
            // The database service receives this delegate, not the context parameter.
            this.writeDb();
            // 初始化imageLoader
            initImageLoader(context);
            SDKInitializer.initialize(context);

            // 配置默认加载显示图片
            ScallXYImageLoader.INSTANCE.setPlaceholder(UZResourcesIDFinder
                    .getResDrawableID("pictures_no"));
            HeadImageLoader.INSTANCE.setPlaceholder(UZResourcesIDFinder
                    .getResDrawableID("no_headr"));
            BigImageLoader.INSTANCE.setPlaceholder(UZResourcesIDFinder
                    .getResDrawableID("pictures_no"));
            ListImageLoader.INSTANCE.setPlaceholder(UZResourcesIDFinder
                    .getResDrawableID("pictures_no"));

            // Last step, so a missing or unreadable asset throws into the catch below only after
            // the other setup is already done.
            OkHttpClientManager.getInstance().setCertificates(context.getAssets().open("_.5ishequ.com.cn.crt"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeDb() {
        InitHTDBService.getHTDBService().initDb(this);
    }

    /**
     * Static, so it can run without an instance; it builds one global configuration and hands it
     * to the ImageLoader singleton. Thread priority is NORM_PRIORITY - 2, which is 5 - 2 = 3.
     * Disc-cache file names are MD5 hashes of the image URI, and the memory cache keeps one size
     * of each image. LIFO order means the most recently queued requests load first.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)// 内部图片加载队列,采用先入后出原则，这样就保证特别多的图片加载时候，后续显示的优先加载
                .writeDebugLogs()
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Each call creates a new location service and starts it with the static context, so it needs
     * onApplicationCreate or setContext to have run first.
     */
    public void startLoacation() {
        BaiduMapLocationService locService = new BaiduMapLocationService();
        locService.initLocation(context, true, 0);
    }

}
