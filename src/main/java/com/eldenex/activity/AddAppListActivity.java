/*
 * Lets the user check several installed apps in a six-column grid. The caller can preselect apps
 * by passing package names in the "select_pkgname" extra. Pressing back is the only way to
 * confirm. It collects the checked apps, sorts them by position, stores them in the shared
 * MyApplication.ls, saves their package names joined by commas under "select_app" in SpUtils, and
 * finishes with result code 202.
 */
package com.eldenex.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.evpadv5.R;
import com.eldenex.adapter.Adapter_AddAppList;
import com.eldenex.application.MyApplication;
import com.eldenex.channel.ChannelConfig;
import com.eldenex.model.Model_App;
import com.eldenex.util.AppUtil;
import com.eldenex.util.SpUtils;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择多个app
 */

public class AddAppListActivity extends Activity implements Adapter_AddAppList.OnItemClickListener {
    private TvRecyclerView addlist_gv;
    private Adapter_AddAppList mGvAdapter;
    private Context mContext;
    /**
     * The initial empty list is replaced in initGird by the full app list.
     */
    private List<Model_App> mApplist = new ArrayList<>();
    private View vLastItemView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String packageName = getApplicationContext().getPackageName();

        if (ChannelConfig.EPLAY_V11.equals(packageName)) {

            setContentView(R.layout.activity_add_applist_eplay);
        } else if (ChannelConfig.EVBOX_V11.equals(packageName)) {

            setContentView(R.layout.activity_add_applist_evbox);
        } else {

            setContentView(R.layout.activity_add_applist);
        }
        mContext = this;
        initGird();
    }

    private void initGird() {
        addlist_gv = (TvRecyclerView) findViewById(R.id.addlist_gv);
        mApplist = AppUtil.getAllApp(mContext);
        // Package names supplied by the caller, passed to the adapter so those apps start out
        // checked.
        ArrayList<String> selectpkgnames = getIntent().getStringArrayListExtra("select_pkgname");
        mGvAdapter = new Adapter_AddAppList(this, mApplist, this, selectpkgnames);
        addlist_gv.setLayoutManager(new GridLayoutManager(this, 6));
        addlist_gv.setAdapter(mGvAdapter);


    }

    @Override
    public void setOnItemClick(int pos) {
        mGvAdapter.ToggleItem(pos);

    }

    @Override
    public void onBackPressed() {
        // checks is indexed like mApplist, so index i of checks marks mApplist.get(i).
        Boolean[] checks = mGvAdapter.getChecks();
        List<Model_App> ls = new ArrayList<Model_App>();
        for (int i = 0; i < checks.length; i++) {
            if (checks[i] == true) {
                ls.add(mApplist.get(i));
            }

        }
        //排序
        Collections.sort(ls, new Comparator<Model_App>() {
            @Override
            public int compare(Model_App o1, Model_App o2) {
                // Sorts ascending by position: positions 3 and 7 compare as -4, so the app at
                // position 3 comes first.
                return (o1.getPosition() - o2.getPosition());
            }
        });
        MyApplication.ls = ls;

        StringBuffer sbPkg = new StringBuffer();
        for (int i = 0; i < MyApplication.ls.size(); i++) {
            sbPkg.append(MyApplication.ls.get(i).getPkgName()).append(",");
        }
        String pkgs = sbPkg.toString();
        // Removes the trailing separator: "a,b," becomes "a,b"; with nothing checked, an empty
        // string is stored.
        if (pkgs.endsWith(",")) {
            pkgs = pkgs.substring(0, pkgs.length() - 1);
        }

        SpUtils.putString(this, "select_app", pkgs);


        // super.onBackPressed is not called, so the activity sets result 202 for the caller itself
        // and then finishes.
        setResult(202);
        finish();
    }
}
