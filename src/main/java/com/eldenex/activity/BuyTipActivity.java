/*
 * Shows a purchase-tip image. Devices whose model name starts with "EPLAY" first post an encrypted
 * device report to an auth endpoint and load the image once the reply arrives; other devices load
 * it at once. Glide fetches a remote image and uses a bundled drawable as both placeholder and
 * error fallback. If the auth post fails, doParse resolves the host through a DNS-over-HTTPS JSON
 * query, stores the address in InterfaceConfig.DOMAIN.DOMAIN_MAP and calls doAuth again, which
 * then targets that address. authCount limits this fallback to a single lookup.
 */
package com.eldenex.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.evpadv5.R;
import com.bumptech.glide.Glide;
import com.eldenex.http.InterfaceConfig;
import com.eldenex.model.Bean;
import com.eldenex.util.DeviceFun;
import com.eldenex.util.MACUtils;
import com.eldenex.util.MD5Utils;
import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyTipActivity extends Activity {
    private ImageView vImg;
    private boolean mHasAispeech;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buytip);
        vImg = (ImageView) findViewById(R.id.iv_img);
        // The extra defaults to false when the starting intent does not carry it.
        mHasAispeech = getIntent().getBooleanExtra("hasaispeech", false);
        if (android.os.Build.MODEL.startsWith("EPLAY")) {
            doAuth("auth-api.example");
        } else {
            if (mHasAispeech) {
                Glide.with(this).load("https://files.example/image/11/aispeech_buy_tip.jpg")
                        .placeholder(R.drawable.aispeech_buy_tip)
                        .error(R.drawable.aispeech_buy_tip)
                        .into(vImg);
            } else {
                Glide.with(this).load("https://files.example/image/11/aispeech_buy_tip.jpg")
                        .placeholder(R.drawable.aispeech_buy_tip)
                        .error(R.drawable.aispeech_buy_tip)
                        .into(vImg);
            }
        }
    }

    private void doAuth(final String host) {
        String request="http://"+(TextUtils.isEmpty(InterfaceConfig.DOMAIN.DOMAIN_MAP.get(host))?host:InterfaceConfig.DOMAIN.DOMAIN_MAP.get(host))+"/voice/configv1?";
        String mac = MACUtils.getMac();
        String wifimac = MACUtils.getWifiMac();
        String cpukey = DeviceFun.GetFileCpu();
        String model= android.os.Build.MODEL;
        // Plain payload in query-string form, with fixed version values 10 and 20 and the device
        // brand in the firmware field.
        String xxx="mac="+mac+"&wifimac="+wifimac+"&cpukey="+cpukey+"&model="+model+"&speech_versioncode="+10+"&versioncode="+20+"&firewareversion="+android.os.Build.BRAND;
        // The key is characters 8 through 23 of the MD5 value of mac, a fixed salt and cpukey: 16
        // ASCII characters, which makes a 128-bit AES key.
        String postEncData =encrypt(xxx,MD5Utils.getMd5Value(mac + "SALT_PLACEHOLDER" + cpukey).substring(8, 24));
        // The Base64 ciphertext is wrapped in a Bean and serialized by Gson as the JSON body.
        String postParams = new Gson().toJson(new Bean(postEncData));
        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), postParams);
        // The original host name goes in the host header, so it is still sent when the URL itself
        // uses a resolved IP address.
        OkHttpUtils.post(request).headers("mac",mac).headers("cam",cpukey).headers("model",model).headers("host",host)
                .requestBody(requestBody)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            System.out.println("---==success="+s + ",code="+response.code() + ",m="+Thread.currentThread().getName());
                            JSONObject jsonObject=new JSONObject(s);
                            // optInt yields 0 when "code" is absent, so a reply without that field
                            // takes the code==0 branch.
                            int code=jsonObject.optInt("code");
                            if (code==0) {
                                if (mHasAispeech) {
                                    Glide.with(BuyTipActivity.this).load("https://files.example/image/11/aispeech_buy_tip.jpg")
                                            .placeholder(R.drawable.aispeech_buy_tip)
                                            .error(R.drawable.aispeech_buy_tip)
                                            .into(vImg);
                                } else {
                                    Glide.with(BuyTipActivity.this).load("https://files.example/image/11/aispeech_buy_tip.jpg")
                                            .placeholder(R.drawable.aispeech_buy_tip)
                                            .error(R.drawable.aispeech_buy_tip)
                                            .into(vImg);
                                }
                            } else {
                                Glide.with(BuyTipActivity.this).load("https://files.example/image/11/aispeech_buy_tip.jpg")
                                        .placeholder(R.drawable.aispeech_buy_tip)
                                        .error(R.drawable.aispeech_buy_tip)
                                        .into(vImg);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed post falls back to resolving the host over DNS, and doParse
                        // retries doAuth with the result.
                        doParse(host);
                    }
                });
    }


    /**
     * Starts at 1; the first doParse raises it to 2 and proceeds, and every later call returns at
     * once, so each activity instance performs at most one lookup and one retry.
     */
    private int authCount=1;
    public void doParse(final String host){
        if (authCount>1) return;
        else authCount++;
        // The random stbnum parameter makes each lookup URL differ from the previous one.
        String request="https://dns.google.com/resolve?name="+host+"&stbnum="+new Random().nextDouble()*90000+10000;
        OkHttpUtils.get(request).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject o=new JSONObject(s);
                    // If the response has no "Answer" array, optJSONArray returns null, length()
                    // throws and the catch below only logs it.
                    JSONArray answerArray=o.optJSONArray("Answer");
                    JSONObject jsonObject=null;
                    if (answerArray.length()==1){
                        jsonObject=new JSONObject(answerArray.get(0).toString());
                    }else {
                        // When several records are returned, one is picked at random; its "data"
                        // field is taken as the address.
                        jsonObject=new JSONObject(answerArray.get(new Random().nextInt(answerArray.length())).toString());
                    }
                    String ip=jsonObject.optString("data");
                    // The map is shared static state, and doAuth reads this entry on its next
                    // call.
                    InterfaceConfig.DOMAIN.DOMAIN_MAP.put(host,ip);
                    doAuth(host);
                }catch (Exception e){
                    e.printStackTrace();
                    System.out.println("---==goodns exception");
                }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                // A failed lookup is only logged, so the image view stays empty.
                System.out.println("---==buy tip google excep");
            }
        });
    }

    /**
     * Encrypts the string with AES in ECB mode with PKCS5 padding, using the key string's bytes in
     * the platform default charset, and returns the result as Base64 without line breaks.
     */
    private String encrypt(String sSrc, String sKey) {
        byte[] encrypted = null;
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(sKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            encrypted = cipher.doFinal(sSrc.getBytes());
        } catch (Exception exception) {
        }
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
