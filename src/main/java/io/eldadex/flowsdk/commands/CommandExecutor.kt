/*
 * Routes message actions and chat actions to the screen or request they name, choosing the branch
 * by the action's type string. The View-based execute handles message actions: it starts
 * activities, opens a share chooser, posts a callback request, loads a document, or starts a flow.
 * The ChatAction overload maps chat action types the same way, and any type it does not match
 * starts a flow. Every flow start ends in the private executeTutorial, which needs the logged-in
 * user's token and reports the result through the optional CommandCallbackType callback. Work that
 * finishes on network threads, such as invoking callbacks and re-enabling views, is posted back to
 * the activity's UI thread.
 */
package io.eldadex.flowsdk.commands

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.core.app.ShareCompat

import io.eldadex.flowsdk.FlowSdkCallback
import io.eldadex.flowsdk.FutureSdk
import io.eldadex.flowsdk.R
import io.eldadex.flowsdk.activities.ChatActivity
import io.eldadex.flowsdk.activities.ContentHubActivity
import io.eldadex.flowsdk.activities.FilePoolActivity
import io.eldadex.flowsdk.activities.PoolFolderActivity
import io.eldadex.flowsdk.activities.WebViewActivity
import io.eldadex.flowsdk.models.UsersManagement
import io.eldadex.flowsdk.models.entities.Message
import io.eldadex.flowsdk.models.entities.MessageActions
import io.eldadex.flowsdk.models.entities.User
import io.eldadex.flowsdk.models.entities.chatactions.ChatAction
import io.eldadex.flowsdk.models.entities.error.FlowSdkError
import io.eldadex.flowsdk.models.entities.flow.FlowResponse
import io.eldadex.flowsdk.networking.core.RetrofitSingleton
import io.eldadex.flowsdk.presenters.DocumentPresenter
import io.eldadex.flowsdk.utilities.Consts
import io.eldadex.flowsdk.widgets.CustomProgressDialog

import org.json.JSONObject

class CommandExecutor {

    /**
     * Tells the caller how to update the button that triggered an action. doNothing follows a
     * failure or an empty result, setPrimaryAndDisableAll follows a callback request that did not
     * return 500, and disableMe follows a flow that finished without opening a chat.
     */
    enum class CommandCallbackType constructor() {
        doNothing(),
        setPrimaryAndDisableAll(),
        disableMe()
    }

    companion object {

        /**
         * Overload for callers with a non-null view, action and message; it passes an empty title
         * and no callback.
         */
        fun execute(v: View, action: MessageActions, activity: Activity, message: Message) {
            execute(v, action, activity, message, "")
        }

        /**
         * Starts a flow for the logged-in user with no target group and no callback; if
         * getLoginUser returns null, the !! throws.
         */
        fun executeTutorial(flowId: String, activity: Activity) {
            val loginUser = UsersManagement.getLoginUser()
            executeTutorial(flowId, activity, "", loginUser!!, null)
        }

        @JvmOverloads
        fun execute(v: View?, action: MessageActions?, activity: Activity, message: Message?, title: String, callback: ((CommandCallbackType) -> Unit)? = null) {
            action?.let {
                val loginUser = UsersManagement.getLoginUser()
                // Only the "flow" branch uses the message, passing its to_group_id as the group
                // the flow runs for.
                when (it.type) {
                    "flow" -> executeTutorial(it.value!!, activity, message?.to_group_id, loginUser!!, callback)
                    "pool" -> {
                        val intent = Intent(activity, FilePoolActivity::class.java)
                        intent.putExtra("poolId", it.value)
                        intent.putExtra("title", title)
                        // From a pool folder screen the pool opens for a result with fromChat set,
                        // so PoolFolderActivity can handle the reply under REQUEST_POOL; from any
                        // other activity it is a plain start.
                        if(activity is PoolFolderActivity) {
                            intent.putExtra("fromChat", true)
                            activity.startActivityForResult(intent, PoolFolderActivity.REQUEST_POOL)
                        }else {
                            activity.startActivity(intent)
                        }
                    }
                    "open_url" -> activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.value)))
                    "referral" -> {

                        // Shares a signup link built from the action value and the logged-in
                        // user's id as plain text through the system chooser; a null login user
                        // throws here.
                        ShareCompat.IntentBuilder.from(activity)
                                .setType("text/plain")
                                .setChooserTitle("Condividi")
                                .setText("https://app.sample-service.example/signup/mobile/${it.value}/referral/${loginUser!!.getId()}")
                                .startChooser()

                    }
                    "callback" -> {
                        // Only ChatActivity supplies a progress dialog, which is shown before the
                        // request; on any other activity dialog stays null and each later dismiss
                        // is skipped.
                        val dialog = if (activity is ChatActivity) {
                            val progressDialog = activity.progressDialog!!
                            progressDialog.show()
                            progressDialog
                        }else null
                        if(loginUser==null) return
                        // The view is disabled while the request runs so it cannot be pressed
                        // twice; each response path re-enables it.
                        v?.isEnabled = false
                                // Calls the URL held in the action value with the user's server
                                // database id as user_id; both result lambdas may run off the UI
                                // thread, which is why their UI work goes through runOnUiThread.
                                RetrofitSingleton.getInstance().makeGenericRequest(it.value!!, null,
                                        hashMapOf("user_id" to loginUser.serverDbId!!), {
                                    call, response ->
                                    dialog?.dismiss()
                                    // Only status 500 counts as failure; any other code, including
                                    // 4xx, takes the else path and reports
                                    // setPrimaryAndDisableAll.
                                    if (response.code()==500){
                                        try {
                                            val body = response.body()!!
                                            // The error body is parsed as JSON and its "message"
                                            // field is shown; a missing body, non-JSON text or
                                            // absent field falls into the catch, which shows the
                                            // generic action_failed text instead.
                                            val message = JSONObject(body.string()).getString("message")
                                            activity.runOnUiThread {
                                                v?.isEnabled = true
                                                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                                            }

                                        }catch (e: Exception) {
                                            e.printStackTrace()
                                            activity.runOnUiThread {
                                                v?.isEnabled = true
                                                Toast.makeText(activity, R.string.action_failed, Toast.LENGTH_SHORT).show()
                                            }
                                        }
                                        // After either toast the caller is told doNothing, so the
                                        // button keeps its state.
                                        activity.runOnUiThread {
                                            callback?.invoke(CommandCallbackType.doNothing)
                                        }
                                    }else {
                                        activity.runOnUiThread {
                                            callback?.invoke(CommandCallbackType.setPrimaryAndDisableAll)
                                            v?.isEnabled = true
                                        }
                                    }

                                }, { call, e ->
                            activity.runOnUiThread {
                                // A failure with no response at all also reports doNothing, then
                                // hides the dialog and re-enables the view.
                                callback?.invoke(CommandCallbackType.doNothing)
                            }
                            activity.runOnUiThread {
                                dialog?.dismiss()
                                v?.isEnabled = true
                            }
                        })
                    }
                    "document" -> {
                        // Each document action builds a new progress dialog for the presenter,
                        // whereas the ChatAction overload reuses the one its caller passes in.
                        DocumentPresenter(null).getDocument(it.value, activity, CustomProgressDialog(activity, false))
                    }
                    "open_url_in_app" -> {
                        val intent = Intent(activity, WebViewActivity::class.java)
                        intent.putExtra("url", it.value)
                        activity.startActivity(intent)
                    }
                    "open_content_hub" -> {
                        val contentHubIntent = Intent(activity, ContentHubActivity::class.java)
                        contentHubIntent.putExtra(Consts.CONTENT_HUB_PARAMETER_NAME, it.value)
                        activity.startActivity(contentHubIntent)
                    }
                }
            }
        }

        /**
         * Content hub and document types read attachment_id, and link types read url. Any other
         * type string starts a flow with attachment_id as the flow id and no callback.
         */
        fun execute(action: ChatAction, activity: Activity, progress: CustomProgressDialog){
            when(action.type){
                "open_content_hub" -> {
                    val contentHubIntent = Intent(activity, ContentHubActivity::class.java)
                    contentHubIntent.putExtra(Consts.CONTENT_HUB_PARAMETER_NAME, action.attachment_id)
                    activity.startActivity(contentHubIntent)
                }
                "link" ->{
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action.url)))
                }
                "link_in_app" ->{
                    val contentHubIntent = Intent(activity, WebViewActivity::class.java)

                    contentHubIntent.putExtra("url", action.url)
                    activity.startActivity(contentHubIntent)
                }
                "open_document" ->{
                    DocumentPresenter(null).getDocument(action.attachment_id, activity, progress)
                }
                else ->{
                    executeTutorial(action.attachment_id, activity)
                }
            }
        }

         /**
          * Same as the two-argument flow start, but forwards a callback so the caller learns how
          * the flow ended.
          */
         fun executeTutorial(flowId: String, activity: Activity, callback: ((CommandCallbackType) -> Unit)?){
            val loginUser = UsersManagement.getLoginUser()
            executeTutorial(flowId, activity, "", loginUser!!, callback)
        }

        private fun  executeTutorial(flowId: String, activity: Activity, toGroupId: String?, user: User, callback: ((CommandCallbackType) -> Unit)?) {
            // A null user token throws here, and a null toGroupId is sent as an empty string.
            FutureSdk.start(activity, user.token!!, flowId, toGroupId?:"", object : FlowSdkCallback{
                // Aborts and errors are only logged, so the callback is not invoked on those paths
                // and the caller's button stays as it was.
                override fun onAborted() {
                    Log.i("FlowSdk", "Flow Aborted")
                }

                override fun onCompleted(data: FlowResponse?) {
                    // A flow that asks to open a conversation or the chat list is handed to the
                    // app's registered futureSdkCallback, checked in that order. Only when neither
                    // is set is the caller told disableMe. For example, data with both
                    // openChatDetails and openChatList opens just the conversation.
                    activity.runOnUiThread {
                        if (data==null){
                            callback?.invoke(CommandCallbackType.doNothing)
                        }else {
                            if (data.openChatDetails != null) {
                                FutureSdk.futureSdkCallback?.requestForOpenConversation(data.openChatDetails!!)
                            } else if (data.openChatList != null) {
                                FutureSdk.futureSdkCallback?.requestForOpenChatList()
                            } else {
                                callback?.invoke(CommandCallbackType.disableMe)
                            }
                        }
                    }
                }

                override fun onError(error: FlowSdkError) {
                    Log.i("FlowSdk", "Flow error ${error.message}")
                }

            })


        }
    }
}
