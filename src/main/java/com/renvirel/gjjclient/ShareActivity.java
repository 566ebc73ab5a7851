/*
 * Share menu screen: it initializes ShareSDK and builds a grid from orders, where each 1-based
 * entry picks an image and a title from menuImageIds and menuTitles. Tapping an item starts an
 * activity chosen by that item's title. The cancel button only finishes the screen.
 */
package com.renvirel.gjjclient;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import cn.sharesdk.framework.ShareSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 分享
public class ShareActivity extends Activity {
	private GridView menuGrid;
	private List<Map<String,Object>> menuItems=new ArrayList<Map<String,Object>>();
	private int[] menuImageIds={
					R.drawable.wx,
					R.drawable.pyq
				};
	/**
	 * Each entry is a 1-based index into menuImageIds and menuTitles and sets the display order,
	 * so a position in this array is also the grid position.
	 */
	private String[] orders = new String[] {"1", "2"};

 	private String[] menuTitles={
					"微信好友",
					"微信朋友圈"
	};
 	private Button cancelBtn;
 	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.share);
		
		// Initialized in onCreate before the menu is built or any item can be tapped.
		ShareSDK.initSDK(this);

        cancelBtn = (Button) findViewById(R.id.qxbtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
        initMenu();
        // The image and title keys of each item map onto the fxmenu_image and fxmenu_title views
        // of one cell.
        SimpleAdapter menuSimpleAdapter=new SimpleAdapter(this,menuItems, R.layout.fxmenu_cell,new String[]{"image","title"},new int[]{R.id.fxmenu_image,R.id.fxmenu_title});
        menuGrid=(GridView) findViewById(R.id.fxmenu_list);
        menuGrid.setAdapter(menuSimpleAdapter);
        // A selector colour of 0 is fully transparent, which removes the pressed highlight.
        menuGrid.setSelector(new ColorDrawable(0));//取消点击时的背景色 
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
            	changeIcon(position,orders[position]);
            	
            	// The target is chosen by the item's title text, not its position, so the strings
            	// compared below have to match menuTitles exactly.
            	String title = menuItems.get(position).get("title").toString();
            	
            	Intent intent=null;

            	if("新浪微博".equals(title)){
            		 intent=new Intent(ShareActivity.this,SinaActivity.class);     
            	}
            	else if("腾讯微博".equals(title)){
            		intent=new Intent(ShareActivity.this,TxwbActivity.class);
            	}
            	else if("人人网".equals(title)){
            		intent=new Intent(ShareActivity.this,RrActivity.class);
            	}
            	else if("微信好友".equals(title)){
            		intent=new Intent(ShareActivity.this,WxActivity.class);
            	}
            	else if("微信朋友圈".equals(title)){
            		intent=new Intent(ShareActivity.this,PyqActivity.class);
            	}
            	
            	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            	startActivity(intent);            	
            		
            }

            private void changeIcon(int position, String order) {
				
		}  
        });	
	}
	
	public void initMenu() {
        for(String order:orders){
           Map<String,Object> listItem=new HashMap<String,Object>();
           // Order "1" gives index 0, the first image and title; "2" gives index 1.
           listItem.put("image", menuImageIds[Integer.valueOf(order) - 1]);
           listItem.put("title", menuTitles[Integer.valueOf(order) - 1]);
           menuItems.add(listItem);
        }    
    } 

}
