/*
 * Shows the installed apps in a six-column TV grid and launches the one the user picks. onCreate
 * chooses a layout by the running package name, fills the grid from AppUtil.getAllApp, then
 * registers a receiver for package added and removed broadcasts; onDestroy unregisters it. Each
 * broadcast reloads the full list and builds a new adapter over it. A click maps the adapter
 * position back into mApplist, so the list and the adapter must always be replaced together.
 */
package com.eldenex.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.evpadv5.R;
import com.eldenex.adapter.Adapter_Apps;
import com.eldenex.channel.ChannelConfig;
import com.eldenex.model.Model_App;
import com.eldenex.util.AppUtil;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.usagestats.UseTimeDataManager;

import java.util.List;

public class AppsActivity extends Activity implements Adapter_Apps.OnItemClickListener {
    private TvRecyclerView mgv_applist;
    private List<Model_App> mApplist;
    private Adapter_Apps mGvAdapter;
    private Context mContext;
    /**
     * Replaces mApplist and the adapter as a pair, because setOnItemClick indexes mApplist with
     * positions coming from the adapter.
     */
    private BroadcastReceiver appStatusReceiver = new BroadcastReceiver() {//更新列表
        @Override
        public void onReceive(Context context, Intent intent) {
            // Added and removed packages are handled the same way: the whole app list is reloaded
            // rather than patched.
            if(TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REMOVED)){
                mApplist = AppUtil.getAllApp(mContext);
                mGvAdapter = new Adapter_Apps(mContext, mApplist, AppsActivity.this);
                mgv_applist.setAdapter(mGvAdapter);
            }

            if(TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED)){
                System.out.println("ACTION_PACKAGE_ADDED");
                mApplist = AppUtil.getAllApp(mContext);
                mGvAdapter = new Adapter_Apps(mContext, mApplist, AppsActivity.this);
                mgv_applist.setAdapter(mGvAdapter);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Two known channel package names get their own layouts; every other package falls back to
        // the default layout.
        String packageName = getApplicationContext().getPackageName();
        if (ChannelConfig.EPLAY_V11.equals(packageName)) {
            setContentView(R.layout.activity_apps_eplay);
        } else if(ChannelConfig.EVBOX_V11.equals(packageName)) {
            setContentView(R.layout.activity_apps_evbox);
        } else {
            setContentView(R.layout.activity_apps);
        }
        // mContext must be set before initGird and regAppReceiver, since both use it.
        mContext=this;
        initGird();
        regAppReceiver();
    }

    private void regAppReceiver(){
        IntentFilter intentFilter  = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this scheme the filter would match
        // none of them.
        intentFilter.addDataScheme("package");
        mContext.registerReceiver(appStatusReceiver, intentFilter);
    }

    private void initGird() {
        mgv_applist = (TvRecyclerView) findViewById(R.id.gv_app);
        mApplist = AppUtil.getAllApp(mContext);
        // When AppUtil returns null, the grid gets no adapter or layout manager and mApplist stays
        // null.
        if (mApplist==null)
            return;
        Log.d("size():", mApplist.size()+"");
        mGvAdapter = new Adapter_Apps(mContext, mApplist, this);
        mgv_applist.setAdapter(mGvAdapter);
        // Six columns per row; focusing the grid and selecting item 0 puts the remote's D-pad on
        // the first app.
        mgv_applist.setLayoutManager(new GridLayoutManager(this,6));
        mgv_applist.requestFocus();
        mgv_applist.setSelection(0);
    }

    @Override
    public void setOnItemClick(int Position) {
        // The position comes from an adapter built over this same list, so it indexes mApplist
        // directly.
        Model_App app=mApplist.get(Position);
        try {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(app.pkgName, app.activityInfoName);
            mainIntent.setComponent(cn);
            // setActivity builds its own launcher intent; NEW_TASK with RESET_TASK_IF_NEEDED
            // starts the app in its own task, or brings an existing task forward in its reset
            // state.
            setActivity(cn, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            UseTimeDataManager.isSystemApp(AppsActivity.this, app.pkgName);
        }catch (Exception e){
            Toast.makeText(mContext, "Not currently supported", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * setFlags replaces any flags on the intent rather than adding to them, so only the passed
     * flags apply.
     */
    final void setActivity(ComponentName cn, int flags) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(cn);
        intent.setFlags(flags);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        if (appStatusReceiver != null) {
            mContext.unregisterReceiver(appStatusReceiver);
        }
        super.onDestroy();
    }
}
