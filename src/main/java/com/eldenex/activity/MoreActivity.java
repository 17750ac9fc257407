/*
 * Serves a menu screen of eight tiles. One click listener, keyed on view id, launches other apps
 * or activities, checks for an app update, or starts a factory reset. The update runs in stages:
 * doCheckUpdate stores the newest-version data in MyApplication.mAppNewes, sends DOWN_MSG and
 * shows a CustomDialog. The receiver registered in onCreate then gets UPDATE_MSG_INSTALL with a
 * download path, hides that dialog and opens a popup whose submit button installs the file. On
 * newer systems reset runs a root shell command on a worker thread; older systems open privacy
 * settings instead.
 */
package com.eldenex.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.android.evpadv5.R;
import com.eldenex.application.MyApplication;
import com.eldenex.channel.ChannelConfig;
import com.eldenex.http.OkhttpReqTools;
import com.eldenex.http.model.AppnewestModel;
import com.eldenex.util.InstallUtil;
import com.eldenex.util.ResetDialog;
import com.eldenex.util.VersionUtil;
import com.eldenex.view.CustomDialog;
import com.eldenex.view.ImgConstraintLayoutMore;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class MoreActivity extends Activity {
    /**
     * Tile views from the inflated layout; each id must exist in all three layout variants,
     * because initView casts and wires them with no null checks.
     */
    private ImgConstraintLayoutMore ll_touping, ll_update, ll_shenming, ll_file, ll_startup, ll_delete, ll_clean, ll_reset;
    public Context mContext;
    /**
     * Dialog created by show() and dismissed by hidden(); only the most recent one is tracked.
     */
    private CustomDialog customDialog;
    private PopupWindow mOtaPop;
    private PopupWindow vErrorTimePop;
    private PopupWindow mDnsPop;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The app's own package name selects the layout: each of the two channel constants maps to
        // its own variant, and every other package gets the default activity_more.
        String mPackageName = getApplicationContext().getPackageName();
        if (ChannelConfig.EPLAY_V11.equals(mPackageName)) {
            setContentView(R.layout.activity_more_eplay);
        } else if (ChannelConfig.EVBOX_V11.equals(mPackageName)) {
            setContentView(R.layout.activity_more_evbox);
        } else {
            setContentView(R.layout.activity_more);
        }

        // Assigned before initView and the receiver registration, since the click handlers and the
        // start methods launch through mContext.
        mContext = this;
        initView();
        // Registered once per creation and removed in onDestroy, so each instance holds one
        // registration.
        regDownReceiver_update_install();
    }

    private void initView() {
        ll_touping = (ImgConstraintLayoutMore) findViewById(R.id.ll_touping);
        ll_update = (ImgConstraintLayoutMore) findViewById(R.id.ll_update);
        ll_shenming = (ImgConstraintLayoutMore) findViewById(R.id.ll_shenming);
        ll_file = (ImgConstraintLayoutMore) findViewById(R.id.ll_file);
        ll_startup = (ImgConstraintLayoutMore) findViewById(R.id.ll_startup);
        ll_delete = (ImgConstraintLayoutMore) findViewById(R.id.ll_delete);
        ll_clean = (ImgConstraintLayoutMore) findViewById(R.id.ll_clean);
        ll_reset = (ImgConstraintLayoutMore) findViewById(R.id.ll_reset);
        ll_touping.setOnClickListener(mOnClickListener);
        ll_update.setOnClickListener(mOnClickListener);
        ll_shenming.setOnClickListener(mOnClickListener);
        ll_file.setOnClickListener(mOnClickListener);
        ll_startup.setOnClickListener(mOnClickListener);
        ll_delete.setOnClickListener(mOnClickListener);
        ll_clean.setOnClickListener(mOnClickListener);
        ll_reset.setOnClickListener(mOnClickListener);
    }

    /**
     * One listener serves all eight tiles; view.getId() picks the action, and any other id falls
     * to the empty default.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_touping:
                    Log.d("bt_click", "----ll_touping");
                    // The boolean from startAPPForRK is ignored here, so a missing receiver app
                    // gives no feedback.
                    startAPPForRK("com.softwinner.miracastReceiver");
                    break;
                case R.id.ll_update:
                    Log.d("bt_click", "----ll_update");
                    doCheckUpdate();
                    break;
                case R.id.ll_shenming:
                    Log.d("bt_click", "----ll_shenming");
                    mContext.startActivity(new Intent(mContext, DisclaimerActivity.class));
                    break;
                case R.id.ll_file:
                    Log.d("bt_click", "----bt_file");
                    String board = Build.BOARD;

                    // A null board skips launching entirely. Because && binds tighter than ||, an
                    // empty board also breaks without launching anything. A board such as rk3399
                    // breaks only when one of the two rk packages starts; otherwise it continues
                    // to the generic path below.
                    if (board != null) {
                        // On rk boards, fall through to the generic launcher only if no rk file manager starts
                        if (board.equals("") || board.startsWith("rk")
                                && (startAPPForRK("com.android.rockchip") // rk3399
                                || startAPPForRK("com.android.rk"))) { // rk3066
                            break;
                        }

                        // Stays empty unless the board name contains exdroid. Such a board
                        // launches the TvdFileManager package, and any other board that reaches
                        // this point passes the empty name to startAPP.
                        String pkg = "";
                        if (board.contains("exdroid")) {
                            pkg = "com.softwinner.TvdFileManager";
                        }

                        startAPP(pkg);
                    }
                    break;
                case R.id.ll_startup:
                    Log.d("bt_click", "----bt_startup");
                    mContext.startActivity(new Intent(mContext, StartUpActivity.class));
                    break;
                case R.id.ll_delete:
                    Log.d("bt_click", "----bt_delete");
                    mContext.startActivity(new Intent(mContext, UninstallAppActivity.class));
                    break;
                case R.id.ll_clean:
                    Log.d("bt_click", "----ll_setting");
                    // Opens an explicit component named in Configs; if that app is absent, the
                    // error is swallowed in startActivityFromPkg.
                    startActivityFromPkg(Configs.CLEAN_PACKAGE_NAME, Configs.CLEAN_PACKAGE_MAIN_ACTIVITY);
                    break;
                case R.id.ll_reset:
                    Log.d("bt_click", "----ll_reset");
                    // SDK_INT above 29 means API 30 or later, where a confirm dialog leads to the
                    // root reset; API 29 and below open the system privacy settings screen.
                    if (Build.VERSION.SDK_INT > 29) {
                        ResetDialog ld = ResetDialog.createDialog(mContext);
                        ld.setTitle(R.string.reset_tips1);
                        ld.setNegativeListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ld.dismiss();
                            }
                        }).setPositiveListener(new View.OnClickListener() {

                            public void onClick(View v) {
                                // The root process is waited for, so it runs off the main thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        doReSet();
                                    }
                                }).start();
                            }

                        }).show();

                    } else {
                        Intent intent = new Intent(Settings.ACTION_PRIVACY_SETTINGS);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Builds an explicit Intent for the given package and class and starts it. Any exception, such
     * as a component that does not exist, is only printed, so callers get no result.
     */
    private void startActivityFromPkg(String pkg, String cls) {
        try {
            ComponentName componentName = new ComponentName(pkg,
                    cls);
            Intent intent = new Intent();
            intent.setComponent(componentName);
            mContext.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts the package's launch intent and returns true when startActivity returns normally; any
     * exception yields false. The file tile relies on this result to decide whether to try its
     * next candidate.
     */
    public boolean startAPPForRK(String appPackageName) {
        try {

            Intent intent = mContext.getPackageManager()
                    .getLaunchIntentForPackage(appPackageName);
            mContext.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Same launch as startAPPForRK, but failure shows a toast.
     */
    public void startAPP(String appPackageName) {
        try {

            Intent intent = mContext.getPackageManager()
                    .getLaunchIntentForPackage(appPackageName);
            mContext.startActivity(intent);

        } catch (Exception e) {
            Toast.makeText(mContext, "Not currently supported", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Asks the server for the newest version and acts on the JSON in onSuccess. Only code 0 is
     * handled; any other code, an empty body or a parse error ends with no user feedback. An
     * update is offered when isupdate is set and the server version differs from the installed
     * one, so a lower server version also triggers it. For example, server 12 against installed 12
     * just toasts "12 " followed by the ota_str_msg2 text.
     */
    private void doCheckUpdate() {
        OkhttpReqTools.getAppnewest(this, new OkhttpReqTools.HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                Logger.e("升级返回：" + data);
                try {
                    if (!TextUtils.isEmpty(data)) {
                        // Stored application-wide because initPopWindow later reads the comment
                        // text from it, so the install popup depends on this call having succeeded
                        // first.
                        MyApplication.mAppNewes = new Gson().fromJson(data,
                                AppnewestModel.class);
                        if (MyApplication.mAppNewes.getCode() == 0) {
                            if (MyApplication.mAppNewes.getData().isIsupdate()) {
                                if (MyApplication.mAppNewes.getData().getVersion() != VersionUtil.getVersionCode(MoreActivity.this.mContext)) {
                                    Intent intent = new Intent();
                                    // DOWN_MSG goes out before the CustomDialog opens; that dialog
                                    // stays until hidden() is called, which the install receiver
                                    // does.
                                    intent.setAction(Configs.BroadCastParam.DOWN_MSG);
                                    mContext.sendBroadcast(intent);
                                    MoreActivity.this.show();
                                } else {
                                    ToastUtils.show(VersionUtil.getVersionCode(MoreActivity.this.mContext) + " " + getResources().getText(R.string.ota_str_msg2));
                                }
                            } else {
                                ToastUtils.show(VersionUtil.getVersionCode(MoreActivity.this.mContext) + " " + getResources().getText(R.string.ota_str_msg2));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String e) {
                // A failed request is only printed; the user sees nothing.
                System.out.println(e);
            }
        });
    }


    /**
     * Handles UPDATE_MSG_INSTALL. The downpath extra is kept for the submit button, the
     * CustomDialog is closed, and then the install popup is built. A broadcast without that extra
     * leaves downUpdatePath null.
     */
    private final BroadcastReceiver downloadReceiver_update_install = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            downUpdatePath = intent.getStringExtra("downpath");
            System.out.println("begin install-------" + downUpdatePath);
            hidden();
            initPopWindow();
        }
    };


    private void regDownReceiver_update_install() {
        //注册升级广播
        IntentFilter intentFilter = new IntentFilter(Configs.BroadCastParam.UPDATE_MSG_INSTALL);
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent by this app.
        ContextCompat.registerReceiver(this, downloadReceiver_update_install, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private PopupWindow mUpdatePopupWindow;
    /**
     * Empty until the install broadcast sets it; read only by the submit handler.
     */
    private String downUpdatePath = "";

    /**
     * Builds and shows a modal popup centred on the decor view. The comment from mAppNewes is
     * rendered as HTML, with a fixed English prompt when it is empty. Any exception, for example
     * mAppNewes still being null, is printed and no popup appears.
     */
    private void initPopWindow() {
        try {
            String msg = MyApplication.mAppNewes.getData().getComment();
            if (TextUtils.isEmpty(msg)) {
                msg = "A new version was detected and whether it needs to be updated";
            }

            View popView = LayoutInflater.from(mContext).inflate(R.layout.update_dialog, null);
            // The button fields are replaced on every build, and mDialogClickListener compares by
            // identity, so it only recognizes the buttons of the latest popup.
            mBtnSubmit = popView.findViewById(R.id.dialog_submit);
            mBtnSubmit.setOnClickListener(mDialogClickListener);
            mBtnCancel = popView.findViewById(R.id.dialog_cancel);
            mBtnCancel.setOnClickListener(mDialogClickListener);

            TextView textContent = popView.findViewById(R.id.text_content);
            textContent.setText(Html.fromHtml(msg));

            int w = WindowManager.LayoutParams.WRAP_CONTENT;
            int h = WindowManager.LayoutParams.WRAP_CONTENT;
            mUpdatePopupWindow = new PopupWindow(popView, w, h, true);
            mUpdatePopupWindow.setOutsideTouchable(false);
            mUpdatePopupWindow.setFocusable(true);
            mBtnSubmit.setFocusable(true);
            // Initial focus goes to submit, so a remote's OK key confirms the install.
            mBtnSubmit.requestFocus();
            mUpdatePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            mUpdatePopupWindow.setBackgroundDrawable(null);
        } catch (Exception e) {
            System.out.println("exec = " + e.getMessage());
        }
    }

    private Button mBtnSubmit;
    private Button mBtnCancel;

    /**
     * Submit installs the downloaded file under this package name, then dismisses. If the install
     * throws, the popup stays open. Cancel only dismisses.
     */
    private final View.OnClickListener mDialogClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (view == mBtnSubmit) {
                try {
                    // Passes the path from the broadcast and this app's own package name; dismiss
                    // runs only if the install call returns normally.
                    InstallUtil.onSilentInstall(MoreActivity.this, downUpdatePath, getPackageName());
                    mUpdatePopupWindow.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (view == mBtnCancel) {
                mUpdatePopupWindow.dismiss();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloadReceiver_update_install != null) {
            // Pairs with the registration in onCreate; unregistering a receiver that is not
            // registered throws IllegalArgumentException.
            mContext.unregisterReceiver(downloadReceiver_update_install);
        }
    }

    /**
     * Each call dismisses the dialog shown before and creates a new one.
     */
    public void show() {
        hidden();
        customDialog = new CustomDialog(this);
        customDialog.show();
    }

    /**
     * Does nothing before the first show(); otherwise dismisses the last dialog created.
     */
    public void hidden() {
        if (customDialog == null)
            return;
        customDialog.dismiss();
    }

    /**
     * Enlarges a view to 1.3 times its size. On API 21 and later it also raises translationZ so
     * the view draws above its neighbours; older versions ask the parent to lay out and redraw
     * instead. A null view is ignored.
     */
    private void focusStatus(View v) {
        if (v == null)
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewCompat.animate(v).scaleX(1.3f).scaleY(1.3f).translationZ(1.1f).start();
        } else {
            ViewCompat.animate(v).scaleX(1.3f).scaleY(1.3f).start();
            ViewGroup parent = (ViewGroup) v.getParent();
            parent.requestLayout();
            parent.invalidate();
        }
    }

    /**
     * Reverses focusStatus: scale goes back to 1.0 and, on API 21 and later, translationZ goes
     * back to 0.
     */
    private void normalStatus(View v) {
        if (v == null)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewCompat.animate(v).scaleX(1.0f).scaleY(1.0f).translationZ(0.0f).start();
        } else {
            ViewCompat.animate(v).scaleX(1.0f).scaleY(1.0f).start();
            ViewGroup parent = (ViewGroup) v.getParent();
            parent.requestLayout();
            parent.invalidate();
        }
    }

    //重置
    private static boolean doReSet() {
        // Sends the factory reset broadcast through a root shell. Returns false when su cannot be
        // started, when any stream step throws, or when the shell's stderr contains Failure;
        // otherwise returns true.
        DataOutputStream dataOutputStream = null;
        BufferedReader errorStream = null;
        boolean result = true;
        try {
            // Needs su on the device; without it exec throws and the catch sets result to false.
            Process process = Runtime.getRuntime().exec("su");
            dataOutputStream = new DataOutputStream(process.getOutputStream());
            String command = "am broadcast -a android.intent.action.FACTORY_RESET " +
                    "-p android --es android.intent.extra.REASON " +
                    "MasterClearConfirm\n";
            // The trailing newline makes the shell run the command. The exit written next lets the
            // shell end, so waitFor can return.
            dataOutputStream.write(command.getBytes(Charset.forName("utf-8")));
            dataOutputStream.flush();

            // 退出su的权限
            dataOutputStream.writeBytes("exit\n");
            dataOutputStream.flush();
            // 必须等这句话执行完毕才退出流程
            process.waitFor();

            // stderr is read only after the process ends, and its lines are joined with no
            // separators.
            String msg = "";
            String line = null;
            errorStream = new BufferedReader(new InputStreamReader(process.getErrorStream()));

            while ((line = errorStream.readLine()) != null) {
                msg += line;
            }
            System.out.println("install result =   " + msg);
            // For example, empty stderr gives true, and stderr containing Failure anywhere gives
            // false.
            result = !msg.contains("Failure");
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } finally {
            // Failures while closing are logged and do not change result.
            try {
                if (dataOutputStream != null) {
                    dataOutputStream.close();
                }
                if (errorStream != null) {
                    errorStream.close();
                }
            } catch (Exception e) {
                Log.e("TAG", e.getMessage(), e);
            }
        }

        return result;
    }
}
