package com.eldenex.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.evpadv5.R;
import com.android.evpadv5.db.DaoUtils.AppInfoManager;
import com.android.evpadv5.db.DaoUtils.DaoUtils;
import com.eldenex.Host;
import com.eldenex.model.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AppListsTest {
    private Application app;
    private AppInfoManager db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = DaoUtils.getAppInfoInstance(app);
        Configs.initTagMain(app);
        String[][] apps = {{"com.x.live", "Sports"}, {"com.x.tv", "Movie Box"}, {"com.x.vod", "Player"},
                {"com.x.music", "Tunes"}, {"com.x.radio", "Song Box"}, {"com.x.game", "Game"},
                {"com.eapp", "Movie Hidden"}, {"com.yunos.tv.defensor", "Film Cleaner"}};
        for (String[] a : apps) {
            Host.install(app, a[0], a[1], false);
        }
        Host.install(app, "com.x.settings", "Settings", true);
    }

    @Test
    public void categoryScreensListLaunchAndOpenPicker() {
        db.insertObject(new AppInfo("com.x.game", 1, Configs.TAG_FAVO));
        db.insertObject(new AppInfo("com.x.gone", 2, Configs.TAG_FAVO));
        db.insertObject(new AppInfo("com.x.live", 3, Configs.TAG_FAVO));
        db.insertObject(new AppInfo("com.x.game", 1, Configs.TAG_MAIN_MUSIC));
        db.insertObject(new AppInfo("com.x.music", 2, Configs.TAG_MAIN_MUSIC));
        db.insertObject(new AppInfo("com.x.radio", 1, Configs.TAG_KALAOK));

        AppByTypeActivity live = open(Configs.TAG_LIVE);
        assertEquals(asList("Sports", "Add"), names(live));
        List<String> vod = names(open(Configs.TAG_VOD));
        assertEquals(new HashSet<>(asList("Movie Box", "Player", "Add")), new HashSet<>(vod));
        assertEquals("Add", vod.get(2));
        List<String> music = names(open(Configs.TAG_MAIN_MUSIC));
        assertEquals(new HashSet<>(asList("Tunes", "Song Box")), new HashSet<>(music.subList(0, 2)));
        assertEquals(asList("Game"), music.subList(2, music.size()));
        assertEquals(asList("Game", "Sports", "Add"), names(open(Configs.TAG_FAVO)));
        assertEquals(asList("Song Box", "Add"), names(open(Configs.TAG_KALAOK)));

        GridView gv = live.findViewById(R.id.gv_app_bytype);
        gv.performItemClick(null, 0, 0);
        Intent launch = shadowOf(live).getNextStartedActivity();
        assertEquals("com.x.live/com.x.live.Main", launch.getComponent().flattenToString());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        gv.performItemClick(null, 1, 1);
        assertEquals(Add4AppActivity.class.getName(),
                shadowOf(live).getNextStartedActivity().getComponent().getClassName());

        Configs.TAG_NOW = Configs.TAG_LIVE;
        ActivityController<AppByTypeActivity> screen = Robolectric.buildActivity(AppByTypeActivity.class).setup().pause();
        RecyclerView picker = Robolectric.buildActivity(Add4AppActivity.class).setup().get().findViewById(R.id.add4_gv);
        click(picker, names(picker).indexOf("Game"));
        assertEquals(asList("Sports", "Game", "Add"), names(screen.resume().get()));
    }

    @Test
    public void pickerSavesEachTickAtOnceAndStopsAtFour() {
        Configs.TAG_NOW = Configs.TAG_KALAOK;
        Add4AppActivity a = Robolectric.buildActivity(Add4AppActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.add4_gv);
        for (int i = 0; i < 5; i++) {
            click(rv, i);
            assertEquals(Math.min(i + 1, 4), db.getAppInfoByTag(Configs.TAG_KALAOK).size());
        }
        assertEquals(View.VISIBLE, item(rv, 3).findViewById(R.id.sel_ico).getVisibility());
        assertEquals(View.GONE, item(rv, 4).findViewById(R.id.sel_ico).getVisibility());
        String first = rows(Configs.TAG_KALAOK).get(0);
        click(rv, 0);
        assertEquals(3, rows(Configs.TAG_KALAOK).size());
        assertFalse(rows(Configs.TAG_KALAOK).contains(first));
        assertEquals(View.GONE, item(rv, 0).findViewById(R.id.sel_ico).getVisibility());
    }

    @Test
    public void favouritesLongPressThenClickSwapsPositions() {
        // positions as the "+" picker stores them: indexes in the all-apps list
        db.insertObject(new AppInfo("com.x.game", 0, Configs.TAG_FAVO));
        db.insertObject(new AppInfo("com.x.live", 4, Configs.TAG_FAVO));
        db.insertObject(new AppInfo("com.x.music", 7, Configs.TAG_FAVO));
        AppByTypeActivity a = open(Configs.TAG_FAVO);
        GridView gv = a.findViewById(R.id.gv_app_bytype);
        assertFalse(gv.getOnItemLongClickListener().onItemLongClick(gv, null, 3, 3));
        assertTrue(gv.getOnItemLongClickListener().onItemLongClick(gv, null, 0, 0));
        gv.performItemClick(null, 2, 2);
        assertEquals(asList("Tunes", "Sports", "Game", "Add"), names(a));
        assertEquals(asList("com.x.music@0", "com.x.live@4", "com.x.game@7"), rows(Configs.TAG_FAVO));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void allAppsGridLaunchesAndFollowsPackageChanges() throws Exception {
        AppsActivity a = Robolectric.buildActivity(AppsActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.gv_app);
        assertEquals(6, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals(new HashSet<>(asList("Sports", "Movie Box", "Player", "Tunes", "Song Box", "Game", "Settings")),
                new HashSet<>(names(rv)));
        click(rv, names(rv).indexOf("Game"));
        assertEquals("com.x.game.Main", shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        Host.install(app, "com.x.new", "New", false);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.x.new")));
        assertTrue(Host.waitFor(() -> names(rv).contains("New")));
        shadowOf(app.getPackageManager()).deletePackage("com.x.game");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.x.game")));
        assertTrue(Host.waitFor(() -> !names(rv).contains("Game")));
    }

    @Test
    public void uninstallGridOffersUserAppsOnly() throws Exception {
        UninstallAppActivity a = Robolectric.buildActivity(UninstallAppActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.gv_app);
        assertEquals(new HashSet<>(asList("Sports", "Movie Box", "Player", "Tunes", "Song Box", "Game")),
                new HashSet<>(names(rv)));
        click(rv, names(rv).indexOf("Player"));
        Intent delete = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.x.vod", delete.getDataString());

        shadowOf(app.getPackageManager()).deletePackage("com.x.vod");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.x.vod")));
        assertTrue(Host.waitFor(() -> !names(rv).contains("Player") && names(rv).size() == 5));
    }

    @Test
    public void databaseKeepsOneRowPerPackageAndTagOrderedByPosition() {
        db.insertObject(new AppInfo("a", 5, "t1"));
        db.insertObject(new AppInfo("b", 2, "t1"));
        db.insertObject(new AppInfo("a", 1, "t1"));
        db.insertObject(new AppInfo("a", 9, "t2"));
        assertEquals(asList("a@1", "b@2"), rows("t1"));
        db.deleApp("a", "t1");
        assertEquals(asList("b@2"), rows("t1"));
        assertEquals(asList("a@9"), rows("t2"));
    }

    private List<String> rows(String tag) {
        List<String> rows = new ArrayList<>();
        for (AppInfo info : db.getAppInfoByTag(tag)) {
            rows.add(info.getPkgname() + "@" + info.getPosition());
        }
        return rows;
    }

    private AppByTypeActivity open(String tag) {
        Configs.TAG_NOW = tag;
        return Robolectric.buildActivity(AppByTypeActivity.class).setup().get();
    }

    private static List<String> names(Activity a) {
        GridView gv = a.findViewById(R.id.gv_app_bytype);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < gv.getAdapter().getCount(); i++) {
            View v = gv.getAdapter().getView(i, null, gv);
            names.add(((TextView) v.findViewById(R.id.home_grid_item_name)).getText().toString());
        }
        return names;
    }

    private static List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View v = item(rv, i);
            names.add(v == null ? null : ((TextView) v.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private static View item(RecyclerView rv, int i) {
        try {
            Host.waitFor(() -> rv.findViewHolderForAdapterPosition(i) != null);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
        return h == null ? null : h.itemView;
    }

    private static void click(RecyclerView rv, int i) {
        View v = item(rv, i);
        assertNotNull(v);
        v.findViewById(R.id.ll_item).performClick();
    }
}
