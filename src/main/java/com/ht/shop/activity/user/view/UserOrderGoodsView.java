/*
 * Builds a vertical block of order-item rows for one order. The constructor inflates the
 * container. setOrderGoods inflates one row for each OrderDetail and fills in the image, name,
 * spec, price and quantity, plus a refund label when asked, then appends the row to shopclasstop.
 * getView returns the container. Rows are only ever added, never removed, so each call appends to
 * what is already there.
 */
package com.ht.shop.activity.user.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ht.shop.comm.Constants;
import com.ht.shop.model.temmodel.OrderDetail;
import com.ht.shop.utils.OrderStateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.List;

public class UserOrderGoodsView{
	
	/**
	 * Shared ImageLoader singleton; images are loaded into the row views asynchronously.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private Context ctx;

	private View linView;

	/*
	 * 状态显示与否
	 */
	private boolean showGoodsState=true;
	
	public UserOrderGoodsView(Context context) {
		ctx = context;
		int user_order_goods_view = UZResourcesIDFinder.getResLayoutID("user_order_goods_view");
		// Inflated without a parent; whoever calls getView attaches it.
		linView=LayoutInflater.from(ctx).inflate(user_order_goods_view, null);
	}

	public void setOrderGoods(final List<OrderDetail> shopClassList,boolean showGoodsState){
		try {
			this.showGoodsState=showGoodsState;
			// An empty list adds nothing. An exception in any row ends the loop, but rows already
			// added stay.
			for (int i = 0; i < shopClassList.size(); i++) {
				int user_order_goods_item = UZResourcesIDFinder.getResLayoutID("user_order_goods_item");
				View templet = LayoutInflater.from(ctx).inflate(user_order_goods_item, null);
				// The image URL is the site picture prefix joined directly to the item's goodsImg
				// path.
				imageLoader.displayImage(
						Constants.SiteInfo.COMMON_PIC_ADDRESS+
								shopClassList.get(i).getGoodsImg(),
						(ImageView) templet.findViewById(UZResourcesIDFinder.getResIdID("iv_adapter_list_pic")));
				((TextView)templet.findViewById(UZResourcesIDFinder.getResIdID("tv_intro"))).setText(shopClassList.get(i).getGoodsName());
				((TextView)templet.findViewById(UZResourcesIDFinder.getResIdID("tv_color_size"))).setText("分类："+shopClassList.get(i).getSpecNames());
				((TextView) templet.findViewById(UZResourcesIDFinder.getResIdID("tv_price"))).setText(
						"¥"+shopClassList.get(i).getPrice());
				((TextView) templet.findViewById(UZResourcesIDFinder.getResIdID("tv_buy_num"))).setText(
						"X"+shopClassList.get(i).getNumber());
				// Codes 2100, 3100, 3200 and 3300 show the in-progress refund label, 2000 and 3000
				// the success label, and -2000 and -3000 the failure label. Any other code leaves
				// the label's layout text unchanged.
				if(showGoodsState){
					// 退款相关的订单明细状态码
					int state=OrderStateUtils.getCurrentState(shopClassList.get(i).getOrderDetailState());
					if(state==2100||state==3100
							||state==3200||state==3300){
						((TextView) templet.findViewById(UZResourcesIDFinder.getResIdID("order_state"))).setText(
								"退款中");
					}else if(state==2000||state==3000){
						((TextView) templet.findViewById(UZResourcesIDFinder.getResIdID("order_state"))).setText(
								"退款成功");
					}else if(state==-2000||state==-3000){
						((TextView) templet.findViewById(UZResourcesIDFinder.getResIdID("order_state"))).setText(
								"退款失败");
					}
				}else{
					((TextView) templet.findViewById(UZResourcesIDFinder.getResIdID("order_state"))).setVisibility(View.GONE);
				}
				((LinearLayout)linView.findViewById(UZResourcesIDFinder.getResIdID("shopclasstop"))).addView(templet);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * 获得View
	 */
	public View getView(){
		return linView;
	}

	
}
