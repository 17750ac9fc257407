// Stand-in for the toast library's ToastUtils (not served by the registries here): short toasts styled by an IToastStyle.
package com.hjq.toast;

import android.app.Application;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows short toasts via the Application from init; after initStyle, a padded TextView styled from
 * it replaces the default view.
 */
public final class ToastUtils {

    private static Application sApplication;
    private static IToastStyle sStyle;

    private ToastUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static void initStyle(IToastStyle style) {
        sStyle = style;
    }

    public static void show(CharSequence text) {
        Toast toast = Toast.makeText(sApplication, text, Toast.LENGTH_SHORT);
        if (sStyle != null) {
            TextView view = new TextView(sApplication);
            view.setText(text);
            view.setTextColor(sStyle.getTextColor());
            view.setTextSize(sStyle.getTextSize());
            view.setBackgroundColor(sStyle.getBackgroundColor());
            int padding = (int) (12 * sApplication.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding / 2, padding, padding / 2);
            toast.setView(view);
            toast.setGravity(sStyle.getGravity(), sStyle.getXOffset(), sStyle.getYOffset());
        }
        toast.show();
    }
}
