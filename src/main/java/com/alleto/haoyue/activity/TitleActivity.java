/*
 * Base class for screens with a title bar: it binds the left, centre and right title views and
 * runs a shared photo flow. takePhoto or selectPhoto starts the system app, and onActivityResult
 * records the image in originalImagePath. If needCrop is set, it chains into a square crop written
 * to croppedImagePath. Subclasses receive the outcome through one of the three doWhen hooks, and
 * any override of onActivityResult must call super to keep this flow working.
 */
package com.alleto.haoyue.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alleto.eframe.EFrameActivity;
import com.alleto.haoyue.R;

import java.io.File;

import xtom.frame.net.XtomNetTask;

/**
 * 带标题栏的页面基类: 绑定标题栏的左、中、右三个控件, 左侧默认为返回; 提供拍照、从相册选图和剪切图片
 */
public abstract class TitleActivity extends EFrameActivity {
	/**
	 * These request codes are used only by the photo flow, so subclasses need other codes for
	 * their own requests.
	 */
	private static final int REQUEST_TAKE_PHOTO = 0x101;
	private static final int REQUEST_SELECT_PHOTO = 0x102;
	private static final int REQUEST_CROP_PHOTO = 0x103;

	protected TextView textLeft;
	protected TextView textCenter;
	protected TextView textRight;
	/** 拍照或选取的原图路径 */
	protected String originalImagePath;
	/** 剪切后的图片路径 */
	protected String croppedImagePath;
	/** 拍照或选图后是否剪切 */
	protected boolean needCrop = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 子类在调用本方法前已设置布局, 标题栏在子类的 findView 之前就绑定好
		findTitleView();
		super.onCreate(savedInstanceState);
	}

	private void findTitleView() {
		textLeft = (TextView) findViewById(R.id.textLeft);
		textCenter = (TextView) findViewById(R.id.textCenter);
		textRight = (TextView) findViewById(R.id.textRight);
	}

	@Override
	protected void findView() {
		findTitleView();
	}

	/**
	 * 页面指示点: 在 viewGroup 中放 count 个圆点
	 */
	protected void setViewGroupTips(ViewGroup viewGroup, int count) {
		viewGroup.removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView tip = new ImageView(this);
			// Only the first dot is drawn as focused.
			tip.setBackgroundResource(i == 0 ? R.drawable.page_indicator_focused : R.drawable.page_indicator_unfocused);
			viewGroup.addView(tip);
		}
	}

	private File photoFile(String name) {
		// Falls back to the internal cache when no external cache exists. The millisecond
		// timestamp gives each picture its own file name.
		File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "photo");
		dir.mkdirs();
		return new File(dir, name + System.currentTimeMillis() + ".jpg");
	}

	/** 拍照 */
	protected void takePhoto() {
		originalImagePath = photoFile("original").getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera is told to write to originalImagePath, which is why the take-photo result
		// never reads data.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(originalImagePath)));
		startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	/** 从相册选图 */
	protected void selectPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, REQUEST_SELECT_PHOTO);
	}

	private void cropPhoto() {
		croppedImagePath = photoFile("cropped").getAbsolutePath();
		Intent intent = new Intent("com.android.camera.action.CROP");
		// Crops the image at originalImagePath to a 1:1 square and saves it to a fresh
		// croppedImagePath.
		intent.setDataAndType(Uri.fromFile(new File(originalImagePath)), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(croppedImagePath)));
		startActivityForResult(intent, REQUEST_CROP_PHOTO);
	}

	private String pathOf(Uri uri) {
		// A file URI already holds the path. Other URIs are looked up in MediaStore's DATA column,
		// and the result is null when the query fails or finds no row.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_TAKE_PHOTO:
			// A cancelled camera, or needCrop false, goes straight to doWhenTakePhotoFinish with
			// the result code.
			if (resultCode == RESULT_OK && needCrop) {
				cropPhoto();
			} else {
				doWhenTakePhotoFinish(resultCode, data);
			}
			break;
		case REQUEST_SELECT_PHOTO:
			if (resultCode == RESULT_OK && data != null && data.getData() != null) {
				// The gallery returns a URI, so the file path is resolved here before cropping.
				originalImagePath = pathOf(data.getData());
			}
			// If the path could not be resolved, the crop is skipped and the subclass hook
			// receives the raw result instead.
			if (resultCode == RESULT_OK && needCrop && originalImagePath != null) {
				cropPhoto();
			} else {
				doWhenSelectPhotoFinish(resultCode, data);
			}
			break;
		case REQUEST_CROP_PHOTO:
			doWhenCropPhotoFinish(resultCode, data);
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
	}

	/** 拍照完成(不剪切时) */
	protected void doWhenTakePhotoFinish(int resultCode, Intent data) {
	}

	/** 选图完成(不剪切时) */
	protected void doWhenSelectPhotoFinish(int resultCode, Intent data) {
	}

	/** 剪切完成, 图片在 croppedImagePath */
	protected void doWhenCropPhotoFinish(int resultCode, Intent data) {
	}
}
