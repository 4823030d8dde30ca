/*
 * One order as shown on the order screens. It holds the shop, the receiver's name, phone and
 * address, delivery choices, a state code, step times, money amounts and its OrderDetail lines.
 * orderPrice, couponPrice, logisticsAmount and orderActualPrice are stored as given, and none is
 * derived from another here.
 */
package com.ht.shop.model.temmodel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class OrderForm implements Serializable {

	private String orderId;
	private String orderNo;
	private String shopId;
	private String shopName;
	private String refundCause;
	private String sendeeName;
	private String sendeePhone;
	private String sendeeAddr;
	/**
	 * serveTime is plain text, not a Date, so a Gson Date adapter never touches it.
	 */
	private String serveTime;
	private String freightMode;
	private String logisticsType;
	private String tel;
	/**
	 * A primitive int, so an absent value reads as 0. OrderDetail's orderDetailState is a nullable
	 * Integer instead.
	 */
	private int orderState;
	/**
	 * These Dates stay null until set, and each is independent of the others.
	 */
	private Date nextOrderStateTime;
	private Date createTime;
	private Date payTime;
	private Date deliverTime;
	/**
	 * Amounts are BigDecimal so sums keep exact decimal digits. Any of them can be null when not
	 * given.
	 */
	private BigDecimal logisticsAmount;
	private BigDecimal couponPrice;
	private BigDecimal orderPrice;
	private BigDecimal orderActualPrice;
	/**
	 * The getter returns this list itself, so edits made through it change the order. It is null
	 * until set.
	 */
	private List<OrderDetail> orderDetails;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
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

	public String getRefundCause() {
		return refundCause;
	}

	public void setRefundCause(String refundCause) {
		this.refundCause = refundCause;
	}

	public String getSendeeName() {
		return sendeeName;
	}

	public void setSendeeName(String sendeeName) {
		this.sendeeName = sendeeName;
	}

	public String getSendeePhone() {
		return sendeePhone;
	}

	public void setSendeePhone(String sendeePhone) {
		this.sendeePhone = sendeePhone;
	}

	public String getSendeeAddr() {
		return sendeeAddr;
	}

	public void setSendeeAddr(String sendeeAddr) {
		this.sendeeAddr = sendeeAddr;
	}

	public String getServeTime() {
		return serveTime;
	}

	public void setServeTime(String serveTime) {
		this.serveTime = serveTime;
	}

	public String getFreightMode() {
		return freightMode;
	}

	public void setFreightMode(String freightMode) {
		this.freightMode = freightMode;
	}

	public String getLogisticsType() {
		return logisticsType;
	}

	public void setLogisticsType(String logisticsType) {
		this.logisticsType = logisticsType;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public int getOrderState() {
		return orderState;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	public Date getNextOrderStateTime() {
		return nextOrderStateTime;
	}

	public void setNextOrderStateTime(Date nextOrderStateTime) {
		this.nextOrderStateTime = nextOrderStateTime;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getPayTime() {
		return payTime;
	}

	public void setPayTime(Date payTime) {
		this.payTime = payTime;
	}

	public Date getDeliverTime() {
		return deliverTime;
	}

	public void setDeliverTime(Date deliverTime) {
		this.deliverTime = deliverTime;
	}

	public BigDecimal getLogisticsAmount() {
		return logisticsAmount;
	}

	public void setLogisticsAmount(BigDecimal logisticsAmount) {
		this.logisticsAmount = logisticsAmount;
	}

	public BigDecimal getCouponPrice() {
		return couponPrice;
	}

	public void setCouponPrice(BigDecimal couponPrice) {
		this.couponPrice = couponPrice;
	}

	public BigDecimal getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(BigDecimal orderPrice) {
		this.orderPrice = orderPrice;
	}

	public BigDecimal getOrderActualPrice() {
		return orderActualPrice;
	}

	public void setOrderActualPrice(BigDecimal orderActualPrice) {
		this.orderActualPrice = orderActualPrice;
	}

	public List<OrderDetail> getOrderDetails() {
		return orderDetails;
	}

	public void setOrderDetails(List<OrderDetail> orderDetails) {
		this.orderDetails = orderDetails;
	}
}
