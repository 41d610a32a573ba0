/*
 * Holds one chat message as a Realm row that Gson also reads and writes, so the same object moves
 * between the API, the socket and the local database without conversion. Every field is exposed
 * and its Kotlin name matches its serialized name, which is why queries and reflection can use
 * these names as strings. getReadAt and isPreloaded give non-null views of two fields,
 * getValueFromLabelName reads any field by name through reflection, and the companion's
 * getUnreadCount counts unread incoming messages straight from the default Realm.
 */
package io.eldadex.flowsdk.models.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.eldadex.flowsdk.models.UsersManagement
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A chat message, as the API, the socket and Realm give it. Field names are the JSON names and the
 * Realm query names. Times from the server are in milliseconds.
 */
open class Message : RealmObject() {

    /**
     * The server id, or "t_<millis>" for a message made on this device until the server's copy
     * replaces it.
     */
    @SerializedName("_id") @Expose @PrimaryKey
    var _id: String? = null
    @SerializedName("type")@Expose
    var type: String? = null
    @SerializedName("message_type")@Expose
    var message_type: String? = null
    @SerializedName("message_target_type")@Expose
    var message_target_type: String? = null
    @SerializedName("body")@Expose
    var body: String? = null
    @SerializedName("from_user_id")@Expose
    var from_user_id: String? = null
    @SerializedName("from_user_name")@Expose
    var from_user_name: String? = null
    @SerializedName("to_user_id")@Expose
    var to_user_id: String? = null
    @SerializedName("to_user_name")@Expose
    var to_user_name: String? = null
    @SerializedName("to_group_id")@Expose
    var to_group_id: String? = null
    @SerializedName("to_group_name")@Expose
    var to_group_name: String? = null
    /**
     * Local ordering key (System.nanoTime()); a copy that replaces a pending one keeps its value.
     */
    @SerializedName("nano_time")@Expose
    var nano_time: Long? = null
    @SerializedName("pending_socket")@Expose
    var pending_socket: Boolean? = null
    /**
     * Set on messages made on this device, and echoed back by the server's copy of them.
     */
    @SerializedName("temp_id")@Expose
    var temp_id: String? = null
    @SerializedName("created")@Expose
    var created: Long? = null
    @SerializedName("modified")@Expose
    var modified: Long? = null
    @SerializedName("valid")@Expose
    var valid: String? = null
    @SerializedName("latitude")@Expose
    var latitude: Double? = null
    @SerializedName("longitude")@Expose
    var longitude: Double? = null
    @SerializedName("picture_file_id")@Expose
    var picture_file_id: String? = null
    @SerializedName("picture_thumb_file_id")@Expose
    var picture_thumb_file_id: String? = null
    @SerializedName("voice_file_id")@Expose
    var voice_file_id: String? = null
    @SerializedName("video_file_id")@Expose
    var video_file_id: String? = null
    @SerializedName("emoticon_image_url")@Expose
    var emoticon_image_url: String? = null
    @SerializedName("file_id")@Expose
    var file_id: String? = null
    @SerializedName("file_mime")@Expose
    var file_mime: String? = null
    /**
     * Utils.parseAppointmentTimestamp takes a Long like this one as milliseconds and formats it as
     * a full date, giving "" when it is null.
     */
    @SerializedName("appointment")@Expose
    var appointment: Long? = null
    /**
     * Stored as a Realm list of MessageActions rows linked to this message.
     */
    @SerializedName("message_actions")@Expose
    var message_actions: RealmList<MessageActions>? = null
    @SerializedName("attachment_id")@Expose
    var attachment_id: String? = null
    @SerializedName("attachment_type")@Expose
    var attachment_type: String? = null
    @SerializedName("attachment_title")@Expose
    var attachment_title: String? = null
    @SerializedName("attachment_description")@Expose
    var attachment_description: String? = null
    @SerializedName("attachment_category")@Expose
    var attachment_category: String? = null
    /**
     * 0 (or null) while unread by its recipients.
     */
    @SerializedName("read_at")@Expose
    var read_at: Long? = null
    @SerializedName("delete_at")@Expose
    var delete_at: Long? = null
    @SerializedName("goal_at")@Expose
    var goal_at: Long? = null
    @SerializedName("open_at")@Expose
    var open_at: Long? = null
    @SerializedName("has_been_sent")@Expose
    var has_been_sent: Boolean? = null
    /**
     * The one non-null Boolean here, defaulting to false; isPreloaded returns it directly.
     */
    @SerializedName("is_preloaded")@Expose
    var is_preloaded: Boolean = false
    @SerializedName("quotedId")@Expose
    var quotedId: String? = null
    @SerializedName("quotedBody")@Expose
    var quotedBody: String? = null
    @SerializedName("quotedFileId")@Expose
    var quotedFileId: String? = null
    @SerializedName("quotedUrl")@Expose
    var quotedUrl: String? = null
    @SerializedName("assistant_title")@Expose
    var assistant_title: String? = null
    @SerializedName("assistant_color")@Expose
    var assistant_color: String? = null
    @SerializedName("message_color")@Expose
    var message_color: String? = null
    /**
     * "me" or "you" when only one side of the chat sees the message.
     */
    @SerializedName("visible")@Expose
    var visible: String? = null

    fun isPreloaded(): Boolean = is_preloaded

    /**
     * A null read_at reads as 0, so callers always get the unread value for a message whose read
     * time was never set.
     */
    fun getReadAt(): Long = read_at ?: 0

    /**
     * The value of the field named label (an archive tab names the field it shows, e.g.
     * "attachment_title"), as text; null for an unknown name or an empty field.
     */
    fun getValueFromLabelName(label: String?): String? =
        Message::class.java.declaredFields.firstOrNull { it.name == label }
            ?.apply { isAccessible = true }?.get(this)?.toString()

    /**
     * Kept in the companion so callers count without holding a Message; it opens and closes its
     * own Realm.
     */
    companion object {
        /**
         * Unread messages (read_at 0, the ones ChatActivity marks read when their chat opens) from
         * other users, not deleted, in every group; 0 when nobody is logged in.
         */
        fun getUnreadCount(): Int {
            // Without a logged-in user, or one with no serverDbId, the count is 0 and Realm is
            // never opened.
            val me = UsersManagement.getLoginUser()?.serverDbId ?: return 0
            // Opens the default Realm on the calling thread; only the primitive count leaves this
            // method, because the instance is closed right after counting.
            val realm = Realm.getDefaultInstance()
            // Three filters narrow the query: read_at equal to 0, sender other than me, and
            // delete_at null or 0, grouped so the or joins only those two; for example three
            // messages with read_at 0 from others, one carrying a non-zero delete_at, give 2.
            val count = realm.where(Message::class.java)
                .equalTo("read_at", 0)
                .notEqualTo("from_user_id", me)
                .beginGroup().isNull("delete_at").or().equalTo("delete_at", 0).endGroup()
                .count()
            // Closed before returning so this thread's open instance count goes back down; the
            // count was already computed.
            realm.close()
            // Realm counts as a Long, narrowed to Int for callers.
            return count.toInt()
        }
    }
}
