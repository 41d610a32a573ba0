/*
 * Fetches chat attachment options and reports them to a ChatActionsView. getAttachments chooses
 * one of two endpoints, and both return Attachments. Either result goes through the same
 * handleResponse and handleError pair. The request is subscribed on an IO thread and observed on
 * the main thread.
 */
package io.eldadex.flowsdk.presenters

import io.eldadex.flowsdk.models.entities.chatactions.Attachments
import io.eldadex.flowsdk.networking.core.RetrofitSingleton
import io.eldadex.flowsdk.presenters.base.BasePresenter
import io.eldadex.flowsdk.views.ChatActionsView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChatActionsPresenter(view: ChatActionsView) : BasePresenter(view) {


    private fun handleResponse(response: Attachments) {
        (view as ChatActionsView).onAttachmentLoaded(response)
    }

    private fun handleError(t: Throwable) {
        (view as ChatActionsView).onAttachmentError(t)
    }

    fun getAttachments(isAgentDashboard: Boolean) {
        checkCompositeDisposable()
        // The branches differ only in the API call: true selects the agent-dashboard getActions
        // endpoint, false the plain getAttachments endpoint.
        if (isAgentDashboard) {
            compositeDisposable!!.add(
                    RetrofitSingleton.getInstance().apiService!!.getActions()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe({ response -> handleResponse(response) }, { throwable -> handleError(throwable) })
            )
        } else {
            compositeDisposable!!.add(
                    RetrofitSingleton.getInstance().apiService!!.getAttachments()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe({ response -> handleResponse(response) }, { throwable -> handleError(throwable) })
            )
        }
    }

}
