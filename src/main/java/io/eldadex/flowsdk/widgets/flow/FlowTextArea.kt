/*
 * Shows a FlowEditText's text read-only: it can't take focus, and long text is cut with an ending
 * ellipsis.
 */
package io.eldadex.flowsdk.widgets.flow

import android.content.Context
import android.text.TextUtils
import android.widget.LinearLayout

import io.eldadex.flowsdk.models.entities.flow.FlowStackItem

open class FlowTextArea(context: Context, params: LinearLayout.LayoutParams, item: FlowStackItem) :
    FlowEditText(context, params, item) {
    init {
        isFocusable = false
        isFocusableInTouchMode = false
        ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * The shown text is returned as it is.
     */
    override fun getValue(): String = text.toString()
}
