/*
 * Turns Firebase Cloud Messaging traffic into system notifications and keeps the device push token
 * in step with the server. onNewToken sends a new token to the backend through NotificationUtils
 * and caches it under "firebase_token". The companion reads that cached value, or asks
 * FirebaseMessaging for a fresh token and caches it under the same key. onMessageReceived lets
 * FutureSdk parse the payload and looks up the chat's Group in Realm to name a per-chat channel.
 * It then posts a notification whose tap can reopen the app on that chat, and restarts SDK sync
 * after every message.
 */
package io.eldadex.app.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import io.eldadex.app.FutureApplication
import io.eldadex.flowsdk.FutureSdk
import io.eldadex.flowsdk.models.FutureNotification
import io.eldadex.flowsdk.models.entities.Group
import io.realm.Realm
import it.snai.wesnai.R
import java.util.Random

class FirebaseService : FirebaseMessagingService() {

    /**
     * Runs when a token is issued or rotated. sendTokenToServer returns without sending when
     * nobody is signed in, so in that case only the cached copy written below keeps the token.
     */
    override fun onNewToken(token: String) {
        Log.i("Token", "got TOken "+token)
        NotificationUtils.sendTokenToServer(token, this)
        val preferences = getSharedPreferences("_", Context.MODE_PRIVATE)
        preferences.edit().putString("firebase_token", token).apply()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        // prepareNotification may return null, and notifications flagged hidden or without data
        // are skipped too. In all of these cases nothing is posted, but sync is still restarted at
        // the end.
        FutureSdk.prepareNotification(remoteMessage)?.let { notification ->
            val groupName: String
            val data = notification.data
            if (!notification.hidden && data != null) {
                val chatId = data.chatId
                val realm = Realm.getDefaultInstance()
                realm.beginTransaction()
                val group = realm.where(Group::class.java).equalTo("_id", chatId).findFirst()
                // The channel name is picked in this order: with no Group for this chatId, the
                // app's default channel name; with a blank group name, the sender name from the
                // raw payload (a missing key gives the text "null", because toString is called on
                // null); otherwise the group's own name.
                if (group == null) {
                    groupName = FutureApplication.getInstance().baseContext.getString(R.string.default_notification_channel_name)
                }
                else if (group.name.isNullOrBlank()) {
                    groupName = remoteMessage.data["fromUserName"].toString()
                }
                else {
                    groupName = group.name.toString()
                }
                // Only the plain String groupName is used after this point, so closing the Realm
                // here leaves nothing that depends on the managed Group object.
                realm.commitTransaction()
                realm.close()

                val notificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val rand = Random()
                // The id is drawn from 0 to 59999 for each message, so successive messages usually
                // appear as separate notifications instead of replacing one another.
                val notificationId = rand.nextInt(60000)

                // We need to configure the notification channel
                val channel = NotificationChannel(
                    "channel_" + chatId,
                    groupName,
                    NotificationManager.IMPORTANCE_DEFAULT
                )

                // Configure the notification channel.
                channel.description = "Future notifications channel"

                val channelManager = getSystemService(
                    NotificationManager::class.java
                )
                // Creating a channel whose id already exists only updates its name and
                // description. The id "channel_" + chatId therefore gives one channel per chat,
                // and its title follows the current group name.
                channelManager?.createNotificationChannel(channel)

                // Build the notification.
                val alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                // The channel id must match the channel created above, because on Android 8 and
                // later a notification for a channel that does not exist is not shown. The title
                // and text come straight from the payload keys "fromUserName" and "message".
                val builder = NotificationCompat.Builder(this, "channel_" + chatId)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(remoteMessage.data["fromUserName"])
                    .setContentText(remoteMessage.data["message"])
                    .setAutoCancel(true)
                    .setSound(alarmSound)
                // Only the openChat action gets a content intent. For other actions, tapping the
                // notification only dismisses it through auto-cancel.
                if (notification.actionType == FutureNotification.FutureNotificationAction.openChat) {
                    // The !! throws if the package has no launcher activity.
                    val activity =
                        FutureApplication.getInstance().baseContext.packageManager.getLaunchIntentForPackage(
                            FutureApplication.getInstance().baseContext.packageName
                        )!!
                    // NEW_TASK is required when starting an activity from a service context, and
                    // CLEAR_TASK makes the launcher activity start fresh so it reads the chat
                    // extra.
                    activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    activity.putExtra("agent_invitation_group_id", chatId) // extra is to launch the right chat
                    activity.action = chatId // distinct action per chat so each notification keeps its own intent
                    Log.i("ChatGroup", "notification app set chat id to $chatId")
                    // FLAG_UPDATE_CURRENT replaces the extras of a matching existing
                    // PendingIntent. Android 12 and later require an explicit mutability flag,
                    // which IMMUTABLE supplies.
                    val pending = PendingIntent.getActivity(
                        this,
                        0,
                        activity,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                    builder.setContentIntent(pending)
                }
                // This priority only matters below Android 8; from Android 8 on, the channel's
                // IMPORTANCE_DEFAULT governs.
                builder.setPriority(NotificationCompat.PRIORITY_HIGH)
                builder.setVibrate(LongArray(0))
                notificationManager.notify(notificationId, builder.build())
            }
        }

        // restart the sync
        FutureSdk.startSync()
    }

    companion object {

        /**
         * Returns null until onNewToken or getNewToken has stored a token.
         */
        fun getToken(context: Context): String? {
            val preferences = context.getSharedPreferences("_", Context.MODE_PRIVATE)
            return preferences.getString("firebase_token", null)
        }

        /**
         * The callback runs only on success, after the token is cached. On failure the listener
         * returns and the caller is never called back.
         */
        fun getNewToken(context: Context, callback: (String) -> Unit) {
            FirebaseMessaging.getInstance().token.addOnCompleteListener {
                if (!it.isSuccessful)
                    return@addOnCompleteListener

                val token = it.result
                val preferences = context.getSharedPreferences("_", Context.MODE_PRIVATE)
                preferences.edit().putString("firebase_token", token).apply()
                callback(token)
            }
        }

    }
}
