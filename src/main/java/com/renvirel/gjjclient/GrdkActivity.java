/*
 * Shows loan records from a response string passed as the "result" extra. HttpUtil.stringToMap
 * splits that string into header fields, which are appended to the labels' preset text, and a
 * "detail" JSON array, which becomes rows for SpecialAdapter. Tapping a row opens either
 * GetHkqkActivity with the loan account or GetDkjdActivity with the application number, depending
 * on the "sfff" extra.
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
import android.widget.TextView;

import com.renvirel.gjjclient.base.BasicActivity;
import com.renvirel.gjjclient.base.SpecialAdapter;
import com.renvirel.gjjclient.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class GrdkActivity extends Activity {
	private BasicActivity basicActivity = new BasicActivity(this);
	/**
	 * Filled once in onCreate; the click listener indexes into it by row position, so the rows
	 * must stay in adapter order.
	 */
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grdk_main);
		Button backButton = (Button) findViewById(R.id.backButton);
		basicActivity.back(backButton);
		Button sfdlButton = (Button) findViewById(R.id.sfdlButton);
		basicActivity.sfdl(sfdlButton);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getIntent().getStringExtra("title"));
		
		String grdkResponse = getIntent().getStringExtra("result");
		Map<String, String> map = HttpUtil.stringToMap(grdkResponse);

		TextView zgxm = (TextView) findViewById(R.id.zgxm);
		// The value is appended to the label's existing layout text; a key missing from the map is
		// appended as the text "null".
		zgxm.setText(zgxm.getText() + map.get("zgxm"));
		TextView dwmc = (TextView) findViewById(R.id.dwmc);
		dwmc.setText(dwmc.getText() + map.get("dwmc"));
		TextView dwdm = (TextView) findViewById(R.id.dwdm);
		dwdm.setText(dwdm.getText() + map.get("dwdm"));
		TextView grdm = (TextView) findViewById(R.id.grdm);
		grdm.setText(grdm.getText() + map.get("grdm"));
		
		try {
			// A malformed detail string throws JSONException, which skips the list and its
			// listener, but the bottom grid below is still set up.
			JSONArray jsonArray = new JSONArray(map.get("detail"));
			for (int i = 0; i < jsonArray.length(); i++) {
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("subTitle", getIntent().getStringExtra("title"));
				item.put("sqbh", jsonArray.getJSONObject(i).getString("sqbh"));
				item.put("dkzh", jsonArray.getJSONObject(i).getString("dkzh"));
				// The response field dkyhmc is stored under dkyh, the key the adapter binds.
				item.put("dkyh", jsonArray.getJSONObject(i).getString("dkyhmc"));
				item.put("dbfs", getDbfs(jsonArray.getJSONObject(i).getString("dbfs")));
				item.put("sfzh", jsonArray.getJSONObject(i).getString("sfzh"));
				items.add(item);
			}

			ListView listView = (ListView) findViewById(R.id.mxxxListView);
			// The key array and the view-id array pair up by index, so sqbh fills R.id.sqbh and so
			// on; reordering one without the other shows values in the wrong views.
			SpecialAdapter adapter = new SpecialAdapter(1, this, items,
					R.layout.grdk_mxxx, new String[] {
							"sqbh",
							"dkzh",
							"dkyh",
							"dbfs",
							"sfzh" }, new int[] { R.id.sqbh,
							R.id.dkzh, R.id.dkyh,
							R.id.dbfs, R.id.sfzh });
			listView.setAdapter(adapter);
			BasicActivity.setListViewHeightBasedOnChildren(listView);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// This local map shadows the header map from onCreate; it is the tapped row.
					Map<String,Object> map = items.get(position);
					// sfff is read when the row is tapped, from the Intent that started this
					// screen.
					String sfff = getIntent().getStringExtra("sfff");
					//sfff为"0"时查看还款情况，否则查看贷款进度
					if("0".equals(sfff)){
						Intent intent = new Intent(GrdkActivity.this,GetHkqkActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("dkzh", map.get("dkzh").toString());
						startActivity(intent);
					}else{
						Intent intent = new Intent(GrdkActivity.this,GetDkjdActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("sqbh", map.get("sqbh").toString());
						startActivity(intent);
					}
				}
				
			});
		} catch (JSONException e) {
			basicActivity.showErrorMessage();
			e.printStackTrace();
		}
		
		GridView bottomList = (GridView) findViewById(R.id.bottom_list);
		basicActivity.setBottomMessage(bottomList);
	}
	//担保方式
	public String getDbfs(String dbfs) {
		// Codes 1, 2 and 3 become the guarantee-type labels; any other value, including null, is
		// returned unchanged, so "4" stays "4".
		if ("1".equals(dbfs)) {
			dbfs = "抵押";
		} else if ("2".equals(dbfs)) {
			dbfs = "质押";
		} else if ("3".equals(dbfs)) {
			dbfs = "保证";
		}
		return dbfs;
	}
}
