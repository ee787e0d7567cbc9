/*
 * Holds the wallet tests and the helpers that the gift, coupon and invitation tests share. user
 * registers a fresh account and signIn launches the app signed in as that account; fromMeTab and
 * openWallet reach a Me-tab screen. rows flattens a list for assertions, and recharge,
 * rechargePaid and weChatAnswersCancelled drive the pay screen. rechargePaid gives a new user a
 * balance of 20: PayTask is made to answer paid for one Alipay recharge, and the server is then
 * sent the payment notice for that order. orders reads the server's pay_order records to check
 * what a recharge left behind.
 */
package com.alleto.haoyue.wallet;

import static com.alleto.haoyue.support.App.popupSays;
import static com.alleto.haoyue.support.App.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.BillActivity;
import com.alleto.haoyue.activity.FrontPageFragmentActivity;
import com.alleto.haoyue.activity.WithdrawMoneyActivity;
import com.alleto.haoyue.activity4.MyBalanceActivity;
import com.alleto.haoyue.activity4.WayOfPayActivity;
import com.alleto.haoyue.support.App;
import com.alleto.haoyue.support.Backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The wallet from the Me tab: balance, recharge, withdraw, bill. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	static JSONObject user(String nickname) throws Exception {
		// Each call takes a new mobile, so every test starts from an empty account. The mobile is
		// added to the registration answer because signIn reads it from there, and signIn must use
		// the same password.
		String mobile = Backend.newMobile();
		return Backend.register(mobile, "pw1234", nickname).put("mobile", mobile);
	}

	static FrontPageFragmentActivity signIn(JSONObject u) throws Exception {
		((HuaQianApplication) RuntimeEnvironment.getApplication()).hasStart = false;
		// hasStart is cleared on every call, so a second sign-in in the same test, as another
		// user, launches with the same flag as the first.
		return App.launchSignedIn(u.getString("mobile"), "pw1234");
	}

	/**
	 * A missing id gives a NullPointerException here, and a view that is no TextView gives a
	 * ClassCastException.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens an entry of the Me tab: the screen it started. */
	static <T extends Activity> T fromMeTab(FrontPageFragmentActivity main, int entry) throws Exception {
		// The Me tab's entry view may not exist right after the switch, so the click waits for it.
		// The returned screen takes whatever type the caller assigns, and a wrong type fails with
		// a ClassCastException at the caller.
		App.tab(main, R.id.personLayout);
		App.idleUntil("the Me tab", () -> main.findViewById(entry) != null);
		main.findViewById(entry).performClick();
		return App.follow(main);
	}

	static MyBalanceActivity openWallet(FrontPageFragmentActivity main, String balance) throws Exception {
		MyBalanceActivity wallet = fromMeTab(main, R.id.mine_wallet);
		// Opening only succeeds once the exact text shows, for example "20.00" after rechargePaid,
		// so each caller checks the balance as it opens the wallet.
		App.idleUntil("the balance " + balance, () -> balance.equals(text(wallet, R.id.moneyTV)));
		return wallet;
	}

	/** The texts of a list's rows, one string a row. */
	static String rows(ListView list) {
		// The adapter builds a new view for each row (no recycled view is passed in), so the text
		// does not depend on which rows are on screen. An empty list gives an empty string, and
		// startsWith checks in the tests test the first row.
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			s.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
		}
		return s.toString();
	}

	/** On the recharge screen: picks the amount at that place, a way, and confirms. */
	static void recharge(WayOfPayActivity pay, int amount, int way) {
		// amount is a grid position, not a sum: in these tests position 0 left a balance of 20.00
		// and position 1 made orders of 50.00. A click on the view from getView only reaches a
		// listener the adapter put on that view, not the grid's item-click listener.
		GridView grid = (GridView) pay.findViewById(R.id.numGridView);
		grid.getAdapter().getView(amount, null, grid).performClick();
		pay.findViewById(way).performClick();
		pay.findViewById(R.id.ok).performClick();
	}

	/** WeChat hands its answer (cancelled) to the app's entry activity; the pay screen says so and the user confirms. */
	public static void weChatAnswersCancelled(WayOfPayActivity pay) throws Exception {
		// The pay screen must start another activity, which must already be finishing; then the
		// pay screen's popup must report the cancel, and its confirm button is pressed so the same
		// pay screen can be used again.
		App.idleUntil("WeChat's answer", () -> shadowOf(pay).peekNextStartedActivity() != null);
		assertTrue(App.follow(pay).isFinishing());
		App.idleUntil("the pay screen's word", () -> popupSays(pay, "用户取消支付"));
		shadowOf(pay.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dialogConfirm).performClick();
	}

	/**
	 * A recharge of 20 through Alipay that the billing stand-in answers paid, and Alipay's notice of
	 * it to the app's server (which the real Alipay sends to the order's notify_url).
	 */
	static void rechargePaid(FrontPageFragmentActivity main) throws Exception {
		// The 0.00 it waits for holds only for a user who has not recharged yet, so rechargePaid
		// suits new users only.
		MyBalanceActivity wallet = openWallet(main, "0.00");
		wallet.findViewById(R.id.recharge).performClick();
		WayOfPayActivity pay = App.follow(wallet);
		// The flag is static and outlives the test, so it is reset in finally even when the wait
		// fails; otherwise later pay() calls in other tests would answer paid.
		PayTask.answerPaidForTest(true);
		try {
			recharge(pay, 0, R.id.aliLayout);
			App.idleUntil("the payment", pay::isFinishing);
		} finally {
			PayTask.answerPaidForTest(false);
		}
		// The user's last pay_order record is taken as the order just made, and its id is the
		// out_trade_no that the notice names.
		List<JSONObject> orders = orders(((HuaQianApplication) main.getApplication()).getPersonInfo().getuId());
		String order = orders.get(orders.size() - 1).getString("id");
		Backend.post("alipay/notify_url.php", "out_trade_no", order, "trade_status", "TRADE_SUCCESS");
		wallet.finish();
	}

	@Test
	public void aWithdrawalAboveTheBalanceIsRefusedOneWithinItShowsInTheBill() throws Exception {
		FrontPageFragmentActivity main = signIn(user("阿甲"));
		rechargePaid(main);
		// rechargePaid left 20.00.
		MyBalanceActivity wallet = openWallet(main, "20.00");

		wallet.findViewById(R.id.withdrawMoney).performClick();
		WithdrawMoneyActivity withdraw = App.follow(wallet);
		((EditText) withdraw.findViewById(R.id.alipayAccount)).setText("jia@example.com");
		((EditText) withdraw.findViewById(R.id.alipayName)).setText("阿甲");
		((EditText) withdraw.findViewById(R.id.password)).setText("pw1234");
		((EditText) withdraw.findViewById(R.id.value)).setText("50");
		// The withdraw screen's private balance field, read by reflection, must hold 20 first,
		// because the refusal below is asserted right after the click without a wait. 50 is more
		// than 20, so it is refused and the screen stays open.
		App.idleUntil("the balance", () -> (Integer) ReflectionHelpers.getField(withdraw, "balance") == 20);
		withdraw.findViewById(R.id.confirm).performClick();
		assertEquals("余额不足不提现", ShadowToast.getTextOfLatestToast());
		assertFalse(withdraw.isFinishing());

		((EditText) withdraw.findViewById(R.id.value)).setText("15");
		// 15 fits within 20: the request is sent and the screen closes. The wallet then shows 20 −
		// 15 = 5.00, and the withdrawal must be the bill's first row, shown as −15.
		withdraw.findViewById(R.id.confirm).performClick();
		App.idleUntil("the withdrawal", withdraw::isFinishing);
		assertEquals("提现申请已提交请等待处理结果", ShadowToast.getTextOfLatestToast());

		MyBalanceActivity again = openWallet(main, "5.00");
		again.findViewById(R.id.textRight).performClick();
		BillActivity bill = App.follow(again);
		ListView list = (ListView) bill.findViewById(R.id.billListView);
		App.idleUntil("the bill", () -> list.getAdapter().getCount() > 0);
		assertTrue(rows(list), rows(list).startsWith("提现15元 "));
		assertTrue(rows(list), rows(list).contains("-15元"));
	}

	@Test
	public void aRechargeThroughWeChatOrAlipayComesBackUnpaidAndTheBalanceStays() throws Exception {
		FrontPageFragmentActivity main = signIn(user("阿甲"));
		MyBalanceActivity wallet = openWallet(main, "0.00");
		wallet.findViewById(R.id.withdrawMoney).performClick();
		// A new user's balance of 0 is below 1, so the wallet refuses to withdraw with a popup.
		assertTrue(popupSays(wallet, "您的账户余额小于1元，无法提现！"));

		wallet.findViewById(R.id.recharge).performClick();
		WayOfPayActivity pay = App.follow(wallet);
		assertEquals("充值", text(pay, R.id.textCenter));
		// Confirming before any amount is picked brings only a toast asking for an amount.
		pay.findViewById(R.id.ok).performClick();
		assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());

		HuaQianApplication app = (HuaQianApplication) pay.getApplication();
		// Position 1 through WeChat: one order is created even though WeChat answers cancelled.
		recharge(pay, 1, R.id.wxLayout);
		weChatAnswersCancelled(pay);
		assertEquals(1, orders(app.getPersonInfo().getuId()).size());
		// The same pay screen, reused after the WeChat popup was confirmed, now tries Alipay;
		// Alipay answers cancelled because answerPaidForTest was not set.
		recharge(pay, 1, R.id.aliLayout);
		App.idleUntil("Alipay's answer", () -> popupSays(pay, "用户取消支付"));
		assertFalse(pay.isFinishing());

		List<JSONObject> orders = orders(app.getPersonInfo().getuId());
		assertEquals(2, orders.size());
		// Both orders are for 50.00 and keep state "0", and the withdrawable balance the server
		// reports stays 0.00, so neither cancelled payment reached the balance.
		for (JSONObject o : orders) {
			assertEquals("50.00", o.getString("money"));
			assertEquals("0", o.getString("state"));
		}
		JSONObject balance = Backend.post("get_ke_tixian", "token", app.getPersonInfo().getToken());
		assertEquals("0.00", balance.getJSONObject("infor").getString("ke_tixian"));
	}

	/** The server's payment orders of a user. */
	static List<JSONObject> orders(String uid) throws Exception {
		// Records keep the order Backend.records gives them. Matching is plain string equality on
		// "uid", and no match gives an empty list. A record without "uid" makes getString throw a
		// JSONException.
		JSONArray all = Backend.records("pay_order");
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("uid").equals(uid)) {
				mine.add(all.getJSONObject(i));
			}
		}
		return mine;
	}
}
