/*
 * Lets the user pick a city from a server-supplied list or from the current located city, then
 * either returns it to the caller or saves it to the profile. The full list holds header entries
 * whose id is "city_key" and whose name is the letter, each followed by its cities.
 * doWhenGetCityListFinish fills cityList in place and records each header's index in alphaIndexer
 * for the letter bar. Typing builds a filtered copy with its own letter index and swaps adapters,
 * and an empty box restores the full adapter. When type is "0" a choice is returned as the "value"
 * extra with RESULT_OK; otherwise it is sent as "hometown" and the screen closes once the server
 * reports status 1.
 */
package com.alleto.haoyue.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.adapter.CityChooseAdapter;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.City;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

/**
 * 选择城市的界面
 *
 */
public class CityChooseActivity extends TitleActivity implements AdapterView.OnItemClickListener {
    private ListView cityListView;
    private List<City> cityList = new ArrayList<City>();
    private List<City> searchList = new ArrayList<City>();
    private MyLetterListView letterListView;
    /**
     * Maps from a letter to a list position: alphaIndexer covers cityList, and alphaSearchIndexer
     * covers the current search result and is rebuilt on every search.
     */
    private HashMap<String, Integer> alphaSearchIndexer,alphaIndexer;
    private CityChooseAdapter cityAdapter,searchAdapter;
    private EditText inputEdt;
    private String token;
    private TextView cityTV;
    private String cityName;// 定位到的当前城市
    
    /**
     * Read from the "type" extra. Only the value "0" returns the choice to the caller; null or
     * anything else saves it as hometown.
     */
    private String type = "";

    public static void actionStartForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CityChooseActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate. cityListView and cityTV, used right after
        // it, are assigned in findView and initParameter.
        setContentView(R.layout.city_list);
        super.onCreate(savedInstanceState);
        alphaIndexer = new HashMap<String, Integer>();
        // The adapter wraps cityList itself, so later in-place updates of that list appear after
        // notifyDataSetChanged.
        cityAdapter = new CityChooseAdapter(this, R.layout.list_item,
                cityList);
        cityListView.setAdapter(cityAdapter);
        // The list stays empty until callBackForSuccess delivers the GET_CITY_LIST result.
        getCityListFromServer();
        cityTV.setText(cityName);
    }

    @Override
    protected void findView() {
        cityTV = (TextView) findViewById(R.id.currentcity);
        cityTV.setClickable(true);
        cityTV.setOnClickListener(this);
        inputEdt = (EditText) findViewById(R.id.et);
        cityListView = (ListView) findViewById(R.id.city_list);
        letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
    }

    private void getCityListFromServer() {
        netRequestFactory.getCityList("0");
    }
    
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.currentcity:
			// The null check stops a missing "type" extra from throwing; that case falls through
			// to saving.
			if (type != null && type.equals("0")) {
				Intent intent = new Intent();
				intent.putExtra("value", cityTV.getText().toString().trim());
				setResult(RESULT_OK, intent);
				finish();
			} else {
				saveMineInfo(cityTV.getText().toString().trim());
			}
			break;
		default:
			break;
		}
	}
    
    /**
     * Saves value as the profile's "hometown" field with the stored token; the reply is handled in
     * doWhenSaveersonInfoFinish.
     */
    private void saveMineInfo(String value) {
    	HuaQianApplication huaqian = (HuaQianApplication) getApplication();
		netRequestFactory.saveMinePersonInfoSingle(
				huaqian.getPersonInfo().getToken(), "hometown", value, "");
	}

    @Override
    protected void initParameter() {
        HuaQianApplication huaQian = (HuaQianApplication) getApplication();
        token = huaQian.getPersonInfo().getToken();
        type = inIntent.getStringExtra("type");
        // Read here so that onCreate can show the located city in cityTV.
        cityName = huaQian.getPosition().getCity();
    }

    @Override
    protected void setListener() {
        letterListView
                .setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener() {
                    // Chooses the indexer that matches whichever adapter is on screen, so while
                    // filtering the bar jumps within the search results.
                    @Override
                    public void onTouchingLetterChanged(final String s) {// 按下A-Z的滑动导航
                        // 获取该字母首次出现的位置
                        int position = getHashValue(cityListView.getAdapter() == cityAdapter ? alphaIndexer : alphaSearchIndexer, s);
                        // 很关键：这个 position 是某个字母首次出现的位置. 所以要精确到某个item. 还需要对ListView进行设置
                        cityListView.setSelection(position);
                    }
                });
        inputEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box puts back the full-list adapter. cityAdapter still holds its
                // data, so no reload is needed.
                if(TextUtils.isEmpty(s.toString())){
                    cityListView.setAdapter(cityAdapter);
                }else{
                    // Each change rebuilds searchList, alphaSearchIndexer and a new adapter from
                    // scratch.
                    searchList = getSearchContent(s.toString());
                    searchAdapter = new CityChooseAdapter(CityChooseActivity.this,R.layout.list_item, searchList);
                    cityListView.setAdapter(searchAdapter);
                }
            }
        });
        cityListView.setOnItemClickListener(this);
        
    }

    /**
     * Returns the mapped position, or 0 when the letter has no entry, so an absent letter scrolls
     * to the top.
     */
    private int getHashValue(HashMap<String, Integer> inndexer,String s) {
        int value = 0;
        if (inndexer.containsKey(s)) {
            value = inndexer.get(s);
        }
        return value;
    }
    
    /**
     * Keeps every header and every city whose getAllWords() or name contains the text, using
     * case-sensitive String.contains, then drops headers left with no cities. Example: [A-header,
     * Anqing, B-header, Beijing] searched with "Bei" first adds A-header. B-header follows
     * directly after it, so A-header is removed. Beijing is then added, leaving [B-header,
     * Beijing].
     */
    protected List<City> getSearchContent(String string) {
        List<City> newCity = new ArrayList<City>();
        City typeCity = null;
        alphaSearchIndexer = new HashMap<String, Integer>();
        for(int i=0;i<cityList.size();i++){
            City mCity = cityList.get(i);
            if(mCity.getId().equals("city_key")){
                newCity.add(mCity);
                alphaSearchIndexer.put(mCity.getName(), newCity.indexOf(mCity));
                if(typeCity != null){
                    // A header placed directly after the previous one means the previous letter
                    // matched nothing, so that header and its index entry are removed.
                    if(newCity.indexOf(mCity) - newCity.indexOf(typeCity) == 1){
                        newCity.remove(typeCity);
                        alphaSearchIndexer.remove(typeCity.getName());
                    }
                }
                typeCity = mCity;
                continue;
            }
            if(mCity.getAllWords().contains(string) || mCity.getName().contains(string)) newCity.add(mCity);
        }
        if(newCity != null){
            // The loop prunes a header only when the next header arrives, so a trailing header
            // with no cities is removed here.
            if(typeCity != null && newCity.indexOf(typeCity) == newCity.size() - 1){
                newCity.remove(typeCity);
                alphaSearchIndexer.remove(typeCity.getName());
            }
        }
        return newCity;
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
        case NetTaskType.GET_CITY_LIST:
            doWhenGetCityListFinish(result);
            break;
        case NetTaskType.SAVE_MINE_PERSON_INFO:
        	doWhenSaveersonInfoFinish(result);
            break;
        default:
            break;
        }
    }
    
    private void doWhenSaveersonInfoFinish(Object result) {
    	BaseResult myResult = (BaseResult) result;
		// Status 1 closes the screen; any other status keeps it open and shows a failure toast.
		if (myResult.getStatus() == 1) {
			finish();
		} else {
			XtomToastUtil.showLongToast(this, "保存失败");
		}
	}

    @SuppressWarnings("unchecked")
    private void doWhenGetCityListFinish(Object result) {
        MResult<City> cityResult = (MResult<City>) result;
        if (cityResult.getStatus() == 1) {
            cityList.clear();
            // Replaces the contents rather than the list object, because cityAdapter holds this
            // same list.
            cityList.addAll(cityResult.getObjects());
            cityAdapter.notifyDataSetChanged();
            // "#" maps to the top. The loop starts at 1, so the entry at index 0 is reached only
            // through "#".
            alphaIndexer.put("#", 0);
            for (int i = 1; i < cityList.size(); i++) {
                if(cityList.get(i).getId().equals("city_key")) alphaIndexer.put(cityList.get(i).getName(), i);
            }
        }
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The name comes from the tapped row's R.id.name text rather than from cityList, so this
		// works with both the full and the search adapter.
		if (type != null && type.equals("0")) {
			Intent intent = new Intent();
			intent.putExtra("value", ((TextView) view.findViewById(R.id.name))
					.getText().toString().trim());
			setResult(RESULT_OK, intent);
			finish();
		} else {
			saveMineInfo(((TextView) view.findViewById(R.id.name)).getText()
					.toString().trim());
		}
	}
}
