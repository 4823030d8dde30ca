/*
 * Binds a list of PayType entries to rows that show each payment option's logo, name, description
 * and whether it is selected. Rows are recycled through a ViewHolder, and every call to getView
 * fills the row again from the current list item.
 */
package com.ht.shop.paysdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ht.shop.model.temmodel.PayType;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.List;

public class PayAdapter extends BaseAdapter {
    private List<PayType> mList;

    /**
     * Caches the row's child views on the row through its tag, so findViewById runs only when a
     * new row is inflated.
     */
    class ViewHolder {
        ImageView logoImg;
        TextView title;
        TextView pay_name_dis;
        ImageView selectImg;
    }

    public PayAdapter(List<PayType> list, Context context) {
        // The caller's list is used directly, so changes to it appear after the adapter is told
        // that the data changed.
        mList = list;
        this.context = context;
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
        // The position doubles as the id, so ids are not stable when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            int id = UZResourcesIDFinder.getResLayoutID("adapter_pay");
            // Inflated with a null parent, so the layout params from the row's root in the XML are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(id, null);
            viewHolder.logoImg = (ImageView) convertView.findViewById(UZResourcesIDFinder.getResIdID("logo_img_v"));
            viewHolder.selectImg = (ImageView) convertView.findViewById(UZResourcesIDFinder.getResIdID("select_img_v"));
            viewHolder.title = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("pay_name_tv"));
            viewHolder.pay_name_dis = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("pay_name_dis_pay"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
//        设置图片
        viewHolder.logoImg.setImageResource(mList.get(position).getLogoId());
//        设置title
        viewHolder.title.setText(mList.get(position).getName());
        viewHolder.pay_name_dis.setText(mList.get(position).getDescription());
        // The selection icon comes only from the item's isSelect flag; to move the selection, the
        // caller updates the PayType items and refreshes the adapter.
        if (mList.get(position).isSelect()) {
            viewHolder.selectImg.setImageResource(UZResourcesIDFinder.getResDrawableID("selpay"));
        } else {
            viewHolder.selectImg.setImageResource(UZResourcesIDFinder.getResDrawableID("redio_unchecked"));
        }
        return convertView;
    }

    /**
     * Set in the constructor and used only to get a LayoutInflater.
     */
    private Context context;
}
