/*
 * Shows a paged list of trend messages fetched from the server, appending each page to one list
 * that backs the adapter. The first page is requested in onCreate, and each later page is
 * requested when the footer's load-more button is clicked. Replies arrive in callBackForSuccess,
 * which appends the items and decides from the page size whether the footer stays. isLoading is
 * set on click and cleared by both the success and finish callbacks, so only one request runs at a
 * time.
 */
package com.alleto.haoyue.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.adapter.TrendMessageListAdapter;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.TrendMessage;
import com.alleto.haoyue.listener.ItemActionListener;

import java.util.ArrayList;
import java.util.List;

import xtom.frame.net.XtomNetTask;

public class MessageActivity extends TitleActivity implements View.OnClickListener{

	private ListView trendMessageList;
	/**
	 * The adapter is built on this same list, so appending to it and calling notifyDataSetChanged
	 * is enough to show new items.
	 */
	private List<TrendMessage> messageList = new ArrayList<TrendMessage>();
	private TrendMessageListAdapter trendMessageListAdapter;
	private View listFootView;
	private TextView footText;
	private ProgressBar progressBar;
	private Button loadMore;
	private boolean isLoading = false;
	private boolean showFoot = false;//如果数据项不足，则不显示foot
	/**
	 * The page number sent with the next request; it only advances after a full page comes back.
	 */
	private int currentPage = 0;
	/**
	 * Stays empty when the application holds no person info, and that empty token is still sent.
	 */
	private String token = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and the lines below need trendMessageList and
		// listFootView to be non-null, which findView provides.
		setContentView(R.layout.activity_message);
		super.onCreate(savedInstanceState);
		textCenter.setText(R.string.message);//设置标题
		// The footer is added before setAdapter, an order that older ListView versions require for
		// footers.
		trendMessageList.addFooterView(listFootView);//加载foot
		trendMessageListAdapter = new TrendMessageListAdapter(this, R.layout.item_message, messageList);
		trendMessageListAdapter.setItemActionListener(new ItemActionListener(this));
		trendMessageList.setAdapter(trendMessageListAdapter);//加载适配器
		getTrendMessageListFromServer();//获取服务器上数据
	}

	private void getTrendMessageListFromServer(){
		netRequestFactory.getTrendMessageList(token, String.valueOf(currentPage));
	}
	
	@Override
    protected void initParameter() {
        HuaQianApplication huaQian = (HuaQianApplication) getApplication();
        if(huaQian.getPersonInfo()!=null)
            token = huaQian.getPersonInfo().getToken();
    }
	@Override
	protected void findView() {
		trendMessageList = (ListView)findViewById(R.id.trendMessageList);
		listFootView = LayoutInflater.from(this).inflate(R.layout.common_load_more_foot, null, false);
		footText = (TextView)listFootView.findViewById(R.id.footText);
		progressBar = (ProgressBar)listFootView.findViewById(R.id.progressBar);
		loadMore = (Button)listFootView.findViewById(R.id.loadMore);
		super.findView();
	}
	
	@Override
	protected void setListener() {
		textLeft.setOnClickListener(this);
		loadMore.setOnClickListener(this);
	}
	
	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {

	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		switch(netTask.getType()){
		case NetTaskType.GET_TREND_MESSAGE_LIST:
			doWhenGetTrendMessageListFinish(result);
			break;
		}
	}

	private void doWhenGetTrendMessageListFinish(Object result){
		isLoading = false;
		MResult<TrendMessage> trendMessageResult = (MResult<TrendMessage>)result;
		if (trendMessageResult.getStatus() == 1) {
			// A page holds five items. For example, a reply of 5 items moves currentPage from 0 to
			// 1 and keeps the footer; a reply of 3 removes it.
			if (trendMessageResult.getObjects().size() == 5) {
				if (!showFoot) {
					listFootView.setVisibility(View.VISIBLE);
					showFoot = true;
				}
				currentPage++;
				footText.setText("查看更多");
				progressBar.setVisibility(View.GONE);
			}
			else{
				// Nothing here adds the footer back, so once a short page arrives no more pages
				// can be loaded.
				trendMessageList.removeFooterView(listFootView);
				showFoot = false;
			}
			// Items are appended, not replaced, so earlier pages stay in the list.
			messageList.addAll(trendMessageResult.getObjects());
			trendMessageListAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
		switch(netTask.getType()){
		case NetTaskType.GET_TREND_MESSAGE_LIST:
			// Resetting the flag and footer here as well lets a failed request be retried from the
			// button.
			isLoading = false;
			footText.setText("查看更多");
			progressBar.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.textLeft:
			finish();
			break;
		case R.id.loadMore:
			// isLoading blocks repeated clicks while a request is in flight;
			// callBackForFinish resets it.
			if (!isLoading) {
				isLoading = true;
				footText.setText("正在加载");
				progressBar.setVisibility(View.VISIBLE);
				getTrendMessageListFromServer();
			}
			break;
		}
	}

}
