/*
 * Signs a registered user in through the login screen and checks what follows: the main screen and
 * its tabs, a second launch that signs in by itself, login refusals, and a token that the server
 * no longer accepts. Each test registers its own new mobile with Backend, so tests never share a
 * user.
 */
package com.alleto.haoyue.activity;

import static com.alleto.haoyue.support.App.popupSays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.R;
import com.alleto.haoyue.support.App;
import com.alleto.haoyue.support.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowToast;

/** Starting and signing in: from the launcher to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Types the credentials, clicks login and idles until the login activity is finishing, which
	 * only a successful sign-in is expected to cause, then returns the activity it started.
	 */
	private static FrontPageFragmentActivity signIn(LoginActivity login, String mobile, String password) throws Exception {
		((EditText) login.findViewById(R.id.login_user_name)).setText(mobile);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		App.idleUntil("the login", login::isFinishing);
		return App.follow(login);
	}

	@Test
	public void firstStartShowsLoginThenSignsInAndARestartSignsInByItself() throws Exception {
		String mobile = Backend.newMobile();
		Backend.register(mobile, "pw1234", "小明");
		FrontPageFragmentActivity main = signIn((LoginActivity) App.launch(), mobile, "pw1234");
		assertEquals("hYHomeFragment", FrontPageFragmentActivity.showingFragment);

		HuaQianApplication app = (HuaQianApplication) main.getApplication();
		String firstToken = app.getPersonInfo().getToken();
		app.hasStart = false; // a new process: the stored user name and password sign in
		assertTrue(App.launch() instanceof FrontPageFragmentActivity);
		// A different token shows that the second launch made a fresh login rather than reusing
		// the first session.
		assertNotEquals(firstToken, app.getPersonInfo().getToken());
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
		String mobile = Backend.newMobile();
		Backend.register(mobile, "pw1234", "小明");
		LoginActivity login = (LoginActivity) App.launch();
		// With both fields empty only the user-name message appears; the password message comes
		// once a user name is there.
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.login_user_name)).setText(mobile);
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		((EditText) login.findViewById(R.id.login_password)).setText("wrong");
		login.findViewById(R.id.login_btn).performClick();
		// The refusal comes back after the request is answered, so the test idles for the toast;
		// the login screen must then still be open.
		App.idleUntil("the refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
	}

	@Test
	public void tabsSwitchAndBackAsksBeforeLeaving() throws Exception {
		String mobile = Backend.newMobile();
		Backend.register(mobile, "pw1234", "小明");
		FrontPageFragmentActivity main = App.launchSignedIn(mobile, "pw1234");
		// Tab ids and the fragment name each one is expected to show are paired by index, and the
		// loop ends back on Home.
		int[] tabs = { R.id.findLayout, R.id.messageLayout, R.id.personLayout, R.id.homeLayout };
		String[] shown = { "skillsAndNeedsFragment", "messagesFragment", "mineFragment", "hYHomeFragment" };
		for (int i = 0; i < tabs.length; i++) {
			App.tab(main, tabs[i]);
			assertEquals(shown[i], FrontPageFragmentActivity.showingFragment);
		}
		// Back only shows a confirmation popup and does not finish the activity by itself.
		main.onBackPressed();
		assertTrue(popupSays(main, "确定退出应用？"));
		assertFalse(main.isFinishing());
	}

	@Test
	public void anExpiredTokenSignsInAgainAndReplaysTheRequest() throws Exception {
		String mobile = Backend.newMobile();
		Backend.register(mobile, "pw1234", "小明");
		FrontPageFragmentActivity main = App.launchSignedIn(mobile, "pw1234");
		HuaQianApplication app = (HuaQianApplication) main.getApplication();
		String stale = app.getPersonInfo().getToken();
		Backend.login(mobile, "pw1234"); // signed in elsewhere: the app's token expires

		// Opening the Me tab sends a request with the stale token; the nickname appearing and a
		// changed token show that the app signed in again and repeated that request.
		App.tab(main, R.id.personLayout);
		App.idleUntil("the Me tab after signing in again",
				() -> "小明".equals(((TextView) main.findViewById(R.id.mine_nickname)).getText().toString()));
		assertNotEquals(stale, app.getPersonInfo().getToken());
	}

}
