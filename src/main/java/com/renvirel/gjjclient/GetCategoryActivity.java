/*
 * Loading screen that fetches a code list for the "codeDefineId" extra on a worker thread. On code
 * 0 it turns the "result" array into maps keyed id, code and title, forwards them with the
 * incoming "title" to CategoryActivity, and finishes. Other codes hand the server message to
 * BasicActivity.backWithExtra.
 */
package com.renvirel.gjjclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.renvirel.gjjclient.base.BasicActivity;
import com.renvirel.gjjclient.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCategoryActivity extends Activity {
	private BasicActivity basicActivity = new BasicActivity(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_progress);

		new Thread() {
			public void run() {
				try {
					getCategory();
				} catch (Exception e) {
					basicActivity.showErrorMessage();
					e.printStackTrace();
				}
			}
		}.start();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void getCategory() throws JSONException, Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("codeDefineId", getIntent().getStringExtra("codeDefineId"));
		map.put("appType", 1);

		String url = "http://gateway.fund-center.example/appserver/app/getCode.app";
		JSONObject jsonObject = new JSONObject(HttpUtil.postRequest(url, map));
		if (jsonObject.getInt("code") == 0) {
			// "result" is read as a string and parsed again into a JSONArray. An element missing
			// ID, CODE or CN_VALUE throws, and then no screen is opened.
			JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
			List<Map<String, Object>> itemsList = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < jsonArray.length(); i++) {
				Map<String, Object> theMap = new HashMap<String, Object>();
				theMap.put("id", jsonArray.getJSONObject(i).getString("ID"));
				theMap.put("code", jsonArray.getJSONObject(i).getString("CODE"));
				theMap.put("title", jsonArray.getJSONObject(i).getString("CN_VALUE"));

				itemsList.add(theMap);
			}

			Intent intent = new Intent(this, CategoryActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = new Bundle();
			// putParcelableArrayList expects Parcelable elements, so the list of HashMaps goes
			// through a raw ArrayList cast. That cast is why the rawtypes and unchecked warnings
			// are suppressed.
			bundle.putParcelableArrayList("itemsList", (ArrayList) itemsList);
			intent.putExtra("title", getIntent().getStringExtra("title"));
			intent.putExtras(bundle);
			startActivity(intent);

			finish();
		} else {
			// The Looper is quit before loop, so loop returns right away and the worker thread
			// ends.
			Looper.prepare();
			basicActivity.backWithExtra(jsonObject.getString("message"));
			Looper.myLooper().quit();
			Looper.loop();
		}
	}

}
