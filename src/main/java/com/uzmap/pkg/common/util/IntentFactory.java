/*
 * Builds platform Intents for picking contacts or media, capturing photos and video, sending SMS
 * or email, placing calls and opening the app's permission settings, and reads launch details from
 * incoming Intents and URIs. Every method is static, and the methods share no state. Only
 * openAppSettings starts an activity, called directly or through openPermissionSetting; the other
 * builders return the Intent for the caller to launch.
 */
package com.uzmap.pkg.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.uzmap.pkg.common.permission.setting.PermissionIntents;
import com.uzmap.pkg.uzapp.DataProvider;
import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzcore.external.ParamMap;
import com.uzmap.pkg.uzcore.external.SystemInfo;

import java.io.File;
import java.util.Iterator;
import java.util.Set;

public final class IntentFactory {
	
	public static boolean openPermissionSetting(Context ctx, String optstr) {
		boolean success = false;
		// Acts only on the exact option "permission_setting" and returns false for any other
		// value; ctx must be an Activity because it is cast before use.
		if ("permission_setting".equals(optstr)) {
			success = openAppSettings((Activity) ctx);
		}
		return success;
	}

	/**
	 * 根据不同平台版本创建可用的联系人选取Intent
	 * 3.0以前的系统使用Contacts.CONTENT_URI，3.0及以上使用Phone.CONTENT_URI
	 */
	public static Intent createContactPickIntent() {
		Intent i = new Intent(Intent.ACTION_PICK);
		if (SystemInfo.sdkInt >= 11) {
			i.setData(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
		} else {
			i.setData(ContactsContract.Contacts.CONTENT_URI);
		}
		return i;
	}

	public static Intent createVideoCaptureIntent(int quality) {
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, quality);
		intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		return intent;
	}
	
	/**
	 * requestType：2 图片+视频，1 视频，其他为图片
	 */
	public static Intent createMediaPickIntent(int requestType) {
		Intent intent =  new Intent(Intent.ACTION_PICK);
		// Type 2 sets only a MIME type and no data URI, joined with semicolons below SDK 11 and
		// with a comma from 11 on.
		if (requestType == 2) {
			// 自定义类型：图片+视频
			String type;
			if (SystemInfo.sdkInt < 11) {
				type = "*/*;image/*;video/*";
			} else {
				type = "image/*,video/*";
			}
			intent.setType(type);
		} else {
			Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			String type = "vnd.android.cursor.dir/image";
			// Type 1 switches to the video collection; every other value, including 0 or a
			// negative, keeps the image collection.
			if (requestType == 1) {
				uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				type = "vnd.android.cursor.dir/video";
			} 
			intent.setDataAndType(uri, type);
		}
		// When no app is found for the built Intent, the data is reset to the image collection,
		// and setData also clears any type set above.
		if(!UZCoreUtil.appExist(intent)){
			intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		return intent;
	}
	
    public static Intent createImageCaptureIntent(Context context, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is exposed through DataProvider as a content Uri, which the camera app receives
        // as its output location.
        Uri uri = DataProvider.getUriForFile(context, file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        return intent;
    }
    
	public static Intent createSmsIntent(String scanResult, String body) {
		String addressStr = scanResult;
		// A null body is sent as an empty string, and the address is appended to the smsto: scheme
		// unchanged.
		if (body == null) {
			body = "";
		}
		Uri smsUri = Uri.parse("smsto:" + addressStr);
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
		intent.putExtra("sms_body", body);
		return intent;
	}
	
	public static Intent createCallIntent(String scanResult, boolean callnow) {
        Intent intent = new Intent();
        // ACTION_CALL places the call at once and needs the call permission, while ACTION_DIAL
        // only opens the dialer; NEW_TASK lets a non-Activity context start either one.
        if (callnow) {
            intent.setAction(Intent.ACTION_CALL);
        } else {
            intent.setAction(Intent.ACTION_DIAL);
        }
        intent.setData(Uri.parse("tel:" + scanResult));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
	}
	
	public static Intent createEmailIntent(String[] attaUris, String[] recipients, String content, String subject) {
        Intent intent;
        // Only the first attachment is sent, under a wildcard type; without attachments, a SENDTO
        // Intent with a mailto: URI is used instead.
        if (attaUris != null && attaUris.length > 0) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            Uri uri = parseUri(attaUris[0]);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
        }
        if (recipients != null) {
            intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        }
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        return intent;
	}
	

    public static final boolean openAppSettings(Activity context) {
        boolean success = false;
        try {
            Intent settIntent = PermissionIntents.createIntent(context);
            // Starts the settings screen for a result with request code 16061; any exception while
            // building or starting the Intent leaves success false.
            context.startActivityForResult(settIntent, 16061);
            success = true;
        } catch (Exception e) {
        }
        return success;
    }
    
    public static ParamMap buildUrlParams(Uri uri) {
        ParamMap params = null;
        Set<String> names = uri.getQueryParameterNames();
        if (names != null) {
            ParamMap ext = new ParamMap();
            Iterator<String> it = names.iterator();
            while (it.hasNext()) {
                String key = it.next();
                ext.put(key, uri.getQueryParameter(key));
            }
            params = new ParamMap();
            params.put("iosUrl", "");
            params.put("appParam", ext);
            if (uri != null) {
                params.put("data", uri.toString());
                params.put("iosUrl", uri.toString());
            }
        }
        return params;
    }

    public static boolean isEmptyIntent(Intent intent) {
        // AND binds tighter than OR, so this is true for null, for an Intent with neither extras
        // nor data, or for any Intent that carries a "profile" extra.
        return intent == null || intent.getExtras() == null && intent.getData() == null
                || intent.hasExtra("profile");
    }

    public static String getReferrerPackage(Activity activity){
        String packageName = null;
        try {
            // From SDK 22 on, an android-app referrer yields its authority, which is the package
            // name; any other referrer returns its full string.
            if (Build.VERSION.SDK_INT >= 22) {
                Uri referrer = activity.getReferrer();
                if (referrer != null && "android-app".equals(referrer.getScheme())) {
                    packageName = referrer.getAuthority();
                } else if (referrer != null) {
                    packageName = referrer.toString();
                }
            } else {
                Intent intent = activity.getIntent();
                if (Build.VERSION.SDK_INT >= 17) {
                    // On SDK 17 to 21, a referrer extra wins and is returned as a string;
                    // otherwise the calling package is used, which is null unless the Activity was
                    // started for a result.
                    Uri referrer = intent.getParcelableExtra(Intent.EXTRA_REFERRER);
                    if (referrer != null) {
                        return referrer.toString();
                    }
                }
                String callingPkg = activity.getCallingPackage();
                if (callingPkg != null) {
                    packageName = callingPkg;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

    static Uri parseUri(String uriStr) {
        // A parse exception yields null, so the attachment extra in createEmailIntent may be null.
        Uri uri = null;
        try {
            uri = Uri.parse(uriStr);
        }catch (Exception e){
        }
        return uri;
    }
}
