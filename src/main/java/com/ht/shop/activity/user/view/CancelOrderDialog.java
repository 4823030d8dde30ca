/*
 * A cancel-order dialog lets the user pick a reason from a radio group. On submit it passes the
 * order id and the chosen reason by reflection to the object given at construction. The dialog
 * spans the screen width, is 380 dp tall and ignores touches outside it.
 */
package com.ht.shop.activity.user.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.lang.reflect.Method;

public class CancelOrderDialog extends ProgressDialog{
	private Context context;
	private TextView sub,cancel;
	private RadioGroup rediogroup;
	/**
	 * Reason passed on submit; it starts with a default and is replaced by the checked button's
	 * text.
	 */
	private String reason= "我不想买了" ;
	/**
	 * Receiver of onCancelOrderDialogSubListener(String, String); it must have that as a public
	 * method.
	 */
	private Object detegeObj ;
	private String orderId;
	
	public CancelOrderDialog(Context context, Object obj, String orderId) {
		super(context);
		this.context=context;
		setCanceledOnTouchOutside(false);
		this.detegeObj= obj;
		this.orderId= orderId;
	}
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);	
		initView();		
	}

	@SuppressWarnings("deprecation")
	private void initView() {	
		int canel_order_dialog = UZResourcesIDFinder.getResLayoutID("canel_order_dialog");
		setContentView(canel_order_dialog);	
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;   // 0.0-1.0
        lp.dimAmount=0.5f; // 0.0-1.0
        // The cast needs the constructor's context to be an Activity.
        WindowManager wm = ((Activity) context).getWindowManager();  
        lp.width = wm.getDefaultDisplay().getWidth();
        lp.height= dip2px(context, 380);
        window.setAttributes(lp);
		sub=(TextView) findViewById(UZResourcesIDFinder.getResIdID("sub"));
		cancel=(TextView) findViewById(UZResourcesIDFinder.getResIdID("cancel"));
		rediogroup= (RadioGroup) findViewById(UZResourcesIDFinder.getResIdID("rediogroup"));
		rediogroup.setOnCheckedChangeListener(new CheckedChangeListener());
		// Checking the first button fires the listener, so reason takes that button's text before
		// the user picks anything.
		rediogroup.check(UZResourcesIDFinder.getResIdID("rediobtn1"));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});		
		sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					try {
						// If the method is missing or throws, the trace is printed and the dialog
						// stays open, since dismiss is skipped.
						Method cMethod = detegeObj.getClass().getMethod("onCancelOrderDialogSubListener",
								Class.forName("java.lang.String"), Class.forName("java.lang.String"));
						cMethod.invoke(detegeObj, orderId,reason);
						dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		});
	}
	
	public class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The reason is the label of whichever button was checked, so it is set even for an id
			// outside the branches below.
			reason= ((RadioButton)findViewById(checkedId)).getText().toString();
			if (checkedId == UZResourcesIDFinder.getResIdID("rediobtn1")) {
				rediogroup.check(UZResourcesIDFinder.getResIdID("rediobtn1"));
			} else if (checkedId == UZResourcesIDFinder.getResIdID("rediobtn2")) {
				rediogroup.check(UZResourcesIDFinder.getResIdID("rediobtn2"));
			} else if (checkedId == UZResourcesIDFinder.getResIdID("rediobtn3")) {
				rediogroup.check(UZResourcesIDFinder.getResIdID("rediobtn3"));
			} else if (checkedId == UZResourcesIDFinder.getResIdID("rediobtn4")) {
				rediogroup.check(UZResourcesIDFinder.getResIdID("rediobtn4"));
			} else if (checkedId == UZResourcesIDFinder.getResIdID("rediobtn5")) {
				rediogroup.check(UZResourcesIDFinder.getResIdID("rediobtn5"));
			}
		}
	}
	
	/**
	 * Converts dp to pixels with the display density and truncates; at density 2.0, 380 dp gives
	 * 760 px.
	 */
	private int dip2px(Context context, float dipValue) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
				context.getResources().getDisplayMetrics());
	}
}
