/*
 * Shows a map centred on the app's stored position, with one marker for each HomePeople passed in
 * the intent. initParameter reads the position and the people list, and then initAMap moves the
 * camera and starts an avatar load for each person. Each finished load, or a bad URL, ends in
 * addMarker. addMarker sets the marker's title to the person's index in peoples, and every click
 * handler parses that title back to find the person and open PersonInfoDetailActivity. The MapView
 * gets its lifecycle calls forwarded from this activity.
 */
package com.alleto.haoyue.activity4;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lidroid.xutils.BitmapUtils;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.HomePeople;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomImageUtil;

public class ShowMapView extends TitleActivity implements
		AMap.OnMarkerClickListener, AMap.InfoWindowAdapter,
		AMap.OnInfoWindowClickListener, AMap.OnCameraChangeListener,GeocodeSearch.OnGeocodeSearchListener {

	private HuaQianApplication huaqian;

	private static final int SELECT_CITY = 152;

	private AMap aMap;

	private MapView mapView;

	private BitmapUtils utils;

	private TextView headTv;

	private Button finish;

	private String token = "";

	/**
	 * Replaced in initParameter by the "peoples" intent extra; marker titles are indexes into this
	 * list, so it must not be reordered while markers exist.
	 */
	private ArrayList<HomePeople> peoples = new ArrayList<HomePeople>();

	private HomePeople peopl1es;

	@SuppressLint("HandlerLeak")
	private Handler imageLoadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				Bitmap bitmap = (Bitmap) msg.obj;
				final String id = String.valueOf(msg.arg1);
				addMarker(bitmap, id);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		utils = new BitmapUtils(this);

		huaqian = (HuaQianApplication) getApplication();

		setContentView(R.layout.activity_marker);
		super.onCreate(savedInstanceState);

		// mapView.onCreate must receive the saved state before getMap is used in initAMap.
		mapView = (MapView) findViewById(R.id.mapView);
		mapView.onCreate(savedInstanceState);
		initAMap();

		// headTv is assigned only in findView, and peoples is assigned only in initParameter, so
		// this line needs both to have run.
		headTv.setText("已匹配" + peoples.size() + "人");
	}

	@Override
	protected void findView() {
		super.findView();

		headTv = (TextView) findViewById(R.id.headTv);
		finish = (Button) findViewById(R.id.finish);
		finish.setOnClickListener(this);
	}

	/**
	 * Strings read from the stored position in initParameter and parsed as doubles in initAMap.
	 */
	private String lat;
	private String lng;

	private void initAMap() {
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setScaleControlsEnabled(false);

		// Throws if lat or lng is not numeric text; zoom 12 is the starting level.
		LatLng latLng = new LatLng(Double.parseDouble(lat),
				Double.parseDouble(lng));
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));

		aMap.setOnMarkerClickListener(this);
		aMap.setInfoWindowAdapter(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setOnCameraChangeListener(this);

		for (int i = 0; i < peoples.size(); i++) {
			// The index i, as a string, becomes the marker's identity; for example, the third
			// person gets id "2".
			loadImage(peoples.get(i).getAvatar(), i + "");
		}
	}

	private void loadImage(String imgPath, final String id) {
		URL url = null;
		try {
			url = new URL(imgPath);
		} catch (MalformedURLException e) {
			// A malformed avatar URL still gives the person a marker, with a null bitmap passed to
			// the cover helper.
			addMarker(null, id);
			return;
		}
		imageWorker.loadImage(new XtomImageTask(url, this, imageLoadHandler, id) {
			@Override
			public void failed() {
				super.failed();
			}
		});
	}

	private void addMarker(Bitmap bitmap, String id) {
		// Parses the id back to an index so the position comes from that person's own lat/lng
		// strings.
		int i = Integer.parseInt(id);
		
		MarkerOptions markerOption = new MarkerOptions();
		LatLng latLng = new LatLng(Double.parseDouble(peoples.get(i).getLat()),
				Double.parseDouble(peoples.get(i).getLng()));
		markerOption.position(latLng);
		// The icon combines the avatar bitmap with a background drawable chosen at random by
		// fitPoint.
		markerOption.icon(BitmapDescriptorFactory
				.fromBitmap(XtomImageUtil
						.add2BitmapCover(
								bitmap,
								BitmapFactory.decodeResource(getResources(),
										fitPoint()), this)));
		// The title stores the index, not a name, so the click handlers and getInfoWindow can look
		// up the person.
		markerOption.title(i + "");
		aMap.addMarker(markerOption).hideInfoWindow();
	}

	private int fitPoint() {
		int id = 0;
		// Math.random() is in [0,1), so x is 1 to 6; for example, 0.42 * 6 + 1 = 3.52 gives x = 3
		// and map_bg_3, which means the default case never runs.
		int x = (int) (Math.random() * 6 + 1);
		switch (x) {
		case 1:
			id = R.drawable.map_bg_1;
			break;
		case 2:
			id = R.drawable.map_bg_2;
			break;
		case 3:
			id = R.drawable.map_bg_3;
			break;
		case 4:
			id = R.drawable.map_bg_4;
			break;
		case 5:
			id = R.drawable.map_bg_5;
			break;
		case 6:
			id = R.drawable.map_bg_6;
			break;
		default:
			id = R.drawable.map_bg_1;
			break;
		}
		return id;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// MapView needs the host's saved-state and lifecycle events forwarded, as done here and in
		// onDestroy, onPause and onResume.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void initParameter() {
		if (huaqian.getPersonInfo() != null) {
			// token stays "" when no person is stored; getPosition() is dereferenced without a
			// check.
			token = huaqian.getPersonInfo().getToken();
		}
		mActivity = this;
		lng = huaqian.getPosition().getLng();
		lat = huaqian.getPosition().getLat();
		// The list from the intent replaces the empty initial list; a missing extra leaves peoples
		// null.
		peoples = (ArrayList<HomePeople>) getIntent().getSerializableExtra(
				"peoples");
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {

	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {

	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		switch (netTask.getType()) {
		case NetTaskType.GET_SERVICE_LIST:
			doWhenGetServiceListFinish(result);
			break;
		default:
			break;
		}
	}

	private void doWhenGetServiceListFinish(Object result) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.finish:
			finish();
			break;
		}
	}

	/**
	 * Opens the person's detail screen for the tapped marker; returning false leaves the map's
	 * default marker handling in place.
	 */
	public boolean onMarkerClick(Marker marker) {
		HomePeople people = peoples.get(Integer.parseInt(marker.getTitle()));
		Intent intent = new Intent();
		intent.setClass(this, PersonInfoDetailActivity.class);
		intent.putExtra("userId", people.getUid());
		startActivity(intent);
		return false;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// The whole info window is this inflated item_map_headview showing the person's nickname,
		// so getInfoContents is not used for its contents.
		View infoContent = getLayoutInflater().inflate(
				R.layout.item_map_headview, null);
		HomePeople people = peoples.get(Integer.parseInt(marker.getTitle()));
		TextView tv = (TextView) infoContent.findViewById(R.id.tv);
		tv.setText(people.getNickname());
		return infoContent;
	}

	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// Tapping the info window opens the same detail screen as tapping the marker, keyed by the
		// person's uid.
		HomePeople people = peoples.get(Integer.parseInt(marker.getTitle()));
		Intent intent = new Intent();
		intent.setClass(this, PersonInfoDetailActivity.class);
		intent.putExtra("userId", people.getUid());
		startActivity(intent);
	}

	@Override
	public void onCameraChange(CameraPosition arg0) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition arg0) {
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult,
			int positionType) {
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int positionType) {
	}

}
