/*
 * Routes bottom-navigation taps to pages 0 to 3 of a pager and passes a pending tab through login
 * via the static ApiConfig.tabAfterLogin, which initData reads on every create. The static
 * redirectAction, set by start before the new task launches, decides whether that pending-tab
 * handling may open login again. Views must be bound before initData runs, and the item listener
 * is attached only afterwards. EventBus subscriptions live from onCreate to onDestroy, and a
 * GoToFragmentEvent moves the user to the all-goods tab.
 */
package com.jalsator.market.ui.main;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.common.cache.UserCache;
import com.jalsator.market.common.base.BaseActivity;
import com.jalsator.market.common.event.GoToFragmentEvent;
import com.jalsator.market.common.event.ValueEvent;
import com.jalsator.market.common.utils.BottomNavigationUtils;
import com.jalsator.market.common.utils.ToastUtils;
import com.jalsator.market.common.widget.CustomViewPager;
import com.jalsator.market.ui.login.LoginActivity;
import com.jalsator.market.ui.main.fragment.adapter.MainVpAdapter;
import com.jalsator.market.ui.main.fragment.view.MainView;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Hosts a four-page pager driven by the bottom navigation. The car and person pages (indices 2 and
 * 3) open only for a logged-in user. Otherwise login starts and ApiConfig.tabAfterLogin records the
 * tab to open on return: 2 for car, 3 for person.
 */
public class MainActivity extends BaseActivity
        implements BottomNavigationView.OnNavigationItemSelectedListener, MainView {
    /**
     * Assigned in onCreate to the activity being created.
     */
    public static Context instance = null;
    /**
     * Written by start and read by onCarTabClicked and onPersonTabClicked; only a value equal to
     * gotoLoginAction lets them open login.
     */
    public static String redirectAction = "";
    public static String gotoLoginAction = "actionGotoLogin";
    public static String doNotLoginAction = "actionDoNotLogin";
    @BindView(R.id.main_bottom_navigation)
    BottomNavigationView navigation;

    @BindView(R.id.main_view_pager)
    CustomViewPager mViewPager;
    private MainVpAdapter viewPagerAdapter;

    /**
     * Starts at construction time, so the first back press is measured from creation: a press 1000
     * ms after creation gives an interval of 1000 and takes the leave branch.
     */
    private long lastBackPressTime = System.currentTimeMillis();

    /**
     * The action is stored in a static field rather than the Intent, so it must be set before
     * startActivity. NEW_TASK with CLEAR_TASK makes a fresh task with a new instance, so onCreate
     * and initData run again.
     */
    public static void start(Context activity, String action) {
        redirectAction = action;
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        // Binding must come before initData and initViews, which both use navigation and
        // mViewPager.
        ButterKnife.bind(this);
        instance = this;
        initData();
        initViews();
    }

    @Override
    protected void initData() {
        BottomNavigationUtils.setup(navigation);
        // The adapter has to be on the pager before the pending-tab code below calls
        // setCurrentItem.
        initViewPager();
        // The tabAfterLogin value was set when a logged-out user tapped car or person. It is reset to
        // 0 so the jump happens once per login.
        if (ApiConfig.tabAfterLogin == 2) {
            onCarTabClicked();
            ApiConfig.tabAfterLogin = 0;
        } else if (ApiConfig.tabAfterLogin == 3) {
            onPersonTabClicked();
            ApiConfig.tabAfterLogin = 0;
        }
    }

    @Override
    protected void initViews() {
        // Attached after initData, so the setSelectedItemId calls made there do not reach
        // onNavigationItemSelected and cannot start login a second time.
        navigation.setOnNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning true shows the tapped item as selected; for car or person while logged out it
        // is highlighted even though the page does not change. Unknown ids return false.
        boolean ret = false;
        switch (item.getItemId()) {
            case R.id.navigation_home:
                // Home and all goods set orderType to 1; the car and person branches leave it
                // untouched.
                ApiConfig.orderType = 1;
                mViewPager.setCurrentItem(0, false);
                ret = true;
                break;
            case R.id.navigationAllGood:
                ApiConfig.orderType = 1;
                showAllGoodsPage();
                ret = true;
                break;
            case R.id.navigationCar:
                if (!UserCache.loggedIn) {
                    // Recorded before login starts, so initData of the next MainActivity opens
                    // page 2.
                    ApiConfig.tabAfterLogin = 2;
                    LoginActivity.start(this, LoginActivity.mainAction);
                    ret = true;
                } else {
                    mViewPager.setCurrentItem(2, false);
                    ret = true;
                }
                break;
            case R.id.navigationPerson:
                if (!UserCache.loggedIn) {
                    ApiConfig.tabAfterLogin = 3;
                    LoginActivity.start(this, LoginActivity.mainAction);
                    ret = true;
                } else {
                    mViewPager.setCurrentItem(3, false);
                    ret = true;
                }
                break;
            default:
                break;
        }

        return ret;
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void setLoadingState(Boolean isLoading) {

    }

    @Override
    public void showConfirmDialog(String title, String msg, Boolean hideNegtive) {

    }

    @Override
    public void showInfo(String message) {

    }

    @Override
    public void showDialog(String title, String message) {

    }

    /**
     * Delivered on the posting thread; it only logs, and the position it reads is not used.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onAnythingEvent(ValueEvent valueEvent) {
        Logger.d("    -----  onAnythingEvent  ");
        valueEvent.getPosition();

    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onGoToFragmentEvent(GoToFragmentEvent event) {
        if (event.getTarget().equals(GoToFragmentEvent.EVENT_TAG)) {
            // The listener is attached by now, so this programmatic selection runs
            // onNavigationItemSelected, which sets orderType 1 and shows page 1.
            navigation.setSelectedItemId(R.id.navigationAllGood);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so no event is delivered while the activity is being torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViewPager() {

        viewPagerAdapter = new MainVpAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(viewPagerAdapter);
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setNoScroll(true);

    }

    private void showAllGoodsPage() {
        mViewPager.setCurrentItem(1, false);
    }


    /**
     * Called only from initData for a pending car tab. Login opens only when started with
     * gotoLoginAction; any other action, including empty or doNotLoginAction, just logs and leaves
     * tabAfterLogin at 2.
     */
    private void onCarTabClicked() {
        if (!UserCache.loggedIn) {
            ApiConfig.tabAfterLogin = 2;
            // redirectAction defaults to "", so equals never sees null unless a caller passes null
            // to start.
            if (redirectAction.equals(gotoLoginAction)) {
                gotoLogin();
            } else {
                Logger.d("   actionDoNotLogin  ");
            }
        } else {
            // setSelectedItemId only moves the highlight here because the listener is not attached
            // yet during initData, so the page is set explicitly on the next line.
            navigation.setSelectedItemId(R.id.navigationCar);
            mViewPager.setCurrentItem(2, false);
            ApiConfig.tabAfterLogin = 0;
        }
    }


    /**
     * Same rules as onCarTabClicked, for the person tab and tabAfterLogin 3.
     */
    private void onPersonTabClicked() {
        if (!UserCache.loggedIn) {
            ApiConfig.tabAfterLogin = 3;
            if (redirectAction.equals(gotoLoginAction)) {
                gotoLogin();
            } else {
                Logger.d("    ----  actionDoNotLogin ");
            }
        } else {
            navigation.setSelectedItemId(R.id.navigationPerson);
            mViewPager.setCurrentItem(3, false);
            ApiConfig.tabAfterLogin = 0;
        }
    }

    private void gotoLogin() {
        // Starts login with an empty action, unlike the navigation path, which passes mainAction.
        LoginActivity.start(this, "");
    }

    // Leaves the app only when back is pressed twice within 1.5 seconds
    @Override
    public void onBackPressed() {
        long backPressInterval = System.currentTimeMillis() - lastBackPressTime;
        // Example: presses at t and t+1000 ms give 1000, which is within 1500, so the app leaves;
        // a press at t+2000 shows the toast again and restarts the window.
        if ((backPressInterval == 0) || (backPressInterval > 1500L)) {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.show("再按一次退出程序");
        } else {
            // Above API 7 the home screen is brought up and System.exit ends the process; older
            // versions use restartPackage.
            if (Build.VERSION.SDK_INT > 7) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                System.exit(0);
            } else {
                ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
                am.restartPackage(this.getPackageName());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only the first, so the value passed to setCurrentActivity
        // follows whichever activity was resumed last.
        setCurrentActivity(this);
    }
}
