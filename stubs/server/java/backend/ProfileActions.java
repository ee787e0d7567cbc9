package backend;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (stubs/server): one's profile (MinePersonalInfoActivity and the
 * screens it opens, PersonInfoDetailActivity).
 * <ul>
 * <li>get_personal_page (getMinePersonInfo): the profile of "uid" (the asker's own when empty) with
 * the keys entity PersonInfo reads; the fields are the ones save_personal_information (SetupActions)
 * stored on the user. "video" and "audio" hold the id of an uploaded file (upload_file) and are
 * answered as [{id, address, duration}]; "age" follows from "birthday"; "photo_list" holds the
 * avatar; "count" is the number of assessments the user received (save_tab_assess, to_uid);
 * "distance" is in metres from the asker's last position;</li>
 * <li>get_city_list (getCityList): the cities grouped by their first letter, [{"A": [{id, name}],
 * ..., "host_city": [...]}] (MResult(json, type), entity City), from data/cities.txt;</li>
 * <li>get_hobby (getMyHobbyList): the hobbies [{id, title, subtitle}] (MyHobbyInfo), from
 * data/hobbies.txt;</li>
 * <li>remove_video (removeVideoOrSounds): drops the user's video (or audio) of that file id (the video
 * when no id is posted);</li>
 * <li>get_mine (getMinePage, the Me tab): the asker's own page with the keys entity MinePage reads:
 * nickname, avatar, sex, age, tip (red wine cups), "is_ID card" (save_IDcard), Personal_signature
 * and money, the balance ({@link Wallet}).</li>
 * </ul>
 */
public final class ProfileActions {

	/** Profile fields answered as they were saved. */
	private static final String[] FIELDS = { "nickname", "sex", "avatar", "avatar_large", "birthday", "work",
			"income", "height", "hobby", "hometown", "Personal_explanation", "location", "last_login_time" };

	/** [{letter or "host_city": [{id, name}]}] */
	private static final List<Object> cities = new ArrayList<Object>();
	private static final List<Object> hobbies = new ArrayList<Object>();

	private ProfileActions() {
	}

	public static void install(Actions a) {
		load();
		a.on("get_personal_page", ProfileActions::personalPage);
		a.on("get_city_list", ProfileActions::cityList);
		a.on("get_hobby", r -> {
			Users.optional(r);
			return Reply.ok(hobbies);
		});
		a.on("remove_video", ProfileActions::removeVideo);
		a.on("get_mine", ProfileActions::minePage);
	}

	private static void load() {
		// 城市: 每行 "分组<TAB>城市名", 同名城市同一个 id
		Map<String, List<Object>> groups = new LinkedHashMap<String, List<Object>>();
		Map<String, String> ids = new LinkedHashMap<String, String>();
		for (String line : SetupActions.dataLines("cities.txt")) {
			String[] f = line.trim().split("\t+");
			String name = f[1].trim();
			if (!ids.containsKey(name)) {
				ids.put(name, String.valueOf(ids.size() + 1));
			}
			groups.computeIfAbsent(f[0].trim(), k -> new ArrayList<Object>())
					.add(Reply.obj("id", ids.get(name), "name", name));
		}
		cities.clear();
		cities.add(new LinkedHashMap<String, Object>(groups));
		// 爱好: 每行 "名称[<TAB>说明]"
		hobbies.clear();
		for (String line : SetupActions.dataLines("hobbies.txt")) {
			String[] f = line.trim().split("\t+");
			hobbies.add(Reply.obj("id", String.valueOf(hobbies.size() + 1), "title", f[0].trim(), "subtitle",
					f.length > 1 ? f[1].trim() : ""));
		}
	}

	static Map<String, Object> personalPage(Request r) throws Users.TokenExpired {
		Map<String, Object> asker = Users.current(r);
		String uid = r.get("uid").trim();
		Map<String, Object> user = uid.isEmpty() ? asker : Users.byId(uid);
		if (user == null) {
			return Reply.fail("用户不存在");
		}
		final String id = Store.str(user, "id");
		Map<String, Object> page = new LinkedHashMap<String, Object>();
		page.put("uid", id);
		for (String k : FIELDS) {
			page.put(k, Store.str(user, k));
		}
		page.put("age", age(Store.str(user, "birthday"), Store.str(user, "age")));
		page.put("is_idcard", Store.str(user, "is_idcard").isEmpty() ? "0" : Store.str(user, "is_idcard"));
		page.put("empirical_value", Store.str(user, "empirical_value").isEmpty() ? "0" : Store.str(user, "empirical_value"));
		page.put("count", String.valueOf(Store.find("tab_assess", rec -> id.equals(Store.str(rec, "to_uid"))).size()));
		page.put("distance", user == asker ? "" : distance(asker, user));
		String avatar = Store.str(user, "avatar");
		if (avatar.isEmpty()) {
			page.put("photo_list", "");
		} else {
			String large = Store.str(user, "avatar_large");
			List<Object> photos = new ArrayList<Object>();
			photos.add(Reply.obj("image", avatar, "image_large", large.isEmpty() ? avatar : large));
			page.put("photo_list", photos);
		}
		page.put("audio", media(Store.str(user, "audio")));
		page.put("video", media(Store.str(user, "video")));
		return Reply.ok(page);
	}

	/** The uploaded file of that id as [{id, address, duration}], "" when there is none. */
	private static Object media(String fileId) {
		Map<String, Object> file = fileId.isEmpty() ? null : Store.byId("file", fileId);
		if (file == null) {
			return "";
		}
		List<Object> list = new ArrayList<Object>();
		list.add(Reply.obj("id", fileId, "address", Store.str(file, "image"), "duration", Store.str(file, "duration")));
		return list;
	}

	/** Full years since a birthday "yyyy-MM-dd"; the saved age when there is no such birthday. */
	static String age(String birthday, String saved) {
		String[] p = birthday.trim().split("[-/.]");
		if (p.length != 3) {
			return saved;
		}
		try {
			int y = Integer.parseInt(p[0]), m = Integer.parseInt(p[1]), d = Integer.parseInt(p[2]);
			Calendar now = Calendar.getInstance();
			int age = now.get(Calendar.YEAR) - y;
			int month = now.get(Calendar.MONTH) + 1;
			if (month < m || (month == m && now.get(Calendar.DAY_OF_MONTH) < d)) {
				age--;
			}
			return age < 0 ? saved : String.valueOf(age);
		} catch (NumberFormatException e) {
			return saved;
		}
	}

	/** Metres between the two users' last positions, "" when one is unknown. */
	private static String distance(Map<String, Object> a, Map<String, Object> b) {
		try {
			double lat1 = Math.toRadians(Double.parseDouble(Store.str(a, "lat")));
			double lng1 = Math.toRadians(Double.parseDouble(Store.str(a, "lng")));
			double lat2 = Math.toRadians(Double.parseDouble(Store.str(b, "lat")));
			double lng2 = Math.toRadians(Double.parseDouble(Store.str(b, "lng")));
			double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
					+ Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
			return String.valueOf(Math.round(2 * 6371000 * Math.asin(Math.sqrt(h))));
		} catch (NumberFormatException e) {
			return "";
		}
	}

	static Map<String, Object> minePage(Request r) throws Users.TokenExpired {
		Map<String, Object> user = Users.current(r);
		String id = Store.str(user, "id");
		return Reply.ok(Reply.obj("uid", id, "nickname", Store.str(user, "nickname"), "avatar",
				Store.str(user, "avatar"), "sex", Store.str(user, "sex"), "age",
				age(Store.str(user, "birthday"), Store.str(user, "age")), "tip", Store.str(user, "tip"),
				"is_ID card", Store.str(user, "is_idcard").isEmpty() ? "0" : Store.str(user, "is_idcard"),
				"Personal_signature", Store.str(user, "Personal_signature"), "money", Wallet.shown(id)));
	}

	static Map<String, Object> cityList(Request r) throws Users.TokenExpired {
		Users.optional(r);
		String parent = r.get("parentid").trim();
		// 只有一级城市 (parentid 0)
		return Reply.ok(parent.isEmpty() || parent.equals("0") ? cities : new ArrayList<Object>());
	}

	static Map<String, Object> removeVideo(Request r) throws Users.TokenExpired {
		Map<String, Object> user = Users.current(r);
		String id = r.get("video_id").trim();
		boolean removed = false;
		for (String k : new String[] { "video", "audio" }) {
			// 没有指定 id 时删除视频
			if (!Store.str(user, k).isEmpty() && (id.isEmpty() ? k.equals("video") : id.equals(Store.str(user, k)))) {
				user.put(k, "");
				removed = true;
			}
		}
		return removed ? Reply.ok("删除成功", null) : Reply.fail("视频不存在");
	}
}
