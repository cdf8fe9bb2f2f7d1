/*
 * Drives the points screens through Robolectric against the ShopBackend held by TestShopApp. Each
 * test seeds state through the backend, such as points, addresses, stock, sale flags and check-in
 * history, and logs in through Shop when it needs a user. It then opens an activity from an Intent
 * and waits with Shop.await for replies before reading views. A screen that launches another is
 * followed by taking the next started Intent and opening it, so flows like mall, login, preview or
 * order, address, submit run through real activities. The private helpers build activities, read
 * texts, find adapter rows and fake taps, drags and scrolls.
 */
package com.melrono.taojinzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.AppConstants;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import shopbackend.ShopBackend;

/** Points mall and shop, points orders, tasks, statement, daily sign-in, invite league. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    /**
     * Account used by every login. The tests expect it to start each case with 200 points, and all
     * point arithmetic below starts from that.
     */
    private static final String USER = "13800138000";
    private ShopBackend backend;
    private Context app;

    @Before
    public void setUp() {
        // The backend is reread before every test so seeding and inspection calls reach the one
        // the app is talking to.
        backend = TestShopApp.backend;
        app = RuntimeEnvironment.getApplication();
        // Cleared so the share tests, which cast WXAPIFactory.lastReq, see only a request made
        // during their own test.
        WXAPIFactory.lastReq = null;
    }

    private void login() {
        Shop.login(USER, "123456");
    }

    /**
     * The Intent must name an explicit component, because its class name is resolved by
     * reflection, hence the unchecked cast. setup() drives the activity through create, start and
     * resume, so its first requests are already sent when this returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> build(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    /**
     * Drops the controller; callers that must pause, stop or resume a screen while another runs
     * use build instead.
     */
    private static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        return PointsTest.<T>build(intent).get();
    }

    private <T extends Activity> T open(Class<T> type) throws ClassNotFoundException {
        return open(new Intent(app, type));
    }

    /**
     * Searches the whole window, so any view id on the screen can be read, not only ones under the
     * content view.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * The cast throws if the id names a view that isn't a TextView, and a missing id fails with a
     * null dereference.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Gives the fully qualified class name, so it compares directly with Class.getName().
     */
    private static String target(Intent i) {
        return i.getComponent().getClassName();
    }

    /** The row at an adapter position (headers not counted): the shown one once laid out, else a bound one. */
    private static View row(ListView list, int position) {
        // Converts an adapter position to a list position. For example, with one header view,
        // position 0 becomes list position 1.
        int at = list.getHeaderViewsCount() + position;
        // The adapter count includes headers and footers, so the row exists only once the count
        // passes at plus the footers. If the data never arrives, the assertion fails the test
        // here.
        assertTrue(Shop.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > at + list.getFooterViewsCount()));
        // Not asserted: if the list never lays out children, the method still falls through to the
        // adapter below.
        Shop.await(() -> !list.isLayoutRequested() && list.getChildCount() > 0);
        // Child indexes are relative to the first visible row. For example, first visible 3 and at
        // 5 gives child 2; a row above the screen gives a negative index, which yields null.
        View shown = list.getChildAt(at - list.getFirstVisiblePosition());
        // A row built by getView with no convert view isn't attached to the list. It serves for
        // reading texts and for clicking views inside it, but not for list item clicks.
        return at <= list.getLastVisiblePosition() && shown != null ? shown : list.getAdapter().getView(at, null, list);
    }

    /** Lets replies that may still come arrive (half a second). */
    private static void settle() {
        // One-element array so the lambda can count. The predicate first holds on its 26th
        // evaluation, so the wait lasts as long as Shop.await takes for that many checks.
        int[] rounds = {0};
        Shop.await(() -> ++rounds[0] > 25);
    }

    /** A finger's tap at the middle of a shown view. */
    private static void tap(View v) {
        // Both events share the down time, and the up event comes 50 ms later, well short of a
        // long press, so the view treats them as a click.
        long t = SystemClock.uptimeMillis();
        // Coordinates are local to the view, which must be laid out: a zero-size view would be
        // tapped at its corner.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        // Dispatching to the view itself reaches its own touch and click handling without going
        // through the window.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Gives any work the click posted, such as starting a screen or sending a request, time to
        // run before the caller checks.
        settle();
    }

    /** A finger's drag on a pull-to-refresh list, down from its top or up from its bottom, then release. */
    private static void pull(PullToRefreshListView p, boolean down) {
        long t = SystemClock.uptimeMillis();
        // The drag starts 10 px in from the edge and moves 40 px a step. Pulling down goes from y
        // 10 to 810, and pulling up goes from height minus 10 back by 800 px.
        float x = p.getWidth() / 2f, y = down ? 10 : p.getHeight() - 10, step = down ? 40 : -40;
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves, 10 ms apart, give the pull-to-refresh view a gradual drag rather than a
        // jump.
        for (int i = 1; i <= 20; i++) p.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + step * i, 0));
        // The release lands where the last move ended, 300 ms after the press, which lets the view
        // decide whether the pull went far enough to refresh.
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + step * 20, 0));
    }

    /** The list's scroll comes to rest with its last row shown. */
    private static void scrollToEnd(PullToRefreshListView p) {
        // Calls the wrapper's own scroll listener instead of really scrolling. The first call
        // reports the last row as the only one visible, and the idle call then tells the listener
        // the scroll has stopped there.
        ListView list = p.getRefreshableView();
        ((AbsListView.OnScrollListener) p).onScroll(list, list.getCount() - 1, 1, list.getCount());
        ((AbsListView.OnScrollListener) p).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private void addAddress(String consignee) {
        // Reads the token that the login stored under "UserInfo", or an empty string when no one
        // is logged in.
        String token = app.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("token", "");
        // Sends the backend the same JSON shape the app sends, with "sns" naming the call. Only
        // the consignee varies, and it is spliced in unescaped, so it must not contain quotes.
        backend.call("{\"sns\":\"addbuyeraddress\",\"devicetoken\":\"" + token + "\",\"parameter\":{\"consignee\":\"" + consignee
                + "\",\"mobile\":\"13900000000\",\"province_id\":\"1\",\"province_name\":\"浙江\",\"city_id\":\"2\",\"city_name\":\"杭州\","
                + "\"district_id\":\"3\",\"district_name\":\"西湖\",\"address\":\"湖畔路1号\",\"zipcode\":\"310000\"}}");
    }

    @Test
    public void pointsMallListsGoodsAndExchangeGoesThroughLoginToThePreview() throws Exception {
        // The controller is kept so the mall can be paused and stopped before the login screen
        // takes over.
        ActivityController<ScoreActivity> mallScreen = build(new Intent(app, ScoreActivity.class));
        ScoreActivity mall = mallScreen.get();
        // The first row is kept, because its exchange button is pressed later in the test.
        View first = row(mall.listView, 0);
        // Shop.texts gives each TextView's text followed by a bar, so the trailing bar comes from
        // the button label.
        assertEquals("积分兑换 帆布袋|50积分|剩余：30件|兑换|", Shop.texts(first));
        assertEquals("积分兑换 茶具套装|500积分|剩余：2件|兑换|", Shop.texts(row(mall.listView, 1)));
        // The banner gallery is filled asynchronously; one child means the single banner has
        // arrived.
        assertTrue(Shop.await(() -> ((ViewGroup) mall.findViewById(R.id.home_gallery)).getChildCount() == 1));
        ((AdGallery) mall.findViewById(R.id.gallerypop)).performItemClick(null, 0, 0);
        // The banner leads to goods 101 opened as points goods.
        Intent banner = Shop.nextStarted(mall);
        assertEquals("101|" + GoodsDetailActivity.TYPE_INTEGRAL, banner.getStringExtra("goods_id") + "|" + banner.getIntExtra("type", 0));

        // Pressed while logged out, exchange shows a dialog. Pressing its cancel still leads on to
        // the login screen, as the next started Intent shows.
        first.findViewById(R.id.exchange_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        Intent toLogin = Shop.nextStarted(mall);
        // Stopping the mall keeps it from running alongside the login screen.
        mallScreen.pause().stop();
        UserLoginActivity login = open(toLogin);
        ((TextView) login.findViewById(R.id.user_name)).setText(USER);
        ((TextView) login.findViewById(R.id.pwd)).setText("123456");
        // The click handler is called directly with a null view; the fields set above supply the
        // credentials.
        login.login(null);
        // After login, the app continues to the preview of the goods that was being exchanged.
        ScoreProductPreviewActivity preview = open(Shop.nextStarted(login));
        assertTrue(Shop.await(() -> text(preview, R.id.goods_title).equals("积分兑换 帆布袋")));
    }

    @Test
    public void previewShowsTheGoodsAndOrdersOnlyWhenThePointsCoverIt() throws Exception {
        login();
        ScoreProductPreviewActivity preview = open(new Intent(app, ScoreProductPreviewActivity.class).putExtra("goods_id", "101"));
        // Both fields start at -1 until their replies arrive, so the test waits for each.
        assertTrue(Shop.await(() -> preview.userIntegral != -1 && preview.exchangeIntegral != -1));
        // Goods 101 costs 50 points and the user holds 200, so the preview shows both and a zero
        // cash price.
        assertEquals("积分兑换 帆布袋|￥0.00|所需积分：50|剩余积分：200|", text(preview, R.id.goods_title) + "|" + text(preview, R.id.price_text)
                + "|" + text(preview, R.id.product_integral) + "|" + text(preview, R.id.user_integral) + "|");
        assertEquals(1, ((ViewGroup) preview.findViewById(R.id.home_gallery)).getChildCount());
        // The order button is clickable because 200 points cover the 50 needed.
        assertTrue(preview.orderButton.isClickable());
        preview.orderButton.performClick();
        assertEquals(ScoreGoodsDetailActivity.class.getName(), target(Shop.nextStarted(preview)));
        // The detail link opens a web screen that renders the goods description as HTML.
        preview.findViewById(R.id.goto_detail).performClick();
        Intent page = Shop.nextStarted(preview);
        assertEquals(ProductDetailWebView.class.getName(), target(page));
        ProductDetailWebView web = open(page);
        // The page is shown with loadDataWithBaseURL, so its HTML body holds the description text.
        assertTrue(shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("加厚帆布"));

        // Goods 102 needs 500 points, more than the 200 held, so its order button must stay
        // unclickable.
        ScoreProductPreviewActivity dear = open(new Intent(app, ScoreProductPreviewActivity.class).putExtra("goods_id", "102"));
        assertTrue(Shop.await(() -> dear.userIntegral != -1 && dear.exchangeIntegral == 500));
        assertFalse(dear.orderButton.isClickable());
        // A reply whose entity has only a name, and no pictures or prices, is handed straight to
        // showProduct and must still set the title.
        dear.showProduct(new Gson().fromJson("{\"code\":\"0\",\"dataset\":[{\"entity\":[{\"goods_name\":\"无图商品\"}]}]}", APIResponse.class));
        assertEquals("无图商品", text(dear, R.id.goods_title));
    }

    @Test
    public void pointsOrderAsksForTheAddressThenSpendsThePoints() throws Exception {
        login();
        ScoreProductPreviewActivity preview = open(new Intent(app, ScoreProductPreviewActivity.class).putExtra("goods_id", "101"));
        // Waiting for a clickable order button also ensures both point totals have loaded.
        assertTrue(Shop.await(() -> preview.orderButton.isClickable()));
        preview.orderButton.performClick();
        ActivityController<ScoreGoodsDetailActivity> orderScreen = build(Shop.nextStarted(preview));
        ScoreGoodsDetailActivity order = orderScreen.get();
        // The order screen shows the cost as a negative change to the total of 200.
        assertEquals("积分兑换 帆布袋|50积分兑换|您目前的总积分为：200|-50", text(order, R.id.name) + "|" + text(order, R.id.score) + "|"
                + text(order, R.id.total_score) + "|" + text(order, R.id.reduce_score));
        // Submitting before an address is chosen only shows a toast and places no order.
        order.findViewById(R.id.submit).performClick();
        assertEquals("请先填写完整的收获地址！", Shop.lastToast());

        order.findViewById(R.id.address_area).performClick();
        SettingAddressActivity setting = open(Shop.nextStarted(order));
        // The order screen is paused while the address form is open, and resumed before its
        // delivery fields are read.
        orderScreen.pause();
        // The area field is filled once its data loads; until then it has at most one character.
        assertTrue(Shop.await(() -> text(setting, R.id.area_text).length() > 1));
        ((TextView) setting.findViewById(R.id.delivery_name)).setText("张三");
        ((TextView) setting.findViewById(R.id.delivery_phone)).setText("13900000000");
        ((TextView) setting.findViewById(R.id.delivery_detail_address)).setText("湖畔路1号");
        setting.findViewById(R.id.complete).performClick();
        // Completing a valid form finishes the address screen.
        assertTrue(setting.isFinishing());
        orderScreen.resume();
        assertEquals("张三|13900000000", text(order, R.id.delivery_name) + "|" + text(order, R.id.delivery_tel));

        order.findViewById(R.id.submit).performClick();
        // A successful submit closes the order screen once the reply arrives.
        assertTrue(Shop.await(order::isFinishing));
        assertEquals("下单成功！", Shop.lastToast());
        // The balance goes from 200 to 150 after spending 50, and stock for goods 101 drops from
        // 30 to 29.
        assertEquals(150, backend.points(USER));
        assertEquals(29, backend.stock("101", "0"));
    }

    @Test
    public void taskListShowsTheTasksAndOnlyAnOpenOneCanBeTapped() throws Exception {
        login();
        ScoreTaskActivity tasks = open(ScoreTaskActivity.class);
        ListView list = tasks.pullListView.getRefreshableView();
        // The first task is still open. The second has nothing left, which shows as 0 remaining.
        View open = row(list, 0), done = row(list, 1);
        assertEquals("总共收益：0|今日收益：0", text(tasks, R.id.total_integral) + "|" + text(tasks, R.id.today_integral));
        // The pattern lets the deadline time and date vary while fixing the title, text, total of
        // 1000, remaining 800 and share count.
        assertTrue(Shop.texts(open), Shop.texts(open).matches("分享春茶专题\\|截止 \\|\\d\\d:\\d\\d\\|把春茶上新分享给好友\\|总积分：1000\\|剩余：800\\|\\d\\d-\\d\\d\\|12人已转发\\|"));
        assertTrue(Shop.texts(done).contains("剩余：0|"));
        // A real touch goes through the list's item click path. A finished task starts nothing.
        tap(done);
        assertNull(shadowOf(tasks).getNextStartedActivity());
        tap(open);
        // getNextStartedActivity consumes the Intent, so each started screen is read once.
        Intent detail = shadowOf(tasks).getNextStartedActivity();
        assertEquals(ScoreTaskDetailActivity.class.getName(), target(detail));
        assertEquals("1", detail.getStringExtra("task_id"));
    }

    @Test
    public void taskDetailShowsThePageAndRewardsAndSharesToWeChat() throws Exception {
        login();
        ScoreTaskActivity tasks = open(ScoreTaskActivity.class);
        // Clicking the row's main area, rather than the row, also opens the detail screen.
        row(tasks.pullListView.getRefreshableView(), 0).findViewById(R.id.main_area).performClick();
        ScoreTaskDetailActivity detail = open(Shop.nextStarted(tasks));
        WebView page = detail.findViewById(R.id.web_view);
        // The task page is loaded from the backend's base URL.
        assertEquals(backend.base() + "/aboutAction", shadowOf(page).getLastLoadedUrl());
        // The client claims the link and loads it in the same view, which is why the last loaded
        // URL changes.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, backend.base() + "/downloadAction"));
        assertEquals(backend.base() + "/downloadAction", shadowOf(page).getLastLoadedUrl());
        // Task 1 pays 2 points for browsing and 10 for sharing.
        assertEquals("浏览奖励：2|分享奖励：10", text(detail, R.id.browse_integral) + "|" + text(detail, R.id.forward_integral));
        detail.findViewById(R.id.share).performClick();
        assertTrue(detail.findViewById(R.id.share_background).isShown());
        assertEquals("分享到微信朋友圈", text(detail, R.id.weixin_button));
        detail.findViewById(R.id.weixin_button).performClick();
        // The SDK call records the request it was given, so the test can read what the share would
        // send.
        SendMessageToWX.Req share = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, share.scene);
        // The share carries the task title, the task id as its description, and the page URL.
        assertEquals("分享春茶专题|1|" + backend.base() + "/aboutAction", share.message.title + "|" + share.message.description + "|"
                + ((WXWebpageObject) share.message.mediaObject).webpageUrl);
        // The task id is kept in PENDING_TOKEN after sharing.
        assertEquals("1", AppConstants.PENDING_TOKEN);
        // Choosing a target closes the share panel.
        assertFalse(detail.findViewById(R.id.share_background).isShown());
    }

    @Test
    public void statementShowsTheTotalsAndRowsAndLeadsToTasksAndTheMall() throws Exception {
        login();
        // Adding 7 points brings the balance from 200 to 207 and today's earnings to 7.
        backend.addPoints(USER, 7, "测试奖励");
        UserScoreActivity statement = open(UserScoreActivity.class);
        ListView list = statement.pullListView.getRefreshableView();
        assertTrue(Shop.await(() -> "207".equals(statement.totalScore)));
        // Row 0 is the header with the totals and the two shortcut buttons; statement entries
        // start at row 1.
        View header = row(list, 0);
        assertEquals("207|今日收益：7", text(header, R.id.integral) + "|" + text(header, R.id.usertodayintegral));
        View first = row(list, 1);
        // The entry shows its note, a minute-precision time and the signed amount.
        assertTrue(Shop.texts(first), Shop.texts(first).matches("测试奖励\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\\|\\+7积分\\|"));
        header.findViewById(R.id.goto_task).performClick();
        assertEquals(ScoreTaskActivity.class.getName(), target(Shop.nextStarted(statement)));
        header.findViewById(R.id.goto_mall).performClick();
        Intent mall = Shop.nextStarted(statement);
        assertEquals(MainActivity.class.getName(), target(mall));
        // The mall is opened as page 0 of MainActivity, and the statement closes itself.
        assertEquals(0, mall.getIntExtra("pageIndex", -1));
        assertTrue(statement.isFinishing());
    }

    @Test
    public void statementPagesOnAtTheLastRowAndARefreshStartsOver() throws Exception {
        login();
        // Eleven awards, 奖励1 through 奖励11, are added oldest first.
        for (int i = 1; i <= 11; i++) backend.addPoints(USER, i, "奖励" + i);
        UserScoreActivity statement = open(UserScoreActivity.class);
        ListView list = statement.pullListView.getRefreshableView();
        // The count includes the header row, so 11 means the header and a first page of ten
        // entries.
        assertTrue(Shop.await(() -> statement.adapter.getCount() == 11));
        scrollToEnd(statement.pullListView);
        // Reaching the last row loads the next page, adding the one remaining entry, the oldest.
        assertTrue(Shop.await(() -> statement.adapter.getCount() == 12));
        assertEquals("奖励1|", Shop.texts(row(list, 11)).substring(0, 4));
        scrollToEnd(statement.pullListView);
        // A further scroll asks for another page; page reaching 3 with the count unchanged shows
        // that page added nothing.
        assertTrue(Shop.await(() -> statement.page == 3));
        assertEquals(12, statement.adapter.getCount());

        // A pull-down refresh starts again from the first page and replaces the rows, so the count
        // drops back to 11.
        pull(statement.pullListView, true);
        assertTrue(Shop.await(() -> statement.adapter.getCount() == 11 && !statement.pullListView.isRefreshing()));
        // Newest first: the latest award is the first entry after the header.
        assertTrue(Shop.texts(row(list, 1)).startsWith("奖励11|"));
    }

    private static void tapDay(GridView days, int position) {
        // The week's grid has seven cells once laid out; the item id passed is the position.
        assertTrue(Shop.await(() -> days.getChildCount() == 7));
        days.performItemClick(days.getChildAt(position), position, position);
    }

    @Test
    public void signInOnTheNextDaysCellAddsItsPointsOnceADay() throws Exception {
        login();
        // Opened before the sign-in happens, this screen keeps the stale "not signed" state, and
        // is used later to try a second sign-in.
        SignInActivity leftOpen = open(SignInActivity.class);
        SignInActivity signIn = open(SignInActivity.class);
        GridView days = signIn.findViewById(R.id.gridview);
        assertTrue(Shop.await(() -> text(signIn, R.id.my_integral).equals("200")));
        assertEquals("今日还未签到！", text(signIn, R.id.tips_text));
        // Only the cell for the next day in the cycle signs in; tapping another cell gives no
        // success toast.
        tapDay(days, 1);
        assertNotEquals("签到成功！", Shop.lastToast());
        tapDay(days, 0);
        assertEquals("签到成功！", Shop.lastToast());
        // Day one pays 5 points, so the balance goes from 200 to 205 on both the backend and the
        // screen.
        assertTrue(Shop.await(() -> backend.points(USER) == 205 && text(signIn, R.id.my_integral).equals("205")));
        // The tip shows the next day's reward, which is 10 for day two.
        assertTrue(text(signIn, R.id.tips_text).contains("明日可得10积分"));
        assertEquals("第一天\n5积分", text(days.getChildAt(0), R.id.day_integral));
        assertTrue(days.getChildAt(0).findViewById(R.id.sign_in_flag).isShown());
        tapDay(days, 1);
        // Once signed in, any cell only reports that today is done.
        assertEquals("今日已经签到过啦！", Shop.lastToast());
        assertTrue(Shop.await(() -> "今日还未签到！".equals(text(leftOpen, R.id.tips_text))));
        // The stale screen still offers day one, but the backend refuses it, and the app shows the
        // "systemerror" message.
        tapDay(leftOpen.findViewById(R.id.gridview), 0);
        assertTrue(Shop.await(() -> AppConstants.ERROR_MESSAGES.get("systemerror").equals(Shop.lastToast())));
        assertFalse(leftOpen.isFinishing());
        // Both callbacks are given an empty body after the fact; they must not close the screen or
        // change the 205 points.
        new SignInLoadCallback(leftOpen, new Gson()).onSuccess("");
        new SignInSubmitCallback(leftOpen, new Gson()).onSuccess("");
        settle();
        assertEquals(205, backend.points(USER));
    }

    @Test
    public void signInRunsADayCycleFromFiveToThirtyFivePointsAndStartsOver() throws Exception {
        // Seconds since the epoch, one day back, the unit setCheckIn takes.
        long yesterday = System.currentTimeMillis() / 1000 - 86400;
        login();
        // Six days signed through yesterday makes today the seventh cell, which pays 35: 200
        // becomes 235.
        backend.setCheckIn(USER, yesterday, 6);
        SignInActivity seventh = open(SignInActivity.class);
        GridView days = seventh.findViewById(R.id.gridview);
        assertTrue(Shop.await(() -> text(seventh, R.id.my_integral).equals("200")));
        tapDay(days, 6);
        assertTrue(Shop.await(() -> backend.points(USER) == 235 && text(seventh, R.id.my_integral).equals("235")));
        // After the seventh day the cycle restarts, so tomorrow's reward is day one's 5.
        assertTrue(text(seventh, R.id.tips_text).contains("明日可得5积分"));
        assertTrue(days.getChildAt(6).findViewById(R.id.sign_in_flag).isShown());

        // With all seven days done yesterday, today is cell 0 again and pays 5: 235 becomes 240.
        backend.setCheckIn(USER, yesterday, 7);
        SignInActivity first = open(SignInActivity.class);
        assertTrue(Shop.await(() -> text(first, R.id.my_integral).equals("235")));
        tapDay(first.findViewById(R.id.gridview), 0);
        assertTrue(Shop.await(() -> backend.points(USER) == 240 && text(first, R.id.my_integral).equals("240")));
        assertTrue(text(first, R.id.tips_text).contains("明日可得10积分"));

        // The last sign-in was two days ago, so the three-day run is broken and today restarts at
        // cell 0 for 5 points.
        backend.setCheckIn(USER, yesterday - 86400, 3);
        SignInActivity afterAMissedDay = open(SignInActivity.class);
        assertTrue(Shop.await(() -> text(afterAMissedDay, R.id.my_integral).equals("240")));
        tapDay(afterAMissedDay.findViewById(R.id.gridview), 0);
        assertTrue(Shop.await(() -> backend.points(USER) == 245 && text(afterAMissedDay, R.id.my_integral).equals("245")));
    }

    @Test
    public void pointsShopListsGoodsSaysWhenThereAreNoMoreAndOpensThePointsGoods() throws Exception {
        IntegralShopActivity shop = open(IntegralShopActivity.class);
        PullToRefreshListView pull = shop.findViewById(R.id.listview);
        ListView list = pull.getRefreshableView();
        View first = row(list, 0);
        // In this shop the point count and its unit are separate texts.
        assertEquals("积分兑换 帆布袋|50|积分|立即兑换|", Shop.texts(first));
        assertEquals("积分兑换 茶具套装|500|积分|立即兑换|", Shop.texts(row(list, 1)));
        // A reply whose dataset has no entity, the shape of an empty page, is handed straight to
        // handleResponse.
        shop.handleResponse(new Gson().fromJson("{\"code\":\"0\",\"dataset\":[{}]}", APIResponse.class));
        shop.page = 0; // the pull-up then asks for page 1, which has goods
        pull(pull, false);
        // After the pull-up reply, the list holds exactly the two goods.
        assertTrue(Shop.await(() -> shop.integralShopList.size() == 2 && !pull.isRefreshing()));
        // The next pull-up finds no more goods, shows the toast and leaves the two goods in place.
        pull(pull, false);
        assertTrue(Shop.await(() -> "没有更多数据了".equals(Shop.lastToast()) && !pull.isRefreshing()));
        assertEquals(2, shop.integralShopList.size());
        // The first row's button opens goods 101 as points goods, matching the mall banner.
        first.findViewById(R.id.integral_exchange_btn).performClick();
        Intent detail = Shop.nextStarted(shop);
        assertEquals(GoodsDetailActivity.class.getName(), target(detail));
        assertEquals("101|" + GoodsDetailActivity.TYPE_INTEGRAL, detail.getStringExtra("goods_id") + "|" + detail.getIntExtra("type", 0));
    }

    @Test
    public void pullingDownReloadsTheMallAndAnEmptyShopShowsItsTip() throws Exception {
        ActivityController<ScoreActivity> mallScreen = build(new Intent(app, ScoreActivity.class));
        ScoreActivity mall = mallScreen.get();
        // Waiting for the second row ensures the first load is done before the sale flag changes.
        row(mall.listView, 1);
        backend.setOnSale("102", false);
        pull(mall.goodsList, true);
        // With goods 102 off sale, the refreshed mall holds one row, and the pull has ended.
        assertTrue(Shop.await(() -> mall.adapter.getCount() == 1 && !mall.goodsList.isRefreshing()));
        mallScreen.pause().stop();

        IntegralShopActivity shop = open(IntegralShopActivity.class);
        PullToRefreshListView pull = shop.findViewById(R.id.listview);
        row(pull.getRefreshableView(), 0);
        // The empty tip stays hidden while there are goods.
        assertFalse(shop.findViewById(R.id.none_tip).isShown());
        backend.setOnSale("101", false);
        pull(pull, true);
        // Once both goods are off sale, a refresh leaves the list empty and shows the tip.
        assertTrue(Shop.await(() -> shop.findViewById(R.id.none_tip).isShown() && !pull.isRefreshing()));
        assertEquals(0, shop.integralShopList.size());
        // This pull starts a refresh. An empty response handed in directly must still end the
        // refreshing state, as the next assertion checks.
        pull(pull, true);
        shop.handleResponse(new APIResponse<Object>());
        assertFalse(pull.isRefreshing());
    }

    /** Opens points goods as the shop does and orders it: the purchase screen, once it has the points and address. */
    private ActivityController<IntegralPurchaseActivity> purchase(String goodsId) throws Exception {
        // The points type makes the goods screen's order button lead to the points purchase
        // screen.
        GoodsDetailActivity goods = open(new Intent(app, GoodsDetailActivity.class).putExtra("goods_id", goodsId).putExtra("type", GoodsDetailActivity.TYPE_INTEGRAL));
        // goodsInfo is set when the goods reply arrives; ordering earlier would have nothing to
        // order.
        assertTrue(Shop.await(() -> goods.goodsInfo != null));
        goods.findViewById(R.id.order).performClick();
        ActivityController<IntegralPurchaseActivity> screen = build(Shop.nextStarted(goods));
        IntegralPurchaseActivity purchase = screen.get();
        // Waits until the purchase screen has its default address and shows the backend's current
        // balance, so callers start from loaded state.
        assertTrue(Shop.await(() -> purchase.address != null && text(purchase, R.id.total_integral).equals(String.valueOf(backend.points(USER)))));
        return screen;
    }

    @Test
    public void pointsPurchaseTakesAPickedAddressAndOpensTheCompletedOrder() throws Exception {
        login();
        // Two addresses are added; the first one added is the one shown by default.
        addAddress("张三");
        addAddress("李四");
        ActivityController<IntegralPurchaseActivity> screen = purchase("101");
        IntegralPurchaseActivity purchase = screen.get();
        assertEquals("积分兑换 帆布袋|50积分|×1|所需积分：50|张三", text(purchase, R.id.goods_name) + "|" + text(purchase, R.id.price) + "|"
                + text(purchase, R.id.amount) + "|" + text(purchase, R.id.goods_integral) + "|" + text(purchase, R.id.consignee_name));

        purchase.findViewById(R.id.edit_address_layout).performClick();
        Intent pick = Shop.nextStarted(purchase);
        // The purchase screen is paused while the address picker runs, and its result is delivered
        // by hand below.
        screen.pause();
        ManageAddressActivity addresses = open(pick);
        // The second row's select button picks the second address and finishes the picker.
        row(((PullToRefreshListView) addresses.findViewById(R.id.listview)).getRefreshableView(), 1).findViewById(R.id.select_address).performClick();
        assertTrue(addresses.isFinishing());
        // Separate controllers don't pass results between them, so the picker's result is handed
        // to the purchase screen directly.
        shadowOf(purchase).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        // A point added while the screen is paused shows as 201 only if resuming reloads the
        // balance.
        backend.addPoints(USER, 1, "奖励");
        screen.resume();
        assertTrue(Shop.await(() -> text(purchase, R.id.total_integral).equals("201")));
        // Lets any late reply arrive, then checks that the picked consignee is still shown.
        settle();
        assertEquals("李四", text(purchase, R.id.consignee_name));

        purchase.findViewById(R.id.confirm_purchase).performClick();
        Intent done = Shop.nextStarted(purchase);
        assertEquals(OrderCompleteActivity.class.getName(), target(done));
        assertTrue(purchase.isFinishing());
        // The balance goes from 201 to 151 after spending 50, and the order's "data" extra finds
        // an order that uses the picked address.
        assertEquals(151, backend.points(USER));
        assertEquals("李四", backend.orderInfo(done.getStringExtra("data")).get("consignee"));
    }

    @Test
    public void pointsPurchaseWithTooFewPointsIsRefused() throws Exception {
        login();
        addAddress("张三");
        IntegralPurchaseActivity purchase = purchase("102").get();
        purchase.findViewById(R.id.confirm_purchase).performClick();
        // Goods 102 needs 500 points against 200, so confirming only shows the refusal toast.
        assertTrue(Shop.await(() -> "您的积分不足！".equals(Shop.lastToast())));
        assertNull(shadowOf(purchase).getNextStartedActivity());
        // No screen is started, and the balance stays at 200.
        assertEquals(200, backend.points(USER));
    }

    @Test
    public void inviteLeagueShowsTheCodeAndCopiesAndSharesIt() throws Exception {
        login();
        MasterActivity league = open(MasterActivity.class);
        // The code arrives asynchronously; an empty text means it hasn't loaded yet.
        assertTrue(Shop.await(() -> text(league, R.id.inv_code).length() > 0));
        String code = text(league, R.id.inv_code);
        assertEquals("107919|0|0分", code + "|" + text(league, R.id.total_score) + "|" + text(league, R.id.yesterday_score));
        league.findViewById(R.id.copy_button).performClick();
        // Copying puts the code itself as the clipboard's first item.
        assertEquals(code, app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("邀请码已复制到剪切板", Shop.lastToast());
        league.findViewById(R.id.share_button).performClick();
        // The share button opens a panel with two WeChat targets.
        assertTrue(league.findViewById(R.id.share_background).isShown());
        assertEquals("朋友圈|微信好友", text(league, R.id.weixin_button) + "|" + text(league, R.id.weixin_friend_button));
        league.findViewById(R.id.weixin_button).performClick();
        SendMessageToWX.Req share = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, share.scene);
        // The share message carries the code as its description.
        assertEquals("示例商店邀请您加入|" + code, share.message.title + "|" + share.message.description);
        assertFalse(league.findViewById(R.id.share_background).isShown());
        // Sharing closed the panel, so it is reopened before trying the friend target, which sends
        // to a chat session instead of the timeline.
        league.findViewById(R.id.share_button).performClick();
        league.findViewById(R.id.weixin_friend_button).performClick();
        assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) WXAPIFactory.lastReq).scene);
    }

    @Test
    public void anUnreachableBackendShowsTheRetryViewAndRetryLoads() throws Exception {
        login();
        // Points the app's service at a local address that the test expects to fail. SERVICE_URL
        // is static, so it stays changed until backend.pointApp() runs.
        AppConstants.SERVICE_URL = "http://127.0.0.1:9/wsservice";
        SignInActivity signIn = open(SignInActivity.class);
        assertTrue(Shop.await(() -> signIn.findViewById(R.id.refresh).isShown()));
        // A failed load shows the retry view and the connection toast.
        assertEquals(app.getString(R.string.internet_not_good), Shop.lastToast());
        UserScoreActivity statement = open(UserScoreActivity.class);
        assertTrue(Shop.await(() -> statement.findViewById(R.id.refresh).isShown()));
        backend.pointApp();
        backend.addPoints(USER, 7, "测试奖励");
        // After pointApp and a new 7-point award, tapping the retry icon reloads the statement.
        statement.findViewById(R.id.refresh_icon).performClick();
        assertTrue(Shop.await(() -> "207".equals(statement.totalScore) && !statement.findViewById(R.id.loading_page).isShown()));
        // The count of two is the header row plus the single new entry.
        assertTrue(Shop.await(() -> statement.adapter.getCount() == 2));
    }
}
