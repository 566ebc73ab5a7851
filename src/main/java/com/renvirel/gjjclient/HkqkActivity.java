/*
 * Shows one loan's summary and repayment history from a result string passed in the launching
 * Intent. HttpUtil.stringToMap turns that string into a map. Six summary values from the map go
 * straight into text views, and its shmx value, a JSON array, becomes the rows of the list.
 */
package com.renvirel.gjjclient;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.renvirel.gjjclient.base.BasicActivity;
import com.renvirel.gjjclient.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class HkqkActivity extends Activity {

	private BasicActivity basicActivity = new BasicActivity(this);

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hkqk_main);

		Button backButton = (Button) findViewById(R.id.backButton);
		basicActivity.back(backButton);
		Button sfdlButton = (Button) findViewById(R.id.sfdlButton);
		basicActivity.sfdl(sfdlButton);

		String result = getIntent().getStringExtra("result");
		// Every value shown below comes from this map; a key it lacks yields null, which leaves
		// that text view empty.
		Map<String, String> item = HttpUtil.stringToMap(result);

		TextView dkje = (TextView) findViewById(R.id.dkje);
		dkje.setText(item.get("dkje"));
		TextView yhbj = (TextView) findViewById(R.id.yhbj);
		yhbj.setText(item.get("yhbj"));
		TextView yhlx = (TextView) findViewById(R.id.yhlx);
		yhlx.setText(item.get("yhlx"));
		TextView dkye = (TextView) findViewById(R.id.dkye);
		dkye.setText(item.get("dkye"));
		TextView dkqxr = (TextView) findViewById(R.id.dkqxr);
		dkqxr.setText(item.get("dkqxr"));
		TextView dkdqr = (TextView) findViewById(R.id.dkdqr);
		dkdqr.setText(item.get("dkdqr"));

		try {
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			// Without shmx the list still gets an adapter, over an empty list, and shows no rows.
			if (item.get("shmx") != null) {
				JSONArray jsonArray = new JSONArray(item.get("shmx"));
				// Each element must carry shrq, shbj, shlx and shfx; getString throws
				// JSONException on a missing key, which skips setAdapter and leaves the list
				// without rows.
				for (int i=0; i<jsonArray.length(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("shrq", jsonArray.getJSONObject(i).getString("shrq"));
					map.put("shbj", jsonArray.getJSONObject(i).getString("shbj"));
					map.put("shlx", jsonArray.getJSONObject(i).getString("shlx"));
					map.put("shfx", jsonArray.getJSONObject(i).getString("shfx"));
					items.add(map);
				}
			}
			ListView list = (ListView) findViewById(R.id.mxxxListView);
			// The key array and the view-id array pair up by position, so the four keys land in
			// the four views of one hkqk_detail row in the same order.
			SimpleAdapter simpleAdapter = new SimpleAdapter(this, items, R.layout.hkqk_detail, 
					new String[]{"shrq", "shbj", "shlx", "shfx"}, 
					new int[]{R.id.shrq, R.id.shbj, R.id.shlx, R.id.shfx});
			list.setAdapter(simpleAdapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		GridView bottomGrid = (GridView) findViewById(R.id.bottom_list);
		basicActivity.setBottomMessage(bottomGrid);
	}
}
