package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the backend stand-in (stubs/server): trends (动态, records of kind "trends"), their likes
 * (kind "trend_like") and comments (kind "trend_comment"), and the topics (data/topics.txt).
 * <ul>
 * <li>save_trends (publishTrend): content, img_t_ids (ids of files sent with upload_file, "5,9"),
 * trend_id ("0" a new trend, else the asker's trend to change), lng, lat, location; a trend with
 * neither text nor picture is refused. The first "#话题#" of the text is the trend's topic ("title");
 * keytype "1" when that topic is an event (活动), else "0";</li>
 * <li>get_trends_list (getAllTrendsList: page, sex, type_1): all trends, newest first, 20 a page;
 * "sex" and the age band "type_1" (1: up to 25, 2: 26 to 35, 3: over 35) select by the author;</li>
 * <li>get_title_trends (getTopicTrendsList: title, page): the trends of a topic;</li>
 * <li>get_trend_list (getPersonTrendsList: uid, page): the trends of a user;</li>
 * <li>get_trends (getTrendDetail: id): that trend.</li>
 * </ul>
 * A trend is answered with the keys entity TrendDetail4 reads: id, uid, keytype, locked, content
 * (html "&lt;p&gt;...&lt;/p&gt;", its topic a link the app opens as the topic's page), create_time,
 * photo_list [{image, image_large}], count (likes), like_list [{uid, like_nickname}], newest first,
 * count_evaluation (comments), and the author's nickname, avatar, sex, age, empirical_value,
 * Personal_explanation.
 * <ul>
 * <li>save_like (setTrendAndRewardPraise: keytype 2, trend_id): the asker likes the trend, or takes
 * the like back: {state: "1" liked, "0" taken back};</li>
 * <li>get_evaluation_content (getTrendMessages: keytype 2, trend_id, page): the trend's comments,
 * newest first, as TrendDetailMessageItem reads them (content_id the comment's id, nickname_1 the
 * nickname of the user answered);</li>
 * <li>save_evaluation_content (saveTrendMessage: keytype 2, trend_id, content, uid: the user
 * answered, content_id: the comment answered): an empty comment is refused;</li>
 * <li>del_trends (deleteTrend: id): the asker's own trend, with its likes and comments;</li>
 * <li>get_topic_type (getTopicType): the topics [{id, name}];</li>
 * <li>get_hd (getEventDetail: hd_name): the event of that name, as EventDetailEntity reads it.</li>
 * </ul>
 * A like or a comment writes a trend notice ({@link NoticeActions#TREND}) to the trend's author,
 * and a reply one to the user answered.
 */
public final class TrendActions {

	/** A topic in the text: "#话题#". */
	private static final Pattern TOPIC = Pattern.compile("#([^#\\s]+)#");
	/** [{id, name, content, activity_time}]: content and activity_time are empty for a plain topic. */
	private static final List<Map<String, Object>> topics = new ArrayList<Map<String, Object>>();

	private TrendActions() {
	}

	public static void install(Actions a) {
		load();
		a.on("save_trends", TrendActions::save);
		a.on("get_trends_list", r -> trends(r, t -> bySex(t, r.get("sex").trim()) && byAge(t, r.get("type_1").trim())));
		a.on("get_title_trends", r -> trends(r, t -> Store.str(t, "title").equals(r.get("title").trim())));
		a.on("get_trend_list", r -> trends(r, t -> Store.str(t, "uid").equals(r.get("uid").trim())));
		a.on("get_trends", TrendActions::detail);
		a.on("save_like", TrendActions::like);
		a.on("get_evaluation_content", TrendActions::comments);
		a.on("save_evaluation_content", TrendActions::comment);
		a.on("del_trends", TrendActions::delete);
		a.on("get_topic_type", r -> {
			Users.optional(r);
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> t : topics) {
				l.add(Reply.obj("id", t.get("id"), "name", t.get("name")));
			}
			return Reply.ok(l);
		});
		a.on("get_hd", TrendActions::event);
	}

	private static void load() {
		// 每行 "名称", 活动再加 "<TAB>说明<TAB>活动时间"
		topics.clear();
		for (String line : SetupActions.dataLines("topics.txt")) {
			String[] f = line.trim().split("\t+");
			topics.add(Reply.obj("id", String.valueOf(topics.size() + 1), "name", f[0].trim(), "content",
					f.length > 1 ? f[1].trim() : "", "activity_time", f.length > 2 ? f[2].trim() : ""));
		}
	}

	private static Map<String, Object> topic(String name) {
		for (Map<String, Object> t : topics) {
			if (t.get("name").equals(name)) {
				return t;
			}
		}
		return null;
	}

	private static boolean isEvent(Map<String, Object> topic) {
		return topic != null && !Store.str(topic, "content").isEmpty();
	}

	static Map<String, Object> save(Request r) throws Users.TokenExpired {
		Map<String, Object> user = Users.current(r);
		String me = Store.str(user, "id");
		String text = r.get("content").trim();
		List<String> photos = new ArrayList<String>();
		for (String id : r.get("img_t_ids").split(",")) {
			if (id.trim().isEmpty()) {
				continue;
			}
			Map<String, Object> file = Store.byId("file", id.trim());
			if (file == null || !me.equals(Store.str(file, "owner"))) {
				return Reply.fail("图片不存在");
			}
			photos.add(id.trim());
		}
		if (text.isEmpty() && photos.isEmpty()) {
			return Reply.fail("内容不能为空");
		}
		Matcher m = TOPIC.matcher(text);
		String title = m.find() ? m.group(1) : "";
		Map<String, Object> fields = Reply.obj("uid", me, "owner", me, "text", text, "title", title, "keytype",
				isEvent(topic(title)) ? "1" : "0", "locked", "0", "img_t_ids", String.join(",", photos), "lng",
				r.get("lng"), "lat", r.get("lat"), "location", r.get("location"));
		String id = r.get("trend_id").trim();
		if (id.isEmpty() || id.equals("0")) {
			return Reply.ok("发布成功", view(Store.add("trends", fields), me));
		}
		Map<String, Object> trend = Store.byId("trends", id);
		if (trend == null || !me.equals(Store.str(trend, "owner"))) {
			return Reply.fail("动态不存在");
		}
		trend.putAll(fields);
		return Reply.ok("修改成功", view(trend, me));
	}

	private static boolean bySex(Map<String, Object> trend, String sex) {
		return sex.isEmpty() || sex.equals(Store.str(Users.byId(Store.str(trend, "uid")), "sex"));
	}

	private static boolean byAge(Map<String, Object> trend, String band) {
		if (band.isEmpty()) {
			return true;
		}
		Map<String, Object> u = Users.byId(Store.str(trend, "uid"));
		try {
			int age = Integer.parseInt(ProfileActions.age(Store.str(u, "birthday"), Store.str(u, "age")));
			switch (band) {
			case "1": return age <= 25;
			case "2": return age > 25 && age <= 35;
			case "3": return age > 35;
			default: return true;
			}
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** The trends that pass, newest first, a page of them as the app shows them. */
	static Map<String, Object> trends(Request r, Predicate<Map<String, Object>> test) throws Users.TokenExpired {
		String me = Store.str(Users.optional(r), "id");
		List<Map<String, Object>> found = Store.find("trends", test);
		Collections.reverse(found);
		Map<String, Object> page = Reply.page(found, r);
		List<Object> items = new ArrayList<Object>();
		for (Object t : (List<?>) page.get("listItems")) {
			@SuppressWarnings("unchecked")
			Map<String, Object> trend = (Map<String, Object>) t;
			items.add(view(trend, me));
		}
		page.put("listItems", items);
		return Reply.ok(page);
	}

	static Map<String, Object> detail(Request r) throws Users.TokenExpired {
		String me = Store.str(Users.optional(r), "id");
		Map<String, Object> trend = Store.byId("trends", r.get("id").trim());
		return trend == null ? Reply.fail("动态不存在") : Reply.ok(view(trend, me));
	}

	/** A trend with the keys TrendDetail4 reads. */
	private static Map<String, Object> view(Map<String, Object> trend, String me) {
		final String id = Store.str(trend, "id");
		Map<String, Object> u = Users.byId(Store.str(trend, "uid"));
		Map<String, Object> v = new LinkedHashMap<String, Object>();
		v.put("id", id);
		v.put("uid", Store.str(trend, "uid"));
		v.put("keytype", Store.str(trend, "keytype"));
		v.put("locked", Store.str(trend, "locked"));
		v.put("content", html(Store.str(trend, "text"), Store.str(trend, "title")));
		v.put("create_time", Store.str(trend, "create_time"));
		List<Object> photos = new ArrayList<Object>();
		for (String fid : Store.str(trend, "img_t_ids").split(",")) {
			Map<String, Object> file = fid.isEmpty() ? null : Store.byId("file", fid);
			if (file != null) {
				photos.add(Reply.obj("image", Store.str(file, "image"), "image_large", Store.str(file, "image_large")));
			}
		}
		v.put("photo_list", photos);
		List<Map<String, Object>> likes = likesOf(id);
		Collections.reverse(likes);
		List<Object> likers = new ArrayList<Object>();
		for (Map<String, Object> like : likes) {
			likers.add(Reply.obj("uid", Store.str(like, "uid"), "like_nickname",
					Store.str(Users.byId(Store.str(like, "uid")), "nickname")));
		}
		v.put("count", String.valueOf(likes.size()));
		v.put("like_list", likers);
		v.put("count_evaluation", String.valueOf(Store.find("trend_comment", c -> id.equals(Store.str(c, "trend_id"))).size()));
		v.put("nickname", Store.str(u, "nickname"));
		v.put("avatar", Store.str(u, "avatar"));
		v.put("sex", Store.str(u, "sex"));
		v.put("age", ProfileActions.age(Store.str(u, "birthday"), Store.str(u, "age")));
		String exp = Store.str(u, "empirical_value");
		v.put("empirical_value", exp.isEmpty() ? "0" : exp);
		v.put("Personal_explanation", Store.str(u, "Personal_explanation"));
		return v;
	}

	/** The text as html, its topic "#话题#" a link "topic/话题". */
	private static String html(String text, String title) {
		String h = NoticeActions.escape(text).replace("\n", "<br>");
		if (!title.isEmpty()) {
			String tag = "#" + NoticeActions.escape(title) + "#";
			int at = h.indexOf(tag);
			if (at >= 0) {
				h = h.substring(0, at) + "<a href=\"topic/" + NoticeActions.escape(title) + "\">" + tag + "</a>"
						+ h.substring(at + tag.length());
			}
		}
		return "<p>" + h + "</p>";
	}

	private static List<Map<String, Object>> likesOf(String trendId) {
		return Store.find("trend_like", l -> trendId.equals(Store.str(l, "trend_id")));
	}

	static Map<String, Object> like(Request r) throws Users.TokenExpired {
		Map<String, Object> user = Users.current(r);
		final String me = Store.str(user, "id");
		final String id = r.get("trend_id").trim();
		Map<String, Object> trend = Store.byId("trends", id);
		if (trend == null) {
			return Reply.fail("动态不存在");
		}
		int taken = Store.remove("trend_like", l -> id.equals(Store.str(l, "trend_id")) && me.equals(Store.str(l, "uid")));
		if (taken > 0) {
			return Reply.ok("已取消", Reply.obj("state", "0"));
		}
		Store.add("trend_like", Reply.obj("trend_id", id, "uid", me, "owner", me));
		String author = Store.str(trend, "uid");
		if (!author.equals(me)) {
			NoticeActions.add(author, me, NoticeActions.TREND, NoticeActions.link("homepage", me, Store.str(user, "nickname"))
					+ " 赞了你的" + NoticeActions.link("trend", id, "动态"));
		}
		return Reply.ok("点赞成功", Reply.obj("state", "1"));
	}

	static Map<String, Object> comments(Request r) throws Users.TokenExpired {
		Users.optional(r);
		if (!r.get("keytype").equals("2")) {
			return Actions.list("evaluation_content", r);
		}
		final String id = r.get("trend_id").trim();
		List<Map<String, Object>> found = Store.find("trend_comment", c -> id.equals(Store.str(c, "trend_id")));
		Collections.reverse(found);
		Map<String, Object> page = Reply.page(found, r);
		List<Object> items = new ArrayList<Object>();
		for (Object o : (List<?>) page.get("listItems")) {
			@SuppressWarnings("unchecked")
			Map<String, Object> c = (Map<String, Object>) o;
			Map<String, Object> u = Users.byId(Store.str(c, "uid"));
			String to = Store.str(c, "to_uid");
			items.add(Reply.obj("content_id", Store.str(c, "id"), "uid", Store.str(c, "uid"), "content",
					Store.str(c, "content"), "create_time", Store.str(c, "create_time"), "nickname",
					Store.str(u, "nickname"), "nickname_1", to.isEmpty() ? "" : Store.str(Users.byId(to), "nickname"),
					"avatar", Store.str(u, "avatar"), "sex", Store.str(u, "sex"), "age",
					ProfileActions.age(Store.str(u, "birthday"), Store.str(u, "age")), "Personal_explanation",
					Store.str(u, "Personal_explanation")));
		}
		page.put("listItems", items);
		return Reply.ok(page);
	}

	static Map<String, Object> comment(Request r) throws Users.TokenExpired {
		if (!r.get("keytype").equals("2")) {
			return Actions.save("evaluation_content", r);
		}
		Map<String, Object> user = Users.current(r);
		String me = Store.str(user, "id");
		String id = r.get("trend_id").trim();
		Map<String, Object> trend = Store.byId("trends", id);
		if (trend == null) {
			return Reply.fail("动态不存在");
		}
		String text = r.get("content").trim();
		if (text.isEmpty()) {
			return Reply.fail("内容不能为空");
		}
		String to = r.get("uid").trim();
		if (Users.byId(to) == null) {
			to = "";
		}
		Map<String, Object> c = Store.add("trend_comment", Reply.obj("trend_id", id, "uid", me, "owner", me, "to_uid",
				to, "reply_to", r.get("content_id").trim(), "content", text));
		String who = NoticeActions.link("homepage", me, Store.str(user, "nickname"));
		String author = Store.str(trend, "uid");
		if (!author.equals(me)) {
			NoticeActions.add(author, me, NoticeActions.TREND, who + " 评论了你的" + NoticeActions.link("trend", id, "动态")
					+ ": " + NoticeActions.escape(text));
		}
		if (!to.isEmpty() && !to.equals(me) && !to.equals(author)) {
			NoticeActions.add(to, me, NoticeActions.TREND, who + " 在" + NoticeActions.link("trend", id, "动态")
					+ "中回复了你: " + NoticeActions.escape(text));
		}
		return Reply.ok("评论成功", c);
	}

	static Map<String, Object> delete(Request r) throws Users.TokenExpired {
		final String me = Store.str(Users.current(r), "id");
		final String id = r.get("id").trim();
		Map<String, Object> trend = Store.byId("trends", id);
		if (trend == null) {
			return Reply.fail("动态不存在");
		}
		if (!me.equals(Store.str(trend, "owner"))) {
			return Reply.fail("只能删除自己的动态");
		}
		Store.remove("trends", t -> t == trend);
		Store.remove("trend_like", l -> id.equals(Store.str(l, "trend_id")));
		Store.remove("trend_comment", c -> id.equals(Store.str(c, "trend_id")));
		return Reply.ok("删除成功", null);
	}

	static Map<String, Object> event(Request r) {
		Map<String, Object> t = topic(r.get("hd_name").trim());
		if (!isEvent(t)) {
			return Reply.fail("活动不存在");
		}
		return Reply.ok(Reply.obj("id", t.get("id"), "name", t.get("name"), "content", t.get("content"),
				"activity_time", t.get("activity_time"), "image", "", "locked", "0", "create_time", "", "first", "",
				"second", "", "third", "", "first_people", "", "second_people", "", "third_people", ""));
	}
}
