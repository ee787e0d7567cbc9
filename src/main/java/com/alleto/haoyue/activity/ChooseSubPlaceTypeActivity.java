/*
 * Shows the second-level place types under parentId and returns the tapped type's id, name and
 * image path. getExras reads the token from the application and the title and parentId from the
 * intent; onCreate binds the adapter and sends one request it builds itself against the system web
 * service. The JSON reply is parsed into an MResult of PagePlaceType, and a successful result
 * replaces the list shown by the adapter.
 */
package com.alleto.haoyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.adapter.PagePlaceTypeAdapter;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.PagePlaceType;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.XtomActivity;
import xtom.frame.net.XtomNetTask;

public class ChooseSubPlaceTypeActivity extends XtomActivity implements View.OnClickListener{

    
    private TextView title;
    private TextView back;
    
    private String titleName;
    private String parentId;
    private String token;
    
    private ListView palceTypeListView;
    private ArrayList<PagePlaceType> placeTypeList = new ArrayList<PagePlaceType>();
    private PagePlaceTypeAdapter placeTypeAdapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so the views found in findView exist when title
        // and the list are used below.
        setContentView(R.layout.activity_choose_sub_place_type);
        super.onCreate(savedInstanceState);
        title.setText(titleName);
        placeTypeAdapter = new PagePlaceTypeAdapter(this, R.layout.item_image_text_image, placeTypeList);
        palceTypeListView.setAdapter(placeTypeAdapter);
        initPlaceTypeList();
    }

    /**
     * 获取二级分类列表
     */
    private void initPlaceTypeList(){
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        // The server expects the parameters under the keys token and parentid.
        parameterMap.put("token", token);
        parameterMap.put("parentid", parentId);
        String httpPath = ((HuaQianApplication)getApplication()).getSysInitInfo().getSysWebService();
        // The script name is appended directly to the configured base path, so that base must
        // already end with a path separator.
        httpPath = httpPath + "system_service.php?action=get_page_type_list";
        // The task's parse wraps the whole reply in an MResult, whose own parse turns each object
        // in it into a PagePlaceType.
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_PLACE_TYPE_LIST_TASK, httpPath, parameterMap){

            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<PagePlaceType>(jsonObject){

                    @Override
                    public PagePlaceType parse(JSONObject jsonObject) {
                        return new PagePlaceType(jsonObject);
                    }
                    
                };
            }
            
        };
        // The reply comes back through callBackForGetDataSuccess with the task type
        // GET_PLACE_TYPE_LIST_TASK.
        getDataFromServer(netTask);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textLeft:
                finish();
                break;
    
            default:
                break;
        }
    }

    @Override
    protected void findView() {
        title = (TextView)findViewById(R.id.textCenter);
        back = (TextView)findViewById(R.id.textLeft);
        palceTypeListView = (ListView)findViewById(R.id.palceTypeListView);
    }

    @Override
    protected void getExras() {
        HuaQianApplication huaQianApplication = (HuaQianApplication)getApplication();
        token = huaQianApplication.getPersonInfo().getToken();
        titleName = mIntent.getStringExtra("titleName");
        parentId = mIntent.getStringExtra("parentId");
    }
    
    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        palceTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The adapter shows placeTypeList itself, so the tapped position indexes it
                // directly.
                intent.putExtra("id", placeTypeList.get(position).getId());
                intent.putExtra("name", placeTypeList.get(position).getName());
                intent.putExtra("imagePath", placeTypeList.get(position).getImagePath());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected boolean onKeyMenu() {
        return false;
    }

    @Override
    protected boolean onKeyBack() {
        return false;
    }

    @Override
    protected void callBeforeDataBack(XtomNetTask netTask) {

    }

    @Override
    protected void callAfterDataBack(XtomNetTask netTask) {

    }

    @Override
    protected void callBackForGetDataSuccess(XtomNetTask netTask, Object result) {
        switch (netTask.getType()) {
            case NetTaskType.GET_PLACE_TYPE_LIST_TASK:// 获取二级分类列表
                MResult<PagePlaceType> pagePlaceTypeResult = (MResult<PagePlaceType>)result;
                // Only status 1 replaces the list and refreshes the adapter; any other status
                // leaves the screen as it was.
                if(pagePlaceTypeResult.getStatus() == 1){
                    placeTypeList.clear();
                    placeTypeList.addAll(pagePlaceTypeResult.getObjects());
                    placeTypeAdapter.notifyDataSetChanged();
                }
                break;
    
            default:
                break;
        }
    }

}
