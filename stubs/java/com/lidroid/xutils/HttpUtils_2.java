// Stand-in for the app's copy of xUtils' HttpUtils (com.lidroid.xutils.HttpUtils_2): download(...)
// fetches the URL with HttpURLConnection on a background thread and writes it to the target file;
// the callback hears onStart, onLoading, then onSuccess or onFailure on the main thread.
package com.lidroid.xutils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class HttpUtils_2 {

	private static final Pattern FILE_NAME = Pattern.compile("filename\\*?=\"?(?:UTF-8'')?([^\";]+)\"?",
			Pattern.CASE_INSENSITIVE);

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public void download(String url, String target, RequestCallBack<File> callBack) {
		download(url, target, false, false, callBack);
	}

	/**
	 * @param autoResume 目标文件已有部分内容时，用 Range 续传
	 * @param autoRename 服务器在 Content-Disposition 里给了文件名时，按它改名（同一目录）
	 */
	public void download(final String url, final String target, final boolean autoResume,
			final boolean autoRename, final RequestCallBack<File> callBack) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onStart();
				}
			}
		});
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final ResponseInfo<File> info = fetch(url, target, autoResume, autoRename, callBack);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (callBack != null) {
								callBack.onSuccess(info);
							}
						}
					});
				} catch (final HttpException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (callBack != null) {
								callBack.onFailure(e, e.getMessage());
							}
						}
					});
				}
			}
		}, "HttpUtils_2-download");
		worker.setDaemon(true);
		worker.start();
	}

	private ResponseInfo<File> fetch(String url, String target, boolean autoResume, boolean autoRename,
			final RequestCallBack<File> callBack) throws HttpException {
		if (url == null || url.length() == 0 || target == null) {
			throw new HttpException("no url or target");
		}
		File file = new File(target);
		HttpURLConnection conn = null;
		try {
			long existing = autoResume && file.isFile() ? file.length() : 0;
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			if (existing > 0) {
				conn.setRequestProperty("Range", "bytes=" + existing + "-");
			}
			int code = conn.getResponseCode();
			if (code == 416 && existing > 0) {
				// 文件已经完整
				return new ResponseInfo<File>(file, code);
			}
			if (code / 100 != 2) {
				throw new HttpException("HTTP " + code + " " + conn.getResponseMessage());
			}
			boolean append = existing > 0 && code == 206;
			if (!append) {
				existing = 0;
			}
			long length = conn.getContentLength();
			final long total = length < 0 ? -1 : length + existing;
			File dir = file.getAbsoluteFile().getParentFile();
			if (dir != null && !dir.isDirectory()) {
				dir.mkdirs();
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file, append);
			long current = existing;
			long lastReport = 0;
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					current += n;
					long now = System.currentTimeMillis();
					if (callBack != null && now - lastReport > 300) {
						lastReport = now;
						final long done = current;
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								callBack.onLoading(total, done, false);
							}
						});
					}
				}
			} finally {
				out.close();
				in.close();
			}
			if (callBack != null) {
				final long done = current;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onLoading(total < 0 ? done : total, done, false);
					}
				});
			}
			if (autoRename) {
				String disposition = conn.getHeaderField("Content-Disposition");
				Matcher m = disposition == null ? null : FILE_NAME.matcher(disposition);
				if (m != null && m.find()) {
					File renamed = new File(file.getAbsoluteFile().getParentFile(), new File(m.group(1)).getName());
					if (file.renameTo(renamed)) {
						file = renamed;
					}
				}
			}
			return new ResponseInfo<File>(file, code);
		} catch (IOException e) {
			throw new HttpException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
