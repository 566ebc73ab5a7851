/*
 * Shows a progress screen while a worker thread posts a list request for "yywd" content, turns
 * each returned entry into a row map and passes the rows to WdcxActivity in a Bundle, then
 * finishes. A nonzero response code instead returns through BasicActivity.backWithExtra with the
 * server's message, and any exception thrown by the request or parsing ends in showErrorMessage.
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

public class GetWdcxActivity extends Activity {
	private BasicActivity basicActivity = new BasicActivity(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_progress);
		// The request and parsing run off the UI thread, and every exception from getWdcx is
		// caught in this run method.
		new Thread() {
			@Override
			public void run() {
				try {
					getWdcx();
				} catch (Exception e) {
					basicActivity.showErrorMessage();
					e.printStackTrace();
				}
			}
		}.start();  
	}

	public void getWdcx() throws JSONException, Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("formName", "yywd");
		map.put("appType", 1);
		String url = "http://app.fund.example/appserver/app/getContentList.app";
		JSONObject jsonObj = new JSONObject(HttpUtil.postRequest(url, map));
		if (jsonObj.getInt("code") == 0) {
			//正确
			JSONArray jsonArray = new JSONArray(jsonObj.getString("result"));
			List<Map<String, Object>> itemsList = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < jsonArray.length(); i++) {
				Map<String, Object> item = new HashMap<String, Object>();
				if(jsonArray.getJSONObject(i).has("businessSevenDays")){
					// Only this exact businessSevenDays value gets the drawable; a missing key or
					// any other value stores an empty string, so every row has a wdcxLeft entry.
					if("8ae48e8a478b407f01478b4f9e0f0009".equals(jsonArray.getJSONObject(i).getString("businessSevenDays"))){
						item.put("wdcxLeft", R.drawable.wdcx_left);
					}else{
						item.put("wdcxLeft", "");
					}
				}else{
					item.put("wdcxLeft", "");
				}
				item.put("id", jsonArray.getJSONObject(i).getString("id"));
				item.put("wdmc", jsonArray.getJSONObject(i).getString("title"));
				String wddz = jsonArray.getJSONObject(i).getString("addr");
				// The address is limited by GBK byte length, not by character count. For example,
				// a 20-character Chinese address is 40 GBK bytes, so the first 36 bytes (18
				// characters) are kept and "..." is appended.
				byte[] bVal = wddz.getBytes("GBK");  
				if(bVal.length>36){  
					// If byte 36 falls inside a two-byte character, decoding leaves a trailing
					// U+FFFD, which the regex strips before the ellipsis is added.
					wddz = new String(bVal, 0, 36, "GBK").replaceAll("\uFFFD$", "")+"...";
				}
				item.put("wddz", wddz);
				
				if(jsonArray.getJSONObject(i).has("businessHours")){
					item.put("wdyysj", jsonArray.getJSONObject(i).getString("businessHours"));
				}
				itemsList.add(item);
			}
			Intent intent = new Intent(this, WdcxActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle= new Bundle();  
			bundle.putParcelableArrayList("itemsList", (ArrayList) itemsList);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		} else {
			//错误
			Looper.prepare();
			// Looper.prepare gives this worker thread a looper before backWithExtra runs on it.
			basicActivity.backWithExtra(jsonObj.getString("message"));
			// quit is called before loop, so loop returns at once instead of blocking the thread.
			Looper.myLooper().quit();
			Looper.loop();
		}
	}
}
