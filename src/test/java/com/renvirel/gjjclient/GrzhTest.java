/*
 * Checks the personal account screens: the member header and per-account rows, the transaction
 * list for the default three months and the six-month view, and a custom start and end date. It
 * also checks the login detour when not logged in. transactions() rewrites the first member's
 * first account on the server, and daysAgo() builds dates relative to today. account() logs in and
 * follows the fetch screen to the account list, so a test must set transactions before calling
 * account().
 */
package com.renvirel.gjjclient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class GrzhTest extends AppTestBase {

    /**
     * Returns, as yyyyMMdd, the given day of the month lying the given number of months before the
     * current one. The calendar is set to the 1st before months are subtracted, so a month-end
     * today cannot clamp into a shorter month. For example, daysAgo(3, 28) is the 28th of the
     * month three back, and daysAgo(0, 1) is the 1st of this month.
     */
    private static String daysAgo(int months, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.MONTH, -months);
        cal.add(Calendar.DAY_OF_MONTH, day - 1);
        return new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
    }

    /** The member's 公积金账户 holds only these transactions, newest first. */
    private void transactions(String... dateAndSummary) throws Exception {
        JSONArray list = new JSONArray();
        // Arguments must come in date, summary pairs. Each transaction gets the same 100.00
        // amount.
        for (int i = 0; i < dateAndSummary.length; i += 2) {
            list.put(new JSONObject().put("jzrq", dateAndSummary[i]).put("ywzy", dateAndSummary[i + 1]).put("fsje", "100.00"));
        }
        // Only the first member's first account is replaced, so the other accounts keep their
        // server data.
        server.data.getJSONArray("members").getJSONObject(0).getJSONArray("accounts").getJSONObject(0).put("transactions", list);
    }

    private GrzhActivity account() throws Exception {
        login(MEMBER, PASSWORD);
        tile(mainScreen(), "个人账户");
        follow(GetGrzhActivity.class);
        return follow(GrzhActivity.class);
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void theAccountScreenShowsTheMemberAndEachAccount() throws Exception {
        GrzhActivity account = account();
        assertEquals("职工姓名：张三", text(account, R.id.zgxm));
        assertEquals("单位名称：示例科技有限公司", text(account, R.id.dwmc));
        assertEquals(Arrays.asList("公积金账户", "补充公积金账户", "按月住房补贴账户"), column(account, R.id.mxxxListView, R.id.zjlx));
        ListView list = (ListView) account.findViewById(R.id.mxxxListView);
        // Row by row: the first account shows its 12% rate, the second hides the rate but shows
        // row5, and the third hides row5.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.grbl).getVisibility());
        assertEquals("12%", ((TextView) row(list, 0).findViewById(R.id.grbl)).getText().toString());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.grbl).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.row5).getVisibility());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.row5).getVisibility());
    }

    @Test
    public void aRowListsTheLastThreeMonthsAndSixMonthsWidensIt() throws Exception {
        transactions(daysAgo(0, 1), "汇缴本月住房公积金", daysAgo(2, 1), "两月前汇缴",
                daysAgo(3, 28), "三月前汇缴", daysAgo(5, 2), "五月前汇缴", daysAgo(7, 1), "七月前汇缴");
        GrzhActivity account = account();
        tap((ListView) account.findViewById(R.id.mxxxListView), 0);
        follow(GetGrzhDetailActivity.class);
        GrzhDetailActivity detail = follow(GrzhDetailActivity.class);
        // The three-month view keeps entries from the 1st of the month two back onward, so the
        // 28th of the month three back drops out. The nine-character summary shows as its first
        // six characters plus an ellipsis.
        assertEquals(Arrays.asList("汇缴本月住房公...", "两月前汇缴"), column(detail, R.id.mxxxListView, R.id.ywzy));
        assertEquals(Color.parseColor("#256cb0"), ((TextView) detail.findViewById(R.id.threeMonth)).getCurrentTextColor());
        click(detail, R.id.sixMonth);
        follow(GetGrzhDetailThreeActivity.class);
        GrzhDetailThreeActivity six = follow(GrzhDetailThreeActivity.class);
        // Six months reaches the entry on the 2nd of the month five back but not the one seven
        // months back.
        assertEquals(Arrays.asList("汇缴本月住房公...", "两月前汇缴", "三月前汇缴", "五月前汇缴"), column(six, R.id.mxxxListView, R.id.ywzy));
    }

    private void pickDate(GrzhTimeActivity screen, int rowId, String yyyyMMdd) {
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN on the date row is enough to open the picker dialog; no ACTION_UP
        // is sent.
        screen.findViewById(rowId).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(Integer.parseInt(yyyyMMdd.substring(0, 4)),
                Integer.parseInt(yyyyMMdd.substring(4, 6)) - 1, Integer.parseInt(yyyyMMdd.substring(6)));
        // DatePicker months count from zero, hence the minus one on the month. Confirming the
        // dialog writes the date back to the row.
        confirm(dialog);
    }

    @Test
    public void aCustomPeriodIsWhatTheServerIsAskedFor() throws Exception {
        transactions(daysAgo(0, 1), "本月", daysAgo(3, 10), "三月前", daysAgo(5, 10), "五月前", daysAgo(8, 10), "八月前");
        GrzhActivity account = account();
        tap((ListView) account.findViewById(R.id.mxxxListView), 0);
        follow(GetGrzhDetailActivity.class);
        click(follow(GrzhDetailActivity.class), R.id.otherTime);
        GrzhTimeActivity period = follow(GrzhTimeActivity.class);
        pickDate(period, R.id.qssjTableRow, daysAgo(6, 1));
        pickDate(period, R.id.jssjTableRow, daysAgo(3, 10));
        // The start row shows the two-digit month of the picked date.
        assertEquals(daysAgo(6, 1).substring(4, 6), text(period, R.id.qssjMonth));
        click(period, R.id.qdButton);
        follow(GetGrzhDetailOtherActivity.class);
        // The end date is inclusive: the entry dated exactly on it (三月前) is listed with 五月前. The
        // entry after the end and the one before the start are left out.
        assertEquals(Arrays.asList("三月前", "五月前"), column(follow(GrzhDetailOtherActivity.class), R.id.mxxxListView, R.id.ywzy));
    }

    @Test
    public void notLoggedInGoesToLoginAndBackToTheAccount() throws Exception {
        tile(mainScreen(), "个人账户");
        follow(GetGrzhActivity.class);
        LoginActivity login = follow(LoginActivity.class);
        // The login screen first explains the detour in a dialog.
        assertEquals("您还未登录，请先登录！", shadowOf(dialog()).getMessage().toString());
        submitLogin(login, MEMBER, PASSWORD);
        confirm(dialog());
        // After login, the app goes back through the main screen and on to the account fetch it
        // was sent from.
        follow(MainActivity.class);
        follow(GetGrzhActivity.class);
        assertEquals("职工姓名：张三", text(follow(GrzhActivity.class), R.id.zgxm));
    }
}
