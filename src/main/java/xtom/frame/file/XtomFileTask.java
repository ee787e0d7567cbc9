/*
 * Describes one file download: the source URL, the file name to save under, the owning screen
 * object and the Handler that receives messages. The worker fills in the save path once it knows
 * the target folder. It also reads downstate between steps, so CancelDonload can stop a transfer
 * that is already running. The LOAD_* constants are the Message.what codes sent to the handler.
 */
package xtom.frame.file;

import android.os.Handler;

import java.net.URL;

import xtom.frame.EFrameObject;

public class XtomFileTask extends EFrameObject {
	/**
	 * Must be a Fragment or Activity, or the worker skips the task without sending any message.
	 */
	private Object context;
	protected URL url;
	private String savename;
	private String savepath;
	private Handler uiHandler;
	private int id = 0;
	private Object tag;
	private String blog_id;

	public static final int LOAD_FAILED = -1;// 资源加载失败
	public static final int LOAD_ING = 0;// 正在加载
	public static final int LOAD_SUCCESS = 1;// 加载成功
	public static final int LOAD_CANCEL = 3;// 取消加载

	public static final int DOWN_STATE_INIT = 0;// 初始化状态
	public static final int DOWN_STATE_START = 1;// 开始下载
	public static final int DOWN_STATE_CANCAL = 2;// 取消下载
	public static final int DOWN_STATE_CANCAL_OK = 3;// 取消下载成功
	public static final int GET_SUC = 2;

	/**
	 * Written by the caller to request a cancel and by the worker thread, which moves it to START
	 * and then CANCAL_OK.
	 */
	public int downstate = DOWN_STATE_INIT;

	public XtomFileTask(URL url, String savename, Object context,
						Handler mHandler) {
		this.context = context;
		this.url = url;
		this.savename = savename;
		this.uiHandler = mHandler;
	}

	public XtomFileTask(URL url, String savename, Object context,
						Handler mHandler, String blog_id) {
		this.context = context;
		this.url = url;
		this.savename = savename;
		this.uiHandler = mHandler;
		this.blog_id = blog_id;
	}

	public Handler getUiHandler() {
		return uiHandler;
	}

	public String getBlogid() {
		return blog_id;
	}

	public Object getContext() {
		return context;
	}

	public void setContext(Object context) {
		this.context = context;
	}

	public Object getTag() {
		return tag;
	}

	public URL getUrl() {
		return url;
	}

	public String getName() {
		return savename;
	}
	/**
	 * 设置取消下载
	 */
	public void CancelDonload() {
		// The worker sees this after connecting or after each buffer it writes.
		downstate = DOWN_STATE_CANCAL;
	}

	public void setsavepath(String path) {
		this.savepath = path;
	}

	public String getsavepath() {
		return savepath;
	}


}
