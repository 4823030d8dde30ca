/*
 * Shows the refund or return state of one order item and the return-delivery form. onCreate looks
 * up all views, wires three ApplyReturnAdapter lists to their HorizontalListViews, then builds
 * ReturnDetailControl with this activity and calls initControl; the getters expose every view,
 * list and adapter. Pictures picked for the delivery come back through onActivityResult, are
 * compressed by ImageUtil while the control's dialog shows, and are appended to picList;
 * cancelUploadPic removes one again.
 */
package com.ht.shop.activity.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ht.shop.activity.user.adapter.ApplyReturnAdapter;
import com.ht.shop.activity.user.control.ReturnDetailControl;
import com.ht.shop.comm.SystemControl;
import com.ht.shop.ui.HorizontalListView;
import com.ht.shop.utils.StatusSet;
import com.ht.shop.utils.compresshelper.ImageUtil;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款/退货详情: the progress of one order item's refund or return; once the seller agrees to a
 * return, the form for the delivery company, number, description and pictures.
 */
public class ReturnDetailActivity extends Activity {
	private ReturnDetailControl controller;
	private String orderDetailId;
	private TextView tvDetail1, tvDetail2, tvDetail3, tvDetail4, tvShopName, tvReturnType, tvReturnPrice, tvReturnReason;
	private TextView return_wuliu_tv, return_danhao_tv, return_shuoming_tv, tvShowSend;
	private View relBottom, llStyle1, llStyle2, rela_wuliu, rela_danhao, rela_shuoming, rela_pic, horizontal_list_view2;
	private EditText edInputSendNo, edInputDiscrib;
	// picList1/picList2: server pictures; picList: pictures picked here for the return delivery
	private List<String> picList1 = new ArrayList<String>(), picList2 = new ArrayList<String>(), picList = new ArrayList<String>();
	private ApplyReturnAdapter mAdapter1, mAdapter2, picAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(UZResourcesIDFinder.getResLayoutID("activity_return_detail"));
		// Key of the order item shown; it is only stored here and exposed through
		// getOrderDetailId.
		orderDetailId = getIntent().getStringExtra("orderDetailId");
		tvDetail1 = (TextView) view("tv_detail1");
		tvDetail2 = (TextView) view("tv_detail2");
		tvDetail3 = (TextView) view("tv_detail3");
		tvDetail4 = (TextView) view("tv_detail4");
		tvShopName = (TextView) view("tv_shop_name");
		tvReturnType = (TextView) view("tv_return_type");
		tvReturnPrice = (TextView) view("tv_return_price");
		tvReturnReason = (TextView) view("tv_return_reason");
		return_wuliu_tv = (TextView) view("return_wuliu_tv");
		return_danhao_tv = (TextView) view("return_danhao_tv");
		return_shuoming_tv = (TextView) view("return_shuoming_tv");
		tvShowSend = (TextView) view("tv_show_send");
		relBottom = view("rel_bottom");
		llStyle1 = view("ll_style1");
		llStyle2 = view("ll_style2");
		rela_wuliu = view("rela_wuliu");
		rela_danhao = view("rela_danhao");
		rela_shuoming = view("rela_shuoming");
		rela_pic = view("rela_pic");
		horizontal_list_view2 = view("horizontal_list_view2");
		edInputSendNo = (EditText) view("ed_input_send_no");
		edInputDiscrib = (EditText) view("ed_input_discrib");
		// The two server-picture lists use type 2 (display only) and the local pick list uses type
		// 1 (with delete marks); each adapter wraps the same list object the getters return, so
		// editing a list and then notifying its adapter refreshes the row.
		mAdapter1 = new ApplyReturnAdapter(picList1, this, 2);
		mAdapter2 = new ApplyReturnAdapter(picList2, this, 2);
		picAdapter = new ApplyReturnAdapter(picList, this, 1);
		((HorizontalListView) view("horizontal_list_view1")).setAdapter(mAdapter1);
		((HorizontalListView) horizontal_list_view2).setAdapter(mAdapter2);
		((HorizontalListView) view("horizontal_list_view")).setAdapter(picAdapter);
		// Built last, so every view, list and adapter it can reach through the getters already
		// exists when initControl runs.
		controller = new ReturnDetailControl(this);
		controller.initControl();
		SystemControl.getControl().addActivity(this);
		StatusSet.setStatis(this);
	}

	/**
	 * Looks the id up by resource name on each call, so the getters that use it repeat the lookup
	 * every time.
	 */
	private View view(String id) {
		return findViewById(UZResourcesIDFinder.getResIdID(id));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request code 10 is handled; the picked paths are read from the
		// RESULT_PICS_ARRAY extra.
		if (resultCode == RESULT_OK && requestCode == 10 && data != null) {
			// The dialog stays up until compression reports back.
			controller.getDialog().show();
			ImageUtil.threadCompressBmp(this, data.getExtras().getStringArrayList("RESULT_PICS_ARRAY"), new ImageUtil.CompressListener() {
				@Override
				public void compressResult(List<String> compressPaths) {
					controller.getDialog().dismiss();
					// New compressed paths are appended, so pictures picked earlier stay; the
					// adapter must then be told to redraw.
					picList.addAll(compressPaths);
					picAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	/** 取消图片 */
	public void cancelUploadPic(int position) {
		// The position comes from the delete mark of a type 1 row in picAdapter, so it indexes
		// picList; the row is redrawn afterwards.
		picList.remove(position);
		picAdapter.notifyDataSetChanged();
	}

	/**
	 * Accessors for the control; all fields except the picture lists stay null until onCreate has
	 * set them.
	 */
	public String getOrderDetailId() { return orderDetailId; }
	public ReturnDetailControl getController() { return controller; }
	public View getIvBack() { return view("back"); }
	public View getCommitBtn() { return view("commit_apply_btn"); }
	public View getRelChoiceSend() { return view("choice_send_rel"); }
	public View getIvAddImage() { return view("add_pic_img_v"); }
	public TextView getTvDetail1() { return tvDetail1; }
	public TextView getTvDetail2() { return tvDetail2; }
	public TextView getTvDetail3() { return tvDetail3; }
	public TextView getTvDetail4() { return tvDetail4; }
	public View getRelBottom() { return relBottom; }
	public View getLlStyle1() { return llStyle1; }
	public View getLlStyle2() { return llStyle2; }
	public TextView getTvShopName() { return tvShopName; }
	public TextView getTvReturnType() { return tvReturnType; }
	public TextView getTvReturnPrice() { return tvReturnPrice; }
	public TextView getTvReturnReason() { return tvReturnReason; }
	public View getRela_wuliu() { return rela_wuliu; }
	public View getRela_danhao() { return rela_danhao; }
	public View getRela_shuoming() { return rela_shuoming; }
	public View getRela_pic() { return rela_pic; }
	public TextView getReturn_wuliu_tv() { return return_wuliu_tv; }
	public TextView getReturn_danhao_tv() { return return_danhao_tv; }
	public TextView getReturn_shuoming_tv() { return return_shuoming_tv; }
	/**
	 * These return the live lists, not copies, so a caller that fills them must also notify the
	 * matching adapter.
	 */
	public List<String> getPicList1() { return picList1; }
	public List<String> getPicList2() { return picList2; }
	public BaseAdapter getmAdapter1() { return mAdapter1; }
	public BaseAdapter getmAdapter2() { return mAdapter2; }
	public View getHorizontal_list_view2() { return horizontal_list_view2; }
	public List<String> getPicList() { return picList; }
	public TextView getTvShowSend() { return tvShowSend; }
	public EditText getEdInputSendNo() { return edInputSendNo; }
	public EditText getEdInputDiscrib() { return edInputDiscrib; }
}
