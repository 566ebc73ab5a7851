/*
 * Robolectric tests of the main screen's share popup: row 0 leads through a confirmation dialog to
 * following an account, and row 1 to sharing through a grid of platforms. The follow test depends
 * on the share SDK platform keeping its authorised state between its two passes, so the first pass
 * must authorise before the second can follow.
 */
package com.renvirel.gjjclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends AppTestBase {

    /** Opens the main screen's popup and taps its row. */
    private void popup(MainActivity main, int row) {
        click(main, R.id.gzfxButton);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.gzfxList);
        tap(list, row);
    }

    @Test
    public void followAuthorisesFirstThenFollows() throws Exception {
        // First pass: the platform is not yet authorised, so following fails and an authorisation
        // screen comes before the result screen.
        popup(mainScreen(), 0);
        confirm(dialog());
        follow(AttentionActivity.class);
        follow(AuthorizeActivity.class);
        assertEquals("授权成功，请关注", text(follow(ShowAttentionActivity.class), R.id.title));
        // Second pass: the platform is now authorised, so the result screen follows the follow
        // screen directly.
        popup(mainScreen(), 0);
        confirm(dialog());
        follow(AttentionActivity.class);
        assertEquals("关注成功", text(follow(ShowAttentionActivity.class), R.id.title));
    }

    @Test
    public void shareToWechatFriendsReportsThatItWent() throws Exception {
        popup(mainScreen(), 1);
        ShareActivity share = follow(ShareActivity.class);
        tap((GridView) share.findViewById(R.id.fxmenu_list), 0);
        WxActivity wx = follow(WxActivity.class);
        idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(wx.isFinishing());
    }
}
