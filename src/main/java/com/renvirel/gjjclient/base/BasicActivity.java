/*
 * Helpers that each screen creates with itself as the owner. They wire the back and login/logout
 * buttons and the four-item bottom menu, and they make the common moves back to the main or login
 * screen. Login state is only whether the flag file exists; logging out deletes the file and drops
 * the HTTP session cookie. Every navigation uses FLAG_ACTIVITY_CLEAR_TOP, and several moves also
 * finish the owning screen.
 */
package com.renvirel.gjjclient.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.renvirel.gjjclient.BottomFeebackActivity;
import com.renvirel.gjjclient.BottomHelpActivity;
import com.renvirel.gjjclient.BottomMoreActivity;
import com.renvirel.gjjclient.LoginActivity;
import com.renvirel.gjjclient.MainActivity;
import com.renvirel.gjjclient.R;
import com.renvirel.gjjclient.ToastUtil;
import com.renvirel.gjjclient.util.HttpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 各页面共用的功能：返回、登录状态、底部菜单、跳转提示
 */
public class BasicActivity {

	/**
	 * The screen that every helper acts on; it is fixed at construction.
	 */
	private Activity activity;

	public BasicActivity(Activity activity) {
		this.activity = activity;
	}

	// 回退按钮
	public void back(Button backButton) {
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	// 登录标志文件
	private static File sfdlFile() {
		// This is the same directory that GetKey writes to, so a file named "sfdl" saved there
		// counts as logged in.
		return new File(Environment.getDataDirectory() + "/data/com.renvirel.gjjclient/files", "sfdl");
	}

	// 是否登录
	private static boolean isLogin() {
		return sfdlFile().exists();
	}

	// 页面头部的登录/退出按钮
	public void sfdl(Button sfdlButton) {
		// The label shows the state at the time of this call; the click handler itself does not
		// refresh it.
		mainSfdl(sfdlButton);
		sfdlButton.setVisibility(View.VISIBLE);
		sfdlButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// When logged in, a click logs out at once with no confirmation; otherwise it
				// opens the login screen.
				if (isLogin()) {
					tcdl();
				} else {
					Intent intent = new Intent(activity, LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
				}
			}
		});
	}

	// 主界面的登录按钮只显示状态
	public void mainSfdl(Button sfdlButton) {
		sfdlButton.setText(isLogin() ? "退出" : "登录");
	}

	// 退出登录
	public void tcdl() {
		// The flag file goes first, then the cookie, so both isLogin and the client's session have
		// ended before the main screen is shown.
		sfdlFile().delete();
		HttpUtil.clearSession();
		backToMainActivity();
	}

	// 底部菜单：首页、帮助、反馈、更多
	public void setBottomMessage(GridView bottomGrid) {
		final String[] titles = { "首页", "帮助", "反馈", "更多" };
		// Kept in the same order as titles, so the tapped position picks the target. For example,
		// position 2, "反馈", opens BottomFeebackActivity.
		final Class<?>[] targets = { MainActivity.class, BottomHelpActivity.class,
				BottomFeebackActivity.class, BottomMoreActivity.class };
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (String title : titles) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("title", title);
			items.add(item);
		}
		bottomGrid.setAdapter(new SimpleAdapter(activity, items, R.layout.category_titles,
				new String[] { "title" }, new int[] { R.id.title }));
		bottomGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(activity, targets[position]);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			}
		});
	}

	// 数据获取失败：提示并关闭进度页面
	public void showErrorMessage() {
		// Posted to the UI thread, so background loaders can call it after a failed request; the
		// toast shows and the screen closes.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				ToastUtil.show(activity, "数据获取异常,请检查是否已连接上网络！");
				activity.finish();
			}
		});
	}

	// 带提示信息回到主界面
	public void backWithExtra(String message) {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.putExtra("alert", message);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

	// 带提示信息到登录页面
	public void backLoginWithExtra(String message) {
		backLoginWithExtras(message, null);
	}

	// 带提示信息到登录页面，登录后转到title所指页面
	public void backLoginWithExtras(String message, String title) {
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("alert", message);
		intent.putExtra("title", title);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

	// 成功提示，点确定后转到cls页面
	public void dialogSuccessMessage(String message, final Class<?> cls) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(activity, cls);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						activity.startActivity(intent);
						activity.finish();
						// Quits the looper of the thread that delivers this click, after the
						// navigation has started. The dialog therefore has to be shown from a
						// thread running its own prepared Looper, because the main looper cannot
						// be quit.
						Looper.myLooper().quit();
					}
				}).show();
	}

	/**
	 * Used by tcdl after logout; returns to the main screen with no message and finishes this one.
	 */
	public void backToMainActivity() {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

	// 按子项高度设置ListView高度（ListView放在ScrollView中时使用）
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// The height is the rows plus the gaps between them. Three rows of 40 px with a 2 px
		// divider give 120 + 2 × 2 = 124.
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
