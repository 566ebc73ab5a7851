/* Stand-in for a platform of the share SDK (see cn.sharesdk.framework.ShareSDK): its name. */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
