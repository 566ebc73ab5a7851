/*
 * Loan application form that checks the phone number and then the amount, and shows only the first
 * problem in the error line. When both pass, it starts GetWydkActivity with the two values packed
 * as a one-entry list of maps. A non-empty "message" extra is shown in the error line when the
 * form opens.
 */
package com.renvirel.gjjclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.renvirel.gjjclient.base.BasicActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 我要贷款：贷款申请表
 */
public class WydkActivity extends Activity {
	/**
	 * Holds the most recently created form; this class only assigns it and never clears it.
	 */
	public static WydkActivity _instance = null;

	private BasicActivity basicActivity = new BasicActivity(this);
	private EditText lxdhText;
	private EditText dkjeText;
	private TextView errorTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wydk_main);
		_instance = this;

		Button backButton = (Button) findViewById(R.id.backButton);
		basicActivity.back(backButton);
		Button sfdlButton = (Button) findViewById(R.id.sfdlButton);
		basicActivity.sfdl(sfdlButton);

		lxdhText = (EditText) findViewById(R.id.lxdhText);
		dkjeText = (EditText) findViewById(R.id.dkjeText);
		errorTextView = (TextView) findViewById(R.id.errorTextView);
		String message = getIntent().getStringExtra("message");
		if (message != null && !"".equals(message)) {
			errorTextView.setText(message);
		}

		Button submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String lxdh = lxdhText.getText().toString().trim();
				String dkje = dkjeText.getText().toString().trim();
				if ("".equals(lxdh)) {
					errorTextView.setText("联系电话不能为空！");
				} else if (!Pattern.matches("^[1][3458][0-9]{9}$", lxdh)) {
					errorTextView.setText("请输入正确的手机号码！");
				} else if ("".equals(dkje)) {
					errorTextView.setText("申请金额不能为空！");
				} else if (!Pattern.matches("^[0-9]+(\\.[0-9]+)?$", dkje)) {
					errorTextView.setText("请输入正确的申请金额！");
				} else {
					// 申请信息放入mapList交给GetWydkActivity提交
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("lxdh", lxdh);
					map.put("dkje", dkje);
					ArrayList<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
					mapList.add(map);
					Intent intent = new Intent(WydkActivity.this, GetWydkActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The list is an ArrayList of HashMaps holding strings, so it travels as a
					// Serializable extra.
					intent.putExtra("mapList", mapList);
					startActivity(intent);
				}
			}
		});

		GridView bottomGrid = (GridView) findViewById(R.id.bottom_list);
		basicActivity.setBottomMessage(bottomGrid);
	}
}
