/*
 * Drives AppBeanAdapter, ImageLoader, CustomDialog and the static calls of MultiChannelFactory on
 * one Robolectric activity and checks what each one shows. Each test builds its own views on that
 * activity and runs the main looper where layout or posted work must finish first. Results are
 * read through Robolectric shadows. Backgrounds and placeholders are compared by the resource id
 * each drawable was loaded from, through resId.
 */
package com.eldenex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.evpadv5.R;
import com.bumptech.glide.request.RequestOptions;
import com.eldenex.ImageLoader;
import com.eldenex.adapter.AppBeanAdapter;
import com.eldenex.channel.ChannelConfig;
import com.eldenex.channel.MultiChannelFactory;
import com.eldenex.model.Model_App;
import com.eldenex.model.Model_Country;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Parts that no screen of the app creates yet, each driven the way a caller would use it. */
@RunWith(RobolectricTestRunner.class)
public class StandalonePartsTest {

    /**
     * Built and taken to the resumed state by setup(). JUnit creates a new test instance for each
     * test method, so every test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void appBeanAdapterShowsAppsAndReportsClickAndFocusPositions() {
        List<Model_App> apps = new ArrayList<>();
        for (String name : new String[]{"Alpha", "Beta", "Gamma"}) {
            // The last argument is apps.size() read before the add, so Alpha, Beta and Gamma get
            // 0, 1 and 2.
            apps.add(new Model_App(name, "pkg." + name, "pkg." + name + ".Main", new ColorDrawable(), 0, 0, "1", apps.size()));
        }
        AppBeanAdapter adapter = new AppBeanAdapter(activity, apps);
        // events[0] holds the last clicked position and events[1] the last focused one, with -1
        // meaning no callback yet. An array is used because lambdas can only capture effectively
        // final locals.
        int[] events = {-1, -1};
        adapter.setOnItemClickListener((v, pos) -> events[0] = pos);
        adapter.setOnItemSelectedListener((v, pos) -> events[1] = pos);
        RecyclerView grid = new RecyclerView(activity);
        // Three spans put all three items in one row, so once the looper idles each position has a
        // bound holder for the lookups below.
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        grid.setAdapter(adapter);
        activity.setContentView(grid);
        // Running the queued main-looper work lets the RecyclerView lay out and bind its children
        // before the test looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        // Binding the items must not have raised any toast.
        assertNull(ShadowToast.getLatestToast());

        View beta = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Beta", ((TextView) beta.findViewById(R.id.home_grid_item_name)).getText().toString());
        // assertSame proves the drawable held by the model is the exact object set on the
        // ImageView.
        assertSame(apps.get(1).getIcon(), ((ImageView) beta.findViewById(R.id.home_grid_item_icon)).getDrawable());
        // Clicking the second item must report position 1 through the click listener.
        beta.performClick();
        assertEquals(1, events[0]);
        // Focusing the third item must report position 2 through the selected listener, so the
        // adapter reacts to focus changes and not only to clicks.
        grid.findViewHolderForAdapterPosition(2).itemView.requestFocus();
        assertEquals(2, events[1]);
    }

    @Test
    public void imageLoaderHandsThePlaceholderToGlide() {
        ImageView image = new ImageView(activity);
        activity.setContentView(image);
        // The URL names a file that does not exist, so only the placeholder can appear. The
        // assertion reads it right after the call, so the placeholder must be set synchronously.
        ImageLoader.LoadImage(activity, "file:///no/such/image.png", image,
                new RequestOptions().placeholder(R.drawable.launcher_local_server));
        assertEquals(R.drawable.launcher_local_server, resId(image.getDrawable()));
    }

    @Test
    public void customDialogShowsMessageAndSpinner() {
        // The dialog is fetched back through ShadowDialog because the test keeps no reference to
        // it after show().
        new CustomDialog(activity, "Installing").show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Installing", ((TextView) dialog.findViewById(R.id.tv_loading_tx)).getText().toString());
        // The loading image must already have an animation attached once the dialog is shown.
        assertNotNull(dialog.findViewById(R.id.iv_loading).getAnimation());

        // Built without a message, the dialog falls back to the install_state_downing string.
        new CustomDialog(activity).show();
        assertEquals(activity.getString(R.string.install_state_downing),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_loading_tx)).getText().toString());
    }

    @Test
    public void multiChannelFactoryPublicCalls() {
        View bg = new View(activity);
        // setBg and setTopFocusBg set the background of the view they are given. Each one is
        // checked by the drawable resource it was loaded from.
        MultiChannelFactory.setBg(activity, bg);
        assertEquals(R.drawable.bg_evbox, resId(bg.getBackground()));
        View focus = new View(activity);
        MultiChannelFactory.setTopFocusBg(activity, focus);
        assertEquals(R.drawable.myviu_focus_top, resId(focus.getBackground()));
        // For this default activity, setNumberListening returns "6868".
        assertEquals("6868", MultiChannelFactory.setNumberListening(activity));

        GridView grid = new GridView(activity);
        List<Locale> locales = new ArrayList<>();
        // setLanguage fills the grid and returns the country list. Each entry must name a real
        // string resource, and its locale is collected in order for the check below.
        for (Model_Country country : MultiChannelFactory.setLanguage(activity, grid)) {
            assertNotNull(activity.getString(country.nameRes));
            locales.add(country.locale);
        }
        // GridView settles its column count during measure, so it is measured at exactly 1000 by
        // 1000 pixels before getNumColumns is read.
        int exactly = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        grid.measure(exactly, exactly);
        assertEquals(5, grid.getNumColumns());
        // Ten locales, in the order setLanguage returns them.
        assertEquals(Arrays.asList(Locale.ENGLISH, Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE,
                Locale.KOREAN, new Locale("ja", "JP"), new Locale("in", "ID"), new Locale("ms", "MY"),
                new Locale("vi", "VN"), new Locale("th", "TH"), new Locale("fil", "PH")), locales);

        FrameLayout top = new FrameLayout(activity);
        // setTopLayout returns the same container it filled, and that container must now hold the
        // status_time and bt_more views.
        assertSame(top, MultiChannelFactory.setTopLayout(activity, top));
        assertNotNull(top.findViewById(R.id.status_time));
        assertNotNull(top.findViewById(R.id.bt_more));
        FrameLayout bottom = new FrameLayout(activity);
        // setBottomLayout behaves the same way, here adding the tv_ip and tv_mac views.
        assertSame(bottom, MultiChannelFactory.setBottomLayout(activity, bottom));
        assertNotNull(bottom.findViewById(R.id.tv_ip));
        assertNotNull(bottom.findViewById(R.id.tv_mac));
        FrameLayout evBottom = new FrameLayout(activity);
        // This context reports ChannelConfig.EV_V11 as the application's package name to
        // setBottomLayout. For that package the container must end up with exactly one child.
        MultiChannelFactory.setBottomLayout(new ContextWrapper(activity) {
            @Override
            public Context getApplicationContext() {
                return new ContextWrapper(activity.getApplicationContext()) {
                    @Override
                    public String getPackageName() {
                        return ChannelConfig.EV_V11;
                    }
                };
            }
        }, evBottom);
        assertEquals(1, evBottom.getChildCount());
    }

    /**
     * Robolectric records the resource id each drawable was loaded from. This helper reads that id
     * so tests compare ids rather than drawable instances.
     */
    private static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }
}
