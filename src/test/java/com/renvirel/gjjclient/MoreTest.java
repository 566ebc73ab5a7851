/*
 * Covers the bottom bar's feedback form and the more screen: the rows it shows before and after
 * login, the about page intent, and SMS subscriptions per loan. feedback() types the content,
 * phone and captcha, then submits. firstKind() builds one loan row and returns the first row of
 * its nested ywlbList, whose buttons subscribe or cancel for that loan.
 */
package com.renvirel.gjjclient;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MoreTest extends AppTestBase {

    private static void feedback(BottomFeebackActivity form, String content, String tel, String vercode) {
        type(form, R.id.fknr, content);
        type(form, R.id.fksj, tel);
        type(form, R.id.vercode, vercode);
        click(form, R.id.submit);
    }

    @Test
    public void feedbackIsCheckedThenStoredAndReturnsToTheMainScreen() throws Exception {
        tap((GridView) mainScreen().findViewById(R.id.bottom_list), 2);
        BottomFeebackActivity form = follow(BottomFeebackActivity.class);
        // Checks run in order: empty content, then phone format, then the captcha, each shown on
        // the form's error view.
        feedback(form, "", "13912345678", server.lastCaptcha);
        assertEquals("反馈内容不能为空！", text(form, R.id.errorTextView));
        feedback(form, "希望增加提取进度查询", "1391234", server.lastCaptcha);
        assertEquals("请输入正确的手机号码！", text(form, R.id.errorTextView));
        feedback(form, "希望增加提取进度查询", "13912345678", "x");
        assertEquals("验证码错误！", text(form, R.id.errorTextView));
        feedback(form, "希望增加提取进度查询", "13912345678", server.lastCaptcha);
        // Once the feedback is accepted, the app returns to the main screen and the server keeps
        // the content and phone.
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        JSONObject stored = server.data.getJSONArray("feedbacks").getJSONObject(0);
        assertEquals("希望增加提取进度查询", stored.getString("content"));
        assertEquals("13912345678", stored.getString("tel"));
    }

    @Test
    public void moreShowsTheMemberRowsOnlyWhenLoggedInAndOpensItsPages() throws Exception {
        BottomMoreActivity more = start(BottomMoreActivity.class);
        // While logged out, the SMS and logout rows are hidden.
        assertEquals(View.GONE, more.findViewById(R.id.dxdzFrame).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.tcdlFrame).getVisibility());
        // Row 1 of the list sends an ExternalUrlActivity intent with the title and the page
        // address as extras.
        tap((ListView) more.findViewById(R.id.jcList), 1);
        Intent page = next();
        assertEquals(ExternalUrlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("关于我们", page.getStringExtra("title"));
        assertEquals("http://www.fund.example/app/about.html", page.getStringExtra("url"));
        login(MEMBER, PASSWORD);
        more = start(BottomMoreActivity.class);
        // Once logged in, the SMS, password change and logout rows show.
        assertEquals(View.VISIBLE, more.findViewById(R.id.dxdzFrame).getVisibility());
        assertEquals(View.VISIBLE, more.findViewById(R.id.mmxgFrame).getVisibility());
        assertEquals(View.VISIBLE, more.findViewById(R.id.tcdlFrame).getVisibility());
    }

    @Test
    public void smsCustomisationListsTheLoansAndSubscribesAndCancelsOnTheRowsOwnLoan() throws Exception {
        // Gives the member a third loan with a phone. The second loan has none, so its row shows
        // the placeholder string.
        server.data.getJSONArray("members").getJSONObject(0).getJSONArray("loans")
                .put(new JSONObject().put("dkzh", "DK2026003").put("sjhm", "18812340072"));
        login(MEMBER, PASSWORD);
        click(start(BottomMoreActivity.class), R.id.dxdzFrame);
        follow(GetBottomMoreDxdzActivity.class);
        BottomMoreDxdzActivity sms = follow(BottomMoreDxdzActivity.class);
        ListView loans = (ListView) sms.findViewById(R.id.dxdzList);
        // findViewById returns the first dkzh view in the list, which belongs to row 0's loan.
        assertEquals("DK2024001", text(sms, R.id.dkzh));
        View withoutPhone = loans.getAdapter().getView(1, null, loans);
        assertEquals(app.getString(R.string.gd_dxdz_sjhm_message),
                ((TextView) withoutPhone.findViewById(R.id.sjhm)).getText().toString());
        // Each kind row is built once and its buttons are clicked repeatedly. Every click acts on
        // the loan of the row the view was built for.
        View reminder = firstKind(loans, 0);
        View otherLoan = firstKind(loans, 2);
        reminder.findViewById(R.id.dyButton).performClick();
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        JSONObject held = server.data.getJSONArray("subscriptions").getJSONObject(0);
        assertEquals("DK2024001", held.getString("dkzh"));
        assertEquals("13800000001", held.getString("sjhm"));
        // The subscription records the loan, that loan's phone and the kind's tslb code.
        assertEquals("01", held.getString("tslb"));
        reminder.findViewById(R.id.dyButton).performClick();
        // A second subscribe for the same loan and kind is refused; the later count of zero shows
        // nothing extra was stored.
        assertEquals("已订阅该业务，无需重复订阅", ShadowToast.getTextOfLatestToast());
        otherLoan.findViewById(R.id.qxButton).performClick();
        // Cancelling on the third loan is refused because only the first loan has a subscription.
        assertEquals("未订阅该业务，无法取消", ShadowToast.getTextOfLatestToast());
        reminder.findViewById(R.id.qxButton).performClick();
        assertEquals("取消订阅成功", ShadowToast.getTextOfLatestToast());
        // Cancelling on the first loan removes its only subscription.
        assertEquals(0, server.data.getJSONArray("subscriptions").length());
    }

    /**
     * Passing a null convertView makes each call build fresh views for the loan row and its nested
     * list.
     */
    private static View firstKind(ListView loans, int row) {
        ListView kinds = (ListView) loans.getAdapter().getView(row, null, loans).findViewById(R.id.ywlbList);
        return kinds.getAdapter().getView(0, null, kinds);
    }
}
