/*
 * Hands the launch intent's extras to the ShortChatOpenHelper singleton. It then either starts
 * EntranceActivity or has the helper deliver them to the kept module context, and it finishes
 * itself whether or not extras were present.
 */
package com.daldalia.module.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.daldalia.utils.ShortChatOpenHelper;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

/**
 * 快速开门快捷方式的目标：保存 userId、devSn；没有打开的页面注册回调时先打开应用。不显示界面。
 */
public class OpenDoorActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			ShortChatOpenHelper.getInstance().setBundle(bundle);
			UZModuleContext moduleContext = ShortChatOpenHelper.getInstance().getModuleContext();
			// A kept context whose activity is finishing or destroyed counts as absent, so the app
			// is started instead.
			if (moduleContext == null || ((Activity) moduleContext.getContext()).isFinishing()
					|| ((Activity) moduleContext.getContext()).isDestroyed()) {
				startActivity(new Intent(this, EntranceActivity.class));
			} else {
				ShortChatOpenHelper.getInstance().sendExtra2H5();
			}
		}
		finish();
	}
}
