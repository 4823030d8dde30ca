/*
 * Converts between date strings, Date and Timestamp values, and formats them with SimpleDateFormat
 * patterns. Most methods catch parse failures and return a fallback (the current time, an empty
 * string or 0) instead of throwing. getCurrentTimestampDate supplies the "now" value used as the
 * fallback and as the reference point for the interval and same-year checks. A new formatter is
 * created on each call, so no formatter state is shared.
 */
package com.ht.shop.utils;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 用于获取时间处理的广泛适用的 类
 * 
 */
public class  HaiTaoCommonDateTools {
	/**
	 * 常用的将字符串转换成日期的格式
	 */
	// 默认的常用日期格式
	public final static String nomarlDateFormat = "yyyy-MM-dd HH:mm:ss";
    
	//由数据库取出来的时间显示的方式
	public final static String dateFormat = "yyyy MMM dd HH:mm:ss EEE 'CST'";
	
	
	/**
	 * 把字符串转为日期数据类型Date
	 * 
	 * @param dataStr
	 * @return
	 */
	public static Date convertToDate(String dataStr) {
		// Starts as the current time, which is the value returned if both parse attempts fail.
		Date date = new Date();
		try {
			// 日期格式例子 "2008-05-02 11:11:11"
			SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			date = sim.parse(dataStr.trim());
		} catch (Exception ex) {
			try {
				// The fallback uses the default date format of the locale and gets the untrimmed
				// string.
				date = DateFormat.getDateInstance().parse(dataStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}

	/**
	 * 字符串的时间格转成 10位 比如 2008-05-28 13:35:10
	 * 
	 * @param dateString
	 * @return
	 */
	public static Timestamp getTimestamp(String dateString) {
		Timestamp ts = new Timestamp(System.currentTimeMillis());
		// Timestamp일시객체 출력： 2009-08-17 0:00:00.0
		try {

			// A null or empty input gives the current time, without an exception.
			if (dateString == null || dateString.equalsIgnoreCase("")) {
				ts = getCurrentTimestampDate();
			} else {
				// Timestamp.valueOf accepts only the "yyyy-[m]m-[d]d hh:mm:ss[.f...]" form. Any
				// other text throws IllegalArgumentException, and the catch returns the current
				// time.
				ts = Timestamp.valueOf(dateString);
			}
		} catch (Exception ex) {
			ts = getCurrentTimestampDate();
			ex.printStackTrace();
		}
		return ts;
	}
	
	public static Timestamp getTimestamp2(String dateString) {
		Timestamp ts = getCurrentTimestampDate();
		// Timestamp일시객체 출력： 2009-08-17 0:00:00.0
		try {
			// Locale.ENGLISH fixes the parse rules whatever the device language is. On failure, ts
			// keeps the current time it was given above.
			DateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
			Date date = (Date)formatter.parse(dateString);
			ts = new java.sql.Timestamp(date.getTime());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ts;
	}

	/**
	 * 字符串的时间格转成 10位 比如 2008-05-28 13:35:10
	 * 
	 * @param dateString
	 * @param formart
	 * @return
	 */
	public static Timestamp getTimestamp(String dateString, String formart) {
		Timestamp ts = new Timestamp(System.currentTimeMillis());
		// Timestamp일시객체 출력： 2009-08-17 0:00:00.0
		try {
			if (dateString == null || dateString.equalsIgnoreCase("")) {
				ts = getCurrentTimestampDate();
			} else {
				DateFormat formatter = new SimpleDateFormat(formart);
				Date date = (Date) formatter.parse(dateString);
				ts = new java.sql.Timestamp(date.getTime());
			}
		} catch (Exception ex) {
			ts = getCurrentTimestampDate();
			ex.printStackTrace();
		}
		return ts;
	}

	/**
	 * 获得当前时间的Timestamp对象
	 * 
	 * @return
	 */
	public static Timestamp getCurrentTimestampDate() {
		Timestamp ts = new Timestamp(System.currentTimeMillis());
		return ts;
	}

	/**
	 * 根据用户输入格式化日期
	 * 
	 * @param foramt
	 *            比如 "yyyy-MM-dd HH:mm:ss"
	 * @param date
	 * @return
	 */
	public static String getFormatDate(String foramt, java.util.Date date) {
		String today = "";
		try {
			SimpleDateFormat sdf = new java.text.SimpleDateFormat(foramt);
			// Only the millisecond value is used, so a Timestamp argument is formatted like a
			// plain Date.
			java.util.Date dt = new java.util.Date(date.getTime());
			today = sdf.format(dt);
		} catch (Exception ex) {

		}
		return today;
	}

	/**
	 * 根据用户输入格式化日期
	 * 
	 * @param foramt
	 *            比如 "yyyy-MM-dd HH:mm:ss"
	 * @param dateStr
	 * @return
	 */
	public static String getFormatDate(String foramt, String dateStr) {
		String today = "";
		try {
			SimpleDateFormat sdf0 = new java.text.SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// The input must match yyyy-MM-dd HH:mm:ss. Otherwise parse throws and the method
			// returns "".
			java.util.Date dt0 = sdf0.parse(dateStr);
			SimpleDateFormat sdf = new java.text.SimpleDateFormat(foramt);
			java.util.Date dt = new java.util.Date(dt0.getTime());
			today = sdf.format(dt);
		} catch (Exception ex) {

		}
		return today;
	}

	/**
	 * 根据用户输入格式化日期
	 * 
	 * @param foramt
	 *            比如 "yyyy-MM-dd HH:mm:ss"
	 * @param date
	 * @return
	 */
	public static String getFormatDate(String foramt, Timestamp date) {
		String today = "";
		// 默认按照yyyy-MM-dd 的方式转
		String tempFormat = foramt.equals("") ? "yyyy-MM-dd" : foramt;
		try {
			SimpleDateFormat sdf = new java.text.SimpleDateFormat(tempFormat);
			today = sdf.format(date);
		} catch (Exception ex) {

		}
		return today;
	}

	/**
	 * 比较两个日期的大小
	 * 
	 * @param fDate
	 *            字符串的日期
	 * @param tDate
	 *            字符串的日期
	 * @param formart
	 *            日期格式
	 * @return 1 表示传入的 fDate 比 tDate 小; 2 is equal fDate ==tDate; 3 is fDate>tDate; 0 解析失败
	 */
	public static int compareDate(String fDate, String tDate, String formart) {
		// Stays 0 when either string fails to parse. Otherwise it becomes 1 (earlier), 2 (equal)
		// or 3 (later).
		int result = 0;
		DateFormat df = new SimpleDateFormat(formart);
		try {
			Date dt1 = df.parse(fDate);
			Date dt2 = df.parse(tDate);
			if (dt1.getTime() > dt2.getTime()) {
				result = 3;
			} else if (dt1.getTime() < dt2.getTime()) {
				result = 1;
			} else if (dt1.getTime() == dt2.getTime()) {
				result = 2;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取时间间隔 返回间隔时分 不是 精确到毫秒
	 * 
	 * @param bdate
	 * @return
	 */
	public static String getDayandHouseandMin(Date bdate) {
		String ret = "";
		// A positive time means bdate is in the future. Java integer division truncates, so for a
		// past bdate the parts come out negative. Example: 95,400,000 ms ahead gives
		// 95,400,000/86,400,000 = 1 day, remainder 9,000,000/3,600,000 = 2 hours, and
		// 1,800,000/60,000 = 30 minutes, so the result is "1天2小时30分". Seconds are dropped, and the
		// day part is left out when it is zero.
		long time = bdate.getTime() - getCurrentTimestampDate().getTime();
		if ((time / (24 * 60 * 60 * 1000)) != 0) {
			ret = ret + (time / (24 * 60 * 60 * 1000)) + "天";
		}
		ret = ret + ((time % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000))
				+ "小时";
		ret = ret + ((time % (60 * 60 * 1000)) / (60 * 1000)) + "分";
		return ret;
	}

	/**
	 * 获取时间间隔 返回间隔天，时，分
	 * 
	 * @param bdate
	 * @return
	 */
	public static String[] getDayandHouseAndMin(Date bdate) {
		// Same arithmetic as the string version, but the day slot is always filled and holds "0"
		// when under a day.
		String[] ret = new String[3];
		long time = bdate.getTime() - getCurrentTimestampDate().getTime();
		if ((time / (24 * 60 * 60 * 1000)) != 0) {
			ret[0] = "" + (time / (24 * 60 * 60 * 1000));
		} else {
			ret[0] = "0";
		}

		ret[1] = "" + ((time % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000));
		ret[2] = "" + ((time % (60 * 60 * 1000)) / (60 * 1000));
		return ret;
	}

	/**
	 * 获得年月日的文字表现 输入啊 yyyy-MM-dd 输出 2018年10月18日
	 * 
	 * @param date
	 * @return
	 */
	public static String getYMDTime(Timestamp date) {
		String mothText = "";
		try {
			mothText = getFormatDate("yyyy年MM月dd日", date);
		} catch (Exception ex) {

		}
		return mothText;
	}

	/**
	 * 比较的两个时间是否在同一天
	 */
	public static boolean isSameDay(Timestamp date1, Timestamp date2) {
		boolean isSameDay = false;
		try {

			// The Date getters getYear, getMonth and getDate read fields in the default time zone.
			// Both days match only when all three fields are equal. A null argument lands in the
			// catch and gives false.
			if (date1.getYear() == date2.getYear()
					&& date1.getMonth() == date2.getMonth()
					&& date1.getDate() == date2.getDate()) {
				isSameDay = true;
			}
		} catch (Exception ex) {

		}
		return isSameDay;
	}
	/**
	 *   判断个给定的时间是不是处在同一年份
	 *   
	 *   是不是当年
	 * @param date
	 * @return
	 */
	public static boolean isSameYear(Timestamp date) {
		boolean  isSame = false;
		try {
            // getYear counts years from 1900, and that offset cancels in the difference. isSame is
            // true only when the difference is 0.
            int num = getCurrentTimestampDate().getYear()-date.getYear();
            if(Math.abs(num)==0){
            	isSame = true;
            }
		} catch (Exception ex) {

		}
		return isSame;
	}
	

}
