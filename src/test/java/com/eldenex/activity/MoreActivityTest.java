/*
 * Robolectric tests for MoreActivity. They check that each tile starts its screen or dialog, that
 * the update tile downloads an APK from a local LauncherBackend and offers to install it, and that
 * a same-version reply or a reply for another package shows a toast or nothing at all. start()
 * builds the activity through setup(). click() performs a tile click and returns the activity that
 * click started. sent() looks up a recorded broadcast by its action. The update tests bind the
 * downloader service inside this process and clear the shared DOMAIN_MAP before they start the
 * backend, then stop the backend at the end.
 */
package com.eldenex.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.evpadv5.R;
import com.eldenex.Host;
import com.eldenex.MonitorService;
import com.eldenex.application.MyApplication;
import com.eldenex.http.InterfaceConfig;
import com.eldenex.util.ResetDialog;
import com.eldenex.view.CustomDialog;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.LauncherBackend;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
    /**
     * Backend data file that the version test reads, rewrites into a temporary copy and serves
     * through Host.backend(copy).
     */
    private static final String DATA = "stubs/backend/backend-data.json";
    /**
     * Package the backend data advertises for updates; the served APK and the expected download
     * are both named PKG + "_20250601.apk".
     */
    private static final String PKG = "com.android.evboxlauncher618.v11";

    private final Application app = RuntimeEnvironment.getApplication();

    private MoreActivity start() {
        return Robolectric.buildActivity(MoreActivity.class).setup().get();
    }

    /**
     * getNextStartedActivity consumes the intent, so each call sees only what its own click
     * started; null means the tile opened a dialog or started nothing.
     */
    private Intent click(MoreActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tilesOpenTheirScreens() {
        MoreActivity activity = start();
        Intent disclaimer = click(activity, R.id.ll_shenming);
        assertEquals(DisclaimerActivity.class.getName(), disclaimer.getComponent().getClassName());
        DisclaimerActivity shown = Robolectric.buildActivity(DisclaimerActivity.class, disclaimer).setup().get();
        assertEquals(app.getString(R.string.disclaimer_content_setup),
                ((TextView) shown.findViewById(R.id.tv_disclaimer_content)).getText().toString());

        assertEquals(StartUpActivity.class.getName(), click(activity, R.id.ll_startup).getComponent().getClassName());
        assertEquals(UninstallAppActivity.class.getName(), click(activity, R.id.ll_delete).getComponent().getClassName());
        assertEquals(new ComponentName(Configs.CLEAN_PACKAGE_NAME, Configs.CLEAN_PACKAGE_MAIN_ACTIVITY),
                click(activity, R.id.ll_clean).getComponent());

        // The mirroring tile starts nothing until the miracast receiver package is installed, and
        // afterwards it launches that package.
        assertNull(click(activity, R.id.ll_touping));
        Host.install(app, "com.softwinner.miracastReceiver", "Mirror", true);
        assertEquals("com.softwinner.miracastReceiver", click(activity, R.id.ll_touping).getComponent().getPackageName());

        // The reset tile opens a ResetDialog rather than an activity, and the dialog's cancel
        // button dismisses it.
        assertNull(click(activity, R.id.ll_reset));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ResetDialog && dialog.isShowing());
        assertEquals(app.getString(R.string.reset_tips1),
                ((TextView) dialog.findViewById(R.id.tv_reset_title)).getText().toString());
        dialog.findViewById(R.id.btn_reset_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void updateDownloadsAndOffersInstall() throws Exception {
        // DOMAIN_MAP is reached statically and shared across tests (the buy-tip test adds an entry
        // to it), so it is emptied before the backend starts.
        InterfaceConfig.DOMAIN.DOMAIN_MAP.clear();
        LauncherBackend backend = Host.backend();
        FileDownloadService.SeparateProcessService svc =
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        // A bindService call for the downloader's separate-process service is answered with the
        // binder of this in-process instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), svc.onBind(new Intent()));
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate()); // one JVM holds both processes
        ShadowApplication shadowApp = shadowOf(app);
        // Where the downloaded update is expected to land: LauncherDownload under external
        // storage, with the same name as the served file.
        File apk = new File(Environment.getExternalStorageDirectory(), "LauncherDownload/" + PKG + "_20250601.apk");
        byte[] served = Files.readAllBytes(new File("stubs/backend/files/" + PKG + "_20250601.apk").toPath());

        // the service checks by itself when it is created, then again on the tile's broadcast
        Robolectric.buildService(MonitorService.class).create();
        // Creating the service already triggers a full download and an UPDATE_MSG_INSTALL
        // broadcast, and the file on disk must match the served bytes.
        assertTrue(Host.waitFor(() -> sent("UPDATE_MSG_INSTALL") != null));
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        // Clearing the recorded broadcasts makes the sent() lookups below match only what the tile
        // click causes.
        shadowApp.clearBroadcastIntents();

        MoreActivity activity = start();
        // The click first broadcasts DOWNLOAD_APK_MSG_v6 and shows a CustomDialog while it waits.
        // Later it broadcasts UPDATE_MSG_INSTALL with the file path in the "downpath" extra,
        // dismisses that dialog and opens a popup with the release notes.
        activity.findViewById(R.id.ll_update).performClick();
        assertTrue(Host.waitFor(() -> sent("DOWNLOAD_APK_MSG_v6") != null));
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting instanceof CustomDialog);
        assertTrue(Host.waitFor(() -> sent("UPDATE_MSG_INSTALL") != null));
        assertEquals(apk.getPath(), sent("UPDATE_MSG_INSTALL").getStringExtra("downpath"));
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        assertFalse(waiting.isShowing());
        PopupWindow popup = shadowApp.getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("Faster home screen and a fixed favourites row.",
                ((TextView) popup.getContentView().findViewById(R.id.text_content)).getText().toString());
        popup.getContentView().findViewById(R.id.dialog_cancel).performClick();
        assertFalse(popup.isShowing());
        // The downloader binding and the backend are released so the next test can bind and serve
        // again.
        FileDownloader.getImpl().unBindService();
        backend.stop();
    }

    @Test
    public void sameVersionToastsUnknownPackageDoesNothing() throws Exception {
        InterfaceConfig.DOMAIN.DOMAIN_MAP.clear();
        String data = new String(Files.readAllBytes(new File(DATA).toPath()), StandardCharsets.UTF_8);
        File copy = File.createTempFile("backend-data", ".json");
        // Every 20250601 in the copy becomes 20250527, so the check answers with that version; the
        // result is a toast prefixed by "20250527 " and no download broadcast.
        Files.write(copy.toPath(), data.replace("20250601", "20250527").getBytes(StandardCharsets.UTF_8));
        LauncherBackend backend = Host.backend(copy);
        MoreActivity activity = start();

        activity.findViewById(R.id.ll_update).performClick();
        assertTrue(Host.waitFor(() -> ShadowToast.showedToast("20250527 " + app.getString(R.string.ota_str_msg2))));
        assertNull(sent("DOWNLOAD_APK_MSG_v6"));

        // This rewrite starts again from the original data, so the version is back to 20250601 but
        // the package becomes com.example.other.
        Files.write(copy.toPath(), data.replace(PKG, "com.example.other").getBytes(StandardCharsets.UTF_8));
        ShadowToast.reset();
        // mAppNewes is reset so that the wait below sees the response from this click and not the
        // earlier one.
        MyApplication.mAppNewes = null;
        activity.findViewById(R.id.ll_update).performClick();
        assertTrue(Host.waitFor(() -> MyApplication.mAppNewes != null));
        // The response arrives with code 1, yet no toast, download or dialog follows, because it
        // names another package.
        assertEquals(1, MyApplication.mAppNewes.getCode());
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(sent("DOWNLOAD_APK_MSG_v6"));
        assertNull(ShadowDialog.getLatestDialog());
        backend.stop();
        copy.delete();
    }

    /**
     * Returns the first recorded broadcast whose action matches, in the order they were sent, or
     * null when none matches.
     */
    private Intent sent(String action) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }
}
