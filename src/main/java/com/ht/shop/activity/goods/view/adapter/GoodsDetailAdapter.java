/*
 * Shows review rows for a list on the goods detail page, built from Evaluate items. A review-count
 * header sits above the first row and a see-all footer sits below the last. The caller passes the
 * list at construction and may set the total review count later, and getView reads both each time
 * a row is bound. A list holding one item whose isEmpty() is true is drawn as a no-reviews
 * placeholder instead of a review. Rows are recycled through a ViewHolder kept in each view's tag,
 * so every visibility is set on both branches to clear what a reused row showed before.
 */
package com.ht.shop.activity.goods.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ht.shop.comm.Constants;
import com.ht.shop.model.temmodel.Evaluate;
import com.ht.shop.ui.CircleImageView;
import com.ht.shop.utils.ivload.HeadImageLoader;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 商品详情页面商品评价适配器
 * 
 */
public class GoodsDetailAdapter extends BaseAdapter
{
    
    private Context context;
    
    private List<Evaluate> list;
    
    /**
     * Total shown in the header text. It is only read inside getView, so a new value appears after
     * the list redraws, and it stays 0 until setEvaluateTotalNum is called.
     */
    private int evaluateTotalNum;
    
    /**
     * Shared by all rows; prints the creation time as year-month-day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    
    public GoodsDetailAdapter(Context context, List<Evaluate> list)
    {
        super();
        this.context = context;
        this.list = list;
    }
    
    public void setEvaluateTotalNum(int evaluateTotalNum)
    {
        this.evaluateTotalNum = evaluateTotalNum;
    }
    
    @Override
    public int getCount()
    {
        // The placeholder item counts as a row. An empty list yields no rows at all, so neither
        // the header nor the placeholder is drawn.
        return list.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        
        /* 加载控件 */
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the list does not supply layout params for the
            // layout root.
            convertView = LayoutInflater.from(context).inflate(
                    UZResourcesIDFinder.getResLayoutID("adapter_new_good_detail"), null);
            viewHolder.head_dis_count_tv =
                    (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("head_dis_count_tv"));
            viewHolder.see_all_rel =
                    (RelativeLayout) convertView.findViewById(UZResourcesIDFinder.getResIdID("see_all_rel"));
            viewHolder.no_data_linear =
                    (LinearLayout) convertView.findViewById(UZResourcesIDFinder.getResIdID("no_data_linear"));
            viewHolder.have_data_linear =
                    (LinearLayout) convertView.findViewById(UZResourcesIDFinder.getResIdID("have_data_linear"));
            viewHolder.head_iv = (CircleImageView) convertView.findViewById(UZResourcesIDFinder.getResIdID("head_iv"));
            viewHolder.user_name = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("user_name"));
            viewHolder.content_tv = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("content_tv"));
            viewHolder.date_tv = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("date_tv"));
            viewHolder.spec_tv = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("spec_tv"));
            // The holder kept in the tag lets recycled rows skip the findViewById lookups above.
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        Evaluate evaluate = list.get(position);
        
        /* 判断是否隐藏头部和底部 */
        
        if (position == 0)
        {
            // Only row 0 carries the header. In a three-item list, row 0 shows it and rows 1 and 2
            // hide it.
            viewHolder.head_dis_count_tv.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.head_dis_count_tv.setVisibility(View.GONE);
        }
        
        if (position == list.size() - 1)
        {
            // The footer goes on the last row only, so a single-item list shows header and footer
            // on the same row.
            viewHolder.see_all_rel.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.see_all_rel.setVisibility(View.GONE);
        }
        
        // Placeholder case is exactly one item that reports empty. Two items take the data branch
        // even if one of them is empty.
        if (list.size() == 1 && list.get(0).isEmpty())
        {
            /* 没有评论的数据 */
            viewHolder.no_data_linear.setVisibility(View.VISIBLE);
            viewHolder.have_data_linear.setVisibility(View.GONE);
        }
        else
        {
            /* 有评论的数据 */
            viewHolder.no_data_linear.setVisibility(View.GONE);
            viewHolder.have_data_linear.setVisibility(View.VISIBLE);
            
            // The count text is only written in this branch, so the placeholder case does not set
            // it.
            viewHolder.head_dis_count_tv.setText("商品评价(" + evaluateTotalNum + ")"); // 显示评价的条数
            viewHolder.user_name.setText(evaluate.getNickName());
            viewHolder.content_tv.setText(evaluate.getEvaluateContent());
            viewHolder.date_tv.setText(dateFormat.format(evaluate.getCreateTime()));
            // The spec label is fixed text plus getSpecNames(). The avatar load that follows joins
            // the common picture address with the stored header image path.
            viewHolder.spec_tv.setText("产品规格:" + evaluate.getSpecNames());
            // 加载头像
            HeadImageLoader.INSTANCE.loadBitmap(Constants.SiteInfo.COMMON_PIC_ADDRESS + evaluate.getHeaderImg(),
                    viewHolder.head_iv, 100, 100);
        }
        
        
        return convertView;
    }
    
    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    class ViewHolder // 优化器
    {
        TextView head_dis_count_tv;
        
        RelativeLayout see_all_rel;
        
        LinearLayout have_data_linear, no_data_linear;
        
        CircleImageView head_iv;
        
        TextView user_name, date_tv, spec_tv, content_tv;
    }
    
}
