/*
 * Holds a single string constant, REALE_CUSTOM, as a compile-time value.
 */
package io.eldadex.app.utils.extensions

object ResponseTypeValuesExtensions {

    const val REALE_CUSTOM = "reale_custom"
}
