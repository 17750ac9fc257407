/*
 * Starts MainActivity and its helper screens against a local backend and checks the home screen.
 * The tests cover the first start, how the home config is stored, which screens the tiles open,
 * how the favourites row is edited through AddAppListActivity, and how a startup app chosen in
 * StartUpActivity opens on the next start. setUp starts the backend and clears static
 * MyApplication state before each test. home() builds the main activity and keeps its controller
 * so that tearDown can stop the backend and destroy that screen. The names and item helpers find
 * entries by the text of each child's tv_name view rather than by position.
 */
package com.moon.android.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.evpadv5.R;
import com.android.evpadv5.db.DaoUtils.DaoUtils;
import com.eldenex.Host;
import com.eldenex.MonitorService;
import com.eldenex.activity.AddAppListActivity;
import com.eldenex.activity.AppByTypeActivity;
import com.eldenex.activity.AppsActivity;
import com.eldenex.activity.Configs;
import com.eldenex.activity.StartUpActivity;
import com.eldenex.application.MyApplication;
import com.eldenex.setupwizard.SetupWizard;
import com.eldenex.util.MACUtils;
import com.eldenex.util.SpUtils;
import com.eldenex.view.StatusInfoBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.LauncherBackend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MainActivityTest {
    private Application app;
    private LauncherBackend backend;
    private ActivityController<MainActivity> home;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = Host.backend();
        // MyApplication keeps these values as statics, so each test starts with no config and no
        // startup package.
        MyApplication.mIConfig = null;
        MyApplication.startUpPkgName = "";
    }

    @After
    public void tearDown() {
        backend.stop();
        // Destroying the home screen detaches its status bar, which stops the bar's clock timer.
        if (home != null) {
            home.destroy();
        }
    }

    /**
     * Stores the controller so tearDown destroys exactly this screen. Call it at most once per
     * test: a second call would replace the controller and leave the first screen undestroyed.
     */
    private Activity home() {
        home = Robolectric.buildActivity(MainActivity.class).setup();
        return home.get();
    }

    @Test
    public void firstStartShowsHomeAndOpensSetupWizard() {
        // hasStart is not set here, and this is the case in which the home screen opens the
        // SetupWizard.
        Activity main = home();

        for (int id : new int[]{R.id.tile_live, R.id.tile_vod, R.id.tile_music, R.id.tile_kalaok, R.id.tile_favo,
                R.id.tile_apps}) {
            assertTrue(main.findViewById(id).isShown());
        }
        // With nothing selected, the favourites row holds only the Add entry.
        assertEquals(Arrays.asList("Add"), names(main.findViewById(R.id.rv_collect)));
        assertEquals("MAC:" + MACUtils.getMac(), text(main, R.id.tv_mac));
        assertEquals(R.drawable.bg_evbox,
                shadowOf(main.findViewById(R.id.main_root).getBackground()).getCreatedFromResId());
        // Started services and started activities are read from separate queues. The next started
        // activity must be the SetupWizard.
        assertEquals(MonitorService.class.getName(),
                shadowOf(main).getNextStartedService().getComponent().getClassName());
        assertEquals(SetupWizard.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeConfigIsStoredAndModelShown() throws Exception {
        Activity main = home();

        // homejson is saved once the backend's answer has been handled, so the test waits for it
        // before checking the parsed parts.
        assertTrue(Host.waitFor(() -> !SpUtils.getString(app, "homejson").isEmpty()));
        assertTrue(SpUtils.getString(app, "homejson").contains("\"code\":0"));
        // The model, the appstore package and the online image come from the served config. The
        // online pkgname must end in online_qr.png.
        assertEquals("TVBOX-618", SpUtils.getString(app, "homemodel"));
        assertEquals("com.example.tv.appstore", MyApplication.mIConfig.getAppstore().getPkgname());
        assertTrue(MyApplication.mIConfig.getOnline().getPkgname().endsWith("online_qr.png"));
        assertTrue(DaoUtils.getAppCacheInstance(app).getModel().getVal().contains("TVBOX-618"));
        // A StatusInfoBar built after the config is stored shows the model after its label.
        StatusInfoBar bar = new StatusInfoBar(main);
        assertEquals("  Model:TVBOX-618", ((TextView) bar.findViewById(R.id.tv_model)).getText().toString());
    }

    @Test
    public void tilesOpenTheirScreens() {
        // With hasStart set, the first activity started after each click is the tile's own and not
        // the SetupWizard.
        SpUtils.putBoolean(app, "hasStart", true);
        Activity main = home();
        int[] ids = {R.id.tile_live, R.id.tile_vod, R.id.tile_music, R.id.tile_kalaok, R.id.tile_favo};
        String[] tags = {Configs.TAG_LIVE, Configs.TAG_VOD, Configs.TAG_MAIN_MUSIC, Configs.TAG_KALAOK, Configs.TAG_FAVO};

        for (int i = 0; i < ids.length; i++) {
            // TAG_NOW is a static set by the tile click. It is cleared first so each iteration
            // proves that its own tile wrote it.
            Configs.TAG_NOW = "";
            main.findViewById(ids[i]).performClick();
            assertEquals(tags[i], Configs.TAG_NOW);
            assertEquals(AppByTypeActivity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The apps tile opens AppsActivity and is not checked for a tag.
        main.findViewById(R.id.tile_apps).performClick();
        assertEquals(AppsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favouritesRowIsEditedAndLaunches() {
        Host.install(app, "com.test.a", "Alpha", false);
        Host.install(app, "com.test.b", "Beta", false);
        Host.install(app, "com.test.c", "Gamma", false);
        SpUtils.putBoolean(app, "hasStart", true);
        // select_app is a comma-separated package list. The row keeps its order, Beta before
        // Alpha, and ends with Add.
        SpUtils.putString(app, "select_app", "com.test.b,com.test.a");
        Activity main = home();
        ViewGroup row = main.findViewById(R.id.rv_collect);
        assertEquals(Arrays.asList("Beta", "Alpha", "Add"), names(row));

        item(row, "Add").performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(AddAppListActivity.class.getName(), request.getComponent().getClassName());
        // The current selection is passed to the add screen in the same order.
        assertEquals(Arrays.asList("com.test.b", "com.test.a"), request.getStringArrayListExtra("select_pkgname"));

        // The add screen is built from the very intent the home screen sent.
        Activity add = Robolectric.buildActivity(AddAppListActivity.class, request).setup().get();
        item(add.findViewById(R.id.addlist_gv), "Gamma").performClick();
        // Leaving with back saves the selection with Gamma appended, sets result code 202 and
        // leaves three entries in MyApplication.ls.
        add.onBackPressed();
        assertEquals(202, shadowOf(add).getResultCode());
        assertEquals("com.test.b,com.test.a,com.test.c", SpUtils.getString(app, "select_app"));
        assertEquals(3, MyApplication.ls.size());

        // Robolectric does not carry the result between these two activities on its own, so it is
        // delivered by hand. After the looper runs, Gamma appears before Add.
        shadowOf(main).receiveResult(request, 202, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Beta", "Alpha", "Gamma", "Add"), names(row));
        item(row, "Alpha").performClick();
        assertEquals("com.test.a", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void addListKeepsOldPositionsAndAppendsNewOnes() {
        for (String name : new String[]{"Alpha", "Beta", "Gamma", "Delta"}) {
            Host.install(app, "com.test." + name.toLowerCase(), name, false);
        }
        // Gamma and Alpha start selected, in that order.
        Intent intent = new Intent(app, AddAppListActivity.class)
                .putStringArrayListExtra("select_pkgname", new ArrayList<>(Arrays.asList("com.test.gamma", "com.test.alpha")));
        Activity add = Robolectric.buildActivity(AddAppListActivity.class, intent).setup().get();
        ViewGroup grid = add.findViewById(R.id.addlist_gv);

        // Clicks Alpha off, Delta on, Beta on, then Alpha on again. Alpha returns to its old
        // second slot, while Delta and Beta are appended in click order, giving gamma, alpha,
        // delta, beta.
        for (String name : new String[]{"Alpha", "Delta", "Beta", "Alpha"}) {
            item(grid, name).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        add.onBackPressed();
        assertEquals("com.test.gamma,com.test.alpha,com.test.delta,com.test.beta", SpUtils.getString(app, "select_app"));
    }

    @Test
    public void startupAppIsSavedAndOpenedOnStart() {
        Host.install(app, "com.test.player", "Player", false);
        Activity startUp = Robolectric.buildActivity(StartUpActivity.class).setup().get();

        // Choosing Player stores it in the static and in preferences under
        // MainActivity.SP_STARTUP_PKG, then shows a toast with its name.
        item(startUp.findViewById(R.id.gv_app), "Player").performClick();
        assertEquals("com.test.player", MyApplication.startUpPkgName);
        assertEquals("com.test.player", SpUtils.getString(app, MainActivity.SP_STARTUP_PKG));
        assertEquals("Startup app: Player", ShadowToast.getTextOfLatestToast());

        // The static is cleared, so the launch below cannot come from it. With hasStart set, the
        // first activity started is the player.
        MyApplication.startUpPkgName = "";
        SpUtils.putBoolean(app, "hasStart", true);
        Activity main = home();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.test.player", next.getComponent().getPackageName());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the tv_name text of each child currently in the list, in child order.
     */
    private static List<String> names(ViewGroup list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /**
     * Returns the ll_item view inside the child whose tv_name matches; that is the view the tests
     * click. A name not shown fails the test with an AssertionError.
     */
    private static View item(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (name.equals(((TextView) child.findViewById(R.id.tv_name)).getText().toString())) {
                return child.findViewById(R.id.ll_item);
            }
        }
        throw new AssertionError(name + " not shown");
    }
}
