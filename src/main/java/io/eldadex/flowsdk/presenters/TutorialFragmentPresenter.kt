/*
 * Requests the configuration of one dynamic field in a flow, sending the tutorial answers
 * collected so far as JSON. The reply goes to the TutorialFragmentView on the main thread. Errors
 * are converted to a FlowSdkError and sent both to the SDK-wide FutureSdk.callback and to the
 * view.
 */
package io.eldadex.flowsdk.presenters

import io.eldadex.flowsdk.FutureSdk
import io.eldadex.flowsdk.models.entities.error.FlowSdkError
import io.eldadex.flowsdk.models.entities.flow.FlowStackItem
import io.eldadex.flowsdk.networking.core.RetrofitSingleton
import io.eldadex.flowsdk.presenters.base.BasePresenter
import io.eldadex.flowsdk.utilities.Utils
import io.eldadex.flowsdk.views.TutorialFragmentView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

class TutorialFragmentPresenter(view: TutorialFragmentView) : BasePresenter(view) {
    /**
     * Posts the tutorial answers as a JSON body to get a dynamic field's configuration, then hands
     * the returned FlowStackItem to the view with the field id and type. Entries with a null value
     * are dropped, because JSONObject.put removes the key for null. fieldType is never sent; it is
     * only carried through to the callback.
     */
    fun getDynamicFieldConfiguration(flowId: String, fieldType: String, fieldId: String, tutorial: HashMap<String, String?>) {
        checkCompositeDisposable()
        val obtainedData = JSONObject()
        for ((key, value) in tutorial) {
            obtainedData.put(key, value)
        }

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obtainedData.toString())
        compositeDisposable!!.add(
                RetrofitSingleton.getInstance().apiService!!
                        .getDynamicFieldConfiguration(flowId, fieldId, body)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe({ response -> onDynamicFieldConfiguration(response, fieldId, fieldType) }
                        ) { throwable -> onDynamicFieldConfigurationError(throwable) }
        )
    }

    fun onDynamicFieldConfiguration(response: FlowStackItem, fieldId: String, fieldType: String) {
        (view as TutorialFragmentView).onDynamicFieldConfiguration(response, fieldId, fieldType)
    }

    fun onDynamicFieldConfigurationError(throwable: Throwable) {
        // The global callback is notified before the view, so if FutureSdk.callback is null, the
        // `!!` throws and the view never hears of the error.
        val error: FlowSdkError = Utils.getFlowError(throwable)
        FutureSdk.callback!!.onError(error)
        (view as TutorialFragmentView).onDynamicFieldConfigurationError(error)
    }
}
