package backend;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend stand-in (stubs/server): accounts (NetRequestFactory.checkUserName,
 * getCheckNo, verifyCheckCode, regist, saveUserRegistInfo, login, logout, resetPassword,
 * resetPasswordUnlogin).
 * A mobile is registered in three steps: get_code issues a check code for it (the "text message"
 * is kept in {@link #sentCodes}, readable at GET /backend/sms?mobile=...), verify_code checks it
 * and answers a temp_token, reg then creates the user. reset_password takes that temp_token.
 */
public final class UserActions {

	/** mobile → the last check code sent to it */
	static final Map<String, String> sentCodes = new HashMap<String, String>();
	/** mobiles whose check code was verified and that may register */
	private static final Set<String> verified = new HashSet<String>();
	/** temp_token → mobile */
	private static final Map<String, String> tempTokens = new HashMap<String, String>();

	private UserActions() {
	}

	public static void install(Actions a) {
		a.on("check_username", UserActions::checkUserName);
		a.on("get_code", UserActions::getCode);
		a.on("verify_code", UserActions::verifyCode);
		a.on("reg", UserActions::register);
		a.on("login", UserActions::login);
		a.on("login_out", UserActions::logout);
		a.on("save_user", UserActions::saveUser);
		a.on("save_password", UserActions::savePassword);
		a.on("reset_password", UserActions::resetPassword);
	}

	/** status 1 when the user name is registered, 0 when it is free. */
	static Map<String, Object> checkUserName(Request r) {
		return Users.byName(r.get("username")) != null ? Reply.ok("该手机号已注册", null)
				: Reply.fail("该手机号尚未注册");
	}

	static Map<String, Object> getCode(Request r) {
		String mobile = r.get("username").trim();
		if (!mobile.matches("1\\d{10}")) {
			return Reply.fail("手机号码格式不正确");
		}
		String code = Users.randomDigits(6);
		sentCodes.put(mobile, code);
		System.out.println("短信 → " + mobile + ": 验证码 " + code);
		return Reply.ok("验证码已发送", null);
	}

	static Map<String, Object> verifyCode(Request r) {
		String mobile = r.get("username").trim();
		String code = sentCodes.get(mobile);
		if (code == null || !code.equals(r.get("code").trim())) {
			return Reply.fail("验证码错误");
		}
		// the code stays good until reg or reset_password uses it (the app may verify it again after a
		// refused password)
		verified.add(mobile);
		String temp = Users.randomHex(12);
		tempTokens.put(temp, mobile);
		return Reply.ok("验证成功", Reply.obj("temp_token", temp));
	}

	static Map<String, Object> register(Request r) {
		String mobile = r.get("username").trim();
		if (mobile.isEmpty() || r.get("password").isEmpty()) {
			return Reply.fail("请填写手机号和密码");
		}
		if (Users.byName(mobile) != null) {
			return Reply.fail("该手机号已注册");
		}
		if (!verified.contains(mobile)) {
			return Reply.fail("请先验证手机号");
		}
		verified.remove(mobile);
		sentCodes.remove(mobile);
		Map<String, Object> fields = new LinkedHashMap<String, Object>();
		for (String k : new String[] { "username", "password", "nickname", "sex", "birthday", "avatar",
				"avatar_large", "xingzuo", "others_code", "channel_name", "mobile_type", "device_type", "device_sn",
				"client_id" }) {
			fields.put(k, r.get(k));
		}
		fields.put("username", mobile);
		// gag "1": 被禁言; locked "2": 头像未通过审核 (entity CurrentUser)
		fields.put("gag", "0");
		fields.put("locked", "0");
		fields.put("is_first_login", "1");
		fields.put("easemob_pwd", Users.randomHex(8));
		fields.put("lng", "");
		fields.put("lat", "");
		fields.put("location", "");
		Map<String, Object> user = Store.add("user", fields);
		String id = Store.str(user, "id");
		user.put("uid", id);
		user.put("mine_code", String.format("HY%06d", Integer.parseInt(id)));
		Users.signIn(user);
		return Reply.ok("注册成功", Users.view(user));
	}

	static Map<String, Object> login(Request r) {
		Map<String, Object> user = Users.byName(r.get("username").trim());
		if (user == null) {
			return Reply.fail("该手机号尚未注册");
		}
		if (!Store.str(user, "password").equals(r.get("password"))) {
			return Reply.fail("密码错误");
		}
		// the first login after registering still counts as the first
		user.put("is_first_login", user.containsKey("last_login_time") ? "0" : "1");
		for (String k : new String[] { "lng", "lat", "location", "device_type", "device_sn", "mobile_type",
				"client_id", "version" }) {
			if (r.has(k)) {
				user.put(k, r.get(k));
			}
		}
		user.put("last_login_time", Store.now());
		Users.signIn(user);
		return Reply.ok("登录成功", Users.view(user));
	}

	static Map<String, Object> logout(Request r) throws Users.TokenExpired {
		Users.current(r);
		Users.signOut(r.get("token"));
		return Reply.ok("已退出登录", null);
	}

	/** The profile filled in after registering: nickname, sex, avatar, avatar_large, tip. */
	static Map<String, Object> saveUser(Request r) throws Users.TokenExpired {
		Map<String, Object> user = Users.current(r);
		for (String k : new String[] { "nickname", "sex", "avatar", "avatar_large", "tip" }) {
			if (r.params.containsKey(k)) {
				user.put(k, r.get(k));
			}
		}
		return Reply.ok("保存成功", Users.view(user));
	}

	static Map<String, Object> savePassword(Request r) throws Users.TokenExpired {
		Map<String, Object> user = Users.current(r);
		if (!Store.str(user, "password").equals(r.get("old_password"))) {
			return Reply.fail("原密码错误");
		}
		if (r.get("new_password").isEmpty()) {
			return Reply.fail("请填写新密码");
		}
		user.put("password", r.get("new_password"));
		return Reply.ok("密码修改成功", null);
	}

	static Map<String, Object> resetPassword(Request r) {
		String mobile = tempTokens.get(r.get("temp_token"));
		Map<String, Object> user = mobile == null ? null : Users.byName(mobile);
		if (user == null) {
			return Reply.fail(mobile == null ? "验证已失效，请重新获取验证码" : "该手机号尚未注册");
		}
		if (r.get("new_password").isEmpty()) {
			return Reply.fail("请填写新密码");
		}
		tempTokens.remove(r.get("temp_token"));
		sentCodes.remove(mobile);
		user.put("password", r.get("new_password"));
		return Reply.ok("密码设置成功", null);
	}
}
