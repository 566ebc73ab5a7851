/*
 * Shows the rows from the details extra, each with its dkzh and sjhm values, in a list built by
 * DxdzAdapter. The adapter also receives the list parsed from the ywlbs extra. Both extras are
 * JSON array strings, and a missing or empty one gives an empty list rather than an error. The
 * bottom grid is set up after the try block, so it appears even when parsing fails.
 */
package com.renvirel.gjjclient;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.renvirel.gjjclient.base.BasicActivity;
import com.renvirel.gjjclient.base.DxdzAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class BottomMoreDxdzActivity extends Activity {
    private BasicActivity basicActivity=new BasicActivity(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_more_dxdz_main);
        Button backButton = (Button) findViewById(R.id.backButton);
        basicActivity.back(backButton);
        Button sfdlButton = (Button) findViewById(R.id.sfdlButton);
        basicActivity.sfdl(sfdlButton);
        
        ListView dxdzListView = (ListView)findViewById(R.id.dxdzList);
        // A JSONException in either extra, such as a malformed array or an entry missing a key,
        // skips the adapter and leaves the list unfilled.
        try {
			List<Map<String, Object>> detailList = new ArrayList<Map<String, Object>>();
			String details=getIntent().getStringExtra("details");
			if(details!=null && !"".equals(details)) {
				JSONArray jsonArray=new JSONArray(details);
				for(int i = 0; i < jsonArray.length(); i++){
					Map<String,Object> map=new HashMap<String,Object>();
					map.put("dkzh", jsonArray.getJSONObject(i).getString("dkzh"));
					map.put("sjhm", jsonArray.getJSONObject(i).getString("sjhm"));
					detailList.add(map);
		        }
			}
			List<Map<String, Object>> ywlbList = new ArrayList<Map<String, Object>>();
			String ywlbs=getIntent().getStringExtra("ywlbs");
			if(ywlbs!=null && !"".equals(ywlbs)) {
		        JSONArray ywlbArray=new JSONArray(ywlbs);
		        for(int i = 0; i < ywlbArray.length(); i++){
		        	Map<String,Object> map= new HashMap<String,Object>();
		        	// CN_VALUE becomes ywlb and CODE becomes tslb; these are the keys DxdzAdapter
		        	// receives in ywlbList.
		        	map.put("ywlb", ywlbArray.getJSONObject(i).getString("CN_VALUE"));
		        	map.put("tslb", ywlbArray.getJSONObject(i).getString("CODE"));
		        	ywlbList.add(map);
		        }
			}
	        // The from/to arrays bind only dkzh and sjhm, to the dkzh and sjhm views of
	        // bottom_more_dxdz_detail.
	        DxdzAdapter dxdzAdapter = new DxdzAdapter(this, detailList, ywlbList, R.layout.bottom_more_dxdz_detail, new String[]{"dkzh","sjhm"}, new int[]{R.id.dkzh,R.id.sjhm});
	        dxdzListView.setAdapter(dxdzAdapter);
            BasicActivity.setListViewHeightBasedOnChildren(dxdzListView);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	    GridView bottomGrid = (GridView) findViewById(R.id.bottom_list);
	    basicActivity.setBottomMessage(bottomGrid);
	}

}
