/*
 * Shows provident-fund accounts from the "result" extra: header fields parsed by
 * HttpUtil.stringToMap are appended to label text, and an optional "detail" JSON array becomes
 * rows for GrzhAdapter. Each row keeps a display label and the raw account-type code; tapping a
 * row opens GetGrzhDetailActivity for that type with a date range that starts on the first day of
 * the month two months back and ends today.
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
import com.renvirel.gjjclient.base.GrzhAdapter;
import com.renvirel.gjjclient.util.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class GrzhActivity extends Activity {
	private BasicActivity basicActivity = new BasicActivity(this);
	/**
	 * Filled in onCreate and read by row position in the click listener.
	 */
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grzh_main);
		Button backButton = (Button) findViewById(R.id.backButton);
		basicActivity.back(backButton);
		Button sfdlButton = (Button) findViewById(R.id.sfdlButton);
		basicActivity.sfdl(sfdlButton);
		
		String grzhResponse = getIntent().getStringExtra("result");
		Map<String, String> map = HttpUtil.stringToMap(grzhResponse);

		TextView zgxm = (TextView) findViewById(R.id.zgxm);
		zgxm.setText(zgxm.getText() + map.get("zgxm"));
		TextView dwmc = (TextView) findViewById(R.id.dwmc);
		dwmc.setText(dwmc.getText() + map.get("dwmc"));
		TextView dwdm = (TextView) findViewById(R.id.dwdm);
		dwdm.setText(dwdm.getText() + map.get("dwdm"));
		TextView grdm = (TextView) findViewById(R.id.grdm);
		grdm.setText(grdm.getText() + map.get("grdm"));
		
		try {
			// Without detail the list stays empty, but the adapter, listener and bottom grid are
			// still set up.
			if(map.get("detail") != null){
				JSONArray jsonArray = new JSONArray(map.get("detail"));
				for (int i = 0; i < jsonArray.length(); i++) {
					Map<String, Object> item = new HashMap<String, Object>();
					// zjlx holds the label shown in the row; the raw code is kept separately under
					// type for the detail request.
					item.put("zjlx", getZjlx(jsonArray.getJSONObject(i).getString("zjlx")));
					item.put("type", jsonArray.getJSONObject(i).getString("zjlx"));
					item.put("khrq", jsonArray.getJSONObject(i).getString("khrq"));
					item.put("zhzt", jsonArray.getJSONObject(i).getString("zhzt"));
					item.put("zhye", jsonArray.getJSONObject(i).getString("zhye"));
					item.put("jzny", jsonArray.getJSONObject(i).getString("jzny"));
					// The date shown as jzrq comes from the response field zjjyrq.
					item.put("jzrq", jsonArray.getJSONObject(i).getString("zjjyrq"));
					// A percent sign is appended to each rate, so "12" is shown as "12%".
					item.put("dwbl", jsonArray.getJSONObject(i).getString("dwbl") + "%");
					item.put("grbl", jsonArray.getJSONObject(i).getString("grbl") + "%");
					item.put("yjce", jsonArray.getJSONObject(i).getString("yjce"));

					items.add(item);
				}
			}
			ListView listView = (ListView) findViewById(R.id.mxxxListView);
			// The key and view-id arrays pair by index; both must keep the same order.
			GrzhAdapter adapter = new GrzhAdapter(this, items,
					R.layout.grzh_mxxx, new String[] { "zjlx",
							"khrq", "zhzt", "zhye", "jzny",
							"jzrq", "dwbl", "grbl", "yjce" }, new int[] {
							R.id.zjlx, R.id.khrq, R.id.zhzt,
							R.id.zhye, R.id.jzny, R.id.jzrq,
							R.id.dwbl, R.id.grbl, R.id.yjce });
			listView.setAdapter(adapter);
			BasicActivity.setListViewHeightBasedOnChildren(listView);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					Map<String,Object> map = items.get(position);
					Intent intent = new Intent(GrzhActivity.this,GetGrzhDetailActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
					Calendar cal=Calendar.getInstance();  
					cal.setTime(new Date());
					// Moving to day 1 before subtracting months keeps the day from being clamped.
					// For any day in month M, the start date becomes day 1 of month M-2, so the
					// range covers the current month and the two before it.
					cal.set(Calendar.DAY_OF_MONTH, 1);
					cal.add(Calendar.MONTH, -2);
					intent.putExtra("type", map.get("type").toString());  
					// The fixed timeType "3" is sent together with a range computed here, not
					// chosen by the user.
					intent.putExtra("timeType", "3"); 
					intent.putExtra("qsrq", df.format(cal.getTime()));
					intent.putExtra("zzrq", df.format(new Date()));
					startActivity(intent);
				}
				
			});
		} catch (JSONException e) {
			// Parse errors are only logged here, with no message to the user; the header fields
			// and bottom grid still show.
			e.printStackTrace();
		}
		
		GridView bottomList = (GridView) findViewById(R.id.bottom_list);
		basicActivity.setBottomMessage(bottomList);
	}

	/**
	 * "G" and "B" map to their own labels; any other code, including null, gets the monthly
	 * housing-subsidy account label.
	 */
	public String getZjlx(String type) {
		String zjlx = null;
		if ("G".equals(type)) {
			zjlx = "公积金账户";
		} else if ("B".equals(type)) {
			zjlx = "补充公积金账户";
		} else {
			zjlx = "按月住房补贴账户";
		}
		return zjlx;
	}
}
