/*
 * Follows a fixed Sina Weibo account through ShareSDK, then sends the user on by the result,
 * without showing a layout of its own. onCreate initialises the SDK and runs getGz on a new
 * thread. getGz registers this activity as the platform listener before asking to follow, so the
 * three callbacks receive the outcome. Success opens ShowAttentionActivity with a success message.
 * An error sends the user to AuthorizeActivity to authorise first, and a cancel returns to
 * MainActivity.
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

public class AttentionActivity extends Activity implements
		PlatformActionListener{
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		// The follow request runs off the main thread. An exception thrown inside it is only
		// printed, and no callback follows.
		new Thread() {
			@Override
			public void run() {
				try {
					getGz();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void getGz() throws JSONException, Exception {
		String account = "1000000000";
		Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
		weibo.SSOSetting(true);
		weibo.setPlatformActionListener(this);
		weibo.followFriend(account);
	}


	@Override
	public void onCancel(Platform arg0, int arg1) {
		Log.i("onCancel", "onCancel");
		Intent intent = new Intent();
		intent.setClass(AttentionActivity.this, MainActivity.class);                          
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		startActivity(intent);
		
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		Log.i("onComplete", "onComplete");
		Intent intent = new Intent();
		intent.setClass(AttentionActivity.this, ShowAttentionActivity.class);                          
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		intent.putExtra("msg", "关注成功");
		startActivity(intent);
		finish();
		
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		Log.i("onError", arg2.toString());
		Intent intent = new Intent();
		intent.setClass(AttentionActivity.this, AuthorizeActivity.class);                          
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		intent.putExtra("msg", "请先授权再关注");
		startActivity(intent);
		finish();
	}
}
