/*
 * Shows one trend post with its comment thread below it. The user can praise the post, comment or
 * reply, open linked topics, report or block the author, and delete the post if it is their own.
 * onResume requests the post detail and page 0 of its messages through netRequestFactory.
 * callBackForSuccess routes each reply by task type to a doWhen handler: the detail fills the
 * header view through initDetailView, and message pages pass through refreshMessagesList into
 * messagesList, which MessagesAdapter draws under that header. The reply target (to_uid,
 * contentId) is shared by the item-click, leave-message and send paths, and currentPage is shared
 * by refresh, load-more and the reload after a send.
 */
package com.alleto.haoyue.activity4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.alleto.eframe.util.EFrameCommonUtil;
import com.alleto.eframe.util.EFrameTimeUtil;
import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.BigPictureDisplay;
import com.alleto.haoyue.activity.LoginActivity;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.adapter.PictureAdapter;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.common.getLevelUtil;
import com.alleto.haoyue.entity.HuaQianPicture;
import com.alleto.haoyue.entity.LikeNickName;
import com.alleto.haoyue.entity.SetPraise;
import com.alleto.haoyue.entity.TrendDetail4;
import com.alleto.haoyue.entity.TrendDetailMessageItem;
import com.alleto.haoyue.uicustomviews.PopupMenuWindow;
import com.alleto.haoyue.uicustomviews.RefreshLoadmoreLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.belnotec.support.v4.widget.HListView;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.AnimationUtils;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * textCenter, textLeft and netRequestFactory are inherited, and findView, initParameter,
 * setListener and the network callbacks override hooks of the superclass.
 */
public class TrendDetalActivity extends TitleActivity {

	private HuaQianApplication huaqian;
	private String myUid;
	private String myNickName;
	private LinearLayout hListViewLayout;
	private TrendDetail4 trendDetail4;
	private View headView;
	/**
	 * Read once in onCreate and used for praise and message saves; delete, block and report read
	 * the token fresh from the person info instead.
	 */
	private String token = "";
	private ImageView imageRight;
	private String trendId = "";
	private TextView sex_age;
	private TextView tag_tv;
	private TextView lastlogintime;
	private ImageView singleImageView;
	private ImageView portraitPic;
	private RelativeLayout leveMessage;
	private TextView nickname;
	private TextView level;
	private TextView messageTv;
	private HListView imageListView;
	private TextView summary;
	private ImageView praiseImage;
	private RelativeLayout setPraise;
	private XtomListView messagesListView;
	private MessagesAdapter messagesAdapter;
	private TextView sendMessage;
	/**
	 * Together with contentId this is the reply target: both empty means a plain comment, and both
	 * are filled from a tapped message to make the next send a reply.
	 */
	private String to_uid = "";
	private String contentId = "";
	private TextView delete;
	private EditText edittext;
	private ArrayList<TrendDetailMessageItem> messagesList = new ArrayList<TrendDetailMessageItem>();
	public RefreshLoadmoreLayout refreshlayout;
	/**
	 * Index of the next page to request. refreshMessagesList raises it only when a non-empty page
	 * arrives, so after pages 0 and 1 load it is 2 and load-more asks for "2".
	 */
	private int currentPage = 0;
	/**
	 * Author uid, filled by initDetailView; the portrait click and the block and report actions
	 * act on it.
	 */
	private String thisUid = "";
	private boolean isMy = false;
	/**
	 * Set only by a successful praise response; setResult hands back the praise list only when
	 * this is true.
	 */
	private boolean hasChanged;
	private TextView praiseNum;
	/**
	 * When true, every finished message page reopens the comment input in plain-comment mode.
	 */
	private boolean fromLeveMsg;
	private TextView cantShow;
	/**
	 * actionStart does not put this extra, so it can be null; MyURLSpan compares it with
	 * "0".equals and "1".equals, which makes a null value open nothing.
	 */
	private String keytype = "";
	/**
	 * These two defaults are captured in findView so that dealWithLeveMessagesClick can undo reply
	 * mode.
	 */
	private CharSequence defaultHint;
	private CharSequence defaultSendText;

	/**
	 * Starts the screen with the trend id and the leave-message flag; keytype is not passed here.
	 */
	public static void actionStart(Activity context, String id,
			boolean leveMessage) {
		Intent intent = new Intent(context, TrendDetalActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("leveMsg", leveMessage);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_trend_detail_4);
		huaqian = (HuaQianApplication) getApplication();
		myNickName = huaqian.getPersonInfo().getNickName();
		myUid = huaqian.getPersonInfo().getuId();
		super.onCreate(savedInstanceState);
		token = huaqian.getPersonInfo().getToken();
		textCenter.setText("动态详情");
		if (thisUid.equals(huaqian.getPersonInfo().getuId())) {
			imageRight.setVisibility(View.INVISIBLE);
		} else {
			imageRight.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initParameter() {
		trendId = getIntent().getStringExtra("id");
		fromLeveMsg = getIntent().getBooleanExtra("leveMsg", false);
		keytype = getIntent().getStringExtra("keytype");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume, including a return from a profile or topic screen, fetches the detail
		// again and restarts the thread from page 0.
		netRequestFactory.getTrendDetail(trendId);// 动态详情
		currentPage = 0;
		getTrendMessages(currentPage);
	}

	@Override
	protected void findView() {
		super.findView();
		// The header layout is inflated on its own, so its views are looked up through headView;
		// setListener later adds it to the message list as a header.
		headView = View.inflate(this, R.layout.headview_trend_deatil, null);
		imageRight = (ImageView) findViewById(R.id.imageRight);
		portraitPic = (ImageView) headView.findViewById(R.id.portraitPic);
		nickname = (TextView) headView.findViewById(R.id.nickname);
		level = (TextView) headView.findViewById(R.id.level);
		messageTv = (TextView) headView.findViewById(R.id.messageTv);
		lastlogintime = (TextView) headView.findViewById(R.id.lastlogintime);
		praiseNum = (TextView) headView.findViewById(R.id.praiseNum);
		praiseImage = (ImageView) headView.findViewById(R.id.praiseImage);
		setPraise = (RelativeLayout) headView.findViewById(R.id.setPraise);
		leveMessage = (RelativeLayout) headView.findViewById(R.id.leveMessages);
		imageListView = (HListView) headView.findViewById(R.id.imageListView);
		summary = (TextView) headView.findViewById(R.id.summary);
		delete = (TextView) headView.findViewById(R.id.delete);
		hListViewLayout = (LinearLayout) headView
				.findViewById(R.id.hListViewLayout);
		singleImageView = (ImageView) headView
				.findViewById(R.id.singleImageView);
		sendMessage = (TextView) findViewById(R.id.sendMessage);
		edittext = (EditText) findViewById(R.id.edittext);
		defaultHint = edittext.getHint();
		defaultSendText = sendMessage.getText();
		messagesListView = (XtomListView) findViewById(R.id.messagesListView);
		refreshlayout = (RefreshLoadmoreLayout) findViewById(R.id.refreshlayout);
		sex_age = (TextView) headView.findViewById(R.id.sex_age);
		tag_tv = (TextView) headView.findViewById(R.id.tag_tv);
		cantShow = (TextView) headView.findViewById(R.id.cantShow);

	}

	/**
	 * Runs on every successful detail fetch and rebuilds the whole header. prises is a new list
	 * holding the same entries, so the praise button edits this copy and not trendDetail4's list,
	 * which only doWhenPraiseTrendFinish changes.
	 */
	public void initDetailView(final TrendDetail4 detail) {
		final ArrayList<LikeNickName> prises = new ArrayList<LikeNickName>();
		prises.addAll(detail.getL_nickname_list());

		Drawable drawable = null;
		// Only "男" and "女" yield a drawable; any other value leaves drawable null and no icon is
		// shown.
		if (detail.getSex().equals("男")) {
			drawable = getResources().getDrawable(R.drawable.ico_boy);
		} else if (detail.getSex().equals("女")) {
			drawable = getResources().getDrawable(R.drawable.ico_girl);
		}
		if (drawable != null) {
			// Scales the sex icon to three quarters of its minimum size, for example 40x40 becomes
			// 30x30.
			drawable.setBounds(0, 0, (int) (drawable.getMinimumWidth() * 0.75),
					(int) (drawable.getMinimumHeight() * 0.75));
		}
		sex_age.setCompoundDrawables(drawable, null, null, null);
		sex_age.setText(detail.getAge());
		sex_age.setBackgroundDrawable(getResources().getDrawable(
				getLevelUtil.getColorBySex(detail.getSex())));
		tag_tv.setText(detail.getTag());

		trendDetail4 = detail;
		String content = detail.getContent();
		if (content.length() == 0) {
			summary.setVisibility(View.GONE);
		} else {
			summary.setVisibility(View.VISIBLE);
		}
		String topic = "";
		thisUid = detail.getUid();
		// Paragraph tags are stripped before the topic search so Html.fromHtml does not add
		// paragraph spacing. The reluctant "#.*?#" takes only the first topic, and each link span
		// uses the topic in its own text when it has one.
		if (content.contains("</p>")) {
			content = content.replace("</p>", "");
			content = content.replace("<p>", "");
			System.out.println("content has topic-----" + content);
			// Example: "<p>go #Spring# now</p>" becomes "go #Spring# now" and the topic is
			// "#Spring#".
			String regex = "#.*?#";

			Pattern pat = Pattern.compile(regex);
			Matcher matcher = pat.matcher(content);

			if (matcher.find()) {
				int iBeg = matcher.start(); // 匹配起始位
				int iEnd = matcher.end(); // 匹配结束位
				topic = content.substring(iBeg, iEnd);
			}
		}
		summary.setText(Html.fromHtml(content));

		summary.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = summary.getText();
		if (text instanceof Spannable) {
			// Html.fromHtml yields a Spannable. Its URLSpans are collected before clearSpans, and
			// each range is then covered by a MyURLSpan, so links open topics instead of URLs. All
			// other spans that came from the HTML are dropped too.
			int end = text.length();
			Spannable sp = (Spannable) summary.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans();// should clear old spans
			for (URLSpan url : urls) {
				String linkTopic = topic;
				Matcher linkMatcher = Pattern.compile("#.*?#").matcher(
						sp.subSequence(sp.getSpanStart(url), sp.getSpanEnd(url)));
				if (linkMatcher.find()) {
					linkTopic = linkMatcher.group();
				}
				MyURLSpan myURLSpan = new MyURLSpan(url.getURL(), linkTopic,
						keytype);
				style.setSpan(myURLSpan, sp.getSpanStart(url),
						sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			summary.setText(style);
		}

		BitmapUtils utils = new BitmapUtils(this);
		utils.display(portraitPic, detail.getAvatar());
		nickname.setText(detail.getNickname());
		// The level number comes from the experience value and is shown with an "LV" prefix.
		level.setText("LV" + getLevelUtil.getLevel(detail.getEmpirical_value()));

		String lltime = EFrameTimeUtil.dealWithTime(detail.getCreate_time());
		lastlogintime.setText(lltime);

		// A count of "0" or an empty count shows the label text instead of a number.
		if (detail.getCount().equals("0") || detail.getCount().equals("")) {
			praiseNum.setText("赞");
		} else {
			praiseNum.setText(detail.getCount());
		}

		if (detail.getMsgCount().equals("0") || detail.getMsgCount().equals("")) {// 评论数
			messageTv.setText("评论");
		} else {
			messageTv.setText(detail.getMsgCount());
		}

		boolean hasPraised = false;
		// Scans the whole list, so a match anywhere marks the post as praised by the current user.
		for (int i = 0; i < prises.size(); i++) {
			if (prises.get(i).getUid().equals(myUid)) {
				hasPraised = true;
			}
		}
		if (hasPraised) {
			praiseImage.setImageResource(R.drawable.praiseyes);
			hasPraised = true;
		} else {
			hasPraised = false;
			praiseImage.setImageResource(R.drawable.praiseno);
		}
		final boolean isPraised = hasPraised;
		final String counts = detail.getCount();

		// praised and counts2 belong to this listener and start from the fetched values. Each tap
		// sends the same request and then flips the button at once. The state the server returns
		// is applied in doWhenPraiseTrendFinish. Example: count "3", not praised, one tap shows
		// "4" and puts the user first in prises; a second tap shows "3" again.
		setPraise.setOnClickListener(new View.OnClickListener() {
			boolean praised = isPraised;
			String counts2 = counts;

			@Override
			public void onClick(View v) {
				setTrendPraise();
				if (praised) {
					praiseImage.setImageResource(R.drawable.praiseno);
					praised = false;
					counts2 = (Integer.parseInt(counts2) - 1) + "";
					int index = -1;
					for (int i = 0; i < prises.size(); i++) {
						if (prises.get(i).getUid().equals(myUid)) {
							index = i;
						}
					}
					if (index != -1) {
						prises.remove(index);
					}

				} else {
					praiseImage.setImageResource(R.drawable.praiseyes);
					AnimationUtils.prizeAnimation(praiseImage);
					praised = true;
					// An empty count is treated as zero before it is raised.
					if (counts2.equals("")) {
						counts2 = "0";
					}
					counts2 = (Integer.parseInt(counts2) + 1) + "";
					prises.add(0, new LikeNickName(myUid, myNickName));
				}
				if (counts2.equals("0") || counts2.equals("")) {
					praiseNum.setText("赞");
				} else {
					praiseNum.setText(counts2);
				}

			}
		});

		// Zero pictures also take the gallery branch, with an adapter over an empty list.
		if (detail.getPicList().size() != 1) {
			singleImageView.setVisibility(View.GONE);
			hListViewLayout.setVisibility(View.VISIBLE);
			PictureAdapter pictureAdapter = new PictureAdapter(
					TrendDetalActivity.this, R.layout.item_picture,
					detail.getPicList());
			imageListView.setAdapter(pictureAdapter);
		} else {
			singleImageView.setVisibility(View.VISIBLE);
			hListViewLayout.setVisibility(View.GONE);
			utils.display(singleImageView, ((HuaQianPicture) detail.getPicList().get(0))
					.getImageLargePath());
			// A tap on the single picture opens the full-size viewer at index 0.
			singleImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BigPictureDisplay.actionStart(TrendDetalActivity.this,
							detail.getPicList(), 0);
				}
			});

		}

		// A locked value of "2" hides the text and pictures and shows the cantShow notice.
		// Otherwise the picture visibility is set again and summary is made visible whatever the
		// content, so this step decides the final visibility.
		if (detail.getLocked().equals("2")) {
			summary.setVisibility(View.GONE);
			singleImageView.setVisibility(View.GONE);
			hListViewLayout.setVisibility(View.GONE);
			cantShow.setVisibility(View.VISIBLE);

		} else {
			summary.setVisibility(View.VISIBLE);
			cantShow.setVisibility(View.GONE);

			if (detail.getPicList().size() != 1) {
				singleImageView.setVisibility(View.GONE);
				hListViewLayout.setVisibility(View.VISIBLE);
			} else {
				singleImageView.setVisibility(View.VISIBLE);
				hListViewLayout.setVisibility(View.GONE);

			}
		}

		// The delete control is shown only on the user's own trend. Its listener is attached
		// either way, and a successful delete fetches the detail again.
		if (detail.getUid().equals(huaqian.getPersonInfo().getuId())) {
			delete.setVisibility(View.VISIBLE);
		} else {
			delete.setVisibility(View.GONE);
		}
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				netRequestFactory.deleteTrend(huaqian.getPersonInfo().getToken(), detail.getId());
			}
		});

	}

	/**
	 * Joins the nicknames with commas after sHead and makes each name clickable. Example: sHead
	 * "X:" with "Ann" and "Bo" gives "X:Ann,Bo", with spans [2,5) and [6,8), because each earlier
	 * name adds its length plus one comma. An empty list leaves an empty string without sHead.
	 */
	public void setTextSpannableClick(final ArrayList<LikeNickName> list,
			TextView textView, String sHead) {
		String str = "";
		int i = 0;
		for (i = 0; i < list.size(); i++) {
			str += list.get(i).getL_nickname() + ",";
		}
		if (str.endsWith(",")) {
			str = sHead + str.substring(0, str.length() - 1);
		}
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		SpannableString sp = new SpannableString(str);
		for (i = 0; i < list.size(); i++) {
			LikeNickName people = list.get(i);
			int start = sHead.length();
			if (i != 0) {
				start = sHead.length();
				for (int j = 0; j < i; j++) {
					start = start + list.get(j).getL_nickname().length() + 1;// 逗号
				}
			}
			sp = addNameClick(sp, start, start + people.getL_nickname().length(),
					people.getUid());// 调用刚才的方法
		}
		textView.setText(sp);
	}

	/**
	 * The span is coloured like the topic links and has no underline. A tap first sends a
	 * logged-out user to login, then opens that uid's profile.
	 */
	public SpannableString addNameClick(SpannableString sp, final int start,
			final int end, final String uIdString) {
		sp.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if (!EFrameCommonUtil.hasLogin(TrendDetalActivity.this)) {
					LoginActivity.actionStart(TrendDetalActivity.this);
					return;
				}
				PersonInfoDetailActivity.actionStart(TrendDetalActivity.this,
						uIdString);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(0xff60b8ff);
				ds.setUnderlineText(false);
			}
		}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;
	}

	public void setTrendPraise() {
		// Sends the praise request for trendId with the token captured in onCreate. The string
		// arguments are passed through unchanged.
		netRequestFactory.setTrendAndRewardPraise(token, "2", "", trendId);
	}

	@Override
	protected void setListener() {
		// The activity itself handles these clicks in onClick. The header is added before
		// setAdapter, because older ListView versions reject headers added after an adapter is
		// set.
		imageRight.setOnClickListener(this);
		textLeft.setOnClickListener(this);
		leveMessage.setOnClickListener(this);
		portraitPic.setOnClickListener(this);
		sendMessage.setOnClickListener(this);
		messagesAdapter = new MessagesAdapter();
		messagesListView.addHeaderView(headView);
		messagesListView.setAdapter(messagesAdapter);
		messagesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View itemView, int position, long id) {
				// position 0 is the header view
				if (position != 0) {
					// Offsets by one because of the header. The tapped message becomes the reply
					// target and the button text changes to the reply label.
					to_uid = messagesList.get(position - 1).getUid();
					contentId = messagesList.get(position - 1).getContent_id();
					edittext.setText("");
					edittext.setHint("回复:"
							+ messagesList.get(position - 1).getNickname());
					sendMessage.setText("回复");
					showInputMethod();
				}
			}
		});
		refreshlayout
				.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {
					@Override
					public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
						currentPage = 0;
						getTrendMessages(currentPage);
					}

					@Override
					public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
						// Load-more requests currentPage as it stands, which refreshMessagesList
						// has already moved past the last page that held items.
						getTrendMessages(currentPage);
					}
				});
		refreshlayout.setLoadmoreable(true);
		refreshlayout.setRefreshable(true);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.textLeft:
			setResult();
			finish();
			break;
		case R.id.portraitPic:
			PersonInfoDetailActivity.actionStart(this, thisUid);
			break;
		case R.id.imageRight:
			openOptionWindow();
			break;
		// Button 1 of the option window sends reportPeople for the author, and button 2 sends
		// saveReportAction with "3". The replies land in doWhenDeFriendFinish and
		// doWhenSaveReportFinish.
		case R.id.button1:
			optionWindow.dismiss();
			netRequestFactory.reportPeople(
					huaqian.getPersonInfo().getToken(), thisUid, "");
			break;
		case R.id.button2:
			optionWindow.dismiss();
			netRequestFactory.saveReportAction(huaqian.getPersonInfo().getToken(),thisUid,"3");
			break;
		case R.id.sendMessage:
			dealWithSendMessageClick();
			break;
		// Requests the current page again.
		case R.id.footView:
			getTrendMessages(currentPage);
			break;
		case R.id.leveMessages:
			dealWithLeveMessagesClick();
			break;
		default:
			break;
		}
	}

	private PopupMenuWindow optionWindow;

	/**
	 * The window is built once and reused. Buttons 3 to 5 are hidden again on every open.
	 */
	private void openOptionWindow() {
		if (optionWindow == null) {
			optionWindow = new PopupMenuWindow(this);
			optionWindow.setButton1Text("拉黑");
			optionWindow.setButton2Text("举报");
			optionWindow.setButton1Listener(this);
			optionWindow.setButton2Listener(this);
		}
		optionWindow.setButton3Visable(View.GONE);
		optionWindow.setButton4Visable(View.GONE);
		optionWindow.setButton5Visable(View.GONE);
		optionWindow.show();
	}

	/**
	 * The parameter hides the field of the same name; the page number goes to the request as a
	 * string.
	 */
	public void getTrendMessages(int currentPage) {
		netRequestFactory.getTrendMessages("2", "", trendId, "", currentPage
				+ "");
	}

	private void dealWithLeveMessagesClick() {
		// Clearing to_uid and contentId makes the next message a plain comment.
		to_uid = "";
		contentId = "";
		edittext.setHint(defaultHint);
		sendMessage.setText(defaultSendText);
		showInputMethod();
	}

	/**
	 * toggleSoftInput toggles the keyboard instead of forcing it open, so calling this while the
	 * keyboard is up can close it.
	 */
	public void showInputMethod() {
		edittext.setFocusable(true);
		edittext.setFocusableInTouchMode(true);
		edittext.requestFocus();
		edittext.requestFocusFromTouch();
		InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void dealWithSendMessageClick() {
		// The text is trimmed, so input made only of whitespace is rejected with a toast.
		String content = edittext.getText().toString().trim();
		if (content == null || content.equals("")) {
			XtomToastUtil.showLongToast(this, "内容不能为空");
		} else {
			// The send button stays disabled until the save request finishes, which blocks double
			// submits; callBackForFinish enables it again.
			sendMessage.setEnabled(false);
			// to_uid and contentId are not cleared after a send, so later sends stay replies to
			// the same message until leave-message is tapped.
			netRequestFactory.saveTrendMessage(token, "2", content, to_uid, "",
					"", trendId, contentId, "0", "0");
			// The input is cleared as soon as the request goes out, before the result is known.
			edittext.setText("");
		}
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
		// Re-enables the send button whatever the outcome, covering failures that never reach
		// doWhenSaveTrendMessagesFinish.
		if (netTask.getType() == NetTaskType.SAVE_TREND_MESSAGES) {
			sendMessage.setEnabled(true);
		}

	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		// Each handler casts result to the type its task returns, so a task type has to stay
		// matched to its handler.
		switch (netTask.getType()) {
		case NetTaskType.GET_TREND_DETAIL4:
			// 动态详情
			doWhenGetTrendDetail4Finish(result);

			break;
		case NetTaskType.PAISE_TREND_REWARD:
			// 点赞
			doWhenPraiseTrendFinish(result);
			break;
		case NetTaskType.GET_TREND_MESSAGES:
			// 获取留言
			doWhenGetTrendMessagesFinish(result);
			break;
		case NetTaskType.SAVE_TREND_MESSAGES:
			// 发表留言
			doWhenSaveTrendMessagesFinish(result);
			break;
		case NetTaskType.SAVE_REPROT_ACTION:
			// 保存举报
			doWhenSaveReportFinish(result);
			break;
		case NetTaskType.REPORT_PEOPLE:
			// 拉黑
			doWhenDeFriendFinish(result);
			break;
		case NetTaskType.DELETE_TREND:
			doWhenDeleteTrendFinish(result);
			break;
		default:
			break;
		}

	}

	private void doWhenDeleteTrendFinish(Object result) {
		BaseResult myResult = (BaseResult) result;
		if (myResult.getStatus() == 1) {
			XtomToastUtil.showLongToast(TrendDetalActivity.this, "删除成功");
			// On success the detail is requested again rather than the screen being closed.
			netRequestFactory.getTrendDetail(trendId);// 动态详情
			
		}else{
			XtomToastUtil.showLongToast(TrendDetalActivity.this, myResult.getMsgStr());
		}

	}

	private void doWhenDeFriendFinish(Object result) {
		BaseResult myResult = (BaseResult) result;
		if (myResult.getStatus() == 1) {
			XtomToastUtil.showShortToast(TrendDetalActivity.this, "拉黑成功");
		} else {
			XtomToastUtil.showShortToast(TrendDetalActivity.this, "拉黑失败");
		}

	}

	private void doWhenSaveReportFinish(Object result) {
		BaseResult myResult = (BaseResult) result;
		if (myResult.getStatus() == 1) {
			XtomToastUtil.showShortToast(TrendDetalActivity.this, "举报成功");
		} else {
			XtomToastUtil.showShortToast(TrendDetalActivity.this, "举报失败");
		}
	}

	/**
	 * A successful save reloads from page 0, so the new message appears within the freshly loaded
	 * first page.
	 */
	private void doWhenSaveTrendMessagesFinish(Object result) {
		BaseResult myResult = (BaseResult) result;
		if (myResult.getStatus() == 1) {
			currentPage = 0;
			getTrendMessages(currentPage);
		} else {
			XtomToastUtil.showLongToast(huaqian, myResult.getMsgStr());
		}
		sendMessage.setEnabled(true);
	}

	private void doWhenGetTrendMessagesFinish(Object result) {
		// The refresh and load-more indicators are stopped even on a failed status, so a failed
		// page never leaves the spinner running.
		refreshlayout.refreshSuccess();
		refreshlayout.loadmoreSuccess();
		// Unchecked cast; the result type of GET_TREND_MESSAGES has to match.
		MResult<TrendDetailMessageItem> myResult = (MResult<TrendDetailMessageItem>) result;
		if (myResult.getStatus() == 1) {
			refreshMessagesList(myResult.getObjects());
		}

	}

	@Override
	public void onBackPressed() {
		// setResult runs before finish so that the praise result reaches the caller.
		setResult();
		finish();
		super.onBackPressed();
	}

	private void doWhenGetTrendDetail4Finish(Object result) {
		MResult<TrendDetail4> myResult = (MResult<TrendDetail4>) result;
		if (myResult.getStatus() == 1) {
			// A successful reply with no objects leaves the header as it was.
			if (myResult.getObjects().size() != 0) {
				initDetailView(myResult.getObjects().get(0));
			}
		}

	}

	/**
	 * On success, trendDetail4's list (the one setResult returns) is brought in line with the
	 * server: state "1" adds the user at the front, and any other state removes the user's
	 * entries. On failure the detail is fetched again, so the header drops the flip made in the
	 * click handler.
	 */
	private void doWhenPraiseTrendFinish(Object result) {
		MResult<SetPraise> myResult = (MResult<SetPraise>) result;
		if (myResult.getStatus() == 1) {
			hasChanged = true;
			if (myResult.getObjects().get(0).getState().equals("1")) {
				trendDetail4.getL_nickname_list().add(
						0,
						new LikeNickName(huaqian.getPersonInfo().getuId(),
								huaqian.getPersonInfo().getNickName()));
			} else {
				for (int i = 0; i < trendDetail4.getL_nickname_list().size(); i++) {
					if (trendDetail4
							.getL_nickname_list()
							.get(i)
							.getUid()
							.equals(huaqian.getPersonInfo().getuId())) {
						trendDetail4.getL_nickname_list().remove(i);
					}
				}
			}
		} else {
			XtomToastUtil.showLongToast(huaqian, "操作失败");
			netRequestFactory.getTrendDetail(trendId);// 动态详情
		}

	}

	/**
	 * Page 0 clears the list before appending. An empty page only toasts when it is a later page.
	 * Example: page 0 returns 10 items, so the list holds 10 and currentPage becomes 1.
	 */
	private void refreshMessagesList(List<TrendDetailMessageItem> listNew) {
		if (currentPage == 0) {
			messagesList.clear();
		}
		int size = listNew.size();
		if (size == 0) {
			if (currentPage != 0) {
				XtomToastUtil.showShortToastOnBottom(this, "没有更多了");
			}
			if (fromLeveMsg) {
				dealWithLeveMessagesClick();
			}
		} else {
			currentPage++;
			messagesList.addAll(listNew);
			messagesAdapter.notifyDataSetChanged();
			if (fromLeveMsg) {
				dealWithLeveMessagesClick();
			}
		}

	}

	/**
	 * Result code 1002 carries the trend id and the current praise list. Without a praise change
	 * no result is set.
	 */
	private void setResult() {
		if (hasChanged) {
			Intent intent = new Intent();
			intent.putExtra("trendid", trendId);
			intent.putExtra("list", trendDetail4.getL_nickname_list());
			setResult(1002, intent);
		}
	}

	protected void toPersonInfoDetail(String uid) {
		PersonInfoDetailActivity.actionStart(TrendDetalActivity.this, uid);
	}

	/**
	 * Positions here index messagesList directly, since the list view accounts for the header.
	 * getView inflates a new row on every call and does not use convertView.
	 */
	public class MessagesAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messagesList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = View.inflate(TrendDetalActivity.this,
					R.layout.item_messages, null);

			final ImageView portraitPic = (ImageView) view
					.findViewById(R.id.portraitPic);
			TextView nickname = (TextView) view.findViewById(R.id.nickname);
			TextView view1 = (TextView) view.findViewById(R.id.level);
			TextView lastlogintime = (TextView) view
					.findViewById(R.id.lastlogintime);
			TextView content = (TextView) view.findViewById(R.id.content);
			TextView tag_tv = (TextView) view.findViewById(R.id.tag_tv);
			TextView sex_age = (TextView) view.findViewById(R.id.sex_age);
			View dividerLine = view.findViewById(R.id.dividerLine);

			// Sex icon, tag and age are drawn the same way as in the header.
			final TrendDetailMessageItem message = messagesList.get(position);

			Drawable drawable = null;
			if (message.getSex().equals("男")) {
				drawable = getResources().getDrawable(R.drawable.ico_boy);
			} else if (message.getSex().equals("女")) {
				drawable = getResources().getDrawable(R.drawable.ico_girl);
			}
			if (drawable != null) {
				drawable.setBounds(0, 0,
						(int) (drawable.getMinimumWidth() * 0.75),
						(int) (drawable.getMinimumHeight() * 0.75));
			}
			sex_age.setCompoundDrawables(drawable, null, null, null);
			sex_age.setText(message.getAge());
			sex_age.setBackgroundDrawable(getResources().getDrawable(
					getLevelUtil.getColorBySex(message.getSex())));
			tag_tv.setText(message.getTag());
			// the last item's divider spans the full width
			if (position == messagesList.size() - 1) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 1);
				layoutParams.setMargins(0, 0, 0, 0);
				dividerLine.setLayoutParams(layoutParams);
			} else {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 1);
				layoutParams.setMargins(110, 0, 0, 0);
				dividerLine.setLayoutParams(layoutParams);
			}
			BitmapUtils utils = new BitmapUtils(TrendDetalActivity.this);
			utils.display(portraitPic, message.getAvatar());
			// A non-empty second nickname shows the row as a reply, in the form "A 回复 B".
			if (message.getNickname_1() == null
					|| message.getNickname_1().equals("")) {
				nickname.setText(message.getNickname());
			} else {
				nickname.setText(message.getNickname() + " 回复 "
						+ message.getNickname_1());
			}

			String lltime = EFrameTimeUtil.dealWithTime(message
					.getCreate_time());
			lastlogintime.setText(lltime);
			content.setText(message.getContent());
			// A tap on the row's avatar opens that commenter's profile.
			portraitPic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toPersonInfoDetail(message.getUid());
				}
			});
			return view;
		}

	}

	/**
	 * Takes the place of the URLSpans from Html.fromHtml. mUrl is only logged; the click opens
	 * TopicActivity from the topic text and keyType.
	 */
	private class MyURLSpan extends ClickableSpan {
		private String mUrl;
		private String keyType = "";
		private String topic;

		MyURLSpan(String url, String topic, String keytype) {
			mUrl = url;
			this.topic = topic;
			this.keyType = keytype;

		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.parseColor("#60b8ff"));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {

			System.out.println("MyURLSpan ///// onClick" + mUrl);
			// Strips the '#' marks. Example: "#Spring#" becomes "Spring", and with keyType "1" the
			// extra "name" is "event1Spring". Any keyType other than "0" or "1" does nothing.
			topic = topic.replace("#", "");
			if ("0".equals(keyType)) {
				Intent intent = new Intent();
				intent.putExtra("name", topic);
				intent.setClass(TrendDetalActivity.this, TopicActivity.class);

				startActivity(intent);
			} else if ("1".equals(keyType)) {
				Intent intent = new Intent();
				intent.putExtra("name", "event1" + topic);
				intent.setClass(TrendDetalActivity.this, TopicActivity.class);

				startActivity(intent);
			}
		}
	}
}
