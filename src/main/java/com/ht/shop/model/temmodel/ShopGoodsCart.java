/*
 * Holds one shopping cart line: goods and shop ids, name, chosen spec codes and names, its price,
 * stock and quantity, image text, remark and a join price. Every field type used here (String,
 * int, BigDecimal, Date) is serializable, so whole lines can travel through Java serialization.
 */
package com.ht.shop.model.temmodel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class ShopGoodsCart implements Serializable{

    private Date createTime;
    private String shopGoodsId;
    private String shopId;//店铺ID
    private String shopGoodsName;//商品名称
    /**
     * stock and number are ints that start at 0; nothing stops number exceeding stock.
     */
    private int stock;//单品规格库存
    private BigDecimal specPrice;//单品的规格价格
    /**
     * All image text sits in a single String.
     */
    private String imgs;//商品图片
    private String specNames;//规格名称
    private int number;//商品数量
    private String shoppingCartId;//购物车ID
    private String specCodes;//规格组合

    private String userId;
    private String remark;
    /**
     * joinPrice is separate from specPrice and neither is derived from the other here.
     */
    private BigDecimal joinPrice;

    public String getUserId() {
        return userId;
    }

    /**
     * getShopGoodsName and setShopGoodsName share the shopGoodsName field with the getShopGoodName
     * and setShopGoodName pair further down.
     */
    public String getShopGoodsName() {
        return shopGoodsName;
    }

    public void setShopGoodsName(String shopGoodsName) {
        this.shopGoodsName = shopGoodsName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public BigDecimal getJoinPrice() {
        return joinPrice;
    }

    public void setJoinPrice(BigDecimal joinPrice) {
        this.joinPrice = joinPrice;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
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

    /**
     * Alias of getShopGoodsName; bean tools see it as a second property, shopGoodName, over the
     * same field.
     */
    public String getShopGoodName() {
        return shopGoodsName;
    }

    /**
     * Writing through this alias changes what getShopGoodsName returns.
     */
    public void setShopGoodName(String shopGoodName) {
        this.shopGoodsName = shopGoodName;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public BigDecimal getSpecPrice() {
        return specPrice;
    }

    public void setSpecPrice(BigDecimal specPrice) {
        this.specPrice = specPrice;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getSpecNames() {
        return specNames;
    }

    public void setSpecNames(String specNames) {
        this.specNames = specNames;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Any int is accepted, including zero or negative counts.
     */
    public void setNumber(int number) {
        this.number = number;
    }

    public String getShoppingCartId() {
        return shoppingCartId;
    }

    public void setShoppingCartId(String shoppingCartId) {
        this.shoppingCartId = shoppingCartId;
    }

    public String getSpecCodes() {
        return specCodes;
    }

    public void setSpecCodes(String specCodes) {
        this.specCodes = specCodes;
    }
}
