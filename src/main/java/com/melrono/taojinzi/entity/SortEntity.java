/*
 * One nested row type serves both categories and brands. A row fills only the fields its reply
 * supplies, and the rest stay null. All fields are strings with getters only.
 */
package com.melrono.taojinzi.entity;

/**
 * Category (cat_id, parent_id, cat_name) and brand (brand_id, brand_name, brand_logo) rows.
 */
public class SortEntity {

	public static class SortData {
		private String cat_id;
		private String parent_id;
		private String cat_name;
		private String brand_id;
		private String brand_name;
		private String brand_logo;

		public String getCat_id() {
			return cat_id;
		}

		public String getParent_id() {
			return parent_id;
		}

		public String getCat_name() {
			return cat_name;
		}

		public String getBrand_id() {
			return brand_id;
		}

		public String getBrand_name() {
			return brand_name;
		}

		public String getBrand_logo() {
			return brand_logo;
		}
	}
}
