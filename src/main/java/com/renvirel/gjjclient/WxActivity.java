/*
 * Opens the common share flow for the platform named by Wechat.NAME.
 */
package com.renvirel.gjjclient;

import cn.sharesdk.wechat.friends.Wechat;

// 分享到微信好友
public class WxActivity extends PlatformShareActivity {
	public WxActivity() {
		super(Wechat.NAME);
	}
}
