/*
 * An ArrayAdapter over FlowKeyValue rows that colors each row's text by position, in both the
 * closed spinner and the dropdown, and disables the prompt row.
 */
package io.eldadex.flowsdk.widgets.flow

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat

import io.eldadex.flowsdk.R
import io.eldadex.flowsdk.models.entities.flow.FlowKeyValue

/**
 * With a prompt, position 0 acts as a placeholder: it has gray text and can't be chosen. Every
 * other row is black.
 */
class SpinnerAdapter(context: Context, spinnerItem: Int, values: Array<FlowKeyValue>, private val prompt: Boolean) : ArrayAdapter<FlowKeyValue>(context, spinnerItem, values) {

    /**
     * The color is set for every position, because recycled views may still carry the gray from a
     * placeholder row.
     */
    private fun setItemsColor(tv: TextView, position: Int) {
        if (position == 0 && prompt) {
            tv.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.gray_text
                )
            )
        } else {
            tv.setTextColor(ContextCompat.getColor(context, R.color.black))
        }
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent)
        // The cast requires the spinnerItem layout's root to be a TextView.
        val tv = view as TextView
        setItemsColor(tv, position)
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View = super.getView(position, convertView, parent)
        val tv = view as TextView
        // The padding is 5 pixels above and below, and applies only to the closed view.
        tv.setPadding(0, 5, 0, 5)
        setItemsColor(tv, position)
        return view
    }

    /**
     * For example, with prompt true, position 0 returns false; with prompt false, every position
     * returns true.
     */
    override fun isEnabled(position: Int): Boolean {
        return position != 0 || !prompt
    }
}
