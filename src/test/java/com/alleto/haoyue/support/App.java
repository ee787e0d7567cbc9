package com.alleto.haoyue.support;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;


import com.alleto.eframe.util.EFrameSharedPreferencesUtil;
import com.alleto.haoyue.LocationUtil;
import com.alleto.haoyue.activity.FrontPageFragmentActivity;
import com.alleto.haoyue.activity.StartActivity;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 测试用: starts the app as Android does (launcher intent, a location fix on this device, the
 * backend stand-in), follows the activities it starts, and waits for the network thread by idling
 * the main looper, bounded in time.
 */
public final class App {
	public static final double LAT = 36.65, LNG = 117.12;

	private App() {
	}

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
			Thread.sleep(20);
		}
	}

	/** Launches StartActivity and runs the start sequence to the screen it opens (login or main screen). */
	public static Activity launch() throws Exception {
		Backend.start();
		// A new process: the app's process-wide state starts again.
		Field location = LocationUtil.class.getDeclaredField("location");
		location.setAccessible(true);
		location.set(null, null);
		FrontPageFragmentActivity.showingFragment = "";
		FrontPageFragmentActivity.justLogin = false;
		Context context = RuntimeEnvironment.getApplication();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(LAT);
		fix.setLongitude(LNG);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(context, StartActivity.class.getName());
		final StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
		idleUntil("the start sequence", () -> start.isFinishing());
		return follow(start);
	}

	/** Signs in as the app keeps a signed-in user (stored name and password), then launches: the main screen. */
	public static FrontPageFragmentActivity launchSignedIn(String mobile, String password) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		EFrameSharedPreferencesUtil.save(context, "hasShownGuidePage", "yes");
		EFrameSharedPreferencesUtil.save(context, "first_HomePage", true);
		EFrameSharedPreferencesUtil.save(context, "userName", mobile);
		EFrameSharedPreferencesUtil.save(context, "password", password);
		return (FrontPageFragmentActivity) launch();
	}

	/** Builds and shows the next activity that {@code from} started. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity was started from " + from, next);
		Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}
}
