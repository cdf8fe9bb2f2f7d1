/*
 * Fixed map from server error keys to Chinese messages for the user, filled once in the
 * constructor; AppConstants exposes it as ERROR_MESSAGES.
 */
package com.melrono.taojinzi.util;

import java.util.HashMap;

final class ErrorMessageMap extends HashMap<String, String> {
    private static final long serialVersionUID = 1;
    
    ErrorMessageMap() {
		put("usernoexist", "用户名或者密码不正确！");
		put("systemerror", "出错了，请联系管理员！");
		put("noexist", "该邀请码不存在，请重新输入！");
		put("balancenotenough", "账户余额不足！");
		put("stocknotenough", "该商品库存不足！");
		// This key contains a space, so a lookup must match it exactly.
		put("integral deficiency", "积分不足！");
		put("mchatnoexist", "该商家不存在！");
		put("codeerror", "验证码错误！");
        put("userexist", "该手机号已经被注册！");
        put("ordernoexist", "该订单不存在！");
        put("passworderror", "密码不正确！");
    }
}
