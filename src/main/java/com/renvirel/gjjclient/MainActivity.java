/*
 * Builds the home screen: a grid of twelve menu cells whose order comes from a "|"-separated list
 * of 1-based indexes, a bottom grid and an sfdl button prepared through basicActivity, and a gzfx
 * popup with two rows. onCreate wires the sfdl button, jumps straight to a sub-screen when the
 * launching intent carries a goself extra, and builds the menu. It then either shows an alert
 * extra or queries a version endpoint and offers an update. Menu taps route by the cell's title,
 * not its position, so a reordered grid keeps each cell's destination. Back asks for confirmation,
 * then deletes the sfdl file and ends the process.
 */
package com.renvirel.gjjclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.renvirel.gjjclient.base.BasicActivity;
import com.renvirel.gjjclient.base.GetKey;
import com.renvirel.gjjclient.util.DialogUtil;
import com.renvirel.gjjclient.util.HttpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends Activity {

	public static final String TAG = "MainActivity";

	/**
	 * Both helpers receive this activity while its fields are being initialised, before onCreate
	 * has set any content view.
	 */
	private BasicActivity basicActivity = new BasicActivity(MainActivity.this);
	private GetKey getKey = new GetKey(MainActivity.this);

	private GridView menuGrid;
	private Button gzfxButton;
	private PopupWindow gzfxWindow;

	/**
	 * menuImageIds, menuClickedImageIds and menuTitles are parallel: an order value n selects
	 * element n-1 of each, so "4" gives icon4 and the title 个人账户.
	 */
	int[] menuImageIds = new int[] { R.drawable.icon1_unclicked,
			R.drawable.icon2_unclicked, R.drawable.icon3_unclicked,
			R.drawable.icon4_unclicked, R.drawable.icon5_unclicked,
			R.drawable.icon6_unclicked, R.drawable.icon7_unclicked,
			R.drawable.icon8_unclicked, R.drawable.icon9_unclicked,
			R.drawable.icon10_unclicked, R.drawable.icon11_unclicked,
			R.drawable.icon12_unclicked };

	int[] menuClickedImageIds = new int[] { R.drawable.icon1_clicked,
			R.drawable.icon2_clicked, R.drawable.icon3_clicked,
			R.drawable.icon4_clicked, R.drawable.icon5_clicked,
			R.drawable.icon6_clicked, R.drawable.icon7_clicked,
			R.drawable.icon8_clicked, R.drawable.icon9_clicked,
			R.drawable.icon10_clicked, R.drawable.icon11_clicked,
			R.drawable.icon12_clicked };

	String[] menuTitles = new String[] { "动态新闻", "政策法规", "业务指南", "个人账户",
			"还款情况", "贷款进度", "网点查询", "人工服务", "贷款计算", "贷款专区", "公告栏", "热点问题" };

	/**
	 * Default order, replaced in initMenu by the stored list. The click listener indexes it by
	 * grid position, so it must stay in step with menuItems.
	 */
	private String[] orders = new String[] { "1", "3", "2", "11", "4", "7",
			"12", "8", "10", "9", "6", "5" };

	/**
	 * One map per grid cell, in display order, with "image" and "title" keys. Both adapters bind
	 * these keys to menu_image and menu_title.
	 */
	private List<Map<String, Object>> menuItems = new ArrayList<Map<String, Object>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// sfdl button
		Button sfdlButton = (Button) findViewById(R.id.sfdlButton);
		basicActivity.mainSfdl(sfdlButton);

		// A view holds a single click listener, so when the sfdl file exists the listener set
		// below replaces this one.
		sfdlButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到LoginActivity
				Intent intent = new Intent(MainActivity.this,
						LoginActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing LoginActivity in
				// the task instead of stacking another copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				MainActivity.this.startActivity(intent);
			}
		});
		// onKeyDown deletes a file at this same path, so the two path expressions must stay
		// identical.
		File file = new File(
				Environment.getDataDirectory() + "/data/com.renvirel.gjjclient/files",
						"sfdl");
		if (file.exists()) {
			sfdlButton.setBackgroundResource(R.drawable.index_login);
			sfdlButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					basicActivity.tcdl();
				}
			});
		}
		// A null or unmatched goself skips every branch. After a jump, the rest of onCreate still
		// runs, so the home screen is fully built underneath.
		String goself = getIntent().getStringExtra("goself");
		if ("个人账户".equals(goself)) {
			// 跳转到GetGrzhActivity
			Intent intent = new Intent(MainActivity.this,
					GetGrzhActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
		} else if ("贷款进度".equals(goself) || "还款情况".equals(goself)) {
			// 跳转到GetGrdkActivity
			Intent intent = new Intent(MainActivity.this,
					GetGrdkActivity.class);
			intent.putExtra("title", goself);
			// "0" for 还款情况 and "1" for 贷款进度, the same sfff values the grid listener sends below.
			intent.putExtra("sfff", "还款情况".equals(goself) ? "0" : "1");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
		} else if ("贷款专区".equals(goself)) {
			Intent intent = new Intent(MainActivity.this,
					WydkActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
		}

		// bottom_list
		GridView bottomGridView = (GridView) this.findViewById(R.id.bottom_list);
		basicActivity.setBottomMessage(bottomGridView);

		// If initMenu throws, only the cells added before the bad entry remain, and orders already
		// holds the stored list.
		try {
			initMenu();
		} catch (Exception e) {
			e.printStackTrace();
		}
		SimpleAdapter menuSimpleAdapter = new SimpleAdapter(this, menuItems,
				R.layout.menu_cell, new String[] { "image", "title" },
				new int[] { R.id.menu_image, R.id.menu_title });
		menuGrid = (GridView) findViewById(R.id.menu_list);
		menuGrid.setAdapter(menuSimpleAdapter);

		menuGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cell's icon is swapped before routing. changeIcon keeps the title, so the
				// title read next is unchanged.
				changeIcon(position, orders[position]);
				// Routing by title means an order list that repeats an index gives two cells with
				// the same destination.
				String title = menuItems.get(position).get("title").toString();
				if ("动态新闻".equals(title)) {// zxxw
					// 跳转到GetListActivity
					Intent intent = new Intent(MainActivity.this,
							GetListActivity.class);
					intent.putExtra("formName", "zxxw");
					intent.putExtra("title", "动态新闻");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					MainActivity.this.startActivity(intent);
				} else if ("业务指南".equals(title)) {// ywzn
					// 跳转到GetCategoryActivity
					Intent intent = new Intent(MainActivity.this,
							GetCategoryActivity.class);
					// The two GetCategoryActivity branches differ only in their fixed codeDefineId
					// and title.
					intent.putExtra("codeDefineId", "8ae48e8a478a006601478b1f77c90019");
					intent.putExtra("title", "业务指南");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					MainActivity.this.startActivity(intent);
				} else if ("政策法规".equals(title)) {// zcfg
					// 跳转到GetCategoryActivity
					Intent intent = new Intent(MainActivity.this,
							GetCategoryActivity.class);
					intent.putExtra("codeDefineId", "8ae48e8a478a006601478b1e63200015");
					intent.putExtra("title", "政策法规");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					MainActivity.this.startActivity(intent);
				} else if ("公告栏".equals(title)) {// ggl
					// 跳转到GetListActivity
					Intent intent = new Intent(MainActivity.this,
							GetListActivity.class);
					intent.putExtra("formName", "ggl");
					intent.putExtra("title", "公告栏");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					MainActivity.this.startActivity(intent);
				} else if ("个人账户".equals(title)) {// grzh
					// 跳转到GetGrzhActivity
					Intent intent = new Intent(MainActivity.this,
							GetGrzhActivity.class);
					intent.putExtra("title", "个人账户");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					MainActivity.this.startActivity(intent);
				} else if ("网点查询".equals(title)) {// wdcx
					// 跳转到GetWdcxActivity
					Intent intent = new Intent(MainActivity.this,
							GetWdcxActivity.class);
					intent.putExtra("titlePosition", 0);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					MainActivity.this.startActivity(intent);
				} else if ("热点问题".equals(title)) {// rdwt
					// 跳转到GetListActivity
					Intent intent = new Intent(MainActivity.this,
							GetListActivity.class);
					intent.putExtra("formName", "rdwt");
					intent.putExtra("title", "热点问题");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					MainActivity.this.startActivity(intent);
				} else if ("人工服务".equals(title)) {// rgfw
					// The number is shown as the dialog message and dialled through a tel: URI
					// only after the positive button.
					final String telephone = "02200000";
					Builder dialog = new AlertDialog.Builder(MainActivity.this);
					dialog.setMessage(telephone);
					dialog.setPositiveButton("呼叫",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// ACTION_CALL places the call directly rather than opening the
									// dialler, which needs the CALL_PHONE permission.
									Intent intent = new Intent(
											Intent.ACTION_CALL, Uri
													.parse("tel:" + telephone));
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									MainActivity.this.startActivity(intent);
								}
							});
					dialog.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog1,
										int which) {
									dialog1.dismiss();
								}
							});
					dialog.create().show();
				}else if ("贷款专区".equals(title)) {// dkzq
					// 跳转到GetDkzqActivity
					Intent intent = new Intent(MainActivity.this,
							GetDkzqActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					MainActivity.this.startActivity(intent);
				}else if ("贷款计算".equals(title)) {// dkjs
					// 跳转到ExternalUrlActivity
					Intent intent = new Intent(MainActivity.this,
							ExternalUrlActivity.class);
					intent.putExtra("title", "贷款计算");
					intent.putExtra("url", "http://app.housingfund.example/appserver/calculator/index.html");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					MainActivity.this.startActivity(intent);
				}else if("贷款进度".equals(title)) {//dkjd
					// Same target and extras as the goself branch for 贷款进度 in onCreate.
					Intent intent = new Intent(MainActivity.this,
							GetGrdkActivity.class);
					intent.putExtra("title", "贷款进度");
					intent.putExtra("sfff", "1");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					MainActivity.this.startActivity(intent);
				}else if("还款情况".equals(title)) {//hkqk
					Intent intent = new Intent(MainActivity.this,
							GetGrdkActivity.class);
					intent.putExtra("title", "还款情况");
					intent.putExtra("sfff", "0");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					MainActivity.this.startActivity(intent);
				}
			}
		});
		gzfxButton = (Button) findViewById(R.id.gzfxButton);
		iniPopupWindow();
		gzfxButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button toggles the popup; iniPopupWindow must already have created
				// gzfxWindow.
				if (gzfxWindow.isShowing()) {
					gzfxWindow.dismiss();
				} else {
					gzfxWindow.showAsDropDown(gzfxButton);
				}
			}
		});
		String alert = getIntent().getStringExtra("alert");
		// A non-empty alert extra is shown instead of the version check, so the check runs only
		// when no alert was passed.
		if (alert != null && !"".equalsIgnoreCase(alert)) {
			DialogUtil.showDialog(MainActivity.this, alert, false);
		}else{
			String url ="http://www.housingfund.example/extadmin/app/interface/getVersion.do?appType=1";
			try {
				// The request runs synchronously inside onCreate. Network, JSON, missing-key and
				// package-lookup failures all end in the catch below and show a toast.
				String result = HttpUtil.postRequest(url, null);
				JSONObject jsonObj = new JSONObject(result);
				int message = jsonObj.getInt("message");
				// The comparison is plain string equality, so any difference prompts, whether
				// newer or older. With "1.2" installed and "1.10" on the server, the dialog
				// appears.
				if(message == 0){
					PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
					String version = pInfo.versionName;
					String newVersion = jsonObj.getString("appVersion");
					if(!version.equals(newVersion)){
						Builder dialog = new AlertDialog.Builder(MainActivity.this);
						dialog.setMessage("发现新版本："+newVersion+"，当前版本为："+version+"，是否更新?");
						dialog.setTitle("版本更新");
						dialog.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										// The actual update work is handed to
										// CheckVersion.compareVer.
										new CheckVersion(MainActivity.this).compareVer();
									}
								});
						dialog.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog1,
											int which) {
										dialog1.dismiss();
									}
								});
						dialog.create().show();
					}
				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(), "检测新版本异常,请检查是否有网络问题！", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
	}

	/**
	 * split takes a regex, so "|" is escaped. With the stored string "1|3|2", the cells become
	 * 动态新闻, 业务指南, 政策法规. Entries are appended and never cleared, so a second call duplicates every
	 * cell. An entry outside 1..12 throws ArrayIndexOutOfBoundsException, and a non-numeric or
	 * empty one throws NumberFormatException.
	 */
	public void initMenu() throws Exception {
		String menuKeys = getKey.readFile("orders");
		orders = menuKeys.split("\\|");
		for (String order : orders) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", menuImageIds[Integer.valueOf(order) - 1]);
			listItem.put("title", menuTitles[Integer.valueOf(order) - 1]);
			menuItems.add(listItem);
		}
	}

	/**
	 * order is the 1-based index stored for that position. With orders "1|3|2", position 1 passes
	 * "3", which selects icon3_clicked and 业务指南. Earlier tapped cells are not reverted, so once
	 * tapped a cell keeps its clicked icon until menuItems is rebuilt.
	 */
	public void changeIcon(int position, String order) {
		Map<String, Object> listItem = new HashMap<String, Object>();
		listItem.put("image", menuClickedImageIds[Integer.valueOf(order) - 1]);
		listItem.put("title", menuTitles[Integer.valueOf(order) - 1]);
		menuItems.set(position, listItem);

		// Clearing the child views and setting a new adapter makes every cell rebind from
		// menuItems, which shows the replaced map.
		menuGrid.removeAllViewsInLayout();
		// 刷新gridview
		SimpleAdapter menuSimpleAdapter = new SimpleAdapter(this, menuItems,
				R.layout.menu_cell, new String[] { "image", "title" },
				new int[] { R.id.menu_image, R.id.menu_title });
		menuGrid.setAdapter(menuSimpleAdapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Back with a repeat count of 0 asks before exiting; a repeated back is consumed, and other
		// keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {  
			Builder dialog = new AlertDialog.Builder(MainActivity.this);
	        dialog.setMessage("确定要退出吗?");
	        dialog.setTitle("提示");
	        dialog.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// With the file gone, the next onCreate keeps the sfdl button's first
							// listener, which opens LoginActivity. The file is removed before the
							// process ends.
							File file = new File(
									Environment.getDataDirectory().toString()
											+ "/data/com.renvirel.gjjclient/files", "sfdl");
							file.delete();
							dialog.dismiss();
							android.os.Process.killProcess(android.os.Process
									.myPid());
							System.exit(1);
						}
					});
			dialog.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog1, int which) {
							dialog1.dismiss();
						}
					});
			dialog.create().show();
			return true;
    	} else {
           return super.onKeyDown(keyCode, event);  
        }  
	 }
	/**
	 * 弹窗开始
	 */
private	ArrayList<Map<String, Object>> gzfxList = new ArrayList<Map<String, Object>>();
	private void iniData(ArrayList<Map<String, Object>> gzfxList) {
		Map<String, Object> gzMap = new HashMap<String, Object>();
		gzMap.put("icon", R.drawable.gz);
		gzMap.put("category", "关  注");
		gzfxList.add(gzMap);
		Map<String, Object> fxMap = new HashMap<String, Object>();
		fxMap.put("icon", R.drawable.fx);
		fxMap.put("category", "分  享");
		gzfxList.add(fxMap);
	}

	/**
	 * onCreate calls this after gzfxButton is assigned because the button is measured below. It
	 * must also run before the button's listener can fire.
	 */
	private void iniPopupWindow() {
			iniData(gzfxList);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popupView = inflater.inflate(R.layout.gzfx_window, null);
			// popupWindow 初始化
			final ListView gzfxListView = (ListView) popupView
					.findViewById(R.id.gzfxList);

			gzfxWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// A focusable popup receives key and touch input, so back closes it before reaching
			// onKeyDown.
			gzfxWindow.setFocusable(true);

			// 设置适配器
			SimpleAdapter gzfxAdapter = new SimpleAdapter(MainActivity.this,
					gzfxList, R.layout.gzfx_item_window, new String[] { "icon",
							"category" }, new int[] { R.id.icon, R.id.category });
			gzfxListView.setAdapter(gzfxAdapter);
			// 设置监听
			gzfxListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long id) {
					// getChildAt covers only views currently laid out, which is every row in a
					// two-row list.
					for (int i = 0; i < gzfxList.size(); i++) {
						gzfxListView.getChildAt(i).setBackgroundResource(
								R.drawable.gzqx_button_clicked);
					}
					gzfxListView.getChildAt(position).setBackgroundResource(
							R.drawable.gzqx_button_clicked);

					Map<String, Object> rMap = gzfxList.get(position);
					if (rMap.get("category").toString().trim() == "分  享") {
						try {
							Intent intent = new Intent();
							intent.setClass(MainActivity.this, ShareActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("titlePosition", position);
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					if (rMap.get("category").toString().trim() == "关  注") {
						try {
							Builder dialog = new AlertDialog.Builder(MainActivity.this);
					        dialog.setMessage("关注中心新浪微博");
					        dialog.setTitle("提示");
					        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									Intent intent = new Intent();
									intent.setClass(MainActivity.this, AttentionActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								}
							});
					        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					        	public void onClick(DialogInterface dialog1, int which) {
					        		dialog1.dismiss();
					        	}
	            });
	            dialog.create().show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The popup closes after every row tap, whichever branch ran.
					gzfxWindow.dismiss();// 响应点击事件之后销毁popupWindow
				}
			});
			// 控制popupWindow高和宽
			gzfxListView.measure(0, 0);
			gzfxButton.measure(0, 0);

			// 计算屏幕的宽度
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);// 取得窗口属性
			int swidth = dm.widthPixels;// 窗口的宽度
			// The popup is 27% of the screen width, rounded to nearest before the int cast. For
			// 1080 px: 291.6 + 0.5 = 292.1, giving 292.
			gzfxWindow.setWidth((int) (swidth * 0.27f + 0.5f)); // +0.5f防止四舍五入截取时丢失数据
			gzfxWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.gzfx_bg));
			// Together with the background drawable set just above, a touch outside the popup
			// dismisses it.
			gzfxWindow.setOutsideTouchable(true);
	}
}
