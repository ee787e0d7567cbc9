package xtom.frame.view;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.IOException;

/**
 * 录像控件:SurfaceView上显示相机预览,{@link #record}用MediaRecorder把视频录进一个临时.mp4文件,
 * 录满{@link #MAX_RECORD_SECONDS}秒自动停止并回调{@link OnRecordFinishListener#onRecordFinish()}。
 * {@link #cameraPosition}:0为后置摄像头,1为前置摄像头。
 */
public class MovieRecorderView extends SurfaceView implements SurfaceHolder.Callback {

	/** 最长录制时间(秒) */
	public static final int MAX_RECORD_SECONDS = 10;
	private static final int VIDEO_WIDTH = 640;
	private static final int VIDEO_HEIGHT = 480;

	/** 0:后置摄像头,1:前置摄像头 */
	public int cameraPosition = 0;

	private Camera mCamera;
	private MediaRecorder mMediaRecorder;
	private File mVecordFile;
	private int mTimeCount;
	private boolean recording = false;
	private OnRecordFinishListener mOnRecordFinishListener;
	private Handler handler = new Handler(Looper.getMainLooper());

	/** 每秒计时一次,录满后停止 */
	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!recording) {
				return;
			}
			mTimeCount++;
			if (mTimeCount >= MAX_RECORD_SECONDS) {
				stop();
				if (mOnRecordFinishListener != null) {
					mOnRecordFinishListener.onRecordFinish();
				}
			} else {
				handler.postDelayed(this, 1000);
			}
		}
	};

	public MovieRecorderView(Context context) {
		super(context);
		init();
	}

	public MovieRecorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		getHolder().addCallback(this);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			initCamera();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stop();
	}

	/**
	 * 打开cameraPosition对应的摄像头并开始预览
	 */
	public void initCamera() throws IOException {
		freeCameraResource();
		int facing = cameraPosition == 1 ? Camera.CameraInfo.CAMERA_FACING_FRONT
				: Camera.CameraInfo.CAMERA_FACING_BACK;
		int id = findCamera(facing);
		try {
			mCamera = id >= 0 ? Camera.open(id) : Camera.open();
		} catch (RuntimeException e) {
			mCamera = null;
		}
		if (mCamera == null) {
			return;
		}
		mCamera.setDisplayOrientation(90);
		mCamera.setPreviewDisplay(getHolder());
		mCamera.startPreview();
	}

	/**
	 * 前后摄像头切换(只有一个摄像头时不切换)
	 */
	public void changeCamera() {
		int other = cameraPosition == 1 ? 0 : 1;
		int facing = other == 1 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
		if (findCamera(facing) < 0) {
			return;
		}
		cameraPosition = other;
		try {
			initCamera();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static int findCamera(int facing) {
		int count = Camera.getNumberOfCameras();
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < count; i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 开始录制
	 * 
	 * @param onRecordFinishListener
	 *            录满最长时间自动停止时的回调
	 * @param screenShotListener
	 *            录制开始后的回调,可在此时截取封面
	 */
	public void record(OnRecordFinishListener onRecordFinishListener, ScreenShotListener screenShotListener) {
		this.mOnRecordFinishListener = onRecordFinishListener;
		if (recording) {
			return;
		}
		try {
			mVecordFile = null;
			createRecordFile();
			if (mCamera == null) {
				initCamera();
			}
			initRecord();
		} catch (Exception e) {
			e.printStackTrace();
			releaseRecord();
			if (mVecordFile != null) {
				mVecordFile.delete();
				mVecordFile = null;
			}
			return;
		}
		recording = true;
		mTimeCount = 0;
		handler.postDelayed(tick, 1000);
		if (screenShotListener != null) {
			screenShotListener.screenshot();
		}
	}

	private void createRecordFile() throws IOException {
		File dir = getRecordDir();
		mVecordFile = File.createTempFile("recording", ".mp4", dir);
	}

	private File getRecordDir() {
		File dir = new File(getContext().getCacheDir(), "video");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	@SuppressWarnings("deprecation")
	private void initRecord() throws IOException {
		mMediaRecorder = new MediaRecorder();
		mMediaRecorder.reset();
		if (mCamera != null) {
			mCamera.unlock();
			mMediaRecorder.setCamera(mCamera);
		}
		mMediaRecorder.setPreviewDisplay(getHolder().getSurface());
		mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mMediaRecorder.setVideoSize(VIDEO_WIDTH, VIDEO_HEIGHT);
		mMediaRecorder.setVideoEncodingBitRate(1024 * 1024);
		// 前置摄像头画面是镜像旋转的
		mMediaRecorder.setOrientationHint(cameraPosition == 1 ? 270 : 90);
		mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mMediaRecorder.setOutputFile(mVecordFile.getAbsolutePath());
		mMediaRecorder.prepare();
		mMediaRecorder.start();
	}

	/**
	 * 停止录制,释放录制器和摄像头(之后可调用initCamera重新预览)
	 */
	public void stop() {
		handler.removeCallbacks(tick);
		if (recording && mMediaRecorder != null) {
			try {
				mMediaRecorder.stop();
			} catch (RuntimeException e) {
				// 刚开始就停止时没有有效数据
				e.printStackTrace();
			}
		}
		recording = false;
		releaseRecord();
		freeCameraResource();
	}

	private void releaseRecord() {
		if (mMediaRecorder != null) {
			mMediaRecorder.setOnErrorListener(null);
			try {
				mMediaRecorder.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mMediaRecorder = null;
		}
	}

	private void freeCameraResource() {
		if (mCamera != null) {
			try {
				mCamera.stopPreview();
				mCamera.lock();
			} catch (RuntimeException e) {
				// 未解锁时lock可能失败,忽略
			}
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * 录制的视频文件;还没录过时返回录制目录下一个不存在的文件
	 */
	public File getmVecordFile() {
		if (mVecordFile == null) {
			return new File(getRecordDir(), "none.mp4");
		}
		return mVecordFile;
	}

	/**
	 * 录满最长时间自动停止的回调
	 */
	public interface OnRecordFinishListener {
		public void onRecordFinish();
	}

	/**
	 * 录制开始后截图的回调
	 */
	public interface ScreenShotListener {
		public void screenshot();
	}
}
