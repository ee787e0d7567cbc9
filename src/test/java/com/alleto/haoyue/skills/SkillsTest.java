/*
 * Publishes, edits and deletes skills the way a signed-in user does: the publish pop-up, the
 * catalogue, the skill setting screen with its certificate page, the "我的 > 我的技能" list and the Find
 * tab's slide menu. Each test signs in a fresh user, and checks the personal_skill records that
 * Backend holds against what the screens show and send. offer drives the full publish flow,
 * including a camera and crop round trip whose output file the test writes itself. save finishes
 * on the certificate page and confirms the success pop-up. openSkill and save are package-visible
 * so other tests can reuse them.
 */
package com.alleto.haoyue.skills;

import static com.alleto.haoyue.support.App.click;
import static com.alleto.haoyue.support.App.recyclerItem;
import static com.alleto.haoyue.support.App.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.FrontPageFragmentActivity;
import com.alleto.haoyue.activity4.AllSkillsInOnePageActivity;
import com.alleto.haoyue.activity4.MySkills;
import com.alleto.haoyue.activity4.NoticeActivity;
import com.alleto.haoyue.activity4.setSkillActivity;
import com.alleto.haoyue.support.App;
import com.alleto.haoyue.support.Backend;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.yydcdut.sdlv.MenuItem;
import com.yydcdut.sdlv.SlideAndDragListView;

import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Offering a skill from the catalogue, editing it, my skills, and the "有约" tab. */
@RunWith(RobolectricTestRunner.class)
public class SkillsTest {
	/**
	 * Twenty-two characters, above the 20-character minimum that the save enforces for the
	 * description.
	 */
	static final String COACH = "十年健身教练经验，擅长增肌减脂和体态矫正训练";

	@Test
	public void offerTwoSkillsFromThePublishPopUpThenEditOneInMySkills() throws Exception {
		FrontPageFragmentActivity main = signedIn();
		// The coach skill takes the price path and the certificate-photo path; the photography
		// skill takes neither.
		offer(main, "健身教练", new String[] { "增肌", "私教课" }, COACH, "120", "国家健身教练证");
		offer(main, "摄影", new String[] { "人像", "上门拍摄" }, "专业人像摄影师，提供上门拍摄和精修服务，出片快", null, null);

		JSONArray mine = mySkills(main);
		assertEquals(2, mine.length());
		JSONObject coach = mine.getJSONObject(0);
		// The stored category, options and price come from the catalogue pick, the options tapped
		// and the price typed.
		assertEquals("101", coach.getString("second_id"));
		assertEquals("10101:1010101;10102:1010201", coach.getString("temp"));
		assertEquals("120", coach.getString("price"));
		assertEquals("国家健身教练证", coach.getString("prize"));
		// offer always types "国家体育总局" as the certificate's issuer.
		assertEquals("国家体育总局", coach.getString("outfit"));
		assertFalse(coach.getString("ids").isEmpty());
		// The skill published without price or certificate is stored with open "0".
		assertEquals("0", mine.getJSONObject(1).getString("open"));
		// what the user's page (PersonInfoDetailActivity) reads: a skill a chosen group
		JSONArray page = Backend.post("get_personal_skill", "uid", coach.getString("owner")).getJSONArray("infor");
		// get_personal_skill returns groups per skill; the first is the coach skill with its first
		// option, price and photo flag.
		assertEquals(4, page.length());
		assertEquals("健身教练", page.getJSONObject(0).getString("name"));
		assertEquals("增肌", page.getJSONObject(0).getJSONArray("list").getJSONObject(0).getString("name"));
		assertEquals("1", page.getJSONObject(0).getString("state")); // 有证书照片
		assertEquals("120", page.getJSONObject(0).getString("price"));

		// 我的 > 我的技能: both listed; tapping one opens it filled in, and the change is saved
		App.tab(main, R.id.personLayout);
		App.idleUntil("the Me tab", () -> main.findViewById(R.id.mine_skills) != null);
		main.findViewById(R.id.mine_skills).performClick();
		final MySkills my = App.follow(main);
		final ListView list = (ListView) my.findViewById(R.id.informListView);
		// Exactly two rows: both offered skills are loaded from the server.
		App.idleUntil("my skills", () -> list.getChildCount() == 2);
		assertTrue(texts(list).contains("健身教练") && texts(list).contains("摄影"));
		// The second row is the photography skill, which the edit screen must open pre-filled.
		list.performItemClick(list.getChildAt(1), 1, 0);
		App.idleUntil("the edit screen", () -> shadowOf(my).peekNextStartedActivity() != null);
		final setSkillActivity edit = App.follow(my);
		final EditText content = (EditText) edit.findViewById(R.id.editText);
		// Waits for the saved description to be loaded before replacing it, or the edit could be
		// overwritten when the load arrives.
		App.idleUntil("the saved description", () -> content.getText().toString().startsWith("专业人像摄影师"));
		content.setText("专业人像摄影师，也拍婚礼和活动跟拍，提供上门拍摄");
		save(edit);
		// The edit updates the existing record in place: it stays second in mySkills and carries
		// the new content.
		assertEquals("专业人像摄影师，也拍婚礼和活动跟拍，提供上门拍摄", mySkills(main).getJSONObject(1).getString("content"));
	}

	@Test
	public void findTabListsMySkillsWithTheirNeedsEditsAndDeletesThem() throws Exception {
		final FrontPageFragmentActivity main = signedIn();
		offer(main, "健身教练", new String[] { "增肌", "私教课" }, COACH, null, null);
		offer(main, "摄影", new String[] { "人像", "上门拍摄" }, "专业人像摄影师，提供上门拍摄和精修服务，出片快", null, null);
		String other = Backend.newMobile();
		Backend.register(other, "pw1234", "小刚");
		Backend.post("save_people_need", "token", Backend.login(other, "pw1234").getString("token"), "second_id", "101",
				"content", "想练出腹肌", "sex", "不限");

		App.tab(main, R.id.findLayout);
		// The Find tab builds its list after a server reply, so the wait is for exactly two rows.
		App.idleUntil("my skills in the Find tab", () -> main.findViewById(R.id.skillList) != null
				&& ((ViewGroup) main.findViewById(R.id.skillList)).getChildCount() == 2);
		final SlideAndDragListView skills = (SlideAndDragListView) main.findViewById(R.id.skillList);
		View coach = skills.getChildAt(0);
		assertEquals("健身教练", ((TextView) coach.findViewById(R.id.skillName)).getText().toString());
		assertEquals("1人", ((TextView) coach.findViewById(R.id.need_num)).getText().toString());
		// The unread badge is shown because the coach skill has a need the user has not seen.
		assertEquals(View.VISIBLE, coach.findViewById(R.id.unread_msg_number).getVisibility());
		assertEquals("0人", ((TextView) skills.getChildAt(1).findViewById(R.id.need_num)).getText().toString());

		// 左滑 > 编辑: the skill's screen, filled in
		skills.openMenu(0, MenuItem.DIRECTION_RIGHT);
		// Clicks the menu entry by its text inside the opened row.
		click(skills.getChildAt(0), "编辑");
		App.idleUntil("the edit screen", () -> shadowOf(main).peekNextStartedActivity() != null);
		final setSkillActivity edit = App.follow(main);
		App.idleUntil("the saved description",
				() -> COACH.equals(((EditText) edit.findViewById(R.id.editText)).getText().toString()));
		// Leaves without saving, so the delete below runs on the unchanged list.
		edit.onBackPressed();

		// 左滑 > 删除: gone from the server and the list
		skills.openMenu(1, MenuItem.DIRECTION_RIGHT);
		click(skills.getChildAt(1), "删除");
		// The row disappears only after the server confirms, and the toast says so.
		App.idleUntil("the deletion", () -> skills.getChildCount() == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// The deletion also removes the record, leaving one skill for the user.
		assertEquals(1, mySkills(main).length());

		// the new-need notices
		main.findViewById(R.id.noticeLayout).performClick();
		// The notice entry starts NoticeActivity with type "1" for the new-need notices.
		Intent notices = shadowOf(main).getNextStartedActivity();
		assertEquals(NoticeActivity.class.getName(), notices.getComponent().getClassName());
		assertEquals("1", notices.getStringExtra("type"));
	}

	@Test
	public void mySkillsDeletesOnTheSwipeMenuButNotTheLastSkill() throws Exception {
		String mobile = Backend.newMobile();
		Backend.register(mobile, "pw1234", "小红");
		String token = Backend.login(mobile, "pw1234").getString("token");
		Backend.post("save_personal_skill", "token", token, "second_id", "102", "temp", "10201:1020102", "content", COACH);
		Backend.post("save_personal_skill", "token", token, "second_id", "301", "temp", "30101:3010101", "content", COACH);
		final FrontPageFragmentActivity main = App.launchSignedIn(mobile, "pw1234");
		App.tab(main, R.id.personLayout);
		App.idleUntil("the Me tab", () -> main.findViewById(R.id.mine_skills) != null);
		main.findViewById(R.id.mine_skills).performClick();
		final SwipeMenuListView list = (SwipeMenuListView) App.follow(main).findViewById(R.id.informListView);
		App.idleUntil("my skills", () -> list.getChildCount() == 2);

		list.openMenu(1);
		click(list.getChildAt(1), "删除");
		App.idleUntil("the deletion", () -> list.getChildCount() == 1);
		// The remaining skill is listed under the name "羽毛球".
		assertTrue(texts(list).contains("羽毛球"));
		list.openMenu(0);
		// Deleting the only remaining skill is refused with "技能不能为空", and its record stays.
		click(list.getChildAt(0), "删除");
		assertEquals("技能不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(1, mySkills(main).length());
	}

	@Test
	public void saveIsRefusedWithoutServiceTypeOrWithAShortDescription() throws Exception {
		FrontPageFragmentActivity main = signedIn();
		setSkillActivity set = openSkill(main, "健身教练");
		text(set, R.id.editText, COACH);
		set.findViewById(R.id.textRight).performClick();
		assertEquals("请选择服务类型", ShadowToast.getTextOfLatestToast());
		click(set, "陪练");
		// "教练" is two characters, far under the minimum.
		text(set, R.id.editText, "教练");
		set.findViewById(R.id.textRight).performClick();
		assertEquals("技能优势不能少于20字", ShadowToast.getTextOfLatestToast());
		assertEquals(0, mySkills(main).length());
	}

	@Test
	public void certificatesTypedInStayWhenARowIsAddedOrDeleted() throws Exception {
		setSkillActivity set = openSkill(signedIn(), "摄影");
		click(set, "上门拍摄");
		text(set, R.id.editText, "专业人像摄影师，提供上门拍摄和精修服务，出片快");
		set.findViewById(R.id.textRight).performClick(); // 确定: 荣誉/资质
		final ListView approve = (ListView) set.findViewById(R.id.approveList);
		App.idleUntil("the certificate page", () -> approve.getChildCount() == 1);
		((EditText) approve.getChildAt(0).findViewById(R.id.diplomaName)).setText("摄影师证");
		((EditText) approve.getChildAt(0).findViewById(R.id.diplomaFrom)).setText("摄影家协会");
		// Appends a second certificate row below the first.
		approve.getChildAt(0).findViewById(R.id.addView_2).performClick();
		App.idleUntil("a second row", () -> approve.getChildCount() == 2);
		((EditText) approve.getChildAt(1).findViewById(R.id.diplomaName)).setText("修图师证");
		// Deleting the second row must leave the first row's name and issuer as typed.
		approve.getChildAt(1).findViewById(R.id.deleteDiploma).performClick();
		App.idleUntil("one row again", () -> approve.getChildCount() == 1);
		assertEquals("摄影师证", ((EditText) approve.getChildAt(0).findViewById(R.id.diplomaName)).getText().toString());
		assertEquals("摄影家协会", ((EditText) approve.getChildAt(0).findViewById(R.id.diplomaFrom)).getText().toString());
	}

	/** A user signed in on the main screen. */
	private static FrontPageFragmentActivity signedIn() throws Exception {
		String mobile = Backend.newMobile();
		Backend.register(mobile, "pw1234", "小红");
		return App.launchSignedIn(mobile, "pw1234");
	}

	/**
	 * Collects the personal_skill records whose owner is the signed-in uid, in Backend's order;
	 * getString throws if a record has no owner.
	 */
	private static JSONArray mySkills(Activity main) throws Exception {
		String uid = ((HuaQianApplication) main.getApplication()).getPersonInfo().getuId();
		JSONArray all = Backend.records("personal_skill");
		JSONArray mine = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			if (uid.equals(all.getJSONObject(i).getString("owner"))) {
				mine.put(all.getJSONObject(i));
			}
		}
		return mine;
	}

	/** The publish pop-up's skill entry, the skill picked from the catalogue: its setting screen, loaded. */
	static setSkillActivity openSkill(FrontPageFragmentActivity main, String skill) throws Exception {
		// The publish button opens the pop-up, and trendsLayout is its skill entry, which opens
		// the one-page catalogue.
		main.findViewById(R.id.publishLayout).performClick();
		main.findViewById(R.id.trendsLayout).performClick();
		final AllSkillsInOnePageActivity pick = App.follow(main);
		// A one-slot array lets the polling lambda hand out the item it found.
		final View[] item = new View[1];
		App.idleUntil("the catalogue", () -> (item[0] = recyclerItem(pick.getWindow().getDecorView(), skill)) != null);
		item[0].performClick();
		final setSkillActivity set = App.follow(pick);
		// The setting screen is ready once its option list has an adapter, which is set after the
		// skill's options arrive.
		App.idleUntil("the skill's options", () -> ((ListView) set.findViewById(R.id.listView)).getAdapter() != null);
		return set;
	}

	/** Offers a skill as a user does: options, description, price (null: none), a certificate with a photo (null: none). */
	static void offer(FrontPageFragmentActivity main, String skill, String[] options, String content, String price,
			String certificate) throws Exception {
		final setSkillActivity set = openSkill(main, skill);
		for (String o : options) {
			click(set, o);
		}
		text(set, R.id.editText, content);
		if (price != null) {
			set.findViewById(R.id.bt_hasPrice).performClick();
			text(set, R.id.edit_price, price);
		}
		set.findViewById(R.id.textRight).performClick(); // 确定: 荣誉/资质
		final ListView approve = (ListView) set.findViewById(R.id.approveList);
		App.idleUntil("the certificate page", () -> approve.getChildCount() > 0);
		if (certificate != null) {
			View row = approve.getChildAt(0);
			((EditText) row.findViewById(R.id.diplomaName)).setText(certificate);
			((EditText) row.findViewById(R.id.diplomaFrom)).setText("国家体育总局");
			final GridView grid = (GridView) row.findViewById(R.id.albumImageGridView);
			// The photo grid starts with a single cell, the one that takes a new picture.
			App.idleUntil("the photo cells", () -> grid.getChildCount() == 1);
			grid.getChildAt(0).findViewById(R.id.pic).performClick();
			// button1 of the picture pop-up opens the camera.
			shadowOf(set.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.button1)
					.performClick(); // 相机
			// The camera result comes back with no data, and the screen then asks for a crop.
			ShadowActivity.IntentForResult camera = shadowOf(set).getNextStartedActivityForResult();
			shadowOf(set).receiveResult(camera.intent, Activity.RESULT_OK, null);
			ShadowActivity.IntentForResult crop = shadowOf(set).getNextStartedActivityForResult();
			// The crop result is read from the file named by EXTRA_OUTPUT, so an 8×8 PNG is
			// written there before the crop result is delivered.
			Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			try (FileOutputStream f = new FileOutputStream(out.getPath())) {
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, f);
			}
			shadowOf(set).receiveResult(crop.intent, Activity.RESULT_OK, null);
			// Empties the started-activity queue so that later checks with peekNextStartedActivity
			// see only new starts.
			while (shadowOf(set).getNextStartedActivity() != null) {
				// the camera and crop screens were answered above
			}
			// A second cell means the cropped photo was uploaded and added next to the add cell.
			App.idleUntil("the uploaded photo", () -> grid.getChildCount() == 2);
		}
		save(set);
	}

	/** 完成 on the certificate page, and the confirmation of the saved skill. */
	static void save(final setSkillActivity set) throws Exception {
		// save can be called from the description page or from the certificate page; from the
		// former, the same title button first moves to the certificate page.
		if (set.findViewById(R.id.approveLayout).getVisibility() != View.VISIBLE) {
			set.findViewById(R.id.textRight).performClick(); // 确定: 荣誉/资质
			App.idleUntil("the certificate page", () -> ((ListView) set.findViewById(R.id.approveList)).getChildCount() > 0);
		}
		// The pop-up shown before saving is remembered so that the wait ignores it and only a new
		// success pop-up counts.
		final PopupWindow before = shadowOf(set.getApplication()).getLatestPopupWindow();
		set.findViewById(R.id.textRight).performClick(); // 完成
		App.idleUntil("the saved skill", () -> {
			PopupWindow w = shadowOf(set.getApplication()).getLatestPopupWindow();
			// The save is confirmed by a new, showing pop-up whose text contains "技能添加成功".
			return w != before && w.isShowing() && texts(w.getContentView()).contains("技能添加成功");
		});
		shadowOf(set.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dialogConfirm)
				.performClick();
		// Confirming the pop-up closes the setting screen.
		assertTrue(set.isFinishing());
	}

	/**
	 * Sets the text directly, without key events, which is enough for the screens to read it on
	 * save.
	 */
	static void text(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

}
