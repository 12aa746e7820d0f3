/*
 * Lets the user take a photo or pick one from the gallery for a chat, passes it through
 * CropImageActivity, and returns the cropped file to the caller. onCreate reads the "type" extra
 * and starts the camera or the gallery. onActivityResult sends each returned picture to the crop
 * screen under REQUEST_CROP. It then packs the crop result into a RESULT_OK intent with "imgName",
 * "base64String" (the file read by ImageUtils.encodeFileBase64) and "imgPath". onSaveInstanceState
 * and the saved-state branch of onCreate let a recreated activity hand back a crop that had
 * already finished.
 */
package com.jalsator.market.moduleChat.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Window;

import com.jalsator.market.R;
import com.jalsator.market.common.utils.ImageUtils;
import com.jalsator.market.common.utils.StorageUtils;

import java.io.File;

/**
 * 聊天中选择图片或拍照
 */

public class PicSrcPickerActivity extends Activity {

    public static final int REQUEST_CAPTURE = 1;

    public static final int REQUEST_CROP = 2;

    public static final int REQUEST_GALLERY = 3;

    private static final int TYPE_DEFAULT = 0;

    private static final int TYPE_CAMERA = 1;

    private static final int TYPE_GALLERY = 2;

    /**
     * Set from the "type" extra. A cancelled child screen closes this activity only for the camera
     * and gallery types.
     */
    private int pickType = TYPE_DEFAULT;

    /**
     * Static, so the path the camera writes to outlives recreation of this activity within the
     * same process; the saved-state branch of onCreate does not reset it.
     */
    public static String currentImagePath;

    public String imageName;

    /**
     * Stays null until a crop result arrives, so a saved state can restore a result only after
     * cropping.
     */
    public String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pic_picker);
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("imgPath");
            // If the saved file no longer exists, the activity stays open and nothing is launched.
            if (imagePath != null && new File(imagePath).exists()) {
                Intent intent = new Intent();
                intent.putExtra("imgName", savedInstanceState.getString("imgName"));
                intent.putExtra("base64String", ImageUtils.encodeFileBase64(imagePath));
                intent.putExtra("imgPath", imagePath);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            File dir = new File(StorageUtils.IMAGE_DIR);
            if (!dir.exists())
                dir.mkdirs();
            // For a 13-digit millisecond count, substring(5) keeps the last eight digits, giving a
            // name like "t12345678.jpg".
            imageName = "t" + String.valueOf(System.currentTimeMillis()).substring(5) + ".jpg"; //t+时间戳第六位起的数字
            currentImagePath = dir + "/" + imageName;
            // With TYPE_DEFAULT nothing is launched and only the layout is shown.
            pickType = getIntent().getIntExtra("type", TYPE_DEFAULT);
            if (pickType == TYPE_CAMERA) {
                startCamera();
            } else if (pickType == TYPE_GALLERY) {
                pickFromGallery();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The camera wrote its picture to currentImagePath through EXTRA_OUTPUT, so that
                // path goes to the crop screen.
                case REQUEST_CAPTURE:
                    Intent cropIntent1 = new Intent(PicSrcPickerActivity.this, CropImageActivity.class);
                    cropIntent1.putExtra("path", currentImagePath);
                    startActivityForResult(cropIntent1, REQUEST_CROP);
                    break;
                // Request code 0 is the one pickFromGallery uses.
                case 0: //相册选图
                    if (data != null) {
                        Uri pickedUri = data.getData();
                        // A URI with an authority is treated as a content URI and resolved to a
                        // file path through the DATA column. One without an authority is taken as
                        // a file URI, and its path is used as is.
                        if (!TextUtils.isEmpty(pickedUri.getAuthority())) {
                            Cursor cursor = getContentResolver().query(pickedUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                            if (cursor != null) {
                                // An empty cursor or one without the DATA column (a provider that
                                // gives no file path) leaves path null: the crop screen then cancels.
                                int column = cursor.moveToFirst() ? cursor.getColumnIndex(MediaStore.Images.Media.DATA) : -1;
                                String path = column < 0 ? null : cursor.getString(column);
                                cursor.close();
                                Intent cropIntent = new Intent(PicSrcPickerActivity.this, CropImageActivity.class);
                                cropIntent.putExtra("path", path);
                                startActivityForResult(cropIntent, REQUEST_CROP);
                            }
                        } else {
                            Intent cropIntent = new Intent(PicSrcPickerActivity.this, CropImageActivity.class);
                            cropIntent.putExtra("path", pickedUri.getPath());
                            startActivityForResult(cropIntent, REQUEST_CROP);
                        }
                    }
                    break;
                case REQUEST_CROP:
                    if (data != null) {
                        // imgName is the name generated in onCreate, even when the picture came
                        // from the gallery.
                        imagePath = data.getStringExtra("path");
                        try {
                            Intent intent = new Intent();
                            intent.putExtra("imgName", imageName);
                            intent.putExtra("base64String", ImageUtils.encodeFileBase64(imagePath));
                            intent.putExtra("imgPath", imagePath);
                            setResult(RESULT_OK, intent);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // With the default type the activity stays open after a cancel.
            if (pickType == TYPE_CAMERA || pickType == TYPE_GALLERY) {
                finish();
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate. imgPath is set only once a crop has returned.
        outState.putString("imgName", imageName);
        outState.putString("imgPath", imagePath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void startCamera() {
        // Without mounted external storage, or when no app handles the capture intent, nothing is
        // launched and the activity stays open.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = new File(currentImagePath);
                Uri uri = Uri.fromFile(file);
                cameraIntent.putExtra("orientation", 0);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(cameraIntent, REQUEST_CAPTURE);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void pickFromGallery() {
        // The picked image comes back to case 0 of onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 0); //相册选图
    }

}
