/*
 * Robolectric tests for UpdateDialog, each built by prompt on a freshly set-up Activity with
 * version 2.1.0 and a two-line change note. The first follows the update button to a queued
 * DownloadManager request, plays the system's part by fetching and writing the package and
 * broadcasting completion, then checks the install intent. The second checks that an empty URL is
 * refused and that cancelling records today's date.
 */
package com.brivoto.tcky.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brivoto.tcky.R;
import com.brivoto.tcky.TestBackend;
import com.lib.config.BaseUrlConfig;
import com.lib.utils.SPManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * U1 the update prompt, its download through DownloadManager and the install.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void updateDownloadsTheNewVersionAndInstallsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted before the click, so the test can expect the
        // progress row and a queued request straight after it.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        UpdateDialog dialog = prompt(BaseUrlConfig.URL_ROOT + "app/tcky-2.1.0.apk");
        // The note passed in prompt holds a backslash followed by an n, not a line break, so this
        // shows the dialog turns that pair into a real newline.
        assertEquals("1.新增问诊\n2.修复已知问题", ((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString());

        dialog.findViewById(R.id.btn_update_sure).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_progress).getVisibility());
        ShadowDownloadManager downloads = shadowOf(app.getSystemService(DownloadManager.class));
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        // The title is the app name passed to prompt, then _新版本_, then the version.
        assertEquals("同城快药_新版本_2.1.0", request.getTitle().toString());

        // the system fetches the package to the destination and says it is done
        byte[] apk;
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            apk = in.readAllBytes();
        }
        Files.write(new File(request.getDestination().getPath()).toPath(), apk);
        // The status is set before the broadcast, so anything that queries this id on receipt
        // already reads STATUS_SUCCESSFUL.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, request.getId()));
        ShadowLooper.idleMainLooper();

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The package is offered through a content URI under the OtaFileProvider authority and a
        // download path, not through a file path.
        assertEquals("content://com.brivoto.tcky.OtaFileProvider/download/tcky-2.1.0.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void anEmptyUrlIsRefusedAndLaterKeepsTheDay() {
        UpdateDialog dialog = prompt("");
        dialog.findViewById(R.id.btn_update_sure).performClick();
        assertEquals("下载路径错误", ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.btn_update_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancelling stores today's date as yyyyMMdd under remind_later. The expected value is
        // formatted in the default time zone, so the test assumes it does not cross midnight.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), SPManager.sGetString("remind_later"));
    }

    private static UpdateDialog prompt(String url) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateDialog dialog = new UpdateDialog(activity, false, "2.1.0", "1.新增问诊\\n2.修复已知问题", url, "同城快药");
        dialog.show();
        return dialog;
    }
}
