/*
 * Sends the collected tutorial answers as JSON to a URL chosen by the caller, with the SDK's
 * apiKey in a user_id header, and reports the parsed FlowResponse or a FlowSdkError to the
 * TutorialView. An HTTP error goes only to the view. A transport failure goes to both
 * FutureSdk.callback and the view.
 */
package io.eldadex.flowsdk.presenters

import android.app.Activity

import com.google.gson.Gson

import io.eldadex.flowsdk.FutureSdk
import io.eldadex.flowsdk.models.entities.error.FlowSdkError
import io.eldadex.flowsdk.models.entities.flow.FlowResponse
import io.eldadex.flowsdk.networking.core.RetrofitSingleton
import io.eldadex.flowsdk.presenters.base.BasePresenter
import io.eldadex.flowsdk.views.TutorialView

import java.util.HashMap

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

class TutorialPresenter(view: TutorialView) : BasePresenter(view) {

    fun sendTutorial(tutorial: HashMap<String, String?>, activity: Activity, url: String) {

        val obtainedData = JSONObject()
        // Keys whose value is null are left out of the JSON, as JSONObject.put removes the key for
        // a null value.
        for ((key, value) in tutorial) {
            obtainedData.put(key, value)
        }

        val headers = hashMapOf("user_id" to FutureSdk.apiKey)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obtainedData.toString())
        RetrofitSingleton.getInstance().makeGenericRequest(url, body, headers, { _, response ->
            if (response.code() != 200) {
                val sdkError = FlowSdkError().apply {
                    message = JSONObject(response.body()!!.string()).getString("message")
                    code = response.code()
                }
                (view as TutorialView).onTutorialSentError(sdkError)
            } else {
                (view as TutorialView).onTutorialSent(Gson().fromJson(response.body()?.string(), FlowResponse::class.java))
            }

        }, { _, e ->
            e.printStackTrace()

            val error = FlowSdkError().apply {
                message = e.localizedMessage
                // Code 1 marks a transport failure that had no HTTP response, so it stays apart
                // from real status codes.
                code = 1
            }

            FutureSdk.callback!!.onError(error)
            (view as TutorialView).onTutorialSentError(error)
        })
    }
}
