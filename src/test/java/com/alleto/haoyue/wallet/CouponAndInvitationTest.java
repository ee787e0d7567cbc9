/*
 * Drives the coupon and invitation screens end to end under Robolectric, with users registered
 * through the helpers in WalletTest. Each test signs in with WalletTest.signIn and reaches its
 * screen from the Me tab with WalletTest.fromMeTab. Results are read from toasts, view texts and
 * list rows. The first test enters an unknown coupon code and then a known one, and reopens My
 * Coupons to find exactly one coupon. The second has B try four invitation codes in an order that
 * matters, opens and cancels the share panel, and then signs in as A to find B among A's
 * invitations.
 */
package com.alleto.haoyue.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.FrontPageFragmentActivity;
import com.alleto.haoyue.activity.GetCouponActivity;
import com.alleto.haoyue.activity.MyCouponsActivity;
import com.alleto.haoyue.activity4.InvitationActivity;
import com.alleto.haoyue.support.App;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A coupon by its code; invitation codes. */
@RunWith(RobolectricTestRunner.class)
public class CouponAndInvitationTest {

	@Test
	public void aCouponCodeTheServerIssuedIsAddedAndAnUnknownOneRefused() throws Exception {
		// A fresh user (WalletTest.user takes a new mobile each call) starts with no coupons, so
		// the count of exactly one at the end can only come from the code redeemed here.
		FrontPageFragmentActivity main = WalletTest.signIn(WalletTest.user("阿甲"));
		MyCouponsActivity coupons = WalletTest.fromMeTab(main, R.id.mine_coupons);
		coupons.findViewById(R.id.getcouponsLayout).performClick();
		GetCouponActivity get = App.follow(coupons);
		EditText code = (EditText) get.findViewById(R.id.couponcode);

		// A code the server is expected not to know: the refusal toast, a cleared field and a
		// screen that stays open are all checked.
		code.setText("HYAAAAAAAAAA");
		get.findViewById(R.id.nextType).performClick();
		App.idleUntil("the refusal", () -> "优惠码不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", code.getText().toString());
		assertFalse(get.isFinishing());

		// A code the server is expected to have issued; on success the coupon screen closes
		// itself, and that is the condition handed to App.idleUntil before the success toast is
		// checked.
		code.setText("HYW3R6P9X2LB");
		get.findViewById(R.id.nextType).performClick();
		App.idleUntil("the coupon", get::isFinishing);
		assertEquals("恭喜你兑换成功", ShadowToast.getTextOfLatestToast());

		// The first My Coupons screen is closed and a new one opened, so the list is loaded after
		// the redeem; its single row must start with the value 10 and its expiry.
		coupons.finish();
		MyCouponsActivity again = WalletTest.fromMeTab(main, R.id.mine_coupons);
		ListView list = (ListView) again.findViewById(R.id.lv_mycoupons);
		App.idleUntil("my coupons", () -> list.getAdapter().getCount() == 1);
		assertTrue(WalletTest.rows(list), WalletTest.rows(list).startsWith("10 有效期至: 2030-12-31"));
	}

	@Test
	public void bEntersAsInvitationCodeOnceAndAsInvitationsShowB() throws Exception {
		JSONObject a = WalletTest.user("阿甲"), b = WalletTest.user("小乙");
		FrontPageFragmentActivity mainB = WalletTest.signIn(b);
		InvitationActivity inviteB = WalletTest.fromMeTab(mainB, R.id.mine_invite);
		// B's screen must first show B's own code, the "mine_code" field of the JSON
		// WalletTest.user returned, before any code is typed.
		App.idleUntil("my code", () -> b.getString("mine_code").equals(WalletTest.text(inviteB, R.id.invitationNum)));
		EditText code = (EditText) inviteB.findViewById(R.id.editText);
		// Each pair is a code and the toast it must bring: an unknown code, B's own code, A's
		// code, and A's code again; the last is refused only because the third was saved, so the
		// order must stay.
		for (String[] tried : new String[][] { { "HY999999", "邀请码不存在" }, { b.getString("mine_code"), "不能填写自己的邀请码" },
				{ a.getString("mine_code"), "保存成功" }, { a.getString("mine_code"), "您已填写过邀请码" } }) {
			code.setText(tried[0]);
			inviteB.findViewById(R.id.finish).performClick();
			App.idleUntil(tried[1], () -> tried[1].equals(ShadowToast.getTextOfLatestToast()));
			// Cleared after each attempt, so each wait can only be met by the toast of its own
			// attempt.
			ShadowToast.reset();
		}
		// share through the ShareSDK stand-in
		inviteB.findViewById(R.id.textRight).performClick();
		// The title's right-hand button opened the share panel; after WeChat is picked, cancel
		// must hide it again.
		assertEquals(View.VISIBLE, inviteB.findViewById(R.id.shareLayout).getVisibility());
		inviteB.findViewById(R.id.weixin).performClick();
		inviteB.findViewById(R.id.cancel).performClick();
		assertEquals(View.GONE, inviteB.findViewById(R.id.shareLayout).getVisibility());

		// A signs in within the same test, and A's invitation history must hold exactly one row,
		// which names B and is marked as a success.
		FrontPageFragmentActivity mainA = WalletTest.signIn(a);
		InvitationActivity inviteA = WalletTest.fromMeTab(mainA, R.id.mine_invite);
		ListView history = (ListView) inviteA.findViewById(R.id.historyList);
		App.idleUntil("A's invitations", () -> history.getAdapter().getCount() == 1);
		assertTrue(WalletTest.rows(history), WalletTest.rows(history).startsWith("小乙 "));
		assertTrue(WalletTest.rows(history), WalletTest.rows(history).contains("成功"));
	}
}
