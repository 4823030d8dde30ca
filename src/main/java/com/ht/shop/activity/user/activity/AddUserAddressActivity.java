/*
 * Hosts the new-address form and hands every action to one AddUserAddressControl: radio changes,
 * the picked area and the submit tap all go to it, and the getters let code holding this activity
 * read the four fields.
 */
package com.ht.shop.activity.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ht.shop.activity.user.control.AddUserAddressControl;
import com.ht.shop.comm.SystemControl;
import com.ht.shop.utils.StatusSet;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

/**
 * 新建收货地址: the area comes from the map picker AddUserAddressActivity2 (result code 100).
 */
public class AddUserAddressActivity extends Activity {
	private AddUserAddressControl control;
	private EditText ed_name, ed_phone, ed_addr;
	private TextView ed_city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(UZResourcesIDFinder.getResLayoutID("add_user_address"));
		ed_name = (EditText) findViewById(UZResourcesIDFinder.getResIdID("ed_name"));
		ed_phone = (EditText) findViewById(UZResourcesIDFinder.getResIdID("ed_phone"));
		ed_addr = (EditText) findViewById(UZResourcesIDFinder.getResIdID("ed_addr"));
		ed_city = (TextView) findViewById(UZResourcesIDFinder.getResIdID("ed_city"));
		// Created before the listeners below, because they call into it.
		control = new AddUserAddressControl(this);
		ed_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1 is sent, but onActivityResult ignores the request code and checks
				// only the result code.
				startActivityForResult(new Intent(AddUserAddressActivity.this, AddUserAddressActivity2.class), 1);
			}
		});
		((RadioGroup) findViewById(UZResourcesIDFinder.getResIdID("rediogroup"))).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				control.checkedChangeListener(group, checkedId);
			}
		});
		// Registers this screen with SystemControl.
		SystemControl.getControl().addActivity(this);
		StatusSet.setStatis(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result of 100 that carries data is used; missing latitude or longitude extras
		// arrive as 0.
		if (resultCode == 100 && data != null) {
			control.setCity(data.getStringExtra("province"), data.getStringExtra("city"), data.getStringExtra("community"),
					data.getStringExtra("addrName"), data.getStringExtra("adcode"),
					data.getDoubleExtra("addrLat", 0), data.getDoubleExtra("addrLon", 0));
		}
	}

	/**
	 * Submits through the control; this activity does no validation of its own.
	 */
	public void subAction(View view) {
		control.sub();
	}

	public void onBackBtnListener(View view) {
		finish();
	}

	/**
	 * The form fields are assigned only in onCreate, so these getters return null before it runs.
	 */
	public TextView getEd_city() {
		return ed_city;
	}

	public EditText getEd_name() {
		return ed_name;
	}

	public EditText getEd_phone() {
		return ed_phone;
	}

	public EditText getEd_addr() {
		return ed_addr;
	}
}
