/*
 * Image view for flow content whose width is fixed to the tutorial_image_width dimension rounded
 * to pixels, with adjustViewBounds set so it can resize to keep the image's aspect ratio.
 */
package io.eldadex.flowsdk.widgets.flow

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import io.eldadex.flowsdk.R
import kotlin.math.roundToInt

class FlowImageView(context: Context, params: LinearLayout.LayoutParams) : ImageView(context, null) {

    init {
        params.width = context.resources.getDimension(R.dimen.tutorial_image_width).roundToInt()
        layoutParams = params
        adjustViewBounds = true
        layoutParams = params
    }

}
