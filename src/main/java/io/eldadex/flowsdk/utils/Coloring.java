/*
 * Caches one Coloring in a static field: get returns it while the same context is passed and
 * replaces it otherwise, and destroy clears it. Both builders produce a StateListDrawable whose
 * entry order decides which background shows. The context is used only to read the system short
 * animation time when fading.
 */
package io.eldadex.flowsdk.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds button backgrounds that change with the pressed and enabled states. get() keeps one
 * instance until destroy() drops it with its context.
 */
public class Coloring {

    private static Coloring instance;

    private Context context;

    private Coloring(Context context) {
        this.context = context;
    }

    public static Coloring get(Context context) {
        // Contexts are compared by identity; calling get with activity A and then activity B
        // builds a fresh instance for B.
        if (instance == null || instance.context != context) {
            instance = new Coloring(context);
        }
        return instance;
    }

    public static void destroy() {
        instance = null;
    }

    /**
     * The normal colour becomes a ColorDrawable and goes through the same state list as a supplied
     * drawable.
     */
    public Drawable createBackgroundDrawable(int normal, int pressed, int disabled, boolean fade) {
        return createBackgroundDrawableWithInitialDrawable(new ColorDrawable(normal), pressed, disabled, fade);
    }

    /**
     * initial is the enabled, unpressed background; pressed and disabled are plain colours. fade
     * cross-fades between the states.
     */
    public Drawable createBackgroundDrawableWithInitialDrawable(Drawable initial, int pressed, int disabled, boolean fade) {
        StateListDrawable states = new StateListDrawable();
        // StateListDrawable uses the first matching entry, so disabled comes first: a disabled
        // button shows the disabled colour even while pressed.
        states.addState(new int[]{-android.R.attr.state_enabled}, new ColorDrawable(disabled));
        states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressed));
        // An empty state set matches everything, so it must be last or it would hide the other
        // two.
        states.addState(new int[]{}, initial);
        if (fade) {
            int duration = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
            states.setEnterFadeDuration(duration);
            states.setExitFadeDuration(duration);
        }
        return states;
    }
}
