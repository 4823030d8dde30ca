/*
 * Fills a RelativeLayout container with review images taken from a comma-separated string and
 * passes each tap to a UtilImageClickListener, along with the whole URL array and the tapped
 * index. addImages is the public entry point: it hides the container when there are no images, and
 * otherwise splits the string and passes all entries to addImageElse. addImageElse builds a grid
 * backed by GoodsEvaluateGridAdapter. The private addImage1, addImage2 and addImage4 methods build
 * fixed layouts for one, two or four images and size each view with setPicLayout. Every builder
 * clears the container first, so only the latest layout is shown.
 */
package com.ht.shop.activity.goods.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ht.shop.activity.goods.view.adapter.GoodsEvaluateGridAdapter;
import com.ht.shop.comm.Constants;
import com.ht.shop.ui.FixedGradView;
import com.ht.shop.utils.Dip2px;
import com.ht.shop.utils.GridHelper;
import com.ht.shop.utils.ivload.ListImageLoader;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.ArrayList;
import java.util.List;

public class ImageAddUtil {

    /**
     * Receives every tap from every layout builder; it is dereferenced on each tap, so it must not
     * be null.
     */
    private UtilImageClickListener imageClickListener;
    private Context context;

    public ImageAddUtil(Context context, UtilImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
        this.context = context;
    }

    /**
     * Null or "" hides the container. Otherwise "a.jpg,b.jpg" splits to two entries, and a
     * trailing comma adds no empty entry, because split drops trailing empty strings.
     */
    public void addImages(final String imgs, RelativeLayout iv_change_rel) {
        if (imgs == null || imgs.length() == 0) {
            iv_change_rel.setVisibility(View.GONE);
        } else {
            iv_change_rel.setVisibility(View.VISIBLE);
            String[] showIv = imgs.split(",");
            addImageElse(showIv, iv_change_rel);
        }
    }

    private void addImageElse(final String[] imgUrl, RelativeLayout iv_change_rel) {
        // Clearing first keeps repeated calls on the same container from stacking grids.
        iv_change_rel.removeAllViews();
        View view = LayoutInflater.from(context).inflate(UZResourcesIDFinder.getResLayoutID("evalute_style_img_else"), null);
        List<String> data = new ArrayList<String>();
        // Entries are copied in array order, so a grid position equals the index into imgUrl that
        // the click handler reports.
        for (int i = 0; i < imgUrl.length; i++) {
            data.add(imgUrl[i]);
        }
        FixedGradView show_grid = (FixedGradView) view.findViewById(UZResourcesIDFinder.getResIdID("show_grid"));
        GoodsEvaluateGridAdapter adapter = new GoodsEvaluateGridAdapter(context, data);
        show_grid.setAdapter(adapter);
        iv_change_rel.addView(view);
        // A transparent ColorDrawable replaces the grid's default pressed highlight.
        show_grid.setSelector(new ColorDrawable(0));
        GridHelper.setListViewHeightBasedOnChildren(show_grid, 3);
        show_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> parent,
                    View v,
                    int position, long id) {
                // The listener gets the original array and the grid position, so position 2 refers
                // to imgUrl[2].
                imageClickListener.onClick(imgUrl, v, position);
            }
        });
    }

    private void addImage1(final String imgUrl, RelativeLayout iv_change_rel) {
        iv_change_rel.removeAllViews();
        // Same clearing rule as the grid builder: any earlier layout is removed before this one is
        // added.
        View view = LayoutInflater.from(context).inflate(UZResourcesIDFinder.getResLayoutID("evalute_style_img1"), null);
        iv_change_rel.addView(view);
        ImageView iv = (ImageView) view.findViewById(UZResourcesIDFinder.getResIdID("iv_show"));
        // Each entry is a path appended to COMMON_PIC_ADDRESS, not a full URL.
        ListImageLoader.INSTANCE.loadBitmap(Constants.SiteInfo.COMMON_PIC_ADDRESS + imgUrl, iv, 300, 100);

        // The cast requires an Activity context; any other Context throws ClassCastException here.
        WindowManager wm = ((Activity) context).getWindowManager();
        // The single image spans the screen width minus 30 dp converted by Dip2px.
        int wide = wm.getDefaultDisplay().getWidth() - Dip2px.dip2px(context, 30);
        setPicLayout(iv, wide);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single URL is wrapped in a one-element array, so the listener sees the same
                // shape as in the multi-image layouts.
                String[] imgs = {imgUrl};
                imageClickListener.onClick(imgs, v, 0);
            }
        });
    }

    /**
     * Reads imgUrl[0] and imgUrl[1], so an array shorter than two throws
     * ArrayIndexOutOfBoundsException.
     */
    private void addImage2(final String[] imgUrl, RelativeLayout iv_change_rel) {
        iv_change_rel.removeAllViews();
        View view = LayoutInflater.from(context).inflate(UZResourcesIDFinder.getResLayoutID("evalute_pic_style_img2"), null);
        iv_change_rel.addView(view);
        ImageView iv1 = (ImageView) view.findViewById(UZResourcesIDFinder.getResIdID("iv_show1"));
        ListImageLoader.INSTANCE.loadBitmap(Constants.SiteInfo.COMMON_PIC_ADDRESS + imgUrl[0], iv1, 150, 100);
        ImageView iv2 = (ImageView) view.findViewById(UZResourcesIDFinder.getResIdID("iv_show2"));
        ListImageLoader.INSTANCE.loadBitmap(Constants.SiteInfo.COMMON_PIC_ADDRESS + imgUrl[1], iv2, 150, 100);
        WindowManager wm = ((Activity) context).getWindowManager();
        // Two columns share the screen width minus 35 dp; integer division drops an odd pixel, so
        // 1001 px left over becomes 500 per image.
        int wide = (wm.getDefaultDisplay().getWidth() - Dip2px.dip2px(context, 35)) / 2;
        setPicLayout(iv1, wide);
        setPicLayout(iv2, wide);
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageClickListener.onClick(imgUrl, v, 0);
            }
        });
        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageClickListener.onClick(imgUrl, v, 1);
            }
        });

    }

    /**
     * Reads indexes 0 through 3, so the array needs at least four entries.
     */
    private void addImage4(final String[] imgUrl, RelativeLayout iv_change_rel) {
        iv_change_rel.removeAllViews();
        View view = LayoutInflater.from(context).inflate(UZResourcesIDFinder.getResLayoutID("evalute_pic_style_img4"), null);
        iv_change_rel.addView(view);

        ImageView iv1 = (ImageView) view.findViewById(UZResourcesIDFinder.getResIdID("iv_show1"));
        ListImageLoader.INSTANCE.loadBitmap(Constants.SiteInfo.COMMON_PIC_ADDRESS + imgUrl[0], iv1, 150, 100);

        ImageView iv2 = (ImageView) view.findViewById(UZResourcesIDFinder.getResIdID("iv_show2"));
        ListImageLoader.INSTANCE.loadBitmap(Constants.SiteInfo.COMMON_PIC_ADDRESS + imgUrl[1], iv2, 150, 100);

        ImageView iv3 = (ImageView) view.findViewById(UZResourcesIDFinder.getResIdID("iv_show3"));
        ListImageLoader.INSTANCE.loadBitmap(Constants.SiteInfo.COMMON_PIC_ADDRESS + imgUrl[2], iv3, 150, 100);

        ImageView iv4 = (ImageView) view.findViewById(UZResourcesIDFinder.getResIdID("iv_show4"));
        ListImageLoader.INSTANCE.loadBitmap(Constants.SiteInfo.COMMON_PIC_ADDRESS + imgUrl[3], iv4, 150, 100);
        WindowManager wm = ((Activity) context).getWindowManager();
        // The four images sit in two columns, sized like the two-image layout.
        int wide = (wm.getDefaultDisplay().getWidth() - Dip2px.dip2px(context, 35)) / 2;
        setPicLayout(iv1, wide);
        setPicLayout(iv2, wide);
        setPicLayout(iv3, wide);
        setPicLayout(iv4, wide);
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageClickListener.onClick(imgUrl, v, 0);
            }
        });
        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageClickListener.onClick(imgUrl, v, 1);
            }
        });
        iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageClickListener.onClick(imgUrl, v, 2);
            }
        });
        iv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageClickListener.onClick(imgUrl, v, 3);
            }
        });

    }

    private static void setPicLayout(ImageView iv, int width) {
        int wide = width;
        // Divides before multiplying, so the height is floored to an even number: a width of 500
        // gives 500 / 3 = 166, then 332 rather than 333.
        int height = wide / 3 * 2;
        ViewGroup.LayoutParams para;
        // Edits the view's existing params and sets them back so the view lays out again; the view
        // must already have params, which the inflated layout supplies.
        para = iv.getLayoutParams();
        para.width = wide;
        para.height = height;
        iv.setLayoutParams(para);
    }
    /**
     * position is an index into imgUrls, matching where the tapped view sits in the layout.
     */
    public interface UtilImageClickListener {
        public void onClick(String[] imgUrls, View view, int position);
    }

}
