/*
 * Builds the chat conversation list. Row count comes from the person list, but each row first
 * takes the conversation at the same position. It then finds the person whose uid is the other
 * party of that conversation's first message. The row shows that person's sex icon, age, tag,
 * avatar, nickname and level, plus a preview of the latest message, its time and the unread count.
 * getMessageDigest turns a message into preview text, with gift, red-wine, assistant and
 * voice-call messages checked before plain text.
 */
package com.alleto.haoyue.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.lidroid.xutils.BitmapUtils;
import com.alleto.eframe.EFrameArrayAdapter;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity4.PersonInfoDetailActivity;
import com.alleto.haoyue.common.getLevelUtil;
import com.alleto.haoyue.easymob.utils.SmileUtils;
import com.alleto.haoyue.entity.MsgPersonInfos;
import com.alleto.haoyue.listener.ItemActionListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessagesAdapter extends EFrameArrayAdapter<MsgPersonInfos> {

	private ItemActionListener itemActionListener = null;
	private ArrayList<MsgPersonInfos> infosList = new ArrayList<MsgPersonInfos>();
	/**
	 * Indexed by row position in getView, so it needs at least as many entries as the person list
	 * that sets the row count.
	 */
	public ArrayList<EMConversation> conversitionList = new ArrayList<EMConversation>();
    	/**
    	 * Used to tell which side of a conversation is the other user.
    	 */
    	private String myUid;
	
	public MessagesAdapter(Context context, int resourceId, List<MsgPersonInfos> objects, List<EMConversation> conversitionList,String myUid) {
		super(context, resourceId, objects);
		// Both casts require ArrayList arguments; other List types throw ClassCastException.
		this.infosList = (ArrayList<MsgPersonInfos>) objects;
        this.conversitionList = (ArrayList<EMConversation>) conversitionList;
		this.myUid = myUid;
	}

	public void setItemActionListener(ItemActionListener itemActionListener) {
		this.itemActionListener = itemActionListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    View itemView = convertView;
        ViewHolder holder;
        if (null == convertView)
        {
            itemView = LayoutInflater.from(getContext()).inflate(resourceId, null);
            holder = new ViewHolder();
            holder.portrait = (ImageView) itemView.findViewById(R.id.portrait);
			holder.nickname = (TextView) itemView.findViewById(R.id.name);
			holder.signature = (TextView) itemView.findViewById(R.id.message);
			holder.messageCount = (TextView) itemView.findViewById(R.id.unread_msg_number);
			holder.time = (TextView) itemView.findViewById(R.id.time);
			holder.userLevel = (TextView) itemView.findViewById(R.id.userInfo);
			holder.statue = (TextView) itemView.findViewById(R.id.status);
			holder.tag_tv = (TextView) itemView.findViewById(R.id.tag_tv);
			holder.sex_age = (TextView) itemView.findViewById(R.id.sex_age);
            itemView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) itemView.getTag();
        }
        // Scans every person entry and keeps the last uid match. info stays null when nothing
        // matches, and the code below reads it directly, so every conversation needs a matching
        // person.
        MsgPersonInfos info = null;
        final EMConversation conversation=conversitionList.get(position);
		for (int s = 0;s<infosList.size();s++){
			// The other party comes from the first message. With myUid "10", a message from "10"
			// to "25" gives "25", and one from "25" to "10" also gives "25".
			String from_  = conversation.getMessage(0).getFrom();
			String to_  = conversation.getMessage(0).getTo();
			String fromid_;
			if(from_.equals(myUid)){
				fromid_ = to_;
            }else{
            	fromid_ = from_;
            }
			if(infosList.get(s).getUid().equals(fromid_)){	//如果会话列表的 用户与用户信息中的用户匹配
				 info = infosList.get(s);
			}
		}
        final MsgPersonInfos  final_info = info;
        Drawable drawable_ = null;
        // Only "男" and "女" give an icon; any other sex value leaves drawable_ null and no icon is
        // shown.
        if(info.getSex().equals("男")){
        	drawable_ = inputContext.getResources().getDrawable(R.drawable.ico_boy);
        }else if(info.getSex().equals("女")){
        	drawable_ = inputContext.getResources().getDrawable(R.drawable.ico_girl);
        }
       
        if(drawable_ != null){
        	// setCompoundDrawables draws nothing unless bounds are set; here the icon is scaled to
        	// 75% of its minimum size, so 40x40 becomes 30x30.
        	drawable_.setBounds(0,0,(int)(drawable_.getMinimumWidth()*0.75),(int)(drawable_.getMinimumHeight()*0.75));
        }
       
		holder.sex_age.setCompoundDrawables(drawable_,null,null,null);
		holder.sex_age.setText(info.getAge());
		// The background colour resource is chosen from the same sex value as the icon.
		holder.sex_age.setBackgroundDrawable(inputContext.getResources().getDrawable(getLevelUtil.getColorBySex(info.getSex())));
		holder.tag_tv.setText(info.getTag());
		
        BitmapUtils utils = new BitmapUtils(inputContext);
		utils.display(holder.portrait, info.getAvatar());	
		holder.nickname.setText(info.getNickname());
		
		// The level number is derived from the person's experience value and shown with an "LV"
		// prefix.
		holder.userLevel.setText("LV"+getLevelUtil.getLevel(info.getEmpirical_value()));
		//如果是消息列表界面，则要获取最新的一条消息来显示对应的信息
		EMMessage emmessage = conversation.getLastMessage();
		if (emmessage != null) {
			// The digest passes through SmileUtils so emoji codes in text become image spans,
			// which is why the buffer type is SPANNABLE.
			holder.signature.setText(SmileUtils.getSmiledText(inputContext,
					getMessageDigest(emmessage, inputContext)),
					TextView.BufferType.SPANNABLE);
			holder.time.setText(DateUtils.getTimestampString(new Date(emmessage.getMsgTime())));
			holder.time.setVisibility(View.VISIBLE);
			holder.signature.setVisibility(View.VISIBLE);
		} else {
			holder.signature.setVisibility(View.GONE);
			holder.time.setVisibility(View.GONE);
		}
		//设置未读信息的显示数目
		int unReadMsg = conversation.getUnreadMsgCount();
		// A zero count hides the badge; any other count is shown as a number.
		if(unReadMsg == 0)
		{
			holder.messageCount.setVisibility(View.GONE);
		}else {
			holder.messageCount.setVisibility(View.VISIBLE);
			holder.messageCount.setText(unReadMsg+"");
		}
		//处理头像点击事件
		holder.portrait.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PersonInfoDetailActivity.actionStart(inputContext,final_info.getUid());
			}
		});
		return itemView;
	}

	/**
	 * Chooses the text from the int attribute "keytype", which defaults to 0. Cases 17, 18, 19 and
	 * the default return the body text. Cases 5, 6, 7, 9 and 10 build a sentence from the
	 * nickname_1 or activity_name attributes, and case 14 combines nickname_1 with the body text
	 * as a count. A missing attribute is concatenated as the text "null".
	 */
	private String getAssistantMessage(EMMessage message){
		// The cast requires a text body; any other body type throws ClassCastException before the
		// switch.
		TextMessageBody txtBody = (TextMessageBody) message.getBody();
		String result = "";
		int messageInfoType = message.getIntAttribute("keytype",0);	//取出消息的类型
		switch (messageInfoType) {
		case 17:
			TextMessageBody body = (TextMessageBody)message.getBody();
			String activity_name_1 = message.getStringAttribute("activity_name",null);
			result = body.getMessage();
			break;
		case 18:
			TextMessageBody body_1 = (TextMessageBody)message.getBody();
			String activity_name_2 = message.getStringAttribute("activity_name",null);
			result = body_1.getMessage();
			break;
		case 19:
			TextMessageBody body_2 = (TextMessageBody)message.getBody();
			String nickName_3 = message.getStringAttribute("nickname_1",null);
			result = body_2.getMessage();
			break;
		case 5:	//接单
			String nickName_4 = message.getStringAttribute("nickname_1",null);
			String service_Name_3 = message.getStringAttribute("activity_name",null);
			result = nickName_4 + "预定了您的\"" + service_Name_3 + "\"服务，对方已经付款至花前平台，服务成功后钱将转到您的花前账户哦！";
			break;
			case 6:
			String nickName = message.getStringAttribute("nickname_1",null);
				result = nickName + "同意了您的订单，快去准备下享受您的私人服务吧！";
				break;
			case 7:
			String nickName_ = message.getStringAttribute("nickname_1",null);
				result = nickName_ + "拒绝了您的订单，不要气馁！您可以去看看其他的服务哦！总有适合您的！";
				break;
			case 9:
			String nickName_5 = message.getStringAttribute("nickname_1",null);
			result = nickName_5 + "加您为好友了哦！";
				break;
			case 10:
			String serviceName = message.getStringAttribute("activity_name",null);
				result = "您购买的" + serviceName +"服务服务失败,已将退款返还给你！注意查看您的账单噢！";
			break;
			case 14:
			String stringAttribute = message.getStringAttribute("nickname_1", null);
					result = "您添加"+stringAttribute+"为好友消耗红酒"+txtBody.getMessage()+"杯";
				break;
			default:
				result = txtBody.getMessage();
				break;
		}
		return result;
		
	}
	/**
	 * For text messages the first match wins, in this order: service name, gift id, packet id,
	 * sender "1", the voice-call flag, then the plain body. Non-text types get a fixed label from
	 * resources.
	 */
	private String getMessageDigest(EMMessage message, Context context) {

		String digest = "";
		switch (message.getType()) {
		case TXT:
			//送礼的消息
			String servename = message.getStringAttribute("servename",
					null);
			String giftId = message.getStringAttribute("giftId", null);
			String packetId = message.getStringAttribute("packetId", null);
			System.out.println("--- message.getfrom"+message.getFrom());
			// A packet id may be stored as an int, so a missing string falls back to the int
			// attribute with -1 as "absent". For example, int 12 becomes "12", while a missing
			// value becomes "-1" and then null.
			if(null == packetId)
			{
				packetId = message.getIntAttribute("packetId", -1)+"";
				if(packetId.equals("-1"))
				{
					packetId = null;
				}
			}
			if (servename != null && servename.length() > 0) {
				digest = getStrng(context, R.string.common_foot_service);
			} else if (giftId != null && giftId.length() > 0) {
				// The direction picks the receive or send wording for the same gift message.
				if (message.direct == EMMessage.Direct.RECEIVE) {
					digest = "收到礼物";
				} else {
					digest = "送出礼物";
				}
			} else if (packetId != null && packetId.length() > 0) {
				if (message.direct == EMMessage.Direct.RECEIVE) {
					digest = "收到[红酒]";
				} else {
					digest = "送出[红酒]";
				}
			}else if(message.getFrom().equals("1")){	//好约小助手
				System.out.println("---message.getFrom()");
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				String content = txtBody.getMessage();
				// Messages from sender "1" hold HTML; fromHtml().toString() drops the tags, and
				// trim removes the line breaks that paragraphs leave at the ends.
				digest = Html.fromHtml(content).toString().trim();
			}else {
				if (!message.getBooleanAttribute("is_voice_call", false)) {
					TextMessageBody txtBody = (TextMessageBody) message.getBody();
					digest = txtBody.getMessage();
				} else {
					TextMessageBody txtBody = (TextMessageBody) message.getBody();
					digest = getStrng(context, R.string.voice_call) + txtBody.getMessage();
				}
			}
			break;
		case IMAGE:
			ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
			// The preview is the picture label followed by the image's file name.
			digest = getStrng(context, R.string.picture) + imageBody.getFileName();
			break;
		case VOICE:
			digest = getStrng(context, R.string.voice);
			break;
		case LOCATION:
			digest = getStrng(context, R.string.attach_location);
			break;
		// Types without a case return an empty string, so the row shows a blank preview.
		default:
			System.err.println("error, unknow type");
			return "";
		}
		
		return digest;
	}

	/**
	 * Resolves a string resource through the given context.
	 */
	String getStrng(Context context, int resId) {
		return context.getResources().getString(resId);
	}
	
	/**
	 * Caches one row's views between binds; it is filled only when a row is first inflated.
	 */
	public static class ViewHolder {
		/**
		 * 头像
		 */
		ImageView portrait;
		/**
		 * 未读消息数
		 */
		TextView messageCount;
		/**
		 * 用户昵称
		 */
		TextView nickname;
		/**
		 * 最新消息
		 */
		TextView signature;
		/**
		 * 等级
		 */
		TextView userLevel;
		/**
		 * 状态
		 */
		TextView statue;
		/**
		 * 标签
		 */
		TextView tag_tv;
		/**
		 * 年龄
		 */
		TextView sex_age;
		/**
		 * 时间
		 */
		TextView time;

	}
}
