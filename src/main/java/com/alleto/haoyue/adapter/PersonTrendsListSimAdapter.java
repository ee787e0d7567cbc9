/*
 * Builds each row of a user's post list. Every call inflates a fresh row, then fills in the
 * avatar, name, level, sex and age badge, time, praise and comment counts, and either one large
 * picture or a horizontal picture strip. Links in the HTML content are swapped for MyURLSpan,
 * which routes a tap by keytype to the listener or to TopicActivity. The praise listener keeps its
 * own liked flag, count and copy of the likers, and reports each tap to ItemActionListener4.
 * setTextSpannableClick and addNameClick build a comma-joined line of liker names, where each name
 * opens a profile or the login screen.
 */
package com.alleto.haoyue.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.alleto.eframe.EFrameArrayAdapter;
import com.alleto.eframe.util.EFrameCommonUtil;
import com.alleto.eframe.util.EFrameTimeUtil;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.LoginActivity;
import com.alleto.haoyue.activity4.PersonInfoDetailActivity;
import com.alleto.haoyue.activity4.TopicActivity;
import com.alleto.haoyue.activity4.TrendDetalActivity;
import com.alleto.haoyue.common.getLevelUtil;
import com.alleto.haoyue.entity.LikeNickName;
import com.alleto.haoyue.entity.PersonTrendsList;
import com.alleto.haoyue.listener.ItemActionListener4;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.belnotec.support.v4.widget.AdapterView;
import org.belnotec.support.v4.widget.HListView;

import xtom.frame.util.AnimationUtils;

@SuppressLint("ViewHolder") 
public class PersonTrendsListSimAdapter extends EFrameArrayAdapter<PersonTrendsList>{
	
	/**
	 * Optional callback for praise taps, detail views and topic links; each call site checks it
	 * for null first.
	 */
	private ItemActionListener4 itemActionListener = null;
	private ArrayList<PersonTrendsList> list;
	/**
	 * Filled from the application's person info in the constructor; the uid decides whether the
	 * current user appears among a post's likers.
	 */
	private String myNickName = "";
	private String myUid = "";
	
	private Activity activity;
	private PersonInfoDetailActivity activity2;
	private HuaQianApplication huaqian;

	public PersonTrendsListSimAdapter(Context context, int resource,
			List<PersonTrendsList> objects,Activity act) {
		super(context, resource, objects);
		// The caller must pass an ArrayList, or this cast throws ClassCastException.
		list = (ArrayList<PersonTrendsList>) objects;
		// The context must be an Activity whose application is HuaQianApplication, or the casts
		// here and below throw.
		activity = (Activity) context;
		huaqian=(HuaQianApplication) activity.getApplication();
		// act must be a PersonInfoDetailActivity for this cast to succeed.
		activity2=(PersonInfoDetailActivity)act;
		myNickName = huaqian.getPersonInfo().getNickName();
		myUid = huaqian.getPersonInfo().getuId();
	}
	
	public void setTrendActionListener(ItemActionListener4 itemActionListener) {
		this.itemActionListener = itemActionListener;
	}
	
	public ItemActionListener4 getItemActionListener(){
		return itemActionListener;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// convertView is ignored, so each row gets new views and new listeners, and no state
		// carries over from a recycled row.
		View itemView = View.inflate(inputContext, resourceId, null);
		ImageView portraitPic =(ImageView)itemView.findViewById(R.id.portraitPic);
		TextView nickname =(TextView)itemView.findViewById(R.id.nickname);
		TextView level=(TextView)itemView.findViewById(R.id.level);
		TextView tag_tv = (TextView) itemView.findViewById(R.id.tag_tv);
		TextView sex_age=(TextView)itemView.findViewById(R.id.sex_age);
		TextView lastlogintime=(TextView)itemView.findViewById(R.id.lastlogintime);
		TextView messageTv = (TextView)itemView.findViewById(R.id.messageTv);
		final TextView praiseNum =(TextView)itemView.findViewById(R.id.praiseNum);
		final ImageView praiseImage =(ImageView)itemView.findViewById(R.id.praiseImage);
		RelativeLayout setPraise=(RelativeLayout)itemView.findViewById(R.id.setPraise);
		RelativeLayout leveMessage=(RelativeLayout)itemView.findViewById(R.id.leveMessages);
		HListView imageListView=(HListView)itemView.findViewById(R.id.imageListView);
		LinearLayout hListViewLayout=(LinearLayout)itemView.findViewById(R.id.hListViewLayout);
		ImageView singleImageView=(ImageView)itemView.findViewById(R.id.singleImageView);
		TextView cantShow=(TextView)itemView.findViewById(R.id.cantShow);
		TextView delete=(TextView)itemView.findViewById(R.id.delete);
		// INVISIBLE hides the delete button but keeps its space in the layout.
		delete.setVisibility(View.INVISIBLE);
		
		final PersonTrendsList trends = list.get(position);
		// A separate copy of the likers, so the praise toggle can add and remove the current user
		// without touching the entity's own list.
		final ArrayList<LikeNickName> prises = new ArrayList<LikeNickName>();
		prises.addAll(trends.getL_nickname_list());
		
		final TextView summary = (TextView) itemView.findViewById(R.id.summary);  
		
		String content = trends.getContent();
		String topic = "";
		// The topic is extracted only when the content holds "</p>". The lazy "#.*?#" stops at
		// the next '#', so "#a# x #b#" yields "#a#".
		if( content.contains("</p>") ){
			content = content.replace("</p>", "");
			content = content.replace("<p>", "");				
		
			//通过正则获取话题
			String regex = "#.*?#"; 
			Pattern pat = Pattern.compile(regex);
			Matcher matcher = pat.matcher(content);
			boolean b = matcher.find();															//字符串中有话题"#话题标题#"则为true
			if(b){
				int start = matcher.start(); 
				int end = matcher.end(); 
				topic = content.substring(start, end);
		    }
		}
		
		// Html.fromHtml turns anchor tags into URLSpans. LinkMovementMethod is needed so taps on
		// those spans reach onClick.
		summary.setText( Html.fromHtml(content) );
		summary.setMovementMethod(LinkMovementMethod.getInstance());								
	
		CharSequence text = summary.getText();
		if(text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable)summary.getText();
			
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			// Clears every span copied from the HTML, styling included; only the link ranges get a
			// span back, below.
			style.clearSpans();
			for (URLSpan url : urls) {
				// Every link in the post gets the same topic, the first "#...#" found. The topic
				// is empty when the content had no "</p>".
				MyURLSpan myURLSpan = new MyURLSpan(url.getURL() , topic,trends.getKeytype());
				style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			summary.setText(style);
		}
		
		// This loader is also used for the single large picture further down.
		BitmapUtils utils = new BitmapUtils(inputContext);
		utils.display(portraitPic,trends.getAvatar());
		
		nickname.setText(trends.getNickname());
		level.setText("LV"+getLevelUtil.getLevel(trends.getEmpirical_value()));
		Drawable drawable = null;
		// Sex other than "男" or "女" leaves drawable null, and no sex icon is shown.
		if(trends.getSex().equals("男")){
			drawable = inputContext.getResources().getDrawable(R.drawable.ico_boy);
		}else if(trends.getSex().equals("女")){
			drawable = inputContext.getResources().getDrawable(R.drawable.ico_girl);
		}
		tag_tv.setText(trends.getTag());
		if(drawable != null){
			// setCompoundDrawables draws using the drawable's bounds, so bounds must be set here;
			// a 40x40 icon becomes 30x30.
			drawable.setBounds(0, 0, (int)(drawable.getMinimumWidth()*0.75), (int)(drawable.getMinimumHeight()*0.75));
		}
		sex_age.setCompoundDrawables(drawable, null,null, null);      
		sex_age.setText(trends.getAge());
		sex_age.setBackgroundDrawable(inputContext.getResources().getDrawable(getLevelUtil.getColorBySex(trends.getSex())));
		
		String lltime = EFrameTimeUtil.dealWithTime(trends.getCreate_time());
		lastlogintime.setText(lltime);
		
		praiseNum.setText("  等"+trends.getCount()+"人觉得赞");
		// A count of "0" or "" shows the word "赞" instead of a number. Otherwise the raw count
		// string is shown.
		if(trends.getCount().equals("0")||trends.getCount().equals("")){
			praiseNum.setText("赞");
		}else{
			praiseNum.setText(trends.getCount());
		}
		if( trends.getMsgCount().equals("0") || trends.getMsgCount().equals("")){
			messageTv.setText("评论");
		}else{
			messageTv.setText(trends.getMsgCount());
		}
			
		// The user counts as having praised when any liker's uid equals myUid.
		boolean hasPraised = false;
		for(int i = 0 ; i < prises.size() ; i++){
			LikeNickName cur = prises.get(i);
			if(cur.getUid().equals(myUid)){
				hasPraised = true;
			}
		}
		if(hasPraised){
			hasPraised = true;
			praiseImage.setImageResource(R.drawable.praiseyes);
		}else{
			hasPraised = false;
			praiseImage.setImageResource(R.drawable.praiseno);
		}
		
		// 点赞情况
		final boolean isPraised = hasPraised;
		final String counts = trends.getCount();
		setPraise.setOnClickListener(new View.OnClickListener() {
			// Held as fields of the listener, so the state lasts across taps on this row. It
			// starts from the values at bind time and is never written back to trends.
			boolean Praised = isPraised;
			String counts2 = counts;

			@Override
			public void onClick(View v) {
				// The listener is told on every tap, whether it likes or unlikes, and before the
				// local display changes.
				if (itemActionListener != null) {
					itemActionListener.setTrendPraise(trends.getId());
				}
				if (Praised) {
					Praised = false;
					praiseImage.setImageResource(R.drawable.praiseno);
					// 点赞数量减少
					int counts3 = Integer.parseInt(counts2) - 1;
					// Unliking lowers the count by one, so "5" becomes "4".
					counts2 = counts3 + "";
					// Finds the last liker whose uid is myUid and removes only that entry.
					int index = -1;
					for (int i = 0; i < prises.size(); i++) {
						LikeNickName cur = prises.get(i);
						if (cur.getUid().equals(myUid)) {
							index = i;
						}
					}
					if (index != -1) {
						prises.remove(index);
					}
				} else {	
					praiseImage.setImageResource(R.drawable.praiseyes);
					AnimationUtils.prizeAnimation(praiseImage);
					
					Praised = true;
					// 点赞数量增加
					if(counts2.equals("")){
						// An empty count is read as 0, so the first like shows "1".
						counts2 = "0";
					}
					int counts3 = Integer.parseInt(counts2) + 1;
					counts2 = counts3 + "";
					// The current user goes to the front of the local liker copy.
					prises.add(0, new LikeNickName(myUid,myNickName));
				}
				if(counts2.equals("0")||counts2.equals("")){
					praiseNum.setText("赞");
				}else{
					praiseNum.setText(counts2);
				}
			}
		});
		
		//留言：打开动态详情
		leveMessage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent();
				// leveMsg set to true goes along with the post id to TrendDetalActivity.
				intent.putExtra("id", trends.getId());
				intent.putExtra("leveMsg", true);
				intent.setClass(inputContext, TrendDetalActivity.class);
				inputContext.startActivity(intent);
			}
		});
		
		
		//如果照片只有1张，那么不加载水平的listView
		if(trends.getPicList().size()==1){
			// Exactly one picture shows the large image view. Zero or several pictures use the
			// horizontal strip instead.
			singleImageView.setVisibility(View.VISIBLE);
			hListViewLayout.setVisibility(View.GONE);
			utils.display(singleImageView, trends.getPicList().get(0).getImageLargePath());
			singleImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(itemActionListener!=null){
						itemActionListener.lookTrendDetail(trends.getId(),trends.getKeytype());
					}
				}
			});
		}else{
			singleImageView.setVisibility(View.GONE);
			hListViewLayout.setVisibility(View.VISIBLE);
			// Taps on pictures in the strip are handled by the HListView item listener below,
			// which opens the detail view just like a tap on the row.
			PictureAdapterCantClick pictureAdapter = new PictureAdapterCantClick(inputContext,R.layout.item_picture,trends.getPicList());
			imageListView.setAdapter(pictureAdapter);
			imageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					if(itemActionListener!= null){
						itemActionListener.lookTrendDetail(trends.getId(),trends.getKeytype());
					}
				}
			});
		}
		
		itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(itemActionListener!= null){
					itemActionListener.lookTrendDetail(trends.getId(),trends.getKeytype());
				}
			}
		});
		
				if(position == list.size() - 1){
					summary.post(new Runnable() {
						public void run() {
							int lineCount = summary.getHeight();
						}
					});
				}
		
		//不可见（私密）
		if(trends.getLocked().equals("2")){
			// A locked value of "2" hides the text and both picture views and shows the cantShow
			// notice instead.
			summary.setVisibility(View.GONE);
			singleImageView.setVisibility(View.GONE);
			hListViewLayout.setVisibility(View.GONE);
			cantShow.setVisibility(View.VISIBLE);
		}else{
			// For any other locked value, the picture views get the same visibility that the
			// one-picture rule gave them above.
			summary.setVisibility(View.VISIBLE);
			cantShow.setVisibility(View.GONE);
			
			//如果照片只有1张，那么不加载水平的listView
			if(trends.getPicList().size()!=1){
				singleImageView.setVisibility(View.GONE);
				hListViewLayout.setVisibility(View.VISIBLE);
			}else{
				singleImageView.setVisibility(View.VISIBLE);
				hListViewLayout.setVisibility(View.GONE);
			}
		}
		
		return itemView;
	}

	/**
	 * Link span for post content. It draws the link in blue with no underline, and a tap hands the
	 * post's topic to the listener or to TopicActivity.
	 */
	private class MyURLSpan extends ClickableSpan {

		private String mUrl , topic;
		private String keyType ="";
		
		MyURLSpan(String url , String topic,String keytype) {

			this.mUrl = url;
			this.topic = topic;
			this.keyType=keytype;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.parseColor("#60b8ff"));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			System.out.println("MyURLSpan ///// onClick" + mUrl);
			
			// Strips every '#', so "#a#" becomes "a". Because the field is reassigned, later taps
			// get the same result.
			topic=topic.replace("#", "");
		
			// keyType "0" sends the topic to lookTopic, and "1" opens TopicActivity with name
			// "event1" plus the topic. Any other value does nothing, and mUrl is only printed.
			if(keyType.equals("0")){
				if(itemActionListener!= null){
					itemActionListener.lookTopic(topic);
				}
			}else if(keyType.equals("1")){
				Intent intent = new Intent();
				intent.putExtra("name", "event1"+topic);
				intent.setClass(inputContext, TopicActivity.class);
				inputContext.startActivity(intent);
			}
			
		}
	}
	
	//设置 点过赞的 的名字 添加点击事件
	public void setTextSpannableClick(ArrayList<LikeNickName> list,TextView view ,String headText){
		// Joins the names with commas after headText: with headText "赞:", Al and Bo give
		// "赞:Al,Bo". An empty list leaves the text empty, without headText.
		String str = "";
			for(int i = 0 ; i < list.size() ; i++){
				str += list.get(i).getL_nickname() + ",";
			}
			if(str.endsWith(",")){
				str = headText + str.substring(0, str.length()-1);
			}
		
		view.setMovementMethod(LinkMovementMethod.getInstance());
		SpannableString sp = new SpannableString(str);
		
		for(int i = 0 ;i < list.size() ; i++){
			LikeNickName people = list.get(i);
			// Each name's start is headText's length plus every earlier name and its comma. For
			// "赞:Al,Bo", Bo starts at 2 + 2 + 1 = 5 and its span covers 5 to 7.
			int j = headText.length();
			if(i != 0){
				j = headText.length();
				for(int k = 0 ; k < i ;k++){
					j = j + list.get(k).getL_nickname().length() + 1;
				}
			}
			sp = addNameClick(sp, j , j + people.getL_nickname().length() , people.getUid());
		}
		view.setText(sp);
	}

	//为滑动的 名字 添加  单击事件
		public SpannableString addNameClick(SpannableString sp,int x , int y ,final String uIdString){
			
			// A guest who taps a name is sent to the login screen; a logged-in user gets the
			// profile for uIdString.
			ClickableSpan clickspan = new ClickableSpan() {
				
				@Override
				public void onClick(View widget) {
					if(!EFrameCommonUtil.hasLogin((Activity)inputContext)){
						LoginActivity.actionStart(inputContext);
					}else {
						PersonInfoDetailActivity.actionStart(inputContext, uIdString);
					}
				}
				
				@Override
				public void updateDrawState(TextPaint ds) { 			//名字颜色，不加下划线
					ds.setColor(0xff60b8ff);
					ds.setUnderlineText(false);
				}
			};
			
			// Covers the characters from x up to y, not including y, and returns the same
			// SpannableString so the caller can chain more spans.
			sp.setSpan(clickspan, x, y, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return sp;
		}
	
}
