/*
 * A LinearLayout form item that inflates a switch with a label and reports its state as the string
 * "true" or "false". The switch starts on only when the initial value is exactly "true". validate
 * checks that string against every option keyed "regexp". On the first mismatch it tints the
 * background with the error color and returns false; otherwise it tints it gray and returns true.
 */
package io.eldadex.flowsdk.widgets.flow

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Switch

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import io.eldadex.flowsdk.R
import io.eldadex.flowsdk.databinding.TutorialSwitchViewBinding
import io.eldadex.flowsdk.models.entities.flow.FlowKeyValue
import io.eldadex.flowsdk.models.entities.flow.FlowStackItem

class FlowSwitch(context: Context, required: Boolean, options: Array<FlowKeyValue>?, value: String?, label: String?, key: String) :
    LinearLayout(context), FlowValidatedItem {
    private val options: Array<FlowKeyValue>?
    private val required: Boolean
    /**
     * The "" initializer runs before the init block, which appears later, so the constructor's key
     * always replaces it.
     */
    override var key = ""
    var type = ""
    override fun getItemKey(): String = key
    val `switch`: Switch get() = binding.switchButton
    override fun getValue(): String = if (binding.switchButton.isChecked) "true" else "false"
    override fun setValue(value: String?) {}

    override fun updateView(item: FlowStackItem) {}
    private fun getOption(key: String): String? {
        if (options == null) return null
        for (option in options) {
            if (option.key == key) {
                return option.value
            }
        }
        return null
    }

    override fun validate(): Boolean {
        if (options != null) {
            val currentValue: String = if (binding.switchButton.isChecked) "true" else "false"
            for (option in options) {
                if (option.value != null) {
                    if (((option.key.equals(OPTION_VALIDATION_REGEXP)))) {
                        // matches needs the whole string to fit. For example, the pattern "true"
                        // fails while the switch is off, because "false" does not match.
                        if (!currentValue.matches(option.value!!.toRegex())) {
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
        // Resetting to gray on success clears an error tint left by an earlier failed call.
        ViewCompat.setBackgroundTintList(
            this,
            ColorStateList.valueOf(ContextCompat.getColor(context, R.color.gray_text))
        )
        return true
    }

    companion object {
        private const val OPTION_VALIDATION_REGEXP = "regexp"
    }

    private val binding: TutorialSwitchViewBinding

    init {
        binding = TutorialSwitchViewBinding.inflate(LayoutInflater.from(context), this, true)

        // Only the exact lowercase "true" checks the switch. "True" or "1" leaves it off.
        if (value != null && value == "true") {
            binding.switchButton.isChecked = true
        }
        binding.switchLabel.text = label
        this.options = options
        this.required = required
        this.key = key
    }
}
