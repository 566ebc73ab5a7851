/* Stand-in for a platform of the share SDK (see cn.sharesdk.framework.ShareSDK): its name. */
package cn.sharesdk.renren;

public class Renren {
    public static final String NAME = "Renren";
}
