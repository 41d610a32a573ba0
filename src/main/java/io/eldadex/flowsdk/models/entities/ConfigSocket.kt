/*
 * Socket configuration parsed from JSON and stored in Realm.
 */
package io.eldadex.flowsdk.models.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class ConfigSocket: RealmObject(){
    /**
     * host is the primary key, so Realm keeps at most one config per host.
     */
    @SerializedName("host")
    @Expose
    @PrimaryKey
    var host: String? = null

    /**
     * Port stays 80 when the JSON omits it.
     */
    @SerializedName("port")
    @Expose
    var port: Int = 80


    @SerializedName("prefix")
    @Expose
    var prefix: String? = null
}
