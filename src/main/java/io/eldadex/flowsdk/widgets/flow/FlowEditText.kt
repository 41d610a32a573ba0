/*
 * Single-line text input for a flow item: it forces full width and wrap-content height on the
 * passed params, uses a numeric keyboard for number items, blocks focus for date items, and shows
 * item.value as the hint.
 */
package io.eldadex.flowsdk.widgets.flow

import android.content.Context
import android.text.InputType
import android.widget.LinearLayout
import io.eldadex.flowsdk.models.entities.flow.FlowStackItem
import io.eldadex.flowsdk.utilities.Consts

open class FlowEditText(context: Context, params: LinearLayout.LayoutParams, item: FlowStackItem) : FlowInput(context, item.required, item.options, item.key) {

    init {
        key = item.key
        type = item.type
        params.width = LinearLayout.LayoutParams.MATCH_PARENT
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT
        layoutParams = params
        setMaxLines(1)
        if (item.type == Consts.FLOW_FORM_ITEM_TYPE_NUMBER) {
            setInputType(InputType.TYPE_CLASS_NUMBER)
        }
        if (item.type == Consts.FLOW_FORM_ITEM_TYPE_DATE) {
            // Keeps date items from taking keyboard input.
            isFocusable = false
        }
        hint = item.value
    }

    override fun getValue(): String {
        return text.toString()
    }

    override fun setValue(value: String?) {
        // Null is shown as empty text.
        setText(value ?: "")
    }

}
