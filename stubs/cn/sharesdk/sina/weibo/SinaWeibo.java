/* Stand-in for a platform of the share SDK (see cn.sharesdk.framework.ShareSDK): its name. */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
