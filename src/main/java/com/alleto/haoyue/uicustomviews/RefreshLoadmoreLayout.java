/*
 * Extends XtomRefreshLoadmoreLayout only to replace its prompt strings and text colour. Both
 * constructors run initView after the superclass constructor, overwriting the inherited prompt
 * fields and restyling headerView and footerView.
 */
package com.alleto.haoyue.uicustomviews;

import android.content.Context;
import android.util.AttributeSet;

import com.alleto.haoyue.R;

import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * The app's pull-to-refresh / load-more layout: the framework layout with the app's prompt texts
 * and grey prompt colour. Wrap the list in it; refresh and load-more are ended by the callers'
 * refreshSuccess / loadmoreSuccess.
 */
public class RefreshLoadmoreLayout extends XtomRefreshLoadmoreLayout {

    public RefreshLoadmoreLayout(Context context) {
        super(context);
        initView();
    }

    public RefreshLoadmoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        textPull = "下拉可以刷新";
        textRelease = "松开立即刷新";
        textRefreshing = "正在刷新...";
        textLoadingmore = "正在加载更多...";
        // Assigning the fields does not touch the views, so the header and footer texts are set
        // directly as well.
        headerView.setText(textPull);
        footerView.setText(textLoadingmore);
        headerView.setTextColor(getResources().getColor(R.color.color_gray_2));
        footerView.setTextColor(getResources().getColor(R.color.color_gray_2));
    }
}
