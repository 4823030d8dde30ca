/*
 * Lists the coupons a user can take inside SelectCouponsActionSheet, one row per ShopUserCoupon
 * with price, title, validity range and a take button. The action sheet supplies the Context and
 * receives the chosen coupon. Each button is tagged with its row position, and the click listener
 * reads that tag back to pick the coupon from the same list. The list passed in is read directly
 * at bind time and at click time.
 */
package com.ht.shop.activity.goods.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ht.shop.activity.goods.actionsheet.SelectCouponsActionSheet;
import com.ht.shop.model.temmodel.ShopUserCoupon;
import com.ht.shop.utils.TextViewPriceUtil;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 优惠券项适配器
 */
public class SelectCouponsAdapter extends BaseAdapter{

	private List<ShopUserCoupon> mList;
	private Context context;
	private SelectCouponsActionSheet actionSheet;
	
	/**
	 * Output pattern for the validity dates, with dots between year, month and day.
	 */
	private SimpleDateFormat date2Str;
	/**
	 * Pattern the coupon's stored validity times are parsed with before reformatting.
	 */
	private SimpleDateFormat str2Date;
	
	public SelectCouponsAdapter(List<ShopUserCoupon> list,SelectCouponsActionSheet actionSheet){
		// The Context comes from the action sheet, so the sheet must exist before this adapter is
		// built.
		context = actionSheet.getContext();
		mList = list;
		this.actionSheet=actionSheet;
		date2Str = new SimpleDateFormat("yyyy.MM.dd");
		str2Date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder;
		 
		 /* 加载控件 */
         if(convertView == null)
         {
        	holder = new ViewHolder();
        	int adapter_select_coupons = UZResourcesIDFinder.getResLayoutID("adapter_select_coupons");
        	convertView = LayoutInflater.from(context).inflate(adapter_select_coupons, null);
        	
        	int date_tv = UZResourcesIDFinder.getResIdID("date_tv");
        	holder.tvDate = (TextView) convertView.findViewById(date_tv);
        	
        	int tv_price = UZResourcesIDFinder.getResIdID("tv_price");
        	holder.tvPrice = (TextView) convertView.findViewById(tv_price);
        	
        	int description_tv = UZResourcesIDFinder.getResIdID("description_tv");
        	holder.tvDescription = (TextView) convertView.findViewById(description_tv);
        	
        	int get_now_btn = UZResourcesIDFinder.getResIdID("get_now_btn");
        	holder.btnGetNow = (Button) convertView.findViewById(get_now_btn);
        	
            convertView.setTag(holder);
         }
         else 
         {
        	 holder = (ViewHolder) convertView.getTag();
         }
		
         // The price text is built by TextViewPriceUtil from the coupon's price.
         holder.tvPrice.setText(TextViewPriceUtil.getCouponsPrice(context, mList.get(pos).getPrice()));
         holder.tvDescription.setText(mList.get(pos).getTitle());
         try
         {
        	 // Each bound is parsed with the time-of-day pattern and reprinted with dots only,
        	 // dropping the time. A value that fails to parse lands in the catch, and the date
        	 // text is then not set for this bind.
        	 String startTime =  date2Str.format(str2Date.parse(mList.get(pos).getValidStime()));
             String endTime = date2Str.format(str2Date.parse(mList.get(pos).getValidEtime()));
             holder.tvDate.setText("有效期" + startTime + "-" + endTime);
         	 
         }catch (Exception e)
         {
         	
         }
         // The row index is stored as "btn" plus the position, for example "btn3" for the fourth
         // row. A new listener is attached on every bind, but it reads only this tag.
         holder.btnGetNow.setTag("btn"+pos);
		 holder.btnGetNow.setOnClickListener(new ClickGetCouponsListener());
         
		return convertView;
	}
	
	class ViewHolder
	{
		TextView tvPrice;
		TextView tvDate;
		TextView tvDescription;
		Button btnGetNow;
	}
	
	class ClickGetCouponsListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			 String tag = (String) v.getTag();
			 // substring(3) strips the three-letter "btn" prefix, so "btn12" gives "12" and then
			 // index 12.
			 String posStr = tag.substring(3,tag.length());
			 int postion = Integer.valueOf(posStr);
			 
			 Log.d("", "");
			 // The coupon is looked up in mList at click time, so the list must still hold it at
			 // that index.
			 actionSheet.getCouponsNow(mList.get(postion));
		}
	}

}
