/*
 * Draws a status strip with the clock, date and weekday, plus icons for Bluetooth, Wi-Fi, Ethernet
 * and external storage. The constructor inflates the layout, looks up the widgets, starts a
 * one-second Timer and registers three broadcast receivers. Each receiver recomputes only its own
 * icon group by calling the same setter used at startup. The Timer thread never touches views: it
 * posts a message to timeHandler, which formats the time on the handler's thread. Detaching from
 * the window cancels the Timer and unregisters the receivers registered in the constructor.
 */
package com.eldenex.view;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.evpadv5.R;
import com.eldenex.util.CheckSdcard;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class StatusBar2 extends LinearLayout {

    private TextView mTime;
    public Context mContext;
    public ImageView mImg_lanya2;
    /**
     * Holds the last result of getNetworkConnect: 0 for no or other network, 1 for Wi-Fi, 2 for
     * Ethernet.
     */
    public int status_net;
    public ImageView mImg_lan2;
    public ImageView mImg_wifi2;
    public ImageView mImg_usb2;

    private TextView status_tianqi;
    private TextView status_time_xiangxi;
    private View status_tianqi_pic;
    public TextView status_dizhi;

    /**
     * Each FrameLayout wraps one icon, and the setters switch a frame and its image together, so a
     * hidden icon takes no space in the strip.
     */
    public FrameLayout fl_bluetooth;
    public FrameLayout fl_wifi;
    public FrameLayout fl_ethernet;
    public FrameLayout fl_usb;

    public StatusBar2(Context context){
        this(context,null);
    }

    public StatusBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout's children here, which lets
        // findViewById in initwidget find them, so this must run first.
        LayoutInflater.from(getContext()).inflate(R.layout.view_status_bar2, this);
        mContext = context;
        // initwidget fills the view fields that every later call writes to; the receivers used by
        // regReceiver already exist because field initializers run before this constructor body.
        initwidget();
        TimerStart();
        initstatus();
        regReceiver();
        setSdcardStatus();
        setLanyaStatus();
    }

    private Timer timer;
    private void TimerStart(){
        timer = new Timer();

        // The first tick comes after 1000 ms and then every 1000 ms, so until then the time labels
        // keep their laid-out text; run executes on the Timer's own thread and only posts a
        // message.
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                timeHandler.sendEmptyMessage(1);
            }
        }, 1000, 1000);
    }

    // 返回字符串末尾的四个字符
    public String getwendu(String wendu){
        // Takes the last four characters, so "abcdef" gives "cdef"; a string shorter than four
        // characters makes substring throw StringIndexOutOfBoundsException.
        return wendu.substring(wendu.length()-4, wendu.length());
    }

    /**
     * 判断时间
     */
    Handler timeHandler = new Handler(){
        public void handleMessage(Message msg) {
            Date currentTime = new Date();
            // HH is the 24-hour field, so 2:05 in the afternoon shows as "14:05".
            SimpleDateFormat formatterTime = new SimpleDateFormat("HH:mm");
            SimpleDateFormat formatterDate = new SimpleDateFormat("yyyy/MM/dd");

            String dateString2 = formatterTime.format(currentTime);
            mTime.setText(dateString2);
            String dateString3 = formatterDate.format(currentTime);
            String day = getWeekOfDate(currentTime);
            // Date and weekday share one label, split over two lines.
            status_time_xiangxi.setText(dateString3+"\n"+day);
            super.handleMessage(msg);
        };
    };
    /**
     * 判断当前日期是星期几
     *
     */
    public String getWeekOfDate(Date dt) {
        String[] weekDays = { "Sun.", "Mon.", "Tues.", "Wed.", "Thur.", "Fri.", "Sat." };
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes weekDays
        // 0 to 6; a Wednesday gives 4 - 1 = 3, which is "Wed.".
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weekDays[w];
    }
    private void regReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_CHECKING);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // These media broadcasts carry a file: URI, and a filter with data actions matches them
        // only if it lists that scheme.
        filter.addDataScheme("file");
        // All four media actions lead to the same full recheck in setSdcardStatus rather than to a
        // reaction to the specific action.
        mContext.registerReceiver(mReceiver, filter);

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter2.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter2.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter2.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter2.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter2.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        filter2.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        mContext.registerReceiver(blueToothReceiver, filter2);

        IntentFilter filter3 = new IntentFilter();
        filter3.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(networkReceiver, filter3);

    }
    private void setSdcardStatus() {
        int state = View.VISIBLE;
        // The storage icon and its frame are shown only when CheckSdcard.isHasExtendStorage
        // returns true.
        if (!CheckSdcard.isHasExtendStorage(mContext)) {
            state = View.GONE;
        }
        mImg_usb2.setVisibility(state);
        fl_usb.setVisibility(state);
    }
    private void setLanyaStatus() {
        boolean enabled = false;
        // getDefaultAdapter returns null on a device without Bluetooth; that case keeps enabled
        // false, so the icon is hidden.
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mAdapter != null) {
            enabled = mAdapter.isEnabled();
        }
        int state = View.VISIBLE;
        if (!enabled) {
            state = View.GONE;
        }
        mImg_lanya2.setVisibility(state);
        fl_bluetooth.setVisibility(state);
    }
    /****************
     * 广播数据接收
     ***************/
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setSdcardStatus();
        }
    };
    private BroadcastReceiver blueToothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every listed Bluetooth action, connection events included, only re-reads whether the
            // adapter is enabled, so the icon reflects adapter on or off, not a connected device.
            setLanyaStatus();
        }
    };
    private void initwidget() {
        status_time_xiangxi = (TextView) findViewById(R.id.status_time_xiangxi);
        mImg_lan2 = (ImageView) findViewById(R.id.status_lan2);
        mImg_wifi2 = (ImageView) findViewById(R.id.status_wifi2);
        mImg_usb2 = (ImageView) findViewById(R.id.status_usb2);
        mImg_lanya2 = (ImageView) findViewById(R.id.status_lanya2);
        mTime = (TextView) findViewById(R.id.status_time);
        status_dizhi = (TextView) findViewById(R.id.status_dizhi);
        status_tianqi = (TextView) findViewById(R.id.status_tianqi);
        status_tianqi_pic = findViewById(R.id.status_tianqi_pic);
        fl_bluetooth= (FrameLayout) findViewById(R.id.fl_bluetooth);
        fl_wifi = (FrameLayout) findViewById(R.id.fl_wifi);
        fl_ethernet = (FrameLayout) findViewById(R.id.fl_ethernet);
        fl_usb = (FrameLayout) findViewById(R.id.fl_usb);
    }
    /**
     * 获取网络信息
     */
    private void initstatus() {
        status_net = getNetworkConnect(mContext);
        setNetStatus();
    }
    private void setNetStatus() {
        // Values other than 0, 1 and 2 would leave the icons unchanged; getNetworkConnect returns
        // only these three.
        switch (status_net) {
            case 0:
                mImg_lan2.setVisibility(View.GONE);
                mImg_wifi2.setVisibility(View.GONE);
                fl_ethernet.setVisibility(View.GONE);
                fl_wifi.setVisibility(View.GONE);
                break;
            case 1:
                mImg_lan2.setVisibility(View.GONE);
                mImg_wifi2.setVisibility(View.VISIBLE);
                fl_ethernet.setVisibility(View.GONE);
                fl_wifi.setVisibility(View.VISIBLE);
                break;
            case 2:
                mImg_lan2.setVisibility(View.VISIBLE);
                mImg_wifi2.setVisibility(View.GONE);
                fl_ethernet.setVisibility(View.VISIBLE);
                fl_wifi.setVisibility(View.GONE);
                break;
        }
    }

    public int getNetworkConnect(Context context) {
        // The -100 start value is never returned, since both branches below assign 0, 1 or 2.
        int netWorkState = -100;
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取代表联网状态的NetWorkInfo对象
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null) {
            String typeName = networkInfo.getTypeName();
            // Matching is by type name, ignoring case: "WIFI" gives 1, "ETH" or "ETHERNET" gives
            // 2, and anything else such as "MOBILE" gives 0, the same as having no active network.
            if (typeName.equalsIgnoreCase("wifi"))
                netWorkState = 1;
            else if (typeName.equalsIgnoreCase("ETH")
                    || typeName.equalsIgnoreCase("ETHERNET"))
                netWorkState = 2;
            else
                netWorkState = 0;
        } else {
            netWorkState = 0;
        }
        return netWorkState;
    }
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The check repeats the filter's single action before both network icon groups are
            // recomputed.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
                initstatus();
        }
    };

    /**
     * Leaving the window ends this view: the clock timer and the three receivers are released.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        timer.cancel();
        mContext.unregisterReceiver(mReceiver);
        mContext.unregisterReceiver(blueToothReceiver);
        mContext.unregisterReceiver(networkReceiver);
    }
}
