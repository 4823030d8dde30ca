/*
 * Builds the rows of the order confirmation list, one for each shop entry: shop name, item count,
 * coupon line, subtotal, an optional door-service time line, and nested rows for each logistics
 * group and its goods. getView reuses a ViewHolder for the fixed views but clears and re-inflates
 * the nested logistics and goods rows on every call. Click handlers find their row by parsing a
 * position out of string tags set in getView and addShopLogistics. They then call the
 * SureOrderControl of the owning SureOrderActivity for coupons and send type. Picked service times
 * come back through timePickListener, which stores the formatted time in the item and redraws the
 * list.
 */
package com.ht.shop.activity.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.shop.activity.order.activity.SureOrderActivity;
import com.ht.shop.activity.order.adapter.utils.SureOrderUtil;
import com.ht.shop.comm.Constants;
import com.ht.shop.model.temmodel.ShopGoodInfo;
import com.ht.shop.model.temmodel.ShopGoods;
import com.ht.shop.model.temmodel.ShopLogistic;
import com.ht.shop.model.temmodel.ShopUserCoupon;
import com.ht.shop.ui.datepicker.DiteilCalenderChoice;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 
 * @Description:订单确认页面数据适配器
 */
public class SureOrderAdapter extends BaseAdapter  {
	private Context context;
	/**
	 * This is the same list instance the activity owns, so entries the controller adds show up
	 * here once notifyDataSetChanged is called.
	 */
	private List<ShopGoodInfo> mlist;

	private ImageLoader imageLoader;
	private LayoutInflater inflate;
	/**
	 * Turns a picked service time into year-month-day hour:minute text, which is stored in the
	 * item as its send date.
	 */
	private SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
	
	public SureOrderAdapter(Context context, List<ShopGoodInfo> mlist) {
		this.context=context;
		this.mlist=mlist;
		this.imageLoader=ImageLoader.getInstance();
		inflate=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 设置数据
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		// Only a freshly inflated row looks up its views; a recycled convertView already carries
		// its holder as its tag.
		if (convertView == null) {
			viewHolder=new ViewHolder();
			int adapter_sure_order=UZResourcesIDFinder.getResLayoutID("adapter_sure_order");
			convertView=LayoutInflater.from(context)
						.inflate(adapter_sure_order,null);
			int linear_to_shop=UZResourcesIDFinder.getResIdID("linear_to_shop");
			viewHolder.linearToShop=(LinearLayout) convertView
					.findViewById(linear_to_shop);
			
			int shops_liner=UZResourcesIDFinder.getResIdID("shops_liner");
			viewHolder.goodLiner=(LinearLayout) convertView.findViewById(shops_liner);
			int shop_name_tv=UZResourcesIDFinder.getResIdID("shop_name_tv");
			viewHolder.tvShopName=(TextView) convertView.findViewById(shop_name_tv);
			int price_show_tv=UZResourcesIDFinder.getResIdID("price_show_tv");
			viewHolder.tvPriceShow=(TextView) convertView.findViewById(price_show_tv);
			int count_show_tv=UZResourcesIDFinder.getResIdID("count_show_tv");
			viewHolder.tvCountShow=(TextView) convertView.findViewById(count_show_tv);
			int select_coupons_tv=UZResourcesIDFinder.getResIdID("select_coupons_tv");
			viewHolder.tvCouponsShow=(TextView) convertView.findViewById(select_coupons_tv);
			int choice_coupons_rel=UZResourcesIDFinder.getResIdID("choice_coupons_rel");
			viewHolder.relChoiceCoupons=(RelativeLayout) convertView
					.findViewById(choice_coupons_rel);
			viewHolder.choice_door_time=(RelativeLayout)convertView.findViewById(UZResourcesIDFinder.getResIdID("choice_door_time"));
			viewHolder.select_door_time_tv=(TextView)convertView.findViewById(UZResourcesIDFinder.getResIdID("select_door_time_tv"));
			viewHolder.choice_door_time_line=convertView.findViewById(UZResourcesIDFinder.getResIdID("choice_door_time_line"));
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		//上门方式
		if(mlist.get(position).getShopProperty()==1){
			viewHolder.choice_door_time_line.setVisibility(View.GONE);
			viewHolder.choice_door_time.setVisibility(View.GONE);
		}else{
			viewHolder.choice_door_time_line.setVisibility(View.VISIBLE);
			viewHolder.choice_door_time.setVisibility(View.VISIBLE);
			if(mlist.get(position).getSendDate()==null||mlist.get(position).getSendDate().length()==0){
				viewHolder.select_door_time_tv.setText("请选择上门服务时间");
			}else{
				viewHolder.select_door_time_tv.setText(mlist.get(position).getSendDate());
			}
		}
		viewHolder.tvShopName.setText(mlist.get(position).getShopName());
		viewHolder.tvCountShow.setText(SureOrderUtil.getCount(mlist.get(position)));
		// The tag encodes the row position, e.g. row 3 gets "3linearToShop", so one listener class
		// can tell which row was clicked.
		viewHolder.linearToShop.setTag(position+"linearToShop");
		viewHolder.linearToShop.setOnClickListener(new Click2Shop());
		// For row 3 this tag is "3relChoiceCoupons"; ClickChoiceCounpons splits off the suffix and
		// parses "3" back.
		viewHolder.relChoiceCoupons.setTag(position+"relChoiceCoupons");
		viewHolder.relChoiceCoupons.setOnClickListener(new ClickChoiceCounpons());
		
		//设置优惠券内容
		List<ShopUserCoupon> coupons=mlist.get(position).getUserCoupon();
		if(coupons==null||coupons.size()==0){
			viewHolder.tvCouponsShow.setText("暂无优惠券");
		}else{
			// Shows the title of the selected coupon; if more than one is marked selected, the
			// last one in the list wins.
			for(int i=0;i<coupons.size();i++){
				//选择标识
				if(coupons.get(i).isSelect()){
					viewHolder.tvCouponsShow.setText(coupons.get(i).getTitle());
				}
			}
		}
		
		viewHolder.tvPriceShow.setText(SureOrderUtil.getCouponsPrice(context,mlist.get(position).getSubTotal()));
		
		//设置物流和商品
		viewHolder.goodLiner.removeAllViews();
		// Any exception while building the nested rows is printed and swallowed, which leaves the
		// row with whatever nested views were added before the failure.
		try {
			if(viewHolder.goodLiner.getChildCount()==0){
				addShopLogistics(viewHolder.goodLiner,position);
			}else{
				updateShopLogistics(viewHolder.goodLiner,position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A new listener is bound on each call, so it captures the current position rather than
		// the one the recycled view was first built for.
		viewHolder.choice_door_time.setOnClickListener(new SelServiceTimeAction(position));
		return convertView;
	}
	/**
	 * Receives the picked time and the row index that was passed to DiteilCalenderChoice. Storing
	 * the text and notifying makes getView redraw the row and show the time instead of the prompt.
	 */
	DiteilCalenderChoice.TimePickListener timePickListener=new DiteilCalenderChoice.TimePickListener() {
		@Override
		public void onResultTime(Date date,int i) {
			mlist.get(i).setSendDate(format.format(date));
			notifyDataSetChanged();
		}
	};
	public DiteilCalenderChoice.TimePickListener getTimePickListener() {
		return timePickListener;
	}

	/**
	 * 初始化物流
	 */
	private void addShopLogistics(LinearLayout goodLiner,final int position){
		List<ShopLogistic> shopLogistics=mlist.get(position).getShopLogistics();
		for (int i = 0; i < shopLogistics.size(); i++) {
			int adapter_sure_order_shoplogistics=UZResourcesIDFinder.getResLayoutID("adapter_sure_order_shoplogistics");
			View view=inflate.inflate(adapter_sure_order_shoplogistics,null);
			view.setTag(position+"mView"+i);
			int select_send_type_tv=UZResourcesIDFinder.getResIdID("select_send_type_tv");
			TextView sendType=(TextView) view.findViewById(select_send_type_tv);
			
			TextView send_sm_type_tv=(TextView) view.findViewById(UZResourcesIDFinder.getResIdID("send_sm_type_tv"));
			sendType.setTag(position+"sendtype"+i);
			send_sm_type_tv.setTag(position+"send_sm_type_tv"+i);
			// For property 1 without a user address, the send type prompts for an address.
			// Otherwise types "1", "2" and "3" show express, surface mail and EMS with their
			// price, and any other type, or a null type, shows free shipping.
			if(mlist.get(position).getShopProperty()==1){
				if(!((SureOrderActivity)context).getController().isHaveUserAddr){
					sendType.setText("请选择收货地址");
				}
				else{
					if(shopLogistics.get(i).getShopLogisticsType()!=null){
						if(shopLogistics.get(i).getShopLogisticsType().equals("1")){
							// Rounded half even to two decimals, so 12.345 shows 12.34 while
							// 12.355 shows 12.36.
							sendType.setText("快递 ¥"+shopLogistics.get(i).getShopLogisticsPrice().setScale(2,BigDecimal.ROUND_HALF_EVEN));
						}else if(shopLogistics.get(i).getShopLogisticsType().equals("2")){
							sendType.setText("平邮 ¥"+shopLogistics.get(i).getShopLogisticsPrice().setScale(2,BigDecimal.ROUND_HALF_EVEN));
						}else if(shopLogistics.get(i).getShopLogisticsType().equals("3")){
							sendType.setText("EMS ¥"+shopLogistics.get(i).getShopLogisticsPrice().setScale(2,BigDecimal.ROUND_HALF_EVEN));
						}else{
							sendType.setText("包邮");
						}
					}else{
						sendType.setText("包邮");
					}
				}
			}else{
				send_sm_type_tv.setText("上门服务费");
				// Rounded half up to two decimals, e.g. 12.345 shows 12.35.
				sendType.setText("¥"+mlist.get(position).getServiceCharge().setScale(2, BigDecimal.ROUND_HALF_UP));
			}
			List<ShopGoods> goods=shopLogistics.get(i).getGoods();
			int add_good_linear=UZResourcesIDFinder.getResIdID("add_good_linear");
			LinearLayout mLinear=(LinearLayout) view.findViewById(add_good_linear);
			setGoodsView(mLinear,goods,position,i);
			goodLiner.addView(view);
			
			//选择物流渠道跳转
			int choice_send_type_rel=UZResourcesIDFinder.getResIdID("choice_send_type_rel");
			RelativeLayout relChoiceSendType=(RelativeLayout) view
					.findViewById(choice_send_type_rel);
			// For row 2, group 1 the tag is "2relChoiceSendType1"; ClickChoiceType splits it into
			// "2" and "1" for the position and the group index.
			relChoiceSendType.setTag(position+"relChoiceSendType"+i);
			relChoiceSendType.setOnClickListener(new ClickChoiceType());
		}
	}
	/**
	 * 更新物流
	 */
	private void updateShopLogistics(LinearLayout goodLiner,final int position){
		List<ShopLogistic> shopLogistics=mlist.get(position).getShopLogistics();
		for (int i = 0; i < shopLogistics.size(); i++) {
			View view=goodLiner.findViewWithTag(position+"mView"+i);
			TextView sendType=(TextView) view.findViewWithTag(position+"sendtype"+i);
			TextView send_sm_type_tv=(TextView) view.findViewWithTag(position+"send_sm_type_tv"+i);
			sendType.setTag(position+"sendtype"+i);
			send_sm_type_tv.setTag(position+"send_sm_type_tv"+i);
			if(mlist.get(position).getShopProperty()==1){
				if(shopLogistics.get(i).getShopLogisticsType().equals("1")){
					sendType.setText("快递 ¥"+shopLogistics.get(i).getShopLogisticsPrice().setScale(2,BigDecimal.ROUND_HALF_EVEN));
				}else if(shopLogistics.get(i).getShopLogisticsType().equals("2")){
					sendType.setText("平邮 ¥"+shopLogistics.get(i).getShopLogisticsPrice().setScale(2,BigDecimal.ROUND_HALF_EVEN));
				}else if(shopLogistics.get(i).getShopLogisticsType().equals("3")){
					sendType.setText("EMS ¥"+shopLogistics.get(i).getShopLogisticsPrice().setScale(2,BigDecimal.ROUND_HALF_EVEN));
				}else{
					sendType.setText("包邮");
				}
			}else{
				send_sm_type_tv.setText("上门服务费");
				sendType.setText("¥"+mlist.get(position).getServiceCharge().setScale(2, BigDecimal.ROUND_HALF_UP));
			}
		}
	}
	
	/**
	 * 循环添加商品
	 * @param goods
	 */
	private void setGoodsView(LinearLayout mLinear,List<ShopGoods> goods,int position,int i){
		for (int j = 0; j < goods.size(); j++) {
			ShopGoods shopGoods=goods.get(j);
			int adapter_sure_order_shoplogistics_goods=UZResourcesIDFinder.getResLayoutID("adapter_sure_order_shoplogistics_goods");
			View view=inflate.inflate(adapter_sure_order_shoplogistics_goods,null);
			int head_img_iv=UZResourcesIDFinder.getResIdID("head_img_iv");
			ImageView imageView=(ImageView) view.findViewById(head_img_iv);
			String imgUrl=shopGoods.getImgs();
			// Only the first comma-separated entry is loaded, prefixed with the common picture
			// address; e.g. "a.jpg,b.jpg" loads a.jpg.
			String []imgUrls=imgUrl.split(",");
			if(imgUrls!=null){
				imageLoader.displayImage(Constants.SiteInfo.COMMON_PIC_ADDRESS+imgUrls[0],imageView);
			}
			int good_discrib_tv=UZResourcesIDFinder.getResIdID("good_discrib_tv");
			TextView tvGoodsDistrib=(TextView)view.findViewById(good_discrib_tv);
			tvGoodsDistrib.setText(shopGoods.getName());
			int good_price_tv=UZResourcesIDFinder.getResIdID("good_price_tv");
			TextView tvPrice=(TextView) view.findViewById(good_price_tv);
			// Half-up rounding to two decimals, so a spec price of 9.995 shows 10.00.
			tvPrice.setText("¥"+shopGoods.getSpecPrice().setScale(2, BigDecimal.ROUND_HALF_UP));
			int good_count_tv=UZResourcesIDFinder.getResIdID("good_count_tv");
			TextView tvCount=(TextView) view.findViewById(good_count_tv);
			tvCount.setText("X"+shopGoods.getShopGoodsBuyNumber());
			int good_sel_type_tv=UZResourcesIDFinder.getResIdID("good_sel_type_tv");
			TextView tvSelType=(TextView) view.findViewById(good_sel_type_tv);
			tvSelType.setText("分类："+shopGoods.getShopClassName());
			mLinear.addView(view);
			// The tag combines row, group and goods index, e.g. "1view0view2" for row 1, group 0
			// and the third goods entry.
			view.setTag(position+"view"+i+"view"+j);
			view.setOnClickListener(new Click2GoodsDetail());
		}
	}
	/**
	 * Holds the fixed views of one list row, so recycled rows skip the lookups in getView.
	 */
	class ViewHolder{
		RelativeLayout choice_door_time;
		TextView select_door_time_tv;
		View choice_door_time_line;
		ListView mListView;
		LinearLayout goodLiner;
		TextView tvShopName;
		TextView tvPriceShow;
		TextView tvCountShow;
		TextView tvCouponsShow;
		RelativeLayout relChoiceCoupons;
		LinearLayout linearToShop;
	}
	class ClickChoiceCounpons implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Recovers the row position from the "<position>relChoiceCoupons" tag and asks the
			// controller to choose coupons for that row.
			String []str=((String)v.getTag()).split("relChoiceCoupons");
			int position=Integer.parseInt(str[0]);
			((SureOrderActivity)context).getController().selectUserCoupons(position);
		}
	}
	

	class ClickChoiceType implements View.OnClickListener{
		@Override 
		public void onClick(View v) {
			String[] str=((String)v.getTag()).split("relChoiceSendType");
			int position=Integer.parseInt(str[0]);
			//上门服务
			if(mlist.get(position).getShopProperty()==2){
				return;
			}else{
				if(!((SureOrderActivity)context).getController().isHaveUserAddr){
					Toast.makeText(context,"请选择收货地址",Toast.LENGTH_LONG).show();
				}else{
					// str[1] is the logistics group index from the tag, and it is parsed only once
					// a user address exists.
					int index=Integer.parseInt(str[1]);
					((SureOrderActivity)context).getController().selectSendType(position, index);
				}
			}
		}
	}

	class SelServiceTimeAction implements View.OnClickListener{
		private int position;
		public SelServiceTimeAction(int position) {
			this.position=position;
		}
		@Override
		public void onClick(View v) {
			// Opens the date dialog with the row position, which comes back as the index in
			// timePickListener.
			DiteilCalenderChoice diteilCalenderChoice=new DiteilCalenderChoice(context,timePickListener,position);
			diteilCalenderChoice.startDialog();
		}
	};
	class Click2GoodsDetail implements View.OnClickListener{
		@Override
		public void onClick(View v) {
		}
	}
	class Click2Shop implements View.OnClickListener{
		@Override
		public void onClick(View v) {
		}
	}
}
