/*
 * Plays a video on a SurfaceView and, depending on the "has" and "own" extras, either uploads it
 * as a new profile video or offers re-record and delete for an existing one. For an existing
 * video, the remote address is downloaded to a timestamped .mp4 in app storage. Play and delete
 * stay disabled until the download succeeds and sets filePath. For a new video, filePath and
 * videoType come straight from the intent. Uploading measures the duration, sends the file, and on
 * success saves the returned id to the profile; that save's success closes the screen. All network
 * answers come back through callBackForSuccess, keyed by task type.
 */
package com.alleto.haoyue.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.HuaQianPicture;

import java.io.File;
import java.io.IOException;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.IntentUtils;
import xtom.frame.util.XtomToastUtil;

public class VideoPlayerActivity extends TitleActivity{
	
	private ImageView start;
	private SeekBar seekBar;
	private MediaPlayer player;
	/**
	 * Read by the progress-polling thread as its loop condition; cleared on completion so the
	 * thread stops.
	 */
	private boolean isPlaying;
	private Button upload;
	private String token;
	/**
	 * Local file that is played and uploaded; in the "has" case it stays null until the download
	 * succeeds.
	 */
	private String filePath;
	private String picId;
	private SurfaceView surfaceView;
	private int videotype;
	private RelativeLayout haslayout;
	private TextView doagain,delete,tv_back;
	private int uploadwhat = 0;
	private String videoaddress;
	/**
	 * Id of the existing video, used by delete; videoid below is the id returned by a new upload.
	 */
	private String videoId;
	private String videoid;//上传视频id
	private boolean has;//是否有视频
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_videoplayer);
		super.onCreate(savedInstanceState);
		init();
		Intent intent=getIntent();
		// The launching intent must carry extras; "has" defaults to false when absent and "own"
		// defaults to true.
		has = intent.getExtras().getBoolean("has");
		boolean own =  intent.getExtras().getBoolean("own",true);
		if(has){
			//有视频
			haslayout.setVisibility(View.VISIBLE);
			upload.setVisibility(View.GONE);
			// When viewing someone else's video, both the management row and upload are hidden,
			// leaving playback only.
			if(!own){
				//不是自己的视频
				haslayout.setVisibility(View.GONE);
				upload.setVisibility(View.GONE);
			}
			videoaddress = intent.getExtras().getString("videoaddress");
			videoId = intent.getExtras().getString("videoId");
			System.out.println("///videoaddress"+videoaddress);
			HttpUtils_2 http = new HttpUtils_2();
			String time = System.currentTimeMillis()+"";
			// The millisecond timestamp gives each download its own file name.
			final String target = getFilesDir()+"/"+time+".mp4";
			// Play and delete stay off until the file exists locally.
			start.setEnabled(false);
			delete.setEnabled(false);
			http.download(videoaddress,target, 
		    new RequestCallBack<File>() {

		        @Override
		        public void onSuccess(ResponseInfo<File> arg0) {
		        	filePath = target;
		        	System.out.println("//download onSuccess()"+filePath);
		        	start.setEnabled(true);
		        	delete.setEnabled(true);
		        }

		        @Override
		        public void onFailure(HttpException arg0, String arg1) {
		        }
		});
		}else{
		//新增的视频
		filePath = intent.getExtras().getString("filePath");
		videotype = intent.getExtras().getInt("videoType");
		haslayout.setVisibility(View.GONE);
		upload.setVisibility(View.VISIBLE);
		System.out.println("//filePath"+filePath);
		}
	}
	
	private void init(){
		// The push-buffer type is what older Android versions need for MediaPlayer to draw into
		// the surface; newer versions ignore it.
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);  
		surfaceView.getHolder().addCallback(  
		        new SurfaceHolder.Callback() {  
		  			@Override
		            public void surfaceCreated(SurfaceHolder holder) {  
		            }  
		  
		            @Override
		            public void surfaceChanged(SurfaceHolder holder, int format,  
		                    int width, int height) {  
		            }  
		  
		            @Override
		            public void surfaceDestroyed(SurfaceHolder holder) {  
		            }  
		        });  
	}
	
	@Override
	protected void findView() {
		super.findView();
		haslayout = (RelativeLayout) findViewById(R.id.haslayout);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		doagain=(TextView)findViewById(R.id.doagain);
		delete=(TextView)findViewById(R.id.delete);
		upload=(Button)findViewById(R.id.upload);
		start=(ImageView)findViewById(R.id.start);
		seekBar=(SeekBar)findViewById(R.id.seekBar1);
		tv_back = (TextView) findViewById(R.id.tv_back);
	}

	@Override
	protected void initParameter() {
		token = ((HuaQianApplication)getApplication()).getPersonInfo().getToken();
	}

	@Override
	protected void setListener() {
		doagain.setOnClickListener(this);
		delete.setOnClickListener(this);
		upload.setOnClickListener(this);
		start.setOnClickListener(this);
		tv_back.setOnClickListener(this);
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
		case NetTaskType.UPLOAD_FILE://上传视频
			doWhenUploadVideoFinish(result);
			break;
		case NetTaskType.SAVE_MINE_PERSON_INFO://保存个人信息
			doWhenSaveMinePersonInfoFinish(result);
			break;
		case NetTaskType.SAVE_VIDEO_SOUNDS://保存资料
			doWhenSaveFinish(result);
			break;
		case NetTaskType.REMOVE_VIDEO_SOUNDS://删除视频或声音
			doWhenRemoveFinish(result);
			break;
		}
	}
	
	/**
	 * 保存个人信息结果返回时操作函数
	 * @param result
	 */
	private void doWhenSaveMinePersonInfoFinish(Object result){
		BaseResult baseResult = (BaseResult)result;
		if(baseResult.getStatus()==1){
			XtomToastUtil.showShortToast(this, "保存成功");
			finish();
		}else{
			XtomToastUtil.showShortToast(this, "保存失败");
		}
	}
	
	
	/**
	 * 删除视频和声音结果返回时操作函数
	 * @param result
	 */
	private void doWhenRemoveFinish(Object result){
		BaseResult baseResult = (BaseResult)result;
		if(baseResult.getStatus()==1){
			finish();
		}
	}
	
	/**
	 * 跳转个人明细
	 */
	private void toPersonInfoActivity(){
		 Intent intent1 = new Intent(VideoPlayerActivity.this,MinePersonalInfoActivity.class);
   	 	 intent1.putExtra("videoChanged", true);
   	 	 startActivity(intent1);
	}
	
	/**
	 * 保存结果返回时操作函数
	 * @param result
	 */
	private void doWhenSaveFinish(Object result){
		BaseResult baseResult = (BaseResult)result;
		if(baseResult.getStatus()==1){
			finish();
		}else{
			// Re-enables the upload button that onClick disabled, so the user can retry.
			upload.setEnabled(true);
		}
	}
	
	
	/**
	 * 上传视频结果返回时操作函数
	 * @param result
	 */
	private void doWhenUploadVideoFinish(Object result){
		MResult<HuaQianPicture> videoList = (MResult<HuaQianPicture>)result;
		// Checks that the list is non-empty before taking the first object; the saved id then
		// leads to doWhenSaveMinePersonInfoFinish.
		if(videoList.getStatus()==1 && !videoList.getObjects().isEmpty()){
			videoid = videoList.getObjects().get(0).getId();
			netRequestFactory.saveMinePersonInfoSingle(token, "video", videoid, "");
		}else{
			upload.setEnabled(true);
		}
	}
	
	@Override
	public void onClick(View view) {
		// The base click handling runs first, then this screen's own buttons.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.start:
			play();
			break;
		case R.id.doagain:
			// Opens VideoShowActivity to record again and closes this screen.
			IntentUtils.startActivityAndFinish(this, VideoShowActivity.class);
			finish();
			break;
		case R.id.delete:
			// The answer reaches doWhenRemoveFinish, which closes the screen on status 1.
			netRequestFactory.removeVideoOrSounds(token, videoId);
			break;
		case R.id.upload:
			// Disabled to block repeat uploads until a failure handler turns it back on.
			upload.setEnabled(false);
			getVideoDuration();
			break;
		}
	}

	/**
	 * 处理播放事件
	 */
	private void play(){
		try{
			Log.d("play:", "");
			
			// Each press builds a new player; start stays disabled while it plays, and the
			// completion listener releases the player, nulls it and re-enables start.
			player = new MediaPlayer();
			player.reset();
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer arg0) {	
					start.setEnabled(true);
					isPlaying = false;
					player.release();
					player = null;
				}
			});
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource(filePath);
			System.out.println("filePath:"+filePath);
			player.setDisplay(surfaceView.getHolder());  
			player.prepare();
			// Duration and position are both in milliseconds, so progress maps straight onto the
			// bar.
			seekBar.setMax(player.getDuration());
			player.start();
			isPlaying = true;
			start.setEnabled(false);
			// Polls the playback position every 500 ms while isPlaying is true.
			new Thread(){
				public void run() {
					try {
						while(isPlaying){
							 int current = player.getCurrentPosition();
							 seekBar.setProgress(current);
							 sleep(500);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}.start();
			
		}catch(Exception e){
			System.out.println("Exception"+e.toString());
		}
	}
	
	/**
	 * Prepares a separate player on filePath synchronously and sends the upload from its prepared
	 * listener, with the duration in whole seconds: 12345 ms / 1000 gives "12".
	 */
	private void getVideoDuration() {
		 final MediaPlayer player = new MediaPlayer();  
        try {  
            player.setDataSource(filePath);  
            player.prepare();  
        } catch (IllegalArgumentException e) {  
            e.printStackTrace();  
        } catch (SecurityException e) {  
            e.printStackTrace();  
        } catch (IllegalStateException e) {  
            e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        } 
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer arg0) {
		        netRequestFactory.uploadFile(token, "13", filePath,"",player.getDuration()/1000+"",videotype+"");  
			}
		});
	}
	
	/**
	 * 处理播放事件
	 */
	private void play1(){
		// MediaPlayer.create returns a player that is already prepared, so no prepare call is
		// needed; its completion listener does not release the player, which leaves that to
		// onDestroy.
		try{
			player = MediaPlayer.create(this,Uri.parse(filePath));
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer arg0) {	
					start.setEnabled(true);
					isPlaying = false;
				}
			});
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDisplay(surfaceView.getHolder());  
			seekBar.setMax(player.getDuration());
			player.start();
			isPlaying = true;
			start.setEnabled(false);
			new Thread(){
				public void run() {
					try {
						while(isPlaying){
							 int current = player.getCurrentPosition();
							 seekBar.setProgress(current);
							 sleep(500);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}.start();
			
		}catch(Exception e){
			System.out.println("Exception"+e.toString());
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Completion has already released and nulled the player, so this only releases one that is
		// still held.
		if(player!=null){
			if(player.isPlaying()){
				player.stop();
			}
			player.release();
			player = null;
		}
	}	
}
