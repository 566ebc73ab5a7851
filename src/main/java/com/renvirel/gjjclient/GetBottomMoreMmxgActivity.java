/*
 * Loading screen that posts the first map of the "mapList" extra to the modifypwd endpoint on a
 * worker thread. Code 0 sends the server message to BottomMoreActivity, and any other code reopens
 * BottomMoreMmxgActivity with the message. Either way, the form screen held in
 * BottomMoreMmxgActivity._instance and this screen are finished after the new screen starts.
 */
package com.renvirel.gjjclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renvirel.gjjclient.base.BasicActivity;
import com.renvirel.gjjclient.util.HttpUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBottomMoreMmxgActivity extends Activity {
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
					checkMmxg(map);
				} catch (Exception e) {
					basicActivity.showErrorMessage();
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void checkMmxg(Map<String, Object> map) throws JSONException, Exception {
		String url = "http://gateway.fund-center.example/appserver/app/modifypwd.app";
		// appType 1 is added in place to the map taken from the intent before posting.
		map.put("appType", 1);

		JSONObject jsonObj = new JSONObject(HttpUtil.postRequest(url, map));
		// No Looper is prepared here; startActivity and finish are called straight from the worker
		// thread.
		if (jsonObj.getInt("code") == 0) {
			Intent intent = new Intent(this, BottomMoreActivity.class);
			intent.putExtra("message", jsonObj.getString("message"));
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			// 关闭
			BottomMoreMmxgActivity._instance.finish();
			finish();
		} else {
			backMmxgWithExtra(jsonObj.getString("message"));
		}
	}

	public void backMmxgWithExtra(String message) {
		Intent intent = new Intent(this, BottomMoreMmxgActivity.class);
		intent.putExtra("message", message);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// 关闭
		BottomMoreMmxgActivity._instance.finish();
		finish();
	}
}
