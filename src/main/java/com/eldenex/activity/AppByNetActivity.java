package com.eldenex.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.evpadv5.R;
import com.eldenex.adapter.Adapter_Apps;
import com.eldenex.model.Model_App;
import com.eldenex.util.AppUtil;
import com.eldenex.util.InstallUtil;
import com.hjq.toast.ToastUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Apps offered by the server for one type ("type" extra, Configs.TYPE_STORE by default). An installed
 * app launches; another is downloaded and installed.
 */
public class AppByNetActivity extends Activity implements Adapter_Apps.OnItemClickListener {
    private TvRecyclerView mgv_applist;
    private List<Model_App> mApplist = new ArrayList<>();
    private List<String> mUrls = new ArrayList<>();
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);
        mContext = this;
        mgv_applist = (TvRecyclerView) findViewById(R.id.gv_app);
        mgv_applist.setLayoutManager(new GridLayoutManager(this, 6));
        loadAppList(getIntent().getIntExtra("type", Configs.TYPE_STORE));
    }

    private void loadAppList(int type) {
        OkHttpUtils.get(Configs.appListUrl + "?type=" + type).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.optInt("code", -1) != 0) {
                        ToastUtils.show(getString(R.string.applist_failed));
                        return;
                    }
                    JSONArray data = object.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        String pkg = item.optString("pkgname");
                        mApplist.add(new Model_App(item.optString("name"), pkg, "",
                                AppUtil.checkApplication(mContext, pkg) ? getPackageManager().getApplicationIcon(pkg) : null,
                                0L, 0L, "", i));
                        mUrls.add(item.optString("url"));
                    }
                    mgv_applist.setAdapter(new Adapter_Apps(mContext, mApplist, AppByNetActivity.this));
                    mgv_applist.requestFocus();
                    mgv_applist.setSelection(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(getString(R.string.applist_failed));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ToastUtils.show(getString(R.string.applist_failed));
            }
        });
    }

    @Override
    public void setOnItemClick(int position) {
        Model_App app = mApplist.get(position);
        if (AppUtil.checkApplication(mContext, app.pkgName)) {
            AppUtil.startAPPForRK(mContext, app.pkgName);
        } else {
            download(app.pkgName, mUrls.get(position));
        }
    }

    private void download(final String pkgName, String url) {
        final String path = Environment.getExternalStorageDirectory() + "/" + Configs.DownloadDir + "/" + pkgName + ".apk";
        ToastUtils.show(getString(R.string.install_state_downing));
        FileDownloader.getImpl().create(url).setPath(path).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                InstallUtil.onSilentInstall(mContext, path, pkgName);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                ToastUtils.show(getString(R.string.download_failed));
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        }).start();
    }
}
