/*
 * Backs a RecyclerView of Model_App entries and picks one of two item layouts by comparing the
 * running package name with ChannelConfig.EPLAY_V11. Each bound row shows either a localized "Add"
 * tile or the app's own name and icon, tags the item view with the app name, and passes clicks to
 * an OnItemClickListener as a position. Rows other than the last are made unfocusable at bind time
 * and become focusable again 500 ms later.
 */
package com.eldenex.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.evpadv5.R;
import com.eldenex.channel.ChannelConfig;
import com.eldenex.model.Model_App;
import com.eldenex.view.ImgConstraintLayout;
import com.global.androidtvwidget.view.ReflectItemView;

import java.util.List;

public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.ViewHolder> {
    /**
     * Holds the application's package name, set in the constructor and compared with EPLAY_V11 to
     * choose the layout and the "Add" icon.
     */
    String appId="";
    private Context mContext;
    private List<Model_App> mList;
    private OnItemClickListener mListener;
    private View vLastItemView;
    private int mMinSize = 7;


    public CollectAdapter(Context context, List<Model_App> list, OnItemClickListener listener) {
        mContext = context;
        mList = list;
        mListener = listener;
        appId = mContext.getApplicationContext().getPackageName();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Only the EPLAY_V11 package gets eplay_collect_item and every other package gets
        // collect_item, so both layouts must contain ll_item, iv_icon and tv_name for ViewHolder.
        if(ChannelConfig.EPLAY_V11.equals(appId)){
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.eplay_collect_item, viewGroup, false));
        }else{
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.collect_item, viewGroup, false));
        }


    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int i) {
        try {
            final Model_App app = mList.get(i);
            // An entry named exactly "Add" is a placeholder tile: its label comes from
            // R.string.add and its icon is a channel drawable rather than app.getIcon().
            if (app.getAppName().equals("Add")) {
                holder.vName.setText(mContext.getResources().getString(R.string.add));
                // The tag is the raw model name, so it stays "Add" whatever the display language
                // is.
                holder.itemView.setTag(app.getAppName());
                if(ChannelConfig.EPLAY_V11.equals(appId)){
                    holder.vIcon.setBackgroundResource(R.drawable.ep_add);
                }else{
                    holder.vIcon.setBackgroundResource(R.drawable.add);
                }
            } else {
                holder.vName.setText(app.getAppName());
                holder.itemView.setTag(app.getAppName());
                holder.vIcon.setBackground(app.getIcon());
            }


            // Every row but the last loses focus on bind and gets it back through a Handler on the
            // binding thread's looper. Example: with 5 items, positions 0 to 3 wait 500 ms and
            // position 4 stays focusable.
            if (i < (mList.size() - 1)) {
                holder.vItem.setFocusable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.vItem.setFocusable(true);
                    }
                }, 500);
            }

            holder.vItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The bind-time position is wrapped by modulo if the list has since
                        // shrunk. Example: i = 5 with 4 items reports 1.
                        int pos = i;
                        if (pos >= mList.size()) {
                            pos = i % mList.size();
                        }

                        mListener.setOnItemClick(pos);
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
        // Ids equal positions, so an item's id changes whenever it moves.
        return position;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private ImgConstraintLayout vItem;
        private ReflectItemView vIcon;
        private TextView vName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            vItem = itemView.findViewById(R.id.ll_item);
            vIcon = itemView.findViewById(R.id.iv_icon);
            vName = itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClickListener {
        void setOnItemClick(int position);
    }
}
