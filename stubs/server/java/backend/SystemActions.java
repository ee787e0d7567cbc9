package backend;

/**
 * Part of the backend stand-in (stubs/server): get_init (NetRequestFactory.getInitInfo, read by
 * entity SysInitInfo). It names the server's own addresses, so every later request comes back here.
 */
public final class SystemActions {

	/** The version the server offers; the same as the app's, so no update is proposed. */
	static final String ANDROID_VERSION = "1.8.0";

	private SystemActions() {
	}

	public static void install(Actions a) {
		a.on("get_init", r -> Reply.ok(Reply.obj(
				"sys_web_root", r.base(),
				"sys_web_service", r.service(),
				"sys_pagesize", String.valueOf(Reply.PAGE_SIZE),
				"android_version", ANDROID_VERSION,
				"android_must_update", "0",
				"sys_must_update", "0",
				"android_update_url", r.base() + "download/",
				"update_log", "",
				"sys_service_phone", "4000000000",
				"sys_default_avatar", r.base() + FileActions.DEFAULT_AVATAR,
				"sys_default_avatarbig", r.base() + FileActions.DEFAULT_AVATAR,
				"msg_invite", "我在用好约，填我的邀请码注册一起来玩吧",
				"sys_website_url", r.base(),
				"sys_pause_service", "0",
				"activity_type_version", "1",
				"skill_type_version", SkillActions.versions())));
	}
}
