// Stand-in for the shop's backend: an in-process HTTP server on 127.0.0.1 that answers the app's sns calls from the state it holds, seeded from shop-data.json.
package shopbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class ShopBackend {
	public interface Handler { void handle(Call c) throws Exception; }

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

	final Map<String, Handler> api = new HashMap<>();
	final Map<String, JsonObject> goods = new LinkedHashMap<>();
	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, User> tokens = new HashMap<>();
	final List<Order> orders = new ArrayList<>();
	final Map<String, String> codes = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	final Random rnd = new Random();
	JsonObject data;
	HttpServer server;
	String base = "";
	User lastLogin;
	int seq = 1000;
	long t0;

	/** One user of the shop; pwd is held as the app sends it (md5 hex). */
	static class User {
		String id, name, pwd, nick = "", avatar = "", openid = "", invcode, mchat = "1", parent = "", refPhone = "", refNick = "", created;
		long integral, lastCheckIn;
		int streak;
		double balance, revenue;
		Map<String, String> bank;
		final List<Map<String, String>> addresses = new ArrayList<>(), cart = new ArrayList<>(), messages = new ArrayList<>(),
				points = new ArrayList<>(), money = new ArrayList<>();
	}

	/** One order: f holds its reply fields, goods its lines, trace the logistics steps (newest first). */
	static class Order {
		User u;
		final Map<String, String> f = new LinkedHashMap<>();
		final List<Map<String, String>> goods = new ArrayList<>(), trace = new ArrayList<>();
		String get(String k) { return f.getOrDefault(k, ""); }
	}

	/** The app's ApiClient calls that can be refused: the app looks their responseMessage up in its ErrorMessageMap, so they send its keys. */
	static final Set<String> KEYED = Set.of("querybuyerintegral", "querybuyerintegrallist", "queryBuyerCheckIn", "addCheckIntegralaction", "createintegralmallorder");

	/** One sns call: the request and the reply that the handler fills. */
	public static class Call {
		final ShopBackend b;
		final String sns;
		final JsonObject p;
		final JsonObject body;
		User user;
		String code = "0", msg = "", sessionId;
		final List<Object> entity = new ArrayList<>();
		final Map<String, Object> param = new LinkedHashMap<>();

		Call(ShopBackend b, JsonObject body) {
			this.b = b;
			this.body = body;
			sns = str(body.get("sns"));
			JsonElement pe = body.get("parameter");
			p = pe != null && pe.isJsonObject() ? pe.getAsJsonObject() : new JsonObject();
			sessionId = body.has("sessionId") ? str(body.get("sessionId")) : null;
		}

		String s(String k) { return str(p.get(k)).trim(); }
		void add(Object row) { entity.add(row); }
		void put(String k, Object v) { param.put(k, v); }
		boolean err(String c, String m) { code = c; msg = m; return false; }
		boolean login() { return user != null || err("10", KEYED.contains(sns) ? "usernoexist" : "请重新登录！"); }
	}

	// ---- life cycle ----

	public synchronized ShopBackend start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		load();
		server.createContext("/", x -> { try { serve(x); } finally { x.close(); } });
		server.start();
		return this;
	}

	public synchronized void stop() { if (server != null) server.stop(0); server = null; }

	/** The service URL (AppConstants.SERVICE_URL). */
	public String url() { return base + "/wsservice"; }

	/** The server root, e.g. http://127.0.0.1:PORT. */
	public String base() { return base; }

	/** Points the app's URL settings at this server. */
	public ShopBackend pointApp() {
		com.melrono.taojinzi.util.AppConstants.SERVICE_URL = url();
		com.melrono.taojinzi.util.AppConstants.LOGISTICS_URL = base + "/order_logistics_select";
		com.melrono.taojinzi.util.AppConstants.IMAGE_UPLOAD_URL = base + "/upload";
		com.melrono.taojinzi.util.AppConstants.GOODS_DETAIL_APP_URL = base + "/goodsAction/appdetail?g=#goods_id#&m=#mchat_id#&type=0";
		com.melrono.taojinzi.util.AppConstants.SHOP_GOODS_URL = base + "/goodsAction/appdetail?g=#goods_id#&m=#mchat_id#";
		com.melrono.taojinzi.util.AppConstants.SHOP_APPLY_URL = base + "/applyShopAction/index?m=#mchat_id#";
		com.melrono.taojinzi.util.AppConstants.DOWNLOAD_URL = base + "/downloadAction";
		com.melrono.taojinzi.util.AppConstants.ABOUT_URL = base + "/aboutAction";
		// WeChat's payment server can't be had: its unified order goes to a path this server doesn't answer.
		com.melrono.taojinzi.util.AppConstants.WXPAY_UNIFIED_ORDER_URL = base + "/pay/unifiedorder";
		return this;
	}

	void load() throws IOException {
		String text;
		try (InputStream in = ShopBackend.class.getClassLoader().getResourceAsStream("shopbackend/shop-data.json")) {
			text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
					: new String(Files.readAllBytes(Paths.get("stubs/shopbackend/shop-data.json")), StandardCharsets.UTF_8);
		}
		t0 = now();
		data = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
		api.clear(); goods.clear(); users.clear(); tokens.clear(); orders.clear(); codes.clear(); files.clear();
		for (JsonElement e : data.getAsJsonArray("goods")) goods.put(str(e.getAsJsonObject().get("goods_id")), e.getAsJsonObject());
		for (JsonElement e : data.getAsJsonArray("users")) {
			JsonObject o = e.getAsJsonObject();
			User u = newUser(str(o.get("user_name")), str(o.get("pwd")), str(o.get("nick_name")));
			u.integral = Long.parseLong(str(o.get("integral")));
			u.balance = u.revenue = Double.parseDouble(str(o.get("balance")));
			if (u.balance > 0) u.money.add(m("create_time", u.created, "amount", money(u.balance), "remark", "账户初始余额"));
		}
		ShopCore.register(this);
		MallApi.register(this);
		CartOrderApi.register(this);
		AccountApi.register(this);
		AddressWalletApi.register(this);
		PointsApi.register(this);
	}

	// ---- HTTP ----

	void serve(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath();
		Map<String, String> q = query(x.getRequestURI().getRawQuery());
		byte[] body = x.getRequestBody().readAllBytes();
		try {
			if ("POST".equals(x.getRequestMethod()) && path.startsWith("/upload")) {
				send(x, 200, "text/plain;charset=utf-8", ("[\"" + upload(body, x.getRequestHeaders().getFirst("Content-Type")) + "\"]").getBytes(StandardCharsets.UTF_8));
			} else if ("POST".equals(x.getRequestMethod())) {
				send(x, 200, "application/json;charset=utf-8", call(new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
			} else if (path.endsWith(".apk")) {
				send(x, 200, "application/vnd.android.package-archive", apk());
			} else if (path.endsWith("/order_logistics_select")) {
				send(x, 200, "application/json;charset=utf-8", logistics(q.getOrDefault("express_no", "")).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/img/")) {
				send(x, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", files.getOrDefault(path, PNG));
			} else if (path.endsWith("/goodsAction/appdetail")) {
				JsonObject g = goods.get(q.getOrDefault("g", ""));
				if (g == null) send(x, 404, "text/plain", "no such goods".getBytes());
				else send(x, 200, "text/html;charset=utf-8", ("<html><body><h3>" + str(g.get("goods_name")) + "</h3>" + str(g.get("goods_desc")) + "</body></html>").getBytes(StandardCharsets.UTF_8));
			} else if (data.getAsJsonObject("pages").has(path)) {
				send(x, 200, "text/html;charset=utf-8", str(data.getAsJsonObject("pages").get(path)).getBytes(StandardCharsets.UTF_8));
			} else {
				send(x, 404, "text/plain", "not found".getBytes());
			}
		} catch (Exception e) {
			send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	static void send(HttpExchange x, int status, String type, byte[] b) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		if (b.length > 0) x.getResponseBody().write(b);
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) for (String kv : raw.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		return q;
	}

	/** Answers one sns request body (as POSTed to url()) with the reply JSON. */
	public synchronized String call(String json) {
		Map<String, Object> r = new LinkedHashMap<>();
		Call c;
		try {
			c = new Call(this, JsonParser.parseString(json).getAsJsonObject());
		} catch (Exception e) {
			r.put("code", "1");
			r.put("responseMessage", "请求格式错误");
			return GSON.toJson(r);
		}
		c.user = tokens.get(str(c.body.get("devicetoken")));
		if (c.user == null && c.p.has("user_id")) for (User u : users.values()) if (u.id.equals(c.s("user_id"))) c.user = u;
		// The app's ApiClient posts without a devicetoken: those calls act for the user last logged in here.
		if (c.user == null && (!c.body.has("devicetoken") || c.body.get("devicetoken").isJsonNull())) c.user = lastLogin;
		Handler h = api.get(c.sns);
		try {
			if (h == null) c.err("1", "未知接口：" + c.sns);
			else h.handle(c);
		} catch (Exception e) {
			c.err("1", "出错了，请联系管理员！" + e);
		}
		r.put("code", c.code);
		r.put("responseMessage", c.msg);
		if (c.sessionId != null) r.put("sessionId", c.sessionId);
		r.put("dataset", List.of(m2("name", c.sns, "entity", c.entity)));
		r.put("parameter", c.param);
		return GSON.toJson(strings(GSON.toJsonTree(r)));
	}

	/** Turns every number or boolean in the tree into a JSON string. */
	static JsonElement strings(JsonElement e) {
		if (e.isJsonPrimitive() && !e.getAsJsonPrimitive().isString()) return new JsonPrimitive(e.getAsString());
		if (e.isJsonArray()) { JsonArray a = new JsonArray(); for (JsonElement x : e.getAsJsonArray()) a.add(strings(x)); return a; }
		if (e.isJsonObject()) { JsonObject o = new JsonObject(); for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), strings(x.getValue())); return o; }
		return e;
	}

	synchronized String upload(byte[] body, String type) {
		String b = type != null && type.contains("boundary=") ? "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "") : null;
		String s = new String(body, StandardCharsets.ISO_8859_1);
		int start = s.indexOf("\r\n\r\n"), end = b == null ? -1 : s.indexOf("\r\n" + b, start);
		byte[] file = start < 0 ? body : s.substring(start + 4, end < 0 ? s.length() : end).getBytes(StandardCharsets.ISO_8859_1);
		String path = "/img/up" + (++seq) + ".jpg";
		files.put(path, file);
		return base + path;
	}

	byte[] apk() {
		byte[] b = new byte[4096];
		new Random(7).nextBytes(b);
		b[0] = 'P'; b[1] = 'K'; b[2] = 3; b[3] = 4;
		return b;
	}

	synchronized String logistics(String expressNo) {
		for (Order o : orders) if (!expressNo.isEmpty() && expressNo.equals(o.get("express_no"))) return GSON.toJson(m2("data", o.trace));
		return "";
	}

	// ---- shared helpers ----

	User newUser(String name, String pwd, String nick) {
		User u = new User();
		u.id = String.valueOf(users.size() + 1);
		u.name = name;
		u.pwd = pwd;
		u.nick = nick;
		u.created = String.valueOf(now());
		u.invcode = String.valueOf(100000 + Integer.parseInt(u.id) * 7919 % 900000);
		u.mchat = str(data.getAsJsonObject("merchant").get("mchat_id"));
		long t = now();
		for (JsonElement e : data.getAsJsonArray("messages")) {
			JsonObject o = e.getAsJsonObject();
			u.messages.add(m("id", String.valueOf(++seq), "title", str(o.get("title")), "content", str(o.get("content")), "create_time", String.valueOf(t -= 3600), "is_read", "0"));
		}
		users.put(name, u);
		return u;
	}

	String login(User u) {
		String token = Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
		tokens.put(token, u);
		lastLogin = u;
		return token;
	}

	User userById(String id) {
		for (User u : users.values()) if (u.id.equals(id)) return u;
		return null;
	}

	Order order(String idOrSn) {
		for (Order o : orders) if (o.get("order_id").equals(idOrSn) || o.get("order_sn").equals(idOrSn)) return o;
		return null;
	}

	void points(User u, long n, String memo) {
		u.integral += n;
		u.points.add(0, m("memo", memo, "gmt_created", String.valueOf(now()), "integral", (n > 0 ? "+" : "") + n));
	}

	void money(User u, double amount, String remark) {
		u.balance += amount;
		if (amount > 0) u.revenue += amount;
		u.money.add(0, m("create_time", String.valueOf(now()), "amount", money(amount), "remark", remark));
	}

	List<Map<String, String>> rows(String key) {
		List<Map<String, String>> l = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray(key)) l.add(flat(e.getAsJsonObject()));
		return l;
	}

	static Map<String, String> flat(JsonObject o) {
		Map<String, String> r = new LinkedHashMap<>();
		for (Map.Entry<String, JsonElement> e : o.entrySet()) if (e.getValue().isJsonPrimitive()) r.put(e.getKey(), e.getValue().getAsString());
		return r;
	}

	static Map<String, String> m(String... kv) {
		Map<String, String> r = new LinkedHashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2) r.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		return r;
	}

	static Map<String, Object> m2(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
		return r;
	}

	static <T> List<T> page(List<T> l, String page, int size) {
		int p = Math.max(1, (int) num(page, 1));
		return new ArrayList<>(l.subList(Math.min(l.size(), (p - 1) * size), Math.min(l.size(), p * size)));
	}

	static String str(JsonElement e) {
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static double num(String s, double dflt) {
		try { return Double.parseDouble(s.trim()); } catch (Exception e) { return dflt; }
	}

	static String money(double d) { return String.format(Locale.US, "%.2f", d); }

	static long now() { return System.currentTimeMillis() / 1000; }

	static String md5(String s) {
		try {
			StringBuilder r = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) r.append(String.format("%02x", b));
			return r.toString();
		} catch (Exception e) { throw new RuntimeException(e); }
	}

	// ---- hooks for tests: the seller's side and outside events ----

	/** The last SMS code sent to a mobile (or under a sessionId). */
	public synchronized String smsCode(String mobileOrSession) { return codes.get(mobileOrSession); }

	/** The SMS text the shop sends with that code (the code stands before the 2nd "，"). */
	public synchronized String smsText(String mobile) { return "【淘金子商城】您好，您的验证码是" + codes.get(mobile) + "，十分钟内有效。"; }

	/** Sets the version that queryappversion offers. */
	public synchronized void setAppVersion(String version) { data.getAsJsonObject("app_version").addProperty("version", version); }

	/** The payment notice: marks an order (id, sn or Alipay out_trade_no) paid; false if it is not an unpaid order. */
	public synchronized boolean markPaid(String orderIdOrSn) {
		Order o = order(orderIdOrSn.replace("mallz", "").replace("zwqtest", ""));
		if (o == null || !o.get("order_status").equals("0")) return false;
		o.f.put("order_status", "1");
		o.f.put("pay_status", "1");
		o.f.put("trade_no", "2015" + (100000000L + rnd.nextInt(900000000)));
		return true;
	}

	/** The seller ships a paid order; returns its express number, or null. */
	public synchronized String shipOrder(String orderIdOrSn) {
		Order o = order(orderIdOrSn);
		if (o == null || !o.get("order_status").equals("1")) return null;
		String no = String.valueOf(300000000000L + rnd.nextInt(900000000));
		o.f.put("order_status", "2");
		o.f.put("express_no", no);
		o.f.put("shipping_name", str(data.getAsJsonObject("merchant").get("shipping_name")));
		addTrace(no, "卖家已发货，快件已揽收");
		return no;
	}

	/** Adds a logistics step to a shipped order's trace. */
	public synchronized void addTrace(String expressNo, String context) {
		for (Order o : orders) if (expressNo.equals(o.get("express_no")))
			o.trace.add(0, m("context", context, "time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())));
	}

	/** A message from the shop to a user. */
	public synchronized void addMessage(String userName, String title, String content) {
		users.get(userName).messages.add(0, m("id", String.valueOf(++seq), "title", title, "content", content, "create_time", String.valueOf(now()), "is_read", "0"));
	}

	/** Money into a user's wallet from outside (a recharge, a commission). */
	public synchronized void credit(String userName, double amount, String remark) { money(users.get(userName), amount, remark); }

	/** Points for a user from outside (e.g. a task reward). */
	public synchronized void addPoints(String userName, long n, String memo) { points(users.get(userName), n, memo); }

	/** The seller takes a goods off sale (or back on). */
	public synchronized void setOnSale(String goodsId, boolean onSale) { goods.get(goodsId).addProperty("is_on_sale", onSale ? "1" : "0"); }

	/** Sets a user's sign-in record: the last check-in (epoch seconds) and the streak. */
	public synchronized void setCheckIn(String userName, long lastCheckIn, int streak) {
		User u = users.get(userName);
		u.lastCheckIn = lastCheckIn;
		u.streak = streak;
	}

	public synchronized long points(String userName) { return users.get(userName).integral; }

	public synchronized double balance(String userName) { return users.get(userName).balance; }

	/** An order's reply fields (order_status: 0 unpaid, 1 paid, 2 shipped, 3 received, 4 closed). */
	public synchronized Map<String, String> orderInfo(String orderIdOrSn) {
		Order o = order(orderIdOrSn);
		return o == null ? null : new LinkedHashMap<>(o.f);
	}

	/** The seller sets the stock of a goods SKU (or of a goods without SKUs). */
	public synchronized void setStock(String goodsId, String skuId, int n) {
		JsonObject g = goods.get(goodsId), s = MallApi.sku(g, skuId);
		(s != null ? s : g).addProperty(s != null ? "stock_num" : "stock", String.valueOf(n));
	}

	/** The stock left of a goods (SKU "0" or "" for the goods itself). */
	public synchronized int stock(String goodsId, String skuId) { return MallApi.stock(goods.get(goodsId), skuId); }

	public synchronized boolean hasUser(String userName) { return users.containsKey(userName); }
}
