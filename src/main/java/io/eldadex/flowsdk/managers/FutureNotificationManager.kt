/*
 * Turns an incoming Firebase push message into a FutureNotification, or returns null when nothing
 * should be shown. It first looks up the message's group in the default Realm. It then requires a
 * sender name and message text. It also requires that the group is not the chat currently open and
 * that the sender is not the logged-in user. Only when every check passes does it build an
 * openChat notification and start a sync.
 */
package io.eldadex.flowsdk.managers

import com.google.firebase.messaging.RemoteMessage
import io.eldadex.flowsdk.FutureSdk
import io.eldadex.flowsdk.activities.ChatActivity
import io.eldadex.flowsdk.models.FutureNotification
import io.eldadex.flowsdk.models.UsersManagement
import io.eldadex.flowsdk.models.entities.Group
import io.realm.Realm

class FutureNotificationManager {
    companion object {
        fun prepareNotification(remoteMessage: RemoteMessage): FutureNotification? {
            val groupId = remoteMessage.data["groupId"]

            val realm = Realm.getDefaultInstance()
            realm.beginTransaction()
            val group = realm.where(Group::class.java).equalTo("_id", groupId).findFirst()
            val groupName = if (group?.name != "" && group?.name != null) group?.name
            else remoteMessage.data["fromUserName"].toString()

            realm.commitTransaction()
            realm.close()


            val myUser = UsersManagement.getLoginUser()

            if (remoteMessage.data["fromUserName"] != null && remoteMessage.data["message"] != null){
                // The notification is dropped when its group is the one open in ChatActivity; when
                // no chat is open the id is null, so any group passes.
                if ((ChatActivity.CURRENT_GROUP_ID == null) || groupId != ChatActivity.CURRENT_GROUP_ID){
                    // With no logged-in user every sender passes; otherwise the user's own
                    // messages are dropped.
                    if (myUser == null || remoteMessage.data["fromUser"] != myUser.serverDbId){

                        val notification = FutureNotification()

                        // Only the exact value "none" hides the notification; any other value or a
                        // missing key leaves it visible.
                        if (remoteMessage.data["visibility"] == "none")
                            notification.hidden = true

                        notification.actionType = FutureNotification.FutureNotificationAction.openChat
                        notification.data = FutureNotification.FutureNotificationData()
                        notification.data!!.chatId = remoteMessage.data["groupId"]
                        // These non-null assertions hold because the outer check already required
                        // both keys.
                        notification.title = remoteMessage.data["fromUserName"]!!
                        notification.description = remoteMessage.data["message"]!!

                        // A sync starts only on this path, never when null is returned.
                        FutureSdk.startSync()
                        return notification
                    }
                }
            }

            return null
        }
    }
}
