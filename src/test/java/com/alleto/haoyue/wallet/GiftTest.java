/*
 * Tests the red-wine gift flow end to end: A opens B's profile page, types a number of cups and
 * sends. The tests then check the price, the payment path and the gifts the server records for B.
 * sendRed holds the shared navigation, and users, sign-in, the paid recharge and list reading come
 * from WalletTest. The first test pays from a balance made by a paid recharge, then follows the
 * money into A's bill and the gift into B's list. In the second, A has no balance and is sent to
 * the payment screen, where Alipay answers cancelled; the server then reports no gift for B.
 */
package com.alleto.haoyue.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.BillActivity;
import com.alleto.haoyue.activity.FrontPageFragmentActivity;
import com.alleto.haoyue.activity4.MyBalanceActivity;
import com.alleto.haoyue.activity4.MyGiftsActivity;
import com.alleto.haoyue.activity4.PersonInfoDetailActivity;
import com.alleto.haoyue.activity4.SendRedBaseSkillActivity;
import com.alleto.haoyue.activity4.WayOfPayActivity;
import com.alleto.haoyue.easymob.activity.ChatActivity;
import com.alleto.haoyue.support.App;
import com.alleto.haoyue.support.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Red wine sent from a person's page, paid from the balance or not, and the gifts received. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

	/** From B's page: the red-wine screen with the cups typed in. */
	static SendRedBaseSkillActivity sendRed(FrontPageFragmentActivity main, JSONObject to, String cups) throws Exception {
		// Nothing is sent yet: callers press finish themselves and can read the price first. cups
		// is typed as plain text, so "0" goes in as it is.
		PersonInfoDetailActivity.actionStart(main, to.getString("id"));
		PersonInfoDetailActivity page = App.follow(main);
		page.findViewById(R.id.sendRedPacket).performClick();
		SendRedBaseSkillActivity send = App.follow(page);
		((EditText) send.findViewById(R.id.edit_num)).setText(cups);
		return send;
	}

	@Test
	public void aSendsBRedWinePaidFromTheBalanceAndBsGiftsShowIt() throws Exception {
		JSONObject a = WalletTest.user("阿甲"), b = WalletTest.user("小乙");
		FrontPageFragmentActivity main = WalletTest.signIn(a);
		WalletTest.rechargePaid(main);

		// With 20 in the balance from rechargePaid, 3 cups must show as ￥6.00, that is 2 a cup;
		// the same price gives the sum of 10 for 5 cups in the next test.
		SendRedBaseSkillActivity send = sendRed(main, b, "3");
		assertEquals("￥6.00", WalletTest.text(send, R.id.money));
		send.findViewById(R.id.finish).performClick();
		// Paying from the balance closes the send screen and opens a chat whose partner id is B's
		// id.
		App.idleUntil("the chat with B", send::isFinishing);
		ChatActivity chat = App.follow(send);
		assertEquals(b.getString("id"), chat.getToChatUsername());

		// 20 recharged minus 6 spent leaves 14.00, and the purchase must be the bill's first row.
		MyBalanceActivity wallet = WalletTest.openWallet(main, "14.00");
		wallet.findViewById(R.id.textRight).performClick();
		BillActivity bill = App.follow(wallet);
		ListView bills = (ListView) bill.findViewById(R.id.billListView);
		App.idleUntil("the bill", () -> bills.getAdapter().getCount() > 0);
		assertTrue(WalletTest.rows(bills), WalletTest.rows(bills).startsWith("购买3杯红酒 "));

		// B signs in within the same test; B's gift list must hold one gift that names the 3 cups
		// and A's nickname as the giver.
		FrontPageFragmentActivity mainB = WalletTest.signIn(b);
		MyGiftsActivity gifts = WalletTest.fromMeTab(mainB, R.id.mine_gifts);
		ListView list = (ListView) gifts.findViewById(R.id.giftsListView);
		App.idleUntil("B's gifts", () -> list.getAdapter().getCount() == 1);
		assertTrue(WalletTest.rows(list), WalletTest.rows(list).contains("3杯红酒"));
		assertTrue(WalletTest.rows(list), WalletTest.rows(list).contains("阿甲赠送"));
	}

	@Test
	public void withTooSmallABalanceItAsksForPaymentAndAnUnpaidGiftIsNotGiven() throws Exception {
		JSONObject a = WalletTest.user("阿甲"), b = WalletTest.user("小乙");
		FrontPageFragmentActivity main = WalletTest.signIn(a);
		// No recharge here, so A's balance is 0. Zero cups are refused at once with a toast asking
		// for the number of cups, and the toast is asserted without a wait.
		SendRedBaseSkillActivity send = sendRed(main, b, "0");
		send.findViewById(R.id.finish).performClick();
		assertEquals("请输入杯数", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		((EditText) send.findViewById(R.id.edit_num)).setText("5");
		send.findViewById(R.id.finish).performClick();
		// 5 cups with nothing in the balance start the payment screen instead; its intent must
		// carry type "2" and the sum "10" (5 cups at 2).
		App.idleUntil("the payment screen", () -> shadowOf(send).peekNextStartedActivity() != null);
		WayOfPayActivity pay = App.follow(send);
		assertEquals("2", pay.getIntent().getStringExtra("type"));
		assertEquals("10", pay.getIntent().getStringExtra("sum"));
		// The shortfall line appears once the pay screen has loaded the balance; only then is
		// Alipay chosen.
		App.idleUntil("the balance", () -> pay.findViewById(R.id.yueTv).getVisibility() == View.VISIBLE);
		assertEquals("余额不足，可用余额: 0.0 元", WalletTest.text(pay, R.id.yueTv));
		pay.findViewById(R.id.aliLayout).performClick();
		pay.findViewById(R.id.ok).performClick();
		// PayTask answers cancelled here because only rechargePaid sets answerPaidForTest(true),
		// and it sets the flag back in a finally block; the pay screen must stay open.
		App.idleUntil("Alipay's answer", () -> App.popupSays(pay, "用户取消支付"));
		assertFalse(pay.isFinishing());

		// The server is asked directly and must count no gift for B, so an unpaid send leaves no
		// gift behind.
		JSONObject gifts = Backend.post("get_personal_gift", "uid", b.getString("id"));
		assertEquals("0", gifts.getJSONObject("infor").getString("totalCount"));
	}
}
