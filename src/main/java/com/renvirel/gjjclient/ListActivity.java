/*
 * Shows a list of titles handed over in the launching Intent and opens a content screen for the
 * tapped one. The itemsList extra is a serialized list of maps. Each map's title fills a row, and
 * its id is sent to GetContentActivity together with the formName and title extras.
 */
package com.renvirel.gjjclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.renvirel.gjjclient.base.BasicActivity;

import java.util.ArrayList;
import java.util.Map;

public class ListActivity extends Activity {

	private BasicActivity basicActivity = new BasicActivity(this);

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_main);

		Button backButton = (Button) findViewById(R.id.backButton);
		basicActivity.back(backButton);
		Button sfdlButton = (Button) findViewById(R.id.sfdlButton);
		basicActivity.sfdl(sfdlButton);

		TextView titleText = (TextView) findViewById(R.id.listTitle);
		titleText.setText(getIntent().getStringExtra("title"));
		TextView subtitleText = (TextView) findViewById(R.id.listSubTitle);
		subtitleText.setText(getIntent().getStringExtra("title"));

		ListView list = (ListView) findViewById(R.id.list);
		// Final so the click handler can read it; the adapter shows this same list in order, so a
		// clicked position is also the index into it.
		final ArrayList<Map<String, Object>> items = (ArrayList<Map<String, Object>>) getIntent()
				.getSerializableExtra("itemsList");
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, items,
				R.layout.list_titles, new String[] { "title" },
				new int[] { R.id.title });
		list.setAdapter(simpleAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, Object> item = items.get(position);
				Intent intent = new Intent(ListActivity.this,
						GetContentActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Every tapped map needs an id entry, and the extra carries its toString form.
				intent.putExtra("id", item.get("id").toString());
				intent.putExtra("formName", getIntent().getStringExtra("formName"));
				intent.putExtra("title", getIntent().getStringExtra("title"));
				startActivity(intent);
			}
		});
		
		GridView bottomGrid = (GridView) findViewById(R.id.bottom_list);
		basicActivity.setBottomMessage(bottomGrid);
	}
}
