/*
 * Backs a grid of apps in which each row shows a name, an icon and a check mark. The Boolean array
 * isCheck runs parallel to the list, and the constructor seeds it from a list of package names
 * that are already chosen. A click is only reported to the listener. The caller then calls
 * ToggleItem with that position, which flips the mark, assigns a position value and rebinds every
 * row; getChecks exposes the marks afterwards.
 */
package com.eldenex.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.evpadv5.R;
import com.eldenex.model.Model_App;
import com.eldenex.view.ImgConstraintLayout;
import com.global.androidtvwidget.view.ReflectItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class Adapter_AddAppList extends RecyclerView.Adapter<Adapter_AddAppList.ViewHolder> {
    private Context mContext;
    private List<Model_App> mList;
    private OnItemClickListener mListener;
    /**
     * One flag per list entry at the same index as mList; its length is fixed from the list's size
     * at construction.
     */
    private Boolean[] isCheck;
    private int max = 100;
    /**
     * Next position value handed to an app that was not preselected; it only grows, so two such
     * checks get 200 and then 201.
     */
    private int mIndex = 200;
    /**
     * Maps a package name to its 1-based rank in the preselected list, so checking that app again
     * restores the rank.
     */
    private TreeMap<String,Integer> mOriginList = new TreeMap<>();
    private ArrayList<String> mHaselect;
    private int mPos = -1;
    private boolean isSelected = false;

    public Adapter_AddAppList(Context c, List<Model_App> list, OnItemClickListener listener, ArrayList<String> pkgNameList) {
        mContext = c;
        mList = list;
        mListener = listener;
        isCheck = new Boolean[mList.size()];
        mHaselect = pkgNameList;
        max = mList.size();
        initCheck();
    }

    /**
     * For each app, the first match in mHaselect wins, so a duplicate name takes the earlier rank.
     * Example: if mHaselect is [a, b] and the app is b, the app is checked with position 2.
     */
    private void initCheck() {
        for (int i = 0; i < mList.size(); i++) {
            isCheck[i] = false;
            String pkgName = mList.get(i).getPkgName();
            for (int y = 0; y < mHaselect.size(); y++) {
                if (mHaselect.get(y).equals(pkgName)){
                    isCheck[i] = true;
                    mList.get(i).setPosition(y+1);
                    mOriginList.put(pkgName,y+1);
                    break;
                }
            }
        }
    }

    public interface OnItemClickListener {
        void setOnItemClick(int position);
    }

    /**
     * The cap check runs first: once max rows are checked, an unchecked row stays unchecked.
     * Unchecking leaves the app's position value unchanged.
     */
    public void ToggleItem(int position) {
        mPos =position;
        if (getCheckCount() == max && !isCheck[position]) {
            return;
        }
        if (isCheck[position]) {
            isCheck[position] = false;
        } else {
            isCheck[position] = true;
            // A preselected app gets its original rank back; any other app takes mIndex and
            // advances it.
            if(mOriginList.containsKey(mList.get(position).getPkgName())){
                mList.get(position).setPosition(mOriginList.get(mList.get(position).getPkgName()));
            }else{
                mList.get(position).setPosition(mIndex++);
            }
        }
        isSelected = true;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Adapter_AddAppList.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Adapter_AddAppList.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.apps_item4, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Adapter_AddAppList.ViewHolder holder, final int position) {
        try {
            final Model_App item = mList.get(position);
            holder.vName.setText(item.getAppName());
            holder.vIcon.setBackground(item.getIcon());
            // After a toggle, every row other than mPos is made unfocusable and is restored on a
            // later pass of the looper. The posted task also clears isSelected, so all rows bound
            // in the same pass still see it set.
            if (position != mPos && isSelected) {
                holder.vItem.setFocusable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.vItem.setFocusable(true);
                        isSelected = false;
                    }
                }, 0);
            }
            if (isCheck[position]){
                holder.sel_ico.setVisibility(View.VISIBLE);
            }else{
                holder.sel_ico.setVisibility(View.GONE);
            }
            holder.vItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.setOnItemClick(position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public int getCheckCount() {
        int count = 0;
        for (int i = 0; i < isCheck.length; i++) {
            if (isCheck[i]) count++;
        }
        return count;
    }

    /**
     * Returns the live array, not a copy, indexed like the list passed to the constructor.
     */
    public Boolean[] getChecks() {
        return isCheck;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImgConstraintLayout vItem;
        private ReflectItemView vIcon;
        private TextView vName;
        ImageView sel_ico;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            vItem = itemView.findViewById(R.id.ll_item);
            sel_ico = itemView.findViewById(R.id.sel_ico);
            vIcon = itemView.findViewById(R.id.iv_icon);
            vName = itemView.findViewById(R.id.tv_name);
        }
    }
}
