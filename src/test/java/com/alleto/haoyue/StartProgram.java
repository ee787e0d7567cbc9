/*
 * Runs one start of the app the way a user would and prints each screen's visible text instead of
 * asserting. A new mobile is registered and App.launch returns the first activity. If that is the
 * login screen, the same mobile and password are typed in and login is clicked. The run idles
 * until that activity is finishing, then follows it to the screen it started.
 */
package com.alleto.haoyue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alleto.haoyue.activity.LoginActivity;
import com.alleto.haoyue.support.App;
import com.alleto.haoyue.support.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, as the device does it (README): the backend stand-in, StartActivity from the launcher
 * with a location fix, the first-run login screen (a user registered on the stand-in signs in),
 * then the main screen, whose visible text is printed. Run alone with -Dtest=StartProgram.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

	@Test
	public void start() throws Exception {
		String mobile = Backend.newMobile();
		Backend.register(mobile, "start1", "好约用户");
		Activity screen = App.launch();
		System.out.println("== " + screen.getClass().getSimpleName() + ": " + text(screen.getWindow().getDecorView()));
		if (screen instanceof LoginActivity) {
			((EditText) screen.findViewById(R.id.login_user_name)).setText(mobile);
			((EditText) screen.findViewById(R.id.login_password)).setText("start1");
			screen.findViewById(R.id.login_btn).performClick();
			final Activity login = screen;
			App.idleUntil("the login", login::isFinishing);
			screen = App.follow(login);
		}
		System.out.println("== " + screen.getClass().getSimpleName() + ": " + text(screen.getWindow().getDecorView()));
	}

	/**
	 * Collects the text of every non-empty TextView, buttons and edit fields included, in tree
	 * order as "[text] ". A view that is not VISIBLE returns nothing for its whole subtree, so a
	 * visible layout holding "A" and a GONE "B" gives "[A] ".
	 */
	private static String text(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder out = new StringBuilder();
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append('[').append(((TextView) view).getText()).append("] ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(text(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}
}
