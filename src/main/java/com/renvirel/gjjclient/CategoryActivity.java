/*
 * Shows a second-level list whose page title comes from the title extra and whose rows come from
 * the itemsList extra, then routes a tapped row by its code. onCreate wires the shared back and
 * sfdl buttons and the footer, binds each row's title into the list, and installs a click
 * listener. Rows whose code contains codeDefineId= open GetCategoryActivity; all others open
 * GetListActivity with a form name parsed out of the code.
 */
package com.renvirel.gjjclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.renvirel.gjjclient.base.BasicActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 二级标题界面Activity
 *
 * @ClassName: CategoryActivity
 */
public class CategoryActivity extends Activity {
    // 实例化BasicActivity
    private BasicActivity basicActivity = new BasicActivity(this);

    /**
     * setContentView 显示布局文件
     * <p>
     * basicActivity.back 调用基本返回按钮
     * <p>
     * basicActivity.setBottomMessage 调用基本页脚
     * <p>
     * 接收参数：标题title和列表数据itemsList--getIntent()
     * <p>
     * 跳转参数：所选列表项的id、title、code
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_main);
        // 获取返回按钮
        Button backButton = (Button) findViewById(R.id.backButton);
        // 调用返回按钮(间接加载原主界面)
        basicActivity.back(backButton);
        // 获取sfdl按钮
        Button sfdlButton = (Button) findViewById(R.id.sfdlButton);
        // 调用sfdl按钮
        basicActivity.sfdl(sfdlButton);
        // 一级标题
        TextView titleText = (TextView) findViewById(R.id.categoryTitleText);
        // 二级标题
        TextView subtitleText = (TextView) findViewById(R.id.categorySubTitleText);
        // 将一级标题赋值给titleText.setText
        titleText.setText(getIntent().getStringExtra("title"));
        // 将提示语加一级标题组合可得二级标题
        subtitleText.setText("请选择" + getIntent().getStringExtra("title"));
        // 最简单的列表，使用ListView
        ListView categoryList = (ListView) findViewById(R.id.categoryList);
        // 获取传递的参数
        final ArrayList<Map<String, Object>> items = (ArrayList<Map<String, Object>>) getIntent()
                .getSerializableExtra("itemsList");
        // 将ArrayList中的对象映射到TextView上
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, items,
                R.layout.category_titles, new String[]{"title"},
                new int[]{R.id.title});
        // SimpleAdapter maps only the title key of each item to R.id.title in the category_titles
        // row layout; the other keys stay in the item for the click handler.
        categoryList.setAdapter(simpleAdapter);
        // 点击每个列表项监听器
        categoryList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // The codeDefineId branch passes the item's id under the key codeDefineId, not
                    // id, along with its title. The other branch passes id, formName, optionally
                    // level, and title.
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // position indexes the same items list the adapter shows, so the tapped
                        // row and the item agree. Each item needs non-null code, id and title
                        // values, because toString is called on them.
                        Map<String, Object> item = items.get(position);
                        // 假如列表项的code包含codeDefineId=
                        if ((item.get("code").toString()
                                .indexOf("codeDefineId=") > -1)) {
                            // 跳转至GetCategoryActivity
                            Intent intent = new Intent(CategoryActivity.this,
                                    GetCategoryActivity.class);
                            // 设置页面只能存在一份
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // 将二级标题的id放入传递参数中
                            intent.putExtra("codeDefineId", item.get("id")
                                    .toString());
                            // 将二级标题的title放入传递参数中
                            intent.putExtra("title", item.get("title")
                                    .toString());
                            // 开始Activity(跳转)
                            startActivity(intent);
                        } else {
                            // 否则跳转至GetListActivity
                            Intent intent = new Intent(CategoryActivity.this,
                                    GetListActivity.class);
                            // 设置页面只能存在一份
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // 将二级标题的id放入传递参数中
                            intent.putExtra("id", item.get("id").toString());
                            // 二级标题的code
                            String code = item.get("code").toString();
                            // 取"|"分隔后的第一段，并去掉"formName="前缀
                            intent.putExtra("formName", code.split("\\|")[0]
                                    .replaceAll("formName=", ""));
                            // 假如code存在"|"
                            // 将二级标题的code放入传递参数中
                            if (code.indexOf("|") > -1) {
                                // For example, code "formName=abc|x" gives formName "abc", and
                                // because of the bar, level carries the full "formName=abc|x".
                                // Code "formName=abc" gives formName "abc" and no level extra at
                                // all.
                                intent.putExtra("level", item.get("code")
                                        .toString());
                            }
                            // 将二级标题的title放入传递参数中
                            intent.putExtra("title", item.get("title")
                                    .toString());
                            // 开始Activity(跳转)
                            startActivity(intent);
                        }
                    }
                });
        // 获取底部信息
        GridView bottomGrid = (GridView) findViewById(R.id.bottom_list);
        // 设置底部信息列表
        basicActivity.setBottomMessage(bottomGrid);
    }
}
