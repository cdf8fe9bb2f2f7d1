// Stand-in for the shop's backend: delivery addresses and the wallet (balance, bank card, withdrawal, history).
package shopbackend;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static shopbackend.ShopBackend.*;

class AddressWalletApi {
	static final String[] ADDRESS_KEYS = {"consignee", "mobile", "address", "province_id", "city_id", "district_id"};

	static void register(ShopBackend b) {
		b.api.put("querybuyeruseraddresslist", c -> { if (c.login() && num(c.s("page"), 1) <= 1) c.entity.addAll(c.user.addresses); });
		b.api.put("queryUserDefaultAddressAction", c -> {
			if (!c.login()) return;
			Map<String, String> d = null;
			for (Map<String, String> a : c.user.addresses) if (d == null || a.get("is_default").equals("1")) d = a;
			if (d != null) c.add(d);
		});
		b.api.put("addbuyeraddress", c -> {
			if (!c.login() || !filled(c)) return;
			Map<String, String> a = m("address_id", String.valueOf(++b.seq), "is_default", c.user.addresses.isEmpty() ? "1" : "0");
			c.user.addresses.add(fill(a, c));
			c.put("address_id", a.get("address_id"));
		});
		b.api.put("updatebuyeraddressaction", c -> {
			Map<String, String> a = mine(c);
			if (a != null && filled(c)) fill(a, c);
		});
		b.api.put("removebuyeraddress", c -> {
			Map<String, String> a = mine(c);
			if (a != null) c.user.addresses.remove(a);
		});
		b.api.put("setuseraddressdefault", c -> {
			Map<String, String> a = mine(c);
			if (a == null) return;
			for (Map<String, String> x : c.user.addresses) x.put("is_default", x == a ? "1" : "0");
		});
		b.api.put("queryuserbalance", c -> { if (c.login()) c.add(m("balance", money(c.user.balance), "cumulative_revenue", money(c.user.revenue))); });
		b.api.put("queryuserbankisbind", c -> {
			if (!c.login()) return;
			c.put("is_bind", c.user.bank == null ? "0" : "1");
			c.put("balance", money(c.user.balance));
			c.put("cumulative_revenue", money(c.user.revenue));
		});
		b.api.put("querybanktypelist", c -> c.entity.addAll(b.rows("bank_types")));
		b.api.put("queryuserbankinfo", c -> { if (c.login() && c.user.bank != null) c.add(c.user.bank); });
		Handler bank = c -> {
			if (!c.login()) return;
			Map<String, String> type = null;
			for (Map<String, String> t : b.rows("bank_types")) if (t.get("bank_id").equals(c.s("bank_id"))) type = t;
			if (type == null) { c.err("12", "请选择银行！"); return; }
			if (!c.s("card_no").matches("\\d{12,19}")) { c.err("12", "请输入正确的银行卡号！"); return; }
			if (c.s("real_name").isEmpty()) { c.err("12", "请输入持卡人姓名！"); return; }
			c.user.bank = m("bank_id", type.get("bank_id"), "bank_name", type.get("bank_name"), "bank_logo", type.get("bank_logo"), "card_number", c.s("card_no"), "real_name", c.s("real_name"));
		};
		b.api.put("createuserbank", bank);
		b.api.put("updateuserbank", bank);
		b.api.put("querybankaccountday", c -> c.add(flat(b.data.getAsJsonObject("cash"))));
		b.api.put("querycashtax", c -> c.add(flat(b.data.getAsJsonObject("cash"))));
		b.api.put("withdrawscashservice", c -> {
			if (!c.login()) return;
			Map<String, String> cash = flat(b.data.getAsJsonObject("cash"));
			double amount = num(c.s("amount"), 0);
			if (c.user.bank == null || !c.user.bank.get("bank_id").equals(c.s("bank_id"))) { c.err("12", "请先绑定银行卡！"); return; }
			if (amount < num(cash.get("cash_min_amount"), 0) || amount > num(cash.get("cash_max_amount"), 0)) { c.err("12", "提现金额须在" + cash.get("cash_min_amount") + "到" + cash.get("cash_max_amount") + "元之间！"); return; }
			if (amount > c.user.balance + 1e-9) { c.err("1", "账户余额不足！"); return; }
			b.money(c.user, -amount, "提现到" + c.user.bank.get("bank_name") + "，手续费" + money(amount * num(cash.get("tax"), 0)) + "元");
		});
		b.api.put("queryuserincomeexpenses", c -> { if (c.login()) c.entity.addAll(page(c.user.money, c.s("page"), 10)); });
		b.api.put("queryusermonthtotal", c -> {
			if (!c.login()) return;
			Map<String, double[]> months = new LinkedHashMap<>();
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM");
			for (Map<String, String> r : c.user.money) {
				double[] t = months.computeIfAbsent(f.format(new Date((long) num(r.get("create_time"), 0) * 1000)), k -> new double[2]);
				double a = num(r.get("amount"), 0);
				t[a >= 0 ? 0 : 1] += Math.abs(a);
			}
			for (Map.Entry<String, double[]> e : months.entrySet()) c.add(m("month", e.getKey(), "income", money(e.getValue()[0]), "expenses", money(e.getValue()[1])));
		});
	}

	static boolean filled(Call c) {
		for (String k : ADDRESS_KEYS) if (c.s(k).isEmpty()) return c.err("12", "请填写完整的收货地址！");
		return true;
	}

	static Map<String, String> fill(Map<String, String> a, Call c) {
		for (String k : ADDRESS_KEYS) a.put(k, c.s(k));
		a.put("province", name(c.b.rows("provinces"), "province", c.s("province_id"), c.s("province_name")));
		a.put("city", name(c.b.rows("cities"), "city", c.s("city_id"), c.s("city_name")));
		a.put("district", name(c.b.rows("areas"), "area", c.s("district_id"), c.s("district_name")));
		return a;
	}

	static String name(List<Map<String, String>> rows, String key, String id, String dflt) {
		for (Map<String, String> r : rows) if (r.get(key + "_id").equals(id)) return r.get(key);
		return dflt;
	}

	static Map<String, String> mine(Call c) {
		if (!c.login()) return null;
		for (Map<String, String> a : c.user.addresses) if (a.get("address_id").equals(c.s("address_id"))) return a;
		c.err("12", "该地址不存在！");
		return null;
	}
}
