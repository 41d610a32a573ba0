/*
 * Realm-persisted, Gson-mapped store record that holds social page ids and tokens, keyed by id.
 */
package io.eldadex.flowsdk.models.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Open because Realm subclasses model classes with generated proxies.
 */
open class Store : RealmObject() {
    @Expose
    @SerializedName("facebook_page_id")
    var fbPageId: String? = null

    @Expose
    @SerializedName("facebook_page_token")
    var fbPageToken: String? = null

    /**
     * This is the Realm primary key; init sets it to an empty string, and it keeps that value
     * until Gson or a caller assigns one.
     */
    @Expose
    @SerializedName("_id")
    @PrimaryKey
    var id: String

    @Expose
    @SerializedName("instagram_id")
    var igId: String? = null

    @Expose
    @SerializedName("instagram_token")
    var igToken: String? = null

    @Expose
    @SerializedName("linkedin_id")
    var lnId: String? = null

    @Expose
    @SerializedName("linkedin_token")
    var lnToken: String? = null

    init {
        id = ""
    }
}
