package com.shupingshijie.dj02.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import android.view.View;

import com.liulishuo.filedownloader.services.FileDownloadService;

import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipInputStream;

import static org.robolectric.Shadows.shadowOf;

/** The update check after the first main resume, the update dialog, the download and the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    /** Robolectric starts no service for a bind: the downloader's service is created here, as the system would. */
    private static void downloadServiceBindsAsOnADevice() {
        Class<FileDownloadService.SeparateProcessService> type = FileDownloadService.SeparateProcessService.class;
        IBinder binder = Robolectric.buildService(type).create().get().onBind(new Intent());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), type), binder);
    }

    @Test
    public void offeredUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
        AppHarness.startServer();
        String url = AppHarness.server.baseUrl() + "downloads/dj02-2.apk";
        AppHarness.server.setLatestVersion(2, "修复了已知问题", url);
        AppHarness.startApp();
        Dialog dialog = AppHarness.dialogWith(R.id.btn_update, 10000);
        StringBuilder texts = new StringBuilder();
        AppHarness.texts(dialog.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.toString().contains("修复了已知问题"));
        downloadServiceBindsAsOnADevice();

        // The offered file is withdrawn before the user taps update: the download fails and the
        // dialog offers the update button again.
        AppHarness.server.setLatestVersion(3, "修复了已知问题", AppHarness.server.baseUrl() + "downloads/dj02-3.apk");
        View update = dialog.findViewById(R.id.btn_update);
        update.performClick();
        assertEquals(View.GONE, update.getVisibility());
        AppHarness.waitUntil(() -> update.getVisibility() == View.VISIBLE, 20000);
        assertTrue(ShadowToast.getTextOfLatestToast() != null);

        AppHarness.server.setLatestVersion(2, "修复了已知问题", url);
        update.performClick();
        Intent install = AppHarness.nextStarted(i -> Intent.ACTION_VIEW.equals(i.getAction()), 20000);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The installer gets the file the server offered, through the app's file provider.
        assertEquals("content", install.getData().getScheme());
        assertEquals("dj02-2.apk", install.getData().getLastPathSegment());
        File file = new File(new File(RuntimeEnvironment.getApplication().getFilesDir(), "download"), "dj02-2.apk");
        try (ZipInputStream apk = new ZipInputStream(new FileInputStream(file))) {
            assertEquals("AndroidManifest.xml", apk.getNextEntry().getName());
        }
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noDialogWithoutANewerVersion() throws Exception {
        AppHarness.startServer();
        AppHarness.startApp();
        AppHarness.run(6000);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertTrue(d.findViewById(R.id.btn_update) == null || !d.isShowing());
        }
    }
}
