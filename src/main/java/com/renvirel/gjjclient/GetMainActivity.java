/*
 * Acts as a splash screen. onCreate shows the welcome layout and posts mRunnable to mHandler with
 * a 3000 ms delay. mHandler is built while the activity is constructed, so getMain runs on that
 * same main thread. getMain deletes the "sfdl" file and fetches the icon order string, keeping the
 * built-in default if the request fails or the code is non-zero. It saves the string through
 * getKey.saveByPrivate, starts MainActivity with it and finishes. A Timer starts InformActivity
 * one second later.
 */
package com.renvirel.gjjclient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.renvirel.gjjclient.base.BasicActivity;
import com.renvirel.gjjclient.base.GetKey;
import com.renvirel.gjjclient.util.HttpUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class GetMainActivity extends Activity {

	private BasicActivity basicActivity = new BasicActivity(this);
	private GetKey getKey = new GetKey(this);
	/**
	 * handleMessage only calls the base method, so the empty message sent after getMain has no
	 * further effect.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	private Runnable mRunnable = new Runnable() {
		public void run() {
			try {
				getMain();
				mHandler.sendEmptyMessage(0);
			} catch (Exception e) {
				basicActivity.showErrorMessage();
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		mHandler.postDelayed(mRunnable, 3000);
	}

	public void getMain() {

		String orders = null;

		File guidanceQuestionFile = new File(Environment
				.getDataDirectory() + "/data/com.renvirel.gjjclient/files", "sfdl");
		guidanceQuestionFile.delete();
		// Default icon order, used when the server gives none
		orders = "1|3|2|11|4|7|12|8|10|9|6|5";
		String url = "http://app.fundservice.example/appserver/app/getIconOrder.app?appType=1";

		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(HttpUtil.postRequest(url, null));

			if (jsonObj.getInt("code") == 0) {
				orders = jsonObj.getString("result");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			getKey.saveByPrivate("orders", orders);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		Intent it = new Intent(this, InformActivity.class);
		// The task cancels its own Timer after starting InformActivity, which ends the timer
		// thread. With the 1000 ms delay, InformActivity starts about a second after MainActivity
		// is launched below.
		Timer timer = new Timer();

		TimerTask task = new TimerTask(){
			public void run() {
				GetMainActivity.this.startActivity(it);
				timer.cancel();
			}
		};
		timer.schedule(task, 1000);

		intent.putExtra("orders", orders);
		startActivity(intent);
		GetMainActivity.this.finish();
	}
}
