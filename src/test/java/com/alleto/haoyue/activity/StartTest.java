package com.alleto.haoyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.alleto.haoyue.R;
import com.alleto.haoyue.support.App;
import com.alleto.haoyue.support.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 1 and signing in: from the launcher to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstStartShowsLoginThenSignsInToTheMainScreen() throws Exception {
		String mobile = Backend.newMobile();
		Backend.register(mobile, "pw1234", "小明");
		LoginActivity login = (LoginActivity) App.launch();

		((EditText) login.findViewById(R.id.login_user_name)).setText(mobile);
		((EditText) login.findViewById(R.id.login_password)).setText("pw1234");
		((Button) login.findViewById(R.id.login_btn)).performClick();
		App.idleUntil("the login", login::isFinishing);
		FrontPageFragmentActivity main = App.follow(login);
		assertEquals("hYHomeFragment", FrontPageFragmentActivity.showingFragment);
		assertTrue(main.findViewById(R.id.frameLayout) != null);
	}
}
