/*
 * Runs the add-address screen. setCity stores the chosen region and coordinates in one UserAddr
 * and shows the region text. sub validates the form, copies the fields into that same UserAddr,
 * and sends it as JSON through UserPageService on a worker thread. The reply is then posted back
 * through a Handler to hide the loading dialog and pass the reply to setresult, which shows a
 * toast and closes the screen on success. checkedChangeListener picks the contact flag that sub
 * copies in.
 */
package com.ht.shop.activity.user.control;

import android.os.Handler;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.ht.shop.activity.user.activity.AddUserAddressActivity;
import com.ht.shop.activity.user.service.UserPageService;
import com.ht.shop.comm.Constants;
import com.ht.shop.httpUtils.HtGson;
import com.ht.shop.model.temmodel.UserAddr;
import com.ht.shop.ui.LoadingDialog;
import com.ht.shop.utils.HaiTaoCommonStrTools;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

/**
 * 添加用户地址-控制类
 */
public class AddUserAddressControl {
	private AddUserAddressActivity mFm;
	private UserPageService userPageService;
	/**
	 * The raw reply is written by the worker thread and read in the posted callback. A null value
	 * means the save call threw or returned nothing.
	 */
	private String addRuslt = null;
	private UserAddr userAddr;
	/**
	 * This starts as "1" and changes only through checkedChangeListener.
	 */
	private String sqUserCall = "1"; // 联系人标识
	private LoadingDialog uILoadingNormal;

	public AddUserAddressControl(AddUserAddressActivity context) {
		this.mFm = context;
		userPageService = UserPageService.getUserPageService();
		userAddr = new UserAddr();
		if (uILoadingNormal == null) {
			uILoadingNormal = new LoadingDialog(context);
		}
	}

	/**
	 * 设置省市区
	 */
	public void setCity(String qrovince, String city, String county, String ss, String regionCode, double lat, double lng) {
		mFm.getEd_city().setText(ss);
		mFm.getEd_city().setTextColor(mFm.getResources().getColor(UZResourcesIDFinder.getResColorID("comm_gray")));
		userAddr.setProvince(qrovince);
		userAddr.setCity(city);
		userAddr.setCounty(county);
		userAddr.setAreaRange(ss);
		userAddr.setRegionCode(regionCode);
		userAddr.setLat(lat);
		userAddr.setLng(lng);
		userAddr.setSqUserId(Constants.userId);
	}

	/**
	 * 验证信息
	 */
	private boolean checkMessage() {
		// The checks run in order, and only the first failing one shows its toast. The phone must
		// be exactly 11 characters before HaiTaoCommonStrTools.checkPhone is consulted, so a
		// 10-character entry gets the "not entered or wrong" message.
		boolean result = false;
		if (mFm.getEd_name().getText().toString().equals("")) {
			Toast.makeText(mFm, "请填写收货人姓名！", Toast.LENGTH_SHORT).show();
		} else if (mFm.getEd_phone().getText().toString().equals("") || mFm.getEd_phone().getText().toString().length() != 11) {
			Toast.makeText(mFm, "您的手机号码未输入或输入错误！", Toast.LENGTH_SHORT).show();
		} else if (userAddr.getRegionCode() == null || userAddr.getRegionCode().equals("")) {
			Toast.makeText(mFm, "请选择所在地区！", Toast.LENGTH_SHORT).show();
		} else if (mFm.getEd_addr().getText().toString().equals("")) {
			Toast.makeText(mFm, "请填写详细收货地址！", Toast.LENGTH_SHORT).show();
		} else if (!HaiTaoCommonStrTools.checkPhone(mFm.getEd_phone().getText().toString())) {
			Toast.makeText(mFm, "收货人电话格式错误", Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 提交
	 */
	public void sub() {
		try {
			if (checkMessage()) { // 验证信息完整性
				userAddr.setAddr(mFm.getEd_addr().getText().toString());
				userAddr.setName(mFm.getEd_name().getText().toString());
				userAddr.setPhone(mFm.getEd_phone().getText().toString());
				userAddr.setSqUserCall(sqUserCall);
				// Addresses created here are always saved as non-default.
				userAddr.setIsDefault(false);
				uILoadingNormal.show();
				// The Handler is created here, so it binds to the calling thread's Looper. That
				// means sub must be called from a thread with a Looper, such as the UI thread.
				final Handler handler = new Handler();
				Runnable callBack = new Runnable() {
					@Override
					public void run() {
						try {
							if (uILoadingNormal != null)
								uILoadingNormal.dismiss();
							if (addRuslt != null) {
								setresult(addRuslt);
							} else {
								Toast.makeText(mFm, "新建地址失败！", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				};
				// Exceptions from the save call are only printed, and the callback is posted in
				// every case, so the loading dialog is always dismissed.
				Thread thread = new Thread() {
					@Override
					public void run() {
						try {
							addRuslt = userPageService.saveUserAddr(HtGson.toJson(userAddr, UserAddr.class));
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						handler.post(callBack);
					}
				};
				thread.start();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 设置联系人标识
	 */
	public void checkedChangeListener(RadioGroup group, int checkedId) {
		// Any other checked id leaves the current flag unchanged.
		if (checkedId == UZResourcesIDFinder.getResIdID("rediobtn1")) {
			sqUserCall = "1";
		} else if (checkedId == UZResourcesIDFinder.getResIdID("rediobtn2")) {
			sqUserCall = "2";
		}
	}

	/**
	 * 返回结果
	 */
	public void setresult(String result) {
		// A success value of true shows a toast and finishes the activity. Otherwise a "data"
		// field is shown via JsonElement.toString, so a JSON string appears with its quotes.
		JsonObject resultJson = HtGson.fromJson(result, JsonObject.class);
		if (resultJson.has("success") && resultJson.get("success").getAsBoolean()) {
			Toast.makeText(mFm, "新建地址成功！", Toast.LENGTH_SHORT).show();
			mFm.finish();
		} else {
			if (resultJson.has("data")) {
				Toast.makeText(mFm, resultJson.get("data").toString(), Toast.LENGTH_SHORT).show();
			}
		}
	}

}
