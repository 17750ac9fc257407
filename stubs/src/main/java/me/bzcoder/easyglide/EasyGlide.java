// Stand-in for the EasyGlide library (not served by the registries here): hands an image load on to Glide.
package me.bzcoder.easyglide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public final class EasyGlide {

    private EasyGlide() {
    }

    /**
     * Loads url into imageView, showing placeholderResId while loading and when the load fails.
     */
    public static void loadImage(Context context, String url, ImageView imageView, int placeholderResId) {
        Glide.with(context)
                .load(url)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .into(imageView);
    }
}
