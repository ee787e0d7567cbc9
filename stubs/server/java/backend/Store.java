package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Part of the backend stand-in (stubs/server): the records, kept in memory, by kind ("user",
 * "file", "trends", ...). Each record is a map with a string "id" unique in its kind. Actions run
 * one at a time (Server holds the Store lock while an action runs), so they may change the
 * records they get back.
 */
public final class Store {

	private static final Map<String, List<Map<String, Object>>> kinds = new HashMap<String, List<Map<String, Object>>>();
	private static final Map<String, Integer> lastIds = new HashMap<String, Integer>();

	private Store() {
	}

	/** Stores a copy of fields as a new record of kind, with a new "id" and "create_time". */
	public static synchronized Map<String, Object> add(String kind, Map<String, ?> fields) {
		Map<String, Object> rec = new LinkedHashMap<String, Object>();
		int id = lastIds.getOrDefault(kind, 0) + 1;
		lastIds.put(kind, id);
		rec.put("id", String.valueOf(id));
		rec.putAll(fields);
		rec.put("id", String.valueOf(id));
		if (!rec.containsKey("create_time")) {
			rec.put("create_time", now());
		}
		list(kind).add(rec);
		return rec;
	}

	/** All records of kind, oldest first (the live list). */
	public static synchronized List<Map<String, Object>> all(String kind) {
		return list(kind);
	}

	public static synchronized List<Map<String, Object>> find(String kind, Predicate<Map<String, Object>> test) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> rec : list(kind)) {
			if (test.test(rec)) {
				found.add(rec);
			}
		}
		return found;
	}

	/** The first record of kind whose key holds value, or null. */
	public static synchronized Map<String, Object> first(String kind, String key, String value) {
		for (Map<String, Object> rec : list(kind)) {
			if (value != null && value.equals(str(rec, key))) {
				return rec;
			}
		}
		return null;
	}

	public static synchronized Map<String, Object> byId(String kind, String id) {
		return first(kind, "id", id);
	}

	public static synchronized int remove(String kind, Predicate<Map<String, Object>> test) {
		int before = list(kind).size();
		list(kind).removeIf(test);
		return before - list(kind).size();
	}

	/** The value as a string, "" when absent. */
	public static String str(Map<String, Object> rec, String key) {
		Object v = rec == null ? null : rec.get(key);
		return v == null ? "" : String.valueOf(v);
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static List<Map<String, Object>> list(String kind) {
		List<Map<String, Object>> l = kinds.get(kind);
		if (l == null) {
			l = new ArrayList<Map<String, Object>>();
			kinds.put(kind, l);
		}
		return l;
	}
}
