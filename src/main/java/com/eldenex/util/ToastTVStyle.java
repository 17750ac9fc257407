package com.eldenex.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import com.hjq.toast.IToastStyle;

/**
 * Toast style sized for a TV: white text on a dark translucent box, near the bottom centre.
 */
public class ToastTVStyle implements IToastStyle {
    private final Context mContext;

    public ToastTVStyle(Context context) {
        mContext = context;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
                mContext.getResources().getDisplayMetrics());
    }

    @Override
    public int getBackgroundColor() {
        return 0xCC000000;
    }

    @Override
    public int getTextColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public float getTextSize() {
        return 20;
    }
}
