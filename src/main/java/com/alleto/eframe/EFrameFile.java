/*
 * Creates files under the app's files directory, using external storage when it is mounted and
 * internal storage otherwise. getOutputFile builds the path from that base plus dirPath, fileName,
 * the current milliseconds and extendName, creating missing directories and an empty file. For
 * example, dirPath "img", fileName "a" and extendName ".jpg" at time 1000 give
 * <base>/img/a1000.jpg.
 */
package com.alleto.eframe;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class EFrameFile
{

	/**
	 * 
	 * @param context
	 * @param dirPath
	 *            父文件夹路径
	 * @param fileName
	 *            文件名
	 * @param extendName
	 *            扩展名
	 * @return
	 */
	public File getOutputFile(Context context, String dirPath, String fileName, String extendName)
	{
		File mediaFile = null;
		// A null part becomes "", so a call with all nulls yields a file named only by the
		// timestamp, directly in the base directory.
		dirPath = dealWithNull(dirPath);
		fileName = dealWithNull(fileName);
		extendName = dealWithNull(extendName);
		String tempPath = getTempFileDir(context);
		// The base path already ends with "/", so dirPath needs no leading separator.
		File mediaDir = new File(tempPath + dirPath);
		if (!mediaDir.exists())
		{
			mediaDir.mkdirs();
		}
		// The timestamp keeps names distinct unless two calls with the same arguments fall in the
		// same millisecond; in that case the older file is deleted below.
		fileName = mediaDir.getAbsolutePath() + "/" + fileName + System.currentTimeMillis() + extendName;
		mediaFile = new File(fileName);
		if (mediaFile.exists())
		{
			mediaFile.delete();
		}
		try
		{
			mediaFile.createNewFile();
		} catch (IOException e)
		{
			e.printStackTrace();
			// Returns null when the file cannot be created, so callers must check the result.
			return null;
		}
		return mediaFile;
	}

	private String dealWithNull(String target)
	{
		return target == null ? "" : target;
	}

	public String getTempFileDir(Context context)
	{
		String path = getFileDir(context);
		File tempFileDir = new File(path);
		if (!tempFileDir.exists())
		{
			tempFileDir.mkdirs();
		}
		return path;
	}

	public String getFileDir(Context context)
	{
		String output = "";
		if (this.isExternalMemoryAvailable())
		{
			output = context.getExternalFilesDir(null).getPath() + "/";
		} else
		{
			output = context.getFilesDir().getPath() + "/";
		}
		File tempFileDir = new File(output);
		if (!tempFileDir.exists())
		{
			tempFileDir.mkdirs();
		}
		return output;
	}

	public boolean isExternalMemoryAvailable()
	{
		return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
	}
}
