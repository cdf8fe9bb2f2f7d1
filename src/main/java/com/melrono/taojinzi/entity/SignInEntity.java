/*
 * Holds a named list of sign-in records, each carrying a creation time plus a check-in count and
 * an integral value; the class is accessors only.
 */
package com.melrono.taojinzi.entity;

import java.io.Serializable;
import java.util.List;

public class SignInEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name = "";
	private List<SignInData> entity;

	public List<SignInData> getEntity() {
		return entity;
	}

	public void setEntity(List<SignInData> entity) {
		this.entity = entity;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public static class SignInData {
		/**
		 * gmt_created is a boxed Long and may be null, while check_in_times and integral are ints
		 * that read as 0 until set.
		 */
		private Long gmt_created;
		private int check_in_times;
		private int integral;

		public Long getGmt_created() {
			return gmt_created;
		}

		public void setGmt_created(Long gmt_created) {
			this.gmt_created = gmt_created;
		}

		public int getCheck_in_times() {
			return check_in_times;
		}

		public void setCheck_in_times(int check_in_times) {
			this.check_in_times = check_in_times;
		}

		public int getIntegral() {
			return integral;
		}

		public void setIntegral(int integral) {
			this.integral = integral;
		}
	}
}
