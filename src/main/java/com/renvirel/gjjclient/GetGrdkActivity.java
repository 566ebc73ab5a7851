/*
 * Posts the "sfff" extra to the personal-loan endpoint from a worker thread while a progress
 * layout shows, then routes on the reply's integer code. Code 0 passes the "result" string and the
 * incoming "title" and "sfff" extras to GrdkActivity and finishes this screen. Code -98 goes to
 * basicActivity's login path with the message and title. Any other code goes back with the server
 * message. Exceptions from the request or from JSON access reach the thread's catch and call
 * showErrorMessage.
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

public class GetGrdkActivity extends Activity {

	private BasicActivity basicActivity = new BasicActivity(this);
	public static final String TAG = "GetGrdkActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_progress);

		// getGrdkxx runs off the main thread because HttpUtil.postRequest returns only once the
		// reply text is available.
		new Thread() {
			public void run() {
				try {
					getGrdkxx();
				} catch (Exception e) {
					basicActivity.showErrorMessage();
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void getGrdkxx() throws JSONException, Exception  {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sfff", getIntent().getStringExtra("sfff"));
		map.put("appType", 1);

		String url = "http://app.fundservice.example/appserver/app/getPersonalLoan.app";
		JSONObject jsonObj = new JSONObject(HttpUtil.postRequest(url, map));

		if (jsonObj.getInt("code") == 0) {
			Intent intent = new Intent(this, GrdkActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("result", jsonObj.getString("result"));
			intent.putExtra("title", getIntent().getStringExtra("title"));
			intent.putExtra("sfff", getIntent().getStringExtra("sfff"));
			startActivity(intent);
			GetGrdkActivity.this.finish();
		}else if (jsonObj.getInt("code") == -98) {
			basicActivity.backLoginWithExtras(jsonObj.getString("message"), 
					getIntent().getStringExtra("title"));
		}  else {
			// A Looper is prepared on this worker thread before backWithExtra is called. Quit is
			// requested before loop, so loop returns at once instead of blocking the thread.
			Looper.prepare();
			basicActivity.backWithExtra(jsonObj.getString("message"));
			Looper.myLooper().quit();
			Looper.loop();
		}
	}

}
