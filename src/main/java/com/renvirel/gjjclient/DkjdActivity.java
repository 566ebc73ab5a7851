/*
 * Shows a loan progress table. onCreate reads the "result" extra, turns it into a string map with
 * HttpUtil.stringToMap, and builds one row map for each element of the "jdmx" JSON array whose
 * "bljg" is non-empty. getBlbm gives each row its handling-party label from the step code, the
 * map's "dbfs" value and the array length. The rows feed a SimpleAdapter on the dkjd_details
 * layout, and the shared BasicActivity helper wires the back button and the bottom menu.
 */
package com.renvirel.gjjclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.renvirel.gjjclient.base.BasicActivity;
import com.renvirel.gjjclient.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class DkjdActivity extends Activity {

	private BasicActivity basicActivity = new BasicActivity(this);

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dkjd_main);

		Button backButton = (Button) this.findViewById(R.id.backButton);
		// 回退事件
		basicActivity.back(backButton);

		ListView mxxxTable = (ListView) this.findViewById(R.id.mxxxListView);
		Intent intent = getIntent();
		String result = intent.getStringExtra("result");

		Map<String, String> item = HttpUtil.stringToMap(result);

		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		try {
			// If "jdmx" is absent, the list stays empty and the table shows no rows.
			if (item.get("jdmx") != null) {
				JSONArray jsonArray = new JSONArray(item.get("jdmx"));
				Map<String, Object> map;
				for (int i = 0; i < jsonArray.length(); i++) {
					String bljg = jsonArray.getJSONObject(i).getString("bljg");
					// Steps with an empty "bljg" are left out. Only "0" reads as 成功, and any other
					// non-empty value reads as 办理中.
					if (!"".equals(bljg)) {
						map = new HashMap<String, Object>();

						map.put("lcsm", jsonArray.getJSONObject(i).getString("lcsm"));
						// The size passed is the full array length, counted before empty-"bljg"
						// steps are dropped. A ten-element array with two skipped steps still
						// passes 10.
						map.put("blbm", getBlbm(jsonArray.getJSONObject(i).getString("lcdm"), item.get("dbfs"), jsonArray.length()));
						map.put("qsrq", jsonArray.getJSONObject(i).getString("qsrq"));
						map.put("zzrq", jsonArray.getJSONObject(i).getString("zzrq"));
						map.put("bljg", "0".equals(bljg) ? "成功" : "办理中");
						map.put("jbry", jsonArray.getJSONObject(i).getString("jbry"));
						map.put("gdts", jsonArray.getJSONObject(i).getString("gdts"));
						map.put("sjts", jsonArray.getJSONObject(i).getString("sjts"));
						map.put("cxts", jsonArray.getJSONObject(i).getString("cxts"));

						items.add(map);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Each key binds to the view id at the same index, so both arrays must keep the same order
		// and length.
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, items, R.layout.dkjd_details,
				new String[] { "lcsm", "blbm", "qsrq", "zzrq", "bljg", "jbry", "sjts", "cxts" }, new int[] {
						R.id.lcsm, R.id.blbm, R.id.qsrq, R.id.zzrq, R.id.bljg, R.id.jbry, R.id.sjts, R.id.cxts });
		mxxxTable.setAdapter(simpleAdapter);

		// 底部菜单栏
		GridView bottomGrid = (GridView) this.findViewById(R.id.bottom_list);
		basicActivity.setBottomMessage(bottomGrid);
	}

	/**
	 * An unrecognised code comes back unchanged, so "D69999" gives "D69999". For "D60036", a size
	 * of 8 or 11 gives 贷款银行 and 10 gives 公积金中心. For "D60050", "D60053" and "D60056", a dbfs of "1"
	 * or "2" gives 贷款银行, and anything else, null included, stays 担保公司.
	 */
	public String getBlbm(String lcdm, String dbfs, int size) {
		String blbm = lcdm;
		if ("D60010".equals(lcdm)) {
			blbm = "贷款银行";
		} else if ("D60010".equals(lcdm)) {
			blbm = "贷款银行";
		} else if ("D60020".equals(lcdm)) {
			blbm = "公积金中心";
		} else if ("D60030".equals(lcdm)) {
			blbm = "贷款银行";
		} else if ("D60035".equals(lcdm)) {
			blbm = "贷款银行";
		} else if ("D60036".equals(lcdm)) {
			if (size == 8 || size == 11) {
				blbm = "贷款银行";
			} else {
				blbm = "公积金中心";
			}
		} else if ("D60040".equals(lcdm)) {
			blbm = "分中心";
		} else if ("D60043".equals(lcdm)) {
			blbm = "分中心";
		} else if ("D60045".equals(lcdm)) {
			blbm = "公积金中心";
		} else if ("D60050".equals(lcdm)) {
			blbm = "担保公司";
			if ("1".equals(dbfs) || "2".equals(dbfs)) {
				blbm = "贷款银行";
			}
		} else if ("D60053".equals(lcdm)) {
			blbm = "担保公司";
			if ("1".equals(dbfs) || "2".equals(dbfs)) {
				blbm = "贷款银行";
			}
		} else if ("D60056".equals(lcdm)) {
			blbm = "担保公司";
			if ("1".equals(dbfs) || "2".equals(dbfs)) {
				blbm = "贷款银行";
			}
		} else if ("D60060".equals(lcdm)) {
			blbm = "公积金中心";
		} else if ("D60070".equals(lcdm)) {
			blbm = "分中心";
		} else if ("D60075".equals(lcdm)) {
			blbm = "公积金中心";
		} else if ("D60080".equals(lcdm)) {
			blbm = "贷款银行";
		}
		return blbm;
	}
}
