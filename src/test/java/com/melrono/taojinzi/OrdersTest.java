/*
 * Drives the buyer's order screens under Robolectric against the in-process backend held in
 * TestShopApp.backend. Helpers create orders through the same JSON calls the app sends and push
 * them through paid, shipped and received states. Tests then open MyOrderActivity on a chosen tab,
 * or OrderDetailActivity with a status extra, and compare rows, dialogs, toasts and started
 * intents with the backend's stored order fields. Loads finish asynchronously, so every check
 * after a click, pull or tab switch waits through Shop.await. Each test logs in before creating
 * orders, because call acts for whoever logged in last.
 */
package com.melrono.taojinzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrono.taojinzi.order.MyOrderListFragment;
import com.melrono.taojinzi.order.ReceivedOrderFragment;
import com.melrono.taojinzi.order.ShippedOrderFragment;
import com.melrono.taojinzi.util.AppConstants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The buyer's orders: the four tabs, the detail screen and the logistics page. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Swapped into AppConstants.SERVICE_URL so that loads fail: the tests expect the network-error
     * toast and the refresh page. The live URL must be restored before the retry.
     */
    private static final String DEAD = "http://127.0.0.1:9/wsservice";

    /** A backend call for the user logged in last (the stand-in's own test path: no devicetoken). */
    private static JsonObject call(String sns, String... kv) {
        JsonObject p = new JsonObject();
        // Reads kv as key, value pairs; an odd count would read past the end at kv[i + 1] and
        // throw.
        for (int i = 0; i < kv.length; i += 2) p.addProperty(kv[i], kv[i + 1]);
        JsonObject b = new JsonObject();
        // The request envelope is {"sns": name, "parameter": {...}}; it is serialized to a string,
        // and the reply is parsed back, so a reply that is not a JSON object throws.
        b.addProperty("sns", sns);
        b.add("parameter", p);
        return JsonParser.parseString(TestShopApp.backend.call(b.toString())).getAsJsonObject();
    }

    /** An unpaid order of the given lines (goods id, sku id, count); returns its order_id. */
    private static String order(String... lines) {
        // Each triple adds one cart line. An empty sku id is passed for goods without a sku, as in
        // order("3", "", "1").
        for (int i = 0; i < lines.length; i += 3)
            call("addorupdatebuyercart", "goods_id", lines[i], "sku_id", lines[i + 1], "goods_number", lines[i + 2]);
        // Creates the order from the whole cart with a fixed consignee and address, which the
        // detail test later expects joined as province, city, district and street.
        JsonObject r = call("createbuyeruserorderbycart", "consignee", "张三", "mobile", "13800000001",
                "province_name", "浙江", "city_name", "杭州", "district_name", "西湖", "address", "文三路1号");
        // Only code "0" counts as success; the whole reply goes into the failure message.
        assertEquals(r.toString(), "0", r.get("code").getAsString());
        return r.getAsJsonObject("parameter").get("order_id").getAsString();
    }

    private static Map<String, String> info(String id) {
        // Returns the backend's stored fields as strings, such as order_sn, order_amount,
        // order_status, express_no, trade_no and gmt_created.
        return TestShopApp.backend.orderInfo(id);
    }

    private static String shipped(String id) {
        // Payment comes first so the shipment starts from a paid order. The returned express
        // number is what logistics intents must carry.
        TestShopApp.backend.markPaid(id);
        return TestShopApp.backend.shipOrder(id);
    }

    private static void login() {
        Shop.login("13800138000", "123456");
    }

    private static MyOrderActivity myOrders(String tab) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class);
        // A null tab leaves the "data" extra off, so the activity picks its default tab. setup()
        // runs create, start and resume before returning.
        return Robolectric.buildActivity(MyOrderActivity.class, tab == null ? in : in.putExtra("data", tab)).setup().get();
    }

    /** Clicks a tab; the tabs' listener ignores a click within 250 ms (real time) of the last. */
    private static void tab(Activity a, int id) {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of letting the click land inside the ignored
            // window.
            throw new AssertionError(e);
        }
        a.findViewById(id).performClick();
    }

    private static PullToRefreshListView ptr(Activity a) {
        return a.findViewById(R.id.listview);
    }

    /** A pull-down gesture on a tab's list. */
    private static void pull(Activity a) {
        // Every event uses the same time t. The finger goes down at y=10 and moves in 60 px steps
        // to 900, which is 15 moves, then releases at 900 so the list starts refreshing.
        long t = SystemClock.uptimeMillis();
        ptr(a).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 900; y += 60) ptr(a).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        ptr(a).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
    }

    private static int rows(Activity a) {
        ListView lv = ptr(a).getRefreshableView();
        // The adapter count includes the refreshable list's header and footer views. With one
        // header, two orders and one footer, 4 - 1 - 1 gives 2 rows.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static boolean shown(Activity a, int id) {
        // A view missing from the layout counts as hidden rather than throwing.
        return a.findViewById(id) != null && a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Waits for a tab's list to load: n rows, or the empty tip for none. */
    private static void awaitRows(Activity a, int n) {
        // All conditions must hold at once: the loading page is gone, the count is exact, and the
        // empty tip shows exactly when n is 0. So awaitRows(a, 0) waits for the tip, not just for
        // an empty adapter.
        assertTrue("rows " + rows(a), Shop.await(() -> ptr(a) != null && !shown(a, R.id.loading_page) && rows(a) == n
                && shown(a, R.id.none_tip) == (n == 0)));
    }

    /** Row i of a tab's list, laid out so that its goods rows exist. */
    private static View row(Activity a, int i) {
        ListView lv = ptr(a).getRefreshableView();
        // A null convertView makes the adapter build a fresh row. The position is shifted past the
        // header views.
        View row = lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
        // A height spec of 0 is UNSPECIFIED mode, so the row takes its natural height at an exact
        // 480 px width.
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        row.layout(0, 0, 480, row.getMeasuredHeight());
        return row;
    }

    private static void tapRow(Activity a, int i) {
        ListView lv = ptr(a).getRefreshableView();
        // The click position includes the headers, as the list itself would report it; the id is
        // the plain row index.
        lv.performItemClick(row(a, i), i + lv.getHeaderViewsCount(), i);
    }

    /** Answers the latest choice dialog with "是" after checking its question and its two answers. */
    private static void yes(String question) {
        // Only the most recent dialog is seen, so this must run right after the click that opens
        // it.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) d.findViewById(R.id.title)).getText().toString());
        assertEquals("是|否", text(d.getWindow().getDecorView(), R.id.positive_btn) + "|" + text(d.getWindow().getDecorView(), R.id.negative_btn));
        d.findViewById(R.id.positive_btn).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static OrderDetailActivity detail(Intent in) {
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, in).setup().get();
        // The order number is filled only once the detail has loaded, so waiting for it means the
        // screen is ready to check.
        assertTrue(Shop.await(() -> text(d, R.id.tjz_order_number).length() > 0));
        return d;
    }

    private static OrderDetailActivity detail(int status, String id) {
        Map<String, String> o = info(id);
        // Builds the intent the list would send, with order_sn and express_no taken from the
        // backend.
        return detail(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("status", status)
                .putExtra("order_id", id).putExtra("order_sn", o.get("order_sn")).putExtra("express_no", o.get("express_no")));
    }

    private static void awaitToast(String text) {
        // On failure the message is the last toast shown, which tells what appeared instead.
        assertTrue(Shop.lastToast(), Shop.await(() -> text.equals(Shop.lastToast())));
    }

    @Test
    public void theProfileTilesOpenTheirTabThroughTheLoginAndTheTabsSwap() {
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        // No user is logged in yet, so the tile routes to the login screen first.
        user.findViewById(R.id.wait_to_receive_layout).performClick();
        Intent toLogin = Shop.nextStarted(user);
        assertEquals(UserLoginActivity.class.getName(), toLogin.getComponent().getClassName());
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, toLogin).setup().get();
        ((TextView) login.findViewById(R.id.user_name)).setText("13800138000");
        ((TextView) login.findViewById(R.id.pwd)).setText("123456");
        login.login(null);
        Intent toOrders = Shop.nextStarted(login);
        assertEquals(MyOrderActivity.class.getName(), toOrders.getComponent().getClassName());
        // The tile's tab value "3" survives the login and opens the shipped-orders fragment below.
        assertEquals("3", toOrders.getStringExtra("data"));

        MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class, toOrders).setup().get();
        assertEquals("我的订单", text(a, R.id.title_text));
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ShippedOrderFragment);
        assertTrue(shown(a, R.id.wait_to_receive_bottom_line) && !shown(a, R.id.wait_to_pay_bottom_line));
        tab(a, R.id.received_goods_layout);
        // The tab swap is committed as a pending transaction; the fragment check needs it executed
        // first.
        a.getSupportFragmentManager().executePendingTransactions();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ReceivedOrderFragment);
        assertTrue(shown(a, R.id.received_goods_bottom_line) && !shown(a, R.id.wait_to_receive_bottom_line));
        tab(a, R.id.pre);
        // The pre view leaves the order screen by finishing it.
        assertTrue(a.isFinishing());

        MyOrderActivity plain = myOrders(null);
        assertTrue(plain.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MyOrderListFragment);
        assertTrue(shown(plain, R.id.wait_to_pay_bottom_line));
    }

    @Test
    public void unpaidOrdersListTheirRowsRefreshAndPageOnAtTheEnd() {
        login();
        MyOrderActivity a = myOrders("1");
        // A fresh account shows the empty tip with no rows.
        awaitRows(a, 0);

        // Two lines: goods 1 with sku 11 at quantity 2, and goods 2 with no sku at quantity 1.
        String first = order("1", "11", "2", "2", "", "1");
        pull(a);
        awaitRows(a, 1);
        assertFalse(ptr(a).isRefreshing());
        Map<String, String> o = info(first);
        String row = Shop.texts(row(a, 0));
        // Shop.texts joins the row's texts, each followed by "|". The cut keeps everything up to
        // and including "纯棉T恤|", which is the name plus its separator, 5 characters.
        assertEquals("订单号：" + o.get("order_sn") + "|待付款|纯棉T恤|", row.substring(0, row.indexOf("纯棉T恤|") + 5));
        // The quantities are 2 and 1, yet the total reads 共2件商品, so the count is the number of
        // lines, not units.
        assertTrue(row, row.contains("|×2|西湖龙井 250g|") && row.endsWith("|×1|共2件商品|合计：|￥" + o.get("order_amount") + "|取消订单|立即付款|"));

        // Ten more orders make 11. The first page holds 10, newest first, so row 0 is one of the
        // new ones.
        for (int i = 0; i < 10; i++) order("3", "", "1");
        pull(a);
        awaitRows(a, 10);
        assertTrue(Shop.texts(row(a, 0)).contains("手工牛肉干"));
        // The pull-to-refresh list is itself the scroll listener. Reporting 12 of 12 items visible
        // from index 0 and then going idle counts as reaching the end and loads the next page.
        AbsListView.OnScrollListener end = (AbsListView.OnScrollListener) ptr(a);
        end.onScroll(ptr(a).getRefreshableView(), 0, 12, 12);
        end.onScrollStateChanged(ptr(a).getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        awaitRows(a, 11);
        // The 11th row is the oldest order, which shows that pages run newest first.
        assertTrue(Shop.texts(row(a, 10)).contains("订单号：" + o.get("order_sn")));
    }

    @Test
    public void payOpensPaymentWithTheOrdersNumberNameAndAmount() {
        login();
        String two = order("1", "11", "1", "2", "", "1");
        // Created second, so it is listed first at row 0.
        String one = order("3", "", "2");
        MyOrderActivity a = myOrders("1");
        awaitRows(a, 2);
        row(a, 0).findViewById(R.id.pay_order).performClick();
        Intent pay = Shop.nextStarted(a);
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(one, pay.getStringExtra("orderId"));
        assertEquals(info(one).get("order_sn"), pay.getStringExtra("orderSN"));
        assertEquals("手工牛肉干", pay.getStringExtra("orderName"));
        assertEquals(info(one).get("order_amount"), pay.getStringExtra("price"));
        row(a, 1).findViewById(R.id.pay_order).performClick();
        pay = Shop.nextStarted(a);
        assertEquals(two, pay.getStringExtra("orderId"));
        assertEquals("纯棉T恤等共2件商品", pay.getStringExtra("orderName"));
        assertEquals(info(two).get("order_amount"), pay.getStringExtra("price"));
    }

    @Test
    public void cancellingAnUnpaidOrderTakesItOffTheList() {
        login();
        String id = order("3", "", "1");
        MyOrderActivity a = myOrders("1");
        awaitRows(a, 1);
        row(a, 0).findViewById(R.id.cancel_order).performClick();
        yes("确定取消订单吗？");
        awaitToast("取消订单成功！");
        awaitRows(a, 0);
        // The backend stores a cancelled order with status "4".
        assertEquals("4", info(id).get("order_status"));
    }

    @Test
    public void paidOrdersWaitToShipAndRemindTheSeller() {
        login();
        String id = order("3", "", "1");
        // Paid but unshipped orders list under tab "2".
        TestShopApp.backend.markPaid(id);
        MyOrderActivity a = myOrders("2");
        awaitRows(a, 1);
        View row = row(a, 0);
        assertEquals("已付款", text(row, R.id.order_status));
        // A paid order offers neither payment nor receipt confirmation, only the reminder.
        assertTrue(row.findViewById(R.id.pay_order_layout).getVisibility() != View.VISIBLE
                && row.findViewById(R.id.confirm_received_layout).getVisibility() != View.VISIBLE);
        row.findViewById(R.id.remind_delivery).performClick();
        awaitToast("已提醒卖家发货！");
        // The reminder is recorded on the order under the key "reminded".
        assertTrue(info(id).containsKey("reminded"));
    }

    @Test
    public void confirmingReceiptMovesAShippedOrderToTheReceivedTab() {
        login();
        String id = order("3", "", "1");
        String express = shipped(id);
        MyOrderActivity a = myOrders("3");
        awaitRows(a, 1);
        View row = row(a, 0);
        assertEquals("待收货", text(row, R.id.order_status));
        row.findViewById(R.id.check_logistics).performClick();
        Intent logistics = Shop.nextStarted(a);
        // The row's logistics button starts the detail screen with status 5 and the shipment's
        // express number.
        assertEquals(5, logistics.getIntExtra("status", 0));
        assertEquals(express, logistics.getStringExtra("express_no"));

        row.findViewById(R.id.confirm_received).performClick();
        yes("确认要收货吗？");
        awaitToast("确认收货成功！");
        awaitRows(a, 0);
        // After confirmation the backend status is "3", the order leaves this tab and it shows up
        // under received goods.
        assertEquals("3", info(id).get("order_status"));
        tab(a, R.id.received_goods_layout);
        awaitRows(a, 1);
    }

    @Test
    public void receivedOrdersShowWithoutActionsAndOpenTheirDetail() {
        login();
        String id = order("3", "", "1");
        String express = shipped(id);
        // Receipt is confirmed through the backend directly, so the order starts out in the
        // received tab.
        call("orderConfirmReceiptAction", "order_id", id);
        MyOrderActivity a = myOrders("4");
        awaitRows(a, 1);
        View row = row(a, 0);
        assertEquals("已收货", text(row, R.id.order_status));
        // A received order shows no pay, confirm or remind actions.
        for (int action : new int[] {R.id.pay_order_layout, R.id.confirm_received_layout, R.id.remind_delivery_layout})
            assertTrue(row.findViewById(action).getVisibility() != View.VISIBLE);
        tapRow(a, 0);
        Intent in = Shop.nextStarted(a);
        // A row tapped in the received tab passes status 4 to the detail screen.
        assertEquals(4, in.getIntExtra("status", 0));
        assertEquals(id, in.getStringExtra("order_id"));
        assertEquals(express, in.getStringExtra("express_no"));
        OrderDetailActivity d = detail(in);
        assertEquals("已收货", text(d, R.id.order_status));
        assertTrue(shown(d, R.id.check_logistics) && !shown(d, R.id.confirm_received));
    }

    @Test
    public void theDetailOfARowShowsTheOrderAndItsButtonRemindsTheSeller() {
        login();
        String id = order("1", "11", "2", "2", "", "1");
        TestShopApp.backend.markPaid(id);
        MyOrderActivity a = myOrders("2");
        awaitRows(a, 1);
        tapRow(a, 0);
        Intent in = Shop.nextStarted(a);
        assertEquals(2, in.getIntExtra("status", 0));
        OrderDetailActivity d = detail(in);
        Map<String, String> o = info(id);
        // The expected time is gmt_created in seconds, times 1000 for milliseconds, formatted in
        // GMT+8.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        assertEquals("订单详情", text(d, R.id.title_text));
        assertEquals("已付款", text(d, R.id.order_status_text));
        assertEquals("订单金额：￥" + o.get("order_amount"), text(d, R.id.order_amount));
        assertEquals("张三|13800000001|浙江杭州西湖文三路1号", text(d, R.id.consignee_name) + "|" + text(d, R.id.consignee_mobile)
                + "|" + text(d, R.id.receiver_address));
        // One goods entry per order line, so 2 here.
        assertEquals(2, ((ListView) d.findViewById(R.id.goods_listview)).getAdapter().getCount());
        assertEquals("共2件商品|￥" + o.get("order_amount"), text(d, R.id.total_goods_number) + "|" + text(d, R.id.total_price));
        assertEquals("淘金子商城订单号：" + o.get("order_sn"), text(d, R.id.tjz_order_number));
        assertEquals("交易号：" + o.get("trade_no"), text(d, R.id.zfb_order_number));
        assertEquals("下单时间：" + f.format(new Date(Long.parseLong(o.get("gmt_created")) * 1000)), text(d, R.id.trade_date));
        assertTrue(shown(d, R.id.remind_delivery) && !shown(d, R.id.pay_order_layout));
        d.findViewById(R.id.remind_delivery).performClick();
        awaitToast("已提醒卖家发货！");
    }

    @Test
    public void theDetailOfAnUnpaidOrderPaysCancelsAndThenShowsItClosed() {
        login();
        String id = order("3", "", "1");
        OrderDetailActivity d = detail(1, id);
        assertEquals("待付款", text(d, R.id.order_status_text));
        // An unpaid order has no trade number line.
        assertFalse(shown(d, R.id.zfb_order_number));
        d.findViewById(R.id.pay_order).performClick();
        Intent pay = Shop.nextStarted(d);
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(id + "|手工牛肉干|" + info(id).get("order_amount"), pay.getStringExtra("orderId") + "|" + pay.getStringExtra("orderName") + "|" + pay.getStringExtra("price"));
        d.findViewById(R.id.cancel_order).performClick();
        yes("确定取消订单吗？");
        awaitToast("取消订单成功！");
        // A successful cancel closes the detail screen.
        assertTrue(d.isFinishing());

        // The detail is reopened with the old status 1 but still shows closed, so the displayed
        // state comes from the loaded order and not from the extra.
        OrderDetailActivity closed = detail(1, id);
        assertEquals("订单关闭", text(closed, R.id.order_status));
        assertFalse(shown(closed, R.id.pay_order_layout));
    }

    @Test
    public void theDetailOfAShippedOrderConfirmsReceiptAndRefusalsAreToasted() {
        login();
        String id = order("3", "", "1");
        String express = shipped(id);
        OrderDetailActivity d = detail(3, id);
        assertEquals("待收货", text(d, R.id.order_status_text));
        d.findViewById(R.id.check_logistics).performClick();
        Intent logistics = Shop.nextStarted(d);
        // Logistics opens another detail screen, this time in status 5.
        assertEquals(OrderDetailActivity.class.getName(), logistics.getComponent().getClassName());
        assertEquals(5, logistics.getIntExtra("status", 0));
        assertEquals(express, logistics.getStringExtra("express_no"));
        d.findViewById(R.id.confirm_received).performClick();
        yes("确认要收货吗？");
        awaitToast("确认收货成功！");
        assertTrue(d.isFinishing());
        assertEquals("3", info(id).get("order_status"));

        String paid = order("3", "", "1");
        // The screen loads while the order is unpaid; the backend then marks it paid, so the
        // cancel it still offers is refused.
        OrderDetailActivity stale = detail(1, paid);
        TestShopApp.backend.markPaid(paid);
        stale.findViewById(R.id.cancel_order).performClick();
        yes("确定取消订单吗？");
        awaitToast("只能取消待付款的订单！");
        assertFalse(stale.isFinishing());
        // A refused cancel leaves the screen open and the stored status at "1".
        assertEquals("1", info(paid).get("order_status"));
    }

    @Test
    public void logisticsShowTheCarrierNumberAndNewestStepFirstOrTheFailureTip() {
        login();
        String id = order("3", "", "1");
        String express = shipped(id);
        // Adds a second trace after the one that shipping records, so the list holds 2 steps,
        // newest first.
        TestShopApp.backend.addTrace(express, "到达杭州转运中心");
        OrderDetailActivity d = detail(5, id);
        ListView steps = d.findViewById(R.id.logistics_listview);
        assertTrue(Shop.await(() -> steps.getAdapter() != null && steps.getAdapter().getCount() == 2));
        assertEquals("查看物流", text(d, R.id.title_text));
        assertEquals("顺丰速运", text(d, R.id.order_status_text));
        assertEquals("快递单号：" + express, text(d, R.id.order_amount));
        View newest = steps.getAdapter().getView(0, null, steps), older = steps.getAdapter().getView(1, null, steps);
        assertEquals("到达杭州转运中心", text(newest, R.id.info));
        assertEquals("卖家已发货，快件已揽收", text(older, R.id.info));
        // The newest step is drawn in the main color, while older steps use the third-title color.
        assertEquals(d.getColor(R.color.sys_main), ((TextView) newest.findViewById(R.id.info)).getCurrentTextColor());
        assertEquals(d.getColor(R.color.color_third_title), ((TextView) older.findViewById(R.id.date)).getCurrentTextColor());
        assertFalse(shown(d, R.id.tips_logistics));

        String unshipped = order("3", "", "1");
        // An order that was never shipped, queried with express number "000", ends in the failure
        // tip instead of a step list.
        OrderDetailActivity none = detail(new Intent(d, OrderDetailActivity.class).putExtra("status", 5).putExtra("order_id", unshipped)
                .putExtra("express_no", "000"));
        assertTrue(Shop.await(() -> shown(none, R.id.tips_logistics)));
        assertEquals("快递单号查询失败!", text(none, R.id.tips_logistics));
    }

    @Test
    public void aFailedLoadStopsThePullAndItsRetryReloadsInEveryTab() {
        login();
        String unpaid = order("3", "", "1");
        // Two orders, one of which is paid next, give one row in each of the first two tabs.
        order("3", "", "1");
        TestShopApp.backend.markPaid(unpaid);
        MyOrderActivity a = myOrders("1");
        awaitRows(a, 1);
        String live = AppConstants.SERVICE_URL;
        int[] tabs = {R.id.wait_to_pay_layout, R.id.wait_to_delivery_layout, R.id.wait_to_receive_layout, R.id.received_goods_layout};
        // Rows expected after each reload, in tab order: unpaid 1, paid 1, shipped 0, received 0.
        int[] rows = {1, 1, 0, 0};
        for (int t = 0; t < 4; t++) {
            AppConstants.SERVICE_URL = DEAD;
            // The first tab has already loaded, so its failure is triggered by a pull; the other
            // tabs fail while loading on switch.
            if (t == 0) pull(a);
            else tab(a, tabs[t]);
            // A failed load must show the refresh page and also stop the pull indicator.
            assertTrue(Shop.await(() -> shown(a, R.id.loading_page) && shown(a, R.id.refresh)));
            assertFalse(ptr(a).isRefreshing());
            assertEquals(a.getString(R.string.internet_not_good), Shop.lastToast());
            // The live URL has to be back before the retry, or the retry would fail too.
            AppConstants.SERVICE_URL = live;
            a.findViewById(R.id.refresh).performClick();
            awaitRows(a, rows[t]);
        }

        AppConstants.SERVICE_URL = DEAD;
        // The detail screen also fails to load with the unreachable URL and offers its own
        // refresh.
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("status", 2).putExtra("order_id", unpaid)).setup().get();
        assertTrue(Shop.await(() -> shown(d, R.id.refresh)));
        AppConstants.SERVICE_URL = live;
        // On the detail screen the retry is triggered through refresh_icon rather than refresh.
        d.findViewById(R.id.refresh_icon).performClick();
        assertTrue(Shop.await(() -> text(d, R.id.order_amount).startsWith("订单金额：￥")));
    }
}
