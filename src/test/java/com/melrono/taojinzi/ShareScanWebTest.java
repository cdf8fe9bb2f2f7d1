/*
 * Drives the share screen, the QR scanner and the in-app web pages under Robolectric and checks
 * what each one hands on: the request built for WeChat, Weibo or QQ, the merchant stored after a
 * scan, and the screen opened when a page is left. Small helpers open an activity fully set up,
 * capture the request that a share button records, and fake a WebView's page history so that back,
 * forward and link taps can be checked. Tests read static fields such as WXAPIFactory.lastReq,
 * WeiboShareSDK.lastRequest and Tencent.installed, so each test sets or clears them before acting.
 */
package com.melrono.taojinzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melrono.taojinzi.util.AppConstants;
import com.melrono.taojinzi.webview.MyPreWebViewActivity;
import com.melrono.taojinzi.webview.MyWebViewActivity;
import com.mining.app.zxing.camera.CameraManager;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Sharing the app (Discover), the merchant QR scan and the web pages. */
@RunWith(RobolectricTestRunner.class)
public class ShareScanWebTest {

    /**
     * setup() runs the whole lifecycle through resume and visible, so views exist and their click
     * handlers are wired before a test touches them.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Builds an explicit intent from the test application's context, for activities opened
     * directly rather than from another screen.
     */
    private static Intent to(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static SendMessageToWX.Req wxShare(DiscoverActivity discover, int id) {
        // Clearing lastReq first means a click that sends nothing returns null instead of the
        // request from an earlier click, so a missing share fails the test rather than passing on
        // stale data.
        WXAPIFactory.lastReq = null;
        discover.findViewById(id).performClick();
        return (SendMessageToWX.Req) WXAPIFactory.lastReq;
    }

    @Test
    public void theAppIsSharedToWeChatMomentsAndFriendsAndToWeibo() {
        DiscoverActivity discover = open(DiscoverActivity.class, to(DiscoverActivity.class));
        assertEquals("分享", ((TextView) discover.findViewById(R.id.title_text)).getText().toString());
        assertEquals(View.GONE, discover.findViewById(R.id.pre).getVisibility());

        // The moments button must build a timeline request carrying the title, the description,
        // the download URL as a web page and a non-empty thumbnail.
        SendMessageToWX.Req moments = wxShare(discover, R.id.wechatmoments);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
        assertEquals("淘金子商城，让美丽更具品质！", moments.message.title);
        assertEquals("轻松赚钱，潇洒生活。就来淘金子商城！", moments.message.description);
        assertEquals(AppConstants.DOWNLOAD_URL, ((WXWebpageObject) moments.message.mediaObject).webpageUrl);
        assertTrue(moments.message.thumbData.length > 0);
        // The friends button goes through the same builder, so only the scene is checked here: it
        // must be the chat session scene.
        assertEquals(SendMessageToWX.Req.WXSceneSession, wxShare(discover, R.id.wechat).scene);

        // Same reset as in wxShare, so the request read below comes from this click.
        WeiboShareSDK.lastRequest = null;
        discover.findViewById(R.id.sinaweibo).performClick();
        SendMultiMessageToWeiboRequest weibo = (SendMultiMessageToWeiboRequest) WeiboShareSDK.lastRequest;
        // The Weibo text is the share description, a newline, then the download URL.
        assertEquals("轻松赚钱，潇洒生活。就来淘金子商城！\n" + AppConstants.DOWNLOAD_URL, weibo.multiMessage.textObject.text);
        assertEquals(AppConstants.DOWNLOAD_URL, weibo.multiMessage.imageObject.actionUrl);
        assertTrue(weibo.multiMessage.imageObject.imageData.length > 0);
    }

    @Test
    public void qqAndQzoneSharesToastTheirResult() {
        DiscoverActivity discover = open(DiscoverActivity.class, to(DiscoverActivity.class));
        // The installed flag decides the outcome seen here: set to true the QQ share toasts
        // success, set to false the Qzone share toasts failure.
        try {
            Tencent.installed = true;
            discover.findViewById(R.id.qq).performClick();
            assertEquals("分享完成咯!", Shop.lastToast());
            assertEquals(AppConstants.DOWNLOAD_URL, Tencent.lastShareParams.getString("targetUrl"));
            assertEquals(discover.getString(R.string.app_name), Tencent.lastShareParams.getString("appName"));

            Tencent.installed = false;
            discover.findViewById(R.id.qzone).performClick();
            assertEquals("分享失败咯!", Shop.lastToast());
            // The Qzone share must still carry exactly one image URL, even though it fails.
            assertEquals(1, Tencent.lastShareParams.getStringArrayList("imageUrl").size());
        } finally {
            // Put back in finally so that a failed assertion doesn't leave the flag set for later
            // tests.
            Tencent.installed = false;
        }
    }

    /**
     * The scanner as the host starts it, with its camera surface up and the code's image in front of it.
     * The phone is silent: Robolectric on JDK 17 can't close the beep's file descriptor without --add-opens.
     */
    private static MipcaActivityCapture scan(String code) throws Exception {
        // Only create runs here, so the ringer can be silenced before the remaining lifecycle
        // steps run.
        ActivityController<MipcaActivityCapture> c = Robolectric.buildActivity(MipcaActivityCapture.class, to(MipcaActivityCapture.class)).create();
        ((AudioManager) c.get().getSystemService(Activity.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        MipcaActivityCapture capture = c.start().resume().visible().get();
        // Calling surfaceCreated by hand gives the activity the preview holder, the step a real
        // surface would trigger once it appears.
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
        // Encodes the given text as a 200 by 200 QR module matrix.
        BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap qr = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            // Each set module becomes opaque black and each clear one opaque white, so the bitmap
            // is a plain readable code.
            for (int x = 0; x < 200; x++) qr.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        }
        // Hands the bitmap to CameraManager as the image the camera shows, from which the scanner
        // decodes.
        CameraManager.setImage(qr);
        return capture;
    }

    @Test
    public void scanningAKnownShopStoresItAsTheMerchantAndOpensTheMainScreen() throws Exception {
        // "1" must match a shop known to the backend: the scan starts the main screen, closes the
        // scanner, vibrates for 200 ms and stores the merchant's id, name, WeChat id and avatar
        // under UserInfo.
        MipcaActivityCapture capture = scan("1");
        assertEquals(MainActivity.class.getName(), Shop.nextStarted(capture).getComponent().getClassName());
        assertTrue(capture.isFinishing());
        assertEquals(200L, shadowOf((Vibrator) capture.getSystemService(Activity.VIBRATOR_SERVICE)).getMilliseconds());
        SharedPreferences info = capture.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        assertEquals(1L, info.getLong("mchat_id", 0));
        assertEquals("淘金子自营店", info.getString("mchat_name", ""));
        assertEquals("taojinzi_shop", info.getString("mchat_wechat_id", ""));
        // The avatar is stored as a full URL built from the backend's base address plus the image
        // path.
        assertEquals(TestShopApp.backend.base() + "/img/shop.png", info.getString("mchat_avatar", ""));
        // The current merchant id is also kept in AppConstants, as the string "1".
        assertEquals("1", AppConstants.CURRENT_MCHAT_ID);
    }

    @Test
    public void anUnknownCodeToastsAndClosesTheScanner() throws Exception {
        // "999" is an unknown shop; the reply arrives later, so the test waits until the scanner
        // finishes.
        MipcaActivityCapture capture = scan("999");
        assertTrue(Shop.await(capture::isFinishing));
        assertEquals("二维码不正确，请重新扫描或者返回选择其他方式登录！", Shop.lastToast());
        // No screen is started for a wrong code and nothing is written to UserInfo.
        assertNull(shadowOf(capture).getNextStartedActivity());
        assertFalse(capture.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).contains("mchat_id"));
    }

    private static WebView web(Activity screen) {
        return screen.findViewById(R.id.web_view);
    }

    /** The engine has shown the page last asked for (Robolectric's WebView keeps no history of its own). */
    private static void shown(WebView view) {
        // Pushing the last loaded URL onto the shadow's history makes getUrl, back and forward
        // behave as if the page had been displayed.
        shadowOf(view).pushEntryToHistory(shadowOf(view).getLastLoadedUrl());
    }

    /** The page's link to url is tapped. */
    private static void follow(WebView view, String url) {
        // Calls the page's WebViewClient the way a tap on a link would; if the client loads
        // nothing, shown records the previous URL again.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        shown(view);
    }

    @Test
    public void aboutOpensThePreviewPageWhoseLinksAndBackKeyStayInside() {
        // The about entry in settings must start the preview page with its title and the about
        // URL.
        SettingActivity setting = open(SettingActivity.class, to(SettingActivity.class));
        setting.findViewById(R.id.about_us).performClick();
        MyPreWebViewActivity page = open(MyPreWebViewActivity.class, Shop.nextStarted(setting));
        assertEquals("关于淘金子商城", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        WebView view = web(page);
        assertEquals(AppConstants.ABOUT_URL, shadowOf(view).getLastLoadedUrl());
        // Recording the first page puts ABOUT_URL into the history before the link, so back has
        // something to return to.
        shown(view);
        String link = TestShopApp.backend.base() + "/downloadAction";
        follow(view, link);
        assertEquals(link, shadowOf(view).getLastLoadedUrl());
        // With two pages in history, the first back key goes back inside the WebView and the
        // screen stays open.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(AppConstants.ABOUT_URL, view.getUrl());
        assertFalse(page.isFinishing());
        // At the first page a second back key closes the screen.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());

        // A preview page opened with a url extra closes itself when a link with the app's own
        // WQtaojinzi scheme is followed.
        MyPreWebViewActivity other = open(MyPreWebViewActivity.class, new Intent(to(MyPreWebViewActivity.class)).putExtra("url", link));
        follow(web(other), "WQtaojinzi://id=1");
        assertTrue(other.isFinishing());
    }

    @Test
    public void theBrowserMovesThroughItsHistoryAndClosesOnlyWhenConfirmed() {
        // The className and data extras name the screen to open, and the value to pass it, once
        // the browser is closed.
        MyWebViewActivity browser = open(MyWebViewActivity.class, new Intent(to(MyWebViewActivity.class))
                .putExtra("url", AppConstants.ABOUT_URL).putExtra("className", "MyOrderActivity").putExtra("data", "2"));
        WebView view = web(browser);
        shown(view);
        String link = TestShopApp.backend.base() + "/downloadAction";
        follow(view, link);
        // Back and forward move through the two history entries that shown and follow recorded.
        browser.findViewById(R.id.back).performClick();
        assertEquals(AppConstants.ABOUT_URL, view.getUrl());
        browser.findViewById(R.id.forward).performClick();
        assertEquals(link, view.getUrl());
        browser.findViewById(R.id.refresh).performClick();
        // Refresh must reload the current page exactly once.
        assertEquals(1, shadowOf(view).getReloadInvocations());

        // Close only asks first; cancelling the dialog leaves the browser open and starts nothing.
        browser.findViewById(R.id.close).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否确定要关闭当前网页？", ((TextView) ask.findViewById(R.id.content)).getText().toString());
        ask.findViewById(R.id.cancel).performClick();
        assertFalse(browser.isFinishing());
        assertNull(shadowOf(browser).getNextStartedActivity());
        browser.findViewById(R.id.close).performClick();
        // Confirming finishes the browser and starts the screen named by className, passing data
        // on unchanged.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(browser.isFinishing());
        Intent next = Shop.nextStarted(browser);
        assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("data"));
    }

    @Test
    public void theBrowsersExitUrlsOpenTheNamedScreen() {
        // Both the payment interrupt URL and the app-scheme URL count as exits: each closes the
        // browser and opens CartActivity.
        for (String exit : new String[] {"http://api.store.example/index.php/AlipayAction/interrupt", "WQtaojinzi://id=1"}) {
            MyWebViewActivity browser = open(MyWebViewActivity.class, new Intent(to(MyWebViewActivity.class))
                    .putExtra("url", AppConstants.ABOUT_URL).putExtra("className", "CartActivity"));
            follow(web(browser), exit);
            assertTrue(browser.isFinishing());
            Intent next = Shop.nextStarted(browser);
            assertEquals(CartActivity.class.getName(), next.getComponent().getClassName());
            // No data extra was given, so the started intent carries none.
            assertFalse(next.hasExtra("data"));
        }
    }

    @Test
    public void theEntrepreneursPageAppliesForTheStoredMerchantsShop() {
        // With no login, the shop apply URL's #mchat_id# placeholder is filled with "0".
        EntrepreneursActivity none = open(EntrepreneursActivity.class, to(EntrepreneursActivity.class));
        assertEquals(AppConstants.SHOP_APPLY_URL.replace("#mchat_id#", "0"), shadowOf(web(none)).getLastLoadedUrl());

        // After logging in, the stored merchant id 1 fills the placeholder.
        Shop.login("13800138000", "123456");
        EntrepreneursActivity page = open(EntrepreneursActivity.class, to(EntrepreneursActivity.class));
        WebView view = web(page);
        assertEquals(AppConstants.SHOP_APPLY_URL.replace("#mchat_id#", "1"), shadowOf(view).getLastLoadedUrl());
        // Other links load inside this page rather than leaving it.
        follow(view, AppConstants.ABOUT_URL);
        assertEquals(AppConstants.ABOUT_URL, shadowOf(view).getLastLoadedUrl());
    }
}
