/*
 * A base picker layout whose validate() passes when setFilled(true) was called or when the picker
 * is not required.
 */
package io.eldadex.flowsdk.widgets.flow

import android.content.Context
import android.widget.LinearLayout

open class FlowPickerView(context: Context) : LinearLayout(context, null) {
    private var filled: Boolean = false
    fun setFilled(filled: Boolean) { this.filled = filled }
    var required: Boolean = false

    fun validate(): Boolean {
        if (filled) {
            return true
        }

        return !required
    }
}
