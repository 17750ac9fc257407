/*
 * Shows the disclaimer text. It picks one of three layouts by the running package name, the same
 * way the app list screen does, then fills the text view from the disclaimer_content_setup string
 * resource.
 */
package com.eldenex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.evpadv5.R;
import com.eldenex.channel.ChannelConfig;

/**
 * 免责声明页
 */
public class DisclaimerActivity extends Activity {
    private TextView tv_disclaimer_content;
    /**
     * Suppresses the lint warning about the string format of resources used here.
     */
    @SuppressLint("StringFormatInvalid")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String packageName = getApplicationContext().getPackageName();
        Log.e("AAAA","com.android.eplaylauncher618.v11==6868=="+packageName);
        if (ChannelConfig.EPLAY_V11.equals(packageName)) {
            setContentView(R.layout.activity_more_disclaimer_eplay);
        } else if(ChannelConfig.EVBOX_V11.equals(packageName)) {
            setContentView(R.layout.activity_more_disclaimer_evbox);
        } else {
            setContentView(R.layout.activity_more_disclaimer);
        }
        tv_disclaimer_content = (TextView) findViewById(R.id.tv_disclaimer_content);
        // Setting the text in code replaces any text the chosen layout defines for this view.
        tv_disclaimer_content.setText(getString(R.string.disclaimer_content_setup));
    }
}
