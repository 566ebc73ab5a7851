/*
 * Loads the help text from the server once in onCreate and shows it as HTML with a tappable site
 * link. On code 0 it uses the response's APP_CONTENT, otherwise the server message. If the request
 * or parsing fails, it shows a fixed network error text.
 */
package com.renvirel.gjjclient;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.renvirel.gjjclient.base.BasicActivity;
import com.renvirel.gjjclient.util.HttpUtil;

import org.json.JSONObject;

public class BottomHelpActivity extends Activity {
    private BasicActivity basicActivity=new BasicActivity(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bottom_help_main);
        Button backButton = (Button) findViewById(R.id.backButton);
        basicActivity.back(backButton);
        Button sfdlButton = (Button) findViewById(R.id.sfdlButton);
        basicActivity.sfdl(sfdlButton);
		String content="";
		String url="http://app.fund.example/appserver/app/getPage.app?appType=1&name=appHelpContent";
		try {
			JSONObject jsonObj = new JSONObject(HttpUtil.postRequest(url, null));
			if(jsonObj.getInt("code")==0) {
				content = jsonObj.getJSONObject("result").getString("APP_CONTENT");
			} else {
				content = jsonObj.getString("message");
			}
		} catch (Exception e) {
			e.printStackTrace();
			content = "数据获取异常,请检查是否已连接上网络！";
		}
		// Each CRLF becomes a line break plus eight spaces, and the prefix below indents the first
		// line the same way, so every paragraph starts indented.
		content=content.replaceAll("\r\n", "<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		content=content.replaceAll("www.fund.example", "<a href=\"http://www.fund.example\">www.fund.example</a>");
		TextView contentTextView = (TextView) findViewById(R.id.content);
		contentTextView.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+content));
		// LinkMovementMethod is needed for the anchor created above to respond to taps.
		contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
	    GridView bottomGrid = (GridView) findViewById(R.id.bottom_list);
	    basicActivity.setBottomMessage(bottomGrid);
	}
}
