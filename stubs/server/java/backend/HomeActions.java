package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (stubs/server): the Home tab's people page (HomePage4Fragment) and
 * what a person's page (PersonInfoDetailActivity, PersonEvaluates) reads besides the profile.
 * <ul>
 * <li>get_people_list (getHomePeopleList: lng, lat, sex, type, page): the users whose last position
 * (saved by login) is within {@link #NEAR_METRES} of the posted one, nearest first (then the latest
 * signed in), 20 a page, as HomePeople reads them; "sex" (男/女) and the age band "type" (1: up to
 * 25, 2: 26 to 35, 3: over 35, as get_trends_list's) select; "list" holds the user's skills
 * (personal_skill) one entry a chosen group {second_id, name, parent_id, name_1, content, show,
 * skill_list: [{id, name, name_1}]}, "list_1" the skills with no shown group, by name;</li>
 * <li>get_advertisement_trend: the banner ads {keytype (1 a web page, 5 a topic), url, imgurl}, from
 * data/ads.txt;</li>
 * <li>get_broadcast_content: the ticker's lines {content (html)}, from data/broadcasts.txt;</li>
 * <li>get_assess_list (getPersonAssessList: to_uid, page): the ratings of to_uid (kind tab_assess,
 * written by save_tab_assess in NeedActions), newest first, as AssessItemEntity reads them {content,
 * xing, create_time, assess_tab: [{tab_id, tab}], people_information: [the rater]};</li>
 * <li>get_personal_assess (getPersonAssess: uid): {fuwu_count (the needs uid finished and was paid
 * for), av_xing (the average stars, "0" without ratings), tab_list: [{tab_id, tab, count}]};</li>
 * <li>save_report_action (saveReportAction: id, keytype 3 a user): one record of kind report_action
 * {owner: me, report_id: id, keytype} for the staff.</li>
 * </ul>
 * The profile (get_personal_page), skills (get_personal_skill), trends (get_trend_list, save_like),
 * blocking (save_defriends) and get_people_info are answered by ProfileActions, SkillActions,
 * TrendActions, MeActions and NoticeActions.
 */
public final class HomeActions {

	/** How far "near" reaches. */
	static final double NEAR_METRES = 50000;

	private static final List<Map<String, Object>> ads = new ArrayList<Map<String, Object>>();
	private static final List<Object> broadcasts = new ArrayList<Object>();

	private HomeActions() {
	}

	public static void install(Actions a) {
		ads.clear();
		// 广告: 每行 "keytype<TAB>url 或话题名<TAB>图片地址 (网站根下的路径或完整地址)"
		for (String line : SetupActions.dataLines("ads.txt")) {
			String[] f = line.trim().split("\t+");
			ads.add(Reply.obj("keytype", f[0].trim(), "url", f[1].trim(), "imgurl", f[2].trim()));
		}
		broadcasts.clear();
		// 小广播: 每行一条 html
		for (String line : SetupActions.dataLines("broadcasts.txt")) {
			broadcasts.add(Reply.obj("content", line.trim()));
		}
		a.on("get_people_list", HomeActions::people);
		a.on("get_advertisement_trend", r -> {
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> o : ads) {
				Map<String, Object> ad = new LinkedHashMap<String, Object>(o);
				String img = Store.str(ad, "imgurl");
				ad.put("imgurl", img.matches("https?://.*") ? img : r.base() + img);
				list.add(ad);
			}
			return Reply.ok(list);
		});
		a.on("get_broadcast_content", r -> Reply.ok(broadcasts));
		a.on("get_assess_list", HomeActions::assessList);
		a.on("get_personal_assess", HomeActions::assessSummary);
		a.on("save_report_action", HomeActions::report);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> cast(Object o) {
		return (Map<String, Object>) o;
	}

	/** Metres between two positions given as strings, -1 when one is not a position. */
	static double metres(String lat1, String lng1, String lat2, String lng2) {
		try {
			double a1 = Math.toRadians(Double.parseDouble(lat1)), b1 = Math.toRadians(Double.parseDouble(lng1));
			double a2 = Math.toRadians(Double.parseDouble(lat2)), b2 = Math.toRadians(Double.parseDouble(lng2));
			double h = Math.pow(Math.sin((a2 - a1) / 2), 2)
					+ Math.cos(a1) * Math.cos(a2) * Math.pow(Math.sin((b2 - b1) / 2), 2);
			return 2 * 6371000 * Math.asin(Math.sqrt(Math.min(1, h)));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** Whether age (years, "" when unknown) is in the band of get_people_list's "type" ("" any). */
	static boolean inBand(String age, String band) {
		if (band.isEmpty()) {
			return true;
		}
		try {
			int years = Integer.parseInt(age);
			switch (band) {
			case "1": return years <= 25;
			case "2": return years > 25 && years <= 35;
			case "3": return years > 35;
			default: return true;
			}
		} catch (NumberFormatException e) {
			return false;
		}
	}

	static Map<String, Object> people(Request r) throws Users.TokenExpired {
		Users.optional(r);
		final String lat = r.get("lat").trim(), lng = r.get("lng").trim();
		if (metres(lat, lng, lat, lng) < 0) {
			return Reply.fail("无法获取你的位置");
		}
		final String sex = r.get("sex").trim(), band = r.get("type").trim();
		List<Map<String, Object>> near = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> u : Store.all("user")) {
			double d = metres(lat, lng, Store.str(u, "lat"), Store.str(u, "lng"));
			String age = ProfileActions.age(Store.str(u, "birthday"), Store.str(u, "age"));
			if (d < 0 || d > NEAR_METRES || (!sex.isEmpty() && !sex.equals(Store.str(u, "sex"))) || !inBand(age, band)) {
				continue;
			}
			Map<String, Object> p = new LinkedHashMap<String, Object>();
			p.put("uid", Store.str(u, "id"));
			for (String k : new String[] { "nickname", "sex", "avatar", "avatar_large", "Personal_explanation", "lat",
					"lng", "last_login_time" }) {
				p.put(k, Store.str(u, k));
			}
			p.put("age", age);
			p.put("empirical_value", Store.str(u, "empirical_value").isEmpty() ? "0" : Store.str(u, "empirical_value"));
			p.put("distance", String.valueOf(Math.round(d)));
			skills(Store.str(u, "id"), p);
			near.add(p);
		}
		Collections.sort(near, (x, y) -> {
			int c = Long.compare(Long.parseLong(Store.str(x, "distance")), Long.parseLong(Store.str(y, "distance")));
			if (c == 0) {
				c = Store.str(y, "last_login_time").compareTo(Store.str(x, "last_login_time"));
			}
			return c != 0 ? c : Integer.compare(Integer.parseInt(Store.str(y, "uid")), Integer.parseInt(Store.str(x, "uid")));
		});
		return Reply.ok(Reply.page(near, r));
	}

	/** The user's skills as "list" (one entry a chosen group) and "list_1" (skills with no shown group). */
	private static void skills(final String uid, Map<String, Object> p) {
		List<Object> list = new ArrayList<Object>(), plain = new ArrayList<Object>();
		for (Map<String, Object> rec : Store.find("personal_skill", rec -> uid.equals(Store.str(rec, "owner")))) {
			SetupActions.Skill skill = SetupActions.skill(Store.str(rec, "second_id"), 2);
			if (skill == null) {
				continue;
			}
			boolean shown = false;
			for (String part : Store.str(rec, "temp").split(";")) {
				int colon = part.indexOf(':');
				SetupActions.Skill group = colon > 0 ? skill.child(part.substring(0, colon)) : null;
				if (group == null) {
					continue;
				}
				List<Object> options = new ArrayList<Object>();
				for (String id : part.substring(colon + 1).split(",")) {
					SetupActions.Skill o = group.child(id);
					if (o != null) {
						options.add(Reply.obj("id", o.id, "name", o.name, "name_1", group.name));
					}
				}
				shown |= "show".equals(group.flag);
				list.add(Reply.obj("second_id", skill.id, "name", skill.name, "parent_id", skill.parent.id, "name_1",
						skill.parent.name, "content", Store.str(rec, "content"), "show", "show".equals(group.flag) ? "1" : "0",
						"skill_list", options));
			}
			if (!shown) {
				plain.add(Reply.obj("second_id", skill.id, "name", skill.name, "parent_id", skill.parent.id, "name_1",
						skill.parent.name, "content", Store.str(rec, "content"), "show", "0"));
			}
		}
		p.put("list", list);
		p.put("list_1", plain);
	}

	private static List<Map<String, Object>> ratingsOf(final String uid) {
		return Store.find("tab_assess", rec -> uid.equals(Store.str(rec, "to_uid")));
	}

	/** The tags of a rating's "tabs" ("1,3") as [{tab_id, tab}]. */
	private static List<Object> tags(Map<String, Object> rating) {
		List<Object> list = new ArrayList<Object>();
		for (String id : Store.str(rating, "tabs").split(",")) {
			Map<String, Object> tab = NeedActions.tab(id.trim());
			if (tab != null) {
				list.add(Reply.obj("tab_id", id.trim(), "tab", Store.str(tab, "tab")));
			}
		}
		return list;
	}

	static Map<String, Object> assessList(Request r) throws Users.TokenExpired {
		Users.optional(r);
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> rec : ratingsOf(r.get("to_uid").trim())) {
			String rater = Store.str(rec, "owner");
			Map<String, Object> u = Users.byId(rater);
			Map<String, Object> p = Users.brief(rater);
			p.put("age", ProfileActions.age(Store.str(u, "birthday"), Store.str(u, "age")));
			p.put("empirical_value", Store.str(u, "empirical_value").isEmpty() ? "0" : Store.str(u, "empirical_value"));
			p.put("Personal_explanation", Store.str(u, "Personal_explanation"));
			List<Object> people = new ArrayList<Object>();
			people.add(p);
			items.add(0, Reply.obj("id", Store.str(rec, "id"), "content", Store.str(rec, "content"), "xing",
					Store.str(rec, "xing"), "create_time", Store.str(rec, "create_time"), "assess_tab", tags(rec),
					"people_information", people));
		}
		return Reply.ok(Reply.page(items, r));
	}

	static Map<String, Object> assessSummary(Request r) throws Users.TokenExpired {
		Users.optional(r);
		final String uid = r.get("uid").trim();
		if (Users.byId(uid) == null) {
			return Reply.fail("用户不存在");
		}
		List<Map<String, Object>> ratings = ratingsOf(uid);
		double stars = 0;
		// tab id → {tab_id, tab, count}, in the order first given
		Map<String, Map<String, Object>> counts = new LinkedHashMap<String, Map<String, Object>>();
		for (Map<String, Object> rec : ratings) {
			try {
				stars += Double.parseDouble(Store.str(rec, "xing"));
			} catch (NumberFormatException e) {
				// a rating without stars counts as none
			}
			for (Object o : tags(rec)) {
				Map<String, Object> t = cast(o);
				Map<String, Object> c = counts.computeIfAbsent(Store.str(t, "tab_id"),
						k -> Reply.obj("tab_id", k, "tab", t.get("tab"), "count", "0"));
				c.put("count", String.valueOf(Integer.parseInt(Store.str(c, "count")) + 1));
			}
		}
		int served = Store.find("people_need",
				n -> uid.equals(Store.str(n, "success_uid")) && "4".equals(Store.str(n, "buyer"))).size();
		String average = ratings.isEmpty() ? "0" : String.valueOf(Math.round(stars / ratings.size() * 10) / 10.0);
		return Reply.ok(Reply.obj("fuwu_count", String.valueOf(served), "av_xing", average, "tab_list",
				new ArrayList<Object>(counts.values())));
	}

	static Map<String, Object> report(Request r) throws Users.TokenExpired {
		String me = Store.str(Users.current(r), "id");
		String id = r.get("id").trim();
		String keytype = r.get("keytype").trim();
		if (id.isEmpty()) {
			return Reply.fail("没有指定举报对象");
		}
		if (keytype.equals("3") && (Users.byId(id) == null || id.equals(me))) {
			return Reply.fail(id.equals(me) ? "不能举报自己" : "用户不存在");
		}
		Store.add("report_action", Reply.obj("owner", me, "uid", me, "report_id", id, "keytype", keytype));
		return Reply.ok("举报成功", null);
	}
}
