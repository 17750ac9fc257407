/*
 * Backs a grid of apps whose checked state is stored in a database under a tag string. The
 * constructor reads the records saved for that tag and checks each app whose package appears
 * there. ToggleItem, which the caller invokes after the click callback, flips a row, writes the
 * change to the database at once through SaveAppStatus and rebinds every row. At most max rows,
 * four by default, can be checked.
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
import com.android.evpadv5.db.DaoUtils.AppInfoManager;
import com.android.evpadv5.db.DaoUtils.DaoUtils;
import com.eldenex.model.AppInfo;
import com.eldenex.model.Model_App;
import com.eldenex.view.ImgConstraintLayout;
import com.global.androidtvwidget.view.ReflectItemView;

import java.util.List;

public class Adapter_AddApps4 extends RecyclerView.Adapter<Adapter_AddApps4.ViewHolder> {
    private View vLastItemView;
    private Context mContext;
    private List<Model_App> mList;
    private OnItemClickListener mListener;
    private Boolean[] isCheck;
    /**
     * Upper bound on checked rows, enforced by ToggleItem.
     */
    private int max = 4;
    AppInfoManager appInfoManager;
    private String Tag;
    private int mPos = -1;
    private boolean isSelected = false;

    public Adapter_AddApps4(Context c, List<Model_App> list, OnItemClickListener listener, String TAG) {
        mContext = c;
        mList = list;
        mListener = listener;
        isCheck = new Boolean[mList.size()];
        Tag = TAG;
        initCheck();
    }

    /**
     * The DAO is fetched here, so appInfoManager is set before any toggle can save. A row is
     * checked if any stored record for Tag carries its package name; a null or empty result leaves
     * every flag false.
     */
    private void initCheck() {
        appInfoManager = DaoUtils.getAppInfoInstance(mContext);
        List<AppInfo> appsInfo = appInfoManager.getAppInfoByTag(Tag);
        for (int i = 0; i < mList.size(); i++) {
            String pkgName = mList.get(i).pkgName;
            isCheck[i] = false;
            if(appsInfo==null||appsInfo.isEmpty())continue;
            for (AppInfo info:appsInfo) {
                if (pkgName.equals(info.getPkgname())) {
                    isCheck[i] = true;
                }
            }
        }
    }

    public interface OnItemClickListener {
        void setOnItemClick(int position);
    }

    public void ToggleItem(int position) {
        mPos =position;
        // When max rows are already checked, a click on an unchecked row returns early and nothing
        // is saved. Example: with four checked, a fifth returns here.
        if (getCheckCount() == max && !isCheck[position]) {
            return;
        }
        if (isCheck[position]) {
            isCheck[position] = false;
        } else {
            isCheck[position] = true;
        }
        // Every accepted toggle writes to the database before the rows are rebound.
        SaveAppStatus(position,isCheck[position]);
        isSelected = true;
        notifyDataSetChanged();
    }

    /**
     * Checking inserts a record with the tag, the package name and the row's list index as its
     * position; unchecking deletes by package name and tag.
     */
    private void SaveAppStatus(int pos,boolean isSave){
        Model_App app = mList.get(pos);
        if (isSave){
            AppInfo info =new AppInfo();
            info.setTag(Tag);
            info.setPkgname(app.pkgName);
            info.setPosition(pos);
            appInfoManager.insertObject(info);
        }else{
            appInfoManager.deleApp(app.pkgName,Tag);
        }
    }

    @NonNull
    @Override
    public Adapter_AddApps4.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.apps_item4, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Adapter_AddApps4.ViewHolder holder, final int position) {
        try {
            final Model_App item = mList.get(position);
            holder.vName.setText(item.getAppName());
            holder.vIcon.setBackground(item.getIcon());
            // Rows other than the toggled one stay unfocusable until the posted task runs, and
            // that task also clears isSelected.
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
                        // After the click is reported, focus is requested back on this row; this
                        // happens only when a listener is set.
                        holder.vItem.requestFocus();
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

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImgConstraintLayout vItem;
        private ReflectItemView vIcon;
        private TextView vName;
        public ImageView sel_ico;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            vItem = itemView.findViewById(R.id.ll_item);
            sel_ico = itemView.findViewById(R.id.sel_ico);
            vIcon = itemView.findViewById(R.id.iv_icon);
            vName = itemView.findViewById(R.id.tv_name);
        }
    }
}
