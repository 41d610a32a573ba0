package io.eldadex.flowsdk.widgets.flow

import android.content.Context
import android.widget.LinearLayout

open class FlowPickerView(context: Context) : LinearLayout(context, null) {
    var filled: Boolean = false
    var required: Boolean = false

    /**
     * An unfilled picker passes only when it is not required.
     */
    fun validate(): Boolean {
        if (filled) {
            return true
        }

        return !required
    }
}
