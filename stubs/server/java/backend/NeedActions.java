package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend stand-in (stubs/server): needs, a user's request for help (PublishNeedActivity,
 * SkillWithNeedActivity with SingleNeedFragment, NeedDetailActivity, AttendsNeedPeoplesActivity,
 * MyNeedsActivity, MyAttendNeedsActivity, WayOfPayActivity, PayResultActivity, EvaluateActivity).
 * <ul>
 * <li>save_people_need (publishNeed): a new need; infor [{need_id, peoples: the users with a known
 * place who offer its skill (only the one it is aimed at, when it is), as HomePeople}]
 * (PublishNeedEntity);</li>
 * <li>get_need_list (getAllNeeds: second_id, type, page), get_need_detail (need_id),
 * get_my_enroll_list: needs as one who may take them sees them (NeedDetailEntity), see
 * {@link #needList}; get_num_need_last / save_people_last_time (second_id): {dai, bao}, the new needs
 * and the changed sign-ups since one last looked;</li>
 * <li>save_need_uid (need_id, price): signs up, with a quote unless the need is prepaid;
 * get_need_people (need_id): the sign-ups as HomePeople; save_success_people /
 * save_success_people_need_yue (need_id, uid): chooses one, paying the quote from the balance in
 * the second; save_need_pay_yue (need_id): prepays the price from the balance;</li>
 * <li>get_personal_need_list (token, or need_id), get_my_need_detail (need_id): needs as their
 * publisher sees them (MyNeedEntity); save_need_state (id, buyer, servant), remove_need (id);</li>
 * <li>get_tab_type: the rating tags {id, sex, tab} of data/assess_tabs.txt; save_tab_assess
 * (saveEvaluate: to_uid, xing, need_id, tabs, content): the publisher rates the helper of a paid
 * need, once (HomeActions answers get_assess_list from these records).</li>
 * </ul>
 * Records: people_need (also written by save_people_need_mult, SetupActions) {owner and uid (the
 * publisher), to_uid (the one person it is aimed at, "" for everyone), second_id (the skill),
 * skill_id (the options chosen, "group:option,option;..."), content, sex (the helper wanted: 男, 女
 * or 不限), price ("" when the helpers quote), lng, lat, pay ("1" once its price is prepaid), held
 * (what the platform holds for it), locked (1 open, 2 a helper chosen, 4 ended), buyer and servant
 * (the publisher's and the helper's state), success_uid ("0" until one is chosen), success_time,
 * finish_time, assess ("1" once rated), seen (the sign-ups its publisher has seen), seq (bumped on
 * each change)}; need_uid, a sign-up {need_id, uid, price: the quote, "" for a prepaid need};
 * people_last_time, one a visit to the needs of a skill {uid, second_id, need_id (the newest need
 * then), seq}; tab_assess, a rating {owner and uid (the rater), to_uid, xing, need_id, tabs,
 * content}.
 * <p>
 * The course of a need: chosen (buyer 1, servant 1; the price or the chosen quote is then held);
 * the helper marks it done (servant 3, buyer 3), or cancels (servant 2: it is open again, a paid
 * quote goes back); the publisher confirms (buyer 4, servant 4: the held money goes to the helper's
 * balance) or refuses to pay (5, 5); then the helper appeals (servant 6) or agrees (servant 7: the
 * money goes back, locked 4). The publisher rates the helper once it is paid.
 * <p>
 * Money moves through {@link Wallet}: save_need_pay_yue and save_success_people_need_yue take it
 * from the balance and refuse a balance too small ("余额不足"); a paid Alipay/WeChat order of type 1
 * (WalletActions) does the same (see {@link #orderPaid}).
 */
public final class NeedActions {

	private static int seq = 0;
	private static final List<Map<String, Object>> tabs = new ArrayList<Map<String, Object>>();

	private NeedActions() {
	}

	public static void install(Actions a) {
		tabs.clear();
		for (String line : SetupActions.dataLines("assess_tabs.txt")) {
			String[] f = line.trim().split("\t+");
			tabs.add(Reply.obj("id", String.valueOf(tabs.size() + 1), "sex", f[0].trim(), "tab", f[1].trim()));
		}
		a.on("save_people_need", NeedActions::publish);
		a.on("get_need_list", NeedActions::needList);
		a.on("get_num_need_last", NeedActions::numNeedLast);
		a.on("save_people_last_time", NeedActions::saveLastTime);
		a.on("get_need_detail", NeedActions::needDetail);
		a.on("save_need_uid", NeedActions::signUp);
		a.on("get_my_enroll_list", NeedActions::myEnrollList);
		a.on("get_personal_need_list", NeedActions::myNeeds);
		a.on("get_my_need_detail", r -> {
			Map<String, Object> need = need(r.get("need_id"));
			return need == null ? Reply.fail("需求不存在") : Reply.ok(mine(need));
		});
		a.on("get_need_people", NeedActions::needPeople);
		a.on("save_success_people", r -> choose(r, false));
		a.on("save_success_people_need_yue", r -> choose(r, true));
		a.on("save_need_pay_yue", NeedActions::prepay);
		a.on("save_need_state", NeedActions::saveState);
		a.on("remove_need", NeedActions::removeNeed);
		a.on("get_tab_type", r -> Reply.ok(tabs));
		a.on("save_tab_assess", NeedActions::rate);
		Wallet.onPaid("1", NeedActions::orderPaid);
	}

	// ---------------------------------------------------------------- publish and find

	static Map<String, Object> publish(Request r) throws Users.TokenExpired {
		Map<String, Object> user = Users.current(r);
		String uid = Store.str(user, "id");
		String secondId = r.get("second_id").trim();
		SetupActions.Skill skill = SetupActions.skill(secondId, 2);
		if (skill == null) {
			return Reply.fail("需求类型不存在");
		}
		if (options(skill, r.get("skill_id")) == null) {
			return Reply.fail("需求选项不存在");
		}
		String sex = r.get("sex").trim();
		if (!sex.equals("男") && !sex.equals("女") && !sex.equals("不限")) {
			return Reply.fail("请选择性别");
		}
		String price = r.get("price").trim();
		if (!price.isEmpty() && Wallet.amount(price).signum() <= 0) {
			return Reply.fail("请输入正确的价格");
		}
		String toUid = r.get("uid").trim();
		if (!toUid.isEmpty() && (toUid.equals(uid) || Users.byId(toUid) == null)) {
			return Reply.fail("用户不存在");
		}
		Map<String, Object> need = Store.add("people_need", Reply.obj("skill_id", r.get("skill_id").trim(),
				"second_id", secondId, "content", r.get("content").trim(), "sex", sex, "price",
				price.isEmpty() ? "" : Wallet.amount(price).toPlainString(), "lng", r.get("lng"), "lat", r.get("lat"),
				"owner", uid, "uid", uid, "to_uid", toUid));
		open(need);
		return Reply.ok("发布成功", Collections.singletonList(Reply.obj("need_id", Store.str(need, "id"), "peoples",
				offering(secondId, uid, toUid, need))));
	}

	/** The fields of an open need (also for needs SetupActions stored). */
	private static void open(Map<String, Object> need) {
		for (String k : new String[] { "pay", "assess", "seen" }) {
			need.putIfAbsent(k, "0");
		}
		need.putIfAbsent("held", "0");
		need.put("locked", "1");
		need.put("buyer", "");
		need.put("servant", "");
		need.put("success_uid", "0");
		need.put("success_time", "");
		need.put("finish_time", "");
		changed(need);
	}

	private static void changed(Map<String, Object> need) {
		need.put("seq", String.valueOf(++seq));
	}

	/** The users who offer the skill (only the one it is aimed at, when it is), with a known place, as HomePeople. */
	private static List<Object> offering(String skillId, String me, String toUid, Map<String, Object> need) {
		Set<String> uids = new LinkedHashSet<String>();
		for (Map<String, Object> s : Store.find("personal_skill", s -> skillId.equals(Store.str(s, "second_id")))) {
			String owner = Store.str(s, "owner");
			if (!owner.equals(me) && (toUid.isEmpty() || toUid.equals(owner))) {
				uids.add(owner);
			}
		}
		List<Object> people = new ArrayList<Object>();
		for (String id : uids) {
			Map<String, Object> u = Users.byId(id);
			if (u != null && metres(u, Store.str(u, "lat"), Store.str(u, "lng")) >= 0) {
				people.add(person(u, need));
			}
		}
		return people;
	}

	/**
	 * type 1: the open needs of that skill the asker may take (not one's own, not signed up, for
	 * the asker's sex, aimed at no one else, prepaid when priced); 2: the asker signed up and was not
	 * chosen; 3: the asker was chosen.
	 */
	static Map<String, Object> needList(Request r) throws Users.TokenExpired {
		Map<String, Object> me = Users.current(r);
		String type = r.get("type").trim();
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> need : needsOf(r.get("second_id").trim())) {
			if (type.equals("1") ? isNew(need, me)
					: signUp(need, Store.str(me, "id")) != null
							&& type.equals("3") == Store.str(need, "success_uid").equals(Store.str(me, "id"))) {
				list.add(view(need, me));
			}
		}
		return Reply.ok(Reply.page(list, r));
	}

	/** The needs of a skill, newest first. */
	private static List<Map<String, Object>> needsOf(String secondId) {
		List<Map<String, Object>> l = Store.find("people_need", n -> secondId.equals(Store.str(n, "second_id")));
		Collections.reverse(l);
		for (Map<String, Object> need : l) {
			need(Store.str(need, "id"));
		}
		return l;
	}

	/** The need of that id, or null; a need stored by save_people_need_mult gets the fields of an open need. */
	static Map<String, Object> need(String id) {
		Map<String, Object> need = Store.byId("people_need", id.trim());
		if (need != null && !need.containsKey("seq")) {
			need.putIfAbsent("to_uid", "");
			open(need);
		}
		return need;
	}

	private static boolean isNew(Map<String, Object> need, Map<String, Object> me) {
		String uid = Store.str(me, "id");
		String sex = Store.str(need, "sex");
		String toUid = Store.str(need, "to_uid");
		return "1".equals(Store.str(need, "locked")) && !uid.equals(Store.str(need, "owner"))
				&& signUp(need, uid) == null && (toUid.isEmpty() || toUid.equals(uid))
				&& (sex.isEmpty() || sex.equals("不限") || sex.equals(Store.str(me, "sex")))
				&& (Store.str(need, "price").isEmpty() || "1".equals(Store.str(need, "pay")));
	}

	/** dai: new needs of the skill since one last looked; bao: needs one signed up for that changed since. */
	static Map<String, Object> numNeedLast(Request r) throws Users.TokenExpired {
		Map<String, Object> me = Users.current(r);
		Map<String, Object> last = lastTime(Store.str(me, "id"), r.get("second_id").trim());
		int lastId = last == null ? 0 : number(Store.str(last, "need_id"));
		int lastSeq = last == null ? 0 : number(Store.str(last, "seq"));
		int dai = 0, bao = 0;
		for (Map<String, Object> need : needsOf(r.get("second_id").trim())) {
			if (isNew(need, me) && Integer.parseInt(Store.str(need, "id")) > lastId) {
				dai++;
			}
			if (signUp(need, Store.str(me, "id")) != null && Integer.parseInt(Store.str(need, "seq")) > lastSeq) {
				bao++;
			}
		}
		return Reply.ok(Collections.singletonList(Reply.obj("dai", String.valueOf(dai), "bao", String.valueOf(bao))));
	}

	/** A visit, a record of kind people_last_time (get_haoyue_sum and get_personal_skill count from its create_time). */
	static Map<String, Object> saveLastTime(Request r) throws Users.TokenExpired {
		String uid = Store.str(Users.current(r), "id");
		List<Map<String, Object>> needs = Store.all("people_need");
		Store.add("people_last_time", Reply.obj("uid", uid, "owner", uid, "second_id", r.get("second_id").trim(),
				"need_id", needs.isEmpty() ? "0" : Store.str(needs.get(needs.size() - 1), "id"), "seq", String.valueOf(seq)));
		return Reply.ok("保存成功", null);
	}

	/** One's last visit to the needs of a skill, or null. */
	private static Map<String, Object> lastTime(String uid, String secondId) {
		List<Map<String, Object>> l = Store.find("people_last_time",
				t -> uid.equals(Store.str(t, "owner")) && secondId.equals(Store.str(t, "second_id")));
		return l.isEmpty() ? null : l.get(l.size() - 1);
	}

	static Map<String, Object> needDetail(Request r) throws Users.TokenExpired {
		Map<String, Object> me = Users.current(r);
		Map<String, Object> need = need(r.get("need_id"));
		return need == null ? Reply.fail("需求不存在") : Reply.ok(Collections.singletonList(view(need, me)));
	}

	static Map<String, Object> myEnrollList(Request r) throws Users.TokenExpired {
		Map<String, Object> me = Users.current(r);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> needs = Store.all("people_need");
		for (int i = needs.size() - 1; i >= 0; i--) {
			if (signUp(needs.get(i), Store.str(me, "id")) != null) {
				list.add(view(need(Store.str(needs.get(i), "id")), me));
			}
		}
		return Reply.ok(Reply.page(list, r));
	}

	// ---------------------------------------------------------------- sign up, choose, pay

	static Map<String, Object> signUp(Request r) throws Users.TokenExpired {
		Map<String, Object> me = Users.current(r);
		String uid = Store.str(me, "id");
		Map<String, Object> need = need(r.get("need_id"));
		if (need == null) {
			return Reply.fail("需求不存在");
		}
		if (uid.equals(Store.str(need, "owner"))) {
			return Reply.fail("不能报名自己发布的需求");
		}
		if (!"1".equals(Store.str(need, "locked"))) {
			return Reply.fail("该需求已结束报名");
		}
		if (signUp(need, uid) != null) {
			return Reply.fail("你已报名该需求");
		}
		String skillId = Store.str(need, "second_id");
		if (Store.find("personal_skill", s -> uid.equals(Store.str(s, "owner"))
				&& skillId.equals(Store.str(s, "second_id"))).isEmpty()) {
			return Reply.fail("请先添加该技能");
		}
		String price = "";
		if (!"1".equals(Store.str(need, "pay"))) {
			if (Wallet.amount(r.get("price")).signum() <= 0) {
				return Reply.fail("价格不能为空");
			}
			price = Wallet.amount(r.get("price")).toPlainString();
		}
		Store.add("need_uid", Reply.obj("need_id", Store.str(need, "id"), "uid", uid, "owner", uid, "price", price));
		NoticeActions.add(Store.str(need, "owner"), uid, NoticeActions.NEED, NoticeActions.link("homepage", uid, Store.str(me, "nickname")) + " 报名了你的" + NoticeActions.link("need", Store.str(need, "id"), "需求"));
		changed(need);
		return Reply.ok("报名成功", null);
	}

	/** uid's sign-up to the need, or null. */
	private static Map<String, Object> signUp(Map<String, Object> need, String uid) {
		List<Map<String, Object>> l = signUps(need);
		for (Map<String, Object> s : l) {
			if (uid.equals(Store.str(s, "uid"))) {
				return s;
			}
		}
		return null;
	}

	private static List<Map<String, Object>> signUps(Map<String, Object> need) {
		String id = Store.str(need, "id");
		return Store.find("need_uid", s -> id.equals(Store.str(s, "need_id")));
	}

	/** The sign-ups as HomePeople (price: the quote, "0" for a prepaid need); the publisher has now seen them. */
	static Map<String, Object> needPeople(Request r) throws Users.TokenExpired {
		Map<String, Object> me = Users.current(r);
		Map<String, Object> need = need(r.get("need_id"));
		if (need == null || !Store.str(me, "id").equals(Store.str(need, "owner"))) {
			return Reply.fail("需求不存在");
		}
		List<Object> people = new ArrayList<Object>();
		for (Map<String, Object> s : signUps(need)) {
			Map<String, Object> u = Users.byId(Store.str(s, "uid"));
			if (u != null) {
				Map<String, Object> p = person(u, need);
				p.put("price", Store.str(s, "price").isEmpty() ? "0" : Store.str(s, "price"));
				p.put("success_people", Store.str(u, "id").equals(Store.str(need, "success_uid")) ? "1" : "0");
				people.add(p);
			}
		}
		need.put("seen", String.valueOf(people.size()));
		return Reply.ok(people);
	}

	/**
	 * Choosing a helper: without paying (save_success_people) when the need is prepaid or the quote
	 * is nothing; paying the quote from the balance (save_success_people_need_yue) otherwise.
	 */
	static Map<String, Object> choose(Request r, boolean payFromBalance) throws Users.TokenExpired {
		Map<String, Object> me = Users.current(r);
		Map<String, Object> need = need(r.get("need_id"));
		if (need == null || !Store.str(me, "id").equals(Store.str(need, "owner"))) {
			return Reply.fail("需求不存在");
		}
		Map<String, Object> s = signUp(need, r.get("uid").trim());
		if (s == null) {
			return Reply.fail("该用户没有报名");
		}
		if (!"1".equals(Store.str(need, "locked"))) {
			return Reply.fail("已选中服务者");
		}
		BigDecimal quote = Wallet.amount(Store.str(s, "price"));
		if (payFromBalance) {
			if ("1".equals(Store.str(need, "pay")) || quote.signum() <= 0) {
				return Reply.fail("无需支付");
			}
			if (!Wallet.take(Store.str(me, "id"), quote)) {
				return Reply.fail("余额不足");
			}
			Wallet.bill(Store.str(me, "id"), "1", quote, "0");
			hold(need, quote);
		} else if (!"1".equals(Store.str(need, "pay")) && quote.signum() > 0) {
			return Reply.fail("请先支付报价");
		}
		chosen(need, r.get("uid").trim());
		return Reply.ok("选中成功", null);
	}

	private static void chosen(Map<String, Object> need, String uid) {
		need.put("success_uid", uid);
		need.put("success_time", Store.now());
		need.put("locked", "2");
		need.put("buyer", "1");
		need.put("servant", "1");
		changed(need);
	}

	private static void hold(Map<String, Object> need, BigDecimal amount) {
		need.put("held", Wallet.amount(Store.str(need, "held")).add(amount).toPlainString());
	}

	/** Prepaying the price of a new need from the balance. */
	static Map<String, Object> prepay(Request r) throws Users.TokenExpired {
		Map<String, Object> me = Users.current(r);
		Map<String, Object> need = need(r.get("need_id"));
		if (need == null || !Store.str(me, "id").equals(Store.str(need, "owner"))) {
			return Reply.fail("需求不存在");
		}
		if ("1".equals(Store.str(need, "pay")) || Store.str(need, "price").isEmpty()) {
			return Reply.fail("无需支付");
		}
		BigDecimal price = Wallet.amount(Store.str(need, "price"));
		if (!Wallet.take(Store.str(me, "id"), price)) {
			return Reply.fail("余额不足");
		}
		Wallet.bill(Store.str(me, "id"), "1", price, "0");
		prepaid(need, price);
		return Reply.ok("支付成功", null);
	}

	private static void prepaid(Map<String, Object> need, BigDecimal amount) {
		hold(need, amount);
		need.put("pay", "1");
		changed(need);
	}

	/**
	 * A paid Alipay/WeChat order of type 1 (a need): the price of a priced need not yet prepaid, else
	 * the quote of the first sign-up who quoted that amount, who is then chosen.
	 */
	static void orderPaid(Map<String, Object> order) {
		Map<String, Object> need = need(Store.str(order, "ref_id"));
		BigDecimal money = Wallet.money(order);
		String uid = Store.str(order, "uid");
		if (need == null) {
			Wallet.add(uid, money);
			return;
		}
		Wallet.bill(uid, "1", money, "0");
		if (!"1".equals(Store.str(need, "pay")) && !Store.str(need, "price").isEmpty()
				&& "1".equals(Store.str(need, "locked"))) {
			prepaid(need, money);
			return;
		}
		hold(need, money);
		if ("1".equals(Store.str(need, "locked"))) {
			for (Map<String, Object> s : signUps(need)) {
				if (Wallet.amount(Store.str(s, "price")).compareTo(money) == 0) {
					chosen(need, Store.str(s, "uid"));
					return;
				}
			}
		}
		changed(need);
	}

	/** The held money goes to uid (the helper when paid, the publisher when it goes back). */
	private static void release(Map<String, Object> need, String uid, String keyid, String otherUid) {
		BigDecimal held = Wallet.amount(Store.str(need, "held"));
		if (held.signum() > 0) {
			Wallet.add(uid, held);
			Wallet.bill(uid, keyid, held, otherUid);
		}
		need.put("held", "0");
	}

	// ---------------------------------------------------------------- states, removal, rating

	static Map<String, Object> saveState(Request r) throws Users.TokenExpired {
		String me = Store.str(Users.current(r), "id");
		Map<String, Object> need = need(r.get("id"));
		if (need == null) {
			return Reply.fail("需求不存在");
		}
		String owner = Store.str(need, "owner");
		String helper = Store.str(need, "success_uid");
		String buyer = r.get("buyer").trim();
		String servant = r.get("servant").trim();
		String was = Store.str(need, servant.isEmpty() ? "buyer" : "servant");
		boolean ok;
		if (!servant.isEmpty()) {
			ok = me.equals(helper) && (servant.matches("[23]") ? was.equals("1") : servant.matches("[67]") && was.equals("5"));
		} else {
			ok = me.equals(owner) && buyer.matches("[45]") && was.equals("3");
		}
		if (!ok) {
			return Reply.fail("当前状态不能进行此操作");
		}
		switch (servant.isEmpty() ? "b" + buyer : "s" + servant) {
		case "s2":
			// 服务者取消: 需求重新开放, 报价的钱退回发布者, 预付的价格留着
			Map<String, Object> gone = signUp(need, helper);
			Store.remove("need_uid", s -> s == gone);
			if (!"1".equals(Store.str(need, "pay"))) {
				release(need, owner, "5", "");
			}
			open(need);
			return Reply.ok("操作成功", null);
		case "s3":
			need.put("finish_time", Store.now());
			need.put("buyer", "3");
			break;
		case "s7":
			release(need, owner, "5", "");
			need.put("locked", "4");
			break;
		case "b4":
			release(need, helper, "2", owner);
			need.put("servant", "4");
			break;
		case "b5":
			need.put("servant", "5");
			break;
		default:
			break;
		}
		if (!servant.isEmpty()) {
			need.put("servant", servant);
		} else {
			need.put("buyer", buyer);
		}
		changed(need);
		return Reply.ok("操作成功", null);
	}

	/** The publisher removes a need nobody works on; what it holds goes back. */
	static Map<String, Object> removeNeed(Request r) throws Users.TokenExpired {
		String me = Store.str(Users.current(r), "id");
		Map<String, Object> need = need(r.get("id"));
		if (need == null || !me.equals(Store.str(need, "owner"))) {
			return Reply.fail("需求不存在");
		}
		if ("2".equals(Store.str(need, "locked")) && !"4".equals(Store.str(need, "buyer"))) {
			return Reply.fail("该需求不可删除");
		}
		release(need, me, "5", "");
		Store.remove("need_uid", s -> Store.str(need, "id").equals(Store.str(s, "need_id")));
		Store.remove("people_need", n -> n == need);
		return Reply.ok("删除成功", null);
	}

	/** The publisher rates the helper of a paid need, once; the rating is a record of kind tab_assess. */
	static Map<String, Object> rate(Request r) throws Users.TokenExpired {
		String me = Store.str(Users.current(r), "id");
		Map<String, Object> need = need(r.get("need_id"));
		if (need == null || !me.equals(Store.str(need, "owner"))
				|| !r.get("to_uid").trim().equals(Store.str(need, "success_uid"))) {
			return Reply.fail("需求不存在");
		}
		if (!"4".equals(Store.str(need, "buyer"))) {
			return Reply.fail("付款后才能评价");
		}
		if ("1".equals(Store.str(need, "assess"))) {
			return Reply.fail("已评价");
		}
		int xing;
		try {
			xing = Integer.parseInt(r.get("xing").trim());
		} catch (NumberFormatException e) {
			xing = 0;
		}
		if (xing < 1 || xing > 5) {
			return Reply.fail("至少选择一颗星");
		}
		for (String id : r.get("tabs").split(",")) {
			if (tab(id.trim()) == null) {
				return Reply.fail("至少选择一个标签");
			}
		}
		Map<String, Object> saved = Actions.save("tab_assess", r);
		need.put("assess", "1");
		changed(need);
		return Reply.ok("评价成功", saved);
	}

	/** The rating tag of that id ({id, sex, tab}), or null. */
	public static Map<String, Object> tab(String id) {
		for (Map<String, Object> t : tabs) {
			if (Store.str(t, "id").equals(id)) {
				return t;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- the replies

	/** The publisher's own needs (MyNeedEntity), or the one need posted as need_id. */
	static Map<String, Object> myNeeds(Request r) throws Users.TokenExpired {
		List<Object> list = new ArrayList<Object>();
		if (r.has("need_id")) {
			Map<String, Object> need = need(r.get("need_id"));
			if (need != null) {
				list.add(mine(need));
			}
		} else {
			String me = Store.str(Users.current(r), "id");
			List<Map<String, Object>> needs = Store.find("people_need", n -> me.equals(Store.str(n, "owner")));
			for (int i = needs.size() - 1; i >= 0; i--) {
				list.add(mine(need(Store.str(needs.get(i), "id"))));
			}
		}
		return Reply.ok(list);
	}

	/** A need as its publisher sees it (MyNeedEntity). */
	private static Map<String, Object> mine(Map<String, Object> need) {
		Map<String, Object> m = common(need);
		int count = signUps(need).size();
		int seen = number(Store.str(need, "seen"));
		m.put("count", String.valueOf(count));
		m.put("count_bao", String.valueOf(count));
		m.put("count_new", String.valueOf(Math.max(0, count - seen)));
		m.put("assess", Store.str(need, "assess"));
		m.put("finish_time", Store.str(need, "finish_time"));
		List<Object> success = new ArrayList<Object>();
		Map<String, Object> helper = Users.byId(Store.str(need, "success_uid"));
		if (helper != null) {
			success.add(person(helper, need));
		}
		m.put("success_list", success);
		return m;
	}

	/** A need as another user sees it (NeedDetailEntity): the publisher's name, sex and age, one's own quote. */
	private static Map<String, Object> view(Map<String, Object> need, Map<String, Object> me) {
		Map<String, Object> m = common(need);
		Map<String, Object> owner = Users.byId(Store.str(need, "owner"));
		m.put("f_nickname", Store.str(owner, "nickname"));
		m.put("avatar", Store.str(owner, "avatar"));
		m.put("sex", Store.str(owner, "sex"));
		m.put("age", ProfileActions.age(Store.str(owner, "birthday"), Store.str(owner, "age")));
		m.put("empirical_value", orZero(Store.str(owner, "empirical_value")));
		m.put("Personal_explanation", Store.str(owner, "Personal_explanation"));
		m.put("distance", distance(me, need));
		Map<String, Object> s = signUp(need, Store.str(me, "id"));
		m.put("enroll", s == null ? "0" : "1");
		m.put("my_price", Store.str(s, "price"));
		m.put("bao_price", Store.str(s, "price"));
		m.put("liao_price", "");
		return m;
	}

	private static Map<String, Object> common(Map<String, Object> need) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (String k : new String[] { "id", "uid", "second_id", "skill_id", "content", "price", "pay", "locked",
				"buyer", "servant", "success_uid", "success_time", "create_time" }) {
			m.put(k, Store.str(need, k));
		}
		SetupActions.Skill skill = SetupActions.skill(Store.str(need, "second_id"), 2);
		m.put("name", skill == null ? "" : skill.name);
		List<Object> options = skill == null ? null : options(skill, Store.str(need, "skill_id"));
		m.put("list", options == null ? new ArrayList<Object>() : options);
		return m;
	}

	/**
	 * The options "group:option,option;..." of a skill as [{id, name, list: [{id, name, name_1}]}],
	 * null when one is not in the catalogue.
	 */
	private static List<Object> options(SetupActions.Skill skill, String temp) {
		List<Object> groups = new ArrayList<Object>();
		for (String part : temp.split(";")) {
			part = part.trim();
			if (part.isEmpty()) {
				continue;
			}
			int colon = part.indexOf(':');
			String groupId = colon < 0 ? part : part.substring(0, colon).trim();
			SetupActions.Skill group = skill.child(groupId.substring(groupId.indexOf('_') + 1));
			if (group == null) {
				return null;
			}
			List<Object> chosen = new ArrayList<Object>();
			for (String id : colon < 0 ? new String[0] : part.substring(colon + 1).split(",")) {
				SetupActions.Skill option = group.child(id.trim());
				if (option == null) {
					return null;
				}
				chosen.add(Reply.obj("id", option.id, "name", option.name, "name_1", option.name));
			}
			groups.add(Reply.obj("id", group.id, "name", group.name, "list", chosen));
		}
		return groups;
	}

	/** A user as HomePeople, with their skills ("list") and the distance to the need. */
	private static Map<String, Object> person(Map<String, Object> u, Map<String, Object> need) {
		String id = Store.str(u, "id");
		Map<String, Object> p = Users.brief(id);
		p.put("age", ProfileActions.age(Store.str(u, "birthday"), Store.str(u, "age")));
		for (String k : new String[] { "avatar_large", "Personal_explanation", "lat", "lng", "last_login_time" }) {
			p.put(k, Store.str(u, k));
		}
		p.put("empirical_value", orZero(Store.str(u, "empirical_value")));
		p.put("price", "0");
		p.put("success_people", "0");
		p.put("distance", distance(u, need));
		List<Object> skills = new ArrayList<Object>();
		for (Map<String, Object> s : Store.find("personal_skill", s -> id.equals(Store.str(s, "owner")))) {
			SetupActions.Skill skill = SetupActions.skill(Store.str(s, "second_id"), 2);
			if (skill != null) {
				List<Object> groups = options(skill, Store.str(s, "temp"));
				List<Object> chosen = new ArrayList<Object>();
				for (Object g : groups == null ? new ArrayList<Object>() : groups) {
					chosen.addAll((List<?>) ((Map<?, ?>) g).get("list"));
				}
				skills.add(Reply.obj("second_id", skill.id, "name", skill.name, "parent_id", skill.parent.id, "content",
						Store.str(s, "content"), "show", "1", "skill_list", chosen));
			}
		}
		p.put("list", skills);
		return p;
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String orZero(String s) {
		return s.isEmpty() ? "0" : s;
	}

	/** Metres from the user to the need's place, "0" when one is unknown. */
	private static String distance(Map<String, Object> u, Map<String, Object> need) {
		long m = metres(u, Store.str(need, "lat"), Store.str(need, "lng"));
		return String.valueOf(Math.max(0, m));
	}

	/** Metres from the user's last place to lat/lng; -1 when one is unknown. */
	private static long metres(Map<String, Object> u, String lat, String lng) {
		try {
			double lat1 = Math.toRadians(Double.parseDouble(Store.str(u, "lat")));
			double lng1 = Math.toRadians(Double.parseDouble(Store.str(u, "lng")));
			double lat2 = Math.toRadians(Double.parseDouble(lat));
			double lng2 = Math.toRadians(Double.parseDouble(lng));
			double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
					+ Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
			return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
