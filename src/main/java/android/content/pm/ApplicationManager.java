package android.content.pm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.eldenex.util.InstallUtil;

import java.io.File;

/**
 * Silent installs through `pm install -r` run as root.
 */
public class ApplicationManager {
    private static final int INSTALL_SUCCEEDED = 1;

    private final Context mContext;
    private OnPackagedObserver mObserver;

    public ApplicationManager(Context context) {
        mContext = context;
    }

    public void setOnInstalledPackaged(OnPackagedObserver observer) {
        mObserver = observer;
    }

    /**
     * Installs apkFile and reports code 1 to the observer on the main thread. Throws when the
     * command cannot run or does not report Success.
     */
    public void installPackage(File apkFile) throws Exception {
        final String path = apkFile.getAbsolutePath();
        String result = InstallUtil.execSu("pm install -r \"" + path + "\"");
        if (!result.contains("Success")) {
            throw new Exception("install failed: " + result.trim());
        }
        PackageInfo info = mContext.getPackageManager().getPackageArchiveInfo(path, 0);
        final String pkgName = info == null ? null : info.packageName;
        final OnPackagedObserver observer = mObserver;
        if (observer != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    observer.packageInstalled(pkgName, path, INSTALL_SUCCEEDED);
                }
            });
        }
    }
}
