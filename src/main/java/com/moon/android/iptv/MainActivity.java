package com.moon.android.iptv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.evpadv5.R;
import com.android.evpadv5.db.DaoUtils.DaoUtils;
import com.eldenex.MonitorService;
import com.eldenex.activity.AddAppListActivity;
import com.eldenex.activity.AppByTypeActivity;
import com.eldenex.activity.AppsActivity;
import com.eldenex.activity.Configs;
import com.eldenex.adapter.CollectAdapter;
import com.eldenex.application.MyApplication;
import com.eldenex.channel.MultiChannelFactory;
import com.eldenex.http.InterfaceConfig;
import com.eldenex.model.HomeSetMode;
import com.eldenex.model.Model_App;
import com.eldenex.setupwizard.SetupWizard;
import com.eldenex.util.AppUtil;
import com.eldenex.util.SpUtils;
import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The launcher's home: status bar, category tiles, the favourites row and the info bar.
 */
public class MainActivity extends Activity implements CollectAdapter.OnItemClickListener {
    private static final int REQUEST_ADD_APP = 201;
    private static final int RESULT_ADD_APP = 202;
    public static final String SP_STARTUP_PKG = "startUpPkgName";

    private Context mContext;
    private TvRecyclerView rv_collect;
    private List<Model_App> mCollectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;
        Configs.initTagMain(this);
        startService(new Intent(this, MonitorService.class));
        MultiChannelFactory.setBg(this, findViewById(R.id.main_root));
        initTiles();
        initCollect();
        doHomeConfig();

        if (!SpUtils.getBoolean(this, "hasStart")) {
            startActivity(new Intent(this, SetupWizard.class));
        } else {
            MyApplication.startUpPkgName = SpUtils.getString(this, SP_STARTUP_PKG);
            if (!TextUtils.isEmpty(MyApplication.startUpPkgName)) {
                startAPPForRK(MyApplication.startUpPkgName);
            }
        }
    }

    private void initTiles() {
        int[] tiles = {R.id.tile_live, R.id.tile_vod, R.id.tile_music, R.id.tile_kalaok, R.id.tile_favo, R.id.tile_apps};
        for (int id : tiles) {
            findViewById(id).setOnClickListener(mTileClickListener);
        }
    }

    private View.OnClickListener mTileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tile_live:
                    openAppByType(Configs.TAG_LIVE);
                    break;
                case R.id.tile_vod:
                    openAppByType(Configs.TAG_VOD);
                    break;
                case R.id.tile_music:
                    openAppByType(Configs.TAG_MAIN_MUSIC);
                    break;
                case R.id.tile_kalaok:
                    openAppByType(Configs.TAG_KALAOK);
                    break;
                case R.id.tile_favo:
                    openAppByType(Configs.TAG_FAVO);
                    break;
                case R.id.tile_apps:
                    startActivity(new Intent(mContext, AppsActivity.class));
                    break;
                default:
                    break;
            }
        }
    };

    private void openAppByType(String tag) {
        Configs.TAG_NOW = tag;
        startActivity(new Intent(mContext, AppByTypeActivity.class));
    }

    /**
     * Rebuilds MyApplication.ls from the saved "select_app" list, in its saved order.
     */
    private void initCollect() {
        rv_collect = (TvRecyclerView) findViewById(R.id.rv_collect);
        rv_collect.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        List<Model_App> allApps = AppUtil.getAllApp(this);
        List<Model_App> ls = new ArrayList<>();
        for (String pkg : SpUtils.getString(this, "select_app").split(",")) {
            for (Model_App app : allApps) {
                if (app.getPkgName().equals(pkg)) {
                    ls.add(app);
                    break;
                }
            }
        }
        MyApplication.ls = ls;
        refreshCollect();
    }

    private void refreshCollect() {
        mCollectList = new ArrayList<>(MyApplication.ls);
        mCollectList.add(new Model_App("Add", "", "", null, 0L, 0L, "", 0));
        rv_collect.setAdapter(new CollectAdapter(this, mCollectList, this));
    }

    @Override
    public void setOnItemClick(int position) {
        Model_App app = mCollectList.get(position);
        if ("Add".equals(app.getAppName())) {
            ArrayList<String> pkgs = new ArrayList<>();
            for (Model_App item : MyApplication.ls) {
                pkgs.add(item.getPkgName());
            }
            Intent intent = new Intent(this, AddAppListActivity.class);
            intent.putStringArrayListExtra("select_pkgname", pkgs);
            startActivityForResult(intent, REQUEST_ADD_APP);
        } else {
            startAPP(app.getPkgName());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_APP && resultCode == RESULT_ADD_APP) {
            refreshCollect();
        }
    }

    /**
     * Fetches the home configuration; a reply with code 0 is kept for the other screens.
     */
    private void doHomeConfig() {
        String url = Configs.APPHOST.HOST + Configs.getJsonUrl() + "mac=" + Uri.encode(InterfaceConfig.MAC)
                + "&model=" + Uri.encode(InterfaceConfig.MODEL);
        OkHttpUtils.get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    HomeSetMode mode = new Gson().fromJson(s, HomeSetMode.class);
                    if (mode.getCode() == 0) {
                        SpUtils.putString(mContext, "homejson", s);
                        MyApplication.mIConfig = mode.getData().getIconfig();
                        SpUtils.putString(mContext, "homemodel", mode.getData().getModel());
                        DaoUtils.getAppCacheInstance(mContext)
                                .saveModel(new JSONObject().put("model", mode.getData().getModel()).toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The active network is connected.
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean startAPPForRK(String appPackageName) {
        return AppUtil.startAPPForRK(mContext, appPackageName);
    }

    public void startAPP(String appPackageName) {
        if (!startAPPForRK(appPackageName)) {
            Toast.makeText(mContext, "Not currently supported", Toast.LENGTH_LONG).show();
        }
    }
}
