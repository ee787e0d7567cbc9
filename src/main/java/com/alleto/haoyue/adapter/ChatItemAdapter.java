/*
 * Binds each chat message to one recycled list row, putting it on the right half when the speaker
 * id equals the id given to setCurrentUserId and on the left half otherwise. Within a half, the
 * content type string picks which of the text, image and voice views shows; on the left, the
 * higher type codes build notice text, some with colored name spans and a link line. Clicks are
 * only forwarded to the item-action and play-record listeners, and each handler drops the click
 * while its listener is null. A time header shows above a row only when the time helper returns
 * non-empty text for the previous and current message.
 */
package com.alleto.haoyue.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alleto.eframe.EFrameArrayAdapter;
import com.alleto.eframe.util.EFrameTimeUtil;
import com.alleto.haoyue.R;
import com.alleto.haoyue.entity.ChatItem;
import com.alleto.haoyue.intf.IFPlayRecordListener;
import com.alleto.haoyue.listener.ItemActionListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import xtom.frame.image.load.XtomImageTask;

/**
 * Holds the viewer id and two optional listeners. The id is read while a row is bound, and the
 * listeners are read when a click happens.
 */
public class ChatItemAdapter extends EFrameArrayAdapter<ChatItem> {
	/**
	 * Compared with each message's speaker id to choose the side; until it is set, any message
	 * with a non-empty speaker id goes to the left.
	 */
	private String currentUserId = "";
	/**
	 * The voice handlers read this field at click time, so replacing it also affects rows already
	 * on screen.
	 */
	private IFPlayRecordListener playRecordListener = null;
	/**
	 * Every row-level and subview handler reads this field at click time, so a listener set after
	 * binding still receives clicks.
	 */
	private ItemActionListener itemActionListener = null;

	public ChatItemAdapter(Context context, int resource, List<ChatItem> objects) {
		super(context, resource, objects);
	}

	public void setItemActionListener(ItemActionListener listener) {
		this.itemActionListener = listener;
	}

	public void setPlayRecordListener(IFPlayRecordListener listener) {
		this.playRecordListener = listener;
	}

	/**
	 * Takes effect only on the next bind; rows already drawn keep their side until the list
	 * rebinds them.
	 */
	public void setCurrentUserId(String currentUserId) {
		this.currentUserId = currentUserId;
	}

	/**
	 * Sets every subview on each call because convertView may still hold the state of a different
	 * message.
	 */
	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final View view;
		if (convertView == null) {
			// Inflated with a null parent, so layout parameters on the root of the row layout are
			// not applied; the lint warning for this is suppressed above.
			view = LayoutInflater.from(getContext()).inflate(resourceId, null);
		} else {
			view = convertView;
		}
		final ChatItem chatItem = getItem(position);
		// Types 10, 17, 18 and 19 attach a listener to the whole row, so it is cleared here before
		// a recycled row is rebound. The clickable flag is reset afterwards because setting a
		// click listener also marks a view clickable.
		view.setOnClickListener(null);
		view.setClickable(false);
		TextView time = (TextView) view.findViewById(R.id.timestamp);
		TextView comeFrom = (TextView) view.findViewById(R.id.comeFrom);

		RelativeLayout leftLayout = (RelativeLayout) view.findViewById(R.id.leftLayout);
		RelativeLayout rightLayout = (RelativeLayout) view.findViewById(R.id.rightLayout);
		RelativeLayout leftBg = (RelativeLayout) view.findViewById(R.id.leftBg);
		RelativeLayout rightBg = (RelativeLayout) view.findViewById(R.id.rightBg);

		ImageView leftPortrait = (ImageView) view.findViewById(R.id.leftPortrait);
		ImageView rightPortrait = (ImageView) view.findViewById(R.id.rightPortrait);

		TextView leftTextContent = (TextView) view.findViewById(R.id.leftTextContent);
		TextView rightTextContent = (TextView) view.findViewById(R.id.rightTextContent);

		ImageView leftImage = (ImageView) view.findViewById(R.id.leftImage);
		ImageView rightImage = (ImageView) view.findViewById(R.id.rightImage);

		TextView leftVoice = (TextView) view.findViewById(R.id.leftVoice);
		TextView rightVoice = (TextView) view.findViewById(R.id.rightVoice);

		TextView checkIndent = (TextView) view.findViewById(R.id.checkIndent);
		TextView warmHint = (TextView) view.findViewById(R.id.warmHint);

		// 非第一行，都必须比较时间顶是否显示 时间
		if (position != 0) {
			// 获取前一个ChatItem
			ChatItem preChatItem = getItem(position - 1);
			// The helper compares the previous and current creation times; an empty result hides
			// the header for this row.
			String timestamp = EFrameTimeUtil.dealWithTime(preChatItem.getCreateTime(), chatItem.getCreateTime());
			if ("".equals(timestamp)) {
				time.setVisibility(View.GONE);
			} else {
				time.setVisibility(View.VISIBLE);
				time.setText(timestamp);
			}
		} else {
			// The first row has no predecessor to compare with, so it never shows a header.
			time.setVisibility(View.GONE);
		}
		// serviceId 为 "0" 表示普通聊天，"-1" 不显示来源，否则显示服务名称
		if (chatItem.getServiceId().equals("0")) {
			comeFrom.setVisibility(View.VISIBLE);
			comeFrom.setText("来自于普通聊天");
		} else if (chatItem.getServiceId().equals("-1")) {
			comeFrom.setVisibility(View.GONE);
		} else {
			comeFrom.setVisibility(View.VISIBLE);
			comeFrom.setText("来自于\"" + chatItem.getServiceName() + "\"服务");
			// Only service-linked messages get this listener, which reports the message's service
			// id through showServiceDetail.
			comeFrom.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (itemActionListener != null) {
						itemActionListener.showServiceDetail(chatItem.getServiceId());
					}
				}
			});

		}
		// 即 说话的人是自己，左边对方的部分不显示，右边自己的部分显示，否则相反
		if (chatItem.getSpeakerId().equals(currentUserId)) {
			leftLayout.setVisibility(View.GONE);
			rightLayout.setVisibility(View.VISIBLE);

			// If the portrait path is not a valid URL, the exception is printed and no image load
			// is queued for this row.
			try {
				final URL u = new URL(chatItem.getPortraitPath());
				imageWorker.loadImage(new XtomImageTask(rightPortrait, u, inputContext));
			} catch (MalformedURLException e) {

				e.printStackTrace();
			}
			rightPortrait.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (itemActionListener != null) {
						itemActionListener.showPersonInfoBrowser(chatItem.getSpeakerId());
					}
				}
			});
			// Type 1 shows plain text with the bubble background hidden; types 2 and 3 show the
			// background behind the image or voice view.
			if (chatItem.getContentType().equals("1")) {
				rightTextContent.setVisibility(View.VISIBLE);
				rightImage.setVisibility(View.GONE);
				rightVoice.setVisibility(View.GONE);
				rightTextContent.setText(chatItem.getTextContent());
				rightBg.setVisibility(View.GONE);
			} else if (chatItem.getContentType().equals("2")) {
				rightTextContent.setVisibility(View.GONE);
				rightImage.setVisibility(View.VISIBLE);
				rightVoice.setVisibility(View.GONE);
				try {
					URL u = new URL(chatItem.getImagePath());
					imageWorker.loadImage(new XtomImageTask(rightImage, u, inputContext));
				} catch (MalformedURLException e) {

					e.printStackTrace();
				}
				rightBg.setVisibility(View.VISIBLE);
			} else if (chatItem.getContentType().equals("3")) {
				rightTextContent.setVisibility(View.GONE);
				rightImage.setVisibility(View.GONE);
				rightVoice.setVisibility(View.VISIBLE);
				// Shows the duration followed by a double-quote mark, so a duration of 12 appears
				// as 12 with that mark after it.
				rightVoice.setText(chatItem.getDuration() + "\"");
				rightBg.setVisibility(View.VISIBLE);
			}
			// The voice and image listeners are set for every content type but only matter when
			// their view is visible. The voice handler passes the clicked view and the voice path
			// to the play listener.
			rightVoice.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (playRecordListener != null) {
						playRecordListener.play(v, chatItem.getVoicePath());
					}
				}
			});
			// Forwards the large image path of this message to the item-action listener.
			rightImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (itemActionListener != null) {
						itemActionListener.showLargeImage(chatItem.getImageLargePath());
					}
				}
			});

		} else {
			leftLayout.setVisibility(View.VISIBLE);
			rightLayout.setVisibility(View.GONE);

			try {
				final URL u = new URL(chatItem.getPortraitPath());
				imageWorker.loadImage(new XtomImageTask(leftPortrait, u, inputContext));
			} catch (MalformedURLException e) {

				e.printStackTrace();
			}
			leftPortrait.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (itemActionListener != null) {
						// speakerId 为 "1" 时不打开个人信息
						if (!chatItem.getSpeakerId().equals("1")) {
							itemActionListener.showPersonInfoBrowser(chatItem.getSpeakerId());
						}
					}
				}
			});
			// Hiding both views first means any left-side type that does not touch them starts
			// with them hidden on a recycled row. This covers types 1, 2 and 3 for both views and
			// type 19 for the hint.
			checkIndent.setVisibility(View.GONE);
			warmHint.setVisibility(View.GONE);
			if (chatItem.getContentType().equals("1")) {
				leftTextContent.setVisibility(View.VISIBLE);
				leftImage.setVisibility(View.GONE);
				leftVoice.setVisibility(View.GONE);
				leftTextContent.setText(chatItem.getTextContent());
				leftBg.setVisibility(View.GONE);
			} else if (chatItem.getContentType().equals("2")) {
				leftTextContent.setVisibility(View.GONE);
				leftImage.setVisibility(View.VISIBLE);
				leftVoice.setVisibility(View.GONE);
				try {
					URL u = new URL(chatItem.getImagePath());
					imageWorker.loadImage(new XtomImageTask(leftImage, u, inputContext));
				} catch (MalformedURLException e) {

					e.printStackTrace();
				}
				leftBg.setVisibility(View.VISIBLE);
			} else if (chatItem.getContentType().equals("3")) {
				leftTextContent.setVisibility(View.GONE);
				leftImage.setVisibility(View.GONE);
				leftVoice.setVisibility(View.VISIBLE);
				leftVoice.setText(chatItem.getDuration() + "\"");
				leftBg.setVisibility(View.VISIBLE);
			}

			else if (chatItem.getContentType().equals("4")) {
				leftTextContent.setVisibility(View.VISIBLE);
				leftImage.setVisibility(View.GONE);
				leftVoice.setVisibility(View.GONE);
				leftTextContent.setText(chatItem.getTextContent());
				checkIndent.setVisibility(View.GONE);
				warmHint.setVisibility(View.GONE);
				leftBg.setVisibility(View.GONE);
			} else if (chatItem.getContentType().equals("5")) {// 5：对方预定了您的服务，第二行：查看订单

				leftTextContent.setVisibility(View.VISIBLE);
				leftImage.setVisibility(View.GONE);
				leftVoice.setVisibility(View.GONE);

				String markedName = chatItem.getNickname();
				String serviceName = chatItem.getServiceName();
				String content = markedName + "预定了您的\"" + serviceName + "\"服务，对方已经付款至花前平台，服务成功后钱将转到您的花前账户哦！";
				SpannableString sp = new SpannableString(content);
				// The first span colors the nickname from 0 to its length; a 3-character name
				// covers 0 to 3.
				sp.setSpan(new ForegroundColorSpan(0xffc53554), 0, markedName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				// The second span starts after the nickname plus six characters: the five
				// characters 预定了您的 and the opening quote. With a 3-character name and a
				// 4-character service name it covers 9 to 13, which is exactly the service name
				// inside the quotes.
				sp.setSpan(new ForegroundColorSpan(0xffc53554), markedName.length() + 6,
						markedName.length() + 6 + serviceName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				leftTextContent.setText(sp);
				checkIndent.setVisibility(View.VISIBLE);
				checkIndent.setText("前去查看订单>>");
				// Type 5 is the only type that attaches its handler to the link line itself. Types
				// 10, 17, 18 and 19 attach theirs to the whole row.
				checkIndent.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (itemActionListener != null) {
							itemActionListener.showServedIndentList();
						}
					}
				});
				warmHint.setVisibility(View.VISIBLE);
				warmHint.setText("温馨提示“安全起见，请尽量选择公共场合，不要出去太晚呦”");
				leftBg.setVisibility(View.GONE);

			} else if (chatItem.getContentType().equals("6")) {// 6：对方同意了您的订单，快去准备下享受您的私人服务吧！
				leftTextContent.setVisibility(View.VISIBLE);
				leftImage.setVisibility(View.GONE);
				leftVoice.setVisibility(View.GONE);
				String markedName = chatItem.getNickname();
				String content = markedName + "同意了您的订单，快去准备下享受您的私人服务吧！";
				SpannableString sp = new SpannableString(content);
				// Types 6, 7 and 9 color only the leading nickname, from 0 to its length, and show
				// no link line.
				sp.setSpan(new ForegroundColorSpan(0xffc53554), 0, markedName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				leftTextContent.setText(sp);
				checkIndent.setVisibility(View.GONE);
				warmHint.setVisibility(View.GONE);
				leftBg.setVisibility(View.GONE);
			} else if (chatItem.getContentType().equals("7")) {// 7:
															// 对方拒绝了您的订单，不要气馁！您可以去看看其他的服务哦！总有适合您的！
				leftTextContent.setVisibility(View.VISIBLE);
				leftImage.setVisibility(View.GONE);
				leftVoice.setVisibility(View.GONE);
				String markedName = chatItem.getNickname();
				String content = markedName + "拒绝了您的订单，不要气馁！您可以去看看其他的服务哦！总有适合您的！";
				SpannableString sp = new SpannableString(content);
				sp.setSpan(new ForegroundColorSpan(0xffc53554), 0, markedName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				leftTextContent.setText(sp);
				checkIndent.setVisibility(View.GONE);
				warmHint.setVisibility(View.GONE);
				leftBg.setVisibility(View.GONE);
			} else if (chatItem.getContentType().equals("8")) {
				leftTextContent.setVisibility(View.VISIBLE);
				leftImage.setVisibility(View.GONE);
				leftVoice.setVisibility(View.GONE);
				leftTextContent.setText(chatItem.getTextContent());
				checkIndent.setVisibility(View.GONE);
				warmHint.setVisibility(View.GONE);
				leftBg.setVisibility(View.GONE);
			}

			else if (chatItem.getContentType().equals("9")) {// 9：XXX加您为好友了哦！
				leftTextContent.setVisibility(View.VISIBLE);
				leftImage.setVisibility(View.GONE);
				leftVoice.setVisibility(View.GONE);

				String markedName = chatItem.getNickname();
				String content = markedName + "加您为好友了哦！";
				SpannableString sp = new SpannableString(content);
				sp.setSpan(new ForegroundColorSpan(0xffc53554), 0, markedName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				leftTextContent.setText(sp);
				checkIndent.setVisibility(View.GONE);
				warmHint.setVisibility(View.GONE);
				leftBg.setVisibility(View.GONE);
			} else if (chatItem.getContentType().equals("10")) {// 消息样式： 您购买的xxxx服务服务失败,
																// 已将退款返还给你！注意查看您的账单噢！
																// 第二行：查看订单
				leftTextContent.setVisibility(View.VISIBLE);
				leftImage.setVisibility(View.GONE);
				leftVoice.setVisibility(View.GONE);
				String serviceName = chatItem.getServiceName();
				String content = "您购买的" + serviceName + "服务服务失败,已将退款返还给你！注意查看您的账单噢！";
				SpannableString sp = new SpannableString(content);
				// The fixed prefix 您购买的 is four characters, so the span runs from 4 to 4 plus the
				// service name length; a 6-character name gives 4 to 10.
				sp.setSpan(new ForegroundColorSpan(0xffc53554), 4, 4 + serviceName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				leftTextContent.setText(sp);
				checkIndent.setVisibility(View.VISIBLE);
				checkIndent.setText("前去查看订单>>");
				// The whole row opens the purchased-order list, and the reset near the top of
				// getView removes this handler when the row is reused.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(itemActionListener!=null)
							itemActionListener.showBuyIndentList();
					}
				});
				warmHint.setVisibility(View.GONE);
				leftBg.setVisibility(View.GONE);
			} else if (chatItem.getContentType().equals("11")) {
				leftTextContent.setVisibility(View.VISIBLE);
				leftImage.setVisibility(View.GONE);
				leftVoice.setVisibility(View.GONE);
				leftTextContent.setText(chatItem.getTextContent());
				checkIndent.setVisibility(View.GONE);
				warmHint.setVisibility(View.GONE);
				leftBg.setVisibility(View.GONE);
			} else if(chatItem.getContentType().equals("12")){
				leftTextContent.setVisibility(View.VISIBLE);
				leftImage.setVisibility(View.GONE);
				leftVoice.setVisibility(View.GONE);
				leftTextContent.setText(chatItem.getTextContent());
				checkIndent.setVisibility(View.GONE);
				warmHint.setVisibility(View.GONE);
				leftBg.setVisibility(View.GONE);
			} else if(chatItem.getContentType().equals("13")){
				leftTextContent.setVisibility(View.VISIBLE);
				leftImage.setVisibility(View.GONE);
				leftVoice.setVisibility(View.GONE);
				leftTextContent.setText(chatItem.getTextContent());
				checkIndent.setVisibility(View.GONE);
				warmHint.setVisibility(View.GONE);
				leftBg.setVisibility(View.GONE);
			} else if (chatItem.getContentType().equals("14")) {
				leftTextContent.setVisibility(View.VISIBLE);
				leftImage.setVisibility(View.GONE);
				leftVoice.setVisibility(View.GONE);
				String markedName = chatItem.getNickname();
				String content = "您添加"+markedName+"为好友消耗红酒"+chatItem.getTextContent()+"杯";
				SpannableString sp = new SpannableString(content);
				// The prefix 您添加 is three characters, so the nickname span runs from 3 to 3 plus
				// its length. Here the message text supplies the count inserted before the final
				// 杯.
				sp.setSpan(new ForegroundColorSpan(0xffc53554), 3, 3+markedName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				leftTextContent.setText(sp);
				checkIndent.setVisibility(View.GONE);
				warmHint.setVisibility(View.GONE);
				leftBg.setVisibility(View.GONE);
			} else if (chatItem.getContentType().equals("15")) {
				leftTextContent.setVisibility(View.VISIBLE);
				leftImage.setVisibility(View.GONE);
				leftVoice.setVisibility(View.GONE);
				String serviceName = chatItem.getServiceName();
				String content = "您分享“"+serviceName+"”服务获得红酒1杯";
				SpannableString sp = new SpannableString(content);
				// The prefix 您分享 plus the opening quote is four characters, so the span covers
				// only the service name; a 4-character name gives 4 to 8.
				sp.setSpan(new ForegroundColorSpan(0xffc53554), 4, 4+serviceName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				leftTextContent.setText(sp);
				checkIndent.setVisibility(View.GONE);
				warmHint.setVisibility(View.GONE);
				leftBg.setVisibility(View.GONE);
			}else if (chatItem.getContentType().equals("16")) {
				leftTextContent.setVisibility(View.VISIBLE);
				leftImage.setVisibility(View.GONE);
				leftVoice.setVisibility(View.GONE);
				// Type 16 is fixed text with no spans and no data from the item.
				String content = "您分享的内容被查看获得红酒1杯";
				leftTextContent.setText(content);
				checkIndent.setVisibility(View.GONE);
				warmHint.setVisibility(View.GONE);
				leftBg.setVisibility(View.GONE);
			}else if(chatItem.getContentType().equals("18")){
				leftTextContent.setVisibility(View.VISIBLE);
				leftImage.setVisibility(View.GONE);
				leftVoice.setVisibility(View.GONE);
				leftTextContent.setText(chatItem.getTextContent());
				checkIndent.setVisibility(View.VISIBLE);
				checkIndent.setText("前去修改服务>>");
				// Types 17, 18 and 19 all open the service detail for the message's service id
				// from the whole row; only the link label differs between them.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(itemActionListener!=null)
							itemActionListener.showServiceDetail(chatItem.getServiceId());
					}
				});
				warmHint.setVisibility(View.GONE);
				leftBg.setVisibility(View.GONE);
			} else if(chatItem.getContentType().equals("17")){
				leftTextContent.setVisibility(View.VISIBLE);
				leftImage.setVisibility(View.GONE);
				leftVoice.setVisibility(View.GONE);
				leftTextContent.setText(chatItem.getTextContent());
				checkIndent.setVisibility(View.VISIBLE);
				checkIndent.setText("前去查看服务>>");
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(itemActionListener!=null)
							itemActionListener.showServiceDetail(chatItem.getServiceId());
					}
				});
				warmHint.setVisibility(View.GONE);
				leftBg.setVisibility(View.GONE);
			} else if(chatItem.getContentType().equals("19")){
				leftTextContent.setVisibility(View.VISIBLE);
				leftImage.setVisibility(View.GONE);
				leftVoice.setVisibility(View.GONE);
				leftTextContent.setText(chatItem.getTextContent());
				checkIndent.setVisibility(View.VISIBLE);
				checkIndent.setText("前去查看留言>>");
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(itemActionListener!=null)
							itemActionListener.showServiceDetail(chatItem.getServiceId());
					}
				});
				leftBg.setVisibility(View.GONE);
			}
			// Attached on every left-side bind, but the voice view is visible, and so clickable,
			// only for type 3.
			leftVoice.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (playRecordListener != null) {
						playRecordListener.play(v, chatItem.getVoicePath());
					}
				}
			});
			leftImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Checking the large path for null keeps a click from forwarding a missing
					// path to the listener.
					if (chatItem.getImageLargePath() != null && itemActionListener != null) {
						itemActionListener.showLargeImage(chatItem.getImageLargePath());
					}
				}
			});

		}
		return view;
	}

}
