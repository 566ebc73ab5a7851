/*
 * Opens the common share flow for the platform named by Renren.NAME.
 */
package com.renvirel.gjjclient;

import cn.sharesdk.renren.Renren;

// 分享到人人网
public class RrActivity extends PlatformShareActivity {
	public RrActivity() {
		super(Renren.NAME);
	}
}
