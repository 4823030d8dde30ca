/*
 * Builds styled text for Android text views as SpannableStringBuilder objects. Each static method
 * cuts its input into pieces and wraps each piece in a SpannableString. Each piece gets an
 * AbsoluteSizeSpan, sized by Dip2px.dip2px from a fixed number, and a ForegroundColorSpan from a
 * hex colour. The pieces are then appended in reading order. The two name methods colour the first
 * match of a search term apart from the rest of the text, and the two price methods round a
 * BigDecimal and give the whole-number part a larger size than the sign and decimals. The class
 * has no fields, so each call stands alone and returns a new builder.
 */
package com.ht.shop.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.math.BigDecimal;

public class TextViewPriceUtil {

	/**
	 * Produces up to three pieces: the text before the match and the text after it in #333333, and
	 * the match itself in #ea5514, all at size 15.
	 */
	public static SpannableStringBuilder getNameStr(Context context,String sourcestr, String searchName) {
		// indexOf returns only the first occurrence, so later repeats of searchName keep the plain
		// colour.
		int position = sourcestr.indexOf(searchName);   
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
		// When there is no match, the whole source becomes a single #333333 piece.
		if (position < 0) {
			SpannableString mst = new SpannableString(sourcestr);
			mst.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(context, 15)), 0, sourcestr.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mst.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0,sourcestr.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			stringBuilder.append(mst);
		} else {
			// A match at index 0 leaves no text before it, so the prefix piece is skipped.
			if (position > 0) {
				SpannableString mst = new SpannableString(sourcestr.substring(0,position));
				mst.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(context, 15)), 0, sourcestr.substring(0,position).length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mst.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0,sourcestr.substring(0,position).length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				stringBuilder.append(mst);
			}
			// The piece is built from searchName rather than cut from sourcestr, which is the same
			// text because indexOf matched it exactly.
			SpannableString mstSearch = new SpannableString(searchName);
			mstSearch.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(context, 15)), 0, searchName.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mstSearch.setSpan(new ForegroundColorSpan(Color.parseColor("#ea5514")), 0,mstSearch.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			stringBuilder.append(mstSearch);
			// The suffix starts at position plus the term's length. For "red apple" and "apple",
			// position is 4, and 4 + 5 equals the length 9, so no suffix is added.
			if (searchName.length()+position<sourcestr.length()) {
				SpannableString mst2 = new SpannableString(
						sourcestr.substring(mstSearch.length()+position, sourcestr.length()));
				mst2.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(context, 15)), 0,
						sourcestr.substring(mstSearch.length()+position, sourcestr.length()).length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mst2.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0,
						sourcestr.substring(mstSearch.length()+position, sourcestr.length()).length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				stringBuilder.append(mst2);
			}
		}
		return stringBuilder;
	}
	
	/**
	 * Uses the same split as getNameStr, but the text around the match is #999999 instead of
	 * #333333.
	 */
	public static SpannableStringBuilder getNameStr2(Context context,String sourcestr, String searchName) {
		int position = sourcestr.indexOf(searchName);   
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
		if (position < 0) {
			SpannableString mst = new SpannableString(sourcestr);
			mst.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(context, 15)), 0, sourcestr.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mst.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0,sourcestr.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			stringBuilder.append(mst);
		} else {
			if (position > 0) {
				SpannableString mst = new SpannableString(sourcestr.substring(0,position));
				mst.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(context, 15)), 0, sourcestr.substring(0,position).length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mst.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0,sourcestr.substring(0,position).length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				stringBuilder.append(mst);
			}
			SpannableString mstSearch = new SpannableString(searchName);
			mstSearch.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(context, 15)), 0, searchName.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mstSearch.setSpan(new ForegroundColorSpan(Color.parseColor("#ea5514")), 0,mstSearch.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			stringBuilder.append(mstSearch);
			if (searchName.length()+position<sourcestr.length()) {
				SpannableString mst2 = new SpannableString(
						sourcestr.substring(mstSearch.length()+position, sourcestr.length()));
				mst2.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(context, 15)), 0,
						sourcestr.substring(mstSearch.length()+position, sourcestr.length()).length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mst2.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0,
						sourcestr.substring(mstSearch.length()+position, sourcestr.length()).length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				stringBuilder.append(mst2);
			}
		}
		return stringBuilder;
	}
	
	/**
	 * Shows a price as three pieces in #e83828: a 12-size currency sign, an 18-size whole-number
	 * part, and a 12-size decimal part.
	 */
	public static SpannableStringBuilder getPriceShow(Context context, BigDecimal price) {

		SpannableString mst1 = new SpannableString("¥ ");
		// Only index 0, the ¥ sign, gets spans. The space after it carries none, so it takes the
		// view's own size and colour.
		mst1.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(context, 12)), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mst1.setSpan(new ForegroundColorSpan(Color.parseColor("#e83828")), 0,
				1 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// Scale 2 with HALF_EVEN makes the string end in a point and two digits, which the fixed
		// cut of three characters below depends on. For example, 12.345 rounds to "12.34" and
		// 12.355 rounds to "12.36".
		String strPrice = price.setScale(2, BigDecimal.ROUND_HALF_EVEN)+"";
		
		// Everything before the last three characters is the whole-number part, so "12.34" gives
		// "12".
		String mstr1 = strPrice.substring(0, strPrice.length()-3);
		SpannableString mst2 = new SpannableString(mstr1);
		mst2.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(context, 18)), 0,
				mstr1.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mst2.setSpan(new ForegroundColorSpan(Color.parseColor("#e83828")), 0,
				mstr1.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// The last three characters are the point and the two decimals, so "12.34" gives ".34".
		String mstr2 = strPrice.substring(strPrice.length()-3, strPrice.length());
		SpannableString mst = new SpannableString(mstr2);
		mst.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(context, 12)), 0,
				mstr2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mst.setSpan(new ForegroundColorSpan(Color.parseColor("#e83828")), 0,
				mstr2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
		// The append order fixes the display as sign, whole part, then decimals.
		stringBuilder.append(mst1);
		stringBuilder.append(mst2);
		stringBuilder.append(mst);
		return stringBuilder;
	}
	
	/**
	 * Uses the same split and sizes as getPriceShow, with every piece in #ffffff.
	 */
	public static SpannableStringBuilder getCouponsPrice(Context context, BigDecimal price) {

		SpannableString mst1 = new SpannableString("¥ ");
		mst1.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(context, 12)), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mst1.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0,
				1 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// Depends on the same two-decimal rounding, so the three-character cut below always
		// removes the point and the decimals.
		String strPrice = price.setScale(2, BigDecimal.ROUND_HALF_EVEN)+"";
		
		String mstr1 = strPrice.substring(0, strPrice.length()-3);
		SpannableString mst2 = new SpannableString(mstr1);
		mst2.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(context, 18)), 0,
				mstr1.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mst2.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0,
				mstr1.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		String mstr2 = strPrice.substring(strPrice.length()-3, strPrice.length());
		SpannableString mst = new SpannableString(mstr2);
		mst.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(context, 12)), 0,
				mstr2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mst.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0,
				mstr2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
		stringBuilder.append(mst1);
		stringBuilder.append(mst2);
		stringBuilder.append(mst);
		return stringBuilder;
	}
	
	/**
	 * Appends a label in #666666 and a value in #999999, both at size 12. Nothing is inserted
	 * between them, so any separator must already be in the strings.
	 */
	public static SpannableStringBuilder getTextShow(Context context, String strSource,String strPrice) {

		SpannableString mst1 = new SpannableString(strSource);
		mst1.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(context, 12)), 0,mst1.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mst1.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0,
				mst1.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// Each argument gets a span range from 0 to its own length, so the two colours meet
		// exactly where the label ends.
		SpannableString mst = new SpannableString(strPrice);
		mst.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(context, 12)), 0, mst.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mst.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0,
				mst.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
		stringBuilder.append(mst1);
		stringBuilder.append(mst);
		return stringBuilder;
	}
	
	/**
	 * Uses the same layout as getTextShow, but the value is #e83828 so it stands apart from the
	 * grey label.
	 */
	public static SpannableStringBuilder getReturnPriceShow(Context context, String strSource,String strPrice) {

		SpannableString mst1 = new SpannableString(strSource);
		mst1.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(context, 12)), 0,mst1.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mst1.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0,
				mst1.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		SpannableString mst = new SpannableString(strPrice);
		mst.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(context, 12)), 0, mst.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mst.setSpan(new ForegroundColorSpan(Color.parseColor("#e83828")), 0,
				mst.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// The label is appended first, so the value always follows it on the same run of text.
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
		stringBuilder.append(mst1);
		stringBuilder.append(mst);
		return stringBuilder;
	}
	
	/**
	 * Gives the first string size 16 and the second size 12, both in #ea5514. Here the pieces
	 * differ only in size, not in colour.
	 */
	public static SpannableStringBuilder getQiShow(Context context, String strSource,String strPrice) {

		SpannableString mst1 = new SpannableString(strSource);
		mst1.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(context, 16)), 0,mst1.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mst1.setSpan(new ForegroundColorSpan(Color.parseColor("#ea5514")), 0,
				mst1.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		SpannableString mst = new SpannableString(strPrice);
		mst.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(context, 12)), 0, mst.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mst.setSpan(new ForegroundColorSpan(Color.parseColor("#ea5514")), 0,
				mst.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// The larger first piece comes first, followed by the smaller second piece.
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
		stringBuilder.append(mst1);
		stringBuilder.append(mst);
		return stringBuilder;
	}
}
