/*
 * Holds two string keys for chat badge updates: an intent filter action and the extra name that
 * carries the badge count.
 */
package io.eldadex.app.utils

class AppConstants {

    companion object {
        val chatBadgeUpdateIntentFilter = "app.eldadex.io.chatUpdateIntentFilter"
        val chatBadgeUpdateIntentFilterData = "badgeCount"
    }

}
