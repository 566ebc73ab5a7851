/*
 * Shares the app name and the new-version download link on one ShareSDK platform as soon as the
 * screen is created, then toasts the outcome and closes. Each subclass only supplies the platform
 * name through its no-argument constructor, which Android needs in order to create an activity.
 */
package com.renvirel.gjjclient;

import android.app.Activity;
import android.os.Bundle;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.renvirel.gjjclient.util.URLUtils;

import java.util.HashMap;

/**
 * 分享页面共用的部分：通过platformName平台分享本程序的名称和下载地址，提示是否成功
 */
public abstract class PlatformShareActivity extends Activity implements PlatformActionListener {
	private String platformName;

	public PlatformShareActivity(String platformName) {
		this.platformName = platformName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(getString(R.string.app_name));
		params.setText(getString(R.string.app_name) + " " + URLUtils.NEW_VERSION_URL);
		params.setUrl(URLUtils.NEW_VERSION_URL);
		Platform platform = ShareSDK.getPlatform(this, platformName);
		platform.setPlatformActionListener(this);
		platform.share(params);
	}

	/**
	 * runOnUiThread lets the callbacks come from any thread, and the toast and finish then run on
	 * the main thread. Every outcome closes the screen.
	 */
	private void showResult(final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				ToastUtil.show(PlatformShareActivity.this, message);
				finish();
			}
		});
	}

	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		showResult("分享成功");
	}

	public void onError(Platform platform, int action, Throwable t) {
		showResult("分享失败");
	}

	public void onCancel(Platform platform, int action) {
		showResult("取消分享");
	}
}
