/*
 * Shows a six-column grid of the apps that AppUtil reports as uninstallable, and asks AppUtil to
 * uninstall the one clicked. A receiver registered in onCreate, after the first fill, rebuilds the
 * grid on every package-added or package-removed broadcast, so the list follows installs and
 * uninstalls while the screen is open. onDestroy unregisters it before calling super.
 */
package com.eldenex.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.evpadv5.R;
import com.eldenex.adapter.Adapter_uninstall_App;
import com.eldenex.channel.ChannelConfig;
import com.eldenex.model.Model_App;
import com.eldenex.util.AppUtil;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.List;

public class UninstallAppActivity extends Activity implements Adapter_uninstall_App.OnItemClickListener {
    private TvRecyclerView mgv_uninstall;
    private List<Model_App> mApplist;          // 可卸载的应用数据
    private Adapter_uninstall_App mGvAdapter;
    private Context mContext;
    /**
     * Both actions lead to the same full rebuild through initGird; other actions are ignored.
     */
    private BroadcastReceiver appStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 如果是应用删除
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REMOVED)) {
                initGird();
            }
            // 如果是应用安装
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED)) {
                System.out.println("ACTION_PACKAGE_ADDED");
                initGird();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is chosen by package name as in MoreActivity: two channel variants plus the
        // default.
        String mPackageName = getApplicationContext().getPackageName();
        if (ChannelConfig.EPLAY_V11.equals(mPackageName)) {
            setContentView(R.layout.activity_uninstall_app_eplay);
        } else if (ChannelConfig.EVBOX_V11.equals(mPackageName)) {
            setContentView(R.layout.activity_uninstall_app_evbox);
        } else {
            setContentView(R.layout.activity_uninstall_app);

        }



        mContext = this;
        initGird();
        regAppReceiver();
    }

    private void regAppReceiver() {
        // 创建过滤器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of them.
        intentFilter.addDataScheme("package");
        mContext.registerReceiver(appStatusReceiver, intentFilter);
    }

    /**
     * Rereads the app list and replaces the adapter and layout manager on each call; a null list
     * returns early without touching the grid.
     */
    private void initGird() {
        mgv_uninstall = findViewById(R.id.gv_app);

        mApplist = AppUtil.getUninstallAllApp(mContext);
        if (mApplist == null) {
            return;
        }

        Log.d("size():" , ""+mApplist.size());
        mGvAdapter = new Adapter_uninstall_App(mContext, mApplist,
                UninstallAppActivity.this, mgv_uninstall);
        mgv_uninstall.setAdapter(mGvAdapter);
        // 每行6个子项
        mgv_uninstall.setLayoutManager(new GridLayoutManager(this,6));
        mgv_uninstall.requestFocus();
        // Focus and selection start at the first item, so remote navigation begins there.
        mgv_uninstall.setSelection(0);
    }

    @Override
    public void setOnItemClick(int position) {
        // Position indexes mApplist, which initGird gave to the current adapter; negative
        // positions are ignored.
        if (position >= 0) {
            AppUtil.UninstallByPkgName(UninstallAppActivity.this,
                    mApplist.get(position).pkgName);
        }
    }

    @Override
    protected void onDestroy() {
        if (appStatusReceiver != null) {
            mContext.unregisterReceiver(appStatusReceiver);
        }
        super.onDestroy();
    }
}
