/*
 * Static helpers that load an image URL into an ImageView with Glide and set a view's height.
 */
package io.eldadex.flowsdk.viewmodels;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

public final class DataBinder {

    private DataBinder() {}

    public static void setImageUrl(ImageView view, String url) {
        Glide.with(view.getContext())
                .load(url)
                .into(view);
    }

    public static void setLayoutHeight(View view, float height) {
        // The cast requires the view's parent to be a RelativeLayout; the float height is
        // truncated, so 48.7 becomes 48 px.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = (int) height;
        view.setLayoutParams(layoutParams);
    }
}
