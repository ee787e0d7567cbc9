/*
 * Full-screen pager over a list of pictures passed as parcelable extras. onCreate reads the list
 * and the start index, finishes at once when the list is null or empty, then builds the pager. The
 * adapter creates one ImageView per page and loads it with BitmapUtils. Page changes update the
 * position and the "n/total" indicator, and tapping any image closes the screen.
 */
package com.alleto.haoyue.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alleto.haoyue.R;
import com.alleto.haoyue.entity.HuaQianPicture;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * 全屏浏览一组图片: 从指定位置开始, 左右滑动翻页, 底部显示页码, 点击图片关闭
 */
public class BigPictureDisplay extends Activity {

	/**
	 * The extra keys "pictures" and "position" must match the ones read in initParameter.
	 */
	public static void actionStart(Activity inputActivity, ArrayList<HuaQianPicture> pictures, int position) {
		Intent intent = new Intent(inputActivity, BigPictureDisplay.class);
		intent.putParcelableArrayListExtra("pictures", pictures);
		intent.putExtra("position", position);
		inputActivity.startActivity(intent);
	}

	private ViewPager picViewPager;
	private TextView pageIndicator;
	private ArrayList<HuaQianPicture> pictures;
	private int position;
	private BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_big_picture_display);
		initParameter();
		// Returning here keeps findView and the adapter from calling size() on a null list.
		if (pictures == null || pictures.isEmpty()) {
			finish();
			return;
		}
		findView();
		setListener();
	}

	private void initParameter() {
		pictures = getIntent().getParcelableArrayListExtra("pictures");
		position = getIntent().getIntExtra("position", 0);
		// An out-of-range start index falls back to the first page; for example, position 5 with 3
		// pictures opens page 1.
		if (pictures != null && (position < 0 || position >= pictures.size())) {
			position = 0;
		}
		bitmapUtils = new BitmapUtils(this);
	}

	private void findView() {
		picViewPager = (ViewPager) findViewById(R.id.picViewPager);
		pageIndicator = (TextView) findViewById(R.id.pageIndicator);
		picViewPager.setAdapter(new PicPagerAdapter());
		picViewPager.setCurrentItem(position);
		// 只有一张图时不显示页码
		pageIndicator.setVisibility(pictures.size() > 1 ? View.VISIBLE : View.GONE);
		// The page listener is only added later in setListener, so the first indicator text is set
		// here.
		showPageIndicator(position);
	}

	private void setListener() {
		picViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				position = index;
				showPageIndicator(index);
			}
		});
	}

	private void showPageIndicator(int index) {
		// Indices start at 0, so index 2 of 5 shows "3/5".
		pageIndicator.setText((index + 1) + "/" + pictures.size());
	}

	/** 有大图地址时用大图, 否则用小图 */
	private String pathOf(HuaQianPicture picture) {
		String large = picture.getImageLargePath();
		if (large != null && large.trim().length() > 0) {
			return large;
		}
		return picture.getImagePath();
	}

	private class PicPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own ImageView, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int index) {
			ImageView imageView = new ImageView(BigPictureDisplay.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// pathOf chooses the large path and falls back to the small one when the large path is
			// empty.
			bitmapUtils.display(imageView, pathOf(pictures.get(index)));
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int index, Object object) {
			// Offscreen pages are removed, and a fresh ImageView is built if the page comes back.
			container.removeView((View) object);
		}
	}
}
