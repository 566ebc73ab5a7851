/*
 * Shows the page named by the "url" extra inside a WebView, with the "title" extra as the heading
 * and a back button that closes the screen.
 */
package com.renvirel.gjjclient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.renvirel.gjjclient.base.BasicActivity;

/**
 * 显示外部网页（贷款计算器、用户协议等）
 */
public class ExternalUrlActivity extends Activity {
	private BasicActivity basicActivity = new BasicActivity(this);

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.external_url);

		Button backButton = (Button) findViewById(R.id.backButton);
		basicActivity.back(backButton);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getIntent().getStringExtra("title"));

		WebView webView = (WebView) findViewById(R.id.webView);
		// 计算器为脚本页面
		webView.getSettings().setJavaScriptEnabled(true);
		// Without a WebViewClient, links clicked in the page would be handed to an external
		// browser instead of loading in this view.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
