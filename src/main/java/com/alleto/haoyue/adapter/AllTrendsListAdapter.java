/*
 * Builds each row of a feed of trend posts. A fresh row is inflated per position and filled with
 * the author's avatar, nickname, level, sex/age badge, time, praise and comment counts, and
 * pictures. Links in the HTML content are turned into clickable topic spans. Most click handlers
 * first send a logged-out user to LoginActivity, then route to the ItemActionListener4 set through
 * setTrendActionListener or start an activity directly. A praise tap updates the row's icon, count
 * text and a per-row copy of the liker list before notifying the listener. setTextSpannableClick
 * and addNameClick build comma-separated name lists where each name opens that user's profile.
 */
package com.alleto.haoyue.adapter;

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
import com.alleto.haoyue.common.getLevelUtil;
import com.alleto.haoyue.entity.HuaQianPicture;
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
import xtom.frame.util.XtomToastUtil;

public class AllTrendsListAdapter extends EFrameArrayAdapter<PersonTrendsList>
{

	/**
	 * This is the same list given to the super constructor, and getView reads items from it by
	 * position. The caller's objects must be an ArrayList, or the cast in the constructor throws
	 * ClassCastException.
	 */
	private ArrayList<PersonTrendsList> list = null;

	/**
	 * This may stay null, and every use of it checks for null, so without a listener most clicks
	 * only do the login check.
	 */
	private ItemActionListener4 itemActionListener = null;

	/**
	 * Compared with each liker's uid to decide whether the current user already praised a trend,
	 * and used as the uid of the entry added on praise.
	 */
	private String myUid = "";

	private String myNickName = "";

	private BitmapUtils utils;

	public AllTrendsListAdapter(Context context, int resource, List<PersonTrendsList> objects, String uidString, String name)
	{
		super(context, resource, objects);
		list = (ArrayList<PersonTrendsList>) objects;

		myUid = uidString;
		myNickName = name;
		utils = new BitmapUtils(context);
	}

	public void setTrendActionListener(ItemActionListener4 itemActionListener)
	{
		this.itemActionListener = itemActionListener;
	}

	public ItemActionListener4 getItemActionListener()
	{
		return itemActionListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		// A new row is inflated on every call and convertView is ignored, so nothing set for an
		// earlier position carries into this row.
		View view = View.inflate(inputContext, resourceId, null);
		ImageView portraitPic = (ImageView) view.findViewById(R.id.portraitPic);
		TextView nickname = (TextView) view.findViewById(R.id.nickname);
		TextView level = (TextView) view.findViewById(R.id.level);
		TextView lastlogintime = (TextView) view.findViewById(R.id.lastlogintime);
		TextView delete = (TextView) view.findViewById(R.id.delete);
		TextView messageTv = (TextView) view.findViewById(R.id.messageTv);
		TextView praiseNum = (TextView) view.findViewById(R.id.praiseNum);
		ImageView praiseImage = (ImageView) view.findViewById(R.id.praiseImage);
		RelativeLayout setPraise = (RelativeLayout) view.findViewById(R.id.setPraise);
		RelativeLayout leveMessage = (RelativeLayout) view.findViewById(R.id.leveMessages);
		HListView imageListView = (HListView) view.findViewById(R.id.imageListView);
		LinearLayout hListViewLayout = (LinearLayout) view.findViewById(R.id.hListViewLayout);
		ImageView singleImageView = (ImageView) view.findViewById(R.id.singleImageView);

		TextView sex_age = (TextView) view.findViewById(R.id.sex_age);

		TextView tag_tv = (TextView) view.findViewById(R.id.tag_tv);
		TextView summary = (TextView) view.findViewById(R.id.summary);
		TextView cantShow = (TextView) view.findViewById(R.id.cantShow);

		final PersonTrendsList trends = list.get(position);
		// This is a copy of the trend's liker list. The praise handler edits only the copy, so a
		// row inflated again for the same position starts from the trend's stored likers.
		final ArrayList<LikeNickName> prises = new ArrayList<LikeNickName>();
		prises.addAll(trends.getL_nickname_list());
		Drawable drawable = null;

		// A sex value other than the two checked leaves drawable null, which clears the left
		// compound drawable.
		if (trends.getSex().equals("男"))
		{
			drawable = inputContext.getResources().getDrawable(R.drawable.ico_boy);
		}
		else if (trends.getSex().equals("女"))
		{
			drawable = inputContext.getResources().getDrawable(R.drawable.ico_girl);
		}

		// 调整图片大小
		if (drawable != null)
		{
			// setCompoundDrawables draws nothing without bounds, so they are set to 75% of the
			// minimum size with int truncation; for example, a 40x40 icon is drawn at 30x30.
			drawable.setBounds(0, 0, (int) (drawable.getMinimumWidth() * 0.75), (int) (drawable.getMinimumHeight() * 0.75));
		}
		sex_age.setCompoundDrawables(drawable, null, null, null);
		sex_age.setText(trends.getAge());
		sex_age.setBackgroundDrawable(inputContext.getResources().getDrawable(getLevelUtil.getColorBySex(trends.getSex())));
		tag_tv.setText(trends.getTag());

		// 获取话题字符串
		String content = trends.getContent();
		// This visibility is replaced by the locked check further down, which shows the summary
		// for any trend that is not locked.
		if (content.length() == 0)
		{
			summary.setVisibility(View.GONE);
		}
		else
		{
			summary.setVisibility(View.VISIBLE);
		}
		String topic = "";
		// A topic is only looked for when the content is wrapped in paragraph tags. The lazy
		// regex takes the text from the first '#' to the next '#', so "#a# x #b#" gives "#a#".
		if (content.contains("</p>"))
		{
			// The paragraph tags are stripped so Html.fromHtml below adds no paragraph spacing.
			content = content.replace("</p>", "").replace("<p>", "");
			String regex = "#.*?#";
			Pattern pat = Pattern.compile(regex);
			Matcher matcher = pat.matcher(content);
			if (matcher.find())
			{
				int start = matcher.start();
				int end = matcher.end();
				topic = content.substring(start, end);
			}
		}

		// fromHtml turns anchor tags into URLSpans, which the block below replaces with this
		// adapter's own spans.
		summary.setText(Html.fromHtml(content));// 设置标签的内容
		summary.setMovementMethod(LinkMovementMethod.getInstance()); // 开始响应点击事件
		CharSequence text = summary.getText();
		if (text instanceof Spannable)
		{
			int end = text.length();
			Spannable sp = (Spannable) summary.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			// The copy starts with no spans, so the original URLSpans, which would open their URL,
			// are dropped and only the spans set in the loop stay active.
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans();// should clear old spans
			for (URLSpan url : urls)
			{
				// Every link in the content gets the same topic found above, along with the
				// trend's key type.
				MyURLSpan myURLSpan = new MyURLSpan(url.getURL(), topic, trends.getKeytype());
				style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				MyCommonSpan myCommonSpan = new MyCommonSpan(trends.getId(), trends.getKeytype());

				// The text from the end of each link to the end of the content becomes a span that
				// opens the trend detail. With links at 0–5 and 10–15 in 30 characters, the tail
				// spans are 5–30 and 15–30, so they overlap. Text before the first link gets no
				// span.
				style.setSpan(myCommonSpan, sp.getSpanEnd(url), sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			}
			summary.setText(style);
		}
		BitmapUtils utils = new BitmapUtils(inputContext);
		utils.display(portraitPic, trends.getAvatar());
		nickname.setText(trends.getNickname());
		level.setText("LV" + getLevelUtil.getLevel(trends.getEmpirical_value()));
		String lltime = EFrameTimeUtil.dealWithTime(trends.getCreate_time());
		lastlogintime.setText(lltime);

		// A count that is not empty and not "0" is shown on its own; otherwise a label is appended
		// to the count string.
		if (!trends.getCount().equals("0") && !trends.getCount().equals(""))
		{
			praiseNum.setText(trends.getCount());
		}
		else
		{
			praiseNum.setText(trends.getCount() + "赞");
		}

		// Comments follow the same rule, except that a zero or empty count shows only a fixed
		// label instead of the number.
		if (!trends.getMsgCount().equals("0") && !trends.getMsgCount().equals(""))
		{
			messageTv.setText(trends.getMsgCount());
		}
		else
		{
			messageTv.setText("评论");
		}

		boolean hasPraised = false;
		// Every liker is scanned, and any entry whose uid equals myUid marks the trend as already
		// praised by the current user.
		for (int i = 0; i < prises.size(); i++)
		{
			if (prises.get(i).getUid().equals(myUid))
			{
				hasPraised = true;
			}
		}

		if (hasPraised)
		{
			praiseImage.setImageResource(R.drawable.praiseyes);

		}
		else
		{
			praiseImage.setImageResource(R.drawable.praiseno);
		}
		final boolean isPraised = hasPraised;
		final String counts = trends.getCount();
		// The listener keeps its own praised flag and count string, seeded from the row. Repeated
		// taps toggle from the last tap, and this state lasts only as long as this row view.
		setPraise.setOnClickListener(new View.OnClickListener()
		{
			boolean Praised = isPraised;
			String counts2 = counts;

			@Override
			public void onClick(View v)
			{
				if (!EFrameCommonUtil.hasLogin((Activity) inputContext))
				{
					LoginActivity.actionStart(inputContext);
					return;
				}

				if (Praised)
				{
					Praised = false;
					praiseImage.setImageResource(R.drawable.praiseno);
					// Unpraising lowers the count and removes one entry for the current user from
					// the local liker copy. Because index keeps the last match, that last entry is
					// the one removed.
					counts2 = Integer.parseInt(counts2) - 1 + "";
					int index = -1;
					for (int i = 0; i < prises.size(); i++)
					{
						if (prises.get(i).getUid().equals(myUid))
						{
							index = i;
						}
					}
					if (index != -1)
					{
						prises.remove(index);
					}

				}
				else
				{
					praiseImage.setImageResource(R.drawable.praiseyes);
					AnimationUtils.prizeAnimation(praiseImage);
					Praised = true;
					// An empty count is treated as zero, so a first praise shows "1". The new
					// liker is inserted at the front of the copy.
					if (counts2.equals(""))
					{
						counts2 = "0";
					}
					counts2 = Integer.parseInt(counts2) + 1 + "";

					prises.add(0, new LikeNickName(myUid, myNickName));
				}

				// After a toggle, a count of "0" shows only the label; for example, tapping a
				// praised "1" gives "0" and shows just the label.
				if (!counts2.equals("0") && !counts2.equals(""))
				{
					praiseNum.setText(counts2);
				}
				else
				{
					praiseNum.setText("赞");
				}
				if (itemActionListener != null)
				{

					// The same call is made for praise and unpraise. Only the trend id is passed,
					// not the new state.
					itemActionListener.setTrendPraise(trends.getId());
				}

			}
		});

		portraitPic.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (!EFrameCommonUtil.hasLogin((Activity) inputContext))
				{
					LoginActivity.actionStart(inputContext);
					return;
				}
				PersonInfoDetailActivity.actionStart(inputContext, trends.getUid());

			}
		});

		leveMessage.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (!EFrameCommonUtil.hasLogin((Activity) inputContext))
				{
					LoginActivity.actionStart(inputContext);
					return;
				}
				if (itemActionListener != null)
				{
					itemActionListener.lookRewardDetail(trends.getId(), -1, trends.getKeytype());
				}

			}
		});

		// Zero or several pictures use the horizontal list, and zero pictures give an empty
		// adapter. Exactly one picture uses the single image view with the large-image path.
		if (trends.getPicList().size() != 1)
		{
			singleImageView.setVisibility(View.GONE);
			hListViewLayout.setVisibility(View.VISIBLE);
			PictureAdapterCantClick pictureAdapter = new PictureAdapterCantClick(inputContext, R.layout.item_picture, trends.getPicList());
			imageListView.setAdapter(pictureAdapter);
			imageListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					if (!EFrameCommonUtil.hasLogin((Activity) inputContext))
					{
						LoginActivity.actionStart(inputContext);
						return;
					}
					if (itemActionListener != null)
					{
						itemActionListener.lookTrendDetail(trends.getId(), trends.getKeytype());
					}
				}
			});
		}
		else
		{

			singleImageView.setVisibility(View.VISIBLE);
			hListViewLayout.setVisibility(View.GONE);
			// The single list element is cast to HuaQianPicture to get its large-image path.
			utils.display(singleImageView, ((HuaQianPicture) trends.getPicList().get(0)).getImageLargePath());
			singleImageView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (!EFrameCommonUtil.hasLogin((Activity) inputContext))
					{
						LoginActivity.actionStart(inputContext);
						return;
					}
					if (itemActionListener != null)
					{
						itemActionListener.lookTrendDetail(trends.getId(), trends.getKeytype());
					}
				}
			});

		}

		// A tap on the whole row opens the trend detail, the same as a tap on its pictures.
		view.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (!EFrameCommonUtil.hasLogin((Activity) inputContext))
				{
					LoginActivity.actionStart(inputContext);
					return;
				}
				if (itemActionListener != null)
				{
					itemActionListener.lookTrendDetail(trends.getId(), trends.getKeytype());
				}
			}
		});

		// A locked value of "2" hides the summary and pictures and shows the cantShow notice. Any
		// other value shows the summary, even for empty content, and applies the picture-count
		// layout again.
		if (trends.getLocked().equals("2"))
		{
			summary.setVisibility(View.GONE);
			singleImageView.setVisibility(View.GONE);
			hListViewLayout.setVisibility(View.GONE);
			cantShow.setVisibility(View.VISIBLE);
		}
		else
		{
			summary.setVisibility(View.VISIBLE);
			cantShow.setVisibility(View.GONE);
			if (trends.getPicList().size() != 1)
			{
				singleImageView.setVisibility(View.GONE);
				hListViewLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				singleImageView.setVisibility(View.VISIBLE);
				hListViewLayout.setVisibility(View.GONE);
			}
		}

		// The delete control is shown only to a logged-in user whose uid, from the application's
		// stored person info, matches the trend's author.
		if (!EFrameCommonUtil.hasLogin((Activity) inputContext))
		{
			delete.setVisibility(View.GONE);
		}
		else
		{
			HuaQianApplication huaqian = (HuaQianApplication) ((Activity) inputContext).getApplication();
			if (trends.getUid().equals(huaqian.getPersonInfo().getuId()))
			{
				delete.setVisibility(View.VISIBLE);
			}
			else
			{
				delete.setVisibility(View.GONE);
			}
		}

		delete.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (!EFrameCommonUtil.hasLogin((Activity) inputContext))
				{
					LoginActivity.actionStart(inputContext);
					return;
				}
				if (itemActionListener != null)
				{
					// Passes this row's adapter position together with the trend id.
					itemActionListener.attendRewardDdtail(trends.getId(), position);
				}
			}
		});

		return view;
	}

	/**
	 * Builds headText followed by the names joined with commas, and makes each name a link to that
	 * user's profile. An empty list leaves the text empty, without headText, and adds no spans.
	 */
	public void setTextSpannableClick(ArrayList<LikeNickName> list, TextView view, String headText)
	{
		String str = "";

		int i = 0;

		for (i = 0; i < list.size(); i++)
		{
			str += list.get(i).getL_nickname() + ",";
		}

		if (str.endsWith(","))
		{
			str = headText + str.substring(0, str.length() - 1);
		}

		view.setMovementMethod(LinkMovementMethod.getInstance());

		SpannableString sp = new SpannableString(str);

		for (i = 0; i < list.size(); i++)
		{
			LikeNickName people = list.get(i);
			// start 与 end 的计算
			int j = 0;
			// Name i starts at the length of headText plus the length of each earlier name and its
			// comma. With a head of length 3 and names "ab" and "cde", "cde" starts at 3 + 2 + 1 =
			// 6 and ends at 9.
			j = headText.length();

			if (i != 0)
			{
				j = headText.length();
				for (int k = 0; k < i; k++)
				{
					j += list.get(k).getL_nickname().length();
					j += 1;
				}
			}

			sp = addNameClick(sp, j, j + people.getL_nickname().length(), people.getUid());
		}

		view.setText(sp);

	}

	/**
	 * Sets a blue, non-underlined clickable span over [start, end). A click opens the profile of
	 * uIdString after the login check. The same SpannableString is returned.
	 */
	public SpannableString addNameClick(SpannableString sp, int start, int end, final String uIdString)
	{
		sp.setSpan(new ClickableSpan()
		{
			@Override
			public void onClick(View widget)
			{
				if (!EFrameCommonUtil.hasLogin((Activity) inputContext))
				{
					LoginActivity.actionStart(inputContext);
					return;
				}
				PersonInfoDetailActivity.actionStart(inputContext, uIdString);
			}

			@Override
			public void updateDrawState(TextPaint ds)
			{
				ds.setColor(0xff60b8ff);
				ds.setUnderlineText(false);
			}
		}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;
	}

	/*
	 * 添加話題点击事件
	 */

	public SpannableString addTopicClick(SpannableString sp, int start, int end, String topicName)
	{
		sp.setSpan(new ClickableSpan()
		{
			@Override
			public void onClick(View widget)
			{
				XtomToastUtil.showLongToast(inputContext, "点击了");
				System.out.println("-----addTopicClick-----");
			}
		}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;

	}

	/**
	 * This span covers plain content text after a link and is drawn dark grey without underline. A
	 * click opens the trend detail through the listener, or the login screen when logged out.
	 */
	private class MyCommonSpan extends ClickableSpan
	{
		String trendId = "";
		String keyType = "";

		MyCommonSpan(String id, String keytype)
		{
			trendId = id;
			keyType = keytype;
		}

		@Override
		public void updateDrawState(TextPaint ds)
		{
			ds.setColor(Color.parseColor("#333333")); // 设置文件颜色
			ds.setUnderlineText(false); // 设置下划线
		}

		@Override
		public void onClick(View widget)
		{
			if (!EFrameCommonUtil.hasLogin((Activity) inputContext))
			{
				LoginActivity.actionStart(inputContext);
			}
			else
			{
				if (itemActionListener != null)
				{
					itemActionListener.lookTrendDetail(trendId, keyType);
				}
			}

		}

	}

	/**
	 * This span is drawn in link blue. On click it uses the URL only for logging and acts on the
	 * key type: "0" asks the listener for the topic, "1" opens TopicActivity with the extra "name"
	 * set to "event1" plus the topic, and any other type does nothing. It has no login check.
	 */
	private class MyURLSpan extends ClickableSpan
	{
		private String mUrl;

		private String topic;

		private String keyType = "";

		MyURLSpan(String url, String topic, String keytype)
		{
			this.mUrl = url;
			this.topic = topic;
			keyType = keytype;
		}

		@Override
		public void updateDrawState(TextPaint ds)
		{
			ds.setColor(Color.parseColor("#60b8ff"));
			ds.setUnderlineText(false); // 设置下划线
		}

		@Override
		public void onClick(View widget)
		{

			System.out.println("MyURLSpan ///// onClick" + mUrl);
			// Strips the '#' marks, so "#abc#" becomes "abc". The field is overwritten, but
			// replacing again changes nothing, so later clicks give the same topic.
			topic = topic.replace("#", "");

			if (keyType.equals("0"))
			{
				if (itemActionListener != null)
				{
					itemActionListener.lookTopic(topic);
				}
			}
			else if (keyType.equals("1"))
			{

				Intent intent = new Intent();

				intent.putExtra("name", "event1" + topic);
				intent.setClass(inputContext, TopicActivity.class);

				// 启动
				inputContext.startActivity(intent);
			}

		}
	}
}
