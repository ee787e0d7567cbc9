/*
 * Runs the need workflow end to end with two users. One acts through the app under Robolectric,
 * and the other's steps go to the server through Backend.post, as its own app would send them.
 * Server-side helpers create users, skills, recharges, needs and sign-ups, and asserts every reply
 * through ok. App helpers open screens, confirm pop-ups and follow started activities. Results are
 * checked against stored records (people_need, need_uid, pay_order, wallet), read through last and
 * balance. The server keeps records across tests, so last relies on the step just taken having
 * written the newest record, and the map may also show people from other tests.
 */
package com.alleto.haoyue.needs;

import static com.alleto.haoyue.support.App.click;
import static com.alleto.haoyue.support.App.recyclerItem;
import static com.alleto.haoyue.support.App.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.FrontPageFragmentActivity;
import com.alleto.haoyue.activity4.AllSkillsInOnePageActivity;
import com.alleto.haoyue.activity4.AttendsNeedPeoplesActivity;
import com.alleto.haoyue.activity4.EvaluateActivity;
import com.alleto.haoyue.activity4.MyAttendNeedsActivity;
import com.alleto.haoyue.activity4.MyNeedsActivity;
import com.alleto.haoyue.activity4.NeedDetailActivity;
import com.alleto.haoyue.activity4.PayResultActivity;
import com.alleto.haoyue.activity4.PersonInfoDetailActivity;
import com.alleto.haoyue.activity4.PublishNeedActivity;
import com.alleto.haoyue.activity4.ShowMapView;
import com.alleto.haoyue.activity4.SkillWithNeedActivity;
import com.alleto.haoyue.activity4.WayOfPayActivity;
import com.alleto.haoyue.easymob.activity.ChatActivity;
import com.alleto.haoyue.support.App;
import com.alleto.haoyue.support.Backend;
import com.alleto.haoyue.wallet.WalletTest;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Taking a need (sign up, mark done), publishing a need (paid from the balance, or free with the
 * matched people on the map), managing my need (choose, pay, confirm, rate); two users, one of them
 * in the app, the other's steps posted to the server as its app would.
 */
@RunWith(RobolectricTestRunner.class)
public class NeedsTest {

	/** 摄影 in the server's catalogue, with the options 人像 (group 类型) and 上门拍摄 (group 服务类型). */
	private static final String SKILL = "201", OPTIONS = "20101:2010101;20102:2010201";

	@Test
	public void publishAPricedNeedPaidFromTheBalanceAndAFreeOneShowingTheMatchedPeople() throws Exception {
		// Only b offers the skill, so b is the matched person and a is the one publishing.
		JSONObject a = user("阿甲", "男"), b = user("阿乙", "女");
		offer(b);
		recharge(a, "100");
		FrontPageFragmentActivity main = App.launchSignedIn(a.getString("mobile"), "pw1234");

		PublishNeedActivity publish = openPublish(main);
		pickOptions(publish);
		publish.findViewById(R.id.bt_hasPrice).performClick();
		((EditText) publish.findViewById(R.id.edit_price)).setText("30");
		publish.findViewById(R.id.finish).performClick();
		WayOfPayActivity pay = next(publish);
		// The balance line appears once the wallet reply is in, showing the 100 recharged above.
		App.idleUntil("the balance", () -> text(pay, R.id.yueTv_2).equals("可用余额: 100.0 元"));
		pay.findViewById(R.id.ok).performClick();
		App.idleUntil("the payment", pay::isFinishing);
		PayResultActivity result = App.follow(pay);
		assertEquals("支付成功", text(result, R.id.pay_result));
		// The newest people_need is the one just paid, with pay 1, price 30.00 and the picked
		// options.
		JSONObject need = last("people_need");
		assertEquals("1", need.getString("pay"));
		assertEquals("30.00", need.getString("price"));
		assertEquals("女", need.getString("sex"));
		assertEquals(OPTIONS, need.getString("skill_id"));
		// The 30 came out of the 100 balance: 100 − 30 = 70.00.
		assertEquals("70.00", balance(a));

		publish = openPublish(main);
		pickOptions(publish);
		// Without bt_hasPrice the need is free, so publishing goes straight to the map instead of
		// payment.
		publish.findViewById(R.id.finish).performClick();
		ShowMapView map = next(publish);
		assertEquals("需求发布成功", ShadowToast.getTextOfLatestToast());
		// 匹配到的是提供摄影的人 (也有别的测试里的人), 每人一个标记, 点标记进入他的主页
		MapView mapView = (MapView) map.findViewById(R.id.mapView);
		// The header reads 已匹配N人, where N is the number of markers on screen, so the wait holds
		// once both have loaded.
		App.idleUntil("the markers", () -> text(map, R.id.headTv).equals("已匹配" + mapView.getMap()
				.getMapScreenMarkers().size() + "人"));
		List<Marker> markers = mapView.getMap().getMapScreenMarkers();
		List<String> people = new ArrayList<String>();
		for (Marker marker : markers) {
			// Each marker click starts PersonInfoDetailActivity. getNextStartedActivity removes
			// that intent, so the next loop reads the next marker's intent.
			map.onMarkerClick(marker);
			Intent page = shadowOf(map).getNextStartedActivity();
			assertEquals(PersonInfoDetailActivity.class.getName(), page.getComponent().getClassName());
			people.add(page.getStringExtra("userId"));
		}
		assertTrue(people.contains(b.getString("uid")));
		// The publisher is matched against others, so a never appears among the markers.
		assertFalse(people.contains(a.getString("uid")));
		// The free need is stored with an empty price.
		assertEquals("", last("people_need").getString("price"));
	}

	@Test
	public void takeANeedOfMySkillQuoteAndMarkItDone() throws Exception {
		JSONObject a = user("阿甲", "男"), b = user("阿乙", "女");
		offer(b);
		String needId = publish(a);
		FrontPageFragmentActivity main = App.launchSignedIn(b.getString("mobile"), "pw1234");

		App.tab(main, R.id.findLayout);
		ListView[] found = new ListView[1];
		// The single-slot array lets the lambda keep the list it found. One child means b's one
		// offered skill.
		App.idleUntil("my skills", () -> (found[0] = (ListView) main.findViewById(R.id.skillList)) != null
				&& found[0].getAdapter() != null && found[0].getChildCount() == 1);
		ListView skills = found[0];
		shadowOf(skills).performItemClick(0);
		SkillWithNeedActivity withNeed = App.follow(main);
		// Page 0 of the screen lists new needs.
		ListView news = list(withNeed, 0);
		App.idleUntil("the new needs", () -> news.getAdapter().getCount() == 1);
		View row = news.getAdapter().getView(0, null, news);
		assertTrue(texts(row), texts(row).contains("阿甲"));
		row.performClick();
		NeedDetailActivity detail = App.follow(withNeed);
		App.idleUntil("the need", () -> text(detail, R.id.bt_right_tv).equals("报价"));
		detail.findViewById(R.id.right_Layout).performClick();
		// Confirming with no price typed in is refused with a toast.
		detail.findViewById(R.id.attend_ok).performClick();
		assertEquals("价格不能为空", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.right_Layout).performClick();
		((EditText) detail.findViewById(R.id.price_edit)).setText("60");
		detail.findViewById(R.id.attend_ok).performClick();
		// A sign-up opens a chat with the publisher, pre-filled with the quote.
		Intent chat = nextIntent(detail);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(a.getString("uid"), chat.getStringExtra("uid"));
		assertTrue(chat.getStringExtra("content"), chat.getStringExtra("content").startsWith("我报名了您的摄影需求,报价：60元/次"));
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		// The quote is stored on the newest need_uid as 60.00.
		assertEquals("60.00", last("need_uid").getString("price"));

		// 发布者选中了他并付了报价
		recharge(a, "100");
		// a must be recharged first, since choosing b pays the 60 quote.
		assertEquals(1, Backend.post("save_success_people_need_yue", "token", a.getString("token"), "need_id", needId,
				"uid", b.getString("uid")).getInt("status"));
		MyAttendNeedsActivity mine = fromMeTab(main, R.id.mine_attend_needs);
		ListView attended = (ListView) mine.findViewById(R.id.listView);
		App.idleUntil("my sign-ups", () -> attended.getAdapter().getCount() == 1);
		View mineRow = attended.getAdapter().getView(0, null, attended);
		// After being chosen, b's sign-up row says 你被选中 and its button reads 完成.
		assertTrue(texts(mineRow), texts(mineRow).contains("你被选中"));
		mineRow.performClick();
		NeedDetailActivity chosen = App.follow(mine);
		App.idleUntil("the chosen need", () -> text(chosen, R.id.bt_right_tv).equals("完成"));
		chosen.findViewById(R.id.right_Layout).performClick();
		confirm(chosen);
		Intent done = nextIntent(chosen);
		assertTrue(done.getStringExtra("content").startsWith("我完成了为您摄影需求的服务"));
		JSONObject need = last("people_need");
		// The completion sets both servant and buyer on the need to 3.
		assertEquals("3", need.getString("servant"));
		assertEquals("3", need.getString("buyer"));
	}

	@Test
	public void chooseTheHelperPayTheQuoteFromTheBalanceConfirmAndRate() throws Exception {
		JSONObject a = user("阿甲", "男"), b = user("阿乙", "女");
		offer(b);
		recharge(a, "100");
		String needId = publish(a);
		// b signs up through the server with a quote of 60 before a opens the app.
		signUp(b, needId, "60");
		FrontPageFragmentActivity main = App.launchSignedIn(a.getString("mobile"), "pw1234");

		MyNeedsActivity needs = fromMeTab(main, R.id.mine_needs);
		ListView list = (ListView) needs.findViewById(R.id.listView);
		App.idleUntil("my needs", () -> list.getAdapter().getCount() == 1);
		View needRow = list.getAdapter().getView(0, null, list);
		assertTrue(texts(needRow), texts(needRow).contains("1人报名"));
		needRow.findViewById(R.id.look_attends).performClick();
		AttendsNeedPeoplesActivity attends = App.follow(needs);
		// The row's button first reads 选中; the helper row is found once that text shows.
		View person = helperRow(attends, "选中");
		assertTrue(texts(person), texts(person).contains("报价   60.00元/次"));
		person.findViewById(R.id.right_Layout).performClick();
		confirm(attends);
		WayOfPayActivity pay = App.follow(attends);
		App.idleUntil("the balance", () -> text(pay, R.id.yueTv_2).equals("可用余额: 100.0 元"));
		pay.findViewById(R.id.ok).performClick();
		App.idleUntil("the payment", pay::isFinishing);
		PayResultActivity result = App.follow(pay);
		assertEquals("支付成功", text(result, R.id.pay_result));
		// Paying the 60 quote from 100 leaves 40.00.
		assertEquals("40.00", balance(a));
		assertEquals(b.getString("uid"), last("people_need").getString("success_uid"));

		// 服务者完成了服务
		assertEquals(1, Backend.post("save_need_state", "token", b.getString("token"), "id", needId, "buyer", "",
				"servant", "3").getInt("status"));
		App.idleUntil("the need", () -> text(result, R.id.secondName).equals("摄影"));
		result.findViewById(R.id.LookNeed).performClick();
		AttendsNeedPeoplesActivity again = App.follow(result);
		// The same row's button now reads 确认付款, and confirming it leads to the rating screen.
		helperRow(again, "确认付款").findViewById(R.id.right_Layout).performClick();
		confirm(again);
		EvaluateActivity evaluate = next(again);
		App.idleUntil("the rating tags", () -> ((ViewGroup) evaluate.findViewById(R.id.group_tags)).getChildCount() > 0);
		evaluate.findViewById(R.id.finish).performClick();
		// Rating without a tag is refused, so a tag is picked before the stars.
		assertEquals("至少选择一个标签", ShadowToast.getTextOfLatestToast());
		((ViewGroup) evaluate.findViewById(R.id.group_tags)).getChildAt(0).performClick();
		((RatingBar) evaluate.findViewById(R.id.ratingBar)).setRating(5);
		evaluate.findViewById(R.id.finish).performClick();
		App.idleUntil("the rating", evaluate::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

		// After confirming, b's wallet holds the 60 and a's stays at 40.00.
		assertEquals("60.00", balance(b));
		assertEquals("40.00", balance(a));
		// The first item of page 0 is the rating just saved, with its stars, its rater and one
		// tag.
		JSONObject rating = Backend.post("get_assess_list", "to_uid", b.getString("uid"), "page", "0")
				.getJSONObject("infor").getJSONArray("listItems").getJSONObject(0);
		assertEquals("5", rating.getString("xing"));
		assertEquals("阿甲", rating.getJSONArray("people_information").getJSONObject(0).getString("nickname"));
		assertEquals(1, rating.getJSONArray("assess_tab").length());
	}

	@Test
	public void aBalanceTooSmallIsRefusedAlipayAndWeChatLeaveTheNeedUnpaid() throws Exception {
		JSONObject a = user("阿甲", "男");
		FrontPageFragmentActivity main = App.launchSignedIn(a.getString("mobile"), "pw1234");
		PublishNeedActivity publish = openPublish(main);
		click(publish, "人像");
		publish.findViewById(R.id.finish).performClick();
		// Only one of the two option groups is picked, so the form asks for the service type.
		assertEquals("请选择服务类型", ShadowToast.getTextOfLatestToast());
		click(publish, "上门拍摄");
		publish.findViewById(R.id.bt_hasPrice).performClick();
		publish.findViewById(R.id.finish).performClick();
		// A priced need with no price typed in is refused.
		assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
		((EditText) publish.findViewById(R.id.edit_price)).setText("30");
		publish.findViewById(R.id.finish).performClick();

		WayOfPayActivity pay = next(publish);
		// With a zero balance the balance option is hidden and the refusal text shows.
		App.idleUntil("the balance", () -> text(pay, R.id.yueTv).equals("余额不足，可用余额: 0.0 元"));
		assertEquals(View.GONE, pay.findViewById(R.id.yeLayout).getVisibility());
		pay.findViewById(R.id.ok).performClick(); // 微信: 不付款
		// This click pays through WeChat. The helper answers it as cancelled.
		WalletTest.weChatAnswersCancelled(pay);
		pay.findViewById(R.id.aliLayout).performClick();
		pay.findViewById(R.id.ok).performClick();
		// Alipay's cancel shows a PopupWindow whose text contains 用户取消支付.
		App.idleUntil("Alipay's answer", () -> {
			PopupWindow w = shadowOf(pay.getApplication()).getLatestPopupWindow();
			return w != null && w.isShowing() && texts(w.getContentView()).contains("用户取消支付");
		});
		assertFalse(pay.isFinishing());
		JSONArray orders = Backend.records("pay_order");
		// The last two orders are the WeChat one, then the Alipay one, both still in state 0.
		assertEquals("wx", orders.getJSONObject(orders.length() - 2).getString("channel"));
		assertEquals("0", orders.getJSONObject(orders.length() - 2).getString("state"));
		assertEquals("alipay", orders.getJSONObject(orders.length() - 1).getString("channel"));
		assertEquals("0", orders.getJSONObject(orders.length() - 1).getString("state"));

		String token = ((com.alleto.haoyue.HuaQianApplication) pay.getApplication()).getPersonInfo().getToken();
		// Paying from the balance directly on the server is refused with 余额不足, and the need stays
		// unpaid.
		JSONObject refused = Backend.post("save_need_pay_yue", "token", token, "need_id", last("people_need").getString("id"));
		assertEquals("余额不足", refused.getString("msg"));
		assertEquals("0", last("people_need").getString("pay"));
	}

	// ------------------------------------------------------------------ the other user, on the server

	/** A user registered, signed in at a place near the app's fix, with a sex: {uid, token, mobile...}. */
	private static JSONObject user(String nickname, String sex) throws Exception {
		String mobile = Backend.newMobile();
		Backend.register(mobile, "pw1234", nickname);
		// Logging in with these coordinates places the user near the app's location fix. The
		// returned infor gets the mobile added and is used as the user's handle.
		JSONObject u = Backend.post("login", "username", mobile, "password", "pw1234", "lat", "36.66", "lng",
				"117.13").getJSONObject("infor");
		Backend.post("save_personal_information", "token", u.getString("token"), "key", "sex", "value", sex);
		return u.put("mobile", mobile);
	}

	private static void offer(JSONObject u) throws Exception {
		ok(Backend.post("save_personal_skill", "token", u.getString("token"), "second_id", SKILL, "temp", OPTIONS,
				"content", "专业人像摄影师，提供上门拍摄和精修服务", "open", "0"));
	}

	/** A recharge through Alipay: the order the app asks for, and Alipay's notice that it was paid. */
	private static void recharge(JSONObject u, String money) throws Exception {
		ok(Backend.post("alipay/index.php", "token", u.getString("token"), "type", "0", "money", money));
		// The recharge order is taken as the newest pay_order, so no other order may be created
		// between these two posts.
		Backend.post("alipay/notify_url.php", "out_trade_no", last("pay_order").getString("id"));
	}

	/** A need for the skill, the helpers to quote: its id. */
	private static String publish(JSONObject u) throws Exception {
		// The need is placed near the login point with an empty price, so helpers quote it. Its id
		// comes from the first infor item.
		return ok(Backend.post("save_people_need", "token", u.getString("token"), "skill_id", OPTIONS, "content",
				"拍一组毕业照", "second_id", SKILL, "sex", "不限", "price", "", "lng", "117.12", "lat", "36.65", "uid", ""))
				.getJSONArray("infor").getJSONObject(0).getString("need_id");
	}

	private static void signUp(JSONObject u, String needId, String price) throws Exception {
		ok(Backend.post("save_need_uid", "token", u.getString("token"), "need_id", needId, "price", price));
	}

	private static JSONObject ok(JSONObject reply) throws Exception {
		// The full reply is the failure message, so a refused post shows the server's reason.
		assertEquals(reply.toString(), 1, reply.getInt("status"));
		return reply;
	}

	/** The user's balance the server keeps. */
	private static String balance(JSONObject u) throws Exception {
		// Returns the money of the first wallet record for the uid. A user with no wallet record
		// reads as 0.00.
		JSONArray all = Backend.records("wallet");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("uid").equals(u.getString("uid"))) {
				return all.getJSONObject(i).getString("money");
			}
		}
		return "0.00";
	}

	private static JSONObject last(String kind) throws Exception {
		JSONArray all = Backend.records(kind);
		// With no records of this kind this reads index −1 and throws.
		return all.getJSONObject(all.length() - 1);
	}

	// ------------------------------------------------------------------ the app

	/** The publish pop-up's need entry, 摄影 picked from the catalogue: the need's form. */
	private static PublishNeedActivity openPublish(FrontPageFragmentActivity main) throws Exception {
		// The publish button opens a pop-up, and rewardLayout in it is the need entry.
		main.findViewById(R.id.publishLayout).performClick();
		main.findViewById(R.id.rewardLayout).performClick();
		AllSkillsInOnePageActivity pick = App.follow(main);
		assertEquals("选择需求类型", text(pick, R.id.textCenter));
		View[] item = new View[1];
		// The catalogue item appears only after the recycler loads, so the search repeats until 摄影
		// is found.
		App.idleUntil("the catalogue", () -> (item[0] = recyclerItem(pick.getWindow().getDecorView(), "摄影")) != null);
		item[0].performClick();
		PublishNeedActivity publish = App.follow(pick);
		assertEquals("摄影", text(publish, R.id.textCenter));
		return publish;
	}

	private static void pickOptions(PublishNeedActivity publish) {
		click(publish, "人像");
		// Picks one option in each group, matching OPTIONS.
		click(publish, "上门拍摄");
	}

	private static <T extends Activity> T fromMeTab(FrontPageFragmentActivity main, int entry) throws Exception {
		App.tab(main, R.id.personLayout);
		// The entry view is looked up until it exists, since the Me tab builds its views after it
		// is selected.
		App.idleUntil("the Me tab", () -> main.findViewById(entry) != null);
		main.findViewById(entry).performClick();
		return App.follow(main);
	}

	/** The row of the one sign-up, once its button shows that text. */
	private static View helperRow(AttendsNeedPeoplesActivity attends, String button) throws Exception {
		ListView list = (ListView) attends.findViewById(R.id.listView);
		View[] row = new View[1];
		// Two adapter rows are the header and the single sign-up at index 1. The button text tells
		// which step the deal is at.
		App.idleUntil("the sign-up", () -> list.getAdapter().getCount() == 2
				&& text(row[0] = list.getAdapter().getView(1, null, list), R.id.right_tv).equals(button));
		return row[0];
	}

	/** The list of a page of SkillWithNeedActivity (0 new, 1 signed up, 2 chosen). */
	private static ListView list(SkillWithNeedActivity a, int page) throws Exception {
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) a.findViewById(R.id.viewpager);
		// Waits for the pager's adapter and enough child pages before asking for one.
		App.idleUntil("the pages", () -> pager.getAdapter() != null && pager.getChildCount() > page);
		ListView[] found = new ListView[1];
		// instantiateItem returns the page's fragment, whose view holds the list. The search
		// repeats until that view exists.
		App.idleUntil("the page's list", () -> (found[0] = (ListView) ((android.app.Fragment) pager.getAdapter()
				.instantiateItem(pager, page)).getView().findViewById(R.id.listView)) != null);
		return found[0];
	}

	/** Confirms the confirm window that is showing. */
	private static void confirm(Activity a) {
		PopupWindow w = shadowOf(a.getApplication()).getLatestPopupWindow();
		// Fails at once if no confirm window is showing, rather than clicking a stale one.
		assertTrue(w != null && w.isShowing());
		w.getContentView().findViewById(R.id.dialogConfirm).performClick();
	}

	/** The next activity the screen starts, once the network reply started it. */
	private static Intent nextIntent(Activity from) throws Exception {
		// The peek leaves the intent queued, so the get below returns that same intent and removes
		// it.
		App.idleUntil("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	private static <T extends Activity> T next(Activity from) throws Exception {
		// Waits for the screen started after a network reply, then follows into it.
		App.idleUntil("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
		return App.follow(from);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

}
