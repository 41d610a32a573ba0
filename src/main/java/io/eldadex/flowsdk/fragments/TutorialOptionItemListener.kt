package io.eldadex.flowsdk.fragments

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView

import io.eldadex.flowsdk.models.entities.flow.FlowKeyValue
import io.eldadex.flowsdk.models.entities.flow.FlowStackItem

class TutorialOptionItemListener(private val container: ViewGroup?, private val item: FlowStackItem,    private val fragment: TutorialFragment) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        // Recorded before validatePage, which runs even when the hint row is selected.
        fragment.currentItem = item
        fragment.currentView = view
        fragment.validatePage(true)
        //position 0 is the hint text when the item has one, check if it is selected
        if (pos == 0 && item.value != null) {
            // Greying the hint is best-effort: a missing or non-TextView first child is ignored.
            try {
                (parent?.getChildAt(0) as TextView).setTextColor(Color.GRAY)
            } catch (e: Exception) { }
            return
        }
        //show the placeholder text view
        container?.findViewWithTag<TextView>("placeholder_${item.key}")?.visibility = View.VISIBLE
        //store the selected value's key for this item
        val keyValue = parent!!.getItemAtPosition(pos) as FlowKeyValue
        // The chosen option's key, not its label, is stored under the item's key.
        fragment.setTutorialItem(item.key, keyValue.key)
        fragment.compileLabels()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        //show placeholder text
        container?.findViewWithTag<TextView>("placeholder_${item.key}")?.visibility = View.VISIBLE
        //validate
        fragment.validatePage(true)
    }
}
