/*
 * Collects a bank card's five text fields and three photos chosen from the gallery, and sends them
 * to bankCardAddPath in one multipart upload. A tap on a photo area records which preview and form
 * name it fills, then opens the gallery. onActivityResult decodes the chosen image, saves it under
 * the cache directory and stores its path in images under that name. submit sends uid, token, the
 * fields and the photos only when every field is filled and all three photos are stored, and it
 * closes the screen when the reply's code is 0.
 */
package com.jalsator.market.ui.bankOfCard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.bean.MessgeBean;
import com.jalsator.market.bean.SubmitBankOfInfoBean;
import com.jalsator.market.common.base.BaseActivity;
import com.jalsator.market.common.http.HttpClientUtil;
import com.jalsator.market.common.http.StatusCallback;
import com.jalsator.market.common.utils.ImageUtils;
import com.jalsator.market.common.utils.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加/修改银行卡: the card's five fields and three photos (ID front and back, card front, each
 * picked from the gallery) go to bankCardAddPath in one multipart form.
 */
public class ChangeBankOfCardActivity extends BaseActivity {

    /**
     * Lets onActivityResult tell the gallery pick launched by pickImage apart from other results.
     */
    private static final int REQUEST_PICK = 1;

    @BindView(R.id.iv_header_left)
    ImageView ivHeaderLeft;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.et_changeBankName)
    EditText etName;
    @BindView(R.id.et_changeBankNumber)
    EditText etNumber;
    @BindView(R.id.et_changeBankBankOfName)
    EditText etBankOfName;
    @BindView(R.id.et_changeBankAddress)
    EditText etAddress;
    @BindView(R.id.et_changeBankBranch)
    EditText etBranch;
    @BindView(R.id.btn_changebankOfCard)
    Button btnChangeBanckOfCard;
    @BindView(R.id.rlChangeIDFront)
    RelativeLayout rlChangeIDFront;
    @BindView(R.id.rlChangeIDBack)
    RelativeLayout rlChangeIDBack;
    @BindView(R.id.rlChangeBankCardFront)
    RelativeLayout rlChangeBankCardFront;
    @BindView(R.id.iv_changeIDFront)
    ImageView iv_changeIDFront;
    @BindView(R.id.iv_changeIDBack)
    ImageView iv_changeIDBack;
    @BindView(R.id.iv_changeBankCardFront)
    ImageView iv_changeBankCardFront;

    /** Saved photo path by its form field name. */
    private Map<String, String> images = new LinkedHashMap<>();
    /**
     * The preview and form name for the pick in progress, set by pickImage and read when the
     * result returns; a later tap overwrites them.
     */
    private ImageView pickingView;
    private String pickingName;

    /**
     * Casts context to Activity for the slide transition, so the caller must pass an Activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ChangeBankOfCardActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_bank_of_card);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    public void showToast(String info) {
        ToastUtils.show(info);
        dismissLoading();
    }

    @Override
    public void setLoadingState(Boolean isRequesting) {

    }

    @Override
    public void showConfirmDialog(String title, String info, Boolean isShowCodeInput) {

    }

    @Override
    public void showInfo(String info) {

    }

    @Override
    public void showDialog(String title, String info) {

    }

    @Override
    protected void initData() {
        ivHeaderLeft.setVisibility(View.VISIBLE);
        tvHeaderTitle.setVisibility(View.VISIBLE);
        ivHeaderLeft.setImageResource(R.drawable.custom_press_back_white);
        tvHeaderTitle.setText("银行卡信息");
        ivHeaderLeft.setOnClickListener(v -> finish());
        // Picking the same photo again replaces its earlier path in images, because the key is the
        // form name.
        rlChangeIDFront.setOnClickListener(v -> pickImage(iv_changeIDFront, "id_card_front"));
        rlChangeIDBack.setOnClickListener(v -> pickImage(iv_changeIDBack, "id_card_back"));
        rlChangeBankCardFront.setOnClickListener(v -> pickImage(iv_changeBankCardFront, "bank_card_front"));
        btnChangeBanckOfCard.setOnClickListener(v -> submit());
    }

    @Override
    protected void initViews() {

    }

    private void pickImage(ImageView view, String name) {
        pickingView = view;
        pickingName = name;
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing URI returns here and leaves images
        // and the preview unchanged.
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap photo = BitmapFactory.decodeStream(in);
            // decodeStream gives null for data it cannot decode, so no save is tried and control
            // falls through to the failure toast.
            String path = photo == null ? null : ImageUtils.saveBitmap(photo, getCacheDir() + "/", pickingName);
            // Only a saved path updates the preview and images; every other outcome reaches the
            // toast below.
            if (path != null) {
                pickingView.setImageBitmap(photo);
                images.put(pickingName, path);
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        ToastUtils.show("图片读取失败");
    }

    private void submit() {
        // names and fields are parallel arrays, so index i pairs a form name with its field; for
        // example, i = 1 pairs card_number with etNumber.
        String[] names = {"name", "card_number", "bank_name", "bank_address", "bank_branch"};
        EditText[] fields = {etName, etNumber, etBankOfName, etAddress, etBranch};
        // A flat list of alternating names and values, such as ["uid", id, "token", token, "name",
        // value, ...].
        List<String> apiParams = new ArrayList<>();
        apiParams.add("uid");
        apiParams.add(ApiConfig.userId + "");
        apiParams.add("token");
        apiParams.add(ApiConfig.token + "");
        for (int i = 0; i < fields.length; i++) {
            String value = fields[i].getText().toString().trim();
            // Values are trimmed first, so a field holding only spaces counts as empty and stops
            // the submit at the first such field.
            if (value.isEmpty()) {
                ToastUtils.show("请填写完整的银行卡信息");
                return;
            }
            apiParams.add(names[i]);
            apiParams.add(value);
        }
        // Keys come only from the three names set in initData, so a size of 3 means each photo has
        // been picked.
        if (images.size() < 3) {
            ToastUtils.show("请上传身份证正反面和银行卡正面照片");
            return;
        }
        // images is a LinkedHashMap, so photos go out in the order first picked; picking one again
        // keeps its place.
        List<SubmitBankOfInfoBean> imageData = new ArrayList<>();
        for (Map.Entry<String, String> image : images.entrySet()) {
            imageData.add(new SubmitBankOfInfoBean(image.getValue(), image.getKey()));
        }
        showLoading("");
        HttpClientUtil.uploadFormWithImages(ApiConfig.bankCardAddPath, apiParams, imageData, "image/jpeg", new StatusCallback() {
            @Override
            public void onStatus(int status, String content, int what) {
                // On 200 the reply is parsed, a code of 0 closes the screen, and its msg shows in
                // either case; any status other than 200 or 0 only hides the loading indicator.
                if (status == 200) {
                    MessgeBean messgeBean = new Gson().fromJson(content, MessgeBean.class);
                    if (messgeBean.getCode() == 0) {
                        finish();
                    }
                    ToastUtils.show(messgeBean.getMsg());
                } else if (status == 0) {
                    showToast(content + "");
                }
                dismissLoading();
            }
        });
    }
}
