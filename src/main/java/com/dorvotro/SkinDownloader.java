/*
 * Downloads a skin package from a URL into the download directory for the given skin type. It
 * returns 0 on success, or a distinct negative code for no directory, a bad URL, or a download
 * that failed every attempt. It makes up to five attempts. Each attempt opens a new connection,
 * recreates the target file, and copies the body in 256-byte chunks.
 */
package com.dorvotro;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/*
 * 皮肤下载类
 * 方法：
 * public static short download(String downloadUrl, String skinFileName, SkinType skinType)
 */
public final class SkinDownloader {
	public SkinDownloader() {}

	// 下载皮肤包文件
	public static short download(String downloadUrl, String skinFileName,
			SkinType skinType) {
		File destFile;
		FileOutputStream fileOutput;
		// URL
		URL ourl;
		HttpURLConnection conn;
		// 返回值
		short retValue = 0;
		// 获取文件存放路径
		File destDir = SDCardAccessor.getDownloadDir(skinType);
		// Returns before any file or network work when no target directory is available.
		if (null == destDir) {
			/** 无存放目录 */
			retValue = -0x7FC0;
			return retValue;
		}
		destFile = new File(destDir.getAbsolutePath() + "/" + skinFileName);

		// 创建URL
		try {
			ourl = new URL(downloadUrl);
		} catch (MalformedURLException mue) {
			mue.printStackTrace();
			ourl = null;
		}
		// 下载过程
		if (null != ourl) {
			/** 未下载 */
			retValue = -0x7F9F;
			// 总共5次重试下载机会
			for (int k = 0; k < 5; k++) {
				try {
					// 打开连接
					conn = (HttpURLConnection) ourl.openConnection();
					InputStream input = conn.getInputStream();
					fileOutput = new FileOutputStream(destFile);
					byte[] buffer = new byte[0x100];// 缓冲区
					// 读写
					if (conn.getResponseCode() < 400) {
						int temp = 0;
						while (null != input) {
							temp = input.read(buffer);
							if (temp <= 0) {
								break;
							} else {
								fileOutput.write(buffer, 0, temp);
							}
						}
						retValue = 0;
					} else {
						retValue = -0x7F9F;
					}
					// 释放占用资源
					fileOutput.close();
					input.close();
					conn.disconnect();
					// 检测结果
					if (0 == retValue) {
						break;
					}
				} catch (IOException ie) {
					ie.printStackTrace();
				}
			}// end for (int k = 0; k < 5; k++) {
		} // end if (null != ourl) {
		else {
			/** 无效皮肤包地址 */
			retValue = -0x7FA0;
		}
		return retValue;
	}
}
