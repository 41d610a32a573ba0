/*
 * A plain text view laid out with the given LinearLayout parameters. It is centered horizontally
 * unless a gravity is passed, which then replaces the centering.
 */
package io.eldadex.flowsdk.widgets.flow

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

class FlowTextView : AppCompatTextView {

    constructor(
        context: Context,
        params: LinearLayout.LayoutParams
    ) : super(context, null) {
        gravity = Gravity.CENTER_HORIZONTAL
        layoutParams = params
    }

    constructor(
        context: Context,
        params: LinearLayout.LayoutParams,
        gravity: Int
    ) : super(context, null) {
        // this is needed because the parameter shadows the property.
        this.gravity = gravity
        layoutParams = params
    }
}
