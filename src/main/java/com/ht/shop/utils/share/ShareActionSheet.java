/*
 * Bottom-sheet popup built from R.layout.action_sheet_share, with share rows and a cancel button.
 * Creating it dims the host activity's window to alpha 0.5. Any dismissal restores alpha 1 through
 * the dismiss listener, and dismissSelf also restores it directly. The title, message, URL and
 * image URL passed in are kept in fields for the row click handlers.
 */
package com.ht.shop.utils.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ht.shop.ui.LoadingDialog;
import com.ht.zhihd.R;

public class ShareActionSheet extends PopupWindow {
	private View mMenuView;
	private Button btnCancel;
	private RelativeLayout toQQ, toWXSpace, toWXUser;
	private Activity context;
	String title, message, url, imageUrl;
	private LoadingDialog uILoadingNormal;

	public ShareActionSheet(Activity context, String urlTitle, String urlMsg, String url, String imageUrl) {
		super(context);
		this.context = context;
		title = urlTitle;
		message = urlMsg;
		this.url = url;
		this.imageUrl = imageUrl;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without a parent, so the width and height set on the popup below
		// decide its size.
		mMenuView = inflater.inflate(R.layout.action_sheet_share, null);

		toQQ = (RelativeLayout) mMenuView.findViewById(R.id.shear_qq);
		toWXUser = (RelativeLayout) mMenuView.findViewById(R.id.shear_weixin_user);
		toWXSpace = (RelativeLayout) mMenuView.findViewById(R.id.shear_weixin_space);
		btnCancel = (Button) mMenuView.findViewById(R.id.cancel_btn);

		// 点击面板上方的区域时关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Only a release above the top of the view with id R.id.liner closes the panel;
				// touches on the panel itself are consumed by returning true.
				int height = mMenuView.findViewById(R.id.liner).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismissSelf();
					}
				}
				return true;
			}
		});
		this.setContentView(mMenuView);
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// A focusable popup takes key input, so the back key dismisses it and the dismiss listener
		// runs.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.actionsheetAnimation);
		ColorDrawable dw = new ColorDrawable(0xe83828);
		this.setBackgroundDrawable(dw);
		// The window is dimmed as soon as the sheet is constructed, not when it is shown.
		backgroundAlpha(context, 0.5f);
		// Restores full window alpha however the popup closes, not only through dismissSelf.
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(ShareActionSheet.this.context, 1f);
			}
		});

		toQQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		toWXUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		toWXSpace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissSelf();
			}
		});
	}

	/**
	 * 设置背景透明度
	 * 
	 * @param bgAlpha
	 */
	private void backgroundAlpha(Activity context, float bgAlpha) {
		// Sets the alpha of the whole activity window (0.5 half-transparent, 1 opaque) and adds
		// FLAG_DIM_BEHIND before applying the changed attributes.
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}
	/**
	 * Dismissing also fires the dismiss listener, which sets alpha to 1 as well, so the window
	 * ends at alpha 1 either way.
	 */
	private void dismissSelf(){
		dismiss();
		backgroundAlpha(context, 1.0f);
	}

}
