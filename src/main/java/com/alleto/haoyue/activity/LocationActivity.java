/*
 * Shows one position on an AMap map and, when asked, finds the device's current position and
 * returns it to the caller. The caller's intent supplies the starting latitude and longitude, a
 * getloc flag for locating mode, and a team_loc flag that only changes the title. In locating mode
 * a receiver waits for the app's location broadcast while a cancelable spinner runs. The first
 * broadcast either places a marker at the position held on the application object or resets the
 * values to zero. Send returns latitude, longitude and address with RESULT_OK; without getloc the
 * marker is placed at once and Send is hidden.
 */
package com.alleto.haoyue.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.LocationUtil;
import com.alleto.haoyue.R;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

/**
 * 展示用户地址信息的界面
 */
public class LocationActivity extends TitleActivity implements View.OnClickListener {

	private MapView mapView;
	private AMap aMap;
	/**
	 * Both are 0 when the intent carries no coordinates, and a failed location fix also resets
	 * them to 0.
	 */
	private double lat = 0;
	private double lng = 0;
	private MarkerOptions markerOption;
	private ProgressDialog progressDialog;

	private BroadcastReceiver mReceiver;
	private IntentFilter mFilter;

	private boolean getloc = false;
	private boolean team_loc;
	/**
	 * Address of the last successful fix: null until a broadcast arrives, and empty after a failed
	 * one.
	 */
	private String pos_site;

	public static final float ZOOM_LEVEL = 15;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_locationmap);
		super.onCreate(savedInstanceState);

		// The map view must receive every activity lifecycle call, starting with onCreate and the
		// saved state; the overrides below forward the rest.
		mapView.onCreate(savedInstanceState);
		initmap();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// The receiver is still registered if no location broadcast arrived before the screen
		// closed, so it is removed here.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	@Override
	protected void findView() {
		mapView = (MapView) findViewById(R.id.a_mapview);
		super.findView();
	}

	@Override
	protected void initParameter() {

		lat = getIntent().getDoubleExtra("latitude", 0);
		lng = getIntent().getDoubleExtra("longitude", 0);
		getloc = getIntent().getBooleanExtra("getloc", false);
		team_loc = getIntent().getBooleanExtra("team_loc", false);
	}

	@Override
	protected void setListener() {
		textLeft.setOnClickListener(this);
		textRight.setOnClickListener(this);
		if (team_loc) {
			textCenter.setText("团队位置");
		} else {
			textCenter.setText(R.string.attach_location);
		}
		if (getloc) {
			textRight.setText(R.string.send);
			textRight.setOnClickListener(this);
		} else {
			textRight.setVisibility(View.GONE);
		}

	}

	/**
	 * Returns the current lat, lng and pos_site: the intent values before any fix, the fix after a
	 * success, or zeros and an empty address after a failure.
	 */
	private void sendback() {

		Intent mIntent = new Intent();
		mIntent.putExtra("latitude", lat);
		mIntent.putExtra("longitude", lng);
		mIntent.putExtra("address", pos_site);
		setResult(RESULT_OK, mIntent);
		this.finish();
	}

	/**
	 * 初始化AMap对象
	 */
	private void initmap() {
		// The map object and its UI settings are set up only once.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}

		if (getloc) {
			if (mFilter == null)
				mFilter = new IntentFilter("com.alleto.haoyue.location");
			if (mReceiver == null) {
				mReceiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						handleEvent(intent);

					}
				};
			}
			// 注册广播接收器
			registerReceiver(mReceiver, mFilter);
			// Locating starts only if LocationUtil is not already running; the receiver is
			// registered first so that an early result is not missed.
			refreshLocation();

			String str1 = getResources().getString(
					R.string.Making_sure_your_location);
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(str1);
			// Touches outside are ignored, but Back still cancels the spinner; cancelling gives up
			// on locating and closes the screen.
			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							Log.d("map", "cancel retrieve location");
							finish();
						}
					});
			progressDialog.show();

		} else {
			initLocation();

		}
	}

	private void refreshLocation() {
		LocationUtil utilLocation = LocationUtil
				.getInstance(getApplication());
		if (!utilLocation.isLocating()) {
			utilLocation.enable(10000);
		}

	}

	/**
	 * 处理定位广播
	 */
	private void handleEvent(Intent intent) {

		String action = intent.getAction();
		// 定位
		if ("com.alleto.haoyue.location".equals(action)) {

			// The spinner is closed on any result, whether the fix succeeded or not.
			if (progressDialog != null)
				progressDialog.dismiss();
			// 定位是否成功
			boolean suc = intent.getBooleanExtra("success",
					false);
			if (suc) {
				HuaQianApplication huaQianApplication = (HuaQianApplication) getApplication();
				// The fix comes from the position stored on the application object, not from the
				// broadcast; its latitude and longitude are strings parsed into doubles.
				String lng_s = huaQianApplication.getPosition().getLng();
				String lat_s = huaQianApplication.getPosition().getLat();
				lng = Double.parseDouble(lng_s);
				lat = Double.parseDouble(lat_s);
				pos_site = huaQianApplication.getPosition().getSiteName();
				initLocation();
			} else {
				lng = 0;
				lat = 0;
				pos_site = "";
				XtomToastUtil.showShortToast(getApplicationContext(), "定位失败!");
			}
			// Only the first location broadcast is handled; setting the field to null also leaves
			// nothing for onDestroy to unregister.
			if (mReceiver != null) {
				unregisterReceiver(mReceiver);
				mReceiver = null;
			}
		}

	}

	/**
	 * mapView初始化 设置一些可选项
	 */
	private void setUpMap() {
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.getUiSettings().setZoomControlsEnabled(false);
	}

	/**
	 * 初始化地图坐标的位置
	 */
	private void initLocation() {
		LatLng alat = new LatLng(lat, lng);
		markerOption = new MarkerOptions();
		// The anchor is a fraction of the icon's size: the point 60% across and 84% down the icon
		// sits on the coordinate.
		markerOption.anchor(0.6f, 0.84f);
		Bitmap bp = BitmapFactory.decodeResource(getResources(),
				R.drawable.map_default_site);
		markerOption.icon(BitmapDescriptorFactory.fromBitmap(bp));
		markerOption.position(alat);
		// The camera jumps without animation to the point at zoom level 15.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(alat, ZOOM_LEVEL));
		aMap.addMarker(markerOption);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textLeft:
			finish();
			break;
		case R.id.textRight:
			sendback();
			break;
		}

	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {

	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {

	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {

	}

}
