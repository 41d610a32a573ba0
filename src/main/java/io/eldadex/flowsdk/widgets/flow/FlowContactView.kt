/*
 * Flow form button for picking contacts: its label comes from the "title" option when present, and
 * setPickedContactsString swaps it for a picked-count string once contacts are chosen.
 */
package io.eldadex.flowsdk.widgets.flow

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import io.eldadex.flowsdk.R
import io.eldadex.flowsdk.models.entities.flow.FlowKeyValue
import io.eldadex.flowsdk.models.entities.flow.FlowStackItem

class FlowContactView(context: Context, params: LinearLayout.LayoutParams, item: FlowStackItem, private var options: Array<FlowKeyValue>?) : FlowPickerView(context) {

    private var buttonTextView: Button

    init {
        View.inflate(this.context, R.layout.tutorial_contact_picker, this)
        val title = getOption("title")
        // Before the view is attached, rootView is this view itself, so this finds the button just
        // inflated.
        buttonTextView = rootView.findViewById(R.id.add_contacts)
        title?.let {
            buttonTextView.text = it
        }
        required = item.required
        layoutParams = params
    }

    /**
     * Linear scan returning the first matching key's value; null when options is null or no key
     * matches.
     */
    private fun getOption(key: String): String? {
        options?:return null
        options!!.forEach {
            if (it.key == key) {
                return it.value
            }
        }
        return null
    }

    fun setPickedContactsString(count: Int) {
        // Zero restores the title, falling back to the add_contact string; any other count, such
        // as 3, shows picked_contacts formatted with 3.
        if (count == 0) {
            val title = getOption("title")
            if (title != null) {
                buttonTextView.text = title
            } else {
                buttonTextView.text = context.getString(R.string.add_contact)
            }
        } else {
            buttonTextView.text = context.getString(R.string.picked_contacts, count)
        }
    }
}
