/*
 * Signs the user in with account, password and captcha, then opens the main screen. onCreate loads
 * a captcha image and wires the buttons. If a saved account file exists, it shows the account
 * masked and keeps the full value in userTemp. The login button and Enter in the captcha field
 * both call login(), which runs validate() and then loginSubmit(). On code 0 from
 * getLoginResult(), loginSubmit saves the account, zgxm and an sfdl value of "1", and a success
 * dialog leads on to MainActivity. Failures show a message in errorTextView or a toast.
 */
package com.renvirel.gjjclient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvirel.gjjclient.base.BasicActivity;
import com.renvirel.gjjclient.base.GetKey;
import com.renvirel.gjjclient.util.DialogUtil;
import com.renvirel.gjjclient.util.EncryptUtils;
import com.renvirel.gjjclient.util.HttpUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends Activity {
	private BasicActivity basicActivity = new BasicActivity(this);
	private GetKey getKey = new GetKey(this);

	private EditText userEditText;
	private EditText passEditText;
	private EditText vercodeEditText;
	private TextView errorTextView;
	private Button loginButton, registerButton;
	private ImageView vercodeImage;
	/**
	 * Alternates between 0 and 1 on each Enter event seen by the captcha field.
	 */
	private int flag = 0;
	
	/**
	 * Full saved account read from the file; the field shows only a masked copy, and
	 * getLoginResult swaps this value back in.
	 */
	private String userTemp;

	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		Button backButton = (Button) findViewById(R.id.backButton);
		basicActivity.back(backButton);

		String alert = getIntent().getStringExtra("alert");
		// The launching screen can pass a message, shown as a dialog when this screen opens.
		if (alert != null && !"".equalsIgnoreCase(alert)) {
			DialogUtil.showDialog(LoginActivity.this, alert, false);
		}
		
		vercodeImage = (ImageView) findViewById(R.id.vercodeImage);
		vercodeImage.setImageBitmap(HttpUtil.getVercodeImage());
		// Tapping the image fetches a fresh captcha and replaces the one shown.
		vercodeImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				vercodeImage.setImageBitmap(HttpUtil.getVercodeImage());
			}
		});

		registerButton = (Button) findViewById(R.id.registerButton);
		registerButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				registerButton.setBackgroundResource(R.drawable.login_register_clicked);
				Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				LoginActivity.this.finish();
			}
		});

		loginButton = (Button) findViewById(R.id.loginButton);
		loginButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loginButton.setBackgroundResource(R.drawable.login_login_clicked);
				login();
			}
		});

		userEditText = (EditText) findViewById(R.id.userEditText);
		passEditText = (EditText) findViewById(R.id.passEditText);
		passEditText.requestFocus();
		vercodeEditText = (EditText) findViewById(R.id.vercode);
		vercodeEditText.setOnKeyListener(onKey);
		errorTextView = (TextView) findViewById(R.id.errorTextView);

		File userFile;
		try {
			// The saved account is loaded only if a file named user exists in the app's files
			// directory.
			userFile = new File(Environment.getDataDirectory() + "/data/com.renvirel.gjjclient/files",
					"user");
			if (userFile.exists()) {
				// Show the saved account masked; the full value is kept for submitting
				userTemp = getKey.readFile("user");
				// Keeps at most the first 12 characters and appends six asterisks, so an
				// 18-character account shows 12 characters plus ******, and a 5-character one
				// shows all 5 plus ******.
				userEditText.setText(userTemp.substring(0, Math.min(12, userTemp.length())) + "******");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	View.OnKeyListener onKey = new View.OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// One Enter press usually reaches this listener twice, as key down and key up, and the
			// action is not checked; flag alternates so only the first of each pair calls login()
			// and is consumed, while the second returns false.
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				if (flag == 0) {
					flag = 1;
					loginButton.setBackgroundResource(R.drawable.login_login_clicked);
					login();
				} else {
					flag = 0;
					return false;
				}
			} else {
				return false;
			}
			return true;
		}
	};

	private void login() {
		// && short-circuits, so nothing is sent unless account, password and captcha are all
		// filled.
		if (validate() && loginSubmit()) {
			new AlertDialog.Builder(LoginActivity.this)
				.setTitle("提示")
				.setMessage("登录成功！")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						Intent intent = new Intent(LoginActivity.this, MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// Hands the title extra this screen was launched with on to MainActivity
						// as goself.
						intent.putExtra("goself", getIntent().getStringExtra("title"));
						startActivity(intent);
					}
				}).show();
		}
	}
	
	private boolean validate() {
		String user = userEditText.getText().toString().trim();
		if("".equals(user)){
			errorTextView.setText("用户名不能为空！");
			loginButton.setBackgroundResource(R.drawable.login_login_unclicked);
			return false;
		}
		String pass = passEditText.getText().toString().trim();
		if("".equals(pass)){
			errorTextView.setText("密码不能为空！");
			loginButton.setBackgroundResource(R.drawable.login_login_unclicked);
			return false;
		}
		String vercode = vercodeEditText.getText().toString().trim();
		if("".equals(vercode)){
			errorTextView.setText("没有填写验证码！");
			return false;
		}
		return true;
	}

	private boolean loginSubmit() {
		JSONObject jsonObj = null;
		try {
			jsonObj = getLoginResult();
			if (jsonObj.getInt("code")==0) {
				// getLoginResult has already written the unmasked account back into the field, so
				// the full value is saved here, not the masked one.
				getKey.saveByPrivate("user", userEditText.getText().toString());
				getKey.saveByPrivate("zgxm", jsonObj.getString("zgxm"));
				getKey.saveByPrivate("sfdl", "1");
				return true;
			} else {
				errorTextView.setText(jsonObj.getString("message"));
				loginButton.setBackgroundResource(R.drawable.login_login_unclicked);
				return false;
			}
		} catch (Exception e) {
			loginButton.setBackgroundResource(R.drawable.login_login_unclicked);
			Toast.makeText(getBaseContext(), "数据获取异常,请检查是否已连接上网络！", Toast.LENGTH_LONG).show();
			e.printStackTrace();
			return false;
		}
	}

	private JSONObject getLoginResult() throws Exception {
		String user = userEditText.getText().toString();
		// An asterisk means the field still shows the masked saved account, so the full value from
		// userTemp is sent and put back into the field.
		if (user.indexOf("*") > -1) {
			user = userTemp;
			userEditText.setText(user);
		}
		// The password goes out only as the hash from EncryptUtils.getHash, not as typed.
		String pass = EncryptUtils.getHash(passEditText.getText().toString());
		String vercode = vercodeEditText.getText().toString();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("user", user);
		map.put("pass", pass);
		map.put("vercode", vercode);
		map.put("yz", "0");
		map.put("appType", 1);

		String url = "http://app.fundcenter.example/appserver/app/login.app";
		JSONObject jsonObj = new JSONObject(HttpUtil.postRequest(url, map));
		
		return jsonObj;
	}
}
