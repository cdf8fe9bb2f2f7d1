/*
 * Holds the signed-in user's profile as read-only fields. They cover identity and contact details,
 * and money figures such as balance, cumulative revenue and commission. They also cover the
 * integral count, four notice switches, bank card details, the linked mchat's names, domain and
 * images, and a token. Only getters exist, so nothing in this code assigns them.
 */
package com.melrono.taojinzi.entity.parameter;

import java.io.Serializable;

/**
 * 登录/注册返回的用户信息，字段名即接口的 JSON 键
 */
public class UserLoginParameter implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Primitive fields read 0 when never assigned, which cannot be told apart from a real 0.
	 */
	private long user_id;
	private String user_name;
	private String email;
	private String phone;
	private String gmt_created;
	private long level;
	/**
	 * A float keeps about seven significant digits, so a balance of 123456.78 reads back as
	 * 123456.78125. Round to two places before showing or comparing it.
	 */
	private float balance;
	private float cumulative_revenue;
	private float commission;
	private long mchat_id;
	/**
	 * Declared as Object, so it may hold a number, a string or null, and callers must check the
	 * type before use.
	 */
	private Object parent_mchat_id;
	private String t_openid;
	private String avatarUrl;
	private String nick_name;
	private String wechat_id;
	private String qq_id;
	private String wechat_img;
	private int ordernotice_status;
	private int orderpaynotice_status;
	private int orderdelivernotice_status;
	private int activitynotice_status;
	private long integral;
	private String card_number;
	private String bank_id;
	private String bank_name;
	private String mchat_user_name;
	private String mchat_name;
	private String domain;
	private String background;
	private String mchat_avatar;
	private String mchat_wechat_id;
	private String token;
	/**
	 * Boxed, unlike the primitive fields, so it can be null. Unboxing it into an int while unset
	 * throws NullPointerException.
	 */
	private Integer user_type;
	private String codetype;

	public long getUser_id() { return user_id; }
	public String getUser_name() { return user_name; }
	public String getEmail() { return email; }
	public String getPhone() { return phone; }
	public String getGmt_created() { return gmt_created; }
	public long getLevel() { return level; }
	public float getBalance() { return balance; }
	public float getCumulative_revenue() { return cumulative_revenue; }
	public float getCommission() { return commission; }
	public long getMchat_id() { return mchat_id; }
	public Object getParent_mchat_id() { return parent_mchat_id; }
	public String getT_openid() { return t_openid; }
	public String getAvatarUrl() { return avatarUrl; }
	public String getNick_name() { return nick_name; }
	public String getWechat_id() { return wechat_id; }
	public String getQq_id() { return qq_id; }
	public String getWechat_img() { return wechat_img; }
	public int getOrdernotice_status() { return ordernotice_status; }
	public int getOrderpaynotice_status() { return orderpaynotice_status; }
	public int getOrderdelivernotice_status() { return orderdelivernotice_status; }
	public int getActivitynotice_status() { return activitynotice_status; }
	public long getIntegral() { return integral; }
	public String getCard_number() { return card_number; }
	public String getBank_id() { return bank_id; }
	public String getBank_name() { return bank_name; }
	public String getMchat_user_name() { return mchat_user_name; }
	public String getMchat_name() { return mchat_name; }
	public String getDomain() { return domain; }
	public String getBackground() { return background; }
	public String getMchat_avatar() { return mchat_avatar; }
	public String getMchat_wechat_id() { return mchat_wechat_id; }
	public String getToken() { return token; }
	public Integer getUser_type() { return user_type; }
	public String getCodetype() { return codetype; }
}
