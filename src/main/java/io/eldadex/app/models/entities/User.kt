/*
 * Gson model of a user profile whose settings are kept in two forms. The settings map is read from
 * the JSON key "settings", and setSettings flattens it into the _settings string as key::value
 * pairs joined by ;;. Every lookup method parses _settings, never the map, so setSettings must run
 * after the map is filled before any lookup sees its entries. Keys and values must not contain ::
 * or ;; because lookups split on them.
 */
package io.eldadex.app.models.entities

import android.util.Log
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.eldadex.flowsdk.models.entities.UserConfig
import java.io.Serializable

open class User : Serializable {

    @SerializedName("_id")
    @Expose
    var serverDbId: String? = null

    @SerializedName("_rev")
    @Expose
    var rev: String? = null

    @SerializedName("parent_id")
    @Expose
    var parent_id: String? = null

    @SerializedName("email")
    @Expose
    var email: String? = null

    @SerializedName("token")
    @Expose
    var token: String? = null

    @SerializedName("created")
    @Expose
    var created: Long? = null

    @SerializedName("modified")
    @Expose
    var modified: Long? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("firstname")
    @Expose
    var firstname: String? = null

    @SerializedName("lastname")
    @Expose
    var lastname: String? = null

    @SerializedName("about")
    @Expose
    var about: String? = null

    @SerializedName("type")
    @Expose
    var type: String? = null

    @SerializedName("subtype")
    @Expose
    var subtype: String? = null

    @SerializedName("state")
    @Expose
    var state: String? = null

    @SerializedName("qr")
    @Expose
    var qr: String? = null

    @SerializedName("avatar_file_id")
    @Expose
    var avatar_file_id: String? = null

    @SerializedName("avatar_thumb_file_id")
    @Expose
    var avatar_thumb_file_id: String? = null

    @SerializedName("language")
    @Expose
    var language: String? = null

    @SerializedName("config")
    @Expose
    var config: UserConfig? = null

    @SerializedName("mobile")
    @Expose
    var mobile: String? = null

    @SerializedName("phone")
    @Expose
    var phone: String? = null

    @SerializedName("fiscal")
    @Expose
    var fiscal: String? = null

    @SerializedName("iban")
    @Expose
    var iban: String? = null

    @SerializedName("bic")
    @Expose
    var bic: String? = null

    @SerializedName("vat")
    @Expose
    var vat: String? = null

    @SerializedName("currency")
    @Expose
    var currency: String? = null

    @SerializedName("autoresponder")
    @Expose
    var autoresponder: String? = null

    @SerializedName("gender")
    @Expose
    var gender: String? = null

    @SerializedName("birthday")
    @Expose
    var birthday: Long? = null

    @SerializedName("address")
    @Expose
    var address: String? = null

    @SerializedName("city")
    @Expose
    var city: String? = null

    @SerializedName("zip")
    @Expose
    var zip: String? = null

    @SerializedName("country")
    @Expose
    var country: String? = null

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("lat")
    @Expose
    var lat: Double? = null

    @SerializedName("long")
    @Expose
    var long: Double? = null

    @SerializedName("kind_id")
    @Expose
    var kind_id: String? = null

    @SerializedName("has_categories")
    @Expose
    var has_categories: Boolean? = null

    @SerializedName("settings")
    private var settings: HashMap<String, String> = HashMap()

    /**
     * Serialized under its field name _settings; holds the flattened form produced by setSettings.
     */
    @Expose
    private var _settings: String = ""

    @Expose
    @SerializedName("is_testing_user")
    var isTestingUser: Int? = null

    @Expose
    @SerializedName("terms_accepted")
    var termsAccepted: Boolean = false

    @Expose
    @SerializedName("privacy_accepted")
    var privacyAccepted: Boolean = false

    @Expose
    @SerializedName("store")
    var store: Store? = null

     /**
      * Example: the map {a=1, b=x} becomes "a::1;;b::x;;", and trimming the trailing ;; gives
      * "a::1;;b::x". Pair order follows HashMap iteration.
      */
     fun setSettings() {
         // Cleared first so that repeated calls rebuild the string instead of appending to it.
         _settings = ""
         settings.forEach {
             _settings += "${it.key}::${it.value};;"
             Log.i("UserActivate", "settings ${it.key}: ${it.value}")
         }
         // An empty map leaves _settings empty, and getSettings turns that into an empty map.
         _settings = _settings.removeSuffix(";;")
     }
    /**
     * Builds a fresh map from _settings on each call, so changing the returned map does not write
     * back to the user.
     */
    fun getSettings(): HashMap<String, String> {
        val map = HashMap<String, String>()
        Log.i("UserActivate", "sett $_settings")

        // An empty _settings yields one empty piece. Pieces without :: throw on keyValue[1] and are
        // dropped. A repeated key keeps its last value.
        _settings.split(";;").forEach {
            val keyValue = it.split("::")
            try {
                map[keyValue[0]] = keyValue[1]
            }catch (e: Exception) {

            }

        }
        return map
    }

    /**
     * Returns the value of the first pair whose key matches, whereas getSettings keeps the last
     * one for a repeated key. With "a::1;;b::x", key b gives x and key c gives an empty string.
     */
    fun getSetting(key: String): String {

        _settings?.split(";;")?.forEach {
            val keyValue = it.split("::")
            if (keyValue[0] == key) {
                return keyValue[1]
            }
        }

        return ""
    }

    fun getBooleanSetting(key: String): Boolean {
        // Missing keys read as false.
        return getBooleanSetting(key, false)
    }

    /**
     * Only the value "1" counts as true, so "true" or "0" both give false. def is returned only
     * when no pair has the key.
     */
    fun getBooleanSetting(key: String, def: Boolean): Boolean {
        _settings?.split(";;")?.forEach {
            val keyValue = it.split("::")
            if (keyValue[0] == key) {
                return keyValue[1] == "1"
            }
        }

        return def
    }
}
