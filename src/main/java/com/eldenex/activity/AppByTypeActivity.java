/*
 * Shows the apps of the current category, Configs.TAG_NOW, in a GridView. The data source depends
 * on the tag: the store tag loads nothing, so no adapter is built; the music tag uses the music
 * list; the other tags go through initData, which appends an "add" tile with an empty package
 * name. Data is reloaded in onResume. For favorites, a long press marks an app and the next click
 * on another app swaps the two stored positions through AppInfoManager and then reloads the list.
 * Clicking the add tile opens Add4AppActivity, and clicking any other tile launches that app by
 * its component.
 */
package com.eldenex.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.android.evpadv5.R;
import com.android.evpadv5.db.DaoUtils.AppInfoManager;
import com.android.evpadv5.db.DaoUtils.DaoUtils;
import com.eldenex.adapter.Adapter_IndexApp;
import com.eldenex.model.AppInfo;
import com.eldenex.model.Model_App;
import com.eldenex.util.AppUtil;

import java.util.List;

/**
 * 备案分类首页
 */

public class AppByTypeActivity extends Activity {
    private GridView mgv_appByType;
    private Adapter_IndexApp mGvAdapter;
    private List<Model_App> mApplist;
    private Context mContext;
    /**
     * 是否长按
     */
    private boolean islongclick = false;
    /**
     * 当前被长按的位置
     */
    private int sharkPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_bytype);
        mContext = this;
        Log.d("tag", Configs.TAG_NOW);
        // In the store branch mApplist stays null, which makes initGird return without building an
        // adapter.
        if (Configs.TAG_NOW.equals(Configs.TAG_STORE)) {
            initDataStore();
        } else if (Configs.TAG_NOW.equals(Configs.TAG_MAIN_MUSIC)) {

            initDataMusic();
        } else {
            initData();
        }
        initwidget();
        initGird();
    }

    private void initDataStore() {
    }

    private void initDataMusic() {
        mApplist = AppUtil.getMusicApp(mContext, Configs.TAG_NOW);
    }

    private void initData() {
        if (Configs.TAG_NOW.equals(Configs.TAG_LIVE)) {
            mApplist = AppUtil.getAppByTv(mContext);
        } else if (Configs.TAG_NOW.equals(Configs.TAG_VOD)) {
            mApplist = AppUtil.getAppByVideo(mContext);
        } else if (Configs.TAG_NOW.equals(Configs.TAG_FAVO)) {
            mApplist = AppUtil.getAppByFavo(mContext);
        } else {
            mApplist = AppUtil.getAllAppByTag(mContext, Configs.TAG_NOW);
        }

        // The add tile has an empty package name and activity and position 0; the click handlers
        // recognise this tile by its empty pkgName.
        mApplist.add(new Model_App(getResources().getString(R.string.main_add), "", "", getResources().getDrawable(R.drawable.add_ico), 0L, 0L, "", 0));
    }

    private void initwidget() {
        mgv_appByType = (GridView) findViewById(R.id.gv_app_bytype);
        mgv_appByType.setOnItemClickListener(mGvItemClick);
        // Long press, and with it reordering, is enabled only for the favorites category.
        if (Configs.TAG_NOW.equals(Configs.TAG_FAVO))
            mgv_appByType.setOnItemLongClickListener(mGridItemLongClickListener);

    }

    private void initGird() {
        // Reached with null when the store branch ran, so that category shows an empty grid.
        if (mApplist == null) {
            return;
        }
        mGvAdapter = new Adapter_IndexApp(mContext, mApplist);
        mgv_appByType.requestFocus();

        mgv_appByType.setAdapter(mGvAdapter);
        mgv_appByType.setSelection(0);
    }

    private AdapterView.OnItemLongClickListener mGridItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            final Model_App app = mApplist.get(position);

            // The add tile cannot be marked for reordering.
            if (app.pkgName.equals("")) {
                return false;
            }

            sharkPosition = position + 1; // 用于确定长按结束及抖动
            mGvAdapter.notifyDataSetChanged(position, true);
            // The next item click reads this flag and treats that click as the drop target.
            islongclick = true;
            return true;
        }
    };

    @Override
    protected void onResume() {
        // The list is reloaded each time the screen returns, for example after Add4AppActivity; on
        // first start this repeats the load already done in onCreate.
        if (Configs.TAG_NOW.equals(Configs.TAG_STORE)) {
            initDataStore();
        } else if (Configs.TAG_NOW.equals(Configs.TAG_MAIN_MUSIC)) {

            initDataMusic();
        } else {
            initData();
        }
        if (mGvAdapter != null) {
            // mGvAdapter is null only when initGird returned early, as in the store category.
            mGvAdapter.upAppGrid(mApplist);
        }
        super.onResume();

    }

    private AdapterView.OnItemClickListener mGvItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            final Model_App app = mApplist.get(position);
            // 长按之后的单击动作
            if (islongclick && !app.pkgName.equals("")) {
                islongclick = false;
                mGvAdapter.notifyDataClick(sharkPosition);

                // Clicking the same app that was long-pressed just ends the reorder mode without
                // changing anything.
                if (sharkPosition == position + 1) {
                    return;
                }
                // Swaps positions by writing each package with the other's position under
                // TAG_FAVO: if the pressed app has position 5 and the clicked one has 8, the
                // clicked app is saved with 5 and the pressed app with 8.
                AppInfoManager mAppInfoManager = DaoUtils.getAppInfoInstance(getBaseContext());
                // 修改，交换位置
                mAppInfoManager.insertObject(new AppInfo(app.pkgName, mApplist.get(sharkPosition - 1).getPosition(), Configs.TAG_FAVO));
                // 插入点击的
                mAppInfoManager.insertObject(new AppInfo(mApplist.get(sharkPosition - 1).pkgName, app.getPosition(), Configs.TAG_FAVO));

                // Reloads favorites so the grid shows the new order; the add tile re-appended here
                // uses add_ico_nor, while initData uses add_ico.
                mApplist = AppUtil.getAppByFavo(mContext);

                mApplist.add(new Model_App(getResources().getString(R.string.main_add), "", "", getResources().getDrawable(R.drawable.add_ico_nor), 0L, 0L, "", 0));

                mGvAdapter.upAppGrid(mApplist);
                return;

            } else if (islongclick && app.pkgName.equals("")) {
                islongclick = false;
                mGvAdapter.notifyDataClick(sharkPosition);
            }

            if (app.pkgName.equals("")) {
                // 跳转到选择app

                startActivity(new Intent(mContext, Add4AppActivity.class));
            } else {

                // The launch goes through setActivity; any exception it raises, such as a missing
                // activity, shows a toast instead.
                try {
                    final Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);

                    ComponentName cn = new ComponentName(app.pkgName, app.activityInfoName);

                    intent.setComponent(cn);

                    setActivity(cn, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                } catch (Exception e) {
                    Toast.makeText(mContext, "Not currently supported", Toast.LENGTH_LONG).show();
                }
            }

        }
    };

    /**
     * Starts the launcher activity of the given component with the caller's flags; the click
     * handler passes FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, so the app
     * opens in its own task.
     */
    final void setActivity(ComponentName cn, int flags) {

        Intent mainintent = new Intent(Intent.ACTION_MAIN);
        mainintent.addCategory(Intent.CATEGORY_LAUNCHER);

        mainintent.setComponent(cn);

        mainintent.setFlags(flags);

        startActivity(mainintent);

    }

}
