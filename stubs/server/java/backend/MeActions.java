package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (stubs/server): the blacklist and the real-name check (the Me tab,
 * a person's page, AutonymActivity).
 * <ul>
 * <li>save_defriends (reportPeople): the signed-in user blocks "uid": one record of kind defriends
 * {owner: me, uid: the blocked user, keytype} a pair, blocking again changes nothing;</li>
 * <li>get_defriends (getPersonList): the users I blocked, newest first, as entity Person reads them
 * (uid, nickname, avatar, sex, age);</li>
 * <li>remove_defriend (removePersonFromBlackList): unblocks "uid";</li>
 * <li>save_IDcard (submitIdCardAuthentication: name, idcard, id: the photo's file id from upload_file):
 * keeps {name, idcard, id_photo, image} as the user's one record of kind IDcard and marks the user's
 * check as submitted (is_idcard "1", which the pages show as done; the stand-in has no reviewer who
 * could turn it down).</li>
 * </ul>
 * The blacklist's profiles come from get_people_info ({@link NoticeActions}); save_suggest (feedback)
 * is a general record of kind suggest {content, connection_id, owner}.
 */
public final class MeActions {

	private MeActions() {
	}

	public static void install(Actions a) {
		a.on("save_defriends", MeActions::block);
		a.on("get_defriends", MeActions::blocked);
		a.on("remove_defriend", MeActions::unblock);
		a.on("save_IDcard", MeActions::saveIdCard);
	}

	/** The record of me blocking uid, or null. */
	static Map<String, Object> blockOf(String me, String uid) {
		List<Map<String, Object>> l = Store.find("defriends",
				rec -> me.equals(Store.str(rec, "owner")) && uid.equals(Store.str(rec, "uid")));
		return l.isEmpty() ? null : l.get(0);
	}

	static Map<String, Object> block(Request r) throws Users.TokenExpired {
		String me = Store.str(Users.current(r), "id");
		String uid = r.get("uid").trim();
		if (Users.byId(uid) == null) {
			return Reply.fail("用户不存在");
		}
		if (uid.equals(me)) {
			return Reply.fail("不能拉黑自己");
		}
		Map<String, Object> rec = blockOf(me, uid);
		if (rec == null) {
			rec = Store.add("defriends", Reply.obj("owner", me, "uid", uid, "keytype", r.get("keytype")));
		}
		return Reply.ok("拉黑成功", rec);
	}

	static Map<String, Object> blocked(Request r) throws Users.TokenExpired {
		String me = Store.str(Users.current(r), "id");
		List<Map<String, Object>> people = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> rec : Store.find("defriends", rec -> me.equals(Store.str(rec, "owner")))) {
			Map<String, Object> p = Users.brief(Store.str(rec, "uid"));
			Map<String, Object> u = Users.byId(Store.str(rec, "uid"));
			p.put("age", ProfileActions.age(Store.str(u, "birthday"), Store.str(u, "age")));
			people.add(0, p);
		}
		return Reply.ok(Reply.page(people, r));
	}

	static Map<String, Object> unblock(Request r) throws Users.TokenExpired {
		String me = Store.str(Users.current(r), "id");
		String uid = r.get("uid").trim();
		int n = Store.remove("defriends", rec -> me.equals(Store.str(rec, "owner")) && uid.equals(Store.str(rec, "uid")));
		return n > 0 ? Reply.ok("移除成功", null) : Reply.fail("该用户不在黑名单中");
	}

	static Map<String, Object> saveIdCard(Request r) throws Users.TokenExpired {
		Map<String, Object> user = Users.current(r);
		String me = Store.str(user, "id");
		String name = r.get("name").trim(), idcard = r.get("idcard").trim(), photo = r.get("id").trim();
		if (name.isEmpty() || idcard.isEmpty()) {
			return Reply.fail("请填写姓名和身份证号");
		}
		Map<String, Object> file = Store.byId("file", photo);
		if (file == null || !me.equals(Store.str(file, "owner"))) {
			return Reply.fail("请上传身份证照片");
		}
		Store.remove("IDcard", rec -> me.equals(Store.str(rec, "owner")));
		Map<String, Object> rec = Store.add("IDcard", Reply.obj("owner", me, "uid", me, "name", name, "idcard", idcard,
				"id_photo", photo, "image", Store.str(file, "image")));
		user.put("is_idcard", "1");
		return Reply.ok("提交成功", rec);
	}
}
