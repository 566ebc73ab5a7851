/*
 * Submits a prepared application: a worker thread takes the first map from the serialized
 * "mapList" extra, adds appType and posts it. On success it finishes the running WydkActivity
 * instance and shows a success dialog leading to GetDkzqActivity; on failure it reopens
 * WydkActivity carrying the server message.
 */
package com.renvirel.gjjclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.renvirel.gjjclient.base.BasicActivity;
import com.renvirel.gjjclient.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWydkActivity extends Activity {
	private static final String TAG = "GetWydkActivity";	
	private BasicActivity basicActivity = new BasicActivity(this);
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_progress);
		new Thread() {
			@Override
			public void run() {
				try {
					ArrayList<HashMap<String,Object>> mapList = (ArrayList<HashMap<String,Object>>)getIntent().getSerializableExtra("mapList");
					// Only element 0 is sent. A missing extra or an empty list throws here and
					// ends in showErrorMessage.
					saveWydk(mapList.get(0));
				} catch (Exception e) {
					//出错
					basicActivity.showErrorMessage();
					e.printStackTrace();
				}
			}
		}.start();  
	}

	private void saveWydk(Map<String,Object> map) throws JSONException, Exception {
		String url = "http://app.fund.example/appserver/app/newapplyLoan.app";
		Log.i(TAG, map.keySet().toString());
		// appType is added to the deserialized map itself, so the key set logged above does not
		// include it.
		map.put("appType", 1);
		JSONObject jsonObj = new JSONObject(HttpUtil.postRequest(url, map));
		if (jsonObj.getInt("code") == 0) {
			//正确
			WydkActivity._instance.finish();
			// The dialog is shown from this worker thread, so it needs a looper; loop then keeps
			// the thread running to serve it.
			Looper.prepare();
			String message = "谢谢您的的使用，公积金中心工作人员将联系您并提供服务！";
			basicActivity.dialogSuccessMessage(message,GetDkzqActivity.class);
			Looper.loop();
		} else {
			//错误
			backWydkWithExtra(jsonObj.getString("message"));
		}
	}
	/**
	 * Runs on the worker thread: it starts a fresh WydkActivity with the message, clearing
	 * activities above it, then finishes the old WydkActivity instance and this one.
	 */
	public void backWydkWithExtra(String message){
		Intent intent = new Intent(this,WydkActivity.class);
		intent.putExtra("message", message);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	startActivity(intent);
    	WydkActivity._instance.finish();
    	finish();
	}
}
