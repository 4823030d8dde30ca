/*
 * Adapts a caller-owned list of picture URI strings for a DragGridView, and changes that list in
 * place. The last entry is always the add slot: it shows a plus image and no delete button. Every
 * other entry shows its URI image and a delete button. While an item is dragged, hideView hides
 * one cell's background, and swapView moves the item while hidePosition follows it. showHideView
 * clears hidePosition. Deleting an item refreshes the grid, and GridHelper then recomputes the
 * grid's height.
 */
package com.ht.frcircal.ui.picgrid;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ht.shop.utils.Dip2px;
import com.ht.shop.utils.GridHelper;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
	private List<String> strList;
	private Context context;
    /**
     * -1 matches no position, so no cell is hidden.
     */
    private int hidePosition=-1;
    private DragGridView gridView;

    public GridViewAdapter(Context context,List<String> strList,DragGridView gridView) {
        this.context=context;  
        this.strList=strList;
        this.gridView=gridView;
    }  
    public int getCount() {  
        return strList.size();  
    }  
  
    @Override  
    public String getItem(int position) {
        return strList.get(position);
    }  
  
    @Override  
    public long getItemId(int position) {  
        return position;  
    }  
    
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {  
        ViewHolder viewHolder = null;  
        if (convertView == null) {  
            viewHolder = new ViewHolder();  
            convertView = LayoutInflater.from(context).inflate(UZResourcesIDFinder.getResLayoutID("adapter_drag_grid_view"), null);
            viewHolder.showImg = (ImageView) convertView.findViewById(UZResourcesIDFinder.getResIdID("img_show"));
            viewHolder.cancel_iv = (ImageView) convertView.findViewById(UZResourcesIDFinder.getResIdID("cancel_iv"));
            viewHolder.cell_back = (RelativeLayout) convertView.findViewById(UZResourcesIDFinder.getResIdID("cell_back"));
            convertView.setTag(viewHolder);  
        } else {  
            viewHolder = (ViewHolder) convertView.getTag();  
        }  
          
        // The add slot's string is never parsed as a URI.
        if(position==strList.size()-1){
        	viewHolder.cancel_iv.setVisibility(View.INVISIBLE);
        	viewHolder.showImg.setImageResource(UZResourcesIDFinder.getResDrawableID("mine_btn_plus1"));
        }else{
        	viewHolder.cancel_iv.setVisibility(View.VISIBLE);
        	viewHolder.showImg.setImageURI(Uri.parse(strList.get(position)));
        }
        if(position ==hidePosition){  
        	viewHolder.cell_back.setVisibility(View.INVISIBLE);
        }else{
        	viewHolder.cell_back.setVisibility(View.VISIBLE);
        }
        //保存自身位置，给imageview加标识  
        viewHolder.showImg.setTag("iv"+position);
        
        // The context must be an Activity, or this cast fails.
        WindowManager wm = ((Activity)context).getWindowManager();
        // Screen width less Dip2px.dip2px(context, 94), split five ways with integer division;
        // e.g. 1080 less 282 gives 798 / 5 = 159.
        int defWidth=(wm.getDefaultDisplay().getWidth()-Dip2px.dip2px(context, 94))/5;
        setPicLayout(viewHolder.showImg, defWidth);
        // A new listener on each bind captures the position the view is bound to now.
        viewHolder.cancel_iv.setOnClickListener(new DeletePicAction(position));
        return convertView;  
    }  
    
    class DeletePicAction implements View.OnClickListener{
    	private int position;
    	public DeletePicAction(int position){
    		this.position=position;
    	}
    	
    	@Override
    	public void onClick(View v) {
			// This guard keeps the add slot from being deleted.
			if(position!=strList.size()-1){
				strList.remove(position);
				notifyDataSetChanged();
				// Removing an item can reduce the row count, so the grid height is recomputed.
				GridHelper.setListViewHeightBasedOnChildren(gridView);
			}
    	}
    }
    
    /**
     * Makes the image square, w by w.
     */
    private void setPicLayout(ImageView iv,int w){
		ViewGroup.LayoutParams para = iv.getLayoutParams();
		para.width = w;
		para.height = w;
        iv.setLayoutParams(para);
	}
    
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel; e.g. 10 dp at density 2.75 gives 27.5 + 0.5,
        // truncated to 28.
        return (int) (dpValue * scale + 0.5f);
    }
    
    class ViewHolder  
    {  
    	ImageView showImg;  
    	ImageView cancel_iv;  
        RelativeLayout cell_back;  
    }  
  
    //隐藏view  
    public void hideView(int pos){  
         hidePosition=pos;  
         notifyDataSetChanged();  
    }  
  
    //显示隐藏的view  
    public void showHideView(){  
         hidePosition=-1;  
         notifyDataSetChanged();  
    }  
  
    //删除view  
    public void removeView(int pos){  
        // Unlike the delete button, this method has no add-slot check.
        strList.remove(pos);  
         notifyDataSetChanged();  
    }  
    //刷新拖动后view的位置  
    public void swapView(int draggedPos,int destPos){  
        // When moving forward, the item is inserted after destPos before the old copy is removed;
        // e.g. [A,B,C,D] dragging 0 to 2: insert at 3 gives [A,B,C,A,D], and removing 0 gives
        // [B,C,A,D].
        if(draggedPos<destPos){  
             strList.add(destPos+1,getItem(draggedPos));  
        	strList.remove(draggedPos);  
        }  
        else if(draggedPos>destPos){  
        	// When moving back, the insert shifts the original copy up by one, hence the removal
        	// at draggedPos+1; e.g. 3 to 1: [A,D,B,C,D] becomes [A,D,B,C].
        	strList.add(destPos,getItem(draggedPos));  
        	strList.remove(draggedPos+1);  
        }  
        // The dragged item now sits at destPos, so that cell stays hidden. When both positions are
        // equal, only this changes.
        hidePosition=destPos;  
        notifyDataSetChanged();  
    }  
}
