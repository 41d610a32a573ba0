/*
 * Recolors a Toolbar's icons, title, subtitle and text views to one color, and tints the overflow
 * menu button. colorizeToolbar walks the toolbar's direct children, applying a SRC_IN filter to
 * image buttons and posting text changes to run after the view's pending work.
 * setOverflowButtonColor then waits through layout passes on the activity's decor view until the
 * overflow button can be found, since it may not be laid out yet.
 */
package io.eldadex.flowsdk.utils;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import io.eldadex.flowsdk.R;

import java.util.ArrayList;

public class ToolbarColorizeHelper {

    public static void colorizeToolbar(Toolbar toolbar, int toolbarIconsColor, Activity activity) {
        // SRC_IN keeps the drawable's alpha shape and replaces its pixels with the given color, so
        // icons become flat silhouettes in that color.
        final PorterDuffColorFilter colorFilter
                = new PorterDuffColorFilter(toolbarIconsColor, PorterDuff.Mode.SRC_IN);

        for(int i = 0; i < toolbar.getChildCount(); i++) {
            final View v = toolbar.getChildAt(i);

            if(v instanceof ImageButton) {
                ((ImageButton)v).getDrawable().setColorFilter(colorFilter);
            }

            if(v instanceof ActionMenuView) {
                for(int j = 0; j < ((ActionMenuView)v).getChildCount(); j++){
                    ((ActionMenuView)v).getChildAt(j);
                }
            }

            // Text styling is posted rather than applied directly, so it runs on the UI thread
            // after the current work, and the index is copied to a final local for use inside the
            // anonymous Runnable.
            if(v instanceof TextView) {
                final int childIndex = i;

                v.post(new Runnable() {
                    @Override
                    public void run() {
                        ((TextView)v).setTextColor(toolbarIconsColor);
                        ((TextView) v).setPaintFlags(((TextView) v).getPaintFlags() | Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
                        // The first child gets 16sp text, and every other text view gets 12sp.
                        if (childIndex == 0) {
                            ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        } else if (childIndex == 2){
                            ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        } else {
                            ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        }
                        ((TextView) v).setText(((TextView) v).getText());

                    }
                });

            }

            // Setting these colors on the toolbar also stores them for its own title and subtitle
            // views.
            toolbar.setTitleTextColor(toolbarIconsColor);
            toolbar.setSubtitleTextColor(toolbarIconsColor);

            setOverflowButtonColor(activity, colorFilter);
        }
    }

    /**
     * The listener fires on every layout until a view with the overflow button's content
     * description appears, then colors it and removes itself.
     */
    public static void setOverflowButtonColor(final Activity activity, final PorterDuffColorFilter colorFilter) {
        final String overflowDescription = activity.getString(R.string.abc_action_menu_overflow_description);
        final ViewGroup decorView = (ViewGroup)activity.getWindow().getDecorView();
        final ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final ArrayList<View> outViews = new ArrayList<View>();
                // FIND_VIEWS_WITH_CONTENT_DESCRIPTION matches content descriptions rather than
                // displayed text, and only the first match is tinted, cast to ImageView.
                decorView.findViewsWithText(outViews, overflowDescription,
                        View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                if (outViews.isEmpty()) {
                    return;
                }
                ((ImageView) outViews.get(0)).setColorFilter(colorFilter);
                removeOnGlobalLayoutListener(decorView, this);
            }
        });
    }

    /**
     * The listener is removed through the view's current observer, because an observer obtained
     * earlier may no longer be alive after layout changes.
     */
    private static void removeOnGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);

    }
}
