/*
 * Lets the user pick one or more hobby entries from a grid and returns the chosen ids to the
 * caller. onCreate asks the server for the hobby list using the token read in initParameter, and
 * the reply is handled in callBackForSuccess. getConditionView builds a grid view from a JSON
 * array string, and getEnjoyView adds toggle-style multi-selection on top of it. Each toggle is
 * stored in GridAdapter and turned into the comma-joined HobbyIDS string. The done button puts
 * that string into resultIntent under "enjoyIDS" and finishes with RESULT_OK.
 */
package com.alleto.haoyue.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.EFrameProcessDialog;
import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.MyHobbyInfo;
import com.alleto.haoyue.uicustomviews.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.net.XtomNetTask;

public class MyHobbyActivity extends TitleActivity {
	
	private List<View> pagerViews = new ArrayList<View>();
	private CustomViewPager customContentLayout;
	private Intent resultIntent;
	/**
	 * Holds the comma-joined ids of the toggled grid items, for example "4,7", or an empty string
	 * when none are toggled.
	 */
	private  String HobbyIDS;
	private String token;
	
	@Override
	protected void findView() {
		super.findView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_myhobby);
		super.onCreate(savedInstanceState);
		Intent intent=getIntent();
		intent.getExtras();
		getMyHobbyInfoFromServer();
				// Built once here and given extras only when the done button is clicked.
				resultIntent = new Intent();
	}
	/**
	 * 从服务器上加载爱好数据
	 */
	private void getMyHobbyInfoFromServer(){
		// token is null rather than empty when initParameter finds no person info.
		netRequestFactory.getMyHobbyList(token);
	}
	@Override
    protected void initParameter() {
        HuaQianApplication huaQian = (HuaQianApplication) getApplication();
        if(huaQian.getPersonInfo()!=null)
            token = huaQian.getPersonInfo().getToken();
    }

	@Override
	protected void setListener() {
		textLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textLeft:
			finish();
			break;
		case R.id.nextType:
			// The extra is only set when at least one id is chosen, so the caller can get
			// RESULT_OK with no "enjoyIDS" at all.
			if( !TextUtils.isEmpty(HobbyIDS)) resultIntent.putExtra("enjoyIDS", HobbyIDS);
			  
              setResult(RESULT_OK, resultIntent);
              finish();

			break;
		default:
			break;
		}
	}
	

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		// The progress dialog is cancelled for every successful task before the type is checked.
		EFrameProcessDialog.cancel();
		switch (netTask.getType()) {
		case NetTaskType.SAVE_PEOPLE_LIST:
			doWhenSavePeopleListFinish(result);
			break;
		case NetTaskType.GET_HOBBY_LIST:
			doWhenGetHobbyListFinish(result);//热爱返回的list
			break;
		}
	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
	}

	private void doWhenSavePeopleListFinish(Object result) {
		BaseResult hdResult = (BaseResult) result;
		if (hdResult.getStatus() == 1) {
			// A duration of 0 is Toast.LENGTH_SHORT.
			Toast.makeText(MyHobbyActivity.this, "定制成功", 0).show();
			finish();
		}
	}
	
	private void doWhenGetHobbyListFinish(Object result){
		MResult<MyHobbyInfo> hdResult = (MResult<MyHobbyInfo>)result;
		if (hdResult.getStatus() == 1) {
			// Only the first returned object is read; an empty object list would make get(0) throw
			// IndexOutOfBoundsException.
			MyHobbyInfo hobbinfo = (MyHobbyInfo)hdResult.getObjects().get(0);
			hobbinfo.getId();
			System.out.println("*******************************"+hobbinfo.getId());
		}
	}

	// 设置选中项
	private void setDefaultSelectedItem(){
		// Needs pagerViews to hold at least one view that contains a GridView with id
		// customLayout.
		GridView gr = (GridView)pagerViews.get(0).findViewById(R.id.customLayout);
		
		gr.requestFocusFromTouch();
		int seleceted = -1;
		if(HobbyIDS != null)
		{
			// HobbyIDS is read as a single 1-based id, so "3" selects position 2. A null HobbyIDS
			// leaves the position at -1 and nothing is selected.
			seleceted  =Integer.parseInt(HobbyIDS) - 1;
		}
		if(seleceted >=0 )
		{
			gr.setSelection(seleceted);
			GridAdapter adpter = (GridAdapter)gr.getAdapter();
			adpter.notifyDataSetChanged();
		}

	}

  
    /********************** 定制View开始 ************************/

    /**
     * 热爱
     */
    @SuppressWarnings("unused")
	private View getEnjoyView(String enjoyList) {
        
    	// Starts from the shared condition view, then swaps its single-select click listener for a
    	// toggle listener.
    	View view = getConditionView(enjoyList);
        
        TextView service = (TextView) view.findViewById(R.id.serviceType);
        service.setText("我喜欢");
        
        GridView customLayout = (GridView) view.findViewById(R.id.customLayout);
        final Button nextButton = (Button) view.findViewById(R.id.nextType);
        // Each click flips that item's flag, so several items can be chosen at once and a second
        // click clears one.
        customLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,  View view, int position, long id) {
                ((GridAdapter) parent.getAdapter()).chiceState(position);
            	HobbyIDS = ((GridAdapter) parent.getAdapter()).getSelectType();
            	// The button is enabled only while at least one item is toggled on.
            	nextButton.setEnabled(!TextUtils.isEmpty(HobbyIDS));
             

            }
        });
        nextButton.setText("完成");
        service.setVisibility(View.GONE);
        
        textCenter.setText("你的专长");

        return view;
    
    }

    /**
     * 不同的View添加 情感界面Adapter
     * @param information
     * @return
     */
    private View getConditionView(String information) {
        // The layout is inflated without a parent, so it is not attached until the caller adds it.
        View view = LayoutInflater.from(this).inflate(R.layout.item_custom_service_layout, null);

        TextView service = (TextView) view.findViewById(R.id.serviceType);
        GridView customLayout = (GridView) view.findViewById(R.id.customLayout);
        GridAdapter adapter;
        final Button nextButton = (Button) view.findViewById(R.id.nextType);
        JSONArray details=null;
		try {
			details = new JSONArray(information);
			// A null selectId gives selectedID -1. Toggle flags start out all false.
			adapter = new GridAdapter(MyHobbyActivity.this, details,null);
			customLayout.setAdapter(adapter);
			customLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent,  View view, int position, long id) {
					// Marks the tapped cell view as selected, and getView reads isSelected to pick
					// its colours.
					view.setSelected(true);
					
					((GridAdapter) parent.getAdapter()).notifyDataSetChanged();
					nextButton.setEnabled(true);
					TextView mt=(TextView)view.findViewById(R.id.title);
				
				}
			});
		} catch (JSONException e1) {
			// On a parse failure the grid gets no adapter and no click listener, while the
			// selection listener below is still attached.
			e1.printStackTrace();
		}
        // Selection through focus or keys follows the same path as a click: the view is marked
        // selected, the grid redrawn and the button enabled.
        customLayout.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {
				System.out.println("onItemSelected//////////::"+position);
				view.setSelected(true);
                ((GridAdapter) parent.getAdapter()).notifyDataSetChanged();
                nextButton.setEnabled(true);
                TextView mt=(TextView)view.findViewById(R.id.title);
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				System.out.println("onNothingSelected////////////::"+arg0);
				
			}
		});
        
        nextButton.setText("完成");
        service.setVisibility(View.GONE);
        textCenter.setText("情感状态");
        return view;
    }

    /********************** 定制View结束 ************************/


    class GridAdapter extends BaseAdapter {

        private JSONArray infos;
        private Context mContext;
        /**
         * A 0-based index taken from the 1-based selectId: "3" gives 2, and null or "" gives -1.
         */
        private int selectedID ;
        /**
         * Holds one toggle flag for each JSON entry, indexed the same way as the grid positions.
         */
        private boolean[] isChice;
        public GridAdapter(Context context, JSONArray infos, String selectId) {
            this.infos = infos;
            this.mContext = context;
            if (selectId != null && !selectId.equals(""))
                this.selectedID = Integer.parseInt(selectId) -1;
            else
                this.selectedID = -1;
            isChice =new boolean[infos.length()];
            for (int i = 0; i < infos.length(); i++) {
            	isChice[i] = false;
			}
        }
        public void chiceState(int post){
        	// post has to lie in [0, infos.length()), or the array access throws.
        	isChice[post] = !isChice[post];
        	notifyDataSetChanged();
        }
        
        public String getSelectType(){
        	String value = "";
        	for (int i = 0; i < infos.length(); i++) {
				if(isChice[i]){
					try {
						// Entries whose JSON cannot be read are skipped, and the stack trace is
						// printed.
						value += getItem(i).getString("id")+",";
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
        	if(!TextUtils.isEmpty(value)){
        		// Removes the trailing comma: toggled items with ids "4" and "7" build "4,7," and
        		// return "4,7". With nothing toggled the result is "".
        		value = value.substring(0, value.length() - 1);
        	}
        	return value;
        	
        }
        @Override
        public int getCount() {
            return infos.length();
        }

        @Override
        public JSONObject getItem(int position) {
            // Returns null when the entry at this position is missing or is not an object.
            JSONObject jsonObject = null;
            try {
                jsonObject = infos.getJSONObject(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonObject;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

        	// Recycled cells keep their old selected state, and the colours below are worked out
        	// from that state.
        	if (convertView == null)
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_custom_info, null);

          
          
            TextView title = (TextView) convertView.findViewById(R.id.title);
            TextView subTitle = (TextView) convertView.findViewById(R.id.subtitle);

            GradientDrawable myGrad = (GradientDrawable) convertView.findViewById(R.id.layoutContainer).getBackground();
            // The base colours follow the view's selected state, and then a toggled flag forces
            // the red background and white text whatever that state is.
            myGrad.setColor(getResources().getColor(convertView.isSelected() ? R.color.color_red : R.color.color_white));
            title.setTextColor(getResources().getColor(convertView.isSelected() ? R.color.color_white : R.color.color_gray_1));
            subTitle.setTextColor(getResources().getColor(convertView.isSelected() ? R.color.color_white : R.color.color_gray_2));
            if(isChice[position]){
            	myGrad.setColor(getResources().getColor(R.color.color_red));
                title.setTextColor(getResources().getColor(R.color.color_white));
                subTitle.setTextColor(getResources().getColor(R.color.color_white));
            }
            
            try {
                JSONObject detail = getItem(position);

                if (detail != null) {
                    title.setText(EFrameBaseEntity.getString(detail, "title"));
                    // The item's id is kept as the title's tag so a click handler can read it from
                    // the view.
                    title.setTag(EFrameBaseEntity.getString(detail, "id"));
                    subTitle.setText(EFrameBaseEntity.getString(detail, "subtitle"));

                    // Hides the subtitle whenever the entry has no subtitle text.
                    subTitle.setVisibility(TextUtils.isEmpty(subTitle.getText().toString()) ? View.GONE : View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            System.out.println("getview调用");
            return convertView;
        }
    }

	
}
