/*
 * Lookup table from the server's response codes (the ResponseCodes constants) to the user-facing
 * messages. It is filled once in the constructor. Several codes share one message; for example,
 * CODE_10 and CODE_11 both ask the user to log in again, and CODE_2 and CODE_8 both ask for a
 * phone number.
 */
package com.melrono.taojinzi.util;

import java.util.HashMap;

final class ResponseCodeMessages extends HashMap<String, String> {
	/**
	 * HashMap is Serializable, so this subclass declares its own serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;

	ResponseCodeMessages() {
		// Keys are whatever strings the ResponseCodes constants hold. If two constants held the
		// same string, the later put would replace the earlier message.
		this.put(ResponseCodes.CODE_1, "请求失败，请稍后再试！");
		this.put(ResponseCodes.CODE_2, "请输入手机号码！");
		this.put(ResponseCodes.CODE_3, "请输入密码！");
		this.put(ResponseCodes.CODE_4, "用户名或者密码错误！");
		this.put(ResponseCodes.CODE_5, "密码错误，请重新输入！");
		this.put(ResponseCodes.CODE_6, "验证码输入错误，请重新输入！");
		this.put(ResponseCodes.CODE_7, "该手机号码已注册，请登录！");
		this.put(ResponseCodes.CODE_8, "请输入手机号码！");
		this.put(ResponseCodes.CODE_9, "该手机号码还未注册，请注册！");
		this.put(ResponseCodes.CODE_10, "请重新登录！");
		this.put(ResponseCodes.CODE_11, "请重新登录！");
		this.put(ResponseCodes.CODE_12, "操作失败，请稍后再试！");
		this.put(ResponseCodes.CODE_13, "操作失败，请稍后再试！");
		this.put(ResponseCodes.CODE_14, "与原密码相同，请重新输入！");
		this.put(ResponseCodes.CODE_15, "删除失败，请稍后再试！");
		this.put(ResponseCodes.CODE_16, "订单创建失败，请稍后再试！");
		this.put(ResponseCodes.CODE_17, "您的积分不足！");
		this.put(ResponseCodes.CODE_18, "该商品已卖光！");
		this.put(ResponseCodes.CODE_19, "订单未发货！");
		this.put(ResponseCodes.CODE_20, "订单完成！");
		this.put(ResponseCodes.CODE_21, "该订单不存在，请重试！");
		this.put(ResponseCodes.CODE_22, "该邀请码不存在！");
	}
}
