/*
 * Shows the signed-in user's profile and lets them change the avatar or open editors for name, ID
 * number, bank cards and addresses. Each onResume reloads the profile from the server and fills
 * the views, so edits made in ChangePersonInfoActivity appear on return. An avatar change runs as
 * a chain of activity results: gallery or camera, then the system crop action, then compression,
 * saving to a file and upload. The request codes route each result in onActivityResult, and the
 * static imageUri carries the picture between the steps.
 */
package com.jalsator.market.ui.personInfomation;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.jalsator.market.R;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.bean.PersonInfomationBean;
import com.jalsator.market.bean.UploadAvatarBean;
import com.jalsator.market.common.event.PersonUpdateEvent;
import com.jalsator.market.common.base.BaseActivity;
import com.jalsator.market.common.http.HttpClientUtil;
import com.jalsator.market.common.http.StatusCallback;
import com.jalsator.market.common.utils.PicturePopup;
import com.jalsator.market.common.utils.ToastUtils;
import com.jalsator.market.common.utils.StorageUtils;
import com.jalsator.market.common.utils.ImageLoadUtil;
import com.jalsator.market.common.utils.ImageUtils;
import com.jalsator.market.common.utils.StringUtils2;
import com.jalsator.market.ui.address.AddressListActivity;
import com.jalsator.market.ui.bankOfCard.BankOfCardActivity;
import com.jalsator.market.ui.personInfo.ChangePersonInfoActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PersonInfomationActivity extends BaseActivity {
    /**
     * Request codes for the three result steps; REQUEST_CAMERA is also the code used for the
     * storage permission request.
     */
    protected static final int REQUEST_PICK = 0;
    protected static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_CROP = 2;
    /**
     * Holds the camera output target set in takePhoto, then the image handed to cropping. Being
     * static, it is shared by every instance and outlives the activity.
     */
    protected static Uri imageUri;
    @BindView(R.id.iv_header_left)
    ImageView ivHeaderLeft;
    @BindView(R.id.iv_header_right)
    ImageView ivHeaderRight;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.rl_personIcon)
    RelativeLayout rlIcon;
    @BindView(R.id.rl_personName)
    RelativeLayout rlName;
    @BindView(R.id.rl_personID)
    RelativeLayout rlID;
    @BindView(R.id.rl_personMember)
    RelativeLayout rlMember;
    @BindView(R.id.rl_personTele)
    RelativeLayout rlTele;
    @BindView(R.id.rl_personBank)
    RelativeLayout rlBank;
    @BindView(R.id.rl_personAddress)
    RelativeLayout rlAddress;
    @BindView(R.id.iv_personIcon)
    ImageView ivUser;
    @BindView(R.id.tv_personName)
    TextView tvName;
    @BindView(R.id.et_personMember)
    EditText etMember;
    @BindView(R.id.et_personTele)
    EditText etTele;
    @BindView(R.id.tvID)
    TextView tvID;

    /**
     * Created in initData; the avatar row's click handler uses it, which works because taps can
     * only come after initData.
     */
    PicturePopup pictureDialog;

    /**
     * The cast requires an Activity context; any other Context throws ClassCastException.
     */
    public static void start(Context context) {
        Intent starter = new Intent();
        starter.setClass(context, PersonInfomationActivity.class);
        context.startActivity(starter);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_infomation);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Reloading here, not only in onCreate, refreshes the screen after returning from an editor or
     * from the avatar steps.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setCurrentActivity(this);
        loadPersonInfo();
    }

    /**
     * Posts uid and login name as name, value entries. On HTTP 200 with code 0 the views are
     * filled; code -1 shows the server message; status 0 shows the raw body. Any other HTTP status
     * only clears the loading indicator.
     */
    private void loadPersonInfo() {
        List<String> extra = new ArrayList<>();
        extra.add("uid");
        extra.add("" + ApiConfig.userId);
        extra.add("login_name");
        extra.add(ApiConfig.loginName);

        HttpClientUtil.postForm(ApiConfig.userInfoPath, extra, new StatusCallback() {
            @Override
            public void onStatus(int statusCode, String body, int requestCode) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    PersonInfomationBean mb = new Gson().fromJson(body, PersonInfomationBean.class);
                    if (mb.getCode() == 0) {
                        Logger.d("  ---  PersonInfomation成功\n" + body);
                        showPersonInfo(mb);
                    } else if (mb.getCode() == -1) {
                        Logger.d("  ---  PersonInfomation失败\n" + body);
                        ToastUtils.show(mb.getMsg());
                    }
                } else if (statusCode == 0) {
                    showToast("PersonInfomation异常" + body);
                }
                dismissLoading();
            }
        });


    }

    /**
     * Reads only the first entry of the returned list, so the server must send at least one; an
     * empty list throws IndexOutOfBoundsException. Null text fields become empty strings, and the
     * ID card value goes through formatIdCard.
     */
    private void showPersonInfo(PersonInfomationBean mb) {
        tvID.setText(StringUtils2.formatIdCard(mb.getData().getList().get(0).getId_card()));
        etTele.setText(StringUtils2.nullToEmpty(mb.getData().getList().get(0).getMobile()));
        etMember.setText(StringUtils2.nullToEmpty(mb.getData().getList().get(0).getInvitation_code()));
        tvName.setText(StringUtils2.nullToEmpty(mb.getData().getList().get(0).getReal_name()));

        // The avatar path is appended to baseUrl, and a null path leaves baseUrl alone. The image
        // is drawn as a 100 by 100 circle.
        ImageLoadUtil.load(
                PersonInfomationActivity.this,
                ApiConfig.baseUrl + StringUtils2.nullToEmpty(mb.getData().getList().get(0).getHeadimgurl()),
                ivUser, 100, 100, ImageLoadUtil.TYPE_CIRCLE);
    }

    @Override
    public void setLoadingState(Boolean isLoading) {

    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
        dismissLoading();
    }

    @Override
    public void showConfirmDialog(String message, String yesText, Boolean cancel) {

    }


    @Override
    public void showInfo(String message) {

    }

    @Override
    public void showDialog(String title, String content) {

    }

    /**
     * The name and ID rows pass labels that ChangePersonInfoActivity matches by substring to
     * choose the server field.
     */
    @Override
    protected void initData() {
        ivHeaderLeft.setVisibility(View.VISIBLE);
        tvHeaderTitle.setVisibility(View.VISIBLE);

        ivHeaderLeft.setImageResource(R.drawable.custom_press_back_white);
        tvHeaderTitle.setText("个人信息");
        ivHeaderLeft.setOnClickListener(v -> {
            finish();
        });

        // Shows the popup anchored at the layout root found by getRootView.
        rlIcon.setOnClickListener(v -> {
            pictureDialog.show(getRootView(this));
        });

        rlAddress.setOnClickListener(v -> {
            openAddress();
        });
        rlBank.setOnClickListener(v -> {
            openBank();
        });

        rlName.setOnClickListener(v -> {
            ChangePersonInfoActivity.start(this, "昵称");
        });
        rlID.setOnClickListener(v -> {
            ChangePersonInfoActivity.start(this, "身份证号码");
        });

        // The popup's camera, gallery and cancel entries are looked up in its content view and
        // wired below.
        pictureDialog = new PicturePopup(this, R.layout.person_infomation_popup_select_picture);

        pictureDialog.contentView.findViewById(R.id.tv_personCamera).setOnClickListener(v -> {
            takePhoto();
        });

        pictureDialog.contentView.findViewById(R.id.tv_personPic).setOnClickListener(v -> {
            pickFromGallery();
        });

        pictureDialog.contentView.findViewById(R.id.tv_personCancle).setOnClickListener(v -> {
            pictureDialog.dismiss();
        });

    }

    @Override
    protected void initViews() {

    }

    /**
     * Returns the root of the layout set by setContentView, which is the first child of the
     * content frame.
     */
    private static View getRootView(Activity context) {
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Closes the popup and opens a chooser for images; the picked URI arrives in onActivityResult
     * under REQUEST_PICK.
     */
    private void pickFromGallery() {
        pictureDialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent wrapperIntent = Intent.createChooser(intent, "请选择图片");
        startActivityForResult(wrapperIntent, REQUEST_PICK);
    }

    /**
     * Closes the popup and, from Android 6 on, asks for storage permission when it is not yet
     * granted. It then starts the camera, writing to image.jpg in external storage. The permission
     * request does not block, so the camera intent is sent in the same call.
     */
    private void takePhoto() {
        pictureDialog.dismiss();
        String[] FILE_PERMISSION = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, FILE_PERMISSION[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA);
            }
        }

        //设置Action为拍照
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File f = new File(Environment.getExternalStorageDirectory(), "image.jpg");
        // From Android 7, a file URI handed to another app throws, so a FileProvider content URI
        // with read permission is used instead. If getUriForFile throws, imageUri keeps its
        // previous value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                imageUri = FileProvider.getUriForFile(this, "com.lt.uploadpicdemo.fileProvider", f);
            } catch (Exception e) {
                Logger.d("-------------------------------------------------------------------");
                Logger.d("------------------------------PersonInfomationActivity -----Exception");
                Logger.d("-------------------------------------------------------------------");
                e.printStackTrace();
            }
        } else {
            imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
        }
        //指定照片保存路径（SD卡），image.jpg为一个临时文件，每次拍照后这个图片都会被替换
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Any result other than RESULT_OK, such as a cancelled pick, ends the chain with nothing
     * changed. Gallery and camera results both go to cropImage, and the crop result goes to
     * handleCropResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_PICK: // 读取相册缩放图片
                // The gallery result carries the image URI in its data; for the camera the URI was
                // fixed before launch, so its returned intent is not read.
                cropImage(data.getData());
                break;
            case REQUEST_CAMERA:// 调用相机拍照
                cropImage(imageUri);
                break;

            case REQUEST_CROP:
                if (data != null) {
                    handleCropResult(data);
                }
                break;
        }
    }

    /**
     * Starts the system crop action for a square 150 by 150 result and records uri in imageUri.
     */
    protected void cropImage(Uri uri) {
        if (uri == null) {
            Log.i("tag", "The uri is not exist.");
        }

        imageUri = uri;

        Intent intent = new Intent("com.android.camera.action.CROP");
        //设置要裁剪的图片源uri
        intent.setDataAndType(uri, "image/*");
        //打开裁剪工具的入口
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // Makes the cropped bitmap come back in the result extras under the key data, which
        // handleCropResult reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * 处理裁剪后的图片
     */
    protected void handleCropResult(Intent picdata) {
        // Without extras nothing happens. Otherwise the bitmap is compressed, shown in the avatar
        // view at once, and passed on to be saved and uploaded.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            Logger.d("setImageToView:" + photo);
            photo = ImageUtils.compress(photo);//图片压缩
            ivUser.setImageBitmap(photo);
            saveAvatar(photo);
        }

    }


    /**
     * Writes the bitmap under IMAGE_DIR, named with the current time in milliseconds, so each save
     * gets a new file. The upload runs only when a path comes back. The profile reload that
     * follows starts at once and does not wait for the upload.
     */
    private void saveAvatar(Bitmap photo) {
        String imagePath = ImageUtils.saveBitmap(photo, StorageUtils.IMAGE_DIR, String.valueOf(System.currentTimeMillis()));//图片存放
        Log.e("imagePath", "" + imagePath);
        if (null != imagePath) {
            ToastUtils.show("正在上传头像...");
            uploadAvatar(imagePath);
            Logger.d("imagePath:" + imagePath);
        }
        loadPersonInfo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For REQUEST_CAMERA the first result is checked; an interrupted request (no results) counts
        // as refused. Any other request code also shows the storage-permission message.
        if (requestCode != REQUEST_CAMERA || grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "需要存储权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the saved file as image/jpeg. On code 0 a PersonUpdateEvent is posted on the default
     * EventBus for subscribers elsewhere, and the server message is shown for every code. Status 0
     * shows the raw body through showToast, which also clears loading.
     */
    private void uploadAvatar(String imagePath) {
        HttpClientUtil.uploadFile(ApiConfig.avatarPath, imagePath, "image/jpeg", new StatusCallback() {
            @Override
            public void onStatus(int statusCode, String body, int requestCode) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    UploadAvatarBean avatarBean = new Gson().fromJson(body, UploadAvatarBean.class);
                    if (avatarBean.getCode() == 0) {
                        Logger.d("  ---  UploadImg 成功\n" + body);
                        EventBus.getDefault().post(new PersonUpdateEvent(PersonUpdateEvent.EVENT_TAG));
                    } else if (avatarBean.getCode() == -1) {
                        Logger.d("  ---  UploadImg 失败\n" + body);
                    }
                    ToastUtils.show(avatarBean.getMsg());
                    dismissLoading();
                } else if (statusCode == 0) {
                    showToast("UploadImg 异常" + body);
                }
            }
        });

    }

    /**
     * Both editors are opened with an empty string as their second argument.
     */
    private void openAddress() {
        AddressListActivity.start(this, "");
    }

    private void openBank() {
        BankOfCardActivity.start(this, "");
    }
}
