package com.ht.frcircal.ui.bigpic;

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

import com.ht.shop.ui.bigpic.HackyViewPager;
import com.ht.frcircal.comm.Constants;
import com.ht.shop.utils.ivload.BigImageLoader;

import uk.co.senab.photoview.PhotoViewAttacher;

import java.util.List;

/**
 * 弹出图片大图
 *
 */
public class BigPicShow {
	/**
	 * Must be an Activity; showBigPic casts it to reach the decor view.
	 */
	private Context context;
	/**
	 * Duration of the zoom animations, in milliseconds.
	 */
	private int mShortAnimationDuration = 300;
	/**
	 * The current animator, saved so that we can cancel if needed.
	 */
	private Animator mCurrentAnimator;
	private PhotoView photoView;
	private View thumbView;
	/**
	 * The start bounds of the large view, derived from the thumbnail's bounds.
	 */
	private Rect startBounds;
	/**
	 * Scale factor of the large view at the start of the zoom-in animation.
	 */
	private float startScale;
	private HackyViewPager bigViewPager;//大图显示控件
	/**
	 * Read in instantiateItem, so a change only affects pages built after it.
	 */
	private int showType;//显示类型：1 网络图片，其他 本地图片

	private BigPicShowCloseListener closeListener;//关闭时监听

	public BigPicShow(Context context, int showType, BigPicShowCloseListener closeListener){
		this.showType = showType;
		this.context = context;
		this.closeListener = closeListener;
	}

	public void setShowType(int showType){
		this.showType = showType;
	}
	
	/**
	 * "Zooms" in a thumbnail view by showing the large view pager and animating its bounds
	 * to fit the entire window content area. More specifically:
	 *
	 *<ol>
	 * <li>Assign the images to the large view pager.</li>
	 * <li>Calculate the starting and ending bounds for the expanded view.</li>
	 * <li>Animate each of four positioning/sizing properties (X, Y, SCALE_X, SCALE_Y)
	 *     simultaneously, from the starting bounds to the ending bounds.</li>
	 *</ol>
	 *
	 * @param thumbView	 - The thumbnail view to zoom in.
	 */
	@SuppressWarnings("ResourceType")
	public void showBigPic(HackyViewPager bigViewPager,
			final View thumbView, List<String> imgs, final int position) {

		// Kept so closeTheBigPic can fade this thumbnail back in.
		this.thumbView = thumbView;
		this.bigViewPager = bigViewPager;
		// If there's an animation in progress, cancel it immediately and proceed with this one.
		if (mCurrentAnimator != null) {
			mCurrentAnimator.cancel();
		}

		// A fresh adapter each time, so pages from an earlier call are dropped.
		bigViewPager.setAdapter(new SamplePagerAdapter(imgs));
		bigViewPager.setCurrentItem(position);
		bigViewPager.setBackgroundColor(Color.BLACK);

		// 设定动画的起始图片位置
		startBounds = new Rect();
		final Rect finalCBounds = new Rect();
		final Point globalOffset = new Point();

		// The start bounds are the global visible rectangle of the thumbnail,
		// and the final bounds are the global visible rectangle of the window's decor view. Also
		// set the decor view's offset as the origin for the bounds, since that's
		// the origin for the positioning animation properties (X, Y).
		thumbView.getGlobalVisibleRect(startBounds);
		((Activity)context).getWindow().getDecorView().getGlobalVisibleRect(finalCBounds, globalOffset);
		// Both rectangles are shifted into decor-view coordinates, matching the x and y properties
		// animated below.
		startBounds.offset(-globalOffset.x, -globalOffset.y);
		finalCBounds.offset(-globalOffset.x, -globalOffset.y);
		
		// Adjust the start bounds to be the same aspect ratio as the final bounds using the
		// "center crop" technique. This prevents undesirable stretching during the animation.
		// Also calculate the start scaling factor (the end scaling factor is always 1.0).
		if ((float) finalCBounds.width() / finalCBounds.height()
				> (float) startBounds.width() / startBounds.height()) {
			// Extend start bounds horizontally
			startScale = (float) startBounds.height() / finalCBounds.height();
			// Example: a 100x100 thumbnail and a 1080x1920 window give startScale 100/1080,
			// startHeight about 178, so top and bottom each move out by about 39.
			float startWidth = startScale * finalCBounds.width();
			float deltaWidth = (startWidth - startBounds.width()) / 2;
			startBounds.left -= deltaWidth;
			startBounds.right += deltaWidth;
		} else {
			// Extend start bounds vertically
			startScale = (float) startBounds.width() / finalCBounds.width();
			float startHeight = startScale * finalCBounds.height();
			float deltaHeight = (startHeight - startBounds.height()) / 2;
			startBounds.top -= deltaHeight;
			startBounds.bottom += deltaHeight;
		}


		// Set the pivot point for SCALE_X and SCALE_Y transformations
		// to the top-left corner of the zoomed-in view (the default
		// is the center of the view).
		bigViewPager.setVisibility(View.VISIBLE);

		// A 1 ms set applies the top-left pivot and full opacity almost at once, so scaling grows
		// from the left and top edges.
		AnimatorSet setStart = new AnimatorSet();
		setStart.setDuration(1);
		setStart.play(ObjectAnimator
				.ofFloat(bigViewPager, "pivotX", 0f))
				.with(ObjectAnimator
						.ofFloat(bigViewPager, "pivotY", 0f))
			    .with(ObjectAnimator
			            .ofFloat(bigViewPager, "alpha", 1f));
		setStart.start();

		// Construct and run the parallel animation of the four translation and
		// scale properties (X, Y, SCALE_X, SCALE_Y).
		AnimatorSet set = new AnimatorSet();
		// The thumbnail fades out while the pager grows over it.
		ObjectAnimator tAlpha = ObjectAnimator
				.ofFloat(thumbView, "alpha", 1f, 0f);
		ObjectAnimator tX = ObjectAnimator
				.ofFloat(bigViewPager, "x", startBounds.left,
						finalCBounds.left);
		ObjectAnimator tY = ObjectAnimator
				.ofFloat(bigViewPager, "y", startBounds.top, finalCBounds.top);
		ObjectAnimator tScaleX = ObjectAnimator
				.ofFloat(bigViewPager, "scaleX", startScale, 1f);
		ObjectAnimator tScaleY = ObjectAnimator
				.ofFloat(bigViewPager, "scaleY", startScale, 1f);
		set.play(tAlpha).with(tX).with(tY).with(tScaleX).with(tScaleY);
		set.setDuration(mShortAnimationDuration);
		set.setInterpolator(new DecelerateInterpolator());
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mCurrentAnimator = null;
			}

		    @Override
			public void onAnimationCancel(Animator animation) {
				mCurrentAnimator = null;
			}
		});
		
		set.start();
		// Stored so a later open or close can cancel this animation before starting its own.
		mCurrentAnimator = set;
		
	}

	/**
	 * Fades out the large view and fades the thumbnail back in, then hides the large view.
	 *
	 */
	public void closeTheBigPic() {
		
		if (mCurrentAnimator != null) {
            mCurrentAnimator.cancel();
        }
		// Only resets the most recently built page, because photoView is overwritten by every
		// instantiateItem; throws if no page has been built yet.
		photoView.clearZoom();
		// Construct and run the parallel alpha animations of the thumbnail and the large view.
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator tAlphaT = ObjectAnimator
				.ofFloat(thumbView, "alpha", 0f, 1f);
		ObjectAnimator tAlpha = ObjectAnimator
				.ofFloat(bigViewPager, "alpha", 0.1f);
		set.play(tAlpha).with(tAlphaT);
		set.setDuration(mShortAnimationDuration);
		set.setInterpolator(new DecelerateInterpolator());
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
			    // Hidden on end or cancel alike, so an interrupted close still leaves the pager
			    // gone.
			    bigViewPager.clearAnimation();
			    bigViewPager.setVisibility(View.GONE);
				mCurrentAnimator = null;
			}

		    @Override
			public void onAnimationCancel(Animator animation) {
		    	bigViewPager.clearAnimation();
		    	bigViewPager.setVisibility(View.GONE);
				mCurrentAnimator = null;
			}
		});
		set.start();
		mCurrentAnimator = set;

		// Runs as soon as the close animation starts, not when it ends.
		if(closeListener != null){
			closeListener.close();
		}
	}

    class SamplePagerAdapter extends PagerAdapter {

    	private List<String> sDrawables;
    	
    	public SamplePagerAdapter(List<String> imgIds){
    		this.sDrawables = imgIds;
    	}
    	
        @Override
        public int getCount() {
            // The list is not copied; a null list throws here.
            return sDrawables.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {

            // Each new page replaces the field, so it holds the latest built page, not always the
            // one on screen.
            photoView = new PhotoView(container.getContext());
            if(showType == 1){
            	// Network paths are appended to the image base url and loaded at 500 by 500.
            	BigImageLoader.INSTANCE.loadBitmap(Constants.img_base_url + sDrawables.get(position), photoView, 500, 500);
            }else{//照片
            	photoView.setImageURI(Uri.parse(sDrawables.get(position)));
            }
            container.addView(photoView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // A tap anywhere on the image closes the whole viewer.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener(){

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
            // Each page object is the view itself, as returned by instantiateItem.
            return view == object;
        }

    }
    
}
