/*
 * Shows a dialog built from the application's SysInitInfo, with the Android version in the title
 * and the update log as the message. The positive button opens the Android update URL through
 * ACTION_VIEW, and the negative button only closes the dialog.
 */
package com.alleto.eframe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.entity.SysInitInfo;

/**
 * 版本更新提示: 显示服务器给出的更新日志, 确定后用浏览器打开安卓更新地址
 */
public class EFrameUpdateManager
{
	private Activity mActivity;

	public EFrameUpdateManager(Activity activity)
	{
		this.mActivity = activity;
	}

	public void showUpdateOrNot()
	{
		final SysInitInfo initInfo = ((HuaQianApplication) mActivity.getApplication()).getSysInitInfo();
		// The method never compares versions itself, so the caller decides whether an update
		// exists; without SysInitInfo nothing is shown.
		if (initInfo == null)
		{
			return;
		}
		new AlertDialog.Builder(mActivity).setTitle("发现新版本 " + initInfo.getAndroidVersion())
				.setMessage(initInfo.getUpdateLog())
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// A null or empty URL makes the positive button only dismiss the dialog.
						if (initInfo.getAndroidUpdateUrl() != null && initInfo.getAndroidUpdateUrl().length() > 0)
						{
							mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(initInfo.getAndroidUpdateUrl())));
						}
					}
				}).setNegativeButton("以后再说", null).show();
	}
}
