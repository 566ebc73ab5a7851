/*
 * Fetches a public announcement during onCreate and shows it as HTML, with a title and a confirm
 * button that closes the screen. A reply whose code is not 0, or any exception, calls finish().
 * onCreate still runs to its end after that, filling the views with the empty defaults.
 */
package com.renvirel.gjjclient;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvirel.gjjclient.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class InformActivity extends Activity{
	private TextView inform_content;
	private TextView inform_title;
	private Button comfirmBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.inform);
		JSONObject jsonObj = null;
		String contents = "";
		String title = "";
		String url = "http://app.fundcenter.example/appserver/app/getPublicContent.app?appType=1";
		Log.d("aaaaaaaaa", url);
		try {
			// Posted with no parameters; onCreate waits here for the returned string before
			// building any view.
			String result = HttpUtil.postRequest(url,null);
			jsonObj = new JSONObject(result);
			if(jsonObj.getInt("code")==0){
				contents = jsonObj.getJSONObject("result").getString("CONTENTS");
				title = jsonObj.getJSONObject("result").getString("TITLE");
			}else{
				finish();
			}
		} catch (JSONException e) {
			finish();
			e.printStackTrace();
		}catch (Exception e){
			finish();
			e.printStackTrace();
		}
		// Each CRLF becomes a line break plus eight non-breaking spaces, indenting every paragraph
		// the way the first one is indented when the text is set below.
		contents = contents.replaceAll("\r\n", "<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		contents = contents.replaceAll("www.fundcenter.example", "<a href=\"http://www.fundcenter.example\">www.fundcenter.example</a>");
		inform_content = (TextView)findViewById(R.id.inform_content);
		inform_content.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + contents));
		inform_title = (TextView)findViewById(R.id.title);
		inform_title.setText(title);
		// Without this movement method the link built above would not open when tapped.
		inform_content.setMovementMethod(LinkMovementMethod.getInstance());
		comfirmBtn = (Button)findViewById(R.id.qrbtn);
		comfirmBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
}
