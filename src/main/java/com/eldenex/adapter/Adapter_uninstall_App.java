/*
 * Binds apps into the rows of a removal list, each showing an app's name and icon inside an
 * ImgConstraintLayoutUninstall container. Clicks are passed to the listener as the row's position,
 * and the caller decides what happens next.
 */
package com.eldenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.evpadv5.R;
import com.eldenex.model.Model_App;
import com.eldenex.view.ImgConstraintLayoutUninstall;
import com.global.androidtvwidget.view.ReflectItemView;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class Adapter_uninstall_App extends RecyclerView.Adapter<Adapter_uninstall_App.ViewHolder> {
    private View vLastItemView;
    private Context mContext;
    private List<Model_App> mList;
    private OnItemClickListener mListener;
    private TvRecyclerView mgv;
    private int mPos = -1;
    private List<Integer> tmp = new ArrayList<>();

    /**
     * The list is held by reference, so after changing it the caller must call a notify method for
     * the grid to update.
     */
    public Adapter_uninstall_App(Context c, List<Model_App> list, OnItemClickListener listener, TvRecyclerView gridView) {
        mContext = c;
        mList = list;
        mListener = listener;
        mgv = gridView;
    }

    public interface OnItemClickListener {
        void setOnItemClick(int position);
    }

    public interface OnItemListener {
        void setOnItem(int position);
    }

    @NonNull
    @Override
    public Adapter_uninstall_App.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates app_uninstall_item rather than the apps_item layout used by the plain app grid.
        return new Adapter_uninstall_App.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.app_uninstall_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Adapter_uninstall_App.ViewHolder holder, final int position) {
        // If an entry fails, for example an index past the end of the list, its stack trace is
        // printed and the bind pass continues.
        try {
            final Model_App item = mList.get(position);
            holder.vName.setText(item.getAppName());
            holder.vIcon.setBackground(item.getIcon());
            // Reports the position captured when the row was bound; with no listener set, the
            // click is ignored.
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

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImgConstraintLayoutUninstall vItem;
        private ReflectItemView vIcon;
        private TextView vName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The generic findViewById casts ll_item to ImgConstraintLayoutUninstall, so the
            // layout must declare that type there.
            vItem = itemView.findViewById(R.id.ll_item);
            vIcon = itemView.findViewById(R.id.iv_icon);
            vName = itemView.findViewById(R.id.tv_name);
        }
    }
}
