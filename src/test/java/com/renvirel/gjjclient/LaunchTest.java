/*
 * Checks the start sequence: the main menu's tile order, the notice that follows the main screen,
 * and a fetch that fails while the server is down. The tile order comes from the server's
 * iconOrder when it is present and a built-in order otherwise. launchAndReadMenu() joins the tile
 * titles with single spaces for comparison.
 */
package com.renvirel.gjjclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends AppTestBase {

    private String launchAndReadMenu() throws Exception {
        start(GetMainActivity.class);
        // Lets delayed work of up to three seconds run so the main screen has started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainActivity main = follow(MainActivity.class);
        ListAdapter menu = ((GridView) main.findViewById(R.id.menu_list)).getAdapter();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.getCount(); i++) {
            titles.append(((Map<?, ?>) menu.getItem(i)).get("title")).append(' ');
        }
        return titles.toString().trim();
    }

    @Test
    public void launchShowsTheServersMenuOrderAndThenItsNotice() throws Exception {
        server.data.put("iconOrder", "12|11|10|9|8|7|6|5|4|3|2|1");
        server.data.getJSONObject("notice").put("TITLE", "测试公告");
        assertEquals("热点问题 公告栏 贷款专区 贷款计算 人工服务 网点查询 贷款进度 还款情况 个人账户 业务指南 政策法规 动态新闻",
                launchAndReadMenu());
        // The notice screen opens after the main screen and shows the server's notice title.
        InformActivity inform = follow(InformActivity.class);
        assertEquals("测试公告", text(inform, R.id.title));
    }

    @Test
    public void withoutAnOrderOnTheServerTheDefaultOrderShows() throws Exception {
        server.data.remove("iconOrder");
        assertEquals("动态新闻 业务指南 政策法规 公告栏 个人账户 网点查询 热点问题 人工服务 贷款专区 贷款计算 贷款进度 还款情况",
                launchAndReadMenu());
    }

    @Test
    public void aFailedFetchToastsAndClosesTheProgressScreen() throws Exception {
        // With the server stopped, the fetch fails. The progress screen must then finish itself
        // and show the network toast.
        server.stop();
        GetListActivity progress = start(GetListActivity.class);
        assertTrue(finishes(progress));
        assertEquals("数据获取异常,请检查是否已连接上网络！", ShadowToast.getTextOfLatestToast());
    }
}
