/*
 * Backs the language-choice grid: each row shows a Model_Country's string and flag resources,
 * grows while focused and reports clicks by position. One vLastView field, shared by all rows,
 * remembers the focused view so the next focus change can shrink it and hide its border_line. The
 * row at selectedPosition is bound as selected with its border shown, and every other row is
 * cleared.
 */
package com.eldenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.evpadv5.R;
import com.eldenex.setupwizard.Model_Country;

import java.util.List;

public class LaungeAdapter extends RecyclerView.Adapter<LaungeAdapter.ViewHolder> {
    private SetOnItemClickListener mListener;
    private List<Model_Country> mList;
    private Context mContext;
    /**
     * Last item view that gained focus, shared across all rows; the focus handler resets it before
     * enlarging the newly focused view.
     */
    private View vLastView;
    private int selectedPosition = 0;

    public LaungeAdapter(Context context, List<Model_Country> list, SetOnItemClickListener listener) {
        mList = list;
        mContext = context;
        mListener = listener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.new_item_language, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // nameRes and imageRes are resource ids, so setText looks up a string resource rather than
        // showing the number.
        holder.vLaungeTxt.setText(mList.get(position).nameRes);
        holder.vLaungeImg.setBackgroundResource(mList.get(position).imageRes);

        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Runs on every focus change, gained or lost. Example, moving focus from A to B: A
                // losing focus resets A; B gaining focus resets A again, then enlarges B and
                // stores it.
                if (vLastView != null) {
                    ViewCompat.animate(vLastView).scaleX(1).scaleY(1).translationZ(1).start();
                    vLastView.findViewById(R.id.border_line).setVisibility(View.INVISIBLE);
                }
                if (hasFocus) {
                    // Scales to 1.2 in both axes and raises translationZ so the focused item draws
                    // above its neighbours.
                    ViewCompat.animate(v).scaleX(1.2f).scaleY(1.2f).translationZ(1.2f).start();
                    v.findViewById(R.id.border_line).setVisibility(View.VISIBLE);
                    vLastView = v;
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    // Reports the position captured at bind time.
                    mListener.onItemClick(position);
                }

            }
        });

        try {
            // selectedPosition starts at 0, so the first item starts selected with its border
            // shown. A recycled view bound to another position is cleared. The new_item_language
            // layout must contain border_line, which the focus handler also looks up.
            if (position==selectedPosition) {
                holder.itemView.setSelected(true);
                holder.itemView.findViewById(R.id.border_line).setVisibility(View.VISIBLE);
            } else {
                holder.itemView.setSelected(false);
                holder.itemView.findViewById(R.id.border_line).setVisibility(View.INVISIBLE);
            }
        }catch (Exception e){
            // The message is read and discarded, so a missing border_line fails without any log.
            e.getMessage();
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView vLaungeTxt;
        private ImageView vLaungeImg;
        private FrameLayout vImgLay;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            vLaungeTxt = itemView.findViewById(R.id.text1);
            vLaungeImg = itemView.findViewById(R.id.country_image);
            vImgLay = itemView.findViewById(R.id.img_layout);
        }
    }


    /**
     * Receives the position the clicked row was bound at.
     */
    public interface  SetOnItemClickListener{
        void onItemClick(int position);
    }
}
