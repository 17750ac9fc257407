/*
 * Exercises StatusBar, StatusBar2 and StatusInfoBar on a plain Robolectric activity. Clicks are
 * judged by the intent each button starts, focus by which label is visible, and network, Bluetooth
 * and clock changes by the icons and texts they produce. setUp gives every test the same start: it
 * resets the static config and press flag in MyApplication and reports a network with type 0 and
 * no name. Tests that need IP data get a local backend from Host.backend() and stop it at the end.
 * They use Host.waitFor for texts and stored values that do not change at once.
 */
package com.eldenex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.evpadv5.R;
import com.eldenex.Host;
import com.eldenex.activity.AppByNetActivity;
import com.eldenex.activity.BuyTipActivity;
import com.eldenex.activity.MoreActivity;
import com.eldenex.activity.OnLineActivity;
import com.eldenex.application.MyApplication;
import com.eldenex.channel.ChannelConfig;
import com.eldenex.model.HomeSetMode;
import com.eldenex.util.SharedPreferencesUtil;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import backend.LauncherBackend;

@RunWith(RobolectricTestRunner.class)
public class StatusBarTest {
    /**
     * Kept so tearDown destroys the same activity that setUp created.
     */
    private ActivityController<Activity> controller;
    private Activity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        // Robolectric's default network has no type name, which the system never reports.
        Host.connect(activity, 0, null);
        // MyApplication keeps these values as statics, so each test sets them itself instead of
        // inheriting whatever an earlier test left behind.
        MyApplication.mIConfig = null;
        MyApplication.hasPress6868 = true;
    }

    /** Destroying the screen detaches a status bar shown on it, which stops the bar's clock timer. */
    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void buttonsOpenTheirScreens() {
        StatusBar bar = new StatusBar(activity);

        // click returns the activity the bar asked to start. The browser button targets the Chrome
        // Main class by name.
        assertEquals("com.google.android.apps.chrome.Main", click(bar, R.id.bt_brower).getComponent().getClassName());
        // With no config, the store button opens AppByNetActivity with type 0. The -1 default
        // means an absent extra would fail the check.
        Intent store = click(bar, R.id.bt_store);
        assertEquals(AppByNetActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(0, store.getIntExtra("type", -1));
        // Once a package is installed and named in the config's appstore entry, the store button
        // launches that package instead.
        Host.install(activity, "com.test.store", "Store", false);
        MyApplication.mIConfig = new Gson().fromJson("{\"appstore\":{\"type\":6,\"pkgname\":\"com.test.store\"}}",
                HomeSetMode.DataBean.IconfigBean.class);
        assertEquals("com.test.store", click(bar, R.id.bt_store).getComponent().getPackageName());
        // This package is registered only as a bare PackageInfo with no activities. When the
        // config names it, nothing is started and click returns null.
        PackageInfo noLauncher = new PackageInfo();
        noLauncher.packageName = "com.test.store2";
        noLauncher.applicationInfo = new ApplicationInfo();
        noLauncher.applicationInfo.packageName = noLauncher.packageName;
        shadowOf(activity.getPackageManager()).installPackage(noLauncher);
        MyApplication.mIConfig = new Gson().fromJson("{\"appstore\":{\"type\":6,\"pkgname\":\"com.test.store2\"}}",
                HomeSetMode.DataBean.IconfigBean.class);
        assertNull(click(bar, R.id.bt_store));
        // The settings button and the Bluetooth area both open the system settings action.
        assertEquals("android.settings.SETTINGS", click(bar, R.id.bt_setting).getAction());
        assertEquals("android.settings.SETTINGS", click(bar, R.id.fl_bluetooth).getAction());
        assertEquals(OnLineActivity.class.getName(), click(bar, R.id.bt_service).getComponent().getClassName());
        assertEquals(MoreActivity.class.getName(), click(bar, R.id.bt_more).getComponent().getClassName());
    }

    @Test
    public void voiceButtonDependsOnBondedRemote() {
        StatusBar bar = new StatusBar(activity);
        Host.install(activity, "com.peasun.mybluetooth", "Pairing", false);
        // With no bonded remote, the voice button opens the installed com.peasun.mybluetooth
        // package.
        assertEquals("com.peasun.mybluetooth", click(bar, R.id.bt_voice).getComponent().getPackageName());

        // A bonded device named EVAI--168 is added as the only bonded device. After that, the
        // voice button no longer opens the pairing package.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice remote = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(remote).setName("EVAI--168");
        shadowOf(remote).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(remote));
        // With that remote bonded but no speech package installed, BuyTipActivity opens with
        // hasaispeech false. The true default makes an absent extra fail the check.
        Intent tip = click(bar, R.id.bt_voice);
        assertEquals(BuyTipActivity.class.getName(), tip.getComponent().getClassName());
        assertFalse(tip.getBooleanExtra("hasaispeech", true));
        // Installing the ChannelConfig.AI_SPEECH_NAME package makes the voice button launch it
        // directly.
        Host.install(activity, ChannelConfig.AI_SPEECH_NAME, "Speech", false);
        assertEquals(ChannelConfig.AI_SPEECH_NAME, click(bar, R.id.bt_voice).getComponent().getPackageName());
        // With com.android.evlauncher618.v11 also installed, the started intent carries
        // hasaispeech true. The false default means an absent extra would fail.
        Host.install(activity, "com.android.evlauncher618.v11", "Launcher", false);
        assertTrue(click(bar, R.id.bt_voice).getBooleanExtra("hasaispeech", false));
    }

    @Test
    public void focusShowsOnlyThatButtonsLabel() {
        StatusBar bar = new StatusBar(activity);
        // The bar is attached to the activity's window so that requestFocus can take effect and
        // its focus listeners run.
        activity.setContentView(bar);
        int[] labels = {R.id.tv_brower, R.id.tv_voice, R.id.tv_store, R.id.tv_service, R.id.tv_setting, R.id.tv_more};

        // For every label, visibility must hold exactly when the label belongs to the focused
        // button.
        bar.findViewById(R.id.bt_store).requestFocus();
        for (int id : labels) {
            assertEquals(id == R.id.tv_store, bar.findViewById(id).getVisibility() == View.VISIBLE);
        }
        // Moving focus to bt_more must hide the store label again and show only the more label.
        bar.findViewById(R.id.bt_more).requestFocus();
        for (int id : labels) {
            assertEquals(id == R.id.tv_more, bar.findViewById(id).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void infoBarShowsAndCachesIp() throws Exception {
        // Started before the bar so that any request the bar makes can be answered. It is stopped
        // at the end of the test.
        LauncherBackend backend = Host.backend();
        // A different IP is cached first, so the value seen at construction can be told apart from
        // the one stored later.
        SharedPreferencesUtil.saveIpToCache(activity, "10.0.0.9");
        StatusInfoBar bar = new StatusInfoBar(activity);
        TextView ip = bar.findViewById(R.id.tv_ip);

        // After an Ethernet connection the bar shows the loopback address, with two leading spaces
        // and the IP: label.
        Host.connect(activity, ConnectivityManager.TYPE_ETHERNET, "ETHERNET");
        assertTrue(Host.waitFor(() -> "  IP:127.0.0.1".equals(ip.getText().toString())));
        // MyApplication.IpCache still holds the earlier 10.0.0.9. Both the SharedPreferencesUtil
        // cache and the lancher_ip key of share_data now hold 127.0.0.1.
        assertEquals("10.0.0.9", MyApplication.IpCache);
        assertEquals("127.0.0.1", SharedPreferencesUtil.getIpFromCache(activity));
        assertEquals("127.0.0.1",
                activity.getSharedPreferences("share_data", Context.MODE_PRIVATE).getString("lancher_ip", ""));

        // With no network, the text drops to the label and blank spaces once the looper has run.
        Host.connect(activity, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("  IP:  ", ip.getText().toString());
        // Reconnecting over Wi-Fi must bring the address back.
        Host.connect(activity, ConnectivityManager.TYPE_WIFI, "WIFI");
        assertTrue(Host.waitFor(() -> "  IP:127.0.0.1".equals(ip.getText().toString())));
        backend.stop();
    }

    @Test
    public void statusBarShowsNetworkIconAndStoresIp() throws Exception {
        // Started before the bar and stopped at the end, as in the IP test above.
        LauncherBackend backend = Host.backend();
        StatusBar bar = new StatusBar(activity);

        Host.connect(activity, ConnectivityManager.TYPE_ETHERNET, "ETHERNET");
        assertTrue(Host.waitFor(() -> "127.0.0.1".equals(SharedPreferencesUtil.getIpFromCache(activity))));
        assertEquals(View.VISIBLE, bar.findViewById(R.id.fl_ethernet).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.fl_wifi).getVisibility());
        assertEquals("127.0.0.1",
                activity.getSharedPreferences("share_data", Context.MODE_PRIVATE).getString("lancher_ip", ""));
        backend.stop();
    }

    @Test
    public void networkStateMappingAndStatusBar2Icons() {
        StatusBar bar = new StatusBar(activity);
        StatusBar2 bar2 = new StatusBar2(activity);
        // Parallel arrays, one case per index: a type name, a connection type and the state both
        // bars must report. WIFI gives 1, eth or ETHERNET gives 2, and MOBILE or no network gives
        // 0.
        String[] names = {"WIFI", "eth", "ETHERNET", "MOBILE", null};
        int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_ETHERNET,
                ConnectivityManager.TYPE_ETHERNET, ConnectivityManager.TYPE_MOBILE, 0};
        int[] states = {1, 2, 2, 0, 0};

        for (int i = 0; i < names.length; i++) {
            Host.connect(activity, types[i], names[i]);
            shadowOf(Looper.getMainLooper()).idle();
            // Read after the looper idles, so the sticky broadcast from Host.connect has been
            // handled by both bars.
            assertEquals(states[i], bar.getNetworkConnect(activity));
            assertEquals(states[i], bar2.getNetworkConnect(activity));
            // On StatusBar2, state 1 shows only status_wifi2 and state 2 shows only status_lan2.
            // State 0 hides both.
            assertEquals(states[i] == 1, bar2.findViewById(R.id.status_wifi2).getVisibility() == View.VISIBLE);
            assertEquals(states[i] == 2, bar2.findViewById(R.id.status_lan2).getVisibility() == View.VISIBLE);
        }
        // Bluetooth starts hidden on StatusBar2. Enabling the adapter and sending
        // ACTION_STATE_CHANGED must reveal it, so the bar reacts to that broadcast.
        assertEquals(View.GONE, bar2.findViewById(R.id.fl_bluetooth).getVisibility());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bar2.findViewById(R.id.fl_bluetooth).getVisibility());
    }

    @Test
    public void statusBar2ShowsClockDateAndWeekdayUntilItsWindowGoes() throws Exception {
        // A separate activity is used so it can be destroyed mid-test while the class's own
        // activity remains for tearDown.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        StatusBar2 bar = new StatusBar2(screen.get());
        screen.get().setContentView(bar);
        TextView time = bar.findViewById(R.id.status_time);
        TextView date = bar.findViewById(R.id.status_time_xiangxi);

        // Waits until the clock has written a time, which must be in 24-hour HH:mm form.
        assertTrue(Host.waitFor(() -> time.getText().length() > 0));
        assertTrue(time.getText().toString().matches("([01]\\d|2[0-3]):[0-5]\\d"));
        // The date view holds two lines: yyyy/MM/dd, then a weekday abbreviation. DAY_OF_WEEK
        // counts Sunday as 1, so a Monday gives 2, index 1 and "Mon.".
        String[] lines = date.getText().toString().split("\n");
        Calendar day = Calendar.getInstance();
        day.setTime(new SimpleDateFormat("yyyy/MM/dd").parse(lines[0]));
        List<String> week = Arrays.asList("Sun.", "Mon.", "Tues.", "Wed.", "Thur.", "Fri.", "Sat.");
        assertEquals(week.get(day.get(Calendar.DAY_OF_WEEK) - 1), lines[1]);

        // After destroy, no registered receiver may have a class name starting with StatusBar2's.
        // That prefix also covers its inner and anonymous classes.
        screen.destroy();
        for (ShadowApplication.Wrapper receiver : shadowOf(activity.getApplication()).getRegisteredReceivers()) {
            assertFalse(receiver.getBroadcastReceiver().getClass().getName().startsWith(StatusBar2.class.getName()));
        }
        // The wait and idle flush anything already queued before the time is blanked. If a clock
        // update ran in the following 1.5 seconds the text would be refilled, so an empty text
        // shows the timer has stopped.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        time.setText("");
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", time.getText().toString());
    }

    /**
     * Clicks the view with that id and returns the next activity the shared activity was asked to
     * start, or null if none. Each call consumes that intent, so it never sees an earlier click's
     * intent.
     */
    private Intent click(StatusBar bar, int id) {
        bar.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }
}
