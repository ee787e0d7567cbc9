/*
 * Hosts two child screens, trends and rewards, in one frame, switched by two tab labels, and opens
 * on rewards. showingName records which tab is shown, so a tap on the current tab does nothing.
 * Each child fragment is created once and then reused. showTopicTrends instead hides the tabs and
 * shows a new trends fragment for a single topic. Every switch replaces the frame's content and
 * pushes the change on the back stack.
 */
package com.alleto.haoyue.fragment4;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alleto.haoyue.R;
import com.alleto.haoyue.fragment.TitleFragment;

import xtom.frame.net.XtomNetTask;

/**
 * 找的内容,动态，悬赏
 */
public class FindFragment extends TitleFragment
{
    private TextView toTrends;
    private TextView toRewards;

    private LinearLayout choiceLayout; //选择动态，悬赏 父布局
    public  FindTrendsFragment findTrendsFragment  = null;
    public  FindRewardsFragment findRewardsFragment= null;
    /**
     * Topic passed to the trends fragment built in showTopicTrends.
     */
    private String topicName ="";
    /**
     * Either "trends" or "rewards" once a tab is shown; it starts empty, so the first call to
     * either handler always shows its fragment.
     */
    private String showingName ="";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // fragmentView is inflated before super.onCreate, and the tab views used by
        // dealWithRewardsClick must already be found before that call.
        fragmentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_find, null, false);
        super.onCreate(savedInstanceState);
        dealWithRewardsClick();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void findView()
    {
        super.findView();

        toTrends = (TextView) fragmentView.findViewById(R.id.toTrends);
        toRewards = (TextView) fragmentView.findViewById(R.id.toRewards);
        choiceLayout = (LinearLayout) fragmentView.findViewById(R.id.choiceLayout);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
                case R.id.toRewards:
                    dealWithRewardsClick();
                break;
                case R.id.toTrends:
                    dealWithTrendsClick();
                break;
        }
    }

    public void showTopicTrends(String title) {
        topicName = title;
        // Hides the tabs and overwrites the stored trends fragment with one built for this topic.
        choiceLayout.setVisibility(View.GONE);
        findTrendsFragment  = new FindTrendsFragment(getActivity(),topicName);
        showFragment(findTrendsFragment);
    }

    public void dealWithTrendsClick() {
        if(!showingName.equals("trends")) {
            choiceLayout.setVisibility(View.VISIBLE);
            // The active tab gets white text on a red background, and the other tab gets the
            // reverse colours.
            toTrends.setTextColor(Color.WHITE);
            toTrends.setBackgroundDrawable(getResources().getDrawable(R.drawable.check_right_red));
            toRewards.setTextColor(Color.parseColor("#e8647f"));
            toRewards.setBackgroundDrawable(getResources().getDrawable(R.drawable.check_left_white));
            if(findTrendsFragment==null){
                findTrendsFragment  = new FindTrendsFragment(getActivity(),"");
            }
            showingName = "trends";
            showFragment(findTrendsFragment);
        }
    }
    private void dealWithRewardsClick() {
        if(!showingName.equals("rewards")){
            choiceLayout.setVisibility(View.VISIBLE);
            toTrends.setTextColor(Color.parseColor("#e8647f"));
            toTrends.setBackgroundDrawable(getResources().getDrawable(R.drawable.check_right_white));
            toRewards.setTextColor(Color.WHITE);
            toRewards.setBackgroundDrawable(getResources().getDrawable(R.drawable.check_left_red));
            if (findRewardsFragment == null) {
                findRewardsFragment = new FindRewardsFragment();
            }
            showingName = "rewards";
            showFragment(findRewardsFragment);
        }
    }

    @Override
    protected void initParameter()
    {

    }

    @Override
    protected void callBackForBeforeExecute(XtomNetTask netTask)
    {

    }

    @Override
    protected void callBackForSuccess(XtomNetTask netTask, Object result)
    {

    }

    @Override
    protected void callBackForFinish(XtomNetTask netTask)
    {

    }

    @Override
    protected void setListener() {
        super.setListener();
        toTrends.setOnClickListener(this);
        toRewards.setOnClickListener(this);
    }

    private void showFragment(Fragment f){
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.findFrameLayout,f);
        // Each switch goes on the back stack, so Back returns to the child shown before.
        transaction.addToBackStack(null);
        transaction.commit();
    }

}
