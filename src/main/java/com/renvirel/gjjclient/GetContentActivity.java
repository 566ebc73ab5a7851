/*
 * Loading screen that requests a content item by the "formName" and "id" extras on a worker
 * thread. On code 0 it forwards the result's appTitle and appContent, plus the incoming "title",
 * to ContentActivity and finishes. Otherwise the server message goes to
 * BasicActivity.backWithExtra.
 */
package com.renvirel.gjjclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.renvirel.gjjclient.base.BasicActivity;
import com.renvirel.gjjclient.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetContentActivity extends Activity {
	private BasicActivity basicActivity = new BasicActivity(this);
	/**
	 * Holds the request parameters, which getZcfgDetials fills. That method runs once per
	 * instance, from the thread started in onCreate.
	 */
	private final Map<String, Object> map = new HashMap<String, Object>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_progress);

		new Thread() {
			public void run() {
				try {
					getZcfgDetials();
				} catch (Exception e) {
					basicActivity.showErrorMessage();
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void getZcfgDetials() throws JSONException, Exception {
		map.put("formName", getIntent().getStringExtra("formName"));
		map.put("id", getIntent().getStringExtra("id"));
		map.put("appType", 1);
		String url = "http://gateway.fund-center.example/appserver/app/getContent.app";
		JSONObject jsonObject = new JSONObject(HttpUtil.postRequest(url, map));
		if (jsonObject.getInt("code") == 0) {
			// getJSONObject needs "result" to be an object. A missing or non-object value throws
			// and ends in showErrorMessage.
			JSONObject result = jsonObject.getJSONObject("result");
			Intent intent = new Intent(this, ContentActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("appTitle", result.getString("appTitle"));
			intent.putExtra("appContent", result.getString("appContent"));
			intent.putExtra("title", getIntent().getStringExtra("title"));
			startActivity(intent);

			finish();
		} else {
			Looper.prepare();
			basicActivity.backWithExtra(jsonObject.getString("message"));
			Looper.myLooper().quit();
			Looper.loop();
		}

	}
}
