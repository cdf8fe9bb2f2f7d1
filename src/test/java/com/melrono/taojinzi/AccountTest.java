/*
 * Robolectric tests that drive the account screens against the ShopBackend held by TestShopApp.
 * They cover password and WeChat login, registration and phone binding with SMS codes, password
 * recovery and change, phone and recommender changes, profile and avatar, settings, and the
 * message list. Each test opens real activities, types into views by id and clicks. It then waits
 * through Shop helpers for the backend round trip before checking started intents, toasts,
 * SharedPreferences and backend state. The seeded user logs in with USER and PWD and has the
 * nickname 老顾客.
 */
package com.melrono.taojinzi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.entity.BaseEntity;
import com.melrono.taojinzi.util.AppConstants;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopbackend.ShopBackend;

/** Account and messages. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * USER and PWD are the seeded account. NEW has no account and is used for registration, phone
     * binding and phone-change flows.
     */
    private static final String USER = "13800138000", PWD = "123456", NEW = "13900139000";
    /** The seeded user's invite code (ShopBackend.newUser). */
    private static final String SEED_INVITE = "107919";
    /**
     * Preferences and broadcasts go through this application context, so they see the same stores
     * and receivers as the activities under test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearStatics() {
        // Some tests set these statics, through the code-entry screen and through logout.
        // Resetting them keeps one test's value from leaking into the next.
        AppConstants.PENDING_ORDER_ID = AppConstants.CURRENT_MCHAT_ID = "";
    }

    private static ShopBackend backend() {
        return TestShopApp.backend;
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Missing keys read as "", so a cleared store and an empty stored value look the same.
     */
    private String stored(String key) {
        return prefs("UserInfo").getString(key, "");
    }

    private boolean loggedIn() {
        // Login state is the int login_status in LoginInfo. Only 1 counts as logged in; a missing
        // key reads as 0.
        return prefs("LoginInfo").getInt("login_status", 0) == 1;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start, resume and visible, so its views are
        // ready for typing and clicking when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String started(Activity a) {
        // Each call reads the next recorded launch. The loop over profile rows relies on this to
        // check launches in click order.
        return Shop.nextStarted(a).getComponent().getClassName();
    }

    private static boolean toast(String text) {
        // Polls rather than reading once, because API replies arrive asynchronously and the toast
        // appears only after the round trip.
        return Shop.await(() -> text.equals(Shop.lastToast()));
    }

    /** Logs in anew; false when the backend refuses. */
    private boolean logIn(String user, String pwd) {
        // Clearing LoginInfo first keeps the login screen open. For a logged-in user it would
        // otherwise forward at once.
        prefs("LoginInfo").edit().clear().commit();
        // Toast history is reset so that an error toast from an earlier step can't end the wait
        // below early.
        ShadowToast.reset();
        UserLoginActivity login = open(UserLoginActivity.class, null);
        type(login, R.id.user_name, user);
        type(login, R.id.pwd, pwd);
        login.login(null);
        // Waits for either outcome: the screen finishing on success, or the backend's
        // wrong-credentials toast.
        Shop.await(() -> login.isFinishing() || "用户名或者密码错误！".equals(Shop.lastToast()));
        // Finishing alone is not enough: login_status must also be 1 for the login to count.
        return login.isFinishing() && loggedIn();
    }

    private static void choose(Dialog dialog, int row) {
        ListView list = dialog.findViewById(R.id.listview);
        // Builds the row straight from the dialog's adapter and clicks its main_area, so the row's
        // own click handler runs without waiting for the dialog to lay out.
        list.getAdapter().getView(row, null, list).findViewById(R.id.main_area).performClick();
    }

    /** The shop's SMS as the radio delivers it (GSM DELIVER PDU, UCS-2). */
    private void sms(String mobile) {
        // The body is encoded as UTF-16BE to match the UCS-2 coding named in the method comment.
        // body.length is therefore twice the character count.
        byte[] body = backend().smsText(mobile).getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The last header byte is the body length cast to a byte, so a body of up to 255 bytes is
        // described correctly.
        pdu.write(new byte[] {0, 4, 4, (byte) 0x81, 0x01, (byte) 0x96, 0, 8, 0x51, 0x10, 0x10, 0, 0, 0, 0, (byte) body.length}, 0, 16);
        pdu.write(body, 0, body.length);
        // Sent as the platform's SMS broadcast, with the same pdus and format extras that
        // SmsReceiver reads.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu.toByteArray()}).putExtra("format", "3gpp"));
        // Idling the main looper delivers the broadcast, so the code field is filled before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void toStepTwo(UserRegisterActivity reg, String mobile) {
        type(reg, R.id.mobile, mobile);
        click(reg, R.id.step_one_btn);
        // Step two appears only after the backend has issued a code, so both conditions are
        // awaited together.
        assertTrue(Shop.await(() -> backend().smsCode(mobile) != null && shown(reg, R.id.step_two_layout)));
    }

    private void signUp(String mobile) {
        UserRegisterActivity reg = open(UserRegisterActivity.class, null);
        toStepTwo(reg, mobile);
        // The code is read from the backend rather than sent by SMS, because this helper only
        // needs NEW registered and logged in.
        type(reg, R.id.code, backend().smsCode(mobile));
        type(reg, R.id.password, "abc123");
        click(reg, R.id.step_two_btn);
        assertEquals(MainActivity.class.getName(), started(reg));
    }

    @Test
    public void passwordLoginStoresTheLoginAndOpensTheNamedScreen() {
        // className names the screen to open after login. data and pre are expected to be
        // forwarded unchanged on that screen's intent.
        UserLoginActivity login = open(UserLoginActivity.class, new Intent(app, UserLoginActivity.class)
                .putExtra("className", "ModifyRecommendPersonActivity").putExtra("data", "d").putExtra("pre", true));
        type(login, R.id.user_name, USER);
        type(login, R.id.pwd, PWD);
        View pwd = login.findViewById(R.id.pwd);
        ((ViewGroup) pwd.getParent()).getChildAt(((ViewGroup) pwd.getParent()).indexOfChild(pwd) + 1).performClick();
        Intent next = Shop.nextStarted(login);
        assertEquals(ModifyRecommendPersonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("d", next.getStringExtra("data"));
        assertTrue(next.getBooleanExtra("pre", false));
        assertTrue(login.isFinishing() && loggedIn());
        assertEquals("老顾客", stored("nick_name"));
        assertEquals(USER, stored("phone"));
        // The stored password is a 32-character hex string, not PWD as typed.
        assertEquals("e14fcd72fc01736928c70c08a0328de5", stored("password"));
        assertEquals(2, prefs("UserInfo").getInt("user_type", 0));
        assertFalse(stored("token").isEmpty());

        // Logged in, the login screen forwards at once.
        UserLoginActivity again = open(UserLoginActivity.class,
                new Intent(app, UserLoginActivity.class).putExtra("className", "MessageActivity"));
        assertEquals(MessageActivity.class.getName(), started(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void loginRefusesEmptyFieldsAndShowsTheServersMessage() {
        UserLoginActivity login = open(UserLoginActivity.class, null);
        // Empty fields are refused locally, each with its own toast, before any request is sent.
        login.login(null);
        assertEquals("用户名不能为空！", Shop.lastToast());
        type(login, R.id.user_name, USER);
        login.login(null);
        assertEquals("密码不能为空！", Shop.lastToast());
        type(login, R.id.pwd, "654321");
        login.login(null);
        // The loading dialog from the first attempt is kept. A second login(null) fired at once
        // must not leave it showing after both replies settle.
        Dialog firstLoading = ShadowDialog.getLatestDialog();
        login.login(null);
        // The wrong-password text matches the CODE_4 entry of ResponseCodeMessages.
        assertTrue(toast("用户名或者密码错误！"));
        assertTrue(Shop.settle() && !firstLoading.isShowing());
        assertFalse(login.isFinishing() || loggedIn());
    }

    @Test
    public void aRejectedLoginIsClearedAndTheLoginScreenOpens() {
        Shop.login(USER, PWD);
        // A stale token makes the backend refuse MessageActivity's first call.
        prefs("UserInfo").edit().putString("token", "expired").commit();
        MessageActivity list = open(MessageActivity.class, null);
        Intent login = Shop.nextStarted(list);
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        // After a rejected token, the login screen opens with no className to return to, and the
        // stored login and user name are cleared.
        assertNull(login.getStringExtra("className"));
        assertFalse(loggedIn());
        assertEquals("", stored("user_name"));
    }

    @Test
    public void weChatLoginAsksWeChatForTheProfile() {
        // Clearing the shared static ensures that the request read below came from this click.
        WXAPIFactory.lastReq = null;
        UserLoginActivity login = open(UserLoginActivity.class, null);
        click(login, R.id.weixin_login);
        SendAuth.Req req = (SendAuth.Req) WXAPIFactory.lastReq;
        assertEquals("snsapi_userinfo", req.scope);
        int state = Integer.parseInt(req.state);
        // Only the range is checked: any value from 100 to 10000 inclusive passes.
        assertTrue(state >= 100 && state <= 10000);
        assertFalse(login.isFinishing() || loggedIn());
    }

    @Test
    public void registerSendsTheSmsCodeAndLogsTheNewUserIn() {
        UserLoginActivity login = open(UserLoginActivity.class, null);
        click(login, R.id.right_text);
        // The register link's own intent opens the screen, so any extras set by the login screen
        // reach it.
        UserRegisterActivity reg = open(UserRegisterActivity.class, Shop.nextStarted(login));
        toStepTwo(reg, NEW);
        TextView resend = reg.findViewById(R.id.get_code);
        // Right after a code is sent, the resend button is disabled and shows a countdown in
        // seconds.
        assertFalse(resend.isEnabled());
        assertTrue(resend.getText().toString().endsWith("s后重新获取"));
        // Advancing the main looper by 61 seconds of virtual time passes the whole countdown,
        // after which the button is enabled and relabelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isEnabled());
        assertEquals("重新获取", resend.getText().toString());

        // The code reaches the form through SmsReceiver and fills the code field without typing.
        sms(NEW);
        assertEquals(backend().smsCode(NEW), text(reg, R.id.code));
        type(reg, R.id.password, "abc123");
        // SEED_INVITE belongs to the seeded user, so USER should become NEW's recommender.
        type(reg, R.id.invite_code_step2, SEED_INVITE);
        click(reg, R.id.step_two_btn);
        Intent main = Shop.nextStarted(reg);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(3, main.getIntExtra("pageIndex", 0));
        assertTrue(reg.isFinishing() && loggedIn());
        assertEquals(NEW, stored("user_name"));
        assertEquals("e9a5b934db6905019371cfe0d9a9ede8", stored("password"));

        // The inviter is the new user's recommender.
        ModifyRecommendPersonActivity ref = open(ModifyRecommendPersonActivity.class, null);
        // The recommender's phone is filled in by a request, so it is awaited.
        assertTrue(Shop.await(() -> USER.equals(text(ref, R.id.ori_phone))));
        assertEquals("老顾客", text(ref, R.id.ori_nick_name));
        // Logging in again with the chosen password shows that the account exists on the backend.
        assertTrue(logIn(NEW, "abc123"));
    }

    @Test
    public void registerRefusesATakenPhoneAShortPasswordAWrongCodeAndAnUnknownInvite() {
        UserRegisterActivity reg = open(UserRegisterActivity.class, null);
        // A 7-digit number fails the local phone check before any request is made.
        type(reg, R.id.mobile, "1380013");
        click(reg, R.id.step_one_btn);
        assertEquals("请输入正确的手机号！", Shop.lastToast());
        type(reg, R.id.mobile, USER);
        click(reg, R.id.step_one_btn);
        assertTrue(toast("该手机号码已注册，请登录！"));
        // A taken phone keeps the screen on step one.
        assertTrue(shown(reg, R.id.step_one_layout));

        toStepTwo(reg, NEW);
        String code = backend().smsCode(NEW);
        type(reg, R.id.code, code);
        type(reg, R.id.password, "abc12");
        click(reg, R.id.step_two_btn);
        assertEquals("密码长度不能小于6位或者大于18位！", Shop.lastToast());
        type(reg, R.id.password, "abc123");
        // Picks a code that always differs from the real one, whatever the backend issued.
        type(reg, R.id.code, code.equals("111111") ? "222222" : "111111");
        click(reg, R.id.step_two_btn);
        assertTrue(toast("验证码输入错误，请重新输入！"));
        type(reg, R.id.code, code);
        type(reg, R.id.invite_code_step2, "999999");
        click(reg, R.id.step_two_btn);
        assertTrue(toast("该邀请码不存在！"));
        // None of the refused attempts finished the screen, logged in, or created NEW on the
        // backend.
        assertFalse(reg.isFinishing() || loggedIn() || backend().hasUser(NEW));
    }

    /**
     * Builds the register intent the way the WeChat path would, with a user_info map of openid,
     * nickname, sex and avatar URL. Its presence switches the screen to phone binding.
     */
    private Intent weChatUser() {
        HashMap<String, String> user = new HashMap<>();
        user.put("openid", "wx-open-1");
        user.put("nickname", "微信用户");
        user.put("sex", "1");
        user.put("headimgurl", backend().base() + "/img/wx.jpg");
        return new Intent(app, UserRegisterActivity.class).putExtra("user_info", user);
    }

    @Test
    public void bindingAKnownPhoneLogsInWithTheOpenid() {
        UserRegisterActivity reg = open(UserRegisterActivity.class, weChatUser());
        assertEquals("绑定手机号", text(reg, R.id.title_text));
        type(reg, R.id.mobile, USER);
        click(reg, R.id.step_one_btn);
        assertTrue(Shop.await(() -> shown(reg, R.id.step_two_layout)));
        // For a registered phone, no SMS code or invite is asked for; the account's existing
        // password is used instead.
        assertFalse(shown(reg, R.id.valid_code) || shown(reg, R.id.invite_code_step2));
        // No code was issued for USER during binding.
        assertNull(backend().smsCode(USER));
        type(reg, R.id.password, PWD);
        click(reg, R.id.step_two_btn);
        assertEquals(MainActivity.class.getName(), started(reg));
        assertTrue(reg.isFinishing() && loggedIn());
        // The openid from user_info is stored along with the login.
        assertEquals("wx-open-1", stored("t_openid"));
        assertEquals("e14fcd72fc01736928c70c08a0328de5", stored("password"));
    }

    @Test
    public void bindingANewPhoneRegistersWithTheWeChatProfile() {
        // For an unregistered phone, binding registers NEW and takes the nickname and avatar from
        // the WeChat profile.
        UserRegisterActivity reg = open(UserRegisterActivity.class, weChatUser());
        toStepTwo(reg, NEW);
        type(reg, R.id.code, backend().smsCode(NEW));
        type(reg, R.id.password, "abc123");
        click(reg, R.id.step_two_btn);
        assertEquals(MainActivity.class.getName(), started(reg));
        assertTrue(loggedIn());
        assertEquals(NEW, stored("user_name"));
        assertEquals("微信用户", stored("nick_name"));
        assertEquals("wx-open-1", stored("t_openid"));
        assertEquals(backend().base() + "/img/wx.jpg", stored("avatarUrl"));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() {
        UserLoginActivity login = open(UserLoginActivity.class, null);
        click(login, R.id.get_pwd);
        UserGetPasswordActivity get = open(UserGetPasswordActivity.class, Shop.nextStarted(login));
        type(get, R.id.phone_text, USER);
        click(get, R.id.get_code);
        assertTrue(Shop.await(() -> backend().smsCode(USER) != null));
        // The get-code button stays disabled during its countdown.
        assertFalse(get.findViewById(R.id.get_code).isEnabled());
        sms(USER);
        assertEquals(backend().smsCode(USER), text(get, R.id.input_code));
        click(get, R.id.step_one_btn);
        assertTrue(Shop.await(() -> shown(get, R.id.step_two_layout)));
        type(get, R.id.pwd, "newpass1");
        click(get, R.id.submit);
        assertTrue(Shop.await(get::isFinishing));
        assertEquals("密码设置成功！", Shop.lastToast());
        assertEquals(USER, stored("user_name"));
        // Resetting the password saves user_name but does not log in.
        assertFalse(loggedIn());
        // logIn clears LoginInfo first, so these two calls check the backend's password: the old
        // one is refused and the new one accepted.
        assertFalse(logIn(USER, PWD));
        assertTrue(logIn(USER, "newpass1"));
    }

    @Test
    public void passwordRecoveryNeedsARegisteredPhoneAndTheRightCode() {
        UserGetPasswordActivity get = open(UserGetPasswordActivity.class, null);
        type(get, R.id.phone_text, NEW);
        click(get, R.id.get_code);
        // An unregistered phone is refused and the backend issues no code for it.
        assertTrue(toast("该手机号尚未注册！"));
        assertNull(backend().smsCode(NEW));
        type(get, R.id.phone_text, USER);
        click(get, R.id.get_code);
        assertTrue(Shop.await(() -> backend().smsCode(USER) != null));
        type(get, R.id.input_code, backend().smsCode(USER).equals("111111") ? "222222" : "111111");
        click(get, R.id.step_one_btn);
        assertTrue(toast("验证码输入错误，请重新输入！"));
        // A wrong code keeps the screen on step one.
        assertTrue(shown(get, R.id.step_one_layout));
    }

    @Test
    public void anInviteCodeLinksTheRecommenderAndAnOrderCodeIsKept() {
        // signUp leaves NEW logged in, so the token read below exists.
        signUp(NEW);
        InputCodeActivity in = open(InputCodeActivity.class, null);
        click(in, R.id.submit);
        assertEquals("邀请码不能为空！", Shop.lastToast());
        type(in, R.id.code, SEED_INVITE);
        click(in, R.id.submit);
        assertEquals(MainActivity.class.getName(), started(in));
        assertTrue(in.isFinishing() && loggedIn());
        // RESULT_OK is set for a caller that started this screen for a result.
        assertEquals(Activity.RESULT_OK, shadowOf(in).getResultCode());
        assertEquals(NEW, stored("user_name"));
        ModifyRecommendPersonActivity ref = open(ModifyRecommendPersonActivity.class, null);
        assertTrue(Shop.await(() -> USER.equals(text(ref, R.id.ori_phone))));

        // An order's code: the host keeps it for the order.
        String token = "\"devicetoken\":\"" + stored("token") + "\",";
        backend().call("{" + token + "\"sns\":\"addorupdatebuyercart\",\"parameter\":{\"goods_id\":\"2\",\"goods_number\":\"1\"}}");
        String order = JsonParser.parseString(backend().call("{" + token + "\"sns\":\"createbuyeruserorderbycart\",\"parameter\":{\"consignee\":\"张三\",\"mobile\":\"" + NEW + "\"}}"))
                .getAsJsonObject().getAsJsonObject("parameter").get("order_id").getAsString();
        InputCodeActivity byOrder = open(InputCodeActivity.class, null);
        type(byOrder, R.id.code, order);
        click(byOrder, R.id.submit);
        assertEquals(MainActivity.class.getName(), started(byOrder));
        // An order id typed into the same screen is not treated as an invite. The id is kept in
        // PENDING_ORDER_ID, MainActivity opens, and the screen stays open.
        assertEquals(order, AppConstants.PENDING_ORDER_ID);
        assertFalse(byOrder.isFinishing());
    }

    @Test
    public void theProfileTabShowsTheLoginStateAndOpensItsScreens() {
        UserActivity me = open(UserActivity.class, null);
        assertTrue(shown(me, R.id.login_button) && !shown(me, R.id.login_text));
        // Logged out, each row opens the login screen, with className naming the target and data
        // carrying its argument; the wait-to-pay row passes "1".
        click(me, R.id.wait_to_pay_layout);
        Intent login = Shop.nextStarted(me);
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("MyOrderActivity", login.getStringExtra("className"));
        assertEquals("1", login.getStringExtra("data"));
        click(me, R.id.my_message);
        assertEquals("MessageActivity", Shop.nextStarted(me).getStringExtra("className"));
        click(me, R.id.register);
        assertEquals(UserRegisterActivity.class.getName(), started(me));

        Shop.login(USER, PWD);
        UserActivity in = open(UserActivity.class, null);
        assertTrue(shown(in, R.id.login_text) && !shown(in, R.id.login_button));
        assertEquals("老顾客", text(in, R.id.nick_name));
        // Logged in, the completed-orders row opens MyOrderActivity directly, with data "4".
        click(in, R.id.order_complete_layout);
        Intent orders = Shop.nextStarted(in);
        assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("4", orders.getStringExtra("data"));
        click(in, R.id.join);
        assertTrue(Shop.nextStarted(in).getStringExtra("url").endsWith("/applyShopAction/index?m=1"));
        int[] ids = {R.id.user_info_area, R.id.my_message, R.id.my_address, R.id.system_setting};
        Class<?>[] screens = {UserInformationActivity.class, MessageActivity.class, ManageAddressActivity.class, SettingActivity.class};
        // Each click's launch is read in turn, so ids and screens must stay in matching order.
        for (int i = 0; i < ids.length; i++) {
            click(in, ids[i]);
            assertEquals(screens[i].getName(), started(in));
        }
    }

    @Test
    public void aCroppedPhotoIsUploadedAndBecomesTheAvatar() throws Exception {
        Shop.login(USER, PWD);
        UserInformationActivity info = open(UserInformationActivity.class, null);
        assertEquals("老顾客", text(info, R.id.nick_name));
        click(info, R.id.my_img);
        // Row 1 of the avatar dialog opens the camera and row 0 opens the gallery.
        choose(info.avatarDialog, 1);
        Intent camera = Shop.nextStarted(info);
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        // A camera result with no data goes to cropping, using the temp image URI as the source.
        assertEquals(info.tempImageUri(), Shop.nextStarted(info).getData());

        click(info, R.id.my_img);
        choose(info.avatarDialog, 0);
        Intent pick = Shop.nextStarted(info);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = Shop.nextStarted(info);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(photo, crop.getData());
        // The crop writes to the same temp URI that the upload later reads.
        assertEquals(info.tempImageUri(), crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        byte[] jpeg = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9};
        File out = new File(info.tempImageUri().getPath());
        out.getParentFile().mkdirs();
        // The crop output file is written before its result is delivered, because the upload reads
        // this file.
        Files.write(out.toPath(), jpeg);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The upload has finished once avatarUrl points into the backend's image path.
        assertTrue(Shop.await(() -> stored("avatarUrl").startsWith(backend().base() + "/img/")));
        String url = stored("avatarUrl");
        // Fetching the stored URL returns exactly the bytes written, so the file was uploaded
        // unchanged.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(jpeg, in.readAllBytes());
        }
        // After a fresh login the server returns the same avatar URL.
        assertTrue(logIn(USER, PWD));
        assertEquals(url, stored("avatarUrl"));
    }

    @Test
    public void aNewNicknameIsSavedAndShown() {
        Shop.login(USER, PWD);
        UserInformationActivity info = open(UserInformationActivity.class, null);
        click(info, R.id.my_nickname);
        ModifyNickNameActivity nick = open(ModifyNickNameActivity.class, Shop.nextStarted(info));
        assertEquals("老顾客", text(nick, R.id.nick_name_text));
        type(nick, R.id.nick_name_text, "");
        click(nick, R.id.confirm);
        // An empty nickname is refused locally.
        assertEquals("昵称不能为空！", Shop.lastToast());
        type(nick, R.id.nick_name_text, "金子");
        click(nick, R.id.confirm);
        assertTrue(Shop.await(nick::isFinishing));
        assertEquals("金子", stored("nick_name"));
        // The profile tab reads the new nickname from storage.
        assertEquals("金子", text(open(UserActivity.class, null), R.id.nick_name));
        // A fresh login returns the new nickname, so the backend saved it too.
        assertTrue(logIn(USER, PWD));
        assertEquals("金子", stored("nick_name"));
    }

    @Test
    public void aChangedPasswordLogsInAndTheOldOneNoLonger() {
        Shop.login(USER, PWD);
        SettingActivity settings = open(SettingActivity.class, null);
        click(settings, R.id.my_password);
        ModifyPasswordActivity change = open(ModifyPasswordActivity.class, Shop.nextStarted(settings));
        type(change, R.id.old_pwd, PWD);
        type(change, R.id.new_pwd, "654321");
        type(change, R.id.re_new_pwd, "654321");
        click(change, R.id.confirm);
        assertTrue(Shop.await(change::isFinishing));
        assertEquals("密码修改成功！", Shop.lastToast());
        // The stored password changes to a different 32-character hex string.
        assertEquals("c3a5d5e3db1f84500ea96e43e1d80fe1", stored("password"));
        // As with recovery, the old password is refused and the new one accepted.
        assertFalse(logIn(USER, PWD));
        assertTrue(logIn(USER, "654321"));
    }

    @Test
    public void aPasswordChangeRefusesBadLengthsMismatchesAndAWrongOldPassword() {
        Shop.login(USER, PWD);
        ModifyPasswordActivity change = open(ModifyPasswordActivity.class, null);
        type(change, R.id.old_pwd, PWD);
        type(change, R.id.new_pwd, "65432");
        type(change, R.id.re_new_pwd, "65432");
        click(change, R.id.confirm);
        // A 5-character new password fails the length rule (6 to 18 characters, per the message)
        // before the two entries are compared.
        assertEquals("密码长度不能小于6位或者大于18位，请重新输入！", Shop.lastToast());
        type(change, R.id.new_pwd, "654321");
        click(change, R.id.confirm);
        assertEquals("两次输入的密码不同，请重新输入！", Shop.lastToast());
        // With length and match correct, the wrong old password is refused by the backend. Its
        // text matches the CODE_5 entry of ResponseCodeMessages.
        type(change, R.id.old_pwd, "000000");
        type(change, R.id.re_new_pwd, "654321");
        click(change, R.id.confirm);
        assertTrue(toast("密码错误，请重新输入！"));
        assertFalse(change.isFinishing());
        // The refused change left PWD working.
        assertTrue(logIn(USER, PWD));
    }

    @Test
    public void aNewPhoneIsVerifiedByCodeAndStored() {
        Shop.login(USER, PWD);
        ModifyPhoneActivity phone = open(ModifyPhoneActivity.class, null);
        type(phone, R.id.old_phone, USER);
        type(phone, R.id.new_phone, NEW);
        click(phone, R.id.get_code);
        assertTrue(toast("验证码已经发送"));
        // The get-code button stays disabled during its countdown.
        assertFalse(phone.findViewById(R.id.get_code).isEnabled());
        type(phone, R.id.code, backend().smsCode(NEW));
        // The new-phone field is edited after the code was sent. The stored phone still becomes
        // NEW, so the change uses the number the code was sent to.
        type(phone, R.id.new_phone, "13700137000");
        click(phone, R.id.confirm);
        assertTrue(Shop.await(phone::isFinishing));
        assertEquals(NEW, stored("phone"));
        // The account moves: NEW exists and USER no longer does.
        assertTrue(backend().hasUser(NEW) && !backend().hasUser(USER));
        assertTrue(logIn(NEW, PWD));
    }

    @Test
    public void aPhoneChangeRefusesAWrongCodeOrOldPhone() {
        Shop.login(USER, PWD);
        ModifyPhoneActivity phone = open(ModifyPhoneActivity.class, null);
        // old_phone is left empty here, and the code is still sent.
        type(phone, R.id.new_phone, NEW);
        click(phone, R.id.get_code);
        assertTrue(toast("验证码已经发送"));
        String code = backend().smsCode(NEW);
        type(phone, R.id.code, code.equals("111111") ? "222222" : "111111");
        click(phone, R.id.confirm);
        assertTrue(toast("验证码输入错误，请重新输入！"));
        // With the right code, an old phone that doesn't match the account is refused.
        type(phone, R.id.old_phone, "13700137000");
        type(phone, R.id.code, code);
        click(phone, R.id.confirm);
        assertTrue(toast("旧号码填写不正确，请重新输入！"));
        // Neither refused attempt moved the account or changed the stored phone.
        assertFalse(phone.isFinishing() || backend().hasUser(NEW));
        assertEquals(USER, stored("phone"));
    }

    @Test
    public void aNewRecommenderIsSavedAndShown() {
        Shop.login(USER, PWD);
        ModifyRecommendPersonActivity ref = open(ModifyRecommendPersonActivity.class, null);
        click(ref, R.id.confirm);
        // An empty recommender phone is refused locally.
        assertEquals("新推荐人手机号不能为空！", Shop.lastToast());
        type(ref, R.id.new_phone, "13700137000");
        type(ref, R.id.new_nick_name, "张三");
        type(ref, R.id.reason, "朋友介绍");
        click(ref, R.id.confirm);
        assertTrue(Shop.await(ref::isFinishing));
        assertEquals("推荐人修改成功！", Shop.lastToast());
        ModifyRecommendPersonActivity again = open(ModifyRecommendPersonActivity.class, null);
        // Reopening the screen loads the saved recommender from the backend.
        assertTrue(Shop.await(() -> "13700137000".equals(text(again, R.id.ori_phone))));
        assertEquals("张三", text(again, R.id.ori_nick_name));
    }

    @Test
    public void settingsCheckTheVersionAndOfferANewerOne() {
        SettingActivity settings = open(SettingActivity.class, null);
        click(settings, R.id.update);
        // While the backend's version is not newer, the click only shows a toast.
        assertTrue(toast("当前已经是最新版本！"));
        // Raising the server version to 1.10.0 makes the same click show the update dialog. Only
        // its title text is checked.
        backend().setAppVersion("1.10.0");
        click(settings, R.id.update);
        assertTrue(Shop.await(() -> ShadowDialog.getLatestDialog() != null && Shop.texts(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView()).contains("软件版本更新")));
    }

    @Test
    public void settingsOpenTheirPagesClearTheCacheAndLogOut() {
        SettingActivity out = open(SettingActivity.class, null);
        // Logged out, the exit row can't be clicked, and password change detours through login.
        assertFalse(out.findViewById(R.id.exit).isClickable());
        click(out, R.id.my_password);
        assertEquals("ModifyPasswordActivity", Shop.nextStarted(out).getStringExtra("className"));

        Shop.login(USER, PWD);
        SettingActivity settings = open(SettingActivity.class, null);
        click(settings, R.id.about_us);
        assertEquals(AppConstants.ABOUT_URL, Shop.nextStarted(settings).getStringExtra("url"));
        click(settings, R.id.contact_tel);
        Intent dial = Shop.nextStarted(settings);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent uses the number shown in the settings row.
        assertEquals("tel:" + text(settings, R.id.contact_tel_num), dial.getDataString());
        click(settings, R.id.clean_cache);
        assertEquals("缓存已清空！", Shop.lastToast());
        // Exit finishes settings and logs out. The profile tab then shows the login button again.
        click(settings, R.id.exit);
        assertTrue(settings.isFinishing());
        assertFalse(loggedIn());
        assertEquals("", stored("token"));
        assertEquals("1", AppConstants.CURRENT_MCHAT_ID);
        assertTrue(shown(open(UserActivity.class, null), R.id.login_button));
    }

    @Test
    public void messagesArePagedAndRefreshed() {
        Shop.login(USER, PWD);
        // Together with the seeded user's two messages there are 13. The first load shows 10,
        // newest first.
        for (int i = 1; i <= 11; i++) backend().addMessage(USER, "消息" + i, "内容" + i);
        MessageActivity list = open(MessageActivity.class, null);
        assertTrue(Shop.await(() -> list.messages.size() == 10));
        ListView rows = list.pullListView.getRefreshableView();
        View first = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals("消息11", ((TextView) first.findViewById(R.id.msg_title)).getText().toString());
        // Calling the listener directly requests page two, which holds the remaining 3.
        new MessageLoadMoreListener(list).onLastItemVisible();
        assertTrue(Shop.await(() -> list.messages.size() == 13));
        assertFalse(shown(list, R.id.none_tip));
        // A third page is empty: the list stays at 13 and the none tip shows.
        new MessageLoadMoreListener(list).onLastItemVisible();
        assertTrue(Shop.await(() -> shown(list, R.id.none_tip)));
        assertEquals(13, list.messages.size());
        backend().addMessage(USER, "新消息", "内容");
        // Refresh returns to page one, so the count goes back to 10 with the newest message first.
        new MessageRefreshListener(list).onRefresh(list.pullListView);
        assertTrue(Shop.await(() -> list.messages.size() == 10 && "新消息".equals(list.messages.get(0).get("title"))));
        APIResponse<Object> noEntity = new APIResponse<>();
        // A dataset entry with no entity, passed straight to onMessagesLoaded, empties the list.
        noEntity.dataset = java.util.List.of(new BaseEntity<>());
        list.onMessagesLoaded(noEntity, true);
        assertTrue(list.messages.isEmpty());
    }

    @Test
    public void aTappedMessageIsMarkedReadAndALongPressDeletesIt() {
        Shop.login(USER, PWD);
        MessageActivity list = open(MessageActivity.class, null);
        // The seeded user starts with two messages.
        assertTrue(Shop.await(() -> list.messages.size() == 2));
        ListView rows = list.pullListView.getRefreshableView();
        View row = list.adapter.getView(0, null, rows);
        row.findViewById(R.id.msg_area).performClick();
        assertEquals(MessageDetailActivity.class.getName(), started(list));
        // Opening a message marks it read locally at once.
        assertEquals("1", list.messages.get(0).get("is_read"));

        String id = list.messages.get(0).get("id");
        list.adapter.getView(0, null, rows).findViewById(R.id.msg_area).performLongClick();
        // Row 0 of the long-press dialog deletes the message, and the deletion persists on the
        // backend.
        choose(list.selectDialog, 0);
        assertTrue(Shop.await(() -> list.messages.size() == 1));
        MessageActivity again = open(MessageActivity.class, null);
        assertTrue(Shop.await(() -> again.messages.size() == 1));
        assertFalse(id.equals(again.messages.get(0).get("id")));

        // An expired token makes the delete fail. The app then opens the login screen and leaves
        // no loading page shown.
        prefs("UserInfo").edit().putString("token", "expired").commit();
        again.adapter.getView(0, null, rows).findViewById(R.id.msg_area).performLongClick();
        choose(again.selectDialog, 0);
        assertEquals(UserLoginActivity.class.getName(), started(again));
        assertFalse(shown(again, R.id.loading_page));
    }

    @Test
    public void aMessageDetailShowsAndReloadsAfterAFailure() {
        Shop.login(USER, PWD);
        // Pointing SERVICE_URL at an address with no backend makes the first detail load fail with
        // the network-error toast.
        AppConstants.SERVICE_URL = "http://127.0.0.1:9/wsservice";
        MessageDetailActivity detail = open(MessageDetailActivity.class,
                new Intent(app, MessageDetailActivity.class).putExtra("msg_id", "1001"));
        assertTrue(toast(app.getString(R.string.internet_not_good)));
        // Restoring the URL before tapping refresh_icon lets the retry reach the backend.
        AppConstants.SERVICE_URL = backend().url();
        click(detail, R.id.refresh_icon);
        assertTrue(Shop.await(() -> "欢迎来到淘金子商城".equals(text(detail, R.id.msg_title))));
        assertEquals("新用户注册即送积分，快去积分商城看看吧！", text(detail, R.id.msg_content));
        // Only the shape of the time is checked, not its value.
        assertTrue(text(detail, R.id.msg_time).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}.*"));
    }
}
