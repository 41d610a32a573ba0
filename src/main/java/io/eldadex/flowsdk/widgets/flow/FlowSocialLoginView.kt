/*
 * A picker that inflates either the LinkedIn or the Facebook login layout, chosen by the item's
 * "social_type" option, and labels it. The required flag comes from the stack item. The label
 * reads disconnect when the item's "user_token" fill property is non-blank, and connect otherwise.
 */
package io.eldadex.flowsdk.widgets.flow

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import io.eldadex.flowsdk.R
import io.eldadex.flowsdk.models.entities.flow.FlowKeyValue
import io.eldadex.flowsdk.models.entities.flow.FlowStackItem
import io.eldadex.flowsdk.utilities.Consts

class FlowSocialLoginView(context: Context,
                          params: LinearLayout.LayoutParams,
                          item: FlowStackItem,
                          options: Array<FlowKeyValue>?) : FlowPickerView(context) {

    private var options: Array<FlowKeyValue>? = null

    init {
        this.options = options
        val socialType = item.getOption("social_type")
        // social_type must equal one of the two constants. If it matches neither, nothing is
        // inflated and setLabel below cannot find R.id.text.
        if (socialType == Consts.FLOW_SOCIAL_LOGIN_LINKEDIN) {
            View.inflate(context, R.layout.tutorial_social_login, this)
        } else if (socialType == Consts.FLOW_SOCIAL_LOGIN_FACEBOOK) {
            View.inflate(context, R.layout.tutorial_facebook_login, this)
        }

        // Required?
        required = item.required

        layoutParams = params

        // A non-blank stored token means the account is already linked, so the view offers
        // disconnect instead of connect.
        if (item.getJsonFillProperty("user_token").isNotBlank()) {
            setLabel(R.string.disconnect)
        } else {
            setLabel(R.string.connect)
        }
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

    /**
     * Takes a string resource id and writes it into the R.id.text view from whichever login layout
     * was inflated.
     */
    fun setLabel(text: Int) {
        val textView = findViewById<TextView>(R.id.text)
        textView.text = context.getString(text)
    }
}
