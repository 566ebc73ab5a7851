/*
 * Builds the More screen: account rows that open sub-screens or log out, and a tutorial list
 * fetched from the server whose items open ExternalUrlActivity. getCategory fills itemsList and
 * binds it to the list. The item click handler reads that same itemsList by position, so the two
 * stay in step. Whether the account rows show depends on an sfdl file in the app's files
 * directory. A message extra passed in by the caller is shown as a toast.
 */
package com.renvirel.gjjclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.renvirel.gjjclient.base.BasicActivity;
import com.renvirel.gjjclient.util.HttpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BottomMoreActivity extends Activity {
    private BasicActivity basicActivity=new BasicActivity(this);
    /**
     * Rows for the tutorial list, each holding id, url and title. Only getCategory fills it, and
     * the item click handler reads it.
     */
    private List<Map<String, Object>> itemsList = new ArrayList<Map<String, Object>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_more_main);
        Button backButton = (Button) findViewById(R.id.backButton);
        basicActivity.back(backButton);
        Button sfdlButton = (Button) findViewById(R.id.sfdlButton);
        basicActivity.sfdl(sfdlButton);
        RelativeLayout dxdzFrame = (RelativeLayout) findViewById(R.id.dxdzFrame);
        dxdzFrame.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(BottomMoreActivity.this, GetBottomMoreDxdzActivity.class);
                // If the target is already in the task, CLEAR_TOP closes the activities above it
                // rather than adding another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
                startActivity(intent);
            }
        });
        RelativeLayout dxdzLine = (RelativeLayout) findViewById(R.id.dxdzLine);
        RelativeLayout mmxgFrame = (RelativeLayout) findViewById(R.id.mmxgFrame);
        mmxgFrame.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(BottomMoreActivity.this, BottomMoreMmxgActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
                startActivity(intent);
            }
        });
        RelativeLayout mmxgLine = (RelativeLayout) findViewById(R.id.mmxgLine);
        RelativeLayout mmczFrame = (RelativeLayout) findViewById(R.id.mmczFrame);
        mmczFrame.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(BottomMoreActivity.this, BottomMoreMmczActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
                startActivity(intent);
            }
        });
        RelativeLayout tcdlFrame = (RelativeLayout) findViewById(R.id.tcdlFrame);
        tcdlFrame.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	basicActivity.tcdl();
            }
        });
        ListView jcListView = (ListView)findViewById(R.id.jcList);
        // getCategory runs synchronously here, so the list has its adapter before any click can
        // arrive.
        getCategory();
        jcListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BottomMoreActivity.this, ExternalUrlActivity.class);                
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
                // position indexes itemsList directly. This works because the adapter was built
                // from that same list, in the same order.
                intent.putExtra("title", itemsList.get(position).get("title").toString());
                intent.putExtra("url", itemsList.get(position).get("url").toString());
                startActivity(intent);
			}
        });
        // Only a non-null, non-empty message extra produces a toast.
        String message = getIntent().getStringExtra("message");
        if(message!=null && !"".equals(message)) {
        	Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
        RelativeLayout tcdlLine = (RelativeLayout) findViewById(R.id.tcdlLine);
        // Whether this sfdl file exists is the only thing that decides if the account rows show.
        // The mmcz row is left visible in both cases.
        File sfdlFile = new File(Environment.getDataDirectory()+ "/data/com.renvirel.gjjclient/files", "sfdl");
        if(sfdlFile.exists()) {
        	dxdzFrame.setVisibility(View.VISIBLE);
        	dxdzLine.setVisibility(View.VISIBLE);
        	mmxgFrame.setVisibility(View.VISIBLE);
        	mmxgLine.setVisibility(View.VISIBLE);
        	tcdlFrame.setVisibility(View.VISIBLE);
        	tcdlLine.setVisibility(View.VISIBLE);
        } else {
        	dxdzFrame.setVisibility(View.GONE);
        	dxdzLine.setVisibility(View.GONE);
        	mmxgFrame.setVisibility(View.GONE);
        	mmxgLine.setVisibility(View.GONE);
        	tcdlFrame.setVisibility(View.GONE);
        	tcdlLine.setVisibility(View.GONE);
        }
	    GridView bottomGrid = (GridView) findViewById(R.id.bottom_list);
	    basicActivity.setBottomMessage(bottomGrid);
    }
    
	/**
	 * Requests the tutorial codes with a fixed codeDefineId and appType 1. Each result entry's ID,
	 * CODE and CN_VALUE become the row's id, url and title. On a non-zero code it hands the server
	 * message to basicActivity.backWithExtra. On any exception it finishes the activity and shows
	 * a network error toast.
	 */
	public void getCategory(){
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("codeDefineId", "8ade84894683823a014683a784090023");
		map.put("appType", 1);
		String url="http://app.fund.example/appserver/app/getCode.app";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(HttpUtil.postRequest(url, map));
			if(jsonObject.getInt("code")==0) {
				// result is read as text and parsed again as an array, so either a JSON array or
				// its string form works here.
				JSONArray jsonArray=new JSONArray(jsonObject.getString("result"));
				for(int i = 0; i < jsonArray.length(); i++){
		        	Map<String,Object> theMap=new HashMap<String,Object>();
		        	theMap.put("id", jsonArray.getJSONObject(i).getString("ID"));
		        	theMap.put("url", jsonArray.getJSONObject(i).getString("CODE"));
		        	theMap.put("title", jsonArray.getJSONObject(i).getString("CN_VALUE"));
		        	itemsList.add(theMap);
		        }
				ListView jcListView = (ListView)findViewById(R.id.jcList);
				// Each row shows only the title key, in the title view of category_titles. url and
				// id are kept for the click handler.
				SimpleAdapter simpleAdapter = new SimpleAdapter(this, itemsList, R.layout.category_titles,
			      new String[]{"title"}, 
			      new int[]{R.id.title});
				jcListView.setAdapter(simpleAdapter);
			} else {
				basicActivity.backWithExtra(jsonObject.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			finish();
			Toast.makeText(this,"数据获取异常,请检查是否已连接上网络！",Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
			finish();
			Toast.makeText(this,"数据获取异常,请检查是否已连接上网络！",Toast.LENGTH_LONG).show();
		}
	}
}
