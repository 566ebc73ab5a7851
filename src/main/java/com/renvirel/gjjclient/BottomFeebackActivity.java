/*
 * Shows a feedback form with content, phone number and a verification code, and posts it to the
 * server. BasicActivity supplies the shared back, sfdl and bottom-grid behaviour, and HttpUtil
 * loads the code image and sends the request. The submit handler calls check first and posts only
 * when it passes. On success it returns to the main screen; on failure it shows the server's
 * message.
 */
package com.renvirel.gjjclient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvirel.gjjclient.base.BasicActivity;
import com.renvirel.gjjclient.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class BottomFeebackActivity extends Activity {
    private BasicActivity basicActivity=new BasicActivity(this);
	private EditText fknrText;
	private EditText fksjText;
	private EditText vercodeText;
	private TextView errorTextView;
	private ImageView vercodeImage;
    String getCode=null;
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_feeback_main);
        Button backButton = (Button) findViewById(R.id.backButton);
        basicActivity.back(backButton);
        Button sfdlButton = (Button) findViewById(R.id.sfdlButton);
        basicActivity.sfdl(sfdlButton);

        fknrText = (EditText)findViewById(R.id.fknr);
        fksjText = (EditText)findViewById(R.id.fksj);
        vercodeText = (EditText)findViewById(R.id.vercode);
        vercodeImage = (ImageView) findViewById(R.id.vercodeImage);
        vercodeImage.setImageBitmap(HttpUtil.getVercodeImage());  
        // Tapping the image loads a new code image, so the user can get another code.
        vercodeImage.setOnClickListener(new View.OnClickListener(){  
        	public void onClick(View v) {
        		vercodeImage.setImageBitmap(HttpUtil.getVercodeImage());  
	        }
        });
        
        Button tjButton = (Button) findViewById(R.id.submit);
        tjButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    // check also looks up errorTextView, so it must run before any branch below writes
			    // to that view.
			    boolean pass=check();
			    if(pass==true){
			    	String url="http://app.fund.example/appserver/app/feedback.app";
					String vercode = vercodeText.getText().toString();
			    	Map<String,Object> map=new HashMap<String,Object>();
			    	map.put("content", fknrText.getText().toString().trim());
			    	map.put("tel", fksjText.getText().toString().trim());
			    	map.put("vercode", vercode);
			    	map.put("appType", 1);
				    try {
				    	JSONObject jsonObj = new JSONObject(HttpUtil.postRequest(url, map));
				    	// A code of 0 means the feedback was accepted. Any other code shows the
				    	// server's own message text.
				    	if(jsonObj.getInt("code")==0){
				    		Toast.makeText(BottomFeebackActivity.this,"反馈信息提交成功！",Toast.LENGTH_LONG).show();
				    		basicActivity.backToMainActivity();
				    	} else {
				    		errorTextView.setText(jsonObj.getString("message"));
						}
					} catch (Exception e) {
						e.printStackTrace();
						errorTextView.setText("数据提交异常,请检查是否已连接上网络！");
					}
			    }
			}
        });
        GridView bottomGrid = (GridView) findViewById(R.id.bottom_list);
        basicActivity.setBottomMessage(bottomGrid);
    }
    
    /**
     * Checks the fields in order and shows only the first failure in errorTextView: empty content,
     * then a missing or invalid phone number, then an empty code. Returns true only when all three
     * pass.
     */
    public boolean check(){
  	  boolean pass=false;
      errorTextView = (TextView) findViewById(R.id.errorTextView);
      String fknr=fknrText.getText().toString().trim();
      String fksj=fksjText.getText().toString().trim();
  	  String vercode=vercodeText.getText().toString().trim();
  	  if("".equals(fknr)){
  		  errorTextView.setText("反馈内容不能为空！");
  	  } else if("".equals(fksj) || !isMobile(fksj)){
  		  errorTextView.setText("请输入正确的手机号码！");
  	  } else if("".equals(vercode)){
  		  errorTextView.setText("验证码不能为空！");
  	  } else {
  	      pass=true;
  	  }
  	  return pass;
    }
  
    public boolean isMobile(String mobile) {   
		// Accepts exactly eleven digits that start with 1 and whose second digit is 3, 4, 5 or 8.
		// For example, 13812345678 matches, while 12812345678 or a twelve-digit number does not.
		Pattern p = Pattern.compile("^[1][3458][0-9]{9}$"); //验证手机号   
		Matcher m = p.matcher(mobile);
        return m.matches();   
   } 
}
