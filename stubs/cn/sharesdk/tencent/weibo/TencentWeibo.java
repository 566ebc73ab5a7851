/* Stand-in for a platform of the share SDK (see cn.sharesdk.framework.ShareSDK): its name. */
package cn.sharesdk.tencent.weibo;

public class TencentWeibo {
    public static final String NAME = "TencentWeibo";
}
