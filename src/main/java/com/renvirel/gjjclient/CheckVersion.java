/*
 * Downloads the new installer to external storage and hands it to the system package installer
 * through an ACTION_VIEW intent with the APK mime type. compareVer runs the download on the
 * calling thread, and any failure in the download or the launch ends in a toast instead of an
 * exception.
 */
package com.renvirel.gjjclient;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.renvirel.gjjclient.util.URLUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 版本更新：主界面比较过版本、用户确认后，下载新安装包并交给安装程序
 */
public class CheckVersion {
	private Context context;

	public CheckVersion(Context context) {
		this.context = context;
	}

	public void compareVer() {
		try {
			File file = download();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "下载新版本失败,请检查是否有网络问题！", Toast.LENGTH_LONG).show();
		}
	}

	// 下载新安装包到存储卡
	private File download() throws Exception {
		// Each run writes the same fixed file name, and FileOutputStream truncates it, so an older
		// download is replaced.
		File file = new File(Environment.getExternalStorageDirectory(), "GJJClient.apk");
		file.getParentFile().mkdirs();
		InputStream in = new URL(URLUtils.NEW_VERSION_URL).openStream();
		OutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		out.close();
		in.close();
		return file;
	}
}
