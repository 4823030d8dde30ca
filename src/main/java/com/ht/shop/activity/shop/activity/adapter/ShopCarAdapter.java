/*
 * Shows the cart entries as rows with a quantity, a line price and minus/plus buttons. Those
 * buttons change the shared list they were given directly, then refresh this adapter and call
 * countChange on the ShopCarAdapterController passed in, so the owner can recompute totals. An
 * entry whose number drops to zero is removed from the list.
 */
package com.ht.shop.activity.shop.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ht.shop.model.temmodel.ShopGoodsCart;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.math.BigDecimal;
import java.util.List;

public class ShopCarAdapter extends BaseAdapter {

    private Context context;
    /**
     * The same list object the caller holds, so removals and quantity changes here are visible to
     * the caller too.
     */
    private List<ShopGoodsCart> list;
    private ShopCarAdapterController shopCarAdapterController;
    public ShopCarAdapter(Context context, List<ShopGoodsCart> list, ShopCarAdapterController shopCarAdapterController) {
        this.context = context;
        this.list = list;
        this.shopCarAdapterController = shopCarAdapterController;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(UZResourcesIDFinder.getResLayoutID("adapter_shop_car"), null);
            viewHolder.sel_count_tv = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("sel_count_tv"));
            viewHolder.price_tv = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("price_tv"));
            viewHolder.good_name_tv = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("good_name_tv"));
            viewHolder.de_count_iv = (ImageView) convertView.findViewById(UZResourcesIDFinder.getResIdID("de_count_iv"));
            viewHolder.up_count_iv = (ImageView) convertView.findViewById(UZResourcesIDFinder.getResIdID("up_count_iv"));
            viewHolder.good_spec_tv = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("good_spec_tv"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ShopGoodsCart good = list.get(position);
        viewHolder.sel_count_tv.setText(good.getNumber() + "");
        // Line total is unit price times quantity; for example 3.335 × 2 = 6.670, shown as "¥6.67"
        // after rounding half up to two decimals.
        BigDecimal price = good.getJoinPrice().multiply(new BigDecimal(good.getNumber()));
        // The product is rounded half up to two decimals for display.
        viewHolder.price_tv.setText("¥"+price.setScale(2, BigDecimal.ROUND_HALF_UP)+"");
        viewHolder.good_spec_tv.setText(good.getSpecNames());
        viewHolder.good_name_tv.setText(good.getShopGoodName());

        // Listeners are rebuilt on every bind so their stored positions follow the list after a
        // row is removed.
        viewHolder.de_count_iv.setOnClickListener(new DeCountAction(position));
        viewHolder.up_count_iv.setOnClickListener(new AddCountAction(position));
        return convertView;
    }

    class DeCountAction implements View.OnClickListener{

        private int position;

        public DeCountAction(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Example: number 1 becomes 0, so the entry is removed and notifyDataSetChanged
            // rebinds the later rows with shifted positions.
            ShopGoodsCart good = list.get(position);
            good.setNumber(good.getNumber()-1);
            if (good.getNumber()==0){
                list.remove(position);
            }else {
                list.set(position,good);
            }
            notifyDataSetChanged();
            // Called after the list and adapter are updated, so the controller sees the new
            // quantities.
            shopCarAdapterController.countChange();
        }
    }

    class AddCountAction implements View.OnClickListener{

        private int position;

        public AddCountAction(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            ShopGoodsCart good = list.get(position);
            // The same handling as DeCountAction, with the number going up by one.
            good.setNumber(good.getNumber()+1);
            if (good.getNumber()==0){
                list.remove(position);
            }else {
                list.set(position,good);
            }
            notifyDataSetChanged();
            shopCarAdapterController.countChange();
        }
    }

    class ViewHolder {
        TextView sel_count_tv,price_tv,good_name_tv,good_spec_tv;
        ImageView up_count_iv,de_count_iv;
    }



    /**
     * Callback that the adapter calls after each quantity change or removal.
     */
    public interface ShopCarAdapterController{
        public void countChange();
    }
}
