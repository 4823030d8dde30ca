/*
 * Holds the screen where a return or refund request is filled in for a single order detail, which
 * arrives as JSON in the launching intent. onCreate parses that detail, binds the views, and only
 * then builds ApplyReturnMoneyControl with this activity, which reaches the views and data through
 * the public getters. Images come back through onActivityResult, are compressed, and are appended
 * to imgList, which feeds the horizontal image list. A static context points at this activity from
 * onCreate until finish clears it.
 */
package com.ht.shop.activity.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ht.shop.activity.user.adapter.ApplyReturnAdapter;
import com.ht.shop.activity.user.control.ApplyReturnMoneyControl;
import com.ht.shop.comm.SystemControl;
import com.ht.shop.httpUtils.HtGson;
import com.ht.shop.model.temmodel.OrderDetail;
import com.ht.shop.ui.HorizontalListView;
import com.ht.shop.ui.LoadingDialog;
import com.ht.shop.utils.StatusSet;
import com.ht.shop.utils.compresshelper.ImageUtil;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * description:  申请退款
 */
public class ApplyReturnMoneyActivity extends Activity {

    private ApplyReturnMoneyControl controller;
    /**
     * Static reference to the live instance, set in onCreate and set back to null in finish.
     */
    public static Context context;
    private ImageView ivSelReturnMoney, ivSelReturnGood, ivAddPic;

    //需要退款,需要退货
    private RelativeLayout relSelReturnMoney, relSelReturnGood;
    //选择退货理由
    private RelativeLayout relSelReturnReason;
    //退货理由
    private TextView tvReturnReason;
    //退货金额
    private EditText edReturnPrice;
    //退款说明
    private EditText edReturnDetail;
    //提交申请
    private Button btnCommitApply;
    //图片列表
    private HorizontalListView horizontalListView;
    //返回
    private ImageView ivBack;

    private LoadingDialog loadingDialog;

    /**
     * Paths of the compressed images chosen so far; it starts empty and is edited only with a
     * matching notifyDataSetChanged call.
     */
    private List<String> imgList;
    private ApplyReturnAdapter maAdapter;
    private OrderDetail orderDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(this);
        int layoutID = UZResourcesIDFinder.getResLayoutID("activity_apply_return_money");
        setContentView(layoutID);
        context = this;
        // Must run before initView, which reads the order state. The extra key is spelled
        // "orderDetial", so callers must use that exact spelling.
        orderDetail = HtGson.fromJson(getIntent().getExtras().getString("orderDetial"),OrderDetail.class);

        // Views must exist before the controller is built, otherwise its getters would return
        // null.
        initView();
        //处理逻辑
        controller = new ApplyReturnMoneyControl(this);
        controller.initControll();
        SystemControl.getControl().addActivity(this);
        StatusSet.setStatis(this);
    }

    private void initView() {
        ivBack = (ImageView) findViewById(UZResourcesIDFinder.getResIdID("back"));
        ivSelReturnMoney = (ImageView) findViewById(UZResourcesIDFinder.getResIdID("sel_return_money_iv"));
        ivSelReturnGood = (ImageView) findViewById(UZResourcesIDFinder.getResIdID("sel_return_good_iv"));
        ivAddPic = (ImageView) findViewById(UZResourcesIDFinder.getResIdID("add_pic_img_v"));
        relSelReturnReason = (RelativeLayout) findViewById(UZResourcesIDFinder.getResIdID("select_return_reason_rel"));
        relSelReturnMoney = (RelativeLayout) findViewById(UZResourcesIDFinder.getResIdID("need_return_money_rel"));
        relSelReturnGood = (RelativeLayout) findViewById(UZResourcesIDFinder.getResIdID("need_return_good_rel"));
        tvReturnReason = (TextView) findViewById(UZResourcesIDFinder.getResIdID("return_reason_et"));
        edReturnPrice = (EditText) findViewById(UZResourcesIDFinder.getResIdID("return_price_et"));
        edReturnDetail = (EditText) findViewById(UZResourcesIDFinder.getResIdID("return_detail_et"));
        horizontalListView = (HorizontalListView) findViewById(UZResourcesIDFinder.getResIdID("horizontal_list_view"));

        imgList = new ArrayList<>();
        // The adapter is built over imgList, so every add or remove on that list is followed by a
        // refresh.
        maAdapter = new ApplyReturnAdapter(imgList, this, 1);
        horizontalListView.setAdapter(maAdapter);
        btnCommitApply = (Button) findViewById(UZResourcesIDFinder.getResIdID("commit_apply_btn"));
        // 这两种订单状态下不显示"需要退货"
        if (orderDetail.getOrderDetailState().intValue() == 11
                || orderDetail.getOrderDetailState().intValue() == -2011){
            relSelReturnGood.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 10 is handled; any other result code or
        // request code is ignored.
        if (resultCode == RESULT_OK && requestCode == 10) {
            try {
                ArrayList<String> strings = data.getExtras().getStringArrayList("RESULT_PICS_ARRAY");
                // The dialog stays up until the compress callback dismisses it.
                loadingDialog.show();
                ImageUtil.CompressListener listener = new ImageUtil.CompressListener() {
                    @Override
                    public void compressResult(List<String> compressPaths) {
                        loadingDialog.dismiss();
                        // Compressed paths are appended after the existing ones, so selecting
                        // twice adds to the list instead of replacing it.
                        imgList.addAll(compressPaths);
                        maAdapter.notifyDataSetChanged();
                    }
                };

                // The listener receives the compressed paths, and the original paths are not added
                // to imgList.
                ImageUtil.threadCompressBmp(this, strings, listener);

            } catch (Exception e) {

            }
        }
    }

    public void onBackBtnListener(View view) {
        finish();
    }

    /**
     * 取消图片
     *
     * @param position
     */
    public void cancelUploadPic(int position) {
        // ArrayList.remove by index shifts later items down; with three images, removing position
        // 1 moves the third image to index 1. Position must be from 0 to size-1.
        imgList.remove(position);
        maAdapter.notifyDataSetChanged();
    }


    /**
     * These getters let the controller read and wire the views, the image list and the parsed
     * order detail.
     */
    public HorizontalListView getHorizontalListView() {
        return horizontalListView;
    }

    public ImageView getIvBack() {
        return ivBack;
    }

    public ImageView getIvAddPic() {
        return ivAddPic;
    }

    public ImageView getIvSelReturnMoney() {
        return ivSelReturnMoney;
    }

    public ImageView getIvSelReturnGood() {
        return ivSelReturnGood;
    }

    public EditText getEdReturnPrice() {
        return edReturnPrice;
    }

    public EditText getEdReturnDetail() {
        return edReturnDetail;
    }

    public TextView getTvReturnReason() {
        return tvReturnReason;
    }

    public RelativeLayout getRelSelReturnReason() {
        return relSelReturnReason;
    }

    public RelativeLayout getRelSelReturnMoney() {
        return relSelReturnMoney;
    }

    public RelativeLayout getRelSelReturnGood() {
        return relSelReturnGood;
    }

    public Button getBtnCommitApply() {
        return btnCommitApply;
    }

    public ApplyReturnMoneyControl getController() {
        return controller;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public ApplyReturnAdapter getMaAdapter() {
        return maAdapter;
    }

    public OrderDetail getOrderDetail() {
        return orderDetail;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the static context stops pointing at a finished activity.
        context = null;
    }
}
