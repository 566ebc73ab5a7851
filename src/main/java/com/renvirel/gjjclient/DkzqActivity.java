/*
 * Shows the loan section page. The "content" extra is indented paragraph by paragraph and rendered
 * as HTML. The loan button opens WydkActivity only when a local "sfdl" file exists; otherwise it
 * returns to login through BasicActivity.
 */
package com.renvirel.gjjclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.renvirel.gjjclient.base.BasicActivity;

import java.io.File;

public class DkzqActivity extends Activity {
	private BasicActivity basicActivity = new BasicActivity(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dkzq_main);

		Button backButton = (Button) this.findViewById(R.id.backButton);
		// 回退事件
		basicActivity.back(backButton);

		Button sfdlButton = (Button) this.findViewById(R.id.sfdlButton);
		basicActivity.sfdl(sfdlButton);

		Intent intent = getIntent();
		// The extra must be present, because replaceAll on a null content throws before the view
		// is filled.
		String content = intent.getStringExtra("content");
		// 解决内容首行缩进问题
		content = content.replaceAll("\r\n", "<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");

		TextView contentTextView = (TextView) this.findViewById(R.id.content);
		contentTextView.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + content));

		final Button wydkButton = (Button) this.findViewById(R.id.wydkButton);
		wydkButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					wydk(wydkButton);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// 底部菜单栏
		GridView bottomGrid = (GridView) this.findViewById(R.id.bottom_list);
		basicActivity.setBottomMessage(bottomGrid);

	}

	public void wydk(final Button wydkButton) {
		// Only the file's existence decides the branch; its content is never read.
		File sfdlFile = new File(Environment.getDataDirectory() + "/data/com.renvirel.gjjclient/files", "sfdl");
		if (sfdlFile.exists()) {
			Intent intent = new Intent(DkzqActivity.this, WydkActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			basicActivity.backLoginWithExtras("请先登录！", "贷款专区");
		}
	}
}
