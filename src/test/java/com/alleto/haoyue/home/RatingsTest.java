/*
 * Checks that ratings saved on the server appear on a person's page and on the full ratings list,
 * and that an unrated person shows none. The helper rate drives one whole deal through
 * Backend.post calls: offer a skill, publish a need, quote, pay, choose, mark states, then rate.
 * The first test calls it twice for one helper, with 5 and 4 stars, and then opens the app. Each
 * screen is read only after App.idleUntil's condition holds, because the pages fill in from
 * network replies.
 */
package com.alleto.haoyue.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alleto.haoyue.R;
import com.alleto.haoyue.activity4.PersonEvaluates;
import com.alleto.haoyue.activity4.PersonInfoDetailActivity;
import com.alleto.haoyue.support.App;
import com.alleto.haoyue.support.Backend;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A person's ratings, from their page; and the page of someone nobody rated yet. */
@RunWith(RobolectricTestRunner.class)
public class RatingsTest {

	/**
	 * Reads the text of the TextView with the given id under any root view. Both decor views and
	 * list rows are passed in.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The rater asks the helper for the skill 101, pays the quote, confirms it done and rates: stars, tag 1, words. */
	private static void rate(String raterToken, JSONObject helper, int stars, String words) throws Exception {
		// The helper offers the skill and quotes, and the rater publishes, pays, chooses and
		// rates, so each post uses the token of the user making that step.
		String helperToken = helper.getString("token");
		Backend.post("save_personal_skill", "token", helperToken, "second_id", "101", "temp", "10101:1010101;10102:1010201",
				"content", "带你练出马甲线", "open", "0");
		String need = Backend.post("save_people_need", "token", raterToken, "second_id", "101", "skill_id",
				"10101:1010101", "sex", "不限", "price", "", "content", "想减脂").getJSONArray("infor").getJSONObject(0)
				.getString("need_id");
		// The quote of 10 matches the 10 recharged through Alipay two steps later.
		Backend.post("save_need_uid", "token", helperToken, "need_id", need, "price", "10");
		String order = Backend.post("alipay/index.php", "token", raterToken, "type", "0", "money", "10")
				.getJSONObject("infor").getString("alipay_url");
		// The order comes back as a string holding out_trade_no="…". The group captures the text
		// between the quotes, which the notify call needs to mark that order paid.
		Matcher m = Pattern.compile("out_trade_no=\"([^\"]+)\"").matcher(order);
		assertTrue(m.find());
		Backend.post("alipay/notify_url.php", "out_trade_no", m.group(1)); // the payment service: paid
		// These steps must come in this order: choose the helper, the helper's state, the rater's
		// state, and only then save_tab_assess with tab 1.
		Backend.post("save_success_people_need_yue", "token", raterToken, "need_id", need, "uid", helper.getString("uid"));
		Backend.post("save_need_state", "token", helperToken, "id", need, "servant", "3");
		Backend.post("save_need_state", "token", raterToken, "id", need, "buyer", "4");
		JSONObject rated = Backend.post("save_tab_assess", "token", raterToken, "to_uid", helper.getString("uid"), "xing",
				String.valueOf(stars), "need_id", need, "tabs", "1", "content", words);
		// The whole reply is the failure message, so a refused rating shows the server's reason.
		assertEquals(rated.toString(), 1, rated.getInt("status"));
	}

	@Test
	public void theRatingsPageShowsTheRatingsSavedForThePerson() throws Exception {
		// nanoTime modulo 100000 gives a suffix from 0 to 99999, so repeated runs against the same
		// server get different nicknames to search for.
		String nickname = "教练" + System.nanoTime() % 100000;
		JSONObject helper = HomePeopleTest.nearUser(nickname, "男", HomePeopleTest.bornYearsAgo(28));
		JSONObject rater = HomePeopleTest.nearUser("学员", "女", HomePeopleTest.bornYearsAgo(22));
		rate(rater.getString("token"), helper, 5, "教得很好");
		rate(rater.getString("token"), helper, 4, "准时");

		final PersonInfoDetailActivity page = PersonPageTest.openFromHome(nickname);
		final View root = page.getWindow().getDecorView();
		// The title gains its count in brackets once the ratings reply is in, as in 他的评价(2), so
		// the closing bracket is the signal that loading finished.
		App.idleUntil("his ratings", () -> text(root, R.id.evaluateTitle).endsWith(")"));
		assertEquals("他的评价(2)", text(root, R.id.evaluateTitle));
		assertEquals("查看2条评价", text(root, R.id.evaluateCount));
		// The summary shows 准时, the second rating saved, so the newest rating is the one
		// previewed.
		assertEquals("准时", text(root, R.id.eva_content));
		root.findViewById(R.id.look_assessLayout).performClick();

		final PersonEvaluates ratings = App.follow(page);
		final ListView list = (ListView) ratings.findViewById(R.id.evaluatesListView);
		// Two rating rows after the header rows, and a filled header count, mean both the list and
		// its summary have loaded.
		App.idleUntil("the ratings", () -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 2
				&& !text(list, R.id.textEval).isEmpty());
		assertEquals("他的评价", text(ratings.getWindow().getDecorView(), R.id.textCenter));
		assertEquals("2", text(list, R.id.textEval));
		// The header's average is (5 + 4) / 2 = 4.5, compared with a tolerance of 0.01.
		assertEquals(4.5f, ((RatingBar) list.findViewById(R.id.ratingBar)).getRating(), 0.01f);
		// The first row after the headers is the newest rating, 准时, so the list runs newest first.
		View newest = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("准时", text(newest, R.id.content));
		assertEquals("学员", text(newest, R.id.nickname));
		// Tag 1, sent as tabs=1, shows as 准时守约.
		assertEquals("准时守约", text(newest, R.id.tab_1));
	}

	@Test
	public void someoneNobodyRatedShowsNoRatings() throws Exception {
		String nickname = "新人" + System.nanoTime() % 100000;
		JSONObject him = HomePeopleTest.nearUser(nickname, "男", HomePeopleTest.bornYearsAgo(28));
		PersonInfoDetailActivity page = PersonPageTest.openFromHome(nickname);
		final View root = page.getWindow().getDecorView();
		// The nickname must show before the next check, or a GONE ratings section could just mean
		// the page has not loaded yet.
		App.idleUntil("his page", () -> text(root, R.id.nickname).equals(nickname));
		assertEquals(View.GONE, root.findViewById(R.id.evaluatesLayout).getVisibility());

		// his own ratings, as the notice of a rating opens them
		android.content.Intent intent = new android.content.Intent().putExtra("uid", him.getString("uid")).putExtra("sex", "男");
		// The screen is started directly with the uid and sex extras, instead of being reached
		// from the page.
		PersonEvaluates ratings = org.robolectric.Robolectric.buildActivity(PersonEvaluates.class, intent).setup().get();
		final ListView list = (ListView) ratings.findViewById(R.id.evaluatesListView);
		// The toast 没有更多了 and a filled header both appear once the empty reply is in.
		App.idleUntil("no ratings", () -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()) && !text(list, R.id.textEval).isEmpty());
		assertEquals("0", text(list, R.id.textEval));
		// The adapter holds only the header rows, so the list has zero ratings.
		assertEquals(list.getHeaderViewsCount(), list.getAdapter().getCount());
	}
}
