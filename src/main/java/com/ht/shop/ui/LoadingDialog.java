package com.ht.shop.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ht.shop.utils.Dip2px;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

/**
 * The turning loading mark (layout dialog_anim_loading). show() may come from any thread and does
 * nothing while already showing or when its screen is closing.
 */
public class LoadingDialog extends ProgressDialog {

	private final Context context;
	private final Animation anim;
	private ImageView ivAnim;

	public LoadingDialog(Context context) {
		super(context);
		this.context = context;
		anim = AnimationUtils.loadAnimation(context, UZResourcesIDFinder.getResAnimID("loading_animation"));
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(UZResourcesIDFinder.getResLayoutID("dialog_anim_loading"));
		ivAnim = (ImageView) findViewById(UZResourcesIDFinder.getResIdID("air_load_iv"));
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.4f;
		lp.dimAmount = 0f;
		lp.width = Dip2px.dip2px(context, 132);
		lp.height = Dip2px.dip2px(context, 132);
		window.setAttributes(lp);
	}

	@Override
	public void onStart() {
		super.onStart();
		ivAnim.startAnimation(anim);
	}

	@Override
	public void show() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(this::show);
			return;
		}
		if (isShowing() || (context instanceof Activity && ((Activity) context).isFinishing())) {
			return;
		}
		super.show();
	}
}
