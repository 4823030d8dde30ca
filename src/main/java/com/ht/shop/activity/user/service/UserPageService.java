/*
 * Wraps the user-page HTTP calls: profile updates, coupons, addresses, points, messages, orders
 * and withdrawals each map to one method. Each method builds OkHttpClientManager.Param pairs,
 * joins a path onto Constants.SiteInfo.COMMON_ADDRESS and returns the String result of
 * HtOkhttpUtils.HtHttpPost. Some methods take the user id as an argument, while others read the
 * shared Constants.userId, so that field must hold the signed-in user before those calls. The
 * single instance comes from getUserPageService, and the methods keep no state of their own
 * between calls.
 */
package com.ht.shop.activity.user.service;

import com.ht.shop.comm.Constants;
import com.ht.shop.httpUtils.HtOkhttpUtils;
import com.ht.shop.httpUtils.OkHttpClientManager;

/**
 * 用戶操作界面请求.
 *
 */
public class UserPageService {
	/**
	 * Shared instance, created on the first call to getUserPageService.
	 */
	private static UserPageService userPageService;
	private static HtOkhttpUtils ht = null;

    public UserPageService() {
        ht = new HtOkhttpUtils();
    }

    /**
     * Double-checked lazy creation that locks on OkHttpClientManager.class, the same lock
     * ReturnApplyService uses, so the two getters never build their instances at the same time.
     */
    public static UserPageService getUserPageService() {
        if (userPageService == null) {
            synchronized (OkHttpClientManager.class) {
                if (userPageService == null) {
                	userPageService = new UserPageService();
                }
            }
        }
        return userPageService;
    }

	/**
	 * 更新用戶信息.
	 */
	public String changeUser(String userId,String name,String realName,String headImg){
		OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("userId", userId);
		OkHttpClientManager.Param pa2 = new OkHttpClientManager.Param("name", name);
		OkHttpClientManager.Param pa3 = new OkHttpClientManager.Param("realName", realName);
		String s;
		// A null headImg leaves that field out of the request entirely, so the server gets three
		// fields. ReturnApplyService.applyReturn instead sends an empty value for missing images.
		if(headImg==null){
			String url= Constants.SiteInfo.COMMON_ADDRESS + "/userAction/changeUser";
			s = HtOkhttpUtils.HtHttpPost(url,pa1,pa2,pa3);
		}else{
			OkHttpClientManager.Param pa4 = new OkHttpClientManager.Param("headImg", headImg);
			String url= Constants.SiteInfo.COMMON_ADDRESS + "/userAction/changeUser";
			s = HtOkhttpUtils.HtHttpPost(url,pa1,pa2,pa3,pa4);
		}
		return s;
	}
	
	/**
	 * 获取用戶优惠券.
	 */
	public String getUserCoupon(String userId,String page){
		OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("userId", userId);
		OkHttpClientManager.Param pa2 = new OkHttpClientManager.Param("page", page);
		String url= Constants.SiteInfo.COMMON_ADDRESS + "/shop/user/coupon/findShopUserCoupon";
		return HtOkhttpUtils.HtHttpPost(url,pa1,pa2);
	}
	
	/**
	 * 保存用戶地址.
	 */
	public String saveUserAddr(String userAddrJson){
		// The whole address is sent as a single JSON string field; this class neither builds nor
		// checks that JSON.
		OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("userAddrJson", userAddrJson);// 用户地址表实体json
		String url= Constants.SiteInfo.COMMON_ADDRESS + "/userAddr/addUserAddr";
		return HtOkhttpUtils.HtHttpPost(url,pa1);
	}
	
	/**
	 * 修改用戶地址.
	 */
	public String updateUserAddr(String userAddrJson){
		// Uses the same single-field JSON shape as saveUserAddr, posted to the update endpoint.
		OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("userAddrJson", userAddrJson);// 用户地址表实体json
		String url= Constants.SiteInfo.COMMON_ADDRESS + "/userAddr/updateUserAddr";
		return HtOkhttpUtils.HtHttpPost(url,pa1);
	}
	
	
	/**
	 * 获取用戶地址表列表.
	 */
	public String getUserAddrLIST(String page,String userId){
		// The page value is forwarded unchanged as a string, together with the caller-supplied
		// user id.
		OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("page", page);
		OkHttpClientManager.Param pa2 = new OkHttpClientManager.Param("userId", userId);
		String url= Constants.SiteInfo.COMMON_ADDRESS + "/userAddr/findUserAddrPage";
		return HtOkhttpUtils.HtHttpPost(url,pa1,pa2);
	}
	
	/**
	 * 获取用戶积分表列表.
	 */
	public String getUserPointLIST(String page,String userId){
		OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("page", page);
		OkHttpClientManager.Param pa2 = new OkHttpClientManager.Param("userId", userId);
		String url= Constants.SiteInfo.COMMON_ADDRESS + "/user/point/log/findUserPointLogList";
		return HtOkhttpUtils.HtHttpPost(url,pa1,pa2);
	}
	
	/**
	 * 获取用戶拥有的积分.
	 */
	public String getUserPointNum(String userId){
		// Hits the same endpoint as findUserPoint, but the user id comes from the argument instead
		// of Constants.userId.
		OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("userId", userId);
		String url= Constants.SiteInfo.COMMON_ADDRESS + "/user/point/findUserPoint";
		return HtOkhttpUtils.HtHttpPost(url,pa1);
	}
	
	/**
	 * 删除用戶地址.
	 */
	public String detleUserAddr(String userAddrId){
		OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("userAddrId", userAddrId);
		String url= Constants.SiteInfo.COMMON_ADDRESS + "/userAddr/deleteUserAddrById";
		return HtOkhttpUtils.HtHttpPost(url,pa1);
	}
	
	/**
	 * 修改默认用戶地址.
	 */
	public String updateDefaultUserAddr(String userAddrId){
		OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("userAddrId", userAddrId);
		// The user id is read from Constants.userId, so the caller supplies only the address id.
		OkHttpClientManager.Param pa2 = new OkHttpClientManager.Param("userId", Constants.userId);
		String url= Constants.SiteInfo.COMMON_ADDRESS + "/userAddr/updateDefaultUserAddr";
		return HtOkhttpUtils.HtHttpPost(url,pa1,pa2);
	}
	
	/**
	 * 获取消息列表.
	 */
	public String getUserMessage (String page){
		// This overload lists push messages; the no-argument getUserMessage further down fetches
		// by user id from a different endpoint.
		OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("page", page);
		OkHttpClientManager.Param pa2 = new OkHttpClientManager.Param("userId", Constants.userId);
		String url= Constants.SiteInfo.COMMON_ADDRESS + "/push/message/findPushMessagePage";
		return HtOkhttpUtils.HtHttpPost(url,pa1,pa2);
	}
	
	/**
	 * 获取订单列表.
	 * orderStates ---:null :全部  
	 * 待付款 待发货 待收货(待提货) 待评价
	 */
	public String getUserOrderList (String page,String orderStates){
		OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("page", page);
		OkHttpClientManager.Param pa2 = new OkHttpClientManager.Param("orderStates", orderStates);
		// The user id is a path segment here, while orderStates is forwarded as given in the form.
		String url= Constants.SiteInfo.COMMON_ADDRESS +"/myorder/"+ Constants.userId + "/orders";
		return HtOkhttpUtils.HtHttpPost(url,pa1,pa2);
	}
	
	
	
	/**
	 * 待评论订单.
	 */
	public String getUserEvaluateOrderList (String page){
		OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("page", page);
		// The page size is fixed at 20 in this call; the other paged methods in this class send no
		// limit.
		OkHttpClientManager.Param pa2 = new OkHttpClientManager.Param("limit", "20");
		String url= Constants.SiteInfo.COMMON_ADDRESS + String.format("/myorder/%s/evaluation/orders", Constants.userId);
		return HtOkhttpUtils.HtHttpPost(url,pa1,pa2);
	}

	/**
	 * 售后订单.
	 */
	public String getUserReturnOrderList (String page){
		OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("page", page);
		// Only page is sent as a form field; the user id is formatted into the path from
		// Constants.userId.
		String url= Constants.SiteInfo.COMMON_ADDRESS + String.format("/myorder/%s/refund/orders", Constants.userId);
		return HtOkhttpUtils.HtHttpPost(url,pa1);
	}
	
	/**
	 * 订单取消.
	 */
	public String cancelOrder (String orderId,String reason){
		OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("cancelOrderCause", reason);//订单取消原因
		// /myorder/cancel/订单ID
		String url = Constants.SiteInfo.COMMON_ADDRESS +"/myorder/cancel/"+ orderId;
		// The order id is in the path, and the reason is the only form field.
		return HtOkhttpUtils.HtHttpPost(url,pa1);
	}
	/**
	 * 订单确认.
	 */
	public String confirmOrder (String orderNo){
		// Confirmation is keyed by order number as a form field, whereas cancelOrder and
		// getOrderDetail put the order id in the path.
		OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("orderNo", orderNo);
		String url= Constants.SiteInfo.COMMON_ADDRESS +"/myorder/confirmReceipt";
		return HtOkhttpUtils.HtHttpPost(url,pa1);
	}

	/**
	 * 订单详情.
	 */
	public String getOrderDetail (String orderId){
		// There are no form fields: the order id in the path is the whole request.
		String url= Constants.SiteInfo.COMMON_ADDRESS +"/myorder/" + orderId + "/detail";

		return HtOkhttpUtils.HtHttpPost(url);
	}
	/**
	 * 查询积分.
	 */
	public String findUserPoint (){
		// Reads the points of the current user, taking the id from Constants.userId.
		OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("userId", Constants.userId);
		String url= Constants.SiteInfo.COMMON_ADDRESS +"/user/point/findUserPoint";
		return HtOkhttpUtils.HtHttpPost(url,pa1);
	}
	
	/**
	 * 银行卡列表.
	 */
	public String findBlankList (){
		// Bank types come from the shared dictionary endpoint, the same one
		// ReturnApplyService.findSendCompany queries with LOGISTICS_TYPE.
		OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("dictTypeCode", "BANK_TYPE");
		String url= Constants.SiteInfo.COMMON_ADDRESS +"/dict/findByDictTypeCode";
		return HtOkhttpUtils.HtHttpPost(url,pa1);
	}
	
	/**
	 * 提交提现申请.
	 */
	public String commitTixian (String jsonString,String vcode){
		// The application is sent as one JSON string next to the vcode field; neither value is
		// checked here.
		OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("jsonString", jsonString);// 提现申请json
		OkHttpClientManager.Param pa2 = new OkHttpClientManager.Param("vcode", vcode);
		String url= Constants.SiteInfo.COMMON_ADDRESS +"/user/point/withdraw/apply/submitWithdrawalsApply";
		return HtOkhttpUtils.HtHttpPost(url,pa1,pa2);
	}
	/**
	 * 提现记录
	 */
	public String tiXianHistory (String page){
		// Paged withdrawal history for the current user, whose id is taken from Constants.userId.
		OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("page", page);
		OkHttpClientManager.Param pa2 = new OkHttpClientManager.Param("userId", Constants.userId);
		String url= Constants.SiteInfo.COMMON_ADDRESS +"/user/point/withdraw/apply/findWithdrawalsApply";
		return HtOkhttpUtils.HtHttpPost(url,pa1,pa2);
	}
	
	/**
	 * 获取用戶信息.
	 */
	public String getUserMessage (){
		// Although it shares a name with the paged message method, this overload posts the current
		// user id to findUserById.
		OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("userId", Constants.userId);
		String url= Constants.SiteInfo.COMMON_ADDRESS +"/userAction/findUserById";
		return HtOkhttpUtils.HtHttpPost(url,pa1);
	}
	
}
