/*
 * Stand-in for a social platform of the share SDK (see ShareSDK): authorize() authorises the
 * account, followFriend() fails until then, share() always goes.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_FOLLOWING_USER = 6;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private boolean valid;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public boolean isValid() {
        return valid;
    }

    public void removeAccount() {
        valid = false;
    }

    /**
     * The argument is ignored in this stub; in ShareSDK, passing true turns off single sign-on
     * through the platform's own app.
     */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        valid = true;
        listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
    }

    public void followFriend(String account) {
        if (valid) {
            HashMap<String, Object> res = new HashMap<String, Object>();
            res.put("account", account);
            listener.onComplete(this, ACTION_FOLLOWING_USER, res);
        } else {
            listener.onError(this, ACTION_FOLLOWING_USER, new IllegalStateException(name + " not authorized"));
        }
    }

    /**
     * This stub ignores the parameters and reports success at once; ShareSDK sends the content to
     * the platform and may report an error or cancellation.
     */
    public void share(ShareParams params) {
        listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
    }

    public static class ShareParams {
        private String title;
        private String text;
        private String url;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
