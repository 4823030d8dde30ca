/*
 * One line of an order, as held in OrderForm.orderDetails. It covers the goods (shop, name, image,
 * spec, price and quantity), the line's own state, the time of its next state change, and the data
 * of a refund or return for that line. The class only holds values: it checks nothing and computes
 * nothing.
 */
package com.ht.shop.model.temmodel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class OrderDetail implements Serializable {

	private String orderDetailId;
	/**
	 * orderId ties this line to its OrderForm.
	 */
	private String orderId;
	private String goodsImg;
	private String goodsName;
	private String refundCause;
	/**
	 * refundImgs and returnDeliverGoodsImgs each hold their image references as one string, and
	 * nothing here splits them.
	 */
	private String refundImgs;
	/**
	 * The logistics company name and tracking number stay null until they are set.
	 */
	private String refundLogisticsCompanyName;
	private String refundLogisticsNo;
	private String refundType;
	private String returnDeliverGoodsDescription;
	private String returnDeliverGoodsImgs;
	private String shopGoodsId;
	private String shopId;
	private String shopName;
	private String specNames;
	/**
	 * A primitive boolean, so an absent value reads as false. Its accessor is getEvaluateState
	 * rather than isEvaluateState, which matters to code that finds properties by name.
	 */
	private boolean evaluateState;
	/**
	 * number and orderDetailState are Integer, so null means the value was not given. Unboxing
	 * either one into an int without a check throws a NullPointerException.
	 */
	private Integer number;
	private Integer orderDetailState;
	/**
	 * price and refundAmount are independent exact amounts, and nothing here compares them.
	 */
	private BigDecimal price;
	private BigDecimal refundAmount;
	/**
	 * Both Dates are null until set. No formatting or time-zone handling happens in this class.
	 */
	private Date nextOrderDetailStateTime;
	private Date refundTime;

	public String getOrderDetailId() {
		return orderDetailId;
	}

	public void setOrderDetailId(String orderDetailId) {
		this.orderDetailId = orderDetailId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getGoodsImg() {
		return goodsImg;
	}

	public void setGoodsImg(String goodsImg) {
		this.goodsImg = goodsImg;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getRefundCause() {
		return refundCause;
	}

	public void setRefundCause(String refundCause) {
		this.refundCause = refundCause;
	}

	public String getRefundImgs() {
		return refundImgs;
	}

	public void setRefundImgs(String refundImgs) {
		this.refundImgs = refundImgs;
	}

	public String getRefundLogisticsCompanyName() {
		return refundLogisticsCompanyName;
	}

	public void setRefundLogisticsCompanyName(String refundLogisticsCompanyName) {
		this.refundLogisticsCompanyName = refundLogisticsCompanyName;
	}

	public String getRefundLogisticsNo() {
		return refundLogisticsNo;
	}

	public void setRefundLogisticsNo(String refundLogisticsNo) {
		this.refundLogisticsNo = refundLogisticsNo;
	}

	public String getRefundType() {
		return refundType;
	}

	public void setRefundType(String refundType) {
		this.refundType = refundType;
	}

	public String getReturnDeliverGoodsDescription() {
		return returnDeliverGoodsDescription;
	}

	public void setReturnDeliverGoodsDescription(String returnDeliverGoodsDescription) {
		this.returnDeliverGoodsDescription = returnDeliverGoodsDescription;
	}

	public String getReturnDeliverGoodsImgs() {
		return returnDeliverGoodsImgs;
	}

	public void setReturnDeliverGoodsImgs(String returnDeliverGoodsImgs) {
		this.returnDeliverGoodsImgs = returnDeliverGoodsImgs;
	}

	public String getShopGoodsId() {
		return shopGoodsId;
	}

	public void setShopGoodsId(String shopGoodsId) {
		this.shopGoodsId = shopGoodsId;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getSpecNames() {
		return specNames;
	}

	public void setSpecNames(String specNames) {
		this.specNames = specNames;
	}

	public boolean getEvaluateState() {
		return evaluateState;
	}

	public void setEvaluateState(boolean evaluateState) {
		this.evaluateState = evaluateState;
	}

	public Integer getNumber() {
		return number;
	}

	public void setNumber(Integer number) {
		this.number = number;
	}

	public Integer getOrderDetailState() {
		return orderDetailState;
	}

	public void setOrderDetailState(Integer orderDetailState) {
		this.orderDetailState = orderDetailState;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getRefundAmount() {
		return refundAmount;
	}

	public void setRefundAmount(BigDecimal refundAmount) {
		this.refundAmount = refundAmount;
	}

	public Date getNextOrderDetailStateTime() {
		return nextOrderDetailStateTime;
	}

	public void setNextOrderDetailStateTime(Date nextOrderDetailStateTime) {
		this.nextOrderDetailStateTime = nextOrderDetailStateTime;
	}

	public Date getRefundTime() {
		return refundTime;
	}

	public void setRefundTime(Date refundTime) {
		this.refundTime = refundTime;
	}
}
