/*
 * Personal-center screen that shows the logged-in user's avatar, name, membership tier and
 * remaining active days, and sends taps on its icons to other activities. onCreateView inflates
 * and binds the layout once and caches it in rootView, so EventBus registration, initViews and
 * initData run only on the first call. initViews fills the header, avatar and name from static
 * ApiConfig values and attaches the click listeners. Each onResume calls requestPersonInfo, whose
 * callback rewrites ApiConfig.avatarUrl through setHeadIcon and updates the tier and day labels.
 * The four order-category icons write the shared static selectedTab before opening the order list.
 */
package com.jalsator.market.ui.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.orhanobut.logger.Logger;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.bean.PersonInfomationBean;
import com.jalsator.market.common.base.BaseFragment;
import com.jalsator.market.common.event.PersonUpdateEvent;
import com.jalsator.market.common.http.HttpClientUtil;
import com.jalsator.market.common.http.StatusCallback;
import com.jalsator.market.common.cache.UserCache;
import com.jalsator.market.common.utils.CallUtils;
import com.jalsator.market.common.utils.ImageLoadUtil;
import com.jalsator.market.common.utils.StringUtils2;
import com.jalsator.market.common.utils.ToastUtils;
import com.jalsator.market.common.widget.DialogIosCustom;
import com.jalsator.market.ui.income.IncomeActivity;
import com.jalsator.market.ui.introduce.IntroduceActivity;
import com.jalsator.market.ui.login.LoginActivity;
import com.jalsator.market.ui.manage.WaitManageActivity;
import com.jalsator.market.ui.myCard.MyCardActivity;
import com.jalsator.market.ui.notice.NoticeActivity;
import com.jalsator.market.ui.order.OrderActivity;
import com.jalsator.market.ui.personInfomation.PersonInfomationActivity;
import com.jalsator.market.ui.systemSetting.SystemSettingActivity;
import com.jalsator.market.ui.transfer.TransferListActivity;
import com.jalsator.market.ui.waterCourse.WaterCourseActivity;
import com.jalsator.market.ui.withDraw.WithDrawListActivity;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonFragment extends BaseFragment {

    /**
     * Holds the binding returned by ButterKnife.bind in onCreateView; calling unbind on it sets
     * every bound view field back to null.
     */
    Unbinder unbinder;

    /**
     * Inflated once and returned again on later onCreateView calls, so the bound views and their
     * listeners are kept when the fragment's view is recreated.
     */
    View rootView;
    @BindView(R.id.iv_header_right)
    ImageView ivHeaderRight;//右上角进入系统设置
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_PersonHeadPortrait)
    ImageView ivHeadIcon;//头像
    @BindView(R.id.tv_personViewOrder)
    TextView tvViewOrder;//查看订单
    @BindView(R.id.tv_personName)
    TextView tvUserName;//用户名字显示
    @BindView(R.id.tv_personDays)
    TextView tvPersonDays;//剩余时间
    @BindView(R.id.tv_personCard)
    TextView tvPersonCard;//会员卡种
    @BindView(R.id.ivWithdrawDeposit)
    ImageView ivWithdrawDeposit;//提现   
    @BindView(R.id.ivTransfer)
    ImageView ivTransfer;//转账
    @BindView(R.id.ivService)//拨打客服电话
            ImageView ivService;
    @BindView(R.id.ivAdmin)
    ImageView ivAdmin;//管理 待管理
    @BindView(R.id.ivMyCard)
    ImageView ivMyCard;//我的卡 入口
    @BindView(R.id.ivWatercourse)
    ImageView ivWatercourse;
    @BindView(R.id.ivIntroducer)
    ImageView ivIntroducer;//介绍人
    @BindView(R.id.ivAnnouncement)
    ImageView ivAnnouncement;//公告
    @BindView(R.id.ivEarnings)
    ImageView ivEarnings;//提成
    @BindView(R.id.ivRetail)
    ImageView ivRetail;//买单  0
     @BindView(R.id.ivNutrition)
    ImageView ivNutrition;//买单  1
     @BindView(R.id.ivSafe)
    ImageView ivSafe;//买单  2
   @BindView(R.id.ivNegotiation)
    ImageView ivNegotiation;//买单  3
    /**
     * Static, so the last chosen order category (0 to 3) is shared by all PersonFragment instances
     * and outlives them. Only the four category icons write it; the view-orders link opens tab 0
     * without changing it.
     */
    public static int selectedTab=0;
    /**
     * Attaches an empty Bundle so getArguments returns non-null in onCreate.
     */
    public static PersonFragment newInstance() {
        PersonFragment fragment = new PersonFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public PersonFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the register call made on the first onCreateView; EventBus keeps a reference to a
        // registered subscriber until it is unregistered.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // save the view for later use
        if (rootView != null) {
            // A View can have only one parent, so the cached rootView is detached from the
            // container it was last added to before it is returned; adding it while it still has a
            // parent throws IllegalStateException.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_person, container, false);
            unbinder = ButterKnife.bind(this, rootView);

            // This branch runs only while rootView is null, so the fragment is registered once per
            // instance and onDestroy removes it.
            EventBus.getDefault().register(this);//注册EventBus
            initViews();
            initData();
        }
        return rootView;
    }

    @Override
    protected void initViews() {
        ivHeaderRight.setVisibility(View.VISIBLE);
        tvHeaderTitle.setVisibility(View.VISIBLE);
        ivHeaderRight.setImageResource(R.drawable.custom_press_setting);
        tvHeaderTitle.setText("个人中心");
        tvHeaderTitle.setOnClickListener(v -> {});
        // avatarUrl equal to baseUrl alone means setHeadIcon appended an empty image path,
        // so the placeholder branch is used instead of loading a URL.
        if (StringUtils2.nullToEmpty(ApiConfig.avatarUrl).equals(ApiConfig.baseUrl)) {
            Glide.with(context).load(R.drawable.icon_user2).placeholder(R.drawable.icon_no_data).dontAnimate().into(ivHeadIcon);
        } else {
            // Loads the stored avatar URL through ImageLoadUtil as a 100 by 100 circle; the URL is
            // whatever the last setHeadIcon call wrote into ApiConfig.
            ImageLoadUtil.load(context, ApiConfig.avatarUrl, ivHeadIcon, 100, 100, ImageLoadUtil.TYPE_CIRCLE);
        }
            // The name comes from ApiConfig.loginName when the view is first built; the later info
            // request does not change this label.
            tvUserName.setText(ApiConfig.loginName);
            ivHeaderRight.setOnClickListener(v -> {
                openSystemSetting();
            });
            tvViewOrder.setOnClickListener(v -> {//查看订单
                openOrderList(0);
            });
            ivHeadIcon.setOnClickListener(v -> {
                openPersonInfo();
            });
            ivWithdrawDeposit.setOnClickListener(v -> {//提现
                WithDrawListActivity.start(getContext(), "");
            });

            ivTransfer.setOnClickListener(v -> {//转账
                TransferListActivity.start(getContext(), "");
            });

            ivService.setOnClickListener(v -> {//拨打客服电话
                showLoginOrCallDialog();
            });

            ivAdmin.setOnClickListener(v -> {//管理 -待管理
                WaitManageActivity.start(getContext(), "");
            });

            ivMyCard.setOnClickListener(v -> {//我的卡
                MyCardActivity.start(getContext(), "");

            });

            ivWatercourse.setOnClickListener(v -> {
                WaterCourseActivity.start(getContext(), null);
            });

            ivIntroducer.setOnClickListener(v -> {//介绍人
                IntroduceActivity.start(getContext());
            });

            ivAnnouncement.setOnClickListener(v -> {//公告
                NoticeActivity.start(getContext(), "");
            });
            ivEarnings.setOnClickListener(v -> {//提成
               IncomeActivity.start(getContext(), "");

            });
            // Each of these four icons stores its category index, 0 to 3, in selectedTab and then
            // opens OrderActivity on that tab.
            ivRetail.setOnClickListener(v -> {//售货
                selectedTab=0;
                openOrderList(selectedTab);
            });
            ivNutrition.setOnClickListener(v -> {//营养
                selectedTab=1;
                openOrderList(selectedTab);
            });

            ivSafe.setOnClickListener(v -> {//安全
                selectedTab=2;
                openOrderList(selectedTab);
            });

            ivNegotiation.setOnClickListener(v -> {//协作
                selectedTab=3;
                openOrderList(selectedTab);
            });

        }

    @Override
    protected void initData() {

    }

    @Override
    public void setLoadingState(Boolean loading) {

    }

    @Override
    public void showConfirmDialog(String title, String message, Boolean cancelable) {

    }

    @Override
    public void showInfo(String info) {

    }

    @Override
    public void showDialog(String title, String message) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The int is handed to OrderActivity.start as the tab to open, 0 to 3 as set by the category
     * icons.
     */
    private void openOrderList(int i) {
        OrderActivity.start(context, i);
    }

    private void openPersonInfo() {
        PersonInfomationActivity.start(context);
    }


    private void openSystemSetting() {
        SystemSettingActivity.start(getContext(), "");
    }

   /*
    *
     *   整体获取用户信息
    */
    private void requestPersonInfo() {
        // The form list alternates field name and value: uid, then the user id as text, then
        // login_name, then the login name.
        List<String> listPart = new ArrayList<String>();
        listPart.add("uid");
        listPart.add(ApiConfig.userId+"");
        listPart.add("login_name");
        listPart.add(ApiConfig.loginName);

        HttpClientUtil.postForm(ApiConfig.userInfoPath, listPart, new StatusCallback() {
            @Override
            public void onStatus(int status, String json, int requestCode) {
                // Only an HTTP 200 body is parsed; status 0 shows the raw body in a toast, and any
                // other status only ends loading.
                if (status == HttpURLConnection.HTTP_OK) {
                    Gson gson = new Gson();
                PersonInfomationBean personInfomationBean = gson.fromJson(json, PersonInfomationBean.class);   
                  // Body code 0 means success and -1 failure with the text in msg; any other code
                  // changes no label.
                  if (personInfomationBean.getCode()==0){
                      Logger.i("  ---  PersonInfomation成功\n" + json);
                        // Only the first entry of data.list is read, for the avatar path, the role
                        // and the active time.
                        setHeadIcon(personInfomationBean.getData().getList().get(0).getHeadimgurl());//设置头像
                      /**
		              设置卡种
		              普通会员
		              银卡会员
		              金卡会员
		              钻石会员
		              */
                      String role = personInfomationBean.getData().getList().get(0).getRole();
                      // Roles "0" to "3" map to the four tier labels; any other value leaves the
                      // previous label in place.
                      if (role.equals("0")) {
                          tvPersonCard.setText("普通会员");
                      } else if (role.equals("1")){
                          tvPersonCard.setText("银卡会员");
                      }else if (role.equals("2")){
                          tvPersonCard.setText("金卡会员");
                      }else if (role.equals("3")) {
                          tvPersonCard.setText("钻石会员");
                      }
                      /**
                       *  设置活跃天数   剩余活跃时间
                       */
                      long currentTime = System.currentTimeMillis()/1000;
                      long  activeTime = Long.parseLong(personInfomationBean.getData().getList().get(0).getActive_time());
                      // Whole days of 86400 seconds from now until active_time, truncated; a
                      // time already past gives 0. For example, 200000 seconds ahead gives 2.
                      int day = (int) (( Math.max(0, activeTime-currentTime)) / (86400L));
                      tvPersonDays.setText("剩余活跃天数："+day+"天");
                  }else if (personInfomationBean.getCode()==-1){
                      Logger.i("  ---  PersonInfomation失败\n" + json);
                      ToastUtils.show(personInfomationBean.getMsg());
                  }
                }else if(status == 0) {
                    showToast("PersonInfomation异常" + json);
                }
                // Runs after every status branch, so the loading state ends even when the body is
                // not parsed.
                dismissLoading();
            }
        });
    }





    /**
     * 拨打电话
     */
    private void showLoginOrCallDialog() {
        // UserCache.loggedIn chooses between a prompt whose right button opens LoginActivity and a
        // dialog whose right button dials ApiConfig.servicePhone through CallUtils.
        if (!UserCache.loggedIn) {
            DialogIosCustom dialog = new DialogIosCustom(getContext(), "", "请先登录", "取消", "确定", DialogIosCustom.ALIGN_CENTER);
            dialog.show();
            dialog.setListener(new DialogIosCustom.DialogButtonListener() {
                @Override
                public void onLeftClick() {
                    dialog.dismiss();
                }

                @Override
                public void onRightClick() {
                    //启动登录页面
                    LoginActivity.start(getContext(), LoginActivity.finishAction);
                    dialog.dismiss();
                }
            });
        } else {
            // The dialog text and the dialled number both come from ApiConfig.servicePhone.
            DialogIosCustom dialog = new DialogIosCustom(getContext(), "", ApiConfig.servicePhone, "取消", "呼叫", DialogIosCustom.ALIGN_CENTER);
            dialog.setListener(new DialogIosCustom.DialogButtonListener() {
                @Override
                public void onLeftClick() {
                    dialog.dismiss();
                }

                @Override
                public void onRightClick() {
                    //拨打电话
                    CallUtils.call(PersonFragment.this.getContext(), ApiConfig.servicePhone);
                    dialog.dismiss();

                }
            });
            dialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreateView, so the avatar, tier
        // and days are fetched again each time the fragment returns to the foreground.
        requestPersonInfo();


    }

    /**
     * Writes the full URL into ApiConfig.avatarUrl so initViews can use it the next time the view
     * is built, then shows it. An empty path leaves avatarUrl equal to baseUrl, which selects the
     * built-in user icon; for example a path "a.png" gives baseUrl followed by "a.png" and a
     * remote load.
     */
    private void setHeadIcon(String imagePath) {
        ApiConfig.avatarUrl = ApiConfig.baseUrl + imagePath;
        if (ApiConfig.avatarUrl.equals(ApiConfig.baseUrl)) {
            Glide.with(context).load(R.drawable.icon_user2).placeholder(R.drawable.icon_no_data).dontAnimate().into(ivHeadIcon);
        } else {
            ivHeadIcon.setTag(null);
            ImageLoadUtil.load(context, ApiConfig.avatarUrl, ivHeadIcon, 100, 100, ImageLoadUtil.TYPE_CIRCLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(PersonUpdateEvent personUpdateEvent){
     if (personUpdateEvent.getData() != null){


     }
}

}
