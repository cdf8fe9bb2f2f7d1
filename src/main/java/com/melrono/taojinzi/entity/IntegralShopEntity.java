/*
 * Only the nested row class carries data: a goods item's id, image, name, two prices, type, begin
 * and end interval, stock and exchange integral, all as strings. It has getters and no setters, so
 * nothing in this code assigns its fields.
 */
package com.melrono.taojinzi.entity;

/**
 * Goods rows of the points shop and the category/brand goods list.
 */
public class IntegralShopEntity {

	/**
	 * Static, so a row can be created without an enclosing IntegralShopEntity instance.
	 */
	public static class IntegralShopData {
		private String goods_id;
		private String goods_img;
		private String goods_name;
		private String price;
		private String shop_price;
		private String goods_type;
		private String begin_interval;
		private String end_interval;
		private String stock;
		private String exchange_integral;

		public String getGoods_id() {
			return goods_id;
		}

		public String getGoods_img() {
			return goods_img;
		}

		public String getGoods_name() {
			return goods_name;
		}

		public String getPrice() {
			return price;
		}

		public String getShop_price() {
			return shop_price;
		}

		public String getGoods_type() {
			return goods_type;
		}

		public String getBegin_interval() {
			return begin_interval;
		}

		public String getEnd_interval() {
			return end_interval;
		}

		public String getStock() {
			return stock;
		}

		public String getExchange_integral() {
			return exchange_integral;
		}
	}
}
