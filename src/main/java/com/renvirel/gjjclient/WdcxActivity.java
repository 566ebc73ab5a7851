/*
 * Shows a list of items received in the itemsList intent extra and opens GetWddtActivity for a
 * tapped row. Each item map supplies four text values shown per row and an id that is passed on as
 * a string. Back, sfdl and bottom-menu behaviour all come from BasicActivity.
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

import com.renvirel.gjjclient.base.BasicActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class WdcxActivity extends Activity {
	private BasicActivity basicActivity = new BasicActivity(this);

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wdcx_main);
		
		// 回退处理
		Button backButton = (Button) findViewById(R.id.backButton);
		basicActivity.back(backButton);
		
		Button sfdlButton = (Button) findViewById(R.id.sfdlButton);
		basicActivity.sfdl(sfdlButton);
		
		ListView wdcxList = (ListView) findViewById(R.id.wdcxList);

		@SuppressWarnings("unchecked")
		final ArrayList<HashMap<String, Object>> itemsList = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("itemsList");
		
		 // Keys wdcxLeft, wdmc, wdyysj and wddz fill the views with the same ids in the
		 // wdcx_titles row layout.
		 SimpleAdapter simpleAdapter=new SimpleAdapter(this,itemsList, R.layout.wdcx_titles, new String[]{"wdcxLeft","wdmc","wdyysj","wddz"},new int[]{R.id.wdcxLeft,R.id.wdmc,R.id.wdyysj,R.id.wddz});  
		 wdcxList.setAdapter(simpleAdapter);  
		 
		 wdcxList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Intent intent = new Intent(WdcxActivity.this, GetWddtActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The tapped position indexes itemsList directly because the adapter shows that
				// list unchanged; the item's id is passed on through toString.
				intent.putExtra("id", itemsList.get(position).get("id").toString());
				startActivity(intent);
			}
		 });

		// 底部菜单
		GridView bottomGrid = (GridView) findViewById(R.id.bottom_list);
		basicActivity.setBottomMessage(bottomGrid);
		
	}
}
