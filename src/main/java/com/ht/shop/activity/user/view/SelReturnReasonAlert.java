/*
 * Shows a dialog with five selectable rows for picking a return reason, and reports the choice
 * back to the host screen. The constructor stores the context and an initial choice. onCreate
 * inflates the layout, sizes the window, sets this dialog as click listener on every row and then
 * marks the initial choice. A row click calls changeType to move the single checked icon, passes
 * the row number and a reason text to the controller of ApplyReturnMoneyActivity, and closes the
 * dialog, so the context given must be that activity.
 */
package com.ht.shop.activity.user.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ht.shop.activity.user.activity.ApplyReturnMoneyActivity;
import com.ht.shop.utils.Dip2px;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

public class SelReturnReasonAlert extends AlertDialog implements View.OnClickListener{
	
	private ImageView iv1,iv2,iv3,iv4,iv5;
	private RelativeLayout rel1,rel2,rel3,rel4,rel5;
	private Context context;
	/**
	 * Initial choice, expected 1 to 5, applied once at the end of onCreate; later clicks move the
	 * icons but never write back to this field.
	 */
	private int type;
	
	public SelReturnReasonAlert(Context context, int type) {
		super(context);
		this.context=context;
		this.type=type;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int alert_user_sel_return_reason = UZResourcesIDFinder
				.getResLayoutID("alert_user_sel_return_reason");
		View alertView = LayoutInflater.from(context).inflate(
				alert_user_sel_return_reason, null);
		setContentView(alertView);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Keeps the dialog itself fully opaque while the screen behind it is dimmed to half.
		lp.alpha = 1.0f;
		lp.dimAmount = 0.5f;
		// Needs the context to be an Activity, and uses it only to read the display width.
		WindowManager wm = ((Activity) context).getWindowManager();
		// Width is the display width minus 30dp, e.g. a 1080 px display where 30dp converts to 90
		// px gives a 990 px dialog; height is a fixed 225dp whatever the content.
		lp.width = wm.getDefaultDisplay().getWidth()-Dip2px.dip2px(context, 30);
		lp.height = Dip2px.dip2px(context, 225);
		window.setAttributes(lp);
		
		rel1=(RelativeLayout) alertView.findViewById(UZResourcesIDFinder.getResIdID("rel1"));
		rel2=(RelativeLayout) alertView.findViewById(UZResourcesIDFinder.getResIdID("rel2"));
		rel3=(RelativeLayout) alertView.findViewById(UZResourcesIDFinder.getResIdID("rel3"));
		rel4=(RelativeLayout) alertView.findViewById(UZResourcesIDFinder.getResIdID("rel4"));
		rel5=(RelativeLayout) alertView.findViewById(UZResourcesIDFinder.getResIdID("rel5"));
		
		// All five rows share this dialog as listener, and onClick tells them apart by view id.
		rel1.setOnClickListener(this);
		rel2.setOnClickListener(this);
		rel3.setOnClickListener(this);
		rel4.setOnClickListener(this);
		rel5.setOnClickListener(this);
		
		iv1=(ImageView) alertView.findViewById(UZResourcesIDFinder.getResIdID("iv1"));
		iv2=(ImageView) alertView.findViewById(UZResourcesIDFinder.getResIdID("iv2"));
		iv3=(ImageView) alertView.findViewById(UZResourcesIDFinder.getResIdID("iv3"));
		iv4=(ImageView) alertView.findViewById(UZResourcesIDFinder.getResIdID("iv4"));
		iv5=(ImageView) alertView.findViewById(UZResourcesIDFinder.getResIdID("iv5"));
		
		// Must run after the icon lookups just above, because changeType writes into iv1 to iv5.
		changeType(type);
	}

	@Override
	public void onClick(View v) {
		// Each branch resolves the id by name at click time; the number sent to the controller
		// equals the row index, and the text is sent exactly as written.
		if (v.getId() == UZResourcesIDFinder.getResIdID("rel1")) {
			changeType(1);//我不想买了
			((ApplyReturnMoneyActivity)context).getController().updateSelReason(1,"我不想买了");
		} else if (v.getId() == UZResourcesIDFinder.getResIdID("rel2")) {
			changeType(2);//信息填写错误，重新拍
			((ApplyReturnMoneyActivity)context).getController().updateSelReason(2,"信息填写错误，重新拍");
		} else if (v.getId() == UZResourcesIDFinder.getResIdID("rel3")) {
			changeType(3);//卖家缺货
			((ApplyReturnMoneyActivity)context).getController().updateSelReason(3,"卖家缺货");
		} else if (v.getId() == UZResourcesIDFinder.getResIdID("rel4")) {
			changeType(4);//同城见面交易
			((ApplyReturnMoneyActivity)context).getController().updateSelReason(4,"同城见面交易");
		} else if (v.getId() == UZResourcesIDFinder.getResIdID("rel5")) {
			changeType(5);//其他原因
			((ApplyReturnMoneyActivity)context).getController().updateSelReason(5,"其他原因");
		} 
		// Closes after any click, so each showing of the dialog reports at most one reason.
		dismiss();
	}
	
	/**
	 * @dw 修改按钮状态
	 * @param type 1～5
	 */
	private void changeType(int type){
		// Sets the icon at position type to the checked drawable and the other four to the
		// unchecked one, so exactly one row looks selected; a value outside 1 to 5 reaches default
		// and leaves the icons as the layout drew them.
		switch (type) {
		case 1:
			iv1.setImageResource(UZResourcesIDFinder.getResDrawableID("selpay"));
			iv2.setImageResource(UZResourcesIDFinder.getResDrawableID("redio_unchecked"));
			iv3.setImageResource(UZResourcesIDFinder.getResDrawableID("redio_unchecked"));
			iv4.setImageResource(UZResourcesIDFinder.getResDrawableID("redio_unchecked"));
			iv5.setImageResource(UZResourcesIDFinder.getResDrawableID("redio_unchecked"));
			break;
		case 2:
			iv1.setImageResource(UZResourcesIDFinder.getResDrawableID("redio_unchecked"));
			iv2.setImageResource(UZResourcesIDFinder.getResDrawableID("selpay"));
			iv3.setImageResource(UZResourcesIDFinder.getResDrawableID("redio_unchecked"));
			iv4.setImageResource(UZResourcesIDFinder.getResDrawableID("redio_unchecked"));
			iv5.setImageResource(UZResourcesIDFinder.getResDrawableID("redio_unchecked"));
			break;
		case 3:
			iv1.setImageResource(UZResourcesIDFinder.getResDrawableID("redio_unchecked"));
			iv2.setImageResource(UZResourcesIDFinder.getResDrawableID("redio_unchecked"));
			iv3.setImageResource(UZResourcesIDFinder.getResDrawableID("selpay"));
			iv4.setImageResource(UZResourcesIDFinder.getResDrawableID("redio_unchecked"));
			iv5.setImageResource(UZResourcesIDFinder.getResDrawableID("redio_unchecked"));
			break;
		case 4:
			iv1.setImageResource(UZResourcesIDFinder.getResDrawableID("redio_unchecked"));
			iv2.setImageResource(UZResourcesIDFinder.getResDrawableID("redio_unchecked"));
			// Statement order differs from the cases above, but the result is the same: only iv4
			// shows as checked.
			iv4.setImageResource(UZResourcesIDFinder.getResDrawableID("selpay"));
			iv3.setImageResource(UZResourcesIDFinder.getResDrawableID("redio_unchecked"));
			iv5.setImageResource(UZResourcesIDFinder.getResDrawableID("redio_unchecked"));
			break;
		case 5:
			iv1.setImageResource(UZResourcesIDFinder.getResDrawableID("redio_unchecked"));
			iv2.setImageResource(UZResourcesIDFinder.getResDrawableID("redio_unchecked"));
			iv5.setImageResource(UZResourcesIDFinder.getResDrawableID("selpay"));
			iv4.setImageResource(UZResourcesIDFinder.getResDrawableID("redio_unchecked"));
			iv3.setImageResource(UZResourcesIDFinder.getResDrawableID("redio_unchecked"));
			break;
		default:
			break;
		}
	}
}
