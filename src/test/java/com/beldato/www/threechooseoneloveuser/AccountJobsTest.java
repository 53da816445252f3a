/*
 * Robolectric tests of the account flows: launch routing, SMS codes, registration, login, password
 * recovery and change, logout, and the two forced IM sign-outs. They drive real activities by
 * setting text and clicking views, then check toasts, started intents, preferences, Constants and
 * the IM client. user registers an account on the server and the IM service, and login goes from
 * the login screen to the main screen. press waits 1001 ms of looper time so that ButtonUtils'
 * one-second guard never drops a click. Constants statics carry over between tests, so they are
 * reset before each one.
 */
package com.beldato.www.threechooseoneloveuser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldato.www.threechooseoneloveuser.jchat.database.UserEntry;
import com.beldato.www.threechooseoneloveuser.ui.activity.FindPasswordActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.LaunchActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.LoginActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.MainActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.ModifyPasswordActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.RegisterActivity;
import com.beldato.www.threechooseoneloveuser.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends AppTestBase {
    /**
     * Eleven digits; the tests use its first ten digits as the invalid number.
     */
    private static final String PHONE = "13800138000";
    private Context app;

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        // Chained assignment sets all three fields to "", since Constants statics outlive a single
        // test.
        Constants.contactsFa = Constants.id = Constants.password = "";
    }

    /** Start: the splash opens login with no IM user, the main screen once one is logged in. */
    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // The first launch has no IM user, so a second of looper time later the next started
        // activity is the login screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        user(PHONE, "abc123");
        login(PHONE, "abc123");
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // Nothing has started at 900 ms but main has by 1000 ms, which holds the splash delay to
        // that window once a user is logged in.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(peek());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** SMS code: an 11-digit number asks the server and starts the 60 s countdown. */
    @Test
    public void smsCode() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.phone_EditText, PHONE);
        press(a, R.id.vertify_code_TextView);
        // A countdown label ending in 秒 shows the request came back and the timer started.
        idleUntil(() -> text(a, R.id.vertify_code_TextView).endsWith("秒"));
        assertNotNull(smsCode(PHONE));
        assertFalse(a.findViewById(R.id.vertify_code_TextView).isClickable());
        // Sixty-one seconds outlast the 60 s countdown, after which the label returns to its first
        // text.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", text(a, R.id.vertify_code_TextView));
    }

    /** A number that is not 11 digits gets "手机号码不正确" and no SMS on all three screens. */
    @Test
    public void smsCodeNeedsElevenDigits() throws Exception {
        for (Class<? extends Activity> c : new Class[]{LoginActivity.class, RegisterActivity.class, FindPasswordActivity.class}) {
            Activity a = Robolectric.buildActivity(c).setup().get();
            // Clearing toasts for each screen keeps one screen's toast from satisfying the next
            // screen's assertion.
            ShadowToast.reset();
            type(a, R.id.phone_EditText, "1380013800");
            press(a, R.id.vertify_code_TextView);
            assertEquals(c.getSimpleName(), "手机号码不正确", ShadowToast.getTextOfLatestToast());
        }
    }

    /** Register from the login screen, region picked in the address dialog; login gets the phone back; chat takes the server's password only. */
    @Test
    public void register() throws Exception {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        press(login.get(), R.id.toRegister_TextView);
        // The login screen is paused and stopped as if covered, so the later restart and resume
        // show it refilling the phone field.
        login.pause().stop();
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, nextStarted()).setup().get();
        type(a, R.id.coordinate_EditText, "好车行");
        type(a, R.id.contact_name_EditText, "张三");
        type(a, R.id.phone_EditText, PHONE);
        press(a, R.id.vertify_code_TextView);
        // Typing the code waits until smsCode has one and the countdown is running.
        idleUntil(() -> smsCode(PHONE) != null && text(a, R.id.vertify_code_TextView).endsWith("秒"));
        type(a, R.id.vertify_EditText, smsCode(PHONE));
        type(a, R.id.password_EditText, "abc123");
        press(a, R.id.address_EditText);
        // Province, city and district are picked in turn from the dialog's list; right_rl
        // confirms, and the field then holds the three names joined by commas.
        Dialog d = ShadowDialog.getLatestDialog();
        pick(d, "北京市");
        pick(d, "北京市");
        pick(d, "东城区");
        d.findViewById(R.id.right_rl).performClick();
        assertEquals("北京市,北京市,东城区", text(a, R.id.address_EditText));
        type(a, R.id.address_detail_EditText, "东大街1号");
        press(a, R.id.register_btn);
        // A successful register finishes its screen; the toast and the stored Constants are
        // checked after that.
        idleUntil(a::isFinishing);
        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(PHONE, Constants.contactsFa);
        assertEquals("110101", Constants.regionId);
        login.restart().resume();
        assertEquals(PHONE, text(login.get(), R.id.phone_EditText));
        // The server login's data carries the id, the saved address and the chat password.
        JSONObject me = JSON.parseObject(post("CON100105", "{\"contactsFa\":\"" + PHONE + "\",\"password\":\"abc123\"}")).getJSONObject("data");
        assertEquals(Constants.id, me.getString("id"));
        assertEquals("东大街1号", me.getString("address"));
        // The IM service refuses a guessed password with a non-zero code and accepts only the
        // password the server issued.
        assertEquals(801004, imLogin(PHONE, "111111"));
        assertEquals(0, imLogin(PHONE, me.getString("password")));
    }

    /** Register checks its fields in order, each empty or wrong one with its toast, and sends nothing. */
    @Test
    public void registerFieldChecks() throws Exception {
        // Each expect presses after the previous field was fixed, so the sequence of toasts also
        // pins the order of the checks.
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        expect(a, R.id.register_btn, "店名不能为空");
        type(a, R.id.coordinate_EditText, "好车行");
        expect(a, R.id.register_btn, "手机号码不能为空");
        type(a, R.id.phone_EditText, "1380013800");
        expect(a, R.id.register_btn, "手机号码不正确");
        type(a, R.id.phone_EditText, PHONE);
        expect(a, R.id.register_btn, "验证码不能为空");
        type(a, R.id.vertify_EditText, "12345");
        expect(a, R.id.register_btn, "验证码不正确");
        type(a, R.id.vertify_EditText, "123456");
        // A well-formed code sent without any SMS request still gets its own refusal.
        expect(a, R.id.register_btn, "请重新获取验证码");
        press(a, R.id.vertify_code_TextView);
        idleUntil(() -> smsCode(PHONE) != null && text(a, R.id.vertify_code_TextView).endsWith("秒"));
        expect(a, R.id.register_btn, "密码不能为空");
        type(a, R.id.password_EditText, "abc123");
        expect(a, R.id.register_btn, "请选择地区");
        // The region text is typed straight into the field without the dialog, leaving the
        // detailed address empty for the last check.
        type(a, R.id.address_EditText, "北京市,北京市,东城区");
        expect(a, R.id.register_btn, "请输入详细地址");
        assertFalse(a.isFinishing());
    }

    /** Log in: prefs and Constants filled, push alias set, IM login, UserEntry saved, main screen. */
    @Test
    public void logIn() throws Exception {
        String id = user(PHONE, "abc123");
        login(PHONE, "abc123");
        assertEquals(PHONE, Constants.contactsFa);
        assertEquals(id, Constants.id);
        // share_data keeps the password, and the jpush preferences keep the push alias.
        assertEquals("abc123", prefs("share_data").getString("password", null));
        assertEquals(PHONE, prefs("jpush").getString("alias", null));
        assertEquals(PHONE, JMessageClient.getMyInfo().getUserName());
        assertNotNull(UserEntry.getUser(PHONE, JMessageClient.getMyInfo().getAppKey()));
    }

    /** A wrong password gets its toast and stays; empty or short fields get theirs before any request. */
    @Test
    public void logInRefused() throws Exception {
        user(PHONE, "abc123");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        expect(a, R.id.immediate_login_btn, "手机号不允许为空！");
        type(a, R.id.phone_EditText, "1380013800");
        expect(a, R.id.immediate_login_btn, "手机号输入不正确！");
        type(a, R.id.phone_EditText, PHONE);
        expect(a, R.id.immediate_login_btn, "密码不允许为空！");
        type(a, R.id.password_EditText, "abc124");
        press(a, R.id.immediate_login_btn);
        // startsWith lets the refusal toast carry text after its prefix.
        idleUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("账号或密码错误！"));
        assertFalse(a.isFinishing());
        // The refusal starts no activity and leaves no IM session.
        assertNull(peek());
        assertNull(JMessageClient.getMyInfo());
    }

    /** Find password: code, new password typed twice alike; afterwards the new password logs in and the old one doesn't. */
    @Test
    public void findPassword() throws Exception {
        user(PHONE, "abc123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        press(login, R.id.forget_password_TextView);
        FindPasswordActivity a = Robolectric.buildActivity(FindPasswordActivity.class, nextStarted()).setup().get();
        type(a, R.id.phone_EditText, PHONE);
        press(a, R.id.vertify_code_TextView);
        idleUntil(() -> smsCode(PHONE) != null && text(a, R.id.vertify_code_TextView).endsWith("秒"));
        type(a, R.id.vertify_EditText, smsCode(PHONE));
        type(a, R.id.password_EditText, "new456");
        // A differing confirm value is tried first to see the mismatch toast before the real
        // submit.
        type(a, R.id.again_password_EditText, "new457");
        expect(a, R.id.register_btn, "两次输入的密码不一致");
        type(a, R.id.again_password_EditText, "new456");
        press(a, R.id.register_btn);
        idleUntil(a::isFinishing);
        // The old password now yields no login data, while login() with the new one reaches the
        // main screen.
        assertNull(serverLogin(PHONE, "abc123"));
        login(PHONE, "new456");
    }

    /** Change password from the My tab: old one checked, new one saved and accepted by the server. */
    @Test
    public void changePassword() throws Exception {
        user(PHONE, "abc123");
        // login returns the main screen, and modifyPassword goes through its My tab to the change
        // screen.
        ModifyPasswordActivity a = modifyPassword(login(PHONE, "abc123"));
        type(a, R.id.customary_password_EditText, "abc123");
        type(a, R.id.new_password_EditText, "new456");
        type(a, R.id.confirm_password_EditText, "new456");
        press(a, R.id.immediate_login_btn);
        idleUntil(a::isFinishing);
        assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("new456", Constants.password);
        assertNull(serverLogin(PHONE, "abc123"));
        assertNotNull(serverLogin(PHONE, "new456"));
    }

    /** Change password refuses empty fields, differing new/confirm and a wrong old password. */
    @Test
    public void changePasswordRefused() throws Exception {
        user(PHONE, "abc123");
        ModifyPasswordActivity a = modifyPassword(login(PHONE, "abc123"));
        expect(a, R.id.immediate_login_btn, "请输入原始密码");
        // A wrong old password passes the local empty checks; only the submit to the server
        // rejects it.
        type(a, R.id.customary_password_EditText, "abc124");
        expect(a, R.id.immediate_login_btn, "请输入新密码");
        type(a, R.id.new_password_EditText, "new456");
        type(a, R.id.confirm_password_EditText, "new457");
        expect(a, R.id.immediate_login_btn, "两次输入的密码不一致");
        type(a, R.id.confirm_password_EditText, "new456");
        press(a, R.id.immediate_login_btn);
        idleUntil(() -> "请输入的原始密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // The refused change leaves the old password valid on the server.
        assertNotNull(serverLogin(PHONE, "abc123"));
    }

    /** Log out from the My tab: prefs cleared, alias deleted, IM logged out, login screen. */
    @Test
    public void logOut() throws Exception {
        user(PHONE, "abc123");
        MainActivity main = login(PHONE, "abc123");
        // Clicking the My tab shows the page that holds exit_btn.
        main.findViewById(R.id.navigation_my).performClick();
        press(main, R.id.exit_btn);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Logout empties share_data, drops the alias and ends the IM session, besides opening
        // login and finishing main.
        assertTrue(prefs("share_data").getAll().isEmpty());
        assertNull(prefs("jpush").getString("alias", null));
        assertNull(JMessageClient.getMyInfo());
    }

    /** Logged in elsewhere: the dialog's commit logs in again and opens the main screen, cancel opens login. */
    @Test
    public void loggedInElsewhere() throws Exception {
        user(PHONE, "abc123");
        login(PHONE, "abc123");
        // The chat password comes from the server's login data and is reused for the second
        // device.
        String chat = serverLogin(PHONE, "abc123").getString("password");
        JMessageClient.loginOnOtherDevice(PHONE, chat);
        shadowOf(getMainLooper()).idle();
        // After idling, the app's own IM session is gone and a dialog is showing.
        assertNull(JMessageClient.getMyInfo());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Commit starts the main screen and restores the IM session under the same phone.
        d.findViewById(R.id.jmui_commit_btn).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(PHONE, JMessageClient.getMyInfo().getUserName());
        // A second event, this time cancelled, must open login and leave no IM session.
        JMessageClient.loginOnOtherDevice(PHONE, chat);
        shadowOf(getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.jmui_cancel_btn).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(JMessageClient.getMyInfo());
    }

    /** A password changed elsewhere opens the login screen without the dialog. */
    @Test
    public void passwordChangedElsewhere() throws Exception {
        user(PHONE, "abc123");
        login(PHONE, "abc123");
        // Holding the latest dialog from before the event lets the test show that no new dialog
        // appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        JMessageClient.changePasswordOnOtherDevice(PHONE, serverLogin(PHONE, "abc123").getString("password"), "222222");
        shadowOf(getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertNull(JMessageClient.getMyInfo());
    }

    /** Sets up a registered user on the server and the IM service, with the chat password the server issued; returns the server id. */
    private String user(String phone, String password) throws Exception {
        // The token from the SMS request and the code sent to the phone go into the registration
        // body, together with a fixed shop, contact and region.
        String token = JSON.parseObject(post("SMVC100101", phone)).getString("data");
        JSONObject j = new JSONObject();
        j.put("messageVerificationToken", token);
        j.put("messageVerificationCode", smsCode(phone));
        j.put("contactsFa", phone);
        j.put("password", password);
        j.put("coordinate", "好车行");
        j.put("contacts", "张三");
        j.put("provinceId", "110000");
        j.put("cityId", "110100");
        j.put("regionId", "110101");
        j.put("address", "东大街1号");
        JSONObject me = JSON.parseObject(post("CON100103", j.toJSONString())).getJSONObject("data");
        // The IM account is named after the phone and uses the password from the registration
        // reply; its callback result is ignored.
        JMessageClient.register(phone, me.getString("password"), null, new BasicCallback() {
            @Override
            public void gotResult(int code, String message) {
            }
        });
        return me.getString("id");
    }

    /** Logs in through the login screen and returns the main screen it opens. */
    private MainActivity login(String phone, String password) throws Exception {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        type(c.get(), R.id.phone_EditText, phone);
        type(c.get(), R.id.password_EditText, password);
        press(c.get(), R.id.immediate_login_btn);
        // peek leaves the started intent queued, so nextStarted can still take it below.
        idleUntil(() -> peek() != null);
        assertTrue(c.get().isFinishing());
        // The login controller is torn down so that it does not linger into later steps.
        c.pause().stop().destroy();
        Intent i = nextStarted();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, i).setup().get();
    }

    private ModifyPasswordActivity modifyPassword(MainActivity main) {
        main.findViewById(R.id.navigation_my).performClick();
        press(main, R.id.modify_password_rl);
        Intent i = nextStarted();
        assertEquals(ModifyPasswordActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(ModifyPasswordActivity.class, i).setup().get();
    }

    /** Waits for the dialog's list to show name and taps that row. */
    private static void pick(Dialog d, String name) throws Exception {
        RecyclerView list = d.findViewById(R.id.address_RecyclerView);
        // A one-element array lets the lambda hand back the matching TextView, since captured
        // locals must be effectively final.
        TextView[] row = new TextView[1];
        idleUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(R.id.names);
                if (name.equals(t.getText().toString())) {
                    row[0] = t;
                    return true;
                }
            }
            return false;
        });
        ((android.view.View) row[0].getParent()).performClick();
        // The clicked row is the name view's parent; idling runs the work the tap posted before
        // the next pick starts waiting.
        shadowOf(getMainLooper()).idle();
    }

    private static JSONObject serverLogin(String phone, String password) throws Exception {
        // The body is built by concatenation, so phone and password must hold no quotes; absent
        // data means the server refused the login.
        return JSON.parseObject(post("CON100105", "{\"contactsFa\":\"" + phone + "\",\"password\":\"" + password + "\"}")).getJSONObject("data");
    }

    private static int imLogin(String phone, String password) {
        // code[0] is read as soon as login returns, so it is the result only when the callback has
        // run by then; otherwise 0 comes back.
        int[] code = new int[1];
        JMessageClient.login(phone, password, new BasicCallback() {
            @Override
            public void gotResult(int c, String message) {
                code[0] = c;
            }
        });
        return code[0];
    }

    /** Clicks a guarded button a second later, as a user would. */
    private static void press(Activity a, int id) {
        // 1001 ms is more than ButtonUtils' 1000 ms window, so a repeated press on the same id
        // isn't taken for a double click; idleFor advances the SystemClock that the guard reads.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1001));
        click(a, id);
    }

    private static void expect(Activity a, int id, String toast) {
        press(a, id);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * setText fires the field's TextWatchers just as typing would.
     */
    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private android.content.SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private Intent peek() {
        // peek leaves the intent in the queue, while nextStarted removes it, so each started
        // activity is taken once.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
