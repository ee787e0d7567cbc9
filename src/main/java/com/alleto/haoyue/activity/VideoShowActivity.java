/*
 * Records a video with MovieRecorderView, lets the user replay the recorded file on a SurfaceView
 * through one reused MediaPlayer, and hands the file to VideoPlayerActivity when confirmed.
 * isStart is the shared flag that makes the start button toggle between recording and stopping.
 * The ok and delete buttons are disabled while recording and re-enabled either by a manual stop or
 * by the recorder's finish callback, which goes through mHandler. Deleting, or switching camera
 * mid-recording, stops the recorder, removes the file and re-initialises the camera.
 */
package com.alleto.haoyue.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alleto.haoyue.R;

import java.io.File;
import java.io.IOException;

import xtom.frame.view.MovieRecorderView;

public class VideoShowActivity extends Activity {
	private MovieRecorderView movieRV;
	private ImageView iv_back, stop_change;
	private Button startBtn, playBtn, pauseBtn,stopBtn;
	private ImageView delete,ok;
	/**
	 * True means no recording is running, so the next start-button click begins one; false while
	 * recording.
	 */
	boolean isStart = true;
	private MediaPlayer player;
	private SurfaceView playView;
	/**
	 * Playback offset in milliseconds; when above zero, surfaceCreated resumes playback from it
	 * and then clears it.
	 */
	int position;
	
	/**
	 * Built during field initialisation on the main thread, so messages run there; what 1 means
	 * the recorder finished and the ok and delete buttons may be enabled.
	 */
	public Handler mHandler=new Handler(){
		
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				seOkAndDeleteEnable(true);
				break;

			default:
				break;
			}
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videoshow);
		initViews();
		initEvents();
		init();

	}

	private void init() {
		player = new MediaPlayer();
		this.playView = (SurfaceView) this.findViewById(R.id.play_surfaceV);
		// Push-buffer surfaces are what MediaPlayer needs on older Android releases; newer
		// releases ignore this type.
		playView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		this.playView.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {

			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				if (position > 0) {
					try {
						play();
						player.seekTo(position);
						position = 0;
					} catch (Exception e) {
					}
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}
		});
	}

	private void initViews() {
		movieRV = (MovieRecorderView) findViewById(R.id.moive_rv);
		startBtn = (Button) findViewById(R.id.start_btn);
		playBtn = (Button) findViewById(R.id.play_btn);
		pauseBtn = (Button) findViewById(R.id.pause_btn);
		stop_change = (ImageView) findViewById(R.id.stop_change);
		ok=(ImageView)findViewById(R.id.ok);
		 delete=(ImageView)findViewById(R.id.delete);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		seOkAndDeleteEnable(false);//刚开始的时候让确定和回退不可点击
	}
/**
 * 设置确定和回退可否点击
 * @param b
 */
	private void seOkAndDeleteEnable(boolean b){
		ok.setEnabled(b);
		 delete.setEnabled(b);
	}
   
	public void shot(){
	}
	protected void StopVideoRecorde() {
		this.isStart = true;
		movieRV.stop();
		seOkAndDeleteEnable(true);//停止了之后让确定和回退可点击
		startBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shexiang1));
	}

	protected void startVideoRecorde() {
		this.isStart = false;
		seOkAndDeleteEnable(false);//开始拍摄的时候让确定和回退不可点击
		startBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shexiang2));
		// The finish callback posts message 1 instead of touching views directly, so the button
		// change always happens on the handler's thread.
		movieRV.record(new MovieRecorderView.OnRecordFinishListener() {

			@Override
			public void onRecordFinish() {
				 Message message=new Message();
				 message.what=1;
				 mHandler.sendMessage(message);
				
			}
		}, new MovieRecorderView.ScreenShotListener() {
			
			@Override
			public void screenshot() {
				shot();
			}
		});
	}

	private void initEvents() {
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stops and releases the player before leaving so the decoder is not held after
				// finish; player is set to null because a released MediaPlayer cannot be reused.
				if (player != null) {
					if (player.isPlaying()) player.stop();
					player.release();
					player = null;
				}
				finish();
			}
		});
		stop_change.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switching camera mid-recording would leave a partial file, so recording is
				// stopped and the file deleted first.
				if(!isStart){//如果在录制过程中 反转 相机 需要先停止录制 删除视频源
					StopVideoRecorde();
					dealWithDeleteClick();
				}
				movieRV.changeCamera();
			}
		});
		startBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isStart) {
					startVideoRecorde();
				} else {
					StopVideoRecorde();
				}
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The recorder is stopped before reading its file so the file is complete when
				// handed on.
				movieRV.stop();
				toVideoPlayer();
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dealWithDeleteClick();
			}
		});
		playBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				play();
			}
		});
		pauseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(player.isPlaying()){
					player.pause();
				}else{
					player.start();
				}
			}
		});
	}
   /**
    * 点击删除按钮和录制过程中反转相机（需要先停止录制 删除视频源）之后的行为
    */
	private void dealWithDeleteClick(){
		// Stops first, then deletes the file, then initCamera restarts the preview so a new
		// recording can begin; an IOException from initCamera is only printed.
		movieRV.stop();
		movieRV.getmVecordFile().delete();
		try {
			movieRV.initCamera();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	protected void toVideoPlayer() {
		File file=movieRV.getmVecordFile();
		if(file.exists()){
			String videoPath=file.getAbsolutePath();
			// The current millisecond timestamp gives the frame image a distinct name, for example
			// getFilesDir()/<millis>.jpg.
			String picName=System.currentTimeMillis()+"";
			/**
			 * 可以通过视频地址获取视频帧 暂时存放在此地址下
			 */
			String videoPlayerPics=getFilesDir()+"/"+picName+".jpg";
			if(videoPath!=null&&!videoPath.equals("")){
				Intent intent=new Intent();
				intent.setClass(this, VideoPlayerActivity.class);
				intent.putExtra("has", false);
				intent.putExtra("filePath", videoPath);
				intent.putExtra("picPath", videoPlayerPics);
				// cameraPosition is shifted by one, so position 0 is sent as videoType 1 and
				// position 1 as 2.
				intent.putExtra("videoType", movieRV.cameraPosition+1);
				startActivity(intent);
				// Finishing here means going back from the player does not return to the recorder.
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		
		
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	private void play() {
		try {
			Log.d("play:", "");
			String path = movieRV.getmVecordFile().getAbsolutePath();
			System.out.println("path:"+path);
			// reset returns the shared player to its idle state so setDataSource can be called
			// again on every play click; prepare is synchronous and blocks until the file is
			// ready.
			player.reset();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);  
			player.setDataSource(path);
			player.setDisplay(this.playView.getHolder());
			player.prepare();
			player.start();
		} catch (Exception e) {
		}
	}

}
