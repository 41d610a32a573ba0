/*
 * Date field built on FlowEditText: the text holds day/month/year with a one-based month, while
 * getValue and setValue exchange epoch seconds. A DatePickerDialog, opened by showPicker and
 * reporting to the passed listener, starts at today and is kept in step by setValue.
 */
package io.eldadex.flowsdk.widgets.flow

import android.app.DatePickerDialog
import android.content.Context
import android.widget.LinearLayout
import io.eldadex.flowsdk.models.entities.flow.FlowStackItem
import java.util.Calendar

class FlowDate (context: Context, params: LinearLayout.LayoutParams, item: FlowStackItem, datePickerListener: DatePickerDialog.OnDateSetListener) : FlowEditText(context, params, item) {

    private lateinit var datePickerDialog: DatePickerDialog
    init {
        val calendar = Calendar.getInstance()
        datePickerDialog = DatePickerDialog(
            context, datePickerListener, calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        // A non-empty fill is read as epoch seconds and pre-fills both text and dialog.
        if (item.fill != null && item.fill != "")
            setValue(item.fill)
    }


    fun getDateValues(): Array<Int>? {
        return try {
            val dateParts = text!!.split("/")
            // Text "d/m/y" gives [y, m - 1, d]; any parse failure returns null.
            arrayOf(dateParts[2].toInt(), dateParts[1].toInt() - 1, dateParts[0].toInt())
        } catch (ex: Exception) {
            null
        }
    }

    override fun getValue(): String {
        return try {
            val dateParts = text!!.split("/")
            val year = dateParts[2].toInt()
            val month = dateParts[1].toInt() - 1
            val day = dateParts[0].toInt()
            val calendar = Calendar.getInstance()
            // Only year, month and day are set, so the current clock time carries into the result,
            // which is in seconds, not millis.
            calendar.set(year, month, day)
            (calendar.time.time / 1000).toString()
        } catch (ex: Exception) {
            ""
        }
    }

    override fun setValue(value: String?) {
        if (value == null) {
            setText(value)
            return
        }
        val calendar = Calendar.getInstance()
        // The value must be numeric; a non-number throws NumberFormatException here.
        val timeInMillis = value.toLong() * 1000
        calendar.timeInMillis = timeInMillis
        val year = calendar.get(Calendar.YEAR)
        val month = 1 + calendar.get(Calendar.MONTH)
        val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        // the picker expects a zero-based month
        datePickerDialog.updateDate(year, month - 1, dayOfMonth)
        setText("$dayOfMonth/$month/$year")
    }

    fun showPicker() {
        datePickerDialog.show()
    }


}
