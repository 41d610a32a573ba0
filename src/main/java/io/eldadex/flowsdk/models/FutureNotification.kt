/*
 * Holds a push notification's title, description, hidden flag, action kind and the chat id the
 * action opens.
 */
package io.eldadex.flowsdk.models

class FutureNotification {
    enum class FutureNotificationAction {
        openChat,
    }
    var hidden = false
    var actionType : FutureNotificationAction? = null
    var title = ""
    var description = ""
    var data: FutureNotificationData? = null

    class FutureNotificationData {
        var chatId : String? = null
    }
}
