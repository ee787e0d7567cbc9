/*
 * Shows a paged feed of trend posts: either the general feed, filtered by sex and age, or the feed
 * of one topic. For an event topic it adds a header with the event image, description, time,
 * prizes and clickable winner names. onCreate reads the login data and requests page 0. Each
 * server reply reaches callBackForSuccess, which routes it by task type to handlers that rebuild
 * the list, adjust a praise count or fill the event header. currentPage, allTrendsList and the
 * footer text are shared state: freshServiceList advances the page after a full page, and the
 * footer text decides what reaching the end of the list does.
 */
package com.alleto.haoyue.fragment4;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.alleto.eframe.util.EFrameCommonUtil;
import com.alleto.eframe.util.EFrameSharedPreferencesUtil;
import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.FrontPageFragmentActivity;
import com.alleto.haoyue.activity.LoginActivity;
import com.alleto.haoyue.activity4.NoticeActivity;
import com.alleto.haoyue.activity4.PersonInfoDetailActivity;
import com.alleto.haoyue.activity4.PublishTrendsActivity;
import com.alleto.haoyue.activity4.TopicActivity;
import com.alleto.haoyue.activity4.TrendDetalActivity;
import com.alleto.haoyue.adapter.AllTrendsListAdapter;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.EventDetailEntity;
import com.alleto.haoyue.entity.EventPeople;
import com.alleto.haoyue.entity.LikeNickName;
import com.alleto.haoyue.entity.PersonTrendsList;
import com.alleto.haoyue.entity.SetPraise;
import com.alleto.haoyue.fragment.TitleFragment;
import com.alleto.haoyue.listener.ItemActionListener4;
import com.alleto.haoyue.uicustomviews.RefreshLoadmoreLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * Serves as the adapter's item action listener (praise, detail, topic, delete) and as the list's
 * scroll listener, which drives automatic load-more when scrolling stops at the end.
 */
public class FindTrendsFragment extends TitleFragment implements ItemActionListener4, XtomListView.XtomScrollListener {

    protected TextView emptyTextView;
    public TextView noticeNum;
    private TextView topicNameTv;


    /**
     * Application object whose stored person info supplies the token, uid and nickname while
     * logged in.
     */
    private HuaQianApplication huaqian;
    private ImageView shareTopic;
    private TextView back;
    private RelativeLayout topicTitleLayout;

    /**
     * Empty while logged out; setTrendPraise treats an empty token as not logged in. onResume
     * refreshes it.
     */
    private String token = "";
    public RelativeLayout noticeLayout;

    public RefreshLoadmoreLayout refreshlayout;
    private XtomListView trendsListView;
    private AllTrendsListAdapter trendsAdapter;
    /**
     * Empty means the general feed. Otherwise it is the topic or event name, which selects the
     * topic request, shows the topic title bar and goes into the share link.
     */
    private String topicName = "";
    private ArrayList<PersonTrendsList> allTrendsList = new ArrayList<PersonTrendsList>();
    /**
     * Next page to request, starting at 0. Refresh and delete reset it to 0; freshServiceList
     * clears the list when it is 0 and increments it after a full page.
     */
    protected int currentPage = 0;
    /**
     * True when the constructor title carried the event prefix; it adds the event header and the
     * event detail request.
     */
    private boolean isEvent = false;
    private final static int LOOK_TREND_DETAIL = 103;
    private boolean lookDetail = false;
    // 筛选值
    public String sele_sex = "";
    public String sele_age = "";


    /**
     * Framework recreation uses this constructor; onCreate restores the topic from the saved state.
     */
    public FindTrendsFragment() {
    }

    /**
     * Strips the event prefix, so a title of "event1Spring" gives topicName "Spring" with isEvent
     * true. Any other title is used whole as a plain topic, and an empty title means the general
     * feed.
     */
    public FindTrendsFragment(Activity activity, String title) {
        if (title.startsWith("event1")) {
            topicName = title.replace("event1", "");
            isEvent = true;
        } else {
            topicName = title;
            isEvent = false;
        }

    }

    /**
     * Restores the topic and event flag first, so a fragment recreated through the empty
     * constructor asks for the same feed. The layout and login fields are set before the base
     * onCreate, and the title views are touched only after it. For the general feed the host is
     * cast to FrontPageFragmentActivity.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            topicName = savedInstanceState.getString("topicName");
            isEvent = savedInstanceState.getBoolean("isEvent");
        }
        fragmentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_find_trends, null, false);
        huaqian = (HuaQianApplication) getActivity().getApplication();
        if (EFrameCommonUtil.hasLogin(getActivity())) {
            token = huaqian.getPersonInfo().getToken();
            myNickName = huaqian.getPersonInfo().getNickName();
            myUid = huaqian.getPersonInfo().getuId();
        }
        super.onCreate(savedInstanceState);

        // Empty topic: hide the topic title and ask the host to refresh its unread notice count.
        // Otherwise show the topic name, which an event's detail reply later replaces with the
        // event name.
        if (topicName.equals("")) {
            topicTitleLayout.setVisibility(View.GONE);
            FrontPageFragmentActivity ac = (FrontPageFragmentActivity) getActivity();
            ac.getUnReadNoticeMsgNum();
        } else {
            topicTitleLayout.setVisibility(View.VISIBLE);
            topicNameTv.setText(topicName);
        }
        // The event detail reply fills the header through doWhenEventDetailFinish, separately from
        // the page 0 list request below.
        if (isEvent) {
            netRequestFactory.getEventDetail(topicName);
        }

        getTrendsList(0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores exactly the two values onCreate reads back, under the same keys.
        super.onSaveInstanceState(outState);
        outState.putString("topicName", topicName);
        outState.putBoolean("isEvent", isEvent);
    }

    /**
     * Maps sele_age through substring checks in order, so a later match wins. A value containing
     * both "2" and "4" yields "3", and one containing none yields an empty code. The page goes out
     * as a string, and topic feeds drop the sex and age filters.
     */
    public void getTrendsList(int page) {
        String age = "";
        if (sele_age.contains("2")) {
            age = "1";
        }
        if (sele_age.contains("3")) {
            age = "2";
        }
        if (sele_age.contains("4")) {
            age = "3";
        }
        if (topicName.equals("")) {
            netRequestFactory.getAllTrendsList(token, "" + page, sele_sex,
                    age);
        } else {
            netRequestFactory.getTopicTrendsList(token, topicName, "" + page);
        }
    }

    protected void findView() {
        // Binds the main views and builds the load-more footer and the event header; setListener
        // later attaches both to the list. The footer button starts disabled, and params keeps the
        // footer layout's params for the collapse animation.
        super.findView();
        noticeLayout = (RelativeLayout) fragmentView.findViewById(R.id.noticeLayout);
        noticeNum = (TextView) fragmentView.findViewById(R.id.noticeNum);
        topicNameTv = (TextView) fragmentView.findViewById(R.id.topicNameTv);
        shareTopic = (ImageView) fragmentView.findViewById(R.id.shareTopic);
        back = (TextView) fragmentView.findViewById(R.id.back);
        topicTitleLayout = (RelativeLayout) fragmentView.findViewById(R.id.topicTitleLayout);
        emptyTextView = (TextView) fragmentView.findViewById(R.id.emptyview);
        refreshlayout = (RefreshLoadmoreLayout) fragmentView.findViewById(R.id.refreshlayout);
        trendsListView = (XtomListView) fragmentView.findViewById(R.id.trendsListView);
        listFootView = (View) LayoutInflater.from(getActivity()).inflate(
                R.layout.common_load_more_foot, null, false);
        footText = (TextView) listFootView.findViewById(R.id.footText);
        progressBar = (ProgressBar) listFootView.findViewById(R.id.progressBar);
        loadMore = (Button) listFootView.findViewById(R.id.loadMore);
        loadMore.setEnabled(false);
        rl_id_footview = (RelativeLayout) listFootView.findViewById(R.id.rl_id_footview);
        params = (android.widget.RelativeLayout.LayoutParams) rl_id_footview.getLayoutParams();

        // 头布局
        headView = View.inflate(getActivity(), R.layout.headview_event, null);

        event_image = (ImageView) headView.findViewById(R.id.event_image);
        // Posted so it runs after layout, when the width is known. The height becomes 7/15 of the
        // width, so a 600px-wide image gets 280px.
        event_image.post(new Runnable() {

            @Override
            public void run() {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(event_image.getWidth(), event_image.getWidth() * 7 / 15);
                event_image.setLayoutParams(lp);
            }
        });

        event_explain = (TextView) headView.findViewById(R.id.event_explain);
        event_time = (TextView) headView.findViewById(R.id.event_time);
        winner_1 = (TextView) headView.findViewById(R.id.winner_1);
        winner_2 = (TextView) headView.findViewById(R.id.winner_2);
        winner_3 = (TextView) headView.findViewById(R.id.winner_3);
        headLayout = (LinearLayout) headView.findViewById(R.id.headLayout);
        winnerLayout = (LinearLayout) headView.findViewById(R.id.winnerLayout);
        headParams = (android.widget.LinearLayout.LayoutParams) headLayout.getLayoutParams();
        gift_prize_1 = (ImageView) headView.findViewById(R.id.gift_prize_1);
        gift_prize_2 = (ImageView) headView.findViewById(R.id.gift_prize_2);
        gift_prize_3 = (ImageView) headView.findViewById(R.id.gift_prize_3);
        prize_1 = (TextView) headView.findViewById(R.id.prize_1);
        prize_2 = (TextView) headView.findViewById(R.id.prize_2);
        prize_3 = (TextView) headView.findViewById(R.id.prize_3);

    }

    /**
     * Null until the event detail arrives; while it is null, dealWithShareClick uses the topic
     * name as the share text.
     */
    private EventDetailEntity eventDetailEntity;

    /**
     * Fills the header from the event detail and displays the image, then separately downloads it
     * to a timestamp-named file whose path becomes picPath for sharing. If the first-prize list is
     * empty, the whole winner block is hidden, even when the later prize lists hold names.
     */
    private void refreshEventEntity(EventDetailEntity eventDetailEntity2) {
        this.eventDetailEntity = eventDetailEntity2;

        topicNameTv.setText(eventDetailEntity2.getName());
        event_explain.setText(eventDetailEntity2.getContent());
        event_time.setText(eventDetailEntity2.getActivity_time());
        BitmapUtils utils = new BitmapUtils(getActivity());
        utils.display(event_image, eventDetailEntity2.getImage());

        HttpUtils_2 http = new HttpUtils_2();
        Date dt = new Date();
        // The download is asynchronous: until onSuccess sets picPath, sharing passes the empty
        // path, and a failure leaves picPath as it was.
        http.download(eventDetailEntity2.getImage(), "/sdcard/" + dt.getTime() + ".jpg", true, false, new RequestCallBack<File>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                picPath = responseInfo.result.getPath();

            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });

        prize_1.setText(eventDetailEntity2.getFirst());
        prize_2.setText(eventDetailEntity2.getSecond());
        prize_3.setText(eventDetailEntity2.getThird());
        if (eventDetailEntity2.getFirst_people().size() == 0) {
            winnerLayout.setVisibility(View.GONE);
        } else {
            setTextSpannableClick(eventDetailEntity2.getFirst_people(), winner_1, "一等奖: ");
            setTextSpannableClick(eventDetailEntity2.getSecond_people(), winner_2, "二等奖: ");
            setTextSpannableClick(eventDetailEntity2.getThird_people(), winner_3, "三等奖: ");
        }

    }

    /**
     * Layout params of the footer's inner layout; onStart and the collapse runnable change their
     * height and reapply them.
     */
    private android.widget.RelativeLayout.LayoutParams params;
    /**
     * Set to height 0 for non-event feeds, so the attached header takes no space, or to wrap
     * content for events.
     */
    private LinearLayout.LayoutParams headParams;
    private View headView;
    private LinearLayout headLayout;
    private LinearLayout winnerLayout;
    private ImageView event_image;
    private TextView event_explain;

    private ImageView gift_prize_1;
    private ImageView gift_prize_2;
    private ImageView gift_prize_3;
    private TextView prize_1;
    private TextView prize_2;
    private TextView prize_3;
    private TextView event_time;
    private TextView winner_1;
    private TextView winner_2;
    private TextView winner_3;

    /**
     * Builds the prize title followed by nicknames separated by two spaces, then makes each
     * nickname clickable. Each span starts at the title length plus every earlier name's length
     * plus 2. For a title of length 5 and the names "Amy" and "Bo", the spans are 5–8 and 10–12.
     * An empty list leaves the text empty, without the title.
     */
    public void setTextSpannableClick(final ArrayList<EventPeople> plList, TextView tv, String ptitle) {
        String str = "";
        for (int i = 0; i < plList.size(); i++) {
            str += plList.get(i).getNickName() + "  ";
        }
        if (str.endsWith("  ")) {
            str = ptitle + str.substring(0, str.length() - 2);
        }
        // Without LinkMovementMethod, taps would not reach the ClickableSpan.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString sp = new SpannableString(str);
        for (int i = 0; i < plList.size(); i++) {
            EventPeople event = plList.get(i);
            int startIndex = ptitle.length();
            if (i != 0) {
                startIndex = ptitle.length();
                for (int j = 0; j < i; j++) {
                    startIndex += plList.get(j).getNickName().length() + 2;
                }
            }
            sp = addNameClick(sp, startIndex, startIndex + event.getNickName().length(), event.getUid());
            if (i > 1) {
                System.out.println("//i:addNameClick" + i);
            }
        }

        tv.setText(sp);
    }

    /**
     * Attaches a span that opens the user's profile by uid, or the login screen when logged out,
     * and draws the name in a fixed blue without underline. Returns the same SpannableString it
     * was given, changed in place.
     */
    public SpannableString addNameClick(SpannableString sp, int startIndex, int endIndex, final String uIdString) {

        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (!(EFrameCommonUtil.hasLogin(getActivity()))) {
                    LoginActivity.actionStart(getActivity());
                } else {
                    PersonInfoDetailActivity.actionStart(getActivity(), uIdString);
                }

            }

            public void updateDrawState(TextPaint ds) {
                ds.setColor(0xff60b8ff);
                ds.setUnderlineText(false);
            }
        }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sp;
    }

    /**
     * 添加事件监听
     */
    protected void setListener() {
        // Creates the adapter over allTrendsList itself, so later list changes need only
        // notifyDataSetChanged, and adds the header and footer before setAdapter. Pull-to-refresh
        // reloads page 0. The layout's own load-more is switched off; further pages come from the
        // footer button and the scroll listener.
        super.setListener();
        noticeLayout.setOnClickListener(this);

        shareTopic.setOnClickListener(this);
        back.setOnClickListener(this);

        trendsAdapter = new AllTrendsListAdapter(getActivity(), R.layout.item_persontrendssimlist, allTrendsList, myUid, myNickName);
        trendsAdapter.setTrendActionListener(this);
        trendsListView.addHeaderView(headView);

        // The header is added in both cases; only its height decides whether it shows.
        if (!isEvent) {
            headParams.height = 0;
            headLayout.setLayoutParams(headParams);
        } else {
            headParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            headLayout.setLayoutParams(headParams);
        }
        trendsListView.addFooterView(listFootView);
        trendsListView.setAdapter(trendsAdapter);
        loadMore.setOnClickListener(this);
        refreshlayout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {

            @Override
            public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
                currentPage = 0;
                getTrendsList(currentPage);
            }

            @Override
            public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {

            }
        });
        refreshlayout.setLoadmoreable(false);
        refreshlayout.setRefreshable(true);
        trendsListView.setXtomScrollListener(this);

        mScroller = new Scroller(getActivity(), new DecelerateInterpolator());
    }

    protected void initParameter() {

    }

    public void onClick(View v) {
        // The load-more button requests currentPage directly, without the isLoading check that
        // scroll-triggered loads go through.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.back:
                finishActivity();
                break;
            case R.id.loadMore:
                getTrendsList(currentPage);
                break;
            case R.id.shareTopic:
                dealWithShareClick();
                break;

            // Opening notices saves 0 as the unread trend-message count, keyed by the stored uid
            // plus a suffix, and clears the host's flag and red badge total.
            case R.id.noticeLayout:
                Intent intent = new Intent();
                intent.setClass(getActivity(), NoticeActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);

                EFrameSharedPreferencesUtil
                        .save(getActivity(), huaqian.getPersonInfo().getuId() + "_"
                                + "unread_trendMsg", 0);
                FrontPageFragmentActivity ac = (FrontPageFragmentActivity) getActivity();
                ac.hasUnReadTrendMsg = false;
                ac.setRedIconTotal();
                break;
            default:
                break;
        }
    }

    /**
     * Empty until the event image download succeeds.
     */
    private String picPath = "";

    /**
     * Shares the topic page using its name, the event description (the name for a plain topic or
     * before the event details have loaded) and the downloaded image.
     */
    private void dealWithShareClick() {
        // The same link, built from the topic name, serves as the title link, the content link and
        // the site link.
        String topicUrl = "http://203.0.113.10/huaqian2/plugins/share/activity.php?name=" + topicName;
        ShareSDK.initSDK(getActivity());
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle(topicName);
        oks.setTitleUrl(topicUrl);
        oks.setText(eventDetailEntity == null ? topicName : eventDetailEntity.getContent());
        // 活动图片下载到本地后的路径
        oks.setImagePath(picPath);
        oks.setUrl(topicUrl);
        oks.setComment("");

        oks.setSite(topicName);
        oks.setSiteUrl(topicUrl);

        // 启动分享GUI
        oks.show(getActivity());

    }

    /**
     * @Description: 处理参与点击(话题)
     */
    public void dealWithAttendClick() {
        // Opens the publish screen prefilled with the topic name, or the login screen when logged
        // out.
        if (!(EFrameCommonUtil.hasLogin(getActivity()))) {
            LoginActivity.actionStart(getActivity());
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), PublishTrendsActivity.class);
            intent.putExtra("content", topicName);
            startActivity(intent);
        }
    }

    private TextView footText;
    private ProgressBar progressBar;
    private Button loadMore;
    private RelativeLayout rl_id_footview;
    private View listFootView;
    private TextView attendTopic;

    /**
     * @Description: 关闭当前页面
     */
    public void finishActivity() {
        getActivity().finish();
    }

    protected void callBackForBeforeExecute(XtomNetTask netTask) {

    }

    /**
     * Routes each finished request by task type. General and topic feeds share one handler because
     * both return a list of trends, and other types are ignored.
     */
    protected void callBackForSuccess(XtomNetTask netTask, Object result) {

        switch (netTask.getType()) {
            case NetTaskType.DELETE_TREND:
                doWhenDeleteTrendFinish(result);
                break;
            case NetTaskType.PAISE_TREND_REWARD:
                doWhenPraiseTrendFinish(result);
                break;
            case NetTaskType.GET_ALL_TRENDS_LIST:
                doWhenGetAllTrendsFinish(result);
                break;
            case NetTaskType.GET_TOPIC_TRENDS:
                doWhenGetAllTrendsFinish(result);
                break;
            case NetTaskType.GET_EVENT_DETAIL:
                doWhenEventDetailFinish(result);
                break;

            default:
                break;
        }
    }

    protected void callBackForFinish(XtomNetTask netTask) {

    }

    private void doWhenDeleteTrendFinish(Object result) {
        // On success it reloads from page 0 so the deleted trend drops out; otherwise it shows the
        // server message.
        BaseResult myResult = (BaseResult) result;
        if (myResult.getStatus() == 1) {
            XtomToastUtil.showLongToast(getActivity(), "删除成功");
            currentPage = 0;
            getTrendsList(currentPage);
        } else {
            XtomToastUtil.showLongToast(getActivity(), myResult.getMsgStr());
        }
    }

    private void doWhenEventDetailFinish(Object result) {
        // Uses the first returned object and ignores failed or empty replies, which leave the
        // header unfilled.
        MResult<EventDetailEntity> myResult = (MResult<EventDetailEntity>) result;
        if (myResult.getStatus() == 1) {
            if (myResult.getObjects().size() != 0) {
                EventDetailEntity p = myResult.getObjects().get(0);
                refreshEventEntity(p);
            }
        }
    }

    /**
     * Index in allTrendsList of the trend last sent for praise, set by setTrendPraise; -1 before
     * any praise.
     */
    private int hasPraisedPosition = -1;

    private void doWhenPraiseTrendFinish(Object result) {
        // Reply state "1" means a like was added: the count rises (an empty count becomes "1", "5"
        // becomes "6") and the current user is appended to the liker list. Any other state lowers
        // the count and removes entries carrying the user's uid. hasPraisedPosition must still
        // point at the same trend when the reply arrives.
        MResult<SetPraise> myResult = (MResult<SetPraise>) result;
        if (myResult.getStatus() == 1) {
            String state = myResult.getObjects().get(0).getState();
            PersonTrendsList trend = allTrendsList.get(hasPraisedPosition);
            if (state.equals("1")) {
                if (trend.getCount().equals("")) {
                    trend.setCount("1");
                } else {
                    trend.setCount((Integer.parseInt(trend.getCount()) + 1) + "");
                }

                trend.getL_nickname_list().add(
                        new LikeNickName(huaqian.getPersonInfo().getuId(), huaqian.getPersonInfo().getNickName()));

            } else {
                trend.setCount((Integer.parseInt(trend.getCount()) - 1) + "");

                for (int i = 0; i < trend.getL_nickname_list().size(); i++) {
                    if (trend.getL_nickname_list().get(i).getUid().equals(huaqian.getPersonInfo().getuId())) {
                        trend.getL_nickname_list().remove(i);
                    }
                }
            }
        } else {
            trendsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 点击赞
     */
    @Override
    public void setTrendPraise(String trendId) {
        // Finds the trend's index by id, the last match winning, before sending the praise
        // request, so doWhenPraiseTrendFinish can update that item.
        if (!(token.equals(""))) {
            for (int i = 0; i < allTrendsList.size(); i++) {
                if (allTrendsList.get(i).getId().equals(trendId)) {
                    hasPraisedPosition = i;
                }
            }
            netRequestFactory.setTrendAndRewardPraise(token, "2", "", trendId);

        } else {
            LoginActivity.actionStart(getActivity());
        }

    }

    /**
     * Buffer for one page of results, cleared before each fill.
     */
    private List<PersonTrendsList> pageServerItems = new ArrayList<PersonTrendsList>();

    /**
     * @Description: 获取动态列表网络请求回调
     */
    private void doWhenGetAllTrendsFinish(Object result) {
        // Stops the refresh indicator before the status check, so a failed reply also ends it. On
        // failure the list and page stay unchanged.
        refreshlayout.refreshSuccess();
        MResult<PersonTrendsList> serviceListItemResult = (MResult<PersonTrendsList>) result;
        if (serviceListItemResult.getStatus() == 1) {
            pageServerItems.clear();
            for (int i = 0; i < serviceListItemResult.getObjects().size(); i++) {
                pageServerItems.add((PersonTrendsList) (serviceListItemResult.getObjects().get(i)));
            }
            freshServiceList(pageServerItems);
        }
    }

    /**
     * Set by dealWithLoadMoreClick and cleared when a page arrives, so repeated scroll stops send
     * one page request.
     */
    private boolean isLoading = false;
    private int size = 0;
    private boolean isRecommend = false;

    /**
     * Page 0 replaces the list, and later pages append. Outside the isRecommend branch, a page of
     * exactly 20 counts as full: currentPage advances, and the footer shows the load-more text
     * that onStop checks. A shorter page, including an empty one, shows the no-more text and
     * leaves currentPage unchanged. Pages of 20, 20 and 7 leave currentPage at 2 with 47 items.
     */
    protected void freshServiceList(List<PersonTrendsList> serverItems) {
        isLoading = false;
        if (currentPage == 0) {
            allTrendsList.clear();
        }
        for (PersonTrendsList item : serverItems) {
            allTrendsList.add(item);
        }
        // The empty view is attached when the combined list is empty.
        if (allTrendsList.isEmpty()) {
            trendsListView.setEmptyView(emptyTextView);
            emptyTextView.setText(R.string.service_empty);
        }

        size = serverItems.size();

        if (isRecommend) {
            if (size > 0) {
                currentPage++;
                footText.setText("上拉加载...");
                progressBar.setVisibility(View.GONE);
            } else {
                footText.setText("没有更多了...");
                progressBar.setVisibility(View.GONE);
            }
        } else {
            if (size == 20) {
                currentPage++;
                footText.setText("上拉加载...");
                progressBar.setVisibility(View.GONE);
            } else if ((size > 0) && (size < 20)) {
                footText.setText("没有更多了...");
                progressBar.setVisibility(View.GONE);
            } else if (size == 0) {
                footText.setText("没有更多了...");
                progressBar.setVisibility(View.GONE);
            }
        }

        trendsAdapter.notifyDataSetChanged();
    }

    public void onResume() {
        // Refreshes the token and identity on return, as after logging in. The adapter keeps the
        // uid and nickname strings it was built with.
        super.onResume();
        if (EFrameCommonUtil.hasLogin(getActivity())) {
            token = huaqian.getPersonInfo().getToken();
            myNickName = huaqian.getPersonInfo().getNickName();
            myUid = huaqian.getPersonInfo().getuId();
        }
    }

    @Override
    public void onStart(XtomListView view, int last) {
        height = 80;
        params.height = height;
        rl_id_footview.setLayoutParams(params);
    }

    @Override
    public void onStop(XtomListView view, int last) {
        System.out.println("" + last + allTrendsList.size());
        if (last - 1 == allTrendsList.size()) {
            if ("上拉加载...".equals(footText.getText())) {
                dealWithLoadMoreClick();
            } else if ("没有更多了...".equals(footText.getText())) {
                Runnable runnable = null;
                runnable = new Runnable() {

                    @Override
                    public void run() {
                        // 逐步收起底部栏
                        if (height > 0) {
                            height = height - 3;
                            params.height = height;
                            // The runnable changes params directly and sends message 1, so the
                            // handler reapplies them to the footer.
                            mHandler.sendEmptyMessage(1);
                            mHandler.postDelayed(this, 20);
                        }

                    }
                };
                mHandler.postDelayed(runnable, 100);
            }
        }
    }

    private Scroller mScroller;

    private int height = 80;
    /**
     * Created with the thread that builds the fragment. Message 1 reapplies params to the footer
     * layout for the collapse runnable, and other messages do nothing.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    rl_id_footview.setLayoutParams(params);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void dealWithLoadMoreClick() {
        // Shows the loading text and spinner until freshServiceList replaces them. Because
        // isLoading is cleared only there, a request that never reaches freshServiceList blocks
        // later scroll loads.
        if (!isLoading) {
            isLoading = true;
            footText.setText("正在加载");
            progressBar.setVisibility(View.VISIBLE);
            getTrendsList(currentPage);
        }
    }

    public void lookTrendDetail(String trendId, String type) {
        // Both detail methods start TrendDetalActivity for a result under LOOK_TREND_DETAIL.
        // onActivityResult acts on the result code, not the request code.
        Intent intent = new Intent();
        intent.putExtra("id", trendId);
        intent.putExtra("keytype", type);
        intent.setClass(getActivity(), TrendDetalActivity.class);
        startActivityForResult(intent, LOOK_TREND_DETAIL);
    }

    public void lookRewardDetail(String rewardId, int position, String type) {
        // Also sets the leveMsg extra to true; position is not used.
        Intent intent = new Intent();
        intent.putExtra("id", rewardId);
        intent.putExtra("leveMsg", true);
        intent.putExtra("keytype", type);
        intent.setClass(getActivity(), TrendDetalActivity.class);
        startActivityForResult(intent, LOOK_TREND_DETAIL);
    }

    public void attendRewardDdtail(String rewardId, int position) {
        // Sends a delete request for the given id with the stored token, and
        // doWhenDeleteTrendFinish handles the reply.
        netRequestFactory.deleteTrend(huaqian.getPersonInfo().getToken(), rewardId);
    }

    private String myNickName = "";
    private String myUid = "";

    /**
     * Opens the topic screen for the tapped topic. The parameter shadows the field, so the
     * fragment's own topic plays no part.
     */
    @SuppressLint("NewApi")
    @Override
    public void lookTopic(String topicName) {
        Intent intent = new Intent();
        intent.putExtra("name", topicName);
        intent.setClass(getActivity(), TopicActivity.class);
        startActivity(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1002 carries a trend id and its updated liker list. The matching trend takes
        // that list and a count equal to its size, so three likers give "3". Other result codes,
        // and replies missing either extra, change nothing.
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 1002:
                ArrayList<LikeNickName> list = (ArrayList<LikeNickName>) data.getSerializableExtra("list");
                String trendid = data.getStringExtra("trendid");
                if (list != null && trendid != null) {
                    for (int i = 0; i < allTrendsList.size(); i++) {
                        if (allTrendsList.get(i).getId().equals(trendid)) {
                            allTrendsList.get(i).setL_nickname_list(list);
                            allTrendsList.get(i).setCount(list.size() + "");
                            trendsAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            default:
                break;
        }

    }


}
