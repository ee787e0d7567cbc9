/*
 * Shows every top-level skill category as a row in a vertical list, each row holding a horizontal
 * RecyclerView of that category's sub-skills supplied by SkillRecyclerAdapter. The category JSON
 * is taken from a local cache keyed by the skill data version, or fetched from the server and then
 * cached. refresh fills two parallel lists of names and ids, skipping the "陪伴" category, and
 * builds a new adapter over them. Clicking a sub-skill opens setSkillActivity or
 * PublishNeedActivity depending on the "registe" extra. A matching result from either one closes
 * this page.
 */
package com.alleto.haoyue.activity4;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alleto.haoyue.LocallyRestoredUtil;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.adapter.SkillRecyclerAdapter;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.common.SkillUtil;
import com.alleto.haoyue.entity.SingleSkillEntity;
import com.alleto.haoyue.entity.SingleSkillEntity2;
import com.alleto.haoyue.entity.SysInitInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.net.XtomNetTask;
import xtom.frame.net.XtomNetWorker;

/**
 * set the attribute "registe" in intent means which activity call me.
 * "0" and "1" open the skill setting page, "2" opens the publish need page.
 */
public class AllSkillsInOnePageActivity extends TitleActivity {
    private ListView listView;
    public String isRegist;
    /**
     * titleContainer and idContainer are parallel: index i holds the name and id of the same
     * category.
     */
    ArrayList<String> titleContainer = new ArrayList<String>();
    ArrayList<String> idContainer = new ArrayList<String>();

    private TotalListAdatper totalAdatper;
    private String skillVersion;

    /**
     * Static, so the value is shared by all instances and overwritten each time initParameter
     * runs.
     */
    public static String toUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_allskillsi_nonepage);
        super.onCreate(savedInstanceState);
        textCenter.setTextColor(Color.parseColor("#ff8100"));
/**
 * 加载技能数据 先判断是否存在本地，如果存在直接加载，不存在就从网络上重新加载数据。
 */
        SysInitInfo sysInfo = LocallyRestoredUtil.getSysInitInfoLocally(this);
        skillVersion = sysInfo.getActivity_type_version();
        // The cache key includes the version, for example version "3" gives "Large3", so a new
        // version misses the cache and refetches; an empty string means nothing is cached.
        if (SkillUtil.getDate(this, "Large" + skillVersion).equals("")) {
            netRequestFactory.getSkills("0");
        } else {
            String date = SkillUtil.getDate(this, "Large" + skillVersion);
            try {
                JSONObject myJsonObject = new JSONObject(date);
                refresh(myJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // "2" is the publish-need entry, which gets a different title; every other value means
        // skill setting.
        if (!isRegist.equals("2")) {
            textCenter.setText("选择你的专长/服务");
        } else {
            textCenter.setText("选择需求类型");
        }
    }

/**
 * 绑定数据，刷新界面。
 * @param myJsonObject
 */
    private void refresh(JSONObject myJsonObject) {
        MResult<SingleSkillEntity> entity = new MResult<SingleSkillEntity>(myJsonObject) {
            @Override
            public SingleSkillEntity parse(JSONObject jsonObject) {
                return new SingleSkillEntity(jsonObject);
            }
        };
        // Clearing first lets refresh run again without duplicating rows and keeps both lists the
        // same length.
        idContainer.clear();
        titleContainer.clear();
        for (int i = 0; i < entity.getObjects().size(); i++) {
            SingleSkillEntity sentity = entity.getObjects().get(i);
            //不加载陪伴标签
            if (!sentity.getName().equals("陪伴")) {
                titleContainer.add(sentity.getName());
                idContainer.add(sentity.getId());
            }
        }
        // A fresh adapter is built after the lists are filled because it sizes lastVisibles from
        // idContainer when it is created.
        totalAdatper = new TotalListAdatper(this);
        listView.setAdapter(totalAdatper);
    }


    @Override
    protected void initParameter() {
        isRegist = getIntent().getStringExtra("registe");
        toUid = getIntent().getStringExtra("toUid");
    }

    @Override
    protected void findView() {
        super.findView();
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    protected void setListener() {
        textLeft.setOnClickListener(this);
    }

    @Override
    protected void callBackForBeforeExecute(XtomNetTask netTask) {
    }
    /**
     * The skills reply is handled here rather than in callBackForSuccess, which is left empty.
     */
    @Override
    public void processWhenSuccess(XtomNetWorker netWorker, XtomNetTask task, Object result) {
        switch (task.getType()) {
            case NetTaskType.GET_ALL_SKILLS:
                // The raw reply is stored under the same versioned key read in onCreate, so the
                // next visit with this version loads from the cache.
                SkillUtil.saveDate(this, "Large" + skillVersion, result.toString());
                refresh((JSONObject) result);
                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForSuccess(XtomNetTask netTask, Object result) {
    }

    @Override
    protected void callBackForFinish(XtomNetTask netTask) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                // -1 is the value of RESULT_OK; only this request passes RESULT_OK on to this
                // page's caller before closing.
                if (resultCode == -1) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case 102:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            case 103:

                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.textLeft:
                this.finish();
                break;
            default:
                break;
        }

    }

    /**
     * 内adapter 纵向ListView
     */
    public class TotalListAdatper extends BaseAdapter {
        Context inputContext;
        /**
         * One {first visible position, left offset} pair per category row, so each horizontal list
         * keeps its scroll place when its view is recycled; all zeros means the start of the row.
         */
        int[][] lastVisibles = new int[idContainer.size()][2];

        public TotalListAdatper(Context context) {
            inputContext = context;
        }

        @Override
        public int getCount() {
            return idContainer.size();
        }

        /**
         * Rows are identified only by position, so getItem and getItemId return fixed values.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyHolder myHolder;
            View view;
            if (convertView == null) {
                myHolder = new MyHolder();
                view = View.inflate(inputContext, R.layout.item_allskill_inonepage, null);
                myHolder.name = (TextView) view.findViewById(R.id.name);
                myHolder.recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
                view.setTag(myHolder);
            } else {
                view = convertView;
            }
            // The holder is read back from the tag on both paths, so a recycled view reuses the
            // child views it found when it was inflated.
            myHolder = (MyHolder) view.getTag();
            myHolder.name.setText(titleContainer.get(position));
            //通过setLayoutManager方法设置RecyclerView 的布局方式
            final LinearLayoutManager mLayoutManager =
                    new LinearLayoutManager(inputContext);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            myHolder.recyclerView.setLayoutManager(mLayoutManager);
            myHolder.recyclerView.setHasFixedSize(true);
            // Setting the listener replaces the one left from the view's previous row, so only the
            // current position's state is recorded.
            myHolder.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            // The position is recorded only once scrolling stops, not on every
                            // scroll step.
                            lastVisibles[position] = getScroll(mLayoutManager);
                            break;
                    }
                }
            });
            SkillRecyclerAdapter myrecycleAdapter = new SkillRecyclerAdapter(inputContext, R.layout.item_recycler, idContainer.get(position), position, isRegist);
            myrecycleAdapter.setOnItemClickListener(new SkillRecyclerAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int positon, ArrayList<SingleSkillEntity2> entity2List) {
                    clickTo(positon, entity2List);
                }
            });
            myHolder.recyclerView.setAdapter(myrecycleAdapter);
            // Restores this row's saved place, for example {4, -40} shows item 4 with 40 px hidden
            // past the left edge.
            mLayoutManager.scrollToPositionWithOffset(lastVisibles[position][0], lastVisibles[position][1]);
/**
 * 不显示陪伴标签栏。
 */
            if (titleContainer.get(position).equals("陪伴")) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            return view;
        }

        private void clickTo(int position, ArrayList<SingleSkillEntity2> entity2List) {
            // "0" uses request 101, "1" uses 102, and any other value opens the publish-need page
            // with 103; onActivityResult uses these codes to decide how to close.
            if (isRegist.equals("0")) {
                Intent intent = new Intent();
                intent.setClass(inputContext, setSkillActivity.class);
                intent.putExtra("entity2Id", entity2List.get(position).getId());
                intent.putExtra("parentId", entity2List.get(position).getParentid());
                intent.putExtra("isRegist", isRegist);
                startActivityForResult(intent, 101);

            } else if (isRegist.equals("1")) {
                Intent intent = new Intent();
                intent.setClass(inputContext, setSkillActivity.class);
                intent.putExtra("entity2Id", entity2List.get(position).getId());
                intent.putExtra("parentId", entity2List.get(position).getParentid());
                intent.putExtra("isRegist", isRegist);
                startActivityForResult(intent, 102);
            } else {
                Intent intent = new Intent();
                intent.setClass(inputContext, PublishNeedActivity.class);
                // The whole sub-skill object is passed, together with the static toUid, instead of
                // ids.
                intent.putExtra("entity2",entity2List.get(position));
                intent.putExtra("toUid", toUid);
                startActivityForResult(intent, 103);
            }
        }

        /**
         * Child 0 is the leftmost attached item; its left edge is zero or negative when it is
         * partly scrolled off, and that offset is returned with its adapter position.
         */
        public int[] getScroll(LinearLayoutManager manger) {
            View topView = manger.getChildAt(0); //第一个可见的item
            int lastOffset = topView.getLeft(); //item到RecyclerView左边的距离

            int lastPosition = manger.getPosition(topView); //当前第一个可见View的索引

            return new int[]{lastPosition, lastOffset};
        }

        class MyHolder {
            TextView name;
            RecyclerView recyclerView;
        }
    }


}
