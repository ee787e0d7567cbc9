package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (stubs/server): the reply forms the app's BaseResult and MResult
 * read: {"status":1|0, "msg":..., "error_code":..., "infor": object | list | {totalCount, listItems}}.
 */
public final class Reply {

	/** Page size of paged lists (SysInitInfo's default sysPagesize). */
	public static final int PAGE_SIZE = 20;

	private Reply() {
	}

	/** status 1 with infor (an object, a list or a page); null infor leaves the key out. */
	public static Map<String, Object> ok(String msg, Object infor) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("status", 1);
		m.put("msg", msg);
		m.put("error_code", 0);
		if (infor != null) {
			m.put("infor", infor);
		}
		return m;
	}

	public static Map<String, Object> ok(Object infor) {
		return ok("操作成功", infor);
	}

	public static Map<String, Object> fail(String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("status", 0);
		m.put("msg", msg);
		m.put("error_code", 0);
		return m;
	}

	/** The token is unknown (expired or signed out): the app signs in again and repeats. */
	public static Map<String, Object> tokenExpired() {
		Map<String, Object> m = fail("登录已失效，请重新登录");
		m.put("error_code", 200);
		return m;
	}

	/**
	 * {"totalCount": n, "listItems": [...]}, the page given by the posted "page" (from 0, 20 a
	 * page), or all items when no page was posted.
	 */
	public static Map<String, Object> page(List<? extends Map<String, Object>> items, Request r) {
		List<Map<String, Object>> slice = new ArrayList<Map<String, Object>>(items);
		if (r.has("page")) {
			int page = 0;
			try {
				page = Math.max(0, Integer.parseInt(r.get("page").trim()));
			} catch (NumberFormatException e) {
			}
			int from = Math.min(items.size(), page * PAGE_SIZE);
			slice = new ArrayList<Map<String, Object>>(items.subList(from, Math.min(items.size(), from + PAGE_SIZE)));
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("totalCount", String.valueOf(items.size()));
		m.put("listItems", slice);
		return m;
	}

	/** A map from key, value, key, value... */
	public static Map<String, Object> obj(Object... keyValues) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			m.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
		}
		return m;
	}
}
