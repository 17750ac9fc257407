// Stand-in for the androidtvwidget library's ReflectItemView (not served by the registries here): a plain FrameLayout.
package com.global.androidtvwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ReflectItemView extends FrameLayout {

    public ReflectItemView(Context context) {
        super(context);
    }

    public ReflectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReflectItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
