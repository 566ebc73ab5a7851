/*
 * Writes and reads small UTF-8 text files by name in the app's files directory under the system
 * data directory; a write replaces the whole file.
 */
package com.renvirel.gjjclient.base;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 保存和读取本地文件（登录标志、用户名、菜单顺序等）
 */
public class GetKey {

	/**
	 * 程序私有文件目录，其它页面也按此目录判断文件是否存在
	 */
	private static final String FILES_DIR = "/data/com.renvirel.gjjclient/files";

	/**
	 * The context is neither kept nor used.
	 */
	public GetKey(Context context) {
	}

	public void saveByPrivate(String name, String value) throws IOException {
		File dir = new File(Environment.getDataDirectory() + FILES_DIR);
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		try {
			out.write(value.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	public String readFile(String name) throws IOException {
		InputStream in = new FileInputStream(new File(Environment.getDataDirectory() + FILES_DIR, name));
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Bytes are gathered first and decoded once, so a multi-byte character split across
			// two 1 KB reads is not broken. A missing file throws FileNotFoundException.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
