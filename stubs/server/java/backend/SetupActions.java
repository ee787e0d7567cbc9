package backend;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend stand-in (stubs/server): the first-time setup after registering
 * (MyTagActivity → AllSkillsSimActivity → PublishNeedSimActivity) and single profile fields.
 * <ul>
 * <li>get_personal_class (getAllTagsFromServer): the tags, [{id, sex, title}];</li>
 * <li>save_personal_information (saveMinePersonInfoSingle): sets the user's field "key" to "value";</li>
 * <li>get_skill_type (getAllSkillsSimHot with type 1: the hot skills [{id, name, second: [group {id, name,
 * third: [option {id, name}]}]}]; getAllSkillsSimOther with type 0: the other skills by category
 * [{name, first: [skill...]}]);</li>
 * <li>get_need_type (getAllSkillsSim2): the categories with their skills [{id, name, second: [{id, name}]}];</li>
 * <li>save_personal_skill_mult (savePersonalSkillSim): temp "skill_group:option,option;..." becomes one
 * record of kind personal_skill a skill, {second_id: skill, temp: "group:option,option"}, as save_personal_skill
 * posts it;</li>
 * <li>save_people_need_mult (publishNeedSim): second_ids "skill,skill" becomes one record of kind people_need a
 * skill; infor [{need_id, peoples: the users who offer that skill}] (PublishNeedEntity).</li>
 * </ul>
 * The tags and the skill catalogue are data the server owns, read at start from data/tags.txt and
 * data/skills.txt (their first lines tell their form); the directory is -Dbackend.data, else
 * stubs/server/data under the working directory or beside target/.
 */
public final class SetupActions {

	/** A node of the skill catalogue: level 1 category, 2 skill, 3 group, 4 option. */
	public static final class Skill {
		public final String id;
		public final String name;
		public final String flag;
		public final int level;
		public final Skill parent;
		public final List<Skill> children = new ArrayList<Skill>();

		Skill(String id, String name, String flag, int level, Skill parent) {
			this.id = id;
			this.name = name;
			this.flag = flag;
			this.level = level;
			this.parent = parent;
		}

		public Skill child(String id) {
			for (Skill c : children) {
				if (c.id.equals(id)) {
					return c;
				}
			}
			return null;
		}
	}

	/** Fields of a user that save_personal_information does not change. */
	private static final Set<String> PROTECTED = new HashSet<String>(Arrays.asList("id", "uid", "username",
			"password", "token", "easemob_pwd", "mine_code", "gag", "locked", "is_first_login", "create_time",
			"last_login_time"));

	private static final List<Map<String, Object>> tags = new ArrayList<Map<String, Object>>();
	private static final List<Skill> catalogue = new ArrayList<Skill>();

	private SetupActions() {
	}

	public static void install(Actions a) {
		load();
		a.on("get_personal_class", r -> Reply.ok(tags));
		a.on("save_personal_information", SetupActions::savePersonalInformation);
		a.on("get_skill_type", SetupActions::getSkillType);
		a.on("get_need_type", SetupActions::getNeedType);
		a.on("save_personal_skill_mult", SetupActions::savePersonalSkills);
		a.on("save_people_need_mult", SetupActions::savePeopleNeeds);
	}

	/** The skill catalogue's categories (level 1), read from data/skills.txt. */
	public static List<Skill> catalogue() {
		return Collections.unmodifiableList(catalogue);
	}

	/** The catalogue node of level with id, or null. */
	public static Skill skill(String id, int level) {
		List<Skill> nodes = catalogue;
		for (int l = 1; l <= level; l++) {
			List<Skill> next = new ArrayList<Skill>();
			for (Skill s : nodes) {
				if (l == level && s.id.equals(id)) {
					return s;
				}
				next.addAll(s.children);
			}
			nodes = next;
		}
		return null;
	}

	/** The data directory of the stand-in (see the class comment). */
	public static File dataDir() {
		String p = System.getProperty("backend.data");
		if (p != null) {
			return new File(p);
		}
		File here = new File("stubs/server/data");
		if (here.isDirectory()) {
			return here;
		}
		try {
			// target/test-classes → the project's stubs/server/data
			File classes = new File(SetupActions.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			return new File(classes.getParentFile().getParentFile(), "stubs/server/data");
		} catch (Exception e) {
			return here;
		}
	}

	/** The lines of a data file without comments and blank lines (leading tabs kept). */
	public static List<String> dataLines(String name) {
		File f = new File(dataDir(), name);
		try {
			List<String> lines = new ArrayList<String>();
			for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
				if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
					lines.add(line);
				}
			}
			return lines;
		} catch (IOException e) {
			throw new UncheckedIOException("backend stand-in: cannot read " + f.getAbsolutePath(), e);
		}
	}

	private static void load() {
		tags.clear();
		for (String line : dataLines("tags.txt")) {
			String[] f = line.trim().split("\t+");
			tags.add(Reply.obj("id", String.valueOf(tags.size() + 1), "sex", f[0].trim(), "title", f[1].trim()));
		}
		catalogue.clear();
		Skill[] path = new Skill[5];
		for (String line : dataLines("skills.txt")) {
			int level = 1;
			while (line.charAt(level - 1) == '\t') {
				level++;
			}
			String[] f = line.trim().split("\t+");
			if (level > 4 || (level > 1 && path[level - 1] == null) || f.length < 2) {
				throw new IllegalStateException("backend stand-in: bad line in skills.txt: " + line);
			}
			Skill s = new Skill(f[0].trim(), f[1].trim(), f.length > 2 ? f[2].trim() : "", level, path[level - 1]);
			(level == 1 ? catalogue : s.parent.children).add(s);
			path[level] = s;
			for (int l = level + 1; l < path.length; l++) {
				path[l] = null;
			}
		}
	}

	static Map<String, Object> savePersonalInformation(Request r) throws Users.TokenExpired {
		Map<String, Object> user = Users.current(r);
		String key = r.get("key").trim();
		if (key.isEmpty()) {
			return Reply.fail("没有指定要保存的项");
		}
		if (PROTECTED.contains(key)) {
			return Reply.fail("该项不能修改");
		}
		user.put(key, r.get("value"));
		return Reply.ok("保存成功", Users.view(user));
	}

	/** A skill as AllSKillsSimEntity2 reads it: its groups as "second", their options as "third". */
	private static Map<String, Object> simSkill(Skill skill) {
		List<Object> groups = new ArrayList<Object>();
		for (Skill g : skill.children) {
			List<Object> options = new ArrayList<Object>();
			for (Skill o : g.children) {
				options.add(Reply.obj("id", o.id, "name", o.name));
			}
			groups.add(Reply.obj("id", g.id, "name", g.name, "third", options));
		}
		return Reply.obj("id", skill.id, "name", skill.name, "second", groups);
	}

	/** type 1: the hot skills; otherwise the other skills by category (skills without groups are left out). */
	static Map<String, Object> getSkillType(Request r) {
		boolean hot = "1".equals(r.get("type").trim());
		List<Object> list = new ArrayList<Object>();
		for (Skill category : catalogue) {
			List<Object> first = new ArrayList<Object>();
			for (Skill s : category.children) {
				if (!s.children.isEmpty() && "hot".equals(s.flag) == hot) {
					(hot ? list : first).add(simSkill(s));
				}
			}
			if (!hot && !first.isEmpty()) {
				list.add(Reply.obj("id", category.id, "name", category.name, "first", first));
			}
		}
		return Reply.ok(list);
	}

	static Map<String, Object> getNeedType(Request r) {
		List<Object> list = new ArrayList<Object>();
		for (Skill category : catalogue) {
			List<Object> second = new ArrayList<Object>();
			for (Skill s : category.children) {
				second.add(Reply.obj("id", s.id, "name", s.name));
			}
			list.add(Reply.obj("id", category.id, "name", category.name, "second", second));
		}
		return Reply.ok(list);
	}

	static Map<String, Object> savePersonalSkills(Request r) throws Users.TokenExpired {
		Map<String, Object> user = Users.current(r);
		final String uid = Store.str(user, "id");
		// skill id → "group:option,option" parts
		Map<String, List<String>> bySkill = new LinkedHashMap<String, List<String>>();
		for (String part : r.get("temp").split(";")) {
			part = part.trim();
			if (part.isEmpty()) {
				continue;
			}
			int us = part.indexOf('_');
			int colon = part.indexOf(':');
			Skill skill = us > 0 ? skill(part.substring(0, us), 2) : null;
			Skill group = skill != null && colon > us ? skill.child(part.substring(us + 1, colon)) : null;
			if (group == null) {
				return Reply.fail("技能类型不存在: " + part);
			}
			for (String option : part.substring(colon + 1).split(",")) {
				if (group.child(option.trim()) == null) {
					return Reply.fail("技能选项不存在: " + option);
				}
			}
			List<String> groups = bySkill.get(skill.id);
			if (groups == null) {
				groups = new ArrayList<String>();
				bySkill.put(skill.id, groups);
			}
			groups.add(part.substring(us + 1).replace(" ", ""));
		}
		if (bySkill.isEmpty()) {
			return Reply.fail("请选择技能类型");
		}
		List<Object> saved = new ArrayList<Object>();
		for (Map.Entry<String, List<String>> e : bySkill.entrySet()) {
			final String skillId = e.getKey();
			String temp = String.join(";", e.getValue());
			List<Map<String, Object>> had = Store.find("personal_skill",
					rec -> uid.equals(Store.str(rec, "owner")) && skillId.equals(Store.str(rec, "second_id")));
			if (!had.isEmpty()) {
				had.get(0).put("temp", temp);
				saved.add(had.get(0));
			} else {
				saved.add(Store.add("personal_skill", Reply.obj("temp", temp, "second_id", skillId, "content", "",
						"open", "0", "price", "", "owner", uid, "uid", uid)));
			}
		}
		return Reply.ok("保存成功", saved);
	}

	static Map<String, Object> savePeopleNeeds(Request r) throws Users.TokenExpired {
		Map<String, Object> user = Users.current(r);
		String uid = Store.str(user, "id");
		Set<String> ids = new LinkedHashSet<String>();
		for (String id : r.get("second_ids").split(",")) {
			if (!id.trim().isEmpty()) {
				if (skill(id.trim(), 2) == null) {
					return Reply.fail("需求类型不存在: " + id);
				}
				ids.add(id.trim());
			}
		}
		if (ids.isEmpty()) {
			return Reply.fail("请选择需求类型");
		}
		List<Object> published = new ArrayList<Object>();
		for (String id : ids) {
			Map<String, Object> need = Store.add("people_need", Reply.obj("skill_id", "", "second_id", id,
					"content", "", "sex", "不限", "price", "", "lng", Store.str(user, "lng"), "lat",
					Store.str(user, "lat"), "owner", uid, "uid", uid));
			published.add(Reply.obj("need_id", Store.str(need, "id"), "peoples", offering(id, uid)));
		}
		return Reply.ok("发布成功", published);
	}

	/** The users but me who keep a personal_skill of that skill, as HomePeople reads them. */
	private static List<Object> offering(final String skillId, final String me) {
		Set<String> uids = new LinkedHashSet<String>();
		for (Map<String, Object> rec : Store.find("personal_skill", rec -> skillId.equals(Store.str(rec, "second_id")))) {
			String owner = Store.str(rec, "owner");
			if (!owner.isEmpty() && !owner.equals(me)) {
				uids.add(owner);
			}
		}
		List<Object> people = new ArrayList<Object>();
		for (String id : uids) {
			Map<String, Object> u = Users.byId(id);
			if (u != null) {
				Map<String, Object> p = Users.brief(id);
				for (String k : new String[] { "avatar_large", "Personal_explanation", "lat", "lng", "last_login_time" }) {
					p.put(k, Store.str(u, k));
				}
				people.add(p);
			}
		}
		return people;
	}
}
