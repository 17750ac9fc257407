/*
 * Runs a setup wizard as one Activity whose ViewFlipper holds the seven pages that initViews
 * wires: language, disclaimer, network choice, Wi-Fi list, Wi-Fi password, Wi-Fi connecting and
 * completion. onClick, onKeyDown and the language grid's onItemClick move between pages through
 * showNext, showPrevious and showPage. The netType, ethOn, skip and lastPageIndex fields decide
 * where Back and the completion page's back button lead. Wi-Fi list builds, connection attempts
 * and polling starts run on one single-thread executor, and their results reach the main thread
 * through the shared Handler and its message codes. Two broadcast receivers keep the network page
 * and the Wi-Fi list in step with system state, and finishing stores a hasStart flag and closes
 * the activity.
 */
package com.eldenex.setupwizard;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.evpadv5.R;
import com.eldenex.adapter.LaungeAdapter;
import com.eldenex.channel.ChannelConfig;
import com.eldenex.util.AppUtil;
import com.eldenex.util.SpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves as the click listener for every page's buttons and network tiles, and as the callback
 * LaungeAdapter invokes with the tapped position in the language grid.
 */
public class SetupWizard extends Activity implements View.OnClickListener, LaungeAdapter.SetOnItemClickListener {
    public static final String TAG = "h6." + SetupWizard.class.getSimpleName();
    /**
     * Public and non-final, so changing it switches LOG output for every instance at once.
     */
    public static boolean DEBUG = true;

    /**
     * Opened in initViews on the private preferences file named h6wizard. isLanguageChanged does
     * not use this field; it reads the default shared preferences through a local variable of the
     * same name.
     */
    SharedPreferences sp;
    ViewFlipper mFlipper;
    LinearLayout netTypeWifi, netTypeEth;
    TextView wifiInfo, networkInfo, ethInfo, wifiDot, ethDot, wifiIp, vConnectedStatue, ethIp, curDot, vTvEth, vTvWifi;
    ImageView wifiStatus, ethStatus, netWorkImg, vWifiImg, vEthImg;
    Button netWorkNext, btnCptNext;
    EditText wifiPwd;
    ListView apList;
    ApAdapter apAdapter;
    /**
     * Holds one map per listed access point, keyed by the TAG_ constants below. getApResults
     * clears and refills it, and updateWifiList hands the adapter a copy made under this list's
     * lock rather than the list itself.
     */
    private final List<Map<String, Object>> mMapList = new ArrayList<>();
    /**
     * True after the Ethernet tile is clicked, false after the Wi-Fi tile is clicked or Back
     * consumes it; together with ethOn it makes Back leave through the completion page's back
     * button.
     */
    private boolean mEthNextClickFlag = false;
    /**
     * Fractions of the display size used for the window, 1.0 meaning full width or height; onClick
     * keeps each within about 0.8 to 1.0 and setScreenHeight applies them.
     */
    private double screenWith = 1.0;
    private double screenHight = 1.0;        //控制屏幕大小的比例

    //======language======
    private List<Model_Country> mListCountryItem;  //国家列表数据
    /**
     * languageimg, languagename and localeList are parallel: index i of each gives the flag, label
     * and locale of one grid item, and initLanguagePage reads indices 0 to 9 of all three.
     */
    int[] languageimg = {R.drawable.icon_china, R.drawable.icon_usa, R.drawable.icon_tw,
            R.drawable.icon_hongkong, R.drawable.icon_koren, R.drawable.icon_japan, R.drawable.icon_indonesia,
            R.drawable.icon_malaysia, R.drawable.icon_vietnam, R.drawable.icon_philippines};
    String[] languagename;
    Locale[] localeList = {Locale.SIMPLIFIED_CHINESE, Locale.ENGLISH, Locale.TRADITIONAL_CHINESE, new Locale("zh", "HK"),
            Locale.KOREA, Locale.JAPAN, new Locale("in", "ID"),
            new Locale("ms", "MY"), new Locale("vi", "VN"), new Locale("fil", "PH")};

    RecyclerView languageList;               //国家列表   RecyclerView
    LaungeAdapter adapter;                   //国家列表 RecyclerView 适配器
    //======language======

    private WifiManager mWifiManager;
    /**
     * Keys of the per-access-point maps. getApResults writes all six; ApAdapter reads ssid, lock
     * and signal, and connect reads ssid and type from the chosen map.
     */
    private static final String TAG_SSID = "ssid";
    private static final String TAG_STATUS = "status";
    private static final String TAG_TYPE = "type";
    private static final String TAG_LOCK = "lock";
    private static final String TAG_SIGNAL = "signal";
    private static final String TAG_SECURITY = "security";

    /**
     * Prefixing an empty string turns a null msg into the text null, so Log.i always receives a
     * string.
     */
    public static void LOG(String msg) {
        if (DEBUG) {
            Log.i(TAG, "" + msg);
        }
    }

    /**
     * A single worker thread, so list builds, Wi-Fi enabling, connection attempts and Ethernet
     * polling starts run one at a time in submission order; a task that blocks delays every task
     * queued behind it.
     */
    ExecutorService service = Executors.newSingleThreadExecutor();
    private Button vBtn_wifilist_pre, vBtn_wifilist_scan, vBtn_wifi_pwd_pre, vBtn_wifi_pwd_next, vBtn_wifi_conne_pre, vBtn_wifi_conne_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // lastPageIndex is 0 on first creation, so the layout and every page are built here.
        // setDisplayPercent stores the shown page in it and calls onCreate again; when that page
        // is not 0, the else branch only jumps back to that page and focus without rebuilding
        // views.
        if (0 == lastPageIndex) {
            String appPackageName = getApplicationContext().getPackageName();
            // Picks a layout by the running package name. initViews looks up the same view ids in
            // all three, so each must contain them or a lookup returns null.
            if (ChannelConfig.EPLAY_V11.equals(appPackageName)) {
                setContentView(R.layout.activity_settings_eplay);
            } else if (ChannelConfig.EVBOX_V11.equals(appPackageName)) {
                setContentView(R.layout.activity_settings_evbox);
            } else {
                setContentView(R.layout.activity_settings);
            }
            mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            initViews();
            // netReceiver updates netWorkImg and networkInfo and wifiReceiver the Wi-Fi list, so
            // initViews must run before registering. onDestroy unregisters both.
            registerWifiReceiver();

            // True only when a saved locale exists and differs from the current one, for instance
            // when the activity is created again after a language was picked; the wizard then
            // opens at the disclaimer, page 1, instead of the language grid.
            boolean isChanged = isLanguageChanged();
            if (isChanged) {
                showPage(1);
            }
            // After 1.5 s the grid takes focus again and item 0 is redrawn; the null check and
            // catch keep a missing grid or adapter from throwing out of the Runnable.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (null != languageList) {
                            languageList.requestFocus();
                            languageList.getAdapter().notifyItemChanged(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1500);
        } else {
            // Animations are cleared so the restore is an instant jump; mFlipper and lastFocus
            // still refer to views from the earlier pass, since setContentView is not called again
            // here.
            mFlipper.setOutAnimation(null);
            mFlipper.setInAnimation(null);
            mFlipper.setDisplayedChild(lastPageIndex);
            if (null != lastFocus) {
                lastFocus.requestFocus();
            }
        }
        LOG("onCreate lastPageIndex=" + lastPageIndex);
    }

    private void initViews() {
        sp = getSharedPreferences("h6wizard", MODE_PRIVATE);
        mFlipper = (ViewFlipper) findViewById(R.id.mFlipper);

        // The order here mirrors the flipper's children: showPage(2), showPage(5) and showPage(6)
        // elsewhere assume network, Wi-Fi connecting and completion sit at those indices.
        initLanguagePage(mFlipper.findViewById(R.id.page_language));         //语言0
        initDisclaimerPage(mFlipper.findViewById(R.id.page_disclaimer));       //法律声明1
        initNetWork(mFlipper.findViewById(R.id.page_network));                 //网络选择2
        initWifiList(mFlipper.findViewById(R.id.page_wifi_list));              //wifi列表3
        initWifiInput(mFlipper.findViewById(R.id.page_wifi_input_pwd));        //wifi密码输入4
        initWifiConnect(mFlipper.findViewById(R.id.page_wifi_connecting));     //wifi连接5
        initCompletePage(mFlipper.findViewById(R.id.page_complete));           //完成6
    }

    private Button vDisclaBtn, vDisBackBtn;  //法律声明
    private Button btn_left, btn_right, btn_up, btn_down;   //屏峰调节按钮
    private Button btn_display_back, btn_display_next;

    private void initDisclaimerPage(View page) {
        // The whole page setup sits in one try, so a missing view only prints a stack trace and
        // leaves the later fields null.
        try {
            vDisclaBtn = page.findViewById(R.id.btn_dis);
            vDisclaBtn.setOnClickListener(this);

            vDisBackBtn = page.findViewById(R.id.btn_back);
            vDisBackBtn.setOnClickListener(this);

            TextView disclaTv = page.findViewById(R.id.tv_disclaimer_content);
            String text = disclaTv.getText().toString();
            String appPackageName = getPackageName();
            // For the EPLAY_V11 package, one contact address inside the disclaimer text is
            // replaced by another; other packages keep the layout's text.
            if (ChannelConfig.EPLAY_V11.equals(appPackageName)) {
                disclaTv.setText(text.replace("support@vendor-a.example", "support@vendor-b.example"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //屏峰调节
    private void initDisPlayPage(View page) {
        // Same pattern for the screen-adjustment page: all six buttons route to onClick, where up,
        // down, left and right change the window ratios and the other two move between pages.
        try {
            btn_left = (Button) page.findViewById(R.id.btn_left);
            btn_right = (Button) page.findViewById(R.id.btn_right);
            btn_up = (Button) page.findViewById(R.id.btn_up);
            btn_down = (Button) page.findViewById(R.id.btn_down);
            btn_display_back = (Button) page.findViewById(R.id.btn_display_back);
            btn_display_next = (Button) page.findViewById(R.id.btn_display_next);

            btn_left.setOnClickListener(this);
            btn_right.setOnClickListener(this);
            btn_up.setOnClickListener(this);
            btn_down.setOnClickListener(this);
            btn_display_back.setOnClickListener(this);
            btn_display_next.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initLanguagePage(View page) {
        languagename = getResources().getStringArray(R.array.language_name);   //数据国家表格
        mListCountryItem = new ArrayList<>();
        // The count is fixed at 10, so language_name must hold at least 10 entries; fewer throws
        // ArrayIndexOutOfBoundsException and extra entries are ignored.
        for (int i = 0; i < 10; i++) {
            Model_Country model = new Model_Country(languageimg[i], languagename[i], localeList[i]);
            mListCountryItem.add(model);
        }
        languageList = page.findViewById(R.id.mListView);
        // Five columns, so the ten items form two rows of five; the position passed back to
        // onItemClick is the list index.
        languageList.setLayoutManager(new GridLayoutManager(this, 5));
        adapter = new LaungeAdapter(this, mListCountryItem, this);
        languageList.setAdapter(adapter);
        languageList.requestFocus();

        // Same delayed refocus and redraw of item 0 as onCreate posts; on first creation both are
        // queued, so it happens twice.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    languageList.requestFocus();
                    languageList.getAdapter().notifyItemChanged(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1500);
    }

    /**
     * Every control on the network page shares focusChangeListener, which changes netType and the
     * status image as focus moves, so focusing a tile already selects its network type.
     */
    private void initNetWork(View page) {                      //初始化网络界面
        netTypeWifi = page.findViewById(R.id.network_wifi);
        netTypeWifi.setOnClickListener(this);
        netTypeEth = page.findViewById(R.id.network_eth);
        netTypeEth.setOnClickListener(this);
        networkInfo = page.findViewById(R.id.network_info);
        netWorkImg = page.findViewById(R.id.network_img);
        vTvEth = page.findViewById(R.id.tv_eth);
        vTvWifi = page.findViewById(R.id.tv_wifi);
        vWifiImg = page.findViewById(R.id.iv_wifiimg);
        vEthImg = page.findViewById(R.id.iv_ethimg);

        page.findViewById(R.id.btn_network_pre).setOnClickListener(this);
        netWorkNext = page.findViewById(R.id.btn_network_next);
        netWorkNext.setOnClickListener(this);
        page.findViewById(R.id.btn_network_skip).setOnClickListener(this);

        page.findViewById(R.id.btn_network_pre).setOnFocusChangeListener(focusChangeListener);
        netWorkNext.setOnFocusChangeListener(focusChangeListener);
        page.findViewById(R.id.btn_network_skip).setOnFocusChangeListener(focusChangeListener);
        netTypeWifi.setOnFocusChangeListener(focusChangeListener);
        netTypeEth.setOnFocusChangeListener(focusChangeListener);
        netTypeWifi.requestFocus();
    }


    private void initWifiList(View page) {                  //初始化wifi列表
        apList = (ListView) page.findViewById(R.id.wifi_listView);
        apAdapter = new ApAdapter();
        apList.setAdapter(apAdapter);
        apList.setOnFocusChangeListener(focusChangeListener);
        apList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                LOG("apList onItemClick@@@@@@@@@@@@@");
                // The clicked row's map is kept in hash for connect. The password is cleared and
                // the flipper moves from the list to the password page through mFlipper.showNext
                // directly, which keeps the last animations and leaves lastPageIndex unchanged.
                hash = (HashMap) adapterView.getAdapter().getItem(position);
                wifiPwd.setText("");
                wifiPageInx++;
                mFlipper.showNext();
                wifiPwd.requestFocus();
            }
        });
        vBtn_wifilist_pre = page.findViewById(R.id.btn_wifi_list_pre);
        vBtn_wifilist_scan = page.findViewById(R.id.btn_wifi_list_scan);
        vBtn_wifilist_pre.setOnClickListener(this);
        vBtn_wifilist_scan.setOnClickListener(this);
    }

    private void initWifiInput(View page) {
        wifiPwd = page.findViewById(R.id.wifi_input_edit);
        wifiPwd.setOnFocusChangeListener(focusChangeListener);
        vBtn_wifi_pwd_pre = page.findViewById(R.id.btn_wifi_pwd_pre);
        vBtn_wifi_pwd_next = page.findViewById(R.id.btn_wifi_pwd_next);
        vBtn_wifi_pwd_pre.setOnClickListener(this);
        vBtn_wifi_pwd_next.setOnClickListener(this);
    }

    private void initWifiConnect(View page) {
        wifiInfo = page.findViewById(R.id.wifi_connecting_info);
        wifiDot = page.findViewById(R.id.wifi_connecting_dot);
        wifiStatus = page.findViewById(R.id.wifi_status_img);
        wifiIp = page.findViewById(R.id.wifi_info);
        vConnectedStatue = page.findViewById(R.id.tv_connected_statue);
        vBtn_wifi_conne_next = page.findViewById(R.id.btn_wifi_conne_next);
        vBtn_wifi_conne_pre = page.findViewById(R.id.btn_wifi_conne_pre);

        vBtn_wifi_conne_pre.setOnClickListener(this);
        vBtn_wifi_conne_next.setOnClickListener(this);
    }

    private void initCompletePage(View page) {
        btnCptNext = page.findViewById(R.id.btn_complete_next);
        page.findViewById(R.id.btn_complete_pre).setOnClickListener(this);
        btnCptNext.setOnClickListener(this);
    }

    private String getWifiIp() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return intToIp(wifiInfo.getIpAddress());
    }

    private String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    private void startWifiDot() {
        // Removing first keeps a single dot chain running, since wifiDotRunnable reposts itself
        // every 500 ms.
        handler.removeCallbacks(wifiDotRunnable);
        handler.post(wifiDotRunnable);
    }

    private void stopWifiDot() {
        handler.removeCallbacks(wifiDotRunnable);
        dotInx = 0;
    }

    @Override
    public void onClick(View view) {
        // Read once per click and compared with ChannelConfig.EPLAY_V11 below, which changes the
        // route of several buttons.
        String appPackageName = getApplicationContext().getPackageName();

        switch (view.getId()) {
            // Both move one page forward with the slide animation; from the disclaimer that is the
            // network page.
            case R.id.btn_dis:   //法律声明
            case R.id.btn_language:
                showNext();
                break;
            case R.id.btn_back:   //法律声明返回键
                showPrevious();
                break;
            // Only records the choice and shows the unplugged hint. Moving on is left to
            // btn_network_next, and the flag lets onKeyDown route Back through the completion page
            // when the cable is in.
            case R.id.network_eth:
                netType = 1;
                mEthNextClickFlag = true;
                if (!ethOn) {                  //网线没插的时候
                    netWorkImg.setBackgroundResource(R.drawable.linoff);
                    networkInfo.setText(String.format(Locale.getDefault(), "\t%s\t", getString(R.string.ethernet_is_not_plugined)));
                }
                break;
            // Unlike Ethernet, this tile navigates at once, to the Wi-Fi list. netType must be 0
            // before resetConnectingInfo so that call resets the Wi-Fi connecting views; skip is
            // cleared so the completion back button follows the Wi-Fi pages.
            case R.id.network_wifi:
                mFlipper.showNext();      //页面切到WiFi列表
                netType = 0;
                mEthNextClickFlag = false;
                if (ethOn) {   //有线网络已经连接上了
                    netWorkImg.setBackgroundResource(R.drawable.lineok);
                    networkInfo.setText(String.format(Locale.getDefault(), "\t%s\t", getString(R.string.set_wifi_need_ethnet_plugout_tip)));
                } else {
                    networkInfo.setText("");
                    netWorkImg.setBackgroundResource(0);
                }
                resetConnectingInfo();
                updateWifiList();
                skip = false;
                break;
            case R.id.btn_wifi_list_pre:    //wifi列表的上一页
                mFlipper.showPrevious();
                break;
            // startScan only requests a scan. updateWifiList shows the results already held, and
            // SCAN_RESULTS_AVAILABLE_ACTION triggers another build when the new scan completes.
            case R.id.btn_wifi_list_scan:   //wifi列表扫描wifi
                if (mWifiManager != null) {
                    mWifiManager.startScan();
                }
                updateWifiList();
                break;
            case R.id.btn_wifi_pwd_pre:     //wifi输入密码页面的上一页
                mFlipper.showPrevious();
                break;
            case R.id.btn_network_next:     //网络页面的下一页
                // EPLAY_V11 goes straight to the completion page. With Ethernet chosen and no
                // cable, ethOn is false, so a toast is shown and the page stays. skip = true makes
                // the completion back button return to page 2.
                if (appPackageName.equals(ChannelConfig.EPLAY_V11)) {    //eplay项目点下一页，跳过蓝牙配对
                    try {
                        if (netType == 0) {
                            resetConnectingInfo();
                            showPage(6);
                            btnCptNext.requestFocus();
                            skip = true;
                        } else { //有线网络
                            if (!ethOn) {  //网线没插上
                                showToast(getString(R.string.ethernet_is_not_plugined));
                                return;
                            }
                            showPage(6);
                            btnCptNext.requestFocus();
                            skip = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("---wifi点击聘异常", e.getMessage() + "");
                    }
                } else {   //非eplay
                    // Other packages run the Bluetooth pairing check first; ConnectBluetooth2
                    // already moves to page 6 when it completes, and these lines also move there
                    // when it throws and only logs.
                    ConnectBluetooth2();
                    showPage(6);                                   //页面滑到完成页面
                    btnCptNext.requestFocus();                     //按钮下一页得到焦点
                    skip = true;
                }
                break;
            case R.id.btn_network_skip:
                // Leads to the same place as Next, without the cable check.
                if (appPackageName.equals(ChannelConfig.EPLAY_V11)) {
                    showPage(6);
                    btnCptNext.requestFocus();
                    skip = true;
                } else {
                    ConnectBluetooth2();
                    showPage(6);
                    btnCptNext.requestFocus();
                    skip = true;
                }
                break;
            case R.id.btn_network_pre:        //网络列表上一页
                showPrevious();
                break;
            case R.id.btn_complete_pre:       //完成页面上一页
                // Chooses where back from completion lands: page 2 after any jump straight to
                // completion, page 5, the Wi-Fi connecting page, when skip is false and Wi-Fi was
                // chosen, otherwise one page back.
                if (skip) {
                    showPage(2);
                } else {
                    if (netType == 0) {
                        showPage(5);
                    } else {
                        showPrevious();
                    }
                }

                break;
            case R.id.btn_complete_next:    //完成页面下一页
            case R.id.btn_bluetooth_complete:
                // Stores hasStart as true through SpUtils, then finishes the activity.
                SpUtils.putBoolean(this, "hasStart", true);
                finish();
                break;
            case R.id.btn_wifi_next:
                // EPLAY_V11 advances by one page with the flipper's current animation; other
                // packages jump to completion and then run the pairing check.
                if (appPackageName.equals(ChannelConfig.EPLAY_V11)) {  //eplay项目跳过蓝牙页面，直接跳转到完成
                    mFlipper.showNext();               //页面滑到完成页面
                    btnCptNext.requestFocus();       //按钮下一页得到焦点
                } else {                           //非eplay
                    showPage(6);
                    btnCptNext.requestFocus();      //按钮下一页得到焦点
                    skip = true;
                    ConnectBluetooth2();
                }
                break;
            case R.id.btn_wifi_pwd_next:    //wifi密码页面的下一页
                // An empty password stops here with a toast, whatever the selected network's lock
                // value, and the page stays.
                if (TextUtils.isEmpty(wifiPwd.getText().toString())) {    //密码为空
                    showToast(getString(R.string.ethnet_setting_aut_page_pppoe_line3));
                    return;
                }
                // The status image stays hidden until message 102 or 103 shows the outcome; the
                // flipper reaches the connecting page before connect starts the attempt.
                wifiStatus.setVisibility(View.GONE);
                mFlipper.showNext();
                connect();
                break;
            case R.id.btn_wifi_conne_pre:            //连接wifi页面上一页
                mFlipper.showPrevious();
                break;
            case R.id.btn_wifi_conne_next:         //连接wifi页面下一页
                if (appPackageName.equals(ChannelConfig.EPLAY_V11)) {  //eplay项目跳过蓝牙页面，直接跳转到完成
                    mFlipper.showNext();          //页面滑到完成页面
                    btnCptNext.requestFocus();    //按钮下一页得到焦点
                } else {  //非eplay
                    showPage(6);
                    btnCptNext.requestFocus();              //按钮下一页得到焦点
                    skip = true;
                    ConnectBluetooth2();
                }
                break;
            case R.id.btn_up:
                // Each press moves a ratio by 0.05: up and right only while it is below 1, down
                // and left only while above 0.8. Example: from 1.0, one press of down gives about
                // 0.95, so the window height becomes about 95% of the display height.
                if (screenHight < 1) {
                    screenHight += 0.05;
                    setScreenHeight("vertical", screenWith, screenHight);
                }
                break;
            case R.id.btn_down:
                if (screenHight > 0.8) {
                    screenHight -= 0.05;
                    setScreenHeight("vertical", screenWith, screenHight);
                }
                break;
            case R.id.btn_left:
                if (screenWith > 0.8) {
                    screenWith -= 0.05;
                    setScreenHeight("horizontal", screenWith, screenHight);
                }
                break;
            case R.id.btn_right:
                if (screenWith < 1) {
                    screenWith += 0.05;
                    setScreenHeight("horizontal", screenWith, screenHight);
                }
                break;
            case R.id.btn_display_back:
                showPrevious();          //显示屏幕调节页面显示上一页
                break;
            case R.id.btn_display_next:
                showNext();
        }
    }

    /**
     * Clears the connecting page for the current netType so a new attempt starts from the
     * connecting text and disconnected image; with netType 1 it writes to the Ethernet fields
     * instead of the Wi-Fi ones.
     */
    private void resetConnectingInfo() {
        if (netType == 0) {
            wifiInfo.setText(getString(R.string.ethnet_setting_do_page_rConnecting));
            wifiInfo.setVisibility(View.VISIBLE);
            vConnectedStatue.setText("");
            wifiDot.setText("");
            wifiStatus.setImageResource(R.drawable.wifi_disconnect);
            wifiIp.setText("");
        } else {
            ethInfo.setText(getString(R.string.ethnet_setting_do_page_rConnecting));
            ethDot.setText("");
            ethStatus.setImageResource(R.drawable.enthnet_disconnect);
            ethIp.setText("");
        }
    }


    /**
     * Compares the current locale's key with the one saved under lastLang in the default shared
     * preferences, and saves the current key when nothing was saved yet or when it returns true.
     */
    private boolean isLanguageChanged() {
        Locale currentLang = Locale.getDefault();
        if (null == currentLang) {
            LOG("local locale is null.");
            return false;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SetupWizard.this);
        String saveLang = sp.getString("lastLang", "");

        String s = getLocaleString(currentLang);
        LOG("current language=" + s + ",saveLang=" + saveLang);
        // First run: nothing stored, so the key is saved and no change is reported.
        if (TextUtils.isEmpty(saveLang)) {
            sp.edit().putString("lastLang", s).apply();
            return false;
        }
        if (saveLang.equals(s)) {
            return false;
        }
        sp.edit().putString("lastLang", s).apply();
        return true;
    }

    private String getLocaleString(Locale locale) {
        if (null == locale) {
            return "";
        }
        // Country first, then language, with no separator. Example: Locale.SIMPLIFIED_CHINESE
        // gives CNzh, and Locale.ENGLISH, which has no country, gives en.
        StringBuilder sb = new StringBuilder();
        sb.append(locale.getCountry());
        sb.append(locale.getLanguage());
        return sb.toString();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.e("AAAA", "onBackPressed");
    }

    //设置页面不允许按返回健
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LOG("onKeyDown@@keyCode=" + keyCode + ",curPageIndex=" + lastPageIndex);
        // Decisions use the flipper's shown child; lastPageIndex appears only in the log line.
        int child = mFlipper.getDisplayedChild();
        // Back is always consumed. Page 0 only shows a toast, so the wizard cannot be
        // left from there. After a jump to page 6, Back is routed through btn_complete_pre so it
        // follows the same rules, and the flags are cleared.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("AAAA", "KEYCODE_BACK");
            if (0 == child) {
                showToast(getString(R.string.visiting_settingwizard));

            } else if (ethOn && mEthNextClickFlag || skip) {
                findViewById(R.id.btn_complete_pre).performClick();
                mEthNextClickFlag = false;
                skip = false;
            } else {
                mFlipper.showPrevious();
            }
            return true;
        }
        final View curFocus = getCurrentFocus();
        // On the network page, any non-Back key pressed while the Ethernet tile has focus clears
        // its selected state.
        if (null != curFocus && child == 2 && curFocus.getId() == R.id.network_eth) {
            netTypeEth.setSelected(false);
        }
        // Menu is swallowed. Other keys return false so the system keeps its default handling, such
        // as D-pad focus moves.
        return keyCode == KeyEvent.KEYCODE_MENU;
    }

    Toast toast;

    private void showToast(String str) {
        // One Toast is created on first use and reused; cancelling the shown one first lets a new
        // message replace it at once instead of waiting behind it.
        if (null == toast) {
            toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
        } else {
            toast.cancel();
        }
        toast.setText(str);
        toast.show();
    }

    //页面滑动
    private void showNext() {
        mFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left));
        mFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
        // lastPageIndex gets the page being left, not the page shown next, and showPage's
        // direction check compares against that.
        lastPageIndex = mFlipper.getDisplayedChild();
        mFlipper.showNext();
    }

    private void showPrevious() {
        mFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_right));
        mFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_left));
        lastPageIndex = mFlipper.getDisplayedChild();
        mFlipper.showPrevious();
    }

    private void showPage(int i) {
        // Slides forward when i is above lastPageIndex, backward otherwise. Example: after
        // showNext from page 1, lastPageIndex is 1, so showPage(6) slides forward.
        if (lastPageIndex < i) {
            mFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left));
            mFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
        } else {
            mFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_right));
            mFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_left));
        }
        lastPageIndex = i;
        // An index past the last child is not displayed, but lastPageIndex still takes it.
        if (i < mFlipper.getChildCount()) {
            mFlipper.setDisplayedChild(i);
        }
    }

    private void registerWifiReceiver() {
        // Wi-Fi state, scan, network-id, connection and signal actions go to wifiReceiver, which
        // acts only on state changes and finished scans; connectivity changes go to netReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        registerReceiver(wifiReceiver, filter);
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netReceiver, filter1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; one try covers both, so a throw on netReceiver also skips wifiReceiver.
        try {
            unregisterReceiver(netReceiver);
            unregisterReceiver(wifiReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // shutdownNow drops queued tasks and interrupts the running one, such as a sleep in
        // enableWifiAndEth or getApResults.
        service.shutdownNow();
    }


    /**
     * This blocks the calling thread, polling every 100 ms while there is no scan list. An empty
     * list is shown as it is; the scan-results broadcast refreshes it later. The outer loop only
     * repeats when the inner wait throws, for example on interrupt. A normal pass ends at the break.
     */
    private void getApResults() {
        while (true) {
            List<ScanResult> list;
            try {
                while (true) {
                    list = mWifiManager.getScanResults();
                    if (list != null) break;
                    Thread.sleep(100);
                }
            } catch (Exception e) {
                LOG("thread error");
                e.printStackTrace();
                continue;
            }
            List<ScanResult> aplist = new ArrayList<ScanResult>();
            for (int i = 0; i < list.size(); i++) {
                // Networks with no SSID and ad-hoc networks, marked [IBSS] in capabilities, are
                // left out.
                if (list.get(i).SSID == null || list.get(i).SSID.length() == 0 || list.get(i).capabilities.contains("[IBSS]")) {
                    continue;
                }
                aplist.add(list.get(i));
            }
            // Cleared only once the scan list is in hand, so the previous entries remain during
            // the wait above.
            mMapList.clear();

            // Strongest first by the 0 to 5 level; equal levels keep scan order because
            // Collections.sort is stable.
            Collections.sort(aplist, new Comparator<ScanResult>() {
                @Override
                public int compare(ScanResult lhs,
                                   ScanResult rhs) {
                    return getSignalLevel(rhs.level) - getSignalLevel(lhs.level);
                }
            });

            // The connected network is found by comparing SSIDs with quotes stripped. Entries are
            // not merged by SSID, so several access points sharing one name each give a row, all
            // marked current when that name is connected.
            WifiInfo info = Utils.getWifiInfo(mWifiManager);
            for (ScanResult ap : aplist) {
                boolean isCur = false;
                if (null != info && filterSSID(info.getSSID()).equals(filterSSID(ap.SSID))) {
                    isCur = true;
                    LOG("current connected");
                }
                int level = getSignalLevel(ap.level);
                // Level 0, the weakest bucket, is dropped from the list.
                if (level < 1) {
                    continue;
                }
                Map<String, Object> map = new HashMap<String, Object>();
                // lock is 1 for any WEP, PSK or EAP network. type, later passed to Utils.connect,
                // is 2 for the WPA family, 1 for WEP and 0 otherwise; only the WPA branches set
                // security.
                if (ap.capabilities.contains("WEP") || ap.capabilities.contains("PSK") || ap.capabilities.contains("EAP")) {
                    map.put(TAG_LOCK, 1);
                } else {
                    map.put(TAG_LOCK, 0);
                }
                if (ap.capabilities.contains("WPA") && ap.capabilities.contains("WPA2")) {
                    map.put(TAG_SECURITY, "WPA/WPA2 PSK");
                    map.put(TAG_TYPE, 2);
                } else if (ap.capabilities.contains("WPA")) {
                    map.put(TAG_SECURITY, "WPA PSK");
                    map.put(TAG_TYPE, 2);
                } else if (ap.capabilities.contains("WPA2")) {
                    map.put(TAG_SECURITY, "WPA2 PSK");
                    map.put(TAG_TYPE, 2);
                } else if (ap.capabilities.contains("WEP")) {
                    map.put(TAG_TYPE, 1);
                } else {
                    map.put(TAG_TYPE, 0);
                }
                map.put(TAG_SSID, ap.SSID);
                map.put(TAG_STATUS, isCur ? 1 : 0);
                map.put(TAG_SIGNAL, level);
                mMapList.add(map);
            }
            LOG("getApResults@@@@@@@@@@@@@@@@@@map size=" + mMapList.size());
            break;
        }
    }

    private int getSignalLevel(int level) {
        // Buckets an RSSI in dBm into levels 0 to 5, the range the list sorts on, filters at 0 and
        // uses as the signal icon's image level.
        return WifiManager.calculateSignalLevel(level, 6);
    }


    private String filterSSID(String ssid) {
        String s = ssid;
        int len = s.length();
        // WifiInfo.getSSID wraps a UTF-8 name in double quotes while ScanResult.SSID does not, so
        // one surrounding pair is removed to make them comparable; a string made of a single quote
        // mark is returned as is.
        if (len > 1 && s.charAt(0) == '"' && s.charAt(len - 1) == '"') {
            s = s.substring(1, len - 1);
        }
        return s;
    }

    private void updateWifiList() {
        service.execute(new Runnable() {
            @Override
            public void run() {
                // This queues a separate task behind the current one on the same single thread, so
                // it runs only after this build returns.
                enableWifiAndEth();
                synchronized (mMapList) {
                    // When Wi-Fi is off, the task turns it on and returns with the list unchanged;
                    // the WIFI_STATE_ENABLED and scan-results broadcasts rebuild the list
                    // afterwards.
                    if (!mWifiManager.isWifiEnabled()) {
                        mWifiManager.setWifiEnabled(true);
                        LOG("enable wifi@@@@@@@@@@@@@@@@");
                        return;
                    }
                    getApResults();
                    // Both hops end on the main thread, where the adapter and ListView must be
                    // touched. The entries are copied here, under the lock, so the main thread
                    // never reads mMapList while a later build refills it.
                    final List<Map<String, Object>> found = new ArrayList<Map<String, Object>>(mMapList);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    apAdapter.setData(found);
                                    apList.requestFocus();
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    //语言列表选择
    @Override
    public void onItemClick(int pos) {
        // pos indexes mListCountryItem, which follows the order of the three parallel arrays.
        Locale locale = mListCountryItem.get(pos).locale;
        System.out.println("-----itemstr=" + locale.toString() + ",country=" + locale.getCountry() + ",laung=" + locale.getLanguage());

        // The system language changes only on Android N and later; on earlier versions the tap
        // just moves on to the disclaimer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            final LocaleList localeList = new LocaleList(mListCountryItem.get(pos).locale);
            changeSystemLanguage(localeList);
        }
        // Position 6 pairs with Locale("in", "ID") in localeList and gets a 20 sp disclaimer
        // button label; every other position gets 25.
        if (null != vDisclaBtn && 6 == pos) {
            vDisclaBtn.setTextSize(20);
        } else if (null != vDisclaBtn) {
            vDisclaBtn.setTextSize(25);
        }
        vDisclaBtn.requestFocus();
        showNext();
    }

    private void setDisplayPercent(boolean isIncrease) {
        // Moves progress by one within 80 to 100; a step past either end is only logged and
        // nothing is applied.
        if (isIncrease) {
            if (progress >= 100) {
                LOG("it is the max value.[" + progress + "]");
                return;
            }
            progress++;
        } else {
            if (progress <= 80) {
                LOG("it is the min value.[" + progress + "]");
                return;
            }
            progress--;
        }
        LOG("set percent=" + progress);
        setDisplayPercent(progress);
    }

    int progress = 0;

    private void setDisplayPercent(int percent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        // Saves the shown page and focused view, then reruns onCreate; with a nonzero page,
        // onCreate takes its restore branch and puts both back.
        lastPageIndex = mFlipper.getDisplayedChild();
        lastFocus = getCurrentFocus();
        onCreate(null);                    //重新初始化并恢复当前页面和焦点
    }


    int wifiPageInx = 0;
    /**
     * Focused view saved by setDisplayPercent and refocused by onCreate's restore branch.
     */
    private View lastFocus;
    /**
     * Created on the main thread while the activity is constructed, so its messages and posted
     * Runnables (dots, IP polls, the delayed refocus, list updates) run there. 102 and 103 end a
     * Wi-Fi attempt, 104 and 105 an Ethernet one.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 102:
                    // Set here on success and under 103 on failure too, so it marks that an
                    // attempt finished rather than that it connected.
                    mWifiHasConnected = true;
                    stopWifiDot();
                    wifiDot.setText("");
                    wifiInfo.setText(getString(R.string.network_connect_succeed));
                    wifiInfo.setVisibility(View.GONE);
                    wifiStatus.setImageResource(R.drawable.wifi_connected);
                    wifiStatus.setVisibility(View.VISIBLE);
                    vConnectedStatue.setText(getString(R.string.guide_connected_success_tip));
                    // getWifiIp is called again to show the address, which also turns Wi-Fi on if
                    // it was switched off meanwhile.
                    wifiIp.setText(String.format(Locale.getDefault(), "\t%s\t", getWifiIp()));
                    break;
                case 103://连接失败
                    mWifiHasConnected = true;
                    stopWifiDot();
                    wifiDot.setText("");
                    wifiInfo.setText(getString(R.string.wifi_username_or_password_config_failed));
                    wifiInfo.setVisibility(View.GONE);
                    wifiStatus.setImageResource(R.drawable.wifi_disconnect);
                    wifiStatus.setVisibility(View.VISIBLE);
                    vConnectedStatue.setText(getString(R.string.guide_connected_failed_tip));
                    break;
                case 104:
                    stopWifiDot();
                    // ipCount is reset so a later startEthConnect gets its full run of polls
                    // again.
                    ipCount = 0;
                    ethDot.setText("");
                    ethInfo.setText(getString(R.string.network_connect_succeed));
                    ethStatus.setImageResource(R.drawable.enthet_connected);
                    ethIp.setText(String.format(Locale.getDefault(), "\t%s\t", ip));
                    break;
                case 105:
                    stopWifiDot();
                    ipCount = 0;
                    ethDot.setText("");
                    ethInfo.setText(getString(R.string.network_connect_failed));
                    ethStatus.setImageResource(R.drawable.enthnet_disconnect);
                    break;
                case 112:
                    stopWifiDot();
                    ethDot.setText("");
                    ethInfo.setText(getString(R.string.network_connect_internet_time_out));
                    ethStatus.setImageResource(R.drawable.enthnet_disconnect);
                    break;
            }
        }
    };

    /**
     * Focus stands in for selection on the network page: focusing a tile sets netType and redraws
     * the status image and hint from ethOn, and losing focus greys the tile's label and icon.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                switch (v.getId()) {
                    case R.id.network_eth:
                        netTypeWifi.setSelected(false);
                        vTvEth.setTextColor(Color.parseColor("#FFFFFF"));
                        vEthImg.setImageResource(R.drawable.linecable_white);
                        netType = 1;
                        if (ethOn) {
                            //已经连上了有线网络
                            networkInfo.setText("");
                            netWorkImg.setBackgroundResource(R.drawable.lineok);
                        } else {                       //没有连接上有线网络
                            netWorkImg.setBackgroundResource(R.drawable.linoff);
                            networkInfo.setText(String.format(Locale.getDefault(), "\t%s\t", getString(R.string.ethernet_is_not_plugined)));
                        }
                        break;
                    case R.id.network_wifi:
                        netTypeEth.setSelected(false);
                        vTvWifi.setTextColor(Color.parseColor("#FFFFFF"));
                        vWifiImg.setImageResource(R.drawable.wifi_white);
                        netType = 0;
                        if (ethOn) {
                            netWorkImg.setBackgroundResource(R.drawable.lineok);
                            networkInfo.setText(String.format(Locale.getDefault(), "\t%s\t", getString(R.string.set_wifi_need_ethnet_plugout_tip)));
                        } else {
                            networkInfo.setText("");
                            netWorkImg.setBackgroundResource(0);
                        }
                        break;
                    case R.id.btn_network_next:
                    case R.id.btn_network_pre:
                    case R.id.btn_network_skip:
                        // Focusing a bottom button clears the selected state of Next and both
                        // tiles.
                        netWorkNext.setSelected(false);
                        netTypeEth.setSelected(false);
                        netTypeWifi.setSelected(false);
                        break;
                }
            } else {//非聚焦状态
                if (v.getId() == R.id.network_eth) {
                    vTvEth.setTextColor(Color.parseColor("#999999"));
                    vEthImg.setImageResource(R.drawable.linecable);
                } else if (v.getId() == R.id.network_wifi) {
                    vTvWifi.setTextColor(Color.parseColor("#999999"));
                    vWifiImg.setImageResource(R.drawable.wifi);
                }
            }
        }
    };

    int dotInx = 0;

    /**
     * Cycles through six frames, five dot strings then blank, one every 500 ms, and reposts itself
     * until stopWifiDot removes it.
     */
    private Runnable wifiDotRunnable = new Runnable() {
        //每500ms依次显示连接中的点
        @Override
        public void run() {
            if (dotInx > 5) {
                dotInx = 0;
            }
            // The target view is picked on every tick, so it follows netType if that changes while
            // the dots run.
            if (netType == 0) {
                curDot = wifiDot;
            } else {
                curDot = ethDot;
            }
            switch (dotInx) {
                case 0:
                    curDot.setText(getString(R.string.network_connectiing_dots_one_five));
                    break;
                case 1:
                    curDot.setText(getString(R.string.network_connectiing_dots_two_five));
                    break;
                case 2:
                    curDot.setText(getString(R.string.network_connectiing_dots_three_five));
                    break;
                case 3:
                    curDot.setText(getString(R.string.network_connectiing_dots_four_five));
                    break;
                case 4:
                    curDot.setText(getString(R.string.network_connectiing_dots_five_five));
                    break;
                case 5:
                    curDot.setText("");
                    break;
            }
            dotInx++;
            handler.postDelayed(wifiDotRunnable, 500);
        }
    };

    /**
     * 0 means Wi-Fi and 1 Ethernet. Set by tile clicks and focusChangeListener, read by
     * resetConnectingInfo, the dot animation, netReceiver and the Next and completion-back
     * buttons.
     */
    int netType = 0;
    /**
     * Set by netReceiver: true only while the latest connectivity broadcast reported Ethernet.
     */
    boolean ethOn;
    /**
     * True after a jump straight to page 6; the completion back button then returns to page 2, and
     * Back clears it.
     */
    boolean skip = false;
    int wifiCount = 0;
    /**
     * The access-point map last clicked in the Wi-Fi list; connect reads its ssid and type.
     */
    HashMap hash;

    /**
     * Checks the Wi-Fi address once a second. connect zeroes wifiCount before the first run, so
     * ten checks happen and the eleventh run sends 103 without checking, about ten seconds after
     * the start.
     */
    private Runnable wifiIpRunnable = new Runnable() {
        @Override
        public void run() {
            wifiCount++;
            if (wifiCount > 10) {
                handler.removeCallbacks(wifiIpRunnable);
                handler.sendEmptyMessage(103);
                return;
            }
            String ip = getWifiIp();
            getWifiIp = !ip.equals("0.0.0.0");
            if (!getWifiIp) {
                handler.postDelayed(wifiIpRunnable, 1000);
            } else {
                handler.removeCallbacks(wifiIpRunnable);
                handler.sendEmptyMessage(102);
            }
        }
    };

    /**
     * Besides steering showPage's animation, a nonzero value tells onCreate to restore the current
     * page rather than build the views.
     */
    int lastPageIndex = 0;

    boolean mWifiHasConnected = false;

    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                int type = Utils.isNetworkAvailable(context);
                // Reset on every broadcast so it is true only when this one reports Ethernet.
                // Codes from Utils.isNetworkAvailable: 1 Ethernet, 2 Wi-Fi, 0 none.
                ethOn = false;
                switch (type) {
                    case 1://eth
                        ethOn = true;
                        netWorkImg.setBackgroundResource(R.drawable.lineok);
                        networkInfo.setText("");
                        LOG("-----------NETWORK CHANGE---------ETHERNET");
                        break;
                    case 2://wifi
                        // The hint is cleared only while Wi-Fi is the chosen type, so the
                        // unplugged-cable message stays while Ethernet is chosen.
                        if (netType == 0) {
                            networkInfo.setText("");
                        }
                        netWorkImg.setBackgroundResource(0);
                        LOG("-----------NETWORK CHANGE---------WIFI");
                        break;
                    case 0:
                        if (netType == 0) {
                            networkInfo.setText("");
                        }
                        netWorkImg.setBackgroundResource(0);
                        LOG("-----------NETWORK CHANGE---------NO CONNECT");
                        break;
                    default:
                        netWorkImg.setBackgroundResource(0);
                        LOG("-----------NETWORK CHANGE---------NO CONNECT");
                }
            }
        }
    };

    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                int wState = mWifiManager.getWifiState();
                switch (wState) {
                    case WifiManager.WIFI_STATE_DISABLING:
                        LOG("WIFI DISABLING");
                        break;
                    case WifiManager.WIFI_STATE_DISABLED:
                        LOG("WIFI DISABLED");
                        // setData copies into the adapter's own list, so the shared list can be
                        // passed here, and later changes to it do not show until the next setData.
                        mMapList.clear();
                        apAdapter.setData(mMapList);
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        LOG("WIFI ENABLING");
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        LOG("WIFI ENABLED");
                        // Rebuilds mMapList right away on the main thread without pushing it to
                        // the adapter, then asks for a scan; the scan-results broadcast that
                        // follows runs updateWifiList, which updates the adapter.
                        getApResults();
                        mWifiManager.startScan();
                        break;
                    case WifiManager.WIFI_STATE_UNKNOWN:
                        LOG("WIFI UNKNOWN");
                        break;
                }
            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) { //扫描完成后得到的广播
                updateWifiList();
            }
        }
    };

    /**
     * Shows access-point maps as rows of SSID plus a signal icon. It owns a separate list filled
     * only through setData, so it never iterates the shared mMapList.
     */
    class ApAdapter extends BaseAdapter {
        List<Map<String, Object>> apList = new ArrayList<>();
        Holder holder;

        public void setData(List<Map<String, Object>> list) {
            // A null list empties the adapter instead of throwing.
            if (list == null) {
                apList.clear();
            } else {
                apList.clear();
                apList.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return apList.size();
        }

        @Override
        public Object getItem(int i) {
            return apList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            // Rows are recycled: a row is inflated and given a Holder only when the ListView
            // passes no view; otherwise its Holder comes back from the tag.
            if (view == null) {
                holder = new Holder();
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_ap, mFlipper, false);
                holder.SSID = ((TextView) view.findViewById(R.id.wifi_ssid));
                holder.wifiSignal = ((ImageView) view.findViewById(R.id.wifi_signal));
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            try {
                holder.SSID.setText(apList.get(i).get(TAG_SSID).toString());
                // lock picks the plain or locked icon, and signal, 0 to 5 from getSignalLevel,
                // becomes its image level. A map missing a key throws, and the row is returned
                // without the rest of the update.
                if (Integer.parseInt(apList.get(i).get(TAG_LOCK).toString()) == 0) {//无锁
                    holder.wifiSignal.setImageDrawable(getResources().getDrawable(R.drawable.wifi_signal));
                    holder.wifiSignal.setImageLevel(Integer.parseInt(apList.get(i).get(TAG_SIGNAL).toString()));
                } else {
                    holder.wifiSignal.setImageDrawable(getResources().getDrawable(R.drawable.wifi_lock_signal));
                    holder.wifiSignal.setImageLevel(Integer.parseInt(apList.get(i).get(TAG_SIGNAL).toString()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("----size =0,exception");
                return view;
            }
            return view;
        }

        class Holder {
            TextView SSID;
            ImageView wifiSignal;
        }
    }

    int ipCount = 0;
    String ip = "127.0.0.1";
    boolean ethernetOk;
    private Runnable ipRunnable = new Runnable() {
        @Override
        public void run() {
            ip = getIp();
            ipCount++;
            // Polls getIp every 2 s. ipCount is checked after it is incremented, so ten polls can
            // succeed and the eleventh run gives up with 105, about 20 s after the first; 104 or
            // 105 resets the count.
            if (ipCount > 10) {
                handler.removeCallbacks(ipRunnable);
                handler.sendEmptyMessage(105);
                return;
            }
            // A null or loopback result means no address yet; anything else counts as connected
            // and message 104 shows it from the ip field.
            if (null != ip && !ip.equals("127.0.0.1")) {
                ethernetOk = true;
                try {
                    LOG("ethernet connect success###############ip=" + ip);
                    handler.removeCallbacks(ipRunnable);
                    handler.sendEmptyMessage(104);
                } catch (Exception e) {
                    LOG("ethernet ainm cast error[" + e.getMessage() + "]");
                }
            } else {
                handler.postDelayed(ipRunnable, 2000);
            }
        }
    };

    private String getIp() {
        String ip = "127.0.0.1";
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        // Asks for an address only when the Ethernet NetworkInfo exists and is available;
        // otherwise the loopback placeholder comes back.
        if (null != info && info.isAvailable()) {
            LOG("ethernet network is available");
            ip = Utils.getHostIP();
        } else {
            LOG("ethernet network is Invalid");
        }
        return ip;
    }


    private List<Locale> fillLocaleList() {
        List<Locale> res = new ArrayList<>();
        String[] r = getResources().getStringArray(R.array.language_locale_short);
        for (String one : r) {
            // Splits at the last underscore into language and country. Example: zh_CN gives
            // Locale("zh", "CN"), en gives Locale("en"), and zh_Hant_TW gives language zh_Hant
            // with country TW.
            int pos = one.lastIndexOf("_");
            Locale localeItem;
            if (-1 != pos) {
                localeItem = new Locale(one.substring(0, pos), one.substring(pos + 1));
            } else {
                localeItem = new Locale(one);
            }
            res.add(localeItem);
        }
        return res;
    }

    boolean getWifiIp;

    private void enableWifiAndEth() {
        service.execute(new Runnable() {
            @Override
            public void run() {
                // Does nothing when Wi-Fi is already on. Otherwise waits for WIFI_STATE_ENABLED,
                // checking every 100 ms up to 100 times, about 10 s, and holds the single worker
                // thread meanwhile; an interrupt only cuts one sleep short.
                if (!mWifiManager.isWifiEnabled()) {
                    mWifiManager.setWifiEnabled(true);
                    int cnt = 0;
                    while (cnt < 100 && mWifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        cnt++;
                    }
                }
            }
        });
    }

    private void startEthConnect() {
        service.execute(new Runnable() {
            @Override
            public void run() {
                // Removing first keeps one polling chain; the Runnable itself runs on the main
                // thread through handler, and the worker only schedules it.
                handler.removeCallbacks(ipRunnable);
                handler.postDelayed(ipRunnable, 100);
            }
        });
    }

    public void setLocalLanguage(Locale locale) {
        // Sets the locale through framework classes found by reflection: reads the current
        // Configuration from ActivityManagerNative.getDefault, writes its locale and userSetLocale
        // fields and applies it with updateConfiguration. Any failure, such as a missing class or
        // method, is caught and only printed.
        try {
            Class activityManagerNative = Class.forName("android.app.ActivityManagerNative");

            Object am = activityManagerNative.getMethod("getDefault").invoke(activityManagerNative);

            Object config = am.getClass().getMethod("getConfiguration").invoke(am);

            config.getClass().getDeclaredField("locale").set(config, locale);

            config.getClass().getDeclaredField("userSetLocale").setBoolean(config, true);

            am.getClass().getMethod("updateConfiguration", Configuration.class).invoke(am, config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换系统语言
     */
    protected void changeSystemLanguage(LocaleList targetLocales) {
        // A null list is ignored. Otherwise the current Configuration is fetched through
        // IActivityManager by reflection, given the new locales on Android N and later, and saved
        // with updatePersistentConfiguration; failures are only logged at debug level.
        if (null == targetLocales) {
            return;
        }
        try {
            Class activityManagerNativeClass = Class.forName("android.app.ActivityManagerNative");

            Object am = activityManagerNativeClass.getDeclaredMethod("getDefault").invoke(activityManagerNativeClass);
            Class iActivityManagerClass = Class.forName("android.app.IActivityManager");

            Configuration config = (Configuration) iActivityManagerClass.getDeclaredMethod("getConfiguration").invoke(am);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                config.setLocales(targetLocales);
            }

            iActivityManagerClass.getDeclaredMethod("updatePersistentConfiguration", Configuration.class).invoke(am, config);
        } catch (Exception e) {
            Log.d(TAG,"changeSystemLanguage: "+e.getLocalizedMessage());
        }

    }

    private void connect() {
        // Focus, the reset and the dot animation happen on the main thread before the attempt is
        // queued, so the connecting page shows progress at once.
        vBtn_wifi_conne_next.requestFocus();
        resetConnectingInfo();
        startWifiDot();
        // With no network picked, only a log line is written and the dots keep running until
        // something calls stopWifiDot.
        if (null != hash) {
            try {
                final String ssid = hash.get(TAG_SSID).toString();     //传递SSID用户名
                final int type = Integer.parseInt(hash.get(TAG_TYPE).toString());    //wifi类型
                service.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the worker thread, so the main thread stays free while
                        // Utils.connect works. The counters are reset before the address poll
                        // starts, and a failed join sends 103 at once.
                        boolean success = Utils.connect(mWifiManager, ssid, wifiPwd.getText().toString(), type);//这里是对Utils工具类里面的方法进行调用
                        wifiCount = 0;
                        getWifiIp = false;
                        if (success) {
                            handler.post(wifiIpRunnable);
                        } else {
                            handler.sendEmptyMessage(103);  //连接失败
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                LOG("catch wifi connect error[" + e.getMessage() + "]");
            }
        } else {
            LOG("select ssid is null");
        }
    }

    private void ConnectBluetooth2() {
        try {
            boolean isHas = false;
            // Searches the bonded devices for one with the name given here. If none matches,
            // another app is launched by package name through AppUtil.startAPPForRK. Both outcomes
            // end on page 6 with skip set; an exception, such as having no Bluetooth adapter, is
            // only logged and leaves the page unchanged.
            Set<BluetoothDevice> pairedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
            for (BluetoothDevice bluetoothDevice : pairedDevices) {
                if ("EVAI--168".equals(bluetoothDevice.getName())) {
                    if (BluetoothDevice.BOND_BONDED == bluetoothDevice.getBondState()) {
                        isHas = true;
                        break;
                    }
                }
            }
            if (!isHas) {
                Log.e("AAAA", "当前不存在蓝牙配对");
                AppUtil.startAPPForRK(this, "com.peasun.mybluetooth");
                mFlipper.showNext();
                showPage(6);
                btnCptNext.requestFocus();
                skip = true;
            } else {
                Log.e("AAAA", "当前蓝牙已配对");
                mFlipper.showNext();
                showPage(6);
                btnCptNext.requestFocus();
                skip = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AAAA", "蓝牙配对异常---" + e.getMessage());
        }
    }

    //屏峰调节
    private void setScreenHeight(String type, double width, double height) {
        Log.e("AAAA", width + "==screen==" + height);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取图层属性
        // type picks which side is scaled, and the other takes the full display size. Example:
        // horizontal with width 0.95 on a 1920-pixel-wide display sets the window width to about
        // 1824 pixels.
        if (type.equals("horizontal")) {
            p.width = (int) (d.getWidth() * width);
            p.height = d.getHeight();
        } else if (type.equals("vertical")) {
            p.width = d.getWidth();
            p.height = (int) (d.getHeight() * height);
        }
        getWindow().setAttributes(p);   //设置生效
    }

}
