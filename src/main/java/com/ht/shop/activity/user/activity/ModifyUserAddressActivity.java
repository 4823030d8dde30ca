/*
 * Edits an existing address with the same layout and flow as the new-address form: the passed
 * UserAddr fills the fields and is given to ModifyUserAddressControl, which then receives radio
 * changes, any newly picked area and the submit tap.
 */
package com.ht.shop.activity.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ht.shop.activity.user.control.ModifyUserAddressControl;
import com.ht.shop.comm.SystemControl;
import com.ht.shop.model.temmodel.UserAddr;
import com.ht.shop.utils.StatusSet;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

/**
 * 修改收货地址: the form is filled from the "userAddr" extra; an unchanged area keeps its values.
 */
public class ModifyUserAddressActivity extends Activity {
	private ModifyUserAddressControl control;
	private EditText ed_name, ed_phone, ed_addr;
	private TextView ed_city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(UZResourcesIDFinder.getResLayoutID("add_user_address"));
		// The userAddr extra is required, because it is read without a null check right below.
		UserAddr userAddr = (UserAddr) getIntent().getSerializableExtra("userAddr");
		ed_name = (EditText) findViewById(UZResourcesIDFinder.getResIdID("ed_name"));
		ed_phone = (EditText) findViewById(UZResourcesIDFinder.getResIdID("ed_phone"));
		ed_addr = (EditText) findViewById(UZResourcesIDFinder.getResIdID("ed_addr"));
		ed_city = (TextView) findViewById(UZResourcesIDFinder.getResIdID("ed_city"));
		// The control is made before the fields are filled and the radio is checked, so the check
		// at the end can already reach it.
		control = new ModifyUserAddressControl(this, userAddr);
		ed_name.setText(userAddr.getName());
		ed_phone.setText(userAddr.getPhone());
		ed_addr.setText(userAddr.getAddr());
		// The area field shows the saved area text until a new one is picked.
		ed_city.setText(userAddr.getAreaRange());
		ed_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(ModifyUserAddressActivity.this, AddUserAddressActivity2.class), 1);
			}
		});
		RadioGroup group = (RadioGroup) findViewById(UZResourcesIDFinder.getResIdID("rediogroup"));
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				control.checkedChangeListener(group, checkedId);
			}
		});
		// Restores the saved choice: sqUserCall "2" selects rediobtn2, and any other value, null
		// included, selects rediobtn1; because the listener is set first, this check reaches the
		// control whenever it changes the selection.
		group.check(UZResourcesIDFinder.getResIdID("2".equals(userAddr.getSqUserCall()) ? "rediobtn2" : "rediobtn1"));
		SystemControl.getControl().addActivity(this);
		StatusSet.setStatis(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// As in the new-address form, only result code 100 with data counts, and unset coordinates
		// come back as 0.
		if (resultCode == 100 && data != null) {
			control.setCity(data.getStringExtra("province"), data.getStringExtra("city"), data.getStringExtra("community"),
					data.getStringExtra("addrName"), data.getStringExtra("adcode"),
					data.getDoubleExtra("addrLat", 0), data.getDoubleExtra("addrLon", 0));
		}
	}

	public void subAction(View view) {
		control.sub();
	}

	public void onBackBtnListener(View view) {
		finish();
	}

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
