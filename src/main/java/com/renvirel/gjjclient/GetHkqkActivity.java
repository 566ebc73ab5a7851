/*
 * Posts the "dkzh" extra to the personal-repayment endpoint from a worker thread and routes on the
 * reply code. Code 0 opens HkqkActivity with the "result" string and the incoming "title", then
 * finishes this screen. Code -98 calls basicActivity.backLoginWithExtra with the message, and
 * other codes go back with the message. Unlike the sibling loaders, getHkqkxx declares no checked
 * exceptions: it handles request and JSON failures itself with a long Toast. The thread's
 * showErrorMessage path therefore sees only exceptions raised outside those handlers.
 */
package com.renvirel.gjjclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Toast;

import com.renvirel.gjjclient.base.BasicActivity;
import com.renvirel.gjjclient.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetHkqkActivity extends Activity {

	private BasicActivity basicActivity = new BasicActivity(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_progress);

		new Thread() {
			public void run() {
				try {
					getHkqkxx();
				} catch (Exception e) {
					basicActivity.showErrorMessage();
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void getHkqkxx() {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("dkzh", getIntent().getStringExtra("dkzh"));
		map.put("appType", 1);

		String url = "http://app.fundservice.example/appserver/app/getPersonalRepayment.app";

		// Both catch blocks show the same network-check Toast. JSONException must be listed before
		// Exception because it is a subclass of it.
		try {
			JSONObject jsonObj = new JSONObject(HttpUtil.postRequest(url, map));

			if (jsonObj.getInt("code") == 0) {
				Intent intent = new Intent(this, HkqkActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("result", jsonObj.getString("result"));
				intent.putExtra("title", getIntent().getStringExtra("title"));
				startActivity(intent);
				GetHkqkActivity.this.finish();
			}else if (jsonObj.getInt("code") == -98) {
				basicActivity.backLoginWithExtra(jsonObj.getString("message"));
			} else {
				// Prepares a Looper for the worker thread and quits it before loop, so loop
				// returns at once.
				Looper.prepare();
				basicActivity.backWithExtra(jsonObj.getString("message"));
				Looper.myLooper().quit();
				Looper.loop();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(getBaseContext(), "数据获取异常,请检查是否已连接上网络！",
					Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getBaseContext(), "数据获取异常,请检查是否已连接上网络！",
					Toast.LENGTH_LONG).show();
		}
	}
}
