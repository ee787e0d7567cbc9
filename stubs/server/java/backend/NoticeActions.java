package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (stubs/server): the notices the server itself writes to a user when
 * something happens to them (records of kind "notice": to_uid, from_uid, type, content, avatar,
 * read), the unread badges of the main screen, and the chat partners' profiles.
 * <ul>
 * <li>get_chat_content (getNoticeContent: page, type): the signed-in user's notices, newest first,
 * 20 a page, as NoticeContentEntity reads them {id, avatar, content, create_time}; type "1" the
 * notices about needs, "2" about trends, empty all; the notices answered are read from then on;</li>
 * <li>get_chat_count (getUnReadNoticeMsgNum): the unread notices {sum, count_haoyue (type 1),
 * count_trend (type 2)} (UnReadNoticeMsgEntity);</li>
 * <li>del_chat_content (deleteNotifyContent: id): removes one of the user's notices;</li>
 * <li>get_haoyue_sum (getSkillsNeedsCount): {sum}: the open needs (kind people_need) of others for a
 * skill the user offers (kind personal_skill, second_id) published since the user last looked at that
 * skill's needs (the need_id of the last people_last_time record, NeedActions);</li>
 * <li>get_people_info (getMsgPersonInfo: uids "1,2,..."): those users, in that order, with the keys
 * MsgPersonInfos reads;</li>
 * <li>save_baidu_bind (saveBaiduPushId: baidu_user_id, channel_id): kept on the user.</li>
 * </ul>
 * Other actions write a notice with one line, e.g. when someone signs up to a need:
 * {@code NoticeActions.add(ownerUid, myUid, NoticeActions.NEED, nickname + " 报名了你的" +
 * NoticeActions.link("need", needId, "需求"))}. A link's kind is one HuaMessagesAdapter opens:
 * edit_homepage, homepage (a user id), trend, need (my need: who signed up), need_other (a need of
 * someone else), add_skill, check_video, check_idcard, check_avatar, assess, money.
 */
public final class NoticeActions {

	/** Notice types: about needs (the "有约" tab's notices), about trends, anything else. */
	public static final String NEED = "1", TREND = "2", OTHER = "0";

	private NoticeActions() {
	}

	public static void install(Actions a) {
		a.on("get_chat_content", NoticeActions::notices);
		a.on("get_chat_count", NoticeActions::unreadCount);
		a.on("del_chat_content", NoticeActions::delete);
		a.on("get_haoyue_sum", NoticeActions::newNeedsSum);
		a.on("get_people_info", NoticeActions::peopleInfo);
		a.on("save_baidu_bind", NoticeActions::saveBaiduBind);
	}

	/**
	 * Writes a notice to toUid. fromUid is the user it is about (its avatar shows beside it), or
	 * "" for the system; content is html, its links made with {@link #link}.
	 */
	public static Map<String, Object> add(String toUid, String fromUid, String type, String content) {
		String avatar = Store.str(Users.byId(fromUid), "avatar");
		return Store.add("notice", Reply.obj("to_uid", toUid, "from_uid", fromUid == null ? "" : fromUid, "type",
				type, "content", content, "avatar", avatar, "read", "0"));
	}

	/** A link the app opens in its own screen: kind as in the class comment, id of the thing. */
	public static String link(String kind, String id, String text) {
		return "<a href=\"haoyue/" + kind + "/" + (id == null || id.isEmpty() ? "0" : id) + "\">" + escape(text)
				+ "</a>";
	}

	public static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static List<Map<String, Object>> noticesOf(final String uid, final String type) {
		return Store.find("notice", n -> uid.equals(Store.str(n, "to_uid"))
				&& (type.isEmpty() || type.equals(Store.str(n, "type"))));
	}

	static Map<String, Object> notices(Request r) throws Users.TokenExpired {
		String uid = Store.str(Users.current(r), "id");
		List<Map<String, Object>> found = noticesOf(uid, r.get("type").trim());
		Collections.reverse(found);
		Map<String, Object> page = Reply.page(found, r);
		List<Object> items = new ArrayList<Object>();
		for (Object o : (List<?>) page.get("listItems")) {
			@SuppressWarnings("unchecked")
			Map<String, Object> n = (Map<String, Object>) o;
			n.put("read", "1");
			items.add(Reply.obj("id", n.get("id"), "avatar", n.get("avatar"), "content", n.get("content"),
					"create_time", n.get("create_time")));
		}
		page.put("listItems", items);
		return Reply.ok(page);
	}

	static Map<String, Object> unreadCount(Request r) throws Users.TokenExpired {
		String uid = Store.str(Users.current(r), "id");
		int sum = 0, need = 0, trend = 0;
		for (Map<String, Object> n : noticesOf(uid, "")) {
			if (!"1".equals(Store.str(n, "read"))) {
				sum++;
				if (NEED.equals(Store.str(n, "type"))) {
					need++;
				} else if (TREND.equals(Store.str(n, "type"))) {
					trend++;
				}
			}
		}
		return Reply.ok(Reply.obj("sum", String.valueOf(sum), "count_haoyue", String.valueOf(need), "count_trend",
				String.valueOf(trend)));
	}

	static Map<String, Object> delete(Request r) throws Users.TokenExpired {
		final String uid = Store.str(Users.current(r), "id");
		final String id = r.get("id").trim();
		int n = Store.remove("notice", x -> id.equals(Store.str(x, "id")) && uid.equals(Store.str(x, "to_uid")));
		return n > 0 ? Reply.ok("删除成功", null) : Reply.fail("消息不存在");
	}

	static Map<String, Object> newNeedsSum(Request r) throws Users.TokenExpired {
		final String uid = Store.str(Users.current(r), "id");
		int sum = 0;
		for (Map<String, Object> skill : Store.find("personal_skill", s -> uid.equals(Store.str(s, "owner")))) {
			final String second = Store.str(skill, "second_id");
			// 上次查看时最新的需求 id (save_people_last_time 记下的 need_id)
			int seen = 0;
			for (Map<String, Object> t : Store.find("people_last_time",
					t -> uid.equals(Store.str(t, "owner")) && second.equals(Store.str(t, "second_id")))) {
				seen = number(Store.str(t, "need_id"));
			}
			final int last = seen;
			sum += Store.find("people_need", n -> second.equals(Store.str(n, "second_id"))
					&& !uid.equals(Store.str(n, "owner")) && number(Store.str(n, "id")) > last
					&& (Store.str(n, "locked").isEmpty() || "1".equals(Store.str(n, "locked")))).size();
		}
		return Reply.ok(Reply.obj("sum", String.valueOf(sum)));
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static Map<String, Object> peopleInfo(Request r) throws Users.TokenExpired {
		Users.current(r);
		List<Object> people = new ArrayList<Object>();
		for (String id : r.get("uids").split(",")) {
			Map<String, Object> u = Users.byId(id.trim());
			if (u == null) {
				continue;
			}
			Map<String, Object> video = Store.str(u, "video").isEmpty() ? null : Store.byId("file", Store.str(u, "video"));
			String exp = Store.str(u, "empirical_value");
			people.add(Reply.obj("uid", Store.str(u, "id"), "nickname", Store.str(u, "nickname"), "avatar",
					Store.str(u, "avatar"), "sex", Store.str(u, "sex"), "age",
					ProfileActions.age(Store.str(u, "birthday"), Store.str(u, "age")), "Personal_explanation",
					Store.str(u, "Personal_explanation"), "empirical_value", exp.isEmpty() ? "0" : exp, "video",
					Store.str(video, "image"), "mine_code", Store.str(u, "mine_code"), "friend_state", "",
					"beijing_image", Store.str(u, "beijing_image")));
		}
		return Reply.ok(people);
	}

	static Map<String, Object> saveBaiduBind(Request r) throws Users.TokenExpired {
		Map<String, Object> user = Users.current(r);
		user.put("baidu_user_id", r.get("baidu_user_id"));
		user.put("channel_id", r.get("channel_id"));
		return Reply.ok("保存成功", null);
	}
}
