/*
 * Shows one category's second-level skill entries as a list. Each row has an image, a name and
 * buttons for the fourth-level entries under that row's shown third-level entry. Data comes from a
 * local cache keyed by "Second", the category id and the category's skill-type version. On a cache
 * miss it is fetched with getSkills, and the reply is cached and shown when it arrives. A tap on a
 * row or a button opens setSkillActivity or PublishNeedActivity depending on isRegist, and OK
 * results for request codes 101 and 103 are passed on to the hosting AllSkillsActivity.
 */
package com.alleto.haoyue.fragment4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.alleto.haoyue.LocallyRestoredUtil;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity4.AllSkillsActivity;
import com.alleto.haoyue.activity4.PublishNeedActivity;
import com.alleto.haoyue.activity4.setSkillActivity;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.common.SkillUtil;
import com.alleto.haoyue.entity.SingleSkillEntity2;
import com.alleto.haoyue.entity.SingleSkillEntity3;
import com.alleto.haoyue.entity.SingleSkillEntity4;
import com.alleto.haoyue.entity.SysInitInfo;
import com.alleto.haoyue.net.NetRequestFactory;
import com.alleto.haoyue.uicustomviews.SingleLineFlowRadioGroup;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.net.XtomNetTask;
import xtom.frame.net.XtomNetTaskProcessor;
import xtom.frame.net.XtomNetWorker;

public class AllSkillsFragment extends Fragment implements OnClickListener,XtomNetTaskProcessor {
    private View fragmentView;

    private ListView listView ;
    private ListAdapter listAdapter;

    /**
     * Category id passed to getSkills and used in the cache key.
     */
    public String id = "";
    /**
     * The adapter's backing list; refresh refills it in place, so the adapter keeps reading the
     * same list.
     */
    ArrayList<SingleSkillEntity2> entity2List = new ArrayList<SingleSkillEntity2>();
    private NetRequestFactory netRequestFactory;

    /**
     * Set in initDate before any request is sent, so processWhenSuccess saves under the same key
     * that initDate read.
     */
    private String skillVersion;
    /**
     * Position of this category within the ";"-separated skill type version string.
     */
    private int index;
    /**
     * Selects the target of a tap in clickTo: "0", "1", or any other value.
     */
    private String isRegist;

    /**
     * Framework recreation uses this constructor, which leaves isRegist null and index 0 until
     * onCreate restores them from the saved state.
     */
    public AllSkillsFragment() {
    }

    /**
     * Stores the category id, the version index and the registration mode; onSaveInstanceState
     * keeps all three for later recreation.
     */
    public AllSkillsFragment(String type,int position,String isResigst) {
       id = type;
        index = position;
        isRegist=isResigst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null on first creation; otherwise the saved values replace whatever the constructor
        // left.
        if (savedInstanceState != null) {
            id = savedInstanceState.getString("id");
            index = savedInstanceState.getInt("index");
            isRegist = savedInstanceState.getString("isRegist");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("id", id);
        outState.putInt("index", index);
        outState.putString("isRegist", isRegist);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_allskills, container, false);
        netRequestFactory = new  NetRequestFactory(getActivity(),this);
        // The order matters: setListener creates listAdapter, which refresh notifies, so it must
        // run before initDate.
        initParameter();
        findView();
        setListener();
        initDate();
        return fragmentView;
    }

    private void initDate() {
        SysInitInfo sysInfo = LocallyRestoredUtil.getSysInitInfoLocally(getActivity());
                // Example: with a version string "3;5;2" and index 1, skillVersion is "5" and the
                // key becomes "Second" + id + "5". A new version gives a new key, so data cached
                // under the old version is not read. index must be below the number of parts, or
                // this throws.
                skillVersion = sysInfo.getSkill_type_version().split(";")[index];
        String sta = SkillUtil.getDate(getActivity(),"Second" + id+skillVersion);
        // An empty stored value means nothing is cached; the network request answers later in
        // processWhenSuccess.
        if (sta.equals("")) {
            netRequestFactory.getSkills(id);
        } else {
                String date = SkillUtil.getDate(getActivity(),"Second" + id+skillVersion);
                try {
                    JSONObject myJsonObject = new JSONObject(date);
                    refresh(myJsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }
    }

    private void refresh(JSONObject myJsonObject){
        // The callback turns a JSON object into a SingleSkillEntity2; getObjects then supplies the
        // parsed entries.
        MResult<SingleSkillEntity2> entitys = new MResult<SingleSkillEntity2>(myJsonObject) {
            @Override
            public SingleSkillEntity2 parse(JSONObject jsonObject) {
                return new SingleSkillEntity2(jsonObject);
            }
        };
        // Clearing first makes refresh a replacement, so a second refresh does not duplicate rows.
        entity2List.clear();
        for( int i = 0 ; i < entitys.getObjects().size(); i++) {
            entity2List.add(entitys.getObjects().get(i));
        }
        listAdapter.notifyDataSetChanged();
    }

    protected void initParameter() {}


    protected void findView(){
        listView = (ListView) fragmentView.findViewById(R.id.listView);
    }


    protected void setListener(){
        listAdapter = new ListAdapter(getActivity());
        listView.setAdapter(listAdapter);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            default:
                break;
        }
    }

    @Override
    public void processBeforeExecute(XtomNetWorker netWorker, XtomNetTask task) {
    }

    @Override
    public void processAfterFinish(XtomNetWorker netWorker, XtomNetTask task) {
    }

    @Override
    public void processWhenSuccess(XtomNetWorker netWorker, XtomNetTask task, Object result) {
        // Only the GET_ALL_SKILLS_2 reply is handled. Its raw JSON text is cached before display,
        // so the next initDate for this id and version reads it locally.
        switch (task.getType()) {
            case NetTaskType.GET_ALL_SKILLS_2:
                SkillUtil.saveDate(getActivity(),"Second"+id+skillVersion,result.toString());
                refresh((JSONObject)result);
            default:
                break;
        }
    }

    @Override
    public void processWhenFailed(XtomNetWorker netWorker, XtomNetTask task, int failedType) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes come from clickTo. A result other than RESULT_OK leaves the host untouched.
        switch (requestCode) {
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    // The host must be an AllSkillsActivity for this cast.
                    AllSkillsActivity ac = (AllSkillsActivity) getActivity();
                    ac.setResultByF();
                }
                break;
            case 103:
                if (resultCode == Activity.RESULT_OK) {
                    AllSkillsActivity ac = (AllSkillsActivity) getActivity();
                    ac.finishByF1();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads entity2List of the enclosing fragment directly, so every refresh shows up after
     * notifyDataSetChanged.
     */
    class ListAdapter extends BaseAdapter{
        Context inputContext=null;
        BitmapUtils utils = null;
        public ListAdapter(Context context) {
            inputContext=context;
            utils = new BitmapUtils(inputContext);
        }
        @Override
        public int getCount() {
            return entity2List.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            View view ;
           // A holder is created and tagged only when there is no recycled view.
           if( convertView==null){
                MyHolder holder = new MyHolder();
                view = View.inflate(inputContext, R.layout.item_choice_skill, null);
            holder.skill_iv = (ImageView)view.findViewById(R.id.skill_iv);
            holder.skill_name = (TextView)view.findViewById(R.id.skill_name);
            holder.skill_1= (SingleLineFlowRadioGroup)view.findViewById(R.id.skill_1);
            view.setTag(holder);
           }else{
               view= convertView;
           }
             final  MyHolder holder = (MyHolder)view.getTag();
            SingleSkillEntity2 entity2 = entity2List.get(position);
            utils.display(holder.skill_iv,entity2.getImage());
            holder.skill_name.setText(entity2.getName());
            SingleSkillEntity3 entity3 = null;
            // If several third-level entries have show "1", the last one wins; with none, the row
            // shows no buttons.
            for(int i = 0 ; i < entity2.getEntitylist3().size(); i++){
                if(entity2.getEntitylist3().get(i).getShow().equals("1")){
                    entity3 = entity2.getEntitylist3().get(i);
                }
            }
            // With no shown entry the group is emptied, since a recycled row may still hold
            // buttons from another entry.
            if(entity3!=null) {
                fitSkill(holder.skill_1, entity3.getEntitylist4(), position);
            } else {
                holder.skill_1.removeAllViews();
            }
            // Row and button taps both go through clickTo, so they lead to the same screen for
            // this position.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickTo(position);
                }
            });

            return view;
        }



        class MyHolder{
            ImageView skill_iv;
            TextView skill_name;
            SingleLineFlowRadioGroup skill_1;
        }

        private void clickTo(final int position) {
            // isRegist must be non-null here. "0" opens setSkillActivity and waits for result code
            // 101; "1" opens it without waiting; both pass the entry's id and parent id. Any other
            // value sends the whole entry to PublishNeedActivity and waits for code 103, so
            // SingleSkillEntity2 must be Serializable or Parcelable.
            if (isRegist.equals("0")) {
                Intent intent = new Intent();
                intent.setClass(getActivity(),setSkillActivity.class);
                intent.putExtra("entity2Id",entity2List.get(position).getId());
                intent.putExtra("parentId",entity2List.get(position).getParentid());
                intent.putExtra("isRegist",isRegist);
                startActivityForResult(intent, 101);
            } else if (isRegist.equals("1")) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), setSkillActivity.class);
                intent.putExtra("entity2Id",entity2List.get(position).getId());
                intent.putExtra("parentId",entity2List.get(position).getParentid());
                intent.putExtra("isRegist", isRegist);
                startActivity(intent);
            } else {//发布需求;
                Intent intent = new Intent();
                intent.setClass(getActivity(), PublishNeedActivity.class);
                intent.putExtra("entity2", entity2List.get(position));
                startActivityForResult(intent,103);
            }
        }

        private void fitSkill(SingleLineFlowRadioGroup view, ArrayList<SingleSkillEntity4> List,final int position) {
            // Cleared first because the group belongs to a possibly recycled row; an empty list
            // leaves it empty.
            view.removeAllViews();
            if(List.size()==0){
                return;
            }
            for (int i = 0; i < List.size(); i++) {
                final String text = List.get(i).getName();
                RadioButton serviceBt1 = new RadioButton(inputContext);
                // A transparent button drawable hides the radio circle, so each entry shows as a
                // gray text label.
                serviceBt1.setButtonDrawable(android.R.color.transparent);
                serviceBt1.setText(text);
                serviceBt1.setBackgroundResource(R.drawable.bg_view_gray1);
                serviceBt1.setTextColor(Color.parseColor("#686868"));
                serviceBt1.setTextSize(12);
                serviceBt1.setGravity(Gravity.CENTER);
                // An empty name still gets a button, but it is set to GONE and takes no space.
                if (text.equals("") || text.length() == 0) {
                    serviceBt1.setVisibility(View.GONE);
                }
                serviceBt1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickTo(position);
                    }
                });
                view.addView(serviceBt1);
            }
        }
    }

}
