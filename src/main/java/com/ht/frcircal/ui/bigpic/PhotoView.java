package com.ht.frcircal.ui.bigpic;

import android.content.Context;

/**
 * The served PhotoView with a way back to the unzoomed picture.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

	public PhotoView(Context context) {
		super(context);
	}

	public void clearZoom() {
		// The minimum scale is the unzoomed picture.
		setScale(getMinimumScale());
	}
}
