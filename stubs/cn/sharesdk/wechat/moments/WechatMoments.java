/* Stand-in for a platform of the share SDK (see cn.sharesdk.framework.ShareSDK): its name. */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
