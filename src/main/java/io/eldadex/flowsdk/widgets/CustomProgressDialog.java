/*
 * Shows a non-cancellable full-screen loading overlay: a centred indeterminate spinner over a
 * radial vignette in a transparent window, faded in on each show. Both constructors build the view
 * tree once through initUI and differ only in where the spinner colour comes from. show and
 * dismiss unwrap the dialog's context to the Activity behind it and act only while that Activity
 * is alive. onPause dismisses and drops the stored context, which onResume refills only when it is
 * null.
 */
package io.eldadex.flowsdk.widgets;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import io.eldadex.flowsdk.R;
import io.eldadex.flowsdk.utilities.Utils;

public class CustomProgressDialog extends Dialog {

    private RelativeLayout layout;
    private Context context;
    private CountDownTimer timer = null;
    private ProgressBar mProgressIndicator;

    private Handler handler = new Handler();

    public CustomProgressDialog(Context context, boolean startATimer) {
        super(context, R.style.Widget_AppCompat_ProgressBar);

        this.context = context;

        // The spinner tint comes from the progressBarColor colour resource.
        initUI(ContextCompat.getColor(context, R.color.progressBarColor));
    }

    public CustomProgressDialog(Context context, int color, boolean startATimer) {
        super(context, R.style.Widget_AppCompat_ProgressBar);

        this.context = context;

        // color is a packed ARGB int, not a resource id.
        initUI(color);
    }

    private void initUI(int color) {

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity= Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(lp);

        // A transparent, translucent status bar lets the overlay draw under it instead of stopping
        // below it.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setTitle(null);
        // Back presses and outside taps cannot close the dialog; only dismiss does.
        setCancelable(false);
        setOnCancelListener(null);
        ViewGroup.LayoutParams params;

        layout = new RelativeLayout(context);

        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        mProgressIndicator = new ProgressBar(context);

        mProgressIndicator.setIndeterminate(true);
        mProgressIndicator.setIndeterminateTintList(ColorStateList.valueOf(color));

        // The spinner is a square of 40 dp converted to pixels and truncated to int.
        int indicatorDiameter = (int) Utils.Companion.dipToPixels(context, 40.0f);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);

        int width = screenSize.x;

        GradientDrawable unwrappedDrawable = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.vignette_drawable);
        // The vignette radius is 80% of the display width, computed in integers: 1080 px gives
        // 864, 1079 gives 863. The cast needs vignette_drawable to inflate as a GradientDrawable.
        unwrappedDrawable.setGradientRadius((width * 80) / 100);

        // A transparent window background leaves only the vignette and spinner visible over the
        // activity.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RelativeLayout.LayoutParams rellayout = new RelativeLayout.LayoutParams(indicatorDiameter, indicatorDiameter);
        rellayout.addRule(RelativeLayout.CENTER_IN_PARENT);

        new RelativeLayout.LayoutParams(indicatorDiameter * 2, indicatorDiameter * 2).addRule(RelativeLayout.CENTER_IN_PARENT);

        // Full-screen vignette behind the progress indicator
        View vignette = new View(getContext());
        vignette.setLayoutParams(params);

        // isApi16 selects between setBackground, available from API 16, and the older
        // setBackgroundDrawable.
        if( Utils.Companion.isApi16() ) {

            vignette.setBackground(unwrappedDrawable);

        } else {

            vignette.setBackgroundDrawable(unwrappedDrawable);

        }

        // The overlay starts fully transparent and becomes visible only through the fade in show.
        layout.setAlpha(0);

        // Added first, the vignette is drawn beneath the spinner.
        layout.addView(vignette);
        layout.addView(mProgressIndicator, rellayout);
        addContentView(layout, params);
    }

    public void colorProgressBar(int color) {

        if( mProgressIndicator != null ) {

            // SRC_IN keeps the spinner's shape and replaces its pixels' colour with color.
            mProgressIndicator.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);

        }

    }

    @Override
    public void dismiss() {

        // Acts only when showing. getContext returns the ContextThemeWrapper that a themed Dialog
        // builds, so getBaseContext gives back the context passed to the constructor.
        if( isShowing()  ) {

            Context wrapper = getContext();
            Context base = ((ContextWrapper)wrapper).getBaseContext();
            // Only dismiss while the owning activity is still alive
            if( base instanceof Activity ) {

                Activity act = ((Activity)base);

                // Dismissing the window of a finishing or destroyed activity can throw because
                // that window is being torn down, so the dialog is not dismissed then.
                if( !act.isFinishing() && !act.isDestroyed() ) {

                    super.dismiss();

                }

            } else {

                try {

                    Activity act = ((Activity)base);

                    if( !act.isFinishing() ) {

                        super.dismiss();

                    }

                } catch (Exception e) {

                    e.printStackTrace();

                }

            }

        }

    }

    public void onPause() {

        dismiss();
        // Dropping the reference keeps the paused dialog from holding the old context; onResume
        // refills it.
        context = null;

    }

    public void onResume(Context context) {

        // A context already held is kept, so this takes effect only after onPause has cleared it.
        if( this.context == null ) {

            this.context = context;

        }


    }

    @Override
    public void show() {

        if( !isShowing()) {

            Context wrapper = getContext();
            Context base = ((ContextWrapper)wrapper).getBaseContext();
            // Only show while the owning activity is still alive
            if( base instanceof Activity ) {

                Activity act = ((Activity)base);

                if( !act.isFinishing() && !act.isDestroyed() ) {
                    // A failure while showing the window is printed rather than thrown.
                    try {
                        if( !act.isFinishing() ) {
                            super.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                try {
                    Activity act = ((Activity)base);
                    if( !act.isFinishing() ) {
                        super.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // This fade runs whenever layout exists, even if the dialog was already showing.
        if(layout != null) {

            layout.clearAnimation();
            // Resetting alpha to 0 makes every call restart the fade from invisible, reaching full
            // opacity after 180 ms with ease-in-out timing.
            layout.setAlpha(0f);
            layout.animate().alpha(1.0f).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(180L).setListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationCancel(Animator anim) {

                }

                @Override
                public void onAnimationEnd(Animator anim) {

                }

                @Override
                public void onAnimationRepeat(Animator anim) {

                }

                @Override
                public void onAnimationStart(Animator anim) {

                }
            });

        }
    }

}
