/*
 * Loading screen that posts the first map of the "mapList" extra to the register endpoint on a
 * worker thread. Code 0 finishes the form screen held in BottomMoreMmczActivity._instance and
 * shows a success dialog that leads to LoginActivity. Codes 1 and 4 get fixed messages, and any
 * other code gets the server message; all three are sent back to a fresh form screen by
 * backRegisterWithExtra.
 */
package com.renvirel.gjjclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.renvirel.gjjclient.base.BasicActivity;
import com.renvirel.gjjclient.util.HttpUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBottomMoreMmczActivity extends Activity {
	private BasicActivity basicActivity = new BasicActivity(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_progress);

		@SuppressWarnings("unchecked")
		final Map<String, Object> map = ((ArrayList<Map<String, Object>>) getIntent().getSerializableExtra("mapList")).get(0);

		new Thread() {
			public void run() {
				try {
					checkRegister(map);
				} catch (Exception e) {
					basicActivity.showErrorMessage();
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void checkRegister(Map<String, Object> map) throws JSONException, Exception {
		String url = "http://gateway.fund-center.example/appserver/app/register.app";
		// appType is added in place to the map taken from the intent.
		map.put("appType", 1);

		JSONObject jsonObj = new JSONObject(HttpUtil.postRequest(url, map));
		if (jsonObj.getInt("code") == 0) {
			BottomMoreMmczActivity._instance.finish();

			// Unlike the other screens, loop runs here with no prior quit, so this worker thread
			// stays in the loop until its Looper is quit.
			Looper.prepare();
			basicActivity.dialogSuccessMessage("注册成功，请重新登录！", LoginActivity.class);
			Looper.loop();
		} else if (jsonObj.getInt("code") == 1) {

			backRegisterWithExtra("您的输入有误，请重新输入！");
		} else if (jsonObj.getInt("code") == 4) {

			backRegisterWithExtra("您的住房公积金龙卡未修改初始密码，请您本人持卡及身份证到公积金柜台办理！");
		} else {
			backRegisterWithExtra(jsonObj.getString("message"));
		}
	}

	/**
	 * Starts the form screen with the message first, then finishes the earlier form instance and
	 * this loading screen.
	 */
	public void backRegisterWithExtra(String message) {
		Intent intent = new Intent(this, BottomMoreMmczActivity.class);
		intent.putExtra("message", message);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// 关闭
		BottomMoreMmczActivity._instance.finish();
		finish();
	}
}
