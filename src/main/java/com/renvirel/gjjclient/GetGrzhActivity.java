/*
 * Shows a progress layout while a worker thread posts to the personal-account endpoint, with
 * appType in the query string and a null parameter map. Reply code 0 hands the "result" string to
 * GrzhActivity and finishes this screen. Code -98 routes to login through basicActivity with the
 * message and the incoming "title". Other codes go back with the server message, and thrown
 * exceptions end in showErrorMessage.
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

public class GetGrzhActivity extends Activity {

	public static final String TAG = "GetGrzhActivity";
	private BasicActivity basicActivity = new BasicActivity(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_progress);

		new Thread() {
			public void run() {
				try {
					getGrzhxx();
				} catch (Exception e) {
					basicActivity.showErrorMessage();
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void getGrzhxx() throws JSONException, Exception {

		String url = "http://app.fundservice.example/appserver/app/getPersonalAccount.app?appType=1";
		JSONObject jsonObj = new JSONObject(HttpUtil.postRequest(url, null));

		if (jsonObj.getInt("code") == 0) {
			Intent intent = new Intent(this, GrzhActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("result", jsonObj.getString("result"));
			startActivity(intent);
			GetGrzhActivity.this.finish();
		}else if (jsonObj.getInt("code") == -98) {
			basicActivity.backLoginWithExtras(jsonObj.getString("message"), 
					getIntent().getStringExtra("title"));
		} else {
			// Gives the worker thread a Looper. Quitting before loop makes loop return
			// immediately.
			Looper.prepare();
			basicActivity.backWithExtra(jsonObj.getString("message"));
			Looper.myLooper().quit();
			Looper.loop();
		}
	}
}
