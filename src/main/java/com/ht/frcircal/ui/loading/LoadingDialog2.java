/*
 * A ProgressDialog whose content is replaced by a layout with a single animated ImageView. The
 * animation is loaded in the constructor, the image view is found in onCreate, and the animation
 * starts in onStart. onStart runs after onCreate, so ivAnim is set by then. The window is a fixed
 * 132-by-132 square at 0.4 opacity, with no dimming behind it.
 */
package com.ht.frcircal.ui.loading;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ht.shop.utils.Dip2px;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

public class LoadingDialog2 extends ProgressDialog {
	public LoadingDialog2(Context context) {
		super(context);
		// The context is kept because onCreate needs it to size the window.
		this.context=context;
		anim = AnimationUtils.loadAnimation(context, UZResourcesIDFinder.getResAnimID("loading_animation"));  
		setCanceledOnTouchOutside(false);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// This relies on onCreate having already assigned ivAnim.
		ivAnim.startAnimation(anim); 
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	private ImageView ivAnim;
	private Context context;
	private Animation anim;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(UZResourcesIDFinder.getResLayoutID("dialog_anim_loading"));
		
		ivAnim = (ImageView) findViewById(UZResourcesIDFinder.getResIdID("air_load_iv"));
		
		Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.4f;
        // A zero dim amount leaves the screen behind the dialog undimmed.
        lp.dimAmount = 0f;
        lp.width = Dip2px.dip2px(context, 132);
        lp.height = Dip2px.dip2px(context, 132);
        window.setAttributes(lp);

	}
	
	
}
