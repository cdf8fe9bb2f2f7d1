/*
 * Drives the cart, checkout confirmation, payment and payment-result screens under Robolectric
 * against the in-process backend in TestShopApp.backend. Each test seeds cart lines, addresses or
 * orders through api() as the logged-in user, then builds an activity and waits with Shop.await,
 * because screens fill from asynchronous replies. Assertions read views, toasts and started
 * intents, and also the backend's own cart and order state, so each test checks both what the user
 * sees and what reached the server. Static fields on WXAPIFactory and PayTask carry requests and
 * scripted results between the screens and the tests, and they are cleared after every test.
 */
package com.melrono.taojinzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.util.AppConstants;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.InetSocketAddress;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The cart, checkout, the order's confirmation, payment and its result. */
@RunWith(RobolectricTestRunner.class)
public class CartPayTest {
    /**
     * api() reads the token from this context's UserInfo preferences on every call, so calls made
     * after logIn carry the logged-in session.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test so that each api() call and every screen act as the same logged-in
     * user.
     */
    @Before
    public void logIn() {
        Shop.login("13800138000", "123456");
    }

    @After
    public void resetProviders() {
        // These static fields outlive a test in the same JVM, so they are reset here to keep one
        // test's installed flag, recorded request or scripted Alipay result from leaking into the
        // next. With a null next result the pay call fails, and the Alipay test relies on that for
        // its first click.
        WXAPIFactory.installed = false;
        WXAPIFactory.lastReq = null;
        PayTask.lastOrderInfo = null;
        PayTask.setNextResult(null);
    }

    /** A call to the backend stand-in as the logged-in user (to set up what a test starts from). */
    private JsonObject api(String sns, String... kv) {
        // kv is read as name/value pairs, so an odd count throws ArrayIndexOutOfBoundsException on
        // the last name, and every value is sent as a JSON string.
        JsonObject p = new JsonObject(), body = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) p.addProperty(kv[i], kv[i + 1]);
        body.addProperty("sns", sns);
        // If no token is stored, an empty string is sent.
        body.addProperty("devicetoken", app.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("token", ""));
        body.add("parameter", p);
        JsonObject r = JsonParser.parseString(TestShopApp.backend.call(body.toString())).getAsJsonObject();
        // Any code other than "0" fails the test with the call name and the full reply, so a setup
        // error shows up here and not as a later screen mismatch.
        assertEquals(sns + ": " + r, "0", r.get("code").getAsString());
        return r;
    }

    private void add(String goodsId, String skuId, int n) {
        // The cart title counts units, not lines: add("2","0",2) followed by add("3","0",1) gives
        // 购物车(3).
        api("addorupdatebuyercart", "goods_id", goodsId, "sku_id", skuId, "goods_number", "" + n, "carttype", "add");
    }

    /** The stand-in's cart line of a goods, or null. */
    private JsonObject line(String goodsId) {
        // Only the first dataset's entity array is searched and the first matching goods_id wins,
        // so if a goods has two SKU lines, only the earlier one is returned.
        for (JsonElement e : api("querybuyerusercart").getAsJsonArray("dataset").get(0).getAsJsonObject().getAsJsonArray("entity"))
            if (e.getAsJsonObject().get("goods_id").getAsString().equals(goodsId)) return e.getAsJsonObject();
        return null;
    }

    /**
     * The province, city and district ids appear on the confirm page as "广东省 - 广州市 - 天河区".
     */
    private void addAddress() {
        api("addbuyeraddress", "consignee", "张三", "mobile", "13900001111", "address", "天河路1号", "province_id", "440000",
                "city_id", "440100", "district_id", "440106");
    }

    /** An unpaid order of one 西湖龙井 (128.00), made through the stand-in. */
    private String order() {
        // Adds one unit of goods 2 and orders from the cart, so the amount is 128.00 only when the
        // test has seeded nothing else beforehand.
        add("2", "0", 1);
        return api("createbuyeruserorderbycart", "consignee", "张三", "mobile", "13900001111")
                .getAsJsonObject("parameter").get("order_id").getAsString();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so it has already begun its
        // loads when it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private CartActivity cart(String title) {
        CartActivity cart = start(CartActivity.class, new Intent(app, CartActivity.class));
        // Waits on the title because the cart fills from an asynchronous reply, and the title is
        // set only once that reply arrives.
        assertTrue(Shop.await(() -> title.equals(text(cart, R.id.title_text))));
        return cart;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The row of the list whose goods_name is name. */
    private static View row(Activity a, int list, String name) {
        ListView lv = a.findViewById(list);
        // Idling the main looper lets the ListView lay out its children. Only laid-out rows are
        // searched, so a row that is off screen fails with the list's texts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < lv.getChildCount(); i++)
            if (name.equals(((TextView) lv.getChildAt(i).findViewById(R.id.goods_name)).getText().toString())) return lv.getChildAt(i);
        throw new AssertionError("no row " + name + " in " + Shop.texts(lv));
    }

    private static void click(Activity a, String name, int id) {
        row(a, R.id.listview, name).findViewById(id).performClick();
    }

    private static int background(View v) {
        // Selection state shows through the background drawable, so it is compared by the resource
        // id the drawable was created from.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    // ---- view the cart ----

    @Test
    public void theCartShowsItsLinesTotalsAndTitle() {
        // The title's 3 is 2 + 1 units, and the total 291.00 is 2 × 128.00 + 35.00 because every
        // line starts selected.
        add("2", "0", 2);
        add("3", "0", 1);
        CartActivity cart = cart("购物车(3)");
        assertEquals("291.00", text(cart, R.id.total_amount));
        assertEquals("90.00", text(cart, R.id.total_fee));
        String rows = Shop.texts(cart.findViewById(R.id.listview));
        assertTrue(rows, rows.contains("西湖龙井 250g|") && rows.contains("￥128.00|") && rows.contains("手工牛肉干|"));
        assertEquals("2", ((TextView) row(cart, R.id.listview, "西湖龙井 250g").findViewById(R.id.count)).getText().toString());
        // With all lines selected, the select-all button shows select_pay.
        assertEquals(R.drawable.select_pay, background(cart.findViewById(R.id.select_all)));
        assertTrue(cart.findViewById(R.id.submit).isClickable());
        assertEquals(View.GONE, cart.findViewById(R.id.pre).getVisibility());
    }

    // ---- quantities, saved before the stock check that opens the confirm page ----

    @Test
    public void quantitiesStopAtOneStockAndLimitAndReachTheStandInAtCheckout() {
        // Sku 12 of the T恤 has 3 in stock and the cup is limited to 2 per person, so both lines
        // start at their cap and plus only toasts; the title's 6 is 3 + 2 + 1.
        add("1", "12", 3);
        add("4", "0", 2);
        add("3", "0", 1);
        CartActivity cart = cart("购物车(6)");
        click(cart, "纯棉T恤", R.id.plus);
        assertEquals("目前库存只有3件哦!", Shop.lastToast());
        click(cart, "限时特价 保温杯", R.id.plus);
        assertEquals("每人限购2件哦!", Shop.lastToast());
        // Minus at quantity 1 does nothing, so the title stays at 6.
        click(cart, "手工牛肉干", R.id.minus);
        assertEquals("购物车(6)", text(cart, R.id.title_text));
        // Plus, plus, minus takes the beef from 1 to 3 to 2. That gives 7 = 3 + 2 + 2 units and
        // 301.80 = 3 × 64.00 + 2 × 19.90 + 2 × 35.00.
        click(cart, "手工牛肉干", R.id.plus);
        click(cart, "手工牛肉干", R.id.plus);
        click(cart, "手工牛肉干", R.id.minus);
        assertEquals("购物车(7)", text(cart, R.id.title_text));
        assertEquals("301.80", text(cart, R.id.total_amount));
        assertEquals("2", ((TextView) row(cart, R.id.listview, "手工牛肉干").findViewById(R.id.count)).getText().toString());

        // Changed quantities are sent only at submit, so the backend line for goods 3 holds 2 only
        // after this click.
        cart.findViewById(R.id.submit).performClick();
        assertEquals(DeliveryAddressActivity.class.getName(), Shop.nextStarted(cart).getComponent().getClassName());
        assertEquals("2", line("3").get("goods_number").getAsString());
    }

    // ---- select ----

    @Test
    public void onlyValidLinesToggleAndSelectAllAndSubmitFollow() {
        add("2", "0", 1);
        add("3", "0", 1);
        add("1", "12", 1);
        // Setting stock to 0 before the cart opens marks the T恤 line 已失效. It stays out of the
        // total (163.00 = 128.00 + 35.00), and tapping its check changes nothing.
        TestShopApp.backend.setStock("1", "12", 0);
        CartActivity cart = cart("购物车(3)");
        assertEquals("163.00", text(cart, R.id.total_amount));
        assertEquals(R.drawable.select_pay, background(cart.findViewById(R.id.select_all)));
        assertEquals("已失效", ((TextView) row(cart, R.id.listview, "纯棉T恤").findViewById(R.id.sku_name)).getText().toString());
        click(cart, "纯棉T恤", R.id.check);
        assertEquals("163.00", text(cart, R.id.total_amount));

        // Deselecting one valid line drops its 128.00 from the total and clears select-all.
        click(cart, "西湖龙井 250g", R.id.check);
        assertEquals("35.00", text(cart, R.id.total_amount));
        assertEquals(R.drawable.tjz_unselected_sys, background(cart.findViewById(R.id.select_all)));
        assertEquals(R.drawable.tjz_unselected_sys, background(row(cart, R.id.listview, "西湖龙井 250g").findViewById(R.id.check)));
        // The first select-all click reselects every valid line and the second clears them all. At
        // 0.00, submit becomes unclickable and gets the disabled background.
        cart.findViewById(R.id.select_all).performClick();
        assertEquals("163.00", text(cart, R.id.total_amount));
        cart.findViewById(R.id.select_all).performClick();
        assertEquals("0.00", text(cart, R.id.total_amount));
        assertFalse(cart.findViewById(R.id.submit).isClickable());
        assertEquals(R.drawable.bg_unable_button, background(cart.findViewById(R.id.submit)));
    }

    // ---- delete ----

    @Test
    public void deletingALineRemovesItAtTheStandInAndReloads() {
        add("2", "0", 1);
        add("3", "0", 2);
        CartActivity cart = cart("购物车(3)");
        click(cart, "手工牛肉干", R.id.delete);
        // Deletion completes asynchronously, so the test waits until the backend line is gone and
        // the title has reloaded to 1 unit.
        assertTrue(Shop.await(() -> line("3") == null && "购物车(1)".equals(text(cart, R.id.title_text))));
        assertFalse(Shop.texts(cart.findViewById(R.id.listview)).contains("手工牛肉干"));
        assertEquals("128.00", text(cart, R.id.total_amount));
    }

    // ---- the selection is saved; too little stock toasts the stand-in's message ----

    @Test
    public void checkoutSavesTheSelectionAndTooLittleStockToasts() {
        add("2", "0", 1);
        add("1", "12", 3);
        CartActivity cart = cart("购物车(4)");
        click(cart, "西湖龙井 250g", R.id.check);
        // Stock drops only after the cart has loaded, so the screen still allows 3 units and only
        // the stock check at checkout catches the shortfall.
        TestShopApp.backend.setStock("1", "12", 2);
        cart.findViewById(R.id.submit).performClick();
        // The toast text comes from the backend. The deselected line is saved as status "0" even
        // though checkout stops, and no confirm screen starts.
        assertTrue(Shop.await(() -> "纯棉T恤库存不足，目前库存只有2件！".equals(Shop.lastToast())));
        assertEquals("0", line("2").get("status").getAsString());
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    // ---- confirm the order ----

    @Test
    public void theConfirmPageShowsAddressAndSelectedGoodsAndCreatesTheOrder() {
        addAddress();
        add("2", "0", 2);
        add("3", "0", 1);
        // Deselects goods 3 at the backend so the confirm page lists only goods 2: ￥256.00 = 2 ×
        // 128.00, and 2件商品 counts units, not lines.
        api("selectbuyercart", "cart_id", line("3").get("cart_id").getAsString(), "status", "0");
        DeliveryAddressActivity confirm = start(DeliveryAddressActivity.class, new Intent(app, DeliveryAddressActivity.class));
        assertTrue(Shop.await(() -> "￥256.00".equals(text(confirm, R.id.total_price)) && "张三".equals(text(confirm, R.id.delivery_name))));
        assertEquals("确认订单", text(confirm, R.id.title_text));
        assertEquals("2件商品", text(confirm, R.id.total_amount));
        assertEquals("广东省 - 广州市 - 天河区", text(confirm, R.id.address));
        assertEquals("西湖龙井 250g", ((TextView) row(confirm, R.id.goods_list_view, "西湖龙井 250g").findViewById(R.id.goods_name)).getText());
        assertEquals(1, ((ListView) confirm.findViewById(R.id.goods_list_view)).getAdapter().getCount());

        // Submitting creates the order from the selected lines and hands the pay screen the
        // orderId, the orderSN, the price and the first goods name.
        confirm.findViewById(R.id.submit).performClick();
        Intent pay = Shop.nextStarted(confirm);
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        Map<String, String> o = TestShopApp.backend.orderInfo(pay.getStringExtra("orderId"));
        assertEquals("256.00", o.get("order_amount"));
        assertEquals(o.get("order_sn"), pay.getStringExtra("orderSN"));
        assertEquals("256.00", pay.getStringExtra("price"));
        assertEquals("西湖龙井 250g", pay.getStringExtra("orderName"));
        assertTrue(confirm.isFinishing());
        // The ordered line leaves the cart while the unselected line stays.
        assertNull(line("2"));
        assertTrue(line("3") != null);
    }

    @Test
    public void withoutAnAddressSubmitToastsAndTheAddressAreaPicksOne() {
        add("2", "0", 1);
        DeliveryAddressActivity confirm = start(DeliveryAddressActivity.class, new Intent(app, DeliveryAddressActivity.class));
        assertTrue(Shop.await(() -> "￥128.00".equals(text(confirm, R.id.total_price))));
        // With no stored address, tip_address is shown and submit is refused with a toast.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.tip_address).getVisibility());
        confirm.findViewById(R.id.submit).performClick();
        assertEquals("请先填写完整的收获地址！", Shop.lastToast());
        assertTrue(Shop.settle());
        // Without an address the area opens the new-address form. Once an address exists, it opens
        // the address list in select mode, passing the current address id.
        confirm.findViewById(R.id.address_area).performClick();
        assertEquals(NewAddressActivity.class.getName(), Shop.nextStarted(confirm).getComponent().getClassName());

        addAddress();
        DeliveryAddressActivity again = start(DeliveryAddressActivity.class, new Intent(app, DeliveryAddressActivity.class));
        assertTrue(Shop.await(() -> "张三".equals(text(again, R.id.delivery_name))));
        again.findViewById(R.id.address_area).performClick();
        Intent pick = Shop.nextStarted(again);
        assertEquals(ManageAddressActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("IsSelect", false));
        JsonObject other = api("querybuyeruseraddresslist").getAsJsonArray("dataset").get(0).getAsJsonObject()
                .getAsJsonArray("entity").get(0).getAsJsonObject();
        assertEquals(other.get("address_id").getAsString(), pick.getStringExtra("AddressId"));
        other.addProperty("consignee", "李四");
        // The SelectedAddress JSON in the result replaces the shown address, so the changed
        // consignee appears at once without a reload.
        shadowOf(again).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("SelectedAddress", other.toString()));
        assertEquals("李四", text(again, R.id.delivery_name));
    }

    // ---- pay ----

    private PayOrderActivity pay(String orderId) {
        // These extras mirror what the confirm page sends, and the price 128.00 matches what
        // order() creates.
        Intent i = new Intent(app, PayOrderActivity.class).putExtra("orderId", orderId)
                .putExtra("orderSN", TestShopApp.backend.orderInfo(orderId).get("order_sn")).putExtra("price", "128.00").putExtra("orderName", "西湖龙井 250g");
        PayOrderActivity pay = start(PayOrderActivity.class, i);
        // Waits for both payment methods. Alipay is listed first and is used when no other method
        // is tapped.
        assertTrue(Shop.await(() -> Shop.texts(pay.findViewById(R.id.listview)).equals("支付宝支付|微信支付|")));
        assertEquals("选择支付方式", text(pay, R.id.title_text));
        return pay;
    }

    @Test
    public void alipayIsSignedByTheStandInAndOnlyAPaidOrderOpensTheResult() {
        String id = order();
        PayOrderActivity pay = pay(id);
        // No result is scripted, so the pay call fails: the screen stays open and the order stays
        // unpaid.
        pay.findViewById(R.id.pay_button).performClick();
        assertTrue(Shop.await(() -> "支付失败".equals(Shop.lastToast())));
        String info = PayTask.lastOrderInfo;
        // The order info sent to Alipay uses "mallz" plus the order id as out_trade_no, and
        // carries a backend-made RSA sign of at least 20 characters.
        assertTrue(info, info.contains("&out_trade_no=\"mallz" + id + "\"") && info.contains("&total_fee=\"128.00\""));
        assertTrue(info, info.matches(".*&sign=\"[^\"]{20,}\"&sign_type=\"RSA\""));
        assertEquals("0", TestShopApp.backend.orderInfo(id).get("pay_status"));
        assertFalse(pay.isFinishing());

        // The result screen opens only once the backend holds the trade as paid and the pay call
        // returns status 9000. It receives the bare order id.
        assertTrue(TestShopApp.backend.markPaid("mallz" + id));
        PayTask.setNextResult("resultStatus={9000};memo={};result={success=\"true\"}");
        pay.findViewById(R.id.pay_button).performClick();
        Intent done = Shop.nextStarted(pay);
        assertEquals(OrderCompleteActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(id, done.getStringExtra("orderId"));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void wechatPayIsSignedButItsUnifiedOrderFailsAndTheOrderStaysUnpaid() {
        // Row 1 of the list is 微信支付, matching the order that pay() checked.
        String id = order();
        PayOrderActivity pay = pay(id);
        ((ViewGroup) pay.findViewById(R.id.listview)).getChildAt(1).findViewById(R.id.payment_area).performClick();
        pay.findViewById(R.id.pay_button).performClick();
        assertEquals("您还没有安装微信客户端，请先安装微信客户端！", Shop.lastToast());

        // With the client marked installed, a PayReq is built. Its prepayId is null because the
        // unified order call yields none, yet the request is still signed and sent.
        WXAPIFactory.installed = true;
        pay.findViewById(R.id.pay_button).performClick();
        assertTrue(Shop.await(() -> WXAPIFactory.lastReq != null));
        PayReq req = (PayReq) WXAPIFactory.lastReq;
        assertNull(req.prepayId);
        assertEquals("Sign=WXPay", req.packageValue);
        // The expected sign joins the fields in ascending key order as key=value with &, appends
        // the key, and takes the upper-case MD5; a null prepayid is written as "null".
        String signed = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue + "&partnerid=" + req.partnerId
                + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp + "&key=0123456789abcdef0123456789abcdef";
        assertEquals(CommonUtils.md5(signed).toUpperCase(), req.sign);
        assertEquals("0", TestShopApp.backend.orderInfo(id).get("pay_status"));
        assertFalse(pay.isFinishing());

        // When the unified order can't be signed, payment stops with a toast and WeChat is not opened.
        WXAPIFactory.lastReq = null;
        // Points the service URL at a local port the test serves nothing on, so the signing call
        // fails before any request reaches WeChat.
        AppConstants.SERVICE_URL = "http://127.0.0.1:9/wsservice";
        pay.findViewById(R.id.pay_button).performClick();
        assertTrue(Shop.await(() -> "支付失败".equals(Shop.lastToast())));
        assertNull(WXAPIFactory.lastReq);
    }

    @Test
    public void leavingPaymentAsksFirst() {
        PayOrderActivity pay = pay(order());
        // A back key press asks before leaving and cancel keeps the screen. The title bar's back
        // arrow shows the same dialog, and its ok finishes the screen.
        pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("退出支付", ((TextView) ask.findViewById(R.id.title)).getText().toString());
        ask.findViewById(R.id.cancel).performClick();
        assertFalse(pay.isFinishing());
        pay.findViewById(R.id.pre).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(pay.isFinishing());
    }

    // ---- a points order's submit ----

    @Test
    public void anEmptyReplyToAPointsOrderIsToastedAndTheOrderStaysOpen() throws Exception {
        // Stores "1" under every address key so the points order counts as having a complete
        // address and goes on to its network call.
        SharedPreferences.Editor address = app.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit();
        for (String key : new String[] {"provinceId", "provinceName", "cityId", "cityName", "areaId", "areaName", "add_consignee", "add_mobile", "add_address"})
            address.putString(key, "1");
        address.commit();
        // Port 0 takes any free port, and sendResponseHeaders(200, -1) sends no body, so the app
        // receives an empty reply and toasts its error message.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", x -> { x.sendResponseHeaders(200, -1); x.close(); });
        empty.start();
        AppConstants.SERVICE_URL = "http://127.0.0.1:" + empty.getAddress().getPort() + "/wsservice";
        ScoreGoodsDetailActivity order = start(ScoreGoodsDetailActivity.class, new Intent(app, ScoreGoodsDetailActivity.class));
        order.findViewById(R.id.submit).performClick();
        assertTrue(Shop.await(() -> "出错了，请联系管理员！".equals(Shop.lastToast())));
        assertFalse(order.isFinishing());
        empty.stop(0);
    }

    // ---- the payment result ----

    @Test
    public void theResultShowsWhetherTheStandInHoldsTheOrderPaidAndCompleteGoesHome() {
        String id = order();
        String sn = TestShopApp.backend.orderInfo(id).get("order_sn");
        // While the order is unpaid, the result screen shows the order sn and the hint to pay
        // later.
        OrderCompleteActivity unpaid = start(OrderCompleteActivity.class, new Intent(app, OrderCompleteActivity.class).putExtra("orderId", id));
        assertTrue(Shop.await(() -> ("订单号：" + sn).equals(text(unpaid, R.id.order_id_text))));
        assertEquals("您的订单还没有付款，如需付款，请到“我的>待付款”中操作！", text(unpaid, R.id.order_status_text));

        TestShopApp.backend.markPaid(id);
        // Starting MainActivity on page 3 sets MainActivity.tabHost, which the complete button
        // later switches back to A_TAB.
        start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("pageIndex", 3));
        OrderCompleteActivity paid = start(OrderCompleteActivity.class, new Intent(app, OrderCompleteActivity.class).putExtra("orderId", id));
        assertTrue(Shop.await(() -> "您的订单已经成功付款，我们将尽快发货！".equals(text(paid, R.id.order_status_text))));
        // complete returns home with CLEAR_TOP | SINGLE_TOP, so the existing main screen is
        // reused, and it finishes the result screen.
        paid.findViewById(R.id.complete).performClick();
        Intent home = Shop.nextStarted(paid);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
        assertEquals("A_TAB", MainActivity.tabHost.getCurrentTabTag());
        assertTrue(paid.isFinishing());
    }
}
