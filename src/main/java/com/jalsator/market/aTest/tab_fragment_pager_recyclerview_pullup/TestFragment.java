/*
 * Shows one pager page: a pull-to-refresh list of manager entries for a single tab, fetched over
 * HTTP. newInstance stores the TabBean in the arguments. onCreateView inflates the view once,
 * reads the tab back, then calls initViews to set up the RecyclerView and XRefreshView. It then
 * calls initData, which installs the refresh listener and starts an automatic refresh. A refresh
 * copies the tab id into area and, after a one-second delay, calls requestList, whose callback
 * fills TestRvAdapter or shows the empty view. The fragment stays registered on EventBus from its
 * first view creation until onDestroy.
 */
package com.jalsator.market.aTest.tab_fragment_pager_recyclerview_pullup;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.bean.ManageListBean;
import com.jalsator.market.bean.OrderListBean;
import com.jalsator.market.bean.TabBean;
import com.jalsator.market.common.base.BaseFragment;
import com.jalsator.market.common.event.CodeEvent;
import com.jalsator.market.common.http.HttpClientUtil;
import com.jalsator.market.common.http.StatusCallback;
import com.jalsator.market.common.utils.StringUtils2;
import com.jalsator.market.common.utils.ToastUtils;
import com.jalsator.market.common.widget.CustomerFooter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TestFragment extends BaseFragment {

  /**
   * Caches the root view across onCreateView calls, so the list, adapter and listeners are set up
   * only once per fragment instance.
   */
  private View rootView;

  private TestRvAdapter adapter;
  private CustomerFooter footer;
  private TabBean tabBean;
  private static final String ARGUMENT_KEY = "param";

  @BindView(R.id.xrv)
  XRefreshView mXRefreshView;
  @BindView(R.id.rv)
  RecyclerView mRecyclerView;

  @BindView(R.id.fab)
  FloatingActionButton mFloatingActionButton;
  /**
   * The Handler is bound to the looper of the thread that creates the fragment, so the delayed
   * refresh and load-more steps run on that thread.
   */
  private Handler handler = new Handler();
  @BindView(R.id.rlNodata)
  RelativeLayout rlNoData;


  /**
   * The tab is passed as a Parcelable argument so it survives the framework recreating the
   * fragment.
   */
  public static TestFragment newInstance(TabBean tab) {
    TestFragment fragment = new TestFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable(ARGUMENT_KEY, tab);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Load more starts only when the user pulls up and releases, since auto load is off. The custom
   * footer is attached to both the list and the adapter. Tapping any item finishes the host
   * activity.
   */
  private void initRecyclerView() {
    adapter = new TestRvAdapter(context);
    mRecyclerView.setHasFixedSize(true);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    mRecyclerView.setAdapter(adapter);
    // Keeps the refresh header visible for 1000 ms after a refresh ends.
    mXRefreshView.setPinnedTime(1000);
    mXRefreshView.setMoveForHorizontal(true);
    mXRefreshView.setPullLoadEnable(true);
    mXRefreshView.setAutoLoadMore(false);
    footer = new CustomerFooter(context);
    footer.setRecyclerView(mRecyclerView);
    adapter.setCustomLoadMoreView(footer);
    mXRefreshView.enableReleaseToLoadMore(true);
    mXRefreshView.enableRecyclerViewPullUp(true);
    mXRefreshView.enablePullUpWhenLoadCompleted(true);
    adapter.setItemOnclickListener(new TestRvAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View itemView, List<ManageListBean.DataBean.ListBean> items, int position) {
        getActivity().finish();
      }
    });
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    // On a repeated call the cached view may still sit in its old parent. It must be detached
    // before being returned, or adding it to the new container throws IllegalStateException.
    if (rootView != null) {
      ViewGroup parent = (ViewGroup) rootView.getParent();
      if (parent != null) {
        parent.removeView(rootView);
      }
    } else {
      // Registering only on the first inflation avoids a second register call, which EventBus
      // rejects with an exception. onDestroy pairs this with unregister.
      EventBus.getDefault().register(this);
      rootView = inflater.inflate(R.layout.test_fragment, container, false);
      ButterKnife.bind(this, rootView);

      // onRefresh and onEvent dereference tabBean, so the fragment must be created through
      // newInstance for tabBean to be set here.
      if (getArguments() != null) {
        tabBean = getArguments().getParcelable(ARGUMENT_KEY);
        if (tabBean != null) {
        }
      }

      initViews();
      initData();

    }
    return rootView;
  }


  @Override
  public void showLoading(String text) {

  }

  @Override
  public void dismissLoading() {

  }

  @Override
  public void showToast(String text) {

  }

  @Override
  public void setLoadingState(Boolean isRefresh) {

  }

  @Override
  public void showConfirmDialog(String title, String content, Boolean finishEdit) {

  }

  @Override
  public void showInfo(String info) {

  }

  @Override
  public void showDialog(String title, String info) {

  }

  @Override
  public void showError(Throwable error) {

  }


  @Override
  protected void initViews() {
    mFloatingActionButton.setVisibility(View.GONE);
    initRecyclerView();
  }


  @Override
  protected void initData() {

    mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
      @Override
      public void onRefresh(boolean isSilence) {
        // isRefresh records the request kind: true for a pull-down refresh, false for load more.
        isRefresh = true;
        Logger.d("    --------mCurTabBean   " + tabBean.getTabName());

        // The tab id becomes the area form parameter. For example, a tab with id 2 sends area "2".
        area = tabBean.getTabId() + "";

        // After 1000 ms the list request is sent, the footer is hidden and the refresh header
        // closes. The header closes without waiting for the response.
        handler.postDelayed(() -> {
          requestList();
          footer.show(false);
          mXRefreshView.stopRefresh();
        }, 1000);

        super.onRefresh(isSilence);
      }

      @Override
      public void onLoadMore(boolean isSilence) {

        isRefresh = false;
        super.onLoadMore(isSilence);
        // Marks load more as complete 1000 ms after it starts.
        handler.postDelayed(() -> mXRefreshView.setLoadComplete(true), 1000);
      }
    });
    // Starts a refresh on its own, which runs onRefresh and so sends the first request.
    mXRefreshView.setAutoRefresh(true);
  }

  Boolean isRefresh = true;
  List<OrderListBean.DataBean.ListBean> items = new ArrayList<>();
  String area = "";

  /**
   * page starts at "1" and is sent as is in each request.
   */
  String page = "1";
  String keyword = "";

  private void requestList() {

    // The form fields go out as one flat list of alternating names and values: uid, token, page,
    // area and keyword, each followed by its value.
    List<String> params = new ArrayList<>();
    params.add("uid");
    params.add(ApiConfig.userId + "");
    params.add("token");
    params.add(ApiConfig.token + "");
    params.add("page");
    params.add(page);
    params.add("area");
    params.add(area);
    params.add("keyword");
    params.add(keyword);

    // Status 200 means there is a response body to parse. Inside that body, code 0 means success
    // and code -1 carries a message for the user.
    HttpClientUtil.postForm(ApiConfig.adminUserPath, params, new StatusCallback() {
      @Override
      public void onStatus(int status, String response, int currentPage) {
        if (status == 200) {
          Gson gson = new Gson();
          ManageListBean manageListBean = gson.fromJson(response, ManageListBean.class);
          if (manageListBean.getCode() == 0) {

            adapter.setData(manageListBean.getData().getList());
            mRecyclerView.setVisibility(View.VISIBLE);

            // An empty list hides the RecyclerView and shows the no-data view; a non-empty list
            // does the reverse. For example, 0 entries shows rlNoData and 3 entries shows the
            // list.
            if (manageListBean.getData().getList().size() <= 0) {
              mRecyclerView.setVisibility(View.GONE);
              rlNoData.setVisibility(View.VISIBLE);
            } else {
              mRecyclerView.setVisibility(View.VISIBLE);
              rlNoData.setVisibility(View.GONE);
            }


          } else if (manageListBean.getCode() == -1) {
            ToastUtils.show(manageListBean.getMsg());
          }
        } else if (status == 0) {

          showToast(response + "");
        }
        dismissLoading();
      }
    });
  }


  @Override
  public void onResume() {
    super.onResume();
  }

  private boolean visibleToUser = Boolean.FALSE;

  /**
   * FragmentPagerAdapter calls this when the page gains or loses focus, possibly before
   * onCreateView. At that point mXRefreshView is still null, so initData is skipped and the first
   * load comes from onCreateView instead. Once the views exist, each time the page becomes
   * visible, initData installs the listener again and starts another auto refresh.
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {

    // Together these branches leave visibleToUser equal to isVisibleToUser.
    if (isVisibleToUser) {

      visibleToUser = true;
    } else {
      if (visibleToUser) {
        visibleToUser = false;
      }
    }
    if (visibleToUser && mXRefreshView != null) {
      initData();
    }
    super.setUserVisibleHint(isVisibleToUser);
  }

  @Override
  public boolean getUserVisibleHint() {
    return super.getUserVisibleHint();
  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
    Logger.d("      --------test_child 销毁了 onDestroyView ");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }


  /**
   * POSTING delivers the event on the thread that posted it, for example the main thread for the
   * title click in TestActivity.
   */
  @Subscribe(threadMode = ThreadMode.POSTING)
  public void onEvent(CodeEvent codeEvent) {

    // Matches only the page whose tab id, as text, equals the event code, so CodeEvent(0) from the
    // header matches a tab with id "0". For that page the tab is read again from the arguments.
    if (StringUtils2.nullToEmpty(tabBean.getTabId()).equals(codeEvent.getCode() + "")) {
      showLoading("");
      tabBean = getArguments().getParcelable(ARGUMENT_KEY);
    }
  }


}
