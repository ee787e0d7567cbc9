/*
 * Downloads files one after another on a single background thread, saving each into the app's file
 * folder and reporting through each task's Handler. downloadfile either starts a FileThread with
 * the task or appends it to the running thread's list. The thread takes tasks from the head of the
 * list and waits on the list when it is empty; addTask or cancelTasks wake it. A file already
 * present under the task's name is reported as loaded without a request.
 */
package xtom.frame.file;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.EFrameObject;
import xtom.frame.util.XtomFileUtil;

public class XtomFileWorker extends EFrameObject {
	private FileThread filethread = null;

	public XtomFileWorker(Context context) {
	}

	public void clearTasks() {
		if (filethread != null)
			filethread.cancelTasks();

	}

	public void downloadfile(XtomFileTask task) {
		// An empty list means the old thread is idle, so it is stopped and a fresh thread is
		// started instead of being woken.
		if (filethread == null || filethread.tasks.size() <= 0) {
			if (filethread != null)
				filethread.cancelTasks();
			filethread = new FileThread(task);
			filethread.start();
		} else {
			filethread.addTask(task);

		}

	}

	protected class FileThread extends Thread {

		private boolean isRun = true;
		/**
		 * Set just before waiting, so addTask and cancelTasks know a notify is needed.
		 */
		private boolean isWait = false;

		private ArrayList<XtomFileTask> tasks = new ArrayList<XtomFileTask>();

		public FileThread(XtomFileTask task) {
			tasks.add(task);
		}

		public void addTask(XtomFileTask task) {
			tasks.add(task);
			if (isWait) {
				isWait = false;
				synchronized (tasks) {
					tasks.notify();
				}
			}
		}

		public void cancelTasks() {
			tasks.clear();
			isRun = false;
			if (isWait) {
				isWait = false;
				synchronized (tasks) {
					tasks.notify();
				}
			}
		}

		@Override
		public void run() {
			XtomFileTask nowtask;
			while (isRun) {
				synchronized (tasks) {
					if (tasks.size() > 0) {
						nowtask = tasks.get(0);
						load(nowtask);
						// The task is removed only after load returns, so the list stays non-empty
						// during a download and new tasks are appended to it.
						tasks.remove(nowtask);
					} else {
						try {
							isWait = true;
							tasks.wait();
						} catch (InterruptedException e) {
							isWait = false;
							logW("Thread wait failed!!!");
						}
					}
				}
			}

		}

		private void load(XtomFileTask task) {
			InputStream is = null;
			FileOutputStream fos = null;
			HttpURLConnection connection = null;
			String str = null;
			Object c = task.getContext();
			// A Fragment with no Activity attached gets no callback at all.
			if (c instanceof Fragment) {
				Activity a = ((Fragment) c).getActivity();
				if (a == null)
					return;
				str = XtomFileUtil.getMyFileDir(a.getApplicationContext());
			} else if (c instanceof Activity) {
				str = XtomFileUtil.getMyFileDir(((Activity) c)
						.getApplicationContext());
			} else {
				return;
			}
			File bp = new File(str);
			if (!bp.exists()) {
				bp.mkdir();
			}

			File localFile = new File(str, task.getName());
			task.setsavepath(localFile.getPath());
			if (localFile.exists()) {
				Message msg2 = new Message();
				msg2.what = XtomFileTask.LOAD_SUCCESS;
				task.getUiHandler().sendMessage(msg2);

			} else {

				try {
					task.downstate = XtomFileTask.DOWN_STATE_START;
					URL myUrl = task.getUrl();
					connection = (HttpURLConnection) myUrl.openConnection();
					connection.setConnectTimeout(8000);
					connection.connect();
					// A cancel noticed here sends LOAD_CANCEL before any file is created.
					if (task.downstate == XtomFileTask.DOWN_STATE_CANCAL) {
						task.downstate = XtomFileTask.DOWN_STATE_CANCAL_OK;
						Message msg3 = new Message();
						msg3.what = XtomFileTask.LOAD_CANCEL;
						task.getUiHandler().sendMessage(msg3);
						connection.disconnect();
						return;
					}
					is = connection.getInputStream();
					int reslength = connection.getContentLength();
					if (is != null) {
						int i = 0;
						int downlength = 0;
						byte[] buffer = new byte[4 * 1024];
						fos = new FileOutputStream(localFile);
						while ((i = is.read(buffer)) != -1) {
							fos.write(buffer, 0, i);
							downlength += i;
							// For example, 4096 of 16384 bytes gives 0.25; if getContentLength
							// returns -1, the value is negative.
							float s = 1.0f * downlength / reslength;
							Message msgs = task
									.getUiHandler()
									.obtainMessage(XtomFileTask.LOAD_ING, s);
							task.getUiHandler().sendMessage(msgs);
							if (task.downstate == XtomFileTask.DOWN_STATE_CANCAL) {
								task.downstate = XtomFileTask.DOWN_STATE_CANCAL_OK;

								is.close();
								fos.close();
								// The partial file is deleted, otherwise the exists check would
								// later report it as loaded.
								localFile.delete();
								connection.disconnect();
								Message msg3 = new Message();
								msg3.what = XtomFileTask.LOAD_CANCEL;
								task.getUiHandler().sendMessage(msg3);
								return;
							}
						}
						Message msg2 = new Message();
						msg2.what = XtomFileTask.LOAD_SUCCESS;
						task.getUiHandler().sendMessage(msg2);

					}
					connection.disconnect();
				} catch (Exception e) {
					localFile.delete();
					Message msg1 = new Message();
					msg1.what = XtomFileTask.LOAD_FAILED;
					task.getUiHandler().sendMessage(msg1);
				}

				try {
					if (is != null) {
						is.close();
					}
					if (fos != null) {
						fos.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}

	}
}
