/*
 * Alert dialog asking the user to log in. onCreate inflates a layout found by name and sizes the
 * window from the screen width and the constructor's type. It then wires two buttons: cancel only
 * dismisses, while confirm dismisses, starts login through GoLoginHelper and exits sub-activities
 * through SystemControl.
 */
package com.ht.frcircal.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.ht.frcircal.actionhelper.GoLoginHelper;
import com.ht.shop.comm.SystemControl;
import com.ht.shop.utils.Dip2px;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

/**
 * 窗口，提示是否登录
 *
 */
public class ToUserLoginDialog extends AlertDialog {

    private Context context;
    private int type;

	private Button btnCancel, btnSure;

    /**
     * context must be an Activity, because onCreate casts it to reach the window manager; type 1
     * gives the wider window.
     */
    public ToUserLoginDialog(Context context, int type) {
        super(context);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = UZResourcesIDFinder.getResLayoutID("alert_move_to_login");
        setContentView(layoutId);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        // Dims the content behind the dialog by half while the dialog itself stays fully opaque.
        lp.dimAmount = 0.5f;

        WindowManager wm = ((Activity) context).getWindowManager();
        if (type == 1) {
            // Width is the screen width minus 20dp for type 1 and minus 50dp for any other type.
            lp.width = wm.getDefaultDisplay().getWidth() - Dip2px.dip2px(context, 20.0f);
        } else {
            lp.width = wm.getDefaultDisplay().getWidth() - Dip2px.dip2px(context, 50.0f);
        }
        // The edited attributes only apply once they are set back on the window.
        window.setAttributes(lp);
        // Views exist only after setContentView, so these lookups must follow it.
        btnCancel = (Button) findViewById(UZResourcesIDFinder.getResIdID("cancel_btn"));
        btnSure = (Button) findViewById(UZResourcesIDFinder.getResIdID("sure_btn"));

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                GoLoginHelper.getGoLoginHelper().goLogin();
                SystemControl.getControl().exitSubActivity();
            }
        });
    }
}
