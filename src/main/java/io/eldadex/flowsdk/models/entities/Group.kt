/*
 * Holds a group record that Gson fills from JSON and Realm stores as an object. Each property
 * pairs a JSON key mapping with the Expose marker, which Gson checks when it is set to skip
 * unmarked fields. The _id key identifies the stored row. The messages list links the group to its
 * Message records in the same Realm.
 */
package io.eldadex.flowsdk.models.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Declared open because Realm builds a proxy subclass of each model class, and Kotlin classes are
 * final unless marked open.
 */
open class Group : RealmObject() {
    
    /**
     * Realm primary key, so at most one stored Group exists per _id, and an insert-or-update by
     * key replaces the existing row instead of adding a duplicate. It is nullable like the other
     * fields, so it stays unset when the JSON omits it.
     */
    @SerializedName("_id") @Expose @PrimaryKey
    var _id: String? = null
    @SerializedName("account_id")@Expose
    var account_id: String? = null
    @SerializedName("account_name")@Expose
    var account_name: String? = null
    @SerializedName("account_thumb_file_id")@Expose
    var account_thumb_file_id: String? = null
    /**
     * Timestamps such as this one are kept as nullable Long, so an absent value stays null instead
     * of turning into zero.
     */
    @SerializedName("appointment")
    @Expose
    var appointment: Long? = null
    @SerializedName("avatar_file_id")@Expose
    var avatar_file_id: String? = null
    @SerializedName("avatar_thumb_file_id")@Expose
    var avatar_thumb_file_id: String? = null
    @SerializedName("business_id")@Expose
    var business_id: String? = null
    @SerializedName("business_name")@Expose
    var business_name: String? = null
    @SerializedName("business_thumb_file_id")@Expose
    var business_thumb_file_id: String? = null
    @SerializedName("category_id")@Expose
    var category_id: String? = null
    /**
     * Flags such as closed, hide_status and unread are kept as strings, unlike the Boolean
     * read_only, so callers must compare them as text.
     */
    @SerializedName("closed")@Expose
    var closed: String? = null
    @SerializedName("created")
    @Expose
    var created: Long? = null
    @SerializedName("description")@Expose
    var description: String? = null
    @SerializedName("from_id")@Expose
    var from_id: String? = null
    @SerializedName("from_info")@Expose
    var from_info: String? = null
    @SerializedName("from_name")@Expose
    var from_name: String? = null
    @SerializedName("from_thumb_file_id")@Expose
    var from_thumb_file_id: String? = null
    @SerializedName("group_password")@Expose
    var group_password: String? = null
    @SerializedName("hide_status")@Expose
    var hide_status: String? = null
    @SerializedName("json")@Expose
    var json: String? = null
    @SerializedName("last_away_message")@Expose
    var last_away_message: String? = null
    @SerializedName("last_message")@Expose
    var last_message: String? = null
    @SerializedName("last_message_created")
    @Expose
    var last_message_created: Long? = null
    @SerializedName("last_message_from_id")@Expose
    var last_message_from_id: String? = null
    @SerializedName("last_message_id")@Expose
    var last_message_id: String? = null
    @SerializedName("last_message_read_at")
    @Expose
    var last_message_read_at: Long? = null
    @SerializedName("last_message_type")@Expose
    var last_message_type: String? = null
    @SerializedName("latitude")@Expose
    var latitude: Double? = null
    @SerializedName("longitude")@Expose
    var longitude: Double? = null
    /**
     * Stored as a Realm link list, so each Message is persisted as its own record and this group
     * only references it.
     */
    @SerializedName("messages")@Expose
    var messages: RealmList<Message>? = null
    @SerializedName("modified")
    @Expose
    var modified: Long? = null
    @SerializedName("name")@Expose
    var name: String? = null
    @SerializedName("product_type")@Expose
    var product_type: String? = null
    @SerializedName("read_only")
    @Expose
    var read_only: Boolean? = null
    @SerializedName("ringname")@Expose
    var ringname: String? = null
    @SerializedName("status")@Expose
    var status: String? = null
    @SerializedName("store_product_id")@Expose
    var store_product_id: String? = null
    @SerializedName("to_id")@Expose
    var to_id: String? = null
    @SerializedName("to_info")@Expose
    var to_info: String? = null
    @SerializedName("to_name")@Expose
    var to_name: String? = null
    @SerializedName("to_thumb_file_id")@Expose
    var to_thumb_file_id: String? = null
    @SerializedName("type")@Expose
    var type: String? = null
    @SerializedName("unread")@Expose
    var unread: String? = null
    @SerializedName("user_id")@Expose
    var user_id: String? = null


}
