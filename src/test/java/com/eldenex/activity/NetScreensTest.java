/*
 * Robolectric tests for three screens that read from a local LauncherBackend: the online page with
 * its colours, placeholder and QR image, the buy-tip page when its auth request is refused, and
 * the store list that launches installed apps and downloads and installs the others. startStore()
 * gives the launcher package an icon and opens AppByNetActivity in store mode. bindDownloader()
 * makes the file downloader's service run in this process. item() and resId() read list rows and
 * the resource an image came from. Each test stops its own backend; the store tests also unbind
 * the downloader.
 */
package com.eldenex.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.evpadv5.R;
import com.eldenex.Host;
import com.eldenex.http.InterfaceConfig;
import com.eldenex.util.SpUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.LauncherBackend;

@RunWith(RobolectricTestRunner.class)
public class NetScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void onlineShowsColoursPlaceholderAndQr() throws Exception {
        LauncherBackend backend = Host.backend();
        // With URL_ONLINE empty and no homejson saved yet, both images stay on the
        // launcher_local_server placeholder.
        Configs.URL_ONLINE = "";
        OnLineActivity plain = Robolectric.buildActivity(OnLineActivity.class).setup().get();
        assertEquals(app.getColor(R.color.online_eldenex_bg1),
                ((ColorDrawable) plain.findViewById(R.id.activity_on_line).getBackground()).getColor());
        assertEquals(app.getColor(R.color.online_eldenex_bg2),
                ((ColorDrawable) plain.findViewById(R.id.left_layout).getBackground()).getColor());
        assertEquals(R.drawable.launcher_local_server, resId(plain.findViewById(R.id.img_online)));
        assertEquals(R.drawable.launcher_local_server, resId(plain.findViewById(R.id.img_qrcode)));

        // The backend's Box/Index reply, fetched with empty mac and model, is saved as homejson. A
        // second OnLineActivity then loads a QR image other than the placeholder, asynchronously,
        // hence the wait.
        try (InputStream in = new URL(backend.url() + "Box/Index?mac=&model=").openStream()) {
            SpUtils.putString(app, "homejson", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        OnLineActivity withQr = Robolectric.buildActivity(OnLineActivity.class).setup().get();
        ImageView qr = withQr.findViewById(R.id.img_qrcode);
        assertTrue(Host.waitFor(() -> qr.getDrawable() != null && resId(qr) != R.drawable.launcher_local_server));
        backend.stop();
    }

    @Test
    public void buyTipRefusedShowsLocalTipWithoutDnsRetry() throws Exception {
        LauncherBackend backend = Host.backend();
        // Under this model, auth requests for auth-api.example go to the backend through the
        // DOMAIN_MAP entry.
        ShadowBuild.setModel("EPLAY-X1");
        InterfaceConfig.DOMAIN.DOMAIN_MAP.put("auth-api.example", backend.hostPort());
        // https (the tip image, a DNS-over-HTTPS retry) goes to the backend as a proxy, never out
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(backend.port()));
        try {
            BuyTipActivity activity = Robolectric.buildActivity(BuyTipActivity.class).setup().get();
            ImageView img = activity.findViewById(R.id.iv_img);
            assertTrue(Host.waitFor(() -> img.getDrawable() != null));
            assertEquals(R.drawable.aispeech_buy_tip, resId(img));
            // authCount of 1 shows the auth request was made once, with no retry after the
            // refusal, and the local aispeech_buy_tip image is shown instead.
            assertEquals(1, (int) ReflectionHelpers.getField(activity, "authCount"));
        } finally {
            // The proxy properties and the map entry are JVM-wide, so they are removed even when
            // an assertion fails.
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
            InterfaceConfig.DOMAIN.DOMAIN_MAP.remove("auth-api.example");
            backend.stop();
        }
    }

    @Test
    public void storeListLaunchesInstalledAndInstallsOthers() throws Exception {
        LauncherBackend backend = Host.backend();
        bindDownloader();
        // The player package is installed and given an icon, so its row launches it; the browser
        // row stays uninstalled.
        Host.install(app, "com.example.tv.player", "Video Player", false);
        icon("com.example.tv.player");
        AppByNetActivity activity = startStore();
        RecyclerView list = activity.findViewById(R.id.gv_app);
        // Rows are bound asynchronously; findViewHolderForAdapterPosition in item() needs them
        // laid out before they are read.
        assertTrue(Host.waitFor(() -> list.getChildCount() == 4));
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            names.append(((TextView) item(list, i).findViewById(R.id.tv_name)).getText()).append(';');
        }
        assertEquals("Launcher;Video Player;TV Browser;File Manager;", names.toString());

        item(list, 1).performClick();
        assertEquals("com.example.tv.player", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        // Tapping an uninstalled row toasts install_state_downing, downloads the file, then starts
        // an ACTION_VIEW APK intent. That intent carries a fileprovider content URI for
        // LauncherDownload/com.example.tv.browser.apk, whose bytes match the served
        // com.example.tv.browser_87.apk.
        item(list, 2).performClick();
        assertTrue(ShadowToast.showedToast(app.getString(R.string.install_state_downing)));
        assertTrue(Host.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        assertEquals("content", uri.getScheme());
        assertEquals(app.getPackageName() + ".fileprovider", uri.getAuthority());
        assertEquals("/external/LauncherDownload/com.example.tv.browser.apk", uri.getPath());
        File apk = new File(Environment.getExternalStorageDirectory(), "LauncherDownload/com.example.tv.browser.apk");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/files/com.example.tv.browser_87.apk")),
                Files.readAllBytes(apk.toPath()));
        FileDownloader.getImpl().unBindService();
        backend.stop();
    }

    @Test
    public void storeFailuresAreToasted() throws Exception {
        String data = new String(Files.readAllBytes(Paths.get("stubs/backend/backend-data.json")), StandardCharsets.UTF_8);
        File copy = File.createTempFile("backend-data", ".json");
        // Pointing the browser row at missing.apk makes its download fail, which is toasted as
        // download_failed and starts no install.
        Files.write(copy.toPath(), data.replace("com.example.tv.browser_87.apk", "missing.apk").getBytes(StandardCharsets.UTF_8));
        LauncherBackend backend = Host.backend(copy);
        bindDownloader();
        AppByNetActivity activity = startStore();
        RecyclerView list = activity.findViewById(R.id.gv_app);
        assertTrue(Host.waitFor(() -> list.getChildCount() == 4));
        item(list, 2).performClick();
        assertTrue(Host.waitFor(() -> ShadowToast.showedToast(app.getString(R.string.download_failed))));
        assertNull(shadowOf(activity).getNextStartedActivity());
        FileDownloader.getImpl().unBindService();
        backend.stop();
        copy.delete();

        // With the backend stopped, the list itself cannot be fetched, and the screen toasts
        // applist_failed.
        startStore();
        assertTrue(Host.waitFor(() -> ShadowToast.showedToast(app.getString(R.string.applist_failed))));
    }

    private AppByNetActivity startStore() {
        icon(app.getPackageName());
        // Configs.TYPE_STORE in the "type" extra selects the store listing.
        Intent intent = new Intent(app, AppByNetActivity.class).putExtra("type", Configs.TYPE_STORE);
        return Robolectric.buildActivity(AppByNetActivity.class, intent).setup().get();
    }

    private void bindDownloader() {
        // Creates the downloader service in this JVM and hands its binder to any bindService call
        // for that component.
        FileDownloadService.SeparateProcessService svc =
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), svc.onBind(new Intent()));
        // both processes share one JVM here: the service's messages go straight to the app's side
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    private void icon(String pkg) {
        // Robolectric keeps no icons; the list asks installed apps (and this launcher) for theirs
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable());
    }

    private static View item(RecyclerView list, int position) {
        // Returns the clickable ll_item inside the row's holder; the holder is null for a row not
        // yet laid out.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_item);
    }

    /**
     * Reads, from the drawable's shadow, the resource id it was created from, so that tests can
     * tell the placeholder from a loaded image.
     */
    private static int resId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
