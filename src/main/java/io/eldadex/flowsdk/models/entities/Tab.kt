/*
 * Realm-persisted, Gson-mapped tab definition keyed by name, with a title, a type and an optional
 * attachment category.
 */
package io.eldadex.flowsdk.models.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Tab : RealmObject() {
    @Expose
    @SerializedName("description")
    var description: String

    /**
     * This is the Realm primary key, so name must be unique among stored tabs.
     */
    @Expose
    @SerializedName("name")
    @PrimaryKey
    var name: String

    @Expose
    @SerializedName("status")
    var status: Boolean = false

    @Expose
    @SerializedName("title")
    var title: String

    @Expose
    @SerializedName("type")
    var type: String

    @Expose
    @SerializedName("attachment_category")
    var attachment_category: String? = null

    /**
     * Kotlin requires every non-null property to be initialized, so the fields declared without
     * initializers get their empty values here.
     */
    init {
        name = ""
        type = ""
        title = ""
        description = ""
    }
}
