package com.renvirel.gjjclient;

import android.content.Context;

/**
 * ToastUtil 
 */
public class ToastUtil {
	/**
	 * The body is empty, so calling this displays nothing.
	 */
	public static void show(Context applicationContext, String string) {
	}
}
