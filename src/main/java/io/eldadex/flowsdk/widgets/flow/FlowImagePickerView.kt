/*
 * Picker widget for an image that inflates the profile layout or the document layout depending on
 * isProfile, then renders hint as HTML in the document_description view. It is centred and
 * wrap-content in both directions, whatever size the passed params carried.
 */
package io.eldadex.flowsdk.widgets.flow

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import io.eldadex.flowsdk.R
import io.eldadex.flowsdk.utilities.Utils

class FlowImagePickerView(
    context: Context,
    params: LinearLayout.LayoutParams,
    isProfile: Boolean,
    hint: String,
    required: Boolean
) :
    FlowPickerView(context) {

    init {
        if (isProfile) {
            View.inflate(this.context, R.layout.tutorial_profile_picker, this)
        } else {
            View.inflate(this.context, R.layout.tutorial_document_picker, this)
        }
        this.required = required
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER
        // Both layouts are expected to contain a document_description view.
        val descriptionView = findViewById<TextView>(R.id.document_description)
        Utils.setHtmlText(descriptionView, hint)
        layoutParams = params
    }

}
