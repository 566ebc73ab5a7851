/*
 * Checks the loan screens: the loan list shared by the 还款情况 and 贷款进度 tiles, a loan's repayment
 * totals and rows, and an application's progress steps and their departments. It also checks the
 * login detour, a failed fetch and a loan the member does not own. loans() logs in and follows the
 * list's fetch screen, and progress() then opens the application at a row.
 */
package com.renvirel.gjjclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoanTest extends AppTestBase {

    private GrdkActivity loans(String tile) throws Exception {
        login(MEMBER, PASSWORD);
        tile(mainScreen(), tile);
        follow(GetGrdkActivity.class);
        return follow(GrdkActivity.class);
    }

    /** 贷款进度, then the application at that position. */
    private DkjdActivity progress(int position) throws Exception {
        GrdkActivity loans = loans("贷款进度");
        tap((ListView) loans.findViewById(R.id.mxxxListView), position);
        follow(GetDkjdActivity.class);
        return follow(DkjdActivity.class);
    }

    @Test
    public void repaymentListsTheLoansAndTheServersTotals() throws Exception {
        GrdkActivity loans = loans("还款情况");
        // One list screen serves both tiles; its title tells which tile opened it.
        assertEquals("还款情况", text(loans, R.id.title));
        assertEquals(Arrays.asList("抵押", "保证"), column(loans, R.id.mxxxListView, R.id.dbfs));
        tap((ListView) loans.findViewById(R.id.mxxxListView), 0);
        follow(GetHkqkActivity.class);
        HkqkActivity repayment = follow(HkqkActivity.class);
        assertEquals("300000.00", text(repayment, R.id.dkje));
        assertEquals("2002.10", text(repayment, R.id.yhbj));
        assertEquals("1298.40", text(repayment, R.id.yhlx));
        // The totals agree: 300000.00 − 2002.10 = 297997.90. The two rows' interest, 650.25 +
        // 648.15 = 1298.40, matches yhlx.
        assertEquals("297997.90", text(repayment, R.id.dkye));
        assertEquals(Arrays.asList("20261015", "20261115"), column(repayment, R.id.mxxxListView, R.id.shrq));
        assertEquals(Arrays.asList("650.25", "648.15"), column(repayment, R.id.mxxxListView, R.id.shlx));
    }

    @Test
    public void progressShowsEachDoneStepWithItsDepartment() throws Exception {
        DkjdActivity progress = progress(0);
        // 抵押(1)时D60050由贷款银行办理；5个环节时D60036由公积金中心办理；未办理的环节不显示
        assertEquals(Arrays.asList("贷款银行", "公积金中心", "公积金中心", "贷款银行"), column(progress, R.id.mxxxListView, R.id.blbm));
        // Every column has four rows in the same step order, so a row's department, result and two
        // day counts belong together.
        assertEquals(Arrays.asList("成功", "成功", "成功", "办理中"), column(progress, R.id.mxxxListView, R.id.bljg));
        assertEquals(Arrays.asList("1", "7", "1", "4"), column(progress, R.id.mxxxListView, R.id.sjts));
        assertEquals(Arrays.asList("0", "2", "0", "0"), column(progress, R.id.mxxxListView, R.id.cxts));
    }

    @Test
    public void guaranteeAndEightStepsChangeTheDepartments() throws Exception {
        DkjdActivity progress = progress(1);
        // The second application is a guarantee loan with eight steps, which changes several
        // departments compared with the first.
        assertEquals(Arrays.asList("贷款银行", "公积金中心", "贷款银行", "贷款银行", "分中心", "担保公司", "公积金中心", "贷款银行"),
                column(progress, R.id.mxxxListView, R.id.blbm));
    }

    @Test
    public void notLoggedInGoesToLoginAndOnToTheSameQuery() throws Exception {
        tile(mainScreen(), "还款情况");
        follow(GetGrdkActivity.class);
        LoginActivity login = follow(LoginActivity.class);
        submitLogin(login, MEMBER, PASSWORD);
        confirm(dialog());
        // After login, the app comes back through the main screen to the same loan list, still
        // titled for repayment.
        follow(MainActivity.class);
        follow(GetGrdkActivity.class);
        GrdkActivity loans = follow(GrdkActivity.class);
        assertEquals("还款情况", text(loans, R.id.title));
        tap((ListView) loans.findViewById(R.id.mxxxListView), 1);
        follow(GetHkqkActivity.class);
        assertEquals("200000.00", text(follow(HkqkActivity.class), R.id.dkje));
    }

    @Test
    public void aFailedProgressFetchToastsAndClosesTheProgressScreen() throws Exception {
        server.stop();
        // The fetch is started directly with an application number extra, so it runs without any
        // login.
        GetDkjdActivity fetch = start(new Intent(app, GetDkjdActivity.class).putExtra("sqbh", "SQ2024001"));
        assertTrue(finishes(fetch));
        assertEquals("数据获取异常,请检查是否已连接上网络！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoanOfAnotherMemberComesBackWithTheServersMessage() throws Exception {
        login(MEMBER, PASSWORD);
        // A loan account the member does not hold: the server's refusal arrives as the alert extra
        // on an intent back to MainActivity.
        start(new Intent(app, GetHkqkActivity.class).putExtra("dkzh", "DK-OTHER"));
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("没有该贷款账号", main.getStringExtra("alert"));
    }
}
