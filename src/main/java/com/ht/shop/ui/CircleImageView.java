package com.ht.shop.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round picture (head pictures); the served de.hdodenhof CircleImageView under the app's name.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

	/**
	 * Only the code and XML constructors are passed through. No style-attribute constructor is
	 * offered.
	 */
	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
