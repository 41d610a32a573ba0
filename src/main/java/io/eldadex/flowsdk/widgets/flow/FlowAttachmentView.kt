/*
 * Flow form widget for a document attachment: it inflates its layout into itself, fills title and
 * description from the item's options, and shows the to-read status only when the item is
 * required.
 */
package io.eldadex.flowsdk.widgets.flow

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import io.eldadex.flowsdk.R
import io.eldadex.flowsdk.models.entities.flow.FlowStackItem
import io.eldadex.flowsdk.utilities.Consts

class FlowAttachmentView(context: Context, params: LinearLayout.LayoutParams, item: FlowStackItem) : FlowPickerView(context) {

    init {
        View.inflate(this.context, R.layout.tutorial_attachment, this)
        required = item.required
        if (required) {
            findViewById<TextView>(R.id.document_read_status).text = context.getString(R.string.status_to_read)
        }
        findViewById<TextView>(R.id.document_title).apply {
            text = item.getOption(Consts.FLOW_ITEM_TITLE)
        }
        findViewById<TextView>(R.id.document_description).apply {
            text = item.getOption(Consts.FLOW_ITEM_DESCRIPTION)
        }
        // The caller's params are applied as passed; unlike FlowEditText, width and height are not
        // overridden.
        layoutParams = params
    }

}
