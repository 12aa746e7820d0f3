/*
 * Shows a form for a delivery contact (name, phone, region, detail address and a checkbox sent as
 * state "1" or "0") and posts it to either the add or the save endpoint. The action extra, stored
 * as a decimal string, decides two things: whether initData prefills the form from a JSON address
 * extra, and which submit method the button calls. Tapping the region field starts LoadAreaTask,
 * which parses the bundled area JSON into provinces off the UI thread and then opens
 * CityPickerDialog. The picker's callback writes the chosen ids and names into the fields that the
 * submit methods send, and a reply with code 0 closes the screen.
 */
package com.jalsator.market.ui.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.bean.AddressListBean;
import com.jalsator.market.bean.City;
import com.jalsator.market.bean.District;
import com.jalsator.market.bean.MessgeBean;
import com.jalsator.market.bean.Province;
import com.jalsator.market.common.base.BaseActivity;
import com.jalsator.market.common.http.HttpClientUtil;
import com.jalsator.market.common.http.StatusCallback;
import com.jalsator.market.common.utils.AssetUtils;
import com.jalsator.market.common.utils.DialogUtils;
import com.jalsator.market.common.utils.StringUtils2;
import com.jalsator.market.common.utils.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地址管理
 */

public class ManagerAddressActivity extends BaseActivity {

    @BindView(R.id.iv_header_left)
    ImageView ivHeaderLeft;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;

    @BindView(R.id.et_ManagerAddressName)
    EditText etName;
    @BindView(R.id.et_ManagerAddressTele)
    EditText etTele;
    @BindView(R.id.et_ManagerAddressAdress)
    TextView etAddress;
    @BindView(R.id.et_ManagerAddressDetail)
    EditText etDetail;
    @BindView(R.id.ck_ManagerAddress)
    CheckBox checkBox;
    @BindView(R.id.btn_ManagerAddress)
    Button btn;

    private static String EXTRA_TITLE = "title";
    private static String EXTRA_ACTION = "action";
    private static String EXTRA_ADDRESS = "addressString";
    public static final int ACTION_MODIFY = 10;
    public static final int ACTION_ADD = 11;

    /**
     * Title and action go in as string extras: action + "" turns ACTION_ADD into "11", which
     * initData and the button parse back with Integer.parseInt. The cast means from must be an
     * Activity for the slide transition to apply.
     */
    public static void launch(Context from, String menuTitle, int action) {
        Intent i = new Intent();
        i.setClass(from, ManagerAddressActivity.class);
        i.putExtra(EXTRA_TITLE, menuTitle + "");
        i.putExtra(EXTRA_ACTION, action + "");
        from.startActivity(i);
        ((Activity) from).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Same extras as launch, plus the address JSON that initData decodes into a ListBean when the
     * action is ACTION_MODIFY. No transition override is applied here.
     */
    public static void launchWithAddress(Context from, String menuTitle, int action, String addressString) {
        Intent i = new Intent();
        i.setClass(from, ManagerAddressActivity.class);
        i.putExtra(EXTRA_TITLE, menuTitle + "");
        i.putExtra(EXTRA_ACTION, action + "");
        i.putExtra(EXTRA_ADDRESS, addressString + "");
        from.startActivity(i);
    }

    /**
     * 带一个Intent(用来获取启动时传递的参数)
     */
    public static void launchWithIntent(Context ctx, Intent intent) {
        // Every extra of the given intent is copied, so a caller can pass title, action and
        // address under the same keys. A null intent yields no title and no action.
        Intent i = new Intent();
        i.setClass(ctx, ManagerAddressActivity.class);
        if (intent != null) {
            i.putExtras(intent);
        }
        ctx.startActivity(i);
    }

    /**
     * The new instance carries no extras, so it has no header title, no prefill, and a button that
     * does nothing.
     */
    private void openBlankForm() {
        Intent i = new Intent(this, ManagerAddressActivity.class);
        startActivity(i);
    }

    /**
     * Written by LoadAreaTask on its background thread, then read on the UI thread by onAreaLoaded
     * and handed to the picker.
     */
    private ArrayList<Province> provinces = new ArrayList<Province>();

    /**
     * Display names from the last picker choice. A level the picker left null is stored as "".
     */
    private String pickedProvince = "";
    private String pickedCity = "";
    private String pickedDistrict = "";
    /**
     * Set only in the picker callback: the district's id, or the city's id parsed as a long when
     * no district was picked, or 0.
     */
    private Long districtId = new Long(0);

    /**
     * These are the values the submit methods send. Modify mode prefills them from the address
     * extra, and any picker choice overwrites them. An empty provinceId or provinceName makes both
     * submit checks refuse to send.
     */
    private String provinceId = "";
    private String cityId = "";
    private String districtIdText = "";
    private String provinceName = "";
    private String cityName = "";
    private String districtName = "";
    private String userAddressId = "";
    private String receiptName = "";
    private String receiptTel = "";
    private String receiptAddr = "";
    /**
     * Mirrors the checkbox: "1" when checked, "0" otherwise. It is sent as the state form field.
     */
    private String state = "0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manage_address);

        // Binding has to come before initData, because initData dereferences the bound header,
        // form and button views.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    public void setLoadingState(Boolean loading) {

    }

    @Override
    public void showConfirmDialog(String content, String buttonText, Boolean showClose) {

    }

    @Override
    public void showToast(String msg) {
        // The toast also dismisses loading, so the error branches of the network callbacks that
        // call showToast close any loading indicator too.
        ToastUtils.show(msg);
        dismissLoading();
    }

    @Override
    public void showInfo(String msg) {

    }

    @Override
    public void showDialog(String title, String message) {

    }

    @Override
    protected void initData() {
        ivHeaderLeft.setVisibility(View.VISIBLE);
        tvHeaderTitle.setVisibility(View.VISIBLE);
        ivHeaderLeft.setImageResource(R.drawable.custom_press_back_white);
        tvHeaderTitle.setText(getIntent().getStringExtra(EXTRA_TITLE));

        ivHeaderLeft.setOnClickListener(v -> finish());

        // Each tap runs a fresh task that re-reads the whole area asset before the picker appears.
        etAddress.setOnClickListener(v -> {
            new LoadAreaTask(ManagerAddressActivity.this).execute(0);
        });

        checkBox.setOnClickListener(v -> {
            // Only user clicks update state. A programmatic setChecked during prefill does not,
            // which is why initData assigns state separately.
            state = checkBox.isChecked() ? "1" : "0";
        });

        btn.setOnClickListener(v ->
        {
            // The action extra is parsed on every click. No action extra (a null intent given to
            // launchWithIntent), or any value other than ACTION_ADD or ACTION_MODIFY, leaves the
            // button doing nothing.
            if (getIntent().getStringExtra(EXTRA_ACTION) == null) return;
            if (Integer.parseInt(getIntent().getStringExtra(EXTRA_ACTION)) == ACTION_ADD) {
                submitAdd();
            } else if (Integer.parseInt(getIntent().getStringExtra(EXTRA_ACTION)) == ACTION_MODIFY) {
                submitModify();

            }
        });


        // Only modify mode prefills anything; in add mode the form starts empty.
        if (getIntent().getStringExtra(EXTRA_ACTION) != null) {
            if (Integer.parseInt(getIntent().getStringExtra(EXTRA_ACTION)) == ACTION_ADD) {
                System.out.println();
            } else if (Integer.parseInt(getIntent().getStringExtra(EXTRA_ACTION)) == ACTION_MODIFY) {

                String stringExtra = getIntent().getStringExtra(EXTRA_ADDRESS);
                Gson gson = new Gson();
                AddressListBean.DataBean.ListBean bean = gson.fromJson(stringExtra, AddressListBean.DataBean.ListBean.class);
                // Opened by launch, with no address extra: nothing to prefill.
                if (bean == null) return;
                etName.setText(StringUtils2.nullToEmpty(bean.getReceipt_man()));
                etTele.setText(StringUtils2.nullToEmpty(bean.getReceipt_tel()));
                etAddress.setText(StringUtils2.nullToEmpty(bean.getProvince_name() + " " + bean.getCity_name() + " " + bean.getDistrict_name()));
                etDetail.setText(StringUtils2.nullToEmpty(bean.getReceipt_addr()));
                // Any state other than "0", for example "1", shows the box as checked.
                checkBox.setChecked(!bean.getState().equals("0"));

                // Keeping the server's ids and names lets a modify be submitted without reopening
                // the picker. userAddressId is required only by submitModify.
                userAddressId = bean.getUser_addr_id();
                provinceId = bean.getProvince_id();
                cityId = bean.getCity_id();
                districtIdText = bean.getDistrict_id();
                provinceName = bean.getProvince_name();
                cityName = bean.getCity_name();
                districtName = bean.getDistrict_name();
                state = bean.getState();

            }
        }


    }

    @Override
    protected void initViews() {


    }

    /**
     * The loading dialog is built in the constructor, shown in onPreExecute and dismissed in
     * onAreaLoaded, so the dialog's whole lifetime stays on the UI thread.
     */
    private class LoadAreaTask extends AsyncTask<Integer, Object, Boolean> {
        Dialog dialog;
        Context context;

        LoadAreaTask(Context context) {
            this.context = context;
            dialog = DialogUtils.createLoadingDialog(context, "请稍等...", true, 0);
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onAreaLoaded(result);
        }

        /**
         * The Boolean result is not consulted; the picker opens whenever provinces is non-empty.
         * If reading the asset fails before the clear, provinces from an earlier load remain and
         * the picker still opens.
         */
        protected void onAreaLoaded(Boolean result) {
            dialog.dismiss();
            if (provinces.size() > 0) {
                showCityPicker();
            } else {
                Toast.makeText(context, "数据初始化失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            InputStream stream = null;
            try {
                // The asset must have the shape {"data":{"list":[...]}}. A failure at any of these
                // three lookups returns false with provinces untouched.
                String result = AssetUtils.readAsset(ManagerAddressActivity.this, "AreaVo.json");

                JSONObject object = new JSONObject(result);
                JSONObject jsonObject = object.getJSONObject("data");

                JSONArray arrays = jsonObject.getJSONArray("list");
                // 每次重新加载前清空，避免重复的省份
                provinces.clear();
                for (int i = 0; i < arrays.length(); i++) {
                    // Each element is parsed on its own, so one malformed province is logged and
                    // skipped while the rest load.
                    try {
                        Gson gson = new Gson();
                        String provinceStr = arrays.getString(i);
                        Province province = gson.fromJson(provinceStr, Province.class);
                        provinces.add(province);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // This returns true even if every element failed, leaving provinces empty;
                // onAreaLoaded then shows the failure toast.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if (null != stream) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 显示省市区选择框
     */
    private void showCityPicker() {
        CityPickerDialog cityPickerDialog = new CityPickerDialog(this, provinces, null, null, null, new CityPickerDialog.OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(final Province province, final City city, final District district) {
                // Example: picking a city with id "3201" and no district gives districtId 3201
                // through the else branch below. With both city and district missing it stays 0.
                districtId = district != null ? district.getId() : 0;
                if (province != null) {
                    pickedProvince = province.getName();
                } else {
                    pickedProvince = "";
                }
                if (city != null) {
                    pickedCity = city.getName();
                } else {
                    pickedCity = "";
                }
                if (district != null) {
                    pickedDistrict = district.getName();
                } else {
                    pickedDistrict = "";
                    districtId = Long.parseLong(city != null ? city.getId() : "0");
                }

                // Ids are stored as text. A missing city or district becomes "" here, while its
                // name became "" above.
                provinceId = province.getId();
                cityId = city == null ? "" : city.getId();
                districtIdText = district == null ? "" : district.getId() + "";
                provinceName = pickedProvince;
                cityName = pickedCity;
                districtName = pickedDistrict;

                // Names are joined by single spaces; a province picked alone shows as its name
                // followed by two trailing spaces.
                etAddress.setText(pickedProvince + " " + pickedCity + " " + pickedDistrict);
            }


        });
        cityPickerDialog.show();
    }

    /**
     * 提交新增地址
     */
    private void submitAdd() {
        // Field text is read only at submit time; nothing tracks edits as they are typed.
        receiptName = etName.getText().toString();
        receiptTel = etTele.getText().toString();
        receiptAddr = etDetail.getText().toString();

        // A province (picked or prefilled) plus name, phone and detail are required, but city and
        // district may be empty. The checks test for exact emptiness, so whitespace-only input
        // passes.
        if (StringUtils2.nullToEmpty(provinceId).equals("") || provinceName.equals("") ||
                receiptName.equals("") || receiptTel.equals("") || receiptAddr.equals("")) {

            ToastUtils.show("请输入完整的地址");
            return;
        }

        // The form is a flat list in which each parameter name is immediately followed by its
        // value.
        List<String> strings = new ArrayList<>();
        strings.add("uid");
        strings.add(ApiConfig.userId + "");
        strings.add("token");
        strings.add(ApiConfig.token);
        strings.add("province_id");
        strings.add(provinceId +"");
        strings.add("city_id");
        strings.add(cityId +"");
        strings.add("district_id");
        strings.add(districtIdText +"");
        strings.add("receipt_man");
        strings.add(receiptName +"");
        strings.add("receipt_tel");
        strings.add(receiptTel +"");
        strings.add("receipt_addr");
        strings.add(receiptAddr +"");
        strings.add("state");
        strings.add(state +"");
        strings.add("province_name");
        strings.add(provinceName +"");
        strings.add("city_name");
        strings.add(cityName +"");
        strings.add("district_name");
        strings.add(districtName +"");

        // Status 200 parses the body: code 0 closes the screen and code -1 shows the server's
        // message. Any other code shows nothing. Status 0 shows the error text, and every path
        // ends by dismissing loading.
        HttpClientUtil.postForm(ApiConfig.addressAddPath, strings, new StatusCallback() {
            @Override
            public void onStatus(int st, String result, int requestCode) {
                if (st == 200) {
                    Gson gs = new Gson();
                    MessgeBean theBean = gs.fromJson(result, MessgeBean.class);
                    if (theBean.getCode() == 0) {
                        Logger.d("  ---  " + "AddressAdd 成功\n" + result);
                        finish();

                    } else if (theBean.getCode() == -1) {
                        Logger.d("  ---  " + "AddressAdd  失败\n" + result);
                        ToastUtils.show(theBean.getMsg());
                    }
                } else if (st == 0) {
                    showToast("AddressAdd 异常" + result);
                }
                dismissLoading();
            }
        });

    }


    /**
     * 提交编辑地址
     */
    private void submitModify() {

                // The same reads as in submitAdd; these values overwrite whatever the prefill put
                // in the receipt fields.
                receiptName = etName.getText().toString();
        receiptTel = etTele.getText().toString();
        receiptAddr = etDetail.getText().toString();

        // Beyond the add checks, a modify also needs userAddressId, which only the address extra
        // in initData supplies.
        if (StringUtils2.nullToEmpty(provinceId).equals("") || provinceName.equals("") || userAddressId.equals("") ||
                receiptName.equals("") || receiptTel.equals("") || receiptAddr.equals("")) {

            ToastUtils.show("请输入完整的地址");
            return;
        }

        List<String> strings = new ArrayList<>();
        strings.add("uid");
        strings.add(ApiConfig.userId + "");
        strings.add("token");
        strings.add(ApiConfig.token);
        strings.add("province_id");
        strings.add(provinceId +"");
        strings.add("city_id");
        strings.add(cityId +"");
        strings.add("district_id");
        strings.add(districtIdText +"");
        strings.add("receipt_man");
        strings.add(receiptName +"");
        strings.add("receipt_tel");
        strings.add(receiptTel +"");
        strings.add("receipt_addr");
        strings.add(receiptAddr +"");
        strings.add("state");
        strings.add(state +"");
        // This parameter is the one field submitModify sends that submitAdd does not; it carries
        // the prefilled record's id.
        strings.add("user_addr_id");
        strings.add(userAddressId +"");
        strings.add("province_name");
        strings.add(provinceName +"");
        strings.add("city_name");
        strings.add(cityName +"");
        strings.add("district_name");
        strings.add(districtName +"");

        HttpClientUtil.postForm(ApiConfig.addressSavePath, strings, new StatusCallback() {
            @Override
            public void onStatus(int st, String result, int requestCode) {
                if (st == 200) {
                    // A non-JSON body is shown as a raw toast instead of being parsed.
                    if (StringUtils2.isJson(result)) {
                        Gson gs = new Gson();
                        MessgeBean theBean = gs.fromJson(result, MessgeBean.class);
                        if (theBean.getCode() == 0) {
                            Logger.d("  ---  " + "AddressModify 成功\n" + result);
                            finish();

                        } else if (theBean.getCode() == -1) {
                            Logger.d("  ---  " + "AddressModify  失败\n" + result);
                            ToastUtils.show(theBean.getMsg());
                        }
                    } else {
                        showToast(result + "");
                    }
                } else if (st == 0) {
                    showToast("AddressModify 异常" + result);
                }
                dismissLoading();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every return to the foreground, this instance is passed to BaseActivity's
        // setCurrentActivity.
        setCurrentActivity(this);
    }

}
