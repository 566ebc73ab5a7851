/*
 * Checks the loan zone page and its application form, the login detour in front of the form, the
 * loan calculator page and the manual service call. form() reaches the form from the zone page and
 * checks the page text on the way. submit() types the phone and amount and presses submit, so each
 * call replaces both fields.
 */
package com.renvirel.gjjclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;

public class LoanZoneTest extends AppTestBase {

    private WydkActivity form() throws Exception {
        tile(mainScreen(), "贷款专区");
        follow(GetDkzqActivity.class);
        DkzqActivity zone = follow(DkzqActivity.class);
        assertTrue(text(zone, R.id.content).contains("公积金贷款利率低、期限长。"));
        click(zone, R.id.wydkButton);
        return follow(WydkActivity.class);
    }

    private static void submit(WydkActivity form, String phone, String amount) {
        type(form, R.id.lxdhText, phone);
        type(form, R.id.dkjeText, amount);
        click(form, R.id.submit);
    }

    @Test
    public void anApplicationIsStoredAndLeadsBackToTheZone() throws Exception {
        login(MEMBER, PASSWORD);
        WydkActivity form = form();
        submit(form, "13912345678", "300000");
        follow(GetWydkActivity.class);
        confirm(dialog());
        // Confirming the success dialog leads back to the zone's fetch screen. The server keeps
        // the application under the logged-in member's code.
        assertEquals(GetDkzqActivity.class.getName(), next().getComponent().getClassName());
        JSONObject stored = server.data.getJSONArray("applications").getJSONObject(0);
        assertEquals(MEMBER, stored.getString("grdm"));
        assertEquals("13912345678", stored.getString("lxdh"));
        assertEquals("300000", stored.getString("dkje"));
    }

    @Test
    public void theFormRefusesEmptyOrWrongFieldsAndShowsTheServersRefusal() throws Exception {
        login(MEMBER, PASSWORD);
        WydkActivity form = form();
        // An empty phone, a bad phone format and an empty amount are checked in that order on the
        // form itself.
        submit(form, "", "300000");
        assertEquals("联系电话不能为空！", text(form, R.id.errorTextView));
        submit(form, "12345", "300000");
        assertEquals("请输入正确的手机号码！", text(form, R.id.errorTextView));
        submit(form, "13912345678", "");
        assertEquals("申请金额不能为空！", text(form, R.id.errorTextView));
        // An amount of 0 passes the form's checks and goes to the server, which refuses it. The
        // form reopens with the server's message and nothing is stored.
        submit(form, "13912345678", "0");
        follow(GetWydkActivity.class);
        assertEquals("联系电话或申请金额不正确", text(follow(WydkActivity.class), R.id.errorTextView));
        assertEquals(0, server.data.getJSONArray("applications").length());
    }

    @Test
    public void notLoggedInTheZoneAsksForLoginThenOpensTheForm() throws Exception {
        tile(mainScreen(), "贷款专区");
        follow(GetDkzqActivity.class);
        click(follow(DkzqActivity.class), R.id.wydkButton);
        // The button sends a login intent whose alert extra asks for login. Starting that intent
        // by hand lets the test read the extra first.
        Intent login = next();
        assertEquals("请先登录！", login.getStringExtra("alert"));
        LoginActivity screen = start(login);
        submitLogin(screen, MEMBER, PASSWORD);
        confirm(dialog());
        follow(MainActivity.class);
        // After login, the app goes through the main screen straight to the form.
        follow(WydkActivity.class);
    }

    @Test
    public void theCalculatorOpensItsPage() throws Exception {
        tile(mainScreen(), "贷款计算");
        ExternalUrlActivity page = follow(ExternalUrlActivity.class);
        assertEquals("贷款计算", text(page, R.id.title));
        assertEquals("http://app.housingfund.example/appserver/calculator/index.html",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void manualServiceCallsTheNumber() throws Exception {
        tile(mainScreen(), "人工服务");
        // The tile asks for confirmation in a dialog before the call intent is sent.
        confirm(dialog());
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02200000", call.getDataString());
    }
}
