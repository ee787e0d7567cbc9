/*
 * Binds a list of HomePeople into rows built from a caller-given layout. Each row shows an avatar,
 * a nickname, an "LV" level badge whose background depends on sex, a video or audio mark, and up
 * to three reward-or-service slots with a name and an image. getView reuses recycled rows through
 * a MyHolder tag and resets every slot's visibility and every click handler on each call, so
 * nothing from an earlier person carries over. Row taps, and slot taps for a "女" person, go to
 * LookPersonInfo, which sends a logged-out user to login and otherwise opens the person's detail
 * screen. Slot taps for a "男" person go to the ItemActionListener4, if one is set.
 */
package com.alleto.haoyue.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.alleto.eframe.util.EFrameCommonUtil;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.LoginActivity;
import com.alleto.haoyue.activity4.PersonInfoDetailActivity;
import com.alleto.haoyue.common.getLevelUtil;
import com.alleto.haoyue.entity.HomePeople;
import com.alleto.haoyue.entity.RewardOrServerEntity;
import com.alleto.haoyue.listener.ItemActionListener4;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页达人列表的
 */
public class HomePeopleAdapter4 extends BaseAdapter {
    /**
     * Used to inflate rows and also cast to Activity in LookPersonInfo, so callers must pass an
     * Activity.
     */
    private Context inputcontext = null;
    /**
     * Held by reference: getCount and getView read it directly, so after changing it the caller
     * must call notifyDataSetChanged.
     */
    private List<HomePeople> list = null;
    /**
     * One loader shared by all rows for both avatar and slot images.
     */
    private BitmapUtils utils = null;
    /**
     * Layout inflated for each new row; it must contain every view id looked up in getView.
     */
    private  int resourceId ;

    /**
     * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    class MyHolder{
        ImageView portrait;
        ImageView approve;
        ImageView giftImage1,giftImage2,giftImage3;
        TextView nickname;
        TextView level;
        TextView rewardOrServer1, rewardOrServer2, rewardOrServer3;
        TextView typeName1,typeName2,typeName3;
        RelativeLayout layout1,layout2,layout3;
    }

    public HomePeopleAdapter4(Context context ,int i , List<HomePeople> list) {
        this.inputcontext = context;
        this.list = list;
        utils = new BitmapUtils(context);
        this.resourceId = i;
    }
    /**
     * Optional; while it is null, slot taps for a "男" person do nothing.
     */
    private ItemActionListener4 itemActionListener4;
    public void setItemActionListener4(ItemActionListener4 l4){
        this.itemActionListener4 = l4;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view ;
        // A row is only inflated when the ListView has none to recycle, and the holder is attached
        // so the getTag below works on both paths.
        if(convertView ==null ){
            MyHolder holder = new MyHolder();
            view = View.inflate(inputcontext, resourceId, null);
            holder.portrait = (ImageView)view.findViewById(R.id.portrait);
            holder.approve = (ImageView)view.findViewById(R.id.approve);
            holder.giftImage1  = (ImageView)view.findViewById(R.id.giftImage1);
            holder.giftImage2  = (ImageView)view.findViewById(R.id.giftImage2);
            holder.giftImage3  = (ImageView)view.findViewById(R.id.giftImage3);
            holder.nickname = (TextView)view.findViewById(R.id.nickname);
            holder.level = (TextView)view.findViewById(R.id.level);
            holder.rewardOrServer1 = (TextView)view.findViewById(R.id.rewardOrServer1);
            holder.rewardOrServer2 = (TextView)view.findViewById(R.id.rewardOrServer2);
            holder.rewardOrServer3 = (TextView)view.findViewById(R.id.rewardOrServer3);
            holder.typeName1 = (TextView)view.findViewById(R.id.typeName1);
            holder.typeName2 = (TextView)view.findViewById(R.id.typeName2);
            holder.typeName3 = (TextView)view.findViewById(R.id.typeName3);
            holder.layout1 = (RelativeLayout)view.findViewById(R.id.layout1);
            holder.layout2 = (RelativeLayout)view.findViewById(R.id.layout2);
            holder.layout3 = (RelativeLayout)view.findViewById(R.id.layout3);
            view.setTag(holder);
        }else{
            view = convertView;
        }

        MyHolder holder  = (MyHolder) view.getTag();
        final HomePeople people =  list.get(position);
        // The view may be recycled, so the image is requested again on every bind; BitmapUtils
        // does the loading from the given URL.
        utils.display(holder.portrait, people.getAvatar_large());
        holder.nickname.setText(people.getNickname());
        holder.level.setText("LV" + getLevelUtil.getLevel(people.getEmpirical_value()));
        // The badge background is chosen from the sex and reset on each bind, like the level text.
        holder.level.setBackgroundDrawable(inputcontext.getResources().getDrawable(getLevelUtil.getColorBySex(people.getSex())));
        // Only the first three entries are shown; a list of four or more is bound like a list
        // of three.
        final ArrayList<RewardOrServerEntity>entitys =  people.getRewarOrServerList();
      final  int  size = entitys.size();
        // Each branch sets the visibility of all three slot layouts, because a recycled row may
        // still show the previous person's slots. Example: with size 2, layout1 and layout2 are
        // shown and layout3 is hidden.
        if(size==0){
            holder.layout1.setVisibility(View.GONE);
            holder.layout2.setVisibility(View.GONE);
            holder.layout3.setVisibility(View.GONE);
        }else if(size==1){
            holder.layout1.setVisibility(View.VISIBLE);
            holder.layout2.setVisibility(View.GONE);
            holder.layout3.setVisibility(View.GONE);
            RewardOrServerEntity entity1 = entitys.get(0);
            holder.typeName1.setText(entity1.getTypename());
            utils.display(holder.giftImage1,entity1.getImage());
        }else if(size==2){
            holder.layout1.setVisibility(View.VISIBLE);
            holder.layout2.setVisibility(View.VISIBLE);
            holder.layout3.setVisibility(View.GONE);
            RewardOrServerEntity entity1 = entitys.get(0);
            holder.typeName1.setText(entity1.getTypename());
            utils.display(holder.giftImage1, entity1.getImage());
            RewardOrServerEntity entity2 = entitys.get(1);
            holder.typeName2.setText(entity2.getTypename());
            utils.display(holder.giftImage2, entity2.getImage());
        }else if(size>=3){
            holder.layout1.setVisibility(View.VISIBLE);
            holder.layout2.setVisibility(View.VISIBLE);
            holder.layout3.setVisibility(View.VISIBLE);
            RewardOrServerEntity entity1 = entitys.get(0);
            holder.typeName1.setText(entity1.getTypename());
            utils.display(holder.giftImage1, entity1.getImage());
            RewardOrServerEntity entity2 = entitys.get(1);
            holder.typeName2.setText(entity2.getTypename());
            utils.display(holder.giftImage2, entity2.getImage());
            RewardOrServerEntity entity3 = entitys.get(2);
            holder.typeName3.setText(entity3.getTypename());
            utils.display(holder.giftImage3, entity3.getImage());
        }
        // The same label is written into all three slots; any sex value other than "男" gets the
        // second label.
        if(people.getSex().equals("男")){
            holder.rewardOrServer1.setText("悬赏");
            holder.rewardOrServer2.setText("悬赏");
            holder.rewardOrServer3.setText("悬赏");
        }else{
            holder.rewardOrServer1.setText("我愿意");
            holder.rewardOrServer2.setText("我愿意");
            holder.rewardOrServer3.setText("我愿意");
        }

        // Video takes precedence: a person with both video and audio set to "1" gets the video
        // mark. The else branch hides a mark left over from a recycled row.
        if (people.getVideo().equals("1")) {
            holder.approve.setVisibility(View.VISIBLE);
            holder.approve.setBackgroundDrawable(inputcontext.getResources().getDrawable(R.drawable.video_por));
        } else if (people.getAudio().equals("1")) {
            holder.approve.setVisibility(View.VISIBLE);
            holder.approve.setBackgroundDrawable(inputcontext.getResources().getDrawable(R.drawable.voice_por));
        }else{
            holder.approve.setVisibility(View.GONE);
        }

        // Handlers are replaced on every bind and capture this person, the entity list and its
        // size. A sex value other than "女" or "男" makes a slot tap do nothing.
        holder.layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(people.getSex().equals("女")){
                    LookPersonInfo(people.getUid());
                }
                if(people.getSex().equals("男")){
                    // The size check keeps the tap from indexing past the list. For example, with
                    // size 0 a tap on layout1 makes no call.
                    if(size>0&&itemActionListener4!=null){
                        itemActionListener4.lookRewardDetail(entitys.get(0).getId(),0,"");
                    }
                }

            }
        });
        holder.layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(people.getSex().equals("女")){
                    LookPersonInfo(people.getUid());
                }
                if(people.getSex().equals("男")){
                    if(size>1&&itemActionListener4!=null){
                        itemActionListener4.lookRewardDetail(entitys.get(1).getId(),0,"");
                    }
                }
            }
        });
        holder.layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(people.getSex().equals("女")){
                    LookPersonInfo(people.getUid());
                }
                if(people.getSex().equals("男")){
                    if(size>2&&itemActionListener4!=null){
                        itemActionListener4.lookRewardDetail(entitys.get(2).getId(),0,"");
                    }
                }
            }
        });
        // A tap elsewhere on the row opens the profile whatever the sex, through the same login
        // check.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LookPersonInfo(people.getUid());
            }
        });
        return view;
    }

    /**
     * A logged-out user goes to the login screen instead, and this method does nothing more with
     * uid.
     */
    private void LookPersonInfo(String uid) {
        if (!EFrameCommonUtil.hasLogin((Activity) inputcontext)) {
            LoginActivity.actionStart(inputcontext);
        } else {
            PersonInfoDetailActivity.actionStart(inputcontext,uid);
        }
    }

}
