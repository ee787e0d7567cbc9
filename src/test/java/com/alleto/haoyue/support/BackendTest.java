package com.alleto.haoyue.support;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The backend stand-in's smoke test: reached over HTTPS from the Robolectric JVM. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BackendTest {

	@Test
	public void answersInitRegistersAndSignsIn() throws Exception {
		Backend.start();
		JSONObject init = Backend.post("get_init", "device_type", "2", "device_sn", "sn", "version", "1.8.0");
		assertEquals(1, init.getInt("status"));
		assertEquals(Backend.SERVICE, init.getJSONObject("infor").getString("sys_web_service"));

		String mobile = Backend.newMobile();
		JSONObject user = Backend.register(mobile, "pw1234", "小红");
		JSONObject again = Backend.login(mobile, "pw1234");
		assertEquals(user.getString("id"), again.getString("uid"));
		assertEquals(0, Backend.post("login", "username", mobile, "password", "bad").getInt("status"));
		assertEquals(200, Backend.post("get_trends", "token", user.getString("token")).getInt("error_code"));
	}
}
