/*
 * Collects a fund account's personal code, an 18-digit ID card number, a business password, a
 * six-digit query password with its confirmation, and a captcha, then forwards them to
 * GetBottomMoreMmczActivity. onCreate wires the views and click handlers, and the submit button
 * runs checkForm. checkForm checks the fields in screen order, stops at the first failure with a
 * message, and writes each accepted value into the static map. The ID number goes through checkID,
 * which uses checkBirthday for its date part. Because the map is static, values accepted on one
 * visit outlive the activity and are put back into the first two fields the next time it is
 * created.
 */
package com.renvirel.gjjclient;

import android.annotation.SuppressLint;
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
import com.renvirel.gjjclient.util.Des3;
import com.renvirel.gjjclient.util.EncryptUtils;
import com.renvirel.gjjclient.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 密码重置Activity：校验个人代码、身份证号、业务密码、查询密码及验证码后跳转提交。
 *
 * @ClassName: BottomMoreMmczActivity
 * @Description: 重置密码Activity
 */
@SuppressLint("SetJavaScriptEnabled")
public class BottomMoreMmczActivity extends Activity {

    /**
     * Holds the most recently created instance; it is assigned in onCreate and never cleared here.
     */
    public static BottomMoreMmczActivity _instance = null;
    // 实例化BasicActivity
    private BasicActivity basicActivity = new BasicActivity(this);
    // 预埋数据
    private static Map<String, Object> map = new HashMap<String, Object>();
    // 个人代码、身份证号、业务密码、查询密码、再次查询密码、验证码
    private EditText grdmEditText, sfzhEditText, ywmmEditText, cxmmEditText,
            zccxmmEditText, vercodeEditText;
    // 错误信息
    private TextView errorTextView;
    // 验证码图片
    private ImageView vercodeImage;
    // 提交
    private Button registerButton;

    /**
     * setContentView 显示布局文件
     * <p>
     * basicActivity.back 调用基本返回按钮
     * <p>
     * basicActivity.setBottomMessage 调用基本页脚
     * <p>
     * 接收参数：grdmEditText、sfzhEditText、errorTextView
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        _instance = this;
        // 获取返回按钮
        Button backButton = (Button) findViewById(R.id.backButton);
        // 调用返回按钮(间接加载原主界面)
        basicActivity.back(backButton);
        // 获取底部信息
        GridView bottomGrid = (GridView) findViewById(R.id.bottom_list);
        // 设置底部信息列表
        basicActivity.setBottomMessage(bottomGrid);

        // 验证码
        vercodeImage = (ImageView) findViewById(R.id.vercodeImage);
        // The captcha bitmap is fetched once when the screen opens, and the listener below fetches
        // a new one each time the image is tapped.
        vercodeImage.setImageBitmap(HttpUtil.getVercodeImage());
        vercodeImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vercodeImage.setImageBitmap(HttpUtil.getVercodeImage());
            }
        });
        // 传递参数
        // 个人代码
        grdmEditText = (EditText) findViewById(R.id.grdmText);
        // 身份证号
        sfzhEditText = (EditText) findViewById(R.id.sfzhText);
        // 业务密码
        ywmmEditText = (EditText) findViewById(R.id.ywmmText);
        // 查询密码
        cxmmEditText = (EditText) findViewById(R.id.cxmmText);
        // 再次查询密码
        zccxmmEditText = (EditText) findViewById(R.id.zccxmmText);
        // 验证码
        vercodeEditText = (EditText) findViewById(R.id.vercode);
        // 错误信息
        errorTextView = (TextView) findViewById(R.id.errorTextView);
        // 获取传递错误信息
        String message = getIntent().getStringExtra("message");
        // A message extra passed in by whoever started this screen is shown; a null or empty extra
        // leaves the error area as the layout defines it.
        if (message != null && !"".equals(message)) {
            // 错误信息赋值
            errorTextView.setText(message);
        }
        // map预存数据
        if (map.size() != 0) {
            // 个人代码
            grdmEditText.setText((CharSequence) map.get("grdm"));
            // 身份证号
            sfzhEditText.setText((CharSequence) map.get("sfzh"));
        }
        // 用户注册协议
        TextView yhsyxy = (TextView) findViewById(R.id.yhsyxyText);
        // Opens the agreement page in ExternalUrlActivity, passing its title and address as
        // extras; any exception while starting it is only printed.
        yhsyxy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                try {
                    Intent intent = new Intent(BottomMoreMmczActivity.this,
                            ExternalUrlActivity.class);
                    intent.putExtra("title", "用户注册协议");
                    intent.putExtra("url",
                            "http://app.fund.example/appserver/agreement.html");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // 提交
        registerButton = (Button) findViewById(R.id.registerButton);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The pressed background is set before validation; every failing branch of
                // checkForm sets another background, while success or an exception leaves this one
                // in place.
                registerButton.setBackgroundResource(R.drawable.button_clicked);
                try {
                    // 检测表单是否全部填写正确
                    if (checkForm()) {
                        // 存放map数据
                        List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
                        // The whole map, including the encoded passwords and the captcha, travels
                        // as the single element of a list under the key mapList.
                        mapList.add(map);
                        // 跳转至GetBottomMoreMmczActivity
                        Intent intent = new Intent(BottomMoreMmczActivity.this,
                                GetBottomMoreMmczActivity.class);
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
                    // Exceptions thrown by the encoders inside checkForm end here, so nothing is
                    // started and no message is shown.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 检查表单是否符合要求
     *
     * @Title: checkForm
     */
    private boolean checkForm() throws Exception {
        // Returns true only when all six fields pass. Each check sets errorTextView and returns
        // false at the first failure, so later fields are not examined, and entries that earlier
        // checks wrote to the map stay there.
        boolean result = false;
        String vercode = "";
        // 个人代码（公积金卡号）
        String grdm = grdmEditText.getText().toString().trim();
        if ("".equals(grdm)) {
            errorTextView.setText("个人代码不能为空！");
            registerButton
                    .setBackgroundResource(R.drawable.button_unclicked);
            return result;
        } else if (grdm.length() != 12) {
            errorTextView.setText("公积金卡号必须为12位！");
            registerButton
                    .setBackgroundResource(R.drawable.button_unclicked);
            return result;
        } else {
            map.put("grdm", grdm);
        }
        // 身份证号
        String sfzh = sfzhEditText.getText().toString().trim();
        if ("".equals(sfzh)) {
            errorTextView.setText("身份证号不能为空！");
            registerButton.setBackgroundResource(R.drawable.top_back);
            return result;
        } else {
            // Length 18 must be confirmed before checkID, because its birthday substring and
            // 18-slot array rely on exactly that length; on failure the field is also cleared.
            if (sfzh.length() != 18) {
                errorTextView.setText("身份证号必须为18位！");
                registerButton.setBackgroundResource(R.drawable.top_back);
                sfzhEditText.setText("");
                return result;
            } else if (!checkID()) {
                errorTextView.setText("身份证输入不正确，请确认后重新输入！");
                registerButton.setBackgroundResource(R.drawable.top_back);
                sfzhEditText.setText("");
                return result;
            } else {
                map.put("sfzh", sfzh);
            }
        }
        // 业务密码
        String ywmm = ywmmEditText.getText().toString().trim();
        if ("".equals(ywmm)) {
            errorTextView.setText("业务密码不能为空！");
            registerButton.setBackgroundResource(R.drawable.top_back);
            return result;
        } else {
            // Business passwords of six or more characters are accepted with no upper bound. Only
            // the value returned by Des3.encodeLk is stored, under the key jymm.
            if (ywmm.length() < 6) {
                errorTextView.setText("业务密码不能少于6位！");
                registerButton.setBackgroundResource(R.drawable.top_back);
                return result;
            } else {
                map.put("jymm", Des3.encodeLk(ywmm));
            }
        }
        // 查询密码
        String cxmm = cxmmEditText.getText().toString().trim();
        if ("".equals(cxmm)) {
            errorTextView.setText("查询密码不能为空！");
            registerButton.setBackgroundResource(R.drawable.top_back);
            return result;
        } else {
            // The query password must be exactly six characters; its hash from
            // EncryptUtils.getHash goes into the map before the confirmation is compared.
            if (cxmm.length() != 6) {
                errorTextView.setText("查询密码必须为6位！");
                registerButton.setBackgroundResource(R.drawable.top_back);
                return result;
            } else {
                map.put("cxmm", EncryptUtils.getHash(cxmm));
            }
        }
        // 再次查询密码
        String zccxmm = zccxmmEditText.getText().toString().trim();
        if ("".equals(zccxmm)) {
            errorTextView.setText("再次输入密码不能为空！");
            registerButton.setBackgroundResource(R.drawable.top_back);
            return result;
        } else {
            // The confirmation is compared with the plain trimmed text, not the hash. A mismatch
            // clears both fields, but the hash of the first one is already in the map.
            if (!cxmm.equals(zccxmm)) {
                errorTextView.setText("两次输入密码不一致，请确认后重新输入！");
                registerButton.setBackgroundResource(R.drawable.top_back);
                cxmmEditText.setText("");
                zccxmmEditText.setText("");
                return result;
            }
        }
        // 验证码
        vercode = vercodeEditText.getText().toString().trim();
        if ("".equals(vercode)) {
            errorTextView.setText("验证码不能为空！");
            registerButton.setBackgroundResource(R.drawable.top_back);
            return result;
        } else {
            // The captcha is stored as typed, with no length or content check.
            map.put("vercode", vercode);
        }
        result = true;
        return result;
    }

    // 判断是否为数字
    public boolean isNumber(String number) {
        // The pattern allows zero or more digits and matches() needs the whole string, so "123"
        // gives true, "12a" gives false and an empty string gives true.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher match = pattern.matcher(number);
        return match.matches();
    }

    // 身份证验证
    private boolean checkID() {
        // Verifies the 18-character resident ID check digit. Each of the first 17 characters must
        // be a digit and is replaced in _ai by itself times its weight in _wi; the 18th may be any
        // character and is kept as typed. The birthday part is then validated and the weighted
        // values are summed. The sum modulo 11 indexes _vi: for example, a sum of 189 gives 189 %
        // 11 = 2 and so "X", which must equal the last character, ignoring case.
        boolean result = false;
        String id = sfzhEditText.getText().toString().trim();
        // 加权因子
        int[] _wi = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5,
                8, 4, 2, 1};
        // 校验码串
        String[] _vi = new String[]{"1", "0", "X", "9", "8", "7", "6", "5",
                "4", "3", "2"};
        // 前17位存储各自乘以加权因子后的值，第18位为校验位
        String[] _ai = new String[18];
        int _f = 0;
        for (int i = 0; i < id.length(); i++) {
            _ai[i] = String.valueOf(id.charAt(i));
            // The "|| i == 17" lets the final position pass even when it is a letter such as "x";
            // a non-digit at any earlier position returns false at once.
            if (id.charAt(i) >= '0' && id.charAt(i) <= '9' || i == 17) {
                if (i < 17) {
                    _ai[i] = String
                            .valueOf(Integer.valueOf(_ai[i]) * _wi[i]);
                }
            } else {
                return result;
            }
        }
        String _birthday = id.substring(6, 14);
        if (!checkBirthday(_birthday)) {
            return result;
        }
        // 进行加权求和
        for (int i = 0; i < 17; i++) {
            // Each _ai entry now holds a product, such as "63" for digit 9 times weight 7, so
            // parsing and adding the entries yields the weighted sum.
            _f += Integer.valueOf(_ai[i]);
        }
        // 求模运算得到的校验码
        String intCheckDigit = _vi[_f % 11];
        if (intCheckDigit.equalsIgnoreCase(_ai[17])) {
            result = true;
        }
        return result;
    }

    // 出生日期的合法性检查 闰年平年月日
    private boolean checkBirthday(String birthday) {
        // Returns true when the eight-character yyyyMMdd string names a real day in a year from
        // 1700 to 2500. checkID has already ensured that all eight characters are digits, so the
        // parsing below cannot fail.
        boolean flag = true;
        String yyyy = birthday.substring(0, 4);
        String MM = birthday.substring(4, 6);
        String dd = birthday.substring(6, 8);
        int iaMonDays[] = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30,
                31};
        int iY = Integer.valueOf(yyyy);
        int iM = Integer.valueOf(MM);
        int iD = Integer.valueOf(dd);

        if ((iY >= 1700) && (iY <= 2500)) {
            // Gregorian leap rule: 2000 and 2024 get a 29-day February, while 1900 does not,
            // because it is divisible by 100 but not by 400.
            if ((iY % 4 == 0 && iY % 100 != 0) || (iY % 400 == 0)) {
                iaMonDays[1] = 29;
            }
            if ((iM >= 1) && (iM <= 12)) {
                // iM - 1 turns the 1-based month into an index; for example, month 02 reads
                // iaMonDays[1], so "20230229" fails and "20240229" passes.
                if ((iD < 1) || (iD > iaMonDays[iM - 1])) {
                    flag = false;
                }
            } else {
                flag = false;
            }
        } else {
            flag = false;
        }
        return flag;
    }
}
