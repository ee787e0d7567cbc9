/*
 * Lists the child cities of the city id given as parentId and returns the tapped city's id and
 * name to the caller. actionStartForResult puts parentId in the intent, initParameter reads it,
 * and onCreate binds the adapter and requests the list. A successful response replaces the list
 * contents and refreshes the adapter, and a row tap sets the result and finishes.
 */
package com.alleto.haoyue.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.adapter.CityAdapter;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.City;

import java.util.ArrayList;
import java.util.List;

import xtom.frame.net.XtomNetTask;

public class ChooseSubCityActivity extends TitleActivity implements View.OnClickListener{
	
	private ListView cityListView;
	
	private String parentId;
	
	private List<City> cityList=new ArrayList<City>();
	
	private CityAdapter cityAdapter;
	
	/**
	 * The caller receives the chosen id and name under requestCode in its onActivityResult.
	 */
	public static void actionStartForResult(Activity activity,String parentId,int requestCode){
		Intent intent=new Intent(activity,ChooseSubCityActivity.class);
		intent.putExtra("parentId", parentId);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so cityListView and the title views exist when
        // this body uses them.
        setContentView(R.layout.activity_choose_sub_city);
		super.onCreate(savedInstanceState);
		textCenter.setText(R.string.searchCity);
		cityAdapter=new CityAdapter(this, R.layout.item_text, cityList);
		cityListView.setAdapter(cityAdapter);
		getCityListFromServer();
		
	}

	/**
	 * 从服务端获取城市列表
	 */
	private void getCityListFromServer() {
		netRequestFactory.getCityList(parentId);
	}
	
	@Override
	protected void initParameter() {
		parentId=inIntent.getStringExtra("parentId");
	}
	
	@Override
	protected void findView() {
		cityListView=(ListView) findViewById(R.id.cityListView);
		super.findView();
	}
	
	@Override
	protected void setListener() {
		textLeft.setOnClickListener(this);
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter is backed by cityList itself, so the tapped position indexes
				// straight into it.
				City city=cityList.get(position);
				Intent intent=new Intent();
				intent.putExtra("id", city.getId());
				intent.putExtra("name", city.getName());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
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
		case NetTaskType.GET_CITY_LIST:// 获取城市列表
			doWhenGetCityListFinish(result);
			break;

		default:
			break;
		}
	}
	
	@SuppressWarnings("unchecked")
	private void doWhenGetCityListFinish(Object result){
		MResult<City> cityResult=(MResult<City>) result;
		// Only status 1 replaces the cities; any other status leaves the list as it was, empty on
		// the first load.
		if(cityResult.getStatus()==1)
		{
			cityList.clear();
			cityList.addAll(cityResult.getObjects());
			cityAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.textLeft:
			finish();
			break;
		
		default :
			break;	
		}
	
	}

}
