/*
 * Loads the actions available for one chat message and reports them to a ChatMessageActionsView.
 * getActions requests them by message id on an IO thread. On the main thread, it passes the result
 * or error to the view together with the Activity the caller supplied.
 */
package io.eldadex.flowsdk.presenters

import android.app.Activity
import io.eldadex.flowsdk.models.entities.chatactions.Actions
import io.eldadex.flowsdk.networking.core.RetrofitSingleton
import io.eldadex.flowsdk.presenters.base.BasePresenter
import io.eldadex.flowsdk.views.ChatMessageActionsView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChatMessageActionsPresenter(view: ChatMessageActionsView) : BasePresenter(view) {

    private fun handleResponseActions(response: Actions, activity: Activity) {
        (view as ChatMessageActionsView).onActionLoaded(response, activity)
    }

    private fun handleErrorActions(t: Throwable, activity: Activity) {
        (view as ChatMessageActionsView).onActionError(t, activity)
    }

    fun getActions(id: String, activity: Activity) {
        checkCompositeDisposable()
        // Adding the subscription to compositeDisposable lets it be disposed together with the
        // presenter's other requests.
        compositeDisposable!!.add(
                RetrofitSingleton.getInstance().apiService!!.getMessageActions(id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe({ response -> handleResponseActions(response, activity) }, { throwable -> handleErrorActions(throwable, activity) })
        )
    }

}
