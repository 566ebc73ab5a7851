/*
 * Opens the common share flow for the platform named by SinaWeibo.NAME.
 */
package com.renvirel.gjjclient;

import cn.sharesdk.sina.weibo.SinaWeibo;

// 分享到新浪微博
public class SinaActivity extends PlatformShareActivity {
	public SinaActivity() {
		super(SinaWeibo.NAME);
	}
}
