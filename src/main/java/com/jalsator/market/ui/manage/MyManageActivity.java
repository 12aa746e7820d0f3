/*
 * Shows one waiting member's details and lets the user place that member under an admin, in area A
 * ("1") or area B ("2"). The member arrives through a static field that start sets before it
 * launches the activity, so no Intent extras are read. onCreate resets the shared flag
 * ManageListFragment.itemSelected. Until that flag is true again, the A and B buttons only prompt
 * the user to pick an admin; onResume then shows adminName. Confirming a placement posts the
 * member id, adminUserId and area, and the screen finishes when the reply code is 0.
 */
package com.jalsator.market.ui.manage;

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
import com.jalsator.market.bean.MessgeBean;
import com.jalsator.market.bean.WaitManageBean;
import com.jalsator.market.common.base.BaseActivity;
import com.jalsator.market.common.http.HttpClientUtil;
import com.jalsator.market.common.http.StatusCallback;
import com.jalsator.market.common.utils.StringUtils2;
import com.jalsator.market.common.utils.ToastUtils;
import com.jalsator.market.common.widget.DialogIosCustom;
import com.jalsator.market.common.widget.DialogNetStateCustom;

import java.util.ArrayList;
import java.util.List;

public class MyManageActivity extends BaseActivity {
  @BindView(R.id.iv_header_left) ImageView ivHeaderLeft;
  @BindView(R.id.tv_header_title) TextView tvHeaderTitle;

  @BindView(R.id.tvName) TextView tvName;
  @BindView(R.id.tvMemberCode) TextView tvMemberCode;
  @BindView(R.id.tvTele) TextView tvTele;
  @BindView(R.id.tvMemberType) TextView tvMemberType;
  @BindView(R.id.tvNameManager) TextView tvNameManager;

  @BindView(R.id.ivManager) ImageView ivManager;
  @BindView(R.id.ivA) ImageView ivA;
  @BindView(R.id.ivB) ImageView ivB;

  /**
   * Static field written by start and read in initData. It keeps the last member passed in for the
   * life of the process, until start is called again.
   */
  private static WaitManageBean.DataBean.ListBean selectedMember;
  /**
   * Public statics with empty defaults. adminUserId is sent as admin_user_id, and adminName is
   * shown in onResume only while itemSelected is true.
   */
  public static String adminName = "";
  public static String adminUserId = "";
  /**
   * Holds "1" after an A confirm and "2" after a B confirm; it is empty until one of the confirm
   * buttons is pressed.
   */
  private String area = "";
  /**
   * Copied from selectedMember in initData; it stays "" if no member was passed.
   */
  private String waitUserId = "";

  /**
   * The member is kept in a static field instead of the Intent. The context is cast to Activity
   * for the slide transition, so a non-Activity context throws ClassCastException after the launch
   * has already started.
   */
  public static void start(Context context, WaitManageBean.DataBean.ListBean member) {
    selectedMember = member;
    Intent intent = new Intent().setClass(context, MyManageActivity.class);
    context.startActivity(intent);
    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_manage);
    ButterKnife.bind(this);
    // Clears any admin selection left from an earlier visit, so A and B stay blocked until an
    // admin is chosen again. onResume reads this flag.
    ManageListFragment.itemSelected = false;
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

  @Override protected void initViews() {
  }

  @Override protected void initData() {
    ivHeaderLeft.setVisibility(View.VISIBLE);
    tvHeaderTitle.setVisibility(View.VISIBLE);
    ivHeaderLeft.setImageResource(R.drawable.custom_press_back_white);
    tvHeaderTitle.setText("我的管理");
    // Opens the admin list with no member. The choice made there comes back through the static
    // flag and fields that onResume reads.
    ivManager.setOnClickListener(view -> ManageListActivity.start(MyManageActivity.this, null));
    ivA.setOnClickListener(view -> {
      // With no admin chosen, only an OK prompt is shown and no request is sent; the B handler
      // repeats the same check.
      if (!ManageListFragment.itemSelected) {
        DialogNetStateCustom dialog = new DialogNetStateCustom(MyManageActivity.this, "请选择管理员", "确定");
        if (!dialog.isShowing()) {
          dialog.show();
          dialog.setListener(new DialogNetStateCustom.OnOkListener() {
            @Override public void onOkClick() {
              dialog.dismiss();
            }
          });
        }
      } else {
        DialogIosCustom dialogIosCustom =
            new DialogIosCustom(MyManageActivity.this, "", "确定放在A吗？", "取消", "确定",
                DialogIosCustom.ALIGN_CENTER);
        dialogIosCustom.show();
        dialogIosCustom.setListener(new DialogIosCustom.DialogButtonListener() {
          @Override public void onLeftClick() {
            dialogIosCustom.dismiss();
          }

          @Override public void onRightClick() {
            dialogIosCustom.dismiss();
            // area must be set before placeMember, which reads the field when it builds the
            // request.
            area = "1";
            placeMember();
          }
        });
      }
    });

    ivB.setOnClickListener(view -> {
      if (!ManageListFragment.itemSelected) {
        DialogNetStateCustom dialog = new DialogNetStateCustom(MyManageActivity.this, "请选择管理员", "确定");
        if (!dialog.isShowing()) {
          dialog.show();
          dialog.setListener(new DialogNetStateCustom.OnOkListener() {
            @Override public void onOkClick() {
              dialog.dismiss();
            }
          });
        }
      } else {
        DialogIosCustom dialogIosCustom =
            new DialogIosCustom(MyManageActivity.this, "", "确定放在B吗？", "取消", "确定",
                DialogIosCustom.ALIGN_CENTER);
        dialogIosCustom.show();
        dialogIosCustom.setListener(new DialogIosCustom.DialogButtonListener() {
          @Override public void onLeftClick() {
            dialogIosCustom.dismiss();
          }

          @Override public void onRightClick() {
            dialogIosCustom.dismiss();
            area = "2";
            placeMember();
          }
        });
      }
    });

    // With a null member, the text views keep their layout defaults and waitUserId stays "", which
    // placeMember then sends as is.
    if (selectedMember != null) {
      tvName.setText(StringUtils2.nullToEmpty(selectedMember.getLogin_name()));
      tvMemberCode.setText(
          StringUtils2.nullToEmpty(selectedMember.getInvitation_code()));
      tvTele.setText(
          StringUtils2.nullToEmpty(selectedMember.getMobile()));
      // Roles "0" to "3" map to the four member labels; any other value (or none) leaves
      // tvMemberType as it is.
      String role = StringUtils2.nullToEmpty(selectedMember.getRole());
      if (role.equals("0")) {
        tvMemberType.setText("普通会员");
      } else if (role.equals("1")) {
        tvMemberType.setText("银卡会员");
      } else if (role.equals("2")) {
        tvMemberType.setText("金卡会员");
      } else if (role.equals("3")) {
        tvMemberType.setText("钻石会员");
      }
      // Taken without nullToEmpty, so a null id is added to the request list as null.
      waitUserId = selectedMember.getUser_id();
    }
    ivHeaderLeft.setOnClickListener(view -> finish());
  }

  /**
   * Posts the form built from token, waitUserId, adminUserId and the area chosen by the last
   * confirm.
   */
  private void placeMember() {
    // Request parameters as alternating key/value entries
    final List<String> params = new ArrayList<>();
    params.add("token");
    // String concatenation turns the token into text; a null token becomes "null".
    params.add(ApiConfig.token + "");

    params.add("wait_user_id");
    params.add(waitUserId);

    params.add("admin_user_id");
    params.add(adminUserId);

    params.add("area");
    params.add(area);

    HttpClientUtil.postForm(ApiConfig.placeUserPath, params, new StatusCallback() {
      @Override public void onStatus(int code, String result, int requestCode) {
        // For HTTP 200 the body is parsed and the server message is toasted whatever its code;
        // only code 0 finishes the screen. Status 0 toasts the raw result, and any other status
        // only dismisses the loader.
        if (code == 200) {
          MessgeBean bean = new Gson().fromJson(result, MessgeBean.class);
          if (bean.getCode() == 0) {
            finish();
          } else if (bean.getCode() == -1) {

          }
          ToastUtils.show(bean.getMsg());
        } else if (code == 0) {
          showToast(result + "");
        }
        // Runs on every status, so the loader never stays up after a reply.
        dismissLoading();
      }
    });
  }

  @Override protected void onResume() {
    super.onResume();
    this.setCurrentActivity(this);
    // Runs on every return to this screen, including back from the admin list. It switches the
    // manager icon and shows adminName only once a selection has been flagged.
    if (ManageListFragment.itemSelected) {
      ivManager.setImageResource(R.drawable.superior);
      tvNameManager.setText(
          StringUtils2.nullToEmpty(adminName));
    }
  }
}
