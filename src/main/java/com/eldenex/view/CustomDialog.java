/*
 * Shows a loading dialog: a message next to an image that plays an animation loaded from
 * resources, over a dimmed background. The two public constructors only choose the message, either
 * a string resource or the caller's text. Both pass the same loading_dialog style to the protected
 * constructor, which builds the content.
 */
package com.eldenex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.evpadv5.R;

public class CustomDialog extends Dialog {
    ImageView ivLoading;
    TextView tvLoadingTx;
    public CustomDialog(Context context) {
        this(context, R.style.loading_dialog, context.getResources().getString(R.string.install_state_downing));
    }
    public CustomDialog(Context context,String msg) {
        this(context, R.style.loading_dialog, msg);
    }

    /**
     * setContentView must come before both findViewById calls, because the text and image views
     * exist only in the loading_dialog layout. The animation is started here in the constructor,
     * not when the dialog is shown.
     */
    protected CustomDialog(Context context, int themeResId, String msg) {
        super(context,themeResId);
        // A touch outside the dialog cancels it.
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.loading_dialog);
       tvLoadingTx=(TextView) this.findViewById(R.id.tv_loading_tx);
       tvLoadingTx.setText(msg);
        ivLoading = (ImageView) this.findViewById(R.id.iv_loading);
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        ivLoading.startAnimation(operatingAnim);

          WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity= Gravity.CENTER;
        lp.dimAmount=0.5f;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
