/*
 * Stand-in for material-dialogs' DialogAction. The real library (0.9.x) is built on the old
 * support library and cannot run beside AndroidX; see MaterialDialog.
 */
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
