/*
 * Animates the text by reposting one Runnable on the view's own message queue: each run shows the
 * next entry of DOTS and schedules itself again DOT_DELAY ms later. showAndPlay starts the loop
 * only when it is not already running, and hideAndStop removes the pending run, clears the text
 * and hides the view.
 */
package io.eldadex.flowsdk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The "is writing" dots: while playing, the text steps through ".", "..", "..." and back every
 * DOT_DELAY ms.
 */
public class BouncingDotsTextView extends TextView {

    private static final String[] DOTS = {".", "..", "..."};
    private static final long DOT_DELAY = 300;

    private boolean playing = false;
    private int step = 0;

    private final Runnable nextDots = new Runnable() {
        @Override
        public void run() {
            setText(DOTS[step]);
            // Modulo wraps the index, so steps 0, 1, 2 show ".", "..", "..." and then start over;
            // a full cycle takes 900 ms.
            step = (step + 1) % DOTS.length;
            postDelayed(this, DOT_DELAY);
        }
    };

    public BouncingDotsTextView(Context context) {
        super(context);
    }

    public BouncingDotsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BouncingDotsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void showAndPlay() {
        setVisibility(View.VISIBLE);
        // The guard keeps a second call from starting a parallel chain of posts, which would
        // double the speed.
        if (!playing) {
            playing = true;
            step = 0;
            // Runs the first step at once instead of waiting one delay.
            nextDots.run();
        }
    }

    public void hideAndStop() {
        playing = false;
        removeCallbacks(nextDots);
        setText("");
        // INVISIBLE keeps the view's space in the layout, so the surrounding views do not shift
        // when it hides.
        setVisibility(View.INVISIBLE);
    }

    /**
     * A detached view stops posting; it does not start again by itself.
     */
    @Override
    protected void onDetachedFromWindow() {
        hideAndStop();
        super.onDetachedFromWindow();
    }
}
