/*
 * Controls the refund-request screen for one order detail. initControll registers this object as
 * the click listener and fetches the refundable amount to prefill the price field. Clicks switch
 * between refund-only and return-goods, open the reason picker, launch the image picker (capped at
 * three images), or commit. commit validates the amount, reason and description, builds a form
 * map, and posts it with the activity's images through UploadEvaluationHelper on a worker thread.
 * uploadListener receives the outcome, returns to the UI thread, dismisses the dialog, and either
 * opens ReturnDetailActivity or shows a failure toast.
 */
package com.ht.shop.activity.user.control;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ht.shop.activity.user.activity.ApplyReturnMoneyActivity;
import com.ht.shop.activity.user.activity.ReturnDetailActivity;
import com.ht.shop.activity.user.service.ReturnApplyService;
import com.ht.shop.activity.user.view.SelReturnReasonAlert;
import com.ht.shop.comm.Constants;
import com.ht.shop.httpUtils.UploadEvaluationHelper;
import com.ht.shop.ui.LoadingDialog;
import com.ht.shop.ui.imgsel.AddPicActivity;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class ApplyReturnMoneyControl implements View.OnClickListener {

    private ReturnApplyService httpService;

    private ApplyReturnMoneyActivity mActivity;
    private LoadingDialog dialog;
    // 1为仅退款 2为退货
    private int returnType;
    /**
     * The raw JSON from the refundable-amount request is written by the worker thread and parsed
     * in the posted runnable.
     */
    private String returnMoneyStr;

    private String userReason = "";
    private String userDiscib = "";
    /**
     * This starts at zero and is replaced by the server amount or by the amount the user types.
     */
    private BigDecimal returnMoney = new BigDecimal(0.00);

    private UploadEvaluationHelper uploadEvaluationHelper;
    // 发送的数据
    private Map<String, String> sendMap;

    // 退款原因类型
    private int type;

    public ApplyReturnMoneyControl(ApplyReturnMoneyActivity mActivity) {
        this.mActivity = mActivity;
        this.type = 1;
        returnType = 1;
        dialog = new LoadingDialog(mActivity);
        uploadEvaluationHelper = new UploadEvaluationHelper();
        // Field initialisers run before the constructor body, so uploadListener is already set
        // when it is registered here.
        uploadEvaluationHelper.setListener(uploadListener);
        httpService = ReturnApplyService.getReturnApplyService();
    }

    /**
     * Call this once the activity's views exist. It also starts the amount fetch, which shows the
     * loading dialog.
     */
    public void initControll() {
        mActivity.getIvBack().setOnClickListener(this);
        mActivity.getIvAddPic().setOnClickListener(this);
        mActivity.getBtnCommitApply().setOnClickListener(this);
        mActivity.getRelSelReturnReason().setOnClickListener(this);
        mActivity.getRelSelReturnMoney().setOnClickListener(this);
        mActivity.getRelSelReturnGood().setOnClickListener(this);
        getReturnMoney();
    }

    @Override
    public void onClick(View v) {
        int redio_checked = UZResourcesIDFinder.getResDrawableID("redio_checked");
        int redio_unchecked = UZResourcesIDFinder.getResDrawableID("redio_unchecked");
        if (v.getId() == UZResourcesIDFinder.getResIdID("back")) {
            mActivity.finish();
        } else if (v.getId() == UZResourcesIDFinder.getResIdID("need_return_good_rel")) {
            mActivity.getIvSelReturnGood().setImageResource(redio_checked);
            mActivity.getIvSelReturnMoney().setImageResource(redio_unchecked);
            returnType = 2;
        } else if (v.getId() == UZResourcesIDFinder.getResIdID("need_return_money_rel")) {
            mActivity.getIvSelReturnMoney().setImageResource(redio_checked);
            mActivity.getIvSelReturnGood().setImageResource(redio_unchecked);
            returnType = 1;
        } else if (v.getId() == UZResourcesIDFinder.getResIdID("select_return_reason_rel")) {
            SelReturnReasonAlert alert = new SelReturnReasonAlert(mActivity, type);
            alert.show();
        } else if (v.getId() == UZResourcesIDFinder.getResIdID("add_pic_img_v")) {
            // The image list holds at most three images, and max_num passes the remaining slots:
            // with one image chosen, the picker may add two. Request code 10 tags the picker's
            // result.
            if (mActivity.getImgList().size() == 3) {
                Toast.makeText(mActivity, "图片最多上传三张", Toast.LENGTH_LONG).show();
            } else {
                Intent intentToAddPicActivity = new Intent(mActivity, AddPicActivity.class);
                intentToAddPicActivity.putExtra("max_num", (3 - mActivity.getImgList().size()));
                intentToAddPicActivity.putExtra("type", 2);
                mActivity.startActivityForResult(intentToAddPicActivity, 10);
            }
        } else if (v.getId() == UZResourcesIDFinder.getResIdID("commit_apply_btn")) {
            commit();
        }
    }

    /**
     * This stores both the reason type and its text. Colouring the label dark marks that a real
     * reason replaced the placeholder.
     */
    public void updateSelReason(int type, String reason) {
        this.type = type;
        mActivity.getTvReturnReason().setTextColor(Color.parseColor("#333333"));
        mActivity.getTvReturnReason().setText(reason);
        userReason = reason;
    }

    /**
     * The request runs on a worker thread, and the Handler created here posts the result back to
     * the calling thread to update the UI.
     */
    private void getReturnMoney() {
        dialog.show();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                JsonObject result = new Gson().fromJson(returnMoneyStr, JsonObject.class);
                // A null parse result, from a null or empty reply, leaves the amount and field
                // unchanged.
                if (result != null && result.get("success").getAsBoolean()) {
                    returnMoney = result.get("data").getAsBigDecimal();
                    mActivity.getEdReturnPrice().setText("" + returnMoney);
                }
            }
        };
        final Handler handler = new Handler();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                returnMoneyStr = httpService.getReturnMoney(mActivity.getOrderDetail().getOrderDetailId());
                handler.post(runnable);
            }
        });
        thread.start();
    }

    private void commit() {

        // 提交的数据
        userReason = mActivity.getTvReturnReason().getText().toString();
        if (mActivity.getEdReturnPrice().getText().toString() == null || mActivity.getEdReturnPrice().getText().toString().length() == 0) {
            Toast.makeText(mActivity, "请填写退款金额", Toast.LENGTH_SHORT).show();
        } else {
            // Text that is not a decimal number is rejected with the amount prompt.
            try {
                returnMoney = new BigDecimal(mActivity.getEdReturnPrice().getText().toString());
            } catch (NumberFormatException e) {
                Toast.makeText(mActivity, "请填写退款金额", Toast.LENGTH_SHORT).show();
                return;
            }
            userDiscib = mActivity.getEdReturnDetail().getText().toString();
            if (userReason == null || userReason.length() == 0 || userReason.equals("请选择退款原因")) {
                Toast.makeText(mActivity, "请选择退款原因", Toast.LENGTH_SHORT).show();
            } else if (userDiscib != null && userDiscib.length() > 255) {
                Toast.makeText(mActivity, "退款说明不能超过255个字符", Toast.LENGTH_SHORT).show();
            } else {
                sendMap = new HashMap<String, String>();
                sendMap.put("refundType", "" + returnType);
                sendMap.put("refundCause", "" + userReason);
                // The amount is sent with two decimals using banker's rounding: "12.345" becomes
                // "12.34", "12.355" becomes "12.36", and "5" becomes "5.00".
                sendMap.put("refundAmount", returnMoney.setScale(2, BigDecimal.ROUND_HALF_EVEN).toString());
                sendMap.put("refundDesc", userDiscib);
                dialog.show();
                try {
                    // The upload runs on a worker thread, and its URL ends with this order
                    // detail's id. The dialog shown above is dismissed by uploadListener.
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            uploadEvaluationHelper.post(Constants.SiteInfo.COMMON_ADDRESS + "/myorder/refund/" + mActivity.getOrderDetail().getOrderDetailId(), mActivity.getImgList(), null, sendMap);
                        }
                    };
                    thread.start();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Both callbacks switch to the UI thread through runOnUiThread before touching the dialog or
     * the activity.
     */
    UploadEvaluationHelper.UploadListener uploadListener = new UploadEvaluationHelper.UploadListener() {
        @Override
        public void resultSuccess(final Response result) {
            String bodyStr = null;
            IOException bodyError = null;
            // The body is read here, before switching threads, and only for HTTP 200. A read
            // failure is kept and rethrown inside the UI runnable.
            if (result.code() == 200) {
                try {
                    bodyStr = result.body().string();
                } catch (IOException e) {
                    bodyError = e;
                }
            }
            final String resultStr = bodyStr;
            final IOException readError = bodyError;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    int success = result.code();
                    if (success == 200) {
                        JsonObject orderJson = null;
                        try {
                            if (readError != null) {
                                throw readError;
                            }
                            orderJson = new Gson().fromJson(resultStr, JsonObject.class);
                            // The request counts as accepted only when both "success" and "data"
                            // are true.
                            if (orderJson == null || !orderJson.get("success").getAsBoolean() || !orderJson.get("data").getAsBoolean()) {
                                Toast.makeText(mActivity, "申请退款失败", Toast.LENGTH_LONG).show();
                            } else {
                                Intent intent = new Intent(mActivity, ReturnDetailActivity.class);
                                intent.putExtra("orderDetailId", mActivity.getOrderDetail().getOrderDetailId());
                                mActivity.startActivity(intent);
                                mActivity.finish();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(mActivity, "申请退款失败", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }

        @Override
        public void resultFailure(Request result) {
            // A request that fails to complete also dismisses the dialog and shows a generic
            // failure toast.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    Toast.makeText(mActivity, "请求失败", Toast.LENGTH_LONG).show();
                }
            });
        }
    };
}
