/*
 * Covers three Me-tab flows for a signed-in user: blocking someone from their page and unblocking
 * them in the blacklist, sending feedback, and signing out. Each step in the app is checked
 * against the server's stored records through mine, which keeps only the records owned by one uid.
 * The sign-out test also checks chat, the application's person info and saved preferences. Each
 * test registers fresh mobiles, so one test's records do not mix into another's.
 */
package com.alleto.haoyue.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alleto.eframe.util.EFrameSharedPreferencesUtil;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.FrontPageFragmentActivity;
import com.alleto.haoyue.activity.LoginActivity;
import com.alleto.haoyue.activity4.PersonInfoDetailActivity;
import com.alleto.haoyue.support.App;
import com.alleto.haoyue.support.Backend;
import com.easemob.chat.EMChatManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The blacklist, feedback and signing out, from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

	/**
	 * Keeps the records of one kind whose owner field equals uid. optString gives "" when owner is
	 * missing, so such records never match.
	 */
	private static JSONArray mine(String kind, String uid) throws Exception {
		JSONArray all = Backend.records(kind), mine = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			if (uid.equals(all.getJSONObject(i).optString("owner"))) {
				mine.put(all.getJSONObject(i));
			}
		}
		return mine;
	}

	@Test
	public void aUserBlockedFromTheirPageShowsInTheBlacklistAndIsRemoved() throws Exception {
		String mobile = Backend.newMobile(), other = Backend.newMobile();
		String me = Backend.register(mobile, "pw1234", "小明").getString("uid");
		JSONObject b = Backend.register(other, "pw1234", "小红");
		// The other user's sex is set through the server before the app shows her page.
		Backend.post("save_personal_information", "token", b.getString("token"), "key", "sex", "value", "女");
		FrontPageFragmentActivity main = App.launchSignedIn(mobile, "pw1234");

		PersonInfoDetailActivity.actionStart(main, b.getString("uid"));
		Activity page = App.follow(main);
		App.idleUntil("her page", () -> "小红".equals(ProfileTest.text(page, R.id.nickname)));
		// The page's right button opens a menu, and button1 in it does the blocking.
		page.findViewById(R.id.imageRight).performClick();
		PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.button1).performClick();
		App.idleUntil("the block", () -> "拉黑成功".equals(ShadowToast.getTextOfLatestToast()));
		// The first defriends record owned by me names her uid.
		assertEquals(b.getString("uid"), mine("defriends", me).getJSONObject(0).getString("uid"));

		ProfileTest.openMeTab(main, "小明");
		main.findViewById(R.id.mine_blacklist).performClick();
		Activity blacklist = App.follow(main);
		ListView list = (ListView) blacklist.findViewById(R.id.friendListView);
		// A new user has blocked exactly one person, so one row is expected.
		App.idleUntil("the blacklist", () -> list.getAdapter().getCount() == 1);
		// The row is built from the adapter, so its remove button is the one wired to this list.
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("小红", ((TextView) row.findViewById(R.id.nickname)).getText().toString());
		row.findViewById(R.id.remove).performClick();
		App.idleUntil("the removal", () -> list.getAdapter().getCount() == 0);
		// Removal must also delete the server record, not just the row.
		assertEquals(0, mine("defriends", me).length());
	}

	@Test
	public void feedbackIsSentAndTheServerHoldsItButNotAnEmptyOne() throws Exception {
		String mobile = Backend.newMobile();
		String me = Backend.register(mobile, "pw1234", "小明").getString("uid");
		FrontPageFragmentActivity main = App.launchSignedIn(mobile, "pw1234");
		ProfileTest.openMeTab(main, "小明");
		main.findViewById(R.id.mine_feed).performClick();
		Activity feed = App.follow(main);
		feed.findViewById(R.id.textRight).performClick();
		// An empty suggestion is refused with a toast before anything is sent.
		assertEquals("请填写建议内容", ShadowToast.getTextOfLatestToast());

		((EditText) feed.findViewById(R.id.feed_input)).setText("希望能按城市筛选");
		((EditText) feed.findViewById(R.id.feeder_number_input)).setText(mobile);
		feed.findViewById(R.id.textRight).performClick();
		App.idleUntil("the feedback", feed::isFinishing);
		assertEquals("您的建议已收到，感谢您的支持！", ShadowToast.getTextOfLatestToast());
		JSONObject held = mine("suggest", me).getJSONObject(0);
		assertEquals("希望能按城市筛选", held.getString("content"));
		// The contact number typed in is stored as connection_id next to the content.
		assertEquals(mobile, held.getString("connection_id"));
	}

	@Test
	public void signingOutEndsTheSessionEverywhereAndShowsTheLogin() throws Exception {
		String mobile = Backend.newMobile();
		Backend.register(mobile, "pw1234", "小明");
		FrontPageFragmentActivity main = App.launchSignedIn(mobile, "pw1234");
		// The token is read before signing out, since getPersonInfo is null afterwards.
		String token = ((HuaQianApplication) main.getApplication()).getPersonInfo().getToken();
		// updateCurrentUserNick returns true only once the chat sign-in is done, so the test waits
		// for it. It is false again after signing out, below.
		App.idleUntil("the chat sign-in", () -> EMChatManager.getInstance().updateCurrentUserNick("小明"));
		ProfileTest.openMeTab(main, "小明");
		main.findViewById(R.id.mine_logout).performClick();
		PopupWindow asked = shadowOf(main.getApplication()).getLatestPopupWindow();
		// Sign-out asks first through a PopupWindow with a hint and a confirm button.
		assertEquals("确定退出登录？", ((TextView) asked.getContentView().findViewById(R.id.hint)).getText().toString());
		asked.getContentView().findViewById(R.id.dialogConfirm).performClick();

		App.idleUntil("the login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
		assertTrue(App.follow(main) instanceof LoginActivity);
		// The old token now gets error_code 200 from get_mine, so the server ended the session and
		// not only the app.
		assertEquals(200, Backend.post("get_mine", "token", token).getInt("error_code"));
		assertFalse(EMChatManager.getInstance().updateCurrentUserNick("小明"));
		assertEquals(null, ((HuaQianApplication) main.getApplication()).getPersonInfo());
		// Both saved preferences read as the empty string after sign-out.
		assertEquals("", EFrameSharedPreferencesUtil.getString(main, "userName"));
		assertEquals("", EFrameSharedPreferencesUtil.getString(main, "local_token"));
	}
}
