/*
 * A focusable tile that inflates layout_img_constra_uninstall and marks its focused state with the
 * sel_icon image. Gaining focus shows the icon, sweeps the child light vertically and scales the
 * tile to 1.2. Losing focus cancels the sweep, hides the icon and scales the tile back to 1. The
 * valueAnimator field links move() and remove(), and each focus gain replaces it. The sweep's
 * range and duration come from this layout's width when focus arrives.
 */
package com.eldenex.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.android.evpadv5.R;

public class ImgConstraintLayoutUninstall extends ConstraintLayout implements View.OnFocusChangeListener{
    /**
     * Animator of the latest sweep; it is null until focus first arrives.
     */
    private ValueAnimator valueAnimator;
    /**
     * Taken from the inflated layout in init; it is visible only while this tile has focus.
     */
    private ImageView sel_icon;
    public ImgConstraintLayoutUninstall(Context context) {
        this(context,null);
    }

    public ImgConstraintLayoutUninstall(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ImgConstraintLayoutUninstall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * sel_icon can be found only after inflation, which attaches the layout's views under this
     * tile. The tile then listens to its own focus changes.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_img_constra_uninstall, this);
        sel_icon=findViewById(R.id.sel_icon);
        setFocusable(true);
        setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v==null)return;
        if(hasFocus){
            Log.e("dch", "onFocusChange: "+v.getId() );
            // v is the tile whose focus changed, so the light is looked up among its own children.
            View light=v.findViewById(R.id.light);
            move(light);
            sel_icon.setVisibility(VISIBLE);
            focusStatus(v);
        }else{
            remove();
            // INVISIBLE rather than GONE keeps the icon's space, so hiding it does not move the
            // other children.
            sel_icon.setVisibility(INVISIBLE);
            normalStatus(v);
        }
    }

    /**
     * On Lollipop and later, translationZ lifts the tile. On older versions, the parent is asked
     * to lay out and redraw after scaling.
     */
    private void focusStatus(View v) {
        if (v==null)return;
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            ViewCompat.animate(v)
                    .scaleX(1.2f)
                    .scaleY(1.2f)
                    .translationZ(1.1f)
                    .start();
        }else {
            ViewCompat.animate(v)
                    .scaleX(1.2f)
                    .scaleY(1.2f)
                    .start();
            final ViewGroup parent = (ViewGroup) v.getParent();
            parent.requestLayout();
            parent.invalidate();
        }
    }

    /**
     * Reverses focusStatus: scale returns to 1 and, on Lollipop and later, translationZ returns to
     * 0.
     */
    private void normalStatus(View v) {
        if (v==null)return;
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            ViewCompat.animate(v)
                    .scaleX(1.f)
                    .scaleY(1.f)
                    .translationZ(0)
                    .start();}
        else {
            ViewCompat.animate(v)
                    .scaleX(1.f)
                    .scaleY(1.f)
                    .start();
            final ViewGroup parent = (ViewGroup) v.getParent();
            parent.requestLayout();
            parent.invalidate();

        }

    }
    /**
     * Brings the light to the front and moves it along Y through a range derived from this
     * layout's width. The sweep starts after 300 ms.
     */
    private void move(final View view){
        view.bringToFront();
        final int witdth=getWidth();

        // The range is 30 px past the width on each side; for example, a width of 200 gives -230
        // to 230.
        valueAnimator = ValueAnimator.ofFloat(-witdth-30,witdth+30);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float distance = (float) animation.getAnimatedValue();
                view.setTranslationY(distance);
                // Alpha is highest at the centre. With a width of 200: distance 0 gives alpha 0.8;
                // distance 100 gives a=0.25 and alpha 0.55; distance 230 gives a=-0.075 and alpha
                // 0.225.
                float a = distance/witdth;
                a = (a>0?1-a:1+a)/2;
                view.setAlpha((float) (0.3+a));
                Log.e("dch", "onFocusChange: " );
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The light shows only while the sweep runs.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // cancel() also reaches this callback, so a focus loss hides the light too.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        // Integer division makes widths below 355 all give 750 ms. A width of 355 gives 1000 ms,
        // and 710 gives 1250 ms.
        float times =(float) (1+((witdth/355)-1)*0.25);
        valueAnimator.setDuration((long) (1000 * times));
        valueAnimator.setStartDelay(300);
        valueAnimator.start();

    }

    /**
     * remove  light
     */
    private void remove(){
        // Does nothing before any focus gain has created an animator.
        if (valueAnimator!=null)
            valueAnimator.cancel();
    }


}
