/*
 * Edits a user's profile fields and checks them after a relaunch on the Me tab, the profile screen
 * and one's own page, and checks that a blank nickname is refused. The package-level helpers text,
 * openMeTab, returnResult and clickRow are reused by the other Me-tab tests. Field editors that
 * are separate screens hand their result back to the profile through returnResult, and list-based
 * pickers are driven by clickRow. The relaunch goes through App.launchSignedIn again after
 * resetting the application's hasStart flag.
 */
package com.alleto.haoyue.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.FrontPageFragmentActivity;
import com.alleto.haoyue.activity.MinePersonalInfoActivity;
import com.alleto.haoyue.activity4.PersonInfoDetailActivity;
import com.alleto.haoyue.entity.City;
import com.alleto.haoyue.support.App;
import com.alleto.haoyue.support.Backend;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Me tab and one's profile fields (nickname, birthday, city, job, income). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * Reads the text of a TextView in an activity; a non-TextView id throws ClassCastException.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The Me tab of the main screen, once get_mine has answered. */
	static void openMeTab(FrontPageFragmentActivity main, String nickname) throws Exception {
		// The wait checks for null first because the Me tab's views may not exist yet when the tab
		// is first selected.
		App.tab(main, R.id.personLayout);
		App.idleUntil("the Me tab", () -> main.findViewById(R.id.mine_nickname) != null
				&& nickname.equals(text(main, R.id.mine_nickname)));
	}

	/** Hands the result the opened screen set back to the screen that opened it. */
	static void returnResult(Activity caller, Activity opened) {
		// The opened screen's result code and data are delivered to the caller as if the opened
		// screen had finished. This uses the opened screen's own intent as the request.
		shadowOf(caller).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(),
				shadowOf(opened).getResultIntent());
	}

	/** Clicks the row of a list whose text is {@code name}. */
	static void clickRow(ListView list, String name) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// City rows match on their name, skipping an item whose id is city_key. Other rows
			// match on the text of their R.id.tv view, built fresh for each row.
			boolean match = item instanceof City ? name.equals(((City) item).getName()) && !"city_key".equals(((City) item).getId())
					: name.equals(((TextView) adapter.getView(i, null, list).findViewById(R.id.tv)).getText().toString());
			if (match) {
				// The position is passed as both position and row id.
				list.performItemClick(adapter.getView(i, null, list), i, i);
				return;
			}
		}
		// No matching row fails the test and names the missing text.
		throw new AssertionError("no row " + name);
	}

	private static MinePersonalInfoActivity openProfile(FrontPageFragmentActivity main) throws Exception {
		main.findViewById(R.id.mine_info).performClick();
		MinePersonalInfoActivity info = App.follow(main);
		// The level label starts with LV once the profile reply is in.
		App.idleUntil("the profile", () -> text(info, R.id.info_level).startsWith("LV"));
		return info;
	}

	@Test
	public void changedFieldsShowOnTheProfileTheMeTabAndOnesPageAfterReopening() throws Exception {
		String mobile = Backend.newMobile();
		String uid = Backend.register(mobile, "pw1234", "小明").getString("uid");
		FrontPageFragmentActivity main = App.launchSignedIn(mobile, "pw1234");
		openMeTab(main, "小明");
		// A newly registered user starts with a balance of 0.00.
		assertEquals("余额: 0.00元", text(main, R.id.mine_balance));
		MinePersonalInfoActivity info = openProfile(main);

		info.findViewById(R.id.info_rowNickname).performClick();
		Activity edit = App.follow(info);
		((EditText) edit.findViewById(R.id.editField)).setText("大明");
		edit.findViewById(R.id.textRight).performClick();
		// The edit screen's result reaches the profile only through this hand-off. The profile
		// then saves the nickname and shows 保存成功.
		returnResult(info, edit);
		App.idleUntil("the nickname", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

		info.findViewById(R.id.info_rowBirthday).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based, so (2000, 0, 1) is 1 January 2000, shown as 2000-01-01.
		date.updateDate(2000, 0, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.idleUntil("the birthday", () -> "2000-01-01".equals(text(info, R.id.info_birthday)));

		info.findViewById(R.id.info_rowHometown).performClick();
		Activity city = App.follow(info);
		ListView cities = (ListView) city.findViewById(R.id.city_list);
		// The city list loads asynchronously, so rows are waited for before clickRow searches
		// them.
		App.idleUntil("the cities", () -> cities.getAdapter().getCount() > 0);
		clickRow(cities, "杭州");
		App.idleUntil("the city saved", city::isFinishing);

		info.findViewById(R.id.info_rowWork).performClick();
		Activity work = App.follow(info);
		clickRow((ListView) work.findViewById(R.id.workListView), "IT互联网");
		App.idleUntil("the job saved", work::isFinishing);

		info.findViewById(R.id.info_rowIncome).performClick();
		Activity income = App.follow(info);
		clickRow((ListView) income.findViewById(R.id.workListView), "5000-10000");
		App.idleUntil("the income saved", income::isFinishing);

		// 重新打开程序: 我的、我的资料和自己的主页都显示改后的资料
		((HuaQianApplication) main.getApplication()).hasStart = false;
		main = App.launchSignedIn(mobile, "pw1234");
		openMeTab(main, "大明");
		MinePersonalInfoActivity again = openProfile(main);
		assertEquals("大明", text(again, R.id.info_nickname));
		assertEquals("2000-01-01", text(again, R.id.info_birthday));
		assertEquals("杭州", text(again, R.id.info_hometown));
		assertEquals("IT互联网", text(again, R.id.info_work));
		assertEquals("5000-10000", text(again, R.id.info_income));

		PersonInfoDetailActivity.actionStart(main, uid);
		Activity page = App.follow(main);
		App.idleUntil("one's page", () -> "大明".equals(text(page, R.id.nickname)));
		// The page shows the age: the current year minus the birth year 2000.
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 2000), text(page, R.id.sex_age));
		assertEquals("IT互联网", text(page, R.id.work_105));
		assertEquals("5000-10000", text(page, R.id.income_105));
	}

	@Test
	public void anEmptyNicknameIsRefused() throws Exception {
		String mobile = Backend.newMobile();
		String uid = Backend.register(mobile, "pw1234", "小明").getString("uid");
		FrontPageFragmentActivity main = App.launchSignedIn(mobile, "pw1234");
		openMeTab(main, "小明");
		MinePersonalInfoActivity info = openProfile(main);
		info.findViewById(R.id.info_rowNickname).performClick();
		Activity edit = App.follow(info);
		((EditText) edit.findViewById(R.id.editField)).setText("  ");
		edit.findViewById(R.id.textRight).performClick();
		returnResult(info, edit);
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		// A fresh login reads the nickname from the server, which still holds 小明.
		assertTrue(Backend.post("get_personal_page", "token", Backend.login(mobile, "pw1234").getString("token"),
				"uid", uid).getJSONObject("infor").getString("nickname").equals("小明"));
	}
}
