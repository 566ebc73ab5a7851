/*
 * Covers login and its saved session, the checks on login and registration made by the form and by
 * the server, password change and reset, and logout. Session state lives in files read through
 * GetKey: user, zgxm and sfdl. sfdl holds 1 after login and is absent after a refused login or a
 * logout. fillRegistration() fills the shared registration field ids, so the reset form uses it
 * too, and it types the captcha the server issued last.
 */
package com.renvirel.gjjclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.renvirel.gjjclient.base.GetKey;
import com.renvirel.gjjclient.util.EncryptUtils;

import java.io.File;

import org.junit.Test;

public class LoginTest extends AppTestBase {

    private void fillRegistration(Activity form, String grdm, String sfzh, String ywmm, String cxmm) {
        type(form, R.id.grdmText, grdm);
        type(form, R.id.sfzhText, sfzh);
        type(form, R.id.ywmmText, ywmm);
        type(form, R.id.cxmmText, cxmm);
        // The confirmation field gets the same query password.
        type(form, R.id.zccxmmText, cxmm);
        type(form, R.id.vercode, server.lastCaptcha);
        click(form, R.id.registerButton);
    }

    @Test
    public void loginSavesTheMemberAndTheMainScreenShowsLogout() throws Exception {
        login(MEMBER, PASSWORD);
        confirm(dialog());
        MainActivity main = follow(MainActivity.class);
        GetKey key = new GetKey(app);
        // A successful login writes the member code, name and sfdl flag to files, and the main
        // button switches to logout.
        assertEquals(MEMBER, key.readFile("user"));
        assertEquals("张三", key.readFile("zgxm"));
        assertEquals("1", key.readFile("sfdl"));
        assertEquals("退出", text(main, R.id.sfdlButton));
        // 保存的用户名遮住后显示，提交时仍用完整的个人代码
        LoginActivity again = start(LoginActivity.class);
        assertEquals("100000000001******", text(again, R.id.userEditText));
    }

    @Test
    public void wrongPasswordOrCaptchaShowsTheServersMessage() throws Exception {
        LoginActivity login = login(MEMBER, "654321");
        assertEquals("个人代码或查询密码错误！", text(login, R.id.errorTextView));
        // A refused login leaves no sfdl file behind.
        assertFalse(new File(files(), "sfdl").exists());
        type(login, R.id.passEditText, PASSWORD);
        // The password is now right, so the captcha is the only cause of refusal.
        type(login, R.id.vercode, "x");
        click(login, R.id.loginButton);
        assertEquals("验证码错误！", text(login, R.id.errorTextView));
    }

    @Test
    public void emptyFieldsAreRefusedBeforeTheServer() throws Exception {
        assertEquals("用户名不能为空！", text(login("", PASSWORD), R.id.errorTextView));
        assertEquals("密码不能为空！", text(login(MEMBER, ""), R.id.errorTextView));
        // This form is filled by hand with no captcha. With user and password present, the missing
        // captcha is the refusal shown.
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.userEditText, MEMBER);
        type(login, R.id.passEditText, PASSWORD);
        click(login, R.id.loginButton);
        assertEquals("没有填写验证码！", text(login, R.id.errorTextView));
    }

    @Test
    public void registrationStoresTheQueryPasswordForLogin() throws Exception {
        RegisterActivity form = start(RegisterActivity.class);
        fillRegistration(form, "100000000002", "110101198506150027", "666666", "246810");
        follow(GetRegisterActivity.class);
        AlertDialog done = dialog();
        // The server stores the query password as EncryptUtils.getHash of it, checked before the
        // dialog is confirmed; the new member is the second entry.
        assertEquals(EncryptUtils.getHash("246810"), server.data.getJSONArray("members").getJSONObject(1).getString("cxmm"));
        confirm(done);
        LoginActivity login = follow(LoginActivity.class);
        submitLogin(login, "100000000002", "246810");
        // An empty error view means the login was accepted, and the sfdl flag confirms it.
        assertEquals("", text(login, R.id.errorTextView));
        assertEquals("1", new GetKey(app).readFile("sfdl"));
    }

    @Test
    public void theFormRefusesAShortIdNumberABadCheckDigitOrBirthday() throws Exception {
        RegisterActivity form = start(RegisterActivity.class);
        // Seventeen digits fail the length check.
        fillRegistration(form, "100000000002", "11010119850615002", "666666", "246810");
        assertEquals("身份证号必须为18位！", text(form, R.id.errorTextView));
        // The same ID with its last digit changed from 7 to 8 fails the check digit.
        fillRegistration(form, "100000000002", "110101198506150028", "666666", "246810");
        assertEquals("身份证输入不正确，请确认后重新输入！", text(form, R.id.errorTextView));
        // 1985-02-29 不存在（校验位按该号码算出）
        fillRegistration(form, "100000000002", "110101198502290022", "666666", "246810");
        assertEquals("身份证输入不正确，请确认后重新输入！", text(form, R.id.errorTextView));
        // An 11-digit card number fails its own length check, even with a valid ID.
        fillRegistration(form, "10000000000", "110101198506150027", "666666", "246810");
        assertEquals("公积金卡号必须为12位！", text(form, R.id.errorTextView));
        // All four refusals stay on the form: no activity has been started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void serverCodesComeBackOnTheForm() throws Exception {
        RegisterActivity form = start(RegisterActivity.class);
        // This member and business password draw the server's unchanged-initial-password message,
        // and the form reopens with it.
        fillRegistration(form, "100000000003", "110101199009200032", "777777", "246810");
        follow(GetRegisterActivity.class);
        RegisterActivity back = follow(RegisterActivity.class);
        assertEquals("您的住房公积金龙卡未修改初始密码，请您本人持卡及身份证到公积金柜台办理！", text(back, R.id.errorTextView));
        // Business password 000000 for the member registered with 666666 draws the general input
        // error.
        fillRegistration(back, "100000000002", "110101198506150027", "000000", "246810");
        follow(GetRegisterActivity.class);
        assertEquals("您的输入有误，请重新输入！", text(follow(RegisterActivity.class), R.id.errorTextView));
    }

    @Test
    public void passwordChangeThenLoginWithTheNewOne() throws Exception {
        login(MEMBER, PASSWORD);
        BottomMoreMmxgActivity form = start(BottomMoreMmxgActivity.class);
        // A wrong original password goes first. The server's refusal reopens the form as a new
        // instance, so every field is typed again.
        type(form, R.id.ycxmmText, "000000");
        type(form, R.id.xcxmmText, "112233");
        type(form, R.id.cfcxmmText, "112233");
        type(form, R.id.vercode, server.lastCaptcha);
        click(form, R.id.mmxgButton);
        follow(GetBottomMoreMmxgActivity.class);
        form = follow(BottomMoreMmxgActivity.class);
        assertEquals("原查询密码错误！", text(form, R.id.errorTextView));
        type(form, R.id.ycxmmText, PASSWORD);
        type(form, R.id.xcxmmText, "112233");
        type(form, R.id.cfcxmmText, "112233");
        type(form, R.id.vercode, server.lastCaptcha);
        click(form, R.id.mmxgButton);
        follow(GetBottomMoreMmxgActivity.class);
        // On success, the app goes to the more screen with a message extra. Afterwards only the
        // new password logs in.
        Intent more = next();
        assertEquals(BottomMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("查询密码修改成功！", more.getStringExtra("message"));
        assertEquals("个人代码或查询密码错误！", text(login(MEMBER, PASSWORD), R.id.errorTextView));
        assertEquals("", text(login(MEMBER, "112233"), R.id.errorTextView));
    }

    @Test
    public void resetFromTheMoreScreenComesBackWithTheRefusal() throws Exception {
        BottomMoreActivity more = start(BottomMoreActivity.class);
        click(more, R.id.mmczFrame);
        BottomMoreMmczActivity form = follow(BottomMoreMmczActivity.class);
        // 身份证号尾部的空格同长度检查一样去掉
        fillRegistration(form, "100000000002", "110101198506150027 ", "123123", "246810");
        // The server refuses the reset. The form finishes, and the refusal comes back on an intent
        // that is started here to read its error.
        follow(GetBottomMoreMmczActivity.class);
        Intent back = next();
        assertTrue(finishes(form));
        assertEquals("您的输入有误，请重新输入！", text(start(back), R.id.errorTextView));
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        login(MEMBER, PASSWORD);
        confirm(dialog());
        MainActivity main = follow(MainActivity.class);
        click(main, R.id.sfdlButton);
        // Logout deletes the sfdl file, and the reopened main screen offers login again.
        assertFalse(new File(files(), "sfdl").exists());
        assertEquals("登录", text(follow(MainActivity.class), R.id.sfdlButton));
        // A protected fetch started after logout redirects to LoginActivity, passes its title on
        // and finishes itself.
        GetGrzhActivity account = start(new Intent(app, GetGrzhActivity.class).putExtra("title", "个人账户"));
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("个人账户", login.getStringExtra("title"));
        assertTrue(finishes(account));
    }
}
