/*
 * Shows one order's details: onCreate reads the order id from the launching intent, inflates the
 * layout by resource name, looks up each view once in initView, and creates a
 * UserOrderDetailControl that receives this activity. Each onResume asks that control to load the
 * order data, so the page refreshes whenever it comes back to the foreground. The activity keeps
 * no order data beyond the id. Its public getters hand the looked-up views to code holding the
 * activity, such as the control. A static context field points at a live instance between onCreate
 * and finish.
 */
package com.ht.shop.activity.user.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ht.shop.activity.user.control.UserOrderDetailControl;
import com.ht.shop.comm.SystemControl;
import com.ht.shop.utils.StatusSet;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

/**
 * 
 * 名称: 订单详情页面
 *
 */

public class UserOrderDetailActivity extends Activity{
	/**
	 * Read from the intent extra "orderId" in onCreate, and replaceable through setOrderId.
	 */
	private String orderId = null;
	private LinearLayout goods_list;//商品列表layout
	private TextView order_state;//订单状态
	private TextView order_count_down; // 自动取消倒计时
	private ImageView order_image;//订单图片
	private UserOrderDetailControl userOrderDetailControl;
	private TextView receiver_name;// 收货人名字
	private TextView receiver_phone;// 收货人电话
	private TextView receiver_address;// 收货人地址
	private TextView goods_money;
	private TextView logistics_amount;
	private TextView order_price;
	private TextView real_pay_money;
	private TextView discount_amount;
	private RelativeLayout shop_tel;
	private RelativeLayout arbitration_tel;
	private TextView order_no;
	private TextView order_create_time;
	private TextView order_pay_time;
	private TextView order_send_time;
	private LinearLayout lin_stat;
	private Button stat_btn1;
	private Button stat_btn2;
	private RelativeLayout send_time_rel;
	private TextView send_time_text;
	private ImageView send_time_line;
	/**
	 * Static, so all instances share it: it holds the instance created most recently, and a finish
	 * on any instance sets it to null, so readers must check for null.
	 */
	public static Context context;
	private RelativeLayout rela_receiver;
	
	private TextView send_price_type_tv;//快递类型
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and view ids are resolved by name at run time through UZResourcesIDFinder,
		// not through generated R constants.
		int fragLayout = UZResourcesIDFinder.getResLayoutID("user_order_detail");
		setContentView(fragLayout);
		this.context = this;
		// Precondition: the launching intent must carry an extras bundle, because getExtras
		// returns null when there is none and this chained call would then throw.
		orderId = getIntent().getExtras().getString("orderId");
		// The control is built after the id is read and before initView; it receives this activity
		// and can reach the views through the getters below.
		userOrderDetailControl = new UserOrderDetailControl(this);
		// The views must be found here because onResume always follows onCreate and calls
		// getOrderData, which runs after this point.
		initView();
		SystemControl.getControl().addActivity(this);
		StatusSet.setStatis(this);
	}
	
	
	 /*
	  * 
	  * 名称:onResume
	  * 描述: 生命周期
	  */
	 
	protected void onResume() {
		super.onResume();
		// Runs on first display and again each time the user returns to this screen, so order
		// changes made on other screens show up on return.
		userOrderDetailControl.getOrderData();
	}




	/*
	 * 
	 * 名称:initView
	 * 描述: 初始化
	 */
	private void initView() {
		send_time_line=(ImageView) findViewById(UZResourcesIDFinder.getResIdID("send_time_line"));
		send_time_text=(TextView) findViewById(UZResourcesIDFinder.getResIdID("send_time_text"));
		send_time_rel=(RelativeLayout) findViewById(UZResourcesIDFinder.getResIdID("send_time_rel"));
		send_price_type_tv=(TextView) findViewById(UZResourcesIDFinder.getResIdID("send_price_type_tv"));
		
		goods_list = (LinearLayout) findViewById(UZResourcesIDFinder.getResIdID("goods_list"));
		order_image = (ImageView) findViewById(UZResourcesIDFinder.getResIdID("order_image"));
		order_state = (TextView) findViewById(UZResourcesIDFinder.getResIdID("order_state"));
		order_count_down = (TextView) findViewById(UZResourcesIDFinder.getResIdID("order_count_down"));

		receiver_name = (TextView) findViewById(UZResourcesIDFinder.getResIdID("receiver_name"));
		receiver_phone = (TextView) findViewById(UZResourcesIDFinder.getResIdID("receiver_phone"));
		receiver_address = (TextView) findViewById(UZResourcesIDFinder.getResIdID("receiver_address"));
		rela_receiver=(RelativeLayout)findViewById(UZResourcesIDFinder.getResIdID("rela_receiver"));
		
		goods_money = (TextView) findViewById(UZResourcesIDFinder.getResIdID("goods_money"));
		logistics_amount = (TextView) findViewById(UZResourcesIDFinder.getResIdID("logistics_amount"));
		discount_amount = (TextView) findViewById(UZResourcesIDFinder.getResIdID("discount_amount"));
		order_price = (TextView) findViewById(UZResourcesIDFinder.getResIdID("order_price"));
		real_pay_money = (TextView) findViewById(UZResourcesIDFinder.getResIdID("real_pay_money"));
		
		shop_tel=(RelativeLayout) findViewById(UZResourcesIDFinder.getResIdID("shop_tel"));
		arbitration_tel=(RelativeLayout) findViewById(UZResourcesIDFinder.getResIdID("arbitration_tel"));
		
		order_no = (TextView) findViewById(UZResourcesIDFinder.getResIdID("order_no"));
		order_create_time = (TextView) findViewById(UZResourcesIDFinder.getResIdID("order_create_time"));
		order_pay_time = (TextView) findViewById(UZResourcesIDFinder.getResIdID("order_pay_time"));
		order_send_time = (TextView) findViewById(UZResourcesIDFinder.getResIdID("order_send_time"));
		lin_stat=(LinearLayout) findViewById(UZResourcesIDFinder.getResIdID("lin_stat"));
		stat_btn1=(Button) findViewById(UZResourcesIDFinder.getResIdID("stat_btn1"));
		stat_btn2=(Button) findViewById(UZResourcesIDFinder.getResIdID("stat_btn2"));
	}
	
	

	public ImageView getSend_time_line() {
		return send_time_line;
	}


	public TextView getSend_time_text() {
		return send_time_text;
	}


	public RelativeLayout getSend_time_rel() {
		return send_time_rel;
	}


	/*
	 * 
	 * 名称:onBackBtnListener
	 * 描述: 返回按钮
	 */
	public void onBackBtnListener(View view){
		this.finish();
	}



	public String getOrderId() {
		return orderId;
	}



	/**
	 * Only the field changes; nothing is reloaded until the next onResume.
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}



	public LinearLayout getGoods_list() {
		return goods_list;
	}



	public void setGoods_list(LinearLayout goods_list) {
		this.goods_list = goods_list;
	}



	public TextView getOrder_state() {
		return order_state;
	}



	public void setOrder_state(TextView order_state) {
		this.order_state = order_state;
	}



	public TextView getOrder_count_down() {
		return order_count_down;
	}



	public void setOrder_count_down(TextView order_count_down) {
		this.order_count_down = order_count_down;
	}



	public ImageView getOrder_image() {
		return order_image;
	}



	public void setOrder_image(ImageView order_image) {
		this.order_image = order_image;
	}



	public UserOrderDetailControl getUserOrderDetailControl() {
		return userOrderDetailControl;
	}



	public void setUserOrderDetailControl(UserOrderDetailControl userOrderDetailControl) {
		this.userOrderDetailControl = userOrderDetailControl;
	}



	public TextView getReceiver_name() {
		return receiver_name;
	}



	public void setReceiver_name(TextView receiver_name) {
		this.receiver_name = receiver_name;
	}



	public TextView getReceiver_phone() {
		return receiver_phone;
	}



	public void setReceiver_phone(TextView receiver_phone) {
		this.receiver_phone = receiver_phone;
	}



	public TextView getReceiver_address() {
		return receiver_address;
	}



	public void setReceiver_address(TextView receiver_address) {
		this.receiver_address = receiver_address;
	}



	public RelativeLayout getRela_receiver() {
		return rela_receiver;
	}



	public void setRela_receiver(RelativeLayout rela_receiver) {
		this.rela_receiver = rela_receiver;
	}



	public TextView getGoods_money() {
		return goods_money;
	}



	public void setGoods_money(TextView goods_money) {
		this.goods_money = goods_money;
	}



	public TextView getLogistics_amount() {
		return logistics_amount;
	}



	public void setLogistics_amount(TextView logistics_amount) {
		this.logistics_amount = logistics_amount;
	}



	public TextView getOrder_price() {
		return order_price;
	}



	public void setOrder_price(TextView order_price) {
		this.order_price = order_price;
	}



	public TextView getReal_pay_money() {
		return real_pay_money;
	}



	public void setReal_pay_money(TextView real_pay_money) {
		this.real_pay_money = real_pay_money;
	}



	public TextView getDiscount_amount() {
		return discount_amount;
	}



	public void setDiscount_amount(TextView discount_amount) {
		this.discount_amount = discount_amount;
	}



	public RelativeLayout getShop_tel() {
		return shop_tel;
	}



	public void setShop_tel(RelativeLayout shop_tel) {
		this.shop_tel = shop_tel;
	}



	public RelativeLayout getArbitration_tel() {
		return arbitration_tel;
	}



	public void setArbitration_tel(RelativeLayout arbitration_tel) {
		this.arbitration_tel = arbitration_tel;
	}



	public TextView getOrder_no() {
		return order_no;
	}



	public void setOrder_no(TextView order_no) {
		this.order_no = order_no;
	}



	public TextView getOrder_create_time() {
		return order_create_time;
	}



	public void setOrder_create_time(TextView order_create_time) {
		this.order_create_time = order_create_time;
	}



	public TextView getOrder_pay_time() {
		return order_pay_time;
	}



	public void setOrder_pay_time(TextView order_pay_time) {
		this.order_pay_time = order_pay_time;
	}



	public TextView getOrder_send_time() {
		return order_send_time;
	}



	public void setOrder_send_time(TextView order_send_time) {
		this.order_send_time = order_send_time;
	}



	public LinearLayout getLin_stat() {
		return lin_stat;
	}



	public void setLin_stat(LinearLayout lin_stat) {
		this.lin_stat = lin_stat;
	}



	public Button getStat_btn1() {
		return stat_btn1;
	}



	public void setStat_btn1(Button stat_btn1) {
		this.stat_btn1 = stat_btn1;
	}



	public Button getStat_btn2() {
		return stat_btn2;
	}



	public void setStat_btn2(Button stat_btn2) {
		this.stat_btn2 = stat_btn2;
	}



	public TextView getSend_price_type_tv() {
		return send_price_type_tv;
	}


	@Override
	public void finish() {
		super.finish();
		this.context = null;
	}
	
}
