/*
 * An EditText whose drawable state can claim focus on demand: setHasFakeFocus stores a flag and
 * calls refreshDrawableState, which makes the framework call onCreateDrawableState again, and that
 * then adds state_focused.
 */
package io.eldadex.app.views.widgets.materialdesign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An input field that can be drawn as focused while it is not, and can show an icon before its
 * text.
 */
public class CustomMaterialEditText extends AppCompatEditText {

    private boolean hasFakeFocus;

    public CustomMaterialEditText(Context context) {
        super(context);
    }

    public CustomMaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With fake focus the background and tints take their focused state, so every such field on a
     * form stays highlighted.
     */
    public void setHasFakeFocus(boolean hasFakeFocus) {
        this.hasFakeFocus = hasFakeFocus;
        refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Also called from the super constructor, while hasFakeFocus is still false.
        if (!hasFakeFocus) {
            return super.onCreateDrawableState(extraSpace);
        }
        // One extra slot is requested so that mergeDrawableStates has room to append state_focused
        // after the inherited states.
        return mergeDrawableStates(super.onCreateDrawableState(extraSpace + 1), new int[]{android.R.attr.state_focused});
    }

    public void setIconLeft(Bitmap icon) {
        // The icon is sized to its intrinsic bounds and placed at the left; the nulls for the
        // other three sides remove any top, right or bottom drawable.
        setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), icon), null, null, null);
    }
}
