/*
 * Runs an order-confirmation screen. It fetches an order preview on a worker thread and posts the
 * response back to the UI thread through a Handler, then fills the activity's list, an address
 * header and an optional points footer. The delivery-method and coupon pickers write the user's
 * choice into the list items and start a recalculation request, whose totals update the shared
 * order and the labels. Submitting builds a JSON payload from the list and the address, sends it
 * off the main thread, clears the cart and opens a result or payment screen. The three result
 * fields carry each response from the worker thread to its posted runnable. The pickers and
 * submission need order, which praseData sets.
 */
package com.ht.shop.activity.order.control;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ht.shop.activity.order.actionsheet.ChoiceSendTypeActionSheet;
import com.ht.shop.activity.order.actionsheet.ChoiceUserHaveCouponsAcitonSheet;
import com.ht.shop.activity.order.activity.SureOrderActivity;
import com.ht.shop.activity.order.adapter.utils.SureOrderUtil;
import com.ht.shop.activity.order.service.OrderUserService;
import com.ht.shop.activity.shop.shopcar.ShopCar;
import com.ht.shop.activity.user.activity.UserAddressActivity;
import com.ht.shop.comm.Constants;
import com.ht.shop.httpUtils.HtGson;
import com.ht.shop.model.temmodel.SendType;
import com.ht.shop.model.temmodel.ShopGoodInfo;
import com.ht.shop.model.temmodel.ShopLogistic;
import com.ht.shop.model.temmodel.ShopUserCoupon;
import com.ht.shop.model.temmodel.SureOder;
import com.ht.shop.model.temmodel.UserAddr;
import com.ht.shop.paysdk.PayActivity;
import com.ht.shop.paysdk.PayResultActivity;
import com.ht.shop.ui.IsSubmmitDialog;
import com.ht.shop.ui.LoadingDialog;
import com.ht.shop.ui.ToUserLoginDialog;
import com.ht.shop.ui.datepicker.DiteilCalenderChoice;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.math.BigDecimal;
import java.util.List;

/**
 * Listens for the back button and the submit button, both registered in initControl.
 */
public class SureOrderControl implements OnClickListener {
	private SureOrderActivity mActivity;
	private LoadingDialog uILoadingNormal;
	private OrderUserService httpService;
	/**
	 * Holds the raw preview response, written on a worker thread and read by the runnable posted
	 * after it; updateResult and commitResult work the same way for the recalculation and submit
	 * calls.
	 */
	private String httpResult=null;
	private String updateResult=null;
	private String commitResult=null; 
	/**
	 * Parsed preview. updateOrder replaces its money, pointNum and orderTotal in place, so it
	 * always holds the latest server totals.
	 */
	private SureOder order;
	
	//选择积分
	private boolean isChoiceJifen;
	//true表示用户有收货地址，false表示用户没有收货地址
	public boolean isHaveUserAddr;
	
	/**
	 * Both views are kept so that a reload can remove them before adding new ones; footView stays
	 * null until a load finds points above zero.
	 */
	private View footView;
	private View headView;
	
	/**
	 * Both flags start false, so no points deduction is applied and submission is blocked until a
	 * loaded address sets isHaveUserAddr.
	 */
	public SureOrderControl(SureOrderActivity mActivity) {
		super();
		this.mActivity = mActivity;
		uILoadingNormal=new LoadingDialog(mActivity);
		httpService=OrderUserService.getOrderUserService();
		isChoiceJifen=false;
		isHaveUserAddr=false;
	}
	
	/**
	 * 初始化控件
	 */
	public void initControl(){
		//验证用户是否是登录用户
		String userId = Constants.userId;
		// An empty Constants.userId means nobody is logged in; only the login dialog is shown, and
		// no click listeners or data load are set up.
		if(userId.length()==0){
			ToUserLoginDialog toUserLoginDialog=new ToUserLoginDialog(mActivity, 1);
			toUserLoginDialog.show();
		}else{
			mActivity.getIvBack().setOnClickListener(this);
			mActivity.getBtnCommitOrder().setOnClickListener(this);
			// An empty address id asks for the preview without a chosen address; refreshData
			// passes the id of the address the user picked.
			getData("");
		}
	}
	
	/**
	 * 获取数据
	 */
	private void getData(final String addrId){
		uILoadingNormal.show();
		// The Handler binds to the looper of the calling thread, so getData must run on the UI
		// thread; the posted runnable then touches dialogs and views there.
		final Handler handler=new Handler();
		final Runnable runnable=new Runnable() {
			@Override
			public void run() {
				uILoadingNormal.dismiss();
				praseData();
				
			}
		};
		Thread thread=new Thread(new Runnable() {
			@Override
			public void run() {
				// This is a blocking network call. Its result goes into a field rather than being
				// passed along, and the runnable reads httpResult after the post.
				httpResult=httpService.sendGetSureOrderData(mActivity.getJsonSendStr(),Constants.userId,addrId);
				handler.post(runnable);
			}
		});
		thread.start();
	}
	
	/**
	 * 解析数据
	 */
	private void praseData(){
		Gson gson = new Gson();
		JsonObject jsonObject=gson.fromJson(httpResult, JsonObject.class);
		// A null response, which Gson returns for a null string, or success false leads to a
		// toast, and the current list stays as it was.
		if(jsonObject==null||!jsonObject.get("success").getAsBoolean()){
			Toast.makeText(mActivity, "获取失败", Toast.LENGTH_LONG).show();
			return;
		}
		
		try{
			new HtGson();
			order=HtGson.fromJson(jsonObject.get("data").getAsJsonObject(), SureOder.class);
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		List<ShopGoodInfo> shopGoodsInfos=order.getShopGoodsInfo();
		// Each goods group gets a no-coupon entry with price 0 at the end of its list, and then
		// the first entry is selected. Example: coupons [A, B] become [A, B, none], A is selected
		// and its id becomes shopCouponId. With no coupons the list is just [none], and
		// shopCouponId takes that entry's id, which is never set here.
		for(int i=0;i<shopGoodsInfos.size();i++){
			ShopUserCoupon spc=new ShopUserCoupon();
			spc.setTitle("不使用优惠券");
			spc.setPrice(new BigDecimal(0));
			spc.setSelect(false);
			// The position of this entry matters: selectUserCouponsResult treats a selected last
			// entry as no coupon.
			shopGoodsInfos.get(i).getUserCoupon().add(spc);
			
			List<ShopUserCoupon> userCoupon=shopGoodsInfos.get(i).getUserCoupon();
			for (int j = 0; j < userCoupon.size(); j++) {
				ShopUserCoupon coupon = userCoupon.get(j);
				if(j==0){
					coupon.setSelect(true);
					shopGoodsInfos.get(i).setShopCouponId(coupon.getShopCouponId());
				}else{
					coupon.setSelect(false);
				}
			}
		}
		
		//赋值并且刷新
		mActivity.getmList().clear();
		mActivity.getmList().addAll(order.getShopGoodsInfo());
		
		// Removing the old header and footer first keeps them from piling up when getData runs
		// again after an address change.
		if(footView!=null){
			mActivity.getmListView().removeFooterView(footView);
		}
		if(headView!=null){
			mActivity.getmListView().removeHeaderView(headView);
		}
		//增加headview
		addHeadView();
		// The footer that shows points is added only when the user has points available.
		if(order.getPointNum()!=null&&order.getPointNum().compareTo(BigDecimal.ZERO)>0){
			addFootView();
		}
		
		mActivity.getmAdapter().notifyDataSetChanged();
		
		// The total label is built from the order total, the current points choice and the money
		// the points are worth.
		mActivity.getTvSumPrice().setText(SureOrderUtil.getSumtext2(mActivity, order.getOrderTotal(),isChoiceJifen,order.getMoney()));
	}
	private void addHeadView(){
		
		// An address counts only when both the address object and its addr text are non-null.
		// isHaveUserAddr records the result, and commitOrder refuses to submit while it is false.
		if(order.getUserAddr()!=null&&order.getUserAddr().getAddr()!=null){
			//有收货地址
			int addr_head_view_have_addr = UZResourcesIDFinder.getResLayoutID("addr_head_view_have_addr");
			headView=LayoutInflater.from(mActivity).inflate(addr_head_view_have_addr, null);
			int receive_person_name_tv = UZResourcesIDFinder.getResIdID("receive_person_name_tv");
			TextView name=(TextView) headView.findViewById(receive_person_name_tv);
			name.setText("收货人："+order.getUserAddr().getName());
			
			int receive_person_phone_tv = UZResourcesIDFinder.getResIdID("receive_person_phone_tv");
			TextView phone=(TextView) headView.findViewById(receive_person_phone_tv);
			phone.setText(order.getUserAddr().getPhone());
			int receivie_person_addr = UZResourcesIDFinder.getResIdID("receivie_person_addr");
			TextView addr=(TextView) headView.findViewById(receivie_person_addr);
			addr.setText("收货地址："+order.getUserAddr().getAreaRange()+order.getUserAddr().getAddr());
			
			mActivity.getmListView().addHeaderView(headView);
			isHaveUserAddr=true;
		}else{
			int addr_head_view_no_addr = UZResourcesIDFinder.getResLayoutID("addr_head_view_no_addr");
			headView=LayoutInflater.from(mActivity).inflate(addr_head_view_no_addr, null);
			mActivity.getmListView().addHeaderView(headView);
			isHaveUserAddr=false;
		}
		// Either header variant opens the address picker when tapped.
		headView.setOnClickListener(new ClickChoiceUserAddr());
	}
	
	private void addFootView(){
		
		int sure_order_list_foot_view = UZResourcesIDFinder.getResLayoutID("sure_order_list_foot_view");
		footView=LayoutInflater.from(mActivity).inflate(sure_order_list_foot_view, null);
		int show_tv = UZResourcesIDFinder.getResIdID("show_tv");
		TextView showView=(TextView) footView.findViewById(show_tv );
		// The tag lets updateOrder find this text view later with findViewWithTag and refresh the
		// points text.
		showView.setTag("textview");
		
		int select_iv = UZResourcesIDFinder.getResIdID("select_iv");
		ImageView ivImgView=(ImageView)footView.findViewById(select_iv);
		// HALF_EVEN rounding to two places shows money 3.125 as 3.12 and 3.135 as 3.14.
		showView.setText("可用"+order.getPointNum()+"积分抵 ¥"+order.getMoney().setScale(2, BigDecimal.ROUND_HALF_EVEN));
		
		mActivity.getmListView().addFooterView(footView);
		footView.setOnClickListener(new CheckJifenClick(ivImgView));
	}
	
	
	
	@Override
	public void onClick(View v) {
		// Ids are resolved by name on each click and compared with the clicked view's id.
		if(v.getId()==UZResourcesIDFinder.getResIdID("back")){
			mActivity.finish();
		}else if(v.getId()==UZResourcesIDFinder.getResIdID("commit_order_btn")){
			commitOrder();
		}
		
	}
	
	/**
	 * Opens the address picker with the current address and the isFromSureOrder flag; Android
	 * delivers the request-code-1000 result to the activity's onActivityResult.
	 */
	class ClickChoiceUserAddr implements OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(mActivity, UserAddressActivity.class);
			Bundle bundle=new Bundle();
			bundle.putSerializable("userAddr", order.getUserAddr());
			intent.putExtras(bundle);
			intent.putExtra("isFromSureOrder", true);
			mActivity.startActivityForResult(intent,1000);
		}
	}
	
	/**
	 * Toggles the points choice and its radio icon, then recomputes the total label locally from
	 * the order total scaled to two places. No server call is made; the flag is sent later as
	 * isSelect.
	 */
	class CheckJifenClick implements OnClickListener{
		private ImageView checkImgV;
		

		public CheckJifenClick(ImageView checkImgV) {
			super();
			this.checkImgV = checkImgV;
		}


		@Override
		public void onClick(View v) {
			if(isChoiceJifen){
				isChoiceJifen=false;
				
				int redio_unchecked = UZResourcesIDFinder.getResDrawableID("redio_unchecked");
				checkImgV.setImageResource(redio_unchecked);
				//刷新
				mActivity.getTvSumPrice().setText(SureOrderUtil.getSumtext2(mActivity, order.getOrderTotal().setScale(2, BigDecimal.ROUND_HALF_EVEN),isChoiceJifen,order.getMoney()));
			}else{
				isChoiceJifen=true;
				
				int redio_checked = UZResourcesIDFinder.getResDrawableID("redio_checked");
				checkImgV.setImageResource(redio_checked);
				//刷新
				mActivity.getTvSumPrice().setText(SureOrderUtil.getSumtext2(mActivity, order.getOrderTotal().setScale(2, BigDecimal.ROUND_HALF_EVEN),isChoiceJifen,order.getMoney()));
			}
			
		}
		
	}
	
	
	/**
	 * 选择配送方式
	 */
	public void selectSendType(int position,int index){
		// The sheet receives the logistics id, the buy total number and the item id of entry index
		// in goods group position, plus the address region code, so it needs a loaded address.
		// Position and index are passed through so that the result can find the same entry again.
		ChoiceSendTypeActionSheet actionSheet=new ChoiceSendTypeActionSheet(mActivity, ((ShopLogistic)(((ShopGoodInfo)mActivity.getmList().get(position)).getShopLogistics().get(index))).getShopLogisticsId(), 
				order.getUserAddr().getRegionCode(), 
				((ShopLogistic)(((ShopGoodInfo)mActivity.getmList().get(position)).getShopLogistics().get(index))).getShopGoodsBuyTotalNumber(), position, index
				,((ShopLogistic)(((ShopGoodInfo)mActivity.getmList().get(position)).getShopLogistics().get(index))).getShopLogisticsItemId());
		int self_view = UZResourcesIDFinder.getResIdID("self_view");
		// The sheet is anchored at the bottom centre of the view named self_view.
		actionSheet.showAtLocation((View)(mActivity.findViewById(self_view)), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * 选择配送方式返回结果
	 */
	public void selectSendTypeResult(int position,int index,SendType sendType){
		// A null sendType leaves the entry unchanged and skips the update request. Otherwise four
		// logistics fields are copied and the prices are recalculated on the server.
		if(sendType!=null){
			((ShopLogistic)(((ShopGoodInfo)mActivity.getmList().get(position)).getShopLogistics().get(index))).setShopLogisticsId(sendType.getShopLogisticsId());
			((ShopLogistic)(((ShopGoodInfo)mActivity.getmList().get(position)).getShopLogistics().get(index))).setShopLogisticsItemId(sendType.getShopLogisticsItemId());
			((ShopLogistic)(((ShopGoodInfo)mActivity.getmList().get(position)).getShopLogistics().get(index))).setShopLogisticsPrice(sendType.getExpressCharge());
			((ShopLogistic)(((ShopGoodInfo)mActivity.getmList().get(position)).getShopLogistics().get(index))).setShopLogisticsType(sendType.getLogisticsType());
			updateOrder();
		}
	}	
	/**
	 * 选择优惠券
	 */
	public void selectUserCoupons(int position){

		// The sheet gets the group's own coupon list object, so its changes to selection flags
		// show up here.
		ChoiceUserHaveCouponsAcitonSheet actionSheet=new ChoiceUserHaveCouponsAcitonSheet(mActivity, ((ShopGoodInfo)mActivity.getmList().get(position)).getUserCoupon(),
				position);
		int self_view = UZResourcesIDFinder.getResIdID("self_view");
		actionSheet.showAtLocation((View)(mActivity.findViewById(self_view)), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
	}	
	
	/**
	 * 选择优惠券返回结果
	 */
	public void selectUserCouponsResult(int position,List<ShopUserCoupon> list){
		// The selected entry's id becomes the group's coupon id, and a selected last entry, the
		// no-coupon one, sets it to null. Example: with [A, B, none] and index 2 selected, 2
		// equals size-1, so the id is null. If several entries are selected the later one wins; if
		// none is, the id is left unchanged.
		for(int j=0;j<list.size();j++){
			ShopUserCoupon coupon=list.get(j);
			if(coupon.isSelect()){
				//表示这个优惠券被选择了
				//判断是不是最后一个，如果是最后一个，表示优惠券Id为空
				if(j==list.size()-1){
					((ShopGoodInfo)mActivity.getmList().get(position)).setShopCouponId(null);
				}else{
					((ShopGoodInfo)mActivity.getmList().get(position)).setShopCouponId(coupon.getShopCouponId());
				}
			}
		}
		((ShopGoodInfo)mActivity.getmList().get(position)).setUserCoupon(list);
		// The coupon change affects the totals, so the server recalculates them.
		updateOrder();
	}
	
	
	/**
	 * Sends the current list and address for a server recalculation. The response replaces the
	 * order's money, points and total, and each shop group's subtotal.
	 */
	private void updateOrder(){
		uILoadingNormal.show();
		final Handler handler=new Handler();
		final Runnable runnable=new Runnable() {
			@Override
			public void run() {
				uILoadingNormal.dismiss();
				Gson gson = new Gson();
				JsonObject jsonObject=gson.fromJson(updateResult, JsonObject.class);
				// On failure a toast is shown and the order and labels keep their previous values.
				if(jsonObject==null||!jsonObject.get("success").getAsBoolean()){
					Toast.makeText(mActivity, "更改失败", Toast.LENGTH_LONG).show();
					return;
				}
				order.setMoney(jsonObject.get("data").getAsJsonObject().get("money").getAsBigDecimal());
				order.setPointNum(jsonObject.get("data").getAsJsonObject().get("pointNum").getAsBigDecimal());
				order.setOrderTotal(jsonObject.get("data").getAsJsonObject().get("orderTotal").getAsBigDecimal());
				
				// Each returned entry updates every goods group whose shopId matches it, and
				// unmatched groups keep their old subtotal. The adapter sees the new value because
				// mList holds the same ShopGoodInfo objects as the order.
				JsonArray returnJsArr=HtGson.fromJson(jsonObject.get("data").getAsJsonObject().get("listGoods").getAsJsonArray(), JsonArray.class);
				for(int i=0;i<returnJsArr.size();i++){
					JsonObject listGoods=returnJsArr.get(i).getAsJsonObject();
					for(int j=0;j<order.getShopGoodsInfo().size();j++){
						if(order.getShopGoodsInfo().get(j).getShopId().equals(listGoods.get("shopId").getAsString())){
							order.getShopGoodsInfo().get(j).setSubTotal(listGoods.get("subTotal").getAsBigDecimal());
						}
					}
				}
				
				//刷新数据
				mActivity.getmAdapter().notifyDataSetChanged();
				
				mActivity.getTvSumPrice().setText(SureOrderUtil.getSumtext2(mActivity, order.getOrderTotal().setScale(2, BigDecimal.ROUND_HALF_EVEN),isChoiceJifen,order.getMoney()));
				// Only an existing footer is refreshed; if points rise above zero here, no footer
				// is added until the next full load.
				if(footView!=null){
					TextView tv=(TextView) footView.findViewWithTag("textview");
					try{
						tv.setText("可用"+order.getPointNum()+"积分抵 ¥"+order.getMoney().setScale(2, BigDecimal.ROUND_HALF_EVEN));
						
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		Thread thread=new Thread(new Runnable() {
			@Override
			public void run() {
				//发送编辑的数据
				JsonArray jsonArray =HtGson.getGson().toJsonTree(mActivity.getmList()).getAsJsonArray();
				JsonObject sendObj=new JsonObject();
				sendObj.addProperty("userId", Constants.userId);
				// Address fields are sent only when an address exists. sendeeAddr joins province,
				// city, county, area range and street with no separators.
				if(order.getUserAddr()!=null){
				sendObj.addProperty("sendeeName", order.getUserAddr().getName());
				sendObj.addProperty("sendeePhone", order.getUserAddr().getPhone());
				sendObj.addProperty("sendeeRegionCode", order.getUserAddr().getRegionCode());
				sendObj.addProperty("sendeeAddr", order.getUserAddr().getProvince()
						                        +order.getUserAddr().getCity()
						                        +order.getUserAddr().getCounty()
						                        +order.getUserAddr().getAreaRange()
						                        +order.getUserAddr().getAddr());
				}
				sendObj.add("shopGoodsInfo", jsonArray);
				
				
				
				updateResult=httpService.suerOrderUpdate(sendObj.toString());
				handler.post(runnable);
			}
		});
		thread.start();
	}
	
	//提前提交
	IsSubmmitDialog.SubmmitDialogListener submmitDialogListener=new IsSubmmitDialog.SubmmitDialogListener() {
		
		// Confirming submits the order without a send date.
		@Override
		public void sure() {
			threatSubmmit();
		}
		
		// Cancelling opens a date picker that reports to the adapter's time listener; nothing is
		// submitted from here.
		@Override
		public void cancel() {
			//弹出选择时间的dialog
			DiteilCalenderChoice diteilCalenderChoice=new DiteilCalenderChoice(mActivity, mActivity.getmAdapter().getTimePickListener(), 0);
			diteilCalenderChoice.startDialog();
		}
	};
	
	/**
	 * 提交订单
	 */
	private void commitOrder(){
		//验证用户是否是登录用户
		String userId = Constants.userId;
		// Same login check as initControl, but the dialog is opened with mode 2.
		if(userId.length()==0){
			ToUserLoginDialog toUserLoginDialog=new ToUserLoginDialog(mActivity, 2);
			toUserLoginDialog.show();
		}else{
			if(!this.isHaveUserAddr){
				Toast.makeText(mActivity, "您还没有收货地址，赶紧去设置吧！", Toast.LENGTH_SHORT).show();
			}else{
				//判断类型，如果是预约的订单，判断日期，如果没有设置日期的话，弹出确认对话框
				if(order.getShopGoodsInfo().get(0).getShopProperty()==2&&(order.getShopGoodsInfo().get(0).getSendDate()==null||order.getShopGoodsInfo().get(0).getSendDate().length()==0)){
					// Only the first goods group is checked. If its shop property is 2 and its
					// send date is empty, the user must confirm first; otherwise the order is
					// submitted at once.
					IsSubmmitDialog isSubmmitDialog=new IsSubmmitDialog(mActivity, submmitDialogListener);
					isSubmmitDialog.show();
				}else{
					threatSubmmit();
				}
			}
		} 		
	}
	
	/**
	 * Unlike updateOrder, the payload is built on the UI thread before the worker starts, and it
	 * adds the points flag as isSelect. It needs a non-null address, which the isHaveUserAddr
	 * check in commitOrder ensures.
	 */
	private void threatSubmmit(){
		uILoadingNormal.show();
		//发送编辑的数据
		final JsonArray jsonArray =HtGson.getGson().toJsonTree(mActivity.getmList()).getAsJsonArray();
		final JsonObject sendObj=new JsonObject();
		sendObj.addProperty("userId", Constants.userId);
		sendObj.addProperty("sendeeName", order.getUserAddr().getName());
		sendObj.addProperty("sendeePhone", order.getUserAddr().getPhone());
		sendObj.addProperty("sendeeRegionCode", order.getUserAddr().getRegionCode());
		sendObj.addProperty("isSelect", isChoiceJifen);
		sendObj.addProperty("sendeeAddr", order.getUserAddr().getProvince()
                +order.getUserAddr().getCity()
                +order.getUserAddr().getCounty()
                +order.getUserAddr().getAreaRange()
                +order.getUserAddr().getAddr());
		sendObj.add("shopGoodsInfo", jsonArray);
		
		final Handler handler=new Handler();
		final Runnable runnable=new Runnable() {
			@Override
			public void run() {
				uILoadingNormal.dismiss();
				Gson gson = new Gson();
				JsonObject jsonObject=gson.fromJson(commitResult, JsonObject.class);
				// A null response shows a generic toast, while success false shows the server's
				// data string as the message.
				if(jsonObject==null){
					Toast.makeText(mActivity, "提交订单失败", Toast.LENGTH_LONG).show();
					return;
				}
				if(!jsonObject.get("success").getAsBoolean()){
					Toast.makeText(mActivity, jsonObject.get("data").getAsString(), Toast.LENGTH_LONG).show();
					return;
				}
				
				//清空购物车列表
				ShopCar.getShopCar().getShopCarList().clear();
				//提交订单成功，跳转页面
				if(jsonObject.get("data").getAsJsonObject().get("status").getAsInt()==1){
					//支付成功
					Intent intent=new Intent(mActivity, PayResultActivity.class);
					// The cart has been cleared for both branches. The result screen gets success
					// true and type 3, while the payment screen gets the whole data object as a
					// JSON string with type 1.
					intent.putExtra("success", true);
					intent.putExtra("type", 3);
					mActivity.startActivity(intent);
				}else{
					//跳转支付页面
					Intent pay=new Intent(mActivity, PayActivity.class);
					pay.putExtra("data", jsonObject.get("data").getAsJsonObject().toString());
					pay.putExtra("type", 1);
					pay.putExtra("showToast", 1);
					mActivity.startActivity(pay);
				}
				// The screen closes after either branch, so going back does not return to the
				// submitted order.
				mActivity.finish();
				
			}
		};
		// The worker sends the payload with the cart ids, the first group's send date, and the
		// address latitude and longitude turned into strings.
		Thread thread=new Thread(new Runnable() {
			@Override
			public void run() {
				//提交订单
				 commitResult=httpService.commitOrder(sendObj.toString(),mActivity.getShoppingCartIds(),order.getShopGoodsInfo().get(0).getSendDate(),order.getUserAddr().getLat()+"",order.getUserAddr().getLng()+"");
				handler.post(runnable);
			}
		});
		thread.start();
	}

	/**
	 * 刷新收货地址
	 * @param addr
	 */
	public void refreshData(UserAddr addr){
		// Only a non-empty address id triggers a reload. The reload rebuilds the list, header and
		// footer, and resets each group's coupon selection to its first entry.
		if(addr.getSqUserAddrId()!=null&&addr.getSqUserAddrId().length()>0){
			//选择的地址
			getData(addr.getSqUserAddrId());
		}
	}
}
