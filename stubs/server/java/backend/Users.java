package backend;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the backend stand-in (stubs/server): the users (records of kind "user") and their sign-in
 * tokens. A user has one valid token at a time: a new login or registration replaces it,
 * login_out drops it; an unknown token makes {@link TokenExpired}.
 */
public final class Users {

	/** A posted token that is not (or no longer) valid. */
	public static final class TokenExpired extends Exception {
		TokenExpired() {
			super("token expired");
		}
	}

	private static final SecureRandom random = new SecureRandom();
	/** token → user id */
	private static final Map<String, String> tokens = new HashMap<String, String>();

	private Users() {
	}

	/** The user of the posted token; an empty or unknown token is expired. */
	public static Map<String, Object> current(Request r) throws TokenExpired {
		Map<String, Object> user = optional(r);
		if (user == null) {
			throw new TokenExpired();
		}
		return user;
	}

	/** The user of the posted token, null when none was posted; an unknown token is expired. */
	public static Map<String, Object> optional(Request r) throws TokenExpired {
		String token = r.get("token");
		if (token.isEmpty()) {
			return null;
		}
		Map<String, Object> user = byId(tokens.get(token));
		if (user == null) {
			throw new TokenExpired();
		}
		return user;
	}

	public static Map<String, Object> byId(String id) {
		return id == null ? null : Store.byId("user", id);
	}

	public static Map<String, Object> byName(String username) {
		return Store.first("user", "username", username);
	}

	/** Gives the user a fresh token, the old one stops working. */
	public static String signIn(Map<String, Object> user) {
		String id = Store.str(user, "id");
		tokens.values().removeIf(id::equals);
		// 令牌以 "TK" 开头: 客户端 (NetRequestFactory.getMyNeeds) 据此区分令牌和需求 id
		String token = "TK" + randomHex(16);
		tokens.put(token, id);
		user.put("token", token);
		return token;
	}

	public static void signOut(String token) {
		Map<String, Object> user = byId(tokens.remove(token));
		if (user != null) {
			user.remove("token");
		}
	}

	/** The user as the app receives it (entity CurrentUser): everything but the password. */
	public static Map<String, Object> view(Map<String, Object> user) {
		Map<String, Object> m = new LinkedHashMap<String, Object>(user);
		m.remove("password");
		return m;
	}

	/** A few fields of a user for showing beside a record: uid, nickname, avatar, sex. */
	public static Map<String, Object> brief(String uid) {
		Map<String, Object> u = byId(uid);
		return Reply.obj("uid", uid, "nickname", Store.str(u, "nickname"), "avatar", Store.str(u, "avatar"),
				"sex", Store.str(u, "sex"));
	}

	static String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02x", x));
		}
		return s.toString();
	}

	static String randomDigits(int n) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < n; i++) {
			s.append(random.nextInt(10));
		}
		return s.toString();
	}
}
