/*
 * Covers the content screens reached from the main screen: the news list and an article, and the
 * policy categories with a nested sub-category. It also covers a guide category's list, a missing
 * article and the help page. Each list or article is reached through its Get... fetch screen,
 * which the test follows before the screen that shows the result.
 */
package com.renvirel.gjjclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;

public class ContentTest extends AppTestBase {

    @Test
    public void newsListsTheServersItemsAndOpensOne() throws Exception {
        tile(mainScreen(), "动态新闻");
        follow(GetListActivity.class);
        ListActivity list = follow(ListActivity.class);
        // In the expected titles below, the second keeps 16 characters, the full-width comma
        // included, at two GBK bytes each, 32 bytes in all, before the ellipsis. The first has 14
        // characters, 28 bytes, and stays whole.
        assertEquals("动态新闻", text(list, R.id.listTitle));
        // 超过32个GBK字节的标题截断
        assertEquals(Arrays.asList("公积金中心开展政策宣传周活动", "住房公积金年度结息工作完成，职工..."),
                column(list, R.id.list, R.id.title));
        tap((ListView) list.findViewById(R.id.list), 0);
        follow(GetContentActivity.class);
        ContentActivity content = follow(ContentActivity.class);
        // On the article screen, the title view holds the list's name and appTitle holds the
        // article's own title.
        assertEquals("动态新闻", text(content, R.id.title));
        assertEquals("公积金中心开展政策宣传周活动", text(content, R.id.appTitle));
        assertTrue(text(content, R.id.content).contains("本周中心在各网点开展政策宣传。"));
    }

    @Test
    public void policiesGoThroughASubCategoryToItsList() throws Exception {
        tile(mainScreen(), "政策法规");
        follow(GetCategoryActivity.class);
        CategoryActivity policies = follow(CategoryActivity.class);
        assertEquals("请选择政策法规", text(policies, R.id.categorySubTitleText));
        assertEquals(Arrays.asList("公积金法规", "地方政策"), column(policies, R.id.categoryList, R.id.title));
        tap((ListView) policies.findViewById(R.id.categoryList), 1);
        // A category that has sub-categories opens another category screen through the same fetch
        // screen, not a list.
        follow(GetCategoryActivity.class);
        CategoryActivity local = follow(CategoryActivity.class);
        tap((ListView) local.findViewById(R.id.categoryList), 0);
        follow(GetListActivity.class);
        ListActivity list = follow(ListActivity.class);
        assertEquals(Arrays.asList("市住房公积金提取管理办法"), column(list, R.id.list, R.id.title));
        tap((ListView) list.findViewById(R.id.list), 0);
        follow(GetContentActivity.class);
        assertTrue(text(follow(ContentActivity.class), R.id.content).contains("本办法适用于本市缴存职工。"));
    }

    @Test
    public void aGuideCategoryPassesItsLevel() throws Exception {
        tile(mainScreen(), "业务指南");
        follow(GetCategoryActivity.class);
        tap((ListView) follow(CategoryActivity.class).findViewById(R.id.categoryList), 0);
        // The list intent is taken before it starts so its formName extra can be read. It is then
        // started by hand to reach the list.
        Intent list = next();
        assertEquals("ywzn", list.getStringExtra("formName"));
        start(list);
        assertEquals(Arrays.asList("购房提取办理指南"), column(follow(ListActivity.class), R.id.list, R.id.title));
    }

    @Test
    public void aMissingItemComesBackWithTheServersMessage() throws Exception {
        // The fetch is started directly with an id the server does not have. Instead of a content
        // screen, the next intent goes to MainActivity with the server's message in its alert
        // extra.
        start(new Intent(app, GetContentActivity.class).putExtra("formName", "zxxw").putExtra("id", "gone"));
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("该内容不存在或已删除", main.getStringExtra("alert"));
    }

    @Test
    public void helpShowsTheHelpPage() throws Exception {
        // Position 1 of the bottom bar opens help; position 2 opens feedback.
        tap((GridView) mainScreen().findViewById(R.id.bottom_list), 1);
        BottomHelpActivity help = follow(BottomHelpActivity.class);
        assertTrue(text(help, R.id.content).contains("点击首页图标进入各项业务。"));
    }
}
