/*
 * Fills the screen with a shop's notice: logo, name, rating, star image and notice text. It also
 * shows delivery pricing and service hours, except for shops whose property is 1. The Shop passed
 * in is read once in onCreate, so later changes to it are not shown. Tapping the background layout
 * closes the dialog.
 */
package com.ht.shop.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ht.shop.comm.Constants;
import com.ht.shop.model.temmodel.Shop;
import com.ht.shop.utils.Dip2px;
import com.ht.shop.utils.ivload.ScallXYImageLoader;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.math.BigDecimal;
import java.math.RoundingMode;

//显示店铺公告的弹窗
public class ShowGongGaoDialog extends AlertDialog {

	private Context context;

	private ImageView shop_head_iv, star_iv;
	private TextView shop_name_tv, star_tv, gonggao_content, send_tv, time_tv;
	private RelativeLayout back_alpha_rel;
	private Shop shop;

	public ShowGongGaoDialog(Context context,Shop shop) {
		super(context);
		this.context = context;
		this.shop = shop;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int comm_alert_dialog = UZResourcesIDFinder.getResLayoutID("show_gong_gao_dialog");
		setContentView(comm_alert_dialog);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 1.0f;
		lp.dimAmount = 0.5f;
		android.view.WindowManager wm = ((Activity) context).getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		// Width is the full screen width in pixels. Height is the screen height plus
		// Dip2px.dip2px(context, 50), so the window covers the whole display.
		lp.width = dm.widthPixels;
		lp.height = dm.heightPixels + Dip2px.dip2px(context, 50);
		window.setAttributes(lp);

		gonggao_content = (TextView) findViewById(UZResourcesIDFinder.getResIdID("gonggao_content"));
		shop_name_tv = (TextView) findViewById(UZResourcesIDFinder.getResIdID("shop_name_tv"));
		star_tv = (TextView) findViewById(UZResourcesIDFinder.getResIdID("star_tv"));
		send_tv = (TextView) findViewById(UZResourcesIDFinder.getResIdID("send_tv"));
		time_tv = (TextView) findViewById(UZResourcesIDFinder.getResIdID("time_tv"));
		shop_head_iv = (ImageView) findViewById(UZResourcesIDFinder.getResIdID("shop_head_iv"));
		star_iv = (ImageView) findViewById(UZResourcesIDFinder.getResIdID("star_iv"));
		back_alpha_rel = (RelativeLayout) findViewById(UZResourcesIDFinder.getResIdID("back_alpha_rel"));
		// The logo URL is the common picture prefix followed by the shop's logo path, loaded at
		// 100 by 100.
		ScallXYImageLoader.INSTANCE.loadBitmap(Constants.SiteInfo.COMMON_PIC_ADDRESS + shop.getLogo(), shop_head_iv, 100, 100);
		gonggao_content.setText(shop.getShopNotice());
		shop_name_tv.setText(shop.getName());
		star_tv.setText(shop.getEvaluateAvg() + "");
		// Property 1 hides the pricing and time lines. Any other value shows them.
		if(shop.getShopProperty() == 1){
			send_tv.setVisibility(View.GONE);
			time_tv.setVisibility(View.GONE);
		}else{
			send_tv.setVisibility(View.VISIBLE);
			time_tv.setVisibility(View.VISIBLE);
			// Example: send price 20, charge 5 and range 3 give 起送¥20|配送¥5|服务范围3km内. A null or
			// empty range drops the last part.
			String str = "起送¥"+shop.getSendPrice()+"|配送¥"+shop.getServiceCharge();
			if(shop.getServiceRange()!=null&&shop.getServiceRange().length()>0){
				str+="|服务范围"+shop.getServiceRange()+"km内";
			}
			send_tv.setText(str);
		}

		// Runs even when the time line is hidden. Both begin and end times must be non-null and at
		// least five characters long, since the first five of each are kept; for example, 08:30:00
		// shows as 08:30.
		time_tv.setText("服务时间:" + shop.getBeginTime().substring(0, 5) + "-" + shop.getEndTime().substring(0, 5));
		setStar(shop.getEvaluateAvg(), star_iv);
		back_alpha_rel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

	}
	
	/**
	 * Picks one of six star images from the whole part of the rating. Values outside 0 to 5 leave
	 * the image from the layout.
	 */
	private void setStar(BigDecimal star,ImageView iv){
		try{
			// RoundingMode.DOWN truncates toward zero: 4.7 becomes 4 and shows star_04, and -0.5
			// becomes 0. A null rating throws here and is caught below.
			int msStar = star.setScale(0, RoundingMode.DOWN).intValue();
			switch (msStar) {
	        case 0:
	        	iv.setImageResource(UZResourcesIDFinder.getResDrawableID("star_00"));
	            break;
	        case 1:
	        	iv.setImageResource(UZResourcesIDFinder.getResDrawableID("star_01"));
	            break;
	        case 2:
	        	iv.setImageResource(UZResourcesIDFinder.getResDrawableID("star_02"));
	            break;
	        case 3:
	        	iv.setImageResource(UZResourcesIDFinder.getResDrawableID("star_03"));
	            break;
	        case 4:
	        	iv.setImageResource(UZResourcesIDFinder.getResDrawableID("star_04"));
	            break;
	        case 5:
	        	iv.setImageResource(UZResourcesIDFinder.getResDrawableID("star_05"));
	            break;
	        }
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
