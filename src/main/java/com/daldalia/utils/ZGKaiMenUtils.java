/*
 * Wraps a door-device SDK for a hybrid-app module. scanDevice starts a scan and replies with the
 * serial numbers found. openDoor builds a LibDevModel from a JSON key description and asks the SDK
 * to control that device. The SDK answers later through scanCallback or opeanDoorCallback rather
 * than by return value, so each request saves its UZModuleContext in a field for the callback to
 * reply through. Both flows share one loading dialog, and every path that ends a request dismisses
 * it and sets it to null. Replies are JSON objects with a "success" string flag; door replies also
 * carry a nested "open" flag.
 */
package com.daldalia.utils;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.intelligoo.sdk.LibDevModel;
import com.intelligoo.sdk.LibInterface;
import com.intelligoo.sdk.ScanCallback;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZGKaiMenUtils {
	/**
	 * Shared by scans and door requests; null means no dialog exists, and a new one is only
	 * created when null, so an overlapping request reuses the current one.
	 */
	private UILoadingDialog dialog;
	/**
	 * Latest scan request; scanCallback replies through it, so a second scan started before the
	 * first answers takes over the reply.
	 */
	private UZModuleContext scanmoduleContext;

	public void scanDevice(final UZModuleContext moduleContext,
			Boolean atOnce, int scanSeconds, int showProgress) {

		// Saved first because the result arrives in scanCallback, not in this method.
		this.scanmoduleContext = moduleContext;

		if (dialog == null) {
			dialog = new UILoadingDialog(moduleContext.getContext(), "正在扫描");
			// Only showProgress 1 shows the dialog; other values create it without showing it, and
			// it is still dismissed later.
			if (showProgress == 1)
			dialog.show();
		}
		// A nonzero return means the scan did not start, so no callback will come and the failure
		// is reported right here.
		int ret = LibDevModel.scanDevice(moduleContext.getContext(), atOnce,
				scanSeconds, scanCallback);

		if (ret != 0) {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			try {
				JSONObject returnData = new JSONObject();
				returnData.put("success", "0");
				moduleContext.success(returnData, false);
				Toast.makeText(moduleContext.getContext(), "扫描失败 ret错误 ：："+ret, Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Turns the SDK scan result into the module reply; only the list form of the result produces a
	 * reply.
	 */
	ScanCallback scanCallback = new ScanCallback() {
		@Override
		public void onScanResult(ArrayList<String> devSnList,
				ArrayList<Integer> devTypeList) {


			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}

			// A null or empty list is reported as failure, success "0" plus a toast, rather than
			// as an empty data array.
			if (devSnList == null || devSnList.size() == 0) {
				try {

					JSONObject returnData = new JSONObject();
					returnData.put("success", "0");
					scanmoduleContext.success(returnData, false);
					Toast.makeText(scanmoduleContext.getContext(), "扫描失败返回空数组", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
				}
				return;
			} else {

					try {
						JSONArray jsonArray = new JSONArray();
						if (devSnList != null && devSnList.size() > 0) {

							for (int i = 0; i < devSnList.size(); i++) {
							
								String devSn = devSnList.get(i);
								int length = devSn.length();
								// Keeps only serials of exactly ten digits: "0123456789" is kept,
								// while "012345678" (nine digits) or "01234A6789" is skipped. A
								// scan whose entries are all skipped still replies success "1"
								// with an empty array.
								boolean isNumeric = devSn.matches("[0-9]+");
								if (length != 10 || !isNumeric){
									continue;
								}
								
								final JSONObject jsonObject = new JSONObject();
								jsonObject.put("DeviceSN",
										devSnList.get(i));
								jsonArray.put(jsonObject);
							}
						}

						// Reply shape: {"data":[{"DeviceSN":"..."}],"success":"1"}.
						JSONObject ret = new JSONObject();
						ret.put("data", jsonArray);
						ret.put("success", "1");

						scanmoduleContext.success(ret, false);

					} catch (JSONException e) {
						e.printStackTrace();
					}
			}
		}

		@Override
		public void onScanResultAtOnce(String devSn, int devSnType) {
		}
	};
	
	
	/**
	 * Latest door request; opeanDoorCallback replies through it.
	 */
	private UZModuleContext openDoormoduleContext;
	public void openDoor(final UZModuleContext moduleContext, String data) {

		this.openDoormoduleContext = moduleContext;

		if (dialog == null) {
			dialog = new UILoadingDialog(moduleContext.getContext(), "正在开门");
			dialog.show();
		}

		try {
			LibDevModel device = new LibDevModel();

			// data must be a JSON string; a parse failure goes to the catch below, which only logs
			// it.
			JSONObject jdata = new JSONObject(data);
			String devSn = jdata.optString("devSn", null);
			String devMac = jdata.optString("devMac", null);
			int devType = jdata.optInt("devType", 0);
			String ekey = jdata.optString("ekey", null);

			// devSn, devMac, a nonzero devType and ekey are all required; if any is missing, the
			// dialog closes and only a toast is shown, with no reply sent.
			if (devSn != null && devMac != null && devType != 0 && ekey != null) {

				device.devSn = jdata.optString("devSn");
				device.devMac = jdata.optString("devMac");
				device.devType = jdata.optInt("devType");
				device.eKey = jdata.optString("ekey");
				// Optional fields are set only when present and nonzero or non-null, so absent
				// ones keep the LibDevModel defaults.
				if (jdata.optInt("verified", 0) != 0) {
					device.verified = jdata.optInt("verified");
				}
				if (jdata.optString("startDate", null) != null) {
					device.startDate = jdata.optString("startDate");
				}
				if (jdata.optString("endDate", null) != null) {
					device.endDate = jdata.optString("endDate");
				}
				if (jdata.optInt("useCount", 0) != 0) {
					device.useCount = jdata.optInt("useCount");
				}
				device.openType = 1;
				device.privilege = 4;

				int ret = LibDevModel.controlDevice(moduleContext.getContext(),
						0, device, null, opeanDoorCallback);
				// A nonzero return means the SDK did not accept the request; the reply still says
				// success "1" but with open "0", so callers must read data.open.
				if (ret != 0) {

					if (dialog != null) {
						dialog.dismiss();
						dialog = null;
					}
					
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("open", "0");
				JSONObject send = new JSONObject();
				send.put("data", jsonObj);
				send.put("success", "1");
				openDoormoduleContext.success(send, false);
					
					
					Toast.makeText(openDoormoduleContext.getContext(), "开门失败ret错误："+ret, Toast.LENGTH_SHORT).show();
				}
			}else{

				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}

				Toast.makeText(moduleContext.getContext(), "钥匙异常，请联系物业人员重新分配", Toast.LENGTH_SHORT).show();
			}
	

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The SDK result may arrive off the UI thread, so the work is posted to the activity's UI
	 * thread; the saved context must be an Activity for this cast.
	 */
	LibInterface.ManagerCallback opeanDoorCallback = new LibInterface.ManagerCallback() {

		@Override
		public void setResult(final int result, Bundle arg1) {
			((Activity) openDoormoduleContext.getContext())
					.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (dialog != null) {
								dialog.dismiss();
								dialog = null;
							}

							try {
								// result 0 replies {"data":{"open":"1"},"success":"1"}; any other
								// value replies open "0" and shows the code in toasts.
								if (result == 0) {
									Toast.makeText(openDoormoduleContext.getContext(), "开门成功", Toast.LENGTH_SHORT).show();

									JSONObject jsonObj = new JSONObject();
									jsonObj.put("open", "1");
									JSONObject send = new JSONObject();
									send.put("data", jsonObj);
									send.put("success", "1");
									openDoormoduleContext.success(send, false);

								} else {
									Toast.makeText(openDoormoduleContext.getContext(), "开门失败result错误："+result, Toast.LENGTH_SHORT).show();

									JSONObject jsonObj = new JSONObject();
									jsonObj.put("open", "0");
									JSONObject send = new JSONObject();
									send.put("data", jsonObj);
									send.put("success", "1");
									openDoormoduleContext.success(send, false);

									showToast(openDoormoduleContext, result);
								}

							} catch (Exception e) {
							}
						}
					});
		}
	};

	private void showToast(UZModuleContext context, int result) {
		Toast.makeText(context.getContext(), "错误码：" + result, Toast.LENGTH_LONG)
				.show();
	}

}
