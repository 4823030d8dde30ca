/*
 * Groups the goods that share one shop logistics entry with that entry's type, price and a total
 * bought quantity kept as BigDecimal.
 */
package com.ht.shop.model.temmodel;

import java.math.BigDecimal;
import java.util.List;

public class ShopLogistic {

    private String shopLogisticsId;     //物流ID
    private String shopLogisticsType;   //物流类型
    /**
     * The price is stored as given, with no link to the goods count.
     */
    private BigDecimal shopLogisticsPrice;  //物流价格
    /**
     * goods is null until set, and getGoods returns that same list.
     */
    private List<ShopGoods> goods;
    private String shopLogisticsItemId;

    /**
     * Not counted from goods here; the caller sets it, so it can disagree with the list.
     */
    private BigDecimal shopGoodsBuyTotalNumber;

    public BigDecimal getShopGoodsBuyTotalNumber() {
        return shopGoodsBuyTotalNumber;
    }

    public void setShopGoodsBuyTotalNumber(BigDecimal shopGoodsBuyTotalNumber) {
        this.shopGoodsBuyTotalNumber = shopGoodsBuyTotalNumber;
    }

    public String getShopLogisticsItemId() {
        return shopLogisticsItemId;
    }

    /**
     * Ids are free text with no check.
     */
    public void setShopLogisticsItemId(String shopLogisticsItemId) {
        this.shopLogisticsItemId = shopLogisticsItemId;
    }

    public BigDecimal getShopLogisticsPrice() {
        return shopLogisticsPrice;
    }

    public void setShopLogisticsPrice(BigDecimal shopLogisticsPrice) {
        this.shopLogisticsPrice = shopLogisticsPrice;
    }

    public String getShopLogisticsType() {
        return shopLogisticsType;
    }

    public void setShopLogisticsType(String shopLogisticsType) {
        this.shopLogisticsType = shopLogisticsType;
    }


    public String getShopLogisticsId() {
        return shopLogisticsId;
    }

    public void setShopLogisticsId(String shopLogisticsId) {
        this.shopLogisticsId = shopLogisticsId;
    }

    public List<ShopGoods> getGoods() {
        return goods;
    }

    public void setGoods(List<ShopGoods> goods) {
        this.goods = goods;
    }
}
