/*
 * Robolectric tests that drive SetupWizard through the pages of its ViewFlipper: 0 grid, 1 the
 * page after the grid tap, 2 network choice, 3 wifi list, 4 password, 5 connect result and 6
 * complete. toNetworkPage() must run first: it builds the wizard, stores it in the wizard field
 * and advances it to page 2. page() and text() read the displayed page and a TextView from that
 * wizard. Scan results and connection info are fed through the WifiManager shadow.
 * FrameworkSignalLevel replaces that shadow's signal-level mapping with the real one, for the test
 * that needs levels to differ.
 */
package com.eldenex.setupwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.android.evpadv5.R;
import com.eldenex.Host;
import com.eldenex.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SetupWizardTest {

    /** Robolectric's WifiManager gives every RSSI one level; this lets the framework's own mapping run. */
    @Implements(WifiManager.class)
    public static class FrameworkSignalLevel extends ShadowWifiManager {
        @Implementation
        protected static int calculateSignalLevel(int rssi, int numLevels) {
            // Forwards to the real framework method through the reflector rather than returning
            // the shadow's fixed level.
            return reflector(WifiManagerReflector.class).calculateSignalLevel(rssi, numLevels);
        }
    }

    @ForType(WifiManager.class)
    interface WifiManagerReflector {
        @Static
        @Direct
        int calculateSignalLevel(int rssi, int numLevels);
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    /**
     * Assigned by toNetworkPage(); page() and text() read from it.
     */
    private SetupWizard wizard;

    @Test
    public void ethernetAndSkipReachCompleteWhichStoresHasStart() {
        toNetworkPage();
        // Ethernet without a connection shows ethernet_is_not_plugined on page 2. Once
        // Host.connect reports ethernet and the main looper runs, the text clears and Next goes
        // straight to page 6.
        wizard.findViewById(R.id.network_eth).performClick();
        assertEquals(2, page());
        assertTrue(text(R.id.network_info).contains(app.getString(R.string.ethernet_is_not_plugined)));

        Host.connect(app, ConnectivityManager.TYPE_ETHERNET, "ETHERNET");
        shadowOf(wizard.getMainLooper()).idle();
        assertEquals("", text(R.id.network_info));
        wizard.findViewById(R.id.btn_network_next).performClick();
        assertEquals(6, page());

        // Back on the complete page returns to page 2, and Skip from there also reaches page 6.
        wizard.findViewById(R.id.btn_complete_pre).performClick();
        assertEquals(2, page());
        wizard.findViewById(R.id.btn_network_skip).performClick();
        assertEquals(6, page());

        // hasStart stays false until Next on the complete page stores it and finishes the wizard.
        assertTrue(!SpUtils.getBoolean(app, "hasStart"));
        wizard.findViewById(R.id.btn_complete_next).performClick();
        assertTrue(SpUtils.getBoolean(app, "hasStart"));
        assertTrue(wizard.isFinishing());
    }

    @Test
    @Config(shadows = FrameworkSignalLevel.class)
    public void wifiListDropsHiddenAdHocAndWeakestAndSortsStrongestFirst() throws Exception {
        // An empty SSID, an [IBSS] ad-hoc network and Faint at -100 are dropped. The rest sort by
        // RSSI: Strong -50, Good -65, Mid -80. Their "type" follows the capabilities: [ESS] gives
        // 0, [WEP] gives 1, [WPA2-PSK-CCMP] gives 2.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ap("Mid", "[WPA2-PSK-CCMP][ESS]", -80),
                ap("", "[WPA2-PSK-CCMP][ESS]", -40),
                ap("Strong", "[ESS]", -50),
                ap("AdHoc", "[IBSS]", -40),
                ap("Faint", "[WEP][ESS]", -100),
                ap("Good", "[WEP][ESS]", -65)));
        toNetworkPage();
        wizard.findViewById(R.id.network_wifi).performClick();
        assertEquals(3, page());

        ListView list = wizard.findViewById(R.id.wifi_listView);
        // The list is filled from background work, so the test waits for the first entry.
        assertTrue(Host.waitFor(() -> list.getAdapter().getCount() > 0));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView ssid = list.getAdapter().getView(i, null, list).findViewById(R.id.wifi_ssid);
            shown.add(ssid.getText().toString());
        }
        assertEquals(Arrays.asList("Strong", "Good", "Mid"), shown);
        assertEquals(0, ((Map<?, ?>) list.getAdapter().getItem(0)).get("type"));
        assertEquals(1, ((Map<?, ?>) list.getAdapter().getItem(1)).get("type"));
        assertEquals(2, ((Map<?, ?>) list.getAdapter().getItem(2)).get("type"));
    }

    @Test
    public void noNetworksInRangeShowsAnEmptyListAndFreesTheWifiQueue() throws Exception {
        shadowOf(wifi).setScanResults(new ArrayList<>());
        toNetworkPage();
        wizard.findViewById(R.id.network_wifi).performClick();
        // Awaiting a no-op on wizard.service for up to 5 seconds shows the empty scan left that
        // queue free. Idling the main looper then applies any posted list update.
        wizard.service.submit(() -> { }).get(5, TimeUnit.SECONDS);
        shadowOf(wizard.getMainLooper()).idle();
        assertEquals(0, ((ListView) wizard.findViewById(R.id.wifi_listView)).getAdapter().getCount());
    }

    @Test
    public void emptyPasswordIsRefusedThenConnectShowsIpOrFailure() throws Exception {
        shadowOf(wifi).setScanResults(Arrays.asList(ap("Home", "[WPA2-PSK-CCMP][ESS]", -50)));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(wifi).setConnectionInfo(info);
        toNetworkPage();
        wizard.findViewById(R.id.network_wifi).performClick();
        ListView list = wizard.findViewById(R.id.wifi_listView);
        assertTrue(Host.waitFor(() -> list.getAdapter().getCount() == 1));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(4, page());

        // Next with an empty password only toasts ethernet_setting_aut_page_pppoe_line3 and stays
        // on page 4.
        wizard.findViewById(R.id.btn_wifi_pwd_next).performClick();
        assertEquals(app.getString(R.string.ethnet_setting_aut_page_pppoe_line3), ShadowToast.getTextOfLatestToast());
        assertEquals(4, page());

        ((EditText) wizard.findViewById(R.id.wifi_input_edit)).setText("secret123");
        wizard.findViewById(R.id.btn_wifi_pwd_next).performClick();
        assertEquals(5, page());
        String ok = app.getString(R.string.guide_connected_success_tip);
        assertTrue(Host.waitFor(() -> ok.equals(text(R.id.tv_connected_statue))));
        assertEquals("192.168.1.23", text(R.id.wifi_info).trim());
        assertEquals(app.getString(R.string.network_connect_succeed), text(R.id.wifi_connecting_info));
        // The wizard saves exactly one network, with the SSID and key in quotes, and enables it.
        List<WifiConfiguration> saved = wifi.getConfiguredNetworks();
        assertEquals(1, saved.size());
        assertEquals("\"Home\"", saved.get(0).SSID);
        assertEquals("\"secret123\"", saved.get(0).preSharedKey);
        assertTrue(shadowOf(wifi).isNetworkEnabled(saved.get(0).networkId));

        // Connection info without an address makes the next attempt fail after going back and
        // pressing Next again.
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
        wizard.findViewById(R.id.btn_wifi_conne_pre).performClick();
        wizard.findViewById(R.id.btn_wifi_pwd_next).performClick();
        String failed = app.getString(R.string.guide_connected_failed_tip);
        // The same wait runs twice joined by ||, giving the failure a second timeout window before
        // the assertion fails.
        assertTrue(Host.waitFor(() -> failed.equals(text(R.id.tv_connected_statue)))
                || Host.waitFor(() -> failed.equals(text(R.id.tv_connected_statue))));
        assertEquals(app.getString(R.string.wifi_username_or_password_config_failed), text(R.id.wifi_connecting_info));

        wizard.findViewById(R.id.btn_wifi_conne_next).performClick();
        assertEquals(6, page());
    }

    private void toNetworkPage() {
        wizard = Robolectric.buildActivity(SetupWizard.class).setup().get();
        RecyclerView grid = wizard.findViewById(R.id.mListView);
        assertEquals(0, page());
        // The grid has 10 items; tapping the one at position 1 opens page 1, and btn_dis moves on
        // to the network page.
        assertEquals(10, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, page());
        wizard.findViewById(R.id.btn_dis).performClick();
        assertEquals(2, page());
    }

    private int page() {
        return ((ViewFlipper) wizard.findViewById(R.id.mFlipper)).getDisplayedChild();
    }

    private String text(int id) {
        return ((TextView) wizard.findViewById(id)).getText().toString();
    }

    private static ScanResult ap(String ssid, String caps, int level) {
        // Only SSID, capabilities and RSSI vary; every result shares one BSSID and 2412 MHz.
        return ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", caps, level, 2412);
    }
}
