/*
 * Shows one image full screen with no title bar, loads it from the "path" extra through
 * BitmapUtils, and closes when the image is tapped.
 */
package com.alleto.haoyue.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alleto.haoyue.R;
import com.lidroid.xutils.BitmapUtils;

/**
 * 全屏查看一张大图: path 可以是本地文件路径(刚剪切的照片), 也可以是网络地址(已上传的图片); 点击关闭
 */
public class ShowLargePicActivity extends Activity {

	public static void actionStart(Activity inputActivity, String path) {
		Intent intent = new Intent(inputActivity, ShowLargePicActivity.class);
		intent.putExtra("path", path);
		inputActivity.startActivity(intent);
	}

	private ImageView largePicImage;
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so the title bar removal and
		// fullscreen flags come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_show_large_pic);
		path = getIntent().getStringExtra("path");
		largePicImage = (ImageView) findViewById(R.id.largePicImage);
		largePicImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The same display call serves both a local file path and a network address, whichever the
		// extra holds.
		new BitmapUtils(this).display(largePicImage, path);
	}
}
