/*
 * Fills a grid with app icons and names and reports two events to optional listeners: focus
 * landing on a row and a click on it. The listeners are set after construction through the two
 * setters; while one is null, its event is dropped. A null list yields an empty grid.
 */
package com.eldenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.evpadv5.R;
import com.eldenex.model.Model_App;

import java.util.List;

public class AppBeanAdapter extends RecyclerView.Adapter<AppBeanAdapter.ViewHolder> {
    private final String TAG = AppBeanAdapter.class.getSimpleName();

    private List<Model_App> mList;
    private LayoutInflater inflater;
    private OnItemClickListener mItemClickListener;
    private OnItemSelectedListener mItemSelectedListener;

    public AppBeanAdapter(Context context, List<Model_App> list) {
        mList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_grid_apps, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mImageView.setImageDrawable(mList.get(position).getIcon());
        holder.mTextView.setText(mList.get(position).getAppName());
        // Each row is made focusable so the remote's focus can reach it, and its position is
        // stored as the view's tag.
        holder.itemView.setFocusable(true);
        holder.itemView.setTag(position);

        // 遥控器的焦点是一个一个的，所以在这里监听响应
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Only gaining focus is reported; losing it is ignored.
                if (hasFocus && mItemSelectedListener != null) {
                    mItemSelectedListener.OnItemSelected(view, position);
                }
            }
        });
        // 点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.OnItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound in that case.
        return mList == null ? 0 : mList.size();
    }

    /**
     * 定义一个ViewHolder对象
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        TextView mTextView;

        ViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.home_grid_item_icon);
            mTextView = (TextView) itemView.findViewById(R.id.home_grid_item_name);
        }
    }

    /**
     * The listener is read when the event fires, not at bind time, so it can be set before or
     * after rows are bound.
     */
    public void setOnItemSelectedListener(OnItemSelectedListener itemSelectedListener) {
        mItemSelectedListener = itemSelectedListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface OnItemSelectedListener {
        /**
         * selectedPosition is the position captured when the row was bound.
         */
        void OnItemSelected(View view, int selectedPosition);
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int clickPosition);
    }
}
