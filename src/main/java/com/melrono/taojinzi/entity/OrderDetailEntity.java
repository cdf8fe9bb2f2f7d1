/*
 * Describes one order as strings: its goods, amount and status, the shipping method, the
 * consignee's phone and address split into province, city and district, and the order number,
 * trade number and creation time. The outer class holds no data and only wraps the Serializable
 * nested row type.
 */
package com.melrono.taojinzi.entity;

import java.io.Serializable;

public class OrderDetailEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public static class OrderDetailData implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * These fields are package-private with no setters, so only code in this package or
		 * reflection can assign them.
		 */
		String order_goods;
		String order_amount;
		String order_status;
		String shipping_name;
		String consignee;
		String mobile;
		String province;
		String city;
		String district;
		String address;
		String order_sn;
		String trade_no;
		String gmt_created;

		public String getOrder_goods() { return order_goods; }
		public String getOrder_amount() { return order_amount; }
		public String getOrder_status() { return order_status; }
		public String getShipping_name() { return shipping_name; }
		public String getConsignee() { return consignee; }
		public String getMobile() { return mobile; }
		public String getProvince() { return province; }
		public String getCity() { return city; }
		public String getDistrict() { return district; }
		public String getAddress() { return address; }
		public String getOrder_sn() { return order_sn; }
		public String getTrade_no() { return trade_no; }
		public String getGmt_created() { return gmt_created; }
	}
}
