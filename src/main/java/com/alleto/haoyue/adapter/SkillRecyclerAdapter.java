/*
 * Lists second-level skill categories, each row showing an image, a name and a line of tags, and
 * reports taps to an optional listener. The constructor stores its arguments and then calls
 * initDate. initDate builds a cache key from the category id and one segment of the locally stored
 * skill-type version. On a cache hit it parses the stored JSON; on a miss it requests the skills
 * over the network. processWhenSuccess stores the response under the same key, so both paths end
 * in refresh, which replaces the list and redraws. The context must be an Activity because the
 * request factory needs one.
 */
package com.alleto.haoyue.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.alleto.haoyue.LocallyRestoredUtil;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.common.SkillUtil;
import com.alleto.haoyue.entity.SingleSkillEntity2;
import com.alleto.haoyue.entity.SingleSkillEntity3;
import com.alleto.haoyue.entity.SysInitInfo;
import com.alleto.haoyue.net.NetRequestFactory;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.image.load.XtomImageWorker;
import xtom.frame.net.XtomNetTask;
import xtom.frame.net.XtomNetTaskProcessor;
import xtom.frame.net.XtomNetWorker;

public class SkillRecyclerAdapter extends RecyclerView.Adapter<SkillRecyclerAdapter.ViewHolder> implements View.OnClickListener, XtomNetTaskProcessor {
    /**
     * Filled only by refresh, so the list shows no rows until the cache or the network delivers
     * data.
     */
    ArrayList<SingleSkillEntity2> entity2List  = new ArrayList<SingleSkillEntity2>();// 数据集合
    protected int resourceId;// item资源ID
    protected Context inputContext;// 上下文
    protected XtomImageWorker imageWorker;// 图片操作类

    private String id = "";

    /**
     * Selects which semicolon-separated segment of the skill-type version belongs to this
     * category.
     */
    int index = 0;
    private String skillVersion = "";
    private String isRegist = "";
    BitmapUtils utils;
    private NetRequestFactory netRequestFactory;
    /**
     * 构造函数
     *
     * @param context   上下文
     * @param resource  Item资源ID
     */
    public SkillRecyclerAdapter(Context context, int resource,String id,int index,String isRegist) {
        resourceId = resource;// 存放Item资源ID
        inputContext = context;
        imageWorker = new XtomImageWorker(context);
        this.id = id;
        this.index = index;
        this.isRegist = isRegist;
        utils = new BitmapUtils(inputContext);
        // The cast throws ClassCastException for a non-Activity context; passing this adapter as
        // processor routes the request results to processWhenSuccess and processWhenFailed.
        netRequestFactory = new NetRequestFactory((Activity) inputContext, this);
        // Must run last, because a cache miss uses netRequestFactory and index, both set above.
        initDate();
    }


    // 有本地缓存时直接使用，否则从网络获取
    private void initDate() {
        SysInitInfo sysInfo = LocallyRestoredUtil.getSysInitInfoLocally(inputContext);
        // With a version string "3;5;7" and index 1, the segment is "5" and the key for id "12"
        // becomes "Second125". A new version therefore misses the cache and fetches again. An
        // index past the last segment throws ArrayIndexOutOfBoundsException.
        skillVersion = sysInfo.getSkill_type_version().split(";")[index];
        if(SkillUtil.getDate(inputContext,"Second"+id+skillVersion).equals("")) {
            netRequestFactory.getSkills(id);
        }else{
            String date = SkillUtil.getDate(inputContext,"Second"+id+skillVersion);
            try {
                JSONObject myJsonObject = new JSONObject(date);
                // On a JSONException the trace is printed and the list keeps its current contents.
                refresh(myJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    private void refresh(JSONObject myJsonObject){
        // The anonymous MResult turns each JSON object it is given into a SingleSkillEntity2
        // through parse.
        MResult<SingleSkillEntity2> entitys = new MResult<SingleSkillEntity2>(myJsonObject) {
            @Override
            public SingleSkillEntity2 parse(JSONObject jsonObject) {
                return new SingleSkillEntity2(jsonObject);
            }
        };
        // Clearing first makes refresh replace the rows, not append to them.
        entity2List.clear();
        for(int i=0;i<entitys.getObjects().size();i++)
        {
            entity2List.add(entitys.getObjects().get(i));
        }
        notifyDataSetChanged();
    }
    /**
     * 实现该Adapter对应的ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;
        public View rightView;
        public View leftView;
        public TextView tags;// 后期添加单个的子控件都须在此处声明

        public ViewHolder(View v) {
            super(v);
            //Item控件初始化
            image = (ImageView) v.findViewById(R.id.image);
            name = (TextView) v.findViewById(R.id.name);
            rightView = (View)v.findViewById(R.id.rightView);
            leftView = (View)v.findViewById(R.id.leftView);
            tags = (TextView)v.findViewById(R.id.tags);
        }
    }

    /**
     * 相当于BaseAdapter的getCount()
     */
    @Override
    public int getItemCount() {
        return entity2List.size();
    }

    /**
     *在此方法中创建ViewHolder。 相当于BaseAdapter中 的getView()方法中关于convertView== null做的那一串else
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(resourceId, parent, false);
        ViewHolder vh = new ViewHolder( view);
        view.setOnClickListener(this);
        return vh;
    }

    /**
     *  onBindViewHolder其实是对convertView这个View进行赋值
     *  相当于BaseAdapter中的getView()方法中关于convertView== null做的else else块儿
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        SingleSkillEntity2 entity = entity2List.get(position);
        holder.name.setText(entity.getName());
        utils.display(holder.image,entity.getImage());
        // The outer spacers show only at the ends, so a list with a single item shows both
        // leftView and rightView.
        if(position == entity2List.size()-1)
        {
            holder.rightView.setVisibility(View.VISIBLE);
        }else{
            holder.rightView.setVisibility(View.GONE);
        }

        if(position == 0)
        {
            holder.leftView.setVisibility(View.VISIBLE);
        }else{
            holder.leftView.setVisibility(View.GONE);
        }
        holder.tags.setText(getTags(entity));

        // A category with no third-level entries keeps its position but is hidden with GONE, so it
        // takes up no space.
        if(entity.getEntitylist3().size() == 0 ){
            holder.itemView.setVisibility(View.GONE);
        }else{
            holder.itemView.setVisibility(View.VISIBLE);
        }
        // 点击时通过tag取得位置
        holder.itemView.setTag(position);
    }


    // 取每个显示的三级分类下前三个四级分类的名称，以空格分隔
    private String getTags(SingleSkillEntity2 entity){
        // Only third-level entries whose show flag is "1" contribute, and each contributes at most
        // its first three children. For example, two shown entries with four and two children give
        // "a b c d e". The inner loop still walks every child and skips those past index 2.
        String tags = "";
        for(int i=0;i<entity.getEntitylist3().size();i++)
        {
            if(entity.getEntitylist3().get(i).getShow().equals("1")) {
                SingleSkillEntity3 entity3 = entity.getEntitylist3().get(i);
                for (int j = 0; j < entity3.getEntitylist4().size(); j++) {
                    if(j<3){
                        tags+=entity3.getEntitylist4().get(j).getName()+" ";
                    }
                }
            }
        }
        // Drops the one trailing space, e.g. "A B C D " becomes "A B C D".
        if(tags.length()!=0)
            tags = tags.substring(0,tags.length()-1);
        return tags;
    }

    /**
     * No work is done before a request starts or after it finishes.
     */
    @Override
    public void processBeforeExecute(XtomNetWorker netWorker, XtomNetTask task) {

    }

    /**
     * 添加点击事件
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position, ArrayList<SingleSkillEntity2> list);
    }
    //---------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onClick(View v) {
        if (null != mOnItemClickListener) {
            // The live field is passed rather than a copy, so the listener sees the rows as they
            // are at click time.
            mOnItemClickListener.onItemClick(v, Integer.parseInt(String.valueOf(v.getTag())),entity2List);
        }
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void processAfterFinish(XtomNetWorker netWorker, XtomNetTask task) {

    }

    @Override
    public void processWhenSuccess(XtomNetWorker netWorker, XtomNetTask task, Object result) {
        // Only the GET_ALL_SKILLS_2 result is handled; any other task type is ignored.
        switch (task.getType()){
            case NetTaskType.GET_ALL_SKILLS_2:
                // Saved as a string under the same key initDate reads, so the next adapter for
                // this id and version uses the cache.
                SkillUtil.saveDate(inputContext,"Second"+id+skillVersion,result.toString());
                refresh((JSONObject)result);
                break;
            default:
                break;
        }
    }

    /**
     * On a failed request nothing changes, and the list stays as it was, which is empty if no
     * cache was found.
     */
    @Override
    public void processWhenFailed(XtomNetWorker netWorker, XtomNetTask task, int failedType) {

    }

}
