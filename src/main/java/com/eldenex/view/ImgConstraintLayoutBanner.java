/*
 * A focusable banner tile that inflates layout_img_constra_banner into itself. When it gains
 * focus, it sweeps the child light_banner horizontally across itself; onFocusChange changes no
 * scale. A focus gain starts the sweep through move(), and a focus loss cancels it through
 * remove(). The valueAnimator field carries the animator between the two and is replaced on every
 * focus gain. The sweep's range and duration both come from this layout's width at the moment
 * focus arrives.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.android.evpadv5.R;

public class ImgConstraintLayoutBanner extends ConstraintLayout implements View.OnFocusChangeListener{
    /**
     * The animator of the latest sweep; it is null until focus first arrives, and remove() cancels
     * only this one.
     */
    private ValueAnimator valueAnimator;
    public ImgConstraintLayoutBanner(Context context) {
        this(context,null);
    }

    public ImgConstraintLayoutBanner(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ImgConstraintLayoutBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with this as root makes the banner layout's views children of this tile, and
     * registering itself as the listener sends its own focus changes to onFocusChange.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_img_constra_banner, this);
        setFocusable(true);
        setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v==null)return;
        if(hasFocus){
            Log.e("dch", "onFocusChange: " );
            // v is the tile whose focus changed, so light_banner is looked up among its inflated
            // children.
            View light=v.findViewById(R.id.light_banner);
            move(light);
        }else{
            remove();
        }
    }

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
     * Brings the light in front of its siblings and moves it along X, starting 300 ms after focus
     * arrives.
     */
    private void move(final View view){
        view.bringToFront();
        final int witdth=getWidth();

        // The range runs 30 px past the width on each side; for example, a width of 300 gives -330
        // to 330.
        valueAnimator = ValueAnimator.ofFloat(-witdth-30,witdth+30);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float distance = (float) animation.getAnimatedValue();
                view.setTranslationX(distance);
                // Alpha peaks at the centre. With a width of 300: distance 0 gives a=0.5 and alpha
                // 0.8; distance 300 gives a=0 and alpha 0.3; distance 330 gives a=-0.05 and alpha
                // 0.25.
                float a = distance/witdth;
                a = (a>0?1-a:1+a)/2;
                view.setAlpha((float) (0.3+a));
                Log.e("dch", "onFocusChange: " );
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The light is shown only for the length of a sweep.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // cancel() also ends here, so a focus loss hides the light too.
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

        // width/355 uses integer division. A width of 300 gives 0, a factor of 0.75 and 750 ms;
        // 355 gives 1000 ms; 710 gives 1250 ms.
        float times =(float) (1+((witdth/355)-1)*0.25);
        valueAnimator.setDuration((long) (1000 * times));
        valueAnimator.setStartDelay(300);
        valueAnimator.start();

    }

    /**
     * remove  light
     */
    private void remove(){
        // Does nothing if focus has never arrived, because no animator exists yet.
        if (valueAnimator!=null)
            valueAnimator.cancel();
    }


}
