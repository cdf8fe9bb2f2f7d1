// Stand-in for the shop's backend: the start's calls (app version, regions), the payment methods and the merchant.
package shopbackend;

import com.google.gson.JsonObject;

import java.util.Map;

class ShopCore {
	static void register(ShopBackend b) {
		b.api.put("queryappversion", c -> {
			JsonObject v = b.data.getAsJsonObject("app_version");
			if (!c.s("devicetype").isEmpty() && !c.s("devicetype").equals(ShopBackend.str(v.get("devicetype")))) { c.err("1", "没有该设备类型的版本"); return; }
			c.param.putAll(ShopBackend.flat(v));
		});
		b.api.put("queryprovincelist", c -> c.entity.addAll(b.rows("provinces")));
		b.api.put("querycitylist", c -> c.entity.addAll(b.rows("cities")));
		b.api.put("queryarealist", c -> c.entity.addAll(b.rows("areas")));
		b.api.put("payment", c -> c.entity.addAll(b.rows("payments")));
		b.api.put("querymyshopinfo", c -> {
			Map<String, String> mc = ShopBackend.flat(b.data.getAsJsonObject("merchant"));
			if (!mc.get("mchat_id").equals(c.s("mchat_id"))) { c.err("1", "该商家不存在！"); return; }
			c.add(ShopBackend.m("avatar", mc.get("avatar"), "mchat_name", mc.get("mchat_name"), "wechat_id", mc.get("wechat_id"), "mchat_id", mc.get("mchat_id")));
		});
	}
}
