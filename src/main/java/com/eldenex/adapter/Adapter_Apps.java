/*
 * Shows each app as a name and an icon in a plain grid row and forwards clicks to a listener as
 * the row's position. Nothing is selected or stored here; the caller owns the list and decides
 * what a click does. Binding errors are printed and swallowed, so a failing entry leaves only its
 * own row partly filled.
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
import com.eldenex.view.ImgConstraintLayout;
import com.global.androidtvwidget.view.ReflectItemView;

import java.util.List;

public class Adapter_Apps extends RecyclerView.Adapter<Adapter_Apps.ViewHolder> {
    private View vLastItemView;
    private int mMinSize = 7;
    private Context mContext;
    private List<Model_App> mList;
    private OnItemClickListener mListener;

    public Adapter_Apps(Context c, List<Model_App> list, OnItemClickListener listener) {
        mContext = c;
        mList = list;
        mListener = listener;
    }

    public interface OnItemClickListener{
        void setOnItemClick(int position);
    }

    @NonNull
    @Override
    public Adapter_Apps.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is not consulted.
        return new Adapter_Apps.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.apps_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Adapter_Apps.ViewHolder holder, final int position) {
        try {
            final Model_App item = mList.get(position);
            holder.vName.setText(item.getAppName());
            holder.vIcon.setBackground(item.getIcon());
            // The position is captured at bind time; with a null listener the click does nothing.
            holder.vItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener!=null){
                        mListener.setOnItemClick(position);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes if it moves in the list.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private ImgConstraintLayout vItem;
        private ReflectItemView vIcon;
        private TextView vName;
        /**
         * Looks up the three views once for each inflated row.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            vItem = itemView.findViewById(R.id.ll_item);
            vIcon = itemView.findViewById(R.id.iv_icon);
            vName = itemView.findViewById(R.id.tv_name);
        }
    }
}
