package backend;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (stubs/server): the users' money, in one place for every action
 * that moves it.
 * <ul>
 * <li>balances: records of kind "wallet" {uid, money}, in yuan with two decimals (0 when none);</li>
 * <li>bills: records of kind "bill" {uid, keyid, money, to_uid, nickname, create_time}, the keys
 * entity BillEntity reads. keyid as BillActivity words it: 1 paid out (to_uid "0": frozen for a
 * need), 2 received a payment, 3 bought red wine (money = 2 a cup), 4 received red wine (money =
 * cups), 5 refund of a lapsed need, 6 a recharge (BillActivity leaves these out), 7 a withdrawal;
 * nickname is the other party's;</li>
 * <li>orders for Alipay and WeChat: records of kind "pay_order" {uid, channel, type, ref_id, money,
 * state "0" unpaid / "1" paid}; type as the app posts it: 0 recharge, 1 a need (ref_id need_id), 2
 * red wine (ref_id red_id). An order is paid only when the payment service's notice comes in
 * ({@link #paid}); what paying it does is registered per type with {@link #onPaid} (a recharge
 * adds to the balance).</li>
 * </ul>
 */
public final class Wallet {

	/** What a paid order of a type does. */
	public interface Paid {
		void run(Map<String, Object> order);
	}

	private static final Map<String, Paid> paidActions = new LinkedHashMap<String, Paid>();

	static {
		onPaid("0", o -> {
			add(Store.str(o, "uid"), money(o));
			bill(Store.str(o, "uid"), "6", money(o), "");
		});
	}

	private Wallet() {
	}

	/** The amount of a record's "money" (0 when not a number). */
	public static BigDecimal money(Map<String, Object> rec) {
		return amount(Store.str(rec, "money"));
	}

	/** A posted amount; 0 when it is not a number. */
	public static BigDecimal amount(String s) {
		try {
			return new BigDecimal(s.trim()).setScale(2, java.math.RoundingMode.HALF_UP);
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO.setScale(2);
		}
	}

	public static BigDecimal balance(String uid) {
		return money(account(uid));
	}

	/** The balance as the app shows it, e.g. "20.00". */
	public static String shown(String uid) {
		return balance(uid).toPlainString();
	}

	public static void add(String uid, BigDecimal amount) {
		Map<String, Object> a = account(uid);
		a.put("money", money(a).add(amount).toPlainString());
	}

	/** Takes amount from uid's balance; false (and nothing taken) when the balance is smaller. */
	public static boolean take(String uid, BigDecimal amount) {
		if (balance(uid).compareTo(amount) < 0) {
			return false;
		}
		add(uid, amount.negate());
		return true;
	}

	/** Writes a bill line for uid; otherUid is the other party ("0" or "" when none). */
	public static Map<String, Object> bill(String uid, String keyid, BigDecimal money, String otherUid) {
		Map<String, Object> u = Users.byId(otherUid);
		return Store.add("bill", Reply.obj("uid", uid, "keyid", keyid, "money", plain(money), "to_uid",
				otherUid.isEmpty() ? "0" : otherUid, "nickname", Store.str(u, "nickname")));
	}

	/** uid's bill lines, newest first. */
	public static List<Map<String, Object>> bills(String uid) {
		List<Map<String, Object>> l = Store.find("bill", b -> uid.equals(Store.str(b, "uid")));
		java.util.Collections.reverse(l);
		return l;
	}

	/** "20.00" as "20", "2.50" as "2.5" (BillActivity reads whole numbers of cups). */
	public static String plain(BigDecimal money) {
		BigDecimal m = money.stripTrailingZeros();
		return m.scale() < 0 ? m.setScale(0).toPlainString() : m.toPlainString();
	}

	/** A new unpaid order. */
	public static Map<String, Object> order(String uid, String channel, String type, String refId, BigDecimal money) {
		return Store.add("pay_order", Reply.obj("uid", uid, "channel", channel, "type", type, "ref_id", refId,
				"money", money.toPlainString(), "state", "0"));
	}

	/** What paying an order of that type does (one action a type). */
	public static void onPaid(String type, Paid p) {
		paidActions.put(type, p);
	}

	/** The payment service's notice that an order was paid: runs its type's action once. */
	public static boolean paid(String orderId) {
		Map<String, Object> o = Store.byId("pay_order", orderId);
		if (o == null) {
			return false;
		}
		if (!"1".equals(Store.str(o, "state"))) {
			o.put("state", "1");
			Paid p = paidActions.get(Store.str(o, "type"));
			if (p != null) {
				p.run(o);
			}
		}
		return true;
	}

	private static Map<String, Object> account(String uid) {
		Map<String, Object> a = Store.first("wallet", "uid", uid);
		if (a == null) {
			a = Store.add("wallet", Reply.obj("uid", uid, "money", "0.00"));
		}
		return a;
	}
}
