/*
 * Loads account detail for GrzhDetailSixActivity. A worker thread posts the "type", "qsrq" and
 * "zzrq" extras with appType 1 and waits for the JSON reply while view_progress is shown. Code 0
 * forwards "result" and "type" with FLAG_ACTIVITY_CLEAR_TOP and finishes. Code -98 calls
 * backLoginWithExtra with the message, and anything else goes through backWithExtra. A missing
 * "code" or "result" key makes getInt or getString throw JSONException, which the thread turns
 * into showErrorMessage.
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

public class GetGrzhDetailSixActivity extends Activity {

	public static final String TAG = "GetGrzhActivity";
	private BasicActivity basicActivity = new BasicActivity(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_progress);

		new Thread() {
			public void run() {
				try {
					getGrzhDetail();
				} catch (Exception e) {
					basicActivity.showErrorMessage();
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void  getGrzhDetail() throws JSONException, Exception  {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", getIntent().getStringExtra("type"));
		map.put("qsrq", getIntent().getStringExtra("qsrq"));
		map.put("zzrq", getIntent().getStringExtra("zzrq"));
		map.put("appType", 1);

		String url = "http://app.fundservice.example/appserver/app/getPersonalAccountDetail.app";
		JSONObject jsonObj = new JSONObject(HttpUtil.postRequest(url, map));

		if (jsonObj.getInt("code") == 0) {
			Intent intent = new Intent(this, GrzhDetailSixActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("result", jsonObj.getString("result"));
			intent.putExtra("type", getIntent().getStringExtra("type"));
			startActivity(intent);
			this.finish();
		}else if (jsonObj.getInt("code") == -98) {
			basicActivity.backLoginWithExtra(jsonObj.getString("message"));
		}  else {
			// The worker thread gets its own Looper here. Because quit comes before loop, loop
			// returns without waiting for messages.
			Looper.prepare();
			basicActivity.backWithExtra(jsonObj.getString("message"));
			Looper.myLooper().quit();
			Looper.loop();
		}
	}
}
