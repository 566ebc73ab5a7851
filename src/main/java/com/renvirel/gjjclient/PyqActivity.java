/*
 * Opens the common share flow for the platform named by WechatMoments.NAME.
 */
package com.renvirel.gjjclient;

import cn.sharesdk.wechat.moments.WechatMoments;

// 分享到微信朋友圈
public class PyqActivity extends PlatformShareActivity {
	public PyqActivity() {
		super(WechatMoments.NAME);
	}
}
