/*
 * Shows the online page. After activity_on_line is inflated, MultiChannelFactory sets the
 * channel's main image and backgrounds. The QR image view is then filled from home-settings JSON
 * cached in shared preferences under homejson.
 */
package com.eldenex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.evpadv5.R;
import com.bumptech.glide.Glide;
import com.eldenex.channel.MultiChannelFactory;
import com.eldenex.model.HomeSetMode;
import com.eldenex.util.SpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class OnLineActivity extends Activity {
    private ImageView imgOnLine;
    private ImageView imgQr;

    private View mlayout;
    private View mlefelayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_line);
        imgOnLine = findViewById(R.id.img_online);
        imgQr = findViewById(R.id.img_qrcode);

        mlayout = findViewById(R.id.activity_on_line);
        mlefelayout = findViewById(R.id.left_layout);

        MultiChannelFactory.setOnlineImage(this, imgOnLine);
        MultiChannelFactory.setOnlineImageBg(this, mlayout, mlefelayout);


        // 从sp获取数据
        try {
            // Nothing is loaded when the stored JSON is empty. Any exception from parsing or from
            // the getter chain, for example a missing iconfig or online entry, is caught below,
            // and imgQr keeps its layout image.
            String homejson = SpUtils.getString(this, "homejson");
            if (!homejson.equals("")) {
                Gson gson = new Gson();
                HomeSetMode modeset = gson.fromJson(homejson, new TypeToken<HomeSetMode>() {
                }.getType());

                // A non-empty pkgname value is used directly as the Glide image source; otherwise
                // the load gets launcher_local_server as both placeholder and error drawable.
                if (!modeset.getData().getIconfig().getOnline().getPkgname().equals("")) {
                    Glide.with(getBaseContext())
                            .load(modeset.getData().getIconfig().getOnline().getPkgname())
                            .into(imgQr);
                } else {
                    Glide.with(this).load(modeset.getData().getIconfig().getOnline().getPkgname())
                            .placeholder(R.drawable.launcher_local_server)
                            .error(R.drawable.launcher_local_server)
                            .into(imgQr);
                }
            }
        } catch (Exception e) {
            Log.e("eeeOnlineActivity", e.getMessage());
        }

    }
}
