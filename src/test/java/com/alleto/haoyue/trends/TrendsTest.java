/*
 * Robolectric tests that drive the app's trend screens against the backend reached through
 * Backend. Users are registered and some trends posted by calling Backend.post directly, then the
 * app is launched signed in and its views are clicked, filled and read. Helpers find a trend's row
 * by unwrapping any header adapter and matching ids. The picture test compares the bytes of a
 * generated PNG with the bytes fetched back from the URL the feed reports. The tests read the
 * backend's record tables afterwards to check what the screens saved.
 */
package com.alleto.haoyue.trends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.FrontPageFragmentActivity;
import com.alleto.haoyue.activity4.MyTrendsActivity;
import com.alleto.haoyue.activity4.NoticeActivity;
import com.alleto.haoyue.activity4.PublishTrendsActivity;
import com.alleto.haoyue.activity4.TopicActivity;
import com.alleto.haoyue.activity4.TrendDetalActivity;
import com.alleto.haoyue.entity.NoticeContentEntity;
import com.alleto.haoyue.entity.PersonTrendsList;
import com.alleto.haoyue.fragment4.FindTrendsFragment;
import com.alleto.haoyue.fragment4.HYHomeFragment;
import com.alleto.haoyue.support.App;
import com.alleto.haoyue.support.Backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The trends page of the Home tab, a trend's page, topics, trend notices, posting. */
@RunWith(RobolectricTestRunner.class)
public class TrendsTest {

	/** Registers as RegistActivity does, with a sex (the trend screens show it): the user's token. */
	private static String register(String mobile, String nickname, String sex) throws Exception {
		// The steps run in this order: get_code comes first, and verify_code then sends the code
		// Backend.smsCode gives for the same mobile. Only then does reg return infor.token. The
		// password here must match the one every test passes to App.launchSignedIn.
		Backend.post("get_code", "username", mobile);
		Backend.post("verify_code", "username", mobile, "code", Backend.smsCode(mobile));
		return Backend.post("reg", "username", mobile, "password", "pw1234", "nickname", nickname, "sex", sex)
				.getJSONObject("infor").getString("token");
	}

	/**
	 * Saves a text-only trend through the API with an empty img_t_ids and trend_id "0", bypassing
	 * the publish screen, and returns the new trend's infor.id.
	 */
	private static String post(String token, String text) throws Exception {
		return Backend.post("save_trends", "token", token, "content", text, "img_t_ids", "", "trend_id", "0")
				.getJSONObject("infor").getString("id");
	}

	/** The Home tab's trends page, its list loaded again as a pull does, once it lists the trend. */
	private static FindTrendsFragment trendsPage(FrontPageFragmentActivity main, String trendId) throws Exception {
		main.findViewById(R.id.to_trends).performClick();
		FindTrendsFragment page = ((HYHomeFragment) main.getFragmentManager().findFragmentById(R.id.frameLayout)).findTrendsFragment;
		// The condition is already true, so this wait ends on its first check.
		App.idleUntil("the first page", () -> true);
		// Reloads the list as a pull would, so a trend saved after the first page loaded can
		// appear in it.
		page.refreshlayout.startRefresh();
		ListView feed = (ListView) page.getView().findViewById(R.id.trendsListView);
		// position gives -1 until the reloaded list holds the trend.
		App.idleUntil("the trend in the feed", () -> position(feed, trendId) >= 0);
		return page;
	}

	/**
	 * Scans the unwrapped adapter from index 0 and casts every item to PersonTrendsList. It
	 * returns the first index whose id equals trendId, or -1 when none does.
	 */
	private static int position(ListView list, String trendId) {
		ListAdapter rows = rows(list);
		for (int i = 0; i < rows.getCount(); i++) {
			if (((PersonTrendsList) rows.getItem(i)).getId().equals(trendId)) {
				return i;
			}
		}
		return -1;
	}

	private static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		// ListView wraps its adapter in a HeaderViewListAdapter when headers or footers are added.
		// Unwrapping keeps counts and indexes free of those rows, so index 0 is always the first
		// data item.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The row of a trend, as the list shows it. */
	private static View row(ListView list, String trendId) {
		// Callers use this only after trendsPage has waited for the trend, so position does not
		// return -1 here.
		return rows(list).getView(position(list, trendId), null, list);
	}

	private static byte[] png() throws Exception {
		// A 40 by 30 RGB image with one red pixel at (5, 5), so the picture is not a single flat
		// colour.
		BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		img.setRGB(5, 5, 0xff0000);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static byte[] fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies 4096-byte chunks until read returns -1 at the end of the stream;
			// try-with-resources closes the stream afterwards.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}

	private static PublishTrendsActivity openPublish(FrontPageFragmentActivity main) throws Exception {
		main.findViewById(R.id.to_trends).performClick();
		// to_trends switches the Home tab to its trends page and rightImg starts publishing;
		// App.follow returns the activity that main started.
		main.findViewById(R.id.rightImg).performClick();
		return App.follow(main);
	}

	@Test
	public void aTrendWithTextPhotoAndTopicShowsFirstInTheFeedAndInTheTopic() throws Exception {
		String mobile = Backend.newMobile();
		register(mobile, "小红", "女");
		FrontPageFragmentActivity main = App.launchSignedIn(mobile, "pw1234");
		PublishTrendsActivity publish = openPublish(main);

		RadioGroup topics = (RadioGroup) publish.findViewById(R.id.topicRadioGroup);
		App.idleUntil("the topics", () -> topics.getChildCount() > 0);
		// Clicks every radio button labelled "#晒美食#"; the assertion below shows that clicking one
		// writes that tag into the text field.
		for (int i = 0; i < topics.getChildCount(); i++) {
			if (((RadioButton) topics.getChildAt(i)).getText().toString().equals("#晒美食#")) {
				topics.getChildAt(i).performClick();
			}
		}
		EditText text = (EditText) publish.findViewById(R.id.editText);
		assertEquals("#晒美食#", text.getText().toString());
		// Appending keeps the topic tag at the start of the text, which the feed later turns into
		// a link at offset 0.
		text.append(" 今天做了红烧肉");

		// the "add" tile, then 相册: pick a picture, crop it
		GridView album = (GridView) publish.findViewById(R.id.albumImageGridView);
		// Position 0 of the album grid is the add tile.
		album.performItemClick(null, 0, 0);
		shadowOf(publish.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.button2).performClick();
		byte[] photo = png();
		File picked = File.createTempFile("picked", ".png");
		Files.write(picked.toPath(), photo);
		// The picker result hands back the temp file's URI, after which the activity starts a crop
		// for result.
		Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
		shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = shadowOf(publish).getNextStartedActivityForResult().intent;
		// The crop intent's EXTRA_OUTPUT URI is where the cropped image is expected, so the photo
		// is written there before a result with no data intent is returned.
		Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), photo);
		shadowOf(publish).receiveResult(crop, Activity.RESULT_OK, null);
		// Two tiles means the add tile plus the one uploaded photo.
		App.idleUntil("the upload", () -> album.getAdapter().getCount() == 2);

		publish.findViewById(R.id.finish).performClick();
		App.idleUntil("the post", publish::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

		JSONArray trends = Backend.records("trends");
		// The last record in the trends table is taken as the one just posted.
		String trendId = trends.getJSONObject(trends.length() - 1).getString("id");
		ListView feed = (ListView) trendsPage(main, trendId).getView().findViewById(R.id.trendsListView);
		PersonTrendsList first = (PersonTrendsList) rows(feed).getItem(0);
		// Index 0 of the unwrapped adapter is checked, so the new trend must be the first item in
		// the feed.
		assertEquals(trendId, first.getId());
		assertEquals("小红", first.getNickname());
		// The stored large image must be byte for byte the PNG that was picked and cropped.
		assertTrue(Arrays.equals(photo, fetch(first.getPicList().get(0).getImageLargePath())));
		View row = rows(feed).getView(0, null, feed);
		assertEquals(View.VISIBLE, row.findViewById(R.id.singleImageView).getVisibility());
		TextView summary = (TextView) row.findViewById(R.id.summary);
		assertEquals("#晒美食# 今天做了红烧肉", summary.getText().toString());

		// the topic's link opens the topic's page, which lists the trend
		Spanned spans = (Spanned) summary.getText();
		for (ClickableSpan span : spans.getSpans(0, spans.length(), ClickableSpan.class)) {
			// Only the span starting at offset 0 is clicked, which is the topic tag that leads the
			// summary.
			if (spans.getSpanStart(span) == 0) {
				span.onClick(summary);
			}
		}
		TopicActivity topic = App.follow(main);
		ListView topicList = (ListView) topic.findViewById(R.id.trendsListView);
		App.idleUntil("the topic's trends", () -> rows(topicList).getCount() > 0);
		assertEquals(first.getId(), ((PersonTrendsList) rows(topicList).getItem(0)).getId());
		// The topic page shows the name without the surrounding # marks.
		assertEquals("晒美食", ((TextView) topic.findViewById(R.id.topicNameTv)).getText().toString());
		// turned, the topic's page is built again from its saved state and still shows the topic
		ActivityController<TopicActivity> turned = Robolectric.buildActivity(TopicActivity.class, topic.getIntent()).setup();
		turned.recreate();
		ListView turnedList = (ListView) turned.get().findViewById(R.id.trendsListView);
		App.idleUntil("the topic's trends again", () -> rows(turnedList).getCount() > 0);
		assertEquals(first.getId(), ((PersonTrendsList) rows(turnedList).getItem(0)).getId());
		assertEquals("晒美食", ((TextView) turned.get().findViewById(R.id.topicNameTv)).getText().toString());
		topic.findViewById(R.id.shareTopic).performClick();
		topic.findViewById(R.id.attend).performClick();
		// attend opens the publish screen with the topic tag already in its text.
		PublishTrendsActivity join = App.follow(topic);
		assertEquals("#晒美食#", ((EditText) join.findViewById(R.id.editText)).getText().toString());

		// and in 我的动态 of the Me tab
		App.tab(main, R.id.personLayout);
		App.idleUntil("the Me tab", () -> main.findViewById(R.id.mine_trends) != null);
		main.findViewById(R.id.mine_trends).performClick();
		MyTrendsActivity mine = App.follow(main);
		ListView own = (ListView) mine.findViewById(R.id.listview);
		// Position 0 means the new trend is the first item in 我的动态.
		App.idleUntil("my trends", () -> position(own, trendId) == 0);
	}

	@Test
	public void aTrendWithoutAPictureIsRefused() throws Exception {
		String mobile = Backend.newMobile();
		register(mobile, "小红", "女");
		PublishTrendsActivity publish = openPublish(App.launchSignedIn(mobile, "pw1234"));
		((EditText) publish.findViewById(R.id.editText)).setText("只有文字");
		publish.findViewById(R.id.finish).performClick();
		// The refusal toast is checked without any wait, and the activity stays open.
		assertEquals("图片不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(publish.isFinishing());
	}

	@Test
	public void anotherUserLikesAndCommentsAndTheTrendsPageShowsThem() throws Exception {
		String author = register(Backend.newMobile(), "小红", "女");
		String trendId = post(author, "#运动打卡# 跑了五公里");
		String mobile = Backend.newMobile();
		register(mobile, "小刚", "男");
		FrontPageFragmentActivity main = App.launchSignedIn(mobile, "pw1234");
		ListView feed = (ListView) trendsPage(main, trendId).getView().findViewById(R.id.trendsListView);
		View row = row(feed, trendId);
		// The viewer is not the author, so the row hides the delete control.
		assertEquals(View.GONE, row.findViewById(R.id.delete).getVisibility());
		row.findViewById(R.id.setPraise).performClick();
		// The like is confirmed on the server by reading the trend's count through get_trends.
		App.idleUntil("the like", () -> "1".equals(Backend.post("get_trends", "id", trendId)
				.getJSONObject("infor").getString("count")));

		row.performClick();
		TrendDetalActivity detail = App.follow(main);
		App.idleUntil("the trend's page", () -> "1".equals(((TextView) detail.findViewById(R.id.praiseNum)).getText().toString()));
		detail.findViewById(R.id.sendMessage).performClick();
		// Sending with an empty field only shows a toast; nothing is posted.
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) detail.findViewById(R.id.edittext)).setText("加油！");
		detail.findViewById(R.id.sendMessage).performClick();
		ListView comments = (ListView) detail.findViewById(R.id.messagesListView);
		App.idleUntil("the comment", () -> rows(comments).getCount() == 1);
		View comment = rows(comments).getView(0, null, comments);
		assertEquals("加油！", ((TextView) comment.findViewById(R.id.content)).getText().toString());
		assertEquals("小刚", ((TextView) comment.findViewById(R.id.nickname)).getText().toString());

		// answering that comment, then leaving a plain comment: the second one answers nothing
		comments.performItemClick(comment, 1, 0);
		assertEquals("回复", ((TextView) detail.findViewById(R.id.sendMessage)).getText().toString());
		// leveMessages leaves answer mode, so the next comment is plain.
		detail.findViewById(R.id.leveMessages).performClick();
		assertFalse("回复".contentEquals(((TextView) detail.findViewById(R.id.sendMessage)).getText()));
		((EditText) detail.findViewById(R.id.edittext)).setText("明天继续");
		detail.findViewById(R.id.sendMessage).performClick();
		App.idleUntil("the second comment", () -> rows(comments).getCount() == 2);
		JSONArray saved = Backend.records("trend_comment");
		String answered = null;
		// The loop keeps the reply_to of the last saved comment whose content is "明天继续"; a plain
		// comment stores an empty string.
		for (int i = 0; i < saved.length(); i++) {
			if ("明天继续".equals(saved.getJSONObject(i).getString("content"))) {
				answered = saved.getJSONObject(i).getString("reply_to");
			}
		}
		assertEquals("", answered);

		detail.findViewById(R.id.imageRight).performClick();
		// button2 of the detail page's popup sends the report.
		shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.button2).performClick();
		App.idleUntil("the report", () -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theAuthorSeesTheTrendNoticeAndDeletesTheTrend() throws Exception {
		String mobile = Backend.newMobile();
		String author = register(mobile, "小红", "女");
		String trendId = post(author, "今天天气很好");
		String other = register(Backend.newMobile(), "小刚", "男");
		// A like on the trend (keytype "2" with an empty reward_id) from the second user, giving
		// the author one notice.
		Backend.post("save_like", "token", other, "keytype", "2", "reward_id", "", "trend_id", trendId);

		FrontPageFragmentActivity main = App.launchSignedIn(mobile, "pw1234");
		FindTrendsFragment page = trendsPage(main, trendId);
		App.idleUntil("the notice badge", () -> page.noticeLayout.getVisibility() == View.VISIBLE);
		// The badge counts the single like.
		assertEquals("1条新消息", page.noticeNum.getText().toString());
		page.noticeLayout.performClick();
		NoticeActivity notices = App.follow(main);
		ListView list = (ListView) notices.findViewById(R.id.informListView);
		App.idleUntil("the notices", () -> rows(list).getCount() == 1);
		assertTrue(((NoticeContentEntity) rows(list).getItem(0)).getContent().contains("赞了你的"));

		ListView feed = (ListView) page.getView().findViewById(R.id.trendsListView);
		View delete = row(feed, trendId).findViewById(R.id.delete);
		// The author's own row shows the delete control.
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		App.idleUntil("the delete", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// The list reloads after the delete and no longer holds the trend.
		App.idleUntil("the list again", () -> position(feed, trendId) < 0);
		JSONObject gone = Backend.post("get_trends", "id", trendId);
		// get_trends on the deleted id answers with status 0.
		assertEquals(0, gone.getInt("status"));
	}
}
