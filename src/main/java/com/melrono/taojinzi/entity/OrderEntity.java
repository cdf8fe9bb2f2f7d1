/*
 * Groups order data under a name, with the entity list holding OrderData rows whose amounts,
 * counts, ids and times are all kept as strings. OrderGoodsResponse wraps a list of
 * OrderGoodsData, the goods lines with typed ids, counts, price and integral. The classes hold
 * values only, through getters and setters, with no checks or conversion.
 */
package com.melrono.taojinzi.entity;

import java.io.Serializable;
import java.util.List;

public class OrderEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name = "";
	/**
	 * Null until setEntity runs, and getEntity returns it as is, so callers must check for null
	 * before iterating.
	 */
	private List<OrderData> entity;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<OrderData> getEntity() {
		return entity;
	}

	public void setEntity(List<OrderData> entity) {
		this.entity = entity;
	}

	/**
	 * Static nested, so rows can be created without an OrderEntity. Its fields are package-private
	 * strings, so turning an amount or count into a number is left to whoever reads it.
	 */
	public static class OrderData {
		String gmt_created;
		String order_amount;
		String order_goods;
		String order_goods_number;
		String order_sn;
		String order_id;
		String pay_amount;
		String order_interval;
		String express_no;

		public String getExpress_no() {
			return express_no;
		}

		public void setExpress_no(String express_no) {
			this.express_no = express_no;
		}

		public String getOrder_interval() {
			return order_interval;
		}

		public void setOrder_interval(String order_interval) {
			this.order_interval = order_interval;
		}

		public String getPay_amount() {
			return pay_amount;
		}

		public void setPay_amount(String pay_amount) {
			this.pay_amount = pay_amount;
		}

		public String getOrder_amount() {
			return order_amount;
		}

		public void setOrder_amount(String order_amount) {
			this.order_amount = order_amount;
		}

		public String getOrder_goods() {
			return order_goods;
		}

		public void setOrder_goods(String order_goods) {
			this.order_goods = order_goods;
		}

		public String getGmt_created() {
			return gmt_created;
		}

		public void setGmt_created(String gmt_created) {
			this.gmt_created = gmt_created;
		}

		public String getOrder_goods_number() {
			return order_goods_number;
		}

		public void setOrder_goods_number(String order_goods_number) {
			this.order_goods_number = order_goods_number;
		}

		public String getOrder_sn() {
			return order_sn;
		}

		public void setOrder_sn(String order_sn) {
			this.order_sn = order_sn;
		}

		public String getOrder_id() {
			return order_id;
		}

		public void setOrder_id(String order_id) {
			this.order_id = order_id;
		}

	}

	/**
	 * Non-static inner class, so every instance is tied to an enclosing OrderEntity and must be
	 * created through one, as in order.new OrderGoodsResponse(); the other two nested classes need
	 * no outer object.
	 */
	public class OrderGoodsResponse {
		List<OrderGoodsData> order_goods;

		public List<OrderGoodsData> getOrder_goods() {
			return order_goods;
		}

		public void setOrder_goods(List<OrderGoodsData> order_goods) {
			this.order_goods = order_goods;
		}
	}

	/**
	 * Uses boxed Long and Double rather than primitives, so a value that was never set stays null
	 * instead of 0; unboxing such a null into a long or double throws NullPointerException.
	 */
	public static class OrderGoodsData {
		Long goods_id;
		String goods_name;
		Long goods_number;
		Long sku_id;
		String sku_value;
		Double price;
		Long goods_integral;
		String goods_img;
		
		public Long getGoods_id() {
			return goods_id;
		}
		public void setGoods_id(Long goods_id) {
			this.goods_id = goods_id;
		}
		public String getGoods_name() {
			return goods_name;
		}
		public void setGoods_name(String goods_name) {
			this.goods_name = goods_name;
		}
		public Long getGoods_number() {
			return goods_number;
		}
		public void setGoods_number(Long goods_number) {
			this.goods_number = goods_number;
		}
		public Long getSku_id() {
			return sku_id;
		}
		public void setSku_id(Long sku_id) {
			this.sku_id = sku_id;
		}
		public String getSku_value() {
			return sku_value;
		}
		public void setSku_value(String sku_value) {
			this.sku_value = sku_value;
		}
		public Double getPrice() {
			return price;
		}
		public void setPrice(Double price) {
			this.price = price;
		}
		public Long getGoods_integral() {
			return goods_integral;
		}
		public void setGoods_integral(Long goods_integral) {
			this.goods_integral = goods_integral;
		}
		public String getGoods_img() {
			return goods_img;
		}
		public void setGoods_img(String goods_img) {
			this.goods_img = goods_img;
		}
		
	}
}
