/*
 * Lists the account detail rows carried in the launching Intent's "result" extra and offers three
 * tabs to request another period. onCreate hands the back, sfdl and bottom grid views to
 * BasicActivity, parses the "detail" JSON array into row maps bound through a SimpleAdapter, and
 * registers listeners that each start a fresh CLEAR_TOP Intent carrying yyyyMMdd qsrq and zzrq
 * dates and the incoming "type" extra.
 */
package com.renvirel.gjjclient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.renvirel.gjjclient.base.BasicActivity;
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

/**
 * 个人账户信息（近六月）
 */
@SuppressLint("SimpleDateFormat")
public class GrzhDetailSixActivity extends Activity {
	
	/**
	 * Built with this activity when the field initialises; here it serves the back and sfdl
	 * buttons and the bottom grid.
	 */
	private BasicActivity basicActivity = new BasicActivity(this);
	
	private TextView threeMonth;
	private TextView sixMonth;
	private Button otherTime;
	
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	
	private SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grzh_detail_six_main);
		
		//返回按钮
		Button backButton = (Button) findViewById(R.id.backButton);
		basicActivity.back(backButton);
		Button sfdlButton = (Button) findViewById(R.id.sfdlButton);
		basicActivity.sfdl(sfdlButton);
		
		//头部三个月，六个月，其它按钮
		threeMonth = (TextView) findViewById(R.id.threeMonth);
		sixMonth = (TextView) findViewById(R.id.sixMonth);
		otherTime = (Button) findViewById(R.id.otherTime);
		
		//页面三个月，六个月，其它按钮
		threeMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(GrzhDetailSixActivity.this, GetGrzhDetailThreeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				// -2 makes the start the first of the month two back; in month 5 the range runs
				// from the first of month 3 through today.
				intent.putExtra("qsrq", format.format(getQsrq(-2)));
				intent.putExtra("zzrq", format.format(new Date()));
				intent.putExtra("type", getIntent().getStringExtra("type"));
				
				startActivity(intent);
			}
		});
		
		sixMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The six-month tab starts its own screen, with the start set to day 1 five months
				// back.
				Intent intent = new Intent(GrzhDetailSixActivity.this, GetGrzhDetailSixActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				intent.putExtra("qsrq", format.format(getQsrq(-5)));
				intent.putExtra("zzrq", format.format(new Date()));
				intent.putExtra("type", getIntent().getStringExtra("type"));
				
				startActivity(intent);
			}
		});
		
		otherTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(GrzhDetailSixActivity.this, GrzhTimeActivity.class);
				// setFlags replaces any earlier flags; if the time screen is already in the task,
				// the activities above it are closed first.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				intent.putExtra("qsrq", format.format(getQsrq(-2)));
				intent.putExtra("zzrq", format.format(new Date()));
				intent.putExtra("type", getIntent().getStringExtra("type"));
				
				startActivity(intent);
			}
		});
		
		// 字符串转成MAP对象
		Map<String, String> map = HttpUtil.stringToMap(getIntent()
				.getStringExtra("result"));
	
		try {
			if (map.get("detail") != null) {
				// JSONArray throws on text that is not a JSON array, and the catch then skips the
				// list setup below.
				JSONArray jsonArray = new JSONArray(map.get("detail"));
				for (int i = 0; i < jsonArray.length(); i++) {
					Map<String, Object> map2 = new HashMap<String, Object>();
					map2.put("jzrq", jsonArray.getJSONObject(i).getString(
							"jzrq"));
					String ywzy = jsonArray.getJSONObject(i).getString(
							"ywzy");
					// Cuts summaries longer than seven characters to seven plus "..."; shorter
					// ones are shown as is.
					if (ywzy.length() > 7) {
						ywzy = ywzy.substring(0, 7) + "...";
					}
					map2.put("ywzy", ywzy);
					// The amount gets a 金额： prefix, so the fsje view shows a label plus the raw
					// value string.
					map2.put("fsje", "金额："
							+ jsonArray.getJSONObject(i).getString("fsje"));
					items.add(map2);
				}
			}

			ListView listView = (ListView) findViewById(R.id.mxxxListView);
			SimpleAdapter listAdapter = new SimpleAdapter(this, items,
					R.layout.grzh_detail_rows, new String[] { "jzrq",
							"ywzy", "fsje" }, new int[] { R.id.jzrq,
							R.id.ywzy, R.id.fsje });
			listView.setAdapter(listAdapter);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// 底部导航条
		GridView grid = (GridView) findViewById(R.id.bottom_list);
		basicActivity.setBottomMessage(grid);
	}
	
	/**
	 * Day is set to 1 first, so the result is the first of a month whatever today's day is; the
	 * time of day from now remains, but yyyyMMdd formatting drops it.
	 */
	public Date getQsrq(int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.set(Calendar.DATE, 1);
		calendar.add(Calendar.MONTH, month);
		return calendar.getTime();
	}
}
