/*
 * Starts the system package installer for an APK in the download directory chosen by skin type,
 * and reports failure through a short status code.
 */
package com.dorvotro;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

//实现安装更新APK
public final class ApkInstaller {
	private Context context = null;

	public ApkInstaller(Context context) {
		this.context = context;
	}

	//该函数实现安装更新APK的具体操作
	public final short installApk(String fileName, SkinType skinType) {
		File directory = SDCardAccessor.getDownloadDir(skinType);
		short ret = (short) 0;
		// Returns -32704 when no download directory is available, -32736 when the named file is
		// absent, and 0 once the install activity has started.
		if (directory == null)
			ret = (short) -32704;
		else {
			// 从APK路径读取文件
			File file = new File(directory.getAbsolutePath() + "/" + fileName);
			if (!file.exists())
				ret = (short) -32736;
			else {
				// 调用系统的应用程序进行应用程序的更新安装
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
				context.startActivity(intent);
			}
		}
		return ret;
	}
}
