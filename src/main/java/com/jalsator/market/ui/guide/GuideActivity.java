/*
 * Shows a full-screen splash screen that displays one launch ad image in a banner. It fades the
 * layout in over two seconds, then closes itself and opens MainActivity. onCreate only prepares
 * the window and binds views. The ad and the move to the main screen happen only when showGuideAd,
 * the GuideView callback, is called with a GuideAbBean. The other BaseView callbacks do nothing
 * here.
 */
package com.jalsator.market.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsator.market.R;
import com.jalsator.market.bean.GuideAbBean;
import com.jalsator.market.common.base.BaseActivity;
import com.jalsator.market.common.manager.ActivityManager2;
import com.jalsator.market.common.utils.GlideImageLoader;
import com.jalsator.market.ui.main.MainActivity;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements GuideView {
    @BindView(R.id.guide_ad_banner)
    Banner mBanner;
    @BindView(R.id.guide_layout)
    RelativeLayout rootLayout;
    /**
     * This value is the fade duration, so it also sets how long after showGuideAd the main screen
     * opens.
     */
    private static final int SPLASH_DELAY_MS = 2000;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to come before setContentView, or it throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        // Binding must follow setContentView so the annotated fields can find their views.
        ButterKnife.bind(this);
        initData();
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    public void showGuideAd(GuideAbBean abBeans) {
        List<String> images = new ArrayList<>();
        // The banner gets a one-element list with the launch image's URL. abBeans.getLaunch() must
        // not be null.
        images.add(abBeans.getLaunch().getUrl());
        mBanner.setImages(images)
                //设置图片加载器
                .setImageLoader(new GlideImageLoader())
                .start();

        // Alpha goes from 0.1 to 1.0 over 2000 ms, so the layout fades almost from invisible to
        // opaque before navigation.
        AlphaAnimation anim = new AlphaAnimation(0.1f, 1.0f);
        anim.setDuration(SPLASH_DELAY_MS);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                System.out.println();

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The fade's end is the only trigger for leaving this screen. finish does not stop
                // the current call, so startMainActivity still runs afterwards.
                closeGuide();
                startMainActivity();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                System.out.println();
            }
        });
        rootLayout.startAnimation(anim);
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void setLoadingState(Boolean toLoad) {

    }

    @Override
    public void showConfirmDialog(String title, String msg, Boolean isOneBtn) {

    }

    @Override
    public void showInfo(String msg) {

    }

    @Override
    public void showDialog(String title, String msg) {

    }

    private void closeGuide() {
        finish();
        // Also drops this activity from the app's ActivityManager2 registry once it has finished.
        ActivityManager2.getInstance().removeActivity(this);
    }

    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
}
