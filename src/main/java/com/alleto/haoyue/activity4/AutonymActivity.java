/*
 * Collects an identity photo, a name and an ID number, then saves them in two network steps:
 * upload the photo first, then submit the authentication with the photo id the server returns.
 * Tapping the image opens a reusable popup. It offers camera or album while there is no photo, and
 * view or delete once there is one. A successful crop sets hasImage, and the submit button refuses
 * to proceed without it. Both requests use the token read in onCreate, and their results come back
 * through callBackForSuccess, keyed by task type.
 */
package com.alleto.haoyue.activity4;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.ShowLargePicActivity;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.HuaQianPicture;
import com.alleto.haoyue.uicustomviews.PopupMenuWindow;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

public class AutonymActivity extends TitleActivity {

	private ImageView image;
	private Button finish;
	private PopupMenuWindow optionWindow;
	
	private String token;
	
	private EditText name_edit;
	private EditText num_1edit;
	
	/**
	 * True only after a crop returns RESULT_OK and its file is decoded; cleared by delete. It both
	 * gates submission and picks which popup buttons show.
	 */
	private boolean hasImage=false;
	
	@Override
	protected void initParameter() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
			setContentView(R.layout.activity_autonym);
			HuaQianApplication huaqian= (HuaQianApplication) getApplication();
			// Read once here and reused for the upload and for the later authentication request.
			token=huaqian.getPersonInfo().getToken();
			super.onCreate(savedInstanceState);
			textCenter.setText("实名认证");
	}
	

	@Override
	protected void findView() {
		super.findView();
		image = (ImageView) findViewById(R.id.image);
		name_edit=(EditText) findViewById(R.id.name_edit);
		num_1edit=(EditText) findViewById(R.id.num_edit);
		finish=(Button) findViewById(R.id.finish);
	}

	@Override
	protected void setListener() {
		textLeft.setOnClickListener(this);
		finish.setOnClickListener(this);
		image.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		// The popup's four buttons also land here, because openOptionWindow registers this
		// activity as their listener.
		switch (v.getId()) {
		case R.id.textLeft:
			finish();
			break;
		
		case R.id.image:
			openOptionWindow();
			break;
			
		case R.id.finish:
			dealWithFinishClick();
			break;
			
		case R.id.button1:
			dealWithTakePhotoClick();
			break;
		case R.id.button2:
			dealWithSelectPhotoClick();
			break;
		case R.id.button3:
			dealWithShowLargePhotoClick();
			break;
		case R.id.button4:
			dealWithDeletePhotoClick();
			break;
		}

	}
	
	/**
	 * Checks run in order (image, then name, then ID number); the first one that fails shows its
	 * toast and nothing is sent.
	 */
	private void dealWithFinishClick(){
		if (!hasImage) {
			XtomToastUtil.showShortToast(this, "请选择图片");
		}else if (name_edit.getText().toString().trim().length()==0) {
			XtomToastUtil.showShortToast(this, "请输入姓名");
		}else if (num_1edit.getText().toString().trim().length()==0) {
			XtomToastUtil.showShortToast(this, "请输入身份证号");
		}else {
			System.out.println("---croppedImagePath:"+croppedImagePath+"---num:"+num_1edit.getText().toString().trim());
			
			// Only the upload starts here. The authentication request is sent from
			// doWhenUploadFileFinish, because it needs the uploaded picture's id.
			netRequestFactory.uploadFile(token, "8", croppedImagePath, "", "", "");
		}
	}
	
	
	/**
	 * Accepts 15 characters (14 digits plus one digit or letter) or 18 (17 digits plus one). For
	 * example, 14 digits followed by X matches the first branch, while 16 characters match
	 * neither.
	 */
	public boolean isCard(String card) {
        // 15 or 18 characters: digits, last one may also be a letter
        Pattern p = Pattern.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");
        Matcher m = p.matcher(card);
        return m.matches();
    }
	
	private void dealWithDeletePhotoClick() {
		optionWindow.dismiss();
		// Restores the placeholder picture and clears hasImage, so the next popup offers camera
		// and album again.
		image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.add_big_gray));
		hasImage = false;
	}

	private void dealWithSelectPhotoClick() {
		selectPhoto();
		optionWindow.dismiss();
	}

	private void dealWithShowLargePhotoClick() {
		ShowLargePicActivity.actionStart(AutonymActivity.this, croppedImagePath);
		optionWindow.dismiss();
	}

	private void dealWithTakePhotoClick() {
		takePhoto();
		optionWindow.dismiss();
	}
	
	@Override
	protected void doWhenCropPhotoFinish(int resultCode, Intent data) {
		super.doWhenCropPhotoFinish(resultCode, data);
		System.out.println("///doWhenCropPhotoFinish 走一个");
		whenCropFinish(resultCode);
	}
	
	private void whenCropFinish(int resultCode) {
		// Any other result code leaves the previous image and flag untouched. If decoding throws,
		// hasImage stays false.
		if (resultCode==RESULT_OK) {
			try {
				image.setImageBitmap(BitmapFactory.decodeFile(croppedImagePath));
				hasImage=true;
				System.out.println("---croppedImagePath:"+croppedImagePath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	private void openOptionWindow() {
		// The popup is built once and reused. The button visibilities are reset on every open, so
		// they always follow the current hasImage. Button 5 is always hidden.
		if (optionWindow == null) {
			optionWindow = new PopupMenuWindow(AutonymActivity.this);
			optionWindow.setButton1Text("相机");
			optionWindow.setButton2Text("相册");
			optionWindow.setButton3Text("查看");
			optionWindow.setButton4Text("删除");
			optionWindow.setButton1Listener(this);
			optionWindow.setButton2Listener(this);
			optionWindow.setButton3Listener(this);
			optionWindow.setButton4Listener(this);
		}
		optionWindow.setButton1Visable(View.VISIBLE);
		optionWindow.setButton2Visable(View.VISIBLE);
		optionWindow.setButton3Visable(View.GONE);
		optionWindow.setButton4Visable(View.GONE);
		optionWindow.setButton5Visable(View.GONE);
		if (hasImage) {
			optionWindow.setButton1Visable(View.GONE);
			optionWindow.setButton2Visable(View.GONE);
			optionWindow.setButton3Visable(View.VISIBLE);
			optionWindow.setButton4Visable(View.VISIBLE);
			optionWindow.setButton5Visable(View.GONE);
		}
		optionWindow.show();
	}


	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
		
	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
		
	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		switch (netTask.getType()) {
		case NetTaskType.SUB_ID_CARD_AUTHENTICATION:
			doWhenIdCrardFinish(result);
			
			break;
		case NetTaskType.UPLOAD_FILE:
			doWhenUploadFileFinish(result);
			
			break;
		}

	}

	private void doWhenIdCrardFinish(Object result) {
		BaseResult myResult = ((BaseResult) result);
		// Status 1 is treated as success and closes the screen; any other status keeps the user
		// here with a failure toast.
		if (myResult.getStatus() == 1) {
			XtomToastUtil.showLongToast(this, "保存成功");
			finish();
		}else {
			XtomToastUtil.showLongToast(this, "保存失败");
		}
	}

	private void doWhenUploadFileFinish(Object result) {
		@SuppressWarnings("unchecked")
		MResult<HuaQianPicture> huaQianPictureResult = ((MResult<HuaQianPicture>) result);
		
		// Requires status 1 and at least one returned picture, and uses only the first. The name
		// and number are read from the fields again now, so this sends whatever they hold when the
		// upload finishes.
		if (huaQianPictureResult.getStatus() == 1&&!huaQianPictureResult.getObjects().isEmpty()) {
			HuaQianPicture picture=huaQianPictureResult.getObjects().get(0);
			
			String saveSoundsId=picture.getId();
			netRequestFactory.submitIdCardAuthentication(token, name_edit.getText().toString().trim(), num_1edit.getText().toString().trim(), saveSoundsId);
			
		} else {
			XtomToastUtil.showLongToast(this, "保存失败");
		}
	}
}
