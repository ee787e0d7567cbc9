/*
 * Turns each notice into a list row with an avatar, a relative time and HTML content. The HTML
 * links are replaced by clickable spans. Tapping one splits its URL on "/" and passes the pieces
 * to dealWithClick, which uses the second piece as a screen type and the third as an id. Most
 * branches cast inputContext to Activity, so the adapter must be created with an Activity. The
 * addXxx helpers colour a range of a SpannableString and make it clickable; only addSetMyInfo
 * forwards the click to the listener set through setItemActionListener.
 */
package com.alleto.haoyue.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.alleto.eframe.EFrameArrayAdapter;
import com.alleto.eframe.util.EFrameTimeUtil;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.MinePersonalInfoActivity;
import com.alleto.haoyue.activity.VideoShowActivity;
import com.alleto.haoyue.activity4.AllSkillsInOnePageActivity;
import com.alleto.haoyue.activity4.AttendsNeedPeoplesActivity;
import com.alleto.haoyue.activity4.AutonymActivity;
import com.alleto.haoyue.activity4.MyBalanceActivity;
import com.alleto.haoyue.activity4.NeedDetailActivity;
import com.alleto.haoyue.activity4.PersonEvaluates;
import com.alleto.haoyue.activity4.PersonInfoDetailActivity;
import com.alleto.haoyue.activity4.TrendDetalActivity;
import com.alleto.haoyue.easymob.activity.ChatActivity;
import com.alleto.haoyue.entity.NoticeContentEntity;
import com.alleto.haoyue.listener.HuaMsgActionListener;

import java.util.ArrayList;
import java.util.List;

public class HuaMessagesAdapter extends EFrameArrayAdapter<NoticeContentEntity> {

    /**
     * Only read by the span built in addSetMyInfo; while null, taps on that span do nothing.
     */
    private HuaMsgActionListener huaMsgActionListener = null;
    /**
     * Holds the same list the superclass was given, so rows and the adapter count stay in step
     * when the caller changes that list.
     */
    private ArrayList<NoticeContentEntity> huaMsgList = new ArrayList<NoticeContentEntity>();
	public HuaMessagesAdapter(Context context, int resourceId, List<NoticeContentEntity> objects) {
		super(context, resourceId, objects);
		// The cast means callers must pass an ArrayList; any other List type throws
		// ClassCastException here.
		huaMsgList = (ArrayList<NoticeContentEntity>) objects;
	}

	public void setItemActionListener(HuaMsgActionListener itemActionListener) {
		this.huaMsgActionListener = itemActionListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    // Holder pattern: a row is inflated and its views looked up once, then kept in the tag so
	    // recycled rows skip findViewById.
	    View itemView = convertView;
        final  ViewHolder holder;
        if (null == convertView)
        {
            itemView = LayoutInflater.from(getContext()).inflate(resourceId, null);
            holder = new ViewHolder();
            holder.portrait = (ImageView) itemView.findViewById(R.id.portrait);
			holder.tv = (TextView)itemView.findViewById(R.id.message);
			holder.time = (TextView) itemView.findViewById(R.id.time);
			itemView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) itemView.getTag();
		}
        final NoticeContentEntity huaMessage = huaMsgList.get(position);
        // A new loader is built for every bind; display loads the avatar URL into the portrait
        // asynchronously.
        BitmapUtils utils = new BitmapUtils(inputContext);
		utils.display(holder.portrait, huaMessage.getAvatar());
		if (huaMessage != null) {
			// dealWithTime turns the notice's create time into the display string shown next to
			// the message.
			String lltime = EFrameTimeUtil.dealWithTime(huaMessage.getCreate_time());
			holder.time.setText(lltime);
			holder.time.setVisibility(View.VISIBLE);
			holder.tv.setVisibility(View.VISIBLE);
		} else {
			holder.tv.setVisibility(View.GONE);
			holder.time.setVisibility(View.GONE);
		}
		// Must run on every bind, recycled rows included, because it replaces both the text and
		// its link spans.
		hanlderAssistantMessage(huaMessage,holder);
		// Only the welcome message opens the assistant chat (id "1"). Other messages clear the
		// listener, so a recycled row does not keep it after it is rebound.
		if(huaMessage.getContent().equals("欢迎加入好约")){
			itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ChatActivity.actionStart(inputContext, "1", "好约小助", huaMessage.getAvatar(), "");
				}
			});
		} else {
			itemView.setOnClickListener(null);
			itemView.setClickable(false);
		}
		return itemView;
	}

	/**
	 * Parses the content as HTML, then swaps every URLSpan for a MyURLSpan over the same range, so
	 * links keep their position but get the app's colour and click routing.
	 */
	private void hanlderAssistantMessage(final NoticeContentEntity message,final ViewHolder holder) {
		
		String content = message.getContent();
		System.out.println("---content:"+content);
		
		// Without a movement method, ClickableSpan.onClick is never called when the text is
		// tapped.
		holder.tv.setMovementMethod(LinkMovementMethod.getInstance());
		if(content.contains("</p>")){
			// Html.fromHtml adds line breaks around paragraph tags, so removing them keeps the
			// message as inline text.
			content = content.replace("</p>", "").replace("<p>", "");
		}
		holder.tv.setText(Html.fromHtml(content));
		
		
		
		// With a movement method set, TextView keeps its text as a Spannable, and the instanceof
		// check guards the cast below.
		CharSequence text = holder.tv.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable)holder.tv.getText();
            // The link spans and their offsets are read from the original text before the copy is
            // cleared.
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // clearSpans removes every span, bold and colour included, so only the link ranges
            // re-added below keep any styling.
            style.clearSpans();//should clear old spans
            for(URLSpan url : urls){
            	MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                // The builder holds the same characters as sp, so offsets taken from sp line up;
                // for example, a link over characters 5 to 9 is re-added over 5 to 9.
                style.setSpan(myURLSpan, sp.getSpanStart(url),sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.tv.setText(style);
        }
	}

	 /**
	  * Link span drawn in orange with no underline; a click hands the split URL to dealWithClick.
	  */
	 private class MyURLSpan extends ClickableSpan 
	    {
	    	 private String mUrl;
	         MyURLSpan(String url) { 
	             mUrl = url;
	         }
	         @Override
	         public void updateDrawState(TextPaint ds) {
	        	 	// 设置文本的颜色
	        	 	ds.setColor(Color.parseColor("#ff7e00"));
	        	 	// 去掉下划线
	        	 	ds.setUnderlineText(false);
	         }

	         @Override
	         public void onClick(View widget) {
	        	System.out.println("///mUrl:::"+mUrl);
	        	// An href such as "/trend/7" splits into ["", "trend", "7"], so index 1 is the
	        	// type and index 2 the id.
	        	String[] retStr = mUrl.split("/");
	        	for(int i = 0;i<retStr.length;i++){
	        		System.out.println(i+":"+retStr[i]);
	        	}
	        	dealWithClick(retStr);
	         }
	    }

	 /**
	  * Does nothing unless there are at least three pieces and pieces 1 and 2 are non-empty. Each
	  * type is compared in its own if, but a type string can match only one branch. Only homepage,
	  * trend, need and need_other use the id.
	  */
	 public void dealWithClick(String[] retStr){
		 if(retStr.length >= 3 && retStr[1].length()>=1 && retStr[2].length()>=1){
		    	 String stype = retStr[1];
		    	 String id = retStr[2];
		    	 //编辑个人资料
		    	 if (stype.equals("edit_homepage")) {
		    		 // The cast throws ClassCastException if the adapter was built with a
		    		 // non-Activity context.
		    		 MinePersonalInfoActivity.actionStart((Activity)inputContext, "");
				}
		    	 //显示别人的个人主页
		    	 if (stype.equals("homepage")) {
		    		 PersonInfoDetailActivity.actionStart(inputContext, id);
		    	 }
		    	 //显示动态
		    	 if (stype.equals("trend")) {
		    		 TrendDetalActivity.actionStart((Activity)inputContext, id,false);
		    	 }
		    	 //"活动"
		    	if (stype.equals("activity")) {
		    		
				}
		    	//"订单"
		    	if (stype.equals("personal_order")) {
		    		
				}
		    	//礼物
		    	if (stype.equals("homepage_gift")) {
		    		
				}
		    	//打赏
		    	if (stype.equals("reward")) {
		    		
				}
		    	//"向他报名的人"
		    	if (stype.equals("need")) {
		    		Intent intent = new Intent();
		    		intent.setClass(inputContext, AttendsNeedPeoplesActivity.class);
		    		// need and need_other open different screens but both pass the id under the
		    		// extra key "needId".
		    		intent.putExtra("needId", id);
		    		((Activity)inputContext).startActivity(intent);
				}
		    	//需求详情
		    	if (stype.equals("need_other")) {
		    		Intent intent = new Intent();
		    		intent.setClass(inputContext, NeedDetailActivity.class);
		    		intent.putExtra("needId", id);
		    		((Activity)inputContext).startActivity(intent);
				}
		    	//添加更多技能
		    	if (stype.equals("add_skill")) {
		    		Intent intent = new Intent();
		    		intent.setClass(inputContext, AllSkillsInOnePageActivity.class);
		    		// The add-skill screen always gets "registe" set to "1", whatever id the link
		    		// holds.
		    		intent.putExtra("registe", "1");
		    		((Activity)inputContext).startActivity(intent);
				}
		    	//修改视频
		    	if (stype.equals("check_video")) {
		    		Intent intent = new Intent();
		    		intent.setClass(inputContext, VideoShowActivity.class);
		    		((Activity)inputContext).startActivity(intent);
				}
		    	//修改身份证
		    	if (stype.equals("check_idcard")) {
		    		Intent intent = new Intent();
		    		intent.setClass(inputContext, AutonymActivity.class);
		    		((Activity)inputContext).startActivity(intent);
				}
		    	//修改头像
		    	if (stype.equals("check_avatar")) {
		    		// Relies on the application object having a loaded person info; the nickname
		    		// becomes the screen's title extra.
		    		HuaQianApplication huaqian = (HuaQianApplication)((Activity)inputContext).getApplication();
		    		Intent intent = new Intent();
		    		intent.setClass(inputContext, MinePersonalInfoActivity.class);
					intent.putExtra("title", huaqian.getPersonInfo().getNickName());
					((Activity)inputContext).startActivity(intent);
				}
		    	//美评详情页面
		    	if (stype.equals("assess")) {
		    		HuaQianApplication huaqian = (HuaQianApplication)((Activity)inputContext).getApplication();
		    		Intent intent = new Intent();
		    		intent.setClass(inputContext, PersonEvaluates.class);
					// The uid and sex sent to the evaluation screen come from the signed-in user's
					// info, not from the link's id.
					intent.putExtra("uid",
							huaqian.getPersonInfo().getuId());
					intent.putExtra("sex",
							huaqian.getPersonInfo().getSex());
					((Activity)inputContext).startActivity(intent);
				}
		    	//我的余额
		    	if (stype.equals("money")) {
		    		Intent intent = new Intent();
		    		intent.setClass(inputContext, MyBalanceActivity.class);
		    		((Activity)inputContext).startActivity(intent);
				}
			}
	 }
    
    /**
     * Changes sp in place and returns it. The end index is exclusive. The colour span is
     * EXCLUSIVE_INCLUSIVE, so text inserted right at end also takes the colour.
     */
    public SpannableString addSetMyInfo(SpannableString sp, int start, int end) {
        // 设置文本的点击事件
        sp.setSpan(new ClickableSpan() {
        	@Override
        	public void onClick(View widget) {
        		if (null != huaMsgActionListener) {
        			huaMsgActionListener.setPersonInfo("");
        		}
        	}
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置文本的颜色
        sp.setSpan(new ForegroundColorSpan(0xffc53554), start, end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return sp;
    }
    
    /**
     * Adds a clickable span and the same colour as addSetMyInfo over start..end (end exclusive),
     * and returns the same sp.
     */
    public SpannableString addServiceNameClick(SpannableString sp, int start, int end, final String activityIdString) {
        // 设置文本的点击事件
        sp.setSpan(new ClickableSpan() {
        	@Override
        	public void onClick(View widget) {
        	}
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置文本的颜色
        sp.setSpan(new ForegroundColorSpan(0xffc53554), start, end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return sp;
    }
    
    /**
     * Same span layout as addServiceNameClick: a clickable span plus the shared colour over
     * start..end.
     */
    public SpannableString addNameClick(SpannableString sp, int start, int end, String uIdString) {
        // 设置文本的点击事件
        sp.setSpan(new ClickableSpan() {
        	@Override
        	public void onClick(View widget) {
        	}
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置文本的颜色
        sp.setSpan(new ForegroundColorSpan(0xffc53554), start, end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return sp;
    }
	/**
	 * Caches one row's views between binds; created and tagged only when a row is first inflated.
	 */
	public static class ViewHolder {
		ImageView portrait;
		TextView time;
		TextView tv;
	}
}
