/*
 * Lets the user describe a dispute in text, attach photos one at a time, and submit both as
 * evidence for the order id passed in the launch intent. bitmapList backs the photo grid. It holds
 * the thumbnails plus, while there are fewer than four photos, a trailing placeholder tile.
 * picList holds the server records of the uploaded photos at the same indexes. Tapping a tile
 * stores its index and opens a popup whose camera, album, view and delete buttons route through
 * onClick. A picked or taken image is decoded and uploaded, and it only enters both lists when the
 * upload succeeds.
 */
package com.alleto.haoyue.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.alleto.eframe.EFrameProcessDialog;
import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.adapter.GridViewImageAdapter;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.HuaQianPicture;
import com.alleto.haoyue.uicustomviews.PopupMenuWindow;

import java.util.ArrayList;
import java.util.List;

import xtom.frame.net.XtomNetTask;

public class UploadEvidenceActivity extends TitleActivity implements View.OnClickListener{
	private EditText text;
	private GridView imageGridView;
	private Button commit;
	
	private String token="";
	private String indentId;
	
	/**
	 * Kept until the upload response arrives, so the thumbnail only appears once the server has
	 * accepted the photo.
	 */
	private Bitmap currentBitmap;//上次选择的图片
	/**
	 * The "add photo" placeholder tile, decoded in initParameter.
	 */
	private Bitmap defaultBitmap;
	private List<Bitmap> bitmapList = new ArrayList<Bitmap>();
	private List<HuaQianPicture> picList = new ArrayList<HuaQianPicture>();
	/**
	 * Index of the last tapped tile; the upload, view and delete handlers all act on this index,
	 * so an upload answer fills whichever tile was tapped.
	 */
	private int currentPicPosition;
	
	private PopupMenuWindow optionWindow;
	private GridViewImageAdapter imageAdapter;
	
	/**
	 * 上传证据界面入口函数
	 */
	public static void actionStartForResult(Activity activity, String indentId, int requestCode){
		Intent intent = new Intent(activity, UploadEvidenceActivity.class);
		intent.putExtra("indentId", indentId);
		activity.startActivityForResult(intent, requestCode);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate because the view fields are used right after it,
		// so the base onCreate must already find them in this layout.
		setContentView(R.layout.activity_upload_evidence);
		super.onCreate(savedInstanceState);
		
		textCenter.setText("上传证据");
		text.setHint("说点什么吧");
		textRight.setText("提交");
		
		// The grid starts with only the placeholder tile.
		bitmapList.add(defaultBitmap);
		imageAdapter = new GridViewImageAdapter(this, R.layout.item_image, bitmapList);
		imageGridView.setAdapter(imageAdapter);
		
		needCrop = false;
	}
	
	@Override
	protected void initParameter() {
		token = ((HuaQianApplication)getApplication()).getPersonInfo().getToken();
		
		indentId = inIntent.getStringExtra("indentId");
		
		defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.add_pic);
	}

	@Override
	protected void findView() {
		text = (EditText) findViewById(R.id.text);
		imageGridView = (GridView) findViewById(R.id.imageGridView);
		commit = (Button) findViewById(R.id.commit);
		super.findView();
	}

	@Override
	protected void setListener() {
		//照片GridView的点击监听器
		imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				currentPicPosition = position;
				openOptionWindow();
			}
		});
		
		commit.setOnClickListener(this);
		textLeft.setOnClickListener(this);
		textRight.setOnClickListener(this);
	}
	
	/**
	 * 打开选项窗口
	 */
	private void openOptionWindow(){
		if(optionWindow==null){
			optionWindow = new PopupMenuWindow(this);
			optionWindow.setButton1Text("相机");
			optionWindow.setButton2Text("相册");			
			optionWindow.setButton3Text("查看");
			optionWindow.setButton4Text("删除");
			
			optionWindow.setButton1Listener(this);
			optionWindow.setButton2Listener(this);
			optionWindow.setButton3Listener(this);
			optionWindow.setButton4Listener(this);
		}
		
		//如果点击的是添加照片，就去掉查看照片和删除照片两个选项
		if(currentPicPosition==bitmapList.size()-1 && picList.size()<4){
			optionWindow.setButton3Visable(View.GONE);
			optionWindow.setButton4Visable(View.GONE);
		}else{
			optionWindow.setButton3Visable(View.VISIBLE);
			optionWindow.setButton4Visable(View.VISIBLE);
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
		case NetTaskType.UPLOAD_PICTURE://上传照片
			doWhenUploadPictureFinish(result);
			break;
		case NetTaskType.SUBMIT_EVIDENCE://提交证据
			doWhenSubmitEvidenceFinish(result);
			break;
		}
	}
	
	/**
	 * 提交证据结果返回时操作函数
	 * @param result
	 */
	private void doWhenSubmitEvidenceFinish(Object result){
		BaseResult baseResult = (BaseResult)result;
		if(baseResult.getStatus()==1){
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * 上传照片结果返回时操作函数
	 * @param result
	 */
	private void doWhenUploadPictureFinish(Object result){
		// The progress dialog shown before the upload is closed whatever the status.
		EFrameProcessDialog.cancel();
		MResult<HuaQianPicture> list = (MResult<HuaQianPicture>)result;
		if(list.getStatus()==1){
			HuaQianPicture picture = ((MResult<HuaQianPicture>)result).getObjects().get(0);
			
			// Overwrites the tapped tile, whether it was the placeholder or an existing photo.
			bitmapList.set(currentPicPosition,currentBitmap);
			// With picList of size 2, tapping index 2 gives 3>2, so the photo is appended; tapping
			// index 1 gives 2>2, false, so that record is replaced.
			if(currentPicPosition+1>picList.size()){//如果是新增加的照片
				picList.add(picture);
			}else{//如果是修改某张照片
				picList.set(currentPicPosition,picture);
			}
			
			// A new placeholder is added only when the filled tile was the last one and the grid
			// has fewer than four tiles: filling index 2 of [p0, p1, add] gives four tiles, while
			// filling index 3 adds nothing, which caps the grid at four photos.
			if(bitmapList.size()<4){
				if(currentPicPosition+1==bitmapList.size()){
					bitmapList.add(defaultBitmap);
				}
			}
			
			imageAdapter.notifyDataSetChanged();
		}
	}
	
	@Override	
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.commit:
			dealWithCommitClick();
			break;
		case R.id.textLeft:
			finish();
			break;
		case R.id.textRight:
			dealWithCommitClick();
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
	 * 处理删除照片单击事件
	 */
	private void dealWithDeletePhotoClick(){
		// Both lists share indexes, so removing from both keeps them aligned.
		bitmapList.remove(currentPicPosition);
		picList.remove(currentPicPosition);
		
		// Going from four photos to three is the one case with no trailing placeholder, so one is
		// restored; otherwise it is already there.
		if(picList.size()==3){
			bitmapList.add(defaultBitmap);
		}
		
		imageAdapter.notifyDataSetChanged();
		optionWindow.dismiss();
	}
	
	/**
	 * 处理查看大图单击事件
	 */
	private void dealWithShowLargePhotoClick(){
		// Shows the server's large-image path, not the local bitmap.
		ShowLargePicActivity.actionStart(this, picList.get(currentPicPosition).getImageLargePath());
		optionWindow.dismiss();
	}
	
	/**
	 * 处理从相册选择照片单击事件
	 */
	private void dealWithSelectPhotoClick(){
		selectPhoto();
		optionWindow.dismiss();
	}
	
	/**
	 * 处理拍照事件单击事件
	 */
	private void dealWithTakePhotoClick(){
		takePhoto();
		optionWindow.dismiss();
	}

	/**
	 * 处理提交证据单击事件
	 */
	private void dealWithCommitClick(){
		// The text is checked first; the photo check only runs when text is present.
		if(!text.getText().toString().trim().equals("")){
			StringBuilder builder = new StringBuilder();
			for(HuaQianPicture picture : picList){
				builder.append(picture.getId());
				builder.append(",");
			}
			
			if (builder.length()==0) {
				Toast.makeText(this, "上传证据照片不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Drops the trailing comma, so "a,b," becomes "a,b".
			String picIds = builder.substring(0,builder.length()-1);
			netRequestFactory.submitEvidence(token, "1", text.getText().toString(), indentId, picIds);
		}else {
			Toast.makeText(this, "为了更快捷的进行人工处理还是说点什么吧", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void doWhenSelectPhotoFinish(int resultCode, Intent data) {
		super.doWhenSelectPhotoFinish(resultCode, data);
		// originalImagePath is filled by the inherited photo flow; the bitmap is decoded here,
		// before the upload starts, so it is ready when the response arrives.
		if (resultCode == RESULT_OK) {
			try {
				currentBitmap = BitmapFactory.decodeFile(originalImagePath);
				EFrameProcessDialog.show(this, null);
				uploadPicture();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void doWhenTakePhotoFinish(int resultCode, Intent data) {
		super.doWhenTakePhotoFinish(resultCode, data);
		if (resultCode == RESULT_OK) {
			try {
				currentBitmap = BitmapFactory.decodeFile(originalImagePath);
				EFrameProcessDialog.show(this, null);
				uploadPicture();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 上传图片
	 */
	private void uploadPicture(){
		netRequestFactory.uploadPicture(token, "4", originalImagePath);
	}
}
