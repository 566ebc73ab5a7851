/*
 * Base for Robolectric tests that drive the app's screens against a FundServer created for each
 * test. Each test starts with a new server, no session cookie and an empty files directory, so no
 * login flag or saved file carries over. The helpers wait for background threads by draining the
 * main looper for up to 500 rounds of 20 ms, about ten seconds. click and tap remember the newest
 * dialog, so dialog() returns only one that the action itself opened.
 */
package com.renvirel.gjjclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvirel.gjjclient.base.GetKey;
import com.renvirel.gjjclient.util.HttpUtil;

import fundserver.FundServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts the stand-in fund server for each test and drives the app's screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String MEMBER = "100000000001";
    protected static final String PASSWORD = "123456";

    /** The latest dialog when the last click or tap was made. */
    private static Dialog beforeAction;

    protected FundServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        beforeAction = null;
        server = new FundServer();
        server.proxyThisJvm();
        HttpUtil.clearSession();
        // Clearing the files directory removes the login flag and any files saved by earlier
        // tests. listFiles returns null when the directory does not exist yet.
        File[] files = files().listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static File files() {
        return new File(Environment.getDataDirectory() + "/data/com.renvirel.gjjclient/files");
    }

    protected static void idle() {
        // Runs every task queued on the main looper, including work that background threads posted
        // with runOnUiThread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity that any screen or thread starts, waiting for background threads. */
    protected Intent next() throws Exception {
        for (int i = 0; i < 500; i++) {
            idle();
            // Each started activity is handed out once, so consecutive calls return successive
            // launches.
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        fail("no activity was started");
        return null;
    }

    /** Whether the screen gets finished, waiting for background threads. */
    protected static boolean finishes(Activity activity) throws Exception {
        // Unlike next, a timeout returns false instead of failing, so a test can assert that a
        // screen stays open.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            idle();
        }
        return activity.isFinishing();
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent intent) throws Exception {
        // The class comes from the intent's component, so the intent's extras and flags reach the
        // created activity; setup drives it through resume.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> cls) throws Exception {
        return start(new Intent(app, cls));
    }

    /** Starts the next started activity, which must be of the given class. */
    protected <T extends Activity> T follow(Class<T> expected) throws Exception {
        Intent intent = next();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    /** The dialog that the last click or tap brought up, waiting for background threads. */
    protected AlertDialog dialog() throws Exception {
        for (int i = 0; i < 500; i++) {
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Skips a dialog that was already the latest before the action, and one that has
            // already been dismissed.
            if (dialog != null && dialog != beforeAction && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
            Thread.sleep(20);
        }
        fail("no dialog was shown");
        return null;
    }

    protected void confirm(AlertDialog dialog) {
        // Clicks the positive button, then drains the looper so that whatever the click starts or
        // posts has run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        // Recorded before the click so that dialog() can tell an old dialog from a new one.
        beforeAction = ShadowDialog.getLatestDialog();
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void tap(AdapterView<?> list, int position) {
        beforeAction = ShadowDialog.getLatestDialog();
        // Builds a fresh row view and passes the position as the id too, which is enough for
        // listeners that use only the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** The main screen with the default menu order saved, as the launch leaves it. */
    protected MainActivity mainScreen() throws Exception {
        // Written before the screen starts, so the file is already on disk when the main screen is
        // created.
        new GetKey(app).saveByPrivate("orders", "1|3|2|11|4|7|12|8|10|9|6|5");
        return start(MainActivity.class);
    }

    /** Taps the main menu's tile with that title. */
    protected static void tile(MainActivity main, String title) {
        GridView menu = (GridView) main.findViewById(R.id.menu_list);
        for (int i = 0; i < menu.getCount(); i++) {
            // Compares the "title" value of each menu item map; the first match is tapped and the
            // search stops.
            if (title.equals(((Map<?, ?>) menu.getItemAtPosition(i)).get("title"))) {
                tap(menu, i);
                return;
            }
        }
        fail("no tile " + title);
    }

    protected static List<String> column(Activity activity, int listId, int textId) {
        ListView list = (ListView) activity.findViewById(listId);
        List<String> texts = new ArrayList<String>();
        // Each row is inflated afresh from the adapter, so rows that are not on screen are read
        // too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Logs in through the login screen. */
    protected LoginActivity login(String user, String password) throws Exception {
        return submitLogin(start(LoginActivity.class), user, password);
    }

    protected LoginActivity submitLogin(LoginActivity login, String user, String password) {
        type(login, R.id.userEditText, user);
        type(login, R.id.passEditText, password);
        // Types server.lastCaptcha, so the login must follow a captcha request made to the same
        // server.
        type(login, R.id.vercode, server.lastCaptcha);
        click(login, R.id.loginButton);
        return login;
    }
}
