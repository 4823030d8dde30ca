/*
 * Builds the spec choice list for SelectTypesActionSheet2. Each row is one Spec, with its name as
 * a label and its SpecItems as tappable text views inside a MyViewGroup. The user's choices arrive
 * as userSelMap, keyed by the spec's row position. An item is drawn highlighted when its code
 * equals the code stored for its row. Taps are not resolved here: each one calls
 * textViewClickReloadData on the action sheet with the row and item index. goodsSpecList holds
 * stock per combination of spec item codes.
 */
package com.ht.shop.activity.goods.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ht.shop.activity.goods.actionsheet.SelectTypesActionSheet2;
import com.ht.shop.activity.goods.ui.MyViewGroup;
import com.ht.shop.model.temmodel.GoodsSpec;
import com.ht.shop.model.temmodel.Spec;
import com.ht.shop.model.temmodel.SpecItem;
import com.ht.shop.utils.Dip2px;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 
 * 选型对话框项适配器
 */
public class SelectTypesAdapter2 extends BaseAdapter
{
    private Context context;
    
    private List<Spec> mList;
    
    private SelectTypesActionSheet2 actionSheet;
    
    /**
     * Display width in pixels, read once at construction; it caps how wide an item label may grow.
     */
    private int width;
    
    /* 已选择的项目 */
    private Map<Integer, SpecItem> userSelMap;
    
    /**
     * Stock entries, each with an in-stock number and a comma-separated list of spec item codes.
     */
    private List<GoodsSpec> goodsSpecList;
    
    public SelectTypesAdapter2(Context context, List<Spec> list, SelectTypesActionSheet2 actionSheet,
            Map<Integer, SpecItem> userSelMap, List<GoodsSpec> goodsSpecList)
    {
        this.context = context;
        mList = list;
        this.actionSheet = actionSheet;
        // Same map object the caller passed in, so changes the caller makes to it show on the next
        // redraw.
        this.userSelMap = userSelMap;
        this.goodsSpecList = goodsSpecList;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getDefaultDisplay().getWidth() returns the display width in pixels.
        width = wm.getDefaultDisplay().getWidth();
    }
    
    @Override
    public int getCount()
    {
        return mList.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return mList.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        
        /* 加载控件 */
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            int adapter_select_type = UZResourcesIDFinder.getResLayoutID("adapter_select_type");
            convertView = LayoutInflater.from(context).inflate(adapter_select_type, null);
            int item_lab_tv = UZResourcesIDFinder.getResIdID("item_lab_tv");
            viewHolder.tvHeadItem = (TextView) convertView.findViewById(item_lab_tv);
            int m_view_group = UZResourcesIDFinder.getResIdID("m_view_group");
            viewHolder.viewGroup = (MyViewGroup) convertView.findViewById(m_view_group);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        viewHolder.tvHeadItem.setText(mList.get(position).getSpecName());
        // 根据位置获取集合
        final List<SpecItem> itemsList = mList.get(position).getSubs();
        // 加载TextView数据
        viewHolder.viewGroup.removeAllViews();
        // Item views are rebuilt on each bind. The group is emptied just before this because a
        // recycled row still holds the items of the spec it showed before.
        final TextView textViews[] = new TextView[itemsList.size()];
        // 循环加载相应的TextView
        for (int i = 0; i < itemsList.size(); i++)
        {
            TextView tv = new TextView(context);
            // Max width is the screen width less 30dp converted to pixels by Dip2px, which keeps a
            // long item name inside the dialog's width.
            tv.setMaxWidth(width - Dip2px.dip2px(context, 30.0F));
            textViews[i] = tv;
            textViews[i].setSelected(false);
            textViews[i].setText(itemsList.get(i).getSpecItemName());
            
            
            // 设定选择默认值
            if (isSelect(itemsList.get(i).getSpecItemCode(), position))
            {
                // Selected look is the spec_select_bg drawable with white text; the other branch
                // uses unselect with dark grey text.
                tv.setBackgroundResource(UZResourcesIDFinder.getResDrawableID("spec_select_bg"));
                tv.setTextColor(Color.parseColor("#ffffff"));
                // Tag is "row,item,1", for example "2,0,1" for the first item of row 2. Both
                // branches end with "1", the value the click listener checks before it forwards.
                tv.setTag(position + "," + i + "," + "1");
            }
            else
            {
                tv.setBackgroundResource(UZResourcesIDFinder.getResDrawableID("unselect"));
                tv.setTextColor(Color.parseColor("#333333"));
                tv.setTag(position + "," + i + "," + "1");
            }
            // 绑定监听
            textViews[i].setOnClickListener(new TextViewClickListener(position, i));
            // The listener bound just above took the row position as its index argument and the
            // item position as its row argument.
            viewHolder.viewGroup.addView(textViews[i]);
        }
        
        
        return convertView;
    }
    
    private boolean checkCanSelect(String specItemCode)
    {
        boolean canSelect = false;
        for (int i = 0; i < goodsSpecList.size(); i++)
        {
            if (goodsSpecList.get(i).getNumber().compareTo(new BigDecimal(0)) > 0)
            {
                String pecCodes = goodsSpecList.get(i).getSpecCodes();
                
                if (Arrays.asList(pecCodes.split(",")).contains(specItemCode))
                {
                    if (isAllHave(pecCodes))
                    {
                        canSelect = true;
                    }
                }
            }
        }
        return canSelect;
    }
    
    /**
     * Returns true when nothing is selected, or when every selected item code appears in pecCodes.
     * The map is read with keys 0 through size minus 1, so it expects entries numbered from 0 with
     * no gaps. For example, with picks at rows 0 and 1, the codes "a,b,c" pass only if both picked
     * codes are among a, b and c.
     */
    public boolean isAllHave(String pecCodes)
    {
        boolean isAllHave = true;
        if (userSelMap.size() != 0)
        {
            for (int i = 0; i < userSelMap.size(); i++)
            {
                // Splitting on commas matches whole codes only, so "a1" does not match inside
                // "a11".
                if (!Arrays.asList(pecCodes.split(",")).contains(userSelMap.get(i).getSpecItemCode()))
                {
                    isAllHave = false;
                }
            }
        }
        return isAllHave;
    }
    
    private boolean isSelect(String specItemCode, int position)
    {
        boolean isSelect = false;
        
        // No entry for this row means nothing is chosen there, so no item in it is highlighted.
        if (userSelMap.get(position) != null)
        {
            if (userSelMap.get(position).getSpecItemCode().equals(specItemCode))
            {
                isSelect = true;
            }
        }
        
        return isSelect;
    }
    
    class ViewHolder
    {
        TextView tvHeadItem;
        
        MyViewGroup viewGroup;
    }
    
    class TextViewClickListener implements View.OnClickListener
    {
        
        /**
         * Holds the spec row position despite its name.
         */
        private int index;
        
        /**
         * Holds the item position within that row.
         */
        private int row;
        
        public TextViewClickListener(int index, int row)
        {
            super();
            this.index = index;
            this.row = row;
        }
        
        @Override
        public void onClick(View v)
        {
            // Only the tag's third field is checked; the first two are not read, and the stored
            // index and row are passed on instead.
            String temp[] = ((String) v.getTag()).split(",");
            if (temp[2].equals("1"))
            {
                // The action sheet applies the choice and reloads; this adapter keeps no selection
                // logic of its own for taps.
                actionSheet.textViewClickReloadData(index, row);
                
            }
        }
        
    }
}
