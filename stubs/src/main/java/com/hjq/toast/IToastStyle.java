// Stand-in for the toast library's style type (not served by the registries here): what ToastUtils reads to style a toast.
package com.hjq.toast;

public interface IToastStyle {

    int getGravity();

    int getXOffset();

    int getYOffset();

    int getBackgroundColor();

    int getTextColor();

    /** Text size in sp. */
    float getTextSize();
}
