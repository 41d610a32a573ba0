/*
 * Holds a user's profile as one record that Gson maps to and from the JSON keys in the annotations
 * and that Realm stores locally, keyed by the server id. Settings exist in two forms: an in-memory
 * map that Realm ignores, and a persisted "key::value" string. setSettings builds the string from
 * the map. Every getter reads only the string, so map contents reach the getters and saveToCache
 * only after setSettings runs.
 */
package io.eldadex.flowsdk.models.entities

import android.util.Log
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.Realm
import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey

open class User : RealmObject() {

    /**
     * Realm primary key, so insertOrUpdate in saveToCache replaces any stored user with the same
     * server id.
     */
    @Expose @SerializedName("_id") @PrimaryKey var serverDbId: String? = null
    @Expose @SerializedName("_rev") var rev: String? = null
    @Expose @SerializedName("k") var sessionCookie: String? = null

    @Expose @SerializedName("address") var address: String? = null
    @Expose @SerializedName("name") var name: String? = null
    @Expose @SerializedName("type") var type: String? = null
    @Expose @SerializedName("subtype") var subtype: String? = null
    @Expose @SerializedName("about") var about: String? = null
    @Expose @SerializedName("fiscal") var fiscal: String? = null
    @Expose @SerializedName("vat") var vat: String? = null
    @Expose @SerializedName("bic") var bic: String? = null
    @Expose @SerializedName("iban") var iban: String? = null

    @Expose @SerializedName("autoresponder") var autoresponder: String? = null
    @Expose @SerializedName("parent_id") var parent_id: String? = null
    @Expose @SerializedName("email") var email: String? = null
    @Expose @SerializedName("firstname") var firstname: String? = null
    @Expose @SerializedName("lastname") var lastname: String? = null
    @Expose @SerializedName("city") var city: String? = null
    @Expose @SerializedName("country") var country: String? = null
    @Expose @SerializedName("state") var state: String? = null
    @Expose @SerializedName("zip") var zip: String? = null
    @Expose @SerializedName("phone") var phone: String? = null
    @Expose @SerializedName("mobile") var mobile: String? = null
    @Expose @SerializedName("language") var language: String? = null
    @Expose @SerializedName("currency") var currency: String? = null
    @Expose @SerializedName("kind_id") var kind_id: String? = null
    @Expose @SerializedName("birthday") var birthday: Long? = null
    @Expose @SerializedName("status") var status: String? = null
    @Expose @SerializedName("gender") var gender: String? = null
    @Expose @SerializedName("qr") var qr: String? = null

    @Expose @SerializedName("modified") var modified: Long? = null
    @Expose @SerializedName("created") var created: Long? = null

    @Expose @SerializedName("has_categories") var has_categories: Boolean? = null
    @Expose @SerializedName("long") var long: Double? = null
    @Expose @SerializedName("lat") var lat: Double? = null

    @Expose @SerializedName("config") var config: UserConfig? = null
    @Expose @SerializedName("store") var store: Store? = null

    @Expose @SerializedName("avatar_thumb_file_id") var avatar_thumb_file_id: String? = null
    @Expose @SerializedName("avatar_file_id") var avatar_file_id: String? = null
    @Expose @SerializedName("token") var token: String? = null
    @Expose @SerializedName("terms_accepted") var termsAccepted: Boolean = false
    @Expose @SerializedName("privacy_accepted") var privacyAccepted: Boolean = false

    /**
     * Not stored by Realm; its contents reach storage only when setSettings copies them into
     * _settings.
     */
    @Ignore @SerializedName("settings") private var settings: HashMap<String, String> = hashMapOf()
    // Persisted form of the settings: "key::value" pairs joined by ";;"
    @Expose
    private var _settings: String = ""

    fun getId(): String? {
        return this.serverDbId
    }

    /**
     * Account-type users resolve to their parent's id. Any other type, including a null type,
     * resolves to the user's own id, because the nullable equals returns false for null.
     */
    fun getSuperId(): String? {
        return if(this.type.equals("account")) this.parent_id else this.serverDbId
    }

    /**
     * Writes this object in its own transaction on the default Realm instance and closes that
     * instance afterwards, so the caller must not already be inside a write transaction on this
     * thread.
     */
    fun saveToCache() {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        realm.insertOrUpdate(this)
        realm.commitTransaction()
        realm.close()
    }
    /**
     * Builds a fresh map from the persisted string, not from the in-memory map; for example
     * "a::1;;b::0" yields {a=1, b=0}.
     */
    fun getSettings(): HashMap<String, String> {
        var settingsMap = hashMapOf<String,String>()
        Log.i("UserActivate", "sett $_settings")
        for(entry in _settings.split(";;")) {
            var keyValue = entry.split("::")
            // Entries lacking "::" throw on index 1 and are skipped. That includes the single
            // empty entry produced by an empty string, so an empty string gives an empty map.
            try {
                settingsMap.put(keyValue[0], keyValue[1])
            } catch(e: Exception) {

            }

        }
        return settingsMap
    }

    /**
     * Rebuilds the string from scratch, so keys removed from the map also disappear. Each pair is
     * written with a trailing ";;", and the last separator is then stripped, so {a=1} gives
     * "a::1". Pair order follows HashMap iteration.
     */
    fun setSettings() {
        _settings = ""
        for(setting in settings) {
            _settings+= "${setting.key}::${setting.value};;"
            Log.i("UserActivate", "settings ${setting.key}: ${setting.value}")
        }
        _settings = _settings.removeSuffix(";;")
    }

    /**
     * Returns the value of the first entry whose key matches, or an empty string when none does.
     * Only the text between the first and second "::" is returned.
     */
    fun getSetting(key: String): String {
        if(_settings != null) {
            for(entry in _settings.split(";;")) {
                var keyValue = entry.split("::")
                if(keyValue[0] == key) {
                    return keyValue[1]
                }
            }
        }
        return ""
    }
    fun getBooleanSetting(key: String, default: Boolean): Boolean {
        if(_settings != null) {
            for(entry in _settings.split(";;")) {
                var keyValue = entry.split("::")
                if(keyValue[0] == key) {
                    // Only the exact value "1" counts as true, so a stored "true" gives false. A
                    // missing key gives the default.
                    return keyValue[1] == "1"
                }
            }
        }
        return default
    }
    /**
     * Missing keys read as false.
     */
    fun getBooleanSetting(key: String): Boolean {
        return getBooleanSetting(key, false)
    }
}
