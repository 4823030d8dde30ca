package com.ht.lockcar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ht.lockcar.util.ShortChatOpenHelper;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

/**
 * Target of the desktop shortcut. It stores the extras and starts the app when no open page has
 * registered a script callback. It always finishes without showing anything.
 */
public class OpenActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			ShortChatOpenHelper.getInstance().setBundle(bundle);
			// With no registered context, or one whose page has closed, the bundle waits until
			// jsmethod_getShortCutExtra is called.
			UZModuleContext moduleContext = ShortChatOpenHelper.getInstance().getModuleContext();
			if (moduleContext == null || ((Activity) moduleContext.getContext()).isFinishing()
					|| ((Activity) moduleContext.getContext()).isDestroyed()) {
				Intent intent = new Intent(this, EntranceActivity.class);
				startActivity(intent);
			} else {
				ShortChatOpenHelper.getInstance().sendExtra2H5();
			}
		}
		finish();
	}

}
