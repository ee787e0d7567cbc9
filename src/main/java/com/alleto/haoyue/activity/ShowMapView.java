/*
 * Shows a 2D map of service places (type 1) or services (type 2) for a chosen city. The camera
 * first centres on the application's stored position, or on the geocoded city when the requested
 * city differs from it. Each time the camera settles, its centre becomes the query location and
 * the list for the current type is requested. Replies are deduplicated by id through two maps, so
 * only unseen items become markers, and place markers get icons downloaded by the image worker and
 * delivered on a handler. Picking another city through CityChooseActivity clears the markers and
 * id maps and geocodes the new city; the back button returns the shown city name as the result.
 */
package com.alleto.haoyue.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.Position;
import com.alleto.haoyue.entity.ServiceListItem;
import com.alleto.haoyue.entity.ServicePagePlaceListItem;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.net.XtomNetTask;

public class ShowMapView extends TitleActivity implements AMap.OnMarkerClickListener,
		AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnCameraChangeListener,
		 GeocodeSearch.OnGeocodeSearchListener {
	/**
	 * Request code for CityChooseActivity, matched again in onActivityResult.
	 */
	private static final int SELECT_CITY = 152;
	private AMap aMap;
	private MapView mapView;
	private ImageButton back;
	private TextView cityView;
	/**
	 * These query strings start empty, but initParameter overwrites most of them with intent
	 * extras, which are null when an extra is absent.
	 */
	private String token = "";
	private String lat ;
	private String lng;
	private String cityName = "";
	private String sex = "";
	private String pagePlaceTypeId = "";
	private String pagePlaceTypeName = "";
	private String pagePlaceTypeImagePath = "";
	private String serviceType = "";
	private String oderByStr = "";
	private String rangeValue = "";
	private String heatValue = "";
	private String priceSort = "";
	/**
	 * Page index sent with both list requests; reset to 0 when the city changes.
	 */
	private int currentPage = 0;
	private List<ServicePagePlaceListItem> servicePagePlaceList = new ArrayList<ServicePagePlaceListItem>();
	private List<ServiceListItem> serviceList = new ArrayList<ServiceListItem>();
	/**
	 * Ids already drawn since the last city change. A later reply adds only items whose id is
	 * missing here, so repeated camera moves over the same area add no duplicate markers.
	 */
	private HashMap<String, ServicePagePlaceListItem> servicePagePlaceMap = new HashMap<String, ServicePagePlaceListItem>();
	private HashMap<String, ServiceListItem> serviceMap = new HashMap<String, ServiceListItem>();
	/**
	 * True when the requested city equals the stored position's city; the camera then starts at
	 * the stored coordinates instead of waiting for a geocode lookup.
	 */
	private boolean isLocationCity = true;
	/**
	 * Selects what is fetched: 1 for service places, 2 for services, and any other value fetches
	 * nothing.
	 */
	private int type;

	/**
	 * Sets only the city extra; without a "type" extra, type reads as 0 and no list is requested.
	 */
	public static void actionStartForResult(Activity from, int requestCode,String cityName) {
		Intent intent = new Intent(from, ShowMapView.class);
		intent.putExtra("cityname", cityName);
		from.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_show_map);
		super.onCreate(savedInstanceState);
		mapView = (MapView) findViewById(R.id.mapView);
		// The map view gets the saved state before initAMap asks it for its map.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		initAMap();
		cityView.setText(cityName);
	}
	private void getServicePagePlaceListFromServer() {
		// All filters come from the launch intent except the location, which follows the camera
		// centre.
		netRequestFactory.getServicePagePlaceList(token, lng, lat, cityName,
				sex, pagePlaceTypeId, cityName, pagePlaceTypeName,
				pagePlaceTypeImagePath, String.valueOf(currentPage),
				oderByStr);
	}

	private void getServiceListFromServer() {
		netRequestFactory.getServiceList(token, lng, lat, cityName, sex,
				serviceType, cityName, String.valueOf(currentPage), "",
				priceSort, rangeValue, heatValue, "", "0");
	}

	private void getDataFromService() {
		switch (type) {
		case 1:
			// 服务集合
			getServicePagePlaceListFromServer();
			break;
		case 2:
			// 服务
			getServiceListFromServer();
			break;
		default:
			break;
		}
	}

	@Override
	protected void findView() {
		super.findView();
		cityView = (TextView) findViewById(R.id.city);
	}

	private void initAMap() {
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setScaleControlsEnabled(false);
		// On this branch lat and lng are the stored position's values and must parse as numbers;
		// for any other city the camera is moved later, in onGeocodeSearched.
		if (isLocationCity) {
			LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
		} else {
			getCityLocation(cityName);
		}

		// Of these listeners, the camera listener drives fetching, because onCameraChangeFinish
		// requests data for each new centre.
		aMap.setOnMarkerClickListener(this);
		aMap.setInfoWindowAdapter(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setOnCameraChangeListener(this);
	}
	
	private void getCityLocation(String cityName2) {
		GeocodeSearch geocodeSearch=new GeocodeSearch(this);  
		geocodeSearch.setOnGeocodeSearchListener(this);  
		// name表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，  
		GeocodeQuery query = new GeocodeQuery(cityName2, null);// 第一个参数表示地址，第二个参数表示查询城市
		// The query's city argument is null, so the name is looked up without a city restriction;
		// the result arrives asynchronously in onGeocodeSearched.
		geocodeSearch.getFromLocationNameAsyn(query);  
	}

	private void refreshMap(List<ServiceListItem> serviceList2) {
		if (serviceList2.size() == 0) {
			return ;
		}
		for (ServiceListItem item : serviceList2) {
			Log.d("itemtag", item.toString());
			addMarker(item);
		}
	}

	// 添加Marker到地图中。
		private void addMarker(ServiceListItem item) {
			// Items without coordinates are skipped, so they still enter serviceList and
			// serviceMap but get no marker.
			if (TextUtils.isEmpty(item.getLat()) || TextUtils.isEmpty(item.getLng())) {
				return;
			}
			MarkerOptions markerOption = new MarkerOptions();
			LatLng latLng = new LatLng(Double.parseDouble(item.getLat()), Double.parseDouble(item.getLng()));
			markerOption.position(latLng);
			// The female icon is the default; the male icon replaces it only when the item's sex
			// equals the string checked below, so an empty or other value keeps the female icon.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.female_unselected);
			if ("男".equals(item.getSex())) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.male_unselected);
			}
			markerOption.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
			markerOption.title(item.getServiceName());
			// The snippet carries the service id, which the custom info window shows as its second
			// line.
			markerOption.snippet(item.getServiceId());
			Marker marker = aMap.addMarker(markerOption);
			marker.hideInfoWindow();
		}
	
	private void refreshMap() {
		if (servicePagePlaceList.size() == 0) {
			return;
		}
		for (ServicePagePlaceListItem item : servicePagePlaceList) {
			loadImage(item.getPagePlaceImagePathBeforeClick(),
					item.getPagePlaceId());
		}
	}

	private void loadImage(final String imgPath, final String id) {
		URL url = null;
		try {
			url = new URL(imgPath);
		} catch (MalformedURLException e) {
			// A bad image URL or a failed download still gets a marker, because a null bitmap
			// falls back to the default site icon.
			addMarker(null,id);
			return;
		}
		// The place id is handed to the image task. On success the bitmap reaches the map through
		// imageLoadHandler, and on failure a marker with the default icon is added.
		imageWorker.loadImage(new XtomImageTask(url, this, imageLoadHandler,
				id) {

			@Override
			public void failed() {
				super.failed();
				addMarker(null, id);
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler imageLoadHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3: {
				// 图片加载成功
				Bitmap bitmap = (Bitmap) msg.obj;
				// The place id is rebuilt from msg.arg1, so the lookup matches only a place id
				// whose text equals that number's decimal form; for example "42" is found again,
				// while "042" would come back as "42" and match nothing.
				String id = String.valueOf(msg.arg1);
				addMarker(bitmap, id);
			}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * A place missing from the current batch gets no marker; a null bitmap falls back to the
	 * default site icon.
	 */
	private void addMarker(Bitmap bitmap, String id) {
		MarkerOptions markerOption = new MarkerOptions();
		ServicePagePlaceListItem item = findServicePagePlaceById(id);
		if (item != null) {
			LatLng latLng = new LatLng(Double.parseDouble(item.getLat()), Double.parseDouble(item.getLng()));
			markerOption.position(latLng);
			markerOption.icon(BitmapDescriptorFactory
					.fromBitmap(bitmap == null ? BitmapFactory
							.decodeResource(getResources(),
									R.drawable.map_default_site) : bitmap));
			markerOption.snippet(item.getPagePlaceId());
			markerOption.title(item.getPagePlaceName());
			Marker marker = aMap.addMarker(markerOption);
			marker.hideInfoWindow();
		}
	}

	private ServicePagePlaceListItem findServicePagePlaceById(String id2) {
		// Linear scan over the latest batch only, because each successful place reply clears
		// servicePagePlaceList; an image that finishes after a newer reply without its place is
		// dropped.
		for (ServicePagePlaceListItem item : servicePagePlaceList) {
			if (item.getPagePlaceId().equals(id2)) {
				return item;
			}
		}
		return null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);// 此方法必须重写
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void initParameter() {
		HuaQianApplication huaQian = ((HuaQianApplication) getApplication());
		if (huaQian.getPersonInfo() != null) {
			token = huaQian.getPersonInfo().getToken();
		}
		mActivity = this;
		lng =  huaQian.getPosition().getLng();
		lat =  huaQian.getPosition().getLat();
		cityName =  huaQian.getPosition().getCity();
		// Compared before cityName is replaced by the extra below. For example, with stored city
		// A, an extra of A starts at the stored coordinates, while an extra of B leads to a
		// geocode lookup of B.
		isLocationCity = cityName.equals(inIntent.getStringExtra("cityname"));
		sex = inIntent.getStringExtra("sex");
		cityName = inIntent.getStringExtra("cityname");
		pagePlaceTypeId = inIntent.getStringExtra("typeid");
		pagePlaceTypeImagePath = inIntent.getStringExtra("typepath");
		pagePlaceTypeName = inIntent.getStringExtra("typename");
		serviceType = inIntent.getStringExtra("servicetype");
		type = inIntent.getIntExtra("type", 0);
		oderByStr = inIntent.getStringExtra("orderby");
		rangeValue = inIntent.getStringExtra("rangevalue");
		heatValue = inIntent.getStringExtra("heatvalue");
		priceSort = inIntent.getStringExtra("pricesort");
	}

	@Override
	protected void setListener() {
		cityView.setOnClickListener(this);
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
			// 服务列表获取完毕
			doWhenGetServiceListFinish(result);
			break;
		case NetTaskType.GET_SERVICE_PAGE_PLACE_LIST:
			// 服务集合列表获取完毕
			doWhenGetServicePagePlaceListFinish(result);
			break;
		default:
			break;
		}
	}

	private void doWhenGetServiceListFinish(Object result) {
		@SuppressWarnings("unchecked")
		MResult<ServiceListItem> serviceListItemResult = (MResult<ServiceListItem>) result;
		// A reply with any other status keeps the current list and markers.
		if (serviceListItemResult.getStatus() != 1) {
			return;
		}
		// Cleared so that refreshMap draws only this reply's new items; markers from earlier
		// replies stay on the map.
		serviceList.clear();
		for (ServiceListItem item : serviceListItemResult.getObjects()) {
			// Items with an empty id, or with an id already in serviceMap, are dropped.
			if (!TextUtils.isEmpty(item.getServiceId())
					&& !serviceMap.containsKey(item.getServiceId())) {
				serviceList.add(item);
				serviceMap.put(item.getServiceId(), item);
			}
		}
		refreshMap(serviceList);
	}

	private void doWhenGetServicePagePlaceListFinish(Object result) {
		@SuppressWarnings("unchecked")
		MResult<ServicePagePlaceListItem> servicePagePlaceListItemResult = (MResult<ServicePagePlaceListItem>) result;
		if (servicePagePlaceListItemResult.getStatus() != 1) {
			return;
		}
		servicePagePlaceList.clear();
		for (ServicePagePlaceListItem itemResult : servicePagePlaceListItemResult
				.getObjects()) {
			// Unlike the service path, there is no empty-id check here; duplicates are dropped
			// through servicePagePlaceMap.
			if (!servicePagePlaceMap.containsKey(itemResult.getPagePlaceId())) {
				servicePagePlaceList.add(itemResult);
				servicePagePlaceMap.put(itemResult.getPagePlaceId(),
						itemResult);
			}
		}

		refreshMap();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			// -1 equals Activity.RESULT_OK; the caller receives the city shown now, which may
			// differ from the one it passed in.
			setResult(-1, getIntent().putExtra("cityname", cityName));
			finish();
			break;
		case R.id.city:
			// 选择城市
			CityChooseActivity.actionStartForResult(this, SELECT_CITY);
			break;
		default:
			break;
		}
	}

		@Override
		public boolean onMarkerClick(Marker marker) {
		   // Returning false leaves the click to the map's default handling.
		   return false;
		}
		
		/**
		 * 自定义infowindow窗口
		 */
		@Override
		public View getInfoWindow(Marker marker) {
			// Builds the whole window: the title is the item's name and the snippet line is its
			// id, both set in the addMarker methods.
			View infoWindow = LayoutInflater.from(this).inflate(
					R.layout.map_mark_window_layout, null);
			TextView titleView = (TextView) infoWindow.findViewById(R.id.title);
			TextView contentView = (TextView) infoWindow.findViewById(R.id.snippet);
			titleView.setText(marker.getTitle());
			contentView.setText(marker.getSnippet());
			return infoWindow;
		}

		@Override
		public View getInfoContents(Marker marker) {
			return null;
		}

		@Override
		public void onInfoWindowClick(Marker marker) {
			switch (type) {
			case 1:
				//服务集合
				
				break;
			case 2:
				//服务
				break;
			default:
				break;
			}
			
		}
		
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			switch (requestCode) {
			case SELECT_CITY:
				doWhenCitySelect(resultCode, data);
				break;
			default:
				break;
			}
		}
		
		private void doWhenCitySelect(int resultCode, Intent data) {
			// A result other than RESULT_OK, a missing city or the same city changes nothing.
			if (-1 != resultCode) {
				return;
			}
			String newCity = data.getStringExtra("cityname");
			if (newCity == null || cityName.equals(newCity)) {
				return;
			}
			cityName = newCity;
			cityView.setText(cityName);
			// Markers and both id maps are cleared together, so the new city's items are drawn
			// again even if their ids were seen before.
			serviceMap.clear();
			aMap.clear();
			servicePagePlaceMap.clear();
			currentPage = 0;
			// The camera moves only once the geocode returns, and fetching for the new city then
			// follows from the camera listener.
			getCityLocation(cityName);
		}

		@Override
		public void onCameraChange(CameraPosition cameraPosition) {
		}

		@Override
		public void onCameraChangeFinish(CameraPosition cameraPosition) {
			// The settled centre becomes the query location, and every pan or zoom that ends here
			// sends a new request for the current type.
			LatLng center = cameraPosition.target;
			lat = String.valueOf(center.latitude);
			lng = String.valueOf(center.longitude);
			getDataFromService();
		}

		@Override
		public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
			
		}

		@Override
		public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {
			// With no match the camera stays where it is.
			if (geocodeResult == null || geocodeResult.getGeocodeAddressList() == null 
					|| geocodeResult.getGeocodeAddressList().isEmpty()) {
				return;
			}
			// Takes the first match as the city's location.
			lng = String.valueOf(geocodeResult.getGeocodeAddressList()
					.get(0).getLatLonPoint().getLongitude());
			lat = String.valueOf(geocodeResult.getGeocodeAddressList()
					.get(0).getLatLonPoint().getLatitude());
			HuaQianApplication huaQian = ((HuaQianApplication) getApplication());
			Position tmpCity = new Position();
			tmpCity.setCity(cityName);
			tmpCity.setLat(lat);
			tmpCity.setLng(lng);
			// The geocoded city is stored in the application as temporary city info, separate from
			// the stored position read in initParameter.
			huaQian.setTmpCityInfo(tmpCity);
			LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
			
		}
	}
