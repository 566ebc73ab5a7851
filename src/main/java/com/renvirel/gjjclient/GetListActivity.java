/*
 * Fetches a content list for the "formName" extra, plus "level" when one is given, on a worker
 * thread. It turns the JSON array in "result" into id/title maps and passes them to ListActivity
 * with the incoming "formName" and "title". Titles are shortened by GBK byte length. Any non-zero
 * code, with no separate -98 branch, goes back with the server message. Exceptions end in
 * showErrorMessage.
 */
package com.renvirel.gjjclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;

import com.renvirel.gjjclient.base.BasicActivity;
import com.renvirel.gjjclient.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetListActivity extends Activity {

	private BasicActivity basicActivity = new BasicActivity(this);

	private final Map<String, Object> map = new HashMap<String, Object>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_progress);

		new Thread() {
			public void run() {
				try {
					getList();
				} catch (Exception e) {
					basicActivity.showErrorMessage();
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void getList() throws JSONException, Exception  {

		map.put("formName", getIntent().getStringExtra("formName"));
		// "level" is sent only when the caller supplied it, so the request omits the key instead
		// of posting null.
		if ((getIntent().getStringExtra("level") != null)) {
			map.put("level", getIntent().getStringExtra("level"));
		}
		map.put("appType", 1);

		String url = "http://app.fundservice.example/appserver/app/getContentList.app";
		JSONObject jsonObj = new JSONObject(HttpUtil.postRequest(url, map));

		if (jsonObj.getInt("code") == 0) {
			JSONArray jsonArr = new JSONArray(jsonObj.getString("result"));

			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

			for (int i = 0; i < jsonArr.length(); i++) {
				Map<String, Object> itemMap = new HashMap<String, Object>();

				itemMap.put("id", jsonArr.getJSONObject(i).getString("id"));

				String title = jsonArr.getJSONObject(i).getString("appTitle");

				// Shorten titles longer than 32 GBK bytes
				byte[] titleByte = title.getBytes("GBK");
				if (titleByte.length > 32) {
					// Cutting at byte 32 can split a two-byte GBK character, which then decodes to
					// a trailing U+FFFD that the regex removes before "..." is appended. Example:
					// 31 ASCII letters followed by one Chinese character is 33 bytes. The first 32
					// bytes decode to the letters plus a replacement character, which leaves 31
					// letters and "...".
					title =  new String(titleByte, 0 ,32 ,"GBK").replaceAll("\uFFFD$", "") +"...";
				}
				itemMap.put("title", title);
				items.add(itemMap);
			}

			Intent intent = new Intent(this, ListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("itemsList", (ArrayList<? extends Parcelable>) (List<?>) items);
			intent.putExtra("formName", getIntent().getStringExtra("formName"));
			intent.putExtra("title", getIntent().getStringExtra("title"));
			intent.putExtras(bundle);
			startActivity(intent);
			GetListActivity.this.finish();
		}else {
			// A Looper is prepared for the worker thread before backWithExtra. Quit comes before
			// loop, so loop does not block.
			Looper.prepare();
			basicActivity.backWithExtra(jsonObj.getString("message"));
			Looper.myLooper().quit();
			Looper.loop();
		}
	}

}
