package backend;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (stubs/server): the wallet, red wine, coupons and invitation codes
 * (MyBalanceActivity, BillActivity, WithdrawMoneyActivity, WayOfPayActivity, SendRedBaseSkillActivity,
 * MyGiftsActivity, MyCouponsActivity, GetCouponActivity, InvitationActivity). Money is kept by
 * {@link Wallet} (the Me tab's get_mine, in ProfileActions, answers its balance as "money").
 * <ul>
 * <li>get_ke_tixian (getCanWithdraw): {ke_tixian, ke_gold}, both the balance; get_gold
 * (getMyCoinNum): {gold}, its whole yuan; get_bill (getMineBillList): the bill lines;</li>
 * <li>save_withdraw_cash (alipay, money, name): a withdrawal to an Alipay account, taken from the
 * balance at once (refused above it), kept as kind "withdraw" for the staff and billed as keyid 7;</li>
 * <li>save_gift (saveRedPacket: uid receiver, type skill, tip cups 1-100, 2 yuan a cup): kind "gift"
 * {from_uid, to_uid, type, tip, money, state}. Paid from the sender's balance when it is large
 * enough (infor {id, sign "1"}), else left unpaid for Alipay or WeChat (sign "0", red_id = id). A
 * paid gift bills the sender (keyid 3) and gives the receiver 1 yuan a cup (keyid 4) with a notice
 * whose link ("money") opens the receiver's balance;
 * get_personal_gift (uid): the paid gifts uid received, {name, image, nickname (sender),
 * create_time};</li>
 * <li>alipay/index.php and Weixinpay/weixinpay_get.php (type 0 recharge of "money", 1 need_id, 2
 * red_id): an unpaid {@link Wallet#order}, answered as {alipay_url} (the order string PayTask pays)
 * or {appid, partnerid, prepayid, package, noncestr, timestamp, sign}; alipay/notify_url.php and
 * Weixinpay/notify_url.php (out_trade_no): the payment service's notice that the order was paid
 * (the billing stand-ins never send it: a test that lets them answer paid posts it as the service
 * would);</li>
 * <li>get_my_coupon (getCoupons): my coupons {id, money, expire_time, used: 0 unused, 1 expired, 2
 * used}; get_coupon_code (code): redeems a code of data/coupons.txt, once;</li>
 * <li>get_code_list (getCodeList): the users who gave my invitation code (the user's "mine_code") at
 * registration ("others_code") or later, {uid, nickname, code_time}; save_other_code (code): gives
 * another user's code, once.</li>
 * </ul>
 */
public final class WalletActions {

	/** Price of a cup of red wine, and what the receiver gets for it. */
	private static final BigDecimal CUP = new BigDecimal(2), CUP_TO_RECEIVER = BigDecimal.ONE;

	/** code → {money, expire_time} */
	private static final Map<String, Map<String, Object>> couponCodes = new LinkedHashMap<String, Map<String, Object>>();

	private WalletActions() {
	}

	public static void install(Actions a) {
		couponCodes.clear();
		// 优惠码: 每行 "12位兑换码<TAB>金额<TAB>有效期至 yyyy-MM-dd"
		for (String line : SetupActions.dataLines("coupons.txt")) {
			String[] f = line.trim().split("\t+");
			couponCodes.put(f[0].trim(), Reply.obj("money", f[1].trim(), "expire_time", f[2].trim()));
		}
		Wallet.onPaid("2", o -> deliver(Store.byId("gift", Store.str(o, "ref_id"))));

		a.on("get_ke_tixian", r -> {
			String me = Store.str(Users.current(r), "id");
			return Reply.ok(Reply.obj("ke_tixian", Wallet.shown(me), "ke_gold", Wallet.shown(me)));
		});
		a.on("get_gold", r -> Reply.ok(Reply.obj("gold",
				Wallet.balance(Store.str(Users.current(r), "id")).setScale(0, java.math.RoundingMode.DOWN).toPlainString())));
		a.on("get_bill", r -> Reply.ok(Reply.page(Wallet.bills(Store.str(Users.current(r), "id")), r)));
		a.on("save_withdraw_cash", WalletActions::withdraw);
		a.on("save_gift", WalletActions::saveGift);
		a.on("get_personal_gift", WalletActions::personalGifts);
		a.on("alipay/index.php", r -> payOrder(r, "alipay"));
		a.on("Weixinpay/weixinpay_get.php", r -> payOrder(r, "wx"));
		a.on("alipay/notify_url.php", WalletActions::notice);
		a.on("Weixinpay/notify_url.php", WalletActions::notice);
		a.on("get_my_coupon", WalletActions::myCoupons);
		a.on("get_coupon_code", WalletActions::redeemCoupon);
		a.on("get_code_list", WalletActions::codeList);
		a.on("save_other_code", WalletActions::saveOtherCode);
	}

	static Map<String, Object> withdraw(Request r) throws Users.TokenExpired {
		String me = Store.str(Users.current(r), "id");
		BigDecimal money = Wallet.amount(r.get("money"));
		if (r.get("alipay").trim().isEmpty() || r.get("name").trim().isEmpty()) {
			return Reply.fail("请填写支付宝账户和实名");
		}
		if (money.signum() <= 0) {
			return Reply.fail("请输入正确的提现金额");
		}
		if (!Wallet.take(me, money)) {
			return Reply.fail("余额不足");
		}
		Store.add("withdraw", Reply.obj("uid", me, "alipay", r.get("alipay").trim(), "name", r.get("name").trim(),
				"money", money.toPlainString(), "state", "0"));
		Wallet.bill(me, "7", money, "");
		return Reply.ok("提现申请已提交", null);
	}

	static Map<String, Object> saveGift(Request r) throws Users.TokenExpired {
		String me = Store.str(Users.current(r), "id");
		String to = r.get("uid").trim();
		if (Users.byId(to) == null) {
			return Reply.fail("用户不存在");
		}
		if (to.equals(me)) {
			return Reply.fail("不能给自己送红酒");
		}
		int cups;
		try {
			cups = Integer.parseInt(r.get("tip").trim());
		} catch (NumberFormatException e) {
			cups = 0;
		}
		if (cups < 1 || cups > 100) {
			return Reply.fail("请输入杯数");
		}
		BigDecimal money = CUP.multiply(new BigDecimal(cups));
		Map<String, Object> gift = Store.add("gift", Reply.obj("from_uid", me, "to_uid", to, "type", r.get("type").trim(),
				"tip", String.valueOf(cups), "money", Wallet.plain(money), "state", "0"));
		String sign = "0";
		if (Wallet.take(me, money)) {
			deliver(gift);
			sign = "1";
		}
		return Reply.ok("保存成功", Reply.obj("id", Store.str(gift, "id"), "sign", sign));
	}

	/** A gift paid for: billed to the sender, its cups' worth to the receiver. */
	private static void deliver(Map<String, Object> gift) {
		if (gift == null || "1".equals(Store.str(gift, "state"))) {
			return;
		}
		gift.put("state", "1");
		String from = Store.str(gift, "from_uid"), to = Store.str(gift, "to_uid");
		BigDecimal cups = new BigDecimal(Store.str(gift, "tip"));
		Wallet.bill(from, "3", Wallet.money(gift), to);
		Wallet.add(to, CUP_TO_RECEIVER.multiply(cups));
		Wallet.bill(to, "4", CUP_TO_RECEIVER.multiply(cups), from);
		NoticeActions.add(to, from, NoticeActions.OTHER, NoticeActions.escape(Store.str(Users.byId(from), "nickname"))
				+ " 送了你" + Store.str(gift, "tip") + "杯红酒, 已计入" + NoticeActions.link("money", "", "我的余额"));
	}

	static Map<String, Object> personalGifts(Request r) throws Users.TokenExpired {
		Users.optional(r);
		String uid = r.get("uid").trim();
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : Store.find("gift", g -> uid.equals(Store.str(g, "to_uid")) && "1".equals(Store.str(g, "state")))) {
			String type = Store.str(g, "type");
			list.add(0, Reply.obj("id", Store.str(g, "id"), "name", Store.str(g, "tip") + "杯红酒"
					+ (type.isEmpty() ? "" : " (" + type + ")"), "image", "", "uid", Store.str(g, "from_uid"),
					"nickname", Store.str(Users.byId(Store.str(g, "from_uid")), "nickname"), "create_time",
					Store.str(g, "create_time")));
		}
		return Reply.ok(Reply.page(list, r));
	}

	static Map<String, Object> payOrder(Request r, String channel) throws Users.TokenExpired {
		String me = Store.str(Users.current(r), "id");
		String type = r.get("type").trim();
		String ref = "";
		BigDecimal money = Wallet.amount(r.get("money"));
		if (type.equals("2")) {
			Map<String, Object> gift = Store.byId("gift", r.get("red_id").trim());
			if (gift == null || !me.equals(Store.str(gift, "from_uid")) || "1".equals(Store.str(gift, "state"))) {
				return Reply.fail("订单不存在或已支付");
			}
			ref = Store.str(gift, "id");
			money = Wallet.money(gift);
		} else if (type.equals("1")) {
			ref = r.get("need_id").trim();
		} else if (!type.equals("0")) {
			return Reply.fail("未知的支付类型");
		}
		if (money.signum() <= 0) {
			return Reply.fail("请输入正确的金额");
		}
		Map<String, Object> order = Wallet.order(me, channel, type, ref, money);
		String id = Store.str(order, "id");
		String subject = type.equals("0") ? "充值" : type.equals("1") ? "需求支付" : "送红酒";
		if (channel.equals("alipay")) {
			// The Alipay order string built here has only out_trade_no, subject, total_fee and
			// notify_url. It has no partner, seller_id, sign or sign_type, which the order string
			// of Alipay's mobile payment protocol carries and signs with the merchant's key.
			String info = "out_trade_no=\"" + id + "\"&subject=\"" + subject + "\"&total_fee=\"" + money.toPlainString()
					+ "\"&notify_url=\"" + r.service() + "alipay/notify_url.php\"";
			return Reply.ok(Reply.obj("alipay_url", info));
		}
		// The WeChat fields are not issued by WeChat Pay here. appid is a fixed string, prepayid
		// is this server's own order id, and sign is random hex. WeChat Pay's app API expects the
		// merchant's registered appid, a prepayid returned by its unified order call, and a sign
		// computed over these fields with the merchant key.
		return Reply.ok(Reply.obj("appid", "wx-stand-in", "partnerid", "stand-in", "prepayid", id, "package",
				"Sign=WXPay", "noncestr", Users.randomHex(8), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
				"sign", Users.randomHex(16)));
	}

	static Map<String, Object> notice(Request r) {
		// The order is marked paid from out_trade_no alone, with no signature or amount checked.
		// Alipay and WeChat Pay sign their payment notices, and WeChat Pay posts its notice as
		// XML.
		return Wallet.paid(r.get("out_trade_no").trim()) ? Reply.ok("success", null) : Reply.fail("订单不存在");
	}

	static Map<String, Object> myCoupons(Request r) throws Users.TokenExpired {
		String me = Store.str(Users.current(r), "id");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : Store.find("coupon", c -> me.equals(Store.str(c, "uid")))) {
			String used = Store.str(c, "used");
			if (used.equals("0") && Store.str(c, "expire_time").compareTo(today) < 0) {
				used = "1";
			}
			list.add(0, Reply.obj("id", Store.str(c, "id"), "money", Store.str(c, "money"), "expire_time",
					Store.str(c, "expire_time"), "used", used));
		}
		return Reply.ok(Reply.page(list, r));
	}

	static Map<String, Object> redeemCoupon(Request r) throws Users.TokenExpired {
		String me = Store.str(Users.current(r), "id");
		String code = r.get("code").trim();
		Map<String, Object> issued = couponCodes.get(code);
		if (issued == null) {
			return Reply.fail("优惠码不存在");
		}
		if (Store.first("coupon", "code", code) != null) {
			return Reply.fail("该优惠码已被兑换");
		}
		Map<String, Object> c = Store.add("coupon", Reply.obj("uid", me, "code", code, "money", issued.get("money"),
				"expire_time", issued.get("expire_time"), "used", "0"));
		return Reply.ok("兑换成功", c);
	}

	static Map<String, Object> codeList(Request r) throws Users.TokenExpired {
		String code = Store.str(Users.current(r), "mine_code");
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> u : Store.find("user", u -> !code.isEmpty() && code.equals(Store.str(u, "others_code")))) {
			String time = Store.str(u, "code_time");
			list.add(0, Reply.obj("uid", Store.str(u, "id"), "nickname", Store.str(u, "nickname"), "code_time",
					time.isEmpty() ? Store.str(u, "create_time") : time));
		}
		return Reply.ok(Reply.page(list, r));
	}

	static Map<String, Object> saveOtherCode(Request r) throws Users.TokenExpired {
		Map<String, Object> me = Users.current(r);
		String code = r.get("code").trim();
		Map<String, Object> owner = Store.first("user", "mine_code", code);
		if (owner == null) {
			return Reply.fail("邀请码不存在");
		}
		if (owner == me) {
			return Reply.fail("不能填写自己的邀请码");
		}
		if (!Store.str(me, "others_code").isEmpty()) {
			return Reply.fail("您已填写过邀请码");
		}
		me.put("others_code", code);
		me.put("code_time", Store.now());
		return Reply.ok("保存成功", null);
	}
}
