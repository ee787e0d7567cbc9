package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend stand-in (stubs/server): the table of actions ("action=" of a request).
 * An action registered with {@link #on} answers first; an action not registered falls back on
 * the general records, by its name:
 * <ul>
 * <li>save_X stores the posted fields (but {@link #NOT_STORED}) as a record of kind X, plus "id",
 * "owner" = the signed-in user's id, "uid" = the owner unless posted, "create_time"; infor is the
 * record;</li>
 * <li>get_X answers the records of kind X that match the posted fields, newest first, as
 * {totalCount, listItems} (20 a page when "page" is posted);</li>
 * <li>del_X / remove_X remove the matching records of kind X (the signed-in user's own, when a
 * token is posted); a record must be matched by at least one posted field.</li>
 * </ul>
 * A posted field filters only the records that have that field; "X_id" (also with X's final "s"
 * dropped: trend_id for kind trends) is matched against a record's "id"; empty fields and
 * {@link #NOT_FILTERS} never filter. A posted token must be known, else the reply is the
 * token-expiry one (status 0, error_code 200).
 * {@link #saves}, {@link #lists} and {@link #removes} give the same behaviour under another name
 * or kind (e.g. lists("get_trends_list", "trends")); the static methods let an action of its own
 * reuse them.
 */
public final class Actions {

	/** Something an action does: returns the reply (see {@link Reply}). */
	public interface Action {
		Map<String, Object> run(Request r) throws Users.TokenExpired;
	}

	/** Fields that describe the request and not the record. */
	public static final Set<String> NOT_STORED = new HashSet<String>(Arrays.asList("token", "page", "version",
			"device_type", "device_sn", "client_id"));
	/** Fields that never select records (the asker's own place and phone). */
	public static final Set<String> NOT_FILTERS = new HashSet<String>(Arrays.asList("token", "page", "version",
			"device_type", "device_sn", "client_id", "mobile_type", "lng", "lat", "location"));

	private final Map<String, Action> table = new HashMap<String, Action>();

	public void on(String action, Action a) {
		table.put(action, a);
	}

	public void saves(String action, final String kind) {
		on(action, r -> save(kind, r));
	}

	public void lists(String action, final String kind) {
		on(action, r -> list(kind, r));
	}

	public void removes(String action, final String kind) {
		on(action, r -> remove(kind, r));
	}

	Map<String, Object> run(Request r) {
		try {
			Action a = table.get(r.action);
			if (a != null) {
				return a.run(r);
			}
			String name = r.action;
			if (name.startsWith("save_")) {
				return save(name.substring(5), r);
			} else if (name.startsWith("get_")) {
				return list(name.substring(4), r);
			} else if (name.startsWith("del_")) {
				return remove(name.substring(4), r);
			} else if (name.startsWith("remove_")) {
				return remove(name.substring(7), r);
			}
			return Reply.fail("未知的请求: " + name);
		} catch (Users.TokenExpired e) {
			return Reply.tokenExpired();
		}
	}

	/** The posted fields that make a record (all but the NOT_STORED ones). */
	public static Map<String, Object> fields(Request r) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, String> e : r.params.entrySet()) {
			if (!NOT_STORED.contains(e.getKey())) {
				m.put(e.getKey(), e.getValue());
			}
		}
		return m;
	}

	public static Map<String, Object> save(String kind, Request r) throws Users.TokenExpired {
		Map<String, Object> user = Users.optional(r);
		Map<String, Object> rec = fields(r);
		if (user != null) {
			rec.put("owner", Store.str(user, "id"));
			if (Store.str(rec, "uid").isEmpty()) {
				rec.put("uid", Store.str(user, "id"));
			}
		}
		return Reply.ok("保存成功", Store.add(kind, rec));
	}

	public static Map<String, Object> list(String kind, Request r) throws Users.TokenExpired {
		Users.optional(r);
		List<Map<String, Object>> found = matching(kind, r, false);
		Collections.reverse(found);
		return Reply.ok(Reply.page(found, r));
	}

	public static Map<String, Object> remove(String kind, Request r) throws Users.TokenExpired {
		final Map<String, Object> user = Users.optional(r);
		final Map<String, String> filter = filter(r);
		if (filter.isEmpty()) {
			return Reply.fail("没有指定要删除的记录");
		}
		List<Map<String, Object>> found = matching(kind, r, true);
		int n = 0;
		for (Map<String, Object> rec : found) {
			String owner = Store.str(rec, "owner");
			if (user == null || owner.isEmpty() || owner.equals(Store.str(user, "id"))) {
				n += Store.remove(kind, x -> x == rec);
			}
		}
		return n > 0 ? Reply.ok("删除成功", null) : Reply.fail("记录不存在");
	}

	/**
	 * Records of kind (oldest first) matching the posted fields, as the class comment says; when
	 * strict, a record must also have been matched by at least one posted field.
	 */
	public static List<Map<String, Object>> matching(final String kind, Request r, final boolean strict) {
		final Map<String, String> filter = filter(r);
		final String single = kind.endsWith("s") ? kind.substring(0, kind.length() - 1) : kind;
		return new ArrayList<Map<String, Object>>(Store.find(kind, rec -> {
			boolean matched = false;
			for (Map.Entry<String, String> e : filter.entrySet()) {
				String k = e.getKey();
				String have;
				if (rec.containsKey(k)) {
					have = Store.str(rec, k);
				} else if (k.equals(kind + "_id") || k.equals(single + "_id")) {
					have = Store.str(rec, "id");
				} else {
					continue;
				}
				if (!e.getValue().equals(have)) {
					return false;
				}
				matched = true;
			}
			return matched || !strict;
		}));
	}

	private static Map<String, String> filter(Request r) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (Map.Entry<String, String> e : r.params.entrySet()) {
			if (!NOT_FILTERS.contains(e.getKey()) && !e.getValue().isEmpty()) {
				m.put(e.getKey(), e.getValue());
			}
		}
		return m;
	}
}
