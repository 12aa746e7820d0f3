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
        System.setProperty("robolectric.useRealCountDownTimer", "true");
        UserCache.loggedIn = false; // a fresh process
        ApiConfig.loginState = 0;
    }

    @After
    public void stop() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // ends the SMS countdown, which outlives screens
        System.clearProperty("robolectric.useRealCountDownTimer");
        server.stop();
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Clicks v; the toast that answers it. */
    private static String click(View v) throws InterruptedException {
        ShadowToast.reset();
        v.performClick();
        until(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen from's next start opens, once it is started. */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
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
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, R.id.navigationPerson);
        assertEquals(3, ApiConfig.loginState);
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.et_loginUserName, "test01");
        type(login, R.id.et_loginPassword, "test01pw");
        assertEquals("登录成功", click(login.findViewById(R.id.btn_login)));
        MainActivity after = next(login, MainActivity.class);
        TextView days = personView(after).findViewById(R.id.tv_personDays);
        until(() -> days.getText().length() > 0);
        return after;
    }

    private String sms(Activity a, int button, String mobile) throws InterruptedException {
        assertEquals("验证码已发送", click(a.findViewById(button)));
        return server.store.lastSmsCode(mobile);
    }

    @Test
    public void rightPasswordLogsInAndOpensThePersonTabWithTheProfile() throws Exception {
        MainActivity main = loggedInPersonTab();
        assertTrue(UserCache.loggedIn);
        assertEquals(1, ApiConfig.selectedAddressIndex);
        assertEquals(server.store.users.get(0).token, ApiConfig.userAvatar);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.main_view_pager)).getCurrentItem());
        View person = personView(main);
        assertEquals("test01", ((TextView) person.findViewById(R.id.tv_personName)).getText().toString());
        assertEquals("银卡会员", ((TextView) person.findViewById(R.id.tv_personCard)).getText().toString());
        long days = (1893456000L - System.currentTimeMillis() / 1000) / 86400;
        assertEquals("剩余活跃天数：" + days + "天", ((TextView) person.findViewById(R.id.tv_personDays)).getText().toString());
        assertEquals(ApiConfig.baseUrl, ApiConfig.selectedAddressId); // no picture: the placeholder avatar
    }

    @Test
    public void wrongPasswordOrEmptyFieldLogsNobodyInAndBrowsingNeedsNoLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, R.id.navigationCar);
        assertEquals(2, ApiConfig.loginState);
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.et_loginUserName, "test01");
        type(login, R.id.et_loginPassword, "test02pw");
        assertEquals("用户名或密码错误", click(login.findViewById(R.id.btn_login)));
        type(login, R.id.et_loginPassword, "");
        assertEquals("请输入用户名和密码", click(login.findViewById(R.id.btn_login)));
        assertFalse(UserCache.loggedIn);
        assertEquals("", server.store.users.get(0).token);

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
        UserCache.saveLogin(name, password); // the last run's login
        UserCache.loggedIn = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        launcher.findViewById(R.id.tvTest).performClick();
        LoginActivity login = next(launcher, LoginActivity.class);
        next(login, MainActivity.class);
        assertTrue(UserCache.loggedIn);
        assertEquals(2, ApiConfig.selectedAddressIndex);
        assertEquals(server.store.users.get(1).token, ApiConfig.userAvatar);
    }

    @Test
    public void smsButtonChecksTheNumberFirstThenCountsDownSixtySeconds() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_loginRegisterNow).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        TextView button = register.findViewById(R.id.tvRegisterCode);
        type(register, R.id.et_registerTele, "1390000000");
        assertEquals("请输入正确的手机号码", click(button));
        assertTrue(server.store.smsCodes.isEmpty());
        assertTrue(button.isEnabled());
        type(register, R.id.et_registerTele, "13900000003");
        assertNotNull(sms(register, R.id.tvRegisterCode, "13900000003"));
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
        server.store.smsCodes.clear();
        type(again, R.id.et_registerTele, "13900000003");
        assertNotNull(sms(again, R.id.tvRegisterCode, "13900000003"));
    }
}
