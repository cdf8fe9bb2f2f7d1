/*
 * Drives the address book, region picker, points-order address form, wallet, balance history, bank
 * card, withdrawal and recharge screens under Robolectric, and checks what each one shows, sends
 * and returns. Each test logs in through Shop and seeds data by posting JSON straight to
 * TestShopApp.backend with the stored token. It then starts the screen through a Robolectric
 * controller and polls with Shop.await until the asynchronous loads land. Only then does it assert
 * on rows, toasts, result intents or backend balances. Static region lists are emptied before each
 * test, and again by hand inside tests, so nothing an earlier screen loaded carries over.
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
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrono.taojinzi.util.AppConstants;
import com.melrono.taojinzi.util.PreferenceUtils;
import com.melrono.taojinzi.util.RegionRepository;

import java.lang.reflect.Field;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The address book, the region picker, the wallet, balance, bank card, withdraw and recharge. */
@RunWith(RobolectricTestRunner.class)
public class AddressWalletTest {
    /**
     * The login used by every session, and also the account that backend.credit and
     * backend.balance work on, so wallet and withdrawal amounts are read back under this same key.
     */
    private static final String USER = "13800138000";

    /**
     * Also called directly inside tests to mimic a restart mid-test; both the RegionRepository and
     * the AppConstants lists are emptied, so a screen must either reload regions or read them from
     * preferences.
     */
    @Before
    public void freshProcess() {
        // A new process starts with the region lists that the last test's app loaded dropped.
        RegionRepository.provinces.clear();
        RegionRepository.cities.clear();
        RegionRepository.areas.clear();
        AppConstants.PROVINCE_LIST.clear();
        AppConstants.CITY_LIST.clear();
        AppConstants.AREA_LIST.clear();
    }

    /**
     * The same "UserInfo" file holds the login token read by call(), the cached region replies and
     * the points-order address saved by SettingAddressActivity.
     */
    private static SharedPreferences userInfo() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }

    /** Posts one call to the backend stand-in as the logged-in user (the shop's data, not the app's path). */
    private static JsonObject call(String sns, String... kv) {
        // kv is read as key, value pairs, so call("querybuyeruseraddresslist", "page", "1") sends
        // {"page":"1"}; an odd count throws on the last key.
        JsonObject p = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) p.addProperty(kv[i], kv[i + 1]);
        JsonObject body = new JsonObject();
        body.addProperty("sns", sns);
        // The token is whatever Shop.login stored, which is why the seeding tests log in before
        // calling this.
        body.addProperty("devicetoken", userInfo().getString("token", ""));
        body.add("parameter", p);
        // The raw reply is parsed as a JSON object; a reply that is not an object throws here and
        // fails the test.
        return JsonParser.parseString(TestShopApp.backend.call(body.toString())).getAsJsonObject();
    }

    private static void addAddress(String name, String mobile, String province, String city, String area, String detail) {
        // The detail line goes under "address" and the three region ids go under their own keys,
        // in the order the screens later display them.
        call("addbuyeraddress", "consignee", name, "mobile", mobile, "address", detail, "province_id", province, "city_id", city, "district_id", area);
    }

    private static String serverAddresses() {
        // Returns the dataset as raw JSON text, so callers match substrings that depend on
        // property order: "\"is_default\":\"1\",\"consignee\":\"张三\"" matches only when is_default
        // directly precedes consignee.
        return call("querybuyeruseraddresslist", "page", "1").get("dataset").toString();
    }

    private static void bindCard(String bankId, String cardNo) {
        call("createuserbank", "bank_id", bankId, "card_no", cardNo, "real_name", "张三");
    }

    private static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup() runs create, start, resume and makes the window visible, so the screen's first
        // load is already under way when this returns.
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return start(type, intent).get();
    }

    private static Intent to(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void click(Activity a, int id) {
        // performClick returns true only when a click listener ran, so this also fails when the
        // view has no handler.
        assertTrue(a.findViewById(id).performClick());
    }

    private static ManageAddressActivity addressBook(Intent intent, int rows) {
        ManageAddressActivity book = open(ManageAddressActivity.class, intent);
        // Waits until the adapter exists and exactly rows entries have loaded; any other count
        // makes the wait fail.
        assertTrue(Shop.await(() -> book.adapter != null && book.addresses.size() == rows));
        return book;
    }

    private static View row(ManageAddressActivity book, int i) {
        // Builds a fresh row with no convertView, so it reflects the adapter's current data rather
        // than a stale on-screen view.
        return book.adapter.getView(i, null, book.pullListView.getRefreshableView());
    }

    private static boolean isDefault(View row) {
        // The default mark is detected by the drawable resource the icon's background was created
        // from, not by visibility.
        return shadowOf(row.findViewById(R.id.default_icon).getBackground()).getCreatedFromResId() == R.drawable.select_pay;
    }

    private static String result(Activity a) {
        Intent data = shadowOf(a).getResultIntent();
        // RESULT_OK is asserted before reading; a missing data intent yields null, which the
        // no-address back case expects.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return data == null ? null : data.getStringExtra(ManageAddressActivity.selectedAddressKey);
    }

    private static void awaitRegions() {
        // The region picker reads these three stored strings, so tests that open it wait until the
        // app has filled all of them after launch.
        assertTrue(Shop.await(() -> !PreferenceUtils.getInstance().getAreaInfo().isEmpty()
                && !PreferenceUtils.getInstance().getCityInfo().isEmpty() && !PreferenceUtils.getInstance().getProvinceInfo().isEmpty()));
    }

    /** A finger's drag on a view from y0 to y1. */
    private static void drag(View v, int y0, int y1) {
        // Sends a down, ten evenly spaced moves and an up 20 ms later; for drag(v, 20, 400) the
        // moves step by 38 px, 58, 96 … 400, which is enough to pull a list into refresh.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y0, 0));
        for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, y0 + (y1 - y0) * i / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, y1, 0));
    }

    /** Turns a wheel on by one row. */
    private static void turn(WheelView wheel) {
        // An upward drag of 50 px, which the wheel test shows moving the province wheel from item
        // 0 to item 1.
        drag(wheel, 100, 50);
    }

    @Test
    public void theAddressBookListsEachAddressAndReloadsOnPullAndResume() {
        Shop.login(USER, "123456");
        addAddress("张三", "13700137000", "440000", "440100", "440106", "天河路1号");
        addAddress("李四", "13700137001", "330000", "330200", "330205", "江北路2号");
        // The controller is kept so the test can later pause and resume the same screen.
        ActivityController<ManageAddressActivity> screen = start(ManageAddressActivity.class, to(ManageAddressActivity.class));
        ManageAddressActivity book = screen.get();
        assertTrue(Shop.await(() -> book.addresses.size() == 2));
        assertEquals("地址管理", text(book, R.id.title_text));
        View first = row(book, 0), second = row(book, 1);
        assertEquals("广东省-广州市-天河区", text(first, R.id.address));
        assertEquals("天河路1号", text(first, R.id.detail_address));
        assertEquals("张三", text(first, R.id.name));
        assertEquals("13700137000", text(first, R.id.phone));
        assertEquals("浙江省-宁波市-江北区", text(second, R.id.address));
        // The first address added carries the default mark and the second does not.
        assertTrue(isDefault(first));
        assertFalse(isDefault(second));

        addAddress("王五", "13700137002", "440000", "440300", "440305", "南山路3号");
        // Pulling the list down reloads it, picking up the third address that was added after the
        // screen opened.
        drag(book.pullListView, 20, 400);
        assertTrue(Shop.await(() -> book.addresses.size() == 3));
        addAddress("赵六", "13700137003", "440000", "440300", "440304", "福田路4号");
        // Resuming also reloads, and the newest address lands last, at index 3.
        screen.pause().resume();
        assertTrue(Shop.await(() -> book.addresses.size() == 4));
        assertEquals("赵六", text(row(book, 3), R.id.name));
    }

    @Test
    public void deletingRemovesTheRowAndTheFirstLeftBecomesDefaultWhenTheDefaultWent() {
        Shop.login(USER, "123456");
        addAddress("张三", "13700137000", "440000", "440100", "440106", "天河路1号");
        addAddress("李四", "13700137001", "330000", "330200", "330205", "江北路2号");
        addAddress("王五", "13700137002", "440000", "440300", "440305", "南山路3号");
        ManageAddressActivity book = addressBook(to(ManageAddressActivity.class), 3);
        // Deleting a non-default row leaves the first row as the default.
        row(book, 2).findViewById(R.id.delete_address).performClick();
        assertTrue(Shop.await(() -> book.addresses.size() == 2));
        assertFalse(serverAddresses().contains("王五"));
        assertEquals("1", book.addresses.get(0).get("is_default"));

        row(book, 0).findViewById(R.id.delete_address).performClick();
        // The wait needs both a count of one and the is_default flag, so the checks below see the
        // promoted default and not a list between the delete and the reload.
        assertTrue(Shop.await(() -> book.addresses.size() == 1 && "1".equals(book.addresses.get(0).get("is_default"))));
        assertEquals("李四", text(row(book, 0), R.id.name));
        assertTrue(isDefault(row(book, 0)));
        // The server side agrees: the remaining address is 李四 and it is flagged default.
        assertTrue(serverAddresses().contains("\"consignee\":\"李四\",\"mobile\":\"13700137001\""));
        assertTrue(serverAddresses().contains("\"is_default\":\"1\""));
    }

    @Test
    public void settingTheDefaultMovesTheMarkAndInPickModeReturnsTheRow() {
        Shop.login(USER, "123456");
        addAddress("张三", "13700137000", "440000", "440100", "440106", "天河路1号");
        addAddress("李四", "13700137001", "330000", "330200", "330205", "江北路2号");
        ManageAddressActivity book = addressBook(to(ManageAddressActivity.class), 2);
        // In the plain book, setting the default moves the mark but keeps the screen open.
        row(book, 1).findViewById(R.id.set_default).performClick();
        assertTrue(Shop.await(() -> "1".equals(book.addresses.get(1).get("is_default"))));
        assertTrue(isDefault(row(book, 1)));
        assertFalse(isDefault(row(book, 0)));
        assertFalse(book.isFinishing());

        // With IsSelect the book is in pick mode, where set_default finishes at once with the row
        // as JSON while the server update is awaited separately.
        ManageAddressActivity pick = addressBook(to(ManageAddressActivity.class).putExtra("IsSelect", true), 2);
        row(pick, 0).findViewById(R.id.set_default).performClick();
        assertTrue(pick.isFinishing());
        assertTrue(result(pick).contains("\"consignee\":\"张三\""));
        assertTrue(Shop.await(() -> serverAddresses().contains("\"is_default\":\"1\",\"consignee\":\"张三\"")));
    }

    @Test
    public void pickModeReturnsTheTappedAddressAndBackReturnsTheGivenOrTheDefault() {
        Shop.login(USER, "123456");
        addAddress("张三", "13700137000", "440000", "440100", "440106", "天河路1号");
        addAddress("李四", "13700137001", "330000", "330200", "330205", "江北路2号");
        Intent pickIntent = to(ManageAddressActivity.class).putExtra("IsSelect", true);
        ManageAddressActivity pick = addressBook(pickIntent, 2);
        // The id is read from the loaded list so it can be passed back as AddressId.
        String secondId = pick.addresses.get(1).get("address_id");
        row(pick, 1).findViewById(R.id.select_address).performClick();
        assertTrue(pick.isFinishing());
        assertTrue(result(pick).contains("\"consignee\":\"李四\""));

        // Copying pickIntent keeps IsSelect; the back key then returns the address whose id
        // matches AddressId.
        ManageAddressActivity given = addressBook(new Intent(pickIntent).putExtra("AddressId", secondId), 2);
        given.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(given.isFinishing());
        assertTrue(result(given).contains("\"address_id\":\"" + secondId + "\""));

        // No loaded address has id "999", so leaving through R.id.pre returns the first row, 张三,
        // which is the default.
        ManageAddressActivity gone = addressBook(new Intent(pickIntent).putExtra("AddressId", "999"), 2);
        click(gone, R.id.pre);
        assertTrue(result(gone).contains("\"consignee\":\"张三\""));

        // With no AddressId at all, leaving returns RESULT_OK with no data intent.
        ManageAddressActivity none = addressBook(new Intent(pickIntent), 2);
        click(none, R.id.pre);
        assertNull(result(none));
    }

    @Test
    public void aNewAddressIsCheckedSavedReturnedAndListed() {
        Shop.login(USER, "123456");
        // The region picker needs the stored region strings, so the wait comes before the form
        // opens.
        awaitRegions();
        ActivityController<ManageAddressActivity> screen = start(ManageAddressActivity.class, to(ManageAddressActivity.class));
        ManageAddressActivity book = screen.get();
        click(book, R.id.next);
        // Shop.nextStarted gives the intent the book launched, and opening it runs the form as the
        // app would.
        NewAddressActivity form = open(NewAddressActivity.class, Shop.nextStarted(book));
        assertEquals("新增地址", text(form, R.id.title_text));
        // Fields are checked in a fixed order: phone, name, detail, then region, so each step
        // fixes one field and the toast moves to the next, e.g. a seven-digit phone fails before
        // the name is looked at.
        type(form, R.id.delivery_phone, "1370013");
        click(form, R.id.next);
        assertEquals("请填写正确的手机号！", Shop.lastToast());
        type(form, R.id.delivery_phone, "13700137000");
        click(form, R.id.next);
        assertEquals("请填写收货人姓名！", Shop.lastToast());
        type(form, R.id.delivery_name, "张三");
        click(form, R.id.next);
        assertEquals("请填写详细收货地址！", Shop.lastToast());
        type(form, R.id.delivery_detail_address, "天河路1号");
        click(form, R.id.next);
        assertEquals("请选择省/市/区信息！", Shop.lastToast());

        click(form, R.id.delivered_area);
        // OK on untouched wheels takes the first item of each level, shown joined with no
        // separator.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals("广东省广州市天河区", text(form, R.id.delivered_area));
        click(form, R.id.next);
        // Saving is asynchronous, so the test waits for the form to finish before reading its
        // result.
        assertTrue(Shop.await(form::isFinishing));
        // The returned JSON carries region names, not only ids.
        JsonObject back = JsonParser.parseString(result(form)).getAsJsonObject();
        assertEquals("张三", back.get("consignee").getAsString());
        assertEquals("广东省", back.get("province").getAsString());
        assertEquals("广州市", back.get("city").getAsString());
        assertEquals("天河区", back.get("district").getAsString());

        // Resuming reloads the book, where the same region is shown joined with dashes.
        screen.pause().resume();
        assertTrue(Shop.await(() -> book.addresses.size() == 1));
        assertEquals("广东省-广州市-天河区", text(row(book, 0), R.id.address));
        assertEquals("天河路1号", text(row(book, 0), R.id.detail_address));
    }

    @Test
    public void editingAnAddressFillsTheFormAndTheListShowsTheChange() {
        Shop.login(USER, "123456");
        awaitRegions();
        addAddress("张三", "13700137000", "440000", "440300", "440305", "南山路3号");
        ActivityController<ManageAddressActivity> screen = start(ManageAddressActivity.class, to(ManageAddressActivity.class));
        ManageAddressActivity book = screen.get();
        assertTrue(Shop.await(() -> book.addresses.size() == 1));
        // Edit opens the same form in edit mode, filled from the row, including the region built
        // from the stored ids.
        row(book, 0).findViewById(R.id.edit_address).performClick();
        NewAddressActivity form = open(NewAddressActivity.class, Shop.nextStarted(book));
        assertEquals("编辑地址", text(form, R.id.title_text));
        assertEquals("张三", text(form, R.id.delivery_name));
        assertEquals("13700137000", text(form, R.id.delivery_phone));
        assertEquals("南山路3号", text(form, R.id.delivery_detail_address));
        assertEquals("广东省深圳市南山区", text(form, R.id.delivered_area));
        type(form, R.id.delivery_name, "王五");
        click(form, R.id.next);
        assertTrue(Shop.await(form::isFinishing));
        screen.pause().resume();
        // The wait watches the list data itself, because the reload after resume is asynchronous.
        assertTrue(Shop.await(() -> "王五".equals(book.addresses.get(0).get("consignee"))));
        assertEquals("王五", text(row(book, 0), R.id.name));
        assertEquals("广东省-深圳市-南山区", text(row(book, 0), R.id.address));
    }

    @Test
    public void theRegionWheelsAreLinkedAndWithoutStoredRegionsThePickerCloses() {
        // No login is needed here, since the picker reads regions from preferences.
        awaitRegions();
        NewAddressActivity form = open(NewAddressActivity.class, to(NewAddressActivity.class));
        click(form, R.id.delivered_area);
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView province = picker.findViewById(R.id.province), city = picker.findViewById(R.id.city), area = picker.findViewById(R.id.area);
        // Turning the province wheel rebuilds the city wheel for the new province: two cities, the
        // first 杭州市.
        turn(province);
        assertEquals(1, province.getCurrentItem());
        assertEquals(2, city.getViewAdapter().getItemsCount());
        assertEquals("杭州市", ((kankan.wheel.widget.adapters.d<?>) city.getViewAdapter()).f(0).toString());
        // Turning the city wheel in the same way rebuilds the area wheel, and turning the area
        // wheel picks its second entry.
        turn(city);
        assertEquals("海曙区", ((kankan.wheel.widget.adapters.d<?>) area.getViewAdapter()).f(0).toString());
        turn(area);
        picker.findViewById(R.id.ok).performClick();
        assertFalse(picker.isShowing());
        assertEquals("浙江省宁波市江北区", text(form, R.id.delivered_area));

        click(form, R.id.delivered_area);
        Dialog again = ShadowDialog.getLatestDialog();
        // Reopening restores the previous city and area positions rather than starting at the top.
        assertEquals(1, ((WheelView) again.findViewById(R.id.city)).getCurrentItem());
        assertEquals(1, ((WheelView) again.findViewById(R.id.area)).getCurrentItem());
        // Cancel closes the picker without touching the chosen region.
        again.findViewById(R.id.cancel).performClick();
        assertFalse(again.isShowing());
        assertEquals("浙江省宁波市江北区", text(form, R.id.delivered_area));

        // Without stored areas, then without stored cities, OK closes the picker with no region.
        for (String level : new String[] {"area", "city"}) {
            // Each pass clears the in-memory lists so the picker must read preferences, where one
            // level is blanked; the area blank from the first pass stays during the second.
            freshProcess();
            if (level.equals("area")) PreferenceUtils.getInstance().setAreaInfo("");
            else PreferenceUtils.getInstance().setCityInfo("");
            click(form, R.id.delivered_area);
            ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }

        freshProcess();
        // With provinces blank as well, the picker toasts and its dialog closes by itself later,
        // hence the wait.
        PreferenceUtils.getInstance().setProvinceInfo("");
        click(form, R.id.delivered_area);
        assertEquals("获取不到省份", Shop.lastToast());
        Dialog none = ShadowDialog.getLatestDialog();
        assertTrue(Shop.await(() -> !none.isShowing()));
    }

    @Test
    public void thePointsOrderAddressLoadsCachedRegionsAndIsStored() throws Exception {
        // No login; the form loads the regions over the service and fills the first of each level.
        SettingAddressActivity form = open(SettingAddressActivity.class, to(SettingAddressActivity.class));
        assertTrue(Shop.await(() -> text(form, R.id.area_text).length() > 0));
        assertEquals("广东省", text(form, R.id.province_text));
        assertEquals("广州市", text(form, R.id.city_text));
        assertEquals("天河区", text(form, R.id.area_text));
        // The city reply is cached in UserInfo under the API key, which the second visit relies
        // on.
        assertTrue(userInfo().getString(AppConstants.API_QUERY_CITY_LIST, "").contains("330200"));
        click(form, R.id.complete);
        assertEquals("收货人姓名不能为空！", Shop.lastToast());
        type(form, R.id.delivery_name, "张三");
        type(form, R.id.delivery_phone, "13700137000");
        type(form, R.id.delivery_detail_address, "天河路1号");
        click(form, R.id.complete);
        assertTrue(form.isFinishing());
        SharedPreferences saved = userInfo();
        // All nine saved values are joined with "|" so one comparison covers them.
        assertEquals("440000|广东省|440100|广州市|440106|天河区|张三|13700137000|天河路1号", saved.getString("provinceId", "") + "|" + saved.getString("provinceName", "")
                + "|" + saved.getString("cityId", "") + "|" + saved.getString("cityName", "") + "|" + saved.getString("areaId", "") + "|" + saved.getString("areaName", "")
                + "|" + saved.getString("add_consignee", "") + "|" + saved.getString("add_mobile", "") + "|" + saved.getString("add_address", ""));

        // Pointing the service at a local address leaves the second visit only the cached regions
        // and saved fields; the value is not restored afterwards.
        AppConstants.SERVICE_URL = "http://127.0.0.1:9/wsservice";
        freshProcess();
        SettingAddressActivity again = open(SettingAddressActivity.class, to(SettingAddressActivity.class));
        assertEquals("天河区", text(again, R.id.area_text));
        assertEquals("张三", text(again, R.id.delivery_name));
        assertEquals("天河路1号", text(again, R.id.delivery_detail_address));
        click(again, R.id.refresh_icon);
        // provinceList is private, so reflection reads it; its public ids list holds the two
        // cached provinces after refresh.
        Field rows = SettingAddressActivity.class.getDeclaredField("provinceList");
        rows.setAccessible(true);
        Object provinces = rows.get(again);
        assertEquals(2, ((List<?>) provinces.getClass().getField("ids").get(provinces)).size());

        // An empty body is reported; a reply with an empty list is not kept in place of the rows.
        new SettingAddressRegionCallback(again, new Gson(), AppConstants.API_QUERY_AREA_LIST).onSuccess("");
        assertEquals("出错了，请联系管理员！", Shop.lastToast());
        userInfo().edit().remove(AppConstants.API_QUERY_AREA_LIST).commit();
        // With the key removed first, a reply whose entity list is empty leaves it absent instead
        // of storing the empty list.
        new SettingAddressRegionCallback(again, new Gson(), AppConstants.API_QUERY_AREA_LIST).onSuccess("{\"code\":\"0\",\"dataset\":[{\"entity\":[]}]}");
        assertEquals("", userInfo().getString(AppConstants.API_QUERY_AREA_LIST, ""));
    }

    @Test
    public void theWalletShowsBalanceAndIncomeAndItsButtonsOpenTheirScreens() {
        Shop.login(USER, "123456");
        // The wallet is launched through the ACTIVITY_CLASSES lookup by name rather than by its
        // class literal.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                AppConstants.ACTIVITY_CLASSES.get("UserWalletActivity").asSubclass(Activity.class)).setup();
        UserWalletActivity wallet = (UserWalletActivity) screen.get();
        assertTrue(Shop.await(() -> text(wallet, R.id.balance_text).length() > 0));
        // A new account starts with 100.00, shown both as balance and as income.
        assertEquals("100.00", text(wallet, R.id.balance_text));
        assertEquals("100.00", text(wallet, R.id.income_text));

        click(wallet, R.id.withdraw_button);
        // Without a bound card, withdraw opens the card screen in bind mode and names
        // WithdrawActivity as the screen to open after binding.
        Intent bank = Shop.nextStarted(wallet);
        assertEquals(UserBankCardActivity.class.getName(), bank.getComponent().getClassName());
        assertEquals("WithdrawActivity", bank.getStringExtra("className"));
        assertFalse(bank.getBooleanExtra("bindBank", true));

        bindCard("1", "6222021234567890");
        TestShopApp.backend.credit(USER, 20, "推荐奖励");
        screen.pause().resume();
        // After a card is bound and 20 credited, resuming reloads: 100 + 20 = 120.00, and bindBank
        // turns true.
        assertTrue(Shop.await(() -> text(wallet, R.id.balance_text).equals("120.00") && wallet.bindBank));
        click(wallet, R.id.withdraw_button);
        assertEquals(WithdrawActivity.class.getName(), Shop.nextStarted(wallet).getComponent().getClassName());
        click(wallet, R.id.recharge_button);
        assertEquals(RechargeActivity.class.getName(), Shop.nextStarted(wallet).getComponent().getClassName());
        // Setting shows a panel of options; choosing the bank card option hides it again, so it is
        // reopened before balance_button.
        click(wallet, R.id.setting);
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.setting_background).getVisibility());
        click(wallet, R.id.bankcard_setting_button);
        Intent card = Shop.nextStarted(wallet);
        assertEquals(UserBankCardActivity.class.getName(), card.getComponent().getClassName());
        assertTrue(card.getBooleanExtra("bindBank", false));
        assertEquals(View.GONE, wallet.findViewById(R.id.setting_background).getVisibility());
        click(wallet, R.id.setting);
        click(wallet, R.id.balance_button);
        assertEquals(BalanceActivity.class.getName(), Shop.nextStarted(wallet).getComponent().getClassName());
    }

    @Test
    public void theBalanceHistoryPagesRowsShowsTheMonthTotalAndRefreshes() {
        Shop.login(USER, "123456");
        // Ten credits of 1 to 10 add 55 to the starting 100, which is why the month shows 155.00
        // income.
        for (int i = 1; i <= 10; i++) TestShopApp.backend.credit(USER, i, "推荐奖励" + i);
        BalanceActivity history = open(BalanceActivity.class, to(BalanceActivity.class));
        ListView view = history.pullListView.getRefreshableView();
        assertTrue(Shop.await(() -> text(history, R.id.month_total).length() > 0 && view.getAdapter() != null));
        ListAdapter list = ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
        // The first page holds ten rows, although there are eleven entries counting the initial
        // balance.
        assertTrue(Shop.await(() -> list.getCount() == 10));
        assertTrue(text(history, R.id.month_total).endsWith(" 收入：155.00元  支出：0.00元"));
        View newest = list.getView(0, null, view);
        assertEquals("推荐奖励10", text(newest, R.id.remark));
        assertEquals("10.00", text(newest, R.id.amount));
        assertTrue(text(newest, R.id.create_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d(:\\d\\d)?"));

        // Reaching the last row loads the next page, which adds the initial-balance entry as row
        // 10.
        history.onLastItemVisible();
        assertTrue(Shop.await(() -> list.getCount() == 11));
        assertEquals("账户初始余额", text(list.getView(10, null, view), R.id.remark));

        TestShopApp.backend.credit(USER, 5, "签到奖励");
        // Pull to refresh resets to the first page, so the count drops back to ten with the new
        // credit first.
        drag(history.pullListView, 20, 400);
        assertTrue(Shop.await(() -> list.getCount() == 10 && text(list.getView(0, null, view), R.id.remark).equals("签到奖励")));
    }

    @Test
    public void aBankCardIsCheckedBoundWithItsTargetOpenedThenModifiedAndShownMasked() {
        Shop.login(USER, "123456");
        UserBankCardActivity bind = open(UserBankCardActivity.class, to(UserBankCardActivity.class)
                .putExtra("className", "WithdrawActivity").putExtra("bindBank", false));
        // bankDialog is set once the bank list has loaded, and the bank chooser needs it.
        assertTrue(Shop.await(() -> bind.bankDialog != null));
        // Checks run in order: holder name, bank, then matching card numbers, each with its own
        // toast.
        click(bind, R.id.submit);
        assertEquals("开户名不能为空！", Shop.lastToast());
        type(bind, R.id.user_name, "张三");
        click(bind, R.id.submit);
        assertEquals("请先选择开户银行！", Shop.lastToast());
        click(bind, R.id.bank_of_deposit);
        chooseBank(1);
        assertEquals("招商银行", text(bind, R.id.select_bank_name));
        type(bind, R.id.bank_no, "6222021234567890");
        type(bind, R.id.confirm_bank_no, "6222021234567891");
        click(bind, R.id.submit);
        assertEquals("两次输入的银行卡号不同，请重新输入！", Shop.lastToast());
        type(bind, R.id.confirm_bank_no, "6222021234567890");
        click(bind, R.id.submit);
        // In bind mode with className WithdrawActivity, a successful bind opens that screen and
        // finishes this one.
        assertEquals(WithdrawActivity.class.getName(), Shop.nextStarted(bind).getComponent().getClassName());
        assertTrue(bind.isFinishing());
        assertTrue(call("queryuserbankinfo").toString().contains("\"bank_name\":\"招商银行\""));

        UserBankCardActivity modify = open(UserBankCardActivity.class, to(UserBankCardActivity.class).putExtra("bindBank", true));
        assertTrue(Shop.await(() -> text(modify, R.id.bank_card_number).length() > 0 && modify.bankDialog != null));
        // Modify mode masks the card to its last four digits: 6222021234567890 shows as "**** ****
        // **** 7890".
        assertEquals("**** **** **** 7890", text(modify, R.id.bank_card_number));
        assertEquals("招商银行", text(modify, R.id.bank_name));
        click(modify, R.id.bank_of_deposit);
        chooseBank(0);
        type(modify, R.id.bank_no, "6212261234561234");
        type(modify, R.id.confirm_bank_no, "6212261234561234");
        click(modify, R.id.submit);
        // A successful change shows a toast and updates the number in place, and the screen stays
        // open.
        assertTrue(Shop.await(() -> "修改成功！".equals(Shop.lastToast()) && text(modify, R.id.bank_card_number).endsWith("1234")));
        assertEquals("中国工商银行", text(modify, R.id.bank_name));
        assertFalse(modify.isFinishing());
    }

    private static void chooseBank(int i) {
        Dialog banks = ShadowDialog.getLatestDialog();
        assertEquals("选择银行", ((TextView) banks.findViewById(R.id.title)).getText().toString());
        ListView list = banks.findViewById(R.id.listview);
        // Tapping a row's main_area selects that bank and dismisses the chooser; index 1 gives
        // 招商银行 and index 0 gives 中国工商银行.
        list.getAdapter().getView(i, null, list).findViewById(R.id.main_area).performClick();
        assertFalse(banks.isShowing());
    }

    @Test
    public void aWithdrawalIsCheckedConfirmedAndTakenFromTheBalance() {
        Shop.login(USER, "123456");
        bindCard("1", "6222021234567890");
        WithdrawActivity withdraw = open(WithdrawActivity.class, to(WithdrawActivity.class));
        assertTrue(Shop.await(() -> text(withdraw, R.id.bank_name).length() > 0 && text(withdraw, R.id.withdraw_amount_limit).length() > 0));
        // The bound bank is shown with the card's last four digits in parentheses.
        assertEquals("中国工商银行(7890)", text(withdraw, R.id.bank_name));
        // The pattern accepts the limits with or without decimals.
        assertTrue(text(withdraw, R.id.withdraw_amount_limit).matches("2.本次提现最低额度为10(\\.0)?元，最高为5000(\\.0)?元，每次提现将扣除2(\\.00)?%个人所得税"));
        click(withdraw, R.id.submit);
        assertEquals("金额不能为空！", Shop.lastToast());
        // 6000 is above the maximum, and "." falls under the same out-of-range toast.
        for (String outside : new String[] {"6000", "."}) {
            type(withdraw, R.id.money, outside);
            click(withdraw, R.id.submit);
            assertTrue(Shop.lastToast().matches("提现的金额不能小于10(\\.0)?元或者大于5000(\\.0)?元！"));
        }

        type(withdraw, R.id.money, "200");
        click(withdraw, R.id.submit);
        // The view with id cancel is the one that goes ahead, so 200 against a balance of 100
        // reaches the backend and is refused.
        withdraw.choiceDialog.findViewById(R.id.cancel).performClick();
        assertTrue(Shop.await(() -> "账户余额不足！".equals(Shop.lastToast())));
        assertFalse(withdraw.isFinishing());

        type(withdraw, R.id.money, "50");
        click(withdraw, R.id.submit);
        Dialog confirm = withdraw.choiceDialog;
        assertEquals("提现提示", ((TextView) confirm.findViewById(R.id.title)).getText().toString());
        // The 2% tax is taken from the amount: 50 × 0.98 = 49.00.
        assertEquals("您的提现金额为50.00元，扣除个人所得税后，实际到账金额为49.00元，确定提现吗？", ((TextView) confirm.findViewById(R.id.content)).getText().toString());
        assertEquals("取消", ((TextView) confirm.findViewById(R.id.ok)).getText().toString());
        // The view with id ok is labelled 取消 and only closes the dialog, so the balance is still
        // 100.
        confirm.findViewById(R.id.ok).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(100.0, TestShopApp.backend.balance(USER), 1e-9);
        click(withdraw, R.id.submit);
        // Confirming through the cancel id withdraws, finishes the screen and leaves 50.
        withdraw.choiceDialog.findViewById(R.id.cancel).performClick();
        assertTrue(Shop.await(withdraw::isFinishing));
        assertEquals(50.0, TestShopApp.backend.balance(USER), 1e-9);
    }

    @Test
    public void rechargeListsTheMethodsWithoutBalanceAndChecksTheAmount() {
        Shop.login(USER, "123456");
        RechargeActivity recharge = open(RechargeActivity.class, to(RechargeActivity.class));
        ListView list = recharge.findViewById(R.id.listview);
        assertTrue(Shop.await(() -> list.getAdapter() != null));
        // Only two methods are listed, with no balance payment.
        assertEquals(2, list.getAdapter().getCount());
        View wx = list.getAdapter().getView(1, null, list);
        assertEquals("支付宝支付", text(list.getAdapter().getView(0, null, list), R.id.payment_name));
        assertEquals("微信支付", text(wx, R.id.payment_name));
        // Tapping a method sets payCode and moves the selected icon to that row.
        wx.findViewById(R.id.payment_area).performClick();
        assertEquals("wxpay", recharge.payCode);
        assertEquals(R.drawable.select_pay, shadowOf(list.getAdapter().getView(1, null, list).findViewById(R.id.payment_icon).getBackground()).getCreatedFromResId());
        click(recharge, R.id.submit);
        assertEquals("金额不能为空！", Shop.lastToast());
        // Both "0" and "." are rejected with the same toast.
        for (String none : new String[] {"0", "."}) {
            type(recharge, R.id.money, none);
            click(recharge, R.id.submit);
            assertEquals("金额不能小于0！", Shop.lastToast());
        }
        type(recharge, R.id.money, "10");
        click(recharge, R.id.submit);
        // A valid amount with a method chosen finishes the screen.
        assertTrue(recharge.isFinishing());
    }
}
