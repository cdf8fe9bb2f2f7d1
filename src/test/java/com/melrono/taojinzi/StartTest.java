/*
 * Covers the app's start: where Loading sends the user, the region lists it stores, how it copes
 * with an unreachable backend and how it offers an update whose version the backend reports. The
 * guide, the choice dialog, money formatting and the main screen's tabs and back key are checked
 * as well. Tests that wait on network replies go through Shop's await helpers, and the backend's
 * version and the service URL are set before Loading is built, since Loading's start begins the
 * checks.
 */
package com.melrono.taojinzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.util.AppConstants;
import com.melrono.taojinzi.util.PreferenceUtils;
import com.melrono.taojinzi.widgets.dialog.PurpleChoiceDialog;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start: version check, region prefetch, update, guide and the main shell. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Waits for Loading to start its next screen and returns that screen's class name.
     */
    private static String startTarget(Loading loading) {
        return Shop.nextStarted(loading).getComponent().getClassName();
    }

    @Test
    public void firstLaunchOpensTheGuideAndALaterOneTheMainScreen() {
        // With no init mark stored, Loading opens the guide and closes itself.
        Loading first = Robolectric.buildActivity(Loading.class).setup().get();
        assertEquals(GuidePageActivity.class.getName(), startTarget(first));
        assertTrue(first.isFinishing());

        // Storing the init mark makes the next Loading skip the guide and open the main screen.
        CommonUtils.markInitDone(RuntimeEnvironment.getApplication(), CommonUtils.KEY_INIT);
        Loading later = Robolectric.buildActivity(Loading.class).setup().get();
        assertEquals(MainActivity.class.getName(), startTarget(later));
    }

    @Test
    public void regionListsAreStoredAtStart() {
        PreferenceUtils prefs = PreferenceUtils.getInstance();
        // The three region lists arrive asynchronously, so the test waits until all are non-empty.
        assertTrue(Shop.await(() -> !prefs.getAreaInfo().isEmpty() && !prefs.getCityInfo().isEmpty()
                && !prefs.getProvinceInfo().isEmpty()));
        // Provinces are stored as text holding province_id keys, areas as text holding father
        // keys.
        assertTrue(prefs.getProvinceInfo().contains("\"province_id\""));
        assertTrue(prefs.getAreaInfo().contains("\"father\""));
    }

    @Test
    public void anUnreachableBackendToastsAndTheStartGoesOn() {
        // Pointing the service URL at an address that gives no reply must only toast the network
        // message; the start still reaches the guide.
        AppConstants.SERVICE_URL = "http://127.0.0.1:9/wsservice";
        Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
        assertEquals(GuidePageActivity.class.getName(), startTarget(loading));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.internet_not_good), Shop.lastToast());
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndLaterGoesOn() {
        // With the backend reporting 1.3.0 the update dialog appears, and cancelling it lets the
        // start go on to the guide.
        TestShopApp.backend.setAppVersion("1.3.0");
        Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
        assertTrue(Shop.await(() -> ShadowDialog.getLatestDialog() != null));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("软件版本更新", ((TextView) offer.findViewById(R.id.title)).getText().toString());
        offer.findViewById(R.id.cancel).performClick();
        assertEquals(GuidePageActivity.class.getName(), startTarget(loading));
    }

    @Test
    public void updateNowDownloadsTheApkAndAsksToInstallIt() {
        TestShopApp.backend.setAppVersion("1.10.0");
        File apk = new File("/sdcard/taojinzi/app/taojinzi.apk");
        // Deleting the file first means the length check below proves this run downloaded it.
        apk.delete();
        Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
        assertTrue(Shop.await(() -> ShadowDialog.getLatestDialog() != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Intent install = Shop.nextStarted(loading);
        // The install prompt is a VIEW intent carrying the package-archive MIME type.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(apk.length() > 0);
        // Removes the downloaded file so later runs start without it.
        apk.delete();
    }

    @Test
    public void aChoiceDialogShowsItsCallersLabelsAndAWholeAmountFormats() {
        // Builds the dialog on a bare Activity, so only the labels given by the caller can appear
        // on its buttons.
        PurpleChoiceDialog ask = new PurpleChoiceDialog(Robolectric.buildActivity(Activity.class).setup().get());
        ask.setPositive("确定", null);
        ask.setNegative("取消", null);
        ask.show();
        assertEquals("确定|取消", ((TextView) ask.findViewById(R.id.positive_btn)).getText() + "|"
                + ((TextView) ask.findViewById(R.id.negative_btn)).getText());
        // A whole amount of 12 formats with two decimals as "12.00".
        assertEquals("12.00", CommonUtils.formatMoney((Object) 12L));
    }

    @Test
    public void theGuideEntersTheMainScreen() {
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.tabpager);
        // The guide has three pages, so index 2 is the last.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        Shop.await(() -> guide.findViewById(R.id.enter_page) != null);
        guide.findViewById(R.id.enter_page).performClick();
        assertEquals(MainActivity.class.getName(), Shop.nextStarted(guide).getComponent().getClassName());
    }

    @Test
    public void draggingPastTheLastGuidePageEntersTheMainScreen() {
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.tabpager);
        // The listener is made separately and fed scroll states by hand; a drag that settles on
        // the first page starts nothing.
        GuidePageActivity.PageChangeListener swipe = guide.new PageChangeListener();
        swipe.onPageScrollStateChanged(android.support.v4.view.ViewPager.SCROLL_STATE_DRAGGING);
        swipe.onPageScrollStateChanged(android.support.v4.view.ViewPager.SCROLL_STATE_IDLE);
        assertEquals(null, shadowOf(guide).getNextStartedActivity());
        pager.setCurrentItem(2, false);
        // The same drag then idle on the last page opens the main screen.
        swipe.onPageScrollStateChanged(android.support.v4.view.ViewPager.SCROLL_STATE_DRAGGING);
        swipe.onPageScrollStateChanged(android.support.v4.view.ViewPager.SCROLL_STATE_IDLE);
        assertEquals(MainActivity.class.getName(), Shop.nextStarted(guide).getComponent().getClassName());
    }

    @Test
    public void theMainScreenPicksTabsAndWarnsBeforeBackExits() {
        // pageIndex 3 selects the D_TAB tab when the main screen starts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("pageIndex", 3)).setup().get();
        assertEquals("D_TAB", MainActivity.tabHost.getCurrentTabTag());
        main.findViewById(R.id.mall_area).performClick();
        assertEquals("A_TAB", MainActivity.tabHost.getCurrentTabTag());
        // With no login done in this test, the score tab starts the login screen and the selected
        // tab stays A_TAB.
        main.findViewById(R.id.score_area).performClick();
        assertEquals(UserLoginActivity.class.getName(), Shop.nextStarted(main).getComponent().getClassName());
        assertEquals("A_TAB", MainActivity.tabHost.getCurrentTabTag());

        // The first back press only toasts a warning; the screen stays open.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出淘金子商城", Shop.lastToast());
        assertTrue(!main.isFinishing());
    }
}
