/*
 * Binds a shop's goods into list rows and lets the user pick specs for one good to add it to a
 * cart. getView fills each row from the ShopGoods list, showing a class header only where the
 * class code changes and highlighting the good whose id equals shopGoodsId. The spec button opens
 * SelectTypesActionSheet2, and the chosen cart entry comes back through selectTypeListener. That
 * listener merges the entry into userBuyList, a list the caller also holds, then calls
 * mathBuyCount on the hosting context, so the context must be a ShopDetailActivity2.
 */
package com.ht.shop.activity.shop.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.ht.shop.activity.goods.actionsheet.SelectTypesActionSheet2;
import com.ht.shop.activity.shop.activity.ShopDetailActivity2;
import com.ht.shop.comm.Constants;
import com.ht.shop.model.temmodel.ShopGoods;
import com.ht.shop.model.temmodel.ShopGoodsCart;
import com.ht.shop.utils.TextViewPriceUtil;
import com.ht.shop.utils.ivload.VolleyLoadImge;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;


public class GoodAdapter extends BaseAdapter {

    private Context context;
    private List<ShopGoods> list;
    private List<ShopGoodsCart> userBuyList;
    /**
     * Id of the good to highlight in the accent color; null highlights none.
     */
    private String shopGoodsId;
    private VolleyLoadImge loadImge;

    public GoodAdapter(Context context, List<ShopGoods> list, List<ShopGoodsCart> userBuyList, String shopGoodsId) {
        this.context = context;
        this.list = list;
        this.userBuyList = userBuyList;
        this.shopGoodsId = shopGoodsId;
        loadImge = new VolleyLoadImge(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        // Rows are inflated once and their child views cached in a ViewHolder tag, so recycled
        // rows skip the findViewById lookups.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(UZResourcesIDFinder.getResLayoutID("adapter_right_good"), null);
            viewHolder.tv_title = (TextView) view.findViewById(UZResourcesIDFinder.getResIdID("tv_title"));
            viewHolder.good_name_tv = (TextView) view.findViewById(UZResourcesIDFinder.getResIdID("good_name_tv"));
            viewHolder.good_content_tv = (TextView) view.findViewById(UZResourcesIDFinder.getResIdID("good_content_tv"));
            viewHolder.good_buy_tv = (TextView) view.findViewById(UZResourcesIDFinder.getResIdID("good_buy_tv"));
            viewHolder.good_price_tv = (TextView) view.findViewById(UZResourcesIDFinder.getResIdID("good_price_tv"));
            viewHolder.good_iv = (NetworkImageView) view.findViewById(UZResourcesIDFinder.getResIdID("good_iv"));
            viewHolder.item_choice_gui_ge = (TextView) view.findViewById(UZResourcesIDFinder.getResIdID("item_choice_gui_ge"));
            viewHolder.back_rel = (RelativeLayout) view.findViewById(UZResourcesIDFinder.getResIdID("back_rel"));
            viewHolder.buy_count_tv = (TextView) view.findViewById(UZResourcesIDFinder.getResIdID("buy_count_tv"));
            viewHolder.header= (LinearLayout) view.findViewById(UZResourcesIDFinder.getResIdID("header"));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        ShopGoods good = list.get(i);
        viewHolder.tv_title.setText(good.getClassName());
        viewHolder.good_name_tv.setText(good.getName());
        viewHolder.good_buy_tv.setText("月售" + good.getSales() + "单");
        loadImge.loadImage(viewHolder.good_iv, Constants.SiteInfo.COMMON_PIC_ADDRESS + good.getMainImg());

        // show the class header only on the first item of each class
        if(i==0){
            viewHolder.header.setVisibility(View.VISIBLE);
        }else {
            // Example: class codes A, A, B show headers at rows 0 and 2 only, so goods must come
            // grouped by class code for each class to get one header.
            if(!good.getClassCode().equals(list.get(i-1).getClassCode())){
                viewHolder.header.setVisibility(View.VISIBLE);
            }else {
                viewHolder.header.setVisibility(View.GONE);
            }
        }

        // Rounded half up to two decimals.
        viewHolder.good_price_tv.setText(TextViewPriceUtil.getQiShow(context, "¥" + good.getPrice().setScale(2, BigDecimal.ROUND_HALF_UP), "起"));
        // The count badge appears only for a non-zero needNum.
        if (good.getNeedNum() != 0) {
            viewHolder.buy_count_tv.setVisibility(View.VISIBLE);
            viewHolder.buy_count_tv.setText(good.getNeedNum() + "");
        } else {
            viewHolder.buy_count_tv.setVisibility(View.GONE);
        }

        if (good.getRemark() != null && good.getRemark().length() > 0) {
            viewHolder.good_content_tv.setVisibility(View.VISIBLE);
            viewHolder.good_content_tv.setText(good.getRemark() + "");
        } else {
            viewHolder.good_content_tv.setVisibility(View.GONE);
        }
        // Each branch sets the color, because a recycled row may still carry the highlight color
        // from an earlier item.
        if (shopGoodsId != null && good.getShopGoodsId().equals(shopGoodsId)) {
            viewHolder.good_name_tv.setTextColor(context.getResources().getColor(UZResourcesIDFinder.getResColorID("shopcolorea5514")));
        } else {
            viewHolder.good_name_tv.setTextColor(context.getResources().getColor(UZResourcesIDFinder.getResColorID("comm_text")));
        }

        // A new listener is bound on every getView so it holds this row's current position.
        viewHolder.item_choice_gui_ge.setOnClickListener(new SpecChocieAction(i));
        return view;
    }

    class SpecChocieAction implements View.OnClickListener {

        private int position;

        public SpecChocieAction(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view){
            ShopGoods good = list.get(position);
            SelectTypesActionSheet2 action2 = new SelectTypesActionSheet2(context, good.getShopGoodsId(), good.getImgs(), good.getShopId(),good.getName());
            int selfView2 = UZResourcesIDFinder.getResIdID("selfView");
            // The sheet is anchored at the bottom centre of the hosting activity's "selfView", so
            // context must be an Activity that contains that view.
            action2.showAtLocation((View) ((Activity) context).findViewById(selfView2), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            action2.setListener(selectTypeListener);
        }
    }

    SelectTypesActionSheet2.SelectTypeListener selectTypeListener = new SelectTypesActionSheet2.SelectTypeListener() {

        @Override
        public void onClose() {

        }

        @Override
        public void onGetShopCarGood(ShopGoodsCart shopGoods) {
            if (!isHaveInUserSale(shopGoods)) {
                // New cart entries go to the front of the list; a matching entry is updated in
                // place by isHaveInUserSale instead.
                userBuyList.add(0, shopGoods);
            }
            ((ShopDetailActivity2) context).mathBuyCount();
            notifyDataSetChanged();
        }
    };


    // updates the quantity of a cart entry with the same goods and specs; returns whether one was found
    private boolean isHaveInUserSale(ShopGoodsCart shopGoodsCart) {
        boolean isHave = false;
        // Spec codes are compared as comma-separated sets, ignoring order.
        String[] specs = shopGoodsCart.getSpecCodes().split(",");
        if (userBuyList.size() != 0) {
            for (int i = 0; i < userBuyList.size(); i++) {
                ShopGoodsCart mShopGoodsCart = userBuyList.get(i);
                if (mShopGoodsCart.getShopGoodsId().equals(shopGoodsCart.getShopGoodsId())) {
                    List<String> haveSpecs = Arrays.asList(mShopGoodsCart.getSpecCodes().split(","));
                    for (int j = 0; j < specs.length; j++) {
                        // A match needs an equal number of codes and every new code in the
                        // existing entry. Example: existing "a,b" and new "b,a" match at j == 1,
                        // while new "a" breaks at once because the sizes differ.
                        if (haveSpecs.size() == specs.length && haveSpecs.contains(specs[j])) {
                            if (j == specs.length - 1) {
                                isHave = true;
                                // The quantity is replaced by the sheet's number, not added to it,
                                // and every matching entry is updated.
                                mShopGoodsCart.setNumber(shopGoodsCart.getNumber());
                                userBuyList.set(i, mShopGoodsCart);
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        }
        return isHave;
    }

    class ViewHolder {
        TextView tv_title;
        TextView good_name_tv;
        TextView good_content_tv;
        TextView good_buy_tv;
        TextView good_price_tv;
        NetworkImageView good_iv;
        TextView item_choice_gui_ge;
        RelativeLayout back_rel;
        TextView buy_count_tv;
        LinearLayout header;
    }
}
