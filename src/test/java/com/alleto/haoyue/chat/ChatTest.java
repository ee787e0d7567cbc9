/*
 * Exercises chat end to end. Users are registered directly on Backend; one signs in, opens the
 * other's page and starts a chat from there, then sends text. The tests read the Message tab's
 * conversation list, the unread badge and the EMChatManager conversations. NoticeTest reuses user
 * and signIn, and this file uses NoticeTest's swipe-menu button search. When a second user signs
 * in within the same test, it goes through signIn so the app starts over.
 */
package com.alleto.haoyue.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.FrontPageFragmentActivity;
import com.alleto.haoyue.activity.LoginActivity;
import com.alleto.haoyue.activity4.PersonInfoDetailActivity;
import com.alleto.haoyue.easymob.activity.ChatActivity;
import com.alleto.haoyue.support.App;
import com.alleto.haoyue.support.Backend;
import com.easemob.chat.EMChatManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Chat between two users, the Message tab's conversations and the unread badge. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	/** A registered user with a sex (as registering in the app asks for it): the user as reg answered it. */
	static JSONObject user(String nickname) throws Exception {
		// The sex is saved with the token that reg returned. The mobile is added to the same JSON
		// so that signIn can log in with it later.
		String mobile = Backend.newMobile();
		JSONObject u = Backend.register(mobile, "pw1234", nickname);
		Backend.post("save_user", "token", u.getString("token"), "sex", "女");
		return u.put("mobile", mobile);
	}

	static FrontPageFragmentActivity signIn(JSONObject u) throws Exception {
		((HuaQianApplication) org.robolectric.RuntimeEnvironment.getApplication()).hasStart = false;
		return App.launchSignedIn(u.getString("mobile"), "pw1234");
	}

	/** A opens B's page, starts a chat and sends; an empty message is not sent. */
	static ChatActivity chatFromPersonPage(FrontPageFragmentActivity main, JSONObject to) throws Exception {
		// actionStart launches the page from main, and App.follow picks up that started activity.
		PersonInfoDetailActivity.actionStart(main, to.getString("id"));
		final PersonInfoDetailActivity page = App.follow(main);
		page.findViewById(R.id.chat_chat).performClick();
		// The chat opens some time after the click, so the test waits until the page has started
		// an activity before following it.
		App.idleUntil("the chat to open", () -> shadowOf(page).peekNextStartedActivity() != null);
		return App.follow(page);
	}

	static void send(ChatActivity chat, String text) {
		((EditText) chat.findViewById(R.id.chat_edit)).setText(text);
		chat.findViewById(R.id.chat_send).performClick();
	}

	static ListView openMessageTab(FrontPageFragmentActivity main) throws Exception {
		App.tab(main, R.id.messageLayout);
		// Position 0 of the adapter is the empty-state header, so a count above 1 means at least
		// one conversation has loaded.
		App.idleUntil("the conversations", () -> {
			ListView list = (ListView) main.findViewById(R.id.messagesListView);
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 1;
		});
		return (ListView) main.findViewById(R.id.messagesListView);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void aChatsFromBsPageAndTheMessageTabListsTheConversation() throws Exception {
		JSONObject a = user("阿甲"), b = user("小乙");
		FrontPageFragmentActivity main = signIn(a);
		ChatActivity chat = chatFromPersonPage(main, b);
		assertEquals("小乙", ((TextView) chat.findViewById(R.id.textCenter)).getText().toString());
		send(chat, "你好");
		// A whitespace-only message is expected not to be sent, so three sends give two messages.
		send(chat, "   ");
		send(chat, "明天见");
		App.idleUntil("the messages", () -> ((ListView) chat.findViewById(R.id.chat_list)).getCount() == 2);
		// The conversation is keyed by the other user's id.
		assertEquals(2, EMChatManager.getInstance().getConversation(b.getString("id")).getAllMessages().size());

		ListView list = openMessageTab(main);
		assertEquals(2, list.getCount()); // the empty-state header and one conversation
		// Rows are built straight from the adapter; position 1 is the first conversation after the
		// header.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("小乙", text(row, R.id.name));
		assertEquals("明天见", text(row, R.id.message));

		// the swipe menu's 删除 button removes the conversation
		NoticeTest.button(row, "删除").performClick();
		assertEquals(1, list.getCount());
		assertTrue(EMChatManager.getInstance().getAllConversations().isEmpty());
	}

	@Test
	public void theReceiverSeesItUnreadAndOpeningItClearsTheBadge() throws Exception {
		JSONObject a = user("阿甲"), b = user("小乙");
		FrontPageFragmentActivity mainA = signIn(a);
		ChatActivity chatA = chatFromPersonPage(mainA, b);
		send(chatA, "在吗");
		send(chatA, "有空聊聊");
		// A's chat is closed before B signs in within the same test.
		chatA.finish();

		final FrontPageFragmentActivity main = signIn(b);
		final TextView badge = (TextView) main.findViewById(R.id.message_trendMark);
		App.idleUntil("the unread badge", () -> badge.getVisibility() == View.VISIBLE);
		// The badge counts both of A's messages as unread for B.
		assertEquals("2", badge.getText().toString());

		ListView list = openMessageTab(main);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("阿甲", text(row, R.id.name));
		assertEquals("2", text(row, R.id.unread_msg_number));
		// Clicking the row opens the chat with A, which shows both messages.
		list.performItemClick(row, 1, 1);
		ChatActivity chat = App.follow(main);
		assertEquals(a.getString("id"), chat.getToChatUsername());
		assertEquals(2, ((ListView) chat.findViewById(R.id.chat_list)).getCount());
		// Clicking textLeft leaves the chat, which must then be finishing.
		chat.findViewById(R.id.textLeft).performClick();
		assertTrue(chat.isFinishing());

		// back on the main screen: the Message tab shows again with the count gone
		App.tab(main, R.id.homeLayout);
		App.idleUntil("the Home tab", () -> main.findViewById(R.id.messagesListView) == null);
		list = openMessageTab(main);
		assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());
		assertNotEquals(View.VISIBLE, badge.getVisibility());
		assertNotEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.unread_msg_number).getVisibility());
	}

	@Test
	public void afterSigningOutTheNextUserSeesTheirOwnConversations() throws Exception {
		JSONObject a = user("阿甲"), b = user("小乙");
		FrontPageFragmentActivity main = signIn(a);
		ChatActivity chatA = chatFromPersonPage(main, b);
		send(chatA, "在吗");
		send(chatA, "有空聊聊");
		send(chatA, "明天见");
		chatA.finish();
		openMessageTab(main);

		// A signs out from the Me tab; on the login screen that opens, B signs in
		App.tab(main, R.id.personLayout);
		main.findViewById(R.id.mine_logout).performClick();
		// Signing out asks for confirmation in a popup. Its confirm button leads to the login
		// screen, which the test waits for and follows.
		shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dialogConfirm).performClick();
		App.idleUntil("the login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
		LoginActivity login = App.follow(main);
		((EditText) login.findViewById(R.id.login_user_name)).setText(b.getString("mobile"));
		((EditText) login.findViewById(R.id.login_password)).setText("pw1234");
		login.findViewById(R.id.login_btn).performClick();
		App.idleUntil("the login", login::isFinishing);
		// Once the login has closed, App.backToMain returns the test to main for the remaining
		// checks.
		App.backToMain();

		TextView badge = (TextView) main.findViewById(R.id.message_trendMark);
		// B sees all three of A's messages as unread, and the Message tab lists the conversation
		// with A.
		assertEquals("3", badge.getText().toString());
		ListView list = openMessageTab(main);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("阿甲", text(row, R.id.name));
		assertEquals("明天见", text(row, R.id.message));
		list.performItemClick(row, 1, 1);
		ChatActivity chat = App.follow(main);
		assertEquals(a.getString("id"), chat.getToChatUsername());
		assertEquals(3, ((ListView) chat.findViewById(R.id.chat_list)).getCount());
		// Opening the conversation clears the unread count.
		assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());
	}
}
