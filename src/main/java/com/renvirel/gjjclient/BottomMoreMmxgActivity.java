/*
 * Collects the old and new six-digit query passwords, a confirmation of the new one, and a
 * captcha, then forwards them to GetBottomMoreMmxgActivity. onCreate wires the back and sfdl
 * buttons, the captcha image and the submit button. Submit calls checkForm, which checks the
 * fields in screen order and stops at the first failure with a message. It stores the two
 * passwords as hashes and the captcha as typed in the map. The map belongs to the instance, so
 * nothing carries over into a new instance of the screen.
 */
package com.renvirel.gjjclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvirel.gjjclient.base.BasicActivity;
import com.renvirel.gjjclient.util.EncryptUtils;
import com.renvirel.gjjclient.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 密码修改Activity
 * <p/>
 * 密码修改步骤：输入原始密码、新密码；再次输入新密码；输入验证码；修改密码；
 *
 * @ClassName: BottomMoreMmxgActivity
 */
public class BottomMoreMmxgActivity extends Activity {
    /**
     * Holds the most recently created instance; it is assigned in onCreate and never cleared here.
     */
    public static BottomMoreMmxgActivity _instance = null;
    // 实例化BasicActivity
    private BasicActivity basicActivity = new BasicActivity(this);
    // 预埋数据
    private Map<String, Object> map = new HashMap<String, Object>();
    // 原查询密码、新查询密码、再次新查询密码、验证码
    private EditText ycxmmText, xcxmmText, cfcxmmText, vercodeText;
    // 提交
    private Button mmxgButton;
    // 错误信息
    private TextView errorTextView;
    // 验证码图片
    private ImageView vercodeImage;
    // 验证码
    String getCode = null;

    /**
     * setContentView 显示布局文件
     * <p>
     * basicActivity.back 调用基本返回按钮
     * <p>
     * basicActivity.setBottomMessage 调用基本页脚
     * <p>
     * 接收参数：原查询密码、新查询密码、再次新查询密码、验证码--map
     * <p>
     * 跳转参数：提交信息（原查询密码、新查询密码、验证码）--map
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_more_mmxg_main);
        _instance = this;
        // 获取返回按钮
        Button backButton = (Button) findViewById(R.id.backButton);
        // 调用返回按钮(间接加载原主界面)
        basicActivity.back(backButton);
        // 获取sfdl按钮
        Button sfdlButton = (Button) findViewById(R.id.sfdlButton);
        // 调用sfdl按钮
        basicActivity.sfdl(sfdlButton);
        // 原查询密码
        ycxmmText = (EditText) findViewById(R.id.ycxmmText);
        // 新查询密码
        xcxmmText = (EditText) findViewById(R.id.xcxmmText);
        // 重复新查询密码
        cfcxmmText = (EditText) findViewById(R.id.cfcxmmText);
        // 错误信息
        errorTextView = (TextView) findViewById(R.id.errorTextView);
        // 提交失败时带回的错误信息
        String message = getIntent().getStringExtra("message");
        if (message != null && !"".equals(message)) {
            errorTextView.setText(message);
        }
        // 验证码
        vercodeText = (EditText) findViewById(R.id.vercode);
        vercodeImage = (ImageView) findViewById(R.id.vercodeImage);
        // Fetched once on creation and again on each tap of the image, so the user can request a
        // fresh captcha.
        vercodeImage.setImageBitmap(HttpUtil.getVercodeImage());
        vercodeImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vercodeImage.setImageBitmap(HttpUtil.getVercodeImage());
            }
        });
        // 提交
        // 假如输入信息格式正确则跳转至GetBottomMoreMmxgActivity
        mmxgButton = (Button) findViewById(R.id.mmxgButton);
        mmxgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The pressed background is set before validation. checkForm restores the
                // unpressed one on its password failures, while success, an exception or an empty
                // captcha leaves it pressed.
                mmxgButton.setBackgroundResource(R.drawable.button_clicked);
                try {
                    // 检测表单是否全部填写正确
                    if (checkForm()) {
                        List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
                        // The map is sent as the only element of a list under the key mapList;
                        // after a successful check it holds oldPwd, newPwd and vercode.
                        mapList.add(map);
                        Intent intent = new Intent(BottomMoreMmxgActivity.this,
                                GetBottomMoreMmxgActivity.class);
                        // 设置页面只能存在一份
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("mapList",
                                (ArrayList<? extends Parcelable>) (List<?>) mapList);
                        intent.putExtras(bundle);
                        // 开始Activity(跳转)
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    // Exceptions from EncryptUtils.getHash inside checkForm end here, so no screen
                    // is started and no message appears.
                    e.printStackTrace();
                }
            }
        });
        // 获取底部信息
        GridView bottomGrid = (GridView) findViewById(R.id.bottom_list);
        // 设置底部信息列表
        basicActivity.setBottomMessage(bottomGrid);
    }

    /**
     * 检查表单是否符合要求
     *
     * @Title: checkForm
     */
    private boolean checkForm() throws Exception {
        // Returns true only when all four fields pass. Both passwords must be exactly six
        // characters after trimming and are stored hashed as oldPwd and newPwd. A later failure
        // leaves those earlier entries in the map, and the next pass that reaches them overwrites
        // them.
        boolean result = false;
        // 判断原查询密码框是否为空
        String ycxmm = ycxmmText.getText().toString().trim();
        if ("".equals(ycxmm)) {
            errorTextView.setText("原查询密码不能为空！");
            mmxgButton
                    .setBackgroundResource(R.drawable.button_unclicked);
            return result;
        } else {
            if (ycxmm.length() != 6) {
                errorTextView.setText("原查询密码必须为6位！");
                mmxgButton
                        .setBackgroundResource(R.drawable.button_unclicked);
                return result;
            } else {
                // Only the hash is kept; the typed old password is not stored in the map.
                map.put("oldPwd", EncryptUtils.getHash(ycxmm));
            }
        }
        // 判断新查询密码框是否为空
        String xcxmm = xcxmmText.getText().toString().trim();
        if ("".equals(xcxmm)) {
            errorTextView.setText("新查询密码不能为空！");
            mmxgButton
                    .setBackgroundResource(R.drawable.button_unclicked);
            return result;
        } else {
            if (xcxmm.length() != 6) {
                errorTextView.setText("新查询密码必须为6位！");
                mmxgButton
                        .setBackgroundResource(R.drawable.button_unclicked);
                return result;
            } else {
                map.put("newPwd", EncryptUtils.getHash(xcxmm));
            }
        }
        // 判断再次新查询密码框是否为空
        String cfcxmm = cfcxmmText.getText().toString().trim();
        if ("".equals(cfcxmm)) {
            errorTextView.setText("重复新查询密码不能为空！");
            mmxgButton
                    .setBackgroundResource(R.drawable.button_unclicked);
            return result;
        } else {
            // The plain texts are compared, not the hashes. A mismatch clears both new-password
            // fields but keeps the newPwd already written to the map.
            if (!xcxmm.equals(cfcxmm)) {
                errorTextView.setText("两次输入新查询密码不一致，请确认后重新输入！");
                mmxgButton
                        .setBackgroundResource(R.drawable.button_unclicked);
                xcxmmText.setText("");
                cfcxmmText.setText("");
                return result;
            }
        }
        // 判断验证码框是否为空
        String vercode = vercodeText.getText().toString().trim();
        if ("".equals(vercode)) {
            errorTextView.setText("验证码不能为空！");
            return result;
        } else {
            // The captcha is stored as typed, without any length check.
            map.put("vercode", vercode);
        }
        result = true;
        return result;
    }
}
