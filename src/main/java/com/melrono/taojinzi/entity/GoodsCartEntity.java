/*
 * Carries one item picked for immediate purchase: the quantity, the total price, the chosen SKU id
 * and value, and a loose map of goods details. Every field has a setter, but totalPrice has no
 * getter here.
 */
package com.melrono.taojinzi.entity;

import java.util.Map;

/**
 * One goods line bought straight from the product preview (AppConstants.CART_GOODS_LIST).
 */
public class GoodsCartEntity {
	private String amount;
	private String totalPrice;
	private String skuId;
	private String skuValue;
	private Map<String, Object> goodsInfo;

	public String getAmount() {
		return amount;
	}

	public String getSkuId() {
		return skuId;
	}

	public String getSkuValue() {
		return skuValue;
	}

	public Map<String, Object> getGoodsInfo() {
		return goodsInfo;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public void setSkuValue(String skuValue) {
		this.skuValue = skuValue;
	}

	public void setGoodsInfo(Map<String, Object> goodsInfo) {
		this.goodsInfo = goodsInfo;
	}
}
