/*
 * A dialog that lists SendCompany entries. When an entry is tapped, its position is passed to the
 * hosting ReturnDetailActivity's controller through updateSendCompany. The context must be that
 * activity: it is cast to Activity for the window manager and to ReturnDetailActivity on click.
 * onCreate builds the view, sets the adapter and sizes the window to the screen width less 30dp by
 * 405dp high.
 */
package com.ht.shop.activity.user.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ht.shop.activity.user.activity.ReturnDetailActivity;
import com.ht.shop.activity.user.view.adapter.UserSendAlertAdpater;
import com.ht.shop.model.temmodel.SendCompany;
import com.ht.shop.utils.Dip2px;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.List;

public class UserSendTypeChoicAlertView extends AlertDialog implements
		AdapterView.OnItemClickListener {

	private Context context;
	/** 数据列表 */
	private List<SendCompany> mList;
	private UserSendAlertAdpater mAdpater;
	private ListView mListView;

	/**
	 * Only stores the list; the views and adapter are created in onCreate.
	 */
	public UserSendTypeChoicAlertView(Context context,
			List<SendCompany> mList) {
		super(context);
		this.context = context;
		this.mList = mList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		int alert_view_user_send_type_choice = UZResourcesIDFinder.getResLayoutID("alert_view_user_send_type_choice");
		View alertView=LayoutInflater.from(context).inflate(alert_view_user_send_type_choice, null);
		setContentView(alertView);
		Window window = getWindow();
		// Changes to these attributes take effect only once they are passed back through
		// setAttributes below.
		WindowManager.LayoutParams lp = window.getAttributes();
		// 窗口不透明
		lp.alpha = 1.0f;
		// 背景变暗程度
		lp.dimAmount = 0.5f;

		// Width is taken from the activity's default display, so the dialog leaves 30dp of the
		// screen width uncovered.
		WindowManager wm = ((Activity) context).getWindowManager();
		lp.width = wm.getDefaultDisplay().getWidth()
				- Dip2px.dip2px(context, 30);
		lp.height = Dip2px.dip2px(context, 405);

		window.setAttributes(lp);

		int list_view = UZResourcesIDFinder.getResIdID("list_view");
		// Looked up after setContentView, because the list view exists only once the layout is
		// set.
		mListView=(ListView) findViewById(list_view);
		mAdpater = new UserSendAlertAdpater(mList, context);
		mListView.setAdapter(mAdpater);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		((ReturnDetailActivity) context).getController().updateSendCompany(position);
	}

	/**
	 * Returns null until onCreate has run, which happens when the dialog is first shown.
	 */
	public UserSendAlertAdpater getmAdpater() {
		return mAdpater;
	}


}
