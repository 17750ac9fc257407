/*
 * Shows every installed app in a six-column TvRecyclerView, with a layout chosen by comparing the
 * app's package name with the channel constants. Adapter_AddApps4 receives the current category
 * from Configs.TAG_NOW. Each click is handed back to this activity, which toggles the item in the
 * adapter and then moves selection and focus onto it, so remote-control navigation continues from
 * the clicked cell.
 */
package com.eldenex.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.evpadv5.R;
import com.eldenex.adapter.Adapter_AddApps4;
import com.eldenex.channel.ChannelConfig;
import com.eldenex.model.Model_App;
import com.eldenex.util.AppUtil;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.List;

/**
 * 选择一个app
 */

public class Add4AppActivity extends Activity implements Adapter_AddApps4.OnItemClickListener {
    private TvRecyclerView add4_mgv;
    private Adapter_AddApps4 mGvAdapter;
    private Context mContext;
    private List<Model_App> mApplist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String packageName = getApplicationContext().getPackageName();

        // Two known package names get their own layouts, and every other package uses the default;
        // each layout must contain add4_gv.
        if (ChannelConfig.EPLAY_V11.equals(packageName)) {
            setContentView(R.layout.activity_addapp4_eplay);
        } else if (ChannelConfig.EVBOX_V11.equals(packageName)) {
            setContentView(R.layout.activity_addapp4_evbox);
        } else {
            setContentView(R.layout.activity_addapp4);
        }
        mContext = this;
        initGird();
    }

    private void initGird() {
        add4_mgv = (TvRecyclerView) findViewById(R.id.add4_gv);

        mApplist = AppUtil.getAllApp(mContext);

        // The adapter gets Configs.TAG_NOW, the shared current category, so what it does with a
        // toggle depends on the screen that opened this one.
        mGvAdapter = new Adapter_AddApps4(this, mApplist, this, Configs.TAG_NOW);
        add4_mgv.setLayoutManager(new GridLayoutManager(this, 6));
        add4_mgv.setAdapter(mGvAdapter);


    }

    @Override
    public void setOnItemClick(int position) {
        mGvAdapter.ToggleItem(position);
        add4_mgv.setSelection(position);
        add4_mgv.requestFocus();
        add4_mgv.setFocusableInTouchMode(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
