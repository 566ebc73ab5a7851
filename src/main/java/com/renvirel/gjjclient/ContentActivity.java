/*
 * Shows one article: the title and heading come from intent extras, and the body is turned into
 * HTML with an indent before every paragraph.
 */
package com.renvirel.gjjclient;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.renvirel.gjjclient.base.BasicActivity;

/**
 * 文章内容
 */
public class ContentActivity extends Activity {
	private BasicActivity basicActivity = new BasicActivity(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_main);

		Button backButton = (Button) findViewById(R.id.backButton);
		basicActivity.back(backButton);
		Button sfdlButton = (Button) findViewById(R.id.sfdlButton);
		basicActivity.sfdl(sfdlButton);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getIntent().getStringExtra("title"));
		TextView appTitle = (TextView) findViewById(R.id.appTitle);
		appTitle.setText(getIntent().getStringExtra("appTitle"));

		// 解决内容首行缩进问题
		String content = getIntent().getStringExtra("appContent");
		// Html.fromHtml collapses plain spaces, so non-breaking spaces make the indent, and the
		// prefix added below indents the first paragraph. Only "\r\n" breaks are replaced, and the
		// extra must not be null. For "A\r\nB" the view shows eight spaces, A, a line break, eight
		// spaces, then B.
		content = content.replaceAll("\r\n", "<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		TextView contentTextView = (TextView) findViewById(R.id.content);
		contentTextView.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + content));

		// 底部菜单栏
		GridView bottomGrid = (GridView) findViewById(R.id.bottom_list);
		basicActivity.setBottomMessage(bottomGrid);
	}
}
