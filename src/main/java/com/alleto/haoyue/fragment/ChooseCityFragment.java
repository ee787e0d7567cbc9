/*
 * Shows a city picker built from three sources: an expandable province list, a grid of recently
 * searched cities shown only to signed-in users, and a button for the located city. Loading starts
 * with one request for the top-level list, then one request per province, each issued from the
 * success callback of the previous one and tracked by a shared pointer. A tap on any source
 * reports a City to the parent listener. The tap then clears the selection in the other two
 * sources, so only one choice is shown at a time.
 */
package com.alleto.haoyue.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alleto.eframe.EFrameFragment;
import com.alleto.eframe.EFrameProcessDialog;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.adapter.GridViewCityAdapter;
import com.alleto.haoyue.adapter.ProvinceAdapter;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.City;
import com.alleto.haoyue.entity.LatestSearchCity;
import com.alleto.haoyue.entity.Province;
import com.alleto.haoyue.intf.IFChooseCityListener;

import java.util.ArrayList;

import xtom.frame.net.XtomNetTask;

public class ChooseCityFragment extends EFrameFragment implements View.OnClickListener {
	private ListView provinceListView;
	private Button currentPosition;
	private LinearLayout searchLatestLayout;
	private GridView cityGridView;
	private String provinceName;
	private String cityName;

	private ProvinceAdapter provinceAdapter;
	private GridViewCityAdapter gridViewCityAdapter;
	private ArrayList<City> provinceCityList = new ArrayList<City>();
	private ArrayList<Province> provinceList = new ArrayList<Province>();
	private ArrayList<City> latestSearchCityList = new ArrayList<City>();
	/**
	 * Index into provinceCityList of the province whose cities are being fetched; because each
	 * response appends one Province before incrementing, provinceList[i] pairs with
	 * provinceCityList[i].
	 */
	private int currentLoadProvincePointer = 0;
	/**
	 * True until the first city-list response, which holds the provinces themselves rather than
	 * one province's cities.
	 */
	private boolean isFirstLoad = true;
	/**
	 * Must be set through setParentChooseCityListener before any tap, because every tap path calls
	 * it without a null check.
	 */
	private IFChooseCityListener parentChooseCityListener = null; 
	/**
	 * Stays empty when no user is signed in, which skips the recently-searched request.
	 */
	private String token = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Inflated before super.onCreate because findView reads fragmentView, and the widgets used
		// below are assigned only in findView.
		fragmentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_choose_city, null, false);
		super.onCreate(savedInstanceState);

		currentPosition.setText(provinceName + " " + cityName);

		provinceAdapter = new ProvinceAdapter(getActivity(), R.layout.item_province, provinceList);
		provinceAdapter.setChooseCityListener(chooseCityListener);
		provinceListView.setAdapter(provinceAdapter);

		gridViewCityAdapter = new GridViewCityAdapter(getActivity(), R.layout.item_city, latestSearchCityList);
		gridViewCityAdapter.setChooseCityListener(chooseLatestCityListener);
		cityGridView.setAdapter(gridViewCityAdapter);

		// The dialog is closed in doWhenGetCityListFinish, either after the last province loads or
		// when a response has a status other than 1.
		EFrameProcessDialog.show(getActivity(), null);
		getProvinceListFromServer();
		
		if(!token.equals("")){
			getSearchLatestCityListFromServer();
		}
	}

	private void getSearchLatestCityListFromServer() {
		netRequestFactory.getLatestSearchCityList(token, "0");
	}

	private void getProvinceListFromServer() {
		// Id "0" asks for the top level; its response is treated as the province list because
		// isFirstLoad is still true.
		netRequestFactory.getCityList("0");
	}

	@Override
	protected void initParameter() {
		HuaQianApplication huaQian=(HuaQianApplication)getActivity().getApplication();
		if(huaQian.getPersonInfo()!=null){
			token = huaQian.getPersonInfo().getToken();
		}
		provinceName = huaQian.getPosition().getProvince();
		cityName = huaQian.getPosition().getCity();
	}

	@Override
	protected void findView() {
		provinceListView = (ListView) fragmentView.findViewById(R.id.provinceListView);
		currentPosition = (Button) fragmentView.findViewById(R.id.currentPosition);
		searchLatestLayout = (LinearLayout) fragmentView.findViewById(R.id.searchLatestLayout);
		cityGridView = (GridView) fragmentView.findViewById(R.id.cityGridView);
	}

	@Override
	protected void setListener() {
		currentPosition.setOnClickListener(this);
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {

	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {

	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		// Both requests can be in flight at once, so the task type decides which handler receives
		// each response.
		switch (netTask.getType()) {
		case NetTaskType.GET_CITY_LIST:// city list
			doWhenGetCityListFinish(result);
			break;
		case NetTaskType.GET_LATEST_SEARCH_CITY_LIST:// latest searched city list
			doWhenGetLatestSearchCityListFinish(result);
			break;
		default:
			break;
		}
	}

	/**获取最近使用过的城市列表
	 * @param result
	 */
	private void doWhenGetLatestSearchCityListFinish(Object result) {
		// The server returns only city names, so each entry becomes a City with id "0"; for that
		// reason, selection in this grid is matched by name.
		@SuppressWarnings({ "unchecked" })
		MResult<LatestSearchCity> latestSearchCityResult = (MResult<LatestSearchCity>) result;
		if (latestSearchCityResult.getStatus() == 1) {
			if(latestSearchCityResult.getObjects().size()!=0){
				searchLatestLayout.setVisibility(View.VISIBLE);
				for (LatestSearchCity latestSearchCity : latestSearchCityResult.getObjects()) {
					City city = new City();
					city.setId("0");
					city.setName(latestSearchCity.getCity());
					latestSearchCityList.add(city);
				}
			}
			gridViewCityAdapter.notifyDataSetChanged();
		}
	}

	private void doWhenGetCityListFinish(Object result) {
		@SuppressWarnings("unchecked")
		MResult<City> cityResult = (MResult<City>) result;
		if (cityResult.getStatus() == 1) {
			// Trace with three provinces: the first response fills provinceCityList and requests
			// index 0. Each later response appends a Province and moves the pointer to 1, 2, then
			// 3. At 3, which equals the size, the list is refreshed and the dialog closed.
			if (isFirstLoad) {
				provinceCityList.clear();
				provinceCityList.addAll(cityResult.getObjects());
				getCityListFromServer();
				isFirstLoad = false;
			} else {
				Province province = new Province();
				province.setProvince(provinceCityList.get(currentLoadProvincePointer));
				province.setCityList(cityResult.getObjects());
				provinceList.add(province);
				currentLoadProvincePointer++;
				if (currentLoadProvincePointer < provinceCityList.size()) {
					getCityListFromServer();
				} else {
					provinceAdapter.notifyDataSetChanged();
					EFrameProcessDialog.cancel();
				}
			}
		}else{
			// A failed response ends the chain, so provinces after the failing one are never
			// requested.
			EFrameProcessDialog.cancel();
		}

	}

	/**
	 * Requests cities for the province at the current pointer; each call is made only after the
	 * previous response has been handled.
	 */
	private void getCityListFromServer() {
		netRequestFactory.getCityList(provinceCityList.get(currentLoadProvincePointer).getId());
	}

	/**
	 * @param parentChooseCityListener the parentChooseCityListener to set
	 */
	public void setParentChooseCityListener(IFChooseCityListener parentChooseCityListener) {
		this.parentChooseCityListener = parentChooseCityListener;
	}

	/**
	 * Handles taps in the recent grid; because every id here is "0", the chosen entry is found by
	 * name and all province cities are deselected.
	 */
	private IFChooseCityListener chooseLatestCityListener=new IFChooseCityListener() {
		
		@Override
		public void onProvinceClick(City province) {
			
		}
		
		@Override
		public void onCityClick(City city) {
			parentChooseCityListener.onCityClick(city);
			for(Province p:provinceList){
				for(City c:p.getCityList()){
					c.setSelected(false);
				}
			}
			provinceAdapter.notifyDataSetChanged();
			
			for(City c:latestSearchCityList){
				if(c.getName().equals(city.getName())){
					c.setSelected(true);
				}else{
					c.setSelected(false);
				}
			}
			gridViewCityAdapter.notifyDataSetChanged();
			// Removing the background and greying the text shows the located-city button as not
			// chosen.
			currentPosition.setBackgroundResource(0);
			currentPosition.setTextColor(getResources().getColor(R.color.color_gray_1));
		}
	};
	
	private IFChooseCityListener chooseCityListener = new IFChooseCityListener() {

		@Override
		public void onProvinceClick(City city) {
			// Toggles the tapped province and collapses all others, so at most one province is
			// expanded.
			for (Province p : provinceList) {
				if (city.getId().equals(p.getProvince().getId())) {
					p.setExpand(!p.isExpand());
				} else {
					p.setExpand(false);
				}
			}
			provinceAdapter.notifyDataSetChanged();
		}

		@Override
		public void onCityClick(City city) {
			// Marks only the city whose id matches, then clears the recent grid and the
			// located-city button.
			parentChooseCityListener.onCityClick(city);
			for (Province p : provinceList) {
				for (City c : p.getCityList()) {
					if (c.getId().equals(city.getId())) {
						c.setSelected(true);
					} else {
						c.setSelected(false);
					}
				}
			}
			provinceAdapter.notifyDataSetChanged();
			
			for(City c:latestSearchCityList){
				c.setSelected(false);
			}
			gridViewCityAdapter.notifyDataSetChanged();
			currentPosition.setBackgroundResource(0);
			currentPosition.setTextColor(getResources().getColor(R.color.color_gray_1));
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.currentPosition:
			dealWithCurrentPositionClick();
			break;
		default:
			break;
		}
	}

	/**
	 * Clears every list selection, highlights this button, and reports the located city name with
	 * id "0" as the choice.
	 */
	private void dealWithCurrentPositionClick() {
		for (Province p : provinceList) {
			for (City c : p.getCityList()) {
				c.setSelected(false);
			}
		}
		provinceAdapter.notifyDataSetChanged();
		
		for(City c:latestSearchCityList){
			c.setSelected(false);
		}
		gridViewCityAdapter.notifyDataSetChanged();
		
		currentPosition.setBackgroundResource(R.drawable.bg_round_corner_gray);
		currentPosition.setTextColor(getResources().getColor(R.color.color_white));
		City city = new City();
		city.setId("0");
		city.setName(cityName);
		parentChooseCityListener.onCityClick(city);
	}
}
