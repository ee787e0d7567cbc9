/*
 * Walks through registration, rejected sign-ups and password recovery by clicking real screens
 * under Robolectric, starting from LoginActivity as App.launch opens it. Backend provides fresh
 * mobiles and the texted check codes, and its records and login replies show what the screens
 * stored. Screen changes are followed with App.follow, and asynchronous replies are waited for
 * with App.idleUntil on something visible: a hint shown, a toast text, or the activity finishing.
 * The helpers at the end wrap opening the sign-up screen, asking for a code, finding list rows,
 * typing and clicking.
 */
package com.alleto.haoyue.regist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alleto.eframe.util.EFrameCommonUtil;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.FindPswdStep1Activity;
import com.alleto.haoyue.activity.FrontPageFragmentActivity;
import com.alleto.haoyue.activity.LoginActivity;
import com.alleto.haoyue.activity.RegistActivity;
import com.alleto.haoyue.activity.TreatyActivity;
import com.alleto.haoyue.activity4.AllSkillsSimActivity;
import com.alleto.haoyue.activity4.MyTagActivity;
import com.alleto.haoyue.activity4.PublishNeedSimActivity;
import com.alleto.haoyue.support.App;
import com.alleto.haoyue.support.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Registering, recovering the password and the first-time setup, from the login screen of a first start. */
@RunWith(RobolectricTestRunner.class)
public class RegistTest {

	@Test
	public void registersThenSetsUpTagSkillsAndNeedsAndLandsSignedIn() throws Exception {
		// A fresh mobile each run, so no earlier registration can make the number count as taken.
		String mobile = Backend.newMobile();
		RegistActivity regist = openRegist();
		askCode(regist, mobile);
		click(regist, R.id.registTreaty);
		// The treaty screen opened from the sign-up form is closed with its left title button
		// before the form is filled in.
		TreatyActivity treaty = App.follow(regist); // 阅读条款
		click(treaty, R.id.textLeft);
		// The code Backend holds for this mobile is the one the form must send.
		type(regist, R.id.registCheckNo, Backend.smsCode(mobile));
		type(regist, R.id.registPswd, "pw1234");
		type(regist, R.id.registRePswd, "pw1234");
		type(regist, R.id.registNickname, "新人");
		((RadioButton) regist.findViewById(R.id.registSexFemale)).setChecked(true);
		((CheckBox) regist.findViewById(R.id.registAgree)).setChecked(true);
		click(regist, R.id.registBtn);
		// The form finishes once the server accepts the registration.
		App.idleUntil("the registration", regist::isFinishing);
		MyTagActivity tag = App.follow(regist); // 首次设置, 在主页之上
		// The main screen's intent is taken from the started queue now and only built into an
		// activity at the end, after the setup screens have returned.
		Intent home = shadowOf(regist).getNextStartedActivity();

		ListView tags = tag.findViewById(R.id.lv_goodslist);
		// Picks the first tag; the same choice is later read back as Personal_explanation.
		row(tags, 0).performClick();
		click(tag, R.id.textRight);
		AllSkillsSimActivity skills = next(tag);
		ViewGroup hot = row(skills.findViewById(R.id.hotList), 0);
		hot.findViewById(R.id.tv_0).performClick();
		row(hot.findViewById(R.id.recycler_view), 0).performClick();
		// One hot skill and one of its sub-options are picked before moving on to needs.
		click(skills, R.id.title_right);
		PublishNeedSimActivity needs = next(skills);
		ViewGroup grid = row(needs.findViewById(R.id.listView), 0).findViewById(R.id.gv);
		row(grid, 0).performClick();
		click(needs, R.id.title_right);
		App.idleUntil("the needs", needs::isFinishing);
		// Results are delivered by hand, needs to skills and then skills to tag, and each result
		// makes the screen that receives it finish.
		shadowOf(skills).receiveResult(needs.getIntent(), Activity.RESULT_OK, null);
		shadowOf(tag).receiveResult(skills.getIntent(), Activity.RESULT_OK, null);
		assertTrue(skills.isFinishing() && tag.isFinishing());
		FrontPageFragmentActivity main = Robolectric.buildActivity(FrontPageFragmentActivity.class, home).setup().get();

		String uid = ((HuaQianApplication) main.getApplication()).getPersonInfo().getuId();
		// Exactly one skill and one need belong to the new uid, one for each single pick made
		// above.
		assertEquals(1, owned("personal_skill", uid).length());
		assertEquals(1, owned("people_need", uid).length());
		// A fresh Backend login returns the explanation saved from the chosen tag.
		assertEquals("温柔可爱", Backend.login(mobile, "pw1234").getString("Personal_explanation"));
		assertTrue(EFrameCommonUtil.hasLogin(main));
	}

	@Test
	public void refusesATakenNameAndAWrongCode() throws Exception {
		String taken = Backend.newMobile();
		Backend.register(taken, "pw1234", "老人");
		RegistActivity regist = openRegist();
		type(regist, R.id.registPhoneNo, taken);
		click(regist, R.id.registSendCheckNo);
		// A registered number is refused as soon as a code is requested, with the toast "该手机号已注册".
		App.idleUntil("the refusal", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

		String mobile = Backend.newMobile();
		askCode(regist, mobile);
		// Sends a code that can never match: if the real code is "000000" it types "111111",
		// otherwise "000000".
		type(regist, R.id.registCheckNo, "000000".equals(Backend.smsCode(mobile)) ? "111111" : "000000");
		type(regist, R.id.registPswd, "pw1234");
		type(regist, R.id.registRePswd, "pw1234");
		type(regist, R.id.registNickname, "新人");
		((RadioButton) regist.findViewById(R.id.registSexMale)).setChecked(true);
		((CheckBox) regist.findViewById(R.id.registAgree)).setChecked(true);
		click(regist, R.id.registBtn);
		App.idleUntil("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong code keeps the form open so the user can correct it.
		assertFalse(regist.isFinishing());
	}

	@Test
	public void recoversThePasswordAndSignsInWithTheNewOne() throws Exception {
		String mobile = Backend.newMobile();
		Backend.register(mobile, "old123", "忘了");
		LoginActivity login = (LoginActivity) App.launch();
		click(login, R.id.login_forget_pswd);
		FindPswdStep1Activity find = App.follow(login);
		// A never-registered fresh mobile is refused first with "该电话号码尚未注册"; the registered one is
		// typed in afterwards.
		type(find, R.id.findPswdStep1PhoneNo, Backend.newMobile());
		click(find, R.id.sendCheckNo);
		App.idleUntil("the refusal", () -> "该电话号码尚未注册".equals(ShadowToast.getTextOfLatestToast()));
		type(find, R.id.findPswdStep1PhoneNo, mobile);
		click(find, R.id.sendCheckNo);
		// The hint appears only once the code has been sent.
		App.idleUntil("the code", () -> find.findViewById(R.id.findPswdStep1SendHint).getVisibility() == View.VISIBLE);
		type(find, R.id.findPswdStep1CheckNo, Backend.smsCode(mobile));
		// The new password field has a step-2 id but sits on the step-1 screen, and both are sent
		// with the one click.
		type(find, R.id.findPswdStep2NewPswd, "new456");
		click(find, R.id.findPswdStep1NextStep);
		App.idleUntil("the reset", find::isFinishing);
		assertEquals("密码设置成功请重新登录", ShadowToast.getTextOfLatestToast());

		// After the reset, the recovery screen leads back to a login screen, where the new
		// password must work.
		LoginActivity again = App.follow(find);
		type(again, R.id.login_user_name, mobile);
		type(again, R.id.login_password, "new456");
		click(again, R.id.login_btn);
		App.idleUntil("the login", again::isFinishing);
		// The signed-in uid must equal the one a Backend login with the new password returns.
		assertEquals(Backend.login(mobile, "new456").getString("uid"),
				((HuaQianApplication) again.getApplication()).getPersonInfo().getuId());
	}

	/**
	 * Opens LoginActivity and follows its register link to the sign-up form.
	 */
	private static RegistActivity openRegist() throws Exception {
		LoginActivity login = (LoginActivity) App.launch();
		click(login, R.id.login_regsiter);
		return App.follow(login);
	}

	/** Types the mobile and asks for the check code: the screen says it was texted. */
	private static void askCode(RegistActivity regist, String mobile) throws Exception {
		type(regist, R.id.registPhoneNo, mobile);
		click(regist, R.id.registSendCheckNo);
		// Returns only after the sent-code hint is visible, so the code exists on Backend when it
		// is read.
		App.idleUntil("the code", () -> regist.findViewById(R.id.registSendHint).getVisibility() == View.VISIBLE);
	}

	/**
	 * Keeps the records of one kind whose owner equals uid; optString gives "" when a record has
	 * no owner, so such a record never matches.
	 */
	private static JSONArray owned(String kind, String uid) throws Exception {
		JSONArray all = Backend.records(kind), mine = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject r = all.getJSONObject(i);
			if (uid.equals(r.optString("owner"))) {
				mine.put(r);
			}
		}
		return mine;
	}

	/** The activity {@code from} started for a result, once it has. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Activity from) throws Exception {
		// Waits until from has queued a start, then follows it; T is unchecked, so a wrong type
		// fails only where the result is used.
		App.idleUntil("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
		return (T) App.follow(from);
	}

	/** The i-th shown row of a list, once the list shows it. */
	private static ViewGroup row(ViewGroup list, int i) throws Exception {
		// Robolectric does not lay out views by itself, so each poll measures the list at 1080
		// wide exactly and up to 4000 high, then lays it out so that rows get created as children.
		App.idleUntil("the rows of " + list, () -> {
			list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
			list.layout(0, 0, 1080, list.getMeasuredHeight());
			return list.getChildCount() > i;
		});
		// Cast to ViewGroup, as every row used here contains child views.
		return (ViewGroup) list.getChildAt(i);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		View v = a.findViewById(id);
		// A missing id fails here as an assertion rather than as a NullPointerException on the
		// click.
		assertNotNull(v);
		v.performClick();
	}
}
