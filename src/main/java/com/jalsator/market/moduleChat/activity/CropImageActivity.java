/*
 * Decodes the image named by the "path" extra, scaled to fit the screen, and shows it. When the
 * static returnResult is true, it then writes that bitmap as a JPEG to
 * PicSrcPickerActivity.currentImagePath. It returns that path under "path" with RESULT_OK and
 * finishes at once. If decoding fails or returns null, the activity finishes without setting a
 * result.
 */
package com.jalsator.market.moduleChat.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jalsator.market.R;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

public class CropImageActivity extends Activity {

	private ProgressBar progressBar;
	private ImageView imageView;
	private String imagePath = "CropImageActivity";

	private String croppedPath; // 剪裁后的文件路径

	public int screenWidth = 0;
	public int screenHeight = 0;
	private Bitmap bitmap;

	/**
	 * Static, so its value is shared by every instance and decides whether loadImage saves and
	 * returns right away.
	 */
	public static boolean returnResult = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_gl_modify_avatar);

		loadImage();
	}

	@Override
	protected void onStop() {
		// Only drops this activity's reference; the bitmap itself is not recycled here.
		super.onStop();
		if (bitmap != null) {
			bitmap = null;
		}
	}

	private void loadImage() {
		// The output path is whatever PicSrcPickerActivity set before this activity started.
		croppedPath = PicSrcPickerActivity.currentImagePath; // 照片存储的地址

		// 测量屏幕尺寸
		measureScreen();

		imagePath = this.getIntent().getStringExtra("path");

		imageView = (ImageView) findViewById(R.id.gl_modify_avatar_image2);
		try {
			bitmap = decodeScaledBitmap(imagePath, screenWidth, screenHeight);
			if (bitmap == null) {
				this.finish();
			} else {
				showBitmap(bitmap);
			}

		} catch (Exception e) {
			this.finish();
		}

		createProgressBar();

		if (returnResult && bitmap != null) {
			saveBitmap(bitmap, croppedPath);
			final Intent intent = new Intent();
			intent.putExtra("path", croppedPath);
			setResult(RESULT_OK, intent); // return the file path
			finish();
		}
	}

	/**
	 * 测量屏幕尺寸
	 */
	private void measureScreen() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels;
		screenHeight = metric.heightPixels;
	}

	private void showBitmap(Bitmap newBitmap) {
		imageView.setImageBitmap(newBitmap);

		final Handler handler = new Handler();
		bitmap = newBitmap;
		new Runnable() {

			@Override
			public void run() {
				// post the swap to the handler thread and wait for it to finish
				final CountDownLatch latch = new CountDownLatch(1);
				final Bitmap previous = bitmap;
				handler.post(new Runnable() {
					public void run() {
						if (previous != bitmap && previous != null) {
							bitmap.recycle();
							bitmap = previous;
						}
						latch.countDown();
					}
				});
				try {
					latch.await();
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
		};
	}

	protected void createProgressBar() {
		progressBar = new ProgressBar(this);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		addContentView(progressBar, lp);
		// Added centered over the content but hidden.
		progressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * decode bitmap with given path and bounds
	 */
	public Bitmap decodeScaledBitmap(String path, int width, int height) {
		Bitmap bitmap = null;

		try {

			BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
			bmpFactoryOptions.inJustDecodeBounds = true;
			// This first pass reads only the image size into outWidth and outHeight, without
			// allocating pixels.
			BitmapFactory.decodeFile(path, bmpFactoryOptions);

			int bitmapWidth = bmpFactoryOptions.outWidth;
			int bitmapHeight = bmpFactoryOptions.outHeight;

			double cropSize = 0;

			// An image narrower or shorter than the screen keeps its own size and leaves cropSize
			// at 0, so inSampleSize becomes 2.
			if (bitmapWidth < width || bitmapHeight < height) {
				width = bitmapWidth;
				height = bitmapHeight;
			} else {
				if (bitmapWidth > bitmapHeight) {
					cropSize = bitmapWidth / (double) width;
					height = (int) (bitmapHeight / cropSize);
				} else {
					// For a 3000x4000 image on a 1080x1920 screen, cropSize = 4000/1920 ≈ 2.08 and
					// width = 3000/2.08 ≈ 1440.
					cropSize = bitmapHeight / (double) height;
					width = (int) (bitmapWidth / cropSize);
				}
			}

			BitmapFactory.Options opts = new BitmapFactory.Options();
			// In that example inSampleSize = 2 + 2 = 4, so each side is decoded at about a quarter
			// of its size, giving 750x1000.
			opts.inSampleSize = (int) (cropSize) + 2;
			opts.inJustDecodeBounds = false;
			opts.outHeight = height;
			opts.outWidth = width;

			bitmap = BitmapFactory.decodeFile(path, opts);
		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * save bitmap to given path
	 * 
	 * @return the path on success, otherwise null
	 */
	public String saveBitmap(Bitmap bitmap, String path) {
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(path);
			// JPEG quality 60; the path is returned on success, and null after a stack trace if
			// the file cannot be opened or written.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();
			return path;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

}
