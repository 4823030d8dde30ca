/*
 * Shows the outcome of a payment and routes the user onward from it. onCreate binds the views,
 * reads the success flag from the launching Intent and then fills the screen with either the
 * success or the failure texts and icon. The two buttons and the back icon all go through onClick,
 * which picks the next screen from the clicked view's id and the same success flag.
 */
package com.ht.shop.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ht.shop.activity.user.activity.UserOrderListActivity;
import com.ht.shop.comm.SystemControl;
import com.ht.shop.module.acionhelper.GoLoginHelper;
import com.ht.shop.utils.StatusSet;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

public class PayResultActivity extends Activity implements View.OnClickListener {

    private TextView tvHead;
    private TextView tvPayStatus;
    private TextView tvPayWine;
    private boolean success;
    /**
     * Read from the Intent but not consulted by any shown logic.
     */
    private int type;

    private ImageView ivBack, ivPayStatus;
    private Button btnLeft, btnRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name at run time, so renaming a resource breaks the
        // lookup without a compile error.
        int id = UZResourcesIDFinder.getResLayoutID("activity_pay_result");
        setContentView(id);
        initView();
        // Must run after initView and before setViewData, because setViewData needs both the bound
        // views and the success flag.
        getOrderData();
        setViewData();
        StatusSet.setStatis(this);
    }

    private void setViewData() {
        if (success) {
            tvHead.setText("支付成功");
            tvPayStatus.setText("支付成功");
            tvPayWine.setText("感谢您的购物");
            btnLeft.setText("继续购物");
            btnRight.setText("查看订单");
            ivPayStatus.setImageResource(UZResourcesIDFinder.getResDrawableID("paysuccess"));
        } else {
            tvHead.setText("支付失败");
            tvPayStatus.setText("支付失败");
            tvPayWine.setText("请尝试重新支付");
            btnLeft.setText("重新支付");
            btnRight.setText("查看订单");
            ivPayStatus.setImageResource(UZResourcesIDFinder.getResDrawableID("payfalse"));
        }
    }

    private void initView() {
        tvHead = (TextView) findViewById(UZResourcesIDFinder.getResIdID("pay_result_tv"));
        tvPayStatus = (TextView) findViewById(UZResourcesIDFinder.getResIdID("pay_result_iv_below1"));
        tvPayWine = (TextView) findViewById(UZResourcesIDFinder.getResIdID("pay_result_iv_below2"));
        ivBack = (ImageView) findViewById(UZResourcesIDFinder.getResIdID("back"));
        ivPayStatus = (ImageView) findViewById(UZResourcesIDFinder.getResIdID("pay_result_iv"));
        btnLeft = (Button) findViewById(UZResourcesIDFinder.getResIdID("btn1"));
        btnRight = (Button) findViewById(UZResourcesIDFinder.getResIdID("btn2"));
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    private void getOrderData() {
        // getExtras() must be non-null, so the launcher has to supply extras; a missing "success"
        // key reads as false and shows the failure screen.
        success = getIntent().getExtras().getBoolean("success");
        type = getIntent().getExtras().getInt("type");
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved again on each click and compared with the clicked view's id, because
        // they are not compile-time constants that a switch could use.
        if (v.getId() == UZResourcesIDFinder.getResIdID("back")) {
            finish();
        } else if (v.getId() == UZResourcesIDFinder.getResIdID("btn1")) {
            if (success) {
                // On success the left button leaves the payment flow: it goes back to the shop,
                // closes the sub-activities and then this screen.
                GoLoginHelper.getGoLoginHelper().goShop();
                SystemControl.getControl().exitSubActivity();
                finish();
            } else {
                Intent pay = new Intent(PayResultActivity.this,UserOrderListActivity.class);
                // After a failure the left button opens the order list with orderType 1, while the
                // right button always uses orderType 0.
                pay.putExtra("orderType", 1);
                startActivity(pay);
                finish();
            }
        } else if (v.getId() == UZResourcesIDFinder.getResIdID("btn2")) {
            Intent intent = new Intent(PayResultActivity.this,UserOrderListActivity.class);
            intent.putExtra("orderType", 0);
            startActivity(intent);
            finish();
        }
    }
}
