/*
 * Runs the account flows end to end, each against a fresh stub shop server. Helpers poll by idling
 * the main looper in 10 ms steps for up to 10 seconds. They read each action's answer from the
 * latest toast and build the next screen from the intent the current one started. Static state is
 * shared across tests: UserCache.loggedIn, ApiConfig.tabAfterLogin, ApiConfig.baseUrl and the SMS
 * countdown. For that reason start resets the login state, and stop runs out the countdown and
 * drains queued requests before stopping the server.
 */
package com.jalsator.market.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.common.cache.UserCache;
import com.jalsator.market.common.utils.CountDownUtils;
import com.jalsator.market.ui.income.IncomeActivity;
import com.jalsator.market.ui.introduce.IntroduceActivity;
import com.jalsator.market.ui.launcher.LauncherActivity;
import com.jalsator.market.ui.main.MainActivity;
import com.jalsator.market.ui.main.fragment.PersonFragment;
import com.jalsator.market.ui.manage.WaitManageActivity;
import com.jalsator.market.ui.myCard.MyCardActivity;
import com.jalsator.market.ui.notice.NoticeActivity;
import com.jalsator.market.ui.order.OrderActivity;
import com.jalsator.market.ui.password.ChangePasswordActivity;
import com.jalsator.market.ui.password.FindbackPasswordActivity;
import com.jalsator.market.ui.personInfomation.PersonInfomationActivity;
import com.jalsator.market.ui.register.RegisterActivity;
import com.jalsator.market.ui.systemSetting.SystemSettingActivity;
import com.jalsator.market.ui.transfer.TransferListActivity;
import com.jalsator.market.ui.waterCourse.WaterCourseActivity;
import com.jalsator.market.ui.withDraw.WithDrawListActivity;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopServer;
import shopstub.ShopStore;

/** Issue 6: log in, auto-login, browse without login, register, find back / change the password, log out, personal centre. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {
    private ShopServer server;

    @Before
    public void start() throws Exception {
        server = new ShopServer().start();
        ApiConfig.baseUrl = server.baseUrl();
        // Makes CountDownTimer run on the looper clock, so idleFor can step the SMS countdown
        // second by second.
        System.setProperty("robolectric.useRealCountDownTimer", "true");
        UserCache.loggedIn = false; // a fresh process
        // tabAfterLogin is static and decides which tab a login returns to, so a value left by an
        // earlier test would change where login lands.
        ApiConfig.tabAfterLogin = 0;
    }

    @After
    public void stop() throws InterruptedException {
        // The clock is only run when time is left; 61 seconds of looper time covers the whole 60
        // second countdown.
        if (CountDownUtils.getRemainingTime() > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // ends the SMS countdown, which outlives screens
        }
        // the requests still queued run against this server, not the next test's
        CountDownLatch drained = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so the latch is counted down only
        // after every request queued before it; the await is bounded at 30 seconds.
        AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
        drained.await(30, TimeUnit.SECONDS);
        System.clearProperty("robolectric.useRealCountDownTimer");
        server.stop();
    }

    /**
     * Sleeping as well as idling lets work on other threads progress, since the deadline is wall
     * time. The final assert turns a timeout into a failure with the condition still false.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Clicks v; the toast that answers it. */
    private static String click(View v) throws InterruptedException {
        // The count is reset first so that an earlier toast cannot satisfy the wait; the latest
        // toast then answers this click.
        ShadowToast.reset();
        v.performClick();
        until(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen from's next start opens, once it is started. */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        // The peek waits without consuming, and the get that follows removes the intent, so the
        // next call sees only later starts. The new screen is built from that same intent, so
        // whatever it carries reaches the screen.
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void tab(MainActivity main, int id) {
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_navigation)).setSelectedItemId(id);
    }

    /**
     * Returns the person tab's view from the main screen's fragments, and fails with an assertion
     * error if that fragment has not been created.
     */
    private static View personView(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no person tab");
    }

    /** test01 logs in on the login screen the person tab asks for; the main screen it returns to. */
    private MainActivity loggedInPersonTab() throws InterruptedException {
        // start leaves the app logged out, so choosing the person tab opens login and records 3 as
        // the tab to come back to.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, R.id.navigationPerson);
        assertEquals(3, ApiConfig.tabAfterLogin);
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.et_loginUserName, "test01");
        type(login, R.id.et_loginPassword, "test01pw");
        assertEquals("登录成功", click(login.findViewById(R.id.btn_login)));
        MainActivity after = next(login, MainActivity.class);
        TextView days = personView(after).findViewById(R.id.tv_personDays);
        // The profile loads after the main screen opens; text in the active days field shows that
        // the profile answer has been applied.
        until(() -> days.getText().length() > 0);
        return after;
    }

    private String sms(Activity a, int button, String mobile) throws InterruptedException {
        assertEquals("验证码已发送", click(a.findViewById(button)));
        // The stub store keeps the last code sent for each mobile, so the test uses the code the
        // server made.
        return server.store.lastSmsCode(mobile);
    }

    @Test
    public void rightPasswordLogsInAndOpensThePersonTabWithTheProfile() throws Exception {
        MainActivity main = loggedInPersonTab();
        assertTrue(UserCache.loggedIn);
        assertEquals(1, ApiConfig.userId);
        // The token of the first seeded user, which the login must have stored.
        assertEquals(server.store.users.get(0).token, ApiConfig.token);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.main_view_pager)).getCurrentItem());
        View person = personView(main);
        assertEquals("test01", ((TextView) person.findViewById(R.id.tv_personName)).getText().toString());
        assertEquals("银卡会员", ((TextView) person.findViewById(R.id.tv_personCard)).getText().toString());
        // Whole days from now until 1893456000 seconds, found by integer division by 86400, so any
        // part of a day left over is dropped.
        long days = (1893456000L - System.currentTimeMillis() / 1000) / 86400;
        assertEquals("剩余活跃天数：" + days + "天", ((TextView) person.findViewById(R.id.tv_personDays)).getText().toString());
        assertEquals(ApiConfig.baseUrl, ApiConfig.avatarUrl); // no picture: the placeholder avatar
    }

    @Test
    public void anActiveTimeAlreadyPastLeavesNoActiveDays() throws Exception {
        // An active time three days gone must show 0, not a negative count.
        server.store.users.get(0).active_time = "" + (System.currentTimeMillis() / 1000 - 3 * 86400);
        View person = personView(loggedInPersonTab());
        assertEquals("剩余活跃天数：0天", ((TextView) person.findViewById(R.id.tv_personDays)).getText().toString());
    }

    @Test
    public void wrongPasswordOrEmptyFieldLogsNobodyInAndBrowsingNeedsNoLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cart tab also needs login, and records 2 as the tab to return to.
        tab(main, R.id.navigationCar);
        assertEquals(2, ApiConfig.tabAfterLogin);
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.et_loginUserName, "test01");
        type(login, R.id.et_loginPassword, "test02pw");
        assertEquals("用户名或密码错误", click(login.findViewById(R.id.btn_login)));
        type(login, R.id.et_loginPassword, "");
        assertEquals("请输入用户名和密码", click(login.findViewById(R.id.btn_login)));
        assertFalse(UserCache.loggedIn);
        // Neither failed attempt gave the first user a token.
        assertEquals("", server.store.users.get(0).token);

        // Browsing without login finishes the login screen and opens main on the home tab, still
        // logged out.
        login.findViewById(R.id.tv_doNotlogin).performClick();
        assertTrue(login.isFinishing());
        MainActivity browsing = next(login, MainActivity.class);
        assertEquals(0, ((ViewPager) browsing.findViewById(R.id.main_view_pager)).getCurrentItem());
        assertFalse(UserCache.loggedIn);
    }

    @Test
    public void savedLoginLogsInByItselfFromTheLauncher() throws Exception {
        EditText name = new EditText(RuntimeEnvironment.getApplication());
        EditText password = new EditText(RuntimeEnvironment.getApplication());
        name.setText("test02");
        password.setText("test02pw");
        // saveLogin takes the two fields, so plain EditTexts on the application context carry the
        // saved name and password. loggedIn is then cleared, as at a fresh start.
        UserCache.saveLogin(name, password); // the last run's login
        UserCache.loggedIn = false;
        // Granting storage access and mounting storage up front lets the tap on start go on
        // without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        launcher.findViewById(R.id.tvTest).performClick();
        // The login screen logs in with the saved values by itself and opens main with no typing.
        LoginActivity login = next(launcher, LoginActivity.class);
        next(login, MainActivity.class);
        assertTrue(UserCache.loggedIn);
        assertEquals(2, ApiConfig.userId);
        assertEquals(server.store.users.get(1).token, ApiConfig.token);
    }

    @Test
    public void smsButtonChecksTheNumberFirstThenCountsDownSixtySeconds() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_loginRegisterNow).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        TextView button = register.findViewById(R.id.tvRegisterCode);
        // Ten digits are refused before any request: no code is stored and the button stays
        // enabled.
        type(register, R.id.et_registerTele, "1390000000");
        assertEquals("请输入正确的手机号码", click(button));
        assertTrue(server.store.smsCodes.isEmpty());
        assertTrue(button.isEnabled());
        type(register, R.id.et_registerTele, "13900000003");
        assertNotNull(sms(register, R.id.tvRegisterCode, "13900000003"));
        // After a send, the button shows the seconds left and is disabled; one second of looper
        // time takes it to 59s.
        assertEquals("60s", button.getText().toString());
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", button.getText().toString());

        // the screen opened again carries on with the time left, then sends a new code
        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView button2 = again.findViewById(R.id.tvRegisterCode);
        assertEquals("59s", button2.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("获取验证码", button2.getText().toString());
        assertTrue(button2.isEnabled());
        // Clearing the stored codes means the assertNotNull below proves that a fresh code was
        // sent.
        server.store.smsCodes.clear();
        type(again, R.id.et_registerTele, "13900000003");
        assertNotNull(sms(again, R.id.tvRegisterCode, "13900000003"));
    }

    @Test
    public void registeringWithTheSmsCodeMakesAUserWhoCanLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_loginRegisterNow).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        View button = register.findViewById(R.id.btn_register);
        // Every field is empty, so the request is refused before anything is sent.
        assertEquals("请输入完整的信息！", click(button));
        type(register, R.id.et_registerInvitation, "100001");
        type(register, R.id.et_registerUserName, "test10");
        type(register, R.id.et_registerTele, "13900000003");
        type(register, R.id.et_registerPassWord, "pw3");
        type(register, R.id.et_registerPassWordAgain, "pw3");
        String code = sms(register, R.id.tvRegisterCode, "13900000003");
        // A leading x makes the code wrong while the rest of the form is valid.
        type(register, R.id.et_registerCode, "x" + code);
        assertEquals("验证码错误或已过期", click(button));
        type(register, R.id.et_registerCode, code);
        type(register, R.id.et_registerUserName, "test02");
        assertEquals("用户名已存在", click(button));
        type(register, R.id.et_registerUserName, "test10");
        // An expiry of 0 makes the stored code count as expired; Long.MAX_VALUE below makes it
        // valid again.
        server.store.smsCodes.get("13900000003").expires = 0;
        assertEquals("验证码错误或已过期", click(button));
        server.store.smsCodes.get("13900000003").expires = Long.MAX_VALUE;
        ShopServer.Endpoint add = server.endpoint("/v1/user/add"); // a blank answer is a failed sign-up, not a crash
        // The answer is a JSON content type whose body is only a newline.
        server.on("/v1/user/add", form -> ShopServer.bytes("application/json", "\n".getBytes()));
        assertEquals("注册异常", click(button));
        // Puts the real handler back so that the same form now succeeds.
        server.on("/v1/user/add", add);
        assertEquals("注册成功", click(button));

        // Index 9 is the user added after the nine seeded ones. referee_id 1 ties them to the user
        // whose invitation code, 100001, was typed.
        ShopStore.User user = server.store.users.get(9);
        assertEquals("test10", user.login_name);
        assertEquals(1, user.referee_id);
        LoginActivity again = next(register, LoginActivity.class); // filled with the new member number and password
        assertEquals(user.invitation_code, ((EditText) again.findViewById(R.id.et_loginUserName)).getText().toString());
        assertEquals("登录成功", click(again.findViewById(R.id.btn_login)));
        // The new tenth user is the one now logged in.
        assertEquals(10, ApiConfig.userId);
    }

    @Test
    public void foundBackPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_loginForgetPassword).performClick();
        FindbackPasswordActivity findBack = next(login, FindbackPasswordActivity.class);
        type(findBack, R.id.etTele, "13800000001");
        type(findBack, R.id.etCode, sms(findBack, R.id.tvGetCode, "13800000001"));
        type(findBack, R.id.etNewPassword, "new01pw");
        type(findBack, R.id.etNewPasswordAgain, "new01pw");
        type(findBack, R.id.etMember, "100002");
        // A member number that does not match the mobile is refused, and nothing changes.
        assertEquals("手机号与账号不符", click(findBack.findViewById(R.id.btnPassword)));
        type(findBack, R.id.etMember, "100001");
        assertEquals("密码修改成功", click(findBack.findViewById(R.id.btnPassword)));
        // Success finishes the find-back screen; the login screen that opened it is reused below.
        assertTrue(findBack.isFinishing());

        type(login, R.id.et_loginUserName, "test01");
        type(login, R.id.et_loginPassword, "test01pw");
        assertEquals("用户名或密码错误", click(login.findViewById(R.id.btn_login)));
        type(login, R.id.et_loginPassword, "new01pw");
        assertEquals("登录成功", click(login.findViewById(R.id.btn_login)));
    }

    @Test
    public void changePasswordFromSystemSettingNeedsTheLoginToken() throws Exception {
        MainActivity main = loggedInPersonTab();
        personView(main).findViewById(R.id.iv_header_right).performClick();
        SystemSettingActivity settings = next(main, SystemSettingActivity.class);
        settings.findViewById(R.id.rl_systemSettingPassword1).performClick();
        ChangePasswordActivity change = next(settings, ChangePasswordActivity.class);
        type(change, R.id.etTele, "13800000001");
        type(change, R.id.etCode, sms(change, R.id.tvGetCode, "13800000001"));
        type(change, R.id.etNewPassword, "new01pw");
        type(change, R.id.etNewPasswordAgain, "new01pw");
        String token = ApiConfig.token;
        // A wrong token is refused with the relogin message; restoring the real token lets the
        // same form through.
        ApiConfig.token = "stale";
        assertEquals("登录已失效，请重新登录", click(change.findViewById(R.id.btnPassword)));
        ApiConfig.token = token;
        assertEquals("密码修改成功", click(change.findViewById(R.id.btnPassword)));
        assertTrue(change.isFinishing());
        // The store now holds the new password for the first user.
        assertEquals("new01pw", server.store.users.get(0).password);
    }

    @Test
    public void logoutOpensLoginAndTabsAndServiceAskForLoginAgain() throws Exception {
        MainActivity main = loggedInPersonTab();
        View person = personView(main);
        person.findViewById(R.id.iv_header_right).performClick();
        SystemSettingActivity settings = next(main, SystemSettingActivity.class);
        settings.findViewById(R.id.btn_systemSetting).performClick();
        LoginActivity login = next(settings, LoginActivity.class);
        // Lets the work that logout posted finish before the cleared state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserCache.loggedIn);
        assertNull(UserCache.get(UserCache.KEY_LOGIN_STATE)); // no automatic login next time
        assertEquals("", ApiConfig.token);
        // The last user name is kept in the login form.
        assertEquals("test01", ((EditText) login.findViewById(R.id.et_loginUserName)).getText().toString());
        // Nothing is started from the login screen after a logout.
        assertNull(shadowOf(login).getNextStartedActivity());

        // The main screen still exists, and each protected tab now sends to login again with its
        // own return tab.
        tab(main, R.id.navigationCar);
        next(main, LoginActivity.class);
        assertEquals(2, ApiConfig.tabAfterLogin);
        tab(main, R.id.navigationPerson);
        next(main, LoginActivity.class);
        assertEquals(3, ApiConfig.tabAfterLogin);
        // While logged out, the service icon shows a dialog asking for login, and its right button
        // opens the login screen.
        person.findViewById(R.id.ivService).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请先登录", ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        dialog.findViewById(R.id.tvBtnRight).performClick();
        next(main, LoginActivity.class);
        assertEquals(LoginActivity.finishAction, LoginActivity.returnAction);
    }

    @Test
    public void personCentreShortcutsOpenTheirScreensAndTheServiceCall() throws Exception {
        MainActivity main = loggedInPersonTab();
        View person = personView(main);
        // Icons and screens are paired by index; each click's intent is removed from the queue and
        // checked.
        int[] icons = {R.id.iv_PersonHeadPortrait, R.id.ivWithdrawDeposit, R.id.ivTransfer, R.id.ivAdmin, R.id.ivMyCard,
                R.id.ivWatercourse, R.id.ivIntroducer, R.id.ivAnnouncement, R.id.ivEarnings};
        Class<?>[] screens = {PersonInfomationActivity.class, WithDrawListActivity.class, TransferListActivity.class,
                WaitManageActivity.class, MyCardActivity.class, WaterCourseActivity.class, IntroduceActivity.class,
                NoticeActivity.class, IncomeActivity.class};
        for (int i = 0; i < icons.length; i++) {
            person.findViewById(icons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        int[] orderTabs = {R.id.tv_personViewOrder, R.id.ivRetail, R.id.ivNutrition, R.id.ivSafe, R.id.ivNegotiation};
        for (int i = 0; i < orderTabs.length; i++) {
            person.findViewById(orderTabs[i]).performClick();
            assertEquals(OrderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            // Expected selectedTab is max(0, i - 1): view-all and retail both select 0, then
            // nutrition selects 1, safe 2 and negotiation 3.
            assertEquals(Math.max(0, i - 1), PersonFragment.selectedTab);
        }

        person.findViewById(R.id.ivService).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the service number; its right button starts ACTION_DIAL with a tel:
        // URI, which opens the dialer without placing the call.
        assertEquals(ApiConfig.servicePhone, ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        dialog.findViewById(R.id.tvBtnRight).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + ApiConfig.servicePhone, call.getDataString());
    }
}
