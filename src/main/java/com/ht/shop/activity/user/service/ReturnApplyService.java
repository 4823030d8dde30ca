/*
 * Builds the after-sales (refund) requests for the user pages. Each public method packs its
 * arguments into OkHttpClientManager.Param name/value pairs, appends an endpoint path to
 * Constants.SiteInfo.COMMON_ADDRESS, and returns the String result of HtOkhttpUtils.HtHttpPost.
 * Callers get the shared instance from getReturnApplyService. No method reads or changes instance
 * state, so the calls can come in any order.
 */
package com.ht.shop.activity.user.service;

import com.ht.shop.comm.Constants;
import com.ht.shop.httpUtils.HtOkhttpUtils;
import com.ht.shop.httpUtils.OkHttpClientManager;

import java.math.BigDecimal;

/**
 * 售后服务界面请求.
 *
 */
public class ReturnApplyService {
	/**
	 * Lazily created shared instance handed out by getReturnApplyService.
	 */
	private static ReturnApplyService applyService;
	private static HtOkhttpUtils ht = null;

    public ReturnApplyService() {
        ht = new HtOkhttpUtils();
    }

    /**
     * Double-checked lazy creation: the outer null test skips the lock once the instance exists,
     * and the inner test stops two threads that both saw null from each building one. The lock is
     * OkHttpClientManager.class, the same object UserPageService locks on.
     */
    public static ReturnApplyService getReturnApplyService() {
        if (applyService == null) {
            synchronized (OkHttpClientManager.class) {
                if (applyService == null) {
                	applyService = new ReturnApplyService();
                }
            }
        }
        return applyService;
    }

	/**
	 * 申请退款.
	 *
	 * @param refundType      int        Y  退款类型 0 退款 1 退货退款
	 * @param refundCause     String     Y  退款原因
	 * @param refundAmount    BigDecimal Y  退款金额
	 * @param refundDesc      String     Y  退款描述
	 * @param refundImgs      String     Y  退款自身图片以,号分隔
	 */
	public String applyReturn(int refundType,String refundCause,BigDecimal refundAmount,String refundDesc,String refundImgs,String orderDetailId){
		// 0 退款 1 退货退款
		OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("refundType", refundType + "");
		// 退款原因
		OkHttpClientManager.Param pa2 = new OkHttpClientManager.Param("refundCause", refundCause);
		// 退款金额
		OkHttpClientManager.Param pa3 = new OkHttpClientManager.Param("refundAmount", refundAmount.setScale(2, BigDecimal.ROUND_HALF_EVEN).toString());
		// 退款描述
		OkHttpClientManager.Param pa4 = new OkHttpClientManager.Param("refundDesc", refundDesc);


		OkHttpClientManager.Param pa5;
		// A null image list is sent as an empty refundImgs value rather than left out, so this
		// parameter is always present in the request.
		if(refundImgs == null){
			// 退款自身图片以,号分隔
			pa5 = new OkHttpClientManager.Param("refundImgs", "");
		}else{
			// 退款自身图片以,号分隔
			pa5 = new OkHttpClientManager.Param("refundImgs", refundImgs);
		}

		// The order detail id goes into the path, not the form. The amount above was already
		// rounded half-even to two places, so 12.345 is posted as "12.34" and 12.355 as "12.36"; a
		// null amount throws NullPointerException before any request is made.
		String url= Constants.SiteInfo.COMMON_ADDRESS + "/myorder/refund/"+ orderDetailId;
        return HtOkhttpUtils.HtHttpPost(url,pa1,pa2,pa3,pa4,pa5);
	}

	/**
	 * 退货进度
	 */
	public String returnDetail(String orderDetailId){
		// The order detail id is the only input and travels as a path segment, so the POST carries
		// no form parameters.
		String url= Constants.SiteInfo.COMMON_ADDRESS + String.format("/myorder/refund/%s/progress", orderDetailId);
		return HtOkhttpUtils.HtHttpPost(url);
	}

	/**
	 * 物流公司
	 */
	public String findSendCompany(){
		// 物流公司
		OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("dictTypeCode", "LOGISTICS_TYPE");
		// Logistics companies come from the shared dictionary lookup keyed by LOGISTICS_TYPE;
		// UserPageService.findBlankList queries the same endpoint with BANK_TYPE.
		String url= Constants.SiteInfo.COMMON_ADDRESS + "/dict/findByDictTypeCode";
		return HtOkhttpUtils.HtHttpPost(url,pa1);
	}

	/**
	 * 执行退货回寄
	 */
	public String doReturnDeliverGoods(String orderId,String orderDetailId,String logisticsCompany,String logisticsNo,String returnDeliverGoodsDescription,String returnDeliverGoodsImgs){
		// 订单id
		OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("orderId", orderId);
		// 订单详情id
		OkHttpClientManager.Param pa2 = new OkHttpClientManager.Param("orderDetailId", orderDetailId);
		// 物流公司
		OkHttpClientManager.Param pa3 = new OkHttpClientManager.Param("logisticsCompany", logisticsCompany);
		// 物流编号
		OkHttpClientManager.Param pa4 = new OkHttpClientManager.Param("logisticsNo", logisticsNo);
		// 退货回寄描述
		OkHttpClientManager.Param pa5 = new OkHttpClientManager.Param("returnDeliverGoodsDescription",returnDeliverGoodsDescription);
		// 退货回寄图片
		OkHttpClientManager.Param pa6 = new OkHttpClientManager.Param("returnDeliverGoodsImgs", returnDeliverGoodsImgs);
		// Unlike applyReturn, the ids travel as form fields and the images are passed through as
		// given, with no null-to-empty substitution.
		String url= Constants.SiteInfo.COMMON_ADDRESS + "/myorder/doReturnDeliverGoods";

		return HtOkhttpUtils.HtHttpPost(url,pa1,pa2,pa3,pa4,pa5,pa6);
	}

	/**
	 * 获取售后可退金额
	 */
	public String getReturnMoney(String orderDetailId){
		// 订单明细id
		OkHttpClientManager.Param pa1 = new OkHttpClientManager.Param("orderDetailId", orderDetailId);
		// The refundable amount is computed by the server; this method only forwards the detail id
		// as a form field.
		String url= Constants.SiteInfo.COMMON_ADDRESS + "/order/form/getOrderDetailRefundMoney";
		return HtOkhttpUtils.HtHttpPost(url,pa1);
	}
}
