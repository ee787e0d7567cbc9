/*
 * Lets the user pick a service location on an AMap 2D map, either from nearby places fetched from
 * the server or as a custom point dropped by a long press. Startup centres the map on the position
 * stored in the application and requests nearby places. Each successful response starts one image
 * load per place, and every loaded image (or an unparsable image URL) turns into a marker through
 * addMarker. When a camera move finishes, the map is cleared and places are requested again around
 * the new centre. A long press places the single custom marker and reverse-geocodes it to fill its
 * address. Save returns either the custom point with the typed name or the tapped place's
 * coordinates, id and name.
 */
package com.alleto.haoyue.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.PagePlace;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.net.XtomNetTask;

/**
 * The activity itself is every map, marker, info-window and geocode listener; initAMap registers
 * them all on aMap and geocoderSearch.
 */
public class ChooseServiceLocationActivity extends TitleActivity implements View.OnClickListener,
        AMap.OnMapLongClickListener, GeocodeSearch.OnGeocodeSearchListener, AMap.OnCameraChangeListener,
        AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener {

    private MapView mapView;
    private AMap aMap;
    private GeocodeSearch geocoderSearch;
    private ProgressDialog progDialog = null;// 进度旋转框

    /**
     * Replaced by each successful nearby-place response; addMarker resolves place ids against this
     * list, so a late image callback only finds places from the latest response.
     */
    private ArrayList<PagePlace> pagePlaceList = new ArrayList<PagePlace>();
    private ArrayList<Marker> markerList = new ArrayList<Marker>();
    private boolean isPagePlaceGeo = false;// 判断是否地理编码选中的地点

    private String token = "";

    /**
     * At most one custom marker exists: a long press removes the previous one, and a finished
     * camera move drops it along with every other marker.
     */
    private Marker selfDefinedMarker = null;// 自定义标记
    /**
     * currentLatLng survives map refreshes, so when addMarker re-adds a place at exactly the same
     * position it becomes currentMarker again with its info window shown.
     */
    private Marker currentMarker = null;// 保存当前点击的Markername;
    private LatLng currentLatLng = null;// 保存初始化时，当前点击的Marker对应的经纬度

    /**
     * Keyed by the place id string that was passed to addMarker.
     */
    private HashMap<String, Marker> markerMap;// markerid和marker对应的Map

    /**
     * Decimal strings taken from the application's position; setMapCenterPosition parses them, so
     * they must be numeric and not null.
     */
    private String lng;
    private String lat;
    /**
     * Returned with the save result; a successful reverse geocode of the custom marker replaces it
     * with that address's city.
     */
    private String cityName;

    /**
     * Window focus can change many times; this flag limits the hint window to the first gain of
     * focus.
     */
    private boolean isConfirmBtnFirstShow=true;//确定按钮是否是第一次显示


    /**
     * Points at the name field of the most recently inflated custom-marker info window and stays
     * null until that window has been shown once.
     */
    private EditText placeName;//自定义地点名称

    @SuppressLint("HandlerLeak")
    private Handler imageLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:// 图片加载成功
                    Bitmap bitmap = (Bitmap) msg.obj;
                    String id = String.valueOf(msg.arg1);
                    addMarker(bitmap, id);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so the views looked up in findView, including
        // mapView used just below, exist.
        setContentView(R.layout.activity_choose_service_location);
        super.onCreate(savedInstanceState);
        // MapView needs each Activity lifecycle call forwarded to it; onResume, onPause,
        // onSaveInstanceState and onDestroy below do the rest.
        mapView.onCreate(savedInstanceState);
        textRight.setText(R.string.save);
        textCenter.setText(R.string.selectLocation);
        progDialog = new ProgressDialog(this);
        markerMap = new HashMap<String, Marker>();
        initAMap();
        // This first request uses the application's position; later requests come from
        // onCameraChangeFinish with the camera's centre.
        getPagePlaceListNearbyFromServer(token, lng, lat);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(isConfirmBtnFirstShow){
            showConfirmWindow();
            isConfirmBtnFirstShow=false;
        }
    }

    private void showConfirmWindow(){
        confirmWindow.setType(0);
        confirmWindow.setLeftBtnText("确定");
        confirmWindow.hideRightBtn();
        confirmWindow.setHintText("选择已有地点或者长按地图自定义地点");
        confirmWindow.show();
    }

    /**
     * 调用服务端接口获取地点列表
     */
    private void getPagePlaceListNearbyFromServer(String token, String lng, String lat) {
        netRequestFactory.getPagePlaceListNearby(token, lng, lat);
    }

    /**
     * 初始化AMap对象
     */
    private void initAMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        setMapCenterPosition(lng, lat);
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        aMap.setOnMapLongClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setOnCameraChangeListener(this);
    }

    /**
     * 把地图定位到指定的经纬度位置
     *
     * @param lng
     * @param lat
     */
    private void setMapCenterPosition(String lng, String lat) {
        // LatLng takes latitude first; a null or non-numeric string makes parseDouble throw here.
        LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
        // Zoom level 14.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
    }

    @Override
    protected void initParameter() {
        // Must run before the onCreate body, because initAMap and the first request read lng, lat
        // and token filled here.
        HuaQianApplication huaQian = (HuaQianApplication) getApplication();
        cityName = huaQian.getPosition().getCity();
        token = huaQian.getPersonInfo().getToken();
        lng = huaQian.getPosition().getLng();
        lat = huaQian.getPosition().getLat();
    }

    @Override
    protected void findView() {
        // mapView is assigned before super.findView, so it is available as soon as the base class
        // has set up the shared views.
        mapView = (MapView) findViewById(R.id.map);
        super.findView();
    }

    @Override
    protected void setListener() {
        textLeft.setOnClickListener(this);
        textRight.setOnClickListener(this);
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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textLeft:
                finish();
                break;
            case R.id.textRight:
                dealWithSaveClick();
                break;

            default:
                break;
        }
    }

    /**
     * 保存按钮点击后，检验输入参数
     */
    private void dealWithSaveClick() {
        Intent intent = new Intent();
        intent.putExtra("cityName", cityName);
        // A custom marker takes precedence over any tapped place; the tapped place is used only
        // when no custom marker exists.
        if (selfDefinedMarker != null) {
            // placeName is null until the custom marker's info window has been shown, which
            // happens after its reverse geocode succeeds or when the marker is tapped.
            if (placeName == null || placeName.getText().toString().trim().equals("")) {
                Toast.makeText(this, "自定义地点名称不能为空！", Toast.LENGTH_SHORT).show();
                return;
            }
            intent.putExtra("lng", String.valueOf(selfDefinedMarker.getPosition().longitude));
            intent.putExtra("lat", String.valueOf(selfDefinedMarker.getPosition().latitude));
            intent.putExtra("keyid", 0);
            intent.putExtra("name", placeName.getText().toString());

        } else {
            // currentMarker is only set by a marker tap or by addMarker matching currentLatLng.
            // Saving with no custom or selected marker shows a hint and stays on this screen.
            if (currentMarker == null) {
                Toast.makeText(this, "请选择地点！", Toast.LENGTH_SHORT).show();
                return;
            }
            intent.putExtra("lng", String.valueOf(currentMarker.getPosition().longitude));
            intent.putExtra("lat", String.valueOf(currentMarker.getPosition().latitude));
            // addMarker stores the place id as the marker title and the place name as the snippet,
            // so both come back here.
            intent.putExtra("keyid", currentMarker.getTitle());
            intent.putExtra("name", currentMarker.getSnippet());
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 显示进度框
     */
    private void showDialog() {
        // Cancelable, so the user can close the spinner before the reverse geocode answers;
        // onRegeocodeSearched also dismisses it.
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在获取地址");
        progDialog.show();
    }

    /**
     * 隐藏进度框
     */
    private void dismissDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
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
            case NetTaskType.GET_PAGE_PLACE_LIST_NEARBY:// 获取附近地点列表

                doWhenGetPagePlaceListNearbyFinish(result);

                break;

            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private void doWhenGetPagePlaceListNearbyFinish(Object result) {
        MResult<PagePlace> PagePlaceResult = (MResult<PagePlace>) result;
        // Only status 1 replaces the list; any other status keeps the previous places and adds no
        // markers.
        if (PagePlaceResult.getStatus() == 1) {
            pagePlaceList.clear();
            pagePlaceList.addAll(PagePlaceResult.getObjects());
            // Markers appear one by one as each image finishes loading, not in list order.
            for (PagePlace pagePlace : pagePlaceList) {
                loadImage(pagePlace.getImageBeforeClick(), pagePlace.getId());
            }
        }
    }

    /**
     * 根据id查找pagePlacelist中的PagePlace对象
     *
     * @param id
     * @return
     */
    private PagePlace findPlaceById(String id) {
        // Linear scan that returns the first place with an equal id, or null when none matches;
        // addMarker then skips that id.
        PagePlace pagePlace;
        for (Iterator iterator = pagePlaceList.iterator(); iterator.hasNext(); ) {
            pagePlace = (PagePlace) iterator.next();
            if (pagePlace.getId().equals(id)) {
                return pagePlace;
            }
        }
        return null;
    }

    /**
     * 加载图片
     *
     * @param imgPath
     */
    private void loadImage(String imgPath, String id) {
        URL url = null;
        // An image path that is not a valid URL still produces a marker immediately, using the
        // default icon.
        try {
            url = new URL(imgPath);
        } catch (MalformedURLException e) {
            addMarker(null, id);
            return;
        }
        // On success the image task reports back through imageLoadHandler with the id, which leads
        // to addMarker.
        imageWorker.loadImage(new XtomImageTask(url, this, imageLoadHandler, id) {
            @Override
            public void failed() {
                super.failed();
            }
        });

    }

    /**
     * 把PagePlace对象添加到Map中
     *
     * @param bitmap
     * @param id
     */
    private void addMarker(Bitmap bitmap, String id) {
        // Builds one place marker: a null bitmap falls back to the default site drawable, the
        // title holds the place id and the snippet holds the name, which getInfoWindow and
        // dealWithSaveClick read.
        MarkerOptions markerOption = new MarkerOptions();
        PagePlace pagePlace = findPlaceById(id);
        if (pagePlace != null) {
            // Place coordinates are strings parsed as latitude then longitude; a non-numeric value
            // throws.
            LatLng latLng = new LatLng(Double.parseDouble(pagePlace.getLat()), Double.parseDouble(pagePlace.getLng()));
            markerOption.position(latLng);
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(bitmap == null ? BitmapFactory.decodeResource(getResources(), R.drawable.map_default_site) : bitmap)); // 此处是否需要合成位置图标？？
            markerOption.snippet(pagePlace.getName());
            markerOption.title(pagePlace.getId());
            Marker marker = aMap.addMarker(markerOption);
            markerList.add(marker);
            // LatLng equality compares the exact coordinates, e.g. after tapping a place at (31.2,
            // 121.4) and panning, the reloaded marker at (31.2, 121.4) is selected again.
            if (currentLatLng != null && latLng.equals(currentLatLng)) {
                marker.showInfoWindow();
                currentMarker = marker;
            } else {
                marker.hideInfoWindow();
            }
            markerMap.put(id, marker);
        }

    }

    /**
     * 合成图片，暂时用不上
     *
     * @param foreground
     * @return
     */
    public Bitmap combineBitmap(Bitmap foreground) {
        // The result is the background's size, with the foreground scaled from its full bounds
        // into the rectangle read from integer resources; null is returned when the background
        // cannot be decoded.
        Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.map_mark_unselected);
        if (background == null) {
            return null;
        }
        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();
        int fgWidth = foreground.getWidth();
        int fgHeight = foreground.getHeight();
        Rect rectsrc = new Rect(0, 0, fgWidth, fgHeight);

        int dst_left = getResources().getInteger(R.integer.map_marker_left);
        int dst_top = getResources().getInteger(R.integer.map_marker_top);
        int dst_right = getResources().getInteger(R.integer.map_marker_right);
        int dst_bottom = getResources().getInteger(R.integer.map_marker_bottom);
        Rect rectdst = new Rect(dst_left, dst_top, dst_right, dst_bottom);
        Bitmap newmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newmap);
        cv.drawBitmap(background, 0, 0, null);
        cv.drawBitmap(foreground, rectsrc, rectdst, null);
        cv.save(Canvas.ALL_SAVE_FLAG);
        cv.restore();
        return newmap;
    }

    @Override
    public void onCameraChange(CameraPosition arg0) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // clear removes every marker including the custom one, so its reference is dropped to keep
        // save and getInfoWindow from using a removed marker.
        aMap.clear();
        selfDefinedMarker = null;
        // These locals shadow the fields, which keep the starting position.
        String lng = String.valueOf(cameraPosition.target.longitude);
        String lat = String.valueOf(cameraPosition.target.latitude);
        getPagePlaceListNearbyFromServer(token, lng, lat);
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        MarkerOptions markerOption = new MarkerOptions();
        // Anchor at horizontal centre and 90% down the icon, so the pin's tip rather than its
        // middle sits on the pressed point.
        markerOption.anchor(0.5f, 0.9f);
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_self_def_marker));
        markerOption.position(latLng);
        if (selfDefinedMarker != null) {
            selfDefinedMarker.remove();
        }
        Marker marker = aMap.addMarker(markerOption);
        selfDefinedMarker = marker;
        // 逆地理编码获取地址
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // Reverse-geocodes within a 5 metre radius of the point, in AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 5.0f, GeocodeSearch.AMAP);
        isPagePlaceGeo = false;
        geocoderSearch.getFromLocationAsyn(query);
        // The spinner stays up until onRegeocodeSearched dismisses it, whatever the result code.
        showDialog();
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null here leaves the whole window to getInfoWindow.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Markers are compared by id: the custom marker gets an editable name plus its geocoded
        // address, while a place marker hides the first row and shows its snippet as the name.
        if (selfDefinedMarker != null && marker.getId().equals(selfDefinedMarker.getId())) {
            View selfDefinedView = getLayoutInflater().inflate(R.layout.map_info_window, null);
            TextView textView = (TextView) selfDefinedView.findViewById(R.id.title1);
            textView.setText("名称");
            EditText editText = (EditText) selfDefinedView.findViewById(R.id.text1);
            editText.setText(marker.getTitle());
            // Each call inflates a new view, so placeName is rebound to the field of the latest
            // shown window.
            placeName=editText;
            textView = (TextView) selfDefinedView.findViewById(R.id.title2);
            textView.setText("地址");
            TextView address = (TextView) selfDefinedView.findViewById(R.id.text2);
            address.setText(marker.getSnippet());
            return selfDefinedView;
        } else {
            View selfDefinedView = getLayoutInflater().inflate(R.layout.map_info_window, null);
            RelativeLayout relativeLayout = (RelativeLayout) selfDefinedView.findViewById(R.id.layout1);
            relativeLayout.setVisibility(View.GONE);
            TextView textView = (TextView) selfDefinedView.findViewById(R.id.title2);
            textView.setText("名称");
            TextView address = (TextView) selfDefinedView.findViewById(R.id.text2);
            address.setText(marker.getSnippet());
            return selfDefinedView;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Any tapped marker, custom ones included, is remembered; returning false leaves the map's
        // default marker handling in place.
        currentMarker = marker;
        currentLatLng = marker.getPosition();
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        dismissDialog();
        // rCode 0 means success. The isPagePlaceGeo flag is false for every query in this class,
        // so every successful result updates the custom marker while it still exists.
        if (rCode == 0 && !isPagePlaceGeo) {
            // The custom marker may have been cleared by a camera move while the query was
            // pending, so the result is dropped in that case.
            if (selfDefinedMarker != null && result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                selfDefinedMarker.setSnippet(regeocodeAddress.getFormatAddress());
                selfDefinedMarker.showInfoWindow();
                cityName = regeocodeAddress.getCity();
            }
        }
    }
}
