package xtom.frame.util;

import android.content.Context;

import java.io.File;

/**
 * 文件工具
 */
public class XtomFileUtil {
	private static final String DIR_NAME = "xtom_files";

	private XtomFileUtil() {
	}

	/**
	 * 下载文件保存的目录(应用私有目录下,不存在时创建)
	 */
	public static String getMyFileDir(Context context) {
		File dir = new File(context.getFilesDir(), DIR_NAME);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}
}
