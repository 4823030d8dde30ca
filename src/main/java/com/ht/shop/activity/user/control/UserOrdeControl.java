/*
 * Keeps a radio-button tab bar and a ViewPager of six order pages in step. A swipe reaches setItem
 * through PageChangeListener, which checks the matching button, moves the pager and asks that
 * page's fragment to reload via onSetDate. A button tap reaches CheckedChangeListener, which maps
 * the button id back to a page index. Button ids are looked up by resource name through
 * UZResourcesIDFinder. The casts rely on the activity's fragment list holding UserOrderFragment at
 * indexes 0 to 3, EvaluateFragment at 4 and ReturnFragment at 5.
 */
package com.ht.shop.activity.user.control;

import android.support.v4.view.ViewPager;

import com.ht.shop.activity.user.activity.UserOrderListActivity;
import com.ht.shop.activity.user.view.EvaluateFragment;
import com.ht.shop.activity.user.view.ReturnFragment;
import com.ht.shop.activity.user.view.UserOrderFragment;
import com.ht.shop.ui.UINestRadioGroup;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

public class UserOrdeControl {

	private UserOrderListActivity mFm;

	public UserOrdeControl(UserOrderListActivity mFm){
		this.mFm = mFm;

	}

	/**
	 * index is a page position from 0 to 5; any other value changes nothing.
	 */
	public void setItem(int index) {
		switch (index) {
		case 0:
			int rbtnone = UZResourcesIDFinder.getResIdID("rbtnone");
			mFm.getmGroup().check(rbtnone);
			mFm.getmPager().setCurrentItem(0);
			((UserOrderFragment)mFm.getFragments().get(0)).onSetDate();
			break;
		case 1:
			int rbtntwo = UZResourcesIDFinder.getResIdID("rbtntwo");
			mFm.getmGroup().check(rbtntwo);
			mFm.getmPager().setCurrentItem(1);
			((UserOrderFragment)mFm.getFragments().get(1)).onSetDate();
			break;
		case 2:
			int rbtnthree = UZResourcesIDFinder.getResIdID("rbtnthree");
			mFm.getmGroup().check(rbtnthree);
			mFm.getmPager().setCurrentItem(2);
			((UserOrderFragment)mFm.getFragments().get(2)).onSetDate();
			break;
		case 3:
			int rbtnfour = UZResourcesIDFinder.getResIdID("rbtnfour");
			mFm.getmGroup().check(rbtnfour);
			mFm.getmPager().setCurrentItem(3);
			((UserOrderFragment)mFm.getFragments().get(3)).onSetDate();
			break;
		case 4:
			int rbtnfive = UZResourcesIDFinder.getResIdID("rbtnfive");
			mFm.getmGroup().check(rbtnfive);
			mFm.getmPager().setCurrentItem(4);
			((EvaluateFragment)mFm.getFragments().get(4)).onSetDate();
			break;
		case 5:
			int rbtnsix = UZResourcesIDFinder.getResIdID("rbtnsix");
			mFm.getmGroup().check(rbtnsix);
			mFm.getmPager().setCurrentItem(5);
			((ReturnFragment)mFm.getFragments().get(5)).onSetDate();
			break;

		default:
			break;
		}
	}

	/**
	 * Of the three callbacks, only onPageSelected does any work.
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			

		}

		@Override
		public void onPageSelected(int position) {
			setItem(position);
		}
	}

	/**
	 * 单选按钮监听事件
	 */
	public class CheckedChangeListener implements UINestRadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(UINestRadioGroup group, int checkedId) {
			
			
			// Each id is looked up again by name on every comparison; an id matching none of the
			// six names changes nothing.
			if (checkedId == UZResourcesIDFinder.getResIdID("rbtnone")) {
				int rbtnone = UZResourcesIDFinder.getResIdID("rbtnone");
				mFm.getmGroup().check(rbtnone);
				mFm.getmPager().setCurrentItem(0);
				((UserOrderFragment)mFm.getFragments().get(0)).onSetDate();
			} else if (checkedId == UZResourcesIDFinder.getResIdID("rbtntwo")) {
				int rbtntwo = UZResourcesIDFinder.getResIdID("rbtntwo");
				mFm.getmGroup().check(rbtntwo);
				mFm.getmPager().setCurrentItem(1);
				((UserOrderFragment)mFm.getFragments().get(1)).onSetDate();
			} else if (checkedId == UZResourcesIDFinder.getResIdID("rbtnthree")) {
				int rbtnthree = UZResourcesIDFinder.getResIdID("rbtnthree");
				mFm.getmGroup().check(rbtnthree);
				mFm.getmPager().setCurrentItem(2);
				((UserOrderFragment)mFm.getFragments().get(2)).onSetDate();
			} else if (checkedId == UZResourcesIDFinder.getResIdID("rbtnfour")) {
				int rbtnfour = UZResourcesIDFinder.getResIdID("rbtnfour");
				mFm.getmGroup().check(rbtnfour);
				mFm.getmPager().setCurrentItem(3);
				((UserOrderFragment)mFm.getFragments().get(3)).onSetDate();
			} else if (checkedId == UZResourcesIDFinder.getResIdID("rbtnfive")) {
				// Unlike setItem, the fifth and sixth buttons only move the pager and do not call
				// onSetDate on their fragments.
				int rbtnfive = UZResourcesIDFinder.getResIdID("rbtnfive");
				mFm.getmGroup().check(rbtnfive);
				mFm.getmPager().setCurrentItem(4);
			} else if (checkedId == UZResourcesIDFinder.getResIdID("rbtnsix")) {
				int rbtnsix = UZResourcesIDFinder.getResIdID("rbtnsix");
				mFm.getmGroup().check(rbtnsix);
				mFm.getmPager().setCurrentItem(5);
			}
		}

	}
}
