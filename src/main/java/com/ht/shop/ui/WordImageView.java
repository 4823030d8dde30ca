package com.ht.shop.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

/**
 * An image button whose art is a placeholder. Over the image it shows the word that says what the
 * button does: the string named like the drawable it shows (from the layout or setImageResource).
 * A picture set any other way shows no word.
 */
public class WordImageView extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String word;

	public WordImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reads the resource id from android:src in the layout. It is 0 when there is none.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.src});
		// Set after super() because the superclass constructor applies src through
		// setImageDrawable, which clears word.
		word = wordOf(a.getResourceId(0, 0));
		a.recycle();
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setFakeBoldText(true);
	}

	private String wordOf(int drawableId) {
		// Looks up a string with the same entry name as the drawable. An id of 0 from the lookup
		// means no word.
		int id = drawableId == 0 ? 0 : UZResourcesIDFinder.getResStringID(getResources().getResourceEntryName(drawableId));
		return id == 0 ? null : getResources().getString(id);
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		word = wordOf(resId);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		word = null;
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		word = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (word == null) {
			return;
		}
		// White letters with a dark edge, readable on any colour of the placeholder.
		paint.setTextSize(Math.min(getHeight() * 0.4f, getWidth() * 0.9f / word.length()));
		// ascent is negative, so this puts the text's vertical middle at the view's middle.
		float x = getWidth() / 2f, y = (getHeight() - paint.ascent() - paint.descent()) / 2f;
		paint.setStyle(Paint.Style.STROKE);
		// The stroke is drawn first and the fill over it, so the dark edge shows only around the
		// letters.
		paint.setStrokeWidth(paint.getTextSize() / 5);
		paint.setColor(Color.DKGRAY);
		canvas.drawText(word, x, y, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawText(word, x, y, paint);
	}
}
