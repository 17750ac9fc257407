package com.eldenex.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.evpadv5.R;

/**
 * Confirmation dialog for the factory reset: a title with Cancel and OK buttons.
 */
public class ResetDialog extends Dialog {

    private ResetDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static ResetDialog createDialog(Context context) {
        ResetDialog dialog = new ResetDialog(context, R.style.loading_dialog);
        dialog.setContentView(R.layout.dialog_reset);
        return dialog;
    }

    @Override
    public void setTitle(int titleId) {
        ((TextView) findViewById(R.id.tv_reset_title)).setText(titleId);
    }

    public ResetDialog setNegativeListener(View.OnClickListener listener) {
        findViewById(R.id.btn_reset_cancel).setOnClickListener(listener);
        return this;
    }

    public ResetDialog setPositiveListener(View.OnClickListener listener) {
        findViewById(R.id.btn_reset_ok).setOnClickListener(listener);
        return this;
    }
}
