/*
 * Robolectric tests of the version check the main screen makes on opening, run against the test
 * server, whose data gives the latest version and the content of the package file.
 */
package com.renvirel.gjjclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class VersionTest extends AppTestBase {

    @Test
    public void theSameVersionAsksNothing() throws Exception {
        mainScreen();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aNewVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // A served version of 2.0 against the app's 1.0 brings up the update dialog, and the
        // package string becomes the downloaded file's exact bytes.
        server.data.put("version", "2.0").put("package", "new package 2.0");
        mainScreen();
        AlertDialog dialog = dialog();
        assertEquals("版本更新", shadowOf(dialog).getTitle().toString());
        assertEquals("发现新版本：2.0，当前版本为：1.0，是否更新?", shadowOf(dialog).getMessage().toString());
        confirm(dialog);
        Intent install = next();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("new package 2.0", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
    }

    @Test
    public void anUnreachableServerSaysSo() throws Exception {
        // Stopping the server makes the version request fail, which the app reports with a toast.
        server.stop();
        mainScreen();
        assertEquals("检测新版本异常,请检查是否有网络问题！", ShadowToast.getTextOfLatestToast());
    }
}
