/*
 * Submits a real-name check from one's own page and confirms that the server stores the ID number
 * and that the page then blocks a second check. The photo step is faked under Robolectric: a
 * drawable is copied into the cache as the picked photo, the picker result is handed back, and the
 * same bytes are written to the crop intent's output file before the crop result is returned.
 * Finishing the form first without a photo checks the refusal toast.
 */
package com.alleto.haoyue.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.FrontPageFragmentActivity;
import com.alleto.haoyue.activity4.AutonymActivity;
import com.alleto.haoyue.activity4.PersonInfoDetailActivity;
import com.alleto.haoyue.support.App;
import com.alleto.haoyue.support.Backend;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The real-name check from one's own page. */
@RunWith(RobolectricTestRunner.class)
public class AutonymTest {

	/**
	 * Opens the profile page for uid and returns it once the nickname shows. The wait expects 小明,
	 * so it suits only users registered under that name.
	 */
	private static Activity ownPage(FrontPageFragmentActivity main, String uid) throws Exception {
		PersonInfoDetailActivity.actionStart(main, uid);
		Activity page = App.follow(main);
		App.idleUntil("one's page", () -> "小明".equals(ProfileTest.text(page, R.id.nickname)));
		return page;
	}

	@Test
	public void theIdPhotoIsUploadedAndTheCheckShowsAsSubmitted() throws Exception {
		String mobile = Backend.newMobile();
		String uid = Backend.register(mobile, "pw1234", "小明").getString("uid");
		FrontPageFragmentActivity main = App.launchSignedIn(mobile, "pw1234");
		Activity page = ownPage(main, uid);
		page.findViewById(R.id.approve_card_txt).performClick();
		AutonymActivity autonym = App.follow(page);
		((EditText) autonym.findViewById(R.id.name_edit)).setText("王小明");
		((EditText) autonym.findViewById(R.id.num_edit)).setText("11010519491231002X");
		autonym.findViewById(R.id.finish).performClick();
		// The name and number are filled in but no photo is chosen yet, so the submit is refused
		// with a toast.
		assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

		// 相册里选一张照片, 再剪切
		autonym.findViewById(R.id.image).performClick();
		// The photo menu is a PopupWindow, reached through the application's shadow. Here button2
		// is the album choice named in the comment above.
		PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.button2).performClick();
		File photo = new File(autonym.getCacheDir(), "idcard.png");
		// Any image file serves, so a PNG from the app's own resources stands in for the ID photo.
		Files.copy(Paths.get("src/main/res/drawable/add_big_gray.png"), photo.toPath());
		IntentForResult pick = shadowOf(autonym).getNextStartedActivityForResult();
		// Answers the album picker with the file's URI. This makes the screen start a crop request
		// next.
		shadowOf(autonym).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		IntentForResult crop = shadowOf(autonym).getNextStartedActivityForResult();
		Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Nothing performs the crop, so the test writes the photo to the EXTRA_OUTPUT path itself.
		// The crop result is then sent back with no data, because the screen reads that file.
		Files.copy(photo.toPath(), new File(out.getPath()).toPath());
		shadowOf(autonym).receiveResult(crop.intent, Activity.RESULT_OK, null);

		autonym.findViewById(R.id.finish).performClick();
		App.idleUntil("the check submitted", autonym::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		JSONArray held = Backend.records("IDcard");
		// The newest IDcard record must hold the submitted number, which proves the upload reached
		// the server.
		assertEquals("11010519491231002X", held.getJSONObject(held.length() - 1).getString("idcard"));

		// 重新打开自己的主页: 实名认证显示为已提交, 不再进入认证页面
		Activity again = ownPage(main, uid);
		// The grey text colour 0xffa0a0a0 is how the page marks the check as already submitted.
		assertEquals(0xffa0a0a0, ((TextView) again.findViewById(R.id.approve_card_txt)).getCurrentTextColor());
		// Clearing the record of started screens first means the null below can only come from
		// this click.
		shadowOf(again).clearNextStartedActivities();
		again.findViewById(R.id.approve_card_txt).performClick();
		assertNull(shadowOf(again).getNextStartedActivity());
	}
}
