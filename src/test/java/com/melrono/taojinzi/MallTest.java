/*
 * Exercises the mall's browsing screens from end to end under Robolectric: the home feed,
 * categories and brands, goods lists, the flash sale, the goods detail with its SKU sheet, points
 * goods, the product preview's buy path, and sharing. Screens load from the in-process backend at
 * TestShopApp.backend. Each test opens an activity, waits with Shop.await on a public field or a
 * view state, then clicks views and checks the started intent or the backend's cart, order and
 * stock. Backend state such as stock or on-sale flags is changed mid-test, and a pull-to-refresh
 * makes the screen reload it.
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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrono.taojinzi.util.AppConstants;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Mall home, categories and brands, goods list, flash sale, goods detail, cart, points exchange, preview; sharing the shop and a goods. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    /**
     * setup() drives the activity to resumed, so its loads have started when it is returned.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent to(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static String target(Intent i) {
        return i.getComponent().getClassName();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void login() {
        Shop.login("13800138000", "123456");
    }

    /**
     * A loadedCount of 5 means every call made by the home screen has returned. The adapter is set
     * only after that, so the test waits for both.
     */
    private static MallActivity mall() {
        MallActivity mall = open(MallActivity.class, to(MallActivity.class));
        assertTrue(Shop.await(() -> mall.loadedCount == 5 && rows(mall) != null));
        return mall;
    }

    private static MallActivity.GoodsAdapter rows(MallActivity mall) {
        // The pull-to-refresh list wraps the goods adapter in a header adapter, so it is unwrapped
        // here; the result is null until the first load finishes.
        ListAdapter a = mall.pullList.getRefreshableView().getAdapter();
        return a == null ? null : (MallActivity.GoodsAdapter) ((HeaderViewListAdapter) a).getWrappedAdapter();
    }

    private static View row(MallActivity mall, int i) {
        // Builds a fresh row view with no convertView, so rows below the screen can be checked as
        // well.
        return rows(mall).getView(i, null, mall.pullList.getRefreshableView());
    }

    /** A row's section title, "" when it has none. */
    private static String title(View row) {
        return row.findViewById(R.id.product_lable_area).getVisibility() == View.VISIBLE ? text(row, R.id.category_title_text) : "";
    }

    /** Pulls a list down past its header and lets go, as a finger does. */
    private static void pull(PullToRefreshListView list) {
        // Waits for children so the list is laid out before the touches arrive.
        Shop.await(() -> list.getRefreshableView().getChildCount() > 0);
        long t = SystemClock.uptimeMillis();
        // Puts a finger down at y 10, moves it every 50 px down to 1200 over about 1.2 s, and
        // lifts it at 1300 ms. A drag this long passes the refresh threshold.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 60; y <= 1200; y += 50) list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 50, 1200, 0));
    }

    /** The value buttons of an SKU sheet, by their text. */
    private static Button sku(View sheet, String value) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the value, ignoring case, so the
        // loop keeps only a Button whose text equals the value exactly.
        sheet.findViewsWithText(found, value, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) if (v instanceof Button && ((Button) v).getText().toString().equals(value)) return (Button) v;
        throw new AssertionError("no SKU button " + value);
    }

    private static Intent detail(String goodsId) {
        return to(GoodsDetailActivity.class).putExtra("goods_id", goodsId);
    }

    private static GoodsDetailActivity openDetail(Intent intent) {
        GoodsDetailActivity d = open(GoodsDetailActivity.class, intent);
        // goodsInfo is set when the detail reply arrives, so waiting on it means the screen is
        // bound.
        assertTrue(Shop.await(() -> d.goodsInfo != null));
        return d;
    }

    // ---- the mall home ----

    @Test
    public void theMallChainFillsPostersSaleRowsRecommendedAndHotGoodsTwoARow() {
        MallActivity mall = mall();
        assertEquals("淘金子商城", text(mall.getWindow().getDecorView(), R.id.title_text));
        assertEquals(R.drawable.tjz_mchat_default_head, shadowOf(((ImageView) mall.findViewById(R.id.pre_icon)).getDrawable()).getCreatedFromResId());
        // The six rows are the posters, today's sale, tomorrow's preview, the recommended goods,
        // and the hot goods at two per row.
        assertEquals(6, rows(mall).getCount());
        assertEquals("今日特卖 10:00开抢", title(row(mall, 1)));
        assertEquals("明日预告 10:00开抢", title(row(mall, 2)));
        assertEquals("精华推荐 不容错过", title(row(mall, 3)));
        assertEquals(2, ((ViewGroup) row(mall, 0).findViewById(R.id.home_pop_gallery_mark)).getChildCount());
        // Each gallery shows one indicator mark per poster, two here.
        assertEquals(2, ((ViewGroup) row(mall, 3).findViewById(R.id.home_pop_gallery_mark)).getChildCount());
        View hotHead = row(mall, 4);
        assertEquals("每日必看 热门精选", title(hotHead));
        // 6.0折 is 59.00 / 99.00 = 0.596 shown to one decimal; for the cup, 19.90 / 69.00 = 0.288
        // gives 2.9.
        assertEquals("纯棉T恤|￥59.00|￥99.00|6.0折|", Shop.texts(hotHead.findViewById(R.id.recommend_product_l)));
        assertTrue(Shop.texts(hotHead.findViewById(R.id.recommend_product_r)).startsWith("西湖龙井 250g|"));
        View hot = row(mall, 5);
        assertTrue(Shop.texts(hot.findViewById(R.id.recommend_product_l)).equals("限时特价 保温杯|￥19.90|￥69.00|2.9折|"));
        // Three hot goods fill one row and half of the next, so the unused right half is
        // INVISIBLE.
        assertEquals(View.INVISIBLE, hot.findViewById(R.id.recommend_product_r).getVisibility());

        hotHead.findViewById(R.id.recommend_product_r).performClick();
        Intent open = Shop.nextStarted(mall);
        assertEquals(GoodsDetailActivity.class.getName(), target(open));
        assertEquals("2", open.getStringExtra("goods_id"));
        // Hot goods open the detail with discount set to false. The default of true here would
        // catch a missing extra.
        assertFalse(open.getBooleanExtra("discount", true));
        hot.findViewById(R.id.recommend_product_l).performClick();
        assertEquals("4", Shop.nextStarted(mall).getStringExtra("goods_id"));

        // The today's-sale icon opens the discount list, titled with that sale's name.
        row(mall, 1).findViewById(R.id.icon).performClick();
        open = Shop.nextStarted(mall);
        assertEquals(DiscountProductActivity.class.getName(), target(open));
        assertEquals("春茶上新", open.getStringExtra("title"));
        mall.findViewById(R.id.next).performClick();
        assertEquals(SortActivity.class.getName(), target(Shop.nextStarted(mall)));
    }

    @Test
    public void thePosterCarouselTurnsByItselfAndATapOpensItsGoods() {
        MallActivity mall = mall();
        AdGallery posters = row(mall, 0).findViewById(R.id.gallerypop);
        // The gallery advances on its own timer, so the test waits for the selection to change
        // from the first position.
        int first = posters.getSelectedItemPosition();
        assertTrue(Shop.await(() -> posters.getSelectedItemPosition() != first));
        int now = posters.getSelectedItemPosition();
        posters.performItemClick(null, now, now);
        Intent open = Shop.nextStarted(mall);
        assertEquals(GoodsDetailActivity.class.getName(), target(open));
        // The two posters link to goods 1 and 2 by position: for example, position 3 gives 3 % 2 +
        // 1 = 2.
        assertEquals(String.valueOf(now % 2 + 1), open.getStringExtra("goods_id"));
    }

    @Test
    public void pullingReloadsTheEndOfTheHotGoodsStopsLoadingAndUpGoesToTheTop() {
        MallActivity mall = mall();
        // With goods 4 off sale, two hot goods fit one row, which leaves 5 rows; putting it back
        // on sale restores 6.
        TestShopApp.backend.setOnSale("4", false);
        pull(mall.pullList);
        assertTrue(Shop.await(() -> mall.loadedCount == 5 && rows(mall).getCount() == 5));
        TestShopApp.backend.setOnSale("4", true);
        pull(mall.pullList);
        assertTrue(Shop.await(() -> mall.loadedCount == 5 && rows(mall).getCount() == 6));

        ListView list = mall.pullList.getRefreshableView();
        // Scrolling to the end and reporting idle asks for the next page. The backend has none, so
        // hasMore turns false, pageIndex stays 1 and the list keeps 6 rows.
        list.setSelection(5);
        Shop.await(() -> list.getLastVisiblePosition() >= 6);
        mall.pullList.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(Shop.await(() -> mall.hasMore == false));
        assertEquals(1, mall.pageIndex);
        assertEquals(6, rows(mall).getCount());
        // The up button appears once the list is scrolled down, and a tap scrolls back to the
        // first row.
        assertTrue(Shop.await(() -> mall.findViewById(R.id.up).getVisibility() == View.VISIBLE));
        mall.findViewById(R.id.up).performClick();
        assertTrue(Shop.await(() -> list.getFirstVisiblePosition() == 0));
    }

    @Test
    public void aFailedCallShowsTheFailedViewAndRefreshReloads() {
        String service = AppConstants.SERVICE_URL;
        // The first call fails against an unserved local port, so the failed view shows and no
        // adapter is ever set.
        AppConstants.SERVICE_URL = "http://127.0.0.1:9/wsservice";
        MallActivity mall = open(MallActivity.class, to(MallActivity.class));
        assertTrue(Shop.await(() -> mall.findViewById(R.id.refresh).getVisibility() == View.VISIBLE));
        assertNull(rows(mall));
        // The URL is restored before refresh so that the reload succeeds and hides the loading
        // page.
        AppConstants.SERVICE_URL = service;
        mall.findViewById(R.id.refresh).performClick();
        assertTrue(Shop.await(() -> mall.loadedCount == 5 && rows(mall) != null));
        assertEquals(View.GONE, mall.findViewById(R.id.loading_page).getVisibility());
        assertEquals(6, rows(mall).getCount());
    }

    // ---- the header and the contact dialog ----

    @Test
    public void theHeaderShowsTheStoredShopAndTheContactDialogDials() {
        // After login, the header shows the shop name from the account, and its head image is
        // replaced once the image loads.
        login();
        MallActivity mall = mall();
        assertEquals("淘金子自营店", text(mall.getWindow().getDecorView(), R.id.mobile_num));
        ImageView head = mall.findViewById(R.id.pre_icon);
        assertTrue(Shop.await(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.tjz_mchat_default_head));
        mall.findViewById(R.id.pre).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        // Both the screen's window and the dialog's window fill the width.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, mall.getWindow().getAttributes().height);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, call.getWindow().getAttributes().width);
        assertEquals("联系客服", text(call.getWindow().getDecorView(), R.id.name));
        assertEquals("400-000-0000", text(call.getWindow().getDecorView(), R.id.mobile));
        // Tapping the number starts a dial intent and dismisses the dialog.
        call.findViewById(R.id.mobile).performClick();
        assertEquals(Intent.ACTION_DIAL, Shop.nextStarted(mall).getAction());
        assertFalse(call.isShowing());

        // A stored mchat_id switches the contact dialog to the recommender's entry, and
        // dial_to_recommend dials that number as a tel: URI.
        mall.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putLong("mchat_id", 7).commit();
        mall.findViewById(R.id.parent_mchat_info_area).performClick();
        call = ShadowDialog.getLatestDialog();
        assertEquals("联系小二", text(call.getWindow().getDecorView(), R.id.name));
        assertEquals("13900000000", text(call.getWindow().getDecorView(), R.id.mobile));
        mall.findViewById(R.id.dial_to_recommend).performClick();
        Intent dial = Shop.nextStarted(mall);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000000", dial.getDataString());
    }

    // ---- categories and brands ----

    @Test
    public void categoriesAndBrandsOpenTheirGoodsLists() {
        SortActivity sort = open(SortActivity.class, to(SortActivity.class));
        ListView groups = sort.findViewById(R.id.listview);
        // The brand list is the second child of the category list's parent.
        AdapterView<?> brands = (AdapterView<?>) ((ViewGroup) groups.getParent()).getChildAt(1);
        assertTrue(Shop.await(() -> brands.getAdapter().getCount() == 2));
        assertEquals(2, groups.getAdapter().getCount());
        assertEquals(View.GONE, sort.findViewById(R.id.loading_page).getVisibility());
        View clothes = groups.getAdapter().getView(0, null, groups);
        assertEquals("服装", text(clothes, R.id.title));
        AdapterView<?> children = clothes.findViewById(R.id.gridview);
        assertEquals("T恤", Shop.texts(children.getAdapter().getView(0, null, children)).replace("|", ""));
        // A child category opens the goods list by category id and name, with isBrand set to
        // false.
        children.performItemClick(null, 0, 0);
        Intent list = Shop.nextStarted(sort);
        assertEquals(GoodsListActivity.class.getName(), target(list));
        assertFalse(list.getBooleanExtra("isBrand", true));
        assertEquals("11", list.getStringExtra("catId"));
        assertEquals("T恤", list.getStringExtra("catName"));

        // brand_btn swaps which list is visible, and brand item 1 opens the goods list by brand id
        // and name.
        sort.findViewById(R.id.brand_btn).performClick();
        assertEquals(View.VISIBLE, brands.getVisibility());
        assertEquals(View.GONE, groups.getVisibility());
        assertTrue(Shop.texts(brands.getAdapter().getView(1, null, brands)).contains("山野"));
        brands.performItemClick(null, 1, 1);
        list = Shop.nextStarted(sort);
        assertTrue(list.getBooleanExtra("isBrand", false));
        assertEquals("2", list.getStringExtra("brandId"));
        assertEquals("山野", list.getStringExtra("brandName"));
    }

    // ---- the goods list ----

    private static Intent brandList(String id, String name) {
        return to(GoodsListActivity.class).putExtra("isBrand", true).putExtra("brandId", id).putExtra("brandName", name);
    }

    @Test
    public void theGoodsListShowsItsRowsOpensTheDetailAndRefreshesSoldOutGoods() {
        GoodsListActivity list = open(GoodsListActivity.class, brandList("1", "金子牌"));
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
        assertTrue(Shop.await(() -> list.goodsList != null && list.goodsList.size() == 2));
        assertEquals("金子牌", text(list.getWindow().getDecorView(), R.id.title_text));
        assertEquals(View.GONE, list.findViewById(R.id.none_tip).getVisibility());
        // The header takes position 0, so the goods are at positions 1 and 2.
        View shirt = rows.getAdapter().getView(1, null, rows), cup = rows.getAdapter().getView(2, null, rows);
        assertEquals("纯棉T恤|￥59.00|￥99.00|立即购买|", Shop.texts(shirt));
        assertEquals("限时特价 保温杯|￥19.90|￥69.00|立即购买|", Shop.texts(cup));
        shirt.findViewById(R.id.product_area).performClick();
        Intent open = Shop.nextStarted(list);
        assertEquals("1", open.getStringExtra("goods_id"));
        // A regular goods gets no discount extra, while the flash-sale cup gets true.
        assertFalse(open.hasExtra("discount"));
        cup.findViewById(R.id.product_area).performClick();
        open = Shop.nextStarted(list);
        assertEquals("4", open.getStringExtra("goods_id"));
        assertTrue(open.getBooleanExtra("discount", false));

        // After a refresh with zero stock, the row shows 已抢完 and tapping it no longer opens the
        // detail.
        TestShopApp.backend.setStock("4", "0", 0);
        pull(list.findViewById(R.id.listview));
        assertTrue(Shop.await(() -> Shop.texts(rows.getAdapter().getView(2, null, rows)).endsWith("已抢完|")));
        rows.getAdapter().getView(2, null, rows).findViewById(R.id.product_area).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());

        // A brand with no goods shows none_tip.
        GoodsListActivity none = open(GoodsListActivity.class, brandList("9", "无"));
        assertTrue(Shop.await(() -> none.findViewById(R.id.none_tip).getVisibility() == View.VISIBLE));
    }

    // ---- the flash sale ----

    @Test
    public void theFlashSaleCountsDownShowsLimitAndStockAndOpensADiscountDetail() {
        // The controller is kept so the test can drive the lifecycle through to destroy at the
        // end.
        ActivityController<DiscountProductActivity> screen = Robolectric.buildActivity(DiscountProductActivity.class,
                to(DiscountProductActivity.class).putExtra("id", "2").putExtra("title", "限时秒杀")).setup();
        DiscountProductActivity sale = screen.get();
        assertEquals("限时秒杀", text(sale.getWindow().getDecorView(), R.id.title_text));
        ListView list = sale.refreshListView.getRefreshableView();
        assertTrue(Shop.await(() -> sale.products.size() == 1));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("限时特价 保温杯", text(row, R.id.product_name));
        assertEquals("19.90", text(row, R.id.sale_price));
        assertEquals("限购2件", text(row, R.id.limit_amount));
        assertEquals("剩10件", text(row, R.id.left_amount));
        assertEquals("马上抢", text(row, R.id.enter));
        // The countdown reads 0 or 1 days, then two-digit hours, minutes and seconds; waiting for
        // a different value proves that it ticks.
        assertTrue(text(row, R.id.left_time).matches("剩余：[01]天\\d\\d小时\\d\\d分\\d\\d秒"));
        String left = text(row, R.id.left_time);
        assertTrue(Shop.await(() -> !text(list.getAdapter().getView(1, null, list), R.id.left_time).equals(left)));

        row.findViewById(R.id.product_area).performClick();
        Intent open = Shop.nextStarted(sale);
        assertEquals(GoodsDetailActivity.class.getName(), target(open));
        assertEquals("4", open.getStringExtra("goods_id"));
        assertTrue(open.getBooleanExtra("discount", false));

        TestShopApp.backend.setStock("4", "0", 0);
        pull(sale.refreshListView);
        assertTrue(Shop.await(() -> text(list.getAdapter().getView(1, null, list), R.id.enter).equals("已抢完")));
        View soldOut = list.getAdapter().getView(1, null, list);
        assertEquals("剩0件", text(soldOut, R.id.left_amount));
        soldOut.findViewById(R.id.product_area).performClick();
        assertNull(shadowOf(sale).getNextStartedActivity());
        // Destroying the screen stops its countdown timer.
        screen.pause().stop().destroy();
        assertFalse(shadowOf(sale.countDownTimer).hasStarted());
    }

    @Test
    public void thePointsListTakesAnEmptyBodyAndAReplyWithoutGoods() {
        ScoreActivity score = open(ScoreActivity.class, to(ScoreActivity.class));
        assertTrue(Shop.await(() -> score.adapter != null));
        // The callback is fed directly: an empty body toasts the error, and a dataset holding one
        // empty object yields no goods and no crash.
        new ScoreGoodsListCallback(score, true, AppConstants.API_QUERY_INTEGRAL_GOODS_LIST).onSuccess("");
        assertEquals("出错了，请联系管理员！", Shop.lastToast());
        new ScoreGoodsListCallback(score, true, AppConstants.API_QUERY_INTEGRAL_GOODS_LIST).onSuccess("{\"code\":\"0\",\"dataset\":[{}]}");
        assertEquals(0, score.goods.size());
    }

    // ---- the goods detail, its SKU sheet and the cart ----

    @Test
    public void theDetailShowsTheGoodsItsPageAndAnSkuSheetThatGreysUnreachableValues() {
        GoodsDetailActivity d = openDetail(detail("1").putExtra("discount", false));
        View screen = d.getWindow().getDecorView();
        assertEquals("纯棉T恤", text(screen, R.id.goods_name_text));
        assertEquals("￥59.00", text(screen, R.id.reduce_price_text));
        // 立省40.00 is 99.00 − 59.00.
        assertEquals("立省40.00元", text(screen, R.id.save_price_text));
        assertEquals("120人已购买", text(screen, R.id.price_purchase_number));
        assertEquals("可获得6积分", text(screen, R.id.goods_integral));
        // The description page for goods 1 loads from the backend's appdetail path.
        assertEquals(TestShopApp.backend.base() + "/goodsAction/appdetail?g=1&m=1&type=0",
                shadowOf((WebView) d.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(View.GONE, d.cartNumButton.getVisibility());

        // When logged out, order leads to the login screen; add_button opens the SKU sheet.
        d.findViewById(R.id.order).performClick();
        assertEquals(UserLoginActivity.class.getName(), target(Shop.nextStarted(d)));
        d.findViewById(R.id.add_button).performClick();
        assertEquals(View.VISIBLE, d.skuBackground.getVisibility());
        assertEquals("请选择 [颜色,尺码] （库存 1）", text(screen, R.id.sku_selector));
        // Choosing 白 greys out sizes with no white stock, such as L. 白 M shows 20 in stock, and
        // tapping 白 again clears it, so L becomes clickable again.
        sku(d.skuArea, "白").performClick();
        assertFalse(sku(d.skuArea, "L").isClickable());
        assertTrue(sku(d.skuArea, "M").isClickable());
        sku(d.skuArea, "M").performClick();
        assertEquals("（库存 20）", text(screen, R.id.sku_selector));
        sku(d.skuArea, "白").performClick();
        assertTrue(sku(d.skuArea, "L").isClickable());
    }

    @Test
    public void addingToTheCartSendsTheSkuAndQuantityAndTheBadgeCountsIt() {
        login();
        ActivityController<GoodsDetailActivity> screen = Robolectric.buildActivity(GoodsDetailActivity.class, detail("1")).setup();
        GoodsDetailActivity d = screen.get();
        assertTrue(Shop.await(() -> d.goodsInfo != null));
        d.findViewById(R.id.order).performClick();
        sku(d.skuArea, "黑").performClick();
        sku(d.skuArea, "L").performClick();
        // A second tap on L clears it, so ordering with an incomplete SKU adds nothing and the
        // badge stays hidden.
        sku(d.skuArea, "L").performClick();
        d.findViewById(R.id.order).performClick();
        assertTrue(Shop.settle());
        assertEquals(View.GONE, d.cartNumButton.getVisibility());
        sku(d.skuArea, "L").performClick();
        // Quantity steps from 1 to 2 to 3. The third press would exceed the 3 units of sku 12 in
        // stock, so it toasts and the quantity stays at 3.
        for (int i = 0; i < 3; i++) d.findViewById(R.id.add_button).performClick();
        assertEquals("库存不足！", Shop.lastToast());
        assertEquals("3", d.amountText.getText().toString());
        d.findViewById(R.id.order).performClick();
        // The badge counts cart lines, so it shows 1 even though the line holds 3 units.
        assertTrue(Shop.await(() -> d.cartNumButton.getVisibility() == View.VISIBLE));
        assertEquals("1", d.cartNumButton.getText().toString());
        String token = d.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("token", "");
        String cart = TestShopApp.backend.call("{\"sns\":\"querybuyerusercart\",\"devicetoken\":\"" + token + "\",\"parameter\":{}}");
        assertTrue(cart, cart.contains("\"sku_id\":\"12\"") && cart.contains("\"goods_number\":\"3\""));
        TestShopApp.backend.call("{\"sns\":\"addorupdatebuyercart\",\"devicetoken\":\"" + token
                + "\",\"parameter\":{\"goods_id\":\"2\",\"goods_number\":\"1\",\"carttype\":\"add\"}}");
        // Pausing and resuming makes the screen refetch the cart count, so it picks up the line
        // added directly at the backend.
        screen.pause().resume();
        assertTrue(Shop.await(() -> "2".equals(d.cartNumButton.getText().toString())));

        // Ordering sku 12 again on top of the 3 units already in the cart goes past its stock of
        // 3, and the backend's refusal is toasted.
        d.findViewById(R.id.order).performClick();
        d.findViewById(R.id.order).performClick();
        assertTrue(Shop.await(() -> "纯棉T恤库存不足，目前库存只有3件！".equals(Shop.lastToast())));
    }

    // ---- points goods ----

    @Test
    public void aPointsGoodsExchangesThroughTheIntegralPurchaseScreen() {
        login();
        // TYPE_INTEGRAL shows the price in points and hides the cart button. order goes straight
        // to the exchange screen with quantity 1 and sku 0.
        GoodsDetailActivity d = openDetail(detail("101").putExtra("type", GoodsDetailActivity.TYPE_INTEGRAL));
        View screen = d.getWindow().getDecorView();
        assertEquals("50", text(screen, R.id.integral_text));
        assertEquals("8人已兑换", text(screen, R.id.integral_purchase_number));
        assertEquals("立即兑换", text(screen, R.id.order));
        assertEquals(View.GONE, d.findViewById(R.id.cart).getVisibility());
        d.findViewById(R.id.order).performClick();
        Intent exchange = Shop.nextStarted(d);
        assertEquals(IntegralPurchaseActivity.class.getName(), target(exchange));
        assertEquals("101", exchange.getStringExtra("goods_id"));
        assertEquals("积分兑换 帆布袋", exchange.getStringExtra("goods_name"));
        assertEquals("1", exchange.getStringExtra("goods_number"));
        assertEquals("50", exchange.getStringExtra("exchange_integral"));
        assertEquals("0", exchange.getStringExtra("sku_id"));
        // Rebinding after img_list is removed checks that binding copes with a goods that has no
        // images.
        d.goodsInfo.remove("img_list");
        d.bindGoodsData();
    }

    // ---- the product preview ----

    @Test
    public void thePreviewTotalsTheChosenSkuOrdersExactlyItAndShowsTheDetailPage() {
        login();
        // CART_GOODS_LIST is static and shared, so it is cleared to keep items left by earlier
        // tests out of this order.
        AppConstants.CART_GOODS_LIST.clear();
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("token", "");
        // A cart line for goods 2 is seeded so the test can show that buying from the preview
        // leaves the cart alone.
        TestShopApp.backend.call("{\"sns\":\"addorupdatebuyercart\",\"devicetoken\":\"" + token
                + "\",\"parameter\":{\"goods_id\":\"2\",\"goods_number\":\"1\",\"carttype\":\"add\"}}");
        TestShopApp.backend.call("{\"sns\":\"addbuyeraddress\",\"devicetoken\":\"" + token
                + "\",\"parameter\":{\"consignee\":\"张三\",\"mobile\":\"13900001111\",\"address\":\"天河路1号\",\"province_id\":\"440000\",\"city_id\":\"440100\",\"district_id\":\"440106\"}}");
        ProductPreviewActivity p = open(ProductPreviewActivity.class, to(ProductPreviewActivity.class).putExtra("goods_id", "1"));
        View screen = p.getWindow().getDecorView();
        assertTrue(Shop.await(() -> text(screen, R.id.goods_title).equals("纯棉T恤")));
        assertEquals("品牌：金子牌", text(screen, R.id.brand));
        assertEquals("￥59.00", text(screen, R.id.price_text));
        p.findViewById(R.id.order).performClick();
        View sheet = p.findViewById(R.id.sku_area);
        sku(sheet, "黑").performClick();
        sku(sheet, "L").performClick();
        // add_button raises the quantity to 2: 2 × 64.00, the price of black L, gives ￥128.00.
        p.findViewById(R.id.add_button).performClick();
        assertEquals("￥128.00", text(screen, R.id.total_price_text));
        p.findViewById(R.id.order).performClick();
        Intent buy = Shop.nextStarted(p);
        assertEquals(DeliveryAddressActivity.class.getName(), target(buy));
        // Buying places exactly the chosen SKU in CART_GOODS_LIST rather than in the cart.
        assertEquals(1, AppConstants.CART_GOODS_LIST.size());

        DeliveryAddressActivity confirm = open(DeliveryAddressActivity.class, buy);
        assertTrue(Shop.await(() -> "￥128.00".equals(text(confirm.getWindow().getDecorView(), R.id.total_price)) && "张三".equals(text(confirm.getWindow().getDecorView(), R.id.delivery_name))));
        assertEquals("2件商品", text(confirm.getWindow().getDecorView(), R.id.total_amount));
        ListView goods = confirm.findViewById(R.id.goods_list_view);
        assertEquals(1, goods.getAdapter().getCount());
        View row = goods.getAdapter().getView(0, null, goods);
        assertEquals("纯棉T恤|颜色:黑,尺码:L|￥64.00|x2", text(row, R.id.goods_name) + "|" + text(row, R.id.sku_value) + "|" + text(row, R.id.price) + "|" + text(row, R.id.amount));
        confirm.findViewById(R.id.submit).performClick();
        Intent pay = Shop.nextStarted(confirm);
        assertEquals(PayOrderActivity.class.getName(), target(pay));
        java.util.Map<String, String> order = TestShopApp.backend.orderInfo(pay.getStringExtra("orderId"));
        assertEquals("128.00|0|2|128.00", order.get("order_amount") + "|" + order.get("order_status") + "|" + order.get("order_goods_number") + "|" + pay.getStringExtra("price"));
        assertTrue(order.get("order_goods"), order.get("order_goods").contains("\"goods_id\":\"1\"") && order.get("order_goods").contains("\"sku_id\":\"12\""));
        // The stock of sku 12 falls from 3 to 1 after 2 units are ordered, and the shared list is
        // emptied once the order exists.
        assertEquals(1, TestShopApp.backend.stock("1", "12"));
        assertTrue(AppConstants.CART_GOODS_LIST.isEmpty());
        String cart = TestShopApp.backend.call("{\"sns\":\"querybuyerusercart\",\"devicetoken\":\"" + token + "\",\"parameter\":{}}");
        assertTrue(cart, cart.contains("\"goods_id\":\"2\"") && !cart.contains("\"goods_id\":\"1\""));

        // The preview's WeChat share uses the goods name as its title.
        p.findViewById(R.id.weixin_button).performClick();
        assertEquals("纯棉T恤", ((SendMessageToWX.Req) WXAPIFactory.lastReq).message.title);

        p.findViewById(R.id.goto_detail).performClick();
        Intent page = Shop.nextStarted(p);
        assertEquals(ProductDetailWebView.class.getName(), target(page));
        ProductDetailWebView web = open(ProductDetailWebView.class, page);
        // The detail page renders HTML through loadDataWithBaseURL, so the test checks the loaded
        // data rather than a URL.
        assertTrue(shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("100%纯棉"));
        web.findViewById(R.id.pre).performClick();
        assertTrue(web.isFinishing());
    }

    // ---- sharing the shop and a goods ----

    @Test
    public void theShopIsSharedToWeChatWeiboQqAndQzone() {
        login();
        MallActivity mall = mall();
        // These are the expected share text and link for the logged-in shop.
        String text = "欢迎光临淘金子自营店的淘金子", link = "http://0.mall.example/";
        mall.findViewById(R.id.wechatmoments).performClick();
        SendMessageToWX.Req wx = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        // Moments posts to the timeline scene, while the wechat button sends to a chat session.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, wx.scene);
        assertEquals(text, wx.message.title);
        assertEquals(link, ((WXWebpageObject) wx.message.mediaObject).webpageUrl);
        assertTrue(wx.message.thumbData.length > 0);
        mall.findViewById(R.id.wechat).performClick();
        assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) WXAPIFactory.lastReq).scene);
        mall.findViewById(R.id.sinaweibo).performClick();
        // Weibo receives the text and the link joined by a newline.
        assertEquals(text + "\n" + link, ((SendMultiMessageToWeiboRequest) WeiboShareSDK.lastRequest).multiMessage.textObject.text);
        mall.findViewById(R.id.qq).performClick();
        assertEquals(link, Tencent.lastShareParams.getString("targetUrl"));
        // QQ takes a single image URL, while Qzone takes a list whose first entry is the same
        // image.
        assertEquals(TestShopApp.backend.base() + "/img/shop.png", Tencent.lastShareParams.getString("imageUrl"));
        mall.findViewById(R.id.qzone).performClick();
        assertEquals(TestShopApp.backend.base() + "/img/shop.png", Tencent.lastShareParams.getStringArrayList("imageUrl").get(0));
    }

    @Test
    public void aGoodsIsSharedFromItsDetailPanel() {
        login();
        GoodsDetailActivity d = openDetail(detail("1"));
        String name = "来自示例网店的纯棉T恤", link = TestShopApp.backend.base() + "/goodsAction/appdetail?g=1&m=1";
        // right_text opens the share panel, and choosing a target hides it again.
        d.findViewById(R.id.right_text).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.parent_mchat_info_area).getVisibility());
        d.findViewById(R.id.wechat).performClick();
        assertEquals(View.GONE, d.findViewById(R.id.parent_mchat_info_area).getVisibility());
        SendMessageToWX.Req wx = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals(SendMessageToWX.Req.WXSceneSession, wx.scene);
        assertEquals(name, wx.message.title);
        assertEquals(link, ((WXWebpageObject) wx.message.mediaObject).webpageUrl);
        d.findViewById(R.id.wechatmoments).performClick();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.lastReq).scene);
        d.findViewById(R.id.sinaweibo).performClick();
        // Unlike the shop share, the goods share hands Weibo the link as actionUrl.
        assertEquals(link, ((SendMultiMessageToWeiboRequest) WeiboShareSDK.lastRequest).multiMessage.textObject.actionUrl);
        d.findViewById(R.id.qq).performClick();
        assertEquals(link, Tencent.lastShareParams.getString("targetUrl"));
        assertEquals(TestShopApp.backend.base() + "/img/g1.png", Tencent.lastShareParams.getString("imageUrl"));
        d.findViewById(R.id.qzone).performClick();
        assertEquals(TestShopApp.backend.base() + "/img/g1.png", Tencent.lastShareParams.getStringArrayList("imageUrl").get(0));
    }
}
