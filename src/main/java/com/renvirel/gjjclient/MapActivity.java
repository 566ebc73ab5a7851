/*
 * Shows the wdmc, wddh and gjxl extras and a coordinate pair from intent extras. The map button
 * sends those coordinates to whatever app handles a geo URI.
 */
package com.renvirel.gjjclient;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.renvirel.gjjclient.base.BasicActivity;

/**
 * 网点信息，位置交给设备上的地图程序显示
 */
public class MapActivity extends Activity {
	private BasicActivity basicActivity = new BasicActivity(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_main);

		Button backButton = (Button) findViewById(R.id.backButton);
		basicActivity.back(backButton);

		final Intent intent = getIntent();
		// The extra keys are read exactly as spelled, with latitude first. The values 30.5 and
		// 114.3 give "30.5,114.3", and a missing extra shows as "null".
		final String position = intent.getStringExtra("laititude") + "," + intent.getStringExtra("longitude");
		((TextView) findViewById(R.id.wdmc)).setText(intent.getStringExtra("wdmc"));
		((TextView) findViewById(R.id.wddh)).setText(intent.getStringExtra("wddh"));
		((TextView) findViewById(R.id.gjxl)).setText(intent.getStringExtra("gjxl"));
		((TextView) findViewById(R.id.wdwz)).setText(position);

		Button mapButton = (Button) findViewById(R.id.mapButton);
		mapButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// For the example above this builds geo:30.5,114.3?q=30.5,114.3(label). The wdmc
				// text is URL-encoded so that spaces or brackets in it do not break the query.
				Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + position + "?q="
						+ position + "(" + Uri.encode(intent.getStringExtra("wdmc")) + ")"));
				mapIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mapIntent);
			}
		});

		GridView bottomGrid = (GridView) findViewById(R.id.bottom_list);
		basicActivity.setBottomMessage(bottomGrid);
	}
}
