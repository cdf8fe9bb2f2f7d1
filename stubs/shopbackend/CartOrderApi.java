// Stand-in for the shop's backend: the cart, checkout, payment signing and the buyer's orders.
package shopbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static shopbackend.ShopBackend.*;

class CartOrderApi {
	static PrivateKey alipayKey;

	static void register(ShopBackend b) {
		b.api.put("querybuyerusercart", c -> {
			if (!c.login() || num(c.s("page"), 1) > 1) return;
			for (Map<String, String> l : c.user.cart) if (l.get("deleted").equals("0")) c.add(line(b, l));
		});
		b.api.put("removebuyercart", c -> {
			if (!c.login()) return;
			for (String id : ids(c.p.get("cart_id"))) { Map<String, String> l = find(c.user, id); if (l != null) l.put("deleted", "1"); }
		});
		b.api.put("selectbuyercart", c -> { if (c.login()) apply(c.user, c.p, "status", "1"); });
		b.api.put("updateGoodsNumberBatchAction", c -> { if (c.login()) apply(c.user, c.p, "goods_number", null); });
		b.api.put("validatebuyerusercartstock", c -> {
			if (!c.login()) return;
			List<Map<String, String>> sel = selected(b, c.user);
			if (sel.isEmpty()) { c.err("1", "请选择要结算的商品！"); return; }
			for (Map<String, String> l : sel) {
				String why = MallApi.check(b, b.goods.get(l.get("goods_id")), l.get("sku_id"), (int) num(l.get("goods_number"), 0));
				if (why != null) { c.err("1", why); return; }
			}
		});
		b.api.put("createbuyeruserorderbycart", c -> {
			if (!c.login()) return;
			List<Map<String, String>> sel = selected(b, c.user);
			if (sel.isEmpty()) { c.err("16", "订单创建失败，购物车中没有选中的商品！"); return; }
			if (create(b, c, sel)) for (Map<String, String> l : sel) l.put("deleted", "1");
		});
		// An order of goods bought straight from the preview: order_goods [{goods_id, sku_id, sku_value, goods_number}].
		b.api.put("createbuyerorder", c -> {
			if (!c.login()) return;
			JsonElement e = c.p.get("order_goods");
			if (e != null && e.isJsonPrimitive()) e = JsonParser.parseString(e.getAsString());
			List<Map<String, String>> lines = new ArrayList<>();
			if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) {
				JsonObject i = x.getAsJsonObject();
				String id = str(i.get("goods_id")), sku = str(i.get("sku_id")).isEmpty() ? "0" : str(i.get("sku_id"));
				int n = (int) num(str(i.get("goods_number")), 0);
				JsonObject g = b.goods.get(id);
				if (g == null || MallApi.points(g) || (!sku.equals("0") && MallApi.sku(g, sku) == null)) { c.err("1", "该商品不存在或已下架！"); return; }
				if (n < 1) { c.err("16", "订单创建失败，请稍后再试！"); return; }
				Map<String, String> same = null;
				for (Map<String, String> l : lines) if (l.get("goods_id").equals(id) && l.get("sku_id").equals(sku)) same = l;
				if (same != null) same.put("goods_number", String.valueOf((int) num(same.get("goods_number"), 0) + n));
				else lines.add(m("goods_id", id, "sku_id", sku, "sku_value", str(i.get("sku_value")), "goods_number", String.valueOf(n)));
			}
			if (lines.isEmpty()) { c.err("16", "订单创建失败，请稍后再试！"); return; }
			create(b, c, lines);
		});
		b.api.put("validatebuyerorderstock", c -> {
			Order o = mine(c);
			if (o == null) return;
			if (!o.get("order_status").equals("0")) { c.err("1", "该订单不是待付款订单！"); return; }
			for (Map<String, String> g : o.goods) if (!MallApi.onSale(b.goods.get(g.get("goods_id")))) { c.err("1", g.get("goods_name") + "已下架！"); return; }
		});
		b.api.put("getPayKey", c -> {
			String payment = c.s("payment");
			if (c.s("pay_type").equals("alipay")) {
				Signature s = Signature.getInstance("SHA1withRSA");
				s.initSign(alipayKey(b));
				s.update(payment.getBytes(StandardCharsets.UTF_8));
				c.put("packageSign", Base64.getEncoder().encodeToString(s.sign()));
			} else {
				c.put("packageSign", md5(URLDecoder.decode(payment, StandardCharsets.UTF_8) + "key=" + str(b.data.get("wxpay_key"))).toUpperCase(Locale.US));
			}
		});
		b.api.put("querybuyerorderdetail", c -> { Order o = mine(c); if (o != null) c.add(out(o)); });
		b.api.put("queryBuyerOrderList", c -> {
			if (!c.login()) return;
			String want = String.valueOf((int) num(c.s("status"), 1) - 1);
			List<Map<String, String>> l = new ArrayList<>();
			for (int i = b.orders.size() - 1; i >= 0; i--) {
				Order o = b.orders.get(i);
				if (o.u == c.user && o.get("order_status").equals(want)) l.add(out(o));
			}
			c.entity.addAll(page(l, c.s("page"), 10));
		});
		b.api.put("cancelBuyerOrderAction", c -> {
			Order o = mine(c);
			if (o == null) return;
			if (!o.get("order_status").equals("0")) { c.err("12", "只能取消待付款的订单！"); return; }
			o.f.put("order_status", "4");
			for (Map<String, String> g : o.goods) MallApi.take(b.goods.get(g.get("goods_id")), g.get("sku_id"), -(int) num(g.get("goods_number"), 0));
		});
		b.api.put("BuyerRemindSystemAction", c -> {
			Order o = mine(c);
			if (o == null) return;
			if (!o.get("order_status").equals("1")) { c.err("12", "该订单不是待发货订单！"); return; }
			o.f.put("reminded", String.valueOf(now()));
		});
		b.api.put("orderConfirmReceiptAction", c -> {
			Order o = mine(c);
			if (o == null) return;
			if (o.get("order_status").equals("3")) return;
			if (!o.get("order_status").equals("2")) { c.err("19", "订单未发货！"); return; }
			o.f.put("order_status", "3");
			long pts = 0;
			for (Map<String, String> g : o.goods) pts += (long) num(g.get("goods_integral"), 0) * (long) num(g.get("goods_number"), 0);
			if (pts > 0 && !o.get("type").equals("integral")) b.points(o.u, pts, "购物获得积分（订单" + o.get("order_sn") + "）");
		});
	}

	static PrivateKey alipayKey(ShopBackend b) throws Exception {
		if (alipayKey == null) {
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(1024);
			alipayKey = g.generateKeyPair().getPrivate();
		}
		return alipayKey;
	}

	/** Checks sale state and stock of the lines, then holds them as an unpaid order at the shop's prices; false after setting the error. */
	static boolean create(ShopBackend b, Call c, List<Map<String, String>> lines) {
		if (c.s("consignee").isEmpty() || c.s("mobile").isEmpty()) return c.err("1", "请先填写完整的收获地址！");
		for (Map<String, String> l : lines) {
			String why = MallApi.check(b, b.goods.get(l.get("goods_id")), l.get("sku_id"), (int) num(l.get("goods_number"), 0));
			if (why != null) return c.err("1", why);
		}
		Order o = newOrder(b, c);
		double amount = 0;
		for (Map<String, String> l : lines) {
			JsonObject g = b.goods.get(l.get("goods_id"));
			int n = (int) num(l.get("goods_number"), 0);
			double unit = MallApi.price(g, l.get("sku_id"));
			amount += unit * n;
			o.goods.add(m("goods_id", l.get("goods_id"), "goods_name", str(g.get("goods_name")), "goods_img", str(g.get("goods_img")), "goods_number", String.valueOf(n),
					"sku_id", l.get("sku_id"), "sku_value", l.get("sku_value"), "price", money(unit), "goods_integral", str(g.get("goods_integral"))));
			MallApi.take(g, l.get("sku_id"), n);
		}
		finish(o, amount, "0", "0");
		c.put("order_id", o.get("order_id"));
		c.put("orderSN", o.get("order_sn"));
		return true;
	}

	/** A new unpaid order of the call's user, with the address the call sends. */
	static Order newOrder(ShopBackend b, Call c) {
		Order o = new Order();
		o.u = c.user;
		String id = String.valueOf(++b.seq);
		o.f.putAll(m("order_id", id, "order_sn", new SimpleDateFormat("yyyyMMdd").format(new Date()) + id, "order_status", "0", "pay_status", "0", "type", "",
				"user_id", c.user.id, "mchat_id", c.s("mchat_id").isEmpty() ? c.user.mchat : c.s("mchat_id"), "consignee", c.s("consignee"), "mobile", c.s("mobile"),
				"province", c.s("province_name"), "province_id", c.s("province_id"), "city", c.s("city_name"), "city_id", c.s("city_id"),
				"district", c.s("district_name"), "district_id", c.s("district_id"), "address", c.s("address"), "shipping_name", "", "express_no", "",
				"trade_no", "", "gmt_created", String.valueOf(now()), "integral", "0"));
		b.orders.add(o);
		return o;
	}

	static void finish(Order o, double amount, String discount, String integral) {
		int n = 0;
		for (Map<String, String> g : o.goods) n += (int) num(g.get("goods_number"), 0);
		o.f.put("order_amount", money(amount));
		o.f.put("pay_amount", money(amount));
		o.f.put("discount", discount);
		o.f.put("integral", integral);
		o.f.put("order_goods_number", String.valueOf(n));
		o.f.put("order_goods", GSON.toJson(o.goods));
	}

	static Map<String, String> out(Order o) {
		Map<String, String> r = new java.util.LinkedHashMap<>(o.f);
		r.put("order_interval", String.valueOf(Math.max(0, (long) num(o.get("gmt_created"), 0) + 1800 - now())));
		return r;
	}

	/** The call's order (by order_id), or null after setting the error. */
	static Order mine(Call c) {
		if (!c.login()) return null;
		Order o = c.b.order(c.s("order_id"));
		if (o == null || o.u != c.user) { c.err("21", "该订单不存在，请重试！"); return null; }
		return o;
	}

	static Map<String, String> line(ShopBackend b, Map<String, String> l) {
		JsonObject g = b.goods.get(l.get("goods_id"));
		String sku = l.get("sku_id");
		Map<String, String> r = new java.util.LinkedHashMap<>(l);
		r.putAll(m("goods_name", str(g.get("goods_name")), "goods_img", str(g.get("goods_img")), "price", money(MallApi.price(g, sku)),
				"shop_price", str(g.get("shop_price")), "sku_name", l.get("sku_value").replace("\"", ""), "stock_num", String.valueOf(MallApi.stock(g, sku)),
				"sp_goods_number", MallApi.timed(g) ? str(g.get("sp_goods_number")) : "0", "type", str(g.get("goods_type")),
				"in_sale", MallApi.onSale(g) && MallApi.begin(b, g) <= 0 ? "1" : "0", "end_interval", String.valueOf(MallApi.timed(g) ? MallApi.end(b, g) : 0),
				"goods_integral", str(g.get("goods_integral"))));
		return r;
	}

	/** The selected lines that can be bought now. */
	static List<Map<String, String>> selected(ShopBackend b, User u) {
		List<Map<String, String>> r = new ArrayList<>();
		for (Map<String, String> l : u.cart) {
			Map<String, String> x = line(b, l);
			if (l.get("deleted").equals("0") && l.get("status").equals("1") && x.get("in_sale").equals("1") && num(x.get("end_interval"), 0) >= 0) r.add(l);
		}
		return r;
	}

	static Map<String, String> find(User u, String id) {
		for (Map<String, String> l : u.cart) if (l.get("cart_id").equals(id) && l.get("deleted").equals("0")) return l;
		return null;
	}

	static List<String> ids(JsonElement e) {
		List<String> r = new ArrayList<>();
		if (e == null || e.isJsonNull()) return r;
		if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) r.addAll(ids(x));
		else for (String s : str(e).replaceAll("[\\[\\]\"]", "").split(",")) if (!s.trim().isEmpty()) r.add(s.trim().replaceAll("\\.0$", ""));
		return r;
	}

	/**
	 * Sets key (status or goods_number) on cart lines, reading any of the shapes a client may send:
	 * {cart_id:"1,2", key:v}, [{cart_id, key}], [[cart_id, v]], {"<cart_id>": v}, or such a list as a JSON string.
	 */
	static void apply(User u, JsonElement e, String key, String dflt) {
		if (e == null || e.isJsonNull()) return;
		if (e.isJsonPrimitive()) {
			String s = e.getAsString().trim();
			if (s.startsWith("[") || s.startsWith("{")) apply(u, JsonParser.parseString(s), key, dflt);
			return;
		}
		if (e.isJsonArray()) {
			JsonArray a = e.getAsJsonArray();
			if (a.size() == 2 && a.get(0).isJsonPrimitive() && a.get(1).isJsonPrimitive() && find(u, ids(a.get(0)).get(0)) != null && !a.get(1).getAsString().startsWith("["))
				set(u, ids(a.get(0)), key, str(a.get(1)));
			else for (JsonElement x : a) apply(u, x, key, dflt);
			return;
		}
		JsonObject o = e.getAsJsonObject();
		String v = o.has(key) ? str(o.get(key)) : dflt;
		if (o.has("cart_id")) set(u, ids(o.get("cart_id")), key, v);
		for (Iterator<Map.Entry<String, JsonElement>> it = o.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry<String, JsonElement> x = it.next();
			if (x.getKey().equals("cart_id") || x.getKey().equals(key)) continue;
			if (x.getValue().isJsonPrimitive() && find(u, x.getKey()) != null) set(u, List.of(x.getKey()), key, str(x.getValue()));
			else apply(u, x.getValue(), key, v);
		}
	}

	static void set(User u, List<String> ids, String key, String v) {
		if (v == null) return;
		v = v.replaceAll("\\.0$", "");
		for (String id : ids) {
			Map<String, String> l = find(u, id);
			if (l != null && (!key.equals("goods_number") || num(v, 0) >= 1)) l.put(key, v);
		}
	}
}
