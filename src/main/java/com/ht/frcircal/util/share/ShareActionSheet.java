/*
 * A bottom popup offering three share rows; tapping one passes a type code and the post fields
 * held in idObj to the ShareHelper singleton, which sends them to the script side. The constructor
 * inflates the layout by resource name, wires the touch, click and dismiss handlers, and dims the
 * host window right away. Closing restores full alpha. The context must be an Activity, because
 * the dimming casts it to one.
 */
package com.ht.frcircal.util.share;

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

import com.google.gson.JsonObject;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

public class ShareActionSheet extends PopupWindow {
	private View mMenuView;
	private Button btnCancel;
	private RelativeLayout toWXUser, toWXSpace, toQQ;
	private Context context;
	private JsonObject idObj;

	public ShareActionSheet(Context context, JsonObject idObj) {
		super(context);
		this.context = context;
		this.idObj = idObj;

		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(
				UZResourcesIDFinder.getResLayoutID("action_sheet_share"), null);
		toQQ = (RelativeLayout) mMenuView.findViewById(UZResourcesIDFinder
				.getResIdID("shear_qq"));
		toWXUser = (RelativeLayout) mMenuView.findViewById(UZResourcesIDFinder
				.getResIdID("shear_weixin_user"));
		toWXSpace = (RelativeLayout) mMenuView
				.findViewById(UZResourcesIDFinder
						.getResIdID("shear_weixin_space"));
		btnCancel = (Button) mMenuView.findViewById(UZResourcesIDFinder
				.getResIdID("cancel_btn"));

		// A release above the top of the "liner" view closes the sheet. For example, with liner's
		// top at 200, a release at y 150 closes it and a release at y 250 does not. Returning true
		// consumes every touch on the panel.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int height = mMenuView.findViewById(
						UZResourcesIDFinder.getResIdID("liner")).getTop();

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
		this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(UZResourcesIDFinder
				.getResStyleID("actionsheetAnimationfr"));
		// The background is fully transparent. It is set so that the focusable popup can be
		// dismissed by an outside touch or the back key.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		// The dimming happens at construction, not when shown. A sheet that is built but never
		// shown leaves the window at half alpha.
		backgroundAlpha(context, 0.5f);

		this.setOnDismissListener(new OnDismissListener() {

			public void onDismiss() {
				backgroundAlpha(context, 1f);
			}
		});

		// Sends type 3. idObj must hold friendCircleId and content; img is optional and passed as
		// null when it is absent. The click does not close the sheet.
		toQQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareHelper.getHelper().sendResult(3, null,
						idObj.get("friendCircleId").getAsString(),
						idObj.get("content").getAsString(),
						idObj.get("img") == null ? null : idObj.get("img")
								.getAsString());
			}
		});
		// Same fields as the row above, sent with type 2.
		toWXUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareHelper.getHelper().sendResult(2, null,
						idObj.get("friendCircleId").getAsString(),
						idObj.get("content").getAsString(),
						idObj.get("img") == null ? null : idObj.get("img")
								.getAsString());
			}
		});
		// Same fields again, sent with type 1.
		toWXSpace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareHelper.getHelper().sendResult(1, null,
						idObj.get("friendCircleId").getAsString(),
						idObj.get("content").getAsString(),
						idObj.get("img") == null ? null : idObj.get("img")
								.getAsString());
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismissSelf();
			}
		});
	}

	/**
	 * Alpha on the activity window's attributes controls how faded the whole page looks. Setting
	 * it back to 1 undoes the dim.
	 */
	private void backgroundAlpha(Context context, float bgAlpha) {
		WindowManager.LayoutParams lp = ((Activity) context).getWindow()
				.getAttributes();
		lp.alpha = bgAlpha;
		((Activity) context).getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		((Activity) context).getWindow().setAttributes(lp);
	}

	/**
	 * dismiss already runs the dismiss listener, which restores alpha 1, so the call below sets
	 * the same value a second time.
	 */
	private void dismissSelf() {
		dismiss();
		backgroundAlpha(context, 1f);
	}
}
