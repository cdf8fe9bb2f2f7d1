// Stand-in for the shop's backend: login, register, SMS codes, password, phone, profile, referee and messages.
package shopbackend;

import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Map;

import static shopbackend.ShopBackend.*;

class AccountApi {
	static void register(ShopBackend b) {
		b.api.put("newbuyeruserlogin", c -> {
			User u = b.users.get(c.s("username"));
			if (u == null || !u.pwd.equals(c.s("pwd"))) { c.err("4", "用户名或者密码错误！"); return; }
			if (!c.s("openid").isEmpty() && !c.s("openid").equals("null")) u.openid = c.s("openid");
			if (u.avatar.isEmpty()) u.avatar = c.s("avatar");
			c.param.putAll(loginData(b, u, b.login(u)));
		});
		b.api.put("checkUserWeChatOpenIdAction", c -> {
			for (User u : b.users.values()) if (!u.openid.isEmpty() && u.openid.equals(c.s("openid"))) { c.param.putAll(loginData(b, u, b.login(u))); return; }
			c.err("9", "该微信还未绑定手机号码，请注册！");
		});
		b.api.put("validateuserisexist", c -> { if (b.users.containsKey(c.s("mobile"))) c.err("7", "该手机号码已注册，请登录！"); });
		Handler sms = c -> {
			String mobile = c.s("mobile");
			if (!mobile.matches("1\\d{10}")) { c.err("8", "请输入正确的手机号码！"); return; }
			if ("forget".equals(c.s("funtype")) && c.user == null && !b.users.containsKey(mobile)) { c.err("9", "该手机号码还未注册，请注册！"); return; }
			String code = b.codes.get(mobile);
			if (code == null) b.codes.put(mobile, code = String.valueOf(100000 + b.rnd.nextInt(900000)));
			if (c.sessionId == null || c.sessionId.isEmpty()) c.sessionId = Long.toHexString(b.rnd.nextLong());
			b.codes.put(c.sessionId, code);
			b.codes.put("mobile:" + c.sessionId, mobile);
		};
		b.api.put("getusermobilecheckcode", sms);
		b.api.put("getusercheckcode", sms);
		b.api.put("verifybuyerusercode", c -> code(c, c.s("user_name")));
		b.api.put("verifyusercode", c -> { if (c.login() && code(c, "")) b.codes.put("verified:" + c.user.id, b.codes.get("mobile:" + c.sessionId)); });
		Handler reg = c -> {
			String name = c.s("user_name");
			User u = b.users.get(name);
			if (u != null && u.pwd.equals(c.s("pwd")) && c.s("code").equals(b.codes.get("used:" + name))) { c.param.putAll(loginData(b, u, b.login(u))); return; }
			if (u != null) { c.err("7", "该手机号码已注册，请登录！"); return; }
			if (!name.matches("1\\d{10}")) { c.err("8", "请输入正确的手机号码！"); return; }
			if (c.s("pwd").isEmpty()) { c.err("3", "请输入密码！"); return; }
			if (!code(c, name)) return;
			User parent = null;
			if (!c.s("invcode").isEmpty()) {
				for (User x : b.users.values()) if (x.invcode.equals(c.s("invcode"))) parent = x;
				if (parent == null) { c.err("22", "该邀请码不存在！"); return; }
			}
			u = b.newUser(name, c.s("pwd"), c.s("nick_name").isEmpty() ? name.substring(0, 3) + "****" + name.substring(7) : c.s("nick_name"));
			String mchat = c.s("mchat_id ").isEmpty() ? c.s("mchat_id") : c.s("mchat_id ");
			if (!mchat.isEmpty()) u.mchat = mchat;
			if (!c.s("openid").isEmpty() && !c.s("openid").equals("null")) u.openid = c.s("openid");
			u.avatar = c.s("avatar");
			if (parent != null) {
				u.parent = parent.id;
				u.refPhone = parent.name;
				u.refNick = parent.nick;
				b.points(parent, (long) num(str(b.data.get("invite_reward")), 0), "邀请好友奖励：" + u.nick);
				parent.points.get(0).put("master", "1");
			}
			b.codes.remove(name);
			b.codes.put("used:" + name, c.s("code"));
			c.param.putAll(loginData(b, u, b.login(u)));
		};
		b.api.put("newregeisterbuyeruser", reg);
		b.api.put("weChatRegeisterBuyerUserAction", reg);
		b.api.put("buyeruserpwdrecovery", c -> {
			User u = b.users.get(c.s("user_name"));
			if (u == null) { c.err("9", "该手机号码还未注册，请注册！"); return; }
			if (c.s("new_pwd").isEmpty()) { c.err("3", "请输入密码！"); return; }
			if (!c.s("new_pwd").equals(u.pwd) && !code(c, u.name)) return;
			u.pwd = c.s("new_pwd");
		});
		b.api.put("userpwdRecovery", c -> {
			if (!c.login()) return;
			if (!md5(c.s("old_pwd")).equals(c.user.pwd)) { c.err("5", "密码错误，请重新输入！"); return; }
			if (c.s("new_pwd").isEmpty()) { c.err("3", "请输入密码！"); return; }
			if (c.s("new_pwd").equals(c.s("old_pwd"))) { c.err("14", "与原密码相同，请重新输入！"); return; }
			c.user.pwd = md5(c.s("new_pwd"));
		});
		b.api.put("validateinvcode", c -> {
			String code = c.s("code");
			if (code.isEmpty()) { c.err("22", "该邀请码不存在！"); return; }
			if (b.order(code) != null) {
				c.put("codetype", "1");
				return;
			}
			User parent = null;
			for (User x : b.users.values()) if (x.invcode.equals(code)) parent = x;
			if (parent == null) { c.err("22", "该邀请码不存在！"); return; }
			if (!c.login()) return;
			if (parent == c.user) { c.err("22", "不能填写自己的邀请码！"); return; }
			c.user.parent = parent.id;
			c.user.refPhone = parent.name;
			c.user.refNick = parent.nick;
			c.param.putAll(loginData(b, c.user, str(c.body.get("devicetoken"))));
			c.put("codetype", "2");
		});
		b.api.put("updateusermobile", c -> {
			if (!c.login()) return;
			String mobile = c.s("mobile");
			if (!mobile.matches("1\\d{10}")) { c.err("8", "请输入正确的手机号码！"); return; }
			if (mobile.equals(c.user.name)) return;
			if (!mobile.equals(b.codes.get("verified:" + c.user.id))) { c.err("6", "验证码输入错误，请重新输入！"); return; }
			if (b.users.containsKey(mobile)) { c.err("7", "该手机号码已注册，请登录！"); return; }
			b.users.remove(c.user.name);
			c.user.name = mobile;
			b.users.put(mobile, c.user);
		});
		b.api.put("updateuserinfo", c -> {
			if (!c.login()) return;
			if (c.p.has("nick_name") && !c.s("nick_name").isEmpty()) c.user.nick = c.s("nick_name");
			if (c.p.has("avatarUrl") && !c.s("avatarUrl").isEmpty()) c.user.avatar = c.s("avatarUrl");
		});
		b.api.put("queryuserreferee", c -> {
			if (!c.login()) return;
			c.put("nick_name", c.user.refNick);
			c.put("phone", c.user.refPhone);
		});
		b.api.put("updateuserreferee", c -> {
			if (!c.login()) return;
			if (c.s("phone").isEmpty()) { c.err("2", "请输入手机号码！"); return; }
			User p = b.users.get(c.s("phone"));
			if (p == c.user) { c.err("12", "不能填写自己为推荐人！"); return; }
			c.user.refPhone = c.s("phone");
			c.user.refNick = c.s("nick_name").isEmpty() && p != null ? p.nick : c.s("nick_name");
			if (p != null) c.user.parent = p.id;
			c.user.messages.add(0, m("id", String.valueOf(++b.seq), "title", "推荐人修改申请已提交", "content", "推荐人：" + c.user.refNick + "（" + c.user.refPhone + "），原因：" + c.s("reason"),
					"create_time", String.valueOf(now()), "is_read", "0"));
		});
		b.api.put("querymessagecenterbuyerlist", c -> {
			if (!c.login()) return;
			for (Map<String, String> msg : page(c.user.messages, c.s("page"), 10)) c.add(m("id", msg.get("id"), "title", msg.get("title"), "create_time", msg.get("create_time"), "is_read", msg.get("is_read")));
		});
		b.api.put("querymessagedetail", c -> {
			if (!c.login()) return;
			for (Map<String, String> msg : c.user.messages) if (msg.get("id").equals(c.s("id"))) {
				msg.put("is_read", "1");
				c.add(m("id", msg.get("id"), "title", msg.get("title"), "content", msg.get("content"), "create_time", msg.get("create_time")));
				return;
			}
			c.err("12", "该消息不存在！");
		});
		b.api.put("deletemessage", c -> {
			if (!c.login()) return;
			for (Iterator<Map<String, String>> it = c.user.messages.iterator(); it.hasNext(); ) if (it.next().get("id").equals(c.s("id"))) it.remove();
		});
		b.api.put("querymessageunread", c -> {
			int n = 0;
			if (c.user != null) for (Map<String, String> msg : c.user.messages) if (msg.get("is_read").equals("0")) n++;
			c.put("number", String.valueOf(n));
		});
	}

	/** Checks the SMS code sent to this mobile or under this sessionId. */
	static boolean code(Call c, String mobile) {
		String code = c.s("code");
		if (code.isEmpty() || !(code.equals(c.b.codes.get(mobile)) || c.sessionId != null && code.equals(c.b.codes.get(c.sessionId)))) return c.err("6", "验证码输入错误，请重新输入！");
		return true;
	}

	/** The login data (UserLoginParameter) of a user. */
	static Map<String, String> loginData(ShopBackend b, User u, String token) {
		JsonObject mc = b.data.getAsJsonObject("merchant");
		Map<String, String> bank = u.bank == null ? m() : u.bank;
		return m("user_id", u.id, "user_name", u.name, "email", "", "phone", u.name, "gmt_created", u.created, "level", "1", "balance", money(u.balance),
				"cumulative_revenue", money(u.revenue), "commission", "0.00", "mchat_id", u.mchat, "parent_mchat_id", u.parent.isEmpty() ? "0" : u.parent,
				"t_openid", u.openid, "avatarUrl", u.avatar, "nick_name", u.nick, "wechat_id", "", "qq_id", "", "wechat_img", "",
				"ordernotice_status", "1", "orderpaynotice_status", "1", "orderdelivernotice_status", "1", "activitynotice_status", "1",
				"integral", String.valueOf(u.integral), "card_number", bank.getOrDefault("card_number", ""), "bank_id", bank.getOrDefault("bank_id", ""),
				"bank_name", bank.getOrDefault("bank_name", ""), "mchat_user_name", str(mc.get("mchat_user_name")), "mchat_name", str(mc.get("mchat_name")),
				"domain", str(mc.get("domain")), "background", str(mc.get("background")), "mchat_avatar", str(mc.get("avatar")),
				"mchat_wechat_id", str(mc.get("wechat_id")), "token", token, "user_type", "2", "invcode", u.invcode);
	}
}
