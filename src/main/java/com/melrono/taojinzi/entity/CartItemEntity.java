/*
 * Holds one cart line as read-only values covering prices, stock, SKU and the sale, deletion and
 * end-interval flags. No constructor or other setter assigns them, so each field keeps the value
 * it was read with, or null. Numeric fields must be parsed before any arithmetic.
 */
package com.melrono.taojinzi.entity;

import java.io.Serializable;

/** One line of the buyer's cart (querybuyerusercart); every value arrives as a string. */
public class CartItemEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cart_id;
	private String goods_name;
	private String goods_img;
	private String goods_number;
	private String price;
	private String shop_price;
	private String sku_name;
	private String stock_num;
	private String sp_goods_number;
	private String type;
	private String status;
	private String deleted;
	private String in_sale;
	private String end_interval;

	public String getCart_id() {
		return cart_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public String getGoods_number() {
		return goods_number;
	}

	public String getPrice() {
		return price;
	}

	public String getShop_price() {
		return shop_price;
	}

	public String getSku_name() {
		return sku_name;
	}

	public String getStock_num() {
		return stock_num;
	}

	public String getSp_goods_number() {
		return sp_goods_number;
	}

	public String getType() {
		return type;
	}

	public String getStatus() {
		return status;
	}

	public String getDeleted() {
		return deleted;
	}

	public String getIn_sale() {
		return in_sale;
	}

	public String getEnd_interval() {
		return end_interval;
	}

	/**
	 * The only mutator, so the status can be overwritten on the client while every other field
	 * stays as read.
	 */
	public void setStatus(String status) {
		this.status = status;
	}
}
