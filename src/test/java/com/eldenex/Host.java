package com.eldenex;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.eldenex.activity.Configs;
import com.eldenex.http.InterfaceConfig;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.LauncherBackend;

/**
 * The host's part in runs and tests: networks, installed apps, the backend stand-in, and time
 * passing on the main looper.
 */
public final class Host {
    private Host() {
    }

    /** A connected network of one type, announced as the system does; null typeName disconnects. */
    public static void connect(Context context, int type, String typeName) {
        NetworkInfo info = null;
        if (typeName != null) {
            info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                    NetworkInfo.State.CONNECTED);
            ReflectionHelpers.setField(info, "mTypeName", typeName);
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
        context.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Starts the backend stand-in on data and points the app's addresses at it. */
    public static LauncherBackend backend(File data) throws IOException {
        LauncherBackend backend = LauncherBackend.start(data);
        InterfaceConfig.DOMAIN.DOMAIN1 = backend.hostPort();
        InterfaceConfig.LAUNCHER_IP = backend.url() + "json";
        Configs.APPHOST.HOST = backend.url();
        Configs.appListUrl = backend.url() + "ptjapi5/v5/oneinstall6767";
        return backend;
    }

    public static LauncherBackend backend() throws IOException {
        return backend(new File("stubs/backend/backend-data.json"));
    }

    /** Installs a launchable app with one MAIN/LAUNCHER activity, <pkg>.Main. */
    public static void install(Context context, String pkg, String label, boolean system) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.name = label;
        app.nonLocalizedLabel = label;
        app.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = app;
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo activity = shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = app;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** Lets the main looper run, 100 ms at a time, until done holds (at most 10 s). */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }
}
