/*
 * Callback that receives a share Platform and its ShareParams so the shared content can be
 * customized.
 */
package com.renvirel.gjjclient;

import cn.sharesdk.framework.Platform;

/**
 * 自定义内容的回调
 */
public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
