/*
 * One input element inside a flow step. Key lookups go to items or options, and fill holds a JSON
 * object as text that the get and set helpers parse again on every call. Each lookup returns an
 * empty string on a miss, so callers never get null back.
 */
package io.eldadex.flowsdk.models.entities.flow

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class FlowStackItem : Serializable {

    @Expose
    @SerializedName("type")
    var type: String = ""

    @Expose
    @SerializedName("value")
    var value: String? = ""

    /**
     * JSON object serialized to a string, read and rewritten only through getJsonFillProperty and
     * setJsonFillProperty.
     */
    @Expose
    @SerializedName("fill")
    var fill: String? = ""       // JSON object

    @Expose
    @SerializedName("key")
    var key: String = ""

    @Expose
    @SerializedName("items")
    var items: Array<FlowKeyValue> = emptyArray()

    @Expose
    @SerializedName("required")
    var required: Boolean = false

    @Expose
    @SerializedName("options")
    var options: Array<FlowKeyValue>? = null

    /*
    GET BY KEY FOR ITEMS
     */
    fun getItem(key: String): String {

        // Linear scan in which the first item with an equal key wins, so a duplicate key is never
        // reached; a null value gives an empty string.
        for (i in 0 until items.size) {
            if (items[i].key.equals(key)) {
                return items[i].value ?: ""
            }
        }

        return ""
    }

    /*
    GET BY KEY FOR OPTIONS
     */
    fun getOption(key: String): String {

        // A null options array counts as a miss and returns an empty string.
        if (options == null) {
            return ""
        }

        for (i in 0 until options!!.size) {
            if (options!![i].key.equals(key)) {
                return options!![i].value ?: ""
            }
        }

        return ""
    }

    /*
    GET BY KEY FOR FILL
     */
    fun getJsonFillProperty(key: String): String {
        // A null or empty fill makes Gson return null, which gives an empty string; the stored
        // value must be a JSON string, since the cast to String applies to whatever the parsed map
        // holds.
        return Gson().fromJson(fill, Map::class.java)?.get(key) as String? ?: ""
    }

    @Suppress("UNCHECKED_CAST")
    fun setJsonFillProperty(key: String, newVal: String): String {
        val gson = Gson()
        // A null or empty fill starts a fresh map, so a call with fill null and key a set to b
        // yields the object with a equal to b.
        val map = (gson.fromJson(fill, Map::class.java) ?: HashMap<String, Any?>()) as MutableMap<String, Any?>
        map[key] = newVal
        // Writes the whole map back, and Gson's default number handling turns a number such as 3
        // into 3.0.
        fill = gson.toJson(map)
        return fill!!
    }
}
