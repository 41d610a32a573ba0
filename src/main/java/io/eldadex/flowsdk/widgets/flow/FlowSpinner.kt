/*
 * A vertical form field that holds a placeholder text view, a spinner of key/value entries, a
 * divider line and an optional error message. When the stack item has a value, that value is
 * inserted at position 0 as a prompt entry, and the adapter is told so. buildView selects the
 * entry whose key equals the item's fill, and hides the placeholder when position 0 is selected.
 * updateView copies new options and rebuilds all children. validate() treats position 0 as empty
 * only for a required item that has a prompt.
 */
package io.eldadex.flowsdk.widgets.flow

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat

import io.eldadex.flowsdk.R
import io.eldadex.flowsdk.models.entities.flow.FlowKeyValue
import io.eldadex.flowsdk.models.entities.flow.FlowStackItem
import io.eldadex.flowsdk.utilities.Consts
import io.eldadex.flowsdk.utilities.Utils

class FlowSpinner : LinearLayout, FlowValidatedItem {
    var spinner: AppCompatSpinner
        private set
    
    override var key = ""
    /**
     * Mirrors the adapter's entries, including the prompt at index 0 when the item has a value.
     */
    private var items: ArrayList<FlowKeyValue> = ArrayList()
    private var item: FlowStackItem

    constructor(context: Context, params: LayoutParams, item: FlowStackItem) : super(context, null) {
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        orientation = VERTICAL

        // Margins are raw pixels, not density-scaled.
        params.setMargins(20, 0, 20, 20)
        layoutParams = params

        key = item.key
        this.item = item
        // A fresh list is built, so inserting the prompt leaves item.items unchanged.
        items = item.items.toCollection(ArrayList())
        
        if (item.value != null) {
            items.add(0, FlowKeyValue(item.value, item.value))
        }

        // The last argument tells the adapter whether position 0 is the inserted prompt entry.
        val spinArrayAdapter = SpinnerAdapter(context, R.layout.spinner_item, items.toTypedArray(), item.value != null)
        spinner = AppCompatSpinner(context)
        spinner.adapter = spinArrayAdapter

        buildView()
    }

    fun buildView() {
        val divider = LinearLayout(context)
        divider.orientation = VERTICAL
        val dividerParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (1 * Utils.DP).toInt())
        dividerParams.setMargins(5, 0, 5, 0)
        divider.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_text))
        divider.layoutParams = dividerParams


        val tvParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
        tvParams.setMargins(0, 0, 0, 0)
        val textView = FlowTextView(context, tvParams, Gravity.START)
        // This tag is the only way getCompilableViews finds the placeholder again.
        textView.tag = "placeholder_" + item.key
        textView.setPadding(0, 0, 0, 0)
        textView.setTextColor(ContextCompat.getColor(context, R.color.gray_text))

        val spinParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
        spinParams.setMargins(5, 0, 5, 20)
        spinner.layoutParams = spinParams

        addView(textView)
        addView(spinner)
        addView(divider)

        var selectedPosition = 0

        // The last matching key wins, and no match leaves position 0. Example: entries [prompt, A,
        // B] with fill "B" select 2.
        for (i in items.indices) {
            if (items[i].key == item.fill) {
                selectedPosition = i
            }
        }

        // Position 0 is either the prompt or the first real entry when there is no prompt. The
        // same case is reached when nothing matched the fill.
        if (selectedPosition == 0) {
            textView.visibility = View.INVISIBLE
        }

        val errorMessage = TextView(context)
        errorMessage.text = item.getOption(Consts.FLOW_ITEM_ERROR_MESSAGE)
        errorMessage.tag = item.key
        val errorParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
        // The negative top margin pulls the error text up into the spinner's 20 px bottom margin.
        errorParams.setMargins(0, -35, 0, 10)
        errorMessage.layoutParams = errorParams
        errorMessage.visibility = View.GONE
        errorMessage.setTextColor(ContextCompat.getColor(context, R.color.error_color))
        spinner.setSelection(selectedPosition, true)

        // The error view is added only when the option is non-blank. It starts GONE and is tagged
        // with the item key.
        if (item.getOption(Consts.FLOW_ITEM_ERROR_MESSAGE).isNotBlank())
            addView(errorMessage)
    }

    fun getCompilableViews(): Array<FlowTextView> {
        return arrayOf(findViewWithTag("placeholder_" + item.key))
    }

    override fun getItemKey(): String {
        return item.key
    }

    override fun getValue(): String {
        // The !! requires the selected entry to have a non-null key; a prompt built from
        // item.value meets this.
        return (spinner.selectedItem as FlowKeyValue).key!!
    }

    override fun setValue(value: String?) {
        // A null value clears the selection by passing -1.
        if (value == null) {
            this.spinner.setSelection(-1)
            return
        }

        // The last matching index wins; an unknown value passes -1 and clears the selection.
        var position = -1

        for (i in 0 until this.spinner.count) {
            val currentKey = (this.spinner.getItemAtPosition(i) as FlowKeyValue).key
            if (currentKey == value) {
                position = i
            }
        }

        this.spinner.setSelection(position)
    }

    /**
     * Rebuilds the adapter with the prompt re-inserted when the item has a value, and resets the
     * selection to the first entry.
     */
    fun setItems(newItems: Array<FlowKeyValue>) {
        this.items = newItems.toCollection(ArrayList())
        if (this.item.value != null) {
            this.items.add(0, FlowKeyValue(item.value, item.value))
        }
        spinner.adapter = SpinnerAdapter(context, R.layout.spinner_item, this.items.toTypedArray(), this.item.value != null)
        spinner.setSelection(0, true)
    }

    fun setOnSpinnerSelectedItem(selectedItem: AdapterView.OnItemSelectedListener?) {
        spinner.onItemSelectedListener = selectedItem
    }

    /**
     * Unlike setValue, an unknown value leaves the current selection unchanged.
     */
    fun setSpinnerValue(value: String) {
        var position = -1

        for (i in 0 until spinner.count) {
            val currentKey = (spinner.getItemAtPosition(i) as FlowKeyValue).key
            if (currentKey == value) {
                position = i
            }
        }

        if (position >= 0) {
            spinner.setSelection(position)
        }
    }

    /**
     * Only the options are taken from newItem. The rebuild reuses the same spinner and entries,
     * and re-applies the selection from the original item's fill.
     */
    override fun updateView(newItem: FlowStackItem) {
        if (newItem.options != null) {
            item.options = newItem.options
        }

        this.removeAllViews()
        this.buildView()
    }

    /**
     * Example: a required item with value "Choose" and position 0 selected fails. Any other
     * position, including -1 after clearing, passes.
     */
    override fun validate(): Boolean {
        // Position 0 counts as empty only when it is the prompt entry.
        return spinner.selectedItemPosition != 0 || item.value == null || !item.required
    }
}
