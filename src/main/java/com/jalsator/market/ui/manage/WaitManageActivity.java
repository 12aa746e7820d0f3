/*
 * Paged, searchable list of members waiting to be managed. loadPage posts uid, token, page and the
 * current search text, and handleResult merges each reply into waitData and hands its list to the
 * adapter. isRefresh and page are shared state that each trigger sets before loadPage: refresh,
 * search and resume go back to page 1 and replace the data, while load-more moves to the next page
 * and appends. Tapping a row opens MyManageActivity for that member. The first load comes from the
 * auto refresh set in initViews; after it, hasLoaded makes every onResume reload page 1.
 */
package com.jalsator.market.ui.manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.bean.WaitManageBean;
import com.jalsator.market.common.base.BaseActivity;
import com.jalsator.market.common.http.HttpClientUtil;
import com.jalsator.market.common.http.StatusCallback;
import com.jalsator.market.common.utils.StringUtils2;
import com.jalsator.market.common.utils.ToastUtils;
import com.jalsator.market.common.widget.CustomerFooter;

import java.util.ArrayList;
import java.util.List;

public class WaitManageActivity extends BaseActivity {
  @BindView(R.id.iv_header_left) ImageView ivHeaderLeft;
  @BindView(R.id.tv_header_title) TextView tvHeaderTitle;
  @BindView(R.id.rv) RecyclerView mRecyclerView;
  @BindView(R.id.etSearch) EditText etSearch;
  @BindView(R.id.fl) FrameLayout fl;
  @BindView(R.id.xfv) XRefreshView mXRefreshView;
  @BindView(R.id.rlNodata) RelativeLayout rlNoData;
  @BindView(R.id.ivNoData) ImageView ivNoData;
  @BindView(R.id.tvNoData) TextView tvNoData;

  /**
   * Created in setupRecycler. The search listener and handleResult both use it, so it must exist
   * before any key press or reply.
   */
  private WaitManageAdapterRv adapter;
  private CustomerFooter footer;
  /**
   * Created during construction on the main thread, so delayed posts run on the UI thread.
   */
  private Handler handler = new Handler();
  /**
   * true means the next reply replaces the list and false means it is appended. It is set before
   * each loadPage, and handleResult branches on it.
   */
  private Boolean isRefresh = true;
  /**
   * 1-based page number. It is advanced before a load-more request and stepped back when that
   * request fails.
   */
  private int page = 1;
  private String keyword = "";
  /**
   * The accumulated reply. Its list object is the one the adapter holds after setMembers, so
   * clearing it in place also empties the shown rows.
   */
  private WaitManageBean waitData = null;
  /**
   * Set only by the delayed first refresh. It stops onResume from loading before that refresh has
   * run, which avoids a duplicate first request.
   */
  private boolean hasLoaded = false;



  /**
   * The context is cast to Activity for the transition animation and must be one.
   */
  public static void start(Context context, String categoryId) {
    Intent intent = new Intent().setClass(context, WaitManageActivity.class);
    context.startActivity(intent);
    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_admin);
    ButterKnife.bind(this);
    initData();
  }

  @Override
  public void showToast(String errorInfo) {
    ToastUtils.show(errorInfo);
    dismissLoading();
  }

  @Override
  public void setLoadingState(Boolean isRefreshing) {

  }

  @Override public void showConfirmDialog(String title, String info, Boolean isConfirm) {

  }

  @Override public void showInfo(String info) {

  }

  @Override public void showDialog(String title, String info) {

  }

  @Override protected void initData() {
    ivHeaderLeft.setVisibility(View.VISIBLE);
    tvHeaderTitle.setVisibility(View.VISIBLE);
    fl.setVisibility(View.GONE);
    ivHeaderLeft.setImageResource(R.drawable.custom_press_back_white);
    tvHeaderTitle.setText("待管理列表");
    etSearch.setHint("请输入姓名或编号");
    ivHeaderLeft.setOnClickListener(view -> finish());
    etSearch.setOnKeyListener(new View.OnKeyListener() {
      @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts only on Enter's key-up, so one press sends one search. Returning false still lets
        // the EditText handle the key.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
          showLoading("");
          if (waitData !=null) {
            if (waitData.getData() != null) {
              if (waitData.getData().getList() != null) {
                // Clearing the list in place empties the adapter too, because it holds this same
                // list; the notify below redraws it empty.
                waitData.getData().getList().clear();
              }
            }
          }
          adapter.notifyDataSetChanged();
          isRefresh = true;
          page = 1;
          // Re-enables load-more, which an earlier empty page may have marked complete.
          mXRefreshView.setLoadComplete(false);
          loadPage(page);
        }
        return false;
      }
    });
    // setupRecycler must come first, because initViews starts the auto refresh that uses adapter
    // and footer.
    setupRecycler();
    initViews();
  }

  private void setupRecycler() {
    adapter = new WaitManageAdapterRv(WaitManageActivity.this);
    LinearLayoutManager manager = new LinearLayoutManager(WaitManageActivity.this);
    mRecyclerView.setLayoutManager(manager);
    mRecyclerView.setHasFixedSize(true);
    mRecyclerView.setAdapter(adapter);

    mXRefreshView.setPinnedTime(1000);
    mXRefreshView.setMoveForHorizontal(true);
    mXRefreshView.setPullLoadEnable(true);
    // Load-more runs only when the user pulls up and releases, never on its own at the list end.
    mXRefreshView.setAutoLoadMore(false);

    footer = new CustomerFooter(this);
    footer.setRecyclerView(mRecyclerView);
    adapter.setCustomLoadMoreView(footer);

    mXRefreshView.enableReleaseToLoadMore(true);
    mXRefreshView.enableRecyclerViewPullUp(true);
    mXRefreshView.enablePullUpWhenLoadCompleted(true);

    adapter.setItemOnclickListener(new WaitManageAdapterRv.OnItemClickListener() {
      @Override public void onItemClick(View view, List<WaitManageBean.DataBean.ListBean> members, int position) {
        // Passes the tapped item through MyManageActivity's static member field.
        MyManageActivity.start(WaitManageActivity.this, members.get(position));
      }
    });
  }

  private void loadPage(int pages) {
    // The keyword is read when the request is sent, so refresh, load-more and resume all keep the
    // current search text.
    keyword = etSearch.getText().toString();
    // Request parameters as alternating key/value entries
    List<String> params = new ArrayList<>();
    params.add("uid");
    params.add(ApiConfig.userId + "");
    params.add("token");
    params.add(ApiConfig.token + "");
    params.add("page");
    params.add(pages + "");
    params.add("keyword");
    params.add(keyword);
    HttpClientUtil.postForm(ApiConfig.waitingUserPath, params, new StatusCallback() {
      @Override public void onStatus(int code, String result, int requestCode) {
        handleResult(code, result);
      }
    });
  }

  @Override protected void initViews() {
    mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
      @Override public void onRefresh(boolean isPullDown) {
        super.onRefresh(isPullDown);
        isRefresh = true;
        page = 1;
        mXRefreshView.setLoadComplete(false);
        // The request is sent after a 1000 ms delay. The footer is hidden and the refresh stopped
        // as soon as the request is sent, before its reply arrives.
        handler.postDelayed(() -> {
          loadPage(page);
          footer.show(false);
          mXRefreshView.stopRefresh();
          hasLoaded = true;
        }, 1000);
      }

      @Override public void onLoadMore(boolean isPullUp) {
        super.onLoadMore(isPullUp);
        isRefresh = false;
        // Advanced before the request. If the request fails, handleResult steps it back: a failed
        // page 3 returns page to 2, so the next pull asks for 3 again.
        page = page + 1;
        loadPage(page);

      }
    });
    // Triggers onRefresh, which makes the first page-1 load and sets hasLoaded.
    mXRefreshView.setAutoRefresh(true);
  }

  /**
   * For status 200 with a body, a refresh reply replaces waitData (an empty one also shows the
   * no-data view), and a load-more reply is appended. Status 0 shows a toast; a failed load more
   * steps the page back. The loader is dismissed in every case.
   */
  private void handleResult(int status, String result) {
    if (status == 200) {
      if (StringUtils2.isNotEmpty(result)) {
        WaitManageBean bean = new Gson().fromJson(result, WaitManageBean.class);
        // list is null whenever the bean or its data is missing; the branches below test bean and
        // list together.
        List<WaitManageBean.DataBean.ListBean> list = bean == null || bean.getData() == null ? null : bean.getData().getList();
        if (isRefresh) {
          if (bean == null || list == null) {
            mXRefreshView.stopRefresh(false);
            rlNoData.setVisibility(View.VISIBLE);
          } else if (bean != null && list != null && list.size() > 0) {
            waitData = bean;
            mXRefreshView.stopRefresh();
            rlNoData.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
          } else if(bean !=null && list != null && list.isEmpty()) {
            waitData = bean;
            mXRefreshView.stopRefresh();
            // An empty first page marks loading complete, so pulling up doesn't ask for page 2.
            mXRefreshView.setLoadComplete(true);
            rlNoData.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
          }
        } else {
          if (bean == null || list == null) {
            // Undoes the increment from onLoadMore so the same page is asked for again next time.
            page = page - 1;
            mXRefreshView.stopLoadMore(false);
            footer.onStateFinish(false);
          } else if (bean != null && list != null && list.size() > 0) {
            // Appended to waitData, or stored as waitData when no earlier page is (the first page
            // failed); each item is parsed again from result and added in order.
            if (waitData == null) {
              waitData = bean;
            } else {
              for(int i = 0; i <  list.size(); i++){
                waitData.getData().getList().add(new Gson().fromJson(result,WaitManageBean.class).getData().getList().get(i));
              }
            }
            mXRefreshView.stopLoadMore();
          } else if(bean !=null && list != null && list.isEmpty()) {
            // An empty later page marks the end after a 1000 ms delay; waitData and page are left
            // unchanged.
            handler.postDelayed(() ->
                mXRefreshView.setLoadComplete(true), 1000);
          }
        }

        // The adapter is updated only when the stored bean's code is 0; a reply with code -1 shows
        // the server message.
        if (waitData != null && waitData.getCode() == 0) {
          Logger.d("  --- getWithDrawList  \n" + result);
          adapter.setMembers(waitData.getData().getList());
          mRecyclerView.setVisibility(View.VISIBLE);
        }
        if (bean != null && bean.getCode() == -1) {
          Logger.d("  ---  getWithDrawList \n" + result);
          ToastUtils.show(bean.getMsg());
        }
      } else {
        showToast(result + "");
      }
    } else if (status == 0) {
      showToast("getWithDrawList " + result);
    }
    // Only a non-200 status reaches this step-back, so a 200 reply with no list, already stepped
    // back above, isn't stepped back twice. Example: page 4 with status 500 sets page to 3.
    if (status != 200 && !isRefresh) {
      page = page - 1;
      mXRefreshView.stopLoadMore(false);
      footer.onStateFinish(false);
    }
    dismissLoading();
  }

  /**
   * After the first refresh, every resume, including the return from MyManageActivity, clears the
   * list and reloads page 1 with the current search text.
   */
  @Override protected void onResume() {
    super.onResume();
    this.setCurrentActivity(this);
    if (hasLoaded) {
      if (waitData != null) {
        if (waitData.getData() != null) {
          if (waitData.getData().getList() != null) {
            waitData.getData().getList().clear();
          }
        }
      }
      adapter.notifyDataSetChanged();
      isRefresh = true;
      page = 1;
      mXRefreshView.setLoadComplete(false);
      loadPage(page);
    }
  }
}
