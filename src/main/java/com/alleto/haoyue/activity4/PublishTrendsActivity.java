/*
 * Lets the user write a post: pick one topic tag from a list fetched from the server, edit text,
 * attach up to 8 uploaded pictures, then send it. onCreate starts the topic request and sets up
 * the picture grid, and every network reply comes back through callBackForSuccess, which routes it
 * by task type. A picture is added in this order: grid tile click, popup camera or album, crop
 * result in doWhenCropPhotoFinish, whenCropFinish decoding and uploading the file, then
 * doWhenUploadPictureFinish adding it to the grid. albumPicList and albumBitmapList are parallel
 * lists shared by the grid, the popup handlers, the image loader handler and publishing, with an
 * add tile at the end of the bitmap list while there are fewer than 8 pictures. picList holds the
 * same pictures so they survive onSaveInstanceState.
 */
package com.alleto.haoyue.activity4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.alleto.eframe.EFrameProcessDialog;
import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.ShowLargePicActivity;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.adapter.GridViewImageAdapter;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.CurrentUser;
import com.alleto.haoyue.entity.HuaQianPicture;
import com.alleto.haoyue.entity.TopicType;
import com.alleto.haoyue.uicustomviews.FlowRadioGroup;
import com.alleto.haoyue.uicustomviews.PopupMenuWindow;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.net.XtomNetTask;

/**
 * 发布动态
 */
public class PublishTrendsActivity extends TitleActivity {
	private BitmapUtils utils;
	// 上方类型选择
	private FlowRadioGroup topicRadioGroup;
	private GridView topicGridView;
	private EditText editText;
	// 图片数据
	private GridView albumImageGridView;
	/**
	 * Pictures in grid order; their ids are joined and sent when publishing.
	 */
	private List<HuaQianPicture> albumPicList = new ArrayList<HuaQianPicture>();
	/**
	 * Bitmaps the grid adapter draws; index i shows albumPicList entry i, plus a trailing add tile
	 * while under 8 pictures.
	 */
	private List<Bitmap> albumBitmapList = new ArrayList<Bitmap>();
	// 加载时各下标对应的图片
	private List<HuaQianPicture> loadPicList = new ArrayList<HuaQianPicture>();
	// 图片适配器
	private GridViewImageAdapter albumImageAdapter;
	// 按钮
	private Button finish;
	// 选项弹出框
	private PopupMenuWindow optionWindow;
	// 当前操作的图片
	private int currentPicPosition;
	// 是否从保存的状态中恢复
	private boolean formBundle;
	// 当前图像
	private Bitmap currentBitmap = null;
	// 默认位图
	private Bitmap defaultNoPicBitmap;
	/**
	 * The add tile; it is found in the list with equals and contains, so this one instance must be
	 * reused everywhere.
	 */
	private Bitmap defaultAddBitmap;
	/**
	 * Topics from the server; the click handlers keep at most one of them marked selected.
	 */
	private ArrayList<TopicType> topicList = new ArrayList<TopicType>();
	/**
	 * Pictures given by the intent or restored from the bundle; kept in step with uploads and
	 * deletes so they can be saved.
	 */
	private ArrayList<HuaQianPicture> picList = new ArrayList<HuaQianPicture>();
	private HuaQianApplication huaqian;
	private MyTopicGridViewAdaper adapter;
	/**
	 * Id of the last clicked topic, set whether the click selected or deselected it.
	 */
	private String seletedeId;
	private String content;
	private CurrentUser user;
	private String token;
	/**
	 * Null after initParameter when the intent has no "id", which marks a new post; otherwise the
	 * post being edited, whose content and pictures are preloaded.
	 */
	private String actId = "0";

	@Override
	protected void initParameter() {
		// Decoded here because initAlbumBitmapList fills slots with it before any image has
		// loaded.
		defaultNoPicBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.no_pic);

		// getStringExtra returns null for a missing key, so a fresh start without extras leaves
		// actId, content and picList null.
		if (!formBundle) {
			Intent intent = getIntent();
			actId = intent.getStringExtra("id");
			content = intent.getStringExtra("content");
			picList = (ArrayList<HuaQianPicture>) intent
					.getSerializableExtra("picList");
		}
	}

	// 保存和恢复界面状态
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The bundle is emptied before these keys are written; super then adds its own state after
		// them.
		outState.clear();
		// 标记状态已保存，恢复时据此设置formBundle
		outState.putBoolean("hasDestory", true);
		outState.putInt("currentPicPosition", currentPicPosition);
		if (actId != null) {
			outState.putString("actId", actId);
		}
		// The live text of the field is saved, not the content field, so edits made on this screen
		// are kept.
		outState.putString("content", editText.getText().toString());
		if (picList != null) {
			outState.putSerializable("picList", picList);
		}

		if (picList == null) {
			System.out.println("onSave||picList==null");
		} else {
			System.out.println("onSave||picList!=null" + picList.size());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// This runs after onCreate, so these values overwrite what onCreate read from the intent.
		currentPicPosition = savedInstanceState.getInt("currentPicPosition");
		actId = savedInstanceState.getString("actId");
		content = savedInstanceState.getString("content");

		picList = (ArrayList<HuaQianPicture>) savedInstanceState
				.getSerializable("picList");
		if (savedInstanceState.getBoolean("hasDestory")) {
			formBundle = true;
		}
		if (formBundle) {
			if (content != null) {
				editText.setText(content);
				setEdittextTolase();
			}
			if (picList != null && picList.size() != 0) {
				// Rebuilds the tiles and reloads every saved picture from its path.
				initAlbumBitmapList();
			}
		}
		// Releases a ThreadShow that is waiting to deliver a crop result.
		restoreOver = true;
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate; the fields assigned in findView, such as
		// editText, are used right after that call.
		setContentView(R.layout.activity_publishtrends);
		utils = new BitmapUtils(this);
		super.onCreate(savedInstanceState);
		textCenter.setText("发布动态");
		System.out.println("onCreate  走一个1 formBundle " + formBundle);
		defaultAddBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.addtrend);
		huaqian = (HuaQianApplication) getApplication();
		user = huaqian.getPersonInfo();
		token = user.getToken();
		// Asynchronous; the reply arrives in callBackForSuccess as GET_TOPIC_TYPE.
		netRequestFactory.getTopicType(token);
		// Only a new post gets the add tile here; an edit gets its tiles from initAlbumBitmapList,
		// which clears and refills the same list the adapter holds.
		initImageList();
		if (actId != null) {
			// Paragraph tags are stripped and the rest rendered as HTML; content must be non-null
			// whenever an id is given.
			content = content.replace("</p>", "");
			content = content.replace("<p>", "");
			editText.setText(Html.fromHtml(content));
			setEdittextTolase();
			initAlbumBitmapList();
		} else {
			if (content != null) {
				// Without an id the passed content is treated as a topic name and wrapped as a
				// tag, e.g. "abc" becomes "#abc#".
				editText.setText("#" + content + "#");
				setEdittextTolase();
			}
		}
	}

	/**
	 * albumBitmapList mirrors albumPicList index for index, with the add tile appended at the end
	 * while there are fewer than 8 pictures. Each slot starts as the no_pic placeholder, and
	 * message 3 from the image loader replaces the slot now holding the picture loaded at index
	 * arg1 once its download finishes. Example: 3
	 * pictures give 4 tiles, placeholders at 0 to 2 and the add tile at 3.
	 */
	private void initAlbumBitmapList() {
		albumPicList.clear();
		albumBitmapList.clear();
		albumPicList.addAll(picList);
		// A snapshot, so an index in a finished load still names the same picture after deletes or
		// uploads reorder albumPicList.
		loadPicList = new ArrayList<HuaQianPicture>(albumPicList);
		for (int i = 0; i < albumPicList.size(); i++) {
			albumBitmapList.add(defaultNoPicBitmap);
		}
		if (albumPicList.size() < 8) {
			albumBitmapList.add(defaultAddBitmap);
		}
		for (int i = 0; i < albumPicList.size(); i++) {
			try {
				URL url = new URL(albumPicList.get(i).getImagePath());
				imageWorker.loadImage(new XtomImageTask(url, this, imageLoadHandler, String
						.valueOf(i)) {
					@Override
					public void failed() {
						super.failed();
					}
				});
			} catch (MalformedURLException e) {
				// A bad path leaves that slot on the no_pic placeholder.
				e.printStackTrace();
			}
		}
	}

	public void initImageList() {
		if (actId==null) {
			albumBitmapList.add(defaultAddBitmap);
		}
		// The adapter wraps albumBitmapList itself, so later list edits show after
		// notifyDataSetChanged.
		albumImageAdapter = new GridViewImageAdapter(this,
				R.layout.item_image, albumBitmapList);
		albumImageGridView.setAdapter(albumImageAdapter);
	}

	/**
	 * Rebuilds every button from topicList and its selected flags; each click ends by calling this
	 * again to redraw.
	 */
	private void refreshTopicGroup() {
		topicRadioGroup.removeAllViews();
		if (topicList.size() == 0) {

		} else {
			for (int i = 0; i < topicList.size(); i++) {
				final RadioButton serviceBt1 = new RadioButton(this);
				serviceBt1.setText("#" + topicList.get(i).getName() + "#");
				serviceBt1.setTextSize(14);
				serviceBt1.setGravity(Gravity.CENTER);
				// The transparent button drawable hides the radio circle, so only the coloured
				// background marks selection.
				serviceBt1.setButtonDrawable(android.R.color.transparent);
				if (topicList.get(i).getSeleted() == true) {
					serviceBt1.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.bg_view_red));
					serviceBt1.setTextColor(Color.parseColor("#ffffff"));
				} else {
					serviceBt1.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.bg_view_white));
					serviceBt1.setTextColor(Color.parseColor("#535353"));
				}
				final int position = i;
				serviceBt1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 获取文本框中的内容
						String text = editText.getText().toString();
						// 定义正则表达式
						String regex = "#[\u4e00-\u9fa5]*#";
						// 编译正则表达式
						Pattern pat = Pattern.compile(regex);
						// 创建文本匹配器
						Matcher mat = pat.matcher(text);
						// 如果topicList.get(position)未被选中，将其选中
						// 并取消其他所有项的选中
						if (topicList.get(position).getSeleted() == false) {
							// Selecting marks this topic and clears every other, so only one stays
							// selected.
							topicList.get(position).setSeleted(true);
							for (int i = 0; i < topicList.size(); i++) {
								if (i == position) {
									continue;
								} else {
									topicList.get(i).setSeleted(false);
								}
							}
							// 对文本框里已存在的话题,进行替换
							// 执行查找
							if (mat.find()) {
								// 取出匹配到的子字符串
								String temp = text.substring(mat.start(),
										mat.end());
								// Every copy of the found tag is replaced by this button's text,
								// e.g. "#旅行#去海边" with topic 美食 becomes "#美食#去海边"; the tag serves
								// as the pattern, and # and ideographs have no special regex
								// meaning.
								text = text.replaceAll(temp, serviceBt1
										.getText().toString());
								editText.setText(text);
								setEdittextTolase();
							} else {
								// With no tag in the text, the new tag goes in at the cursor.
								int index = editText.getSelectionStart();// 获取光标所在位置
								Editable edit = editText.getText();
								edit.insert(index, serviceBt1.getText()
										.toString());
							}
						} else {
							// Deselecting removes the first tag found in the text, whichever topic
							// it names.
							topicList.get(position).setSeleted(false);
							// 执行查找
							if (mat.find()) {
								// 取出匹配到的子字符串
								String temp = text.substring(mat.start(),
										mat.end());
								// 进行替换
								text = text.replaceAll(temp, "");
								editText.setText(text);
								setEdittextTolase();
							}
						}
						refreshTopicGroup();
						seletedeId = topicList.get(position).getId();
					}
				});
				topicRadioGroup.addView(serviceBt1);
			}
		}
	}

	private void setEdittextTolase() {
		// setText moves the cursor to the start, so callers use this afterwards to put it at the
		// end.
		editText.setSelection(editText.getText().length());
	}

	@Override
	protected void findView() {
		super.findView();
		topicRadioGroup = (FlowRadioGroup) findViewById(R.id.topicRadioGroup);
		topicGridView = (GridView) findViewById(R.id.topicGridView);
		editText = (EditText) findViewById(R.id.editText);
		albumImageGridView = (GridView) findViewById(R.id.albumImageGridView);
		finish = (Button) findViewById(R.id.finish);
		// 设置事件
		albumImageGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Shared with the popup handlers, which all act on this tile index.
						currentPicPosition = position;
						openOptionWindow();

					}
				});
	}

	private void openOptionWindow() {
		if (optionWindow == null) {
			optionWindow = new PopupMenuWindow(this);
			optionWindow.setButton1Text("相机");
			optionWindow.setButton2Text("相册");
			optionWindow.setButton3Text("查看");
			optionWindow.setButton4Text("删除");
			// The popup buttons report to this activity's onClick under ids button1 to button4.
			optionWindow.setButton1Listener(this);
			optionWindow.setButton2Listener(this);
			optionWindow.setButton3Listener(this);
			optionWindow.setButton4Listener(this);
		}
		// At most 8 entries exist, so this reduces to checking for the add tile: it offers camera
		// and album, a picture tile offers view and delete.
		if (albumBitmapList.size()<=8 && albumBitmapList.get(currentPicPosition).equals(defaultAddBitmap)) {
			//如果是添加项
			optionWindow.setButton3Visable(View.GONE);
			optionWindow.setButton4Visable(View.GONE);
			optionWindow.setButton1Visable(View.VISIBLE);
			optionWindow.setButton2Visable(View.VISIBLE);
		}else {
			optionWindow.setButton1Visable(View.GONE);
			optionWindow.setButton2Visable(View.GONE);
			optionWindow.setButton3Visable(View.VISIBLE);
			optionWindow.setButton4Visable(View.VISIBLE);
			
		}
		optionWindow.show();
	}

	@Override
	protected void setListener() {
		finish.setOnClickListener(this);
		textLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textLeft:
			finish();
			break;
		case R.id.finish:// 发布
			dealWithPublishClick();
			break;
		case R.id.button1:// 相机
			dealWithTakePhotoClick();
			break;
		case R.id.button2:// 相册
			dealWithSelectPhotoClick();
			break;
		case R.id.button3:// 查看
			dealWithShowLargePhotoClick();
			break;
		case R.id.button4:// 删除
			dealWithDeletePhotoClick();
			break;
		default:
			break;
		}
	}

	private void dealWithPublishClick() {
		publishTrend();
	}

	/**
	 * 发布动态
	 */
	private void publishTrend() {
		// Ids are joined with a trailing comma that is cut off below, e.g. 12 and 15 give "12,15,"
		// then "12,15"; at least one picture is required.
		String ids = "";
		if (albumPicList.size() != 0) {
			for (HuaQianPicture huaQianPicture : albumPicList) {
				ids += huaQianPicture.getId() + ",";
			}
			if (actId == null) {
				// "0" is sent for a new post.
				actId = "0";
			}
			String idstring = ids.substring(0, ids.length() - 1);
			String lat = user.getLat();
			String lon = user.getLng();
			EFrameProcessDialog.show(this, "发布中");
			// Longitude goes before latitude here; the progress dialog is closed in
			// doWhenPublishTrendFinish.
			netRequestFactory.publishTrend(token, editText.getText().toString(),
					idstring, actId, lon, lat, huaqian.getPosition()
							.getCity());
		} else {
			Toast.makeText(PublishTrendsActivity.this, "图片不能为空", 0).show();

		}
	}

	private void dealWithDeletePhotoClick() {
		optionWindow.dismiss();
		// The same index is removed from both parallel lists; picList drops the object itself
		// since its order may differ.
		albumBitmapList.remove(currentPicPosition);
		HuaQianPicture removedPic = albumPicList.remove(currentPicPosition);
		if (picList != null) {
			picList.remove(removedPic);
		}
		// Restores the add tile when the list had been full, e.g. 8 pictures, delete one, 7 remain
		// and the tile is appended.
		if (!albumBitmapList.get(albumBitmapList.size() - 1).equals(
				defaultAddBitmap)) {
			albumBitmapList.add(defaultAddBitmap);
		}
		albumImageAdapter.notifyDataSetChanged();
	}

	// 查看大图
	private void dealWithShowLargePhotoClick() {
		ShowLargePicActivity.actionStart(PublishTrendsActivity.this,
				albumPicList.get(currentPicPosition).getImageLargePath());
		optionWindow.dismiss();
	}

	private void dealWithSelectPhotoClick() {
		// Clearing this makes the next crop result go straight to whenCropFinish instead of
		// waiting for a restore.
		formBundle = false;
		optionWindow.dismiss();
		selectPhoto();
	}

	private void dealWithTakePhotoClick() {
		optionWindow.dismiss();
		takePhoto();
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {

	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		switch (netTask.getType()) {
		case NetTaskType.GET_TOPIC_TYPE:// 获取话题类型
			doWhenGetTopicFinish(result);
			break;
		case NetTaskType.UPLOAD_PICTURE:// 上传图片
			doWhenUploadPictureFinish(result);
			break;
		case NetTaskType.PUBLISH_TREND:// 发布动态
			doWhenPublishTrendFinish(result);
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {

	}

	/**
	 * Status 1 means success; the caller then gets RESULT_OK and this screen closes.
	 */
	private void doWhenPublishTrendFinish(Object result) {
		EFrameProcessDialog.cancel();
		BaseResult myResult = (BaseResult) result;
		if (myResult.getStatus() == 1) {
			setResult(RESULT_OK);
			Toast.makeText(PublishTrendsActivity.this, "发布成功", 0).show();
			finish();
		} else {
			Toast.makeText(PublishTrendsActivity.this, "发布失败", 0).show();

		}
	}

	private void doWhenUploadPictureFinish(Object result) {
		@SuppressWarnings("unchecked")
		MResult<HuaQianPicture> baseResult = (MResult<HuaQianPicture>) result;
		if (baseResult.getStatus() == 1 && !baseResult.getObjects().isEmpty()) {
			HuaQianPicture onePicture = baseResult.getObjects().get(0);
			// 相册的位图不多于8个时才添加
			if (albumBitmapList.size() <= 8) {
				// Returns without touching any list when currentBitmap is already shown.
				if (albumBitmapList.contains(currentBitmap)) {
					Toast.makeText(PublishTrendsActivity.this, "图片不能重复添加",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// The add tile is taken off so the new picture lands before it, then put back if
				// room remains, e.g. 7 pictures plus tile becomes 8 pictures and no tile.
				albumBitmapList.remove(defaultAddBitmap);
				if (currentBitmap != null) {
					albumBitmapList.add(currentBitmap);
				}
				albumPicList.add(onePicture);

				// picList is null when the intent supplied none and nothing was restored.
				if (picList == null) {
					picList = new ArrayList<HuaQianPicture>();
				}
				picList.add(onePicture);
				// 未满8个时保留添加按钮
				if (albumBitmapList.size() < 8) {
					albumBitmapList.add(defaultAddBitmap);
				}
				albumImageAdapter.notifyDataSetChanged();
				
			}
			System.out.println("uploadfinish||picList.size():" + picList.size());
			System.out.println("uploadfinish||albumPicList.size():" + albumPicList.size());
			System.out.println("uploadfinish||albumBitmapList.size():" + albumBitmapList.size());
		} else {
			Toast.makeText(PublishTrendsActivity.this, "上传图片失败，图片太大", 0).show();
		}
	}

	/**
	 * Topics are appended to topicList, not replacing it, and the buttons redrawn.
	 */
	private void doWhenGetTopicFinish(Object result) {
		@SuppressWarnings("unchecked")
		MResult<TopicType> myResult = (MResult<TopicType>) result;
		if (myResult.getStatus() == 1) {
			if (myResult.getObjects().size() == 0) {

			} else {
				for (int i = 0; i < myResult.getObjects().size(); i++) {
					topicList.add(myResult.getObjects().get(i));
				}
				refreshTopicGroup();
			}
		} else {

		}
	}

	@Override
	protected void doWhenCropPhotoFinish(int resultCode, Intent data) {
		// The base class finishes crop handling first; croppedImagePath is read afterwards in
		// whenCropFinish.
		super.doWhenCropPhotoFinish(resultCode, data);
		System.out.println("///doWhenCropPhotoFinish 走一个");
		// 型号包含SM且从保存的状态恢复时，等恢复完成后再处理
		if (Build.MODEL.contains("SM") && formBundle) {
			// Reset each time so the new thread's loop runs until it delivers its result.
			threadFalg = true;
			Thread thread = new Thread(new ThreadShow(resultCode));
			thread.start();
		} else {
			whenCropFinish(resultCode);
		}
	}

	/**
	 * Set once at the end of onRestoreInstanceState and not cleared in this class.
	 */
	private boolean restoreOver = false;
	boolean threadFalg = true;

	/**
	 * 等待onRestoreInstanceState执行完毕后，再通知处理剪切后的图片
	 */
	class ThreadShow implements Runnable {
		int resultCode;

		public ThreadShow(int resultCode) {
			this.resultCode = resultCode;
		}

		@Override
		public void run() {
			// threadFalg is an instance field that is set to false once the result is sent; it is
			// set to true again before each thread on this path is started.
			while (threadFalg) {
				try {
					Thread.sleep(200);
					// Polls every 200 ms; once the restore is done it stops the loop and hands the
					// result code to the main-thread handler as message 2.
					if (restoreOver) {
						threadFalg = false;
						Message msg = new Message();
						msg.what = 2;
						Bundle data = new Bundle();
						data.putInt("result", resultCode);
						msg.setData(data);
						imageLoadHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
	}

	@SuppressLint("HandlerLeak")
	private Handler imageLoadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				System.out.println("//imageLoadHandler  msg.what==2");
				whenCropFinish(msg.getData().getInt("result"));
				break;
			case 3:
				Bitmap bitmap = (Bitmap) msg.obj;
				// arg1 is looked up in the snapshot, then the picture's current slot found, e.g.
				// picture 2 loads after picture 0 was deleted and goes to slot 1; a deleted
				// picture gives -1 and is dropped.
				HuaQianPicture loadedPic = msg.arg1 >= 0 && msg.arg1 < loadPicList.size()
						? loadPicList.get(msg.arg1) : null;
				int slot = loadedPic == null ? -1 : albumPicList.indexOf(loadedPic);
				if (slot >= 0) {
					albumBitmapList.set(slot, bitmap);
					albumImageAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	};

	private void whenCropFinish(int resultCode) {
		// Cancelled crops do nothing; on success the decoded bitmap becomes currentBitmap, used
		// for the new tile and the duplicate check, and the file is uploaded.
		if (resultCode == RESULT_OK) {
			try {
				currentBitmap = BitmapFactory.decodeFile(croppedImagePath);
				System.out.println("///croppedImagePath" + croppedImagePath);
				UploadPicture();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 上传图片
	 */
	private void UploadPicture() {
		// The reply arrives in callBackForSuccess as UPLOAD_PICTURE.
		netRequestFactory.uploadPicture(token, "7",
				croppedImagePath);
	}

	/**
	 * A grid adapter over topicList using the same select, replace and remove logic as
	 * refreshTopicGroup, redrawing through notifyDataSetChanged.
	 */
	public class MyTopicGridViewAdaper extends BaseAdapter {
		private Context context;

		public MyTopicGridViewAdaper(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return topicList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new item view is inflated on every call; convertView is not reused.
			View grid_v = View.inflate(context, R.layout.item_choice_topic,
					null);
			final TextView view = (TextView) grid_v.findViewById(R.id.name);
			view.setGravity(Gravity.CENTER);
			view.setText("#" + topicList.get(position).getName() + "#");
			if (topicList.get(position).getSeleted() == true) {
				view.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_view_red));
				view.setTextColor(Color.parseColor("#ffffff"));
			} else {
				view.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_view_white));
				view.setTextColor(Color.parseColor("#535353"));
			}
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 获取文本框中的内容
					String text = editText.getText().toString();
					// 定义正则表达式
					String regex = "#[\u4e00-\u9fa5]*#";
					// 编译正则表达式
					Pattern pat = Pattern.compile(regex);
					// 创建文本匹配器
					Matcher mat = pat.matcher(text);
					// 如果topicList.get(position)未被选中，将其选中
					// 并取消其他所有项的选中
					if (topicList.get(position).getSeleted() == false) {
						topicList.get(position).setSeleted(true);
						for (int i = 0; i < topicList.size(); i++) {
							if (i == position) {
								continue;
							} else {
								topicList.get(i).setSeleted(false);
							}
						}
						// 对文本框里已存在的话题,进行替换
						// 执行查找
						if (mat.find()) {
							// 取出匹配到的子字符串
							String temp = text.substring(mat.start(),
									mat.end());
							text = text.replaceAll(temp, view.getText()
									.toString());
							editText.setText(text);
							setEdittextTolase();
						} else {
							int index = editText.getSelectionStart();// 获取光标所在位置
							Editable edit = editText.getText();
							edit.insert(index, view.getText().toString());
						}
					} else {
						topicList.get(position).setSeleted(false);
						// 执行查找
						if (mat.find()) {
							// 取出匹配到的子字符串
							String temp = text.substring(mat.start(),
									mat.end());
							// 进行替换
							text = text.replaceAll(temp, "");
							editText.setText(text);
							setEdittextTolase();
						}
					}
					// Redraws the grid so the selection colours follow the changed flags.
					adapter.notifyDataSetChanged();
					seletedeId = topicList.get(position).getId();
				}
			});
			return grid_v;
		}
	}
}
