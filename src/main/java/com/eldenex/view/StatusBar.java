/*
 * Builds a launcher top bar inside a LinearLayout. It inflates a channel-specific layout through
 * MultiChannelFactory, shows a clock refreshed each second, and shows or hides the bluetooth, wifi
 * and ethernet indicators from system broadcasts. Clicks on its items launch apps, settings or
 * in-app screens. A connectivity change leads to initstatus, which classifies the active network
 * after a delay, toggles the indicators and posts message 2 to msghandler; when the application
 * flag allows it and internet is reachable, that message fetches the public IP with up to three
 * attempts and caches it. The constructor starts the timer and the receivers, and
 * onDetachedFromWindow releases them.
 */
package com.eldenex.view;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.evpadv5.R;
import com.android.evpadv5.db.DaoUtils.DaoUtils;
import com.eldenex.activity.AppByNetActivity;
import com.eldenex.activity.BuyTipActivity;
import com.eldenex.activity.Configs;
import com.eldenex.activity.MoreActivity;
import com.eldenex.activity.OnLineActivity;
import com.eldenex.application.MyApplication;
import com.eldenex.channel.ChannelConfig;
import com.eldenex.channel.MultiChannelFactory;
import com.eldenex.http.InterfaceConfig;
import com.eldenex.interfaces.StaBarListener;
import com.eldenex.model.AppCache;
import com.eldenex.model.Model_Model;
import com.eldenex.util.AppUtil;
import com.eldenex.util.SharedPreferencesUtil;
import com.eldenex.util.SpUtils;
import com.eldenex.util.sputill;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.moon.android.iptv.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * A top bar view whose constructor registers three broadcast receivers and starts a Timer; only
 * onDetachedFromWindow releases them, so an instance must end by being detached from its window.
 */
public class StatusBar extends LinearLayout {

    /**
     * Kept for starting activities and for both registering and unregistering the receivers;
     * unregistering must use the same Context that registered them.
     */
    public Context mContext;
    private StaBarListener mListener;


    /**
     * Clickable, focusable items looked up in the inflated view. Every one of them shares
     * mRefOnFocusChangeListener and mOnClickListener, and both listeners switch on the view id.
     */
    public RelativeLayout mReflectItemView_brower;

    public RelativeLayout mReflectItemView_voice;
    public RelativeLayout mReflectItemView_store;
    public RelativeLayout mReflectItemView_service;
    public RelativeLayout mReflectItemView_set;
    public RelativeLayout mReflectItemView_more;

    /**
     * Indicator containers. setNetStatus and setLanyaStatus set their visibility, and the focus
     * listener reads it to choose label margins.
     */
    public RelativeLayout fl_wifi;
    public RelativeLayout fl_ethernet;
    public RelativeLayout fl_bluetooth;
    public RelativeLayout fl_usb;

    /**
     * Both clock labels are looked up on this view itself, not on view, and timeHandler writes to
     * them on each tick.
     */
    private TextView mTime,status_time_xiangxi;


    private TextView tv_brower;

    private TextView tv_voice;
    private TextView tv_service;
    private TextView tv_store;
    private TextView tv_set;
    private TextView tv_bluetooth;
    private TextView tv_wifi;
    private TextView tv_ethernet;
    private TextView tv_usb;
    private TextView tv_more;

    /**
     * Labels that showText and the focus-loss branch toggle. tv_voice is left out when the package
     * equals EPLAY_V11, so showText(tv_voice) in that channel makes no label visible.
     */
    private List<TextView> tvList = new ArrayList<TextView>();


    /**
     * Root returned by MultiChannelFactory.setTopLayout. It must be assigned before initwidget,
     * because every item and label lookup goes through it.
     */
    private View view = null;

    public StatusBar(Context context) {
        this(context, null);
    }

    /**
     * The order matters: view must exist before initwidget, and initwidget must run before
     * initEvent and before setLanyaStatus, which dereference the fields it fills. initstatus only
     * posts a delayed check, so it can run before the receivers are registered.
     */
    public StatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        view = MultiChannelFactory.setTopLayout(getContext(), this);
        initwidget();
        initEvent();
        TimerStart();
        initstatus();
        regReceiver();
        setSdcardStatus();
        setLanyaStatus();
    }

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so ticks sent from
     * the Timer thread reach the TextViews on that thread. Any message refreshes both labels,
     * whatever its what value.
     */
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Date d = new Date();

            // The formatters are created on each tick and use the default locale and time zone, so
            // the clock follows any time zone change at the next tick.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");

            mTime.setText(sdf.format(d));
            // The second label has two lines: the date, then the weekday name from getWeekOfDate.
            status_time_xiangxi.setText(sdf2.format(d) + "\n"+getWeekOfDate(d));


            super.handleMessage(msg);
        }
    };

    /**
     * Runs on its own background thread. onDetachedFromWindow cancels it, and after that no more
     * tick messages are sent.
     */
    private Timer timer;
    private void TimerStart() {
        timer = new Timer();
        // The first tick comes 1000 ms after construction, then one every 1000 ms. Until the first
        // tick, the clock labels show whatever the layout gives them.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timeHandler.sendEmptyMessage(1);
            }

        }, 1000, 1000);

    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives an index
     * from 0 to 6 into weekDays. For example, Sunday gives 1 - 1 = 0, which is 星期日, and Wednesday
     * gives 4 - 1 = 3, which is 星期三. The clamp keeps the index from going below zero.
     */
    public String getWeekOfDate(Date dt) {
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return weekDays[w];
    }

    private void setSdcardStatus() {

    }

    /**
     * Does nothing in the EPLAY_V11 package, so the indicator keeps its layout visibility there.
     * Otherwise the indicator is shown only when a default adapter exists and is enabled; a device
     * without bluetooth gets GONE.
     */
    private void setLanyaStatus() {
        if (ChannelConfig.EPLAY_V11.equals(mContext.getPackageName())) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean enabled;
        if (null != adapter) {
            enabled = adapter.isEnabled();
        } else {
            enabled = false;
        }

        if (enabled) {
            fl_bluetooth.setVisibility(View.VISIBLE);
        } else {
            fl_bluetooth.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on media mount, checking, eject and removal broadcasts and hands each one to
     * setSdcardStatus.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setSdcardStatus();
        }
    };

    /**
     * Every adapter state, bond or ACL change re-runs setLanyaStatus. That method looks only at
     * whether the adapter is enabled, so device-level events just trigger a recheck of the same
     * state.
     */
    private BroadcastReceiver blueToothReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            setLanyaStatus();
        }

    };

    /**
     * Registers three receivers on mContext. onDetachedFromWindow unregisters exactly these three,
     * so any receiver added here must also be unregistered there.
     */
    private void regReceiver() { 
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        iFilter.addAction(Intent.ACTION_MEDIA_CHECKING);
        iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        iFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // Media broadcasts carry a file: URI. An IntentFilter with actions but no data scheme does
        // not match intents that have data, so without this scheme mReceiver would receive none of
        // the four actions.
        iFilter.addDataScheme("file");
        mContext.registerReceiver(mReceiver, iFilter);


        IntentFilter blueFilter = new IntentFilter();
        blueFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        blueFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        blueFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        blueFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        blueFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        blueFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        blueFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);


        mContext.registerReceiver(blueToothReceiver, blueFilter);


        IntentFilter CONNECTIVITY_CHANGE = new IntentFilter();
        CONNECTIVITY_CHANGE.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(networkReceiver, CONNECTIVITY_CHANGE);

    }

    /**
     * Leaving the window ends this view: the clock timer and the three receivers are released.
     */
    @Override
    protected void onDetachedFromWindow() {
        // Stops the clock ticks and drops all three receivers. Later media, bluetooth or
        // connectivity broadcasts no longer reach this view.
        super.onDetachedFromWindow();
        timer.cancel();
        mContext.unregisterReceiver(mReceiver);
        mContext.unregisterReceiver(blueToothReceiver);
        mContext.unregisterReceiver(networkReceiver);
    }

    /**
     * Each connectivity broadcast calls initstatus, which schedules a fresh delayed check. Several
     * quick broadcasts therefore schedule several checks, and each one reads the network state at
     * the moment it runs.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                initstatus();
            }
        }

    };

    /**
     * The result of getNetworkConnect: 0 means no active network or one that is neither wifi nor
     * ethernet, 1 means wifi and 2 means ethernet. setNetStatus switches on it.
     */
    public int status_net;

    /**
     * Uses a new Handler on the calling thread and classifies the network 3000 ms later, so the
     * indicators reflect the state at that moment rather than at the time of the broadcast.
     */
    private void initstatus() {

        Handler setHandler = new Handler();
        setHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                status_net = getNetworkConnect(mContext);
                setNetStatus();
            }
        }, 3000);
    }

    /**
     * 设置网络状态
     */
    private void setNetStatus() {

        // For example, an active network named "ETHERNET" gives status_net 2: the ethernet
        // indicator becomes visible, the wifi indicator becomes GONE, and message 2 starts the IP
        // check. For status 0 both indicators are hidden and no message is posted, so the IP
        // lookup only follows a wifi or ethernet network.
        try {
            switch (status_net) {
                case 0:
                    fl_ethernet.setVisibility(View.GONE);
                    fl_wifi.setVisibility(View.GONE);
                    break;
                case 1:
                    fl_ethernet.setVisibility(View.GONE);
                    fl_wifi.setVisibility(View.VISIBLE);
                    msghandler.sendEmptyMessage(2);
                    break;
                case 2:
                    fl_ethernet.setVisibility(View.VISIBLE);
                    fl_wifi.setVisibility(View.GONE);
                    msghandler.sendEmptyMessage(2);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }

    }


    @SuppressLint("HandlerLeak")
    public Handler msghandler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {


            switch (msg.what) {
                case 2:
                    try {
                        if (MyApplication.hasPress6868) {
                            doNetWorkExec();
                        }
                    } catch (Exception e) {
                        e.getStackTrace();
                    }


                    break;

            }
        }
    };

    /**
     * Checks reachability through MainActivity.isConnectingToInternet and, only when it reports
     * true, runs DoModel and then DoIP. Exceptions are swallowed.
     */
    private void doNetWorkExec() {
        try {

            Log.e("BBBB", "判断是否有网络222====" + MainActivity.isConnectingToInternet(mContext));
            if (MainActivity.isConnectingToInternet(mContext)) {
                DoModel();
                DoIP();
            }
        } catch (Exception e) {
            e.getStackTrace();
        }

    }

    public void DoModel() {
        // 拿到home时的型号
        TextUtils.isEmpty(SpUtils.getString(mContext, "homemodel"));
    }


    /**********************************
     * IP检测代码
     ***********************************/

    private static int endNum_Ip = 3;

    /**
     * The attempt counter for DoIP is static, so every StatusBar instance shares it with
     * endNum_Ip.
     */
    private static int startNum_Ip = 1;

    /**
     * 执行失败就循环3次
     */
    private void DoIP() {

        // Asynchronous GET to InterfaceConfig.LAUNCHER_IP. The body must be JSON with a string
        // "query" field holding the IP. If that field is missing, getString throws, the catch
        // prints the error, and nothing is cached, although the counter has already been reset.
        OkHttpUtils.get(InterfaceConfig.LAUNCHER_IP)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {

                            // A success resets the shared counter, so the next failure run starts
                            // again with three attempts.
                            startNum_Ip = 1;

                            JSONObject jsonObject = new JSONObject(s);

                            String IP = jsonObject.getString("query");

                            Log.e("BBBB", "ip2222====" + IP);
                            // doChangeIp runs before the sputill write, so the MyApplication
                            // fields and the SharedPreferencesUtil cache are updated first. The
                            // same IP is then also stored under Configs.Lancher_ip.
                            doChangeIp(IP);

                            sputill.put(mContext, Configs.Lancher_ip, IP);
                            System.out.println("----city" + jsonObject.get("city"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        Log.e("BBBB", "e2222====" + e.getMessage());
                        super.onError(call, response, e);
                        if (startNum_Ip < endNum_Ip) {
                            startNum_Ip++;
                            DoIP();
                        } else {
                            startNum_Ip = 1;
                        }
                    }
                });
    }

    /**
     * IP检测返回IP时的处理
     */
    private void doChangeIp(String ip) {

        // The previous cached IP is read into IpCache before the cache is overwritten. IpCache
        // therefore holds the prior lookup's value and IpCurrent the new one.
        MyApplication.IpCache = SharedPreferencesUtil.getIpFromCache(mContext);

        MyApplication.IpCurrent = ip;

        SharedPreferencesUtil.saveIpToCache(mContext, ip);

    }

    /**
     * Classifies the active network by NetworkInfo.getTypeName, ignoring case. "WIFI" gives 1,
     * "ETH" or "ETHERNET" gives 2, and a mobile or other network, or no active network at all,
     * gives 0.
     */
    public int getNetworkConnect(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            String result = info.getTypeName();
            if (result.equalsIgnoreCase("wifi")) {
                return 1;
            } else if (result.equalsIgnoreCase("ETH") || result.equalsIgnoreCase("ETHERNET")) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * Compares labels by view id. The matching label is made visible and every other label in
     * tvList is hidden; a label absent from the list leaves all of them hidden.
     */
    private void showText(TextView textview) {
        if (null != tvList && tvList.size() > 0) {
            for (TextView item : tvList) {
                if (item.getId() == textview.getId()) {
                    item.setVisibility(VISIBLE);
                } else {
                    item.setVisibility(GONE);
                }
            }
        }
    }


    private void initwidget() {
        // The application package decides the channel. EPLAY_V11 hides the voice item but still
        // gives it listeners, and leaves its label out of tvList.
        String pkg = mContext.getApplicationContext().getPackageName();

        mReflectItemView_brower = (RelativeLayout) view.findViewById(R.id.bt_brower);
        mReflectItemView_voice = (RelativeLayout) view.findViewById(R.id.bt_voice);
        if (ChannelConfig.EPLAY_V11.equals(pkg)) {
            mReflectItemView_voice.setVisibility(GONE);
        } else {
            mReflectItemView_voice.setVisibility(VISIBLE);
        }
        mReflectItemView_store = (RelativeLayout) view.findViewById(R.id.bt_store);
        mReflectItemView_service = (RelativeLayout) view.findViewById(R.id.bt_service);
        mReflectItemView_set = (RelativeLayout) view.findViewById(R.id.bt_setting);
        fl_bluetooth = (RelativeLayout) view.findViewById(R.id.fl_bluetooth);
        fl_wifi = (RelativeLayout) view.findViewById(R.id.fl_wifi);
        fl_ethernet = (RelativeLayout) view.findViewById(R.id.fl_ethernet);
        fl_usb = (RelativeLayout) view.findViewById(R.id.fl_usb);
        mReflectItemView_more = (RelativeLayout) view.findViewById(R.id.bt_more);
        // These two are looked up on this view rather than on view, unlike every other widget
        // here.
        status_time_xiangxi = (TextView)findViewById(R.id.status_time_xiangxi);

        mTime = (TextView) findViewById(R.id.status_time);
        mReflectItemView_brower.setOnFocusChangeListener(mRefOnFocusChangeListener);
        mReflectItemView_voice.setOnFocusChangeListener(mRefOnFocusChangeListener);
        mReflectItemView_store.setOnFocusChangeListener(mRefOnFocusChangeListener);
        mReflectItemView_service.setOnFocusChangeListener(mRefOnFocusChangeListener);
        mReflectItemView_set.setOnFocusChangeListener(mRefOnFocusChangeListener);
        fl_bluetooth.setOnFocusChangeListener(mRefOnFocusChangeListener);
        fl_wifi.setOnFocusChangeListener(mRefOnFocusChangeListener);
        fl_ethernet.setOnFocusChangeListener(mRefOnFocusChangeListener);
        fl_usb.setOnFocusChangeListener(mRefOnFocusChangeListener);
        mReflectItemView_more.setOnFocusChangeListener(mRefOnFocusChangeListener);

        tv_brower = (TextView) view.findViewById(R.id.tv_brower);
        tv_voice = (TextView) view.findViewById(R.id.tv_voice);
        tv_store = (TextView) view.findViewById(R.id.tv_store);
        tv_service = (TextView) view.findViewById(R.id.tv_service);
        tv_set = (TextView) view.findViewById(R.id.tv_setting);
        tv_bluetooth = (TextView) view.findViewById(R.id.tv_bluetooth);
        tv_wifi = (TextView) view.findViewById(R.id.tv_wifi);
        tv_ethernet = (TextView) view.findViewById(R.id.tv_ethernet);
        tv_usb = (TextView) view.findViewById(R.id.tv_usb);
        tv_more = (TextView) view.findViewById(R.id.tv_more);


        // The list holds labels only. The order of entries does not matter, because showText and
        // the focus-loss branch visit every entry.
        tvList.add(tv_brower);
        if (!ChannelConfig.EPLAY_V11.equals(pkg)) {
            tvList.add(tv_voice);
        }
        tvList.add(tv_store);
        tvList.add(tv_service);
        tvList.add(tv_set);
        tvList.add(tv_bluetooth);
        tvList.add(tv_wifi);
        tvList.add(tv_ethernet);
        tvList.add(tv_usb);
        tvList.add(tv_more);
        DaoUtils daoUtils = DaoUtils.getAppCacheInstance(mContext);
        AppCache cache = daoUtils.getModel();
        if (cache != null) {
            String value = cache.getVal();
            // A Gson parse error is caught and printed, so a malformed cached JSON value does not
            // stop the constructor.
            if (!value.equals("") || value != "") {
                try {

                    Gson gson = new Gson();

                    Model_Model mModel = gson.fromJson(value, new TypeToken<Model_Model>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Every item shares one click listener that switches on the view id. initwidget must have run
     * first, or these calls dereference null fields.
     */
    private void initEvent() {
        mReflectItemView_brower.setOnClickListener(mOnClickListener);
        mReflectItemView_voice.setOnClickListener(mOnClickListener);
        mReflectItemView_store.setOnClickListener(mOnClickListener);
        mReflectItemView_service.setOnClickListener(mOnClickListener);
        mReflectItemView_set.setOnClickListener(mOnClickListener);
        fl_bluetooth.setOnClickListener(mOnClickListener);
        fl_wifi.setOnClickListener(mOnClickListener);
        fl_ethernet.setOnClickListener(mOnClickListener);
        fl_usb.setOnClickListener(mOnClickListener);
        mReflectItemView_more.setOnClickListener(mOnClickListener);
    }

    private OnFocusChangeListener mRefOnFocusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // On focus loss, every label that does not itself hold focus is hidden, and the method
            // returns. The id switch below therefore runs only when an item gains focus.
            if (!hasFocus) {
                Log.v("====", "no focus");
                for (TextView item : tvList) {
                    if (!item.hasFocus()) {
                        item.setVisibility(GONE);
                    }
                }
                return;
            }
            switch (v.getId()) {
                case R.id.bt_brower:
                    // In EPLAY_V11 the label is only made visible, and other labels are not hidden
                    // here. This relies on the earlier focus-loss pass having already hidden them.
                    if (ChannelConfig.EPLAY_V11.equals(mContext.getPackageName())) {
                        if (hasFocus) {
                            tv_brower.setVisibility(VISIBLE);
                        } else {
                            tv_brower.setVisibility(View.GONE);
                        }
                    } else {
                        showText(tv_brower);
                    }
                    break;
                case R.id.bt_voice:
                    if (ChannelConfig.EPLAY_V11.equals(mContext.getPackageName())) {
                        if (hasFocus) {
                            tv_voice.setVisibility(VISIBLE);
                        } else {
                            tv_voice.setVisibility(View.GONE);
                        }
                    } else {
                        showText(tv_voice);
                    }
                    break;
                case R.id.bt_service:
                    if (ChannelConfig.EPLAY_V11.equals(mContext.getPackageName())) {
                        if (hasFocus) {
                            tv_service.setVisibility(VISIBLE);
                        } else {
                            tv_service.setVisibility(View.GONE);
                        }
                    } else {
                        showText(tv_service);
                    }
                    break;
                case R.id.bt_setting:
                    if (ChannelConfig.EPLAY_V11.equals(mContext.getPackageName())) {
                        if (hasFocus) {
                            tv_set.setVisibility(VISIBLE);
                        } else {
                            tv_set.setVisibility(GONE);
                        }
                    } else {
                        showText(tv_set);
                    }
                    break;
                case R.id.bt_store:
                    if (ChannelConfig.EPLAY_V11.equals(mContext.getPackageName())) {
                        if (hasFocus) {
                            tv_store.setVisibility(VISIBLE);
                        } else {
                            tv_store.setVisibility(GONE);
                        }
                    } else {
                        showText(tv_store);
                    }
                    break;
                case R.id.fl_bluetooth:
                    if (ChannelConfig.EPLAY_V11.equals(mContext.getPackageName())) {
                        if (hasFocus) {
                            tv_bluetooth.setVisibility(VISIBLE);
                        } else {
                            tv_bluetooth.setVisibility(GONE);
                        }
                    } else {
                        showText(tv_bluetooth);
                    }
                    break;
                case R.id.fl_wifi:
                    // Label margins change with the bluetooth indicator's visibility. Outside
                    // EPLAY_V11, a hidden bluetooth indicator gives 372 and a visible one 442, 70
                    // more; in EPLAY_V11 the values are 300 and 375.
                    showText(tv_wifi);
                    if (ChannelConfig.EPLAY_V11.equals(mContext.getPackageName())) {
                        RelativeLayout.LayoutParams mLayoutParms_right = (RelativeLayout.LayoutParams) tv_wifi
                                .getLayoutParams();
                        if (fl_bluetooth.getVisibility() == View.GONE) {
                            mLayoutParms_right.leftMargin = 300;
                            tv_wifi.setLayoutParams(mLayoutParms_right);
                        } else {
                            mLayoutParms_right.leftMargin = 375;
                            tv_wifi.setLayoutParams(mLayoutParms_right);
                        }
                    } else {
                        RelativeLayout.LayoutParams mLayoutParms_right = (RelativeLayout.LayoutParams) tv_wifi
                                .getLayoutParams();
                        if (fl_bluetooth.getVisibility() == View.GONE) {
                            mLayoutParms_right.leftMargin = 372;
                            tv_wifi.setLayoutParams(mLayoutParms_right);
                        } else {
                            mLayoutParms_right.leftMargin = 442;
                            tv_wifi.setLayoutParams(mLayoutParms_right);
                        }
                    }
                    break;
                case R.id.fl_ethernet:
                    // Uses the same margins as the wifi label: 372 or 442 outside EPLAY_V11, and
                    // 300 or 375 inside it, picked by whether the bluetooth indicator is visible.
                    showText(tv_ethernet);
                    if (ChannelConfig.EPLAY_V11.equals(mContext.getPackageName())) {
                        RelativeLayout.LayoutParams mLayoutParms_right = (RelativeLayout.LayoutParams) tv_ethernet
                                .getLayoutParams();
                        if (fl_bluetooth.getVisibility() == View.GONE) {
                            mLayoutParms_right.leftMargin = 300;
                            tv_ethernet.setLayoutParams(mLayoutParms_right);
                        } else {
                            mLayoutParms_right.leftMargin = 375;
                            tv_ethernet.setLayoutParams(mLayoutParms_right);
                        }
                    } else {
                        RelativeLayout.LayoutParams mLayoutParms_right = (RelativeLayout.LayoutParams) tv_ethernet
                                .getLayoutParams();
                        if (fl_bluetooth.getVisibility() == View.GONE) {
                            mLayoutParms_right.leftMargin = 372;
                            tv_ethernet.setLayoutParams(mLayoutParms_right);
                        } else {
                            mLayoutParms_right.leftMargin = 442;
                            tv_ethernet.setLayoutParams(mLayoutParms_right);
                        }
                    }
                    break;
                case R.id.fl_usb:
                    showText(tv_usb);
                    if (ChannelConfig.EPLAY_V11.equals(mContext.getPackageName())) {
                        // Traced in EPLAY_V11, with bluetooth hidden: the margin is 377, dropping
                        // to 307 when both wifi and ethernet are hidden. With bluetooth shown,
                        // exactly one network indicator visible gives 447 and none gives 377.
                        RelativeLayout.LayoutParams mLayoutParms_right = (RelativeLayout.LayoutParams) tv_usb
                                .getLayoutParams();
                        if (fl_bluetooth.getVisibility() == View.GONE) {
                            mLayoutParms_right.leftMargin = 377;
                            tv_usb.setLayoutParams(mLayoutParms_right);
                            if (fl_wifi.getVisibility() == View.GONE && fl_ethernet.getVisibility() == View.GONE) {
                                mLayoutParms_right.leftMargin = 307;
                                tv_usb.setLayoutParams(mLayoutParms_right);
                            }
                        } else {
                            if (fl_wifi.getVisibility() == View.GONE && fl_ethernet.getVisibility() == View.VISIBLE
                                    || fl_wifi.getVisibility() == View.VISIBLE && fl_ethernet.getVisibility() == View.GONE) {
                                mLayoutParms_right.leftMargin = 447;
                                tv_usb.setLayoutParams(mLayoutParms_right);
                            } else if (fl_wifi.getVisibility() == View.GONE && fl_ethernet.getVisibility() == View.GONE) {
                                mLayoutParms_right.leftMargin = 377;
                                tv_usb.setLayoutParams(mLayoutParms_right);
                            }
                        }
                    } else {
                        // Traced outside EPLAY_V11, with bluetooth hidden: the margin is 442, or
                        // 372 when both wifi and ethernet are hidden. With bluetooth shown:
                        // exactly one of wifi or ethernet visible gives 512, both hidden gives
                        // 442, and both visible keeps the label's current margin.
                        RelativeLayout.LayoutParams mLayoutParms_right = (RelativeLayout.LayoutParams) tv_usb.getLayoutParams();
                        if (fl_bluetooth.getVisibility() == View.GONE) {
                            mLayoutParms_right.leftMargin = 442;
                            tv_usb.setLayoutParams(mLayoutParms_right);
                            if (fl_wifi.getVisibility() == View.GONE && fl_ethernet.getVisibility() == View.GONE) {
                                mLayoutParms_right.leftMargin = 372;
                                tv_usb.setLayoutParams(mLayoutParms_right);
                            }
                        } else {
                            if (fl_wifi.getVisibility() == View.GONE && fl_ethernet.getVisibility() == View.VISIBLE
                                    || fl_wifi.getVisibility() == View.VISIBLE && fl_ethernet.getVisibility() == View.GONE) {
                                mLayoutParms_right.leftMargin = 512;
                                tv_usb.setLayoutParams(mLayoutParms_right);
                            } else if (fl_wifi.getVisibility() == View.GONE && fl_ethernet.getVisibility() == View.GONE) {
                                mLayoutParms_right.leftMargin = 442;
                                tv_usb.setLayoutParams(mLayoutParms_right);
                            }
                        }
                    }
                    break;
                case R.id.bt_more:
                    if (ChannelConfig.EPLAY_V11.equals(mContext.getPackageName())) {
                        if (hasFocus) {
                            tv_more.setVisibility(VISIBLE);
                        } else {
                            tv_more.setVisibility(GONE);
                        }
                    } else {
                        showText(tv_more);
                        // Traced outside EPLAY_V11, with bluetooth hidden: the margin starts at
                        // 515. With wifi and ethernet both hidden it becomes 370, or 440 when usb
                        // is visible. Exactly one of wifi or ethernet visible with usb hidden
                        // gives 440; other mixes keep 515.
                        RelativeLayout.LayoutParams mLayoutParms_right = (RelativeLayout.LayoutParams) tv_more
                                .getLayoutParams();
                        if (fl_bluetooth.getVisibility() == View.GONE) {
                            mLayoutParms_right.leftMargin = 515;
                            tv_more.setLayoutParams(mLayoutParms_right);
                            if (fl_wifi.getVisibility() == View.GONE && fl_ethernet.getVisibility() == View.GONE) {
                                mLayoutParms_right.leftMargin = 370;
                                tv_more.setLayoutParams(mLayoutParms_right);
                                if (fl_usb.getVisibility() == View.VISIBLE) {
                                    mLayoutParms_right.leftMargin = 440;
                                    tv_more.setLayoutParams(mLayoutParms_right);
                                }
                            } else if (fl_wifi.getVisibility() == View.VISIBLE && fl_ethernet.getVisibility() == View.GONE && fl_usb.getVisibility() == View.GONE
                                    || fl_wifi.getVisibility() == View.GONE && fl_ethernet.getVisibility() == View.VISIBLE && fl_usb.getVisibility() == View.GONE
                                    || fl_wifi.getVisibility() == View.GONE && fl_ethernet.getVisibility() == View.GONE && fl_usb.getVisibility() == View.VISIBLE) {
                                mLayoutParms_right.leftMargin = 440;
                                tv_more.setLayoutParams(mLayoutParms_right);
                            }
                        } else {
                            // With bluetooth shown, exactly one of wifi or ethernet visible gives
                            // 585 with usb or 515 without it. Neither or both gives 515 with usb
                            // or 440 without it. For example, bluetooth, wifi and usb shown with
                            // ethernet hidden gives 585.
                            if (fl_wifi.getVisibility() == View.VISIBLE && fl_ethernet.getVisibility() == View.GONE
                                    || fl_wifi.getVisibility() == View.GONE && fl_ethernet.getVisibility() == View.VISIBLE) {
                                if (fl_usb.getVisibility() == View.VISIBLE) {
                                    mLayoutParms_right.leftMargin = 585;
                                    tv_more.setLayoutParams(mLayoutParms_right);
                                } else {
                                    mLayoutParms_right.leftMargin = 515;
                                    tv_more.setLayoutParams(mLayoutParms_right);
                                }

                            } else {
                                if (fl_usb.getVisibility() == View.VISIBLE) {
                                    mLayoutParms_right.leftMargin = 515;
                                    tv_more.setLayoutParams(mLayoutParms_right);
                                } else {
                                    mLayoutParms_right.leftMargin = 440;
                                    tv_more.setLayoutParams(mLayoutParms_right);
                                }

                            }
                        }
                    }
                    break;
            }
        }
    };


    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // These launches add no FLAG_ACTIVITY_NEW_TASK, so mContext needs to be an Activity
            // context; from a non-Activity context, startActivity throws.
            Intent intent;
            switch (v.getId()) {
                case R.id.bt_brower:
                    try {
                        // If this package cannot be launched, the exception sends control to a
                        // fixed explicit component through startActivityFromPkg, which itself only
                        // prints any failure.
                        Intent goLauchIntent = mContext.getPackageManager().getLaunchIntentForPackage("com.xyz.browser.orz");
                        mContext.startActivity(goLauchIntent);
                    } catch (Exception e) {
                        startActivityFromPkg("com.android.chrome", "com.google.android.apps.chrome.Main");

                    }

                    break;
                case R.id.bt_voice:

                    try {
                        BluetoothAdapter bAdapter = BluetoothAdapter.getDefaultAdapter();
                        Set<BluetoothDevice> pairedDevices = bAdapter.getBondedDevices();
                        boolean isPaired = false;
                        for (BluetoothDevice bluetoothDevice : pairedDevices) {
                            // With no default adapter, getBondedDevices throws, the catch
                            // swallows it, and nothing opens.
                            if ("EVAI--168".equals(bluetoothDevice.getName()) && bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                                isPaired = true;
                                break;
                            }
                        }
                        if (isPaired) {
                            // A paired device leads here. BuyTipActivity opens with hasaispeech
                            // true when EV_V11 is installed. Otherwise the AI_SPEECH_NAME app is
                            // launched if installed, or BuyTipActivity opens with false.
                            if (AppUtil.checkApplication(mContext, ChannelConfig.EV_V11)) {
                                Intent intent1 = new Intent(mContext, BuyTipActivity.class);
                                intent1.putExtra("hasaispeech", true);
                                mContext.startActivity(intent1);
                            } else {
                                if (AppUtil.checkApplication(mContext, ChannelConfig.AI_SPEECH_NAME)) {
                                    mContext.startActivity(mContext.getPackageManager().getLaunchIntentForPackage(ChannelConfig.AI_SPEECH_NAME));
                                } else {
                                    Intent intent1 = new Intent(mContext, BuyTipActivity.class);
                                    intent1.putExtra("hasaispeech", false);
                                    mContext.startActivity(intent1);
                                }
                            }
                        } else {
                            // Without that pairing, a bluetooth helper package is started instead
                            // and the listener returns at once; a launch failure is ignored.
                            AppUtil.startAPPForRK(mContext, "com.peasun.mybluetooth");
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.bt_store:
                    Log.d("bt_click", "----bt_stroe");
                    // Only an app-store config of type 6 launches its configured package directly.
                    // A null config, a missing app store or any other type opens the app list with
                    // index 0.
                    if (MyApplication.mIConfig != null && MyApplication.mIConfig.getAppstore() != null &&
                            MyApplication.mIConfig.getAppstore().getType() == 6) {
                        doStartApplicationWithPackageName(MyApplication.mIConfig.getAppstore().getPkgname());
                    } else {
                        openAppList(0);
                    }
                    return;
                case R.id.bt_setting:
                // The settings item and the bluetooth indicator both open the system settings
                // screen; a launch failure is swallowed.
                case R.id.fl_bluetooth:
                    Log.d("bt_click", "----bt_setting");
                    try {
                        intent = new Intent(Settings.ACTION_SETTINGS);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                    break;
                case R.id.bt_service:
                    mContext.startActivity(new Intent(mContext, OnLineActivity.class));
                    break;
                case R.id.fl_usb:
                    Log.d("bt_click", "----bt_file");
                    String board = Build.BOARD;
                    if (board != null) {
                        // Rockchip boards open their own file manager; if none starts, fall through to startAPP
                        if (board.equals("") || board.startsWith("rk")
                                && (startAPPForRK("com.android.rockchip") || startAPPForRK("com.android.rk"))) {
                            break;
                        }
                        // Boards whose name contains "exdroid" get a fixed file-manager package.
                        // Any other board passes an empty package name, and startAPP shows its
                        // toast if that launch throws.
                        startAPP(board.contains("exdroid") ? "com.softwinner.TvdFileManager" : "");
                    }
                    break;
                case R.id.bt_more:
                    Log.d("bt_click", "----bt_more");
                    mContext.startActivity(new Intent(mContext, MoreActivity.class));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns true only when startActivity returned without throwing, and fails silently
     * otherwise. The usb branch uses this result to decide whether to fall back.
     */
    public boolean startAPPForRK(String appPackageName) {

        Intent intent;
        try {
            intent = mContext.getPackageManager().getLaunchIntentForPackage(appPackageName);
            mContext.startActivity(intent);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Reports a failed launch to the user with a long toast instead of returning a result.
     */
    public void startAPP(String appPackageName) {
        Intent intent;
        try {
            intent = mContext.getPackageManager().getLaunchIntentForPackage(appPackageName);
            mContext.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(mContext, "Not currently supported", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts an explicit component with no action or category. Failures are only printed.
     */
    private void startActivityFromPkg(String pkg, String clazz) {
        try {
            ComponentName componentName = new ComponentName(pkg, clazz);
            Intent intent = new Intent();
            intent.setComponent(componentName);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the listener in mListener and replaces any earlier one; null is accepted.
     */
    public void setListener(StaBarListener i) {
        mListener = i;
    }

    private void doStartApplicationWithPackageName(String packagename) {

        // 通过包名获取此APP详细信息，包括Activities、services、versioncode、name等等
        PackageInfo packageinfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which leaves packageinfo null and shows the toast below.
            packageinfo = mContext.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageinfo == null) {
            Toast.makeText(mContext, " not installed.", Toast.LENGTH_LONG).show();
            return;
        }

        // 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageinfo.packageName);

        // 通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> resolveinfoList = mContext.getPackageManager()
                .queryIntentActivities(resolveIntent, 0);

        // Only the first launcher activity of the package is used. An empty query result launches
        // nothing and shows no message.
        ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            packagename = resolveinfo.activityInfo.packageName;
            // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
            String classname = resolveinfo.activityInfo.name;
            // LAUNCHER Intent
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // 设置ComponentName参数1:packagename参数2:MainActivity路径
            ComponentName cn = new ComponentName(packagename, classname);
            intent.setComponent(cn);
            // Launches in a new task and resets that task when needed. Any exception from
            // startActivity reaches the click listener.
            setActivity(cn, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
    }

    /**
     * Builds a MAIN/LAUNCHER intent for the given component. setFlags replaces all flags rather
     * than adding to them. Exceptions are not caught here.
     */
    void setActivity(ComponentName componentName, int flags) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(componentName);
        intent.setFlags(flags);
        mContext.startActivity(intent);
    }

    /**
     * The index is passed as the "type" extra to AppByNetActivity; the store item passes 0.
     */
    private void openAppList(int index) {
        Intent intent = new Intent();
        intent.setClass(mContext, AppByNetActivity.class);
        intent.putExtra("type", index);
        mContext.startActivity(intent);
    }
}
