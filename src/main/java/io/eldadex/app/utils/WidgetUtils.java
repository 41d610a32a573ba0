/*
 * Static helpers that give Buttons a drawable background plus touch feedback, and that run simple
 * view animations. Each style method sets a background and sometimes a text colour. It then
 * installs a touch listener that calls scaleView to grow the button on press and shrink it back on
 * release, with some styles also recolouring the text. The listeners return false, so the Button's
 * own touch handling, including click detection, still runs after them. All animations are legacy
 * view animations with fill-after, so their last frame stays drawn after they end.
 */
package io.eldadex.app.utils;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import it.snai.wesnai.R;

public class WidgetUtils {

    /**
     * Slides the view down by its own height over 500 ms, speeding up as it goes. Fill-after keeps
     * it drawn at the moved spot, but only the drawing moves; layout and touch bounds stay put. If
     * the view has not been laid out yet, getHeight is 0 and nothing visibly moves.
     */
    public static void slideToBottom(View view){
        final TranslateAnimation animation = new TranslateAnimation(
                0,
                0,
                0,
                view.getHeight()
        );

        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        view.startAnimation(animation);
    }

    public static void addWhiteStrokeStyleToButton(final Button view){
        view.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.rounded_stroke_white));
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int defaultTextColor = ContextCompat.getColor(view.getContext(), R.color.colorLoginText);

                // Any event outside the measured size, for example a move to x = -5, restores the
                // default colour, so dragging off the button undoes the highlight; the scale is
                // left as it is.
                if (event.getX() < 0 || event.getY() < 0 || event.getX() > view.getMeasuredWidth() || event.getY() > view.getMeasuredHeight())
                    view.setTextColor(defaultTextColor);

                // A press grows the button from 1 to 1.07 and switches to the accent colour, and a
                // release animates back from 1.07 to 1. Each scaleView call starts from its own
                // start value, so the release always begins at 1.07 even if the press animation
                // had not finished.
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        scaleView(view, 1, 1.07f);
                        view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.colorAccent));
                        break;
                    } case MotionEvent.ACTION_UP: {
                        scaleView(view, 1.07f, 1);
                        view.setTextColor(defaultTextColor);
                        break;
                    }

                    default: break;
                }

                // Returning false leaves the event unconsumed, so the Button still receives it and
                // can fire its click listener.
                return false;
            }
        });
    }

    /**
     * Inverse colouring of the white-stroke style: text is white while pressed and goes back to
     * the accent colour on release or cancel. Dragging outside the bounds shows the login text
     * colour.
     */
    public static void addPrimaryColorStyleToButton(final Button view){
        view.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.rounded_stroke_color));
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getX() < 0 || event.getY() < 0 || event.getX() > view.getMeasuredWidth() || event.getY() > view.getMeasuredHeight())
                    view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.colorLoginText));


                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        view.setTextColor(Color.WHITE);
                        scaleView(view, 1, 1.07f);
                        break;
                    } case MotionEvent.ACTION_UP: {
                        scaleView(view, 1.07f, 1);
                        view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.colorAccent));
                        break;
                    } case MotionEvent.ACTION_CANCEL : {
                        view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.colorAccent));
                        break;
                    }

                    default: break;
                }

                return false;
            }
        });
    }

    /**
     * Filled style with fixed white text; the feedback is scale-only, so no bounds check is
     * needed.
     */
    public static void addPrimaryFillColorStyleToButton(final Button view){
        view.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.rounded_color));
        view.setTextColor(Color.WHITE);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        scaleView(view, 1, 1.07f);
                        break;
                    } case MotionEvent.ACTION_UP: {
                        scaleView(view, 1.07f, 1);
                        break;
                    }

                    default: break;
                }

                return false;
            }
        });
    }
    /**
     * Same scale-only feedback as the primary fill style, over the secondary-coloured drawable.
     */
    public static void addSecondaryyFillColorStyleToButton(final Button view){
        view.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.rounded_secondary_color));
        view.setTextColor(Color.WHITE);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        scaleView(view, 1, 1.07f);
                        break;
                    } case MotionEvent.ACTION_UP: {
                        scaleView(view, 1.07f, 1);
                        break;
                    }
                    default: break;
                }

                return false;
            }
        });
    }


    /**
     * Scales around the view's centre (pivot 0.5 of its own size on both axes) over 200 ms. The
     * overshoot interpolator briefly passes endScale before settling, for example going beyond
     * 1.07 on a 1 to 1.07 press. Starting a new animation replaces any one already running on the
     * view.
     */
    public static void scaleView(View v, float startScale, float endScale) {
        Animation anim = new ScaleAnimation(
                startScale, endScale, // Start and end values for the X axis scaling
                startScale, endScale, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
        anim.setFillAfter(true); // Needed to keep the result of the animation
        anim.setInterpolator(new OvershootInterpolator());
        anim.setDuration(200);
        v.startAnimation(anim);
    }
}
