/*
 * Lists the user's orders in six swipeable tabs. A ViewPager holds one fragment per order
 * category, and a radio group mirrors the selected tab; the listeners for both are inner-class
 * instances of a UserOrdeControl. The launching intent may choose the starting tab through an
 * orderType extra. On every resume, the fragment on the current page is told to reload its data.
 */
package com.ht.shop.activity.user.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ht.shop.activity.user.control.UserOrdeControl;
import com.ht.shop.activity.user.view.EvaluateFragment;
import com.ht.shop.activity.user.view.ReturnFragment;
import com.ht.shop.activity.user.view.UserOrderFragment;
import com.ht.shop.comm.SystemControl;
import com.ht.shop.ui.UINestRadioGroup;
import com.ht.shop.utils.StatusSet;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称: 订单列表 
 *
 */
@SuppressLint("NewApi")
public class UserOrderListActivity extends FragmentActivity{
	
	private ViewPager mPager;
	private UserOrdeControl userOrdeControl;
	private UINestRadioGroup mGroup;
	/**
	 * Filled by MyPagerAdapter's constructor, so it stays null until intview sets the adapter.
	 * Positions 0 to 3 hold UserOrderFragment, position 4 holds EvaluateFragment and position 5
	 * holds ReturnFragment, and the casts in onResume depend on this order.
	 */
	private List<Fragment> fragments;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int fragLayout = UZResourcesIDFinder.getResLayoutID("user_order_list");
		setContentView(fragLayout);
		// Must exist before intview runs, because intview builds its listeners as inner-class
		// instances of this control.
		userOrdeControl = new UserOrdeControl(this);
		intview();
		if(getIntent().getExtras() != null){
			// 0 means the extra is absent or asks for the first tab, which intview has already
			// checked, so only other values are passed to the control.
			int orderType = getIntent().getExtras().getInt("orderType", 0);//默认显示"全部订单"
			if(orderType != 0){
				userOrdeControl.setItem(orderType);				
			}
		}
		SystemControl.getControl().addActivity(this);
		StatusSet.setStatis(this);
	}
	
	

	/*
	 * 
	 * 名称:onResume
	 * 描述: 生命周期
	 */
	
	protected void onResume() {
		super.onResume();
		// Example: on page 2 the first branch casts to UserOrderFragment with status "11"; on page
		// 5 the else branch casts to ReturnFragment.
		if(mPager.getCurrentItem()<4){
			((UserOrderFragment)fragments.get(mPager.getCurrentItem())).onSetDate();
		}else if(mPager.getCurrentItem()==4){
			((EvaluateFragment)fragments.get(mPager.getCurrentItem())).onSetDate();
		}else{
			((ReturnFragment)fragments.get(mPager.getCurrentItem())).onSetDate();
		}
			
		
	}



	/*
	 * 
	 * 名称:onBackBtnListener
	 * 描述: 返回按钮
	 */
	public void onBackBtnListener(View view){
		this.finish();
	}
        
    
    public void intview() {
		mPager = (ViewPager) findViewById(UZResourcesIDFinder.getResIdID("content"));
		mPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		mPager.setOnPageChangeListener(userOrdeControl.new PageChangeListener());
		// With six pages, a limit of 5 keeps every page within range from any position, so no
		// fragment's view is torn down when the user swipes away.
		mPager.setOffscreenPageLimit(5);
		mGroup = (UINestRadioGroup) findViewById(UZResourcesIDFinder.getResIdID("group"));
		// Checks the first button to match page 0, which is where the pager starts.
		mGroup.check(UZResourcesIDFinder.getResIdID("rbtnone"));
		mGroup.setOnCheckedChangeListener(userOrdeControl.new CheckedChangeListener());
	}
   
    
   private class MyPagerAdapter extends FragmentPagerAdapter{
	   public MyPagerAdapter(FragmentManager fm) {
		   super(fm);
		   
	            // The list is created here, in the adapter's constructor, and assigned to the
	            // activity's field, so getFragments returns null before the adapter exists.
	            fragments = new ArrayList<Fragment>();
	            fragments.add(new UserOrderFragment("",  UserOrderListActivity.this));//全部订单
	            fragments.add(new UserOrderFragment("10",  UserOrderListActivity.this));//待支付
	            fragments.add(new UserOrderFragment("11",  UserOrderListActivity.this));//待发货
	            fragments.add(new UserOrderFragment("12",  UserOrderListActivity.this));//已发货
	            fragments.add(new EvaluateFragment(UserOrderListActivity.this));//待评价
	            fragments.add(new ReturnFragment(UserOrderListActivity.this));//退货
	        }

	     @Override
	    public Fragment getItem(int position) {
			return fragments.get(position);
	        }

	     @Override
	    public int getCount() {
	            // Fixed at 6, which must stay equal to the number of fragments added in the
	            // constructor above, or getItem would index past the list.
	            return 6;
	        }
	    }



	public ViewPager getmPager() {
		return mPager;
	}



	public void setmPager(ViewPager mPager) {
		this.mPager = mPager;
	}



	public UINestRadioGroup getmGroup() {
		return mGroup;
	}



	public void setmGroup(UINestRadioGroup mGroup) {
		this.mGroup = mGroup;
	}



	public List<Fragment> getFragments() {
		return fragments;
	}



	public void setFragments(List<Fragment> fragments) {
		this.fragments = fragments;
	}
	 
}
