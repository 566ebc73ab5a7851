/*
 * Opens the common share flow for the platform named by TencentWeibo.NAME.
 */
package com.renvirel.gjjclient;

import cn.sharesdk.tencent.weibo.TencentWeibo;

// 分享到腾讯微博
public class TxwbActivity extends PlatformShareActivity {
	public TxwbActivity() {
		super(TencentWeibo.NAME);
	}
}
