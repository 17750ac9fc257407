/*
 * Fills a bottom info strip with the device model, MAC address and public IP, refreshed on
 * connectivity changes. A connectivity broadcast classifies the network, and for Wi-Fi or Ethernet
 * posts message 2 to msghandler. That handler, only when MyApplication.hasPress6868 is set and
 * MainActivity reports internet access, reloads the model and fetches the IP over HTTP. The
 * receiver is registered in the constructor and released on detach.
 */
package com.eldenex.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.evpadv5.R;
import com.android.evpadv5.db.DaoUtils.DaoUtils;
import com.eldenex.activity.Configs;
import com.eldenex.application.MyApplication;
import com.eldenex.channel.ChannelConfig;
import com.eldenex.channel.MultiChannelFactory;
import com.eldenex.http.InterfaceConfig;
import com.eldenex.model.AppCache;
import com.eldenex.model.Model_Model;
import com.eldenex.util.MACUtils;
import com.eldenex.util.SharedPreferencesUtil;
import com.eldenex.util.SpUtils;
import com.eldenex.util.sputill;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.moon.android.iptv.MainActivity;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class StatusInfoBar extends LinearLayout {
	public Context mContext;
	public int status_net;

	/**
	 * These labels are static, so each new instance replaces the references and every instance's
	 * updates land on the labels of the one built last.
	 */
	public static TextView mtv_model;
	public static TextView mtv_ip;
	public static TextView mtv_mac;
	/**
	 * Reset to 1 after each successful IP reply in DoIP.
	 */
	private static int startNum_Ip = 1;
	private static int endNum_Ip = 3;

	private View view;

	public StatusInfoBar(Context context){
		this(context,null);
	}

	public StatusInfoBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	    // setBottomLayout supplies the view that holds the labels, and initwidget looks them up in
	    // it, so this call must come first.
	    view = MultiChannelFactory.setBottomLayout(getContext(),this);
		initwidget();
	    regReceiver();
	}

	private void regReceiver() {
		IntentFilter filter3 = new IntentFilter();
		filter3.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mContext.registerReceiver(networkReceiver, filter3);
	}

	public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
				initstatus();
		}
	};

	/**
	 * Leaving the window ends this view, so its receiver is released.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mContext.unregisterReceiver(networkReceiver);
	}

	/**
	 * 获取网络信息
	 */
	private void initstatus() {
		status_net = getNetworkConnect(mContext);
		setNetStatus();
	}

	private void setNetStatus() {
		// Case 0 sets the bare "  IP:  " text without any request; case 1 also re-reads the MAC;
		// cases 1 and 2 both trigger the model and IP refresh.
		switch (status_net) {
		case 0:
			mtv_ip.setText("  IP:  ");
			break;
		case 1:
			// Posting defers the network work to msghandler's queue instead of running it inside
			// the broadcast callback.
			msghandler.sendEmptyMessage(2);
			mtv_mac.setText("MAC:" + MACUtils.getMac());
			break;
		case 2:
			msghandler.sendEmptyMessage(2);
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler msghandler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			// Other message codes are ignored, and even code 2 does nothing unless the
			// application-wide hasPress6868 flag, logged first, is true.
			if (msg.what == 2) {
				Log.e("BBBB", "hasPress6868====" + MyApplication.hasPress6868);
				if (MyApplication.hasPress6868) {
					doNetWorkExec();
				}
			}
		}
	};

	private void doNetWorkExec() {

		Log.e("BBBB", "判断是否有网络111====" + MainActivity.isConnectingToInternet(mContext));

		// Without internet access neither the model label nor the IP label is touched.
		if (MainActivity.isConnectingToInternet(mContext)) {
			DoModel();    //请求机种model
			DoIP();        //获取当前IP
		}
	}

	public void DoModel() {
		String str = SpUtils.getString(mContext, "homemodel");
		// TextUtils.isEmpty treats null and "" alike, and in either case the previous model text
		// stays.
		if (!TextUtils.isEmpty(str)) {
			mtv_model.setText("Model:" + str);
		}
	}

	/**
	 * IP
	 */
	private void DoIP() {
		// Asynchronous GET; the reply must be JSON with a "query" string, and that string is shown
		// as the IP.
		OkHttpUtils.get(InterfaceConfig.LAUNCHER_IP).execute(new StringCallback() {
			@Override
			public void onSuccess(String s, Call call, Response response) {
				try {
					startNum_Ip = 1;
					JSONObject object = new JSONObject(s);

					String query = object.getString("query");
					Log.e("BBBB", "ip111====" + query);
					mtv_ip.setText("  IP:" + query);
					// The address is recorded through doChangeIp and also stored by sputill under
					// Configs.Lancher_ip.
					doChangeIp(query);
					sputill.put(mContext,Configs.Lancher_ip,query);

					// Printed last, so if "city" is absent the exception comes only after the
					// label and storage are updated; the catch just prints the trace.
					System.out.println("----city" + object.get("city"));

				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				// A failed request is only logged, and the IP label keeps its earlier text.
				Log.e("BBBB", "e1111====" + e.getMessage());
				super.onError(call, response, e);
			}
		});
	}

	/***
	 * 记录当前IP并保存到缓存中
	 */
	private void doChangeIp(String current_ip) {
		// The previously cached address is read into IpCache before the new one is saved, so
		// afterwards IpCache holds the old IP and IpCurrent the new one.
		MyApplication.IpCache = SharedPreferencesUtil.getIpFromCache(mContext);
		MyApplication.IpCurrent = current_ip;
		SharedPreferencesUtil.saveIpToCache(mContext, MyApplication.IpCurrent);
	}

	public int getNetworkConnect(Context context) {
		int netWorkState = -100;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取代表联网状态的NetWorkInfo对象
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null) {
			String typeName = networkInfo.getTypeName();
			// The same mapping as elsewhere: "wifi" gives 1, "ETH" or "ETHERNET" gives 2, and any
			// other type or no active network gives 0.
			if (typeName.equalsIgnoreCase("wifi"))
				netWorkState = 1;
			else if (typeName.equalsIgnoreCase("ETH") || typeName.equalsIgnoreCase("ETHERNET"))
				netWorkState = 2;
			else
				netWorkState = 0;
		} else {
			netWorkState = 0;
		}
		return netWorkState;
	}

	private void initwidget() {
		mtv_model = (TextView)view.findViewById(R.id.tv_model);
		mtv_ip = (TextView) view.findViewById(R.id.tv_ip);
		mtv_mac = (TextView) view.findViewById(R.id.tv_mac);

		// The MAC is shown once at construction, before any network state is known.
		mtv_mac.setText("MAC:"+MACUtils.getMac());

		String pkgName = mContext.getPackageName();
		// Only these two package names get white label text; any other package keeps the layout's
		// colours.
		if (ChannelConfig.EV_V11.equals(pkgName) ||
				ChannelConfig.EVBOX_V11.equals(pkgName)){
			mtv_model.setTextColor(mContext.getResources().getColor(R.color.white));
			mtv_ip.setTextColor(mContext.getResources().getColor(R.color.white));
			mtv_mac.setTextColor(mContext.getResources().getColor(R.color.white));
		}

		// The model label is seeded from JSON cached in the local database and parsed by Gson into
		// Model_Model; a parse exception is caught and leaves the label as laid out.
		AppCache appCache = DaoUtils.getAppCacheInstance(mContext).getModel();
		if(appCache !=null){
			String jsonString = appCache.getVal();
			if(!jsonString.equals("") || jsonString !=""){
				try{
					Gson gson = new Gson();
					Model_Model model = gson.fromJson(jsonString, new TypeToken<Model_Model>(){}.getType());
					mtv_model.setText("  Model:"+model.getModel());
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
}
