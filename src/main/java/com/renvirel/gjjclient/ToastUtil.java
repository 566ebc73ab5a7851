/*
 * Shows a string as a short toast on the given context through one static helper.
 */
package com.renvirel.gjjclient;

import android.content.Context;
import android.widget.Toast;

/**
 * ToastUtil 
 */
public class ToastUtil {
	/**
	 * 显示一条短提示
	 */
	public static void show(Context applicationContext, String string) {
		Toast.makeText(applicationContext, string, Toast.LENGTH_SHORT).show();
	}
}
