/*
 * Shows one of the user's own needs as a list header, with the people who responded to it listed
 * below, and lets the user pick a respondent, pay, confirm or refuse payment, rate the respondent,
 * or open a chat. onCreate requests the need detail. Its success handler fills the header through
 * setHeadView, which then requests the respondent list, and that result refills allPeopleList and
 * redraws the rows. Row buttons store the chosen person in the selected fields and open
 * confirmWindow with a type code, which dealWithDialogConfirmClick reads to decide what to send.
 * The save handlers reload the need detail afterwards, so the header and every row are rebuilt
 * from fresh locked, buyer and assess values.
 */
package com.alleto.haoyue.activity4;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lidroid.xutils.BitmapUtils;
import com.alleto.eframe.util.EFrameTimeUtil;
import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.common.getLevelUtil;
import com.alleto.haoyue.easymob.activity.ChatActivity;
import com.alleto.haoyue.entity.HomePeople;
import com.alleto.haoyue.entity.MsgPersonInfos;
import com.alleto.haoyue.entity.MyNeedEntity;
import com.alleto.haoyue.entity.NeedDetailList1;
import com.alleto.haoyue.entity.PeopleSkillListEntity;
import com.alleto.haoyue.entity.SkillEntity;
import com.alleto.haoyue.uicustomviews.SingleLineFlowRadioGroup;

import java.text.DecimalFormat;
import java.util.ArrayList;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

/**
 * 参与需求的人列表<br/>
 * 头部显示需求，下面是响应人列表
 */
public class AttendsNeedPeoplesActivity extends TitleActivity {

    /**
     * 需求Id
     */
    String needId = "";

    private ListView listView;
    private AttendNeedPAdapter adapter;
    private TextView secondName, price, content, tags_tv, endTime, attend_num;
    private ImageView helpImage;
    private LinearLayout tag_layout;

    private RelativeLayout attend_Layout;
    private TextView attend_cancel;
    private TextView attend_ok;
    private View hide_view;
    private View headView;

    private HuaQianApplication huaqian;

    // 参与的人员列表
    private ArrayList<HomePeople> allPeopleList = new ArrayList<>();
    // 需求方报价
    private String needPayeNum;
    // 当前需求的对应二级技能的Id
    private String second_id;

    // 被选中的人的ID
    private String selectedPId = "";
    // 被选中的人的报价
    private String selectedSum = "";
    // 被选中的人的性别
    private String selectedPSex;
    /**
     * Set only in setHeadView and stays null until the first detail response arrives. The save
     * handlers read its name, id and price when they build chat text, and the adapter reads its
     * finish time.
     */
    private MyNeedEntity myNeedEntity;
    /**
     * assess, buyer and locked are copied from the need in setHeadView and drive which action each
     * row shows. Rows are only drawn after the respondent list arrives, and that list is requested
     * at the end of setHeadView, so these are always set before getView calls equals on them.
     */
    private String assess;
    private String buyer;
    private String locked;
    /**
     * The person whose action was last tapped, set by the right and center row buttons. The save
     * callbacks use it to address the chat message or chat screen, so those requests must only
     * start from a row click.
     */
    private HomePeople sekectedPeople;

    /**
     * Records which state, "4" or "5", the last saveNeedState request sent. The success callback
     * receives only the result, so it branches on this field to choose the payment or refusal
     * message.
     */
    private String saveNeedState = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_attend_need_peoples);
        super.onCreate(savedInstanceState);
        textCenter.setText("我的需求");
        huaqian = (HuaQianApplication) getApplication();
        // needId was read in initParameter. The response comes back in callBackForSuccess as
        // GET_MY_NEED_DETAIL and fills the header.
        netRequestFactory.getMyNeedDetail(needId);
    }

    /**
     * Copies the need's state fields, fills every header view, and ends by requesting the
     * respondent list. This is called again after each reload, so the header and rows are rebuilt
     * from scratch each time.
     */
    private void setHeadView(MyNeedEntity myNeedEntity) {
        this.myNeedEntity = myNeedEntity;
        second_id = myNeedEntity.getSecond_id();
        assess = myNeedEntity.getAssess();
        buyer = myNeedEntity.getBuyer();
        locked = myNeedEntity.getLocked();
        secondName.setText(myNeedEntity.getName());

        // An empty description is replaced by a placeholder text. A null content would throw here,
        // so the server is expected to send a string.
        if (myNeedEntity.getContent().equals("")) {
            content.setText("无额外需求");
        } else {
            content.setText(myNeedEntity.getContent());
        }

        // Joins every skill name from each nested skill group with a comma. For example, groups
        // holding "A" and "B", then "C", give "A,B,C," before the trailing comma is cut.
        ArrayList<NeedDetailList1> skillList = myNeedEntity.getSkillList();
        String tags = "";
        for (int i = 0; i < skillList.size(); i++) {
            ArrayList<SkillEntity> list2 = skillList.get(i).getSkillList();
            for (int j = 0; j < list2.size(); j++) {
                tags += list2.get(j).getName_1() + ",";
            }
        }

        if (tags.endsWith(","))
            tags = tags.substring(0, tags.length() - 1);

        tags_tv.setText(tags);

        // With no tags at all, the whole tag row is hidden rather than shown empty.
        if (tags.equals("")) {
            tag_layout.setVisibility(View.GONE);
        } else {
            tag_layout.setVisibility(View.VISIBLE);
        }

        // locked "1" shows the time left, counted from create_time. Otherwise, assess "1" or
        // locked "4" shows a fixed ended label, and any other state clears the field.
        if (myNeedEntity.getLocked().equals("1")) {
            endTime.setText(EFrameTimeUtil
                    .getSurplusTime(myNeedEntity.getCreate_time()));
        } else if (myNeedEntity.getAssess().equals("1")
                || myNeedEntity.getLocked().equals("4")) {
            endTime.setText("已结束");
        } else {
            endTime.setText("");
        }

        // Kept for the rows, which fall back to this need price in the paid text when the
        // respondent's own quote is "0".
        needPayeNum = myNeedEntity.getPrice();
        attend_num.setText(myNeedEntity.getCount() + "人报名");

        // The price shows only when pay is "1". It is padded to two decimals: "50" becomes
        // "50.00", "50.5" becomes "50.50", and "50.25" is left as it is.
        if (myNeedEntity.getPay().equals("1")) {
            String priceNum = myNeedEntity.getPrice();

            if (!priceNum.contains(".")) {
                priceNum += ".00";
            } else {
                // 只有一位小数时补足两位
                if (priceNum.substring(priceNum.indexOf(".") + 1).length() == 1) {
                    priceNum += "0";
                }
            }

            price.setVisibility(View.VISIBLE);
            price.setText(priceNum + "元/次" + "  已预付到平台");
        } else {
            // INVISIBLE rather than GONE, so the header keeps its layout height when there is no
            // price.
            price.setVisibility(View.INVISIBLE);
        }

        // The respondent list is fetched only after the header and state fields are set, so rows
        // never render before locked, buyer and assess exist.
        netRequestFactory.getAttendNeedPeople(huaqian.getPersonInfo()
                .getToken(), needId);
    }

    @Override
    protected void initParameter() {
        // Replaces the empty default with the extra, which is null if the launching intent did not
        // supply "needId".
        needId = getIntent().getStringExtra("needId");
    }

    @Override
    protected void findView() {
        super.findView();
        helpImage = (ImageView) findViewById(R.id.helpImage);
        listView = (ListView) findViewById(R.id.listView);
        attend_Layout = (RelativeLayout) findViewById(R.id.attend_Layout);
        attend_cancel = (TextView) findViewById(R.id.attend_cancel);
        attend_ok = (TextView) findViewById(R.id.attend_ok);
        hide_view = (View) findViewById(R.id.hide_view);

        // The header has its own layout, inflated with no parent, so its views are looked up on
        // headView rather than on the activity.
        headView = View.inflate(this, R.layout.headview_attendneed_people, null);
        secondName = (TextView) headView.findViewById(R.id.secondName);
        price = (TextView) headView.findViewById(R.id.price);
        content = (TextView) headView.findViewById(R.id.content);
        tags_tv = (TextView) headView.findViewById(R.id.tags_tv);
        endTime = (TextView) headView.findViewById(R.id.endTime);
        attend_num = (TextView) headView.findViewById(R.id.attend_num);
        tag_layout = (LinearLayout) headView.findViewById(R.id.tag_layout);
    }

    @Override
    protected void setListener() {
        helpImage.setOnClickListener(this);
        attend_cancel.setOnClickListener(this);
        attend_ok.setOnClickListener(this);
        hide_view.setOnClickListener(this);
        textLeft.setOnClickListener(this);

        adapter = new AttendNeedPAdapter(this);
        // The header is added before setAdapter; Android versions before 4.4 reject addHeaderView
        // after an adapter is set. getView still receives adapter positions, so the header does
        // not shift allPeopleList indexes.
        listView.addHeaderView(headView);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.textLeft:
                finish();
                break;
            case R.id.helpImage:
                // 需求方交易帮助
                Intent it = new Intent(this, WebActivity.class);
                // The help page opens in WebActivity, which receives its address through the "url"
                // extra.
                it.putExtra("url",
                        "http://203.0.113.10/huaqian2/plugins/help/needer_trade_help.html");
                startActivity(it);
                break;
            // Tapping the dimmed backdrop and tapping cancel both close the same attend_Layout
            // overlay.
            case R.id.hide_view:
                attend_Layout.setVisibility(View.GONE);
                break;
            case R.id.attend_cancel:
                attend_Layout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 102 is the payment screen started from dialog type 1002, and 103 is the rating screen
        // started by evaluateNeed. Only RESULT_OK reloads the need, and that reload redraws the
        // header and refetches the respondents.
        switch (requestCode) {
            case 102:
                // 支付返回
                if (resultCode == RESULT_OK) {
                    netRequestFactory.getMyNeedDetail(needId);
                }
                break;
            case 103:
                // 评价后返回
                if (resultCode == RESULT_OK) {
                    netRequestFactory.getMyNeedDetail(needId);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Sends the selected person's uid and sex with this need's id. The result returns under
     * request code 103.
     */
    private void evaluateNeed() {
        Intent intent = new Intent();
        intent.setClass(AttendsNeedPeoplesActivity.this, EvaluateActivity.class);
        intent.putExtra("uid", selectedPId);
        intent.putExtra("sex", selectedPSex);
        intent.putExtra("needid", needId);
        startActivityForResult(intent, 103);
    }

    /**
     * Type 1001 is used when the chosen respondent's quote is "0". Confirming it selects the
     * person directly through saveNeedSuccessP, with no payment screen.
     */
    private void choicePeoplePay() {
        confirmWindow.setType(1001);
        confirmWindow.setRightBtnText("确定");
        confirmWindow.setLeftBtnText("取消");
        confirmWindow.showLeftBtn();
        confirmWindow.setHintText("选中后请及时与对方沟通服务内容");
        confirmWindow.setHintTextColor(Color.parseColor("#d9d9d9"));
        confirmWindow.showTitle();
        confirmWindow.setTitleText("选中");
        confirmWindow.show();
    }

    /**
     * Type 1002 is used when the respondent quoted a nonzero price. Confirming it opens the
     * payment screen with that quote.
     */
    private void choicePeopleNoPay() {
        confirmWindow.setType(1002);
        confirmWindow.setRightBtnText("确定");
        confirmWindow.setLeftBtnText("取消");
        confirmWindow.showLeftBtn();
        confirmWindow.setHintText("选中前需支付服务佣金到好约平台，选中后请及时与对方沟通服务内容");
        confirmWindow.setHintTextColor(Color.parseColor("#d9d9d9"));
        confirmWindow.showTitle();
        confirmWindow.setTitleText("选中");
        confirmWindow.show();
    }

    /**
     * Type 1003 comes from the "确认付款" row button. Confirming it sends need state "4".
     */
    private void confirmNeed() {
        confirmWindow.setType(1003);
        confirmWindow.setRightBtnText("确定");
        confirmWindow.setLeftBtnText("取消");
        confirmWindow.showLeftBtn();
        confirmWindow.setHintText("付款后佣金将转入对方账户，好约建议服务完成后再确认付款");
        confirmWindow.setHintTextColor(Color.parseColor("#383838"));
        confirmWindow.showTitle();
        confirmWindow.setTitleText("确认付款");
        confirmWindow.show();
    }

    /**
     * Type 1004 comes from the center row button. Confirming it sends need state "5", and this
     * dialog hides its title.
     */
    private void noPayment() {
        confirmWindow.setType(1004);
        confirmWindow.setRightBtnText("确定");
        confirmWindow.setLeftBtnText("取消");
        confirmWindow.showLeftBtn();
        confirmWindow.setHintText("确定拒付？");
        confirmWindow.setHintTextColor(Color.parseColor("#383838"));
        confirmWindow.hideTitle();
        confirmWindow.show();
    }

    @Override
    protected void dealWithDialogConfirmClick() {
        // The type set by whichever dialog was shown last picks the action, and every case
        // dismisses the dialog itself.
        switch (confirmWindow.getType()) {
            case 1001:
                // 选中需求
                netRequestFactory.saveNeedSuccessP(huaqian.getPersonInfo()
                        .getToken(), needId, selectedPId);
                confirmWindow.dismiss();
                break;
            case 1002:
                // 选择服务商并支付
                Intent intent = new Intent();
                intent.setClass(AttendsNeedPeoplesActivity.this,
                        WayOfPayActivity.class);
                // The selected person's quote is passed as the sum, together with the respondent's
                // id as successPId. The result returns under request code 102.
                intent.putExtra("sum", selectedSum);
                intent.putExtra("type", "1");
                intent.putExtra("payType", "1");
                intent.putExtra("need_id", needId);
                intent.putExtra("successPId", selectedPId);
                startActivityForResult(intent, 102);
                confirmWindow.dismiss();
                break;
            case 1003:
                // 确认付款
                saveNeedState = "4";
                netRequestFactory.saveNeedState(huaqian.getPersonInfo()
                        .getToken(), needId, "4", "");
                confirmWindow.dismiss();
                break;
            case 1004:
                // 拒付
                saveNeedState = "5";
                netRequestFactory.saveNeedState(huaqian.getPersonInfo()
                        .getToken(), needId, "5", "");
                confirmWindow.dismiss();
                break;
            default:
                break;
        }
        // The base class handler runs after every branch, including unknown types.
        super.dealWithDialogConfirmClick();
    }

    /**
     * Reads allPeopleList from the activity directly, so refreshing that list and calling
     * notifyDataSetChanged is enough to redraw the rows.
     */
    class AttendNeedPAdapter extends BaseAdapter {

        Context inputcontext;
        private BitmapUtils utils;

        public AttendNeedPAdapter(Context context) {
            this.inputcontext = context;
            utils = new BitmapUtils(context);
        }

        @Override
        public int getCount() {
            return allPeopleList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null and getItemId returns 0 for every position. Rows take their
            // data straight from allPeopleList in getView.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHolder holder;
            // Inflates a row and caches its child views in a MyHolder stored as the view's tag.
            // Recycled rows reuse the holder and skip the lookups.
            if (convertView == null) {
                holder = new MyHolder();
                convertView = View.inflate(inputcontext,
                        R.layout.item_attend_need_people, null);

                holder.portrait = (ImageView) convertView
                        .findViewById(R.id.portrait);
                holder.hasDoneImage = (ImageView) convertView
                        .findViewById(R.id.hasDoneImage);
                holder.nickname = (TextView) convertView
                        .findViewById(R.id.nickname);
                holder.level = (TextView) convertView.findViewById(R.id.level);
                holder.dis_time = (TextView) convertView
                        .findViewById(R.id.dis_time);
                holder.sex_age = (TextView) convertView
                        .findViewById(R.id.sex_age);
                holder.tag = (TextView) convertView.findViewById(R.id.tag);
                holder.content = (TextView) convertView
                        .findViewById(R.id.content);
                holder.skill_1 = (SingleLineFlowRadioGroup) convertView
                        .findViewById(R.id.skill_1);
                holder.skill_2 = (SingleLineFlowRadioGroup) convertView
                        .findViewById(R.id.skill_2);
                holder.people_info = (LinearLayout) convertView
                        .findViewById(R.id.people_info);
                holder.left_Layout = (LinearLayout) convertView
                        .findViewById(R.id.left_Layout);
                holder.right_Layout = (LinearLayout) convertView
                        .findViewById(R.id.right_Layout);
                holder.backLayout = (LinearLayout) convertView
                        .findViewById(R.id.backLayout);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.right_tv = (TextView) convertView
                        .findViewById(R.id.right_tv);
                holder.center_Layout = (LinearLayout) convertView
                        .findViewById(R.id.center_Layout);
                holder.center_tv = (TextView) convertView
                        .findViewById(R.id.center_tv);
                holder.alertTv = (TextView) convertView
                        .findViewById(R.id.alertTv);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }

            // Reset on every bind because only the buyer "3" branch shows these views. Without the
            // reset, a recycled row would keep another person's alert.
            holder.center_Layout.setVisibility(View.GONE);
            holder.alertTv.setVisibility(View.GONE);

            final HomePeople people = allPeopleList.get(position);
            utils.display(holder.portrait, people.getAvatar());
            holder.nickname.setText(people.getNickname());
            holder.level
                    .setText("LV"
                            + getLevelUtil.getLevel(people
                            .getEmpirical_value()));

            Drawable drawable = null;
            // Only "男" and "女" get an icon. Any other value leaves drawable null, so no icon is
            // drawn.
            if (people.getSex().equals("男")) {
                drawable = inputcontext.getResources().getDrawable(
                        R.drawable.ico_boy);
            } else if (people.getSex().equals("女")) {
                drawable = inputcontext.getResources().getDrawable(
                        R.drawable.ico_girl);
            }

            if (drawable != null) {
                // Scales the icon to 75% of its natural size. setCompoundDrawables needs bounds
                // set, or the icon would not appear.
                drawable.setBounds(0, 0,
                        (int) (drawable.getMinimumWidth() * 0.75),
                        (int) (drawable.getMinimumHeight() * 0.75));
            }
            holder.sex_age.setCompoundDrawables(drawable, null, null, null);
            holder.sex_age.setText(people.getAge());
            holder.sex_age.setBackgroundDrawable(inputcontext.getResources()
                    .getDrawable(getLevelUtil.getColorBySex(people.getSex())));
            holder.tag.setText(people.getTag());

            DecimalFormat df = new DecimalFormat("0.0");

            String disTime = "";
            String lastLoginTime = people.getTime();
            if (!lastLoginTime.equals("")) {
                disTime = EFrameTimeUtil.dealWithTime(lastLoginTime);
            }

            // The distance is divided by 1000 and labelled km. "12345" gives 12.345 and shows
            // "12.3km", while "45000" gives 45 and shows the over-30km label. A non-numeric or
            // empty distance makes parseFloat throw.
            float disD = Float.parseFloat(people.getDistance()) / 1000;
            if (disD > 30) {
                disTime = "30km以上";
            } else {
                disTime = df.format(disD) + "km";
            }

            holder.dis_time.setText(disTime);

            // 技能
            ArrayList<String> nameList = new ArrayList<String>();
            for (int i = 0; i < people.getPeopleSkilList().size(); i++) {
                String name = people.getPeopleSkilList().get(i).getName();
                boolean has = false;

                for (int j = 0; j < nameList.size(); j++) {
                    if (nameList.get(j).equals(name)) {
                        has = true;
                    }
                }

                if (!has) {
                    nameList.add(name);
                }
            }

            // At most the first two distinct skill names get a chip group. INVISIBLE keeps the
            // row's layout the same when there are fewer.
            if (nameList.size() == 0) {
                holder.skill_1.setVisibility(View.INVISIBLE);
                holder.skill_2.setVisibility(View.INVISIBLE);
            } else if (nameList.size() == 1) {
                holder.skill_1.setVisibility(View.VISIBLE);
                holder.skill_2.setVisibility(View.INVISIBLE);
                fitSkill(holder.skill_1, nameList.get(0),
                        getShowFourthNames(0, people, nameList));
            } else {
                holder.skill_1.setVisibility(View.VISIBLE);
                holder.skill_2.setVisibility(View.VISIBLE);
                fitSkill(holder.skill_1, nameList.get(0),
                        getShowFourthNames(0, people, nameList));
                fitSkill(holder.skill_2, nameList.get(1),
                        getShowFourthNames(1, people, nameList));
            }

            // Picks the description of the person's skill whose second_id matches this need's. If
            // several match, the last one wins, and if none match the text stays empty.
            String content = "";
            for (int i = 0; i < people.getPeopleSkilList().size(); i++) {
                // 拿到所对应的二级技能
                if (people.getPeopleSkilList().get(i).getSecond_id()
                        .equals(second_id)) {
                    content = people.getPeopleSkilList().get(i).getContent();
                }
            }

            // 二级技能的介绍
            holder.content.setText("   " + content);

            String priceNum = people.getPrice();

            // A quote of "0" shows no price. Other quotes get the same two-decimal padding as the
            // header, so "80" shows as "80.00".
            if (people.getPrice().equals("0")) {
                holder.price.setText("");
            } else {
                if (!priceNum.contains(".")) {
                    priceNum += ".00";
                } else {
                    // 只有一位小数时补足两位
                    if (priceNum.substring(priceNum.indexOf(".") + 1).length() == 1) {
                        priceNum += "0";
                    }
                }

                holder.price.setText("报价   " + priceNum + "元/次");
            }

            if (people.getSuccess_people().equals("1")) {
                holder.backLayout.setBackground(inputcontext.getResources()
                        .getDrawable(R.drawable.white_bg));
                holder.hasDoneImage.setVisibility(View.GONE);
            } else {
                holder.backLayout.setBackground(inputcontext.getResources()
                        .getDrawable(R.drawable.white_bg));
                holder.hasDoneImage.setVisibility(View.GONE);
            }

            // 选中
            if (locked.equals("1")) {
                holder.right_Layout.setVisibility(View.VISIBLE);
                holder.right_tv.setText("选中");
            }

            // While locked is "2", only the person with success_people "1" gets an action, chosen
            // by buyer, and every other row hides its button.
            if (locked.equals("2")) {
                if (people.getSuccess_people().equals("1")) {
                    if (buyer.equals("1")) {
                        holder.right_Layout.setVisibility(View.GONE);

                        holder.center_Layout.setVisibility(View.GONE);
                        holder.alertTv.setVisibility(View.GONE);
                    }
                    if (buyer.equals("3")) {
                        // 确认付款
                        holder.right_Layout.setVisibility(View.VISIBLE);
                        holder.right_tv.setText("确认付款");

                        holder.center_Layout.setVisibility(View.VISIBLE);
                        holder.alertTv.setVisibility(View.VISIBLE);

                        // The day count comes from the need's finish_time and is shown as the days
                        // left before payment is confirmed automatically.
                        holder.alertTv.setText("还剩"
                                + EFrameTimeUtil
                                .getSurplusDay(myNeedEntity
                                        .getFinish_time()) + "天自动确认付款");

                    }
                    if (buyer.equals("2")) {
                        holder.right_Layout.setVisibility(View.GONE);
                        holder.right_tv.setText("");
                    }
                    if (buyer.equals("5")) {
                        holder.right_Layout.setVisibility(View.GONE);
                        holder.right_tv.setText("");
                    }
                    if (buyer.equals("4")) {
                        // buyer "4" offers "评价" until assess is "1". After that the button is
                        // hidden and the price line changes to a paid amount.
                        if (assess.equals("0")) {
                            holder.right_Layout.setVisibility(View.VISIBLE);
                            holder.right_tv.setText("评价");
                        }
                        if (assess.equals("1")) {
                            holder.right_Layout.setVisibility(View.GONE);
                            holder.right_tv.setText("");
                            // 需求已付款
                            if (!priceNum.equals("0")) {
                                holder.price.setText("已付款："
                                        + priceNum
                                        + "元");
                            } else {
                                holder.price.setText("已付款："
                                        + needPayeNum + "元");
                            }
                        }
                    }
                } else {
                    holder.right_Layout.setVisibility(View.GONE);
                }
            }

            if (locked.equals("3")) {
                holder.right_Layout.setVisibility(View.GONE);
                holder.right_tv.setText("");
            }

            if (locked.equals("4")) {
                // 需求已结束
                holder.right_Layout.setVisibility(View.GONE);
                holder.right_tv.setText("");
            }

            // Listeners are attached on every bind and capture the current people. A recycled row
            // therefore always acts on the person it now shows.
            holder.people_info.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PersonInfoDetailActivity.actionStart(inputcontext, people
                            .getUid());
                }
            });

            holder.left_Layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A gag value of "1" stops the request and shows a toast instead.
                    if (huaqian.getPersonInfo().getGag().equals("1")) {
                        XtomToastUtil.showLongToast(inputcontext, "你已被管理员拉黑，请与客服联系");
                    } else {
                        // 服务商的ID，是和服务商取得联系
                        netRequestFactory.getMsgPersonInfo(huaqian
                                .getPersonInfo().getToken(), people.getUid());
                    }

                }
            });

            // Stores the person's uid, quote and sex before opening any dialog, so the later
            // confirm step uses them. It then branches on the button text: "选中" with a "0" quote
            // opens dialog 1001, "选中" with any other quote opens 1002, "确认付款" opens 1003, and "评价"
            // opens the rating screen.
            holder.right_Layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectedPId = people.getUid();
                    selectedSum = people.getPrice();
                    selectedPSex = people.getSex();
                    sekectedPeople = people;

                    if (holder.right_tv.getText().toString().equals("选中")) {
                        if (selectedSum.equals("0")) {
                            choicePeoplePay();
                        } else {
                            choicePeopleNoPay();
                        }

                    }

                    if (holder.right_tv.getText().toString().equals("确认付款")) {
                        confirmNeed();
                    }

                    if (holder.right_tv.getText().toString().equals("评价")) {
                        evaluateNeed();
                    }
                }
            });

            holder.center_Layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only sekectedPeople is set here, because the refusal request sends just
                    // needId and the refusal chat reads sekectedPeople.
                    sekectedPeople = people;
                    noPayment();
                }
            });
            return convertView;
        }

        /**
         * Child views of one row, cached in the row's tag by getView.
         */
        class MyHolder {
            ImageView portrait, hasDoneImage;
            TextView nickname, level, dis_time, sex_age, tag, content, price,
                    right_tv, center_tv, alertTv;
            SingleLineFlowRadioGroup skill_1, skill_2;
            LinearLayout people_info, left_Layout, right_Layout, backLayout,
                    center_Layout;
        }
    }

    /**
     * 根据第几个二级技能，来获得二级技能下的所有三级技能
     */
    private ArrayList<String> getShowFourthNames(int index,
            HomePeople homePeople, ArrayList<String> titleList) {
        // Collects the third-level names of every skill entry whose name equals titleList[index]
        // and whose show value is "1". Entries sharing that name are merged in list order, so two
        // "Cook" entries with ["Soup"] and ["Rice"] give ["Soup", "Rice"].
        ArrayList<String> list1 = new ArrayList<>();
        for (int i = 0; i < homePeople.getPeopleSkilList().size(); i++) {
            PeopleSkillListEntity people = homePeople.getPeopleSkilList().get(
                    i);
            if (people.getName().equals(titleList.get(index))
                    && people.getShow().equals("1")) {
                // 添加二级技能下，三级技能的集合
                for (int j = 0; j < people.getSkillList().size(); j++) {
                    list1.add(people.getSkillList().get(j).getName());
                }
            }

        }
        return list1;
    }

    /**
     * 根据所传的名字和集合分别设置每个TextView
     */
    private void fitSkill(SingleLineFlowRadioGroup oneServerBox, String name,
            ArrayList<String> list) {
        // Rows are recycled, so the group's previous chips are removed first.
        oneServerBox.removeAllViews();

        // With no third-level names, the group stays empty and even the skill name is not shown.
        if (list.size() == 0)
            return;

        // Builds list.size() + 1 chips: the skill name first, then each listed name. For example,
        // "Cook" with ["Soup", "Rice"] gives three chips: Cook, Soup and Rice.
        for (int i = 0; i < list.size() + 1; i++) {
            String str = "";
            if (i == 0) {
                str = name;
            } else {
                str = list.get(i - 1);
            }
            RadioButton serviceBt1 = new RadioButton(this);
            serviceBt1.setButtonDrawable(android.R.color.transparent);
            serviceBt1.setText(str);
            serviceBt1.setBackgroundResource(R.drawable.bg_view_gray1);
            serviceBt1.setTextColor(Color.parseColor("#989898"));
            serviceBt1.setTextSize(10);
            serviceBt1.setGravity(Gravity.CENTER);
            // Empty strings still get a button, but it is GONE, so it takes no space.
            if (str.equals("") || str.length() == 0) {
                serviceBt1.setVisibility(View.GONE);
            }
            oneServerBox.addView(serviceBt1);
        }
    }

    /**
     * No work is done before a request starts.
     */
    @Override
    protected void callBackForBeforeExecute(XtomNetTask netTask) {
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void callBackForSuccess(XtomNetTask netTask, Object result) {
        // Routes each finished request to its handler by task type. Unknown types are ignored.
        switch (netTask.getType()) {
            case NetTaskType.GET_A_NEED_P: {
                doWhenGetHomePeopleFinish(result);
                break;
            }
            case NetTaskType.GET_MSG_PERSON_INFO: {
                doWhenGetMsgPersonInfoFinish(result);
                break;
            }
            case NetTaskType.GET_MY_NEED_DETAIL: {
                doWhenGetMyNeedDetailFinish(result);
                break;
            }
            case NetTaskType.SAVE_NEED_SUCCESS: {
                doWhenSaveNeedSuccessFinish(result);
                break;
            }
            case NetTaskType.SAVE_NEED_STATE: {
                doWhenSaveNeedSateFinish(result);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Runs after a saveNeedState request and checks status 1. For state "4", it sends a payment
     * notice by chat and opens the rating screen. For state "5", it opens the chat screen with a
     * refusal text. Both cases then reload the need, and any failure shows a toast.
     */
    private void doWhenSaveNeedSateFinish(Object result) {
        BaseResult mResult = (BaseResult) result;
        if (mResult.getStatus() == 1) {
            if (saveNeedState.equals("4")) {
                // 发送付款消息并去评价
                String content = "我已支付您为我" + myNeedEntity.getName() + "需求的服务佣金，请及时查收~";
                HuaQianApplication huaqian = (HuaQianApplication) getApplication();
                // The conversation is keyed by the selected person's uid. The message is added to
                // it locally and then sent; only a send error shows a toast, and success does
                // nothing further.
                EMConversation conversation = EMChatManager.getInstance()
                        .getConversation(sekectedPeople.getUid());
                EMMessage message = EMMessage
                        .createSendMessage(EMMessage.Type.TXT);
                message.setAttribute("avatar", huaqian.getPersonInfo()
                        .getAvatar());
                message.setAttribute("ninkname", sekectedPeople.getNickname());
                message.setAttribute("from_nickname", huaqian.getPersonInfo()
                        .getNickName());
                message.setAttribute("order_id", myNeedEntity.getId());
                message.setAttribute("order_uid", huaqian.getPersonInfo()
                        .getuId());
                TextMessageBody txtBody = new TextMessageBody(content);
                message.addBody(txtBody);
                message.setReceipt(sekectedPeople.getUid());
                message.setAttribute("attribute1", "value");
                conversation.addMessage(message);

                EMChatManager.getInstance().sendMessage(message,
                        new EMCallBack() {

                            @Override
                            public void onError(int code, final String message) {
                                XtomToastUtil.showShortToast(
                                        AttendsNeedPeoplesActivity.this,
                                        message);
                            }

                            @Override
                            public void onProgress(int arg0, String progress) {
                            }

                            @Override
                            public void onSuccess() {
                            }

                        });
                // Rating opens at once, without waiting for the send callback.
                evaluateNeed();
            }

            if (saveNeedState.equals("5")) {

                // 发送拒付
                String content = "我拒付了您为我" + myNeedEntity.getName() + "需求的服务佣金";

                // The chat screen is opened with the refusal text passed in, tied to this need's
                // id and the current user's id.
                ChatActivity.actionStartAfterOrder(this, sekectedPeople.getUid(),
                        sekectedPeople.getNickname(), sekectedPeople.getAvatar(),
                        "needAction", myNeedEntity.getId(), huaqian
                                .getPersonInfo().getuId(), content);
            }
            // Reloading the need redraws the header and refetches the rows, so the buttons reflect
            // the new state.
            netRequestFactory.getMyNeedDetail(needId);
        } else {
            XtomToastUtil.showLongToast(this, "付款失败");
        }
    }

    /**
     * Uses only the first returned need. A status other than 1 leaves the screen as it is, and an
     * empty object list would throw.
     */
    private void doWhenGetMyNeedDetailFinish(Object result) {
        MResult<MyNeedEntity> mResult = (MResult<MyNeedEntity>) result;
        if (mResult.getStatus() == 1) {
            setHeadView(mResult.getObjects().get(0));
        }
    }

    private void doWhenSaveNeedSuccessFinish(Object result) {
        BaseResult mResult = (BaseResult) result;
        if (mResult.getStatus() == 1) {
            // 给服务商发送聊天信息
            ChatActivity.actionStartAfterOrder(this, sekectedPeople.getUid(),
                    sekectedPeople.getNickname(), sekectedPeople.getAvatar(),
                    "needAction", myNeedEntity.getId(), huaqian.getPersonInfo()
                            .getuId(), "很开心，我邀请您为我的" + myNeedEntity.getName()
                            + "需求进行服务~我已付款" + myNeedEntity.getPrice() + "元");

            netRequestFactory.getMyNeedDetail(needId);
        } else {
            // On failure, the server's own message is shown.
            XtomToastUtil.showLongToast(this, mResult.getMsgStr());
        }
    }

    private void doWhenGetMsgPersonInfoFinish(Object result) {
        MResult<MsgPersonInfos> mResult = (MResult<MsgPersonInfos>) result;
        // Returns silently if the status is not 1 or no person info came back.
        if (mResult.getStatus() != 1)
            return;
        if (mResult.getObjects().size() == 0) {
            return;
        }
        MsgPersonInfos infos = mResult.getObjects().get(0);

        ChatActivity.actionStartFromNeed(this, infos.getUid(),
                infos.getNickname(), infos.getAvatar(), infos.getVideo(),
                needId, "fromNeed");

    }

    /**
     * Replaces the list contents in place and asks the adapter to redraw. A failed request keeps
     * the previous rows.
     */
    private void doWhenGetHomePeopleFinish(Object result) {
        MResult<HomePeople> mResult = (MResult<HomePeople>) result;
        if (mResult.getStatus() == 1) {
            allPeopleList.clear();
            allPeopleList.addAll(mResult.getObjects());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * No cleanup is needed once a request finishes.
     */
    @Override
    protected void callBackForFinish(XtomNetTask netTask) {
    }
}
