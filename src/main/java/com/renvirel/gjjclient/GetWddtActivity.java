/*
 * Uses the "id" extra to have a worker thread fetch one "yywd" entry, then forwards its
 * coordinates, title, phone and bus line to MapActivity and finishes. A nonzero code goes back
 * through backWithExtra with the server message, and exceptions call showErrorMessage.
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

public class GetWddtActivity extends Activity{
	private BasicActivity basicActivity = new BasicActivity(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_progress);
		new Thread() {
			@Override
			public void run() {
				try {
					getWdxx();
				} catch (Exception e) {
					basicActivity.showErrorMessage();
					e.printStackTrace();
				}
			}
		}.start();  
	}

	public void getWdxx() throws JSONException, Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", getIntent().getStringExtra("id"));
		map.put("formName", "yywd");
		map.put("appType", 1);
		String url = "http://app.fund.example/appserver/app/getContent.app";
		JSONObject jsonObj = new JSONObject(HttpUtil.postRequest(url, map));
		if (jsonObj.getInt("code") == 0) {
			//正确
			JSONObject result = jsonObj.getJSONObject("result");
			Intent intent = new Intent(this, MapActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The extra key and the JSON field share this spelling; getString throws JSONException
			// if the field is absent, which lands in showErrorMessage.
			intent.putExtra("laititude", result.getString("laititude"));
			intent.putExtra("longitude", result.getString("longitude"));
			intent.putExtra("wdmc", result.getString("title"));
			// tel and busLine are optional in the response; an empty string is put when either is
			// absent, so both extras are always present.
			if(result.has("tel")){
				intent.putExtra("wddh", result.getString("tel"));
			}else{
				intent.putExtra("wddh","");
			}
			if(result.has("busLine")){
				intent.putExtra("gjxl", result.getString("busLine"));
			}else{
				intent.putExtra("gjxl","");
			}
			startActivity(intent);
			finish();
		} else {
			//错误
			Looper.prepare();
			basicActivity.backWithExtra(jsonObj.getString("message"));
			Looper.myLooper().quit();
			Looper.loop();
		}
	}
}
