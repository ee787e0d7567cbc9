/*
 * Runs a home feed screen: a paged list of people fetched through netRequestFactory, under a
 * header with an auto-rotating image banner and a ticker of broadcast texts. onCreate sends three
 * requests, and callBackForSuccess routes each result by task type to a handler that refills
 * topAdList, allPeopleList or brodacstList and rebuilds the matching views. Filters live in two
 * copies: committed fields (sex, age, sort, pro1-pro3) and pending sele_ fields that the popup
 * edits, which dealWithSeleOkClick commits before reloading page 0. currentPage is shared by every
 * request path, and onPause stops both rotations while onResume restarts them when data exists.
 */
package com.alleto.haoyue.fragment4;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alleto.eframe.util.EFrameCommonUtil;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity4.TopicActivity;
import com.alleto.haoyue.activity4.WebActivity;
import com.alleto.haoyue.adapter.HomePeopleListAdapter;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.HomeBroadcastEntity;
import com.alleto.haoyue.entity.HomePeople;
import com.alleto.haoyue.entity.Position;
import com.alleto.haoyue.entity.TrendAdDetail;
import com.alleto.haoyue.fragment.TitleFragment;
import com.alleto.haoyue.listener.ItemActionListener4;
import com.alleto.haoyue.uicustomviews.FrontPagePopupWindow;
import com.alleto.haoyue.uicustomviews.PopupMenuWindow;
import com.alleto.haoyue.uicustomviews.RefreshLoadmoreLayout;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class HomePage4Fragment extends TitleFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ItemActionListener4

{

    /**
     * Ticker pager holding one view per broadcast entry; handler message 1 moves it forward one
     * page.
     */
    private com.ryanharter.viewpager.ViewPager b_text_pager;

    /**
     * Created lazily in showSelecetMenu; the popup's clicks reach onClick only after
     * refreshSelectMenu has attached this fragment as their listener.
     */
    private FrontPagePopupWindow popuWindow;

    private HuaQianApplication huaqian;

    /**
     * Scratch list reused for each people response: cleared, refilled and passed to
     * freshPeopleList.
     */
    private ArrayList<HomePeople> singleList = new ArrayList<HomePeople>();

    /**
     * Backing list shared with peopleAdapter, so each change here needs notifyDataSetChanged to
     * show.
     */
    private ArrayList<HomePeople> allPeopleList = new ArrayList<HomePeople>();

    private HomePeopleListAdapter peopleAdapter;

    /**
     * Page number sent with the next people request; 0 means the response replaces the list. After
     * page 0 returns 10 rows, freshPeopleList raises it to 1, so a load-more asks for page "1".
     */
    int currentPage = 0;

    private ListView homePeopleList;

    public RefreshLoadmoreLayout refreshlayout;

    private View headerView;

    private View footerView;

    private TextView footText;

    private ViewPager viewPager;

    private ArrayList<TrendAdDetail> topAdList = new ArrayList<TrendAdDetail>();

    /**
     * Index changeItem will show next; it is post-incremented after each use.
     */
    private int currentAdItem = 0;

    private LinearLayout brodcaset_layout;

    private ProgressBar progressBar;

    private boolean isLoading = false;

    private ViewGroup viewGroup;

    private String lng;

    private String lat;

    private String location;

    /**
     * Committed sex filter sent with every people request; the popup and report menu set it to "",
     * "男" or "女".
     */
    private String sex;

    private String age;

    private RelativeLayout rl_headertrend;

    /**
     * Becomes true once the user picks a sex through the popup (when it differs) or the report
     * menu, after which onResume no longer resets sex and reloads.
     */
    private boolean hasChangeSex = false;

    private ArrayList<HomeBroadcastEntity> brodacstList = new ArrayList<HomeBroadcastEntity>();

    /**
     * Self-reposting banner rotation; onPause removes it, and onResume and refreshAlbumPictureList
     * remove it before posting so only one chain runs.
     */
    private Runnable changeItem = new Runnable()
    {
        @Override
        public void run()
        {
            // The wrap check uses the adapter's count, so the rotation reaches every ad before
            // restarting at the first one.
            if (currentAdItem >= viewPager.getAdapter().getCount())
            {
                currentAdItem = 0;
            }
            // With 3 ads this shows pages 0, 1 and 2, then currentAdItem is 3 and wraps back to 0.
            viewPager.setCurrentItem(currentAdItem++);
            // Reposting here keeps the chain alive every 5000 ms until removeCallbacks cancels it.
            handler.postDelayed(changeItem, 5000);

        }
    };


    // //////////////处理小广播线程
    private Handler handler = new Handler()
    {


        @Override
        public void handleMessage(Message msg)
        {
            // Only message 1, sent by ThreadShow, is handled; it advances the ticker by one entry.
            switch (msg.what)
            {
                case 1:
                    brodacstIndex++;
                    // With 3 entries the index runs 1, 2, 0, 1 and so on; with an empty list size
                    // - 1 is -1, so the index is reset to 0.
                    if (brodacstIndex > brodacstList.size() - 1)
                    {
                        brodacstIndex = 0;
                    }
                    b_text_pager.setCurrentItem(brodacstIndex);
                    break;
            }
        }
    };
    /**
     * Views built by showBrodcastList, one per entry, and served by VerticalPagerAdapter by
     * position.
     */
    private List<View> verticalPagers = new ArrayList<View>();
    private int brodacstIndex = 0;
    /**
     * Committed sort and toggle values; refreshSelectMenu copies them into the sele_ fields. The
     * toggles hold "1" or "0", and "" counts as off.
     */
    private String sort = "auto";
    private String pro1 = "";
    private String pro2 = "";
    private String pro3 = "";

    /**
     * Pending choices edited by popup clicks; they take effect only in dealWithSeleOkClick.
     */
    private String sele_sort = "";
    private String sele_pro1 = "";
    private String sele_pro2 = "";
    private String sele_pro3 = "";
    public String sele_sex = "";
    public String sele_age = "";

    private PopupMenuWindow reportMenu;

    private ImageView leftImg;

    private ImageView rightImg;

    /**
     * The running ticker thread, if any; startBrodcastThread stops the old one first, so no more
     * than one runs through these methods.
     */
    private Thread brodcastThread;

    /**
     * Sends message 1 to the handler every five seconds to step the broadcast ticker; the loop
     * ends when the thread is interrupted, and any other exception only skips the sleep.
     */
    class ThreadShow implements Runnable
    {
        @Override
        public void run()
        {
            // Each showBrodcastList call stops the previous thread before starting a new one.
            while (!Thread.currentThread().isInterrupted())
            {
                try
                {
                    // A fresh Message each round, because a Message handed to sendMessage belongs
                    // to the queue and must not be reused.
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                    Thread.sleep(5000);
                } catch (InterruptedException e)
                {
                    // An interrupt during sleep throws here and clears the interrupted flag, so
                    // without this break the loop condition would read false and keep ticking.
                    break;
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stop-then-start keeps one thread; the new thread sends its first message at once, so the
     * ticker steps forward right after starting.
     */
    private void startBrodcastThread()
    {
        stopBrodcastThread();
        brodcastThread = new Thread(new ThreadShow());
        brodcastThread.start();
    }

    /**
     * Interrupts and drops the reference; the thread ends at its next sleep or loop check.
     */
    private void stopBrodcastThread()
    {
        if (brodcastThread != null)
        {
            brodcastThread.interrupt();
            brodcastThread = null;
        }
    }

    // //////////////////////////////////////////////////////////////////////////

    private class VerticalPagerAdapter extends com.ryanharter.viewpager.PagerAdapter
    {

        /**
         * Page count follows verticalPagers, so the list must be rebuilt before
         * notifyDataSetChanged.
         */
        @Override
        public int getCount()
        {
            return verticalPagers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o)
        {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            container.addView(verticalPagers.get(position));
            return verticalPagers.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Removes the view from the container only; it stays in verticalPagers so the pager
            // can add it back later.
            container.removeView((View) object);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        //注意，放在集成的子类里面
        fragmentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_4, null, false);
        // fragmentView is assigned before super.onCreate runs.
        huaqian = (HuaQianApplication) getActivity().getApplication();
        super.onCreate(savedInstanceState);
        // Coordinates and city from the application are sent with each people request.
        Position positon = huaqian.getPosition();
        lng = positon.getLng();
        lat = positon.getLat();
        location = positon.getCity();
        sex = "";
        age = "";
        // Logged-in users start filtered by their profile sex; a null sex becomes "" so later
        // equals calls on sex cannot fail.
        if (EFrameCommonUtil.hasLogin(getActivity()))
        {
            sex = huaqian.getPersonInfo().getSex();
            if (sex == null)
            {
                sex = "";
            }
        }

        // The three requests finish asynchronously and are handled in callBackForSuccess.
        netRequestFactory.getTrendTopAD();

        currentPage = 0;
        getPeopleList();

        netRequestFactory.getHomeBrodcast();


    }

    /**
     * Rebuilds one pager view per broadcast entry and restarts the ticker; with no entries the
     * whole ticker area is hidden.
     */
    private void showBrodcastList()
    {
        if (brodacstList.size() != 0)
        {
            brodcaset_layout.setVisibility(View.VISIBLE);
            verticalPagers.clear();
            for (int i = 0; i < brodacstList.size(); i++)
            {
                View item = View.inflate(getActivity(), R.layout.item_vertical_pager, null);
                TextView tv = (TextView) item.findViewById(R.id.tv);

                // Each entry's content is rendered as HTML with restyled links.
                hanlderAssistantMessage(brodacstList.get(i).getContent(), tv);
                verticalPagers.add(item);
            }
            // The adapter is created in setListener, and this call makes the ticker pick up the
            // rebuilt view list.
            verticalPageAdapter.notifyDataSetChanged();
            startBrodcastThread();
        }
        else
        {
            brodcaset_layout.setVisibility(View.GONE);
        }

    }

    /**
     * Replaces URLSpan so links are drawn orange without underline; onClick is empty, so tapping a
     * link triggers no action.
     */
    private class MyURLSpan extends ClickableSpan
    {

        private String mUrl;

        MyURLSpan(String url)
        {
            mUrl = url;
        }

        @Override
        public void updateDrawState(TextPaint ds)
        {
            ds.setColor(Color.parseColor("#ff7e00"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget)
        {
        }
    }

    /**
     * Renders HTML content into tv, then rebuilds the text so only the link ranges keep styling,
     * now as MyURLSpan.
     */
    private void hanlderAssistantMessage(String content, TextView tv)
    {
        // ClickableSpan ranges receive touches only when the TextView has LinkMovementMethod.
        tv.setMovementMethod(LinkMovementMethod.getInstance());

        // 主要把URLSpan替换为ClickSpan
        if(content.contains("</p>")){
            // Stripping paragraph tags avoids the paragraph line breaks Html.fromHtml adds; this
            // runs only when a closing tag is present.
            content = content.replace("</p>", "").replace("<p>", "");
        }
        tv.setText(Html.fromHtml(content));

        CharSequence text = tv.getText();
        if (text instanceof Spannable)
        {
            int end = text.length();
            Spannable sp = (Spannable) tv.getText();
            // The URLSpans and their offsets are read from the original text before clearSpans
            // wipes the copy.
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // Clears every span from fromHtml, including bold or colour, so only the link ranges
            // keep styling.
            style.clearSpans();// should clear old spans
            for (URLSpan url : urls)
            {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                // Exclusive-exclusive bounds stop the span from spreading to text inserted at its
                // edges.
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            tv.setText(style);
        }
    }

    /**
     * Restarts the rotations that onPause stopped. When logged in, a reload runs only if sex is
     * null or still equals the profile sex and the user never picked one. Profile "女": onCreate
     * loads with "女"; the first resume matches, sets sex to "" and reloads page 0; later resumes
     * see "" differ from "女" and skip the reload.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (!topAdList.isEmpty())
        {
            // Removing before posting prevents two rotation chains when onResume follows a refresh
            // that already posted one.
            handler.removeCallbacks(changeItem);
            handler.postDelayed(changeItem, 5000);
        }
        if (!brodacstList.isEmpty())
        {
            startBrodcastThread();
        }


        if (EFrameCommonUtil.hasLogin(getActivity()))
        {
            String pSex = huaqian.getPersonInfo().getSex();
            if (pSex != null)
                if (sex == null || sex.equals(pSex))
                {
                    if (!hasChangeSex)
                    {
                        // Both branches clear sex, so the reload asks for all sexes.
                        if (pSex.equals("男"))
                        {
                            sex = "";
                        }
                        else
                        {
                            sex = "";
                        }

                        currentPage = 0;
                        getPeopleList();

                    }
                }
        }

    }

    /**
     * Maps age to a type code; later checks override earlier ones, so an age containing both "2"
     * and "3" gives "2", and an age with none of these digits sends type "".
     */
    private void getPeopleList()
    {

        String type = "";
        if (age.contains("2"))
        {
            type = "1";
        }
        if (age.contains("3"))
        {
            type = "2";
        }
        if (age.contains("4"))
        {
            type = "3";
        }
        // Sends currentPage as a string; the answer comes back through callBackForSuccess with
        // this page in its params.
        netRequestFactory.getHomePeopleList(lng, lat, location, sex, type, currentPage + "");
    }

    @Override
    protected void initParameter()
    {

    }

    @Override
    protected void findView()
    {
        super.findView();
        homePeopleList = (ListView) fragmentView.findViewById(R.id.homePeopleList);
        refreshlayout = (RefreshLoadmoreLayout) fragmentView.findViewById(R.id.refreshlayout);
        leftImg = (ImageView) fragmentView.findViewById(R.id.leftImg);
        rightImg = (ImageView) fragmentView.findViewById(R.id.rightImg);
    }

    private VerticalPagerAdapter verticalPageAdapter;

    /**
     * Screen width in pixels from the default display's metrics.
     */
    private int getScreenWith()
    {
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;
        return width;
    }

    /**
     * Builds the list header (banner and ticker), attaches the people adapter, wires refresh and
     * load-more, and creates the ticker adapter that showBrodcastList relies on.
     */
    @Override
    protected void setListener()
    {
        super.setListener();
        rightImg.setOnClickListener(this);
        leftImg.setOnClickListener(this);

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home4_headview, null, false);

        viewGroup = (ViewGroup) headerView.findViewById(R.id.viewGroup);
        viewPager = (ViewPager) headerView.findViewById(R.id.viewPager);
        brodcaset_layout = (LinearLayout) headerView.findViewById(R.id.brodcaset_layout);
        rl_headertrend = (RelativeLayout) headerView.findViewById(R.id.rl_headertrend);
        b_text_pager = (com.ryanharter.viewpager.ViewPager) headerView.findViewById(R.id.b_text_pager);



        // Posted so it runs after the current layout pass; the banner gets the full screen width
        // and a height of 7/15 of it, for example 1080 × 7 / 15 = 504 pixels.
        viewPager.post(new Runnable()
        {

            @Override
            public void run()
            {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(getScreenWith(), getScreenWith() * 7 / 15);
                viewPager.setLayoutParams(lp);
            }

        });

        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.common_load_more_foot, null, false);
        footText = (TextView) footerView.findViewById(R.id.footText);
        progressBar = (ProgressBar) footerView.findViewById(R.id.progressBar);
        // The header is added before setAdapter, as older ListView versions require.
        homePeopleList.addHeaderView(headerView);
        peopleAdapter = new HomePeopleListAdapter(getActivity(), R.layout.item_haoyue_home, allPeopleList);
        peopleAdapter.setItemActionListener4(this);
        homePeopleList.setAdapter(peopleAdapter);
        refreshlayout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener()
        {
            @Override
            public void onStartRefresh(XtomRefreshLoadmoreLayout v)
            {
                // Pull-to-refresh restarts at page 0; load-more keeps currentPage as
                // freshPeopleList left it.
                currentPage = 0;
                getPeopleList();
            }

            @Override
            public void onStartLoadmore(XtomRefreshLoadmoreLayout v)
            {
                getPeopleList();
            }
        });
        refreshlayout.setLoadmoreable(true);
        refreshlayout.setRefreshable(true);

        verticalPageAdapter = new VerticalPagerAdapter();
        b_text_pager.setAdapter(verticalPageAdapter);


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {

    }

    /**
     * Page 0 replaces the list. An empty page shows the no-more toast and leaves currentPage
     * unchanged, so the next load-more asks for the same page again.
     */
    private void freshPeopleList(ArrayList<HomePeople> list)
    {
        if (currentPage == 0)
        {
            allPeopleList.clear();
            peopleAdapter.notifyDataSetChanged();
        }


        int size = list.size();
        if (size == 0)
        {
            XtomToastUtil.showShortToastOnBottom(getActivity(), "没有更多了");
        }
        else
        {
            allPeopleList.addAll(list);
            // The page advances only when rows arrived.
            currentPage++;
            peopleAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Stops both rotations while hidden; onResume restarts them when there is data.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        handler.removeCallbacks(changeItem);
        stopBrodcastThread();
    }

    /**
     * Handles the title-bar button and the popup's controls. Popup clicks only change sele_ fields
     * and redraw the popup; nothing reloads until sele_ok reaches dealWithSeleOkClick.
     */
    @Override
    public void onClick(View view)
    {
        super.onClick(view);

        switch (view.getId())
        {
            case R.id.rightImg:
                showSelecetMenu();
                break;

            case R.id.sele_sex_woman:
                sele_sex = "女";
                popuWindow.dealWihtSelectSexWomanClick();
                break;
            case R.id.sele_sex_all:
                popuWindow.dealWihtSelectSexAllClick();
                sele_sex = "";
                break;
            case R.id.sele_sex_man:
                popuWindow.dealWihtSelectSexManClick();
                sele_sex = "男";
                break;
            case R.id.sele_ok:
                dealWithSeleOkClick();
                break;
            case R.id.sele_sort_auto:
                sele_sort = "auto";
                popuWindow.dealWithSelectSort1Click();
                break;
            case R.id.sele_sort_active:
                sele_sort = "active";
                popuWindow.dealWithSelectSort2Click();
                break;
            case R.id.sele_sort_dist:
                sele_sort = "dist";
                popuWindow.dealWithSelectSort3Click();
                break;

            // Toggles between "1" and "0"; the initial "" counts as off, so successive taps give
            // "1", "0", "1".
            case R.id.sele_pro_Layout1:
                if (sele_pro1.equals("1"))
                {
                    sele_pro1 = "0";
                    popuWindow.setSelectProDra(popuWindow.sele_pro_image1, false);
                }
                else
                {
                    sele_pro1 = "1";
                    popuWindow.setSelectProDra(popuWindow.sele_pro_image1, true);
                }
                break;
            case R.id.sele_pro_Layout2:
                if (sele_pro2.equals("1"))
                {
                    sele_pro2 = "0";
                    popuWindow.setSelectProDra(popuWindow.sele_pro_image2, false);
                }
                else
                {
                    sele_pro2 = "1";
                    popuWindow.setSelectProDra(popuWindow.sele_pro_image2, true);
                }

                break;
            case R.id.sele_pro_Layout3:
                if (sele_pro3.equals("1"))
                {
                    sele_pro3 = "0";
                    popuWindow.setSelectProDra(popuWindow.sele_pro_image3, false);
                }
                else
                {
                    sele_pro3 = "1";
                    popuWindow.setSelectProDra(popuWindow.sele_pro_image3, true);
                }
                break;
        }

    }

    /**
     * Applies the pending choices and reloads from page 0. hasChangeSex stops onResume from
     * resetting a filter the user chose.
     */
    public void dealWithSeleOkClick()
    {

        // Compared before sex is overwritten below, so the flag marks a real change.
        if (!sele_sex.equals(sex))
            hasChangeSex = true;

        sex = sele_sex;
        age = sele_age;
        sort = sele_sort;
        pro1 = sele_pro1;
        pro2 = sele_pro2;
        pro3 = sele_pro3;


        currentPage = 0;
        // Clearing right away removes the old rows while the page 0 request is pending.
        allPeopleList.clear();
        peopleAdapter.notifyDataSetChanged();
        getPeopleList();
    }

    public void showSelecetMenu()
    {
        // The popup is built once and reused on later opens.
        if (popuWindow == null)
            popuWindow = new FrontPagePopupWindow(getActivity());
        refreshSelectMenu();
    }

    /**
     * Copies committed filters into the pending fields, so edits made in a popup closed without OK
     * are dropped on the next open. It then redraws the popup to match and re-attaches this
     * fragment as listener before showing it.
     */
    private void refreshSelectMenu()
    {
        sele_sex = sex;
        sele_sort = sort;
        sele_pro1 = pro1;
        sele_pro2 = pro2;
        sele_pro3 = pro3;

        // Any value other than "男" or "女", including "", shows the all option.
        if (sele_sex.equals("男"))
            popuWindow.dealWihtSelectSexManClick();
        else if (sele_sex.equals("女"))
            popuWindow.dealWihtSelectSexWomanClick();
        else
            popuWindow.dealWihtSelectSexAllClick();

        // Any value other than "auto" or "active" shows the third sort option.
        if (sele_sort.equals("auto"))
            popuWindow.dealWithSelectSort1Click();
        else if (sele_sort.equals("active"))
            popuWindow.dealWithSelectSort2Click();
        else
            popuWindow.dealWithSelectSort3Click();

        if (pro1.equals("1"))
            popuWindow.setSelectProDra(popuWindow.sele_pro_image1, true);
        else
            popuWindow.setSelectProDra(popuWindow.sele_pro_image1, false);

        if (pro2.equals("1"))
            popuWindow.setSelectProDra(popuWindow.sele_pro_image2, true);
        else
            popuWindow.setSelectProDra(popuWindow.sele_pro_image2, false);

        if (pro3.equals("1"))
            popuWindow.setSelectProDra(popuWindow.sele_pro_image3, true);
        else
            popuWindow.setSelectProDra(popuWindow.sele_pro_image3, false);

        popuWindow.sele_ok.setOnClickListener(this);
        popuWindow.sele_sex_woman.setOnClickListener(this);
        popuWindow.sele_sex_all.setOnClickListener(this);
        popuWindow.sele_sex_man.setOnClickListener(this);
        popuWindow.sele_sort_auto.setOnClickListener(this);
        popuWindow.sele_sort_active.setOnClickListener(this);
        popuWindow.sele_sort_dist.setOnClickListener(this);
        popuWindow.sele_pro_Layout1.setOnClickListener(this);
        popuWindow.sele_pro_Layout2.setOnClickListener(this);
        popuWindow.sele_pro_Layout3.setOnClickListener(this);


        popuWindow.show();

    }

    /**
     * Request code matched in onActivityResult to apply a picked city.
     */
    private static final int SELECT_CITY = 101;

    /**
     * On RESULT_OK with a non-empty "value" extra, the picked city replaces location and page 0 is
     * reloaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            case SELECT_CITY:
                if (resultCode == Activity.RESULT_OK)
                {
                    String loc = data.getStringExtra("value");
                    if (!loc.equals(""))
                    {
                        location = loc;
                        currentPage = 0;
                        getPeopleList();
                    }
                }
                break;
        }

    }

    /**
     * Three-button sex menu built once; each button sets sex and hasChangeSex, resets paging and
     * requests page 0.
     */
    private void showReportMenu()
    {
        if (reportMenu == null)
        {
            reportMenu = new PopupMenuWindow(getActivity());
            reportMenu.setButton1Visable(View.VISIBLE);
            reportMenu.setButton2Visable(View.VISIBLE);
            reportMenu.setButton3Visable(View.VISIBLE);
            reportMenu.setButton4Visable(View.GONE);
            reportMenu.setButton5Visable(View.GONE);
            reportMenu.setButton1Text("全部");
            reportMenu.setButton2Text("仅男生");
            reportMenu.setButton3Text("仅女生");
            reportMenu.setButton1Listener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    hasChangeSex = true;
                    sex = "";
                    currentPage = 0;
                    allPeopleList.clear();
                    getPeopleList();
                    reportMenu.dismiss();
                }
            });
            reportMenu.setButton2Listener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    hasChangeSex = true;
                    sex = "男";
                    currentPage = 0;
                    allPeopleList.clear();
                    getPeopleList();
                    reportMenu.dismiss();
                }
            });
            reportMenu.setButton3Listener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    hasChangeSex = true;
                    currentPage = 0;
                    allPeopleList.clear();
                    sex = "女";
                    getPeopleList();
                    reportMenu.dismiss();
                }
            });
        }
        reportMenu.show();
    }

    @Override
    protected void callBackForBeforeExecute(XtomNetTask netTask)

    {

    }

    @Override
    protected void callBackForFinish(XtomNetTask netTask)
    {

    }

    /**
     * Builds one indicator dot and one image page per ad, links dot highlighting to page changes,
     * installs a new adapter and restarts rotation; with no ads the banner block is hidden.
     */
    private void refreshAlbumPictureList()
    {

        int length = topAdList.size();
        if (!topAdList.isEmpty())
        {
            rl_headertrend.setVisibility(View.VISIBLE);
            ImageView tips[] = new ImageView[length];
            viewGroup.removeAllViews();

            // A single ad needs no dots; INVISIBLE keeps their space in the layout while hiding
            // them.
            viewGroup.setVisibility(length > 1 ? View.VISIBLE : View.INVISIBLE);

            for (int i = 0; i < tips.length; i++)
            {

                ImageView imageView = new ImageView(getActivity());
                imageView.setLayoutParams(new LinearLayout.LayoutParams(10, 10));
                tips[i] = imageView;
                // The first dot starts highlighted to match page 0.
                if (i == 0)
                {
                    tips[i].setBackgroundResource(R.drawable.page_indicator);
                }
                else
                {
                    tips[i].setBackgroundResource(R.drawable.page_indicator_un);
                }

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                layoutParams.leftMargin = 5;
                layoutParams.rightMargin = 5;
                viewGroup.addView(imageView, layoutParams);

            }


            ImageView[] mImageViews = new ImageView[length];

            for (int i = 0; i < mImageViews.length; i++)
            {
                ImageView imageView = new ImageView(getActivity());
                mImageViews[i] = imageView;
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);


                try
                {

                    // Images load asynchronously; a malformed URL only leaves that page blank, and
                    // its page still exists.
                    imageWorker.loadImage(new XtomImageTask(imageView, new URL(topAdList.get(i).getImgurl()), this));
                } catch (MalformedURLException e)
                {
                    e.printStackTrace();
                }

            }

            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {


                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2)
                {

                }

                @Override
                public void onPageSelected(int index)
                {
                    // setCurrentItem calls from changeItem also land here, so the dots follow both
                    // swipes and auto rotation.
                    setImageBackground(index);
                }

                @Override
                public void onPageScrollStateChanged(int arg0)
                {

                }


                /**
                 * 设置选中的tip的背景
                 *
                 * @param selectItems
                 */
                private void setImageBackground(int selectItems)
                {
                    for (int i = 0; i < tips.length; i++)
                    {
                        if (i == selectItems)
                        {
                            tips[i].setBackgroundResource(R.drawable.page_indicator);
                        }
                        else
                        {
                            tips[i].setBackgroundResource(R.drawable.page_indicator_un);
                        }
                    }
                }
            });
            // A fresh adapter over the new image array, whose length matches topAdList at this
            // moment.
            viewPager.setAdapter(new MyViewPagerAdapter(mImageViews));

            handler.removeCallbacks(changeItem);
            // Posted at once, so rotation resumes from currentAdItem, which wraps to 0 if it
            // exceeds the new count.
            handler.post(changeItem);
        }
        else
        {
            rl_headertrend.setVisibility(View.GONE);
        }
    }

    /**
     * Routes each finished request by its task type.
     */
    @Override
    protected void callBackForSuccess(XtomNetTask netTask, Object result)
    {
        switch (netTask.getType())
        {
            case NetTaskType.GET_TREND_AD:
                doWhenGetTrendTopAdvertisementFinish(result);
                break;
            case NetTaskType.GET_HOME_PEOPLE:
                // 按这次请求的页码处理 (onCreate 和 onResume 都请求第 0 页, 第二个结果不能接在第一个后面)
                currentPage = Integer.parseInt(netTask.getParams().get("page"));
                doWhenGetHomePeopleFinish(result);
                break;
            case NetTaskType.GET_HOME_BRODCAST:
                doWhenGetHomeBFinish(result);
                break;
            default:
                break;
        }

    }

    /**
     * Only status 1 replaces the broadcast list; other statuses keep the current ticker.
     */
    private void doWhenGetHomeBFinish(Object result)
    {
        MResult<HomeBroadcastEntity> myResult = (MResult<HomeBroadcastEntity>) result;
        if (myResult.getStatus() == 1)
        {
            brodacstList.clear();
            brodacstList.addAll(myResult.getObjects());
            showBrodcastList();

        }
    }

    /**
     * Ends the refresh or load-more indicator for any status, then copies rows into singleList
     * only when status is 1.
     */
    private void doWhenGetHomePeopleFinish(Object result)
    {
        if (currentPage == 0)
        {
            refreshlayout.refreshSuccess();
        }
        else
        {
            refreshlayout.loadmoreSuccess();
        }
        MResult<HomePeople> myResult = (MResult<HomePeople>) result;
        if (myResult.getStatus() == 1)
        {

            singleList.clear();
            for (int i = 0; i < myResult.getObjects().size(); i++)
            {
                singleList.add((HomePeople) myResult.getObjects().get(i));
            }
            freshPeopleList(singleList);

        }
    }

    /**
     * Only status 1 replaces the ads and rebuilds the banner.
     */
    private void doWhenGetTrendTopAdvertisementFinish(Object result)
    {
        MResult<TrendAdDetail> topAdResult = (MResult<TrendAdDetail>) result;
        if (topAdResult.getStatus() == 1)
        {
            topAdList.clear();
            topAdList.addAll(topAdResult.getObjects());
            refreshAlbumPictureList();
        }
    }

    /**
     * Opens TopicActivity with "event1" joined to the ad's url string as its "name" extra.
     */
    private void lookTopicFromFront(String url)
    {
        Intent intent = new Intent();
        intent.putExtra("name", "event1" + url);
        intent.setClass(getActivity(), TopicActivity.class);
        startActivity(intent);
    }

    @Override
    public void setTrendPraise(String trendId)
    {

    }

    @Override
    public void lookTrendDetail(String trendId, String type)
    {

    }

    @Override
    public void lookRewardDetail(String rewardId, int position, String type)
    {

    }

    @Override
    public void attendRewardDdtail(String rewardId, int position)
    {

    }

    @Override
    public void lookTopic(String topicName)
    {

    }

    /**
     * Serves a fixed array of ad images, using the View-container overloads of PagerAdapter.
     */
    private class MyViewPagerAdapter extends PagerAdapter
    {

        private ImageView[] viewArray;

        public MyViewPagerAdapter(ImageView[] viewArray)
        {
            this.viewArray = viewArray;
        }

        @Override
        public int getCount()
        {
            return viewArray.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object)
        {
            ((ViewPager) container).removeView(viewArray[position]);
        }

        @Override
        public Object instantiateItem(View container, int position)
        {
            ViewPager viewPage = ((ViewPager) container);


            // Each image is added at index 0 of the pager.
            viewPage.addView(viewArray[position], 0);
            // Captured as final so the click listener knows its ad index.
            final int positionId = position;
            //前端点击广告的处理
            ImageView picture = viewArray[position];
            picture.setClickable(true);


            picture.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {

                    // Reads topAdList when clicked, so the ad is taken from the current list at
                    // the same position.
                    TrendAdDetail adDetail = topAdList.get(positionId);


                    //当是URL的时候
                    if (adDetail.getKeytype().equals("1") && URLUtil.isNetworkUrl(adDetail.getUrl()))
                    {
                        Intent it = new Intent(getActivity(), WebActivity.class);
                        it.putExtra("url", adDetail.getUrl());
                        startActivity(it);

                    }

                    if (adDetail.getKeytype().equals("2"))
                    {


                    }

                    if (adDetail.getKeytype().equals("3"))
                    {


                    }

                    if (adDetail.getKeytype().equals("4"))
                    {


                    }

                    //当是跳转到专题时
                    if (adDetail.getKeytype().equals("5"))
                    {
                        lookTopicFromFront(adDetail.getUrl());

                    }


                }
            });

            // Returns the view itself as key, matching the identity check in isViewFromObject.
            return viewArray[position];
        }

    }
}
