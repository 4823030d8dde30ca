/*
 * Pairs one combined order number and total price with the OrderForm entries it covers.
 */
package com.ht.shop.model.temmodel;

import java.math.BigDecimal;
import java.util.List;

public class PayOrder {

    private String bigOrderNo;

    /**
     * bigOrderPrice is only stored; nothing here sums it from orderForm.
     */
    private BigDecimal bigOrderPrice;

    private List<OrderForm> orderForm;

    /**
     * Returns the stored list itself, null until set.
     */
    public List<OrderForm> getOrderForm() {
        return orderForm;
    }

    public void setOrderForm(List<OrderForm> orderForm) {
        this.orderForm = orderForm;
    }


    public String getBigOrderNo() {
        return bigOrderNo;
    }

    public void setBigOrderNo(String bigOrderNo) {
        this.bigOrderNo = bigOrderNo;
    }

    public BigDecimal getBigOrderPrice() {
        return bigOrderPrice;
    }

    public void setBigOrderPrice(BigDecimal bigOrderPrice) {
        this.bigOrderPrice = bigOrderPrice;
    }
}
