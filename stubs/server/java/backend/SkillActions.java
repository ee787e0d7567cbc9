package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (stubs/server): the skill catalogue as the skill picker reads it, and
 * the skills a user offers (records of kind personal_skill, one a skill and user: {second_id, temp
 * "group:option,option;group:option", content, open, price, prize/outfit/ids, prize_1..., prize_2...},
 * the same shape SetupActions' first-time setup stores).
 * <ul>
 * <li>get_activity_type_list (getSkills, getSkillsEntity2: parent_id): parent "0" the categories
 * [{id, name}] (SingleSkillEntity); a category's id its skills [{id, name, parentid, image, list: [group
 * {id, name, show, list: [option {id, name}]}]}] (SingleSkillEntity2-4); a skill's id its groups;</li>
 * <li>get_parent_skill_id (getSkillParentId: skill_id): [{parentid}], the skill's category (ParentIdEntity);</li>
 * <li>save_personal_skill (savePersonalSkill): adds the signed-in user's skill second_id, or replaces
 * it when the user has it; the options of temp must be the skill's; a price when open is "1"; the
 * certificates prize/outfit/ids (ids of files sent with upload_file), the first one always, the
 * second and third when filled;</li>
 * <li>remove_personal_skill (deletPersonSkill: skill_id = second_id): drops the user's skill;</li>
 * <li>get_user_skill (getPersonSkillSingle: skill_id = second_id): [{open, price, prize_list: [{prize,
 * outfit, image_list: [picture]}]}] of the signed-in user's skill (PersonSkillSingleEntity), [] when
 * the user does not offer it;</li>
 * <li>get_personal_skill (getPersonSkill: uid, the asker's own when empty): the user's skills as
 * PeopleSkillListEntity1 reads them, one entry a skill and chosen group: {second_id, name, parent_id,
 * name_1 (the category), content, show (the group's show flag), list: [{id, name, name_1 (the group)}]
 * (the chosen options), price ("0" without a price), state ("1" with a certificate photo), locked ("3"
 * while it has no description, else "0": the stand-in has no reviewer), count_need (the needs of
 * others for that skill, kind people_need), count_new (those published since the user last looked,
 * save_people_last_time, as get_haoyue_sum counts them)}.</li>
 * </ul>
 * The catalogue is SetupActions.catalogue() (data/skills.txt).
 */
public final class SkillActions {

	private SkillActions() {
	}

	public static void install(Actions a) {
		a.on("get_activity_type_list", SkillActions::typeList);
		a.on("get_parent_skill_id", SkillActions::parentId);
		a.on("save_personal_skill", SkillActions::save);
		a.on("remove_personal_skill", SkillActions::remove);
		a.on("get_user_skill", SkillActions::userSkill);
		a.on("get_personal_skill", SkillActions::personalSkills);
	}

	/** The skill_type_version of get_init: one part a category ("1;1;1"), as the skill picker splits it. */
	public static String versions() {
		List<String> parts = new ArrayList<String>();
		for (int i = 0; i < SetupActions.catalogue().size(); i++) {
			parts.add("1");
		}
		return String.join(";", parts);
	}

	static Map<String, Object> typeList(Request r) throws Users.TokenExpired {
		Users.optional(r);
		String parent = r.get("parent_id").trim();
		List<Object> list = new ArrayList<Object>();
		if (parent.equals("0")) {
			for (SetupActions.Skill c : SetupActions.catalogue()) {
				list.add(Reply.obj("id", c.id, "name", c.name));
			}
			return Reply.ok(list);
		}
		SetupActions.Skill category = SetupActions.skill(parent, 1);
		SetupActions.Skill skill = category == null ? SetupActions.skill(parent, 2) : null;
		if (skill != null) {
			// 一个技能的 id (PublishNeedActivity 的 getSkillsEntity2): 它的分组 [{id, name, show, list: [option]}]
			for (SetupActions.Skill g : skill.children) {
				list.add(group(g));
			}
			return Reply.ok(list);
		}
		if (category == null) {
			return Reply.fail("技能分类不存在");
		}
		for (SetupActions.Skill s : category.children) {
			List<Object> groups = new ArrayList<Object>();
			for (SetupActions.Skill g : s.children) {
				groups.add(group(g));
			}
			list.add(Reply.obj("id", s.id, "name", s.name, "parentid", category.id, "image", "", "list", groups));
		}
		return Reply.ok(list);
	}

	/** A group of a skill with its options (SingleSkillEntity3). */
	private static Map<String, Object> group(SetupActions.Skill g) {
		List<Object> options = new ArrayList<Object>();
		for (SetupActions.Skill o : g.children) {
			options.add(Reply.obj("id", o.id, "name", o.name));
		}
		return Reply.obj("id", g.id, "name", g.name, "show", "show".equals(g.flag) ? "1" : "0", "list", options);
	}

	static Map<String, Object> parentId(Request r) throws Users.TokenExpired {
		Users.optional(r);
		SetupActions.Skill skill = SetupActions.skill(r.get("skill_id").trim(), 2);
		if (skill == null) {
			return Reply.fail("技能不存在");
		}
		List<Object> list = new ArrayList<Object>();
		list.add(Reply.obj("parentid", skill.parent.id));
		return Reply.ok(list);
	}

	/** The user's record of that skill, or null. */
	private static Map<String, Object> record(final String uid, final String secondId) {
		List<Map<String, Object>> found = Store.find("personal_skill",
				rec -> uid.equals(Store.str(rec, "owner")) && secondId.equals(Store.str(rec, "second_id")));
		return found.isEmpty() ? null : found.get(0);
	}

	static Map<String, Object> save(Request r) throws Users.TokenExpired {
		String uid = Store.str(Users.current(r), "id");
		String secondId = r.get("second_id").trim();
		SetupActions.Skill skill = SetupActions.skill(secondId, 2);
		if (skill == null) {
			return Reply.fail("技能类型不存在");
		}
		String temp = r.get("temp").replace(" ", "");
		for (String part : temp.split(";")) {
			if (part.isEmpty()) {
				continue;
			}
			int colon = part.indexOf(':');
			SetupActions.Skill group = colon > 0 ? skill.child(part.substring(0, colon)) : null;
			if (group == null) {
				return Reply.fail("技能分组不存在: " + part);
			}
			for (String option : part.substring(colon + 1).split(",")) {
				if (group.child(option) == null) {
					return Reply.fail("技能选项不存在: " + option);
				}
			}
		}
		boolean open = "1".equals(r.get("open").trim());
		String price = r.get("price").trim();
		if (open && !price.matches("\\d+(\\.\\d{1,2})?")) {
			return Reply.fail("请输入价格");
		}
		Map<String, Object> fields = new LinkedHashMap<String, Object>();
		fields.put("temp", temp);
		fields.put("second_id", secondId);
		fields.put("content", r.get("content").trim());
		fields.put("open", open ? "1" : "0");
		fields.put("price", open ? price : "");
		for (String n : new String[] { "", "_1", "_2" }) {
			for (String k : new String[] { "prize", "outfit", "ids" }) {
				fields.put(k + n, r.get(k + n).trim());
			}
		}
		Map<String, Object> rec = record(uid, secondId);
		if (rec == null) {
			fields.put("owner", uid);
			fields.put("uid", uid);
			rec = Store.add("personal_skill", fields);
		} else {
			rec.putAll(fields);
		}
		return Reply.ok("保存成功", rec);
	}

	static Map<String, Object> remove(Request r) throws Users.TokenExpired {
		final String uid = Store.str(Users.current(r), "id");
		final String secondId = r.get("skill_id").trim();
		int n = Store.remove("personal_skill",
				rec -> uid.equals(Store.str(rec, "owner")) && secondId.equals(Store.str(rec, "second_id")));
		return n > 0 ? Reply.ok("删除成功", null) : Reply.fail("技能不存在");
	}

	static Map<String, Object> userSkill(Request r) throws Users.TokenExpired {
		String uid = Store.str(Users.current(r), "id");
		Map<String, Object> rec = record(uid, r.get("skill_id").trim());
		List<Object> list = new ArrayList<Object>();
		if (rec != null) {
			list.add(Reply.obj("open", Store.str(rec, "open").isEmpty() ? "0" : Store.str(rec, "open"), "price",
					Store.str(rec, "price"), "prize_list", prizes(rec)));
		}
		return Reply.ok(list);
	}

	/** The certificates of a skill (PrizeEntity): the first always (the form's first row), the others when filled. */
	private static List<Object> prizes(Map<String, Object> rec) {
		List<Object> list = new ArrayList<Object>();
		if (!rec.containsKey("prize")) {
			return list; // 首次设置时保存的技能还没有荣誉/资质
		}
		for (String n : new String[] { "", "_1", "_2" }) {
			String prize = Store.str(rec, "prize" + n), outfit = Store.str(rec, "outfit" + n);
			List<Object> images = new ArrayList<Object>();
			for (String id : Store.str(rec, "ids" + n).split(",")) {
				Map<String, Object> file = id.trim().isEmpty() ? null : Store.byId("file", id.trim());
				if (file != null) {
					images.add(Reply.obj("id", Store.str(file, "id"), "img_id", Store.str(file, "id"), "image",
							Store.str(file, "image"), "image_large", Store.str(file, "image_large")));
				}
			}
			if (n.isEmpty() || !prize.isEmpty() || !outfit.isEmpty() || !images.isEmpty()) {
				list.add(Reply.obj("prize", prize, "outfit", outfit, "image_list", images));
			}
		}
		return list;
	}

	static Map<String, Object> personalSkills(Request r) throws Users.TokenExpired {
		Map<String, Object> asker = Users.optional(r);
		String uid = r.get("uid").trim();
		if (uid.isEmpty()) {
			if (asker == null) {
				return Reply.fail("请先登录");
			}
			uid = Store.str(asker, "id");
		}
		final String owner = uid;
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> rec : Store.find("personal_skill", rec -> owner.equals(Store.str(rec, "owner")))) {
			SetupActions.Skill skill = SetupActions.skill(Store.str(rec, "second_id"), 2);
			if (skill == null) {
				continue;
			}
			Map<String, Object> base = new LinkedHashMap<String, Object>();
			base.put("second_id", skill.id);
			base.put("name", skill.name);
			base.put("parent_id", skill.parent.id);
			base.put("name_1", skill.parent.name);
			base.put("content", Store.str(rec, "content"));
			base.put("price", "1".equals(Store.str(rec, "open")) ? Store.str(rec, "price") : "0");
			base.put("state", hasPhoto(rec) ? "1" : "0");
			base.put("locked", Store.str(rec, "content").isEmpty() ? "3" : "0");
			base.put("count_need", String.valueOf(needs(owner, skill.id, null)));
			base.put("count_new", String.valueOf(needs(owner, skill.id, lastLook(owner, skill.id))));
			boolean any = false;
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
				Map<String, Object> entry = new LinkedHashMap<String, Object>(base);
				entry.put("show", "show".equals(group.flag) ? "1" : "0");
				entry.put("list", options);
				list.add(entry);
				any = true;
			}
			if (!any) {
				base.put("show", "0");
				base.put("list", new ArrayList<Object>());
				list.add(base);
			}
		}
		return Reply.ok(list);
	}

	private static boolean hasPhoto(Map<String, Object> rec) {
		for (String n : new String[] { "", "_1", "_2" }) {
			if (!Store.str(rec, "ids" + n).trim().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/** When the user last looked at that skill's needs (save_people_last_time), "" if never. */
	private static String lastLook(final String uid, final String secondId) {
		String last = "";
		for (Map<String, Object> seen : Store.find("people_last_time",
				t -> uid.equals(Store.str(t, "owner")) && secondId.equals(Store.str(t, "second_id")))) {
			if (Store.str(seen, "create_time").compareTo(last) > 0) {
				last = Store.str(seen, "create_time");
			}
		}
		return last;
	}

	/** The needs of others for that skill (published after since, when since is given). */
	private static int needs(final String uid, final String secondId, final String since) {
		return Store.find("people_need", n -> secondId.equals(Store.str(n, "second_id"))
				&& !uid.equals(Store.str(n, "owner"))
				&& (since == null || Store.str(n, "create_time").compareTo(since) > 0)).size();
	}
}
