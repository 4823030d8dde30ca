package com.ht.lockcar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ht.lockcar.util.ShortChatOpenHelper;
import com.uzmap.pkg.EntranceActivity;

/**
 * Target of the desktop shortcut. It stores the extras and starts the app when no script callback
 * is registered yet. It always finishes without showing anything.
 */
public class OpenActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			ShortChatOpenHelper.getInstance().setBundle(bundle);
			// With no registered context, the bundle waits until jsmethod_getShortCutExtra is
			// called.
			if (ShortChatOpenHelper.getInstance().getModuleContext() == null) {
				Intent intent = new Intent(this, EntranceActivity.class);
				startActivity(intent);
			} else {
				ShortChatOpenHelper.getInstance().sendExtra2H5();
			}
		}
		finish();
	}

}
