package com.ht.shop.utils;

/**
 * 0与1均以待付款出现 10 用户已经收货 00为用户未收货 2为待评价 100为完成评论 102为不吃评价 1：已付款，待发货
2：待评价 100finish 101 delete 102 nopj
 * 
 */
public class OrderStateUtils {

	/**
	 * 获取订单的真实一级状态
	 * 该方法做了容错处理
	 * @param state:
	 * 数据库状态
	 * @return 返回后的状态值 方式 传给服务器
	 */
	public static int getOneLevel(int state){
		// This keeps the tens and units digits, e.g. 1012 gives 12 and -1012 gives 12.
		int geshi = (state/10)%10*10+state%10;
		return Math.abs(geshi);
	}
	
	/**
	 * 获得二级真是状态 容错处理
	 * @param state
	 * @return
	 */
	public static int getTwoLevel(int state){
		int geshi = getOneLevel(state);
		int twoState = 0;
		if(state > 0){
			// This removes the last two digits and keeps the sign, e.g. 1012 gives 1000 and -1012
			// gives -1000.
			twoState = state - geshi;
		}else{
			twoState = state + geshi;
		}
	   return twoState;
	}
	
	/**
	 * 获取订单的真实状态
		 * 0为用户未收货 10 用户已经收货 00为用户未收货 2为待评价 100为完成评论 102为不吃评价 1：已付款，待发货
	2：待评价 100finish 101 delete 102 nopj
	 * @param orderState 
	 * 订单状态
	 * @return
	 */
	public static int getCurrentState(int orderState){
		// Two-digit states are returned as they are; other lengths reduce to the higher part, e.g.
		// 1012 gives 1000 and 5 gives 0.
		int  currentState = String.valueOf(Math.abs(orderState)).length()==2? orderState: getTwoLevel(orderState);
		return currentState;
	}
     /**
      * 订单状态更新
      * @param oldState
      * 订单库中的久状态 
      * @param newState
		       更新的新状态
		 0为用户未收货 10 用户已经收货 00为用户未收货 2为待评价 100为完成评论 102为不吃评价 1：已付款，待发货
	2：待评价 100finish 101 delete 102 nopj
      * @return
      */
	public static int update(int oldState,int  newState){
		//取绝对值的真实长度
		int oldLength = String.valueOf(Math.abs(oldState)).length();
		int newLength = String.valueOf(Math.abs(newState)).length();
		int rstate =  newState;
		if(oldLength== newLength){
			int minus = 1;
			if(newState<0){
			 minus = -1*minus;
			}
			// For equal four-digit lengths, the old low two digits are kept and the new value's
			// magnitude is added. The sign comes from newState.
			if(newLength==4){
				rstate = (getOneLevel(oldState)+Math.abs(newState))*minus;
			}
		}else{
			int minus = 1;
			if(newState<0){
			 minus = -1*minus;
			}
			if(oldLength<newLength){
				// The magnitude of oldState is added before the sign of newState is applied.
				rstate = (Math.abs(newState)+Math.abs(oldState))*minus;
			}
		}
		return rstate;
	}
	
	public static void main(String[] args) {
		System.out.println(getOneLevel(12));
	}
	
	
}
