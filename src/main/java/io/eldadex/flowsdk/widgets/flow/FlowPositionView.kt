/*
 * A picker that shows a button for choosing a position, using the contact-picker binding inflated
 * into this layout. The "button_label" option sets the button text at construction, and the
 * required flag comes from the stack item. setPickedPosition takes a "lat,long" string. Only when
 * a "success_label" option exists does it replace the button text and show both coordinate labels.
 */
package io.eldadex.flowsdk.widgets.flow

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout

import io.eldadex.flowsdk.R
import io.eldadex.flowsdk.databinding.TutorialContactPickerBinding
import io.eldadex.flowsdk.models.entities.flow.FlowKeyValue
import io.eldadex.flowsdk.models.entities.flow.FlowStackItem

class FlowPositionView(context: Context,
                           params: LinearLayout.LayoutParams,
                           item: FlowStackItem,
                           options: Array<FlowKeyValue>?) : FlowPickerView(context) {

    private var options: Array<FlowKeyValue>? = null
    private var binding: TutorialContactPickerBinding
    private lateinit var buttonTextView: Button

    init {
        this.options = options
        
        binding = TutorialContactPickerBinding.inflate(LayoutInflater.from(context), this, true)
        
        // Button text
        val buttonLabel = getOption("button_label")
        // During construction the layout has no parent yet, so rootView is this view and the
        // lookup finds the button in the layout just inflated.
        buttonTextView = rootView.findViewById(R.id.add_contacts)
        if (buttonLabel != null) {
            buttonTextView.text = buttonLabel
        }
        
        // Required?
        required = item.required
        
        layoutParams = params
    }

    private fun getOption(key: String): String? {
        if (options == null)
            return null

        for (item in options as Array<FlowKeyValue>) {
            if (item.key == key)
                return item.value
        }

        return null
    }

    fun setPickedPosition(value: String) {
        // Example: "52.1,4.3" gives latitude "52.1" and longitude "4.3". Input with no comma makes
        // latLong[1] throw when a success label is set.
        val latLong = value.split(",");
        val successLabel = getOption("success_label")
        // Without a success label the call changes nothing on screen.
        if (successLabel != null) {
            buttonTextView.text = successLabel
            
            binding.latitude.text = context.getString(R.string.latitude, latLong[0])
            binding.longitude.text = context.getString(R.string.longitude, latLong[1])
            binding.latitude.visibility = VISIBLE
            binding.longitude.visibility = VISIBLE
        }
    }
}
