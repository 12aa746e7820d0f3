/*
 * Shows the user's income summary. Opened through start, it binds its views in onCreate, sets up
 * the header, and posts the user's uid and token to the profit endpoint once. A response with
 * status 200 and code 0 fills two area panels, A and B, each with a remaining and a total figure.
 * The same response also fills four rows, with each row chosen by its index in the returned list.
 * Error statuses and codes show as toasts, and the loading indicator is dismissed after every
 * response.
 */
package com.jalsator.market.ui.income;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.bean.IncomeBean;
import com.jalsator.market.common.base.BaseActivity;
import com.jalsator.market.common.http.HttpClientUtil;
import com.jalsator.market.common.http.StatusCallback;
import com.jalsator.market.common.utils.StringUtils2;
import com.jalsator.market.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class IncomeActivity extends BaseActivity {
    @BindView(R.id.iv_header_left)
    ImageView ivHeaderLeft;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tvTotalA)
    TextView tvTotalA;
    @BindView(R.id.tvRemainA)
    TextView tvRemainA;
    @BindView(R.id.tvTotalB)
    TextView tvTotalB;
    @BindView(R.id.tvRemainB)
    TextView tvRemainB;
    @BindView(R.id.tvTotal1)
    TextView tvTotal1;
    @BindView(R.id.tvToday1)
    TextView tvToday1;
    @BindView(R.id.tvTotal2)
    TextView tvTotal2;
    @BindView(R.id.tvToday2)
    TextView tvToday2;
    @BindView(R.id.tvTotal3)
    TextView tvTotal3;
    @BindView(R.id.tvToday3)
    TextView tvToday3;
    @BindView(R.id.tvTotal4)
    TextView tvTotal4;
    @BindView(R.id.tvToday4)
    TextView tvToday4;
    @BindView(R.id.tvName1)
    TextView tvName1;
    @BindView(R.id.tvName2)
    TextView tvName2;
    @BindView(R.id.tvName3)
    TextView tvName3;
    @BindView(R.id.tvName4)
    TextView tvName4;

    public IncomeActivity() {
    }

    /**
     * Opens the screen with an explicit intent and a slide-in transition. The context is cast to
     * Activity, so passing any other Context, such as an application context, throws
     * ClassCastException after startActivity has already been called.
     */
    public static void start(Context context, String selfAmount) {
        Intent intent = new Intent();
        intent.setClass(context, IncomeActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_income);
        // setContentView must come before ButterKnife.bind, which looks the views up in the
        // inflated layout, and bind must come before initData, which touches the bound fields; in
        // any other order those fields are still null.
        ButterKnife.bind(this);
        initData();
    }

    /**
     * These BaseActivity callbacks do nothing on this screen; of the display callbacks, only
     * showToast acts.
     */
    @Override
    public void setLoadingState(Boolean isLoading) {
    }

    @Override
    public void showConfirmDialog(String title, String content, Boolean shouldCancel) {
    }

    @Override
    public void showToast(String content) {
        ToastUtils.show(content);
        // Also dismisses the loading indicator, so it closes whenever an error message is shown.
        dismissLoading();
    }

    @Override
    public void showInfo(String content) {
    }

    @Override
    public void showDialog(String title, String message) {

    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        ivHeaderLeft.setVisibility(View.VISIBLE);
        tvHeaderTitle.setVisibility(View.VISIBLE);
        ivHeaderLeft.setImageResource(R.drawable.custom_press_back_white);
        tvHeaderTitle.setText("收益汇总");
        ivHeaderLeft.setOnClickListener(v -> {
            // The back arrow just finishes the activity and returns no result.
            finish();
        });



        // The request runs once, from onCreate; returning to the screen later does not reload it.
        loadIncome();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes itself to BaseActivity's setCurrentActivity each time the screen comes to the
        // front.
        setCurrentActivity(this);
    }

    /**
     * Writes a parsed response into the views. A null bean is ignored, and a list shorter than
     * four returns before any view is touched, so the screen keeps its previous text; for example,
     * a response with three list entries changes nothing. Entries past index 3 are not shown.
     */
    private void showIncome(IncomeBean incomeBean) {

        if (incomeBean != null) {

            if (incomeBean.getData().getList().size() < 4)
                return;
            // Area A reads the L_ fields and area B the R_ fields: the remains (剩余) the _surplus, the totals
            // (总计) the _area_money. Values passed to
            // Integer.valueOf must be plain integer strings, or it throws NumberFormatException.
            tvRemainA.setText("剩余" + StringUtils2.formatNumber(Integer.valueOf(incomeBean.getData().getArea_money().getL_surplus())));
            // Area B's remaining value is shown as the raw string after nullToEmpty, without the
            // integer parsing used for the other three area figures, so a non-numeric value here
            // does not throw.
            tvRemainB.setText("剩余" + StringUtils2.nullToEmpty(incomeBean.getData().getArea_money().getR_surplus()));
            tvTotalA.setText("总计" + StringUtils2.formatNumber(Integer.valueOf(incomeBean.getData().getArea_money().getL_area_money())));
            tvTotalB.setText("总计" + StringUtils2.formatNumber(Integer.valueOf(incomeBean.getData().getArea_money().getR_area_money())));

            // Rows 1 to 4 take list entries 0 to 3 in order. For example, an entry whose
            // total_income is "1500" becomes the Integer 1500 before formatNumber renders it.
            tvTotal1.setText(StringUtils2.formatNumber(Integer.valueOf(incomeBean.getData().getList().get(0).getTotal_income())));
            tvTotal2.setText(StringUtils2.formatNumber(Integer.valueOf(incomeBean.getData().getList().get(1).getTotal_income())));
            tvTotal3.setText(StringUtils2.formatNumber(Integer.valueOf(incomeBean.getData().getList().get(2).getTotal_income())));
            tvTotal4.setText(StringUtils2.formatNumber(Integer.valueOf(incomeBean.getData().getList().get(3).getTotal_income())));

            tvToday1.setText(StringUtils2.formatNumber(Integer.valueOf(incomeBean.getData().getList().get(0).getToday_income())));
            tvToday2.setText(StringUtils2.formatNumber(Integer.valueOf(incomeBean.getData().getList().get(1).getToday_income())));
            tvToday3.setText(StringUtils2.formatNumber(Integer.valueOf(incomeBean.getData().getList().get(2).getToday_income())));
            tvToday4.setText(StringUtils2.formatNumber(Integer.valueOf(incomeBean.getData().getList().get(3).getToday_income())));

            // Award names go through nullToEmpty and are shown as plain text, with no number
            // parsing.
            tvName1.setText(StringUtils2.nullToEmpty(incomeBean.getData().getList().get(0).getAwards()));
            tvName2.setText(StringUtils2.nullToEmpty(incomeBean.getData().getList().get(1).getAwards()));
            tvName3.setText(StringUtils2.nullToEmpty(incomeBean.getData().getList().get(2).getAwards()));
            tvName4.setText(StringUtils2.nullToEmpty(incomeBean.getData().getList().get(3).getAwards()));

        }
    }

    /**
     * 请求收益汇总数据并显示。
     */
    private void loadIncome() {

        // Form fields go as a flat list that alternates name and value: uid, its value, token, its
        // value. The + "" turns each value into text.
        List<String> params = new ArrayList<String>();
        params.add("uid");
        params.add(ApiConfig.userId + "");
        params.add("token");
        params.add(ApiConfig.token + "");
        HttpClientUtil.postForm(ApiConfig.profitPath, params,
                new StatusCallback() {

                    @Override
                    public void onStatus(int status, String value, int requestCode) {
                        // Status 200 is parsed as an IncomeBean. Code 0 fills the views, code -1
                        // toasts the server message, and any other code leaves the screen
                        // unchanged.
                        if (status == 200) {
                            IncomeBean incomeBean = new Gson().fromJson(value, IncomeBean.class);
                            if (incomeBean.getCode() == 0) {
                                showIncome(incomeBean);
                            } else if (incomeBean.getCode() == -1) {
                                ToastUtils.show(incomeBean.getMsg());
                            }


                        } else if (status == 0) {
                            // Status 0 shows the response text as a toast; any other non-200
                            // status shows nothing.
                            showToast("" + value);
                        }
                        // Runs for every status, so the indicator closes even when nothing was
                        // displayed.
                        dismissLoading();
                    }

                });

    }

}
