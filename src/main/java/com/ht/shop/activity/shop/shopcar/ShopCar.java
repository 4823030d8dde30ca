/*
 * Keeps one lazily created cart whose list instance never changes, so every holder of
 * getShopCarList() sees the same edits.
 */
package com.ht.shop.activity.shop.shopcar;

import com.ht.shop.model.temmodel.ShopGoodsCart;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车：全应用共用的一个购物车列表，各页面持有同一个列表实例
 */
public class ShopCar {
	private static ShopCar shopCar;
	private final List<ShopGoodsCart> shopCarList = new ArrayList<ShopGoodsCart>();

	/**
	 * Synchronized so that concurrent first calls build only one instance.
	 */
	public static synchronized ShopCar getShopCar() {
		if (shopCar == null) {
			shopCar = new ShopCar();
		}
		return shopCar;
	}

	public List<ShopGoodsCart> getShopCarList() {
		return shopCarList;
	}
}
