/*
 * Checks the Home tab's people list, its ad banner and its sex and age filter. Users are made near
 * by logging them in on Backend at App.LAT and App.LNG. The test user then signs in through the
 * app, and every check reads list rows by nickname. Nicknames are tagged per run so that users
 * left by other runs don't match.
 */
package com.alleto.haoyue.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.FrontPageFragmentActivity;
import com.alleto.haoyue.support.App;
import com.alleto.haoyue.support.Backend;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Home tab lists the people near the user's position, and the sex/age filter narrows it. */
@RunWith(RobolectricTestRunner.class)
public class HomePeopleTest {

	/** A user who registered with sex and birthday and last signed in at the app's test position. */
	static JSONObject nearUser(String nickname, String sex, String birthday) throws Exception {
		// Registers the user and saves sex and birthday, then logs in again with the position so
		// the server holds it. The returned infor carries the user's token and uid.
		String mobile = Backend.newMobile();
		JSONObject u = Backend.register(mobile, "pw1234", nickname);
		String token = u.getString("token");
		Backend.post("save_user", "token", token, "sex", sex);
		Backend.post("save_personal_information", "token", token, "key", "birthday", "value", birthday);
		return Backend.post("login", "username", mobile, "password", "pw1234", "lat", String.valueOf(App.LAT), "lng",
				String.valueOf(App.LNG)).getJSONObject("infor");
	}

	static String bornYearsAgo(int years) {
		// Gives January 1st of the year that many years back; 20 years back from year Y gives
		// "(Y-20)-01-01".
		return (Calendar.getInstance().get(Calendar.YEAR) - years) + "-01-01";
	}

	static List<String> nicknames(ListView list) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// Starts after the list's header views, so only people rows are read; each row is built
		// fresh from the adapter.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			names.add(((TextView) row.findViewById(R.id.nickname)).getText().toString());
		}
		return names;
	}

	@Test
	public void homeListsPeopleNearAndTheFilterNarrowsIt() throws Exception {
		// A tag of up to five digits from the clock keeps this run's nicknames apart from earlier
		// ones.
		String tag = String.valueOf(System.nanoTime() % 100000);
		nearUser("小红" + tag, "女", bornYearsAgo(20));
		nearUser("小刚" + tag, "男", bornYearsAgo(40));
		String mobile = Backend.newMobile();
		Backend.register(mobile, "pw1234", "我" + tag);
		FrontPageFragmentActivity main = App.launchSignedIn(mobile, "pw1234");
		final ListView list = (ListView) main.findViewById(R.id.homePeopleList);
		App.idleUntil("the people near", () -> nicknames(list).contains("小红" + tag) && nicknames(list).contains("小刚" + tag));

		// the banner holds the server's ads; its topic ad opens the topic
		final ViewPager ads = (ViewPager) list.findViewById(R.id.viewPager);
		// Waits for the banner to hold two ad pages.
		App.idleUntil("the ads", () -> ads.getAdapter() != null && ads.getChildCount() == 2);
		assertEquals(View.VISIBLE, list.findViewById(R.id.rl_headertrend).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.brodcaset_layout).getVisibility());
		List<String> opened = new ArrayList<String>();
		for (int i = 0; i < ads.getChildCount(); i++) {
			ads.getChildAt(i).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			// The regex drops everything up to the last dot, leaving the simple class name,
			// followed by the url extra or else the name extra, for example "TopicActivity
			// event1春日摄影大赛".
			opened.add(next.getComponent().getClassName().replaceAll(".*\\.", "") + " "
					+ (next.hasExtra("url") ? next.getStringExtra("url") : next.getStringExtra("name")));
		}
		assertTrue(opened.toString(), opened.contains("TopicActivity event1春日摄影大赛"));
		assertTrue(opened.toString(), opened.contains("WebActivity http://web.example/huaqian2/web/about.html"));

		// rightImg opens the filter panel. Choosing woman and the second age option is expected to
		// keep the 20-year-old woman and drop the 40-year-old man.
		main.findViewById(R.id.rightImg).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.sele_Layout).getVisibility());
		main.findViewById(R.id.sele_sex_woman).performClick();
		main.findViewById(R.id.sele_age_2).performClick();
		main.findViewById(R.id.sele_ok).performClick();
		App.idleUntil("the filtered list",
				() -> nicknames(list).contains("小红" + tag) && !nicknames(list).contains("小刚" + tag));
		// The test user set no sex, so the woman filter leaves them out.
		assertFalse(nicknames(list).contains("我" + tag)); // no sex given
	}
}
