/*
 * Drives the address-editing screen: setCity stores the picked region on the shared UserAddr and
 * shows its name, checkedChangeListener records the radio choice, and sub validates the form
 * before sending the address. The address is sent as JSON on a worker thread, and the reply is
 * handled back on the calling thread. setCity has to run before sub, because sub rejects an
 * address without a region code.
 */
package com.ht.shop.activity.user.control;

import android.os.Handler;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.ht.shop.activity.user.activity.ModifyUserAddressActivity;
import com.ht.shop.activity.user.service.UserPageService;
import com.ht.shop.comm.Constants;
import com.ht.shop.httpUtils.HtGson;
import com.ht.shop.model.temmodel.UserAddr;
import com.ht.shop.ui.LoadingDialog;
import com.ht.shop.utils.HaiTaoCommonStrTools;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

public class ModifyUserAddressControl {
	private UserPageService userPageService;
	// 由单选按钮选择的标识,默认为1
	public String sqUserCall = "1";
	/**
	 * Raw reply from updateUserAddr. The worker thread writes it and the posted callback reads it.
	 * It stays as it was if the call throws.
	 */
	private String addRuslt = null;
	private LoadingDialog uILoadingNormal;
	private ModifyUserAddressActivity mFm;
	private UserAddr userAddr;

	public ModifyUserAddressControl(ModifyUserAddressActivity addImpl,
			UserAddr userAddr) {
		this.mFm = addImpl;
		this.userPageService = UserPageService.getUserPageService();
		this.userAddr = userAddr;

		if (uILoadingNormal == null) {
			uILoadingNormal = new LoadingDialog(addImpl);
		}
	}

	public void setCity(String province, String city, String community,
			String addrName, String regionCode, double lat, double lon) {
		// The region code set here is what checkMessage tests for the "choose province, city and
		// district" prompt.
		mFm.getEd_city().setText(addrName);
		mFm.getEd_city().setTextColor(
				mFm.getResources().getColor(
						UZResourcesIDFinder.getResColorID("comm_gray")));
		userAddr.setProvince(province);
		userAddr.setCity(city);
		userAddr.setCounty(community);
		userAddr.setAreaRange(addrName);
		userAddr.setRegionCode(regionCode);
		userAddr.setLat(lat);
		userAddr.setLng(lon);
		userAddr.setSqUserId(Constants.userId);
	}

	public void checkedChangeListener(RadioGroup group, int checkedId) {
		// Both ids are looked up by resource name at run time. Any other checked id leaves
		// sqUserCall unchanged.
		if (checkedId == UZResourcesIDFinder.getResIdID("rediobtn1")) {
			sqUserCall = "1";
		} else if (checkedId == UZResourcesIDFinder.getResIdID("rediobtn2")) {
			sqUserCall = "2";
		}
	}

	/**
	 * 检测信息完整度
	 */
	private boolean checkMessage() {
		// Checks run in a fixed order and only the first failure is shown. The phone format is
		// tested last, after all fields are filled and a region is chosen.
		boolean flag = false;
		if (mFm.getEd_name().getText().toString().equals("")) {
			Toast.makeText(mFm, "请填写收货人姓名", Toast.LENGTH_SHORT).show();
		} else if (mFm.getEd_phone().getText().toString().equals("")) {
			Toast.makeText(mFm, "请填写收货人电话", Toast.LENGTH_SHORT).show();
		} else if (mFm.getEd_addr().getText().toString().equals("")) {
			Toast.makeText(mFm, "请填写详细收货地址", Toast.LENGTH_SHORT).show();
		} else if (userAddr.getRegionCode() == null
				|| userAddr.getRegionCode().equals("")) {
			Toast.makeText(mFm, "请选择省市区", Toast.LENGTH_SHORT).show();
		} else if (!HaiTaoCommonStrTools.checkPhone(mFm.getEd_phone().getText()
				.toString())) {
			Toast.makeText(mFm, "收货人电话格式错误", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 提交信息
	 */
	public void sub() {
		try {
			if (checkMessage()) {
				userAddr.setAddr(mFm.getEd_addr().getText().toString());
				userAddr.setName(mFm.getEd_name().getText().toString());
				userAddr.setPhone(mFm.getEd_phone().getText().toString());
				userAddr.setSqUserCall(sqUserCall);
				userAddr.setIsDefault(userAddr.getIsDefault());
				uILoadingNormal.show();
				// The Handler is bound to the thread that calls sub, so the callback posted to it
				// runs there and can dismiss the dialog and show Toasts.
				final Handler handler = new Handler();
				final Runnable callBack = new Runnable() {
					public void run() {
						try {
							if (uILoadingNormal != null)
								uILoadingNormal.dismiss();
							// The value is null when the request threw before any reply was
							// stored.
							if (addRuslt != null) {
								setresult(addRuslt);
							} else {
								Toast.makeText(mFm, "提交失败", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				Thread t = new Thread() {
					public void run() {
						try {
							addRuslt = userPageService
									.updateUserAddr(HtGson.toJson(userAddr,
											UserAddr.class));
						} catch (Exception e) {
							e.printStackTrace();
						}
						// This post still happens after an exception, so the loading dialog is
						// dismissed either way.
						handler.post(callBack);
					}
				};
				t.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 根据返回值改变界面的状态
	 */
	public void setresult(String addrs) {
		JsonObject sg = HtGson.fromJson(addrs, JsonObject.class);
		// Only a true "success" flag closes the screen. Otherwise the "data" element is shown as
		// JSON text, so a string value appears with its quotes, and nothing is shown when "data"
		// is absent.
		if (sg.has("success") && sg.get("success").getAsBoolean()) {
			Toast.makeText(mFm, "保存成功", Toast.LENGTH_SHORT).show();
			mFm.finish();
		} else {
			if (sg.has("data")) {
				Toast.makeText(mFm, sg.get("data").toString(), Toast.LENGTH_SHORT).show();
			}
		}

	}
}
