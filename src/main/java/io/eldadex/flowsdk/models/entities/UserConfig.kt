/*
 * Holds the home and profile URLs and socket settings embedded in a user, read from JSON by Gson
 * and stored in Realm.
 */
package io.eldadex.flowsdk.models.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

open class UserConfig : RealmObject() {
    @Expose @SerializedName("homeUrl") var homeUrl: String? = null
    @Expose @SerializedName("profileUrl") var profileUrl: String? = null
    @Expose @SerializedName("socket") var socket: ConfigSocket? = null
}
