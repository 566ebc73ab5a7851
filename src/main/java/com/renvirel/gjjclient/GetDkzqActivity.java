/*
 * Loading screen that fetches the "loanAdvantage" page on a worker thread, forwards its
 * APP_CONTENT to DkzqActivity as "content", and finishes. Other codes return the server message
 * through BasicActivity.backWithExtra.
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

public class GetDkzqActivity extends Activity {
	private BasicActivity basicActivity = new BasicActivity(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_progress);

		new Thread() {
			public void run() {
				try {
					getDkzq();
				} catch (Exception e) {
					basicActivity.showErrorMessage();
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void getDkzq() throws JSONException, Exception {
		String url = "http://gateway.fund-center.example/appserver/app/getPage.app?appType=1&name=" + "loanAdvantage";
		// The parameters travel in the query string, so no map is posted.
		JSONObject jsonObject = new JSONObject(HttpUtil.postRequest(url, null));
		if (jsonObject.getInt("code") == 0) {
			// DkzqActivity needs this extra; it indents the paragraphs and renders the text as
			// HTML.
			String content = jsonObject.getJSONObject("result").getString("APP_CONTENT");

			Intent intent = new Intent(this, DkzqActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("content", content);
			startActivity(intent);

			finish();
		} else {
			// Quit is requested before loop, so loop returns at once and the worker thread ends.
			Looper.prepare();
			basicActivity.backWithExtra(jsonObject.getString("message"));
			Looper.myLooper().quit();
			Looper.loop();
		}

	}

}
