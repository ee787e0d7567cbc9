/*
 * Drives the app under Robolectric the way a device would. launch resets process-wide static
 * state, plants a last-known GPS fix and starts StartActivity from a launcher intent; follow then
 * builds each activity the previous one started. All waiting goes through idleUntil, which drains
 * the main looper and polls a condition until a 20-second deadline. When follow reaches
 * FrontPageFragmentActivity it keeps the controller in mainScreen, so backToMain can replay its
 * lifecycle later, and settle waits until that screen's XtomNetWorker has no tasks left. The
 * remaining helpers walk view trees depth-first to find views by the text they show.
 */
package com.alleto.haoyue.support;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;


import com.alleto.eframe.EFrameFragmentActivity;
import com.alleto.eframe.util.EFrameSharedPreferencesUtil;
import com.alleto.haoyue.LocationUtil;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.FrontPageFragmentActivity;
import com.alleto.haoyue.activity.StartActivity;
import com.alleto.haoyue.net.NetRequestFactory;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import xtom.frame.net.XtomNetWorker;

/**
 * 测试用: starts the app as Android does (launcher intent, a location fix on this device, the
 * backend stand-in), follows the activities it starts, and waits for the network thread by idling
 * the main looper, bounded in time.
 */
public final class App {
	/**
	 * Coordinates of the last-known GPS fix that launch gives the location manager; they are
	 * public so tests can compare positions against them.
	 */
	public static final double LAT = 36.65, LNG = 117.12;
	/**
	 * Controller of the latest FrontPageFragmentActivity built by follow. It stays null until one
	 * is built, so backToMain before that throws NullPointerException.
	 */
	private static ActivityController<? extends Activity> mainScreen;

	private App() {
	}

	/**
	 * Each pass first drains the main looper, so replies that background threads posted get
	 * handled, and then asks the condition. It returns as soon as the condition holds, even on the
	 * first pass. The deadline is only checked after a false answer, so the condition is always
	 * evaluated at least once. On timeout, JUnit's fail throws an AssertionError that names what.
	 */
	public static void idleUntil(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			// A short sleep between passes lets background threads make progress instead of the
			// loop spinning.
			Thread.sleep(20);
		}
	}

	/**
	 * Launches StartActivity (its launcher intent carrying the extras given as name, value pairs, as a
	 * push click does) and runs the start sequence to the screen it opens (login or main screen).
	 */
	public static Activity launch(String... extras) throws Exception {
		// Returns at once when the server already answers; otherwise it launches the server and
		// waits for it.
		Backend.start();
		// A new process: the app's process-wide state starts again.
		Field location = LocationUtil.class.getDeclaredField("location");
		// The field is not accessible, so reflection is used; set(null, null) works only because
		// the field is static.
		location.setAccessible(true);
		location.set(null, null);
		FrontPageFragmentActivity.showingFragment = "";
		FrontPageFragmentActivity.justLogin = false;
		Context context = RuntimeEnvironment.getApplication();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(LAT);
		fix.setLongitude(LNG);
		// The fix is stamped with the current time rather than left at zero.
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(context, StartActivity.class.getName());
		// Extras are read in pairs, name then value; for example launch("type", "1") puts extra
		// type = "1". An odd count throws ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < extras.length; i += 2) {
			launcher.putExtra(extras[i], extras[i + 1]);
		}
		// setup() runs create, start, post-create, resume and visible in order, as the system does
		// for a launcher start.
		final StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
		// StartActivity finishing marks the end of its start sequence; follow then reads back the
		// activity it started.
		idleUntil("the start sequence", () -> start.isFinishing());
		return follow(start);
	}

	/** Signs in as the app keeps a signed-in user (stored name and password), then launches: the main screen. */
	public static FrontPageFragmentActivity launchSignedIn(String mobile, String password, String... extras) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// These preferences are written before launch so the start sequence finds a stored user.
		// The keys and values must match what the app reads. The cast on return throws
		// ClassCastException if the sequence ends anywhere other than the main screen.
		EFrameSharedPreferencesUtil.save(context, "hasShownGuidePage", "yes");
		EFrameSharedPreferencesUtil.save(context, "first_HomePage", true);
		EFrameSharedPreferencesUtil.save(context, "userName", mobile);
		EFrameSharedPreferencesUtil.save(context, "password", password);
		return (FrontPageFragmentActivity) launch(extras);
	}

	/** Builds and shows the next activity that {@code from} started; the main screen gets the replies it asked for. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from) throws Exception {
		// Takes and removes the oldest pending started intent, so calling follow again on the same
		// activity walks its later starts. If nothing is pending, the assertion fails.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity was started from " + from, next);
		// The class name comes from the intent's component; an intent without a component throws
		// NullPointerException here.
		Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
		ActivityController<T> built = Robolectric.buildActivity(type, next).setup();
		// Only the main screen is remembered and settled; any other activity is returned as soon
		// as setup finishes.
		if (built.get() instanceof FrontPageFragmentActivity) {
			mainScreen = built;
			settle((FrontPageFragmentActivity) built.get());
		}
		return built.get();
	}

	/** Brings the main screen back, as Android does when the screens opened over it have finished. */
	public static void backToMain() throws Exception {
		// Replays the steps Android runs when a stopped screen comes back to the front; settle
		// then waits for any requests these callbacks sent.
		mainScreen.pause().stop().restart().start().resume();
		settle((FrontPageFragmentActivity) mainScreen.get());
	}

	/** Taps a tab of the main screen and, as a person would, waits for what it asked the server. */
	public static void tab(FrontPageFragmentActivity main, int tab) throws Exception {
		// tab is a view id of the main screen, such as R.id.personLayout.
		main.findViewById(tab).performClick();
		settle(main);
	}

	/** Idles until the main screen's own requests (the unread counts, ...) are answered and handled. */
	public static void settle(FrontPageFragmentActivity main) throws Exception {
		// Reaches the worker through two private fields: netRequestFactory declared on
		// EFrameFragmentActivity and netWorker on NetRequestFactory. Each lookup uses its
		// declaring class because getDeclaredField does not see inherited fields.
		Field factory = EFrameFragmentActivity.class.getDeclaredField("netRequestFactory");
		Field worker = NetRequestFactory.class.getDeclaredField("netWorker");
		factory.setAccessible(true);
		worker.setAccessible(true);
		final XtomNetWorker net = (XtomNetWorker) worker.get(factory.get(main));
		// A finished worker is not enough, because its result callbacks may still be queued on the
		// main looper and handling them can start new requests. So the looper is drained again and
		// the worker checked a second time; the wait ends only when both checks pass.
		idleUntil("the main screen's replies", () -> {
			if (!net.isNetTasksFinished()) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idle();
			return net.isNetTasksFinished();
		});
	}

	/** Clicks the view of the screen showing exactly that text. */
	public static void click(Activity a, String text) {
		click(a.getWindow().getDecorView(), text);
	}

	public static void click(View root, String text) {
		// Queued main-thread work runs first, so views added by pending messages can be found.
		shadowOf(Looper.getMainLooper()).idle();
		List<View> found = new ArrayList<View>();
		find(root, text, found);
		// When several views match, only the first in depth-first, child-index order is clicked.
		assertFalse("no view shows " + text, found.isEmpty());
		found.get(0).performClick();
	}

	private static void find(View v, String text, List<View> found) {
		// contentEquals compares characters, so styled or spanned text matches a plain string.
		// Only the whole text matches, never a substring.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			found.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				find(((ViewGroup) v).getChildAt(i), text, found);
			}
		}
	}

	/** The item of a RecyclerView whose name is text, or null. */
	public static View recyclerItem(View v, String text) {
		// Searching stops descending at a RecyclerView: only its attached children are checked, by
		// the text of their R.id.name view. If none matches, the search goes on in sibling
		// branches. Items scrolled out of view are not children and cannot be found.
		if (v instanceof RecyclerView) {
			RecyclerView rv = (RecyclerView) v;
			for (int i = 0; i < rv.getChildCount(); i++) {
				TextView name = (TextView) rv.getChildAt(i).findViewById(R.id.name);
				if (name != null && text.contentEquals(name.getText())) {
					return rv.getChildAt(i);
				}
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = recyclerItem(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts of a view tree, each followed by a space. */
	public static String texts(View view) {
		// Pre-order: a TextView's own text comes before its children's. For example, a layout
		// holding TextViews "A" and "B" gives "A B ".
		String out = view instanceof TextView ? ((TextView) view).getText() + " " : "";
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out += texts(((ViewGroup) view).getChildAt(i));
			}
		}
		return out;
	}

	/** Whether the latest pop-up (the app's ConfirmWindow) shows that text. */
	public static boolean popupSays(Activity a, String text) {
		// The isShowing check rejects the latest pop-up once it has been dismissed. contains
		// matches any substring of the joined texts.
		PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
		return popup != null && popup.isShowing() && texts(popup.getContentView()).contains(text);
	}
}
