/*
 * An EditText that, once a listener is set, takes over the context-menu paste and passes the
 * clipboard's first item as text to that listener instead of inserting it.
 */
package io.eldadex.app.views.widgets;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A one-character field of a code entry that hands a paste to a listener, so the whole pasted code
 * can be spread over the other fields instead of landing in this one.
 */
public class MonitoringTextView extends AppCompatEditText {

    public interface OnPasteListener {
        void onPaste(String text);
    }

    /**
     * Null until set; while null the field pastes normally.
     */
    private OnPasteListener onPasteListener;

    public MonitoringTextView(Context context) {
        super(context);
    }

    public MonitoringTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonitoringTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPasteListener(OnPasteListener onPasteListener) {
        this.onPasteListener = onPasteListener;
    }

    /**
     * Without a listener, or with an empty clipboard, the paste goes into this field as usual.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        // Both paste and paste-as-plain-text are routed, so neither one can put a whole code into
        // this field.
        if ((id == android.R.id.paste || id == android.R.id.pasteAsPlainText) && onPasteListener != null) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                // Only the first clip item is read, and coerceToText turns a non-text item such as
                // a URI into text. Returning true marks the menu item handled, so the normal paste
                // does not run.
                onPasteListener.onPaste(clip.getItemAt(0).coerceToText(getContext()).toString());
                return true;
            }
        }
        return super.onTextContextMenuItem(id);
    }
}
