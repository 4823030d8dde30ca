/*
 * Asks the launcher to place a home-screen shortcut by broadcasting the install-shortcut action.
 * The broadcast carries a name, an icon resource and the intent to start when the shortcut is
 * tapped.
 */
package com.ht.lockcar.util;

import android.content.Context;
import android.content.Intent;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

public class AddShortCutUtil {
	/** 桌面快捷图标的广播 */
	public static final String ACTION_ADD_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	private Context context;
	
	public AddShortCutUtil(Context context) {
		this.context = context;
	}
	/**
     * 创建桌面快捷方式
     *
     * @param name 快捷方式名字
     * @param brakeCarUserId 打开时传回的用户Id
     * @param urlStr 打开时传回的地址
     */
    public void addShortcut(String name, String brakeCarUserId, String urlStr) {
    	// Any exception is only printed. The caller gets no signal either way.
    	try{
    		//快捷方式名称
    		Intent shortcut = new Intent(ACTION_ADD_SHORTCUT);
        	shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        	//可以理解为设置快捷图标是否可以有多个
        	shortcut.putExtra("duplicate", true); 
        	
            // The launch intent names OpenActivity by class in this package. Its two extras are
            // what ShortChatOpenHelper reads back under the same keys.
            Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
	        shortcutIntent.putExtra("brakeCarUserId", brakeCarUserId);
	        shortcutIntent.putExtra("urlStr", urlStr);
            String pkName=context.getPackageName();
        	shortcutIntent.setClassName(pkName, "com.ht.lockcar.activity.OpenActivity");
        	// NEW_TASK is needed because the launcher starts the activity from outside the app's
        	// task. CLEAR_TOP reuses an existing instance and removes the activities above it.
        	shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);//点击快捷方式时启动的 Intent
        	
        	// The icon is looked up by resource name at run time.
        	Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(context, UZResourcesIDFinder.getResDrawableID("car_access"));//设置图标
        	shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        	// The broadcast reports no result. A launcher that ignores this action adds nothing,
        	// and no error comes back.
        	context.sendBroadcast(shortcut);//开始添加了。
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
    }
}
