/*
 * Builds the figures and styled labels for an order confirmation screen: an item count, per-group
 * and overall goods subtotals, and a grand total with coupons, discount, shipping and points
 * applied. Orders are walked as a tree: each ShopGoodInfo holds ShopLogistic groups, and each
 * group holds a shipping price plus ShopGoods whose getTotal values are summed. The Spannable
 * methods all produce the same three-part label: a grey caption, a red "¥ " and a red amount, each
 * at the size Dip2px.dip2px(context,15) returns. All methods are static and keep no state;
 * getSumtext takes its amount from getSumPrice.
 */
package com.ht.shop.activity.order.adapter.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.ht.shop.model.temmodel.ShopGoodInfo;
import com.ht.shop.model.temmodel.ShopGoods;
import com.ht.shop.model.temmodel.ShopLogistic;
import com.ht.shop.model.temmodel.ShopUserCoupon;
import com.ht.shop.utils.Dip2px;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class SureOrderUtil {

    /**
     * 获取商品数量
     * @param goodInfo
     * @return  共计N件商品
     */
    public static String getCount(ShopGoodInfo goodInfo){
        // Adds up each group's bought quantity across the shop's logistics groups; an empty list
        // yields "共计0件商品".
        int count = 0;
        List<ShopLogistic> shopLogistics = goodInfo.getShopLogistics();
        for(int i=0;i<shopLogistics.size();i++){
            // The quantity is turned into a String and parsed, so a value whose text is not a
            // plain integer throws NumberFormatException.
            count += Integer.parseInt(shopLogistics.get(i).getShopGoodsBuyTotalNumber().toString());
        }
        StringBuilder sb = new StringBuilder();
        sb.append("共计").append(count).append("件商品");
        return sb.toString();
    }

    /**
     * 获取小计文本
     */
    public static SpannableStringBuilder getCouponsPrice(Context context, BigDecimal price){
        SpannableString ss1=new SpannableString("小计:");
        ss1.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(context,15)), 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString ss2=new SpannableString("¥ ");
        // The span covers only index 0, the "¥" sign, and leaves the trailing space unstyled.
        ss2.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(context,15)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#e83828")), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder builder = new SpannableStringBuilder();

        // HALF_EVEN rounds a tie to the even digit, so 12.345 shows as 12.34 and 12.355 as 12.36.
        SpannableString ss3=new SpannableString(price.setScale(2, RoundingMode.HALF_EVEN).toString());
        ss3.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(context,15)), 0, ss3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss3.setSpan(new ForegroundColorSpan(Color.parseColor("#e83828")), 0, ss3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(ss1);
        builder.append(ss2);
        builder.append(ss3);

        return  builder;
    }

    /**
     * Subtotal for one set of logistics groups with a single optional coupon, rendered in the same
     * three-part style as the overload above.
     */
    public static SpannableStringBuilder getCouponsPrice(Context context, List<ShopLogistic> shopLogistics, ShopUserCoupon userCoupon){
        SpannableString ss1=new SpannableString("小计:");
        ss1.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(context,15)), 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString ss2=new SpannableString("¥ ");
        ss2.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(context,15)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#e83828")), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder builder = new SpannableStringBuilder();

        BigDecimal goodPrice = new BigDecimal(0.00);//商品总价
        BigDecimal sendprice = new BigDecimal(0.00);
        for(int i=0;i<shopLogistics.size();i++){
            sendprice = sendprice.add(shopLogistics.get(i).getShopLogisticsPrice());
            List<ShopGoods> goods = shopLogistics.get(i).getGoods();
            for(int j=0;j<goods.size();j++){
                goodPrice = goodPrice.add(goods.get(j).getTotal());
            }
        }
        // The coupon is taken off goods only; shipping is added after the clamp below.
        BigDecimal price = goodPrice;

        if(userCoupon != null){
            BigDecimal counponsPrice = userCoupon.getPrice();//优惠券价格
            price = price.subtract(counponsPrice);
        }
        // Clamping before shipping is added means an oversized coupon cannot cut into shipping:
        // goods 30, coupon 50 and shipping 8 give 0 + 8 = 8.00.
        if(price.compareTo(BigDecimal.ZERO) < 0){
            price = new BigDecimal(0.00);
        }

        price = price.add(sendprice);
        SpannableString ss3=new SpannableString(price.setScale(2, RoundingMode.HALF_EVEN).toString());
        ss3.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(context,15)), 0, ss3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss3.setSpan(new ForegroundColorSpan(Color.parseColor("#e83828")), 0, ss3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(ss1);
        builder.append(ss2);
        builder.append(ss3);

        return  builder;
    }

    /**
     * Sums the goods totals of one logistics group without shipping; an empty goods list returns
     * 0.00.
     */
    public static BigDecimal getGoodsTotalPric(ShopLogistic shopLogistic){
        List<ShopGoods> goods = shopLogistic.getGoods();
        BigDecimal price = new BigDecimal(0);
        for(int i=0;i<goods.size();i++){
            BigDecimal total = goods.get(i).getTotal();
            price = price.add(total);
        }
        return price.setScale(2, RoundingMode.HALF_EVEN);
    }

    /**
     * Same goods-only sum as getGoodsTotalPric but across all groups, still excluding shipping
     * prices.
     */
    public static BigDecimal getShopLogisticTotalPrice(List<ShopLogistic> shopLogistics){
        BigDecimal price = new BigDecimal(0);
        for(int i=0;i<shopLogistics.size();i++){
            List<ShopGoods> goods = shopLogistics.get(i).getGoods();
            for(int j = 0;j<goods.size();j++){
                BigDecimal total = goods.get(j).getTotal();
                price = price.add(total);
            }
        }
        return price.setScale(2, RoundingMode.HALF_EVEN);
    }

    /**
     * 得到合计文本
     */
    public static SpannableStringBuilder getSumtext(Context context, List<ShopGoodInfo> shopGoodInfo, boolean isJifen , BigDecimal jifenPrice, BigDecimal buyDiscount){

        SpannableString ss1=new SpannableString("合计:");
        ss1.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(context,15)), 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString ss2=new SpannableString("¥ ");
        ss2.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(context,15)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#e83828")), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder builder = new SpannableStringBuilder();

        // getSumPrice already returns a value at scale 2, so toString gives the two-decimal amount
        // directly.
        SpannableString ss3=new SpannableString(getSumPrice(shopGoodInfo,isJifen,jifenPrice,buyDiscount).toString());
        ss3.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(context,15)), 0, ss3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss3.setSpan(new ForegroundColorSpan(Color.parseColor("#e83828")), 0, ss3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(ss1);
        builder.append(ss2);
        builder.append(ss3);

        return  builder;
    }

    /**
     * Renders a total the caller has already computed, only taking off points when isJifen is
     * true.
     */
    public static SpannableStringBuilder getSumtext2(Context context, BigDecimal bigDecimal, boolean isJifen, BigDecimal jifenPrice){
        if(isJifen){
            bigDecimal = bigDecimal.subtract(jifenPrice);
        }
        // The zero clamp comes after the points deduction here, so the label never shows a
        // negative amount; getSumPrice applies no clamp after its points step.
        if(bigDecimal.compareTo(BigDecimal.ZERO) < 0){
            bigDecimal = new BigDecimal(0.00);
        }

        SpannableString ss1=new SpannableString("合计:");
        ss1.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(context,15)), 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString ss2=new SpannableString("¥ ");
        ss2.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(context,15)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#e83828")), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder builder = new SpannableStringBuilder();

        // Uses HALF_UP, so 7.125 shows as 7.13, matching the rounding of getSumPrice.
        SpannableString ss3=new SpannableString(bigDecimal.setScale(2, RoundingMode.HALF_UP) + "");
        ss3.setSpan(new AbsoluteSizeSpan(Dip2px.dip2px(context,15)), 0, ss3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss3.setSpan(new ForegroundColorSpan(Color.parseColor("#e83828")), 0, ss3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(ss1);
        builder.append(ss2);
        builder.append(ss3);

        return  builder;
    }

    /**
     * Walks every shop and every logistics group to build goods and shipping totals, takes off
     * selected coupons, then applies the discount, shipping and points in that order.
     */
    public static BigDecimal getSumPrice(List<ShopGoodInfo> shopGoodInfo, boolean isJifen, BigDecimal jifenPrice, BigDecimal buyDiscount){
        BigDecimal price = new BigDecimal(0.00);
        BigDecimal couponsPrice = new BigDecimal(0.00);//优惠券金额

        BigDecimal goodPrice = new BigDecimal(0.00);//商品总价
        BigDecimal sendPrice = new BigDecimal(0.00);
        //合计 = (商品总价-优惠券)*折扣+邮费-积分抵扣（单位 元）
        for (int i=0;i<shopGoodInfo.size();i++){
            List<ShopLogistic> shopLogistics = shopGoodInfo.get(i).getShopLogistics();
            // Reset for each shop so that a coupon is measured against that shop's own goods, not
            // the whole order.
            BigDecimal shopGoodsTotoalPrice = new BigDecimal(0.00);//该店铺商品总价
            for(int j=0;j<shopLogistics.size();j++){
                List<ShopGoods> goods = shopLogistics.get(j).getGoods();
                // Each shipping price is rounded to two places with HALF_EVEN before it is added,
                // while goods totals are added unrounded.
                sendPrice = sendPrice.add(shopLogistics.get(j).getShopLogisticsPrice().setScale(2, RoundingMode.HALF_EVEN));
                for(int k=0;k<goods.size();k++){
                    goodPrice = goodPrice.add(goods.get(k).getTotal());
                    shopGoodsTotoalPrice = shopGoodsTotoalPrice.add(goods.get(k).getTotal());
                }
            }
            List<ShopUserCoupon> coupons = shopGoodInfo.get(i).getUserCoupon();
            // Each selected coupon is capped against the shop's full goods total on its own, so
            // several selected coupons in one shop can together exceed it; the clamp below then
            // stops the order-wide goods figure at zero.
            for(int m=0;m<coupons.size();m++){
                if(coupons.get(m).isSelect()){//该优惠券被选中
                    // compareTo returns 1 only when the shop total is strictly greater, so a
                    // coupon equal to or above the shop total deducts just the shop total: shop
                    // goods 40 and coupon 50 deduct 40.
                    if(shopGoodsTotoalPrice.compareTo(coupons.get(m).getPrice()) == 1){
                        couponsPrice = couponsPrice.add(coupons.get(m).getPrice());
                    }else{
                        couponsPrice = couponsPrice.add(shopGoodsTotoalPrice);
                    }
                }

            }
        }
        price = goodPrice.subtract(couponsPrice);
        if(price.compareTo(BigDecimal.ZERO) < 0){
            price = new BigDecimal(0.00);
        }
        // The discount multiplies only the couponed goods amount, so shipping and points are not
        // scaled.
        price = price.multiply(buyDiscount);
        // Example: goods 100, coupons 20, discount 0.9, shipping 10 and points 5 give 80 × 0.9 =
        // 72, then 82, then 77.00.
        price = price.add(sendPrice);
        if(isJifen){
            // No clamp follows this step, so points larger than the rest of the total leave a
            // negative result.
            price = price.subtract(jifenPrice);
        }

        return price.setScale(2, RoundingMode.HALF_UP);
    }
}
