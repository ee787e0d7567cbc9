/*
 * Shows the signed-in user's skills and published needs as swipe-menu lists, loads both from the
 * server, and turns taps into edit, delete and detail screens. Skill results arrive through
 * callBackForSuccess and refresh flattens them into comma-joined records in skillNames. Both skill
 * lists read those same records: one shows approved skills and the other shows the rest. Needs are
 * kept as entities in myNeeds and drawn by MyNeedsAdapter. Deletes and edits run in two steps: a
 * tap stores the chosen id in a field and sends a request, and the matching success callback reads
 * that field to reload the lists or open the editor.
 */
package com.alleto.haoyue.fragment4;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.alleto.eframe.util.EFrameCommonUtil;
import com.alleto.eframe.util.EFrameSharedPreferencesUtil;
import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.FrontPageFragmentActivity;
import com.alleto.haoyue.activity4.AllSkillsInOnePageActivity;
import com.alleto.haoyue.activity4.AttendsNeedPeoplesActivity;
import com.alleto.haoyue.activity4.NoticeActivity;
import com.alleto.haoyue.activity4.SkillWithNeedActivity;
import com.alleto.haoyue.activity4.setSkillActivity;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.HomePeople;
import com.alleto.haoyue.entity.MyNeedEntity;
import com.alleto.haoyue.entity.ParentIdEntity;
import com.alleto.haoyue.entity.PeopleSkillListEntity1;
import com.alleto.haoyue.fragment.TitleFragment;
import com.alleto.haoyue.getui.GeTuiMethod;
import com.alleto.haoyue.uicustomviews.RefreshLoadmoreLayout;
import com.yydcdut.sdlv.Menu;
import com.yydcdut.sdlv.MenuItem;
import com.yydcdut.sdlv.SlideAndDragListView;

import java.util.ArrayList;
import java.util.Arrays;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.ListViewHightUtils;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * Relies on TitleFragment for netRequestFactory, the title and login-prompt views, and the network
 * callbacks it overrides below.
 */
public class SkillsAndNeedsFragment extends TitleFragment {
    private SlideAndDragListView skillList, needsList; // 滑动列表
    private SlideAndDragListView skillList_2;
    /**
     * Holds the needs from the last successful GET_MY_NEEDS response, and the needs list listeners
     * index it by row position. It is cleared and refilled in place, and a new adapter is set each
     * time.
     */
    private ArrayList<MyNeedEntity> myNeeds = new ArrayList<MyNeedEntity>();
    /**
     * When true, the next skill list response also pushes the skill ids as push tags. It is set
     * after a successful delete and cleared once tags are sent, or when a fresh login reloads.
     */
    private boolean saveTags = false;
    private HuaQianApplication huaqian;
    /**
     * Holds one record per distinct skill name, with fields joined by commas in the order refresh
     * writes them. Both skill adapters and both skill list listeners split these records by row
     * position.
     */
    private ArrayList<String> skillNames = new ArrayList<String>();
    public RelativeLayout noticeLayout;
    public TextView noticeNum;
    /**
     * Reassigned by each swipe-menu setup, so each list keeps its own Menu object and the field
     * ends up holding the needs list's menu.
     */
    private Menu mMenu; // 左滑删除
    /**
     * Static, so it is shared by every instance; onResume consumes it once by reloading and then
     * clearing it.
     */
    public static boolean justLogin;// 刚登陆,要读取标签
    private LinearLayout addSkill;
    private RefreshLoadmoreLayout refreshlayout;
    private MyNeedsAdapter myNeedsAdapter;
    private SkillAdatper skillAdatper;
    private SkillAdatper skillAdatper_2;

    @Override
    protected void initParameter() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // fragmentView is inflated and the application cast before super.onCreate, while the title
        // views are touched only after the super call.
        fragmentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_skills_needs, null, false);
        huaqian = (HuaQianApplication) getActivity().getApplication();

        super.onCreate(savedInstanceState);
        textLeft.setVisibility(View.GONE);
        textRight.setVisibility(View.GONE);
        textCenter.setText("有约");
        // Both the skill and the need requests go out here, and their results arrive through
        // callBackForSuccess.
        getSkillAndNeedsDate();
        FrontPageFragmentActivity ac = (FrontPageFragmentActivity) getActivity();
        // The cast assumes the host activity is FrontPageFragmentActivity; any other host throws
        // ClassCastException.
        ac.getUnReadNoticeMsgNum();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Signed-out users see the login prompt instead of the lists, and this branch sends no
        // requests.
        if (!EFrameCommonUtil.hasLogin(getActivity())) {
            noLoginLayout.setVisibility(View.VISIBLE);
            loginPicture.setImageResource(R.drawable.login_mine);
            loginTipsView.setText(R.string.login_mine_tips);
            loginTipsHint.setText(R.string.login_publish_tips_hint);
        } else {
            noLoginLayout.setVisibility(View.GONE);// 已经登陆，隐藏loginLayout
            // Clearing saveTags first means this reload redraws the lists without pushing tags.
            if (justLogin) {// 刚登陆,要读取标签
                saveTags = false;
                getSkillAndNeedsDate();
                justLogin = false;
            }
        }
    }

    /**
     * 查询找controls
     */
    protected void findView() {
        super.findView();
        skillList = (SlideAndDragListView) fragmentView
                .findViewById(R.id.skillList);// 技能列表

        needsList = (SlideAndDragListView) fragmentView
                .findViewById(R.id.needsList);// 发布的需求列表
        skillList_2 = (SlideAndDragListView) fragmentView
                .findViewById(R.id.skillList_2);// 待审核列表
        refreshlayout = (RefreshLoadmoreLayout) fragmentView
                .findViewById(R.id.refreshlayout);// 刷新view
        addSkill = (LinearLayout) fragmentView.findViewById(R.id.addSkill);// 添加技能
        noticeLayout = (RelativeLayout) fragmentView
                .findViewById(R.id.noticeLayout);// 未读消息数
        noticeNum = (TextView) fragmentView.findViewById(R.id.noticeNum);// 记录未读消息条数
        // Both skill lists get the same two-button menu and listeners; they differ only in the
        // list passed in.
        initSkillsSlideAndDragListViewFunction(skillList);
        initSkillsSlideAndDragListViewFunction(skillList_2);
        initNeedsSwipeMenuListFunction();

    }

    // 请求技能与需求数据
    private void getSkillAndNeedsDate() {
        // Both requests read the token from the application's person info and run together, so a
        // pull-to-refresh reloads needs as well as skills.
        netRequestFactory.getPersonSkill(
                huaqian.getPersonInfo().getToken(),
                huaqian.getPersonInfo().getuId());
        netRequestFactory.getMyNeeds(huaqian.getPersonInfo().getToken()); // 我发布的需求列表
    }

    /**
     * 添加点击事件
     */
    protected void setListener() {
        super.setListener();
        // No case in onClick below matches noLoginLayout, so any handling of it comes from
        // super.onClick.
        noLoginLayout.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
        addSkill.setOnClickListener(this);
        refreshlayout
                .setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {

                    // doWhenGetPSkillFinish calls refreshSuccess, so the refresh animation is
                    // ended by the skill request's success response.
                    @Override
                    public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
                        // 重新请求数据
                        getSkillAndNeedsDate();
                    }

                    @Override
                    public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
                    }
                });
        refreshlayout.setLoadmoreable(false);// 禁止上拉
        refreshlayout.setRefreshable(true);// 下拉刷新
    }

    /**
     * 触发点击事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.noticeLayout: {// 消息
                // 设置未读消息数为0
                EFrameSharedPreferencesUtil.save(getActivity(),
                        huaqian.getPersonInfo().getuId() + "_"
                                + "unread_needMsg", 0);
                // The per-user unread key is zeroed before the flag is cleared, so setRedIconTotal
                // recalculates the badge from the cleared state.
                FrontPageFragmentActivity ac = (FrontPageFragmentActivity) getActivity();
                ac.hasUnReadNeedtMsg = false;
                ac.setRedIconTotal();
                Intent intent = new Intent();
                intent.setClass(getActivity(), NoticeActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            }
            case R.id.addSkill: {// 添加技能
                dealWithAddSkillClick();
                break;
            }
        }
    }

    // 添加技能,带一个“registe”参数
    private void dealWithAddSkillClick() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), AllSkillsInOnePageActivity.class);
        intent.putExtra("registe", "1");
        startActivity(intent);
    }

    // 刷新界面
    private void refresh(ArrayList<PeopleSkillListEntity1> objects) {
        // 把skillNames清空后再添加
        skillNames.clear();
        // 添加技能摘要
        for (int i = 0; i < objects.size(); i++) {

            String name = objects.get(i).getName();// 获取小分类名
            boolean has = false;
            // 查找现有集合是否已经存在
            for (int j = 0; j < skillNames.size(); j++) {
                // A name counts as present if an existing entry's first field equals it. Only the
                // first entity per name is kept; its later duplicates contribute only through
                // getShowFourthNames.
                if (skillNames.get(j).startsWith(name + ",")) {
                    has = true;
                }
            }

            if (!has) {
                // Field order here defines the record layout read by getView and both list
                // listeners; reordering or adding fields must be mirrored in every split(",")
                // reader. getShowFourthNames always ends with a space, so the last field is never
                // empty and split keeps every field.
                skillNames.add(name + "," + objects.get(i).getSecond_id() + ","
                        + objects.get(i).getCount_new() + ","
                        + objects.get(i).getCount_need() + ","
                        + objects.get(i).getLocked() + ","
                        + objects.get(i).getContent() + ","
                        + getShowFourthNames(objects, name));
            }
        }
        // 添加技能适配器
        skillAdatper = new SkillAdatper(getActivity(), 0);
        // Both adapters share skillNames. Type 0 shows only approved rows and type 2 only the
        // others, by hiding row views in getView.
        skillAdatper_2 = new SkillAdatper(getActivity(), 2);
        skillList.setAdapter(skillAdatper);
        skillList_2.setAdapter(skillAdatper_2);
        // The height helpers run after setAdapter, so they size the lists from the new rows.
        ListViewHightUtils.setListViewHeightBasedOnChildren(skillList);
        ListViewHightUtils.setListViewHeightBasedOnChildren(skillList_2);
    }

    // 添加tags到服务器
    private void saveTagsToServer(ArrayList<PeopleSkillListEntity1> objects) {
        // Collects each distinct second_id once, in first-seen order. For ids 5, 7, 5 the list
        // becomes 5, 7.
        ArrayList<String> ids = new ArrayList<String>();
        for (int i = 0; i < objects.size(); i++) {
            String id = objects.get(i).getSecond_id();
            boolean has = false;
            for (int j = 0; j < ids.size(); j++) {
                if (ids.get(j).equals(id)) {
                    has = true;
                }
            }
            if (!has) {
                ids.add(id);
            }
        }
        // A nonzero return is shown as a toast with the code. saveTags is cleared either way, so a
        // failed push is not retried on the next load.
        int code = GeTuiMethod.setTag(getActivity(), ids);
        if (code != 0) {
            XtomToastUtil.showShortToast(getActivity(), "tag设置错误:" + code);
        }

        saveTags = false;

    }

    // 获取四级目录的显示名字
    private String getShowFourthNames(ArrayList<PeopleSkillListEntity1> list,
                                      String name) {
        ArrayList<String> list1 = new ArrayList<String>();
        list1.clear();

        // Gathers fourth-level names from every entity that shares this name, so duplicates merged
        // away in refresh still add their tags here.
        for (int i = 0; i < list.size(); i++) {
            PeopleSkillListEntity1 entity = list.get(i);// 获取一个4级分类List
            if (entity.getName().equals(name)) {
                for (int j = 0; j < entity.getSkillList().size(); j++) {
                    list1.add(entity.getSkillList().get(j).getName());
                }
            }
        }

        String tags = "";
        for (int i = 0; i < list1.size(); i++) {
            tags += list1.get(i) + " ";
        }

        // Trims the single trailing space left by the join, so "A B " becomes "A B" before the
        // return appends one again.
        if (tags.endsWith(" ")) {
            tags = tags.substring(0, tags.length() - 1);
        }
        // The trailing space is kept on purpose: a skill with no fourth-level names would
        // otherwise end the record with an empty field, and String.split drops trailing empty
        // strings, so the tags field would be missing. Two names "A","B" give "A B ".
        return tags + " ";
    }

    /**
     * 左滑删除初始化
     */
    private void initSkillsSlideAndDragListViewFunction(
            SlideAndDragListView listview) {
        // cd2 backs the delete button and cd1 backs the edit button.
        ColorDrawable cd1 = new ColorDrawable(0xFF81D4D7);
        ColorDrawable cd2 = new ColorDrawable(0xFFF93F25);
        // Adding order sets buttonPosition in the menu listener: delete is added first as 0 and
        // edit second as 1.
        mMenu = new Menu(true, true);
        mMenu.addItem(new MenuItem.Builder()
                .setWidth(dp2px(65))
                .setBackground(cd2)
                .setText("删除")
                .setDirection(-1)
                .setTextColor(Color.WHITE)
                .setTextSize(14).build());
        mMenu.addItem(new MenuItem.Builder()
                .setWidth(dp2px(65))
                .setBackground(cd1)
                .setText("编辑")
                .setDirection(-1)
                .setTextColor(Color.WHITE)
                .setTextSize(14).build());
        listview.setMenu(mMenu);
        // 点击监听
        listview.setOnListItemClickListener(new SlideAndDragListView.OnListItemClickListener() {

            @Override
            public void onListItemClick(View v, int position) {
                System.out.println("---onListItemClick");
                // 获取标识
                String[] skill = skillNames.get(position).split(",");

                Intent intent = new Intent();
                intent.setClass(getActivity(), SkillWithNeedActivity.class);
                intent.putExtra("skillId", skill[1]);
                intent.putExtra("skillName", skill[0]);
                // Content may itself contain commas, so fields 5 through the second to last are
                // rejoined. For "Piano,12,0,3,0,a,b,x y " the split gives eight fields, content
                // "a,b" and tags "x y ". The fixed indexes 0 to 4 assume the name and numeric
                // fields hold no commas.
                intent.putExtra("skillContent", TextUtils.join(",",
                        Arrays.copyOfRange(skill, 5, skill.length - 1)));
                intent.putExtra("skillTags", skill[skill.length - 1]);
                intent.putExtra("lock", skill[4]);
                startActivity(intent);

                // Hides the badge on the row view at once. getView still reads the stored count,
                // so a redraw before the next reload shows the badge again.
                TextView unread_msg_number = (TextView) listview
                        .getChildAt(position).findViewById(
                                R.id.unread_msg_number);
                unread_msg_number.setVisibility(View.INVISIBLE);

            }
        });
        // 滑动打开
        listview.setOnSlideListener(new SlideAndDragListView.OnSlideListener() {
            @Override
            public void onSlideOpen(View view, View parentView, int position,
                                    int direction) {
            }

            @Override
            public void onSlideClose(View view, View parentView, int position,
                                     int direction) {
            }
        });
        // 菜单点击监听
        listview.setOnMenuItemClickListener(new SlideAndDragListView.OnMenuItemClickListener() {
            @Override
            public int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction) {
                // 获取selected的skill Entity id
                String[] skill = skillNames.get(itemPosition).split(",");
                // seleEntity2Id is set for either button because doWhenGetParentIdFinish reads it
                // when the parent-id response arrives. A second tap before that response replaces
                // it.
                seleEntity2Id = skill[1];
                switch (buttonPosition) {
                    case 0:// 删除
                        deletedSkillID = seleEntity2Id;
                        netRequestFactory.deletPersonSkill(
                                huaqian.getPersonInfo().getToken(),
                                seleEntity2Id);
                        break;
                    // Editing needs the skill's parent id first, so the editor is opened from
                    // doWhenGetParentIdFinish and not here.
                    case 1:// 编辑
                        // 获取parentId
                        netRequestFactory
                                .getSkillParentId(seleEntity2Id);
                        break;
                }
                return 0;
            }
        });
    }

    /**
     * dp-px转换
     */
    private int dp2px(int dp) {
        // Scales by screen density and truncates the float result: 65 dp gives 130 px at density
        // 2.0 and 97 px at 1.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }

    /******************************
     * 技能列表
     **********************************/
    class SkillAdatper extends BaseAdapter {
        private Context inputContext;
        /**
         * Type 0 keeps rows whose lock is 0, and type 2 keeps rows with any other lock. Any other
         * type hides nothing.
         */
        private int type;

        public SkillAdatper(Context context, int type) {
            inputContext = context;
            this.type = type;
        }

        @Override
        public int getCount() {
            // Every record is counted in both adapters; rows of the other kind are hidden in
            // getView, not left out of the count.
            return skillNames.size();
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
            // A fresh row is inflated on every call, and convertView is not reused.
            View view = View.inflate(inputContext, R.layout.item_skill_infragment, null);
            TextView skillName = (TextView) view.findViewById(R.id.skillName);
            TextView unread_msg_number = (TextView) view
                    .findViewById(R.id.unread_msg_number);
            TextView need_num = (TextView) view.findViewById(R.id.need_num);
            Button not_tv = (Button) view.findViewById(R.id.not_tv);
            ImageView arrow = (ImageView) view.findViewById(R.id.arrow);
            // 获取标识
            final String[] skillArray = skillNames.get(position).split(",");

            skillName.setText(skillArray[0]);
            // 技能是否有新信息
            if (skillArray[2].equals("0") || skillArray[2].equals("")) {
                unread_msg_number.setVisibility(View.GONE);
            } else {
                unread_msg_number.setVisibility(View.VISIBLE);
            }
            // 显示人数
            need_num.setText(skillArray[3] + "人");
            // Field 4 must parse as an int, or Integer.parseInt throws NumberFormatException.
            // Values outside 0 to 3 match no case and leave not_tv and need_num as the layout sets
            // them.
            final int lock = Integer.parseInt(skillArray[4]);
            switch (lock) {
                case 0: // 审核成功
                    not_tv.setVisibility(View.GONE);
                    need_num.setVisibility(View.VISIBLE);
                    break;
                case 1: // 审核失败
                    not_tv.setVisibility(View.VISIBLE);
                    need_num.setVisibility(View.GONE);
                    not_tv.setTextColor(Color.parseColor("#646464"));
                    not_tv.setText("审核失败，去编辑");
                    SpannableStringBuilder style1 = new SpannableStringBuilder(
                            not_tv.getText());
                    MyURLSpan myURLSpan1 = new MyURLSpan(skillArray[1]);
                    // Indexes 5 to 8 cover the last three characters of this eight-character
                    // label, the part after the comma, so only that part is drawn red by
                    // MyURLSpan.
                    style1.setSpan(myURLSpan1, 5, 8,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    not_tv.setText(style1);
                    break;
                case 2: // 审核中
                    not_tv.setVisibility(View.VISIBLE);
                    need_num.setVisibility(View.GONE);
                    not_tv.setText("审核中");
                    not_tv.setTextColor(Color.parseColor("#ff0000"));

                    break;
                case 3: // 技能不完善
                    not_tv.setVisibility(View.VISIBLE);
                    need_num.setVisibility(View.GONE);
                    not_tv.setTextColor(Color.parseColor("#646464"));
                    not_tv.setText("未完善，去编辑");
                    SpannableStringBuilder style = new SpannableStringBuilder(
                            not_tv.getText());
                    MyURLSpan myURLSpan = new MyURLSpan(skillArray[1]);
                    // This label has seven characters, so indexes 4 to 7 again cover its last
                    // three, after the comma.
                    style.setSpan(myURLSpan, 4, 7,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    not_tv.setText(style);
                    break;
            }
            // For lock 1 or 3, tapping the label starts the same parent-id request as the edit
            // menu button. For other locks, the tap does nothing.
            not_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (lock == 3 || lock == 1) {
                        seleEntity2Id = skillArray[1];
                        // 获取parentId
                        netRequestFactory.getSkillParentId(seleEntity2Id);
                    }
                }
            });
            if (type == 0) {// 审核通过的技能
                if (lock == 0) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
            if (type == 2) {// 未审核通过的技能
                if (lock == 0) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }
            return view;
        }

    }

    /**
     * Set by the delete menu button just before the delete request is sent.
     */
    private String deletedSkillID;// 记录要删除的skill ID
    /**
     * Shared between the request senders and doWhenGetParentIdFinish, which passes it to the
     * editor. It holds only the latest selection.
     */
    private String seleEntity2Id;//  记录被选中的技能ID

    /**
     * 基类回调
     */
    @Override
    protected void callBackForSuccess(XtomNetTask task, Object result) {
        System.out.println("---callBackForSuccess");
        // Dispatches on the request type, and types not listed are ignored.
        switch (task.getType()) {
            case NetTaskType.GET_P_SKILL: {
                doWhenGetPSkillFinish(result);
                break;
            }
            case NetTaskType.DEL_P_SKILL: {
                doWhenDelPSkillFinish(result);
                break;
            }
            case NetTaskType.GET_PAREBT_ID: {
                doWhenGetParentIdFinish(result);
                break;
            }
            case NetTaskType.GET_MY_NEEDS: {
                doWhenGetMyNeedsFinish(result);
                break;
            }
            case NetTaskType.REMOVE_NEED: {
                doWhenRemoveNeedFinish(result);
                break;
            }
        }
    }

    private void doWhenRemoveNeedFinish(Object result) {
        BaseResult myResult = (BaseResult) result;
        // Only status 1 counts as success, and after it only the needs list is reloaded.
        if (myResult.getStatus() == 1) {
            XtomToastUtil.showShortToast(getActivity(), "删除成功");
            netRequestFactory.getMyNeeds(huaqian.getPersonInfo().getToken()); // 我发布的需求列表
        } else {
            XtomToastUtil.showShortToast(getActivity(), "删除失败");
        }
    }

    private void doWhenGetMyNeedsFinish(Object result) {
        @SuppressWarnings("unchecked")
        MResult<MyNeedEntity> myResult = (MResult<MyNeedEntity>) result;
        // On any other status, the old list and adapter stay as they were.
        if (myResult.getStatus() == 1) {
            myNeeds.clear();
            myNeeds.addAll(myResult.getObjects());
            // A new adapter is set each time, and the height helper runs after it to match the new
            // row count.
            myNeedsAdapter = new MyNeedsAdapter();
            needsList.setAdapter(myNeedsAdapter);
            ListViewHightUtils.setListViewHeightBasedOnChildren(needsList);
        }
    }

    private void doWhenGetParentIdFinish(Object result) {
        @SuppressWarnings("unchecked")
        MResult<ParentIdEntity> myResult = (MResult<ParentIdEntity>) result;
        // Only status 1 opens the editor, with request code 101. It reads parentid from the first
        // returned object, so a successful response must carry at least one.
        if (myResult.getStatus() == 1) {
            // 跳转到编辑界面
            Intent intent = new Intent();
            intent.setClass(getActivity(), setSkillActivity.class);
            intent.putExtra("entity2Id", seleEntity2Id);
            intent.putExtra("parentId", myResult.getObjects().get(0)
                    .getParentid());
            intent.putExtra("isRegist", "1");// 带参，在设置技能标识
            System.out.println("---doWhenGetParentIdFinish");
            startActivityForResult(intent, 101);
        }
    }

    private void doWhenDelPSkillFinish(Object result) {
        BaseResult myResult = (BaseResult) result;
        if (myResult.getStatus() == 1) {
            // Setting saveTags before the reload makes the next skill response push the remaining
            // skill ids as tags. The same reload also re-requests needs.
            saveTags = true;

            getSkillAndNeedsDate();
            XtomToastUtil.showShortToast(getActivity(), "删除成功");
        }
    }

    // 技能列表请求完成
    private void doWhenGetPSkillFinish(Object result) {
        // Ends the pull-to-refresh animation before the status check, so it stops even when the
        // status is not 1.
        refreshlayout.refreshSuccess();
        @SuppressWarnings("unchecked")
        MResult<PeopleSkillListEntity1> myResult = (MResult<PeopleSkillListEntity1>) result;
        if (myResult.getStatus() == 1) {
            refresh(myResult.getObjects());
            // 更新个推的tag
            if (saveTags) {
                // Tags are built from the same fresh objects just drawn by refresh, so they match
                // the skills shown.
                saveTagsToServer(myResult.getObjects());
            }
        }
    }

    @Override
    protected void callBackForFinish(XtomNetTask task) {

    }

    @Override
    protected void callBackForBeforeExecute(XtomNetTask task) {

    }
    /********************************
     * 需求列表
     **************************************/

    /**
     * 左滑删除初始化
     */
    private void initNeedsSwipeMenuListFunction() {
        ColorDrawable cd1 = new ColorDrawable(0xFF81D4D7);
        ColorDrawable cd2 = new ColorDrawable(0xFFF93F25);
        // The needs menu has only a delete button, so buttonPosition 0 is the only case handled.
        mMenu = new Menu(true, true);
        mMenu.addItem(new MenuItem.Builder()
                .setWidth(dp2px(65))
                .setBackground(cd2)
                .setText("删除")
                .setDirection(-1)
                .setTextColor(Color.WHITE)
                .setTextSize(14).build());
        needsList.setMenu(mMenu);
        // 点击监听
        needsList.setOnListItemClickListener(new SlideAndDragListView.OnListItemClickListener() {
            @Override
            public void onListItemClick(View v, int position) {
                // Row position indexes myNeeds directly, because MyNeedsAdapter draws myNeeds in
                // order and hides no rows.
                MyNeedEntity entity = myNeeds.get(position);
                Intent intent = new Intent();
                intent.setClass(getActivity(), AttendsNeedPeoplesActivity.class);
                intent.putExtra("needId", entity.getId());
                intent.putExtra("second_id", entity.getSecond_id());
                startActivity(intent);
                // 清空未读消息
                TextView unread_msg_number = (TextView) needsList
                        .getChildAt(position).findViewById(
                                R.id.unread_msg_number);
                unread_msg_number.setVisibility(View.INVISIBLE);
            }
        });
        // 滑动打开
        needsList.setOnSlideListener(new SlideAndDragListView.OnSlideListener() {
            @Override
            public void onSlideOpen(View view, View parentView, int position,
                                    int direction) {
            }

            @Override
            public void onSlideClose(View view, View parentView, int position,
                                     int direction) {
            }
        });
        // 菜单点击监听
        needsList
                .setOnMenuItemClickListener(new SlideAndDragListView.OnMenuItemClickListener() {
                    @Override
                    public int onMenuItemClick(View v, int itemPosition,
                                               int buttonPosition, int direction) {
                        switch (buttonPosition) {
                            case 0:// 删除
                                // 获取Model
                                MyNeedEntity entity = myNeeds.get(itemPosition);
                                // Deletion is sent only when locked is "4", or when locked is "2"
                                // and buyer is "4". Any other state shows a toast and sends
                                // nothing.
                                if (entity.getLocked().equals("4")
                                        || (entity.getLocked().equals("2") && entity.getBuyer().equals(
                                        "4"))) {
                                    // 删除

                                    netRequestFactory
                                            .removeNeed(
                                                    huaqian.getPersonInfo()
                                                            .getToken(),
                                                    entity.getId());
                                } else {
                                    XtomToastUtil.showLongToast(
                                            getActivity(),
                                            "该需求不可删除");
                                }

                                break;
                        }
                        return 0;
                    }
                });
    }

// 需求列表适配器
    class MyNeedsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return myNeeds.size();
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
            // Inflates a fresh row on every call, like the skill adapter.
            View item = View.inflate(getActivity(), R.layout.item_myneeds_fragment, null);
            TextView needName = (TextView) item.findViewById(R.id.needName);
            TextView unread_msg_number = (TextView) item
                    .findViewById(R.id.unread_msg_number);
            TextView need_num = (TextView) item.findViewById(R.id.need_num);
            ImageView successAvatar = (ImageView) item.findViewById(R.id.successAvatar); //成交人头像
            ImageView arrow = (ImageView) item.findViewById(R.id.arrow);
            MyNeedEntity entity = myNeeds.get(position);
            needName.setText(entity.getName());
            // 是否有未读消息
            if (entity.getCount_new().equals("0")
                    || entity.getCount_new().equals("")) {
                unread_msg_number.setVisibility(View.GONE);
            } else {
                unread_msg_number.setVisibility(View.VISIBLE);
            }
            // 显示报名人数
            need_num.setText(entity.getCount_bao() + "人报名");
            // When success_list has entries, the first one's avatar is loaded and its nickname
            // replaces the sign-up text. An empty list keeps text such as "3人报名" for count_bao 3.
            if (entity.getSuccess_list().size() != 0) {
                //显示成交人头像
                HomePeople people = entity.getSuccess_list().get(0);
                BitmapUtils utils = new BitmapUtils(getActivity());
                utils.display(successAvatar, people.getAvatar());
                //显示成交人昵称
                need_num.setText(people.getNickname());
            }

            // Greys both texts and swaps the arrow image, while other locked values keep the
            // layout's colours.
            if (entity.getLocked().equals("4")) {// 已经完结
                needName.setTextColor(Color.parseColor("#c4c4c4"));
                need_num.setTextColor(Color.parseColor("#bdbdbd"));
                arrow.setImageResource(R.drawable.arrow1_1);
            } else if (entity.getLocked().equals("1")) {
            }
            return item;
        }

    }

    /**
     * Styles its span as red text with no underline. Taps on the label are handled by the listener
     * set on not_tv in getView.
     */
    private class MyURLSpan extends ClickableSpan {
        private String entity2Id;

        public MyURLSpan(String entity2Id) {
            super();
            this.entity2Id = entity2Id;

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#ff0000"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
        }
    }

}
