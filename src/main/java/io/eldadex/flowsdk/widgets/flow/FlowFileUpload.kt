/*
 * Upload picker row whose label reflects how many files are uploaded, counted from a
 * comma-separated string taken from item.value at start and from later setFileUploaded calls.
 */
package io.eldadex.flowsdk.widgets.flow

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import io.eldadex.flowsdk.R
import io.eldadex.flowsdk.models.entities.flow.FlowStackItem

class FlowFileUpload(context: Context, params: LinearLayout.LayoutParams, private var item: FlowStackItem) : FlowPickerView(context) {

    init {
        View.inflate(this.context, R.layout.tutorial_file_picker, this)
        setFileUploaded(item.value)
        required = item.required
        layoutParams = params
    }

    fun setFileUploaded(values: String?) {
        var filesSplit = (values?:"").split(",")
        // Splitting "" yields [""], so a single blank entry is dropped and counts as zero, while
        // "a,b" counts 2.
        if(filesSplit.count() == 1 && filesSplit[0].isNullOrBlank()) {
            filesSplit = listOf()
        }
        if (filesSplit.isNotEmpty()) {
            findViewById<TextView>(R.id.upload_file).text =
                    context.getString(R.string.uploaded_file, filesSplit.count())
        } else {
            findViewById<TextView>(R.id.upload_file).text =
                    context.getString(R.string.file_upload)
        }
    }

}
