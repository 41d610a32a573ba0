/*
 * Form item contract: a string value under a key, self-validation, and refresh from a
 * FlowStackItem.
 */
package io.eldadex.flowsdk.widgets.flow

import io.eldadex.flowsdk.models.entities.flow.FlowStackItem

interface FlowValidatedItem {
    fun getValue(): String
    fun setValue(value: String?)
    var key: String

    fun getItemKey(): String

    fun validate(): Boolean

    fun updateView(item: FlowStackItem)
}
