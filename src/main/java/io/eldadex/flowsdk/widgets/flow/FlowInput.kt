/*
 * A single-line text field for a flow form that takes its validation rules from key/value options.
 * The constructor stores the options, key and required flag, applies the text styling, and turns a
 * "max_length" option into an input length filter. validate() checks the required flag first, then
 * walks the options for length and regular-expression rules. It tints the background with the
 * error color on the first failure, or with the gray text color when every check passes. setValue
 * and updateView have empty bodies.
 */
package io.eldadex.flowsdk.widgets.flow

import android.content.Context
import android.content.res.ColorStateList
import android.text.InputFilter

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import io.eldadex.flowsdk.R
import io.eldadex.flowsdk.models.entities.flow.FlowKeyValue
import io.eldadex.flowsdk.models.entities.flow.FlowStackItem

open class FlowInput(
    context: Context,
    required: Boolean,
    options: Array<FlowKeyValue>?,
    key: String
) : AppCompatEditText(context, null), FlowValidatedItem {
    /**
     * Option keys looked up in the options array; getOption and validate both compare them
     * case-sensitively.
     */
    private var OPTION_VALIDATION_REGEXP: String = "regexp"
    private var OPTION_VALIDATION_MAX_LENGTH: String = "max_length"
    private var required: Boolean = false
    var options: Array<FlowKeyValue>? = null

    var type: String = ""
    override var key: String = ""

    init {
        this.options = options
        this.key = key
        this.required = required
        initStyle()

        // A value such as "10" caps typing at 10 characters; a non-numeric value makes toInt()
        // throw here, during construction.
        val maxLength = getOption(OPTION_VALIDATION_MAX_LENGTH)
        if (maxLength != null) {
            filters = arrayOf(InputFilter.LengthFilter(maxLength.toInt()))
        }
    }

    /**
     * Returns the value of the first option whose key matches exactly, or null when there are no
     * options or no key matches.
     */
    private fun getOption(key: String): String? {
        if (options == null)
            return null

        for (item in options as Array<FlowKeyValue>) {
            if (item.key == key)
                return item.value
        }

        return null
    }

    private fun initStyle() {
        isSingleLine = true
        setTextColor(ContextCompat.getColor(context, R.color.black))
        setHintTextColor(ContextCompat.getColor(context, R.color.gray_text))
        textSize = 16f
    }

    override fun getItemKey(): String {
        return key
    }

    override fun getValue(): String {
        return text.toString()
    }

    override fun setValue(value: String?) {
    }

    override fun validate(): Boolean {
        // A required field that is empty or whitespace-only fails at once, before any option rule
        // is checked.
        if (required) {
            if (text.isNullOrBlank()) {
                ViewCompat.setBackgroundTintList(
                    this,
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.error_color))
                )
                return false
            }
        }

        // Options are checked in array order, and the first failing rule ends validation with
        // false.
        if (options != null) {
            for (option in options as Array<FlowKeyValue>) {

                // Validate for max length
                if (option.value != null) {
                    if (option.key.equals(OPTION_VALIDATION_MAX_LENGTH, false) && text != null) {
                        // Example: with max_length "5", the text "abcdef" has length 6 and fails;
                        // a non-numeric limit makes toInt() throw.
                        if (text!!.length > option.value!!.toInt()) {
                            ViewCompat.setBackgroundTintList(
                                this,
                                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.error_color))
                            )
                            return false
                        }
                    }
                }

                // Validate against the regular expression
                if (option.value != null) {
                    if (option.key.equals(OPTION_VALIDATION_REGEXP, false)) {

                        // Fail if the text is missing or doesn't match
                        if (text == null || !Regex(option.value!!).matches(text!!)) {
                            ViewCompat.setBackgroundTintList(
                                this,
                                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.error_color))
                            )
                            return false
                        }
                    }
                }
            }
        }

        // Passing resets the tint to gray, which clears an error tint left by an earlier failed
        // call.
        ViewCompat.setBackgroundTintList(
            this,
            ColorStateList.valueOf(ContextCompat.getColor(context, R.color.gray_text))
        )

        return true
    }

    override fun updateView(item: FlowStackItem) {
    }
}
