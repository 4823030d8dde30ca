/*
 * Shows the user's saved addresses in a pull-to-refresh list and leaves loading, default selection
 * and deletion to UserAddressControl, which reaches the views through the getters here. The list
 * is reloaded in every onResume, so an address added in AddUserAddressActivity appears on return.
 * Deletion asks for confirmation first: deleteUserAddr stores the id and shows the dialog, and
 * onDialogSubListener then deletes that stored id. When the screen is opened with isFromSureOrder,
 * leaving by back returns the address that came in the intent as a RESULT_OK result.
 */
package com.ht.shop.activity.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ht.shop.activity.user.control.UserAddressControl;
import com.ht.shop.comm.SystemControl;
import com.ht.shop.model.temmodel.UserAddr;
import com.ht.shop.ui.CommAlterDialog;
import com.ht.shop.ui.NoDataView;
import com.ht.shop.utils.StatusSet;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

public class UserAddressActivity extends Activity{
	
	private PullToRefreshListView listView;
	private UserAddressControl userAddressControl;
	private ImageView bt_add;
	private RelativeLayout contentView;
	private CommAlterDialog commAlertDialog;
	private String addrId;
	private Boolean isFromSureOrder = false;
	private UserAddr userAddr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int user_address = UZResourcesIDFinder.getResLayoutID("user_address");
		setContentView(user_address);
		listView = (PullToRefreshListView)findViewById(UZResourcesIDFinder.getResIdID("listView"));
		bt_add = (ImageView)findViewById(UZResourcesIDFinder.getResIdID("bt_add"));
		contentView = (RelativeLayout)findViewById(UZResourcesIDFinder.getResIdID("content_view"));
		NoDataView.noDataViewShow(this, contentView, false, "暂无地址哦");
		isFromSureOrder = getIntent().getBooleanExtra("isFromSureOrder", false);
		// Can be null when the caller passed no address; it is handed back unchanged on back.
		userAddr = (UserAddr) getIntent().getSerializableExtra("userAddr");
		// Created before initAdapter and before the reload in onResume, since both of them go
		// through it.
		userAddressControl = new UserAddressControl(this);
		bt_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserAddressActivity.this,AddUserAddressActivity.class);
				startActivity(intent);
			}
		});
		userAddressControl.initAdapter();//数据
		
		SystemControl.getControl().addActivity(this);
		StatusSet.setStatis(this);
	}

	public void setDefault(int position) {
		userAddressControl.setDefault(position);
	}
	
	public UserAddressControl getUserAddressControl() {
		return userAddressControl;
	}

	public ImageView getBt_add(){
		return bt_add;
	}
	
	public RelativeLayout getContentView() {
		return contentView;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the list every time the screen comes to the foreground, including the first time
		// right after onCreate.
		userAddressControl.addListData(true);
	}
	public void deleteUserAddr(String addrId) {
		this.addrId = addrId;
		// The dialog is built once and then reused; each call only replaces addrId, so confirming
		// deletes the address that was requested last.
		if(commAlertDialog==null){
			commAlertDialog = new CommAlterDialog(this,this);
		}
		commAlertDialog.show();
	}
	
	public void onDialogSubListener() {//确定处理
        userAddressControl.deleteUserAddr(addrId);
	}

	public PullToRefreshListView getListView() {
		return listView;
	}


	public void setListView(PullToRefreshListView listView) {
		this.listView = listView;
	}
	/**
	 * 返回
	 * @param view
	 */
	public void onBackBtnListener(View view){
		if(isFromSureOrder){
			Intent mIntent = new Intent();
			mIntent.putExtra("data",userAddr);
			setResult(Activity.RESULT_OK, mIntent);
		}
		finish();
	}

    @Override  
    public boolean onKeyUp(int keyCode, KeyEvent event) {
      switch (keyCode) {  
            case KeyEvent.KEYCODE_BACK:
            	// Sets the same result as onBackBtnListener, before the key is passed on to the
            	// default handling.
            	if(isFromSureOrder){
            			Intent mIntent = new Intent();
            			mIntent.putExtra("data",userAddr);
            			setResult(Activity.RESULT_OK, mIntent);
            	}
            	break;
       }
       return super.onKeyUp(keyCode, event);  
   }

    @Override
    protected void onPause() {
	    super.onPause();
        Intent mIntent = new Intent();
        // Runs on every pause, so opening AddUserAddressActivity replaces any earlier result with
        // code 100 and an empty intent.
        setResult(100, mIntent);
	}

	public Boolean getIsFromSureOrder() {
		return isFromSureOrder;
	}

	public void setIsFromSureOrder(Boolean isFromSureOrder) {
		this.isFromSureOrder = isFromSureOrder;
	}
	
}
