/*
 * Defines the hooks a host app implements for logout, service outages, SSO tokens, badge counts
 * and requests to open a conversation or the chat list.
 */
package io.eldadex.flowsdk

interface FutureSdkCallback {
    fun onLoggedOut()
    fun onServiceUnavailable()
    fun usingOAuth(): Boolean
    fun getSSOToken(): String
    fun onBadgeUpdate(number: Int)
    fun requestForOpenConversation(chatId: String)
    fun requestForOpenChatList()
    fun onChatDetailsOpened(chatId: String)
}
