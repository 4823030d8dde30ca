/*
 * Binds each review of a goods item to a row showing avatar, nick name, date, spec, text and the
 * review's images. Clicks are passed outward through AdapterControlListener. A tap on an image
 * goes through the shared imageClickListener to itemImageClickAction, and a tap on the row
 * background goes through an ItemAction holding that row's position to itemAction. Until
 * setListener is called, both kinds of tap are dropped. Rows are recycled through a ViewHolder
 * kept in each view's tag.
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

import com.ht.shop.activity.goods.ui.ImageAddUtil;
import com.ht.shop.comm.Constants;
import com.ht.shop.model.temmodel.Evaluate;
import com.ht.shop.ui.CircleImageView;
import com.ht.shop.utils.ivload.HeadImageLoader;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 商品详细评价适配器
 * 
 */
public class GoodsEvaluateAdapter extends BaseAdapter
{
    private Context context;
    
    private List<Evaluate> list;
    
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    
    /**
     * Optional receiver of taps. Both callbacks read this field at click time, so a later
     * setListener also covers rows already drawn.
     */
    private AdapterControlListener listener;
    
    public void setListener(AdapterControlListener listener)
    {
        this.listener = listener;
    }
    
    public GoodsEvaluateAdapter(List<Evaluate> list, Context context)
    {
        super();
        this.list = list;
        this.context = context;
    }
    
    /**
     * Implemented by the host screen; it receives image taps as reported by ImageAddUtil, and row
     * taps as the row position.
     */
    public interface AdapterControlListener
    {
        /** 点击大图后的操作 */
        public void itemImageClickAction(String[] images, View view, int imagePosition);
        
        /** 点击Item的回复或追加后的操作 */
        public void itemAction(int position);
    }
    
    @Override
    public int getCount()
    {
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
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            int resId = UZResourcesIDFinder.getResLayoutID("adapter_all_evaluate_pic");
            // Null parent on inflation, so layout params from the layout root are not applied.
            convertView = LayoutInflater.from(context).inflate(resId, null);
            
            viewHolder.head_iv = (CircleImageView) convertView.findViewById(UZResourcesIDFinder.getResIdID("head_iv"));
            
            viewHolder.user_name = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("user_name"));
            
            viewHolder.date_tv = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("date_tv"));
            
            viewHolder.spec_tv = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("spec_tv"));
            
            viewHolder.content_tv = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("content_tv"));
            
            // 用户回复或者追加的图片
            viewHolder.iv_change_rel =
                    (RelativeLayout) convertView.findViewById(UZResourcesIDFinder.getResIdID("iv_change_rel"));
            
            // 用户回复追加布局背景
            viewHolder.item_back = (LinearLayout) convertView.findViewById(UZResourcesIDFinder.getResIdID("item_back"));
            
            convertView.setTag(viewHolder);
            
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        Evaluate evaluate = list.get(position);
        
        // The avatar URL is the common picture address followed by the stored header image path.
        HeadImageLoader.INSTANCE.loadBitmap(Constants.SiteInfo.COMMON_PIC_ADDRESS + evaluate.getHeaderImg(),
                viewHolder.head_iv, 100, 100);
        
        /* 加载对应评论文字 */
        viewHolder.user_name.setText(evaluate.getNickName());
        viewHolder.date_tv.setText(dateFormat.format(evaluate.getCreateTime()));
        viewHolder.content_tv.setText(evaluate.getEvaluateContent());
        // The spec label is fixed text followed by getSpecNames(); the date uses the shared
        // year-month-day format.
        viewHolder.spec_tv.setText("产品规格:" + evaluate.getSpecNames());
        
        /* 设置每次跳转到图片墙详情详情，实际上实现是在回拨中的 */
        viewHolder.item_back.setOnClickListener(new ItemAction(position));
        
        /* 加展示图片 */
        new ImageAddUtil(context, imageClickListener).addImages(evaluate.getEvaluateImgs(), viewHolder.iv_change_rel);
        
        
        // Before this return, the row background got a fresh ItemAction, so a recycled row reports
        // its current position rather than the one it showed before. A new ImageAddUtil is also
        // built on every bind, and all of them share imageClickListener.
        return convertView;
    }
    
    /**
     * One listener shared by every row's ImageAddUtil. It forwards the URL array, tapped view and
     * index unchanged, and drops the tap when no listener is set.
     */
    ImageAddUtil.UtilImageClickListener imageClickListener = new ImageAddUtil.UtilImageClickListener()
    {
        
        @Override
        public void onClick(String[] imgUrl, View view, int imgPosition)
        {
            if (listener != null)
            {
                listener.itemImageClickAction(imgUrl, view, imgPosition);
            }
        }
    };
    
    class ViewHolder
    {
        
        CircleImageView head_iv;
        
        TextView user_name;
        
        TextView date_tv;
        
        TextView spec_tv;
        
        TextView content_tv;
        
        RelativeLayout iv_change_rel;
        
        LinearLayout item_back;
        
    }
    
    /**
     * Captures the row position at bind time, so a tap on the row background reports which review
     * was hit.
     */
    class ItemAction implements View.OnClickListener
    {
        private int position;
        
        public ItemAction(int position)
        {
            super();
            this.position = position;
        }
        
        @Override
        public void onClick(View v)
        {
            if (listener != null)
            {
                listener.itemAction(position);
            }
        }
        
    }
}
