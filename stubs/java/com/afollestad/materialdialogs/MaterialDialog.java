/*
 * Stand-in for material-dialogs' MaterialDialog. The real library (0.9.x) is built on the old
 * support library and cannot run beside AndroidX, so this builds the same dialog, a title, a
 * message and up to two buttons, on androidx.appcompat's AlertDialog (the context needs an
 * AppCompat theme). A button click calls its callback and then dismisses the dialog.
 */
package com.afollestad.materialdialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Extends AppCompat's AlertDialog, where the library's MaterialDialog is its own Dialog subclass
 * with a custom layout.
 */
public class MaterialDialog extends AlertDialog {

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        setTitle(builder.title);
        setMessage(builder.content);
        setCancelable(builder.cancelable);
        // Only positive and negative buttons are made; the library's Builder also has neutralText
        // and onNeutral, which this stub lacks, so NEUTRAL is never passed.
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, (dialog, which) -> {
                if (builder.onPositive != null) {
                    builder.onPositive.onClick(this, DialogAction.POSITIVE);
                }
            });
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, (dialog, which) -> {
                if (builder.onNegative != null) {
                    builder.onNegative.onClick(this, DialogAction.NEGATIVE);
                }
            });
        }
    }

    public interface SingleButtonCallback {

        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public static class Builder {

        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder positiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder positiveText(int positiveRes) {
            return positiveText(context.getText(positiveRes));
        }

        public Builder negativeText(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
