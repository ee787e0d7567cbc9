/*
 * Shows the third-level entries under the first second-level group of one skill object as tappable
 * text chips, and lets the user toggle each one on and off. The constructor takes the two parent
 * ids and the entry list from the object. onBindViewHolder paints each chip from its entry's
 * selected flag and tags the row with its position. onClick reads that tag back, flips the flag,
 * repaints the chip and tells the listener whether any entry is still selected. Selections are
 * written onto the entity objects in the list rather than kept in the adapter.
 */
package com.alleto.haoyue.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alleto.haoyue.R;
import com.alleto.haoyue.entity.AllSKillsSimEntity2;
import com.alleto.haoyue.entity.Level3Entity;

import java.util.ArrayList;

public class SkillLevel4RecyclerAdapter extends RecyclerView.Adapter<SkillLevel4RecyclerAdapter.ViewHolder> implements View.OnClickListener{
    private ArrayList<Level3Entity> level3Entitys;// 数据集合
    protected int resourceId;// item资源ID
    protected Context inputContext;// 上下文
    /**
     * Fixed at construction and passed unchanged as the first and second string arguments of
     * onItemClick.
     */
    private String secondId = "";
    private String thirdId = "";
    /**
     * 构造函数
     * @param context   上下文
     * @param resource  Item资源ID
     * @param object   存放的对象
     */
    public SkillLevel4RecyclerAdapter(Context context, int resource,AllSKillsSimEntity2 object) {
        resourceId = resource;// 存放Item资源ID
        inputContext = context;
        // Only element 0 of getSecond() is used, so the object must hold at least one second-level
        // group or get(0) throws.
        secondId = object.getId();
        thirdId = object.getSecond().get(0).getId();
        level3Entitys = object.getSecond().get(0).getThird();
    }
    //---必须重写的方法---------------------------------------------------------------------------------------------------------------------
    /**
     * 相当于BaseAdapter的getCount()
     */
    @Override
    public int getItemCount() {
        return level3Entitys.size();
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
        // One adapter instance handles clicks for every row; onClick finds the row again through
        // the position tag set in onBindViewHolder.
        view.setOnClickListener(this);
        return vh;
    }

    /**
     *  onBindViewHolder其实是对convertView这个View进行赋值
     *  相当于BaseAdapter中的getView()方法中关于convertView== null做的else else块儿
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Level3Entity entity = level3Entitys.get(position) ;
        holder.tv.setText(entity.getName());
        // Both branches set a style so that a recycled view never keeps the look of the item it
        // showed before.
        if(level3Entitys.get(position).isSelected())
        {
            setViewSelected(holder.tv);
        }
        else
        {
            setViewNormal(holder.tv);
        }
        // 点击时通过tag取得位置
        holder.itemView.setTag(position);
    }
    //----------------------------------------------------------------------------------------------------------------------------------


    //增加ViewHolder的实现------------------------------------------------------------------------------------------------------------------
    /**
     * 自己定义的静态类ViewHolder--包含Item子控件的声明，并做初始化工作
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv;// 后期添加单个的子控件都须在此处声明,并做初始化


        public ViewHolder(View v) {
            super(v);
            //Item控件初始化
            tv = (TextView) v.findViewById(R.id.tv);
        }
    }


    public void setViewSelected(TextView text)
    {
        // Selected style is a red background with white text; setViewNormal restores a white
        // background with grey text.
        text.setBackgroundDrawable(inputContext.getResources().getDrawable(R.drawable.bg_view_red));
        text.setTextColor(Color.parseColor("#ffffff"));
    }
    public void setViewNormal(TextView text)
    {
        text.setBackgroundDrawable(inputContext.getResources().getDrawable(R.drawable.bg_view_white));
        text.setTextColor(Color.parseColor("#535353"));
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    public static interface OnRecyclerViewItemClickListener {
        /**
         * Arguments arrive as first = secondId, second = thirdId, third = id of the tapped entry,
         * and flag = true if any entry is selected after the toggle.
         */
        void onItemClick(View view, int position,String first ,String second,String third,boolean flag);
    }//---------------------------------------------------------------------------------------------------------------------------------


    /**
     * 切换条目的选中状态并通知监听器
     */
    @Override
    public void onClick(View v) {
        // The tag holds the Integer position; String.valueOf followed by parseInt turns it back
        // into an int.
        int p = Integer.parseInt(String.valueOf(v.getTag()));
        // The chip is repainted in place instead of through a notify call, so only the tapped view
        // changes.
        TextView tv = (TextView)v.findViewById(R.id.tv);
        if(level3Entitys.get(p).isSelected())
        {
            level3Entitys.get(p).setSelected(false);
            setViewNormal(tv);
        }
        else
        {
            level3Entitys.get(p).setSelected(true);

            setViewSelected(tv);
        }

        // Rescans the whole list after the toggle, e.g. with entries A and B where only A is
        // selected, tapping A clears it and the flag ends up false.
        boolean hasChildSelected = false;
        for(int i=0;i<level3Entitys.size();i++)
        {
            if(level3Entitys.get(i).isSelected())
            {
                hasChildSelected = true;
            }
        }
        // The listener is optional; with none set, the toggle still happens and is simply not
        // reported.
        if (null != mOnItemClickListener) {
            mOnItemClickListener.onItemClick(v, p,secondId,thirdId,level3Entitys.get(p).getId(),hasChildSelected);
        }

    }

    /**
     * These three overrides only delegate to the base class.
     */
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




}
