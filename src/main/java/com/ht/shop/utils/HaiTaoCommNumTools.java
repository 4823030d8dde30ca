package com.ht.shop.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Random;

/**
 * 数字于常用的数字格式化工具类
 * 
 */
public class  HaiTaoCommNumTools {


	public static int getFormatIntByBool(String value) {
		int rs = 0;
		try {
			// A null value throws here and is caught, so null gives 0; only "true" in any case
			// gives 1.
			if (value.equalsIgnoreCase("true")) {
				rs = 1;
			} else {
				rs = 0;
			}
		} catch (Exception ex) {

		}
		return rs;
	}
	
	/**
	 * 生随机数
	 * @return
	 */
	public static int getRandomInt(int size){
		Random rand=new Random();
		// size must be positive or nextInt throws; the result is in 0..size-1.
		int num = rand.nextInt(size);
		return num; 
	}

	/**
	 * 把object 格式化成 int 类型值
	 * 
	 * @param value
	 * @return
	 */
	public static int getFormatInt(Object value) {
		int rs = 0;
		if (value != null) {
			try {
				// Decimal text such as "3.5" fails integer parsing and gives 0; use
				// getFormatDoubleIntValye for that.
				rs = Integer.parseInt(value.toString());
			} catch (Exception ex) {

			}
		}
		return rs;
	}
	
	/**
	 * 获得保留0位小数的
	 * 就是四舍五入
	 * @param num
	 * @return
	 */
	public static int getHalfInt(double num){
		// new BigDecimal(double) keeps the exact binary value, so 2.5 rounds to 3 but a value
		// stored just under .5 rounds down.
		BigDecimal bigNum = new BigDecimal(num);
		return bigNum.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
	}
	
	/**
	 * 获得保留0位小数的
	 * 就是四舍五入，结果最小为10
	 * @param num
	 * @return
	 */
	public static int getHalfInt(float num){
		int mil = new BigDecimal(num).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		// Any result of 10 or less, including negatives, becomes 10, e.g. 3.6f gives 10 and 12.5f
		// gives 13.
		if(mil <=10){
			mil = 10;
		}
		return mil;
	}

	/**
	 * 把object 格式化成 int 类型值
	 * 
	 * @param value
	 * @return
	 */
	public static int getFormatInt(Object value, int defaultNum) {
		int rs = defaultNum;
		if (value != null) {
			try {
				rs = Integer.parseInt(value.toString());
			} catch (Exception ex) {

			}
		}
		return rs;
	}

	/**
	 * 把object 格式化成 double 类型值
	 * 
	 * @param value
	 * @return
	 */
	public static double getFormatDouble(Object value) {
		double rs = 0;
		if (value != null) {
			try {
				rs = Double.parseDouble(value.toString());
			} catch (Exception ex) {

			}
		}
		return rs;
	}
	
	/**
	 * 把object 格式化成 整形值
	 * 
	 * @param value
	 * @return
	 */
	public static int getFormatDoubleIntValye(Object value) {
		double rs = 0;
		try {
			rs = value != null ? Double.parseDouble(value.toString()) : 0;
		} catch (Exception ex) {

		}
		// The cast truncates toward zero, e.g. "-3.9" gives -3.
		return (int) rs;
	}
	
	/**
	 * 把object 格式化成 double 类型值
	 * 
	 * @param value
	 * @return
	 */
	public static double getFormatDouble(Object value, double defaultNum) {
		double rs = defaultNum;
		if (value != null) {
			try {
				rs = Double.parseDouble(value.toString());
			} catch (Exception ex) {

			}
		}
		return rs;
	}

	/**
	 * 把object 格式化成 float 类型值
	 * 
	 * @param value
	 * @return
	 */
	public static float getFormatFloat(Object value) {
		float rs = 0;
		if (value != null) {
			try {
				rs = Float.parseFloat(value.toString());
			} catch (Exception ex) {

			}
		}
		return rs;
	}
	
	/**
	 * 把object 按 float 解析后格式化成 整形值
	 * 
	 * @param value
	 * @return
	 */
	public static int getFormatFloatIntValue(Object value) {
		float rs = 0;
		
		try {
			rs = value != null ? Float.parseFloat(value.toString()) : 0;
		} catch (Exception ex) {

		}
		return (int) rs;
	}

	/**
	 * 把object 格式化成 float 类型值
	 * 
	 * @param value
	 * @return
	 */
	public static float getFormatFloat(Object value, float defaultNum) {
		float rs = defaultNum;
		if (value != null) {
			try {
				rs = Float.parseFloat(value.toString());
			} catch (Exception ex) {

			}
		}
		return rs;
	}

	/**
	 * 把object 格式化成 long 类型值
	 * 
	 * @param value
	 * @return
	 */
	public static long getFormatLong(Object value) {
		long rs = 0;
		if (value != null) {
			try {
				rs = Long.parseLong(value.toString());
			} catch (Exception ex) {

			}
		}
		return rs;
	}
	/**
	 * 判断一个值是否在最大值和最小值之间
	 * @param number
	 * @param maxNub
	 * @param minNub
	 * @return
	 */
	public static boolean numBetween(float number,float maxNub,float minNub){
       // Both bounds are inclusive; note the argument order is max before min.
       if(number>=minNub&&number<=maxNub){
    	   return true;
       }
		return false;
	}
	
	public static boolean comNumericalSize(float number1,float number2){
		// Compares magnitudes only, e.g. (-5, 3) gives true.
		if(Math.abs(number1) > Math.abs(number2)){
			return true;
		}
		return false;
	}
	/**
	 * 把object 格式化成 long 类型值
	 * 
	 * @param value
	 * @return
	 */
	public static long getFormatLong(Object value, long defaultNum) {
		long rs = defaultNum;
		if (value != null) {
			try {
				rs = Long.parseLong(value.toString());
			} catch (Exception ex) {

			}
		}
		return rs;
	}

	/**
	 * 保留2位小数的方法
	 * 
	 * @param value
	 * @return
	 */
	public static double getBigDecimal(double value) {
		double d = 0;
		try {
			d = new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP)
					.doubleValue();
		} catch (Exception ex) {

		}
		return d;
	}

	/**
	 * 获取百分比
	 * 
	 * @param m
	 *            分子 数值
	 * @param t
	 *            总数值 基准
	 * @return
	 */
	public static double getPercentage(double m, double t) {
		double d = 0;
		if (t != 0) {
			// The ratio is rounded to 4 places before scaling, e.g. 1/3 gives 33.33.
			d = new BigDecimal((m / t)).setScale(4, BigDecimal.ROUND_HALF_UP)
					.doubleValue() * 100;
		}
		return d;

	}

	/**
	 * 保留2位小数
	 * 
	 * @param m
	 * @param formartStr
	 *            字符串格式
	 * @return
	 */
	public static double getPercentage(double m, String formartStr) {
		// formartStr is not used here; the value is only rounded to 2 places.
		double d = 0;
		d = new BigDecimal(m).setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();

		return d;

	}

	/**
	 * 获取百分比字符串
	 * 
	 * @param m
	 * @param formartStr
	 * @return
	 */
	public static String getPercentageStr(double m, String formartStr) {
		DecimalFormat dFormat = new DecimalFormat(formartStr);
		double d = getPercentage(m, formartStr);
		String rs = dFormat.format(d);
		return rs;
	}

	/**
	 * 根据默认格式获取百分比
	 * 
	 * @param m
	 * @return
	 */
	public static String getPercentageStr(double m) {
		String formartStr = "0.00";
		return getPercentageStr(m, formartStr);
	}

	/**
	 * 计算附近多少米之内还是之外
	 * 
	 * @param km
	 * @return
	 */
	public static String aroundDistance(double km) {
		// 将公里转化成米
		double m = km * 1000;
		String aroundText = "";
		// Each band includes its upper edge, e.g. exactly 50 m gives "50米以内". Zero and negative
		// distances fall in the first band.
		if( m <= 10 ){
			aroundText =  "10米以内";
		}else if(  m > 10 &&  m <= 50 ){
			aroundText =  "50米以内";
		}
		else if(m>50 && m<=100){
			aroundText = "100米以内";
		}else if(m>100 && m<= 200){
			aroundText = "200米以内";
		}else if(m>200 && m<=300){
			aroundText = "300米以内";
		}else if(m>300 && m<=500){
			aroundText = "500米以内";
		}else if(m>500 && m<=1000){
			aroundText = "1000米以内";
		}else if(m>1000){
			// Beyond 1 km the kilometres are rounded half up, e.g. 1.4 km gives "1公里" and 1.5 km
			// gives "2公里".
			aroundText =   getHalfInt(m/1000) + "公里" ;
		}
		
		return aroundText;

	}

}
