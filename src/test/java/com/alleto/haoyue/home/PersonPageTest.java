/*
 * Covers a user's page reached from the Home tab: the skills, trends and guide it shows, the
 * actions that start other screens, and blocking and reporting through the top-right menu. The
 * page's owner is made with HomePeopleTest.nearUser and given data directly on Backend. A new
 * visitor then signs in through the app and opens the page from the list. Started screens are
 * checked through the intents the shadow records, taken in the order they were started.
 */
package com.alleto.haoyue.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.FrontPageFragmentActivity;
import com.alleto.haoyue.activity4.GuideActivity;
import com.alleto.haoyue.activity4.PersonInfoDetailActivity;
import com.alleto.haoyue.activity4.PublishNeedActivity;
import com.alleto.haoyue.activity4.SendRedBaseSkillActivity;
import com.alleto.haoyue.easymob.activity.ChatActivity;
import com.alleto.haoyue.support.App;
import com.alleto.haoyue.support.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** From the Home tab to a person's page, with their skills and trends; blocking and reporting them. */
@RunWith(RobolectricTestRunner.class)
public class PersonPageTest {

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Opens the page of the user with that nickname from the Home tab, as a new signed-in user. */
	static PersonInfoDetailActivity openFromHome(String nickname) throws Exception {
		// Each call registers a new visitor, so the page is seen by someone who has not opened one
		// before, and the guide check below relies on that.
		String mobile = Backend.newMobile();
		Backend.register(mobile, "pw1234", "访客");
		FrontPageFragmentActivity main = App.launchSignedIn(mobile, "pw1234");
		final ListView list = (ListView) main.findViewById(R.id.homePeopleList);
		App.idleUntil("the people near", () -> HomePeopleTest.nicknames(list).contains(nickname));
		// The row position adds the header count to the nickname's index, because nicknames skips
		// the headers.
		int row = list.getHeaderViewsCount() + HomePeopleTest.nicknames(list).indexOf(nickname);
		list.getAdapter().getView(row, null, list).performClick();
		return App.follow(main);
	}

	@Test
	public void aPersonsPageShowsTheirSkillsAndTrends() throws Exception {
		String nickname = "小美" + System.nanoTime() % 100000;
		JSONObject her = HomePeopleTest.nearUser(nickname, "女", HomePeopleTest.bornYearsAgo(24));
		String token = her.getString("token");
		// The temp string is passed as the server takes it. The price "80" is what the page later
		// shows as 80元/次 for her single skill.
		Backend.post("save_personal_skill", "token", token, "second_id", "201", "temp", "20101:2010101,2010102;20102:2010201",
				"content", "擅长人像外拍", "open", "1", "price", "80");
		Backend.post("save_trends", "token", token, "content", "今天去拍了樱花", "trend_id", "0");

		final PersonInfoDetailActivity page = openFromHome(nickname);
		// Titles end with ")" once their counts have been filled in, so the wait covers both lists
		// and the nickname having loaded.
		App.idleUntil("her skills and trends", () -> text(page.getWindow().getDecorView(), R.id.skillTitle).endsWith(")")
				&& text(page.getWindow().getDecorView(), R.id.trendTitle).endsWith(")") && text(page.getWindow().getDecorView(), R.id.nickname).equals(nickname));
		assertEquals("她的技能(1)", text(page.getWindow().getDecorView(), R.id.skillTitle));
		ListView skills = (ListView) page.findViewById(R.id.skillList);
		View skill = skills.getAdapter().getView(0, null, skills);
		assertEquals("摄影", text(skill, R.id.secondName));
		assertEquals("擅长人像外拍", text(skill, R.id.content));
		assertEquals("80元/次", text(skill, R.id.price));
		ListView trends = (ListView) page.findViewById(R.id.trendList);
		assertTrue(text(trends.getAdapter().getView(0, null, trends), R.id.summary).contains("今天去拍了樱花"));
		// She has no evaluations, so their section stays hidden.
		assertEquals(View.GONE, page.findViewById(R.id.evaluatesLayout).getVisibility());

		// the first person's page shows its guide once; a tap closes it
		Intent guideIntent = shadowOf(page).getNextStartedActivity();
		assertEquals("personPage", guideIntent.getStringExtra("type"));
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
		guide.findViewById(R.id.publish_1).performClick();
		assertTrue(guide.isFinishing());

		// what one can do there: invite her to a need for one of her skills, chat, send red wine
		page.findViewById(R.id.chartLayout).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.choice_Layout).getVisibility());
		page.findViewById(R.id.choiceSkill_ok).performClick();
		// getNextStartedActivity consumes the recorded intents one at a time, so each check reads
		// the intent of the click just before it.
		Intent invite = shadowOf(page).getNextStartedActivity();
		assertEquals(PublishNeedActivity.class.getName(), invite.getComponent().getClassName());
		assertEquals("201", invite.getStringExtra("secondId"));
		assertEquals(her.getString("uid"), invite.getStringExtra("toUid"));
		page.findViewById(R.id.sendgiftLayout).performClick();
		// The chat starts only some time after the click, so the test first peeks without
		// consuming and then takes the intent.
		App.idleUntil("the chat", () -> shadowOf(page).peekNextStartedActivity() != null);
		assertEquals(ChatActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		// sendRedPacket starts SendRedBaseSkillActivity at once, with no wait needed.
		page.findViewById(R.id.sendRedPacket).performClick();
		assertEquals(SendRedBaseSkillActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void blockingAndReportingReachTheServer() throws Exception {
		String nickname = "小白" + System.nanoTime() % 100000;
		String herId = HomePeopleTest.nearUser(nickname, "女", HomePeopleTest.bornYearsAgo(30)).getString("uid");
		PersonInfoDetailActivity page = openFromHome(nickname);
		// The visitor's own uid, expected as the owner of the block and report records.
		String me = ((com.alleto.haoyue.HuaQianApplication) page.getApplication()).getPersonInfo().getuId();

		page.findViewById(R.id.imageRight).performClick();
		// The menu is a popup window: button1 blocks and button2 reports.
		PopupWindow menu = shadowOf(page.getApplication()).getLatestPopupWindow();
		assertEquals("拉黑", ((TextView) menu.getContentView().findViewById(R.id.button1)).getText().toString());
		menu.getContentView().findViewById(R.id.button1).performClick();
		App.idleUntil("the block", () -> "拉黑成功".equals(ShadowToast.getTextOfLatestToast()));
		// The block is expected in defriends with her uid and the visitor as owner.
		assertTrue(has(Backend.records("defriends"), "uid", herId, me));

		// The menu is opened a second time for the report.
		page.findViewById(R.id.imageRight).performClick();
		shadowOf(page.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.button2).performClick();
		App.idleUntil("the report", () -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(has(Backend.records("report_action"), "report_id", herId, me));
	}

	/**
	 * A linear scan for a record whose key equals value and whose owner equals owner.
	 */
	private static boolean has(JSONArray records, String key, String value, String owner) throws Exception {
		for (int i = 0; i < records.length(); i++) {
			JSONObject r = records.getJSONObject(i);
			if (value.equals(r.optString(key)) && owner.equals(r.optString("owner"))) {
				return true;
			}
		}
		return false;
	}
}
