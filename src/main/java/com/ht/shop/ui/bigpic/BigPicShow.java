/*
 * showBigPic fills the pager with one PhotoView page per image, then animates it from the
 * thumbnail's on-screen rectangle to the full window while fading the thumbnail out.
 * closeTheBigPic reverses the fade and hides the pager when that animation ends. Each start
 * cancels current, so only one animation runs at a time. showBigPic must run before
 * closeTheBigPic, which uses the pager and thumbnail it stored, and context must be an Activity.
 */
package com.ht.shop.ui.bigpic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.ht.shop.comm.Constants;
import com.ht.shop.utils.ivload.BigImageLoader;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Full-screen zoomable pictures growing out of a thumbnail; a tap closes them. showType 1 = server
 * paths (after COMMON_PIC_ADDRESS), else local URIs.
 */
public class BigPicShow {

	private final Context context;
	private final int showType;
	private final BigPicShowCloseListener closeListener;
	private final int duration = 300;
	private Animator current;
	/**
	 * Set by each instantiateItem call, so it holds the most recently created page, not
	 * necessarily the one on screen.
	 */
	private PhotoView photoView;
	private View thumbView;
	private HackyViewPager bigViewPager;

	public BigPicShow(Context context, int showType, BigPicShowCloseListener closeListener) {
		this.context = context;
		this.showType = showType;
		this.closeListener = closeListener;
	}

	public void showBigPic(HackyViewPager bigViewPager, View thumbView, List<String> imgs, int position) {
		this.thumbView = thumbView;
		this.bigViewPager = bigViewPager;
		// Cancelling fires the old set's end callback, so a close still in progress hides the
		// pager before it is made visible again below.
		if (current != null) current.cancel();
		bigViewPager.setAdapter(new PicAdapter(imgs));
		bigViewPager.setCurrentItem(position);
		bigViewPager.setBackgroundColor(Color.BLACK);

		Rect start = new Rect(), end = new Rect();
		Point offset = new Point();
		thumbView.getGlobalVisibleRect(start);
		((Activity) context).getWindow().getDecorView().getGlobalVisibleRect(end, offset);
		// Both rectangles are moved into decor-view coordinates so they can drive the pager's x
		// and y.
		start.offset(-offset.x, -offset.y);
		end.offset(-offset.x, -offset.y);
		float startScale;
		// A window relatively wider than the thumbnail scales by height and widens the start
		// rectangle; otherwise width decides. The short-circuit and the end-height check keep
		// every division off a zero divisor.
		if (start.height() == 0 || end.height() == 0 || (float) end.width() / end.height() > (float) start.width() / start.height()) {
			startScale = end.height() == 0 ? 1f : (float) start.height() / end.height();
			float delta = (startScale * end.width() - start.width()) / 2;
			start.left -= delta;
			start.right += delta;
		} else {
			// A 100x100 thumbnail in a 1080x1920 window lands here: scale is about 0.093 and the
			// start rectangle grows about 39 pixels at top and bottom.
			startScale = (float) start.width() / end.width();
			float delta = (startScale * end.height() - start.height()) / 2;
			start.top -= delta;
			start.bottom += delta;
		}
		bigViewPager.setVisibility(View.VISIBLE);
		// A top-left pivot keeps the scaled pager's corner on the animated x and y.
		bigViewPager.setPivotX(0f);
		bigViewPager.setPivotY(0f);
		bigViewPager.setAlpha(1f);
		AnimatorSet set = new AnimatorSet();
		set.play(ObjectAnimator.ofFloat(thumbView, "alpha", 1f, 0f))
				.with(ObjectAnimator.ofFloat(bigViewPager, "x", start.left, end.left))
				.with(ObjectAnimator.ofFloat(bigViewPager, "y", start.top, end.top))
				.with(ObjectAnimator.ofFloat(bigViewPager, "scaleX", startScale, 1f))
				.with(ObjectAnimator.ofFloat(bigViewPager, "scaleY", startScale, 1f));
		run(set, false);
	}

	public void closeTheBigPic() {
		if (current != null) current.cancel();
		if (photoView != null) photoView.setScale(photoView.getMinimumScale());
		AnimatorSet set = new AnimatorSet();
		set.play(ObjectAnimator.ofFloat(bigViewPager, "alpha", 0.1f)).with(ObjectAnimator.ofFloat(thumbView, "alpha", 0f, 1f));
		run(set, true);
		// Called right away, before the 300 ms closing animation finishes.
		if (closeListener != null) closeListener.close();
	}

	private void run(AnimatorSet set, final boolean hideAtEnd) {
		set.setDuration(duration);
		set.setInterpolator(new DecelerateInterpolator());
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (hideAtEnd) {
					bigViewPager.clearAnimation();
					bigViewPager.setVisibility(View.GONE);
				}
				current = null;
			}
		});
		set.start();
		current = set;
	}

	private class PicAdapter extends PagerAdapter {
		private final List<String> imgs;

		PicAdapter(List<String> imgs) {
			this.imgs = imgs;
		}

		@Override
		public int getCount() {
			return imgs.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			photoView = new PhotoView(container.getContext());
			if (showType == 1) {
				// Loaded at 500x500 from COMMON_PIC_ADDRESS plus the stored path; any other
				// showType parses each entry as a URI.
				BigImageLoader.INSTANCE.loadBitmap(Constants.SiteInfo.COMMON_PIC_ADDRESS + imgs.get(position), photoView, 500, 500);
			} else {
				photoView.setImageURI(Uri.parse(imgs.get(position)));
			}
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					closeTheBigPic();
				}
			});
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
