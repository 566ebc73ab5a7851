/*
 * Drives the branch lookup from the main screen's 网点查询 tile to the branch list and then to a
 * branch's detail screen. It checks the list rows, the detail fields and the map intent.
 * branches() reaches the list through its fetch screen. open() taps a row and follows that row's
 * fetch screen to the detail, so each test starts again from the main screen.
 */
package com.renvirel.gjjclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;

public class BranchTest extends AppTestBase {

    private WdcxActivity branches() throws Exception {
        tile(mainScreen(), "网点查询");
        follow(GetWdcxActivity.class);
        return follow(WdcxActivity.class);
    }

    private MapActivity open(WdcxActivity branches, int position) throws Exception {
        tap((ListView) branches.findViewById(R.id.wdcxList), position);
        follow(GetWddtActivity.class);
        return follow(MapActivity.class);
    }

    @Test
    public void branchesAreListedWithTheSevenDayMarkAndCutAddresses() throws Exception {
        WdcxActivity branches = branches();
        // Both rows keep the server's order. In the address column, the first value keeps 4 ASCII
        // digits at one GBK byte each plus 16 Chinese characters at two bytes each, 4 + 32 = 36
        // bytes, before the ellipsis. The second address is short enough to stay whole.
        assertEquals(Arrays.asList("市中心管理部", "东区管理部"), column(branches, R.id.wdcxList, R.id.wdmc));
        // 超过36个GBK字节的地址截断
        assertEquals(Arrays.asList("人民大道1000号公积金大厦一楼服务大厅...", "东城路8号"), column(branches, R.id.wdcxList, R.id.wddz));
        ListView list = (ListView) branches.findViewById(R.id.wdcxList);
        // Only the first branch's row gets a drawable in its left icon. Each row is built with a
        // null convertView, so no icon can carry over from a recycled row.
        assertNotNull(((ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.wdcxLeft)).getDrawable());
        assertNull(((ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.wdcxLeft)).getDrawable());
    }

    @Test
    public void aBranchOpensWithItsDetailsAndHandsItsPositionToTheMap() throws Exception {
        MapActivity map = open(branches(), 0);
        assertEquals("市中心管理部", text(map, R.id.wdmc));
        assertEquals("02200001", text(map, R.id.wddh));
        assertEquals("18路、46路人民广场站", text(map, R.id.gjxl));
        click(map, R.id.mapButton);
        Intent geo = next();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // Only the prefix is checked, so anything the intent adds after the latitude,longitude
        // pair does not affect the test.
        assertTrue(geo.getDataString().startsWith("geo:31.2304,121.4737"));
    }

    @Test
    public void aBranchWithoutPhoneOrBusLinesStillOpens() throws Exception {
        MapActivity map = open(branches(), 1);
        assertEquals("东区管理部", text(map, R.id.wdmc));
        // A branch with no phone or bus line shows empty text in those fields, and the screen
        // still opens.
        assertEquals("", text(map, R.id.wddh));
        assertEquals("", text(map, R.id.gjxl));
    }
}
