/*
 * A picker that inflates the multi-sign layout into itself, sets the given params to wrap-content
 * height with centered gravity, keeps the required flag for the inherited validate(), and applies
 * the params.
 */
package io.eldadex.flowsdk.widgets.flow

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import io.eldadex.flowsdk.R

class FlowMultiSignPickerView(context: Context, params: LinearLayout.LayoutParams, required: Boolean)
    : FlowPickerView(context) {
    init {
        View.inflate(context, R.layout.tutorial_multi_sign_picker, this)
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER
        this.required = required
        layoutParams = params
    }
}
