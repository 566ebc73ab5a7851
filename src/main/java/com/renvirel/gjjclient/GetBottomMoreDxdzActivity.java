/*
 * Loading screen that fetches message data on a worker thread. On code 0 it forwards the "details"
 * and "ywlbs" strings to BottomMoreDxdzActivity and finishes itself. Any other code passes the
 * server message to BasicActivity.backWithExtra.
 */
package com.renvirel.gjjclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.renvirel.gjjclient.base.BasicActivity;
import com.renvirel.gjjclient.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBottomMoreDxdzActivity extends Activity {
	private BasicActivity basicActivity = new BasicActivity(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_progress);

		new Thread() {
			public void run() {
				try {
					getDxdz();
				} catch (Exception e) {
					// Network or JSON failures, a missing "code" among them, end here instead of
					// navigating anywhere.
					basicActivity.showErrorMessage();
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void getDxdz() throws JSONException, Exception {
		String url = "http://gateway.fund-center.example/appserver/app/getMessage.app?appType=1";
		JSONObject jsonObject = new JSONObject(HttpUtil.postRequest(url, null));
		if (jsonObject.getInt("code") == 0) {
			String details = jsonObject.getString("details");// 详细信息
			String ywlbs = jsonObject.getString("ywlbs");// 值

			Intent intent = new Intent(this, BottomMoreDxdzActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("details", details);
			intent.putExtra("ywlbs", ywlbs);
			startActivity(intent);
			finish();
		} else {
			// prepare gives this worker thread a Looper. Quit is requested before loop, so loop
			// returns at once instead of blocking the thread.
			Looper.prepare();
			basicActivity.backWithExtra(jsonObject.getString("message"));
			Looper.myLooper().quit();
			Looper.loop();
		}

	}

}
