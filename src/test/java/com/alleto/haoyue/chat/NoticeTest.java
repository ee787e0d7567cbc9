/*
 * Tests the notices the server writes when one user signs up to another's need: the Find tab's
 * badge, the notice list and its links, marking notices read, and the path from a push click. The
 * notice is created directly through Backend posts. The receiver then signs in through the app and
 * reaches the list either from the Find tab's notice bar or straight from a launch with the push
 * extra.
 */
package com.alleto.haoyue.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.FrontPageFragmentActivity;
import com.alleto.haoyue.activity4.AttendsNeedPeoplesActivity;
import com.alleto.haoyue.activity4.NoticeActivity;
import com.alleto.haoyue.support.App;
import com.alleto.haoyue.support.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The notices the server writes, their links, the unread counts and the push extras. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

	/** B publishes a need, A (who offers that skill) signs up to it: the server writes B a notice. */
	static String aSignsUpToBsNeed(JSONObject a, JSONObject b) throws Exception {
		// A's skill and B's need are saved under the same second_id.
		Backend.post("save_personal_skill", "token", a.getString("token"), "second_id", "101", "temp", "", "open", "0");
		JSONObject need = Backend.post("save_people_need", "token", b.getString("token"), "second_id", "101",
				"skill_id", "", "content", "教我健身", "sex", "不限", "price", "").getJSONArray("infor").getJSONObject(0);
		// The need's id is read from the first row of the reply's infor array.
		String needId = need.getString("need_id");
		// Status 1 means the server accepted A's sign-up, which is what writes the notice to B.
		assertEquals(1, Backend.post("save_need_uid", "token", a.getString("token"), "need_id", needId, "price", "50")
				.getInt("status"));
		return needId;
	}

	/**
	 * Waits until the adapter has a row at that position, then builds that row and returns its
	 * message TextView.
	 */
	static TextView row(final ListView list, int position) throws Exception {
		App.idleUntil("the notices", () -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		return (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.message);
	}

	/** Taps the link of the row whose text is text. */
	static void tap(TextView message, String text) {
		// Scans the message's clickable spans and clicks the first one whose covered text equals
		// text exactly. No match throws with the whole message, so the failure shows which links
		// were there.
		Spanned s = (Spanned) message.getText();
		for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
			if (s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString().equals(text)) {
				span.onClick(message);
				return;
			}
		}
		throw new AssertionError("no link " + text + " in " + s);
	}

	@Test
	public void aSignUpToBsNeedShowsInBsNoticesAndItsLinkOpensTheNeed() throws Exception {
		JSONObject a = ChatTest.user("阿甲"), b = ChatTest.user("小乙");
		String needId = aSignsUpToBsNeed(a, b);

		final FrontPageFragmentActivity main = ChatTest.signIn(b);
		final TextView findMark = (TextView) main.findViewById(R.id.find_trendMark);
		// The Find tab's badge is expected to read 1 for the one notice.
		App.idleUntil("the need notices badge", () -> "1".equals(findMark.getText().toString()));
		App.tab(main, R.id.findLayout);
		App.idleUntil("the notice bar", () -> {
			View bar = main.findViewById(R.id.noticeLayout);
			return bar != null && bar.getVisibility() == View.VISIBLE;
		});
		main.findViewById(R.id.noticeLayout).performClick();
		NoticeActivity notices = App.follow(main);
		// The notice screen is opened with type "1" in its intent.
		assertEquals("1", notices.getIntent().getStringExtra("type"));

		// Row 1 is the first notice; row 0 is the list's empty-state header.
		TextView message = row((ListView) notices.findViewById(R.id.informListView), 1);
		assertEquals("阿甲 报名了你的需求", message.getText().toString());
		// Tapping the word 需求 starts AttendsNeedPeoplesActivity for that need.
		tap(message, "需求");
		Intent opened = shadowOf(notices).getNextStartedActivity();
		assertEquals(AttendsNeedPeoplesActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(needId, opened.getStringExtra("needId"));
		// read now: the count the badge comes from is 0
		assertEquals("0", Backend.post("get_chat_count", "token",
				((HuaQianApplication) main.getApplication()).getPersonInfo().getToken()).getJSONObject("infor")
				.getString("count_haoyue"));
	}

	@Test
	public void aPushClickOpensTheNoticesTabWhereANoticeCanBeDeleted() throws Exception {
		JSONObject a = ChatTest.user("阿甲"), b = ChatTest.user("小乙");
		aSignsUpToBsNeed(a, b);
		// the app is not running: the notification's click launches it with its extras, and the
		// unread counts come back while the notices tab shows
		((HuaQianApplication) org.robolectric.RuntimeEnvironment.getApplication()).hasStart = false;
		// The launch is passed bdNotifyClick=true, as a notification click would pass it. The
		// notices fragment is expected to show directly, with the badge count restored.
		FrontPageFragmentActivity main = App.launchSignedIn(b.getString("mobile"), "pw1234", "bdNotifyClick", "true");
		assertEquals("huaNoticeFragment", FrontPageFragmentActivity.showingFragment);
		assertEquals("1", ((TextView) main.findViewById(R.id.find_trendMark)).getText().toString());
		ListView list = (ListView) main.findViewById(R.id.informListView);
		assertTrue(row(list, 1).getText().toString().contains("报名了你的需求"));

		// the swipe menu's 删除 button
		View rowView = list.getAdapter().getView(1, null, list);
		button(rowView, "删除").performClick();
		// The delete reaches the server some time after the click, so the test waits until no
		// notice record addressed to B remains, matching the "to_uid" field in the records' JSON
		// text.
		App.idleUntil("the delete", () -> Backend.records("notice").toString().indexOf("\"to_uid\":\"" + b.getString("id") + "\"") < 0);
		assertEquals(1, list.getCount()); // only the empty-state header
	}

	/**
	 * Depth-first search for the first TextView, buttons included, whose text equals text; returns
	 * null when none matches.
	 */
	static View button(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View found = button(((android.view.ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
