/*
 * Starts the app from its launcher intent and waits out the delayed start. It then prints each
 * menu tile title with a 1-based number, the login button's label and the notice title, and
 * asserts nothing.
 */
package com.renvirel.gjjclient;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;

/** The start: runs the app from its launcher activity against the stand-in fund server. */
public class Launch extends AppTestBase {
    @Test
    public void run() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launcher);
        // Moves the main looper's clock on three seconds so work posted with a delay of up to that
        // runs before the main screen is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainActivity main = follow(MainActivity.class);
        ListAdapter menu = ((GridView) main.findViewById(R.id.menu_list)).getAdapter();
        for (int i = 0; i < menu.getCount(); i++) {
            System.out.println("tile " + (i + 1) + ": " + ((Map<?, ?>) menu.getItem(i)).get("title"));
        }
        System.out.println("button: " + text(main, R.id.sfdlButton));
        InformActivity inform = follow(InformActivity.class);
        System.out.println("notice: " + text(inform, R.id.title));
    }
}
