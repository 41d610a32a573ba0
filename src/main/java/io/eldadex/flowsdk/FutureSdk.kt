/*
 * Serves as the SDK's static entry point. startup must run first: it sets up Realm with a
 * versioned migration, a background job queue, two presenters, an event bus and stored
 * preferences, all kept in shared companion fields. Later calls log in with a token, open tutorial
 * or chat screens through intents, register push tokens and queue message sync. When a user is
 * loaded, the companion starts the socket service and a sync job. Logout clears the login user,
 * the key and every object in the default Realm.
 */
package io.eldadex.flowsdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.webkit.CookieManager
import android.webkit.WebView

import androidx.fragment.app.Fragment

import com.birbit.android.jobqueue.JobManager
import com.birbit.android.jobqueue.config.Configuration
import com.birbit.android.jobqueue.log.CustomLogger
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService
import com.google.firebase.messaging.RemoteMessage
import com.squareup.otto.Bus
import com.squareup.otto.ThreadEnforcer

import io.eldadex.flowsdk.activities.ChatActivity
import io.eldadex.flowsdk.activities.TutorialActivity
import io.eldadex.flowsdk.fragments.ChatFragment
import io.eldadex.flowsdk.managers.FutureNotificationManager
import io.eldadex.flowsdk.models.FutureNotification
import io.eldadex.flowsdk.models.UsersManagement
import io.eldadex.flowsdk.models.entities.ArchiveTabs
import io.eldadex.flowsdk.models.entities.Group
import io.eldadex.flowsdk.models.entities.User
import io.eldadex.flowsdk.models.migration.FutureRealmMigration
import io.eldadex.flowsdk.networking.job.SyncMessagesJob
import io.eldadex.flowsdk.presenters.ArchivePresenter
import io.eldadex.flowsdk.presenters.UserPresenter
import io.eldadex.flowsdk.services.AirShopSocketService
import io.eldadex.flowsdk.services.MyJobService
import io.eldadex.flowsdk.utilities.Consts
import io.eldadex.flowsdk.utils.ConstServer
import io.eldadex.flowsdk.utils.Preferences
import io.eldadex.flowsdk.views.UserView
import io.realm.Realm
import io.realm.RealmConfiguration

class FutureSdk {
    /**
     * The companion implements UserView so it can be passed to UserPresenter itself. Every
     * lateinit field throws if it is read before startup assigns it.
     */
    companion object : UserView {
        lateinit var context: Context
            private set
        /**
         * Holds the FlowSdkCallback from the most recent start call, or from the startTutorial
         * call that takes a callback. Each such call replaces the old value, even with null.
         */
        var callback: FlowSdkCallback? = null
            private set
        var futureSdkCallback: FutureSdkCallback? = null
            private set
        lateinit var bus: Bus
        /**
         * Realm receives this as the schema version. FutureRealmMigration handles files stored
         * with an older version, so raising this number needs matching migration steps.
         */
        const val REALM_SCHEMA_VERSION = 34
        const val REALM_SCHEMA_NAME = "future.realm"
        lateinit var jobManager: JobManager
            private set
        lateinit var applicationId: String
            private set
        lateinit var sdkPreferences: Preferences
            private set
        /**
         * loginWithToken and start write this key, executeTutorial reuses it, and logout resets it
         * to empty.
         */
        var apiKey = ""
        lateinit var archivePresenter: ArchivePresenter
            private set
        lateinit var userPresenter: UserPresenter
            private set

        private fun configureJobManager() {
            // Runs between one and three consumer threads, adding a consumer for about every three
            // queued jobs, and keeps idle consumers for 120 seconds. The logger reports debug as
            // enabled but discards all output.
            val builder = Configuration.Builder(context)
                    .customLogger(object : CustomLogger {
                        private val TAG: String = "JOBS"
                        override fun isDebugEnabled(): Boolean {
                            return true
                        }

                        override fun d(text: String, vararg args: Any) {

                        }

                        override fun e(t: Throwable, text: String, vararg args: Any) {
                        }

                        override fun e(text: String, vararg args: Any) {
                        }

                        override fun v(text: String, vararg args: Any) {
                        }

                    })
                    .minConsumerCount(1)
                    .maxConsumerCount(3)
                    .loadFactor(3)
                    .consumerKeepAlive(120)
            // Registers MyJobService with the framework JobScheduler so the system can wake the
            // queue for scheduled jobs. The true argument turns on batching.
            builder.scheduler(FrameworkJobSchedulerService.createSchedulerFor(context,
                    MyJobService::class.java), true)
            jobManager = JobManager(builder.build())
        }

        /**
         * Must run before any other method here, because the others read the lateinit fields it
         * sets. The context is stored first because Realm, the job manager and the preferences all
         * use it.
         */
        fun startup(context: Context, packageName: String, futureSdkCallback: FutureSdkCallback?) {
            Companion.context = context
            Companion.futureSdkCallback = futureSdkCallback

            Realm.init(context)
            Realm.setDefaultConfiguration(RealmConfiguration.Builder()
                    .schemaVersion(REALM_SCHEMA_VERSION.toLong())
                    .name(REALM_SCHEMA_NAME)
                    .migration(FutureRealmMigration())
                    .build())

            configureJobManager()

            // The companion is passed as the UserView, so the presenter can report to onUserLoaded
            // and onUserLoadedError below.
            Companion.userPresenter = UserPresenter(Companion)
            Companion.archivePresenter = ArchivePresenter(null)
            Companion.applicationId = packageName
            // ThreadEnforcer.ANY allows events to be posted and handlers registered from any
            // thread.
            bus = Bus(ThreadEnforcer.ANY)
            // Must come after context is set. It may replace ConstServer.BASE_URL with the stored
            // server URL.
            initSdkPreferences()
            // Each startup resets only the page. The stored sync timestamp is kept, unlike in
            // resetData.
            sdkPreferences.setGenericStringKeyvalue("current_sync_table_page","0")
        }

        /**
         * Zeroes both sync cursors and stores an empty server URL, so the next startup loads no
         * saved URL.
         */
        fun resetData() {
            sdkPreferences.setGenericStringKeyvalue("current_sync_table_timestamp", "0")
            sdkPreferences.setGenericStringKeyvalue("current_sync_table_page", "0")
            sdkPreferences.setServerUrl("")
        }

        fun setRelease(isRelease: Boolean) {
            Consts.IS_RELEASE = isRelease
        }

        fun prepareNotification(remoteMessage: RemoteMessage): FutureNotification? = FutureNotificationManager.prepareNotification(remoteMessage)

        /**
         * Stores the token as apiKey and saves the endpoint before asking the presenter for the
         * current user. In this class, the saved endpoint reaches ConstServer.BASE_URL only
         * through initSdkPreferences at startup.
         */
        fun loginWithToken(apiEndpoint: String, token: String, callback: (Throwable?) -> Unit) {
            apiKey = token
            setServerUrl(apiEndpoint)
            userPresenter.userMe(token, callback)
        }

        fun startTutorial(flowId: String, context: Context, callback: FlowSdkCallback?) {
            val intent = Intent(context, TutorialActivity::class.java)
            intent.putExtra("flow_id", flowId)
            context.startActivity(intent)
            // Replaces any stored callback, even with null.
            this.callback = callback
        }

        /**
         * Unlike startTutorial, this also sets apiKey and adds a group_id extra.
         */
        fun start(context: Context, key: String, flowId: String, groupId: String, callback: FlowSdkCallback?) {
            apiKey = key
            val intent = Intent(context, TutorialActivity::class.java)
            intent.putExtra("flow_id", flowId)
            intent.putExtra("group_id", groupId)
            context.startActivity(intent)
            this.callback = callback
        }

        fun getChatFragment(): Fragment {
            return ChatFragment.newInstance(null)
        }

        fun registerPush(token: String, callback: () -> Unit) {
            userPresenter.registerPush(token, callback)
        }

        /**
         * Leaves the stored callback unchanged.
         */
        fun startTutorial(flowId: String, context: Context) {
            val intent = Intent(context, TutorialActivity::class.java)
            intent.putExtra("flow_id", flowId)
            context.startActivity(intent)
        }

        /**
         * Passes the current apiKey and stored callback back into start, so only the flow and
         * group are new.
         */
        fun executeTutorial(flowId:String,activity:Activity,toGroupId:String) = start(activity,apiKey,flowId,toGroupId,Companion.callback)

        fun deregisterPush(token: String, callback: () -> Unit) {
            userPresenter.deregisterPush(token, callback,context)
        }

        fun userUpdate(callback: (Throwable?) -> Unit) {
            // Needs a logged-in user with a non-null token; otherwise the !! operators throw
            // NullPointerException.
            userPresenter.userMe(UsersManagement.getLoginUser()!!.token!!, callback)
        }

        fun startSync() {
            // With no logged-in user no job is queued, so calling this before login does nothing.
            if (UsersManagement.getLoginUser() != null) {
                jobManager.addJobInBackground(SyncMessagesJob())
            }
        }

        fun startSocketService() {
            Log.i("Socket","start socket service")
            // Uses the context stored by startup, not a caller's context.
            val serviceIntent = Intent(context, AirShopSocketService::class.java)
            serviceIntent.putExtra("start_socket_connection", true)
            context.startService(serviceIntent)
        }

        fun getArchiveTabs(callback: (ArchiveTabs) -> Unit, errorCallback: (Throwable) -> Unit) {
            archivePresenter.archiveTabs(callback, errorCallback)
        }

        fun logout() {
            // Sync cursors and the server URL stay stored; resetData clears those separately.
            UsersManagement.setLoginUser(null)
            apiKey = ""

            val realm = Realm.getDefaultInstance()
            realm.beginTransaction()
            // Deleting everything in one transaction also removes the groups that openChat looks
            // up.
            realm.deleteAll()
            realm.commitTransaction()
            realm.close()
        }

        fun setAuthCookie(context: Context, webView: WebView, callback: () -> Unit) {
            // Calls callback exactly once on every path. When there is a session cookie, it waits
            // until CookieManager reports that the cookie is stored.
            val user = UsersManagement.getLoginUser()
            if (user != null) {
                if (user.sessionCookie != null) {
                    val cookieManager = CookieManager.getInstance()
                    cookieManager.setAcceptCookie(true)
                    // Third-party cookies are allowed only for the given webView.
                    cookieManager.setAcceptThirdPartyCookies(webView, true)
                    // Sets the cookie for the URL in the SSOBaseUrl string resource, under the
                    // name yetiSsoSession, with the user's session value.
                    cookieManager.setCookie(context.getString(R.string.SSOBaseUrl), "yetiSsoSession=${user.sessionCookie}", {
                        callback()
                    })
                } else callback()
            } else callback()
        }

        override fun onUserLoadedError(t: Throwable) {
        }

        override fun onUserLoaded(user: User) {
            // Starts the socket service before queuing sync; startSync still checks for a
            // logged-in user.
            startSocketService()
            startSync()
        }

        private fun initSdkPreferences() {
            sdkPreferences = Preferences(context)
            val baseUrl = sdkPreferences.getServerUrl()
            // Returns early on an empty value, so ConstServer.BASE_URL is never set to an empty
            // string.
            if (baseUrl.isEmpty()) return
            ConstServer.BASE_URL = baseUrl
        }

        fun setServerUrl(url: String) {
            sdkPreferences.setServerUrl(url)
        }

        fun openChat(chatId: String?, context: Context) {
            // A null chatId, or an id with no stored Group, opens nothing.
            chatId?.let {
                val realm = Realm.getDefaultInstance()
                realm.beginTransaction()
                val roomQuery = realm.where(Group::class.java).equalTo("_id", chatId).findFirst()
                // copyFromRealm returns an unmanaged copy, so the group passed to UsersManagement
                // is not tied to this Realm instance.
                val roomModel = if (roomQuery != null) realm.copyFromRealm(roomQuery) else null
                realm.commitTransaction()
                roomModel?.let {
                    UsersManagement.setToGroup(roomModel)
                    // ChatActivity gets no extras; the target group is passed through
                    // UsersManagement.setToGroup.
                    val intent = Intent(context, ChatActivity::class.java)
                    context.startActivity(intent)
                }
            }
        }

        fun onAppStarted() {
            // Queues a sync only if a user is already logged in.
            startSync()
        }
    }
}
