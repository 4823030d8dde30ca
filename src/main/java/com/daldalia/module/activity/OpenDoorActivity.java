package com.daldalia.module.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.daldalia.utils.ShortChatOpenHelper;
import com.uzmap.pkg.EntranceActivity;

/**
 * 快速开门快捷方式的目标：保存 userId、devSn；页面还没注册回调时先打开应用。不显示界面。
 */
public class OpenDoorActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			ShortChatOpenHelper.getInstance().setBundle(bundle);
			// With no page callback registered yet, the app is opened instead, and the saved
			// extras wait until a page callback is set.
			if (ShortChatOpenHelper.getInstance().getModuleContext() == null) {
				startActivity(new Intent(this, EntranceActivity.class));
			} else {
				ShortChatOpenHelper.getInstance().sendExtra2H5();
			}
		}
		// Finishes in every case, so this screen never shows.
		finish();
	}
}
