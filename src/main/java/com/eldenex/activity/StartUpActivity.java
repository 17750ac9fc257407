package com.eldenex.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.evpadv5.R;
import com.eldenex.adapter.Adapter_Apps;
import com.eldenex.application.MyApplication;
import com.eldenex.model.Model_App;
import com.eldenex.util.AppUtil;
import com.eldenex.util.SpUtils;
import com.hjq.toast.ToastUtils;
import com.moon.android.iptv.MainActivity;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.List;

/**
 * Picks the app that the launcher opens when it starts.
 */
public class StartUpActivity extends Activity implements Adapter_Apps.OnItemClickListener {
    private TvRecyclerView mgv_applist;
    private List<Model_App> mApplist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);
        mgv_applist = (TvRecyclerView) findViewById(R.id.gv_app);
        mApplist = AppUtil.getAllApp(this);
        mgv_applist.setLayoutManager(new GridLayoutManager(this, 6));
        mgv_applist.setAdapter(new Adapter_Apps(this, mApplist, this));
        mgv_applist.requestFocus();
        mgv_applist.setSelection(0);
    }

    @Override
    public void setOnItemClick(int position) {
        Model_App app = mApplist.get(position);
        MyApplication.startUpPkgName = app.getPkgName();
        SpUtils.putString(this, MainActivity.SP_STARTUP_PKG, app.getPkgName());
        ToastUtils.show(getString(R.string.startup_set, app.getAppName()));
    }
}
