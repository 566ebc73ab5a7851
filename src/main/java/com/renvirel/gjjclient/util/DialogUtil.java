/*
 * Shows a titled message with one confirm button; confirming dismisses it and, when asked, starts
 * the main screen.
 */
package com.renvirel.gjjclient.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.renvirel.gjjclient.MainActivity;

/**
 * 提示框
 */
public class DialogUtil {

	/**
	 * 显示消息；goHome为true时点确定回到主界面
	 */
	public static void showDialog(final Context context, String message, final boolean goHome) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// When goHome is false the dialog only closes, and the current screen
						// stays as it was.
						if (goHome) {
							Intent intent = new Intent(context, MainActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							context.startActivity(intent);
						}
					}
				}).show();
	}
}
