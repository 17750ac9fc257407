/*
 * A background update service that checks the server for a newer build, downloads the APK and
 * hands it to an installer. onCreate registers two receivers, creates the download directory on
 * external storage and then asks the server for the newest app info. A successful reply is parsed
 * into the shared MyApplication.mAppNewes. If it asks for an update to a different version, the
 * service broadcasts DOWN_MSG to its own downloadReceiver_update. That receiver reads the same
 * shared model, downloads the APK with FileDownloader and, on completion, sendToActivityToInstall
 * either installs it directly or broadcasts the file path for a receiver registered elsewhere.
 */
package com.eldenex;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationManager;
import android.content.pm.OnPackagedObserver;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.eldenex.activity.Configs;
import com.eldenex.application.MyApplication;
import com.eldenex.http.InterfaceConfig;
import com.eldenex.http.OkhttpReqTools;
import com.eldenex.http.model.AppnewestModel;
import com.eldenex.util.InstallUtil;
import com.eldenex.util.NetWorkUtil;
import com.eldenex.util.VersionUtil;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.orhanobut.logger.Logger;

import java.io.File;

public class MonitorService extends Service {
    private final String TAG = "--MonitorService";
    /**
     * Receives the result from ApplicationManager in onSilentInstall; a return code of 1 is shown
     * as success, and any other code is shown as a failure together with its number.
     */
    private OnPackagedObserver onPackagedObserver = new OnPackagedObserver() {
        @Override
        public void packageInstalled(String pkgName, String path, int returnCode) {
            if (returnCode == 1) {
                Toast.makeText(mContext, "install success ：" + returnCode, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, "install failed ：" + returnCode, Toast.LENGTH_LONG).show();

            }
        }

        @Override
        public void packageDeleted(String pkgName, int returnCode) {
        }
    };
    /**
     * Set to the service itself in onCreate; the receivers and callbacks depend on it, so none of
     * them may run before onCreate.
     */
    private Context mContext;
    /**
     * External storage root plus Configs.DownloadDir, assigned in onCreate before the update check
     * starts, so it is set by the time the download receiver builds a path.
     */
    private String DownPath;

    /**
     * 创建广播接收者用来监听网络的变化
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // This receiver is registered only for CONNECTIVITY_ACTION, so the else branch runs
            // only if an intent with some other action is delivered to it.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetWorkUtil.getNetworkConnect(mContext);
            } else {
                System.out.println("Network disconnection");
            }
        }
    };
    /**
     * Fires on the DOWN_MSG broadcast sent from doCheckUpdate and reads the URL and version from
     * MyApplication.mAppNewes, so that model must already be filled in. The mContext parameter
     * shadows the field, so the package name comes from the receiver's context.
     */
    private BroadcastReceiver downloadReceiver_update = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, final Intent intent) {
            final String url = MyApplication.mAppNewes.getData().getUrl();
            if (!TextUtils.isEmpty(url) && url.startsWith("http") &&
                    url.endsWith(".apk") && !url.contains(" ")) {
                // 下载本地路径文件名
                final String path = DownPath + "/" + mContext.getPackageName() + "_" + MyApplication.mAppNewes.getData().getVersion() + ".apk";
                final File localFile = new File(path);
                // A file left from an earlier download of the same version is removed, so the task
                // writes a fresh copy.
                if (localFile.exists()) {
                    localFile.delete();
                }
                FileDownloader.getImpl().create(url)
                        .setPath(path)
                        .setListener(new FileDownloadListener() {

                            @Override
                            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                InterfaceConfig.Sysout("step:pending");
                            }

                            @Override
                            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                                InterfaceConfig.Sysout("step:connected");
                            }

                            @Override
                            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                // The printed value is a double ratio between 0 and 1: 512 of 1024
                                // bytes prints 0.5 followed by the % sign.
                                InterfaceConfig.Sysout("step:progress=" + soFarBytes * 1.0 / totalBytes + "%");
                            }

                            @Override
                            protected void blockComplete(BaseDownloadTask task) {
                                InterfaceConfig.Sysout("step:blockComplete");
                            }

                            @Override
                            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                                InterfaceConfig.Sysout("step:retry");
                            }

                            @Override
                            protected void completed(BaseDownloadTask task) {
                                InterfaceConfig.Sysout("step:completed");
                                // Only completion leads anywhere beyond logging; error, paused and
                                // warn just print a step, so a failed download is not retried from
                                // this listener.
                                sendToActivityToInstall(path);
                            }

                            @Override
                            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                InterfaceConfig.Sysout("step:paused");
                            }

                            @Override
                            protected void error(BaseDownloadTask task, Throwable e) {
                                InterfaceConfig.Sysout("step:error");
                            }

                            @Override
                            protected void warn(BaseDownloadTask task) {
                                InterfaceConfig.Sysout("step:warn");
                            }
                        }).start();

            }
        }
    };

    public MonitorService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because regReceiver and the later callbacks use mContext.
        mContext = this;

        // Both receivers are registered before doCheckUpdate, so the DOWN_MSG broadcast that its
        // callback may send finds downloadReceiver_update already listening.
        regReceiver();
        regDownReceiver_update();
        DownPath = Environment.getExternalStorageDirectory() + "/" + Configs.DownloadDir;
        initDir(DownPath);
        doCheckUpdate();

    }

    /**
     * Creates the whole directory chain if it is missing. The mkdirs result is ignored and
     * exceptions are only printed, so a failure shows up only later, when the download tries to
     * write.
     */
    private void initDir(String dirPath) {
        try {
            File fileDir = new File(dirPath);
            if (!fileDir.exists()) { // 判断文件目录是否存在
                fileDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 静默安装
     *
     * @param apk_filepath 文件全路径
     */
    public void onSilentInstall(final String apk_filepath) {
        // Runs the install off the calling thread. ApplicationManager reports the outcome through
        // onPackagedObserver, and any exception during setup or install falls back to
        // InstallUtil.startUpdate with the same file and this package name.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ApplicationManager appMgr = new ApplicationManager(mContext);
                    appMgr.setOnInstalledPackaged(onPackagedObserver);
                    appMgr.installPackage(new File(apk_filepath));
                } catch (Exception ex) {
                    Log.e(TAG, "静默1安装失败");
                    InstallUtil.startUpdate(apk_filepath,getPackageName());

                    ex.printStackTrace();
                }
            }
        }).start();
    }

    private void regReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(networkReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, never bind to it.
        return null;
    }

    @Override
    public void onDestroy() {
        // Both receiver fields are set at construction and never reassigned, so the null checks
        // pass. The try absorbs the IllegalArgumentException that unregisterReceiver throws for a
        // receiver that is not registered.
        try {
            if (networkReceiver != null)
                unregisterReceiver(networkReceiver);
            if (downloadReceiver_update != null)
                unregisterReceiver(downloadReceiver_update);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void doCheckUpdate() {
        // The server reply drives the whole update chain: it is parsed, checked in three nested
        // steps, and only when all three pass is a download triggered.
        OkhttpReqTools.getAppnewest(this, new OkhttpReqTools.HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Logger.e("升级返回：" + result);
                try {
                    if (!TextUtils.isEmpty(result)) {
                        // Overwrites the shared model that downloadReceiver_update and
                        // sendToActivityToInstall read later; a reply that fails to parse leaves
                        // the previous value in place.
                        MyApplication.mAppNewes = new Gson().fromJson(result, AppnewestModel.class);
                        if (MyApplication.mAppNewes.getCode() == 0) {
                            if (MyApplication.mAppNewes.getData().isIsupdate()) {
                                // Versions are compared for inequality, so any differing server
                                // version triggers a download: installed 20250527 and server
                                // 20250526 still passes.
                                if (MyApplication.mAppNewes.getData().getVersion() != VersionUtil.getVersionCode(mContext)
                                ) {
                                    Intent intent = new Intent();
                                    intent.setAction(Configs.BroadCastParam.DOWN_MSG);
                                    // Delivered to this service's own downloadReceiver_update,
                                    // plus any other receiver registered for DOWN_MSG.
                                    mContext.sendBroadcast(intent);
                                }
                            }
                        }
                    }

                } catch (Exception ex) {
                    // Parse errors and null fields in the reply end up here and are only printed,
                    // so no download starts.
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                System.out.println(msg);
            }
        });
    }


    private void sendToActivityToInstall(String path) {


        // The install route depends on the data's code: 1 installs directly through
        // InstallUtil.onSilentInstall, and any other value broadcasts UPDATE_MSG_INSTALL with the
        // file under the "downpath" extra.
        if (MyApplication.mAppNewes.getData().getCode() == 1) {
            InstallUtil.onSilentInstall(mContext, path, getPackageName());
        } else {
            Intent intent = new Intent();
            intent.setAction(Configs.BroadCastParam.UPDATE_MSG_INSTALL);
            intent.putExtra("downpath", path);
            mContext.sendBroadcast(intent);
        }

    }

    private void regDownReceiver_update() {
        IntentFilter filter = new IntentFilter(Configs.BroadCastParam.DOWN_MSG);
        registerReceiver(downloadReceiver_update, filter);
    }

}
