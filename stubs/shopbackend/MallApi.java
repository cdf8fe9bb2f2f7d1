// Stand-in for the shop's backend: mall home, catalogue, goods detail and add-to-cart.
package shopbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static shopbackend.ShopBackend.*;

class MallApi {
	static void register(ShopBackend b) {
		b.api.put("buyerMallView", c -> c.entity.addAll(b.rows("banners")));
		b.api.put("querySpecialGoodsImgAction", c -> {
			for (Map<String, String> s : b.rows("specials")) if (c.s("type").isEmpty() || c.s("type").equals(s.get("type"))) c.add(s);
		});
		b.api.put("queryRecommendGoodsList", c -> {
			List<Map<String, String>> l = new ArrayList<>();
			for (JsonObject g : b.goods.values())
				if (!points(g) && onSale(g) && (!c.s("ishot").equals("1") || flag(g, "ishot")) && (!c.s("isfine").equals("1") || flag(g, "isfine"))) l.add(row(b, g));
			c.entity.addAll(page(l, c.s("page"), (int) num(c.s("perpagenumber"), 30)));
		});
		b.api.put("queryCategoryAction", c -> c.entity.addAll(b.rows("categories")));
		b.api.put("queryBrandAction", c -> c.entity.addAll(b.rows("brands")));
		b.api.put("queryCategoryAndBrandGoodsAction", c -> {
			String cat = c.s("cat_id"), brand = c.s("brand_id");
			for (JsonObject g : b.goods.values())
				if (!points(g) && onSale(g) && (cat.isEmpty() || inCategory(b, str(g.get("cat_id")), cat)) && (brand.isEmpty() || brand.equals(str(g.get("brand_id")))))
					c.add(row(b, g));
		});
		b.api.put("querySpecialGoodList", c -> {
			for (Map<String, String> s : b.rows("specials"))
				if (s.get("id").equals(c.s("id"))) for (String id : s.get("goods_ids").split(",")) if (b.goods.containsKey(id)) c.add(row(b, b.goods.get(id)));
		});
		Handler detail = c -> {
			JsonObject g = b.goods.get(c.s("goods_id"));
			if (g == null || !onSale(g)) { c.err("1", "该商品不存在或已下架！"); return; }
			Map<String, String> r = row(b, g);
			List<Map<String, String>> imgs = new ArrayList<>(), skus = new ArrayList<>();
			for (JsonElement e : g.getAsJsonArray("imgs")) imgs.add(m("goods_img", e.getAsString()));
			for (JsonElement e : g.getAsJsonArray("skus")) skus.add(flat(e.getAsJsonObject()));
			if (skus.isEmpty()) skus.add(m("sku_id", "0", "sku_value", "属性:默认", "stock_num", r.get("stock_num"), "price", "0.00"));
			r.put("img_list", GSON.toJson(imgs));
			r.put("sku_list", GSON.toJson(skus));
			c.add(r);
		};
		b.api.put("queryRecommendGoodsDetail", detail);
		b.api.put("querySpecialGoodsDetail", detail);
		b.api.put("queryIntegralGoodsDetailAction", detail);
		b.api.put("queryintegralgoodsdetail", detail);
		b.api.put("querybuyerusercarttypenumber", c -> {
			int n = 0;
			if (c.user != null) for (Map<String, String> l : c.user.cart) if (l.get("deleted").equals("0")) n++;
			c.put("number", String.valueOf(n));
		});
		b.api.put("addorupdatebuyercart", c -> {
			if (!c.login()) return;
			JsonObject g = b.goods.get(c.s("goods_id"));
			String sku = c.s("sku_id").isEmpty() ? "0" : c.s("sku_id");
			int n = (int) num(c.s("goods_number"), 1);
			if (g == null || !onSale(g) || points(g) || n < 1) { c.err("1", "该商品不能加入购物车！"); return; }
			if (!sku.equals("0") && sku(g, sku) == null) { c.err("1", "请选择商品规格！"); return; }
			Map<String, String> line = null;
			for (Map<String, String> l : c.user.cart) if (l.get("deleted").equals("0") && l.get("goods_id").equals(c.s("goods_id")) && l.get("sku_id").equals(sku)) line = l;
			int total = line != null && !"update".equals(c.s("carttype")) ? (int) num(line.get("goods_number"), 0) + n : n;
			String why = check(b, g, sku, total);
			if (why != null) { c.err("1", why); return; }
			if (line == null) c.user.cart.add(line = m("cart_id", String.valueOf(++b.seq), "goods_id", c.s("goods_id"), "sku_id", sku,
					"sku_value", sku.equals("0") ? "" : str(sku(g, sku).get("sku_value")), "status", "1", "deleted", "0", "mchat_id", c.s("mchat_id")));
			line.put("goods_number", String.valueOf(total));
		});
	}

	static boolean flag(JsonObject g, String k) { return "1".equals(str(g.get(k))); }
	static boolean points(JsonObject g) { return flag(g, "points"); }
	static boolean onSale(JsonObject g) { return flag(g, "is_on_sale"); }
	static boolean timed(JsonObject g) { return "2".equals(str(g.get("goods_type"))); }

	static boolean inCategory(ShopBackend b, String cat, String want) {
		for (int i = 0; i < 5 && !cat.isEmpty(); i++) {
			if (cat.equals(want)) return true;
			String parent = "";
			for (Map<String, String> r : b.rows("categories")) if (r.get("cat_id").equals(cat)) parent = r.get("parent_id");
			cat = parent;
		}
		return false;
	}

	static JsonObject sku(JsonObject g, String skuId) {
		for (JsonElement e : g.getAsJsonArray("skus")) if (str(e.getAsJsonObject().get("sku_id")).equals(skuId)) return e.getAsJsonObject();
		return null;
	}

	/** Stock of one SKU, or of the whole goods for SKU "0"/"". */
	static int stock(JsonObject g, String skuId) {
		if (g.getAsJsonArray("skus").size() == 0) return (int) num(str(g.get("stock")), 0);
		JsonObject s = sku(g, skuId);
		if (s != null) return (int) num(str(s.get("stock_num")), 0);
		int n = 0;
		for (JsonElement e : g.getAsJsonArray("skus")) n += (int) num(str(e.getAsJsonObject().get("stock_num")), 0);
		return n;
	}

	static void take(JsonObject g, String skuId, int n) {
		JsonObject s = sku(g, skuId);
		if (s != null) s.addProperty("stock_num", String.valueOf(stock(g, skuId) - n));
		else g.addProperty("stock", String.valueOf(stock(g, skuId) - n));
		g.addProperty("total_sales", String.valueOf((int) num(str(g.get("total_sales")), 0) + n));
	}

	/** Unit price of a goods with its SKU surcharge. */
	static double price(JsonObject g, String skuId) {
		JsonObject s = sku(g, skuId);
		return num(str(g.get("price")), 0) + (s == null ? 0 : num(str(s.get("price")), 0));
	}

	static long begin(ShopBackend b, JsonObject g) { return timed(g) ? b.t0 + (long) num(str(g.get("begin_offset")), 0) - now() : 0; }
	static long end(ShopBackend b, JsonObject g) { return timed(g) ? b.t0 + (long) num(str(g.get("end_offset")), 0) - now() : 0; }

	/** Why n of this goods can't be bought now, or null. */
	static String check(ShopBackend b, JsonObject g, String sku, int n) {
		String name = str(g.get("goods_name"));
		if (!onSale(g)) return name + "已下架！";
		if (timed(g) && begin(b, g) > 0) return name + "的活动还未开始！";
		if (timed(g) && end(b, g) <= 0) return name + "的活动已结束！";
		if (n > stock(g, sku)) return name + "库存不足，目前库存只有" + stock(g, sku) + "件！";
		int limit = (int) num(str(g.get("sp_goods_number")), 0);
		if (timed(g) && limit > 0 && n > limit) return name + "每人限购" + limit + "件！";
		return null;
	}

	/** A goods as the lists and the detail send it. */
	static Map<String, String> row(ShopBackend b, JsonObject g) {
		Map<String, String> r = flat(g);
		double price = num(r.get("price"), 0), shop = num(r.get("shop_price"), 0);
		String stock = String.valueOf(stock(g, "0"));
		r.put("stock", stock);
		r.put("stock_num", stock);
		r.put("goods_number", r.getOrDefault("sp_goods_number", "0"));
		r.put("begin_interval", String.valueOf(begin(b, g)));
		r.put("end_interval", String.valueOf(end(b, g)));
		r.put("discount", shop > 0 ? String.format(java.util.Locale.US, "%.1f", price / shop * 10) : "10");
		r.putIfAbsent("exchange_integral", "0");
		r.putIfAbsent("goods_type", "0");
		return r;
	}
}
