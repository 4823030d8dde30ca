/*
 * Fills one thumbnail cell per path using the Universal Image Loader. Deleting is not done here:
 * it is passed back to whichever of the two refund activities is the context, and in
 * ReturnDetailActivity that removes the path and refreshes the adapter.
 */
package com.ht.shop.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ht.shop.activity.user.activity.ApplyReturnMoneyActivity;
import com.ht.shop.activity.user.activity.ReturnDetailActivity;
import com.ht.shop.comm.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.List;

/**
 * 退款图片列表: type 1 = pictures picked on this phone (with a delete mark), type 2 = the server's
 * pictures (paths after COMMON_PIC_ADDRESS), shown only.
 */
public class ApplyReturnAdapter extends BaseAdapter {
	private List<String> paths;
	private Context context;
	private int type;

	public ApplyReturnAdapter(List<String> paths, Context context, int type) {
		this.paths = paths;
		this.context = context;
		this.type = type;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// Cells are reused without a holder, so the two child views are looked up on every bind.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(UZResourcesIDFinder.getResLayoutID("adapter_user_pic"), null);
		}
		ImageView pic = (ImageView) view.findViewById(UZResourcesIDFinder.getResIdID("iv_pic"));
		View delete = view.findViewById(UZResourcesIDFinder.getResIdID("iv_delete"));
		if (type == 1) {
			ImageLoader.getInstance().displayImage("file://" + paths.get(position), pic);
			delete.setVisibility(View.VISIBLE);
			// The click uses the position captured at bind time; the context must be
			// ApplyReturnMoneyActivity or ReturnDetailActivity, because any other context fails
			// the cast.
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (context instanceof ApplyReturnMoneyActivity) {
						((ApplyReturnMoneyActivity) context).cancelUploadPic(position);
					} else {
						((ReturnDetailActivity) context).cancelUploadPic(position);
					}
				}
			});
		} else {
			// Every type other than 1 lands here: server paths, with no delete mark.
			ImageLoader.getInstance().displayImage(Constants.SiteInfo.COMMON_PIC_ADDRESS + paths.get(position), pic);
			delete.setVisibility(View.GONE);
		}
		return view;
	}
}
