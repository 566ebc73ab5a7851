/*
 * Shows the text of the "msg" extra as the heading of a notice screen; the confirm button closes
 * it and returns to the screen below.
 */
package com.renvirel.gjjclient;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 显示关注、授权的结果
 */
public class ShowAttentionActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inform);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getIntent().getStringExtra("msg"));
		Button comfirmBtn = (Button) findViewById(R.id.qrbtn);
		comfirmBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
