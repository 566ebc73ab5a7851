/*
 * Authorises the app with Sina Weibo through ShareSDK from scratch and reports the result on
 * ShowAttentionActivity. onCreate starts a thread that runs getsq. getsq drops any stored Weibo
 * account, turns on single sign-on, registers this activity as the listener and calls authorize. A
 * cancel goes back to MainActivity. Success and error both open ShowAttentionActivity, each with
 * its own message extra.
 */
package com.renvirel.gjjclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import java.util.HashMap;

import org.json.JSONException;

public class AuthorizeActivity extends Activity implements PlatformActionListener{
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		new Thread() {
			@Override
			public void run() {
				try {
					getsq();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void getsq() throws JSONException, Exception {
		ShareSDK.initSDK(this);
		Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
		// A still-valid account is removed first, so authorize asks again rather than reusing the
		// stored one.
		if (weibo.isValid()) {
			weibo.removeAccount();
		}
		weibo.SSOSetting(true);
		weibo.setPlatformActionListener(this);
		weibo.authorize();
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		Log.i("onCancel1", "onCancel");
		Intent intent = new Intent();
		intent.setClass(AuthorizeActivity.this, MainActivity.class);                          
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		startActivity(intent);
		
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		Log.i("onComplete1", "onComplete");
		Intent intent = new Intent();
		intent.setClass(AuthorizeActivity.this, ShowAttentionActivity.class);                          
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		intent.putExtra("msg", "授权成功，请关注");
		startActivity(intent);
		finish();
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		Log.i("onError1", arg2.toString());
		Intent intent = new Intent();
		intent.setClass(AuthorizeActivity.this, ShowAttentionActivity.class);                          
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		intent.putExtra("msg", "授权失败");
		startActivity(intent);
		finish();
	}
}
