// Stand-in for the shop's backend: points goods, points orders, tasks, daily sign-in and the master league.
package shopbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static shopbackend.ShopBackend.*;

class PointsApi {
	static void register(ShopBackend b) {
		Handler goodsList = c -> {
			List<Map<String, String>> l = new ArrayList<>();
			for (JsonObject g : b.goods.values()) if (MallApi.points(g) && MallApi.onSale(g)) l.add(MallApi.row(b, g));
			c.entity.addAll(page(l, c.s("page"), 10));
		};
		b.api.put("queryintegralgoodslist", goodsList);
		b.api.put("queryIntegralGoodsListAction", goodsList);
		b.api.put("queryintegralmalllistview", c -> c.entity.addAll(b.rows("points_banners")));
		b.api.put("querybuyerintegral", c -> {
			if (!c.login()) return;
			c.put("integral", String.valueOf(c.user.integral));
			c.put("usertodayintegral", String.valueOf(earned(c.user, day(now()), false)));
		});
		b.api.put("queryBuyerIntegralAction", c -> { if (c.login()) c.add(m("integral", String.valueOf(c.user.integral))); });
		b.api.put("querybuyerintegrallist", c -> { if (c.login()) c.entity.addAll(page(c.user.points, c.s("page"), 10)); });
		b.api.put("createintegralmallorder", c -> order(b, c, true));
		b.api.put("createIntegralMallOrderAction", c -> order(b, c, false));
		b.api.put("queryintegraltasklist", c -> {
			if (!c.login()) return;
			long total = 0;
			for (Map<String, String> r : c.user.points) if (r.containsKey("task")) total += (long) num(r.get("integral"), 0);
			c.put("taskintegral", String.valueOf(total));
			c.put("usertodayintegral", String.valueOf(earned(c.user, day(now()), false)));
			for (Map<String, String> t : page(b.rows("tasks"), c.s("page"), 10)) {
				t.put("endtime", String.valueOf(b.t0 + (long) num(t.remove("end_offset"), 0)));
				t.put("gmt_create", String.valueOf(b.t0 - 86400));
				c.add(t);
			}
		});
		b.api.put("queryBuyerCheckIn", c -> {
			if (!c.login()) return;
			// The streak as it stands: a sign-in before yesterday has broken it.
			int streak = c.user.lastCheckIn > 0 && day(c.user.lastCheckIn) >= day(now()) - 1 ? c.user.streak : 0;
			c.add(m("gmt_created", String.valueOf(c.user.lastCheckIn), "check_in_times", String.valueOf(streak), "integral", String.valueOf(c.user.integral)));
		});
		b.api.put("addCheckIntegralaction", c -> {
			if (!c.login()) return;
			long today = day(now());
			if (c.user.lastCheckIn > 0 && day(c.user.lastCheckIn) == today) { c.err("1", "systemerror"); return; }
			c.user.streak = c.user.lastCheckIn > 0 && day(c.user.lastCheckIn) == today - 1 ? c.user.streak % 7 + 1 : 1;
			c.user.lastCheckIn = now();
			b.points(c.user, 5L * c.user.streak, "第" + c.user.streak + "天签到奖励");
			c.put("integral", String.valueOf(c.user.integral));
		});
		b.api.put("querybuyermasterleague", c -> {
			if (!c.login()) return;
			c.put("invcode", c.user.invcode);
			c.put("master_integral", String.valueOf(earned(c.user, -1, true)));
			c.put("useryestintegral", String.valueOf(earned(c.user, day(now()) - 1, true)));
		});
	}

	/** Points earned on a day (GMT+8; -1 = ever), only the invitation rewards if master. */
	static long earned(User u, long day, boolean master) {
		long n = 0;
		for (Map<String, String> r : u.points) {
			long v = (long) num(r.get("integral"), 0);
			if (v > 0 && (day < 0 || day((long) num(r.get("gmt_created"), 0)) == day) && (!master || r.containsKey("master"))) n += v;
		}
		return n;
	}

	static long day(long epochSeconds) { return (epochSeconds + 8 * 3600) / 86400; }

	/** A points order: the goods are paid with points at once. old = the ApiClient call, whose errors are ErrorMessageMap keys. */
	static void order(ShopBackend b, Call c, boolean old) {
		if (!c.login()) return;
		JsonElement e = c.p.get("order_goods");
		if (e != null && e.isJsonPrimitive()) e = JsonParser.parseString(e.getAsString());
		JsonArray items = e == null ? new JsonArray() : e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
		if (e != null && e.isJsonObject()) items.add(e);
		if (items.size() == 0) { c.err(old ? "1" : "16", old ? "systemerror" : "订单创建失败，请稍后再试！"); return; }
		if (c.s("consignee").isEmpty() || c.s("mobile").isEmpty()) { c.err("1", old ? "systemerror" : "请先填写完整的收获地址！"); return; }
		long cost = 0;
		for (JsonElement x : items) {
			JsonObject i = x.getAsJsonObject();
			JsonObject g = b.goods.get(str(i.get("goods_id")));
			int n = Math.max(1, (int) num(str(i.get("goods_number")), 1));
			String sku = str(i.get("sku_id")).isEmpty() ? "0" : str(i.get("sku_id"));
			if (g == null || !MallApi.points(g) || !MallApi.onSale(g)) { c.err(old ? "1" : "18", old ? "systemerror" : "该商品已卖光！"); return; }
			if (n > MallApi.stock(g, sku)) { c.err(old ? "1" : "18", old ? "stocknotenough" : "该商品已卖光！"); return; }
			cost += (long) num(str(g.get("exchange_integral")), 0) * n;
		}
		if (cost > c.user.integral) { c.err(old ? "1" : "17", old ? "integral deficiency" : "您的积分不足！"); return; }
		Order o = CartOrderApi.newOrder(b, c);
		double amount = 0;
		for (JsonElement x : items) {
			JsonObject i = x.getAsJsonObject();
			JsonObject g = b.goods.get(str(i.get("goods_id")));
			int n = Math.max(1, (int) num(str(i.get("goods_number")), 1));
			String sku = str(i.get("sku_id")).isEmpty() ? "0" : str(i.get("sku_id"));
			amount += MallApi.price(g, sku) * n;
			o.goods.add(m("goods_id", str(g.get("goods_id")), "goods_name", str(g.get("goods_name")), "goods_img", str(g.get("goods_img")), "goods_number", String.valueOf(n),
					"sku_id", sku, "sku_value", str(i.get("sku_value")), "price", money(MallApi.price(g, sku)), "goods_integral", str(g.get("exchange_integral"))));
			MallApi.take(g, sku, n);
		}
		CartOrderApi.finish(o, amount, "0", String.valueOf(cost));
		o.f.put("type", "integral");
		o.f.put("order_status", "1");
		o.f.put("pay_status", "1");
		b.points(c.user, -cost, "积分兑换（订单" + o.get("order_sn") + "）");
		c.put("order_id", o.get("order_id"));
		c.put("orderSN", o.get("order_sn"));
	}
}
