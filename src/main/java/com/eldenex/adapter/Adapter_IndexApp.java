package com.eldenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.evpadv5.R;
import com.eldenex.model.Model_App;

import java.util.List;

/**
 * GridView adapter of the category screens. A long-pressed item is marked until the next click.
 */
public class Adapter_IndexApp extends BaseAdapter {
    private Context mContext;
    private List<Model_App> mList;
    private int mMarkPosition = -1;

    public Adapter_IndexApp(Context c, List<Model_App> list) {
        mContext = c;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_apps, parent, false);
        }
        Model_App app = mList.get(position);
        ((ImageView) convertView.findViewById(R.id.home_grid_item_icon)).setImageDrawable(app.getIcon());
        ((TextView) convertView.findViewById(R.id.home_grid_item_name)).setText(app.getAppName());
        convertView.setBackgroundResource(position == mMarkPosition ? R.drawable.myviu_focus_top : 0);
        return convertView;
    }

    /**
     * Marks (or unmarks) the long-pressed item.
     */
    public void notifyDataSetChanged(int position, boolean isMark) {
        mMarkPosition = isMark ? position : -1;
        notifyDataSetChanged();
    }

    /**
     * The click that ends a long press clears the mark.
     */
    public void notifyDataClick(int position) {
        mMarkPosition = -1;
        notifyDataSetChanged();
    }

    public void upAppGrid(List<Model_App> list) {
        mList = list;
        notifyDataSetChanged();
    }
}
