/*
 * Loading screen that requests a loan's progress by the "sqbh" extra on a worker thread. It
 * forwards the raw "result" string, with the incoming title, to DkjdActivity.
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

public class GetDkjdActivity extends Activity {
	private BasicActivity basicActivity = new BasicActivity(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_progress);

		new Thread() {
			public void run() {
				try {
					getDkjdxx();
				} catch (Exception e) {
					basicActivity.showErrorMessage();
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Catches its own exceptions, so the catch in onCreate never sees failures from here. Both of
	 * its handlers show the same error message.
	 */
	public void getDkjdxx() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sqbh", getIntent().getStringExtra("sqbh"));
		map.put("appType", 1);

		String url = "http://gateway.fund-center.example/appserver/app/getPersonalProcess.app";
		try {
			JSONObject jsonObject = new JSONObject(HttpUtil.postRequest(url, map));
			if (jsonObject.getInt("code") == 0) {
				Intent intent = new Intent(this, DkjdActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// DkjdActivity parses this string with HttpUtil.stringToMap and reads "jdmx" and
				// "dbfs" from it.
				intent.putExtra("result", jsonObject.getString("result"));
				intent.putExtra("title", getIntent().getStringExtra("title"));
				startActivity(intent);
				finish();
			} else if (jsonObject.getInt("code") == -98) {
				basicActivity.backLoginWithExtra(jsonObject.getString("message"));
			} else {
				Looper.prepare();
				basicActivity.backWithExtra(jsonObject.getString("message"));
				Looper.myLooper().quit();
				Looper.loop();
			}

		} catch (JSONException e) {
			basicActivity.showErrorMessage();
			e.printStackTrace();
		} catch (Exception e) {
			basicActivity.showErrorMessage();
			e.printStackTrace();
		}

	}

}
