/*
 * Fetches the current user from the API, stores it as the logged-in user, and registers or
 * deregisters this device's push token with the server. Each request runs on the io scheduler, is
 * observed on the Android main thread, and is added to the inherited composite disposable so
 * unbind can cancel it. Results and load errors go to both the bound UserView and the caller's
 * callback, which gets null on success.
 */
package io.eldadex.flowsdk.presenters

import android.content.Context
import io.eldadex.flowsdk.FutureSdk
import io.eldadex.flowsdk.models.UsersManagement
import io.eldadex.flowsdk.models.entities.User
import io.eldadex.flowsdk.networking.calls.post.PushRegisterPost
import io.eldadex.flowsdk.networking.core.RetrofitSingleton
import io.eldadex.flowsdk.presenters.base.BasePresenter
import io.eldadex.flowsdk.utils.Logger
import io.eldadex.flowsdk.utils.Utils
import io.eldadex.flowsdk.views.UserView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserPresenter(view: UserView): BasePresenter(view) {

    fun userMe(token: String, callback: (error: Throwable?) -> Unit) {
        // Makes a new container if unbind disposed the old one, since adding to a disposed
        // CompositeDisposable disposes the new subscription at once.
        checkCompositeDisposable()
        compositeDisposable!!.add(
            RetrofitSingleton.getInstance().apiService!!.userMe()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ response ->
                    handleResponse(response, token, callback)
                }, { throwable ->
                    handleError(throwable, callback)
                })
        )
    }

    private fun handleError(
        throwable: Throwable,
        callback: (error: Throwable?) -> Unit
    ) {
        (view as UserView).onUserLoadedError(throwable)
        callback(throwable)
    }

    private fun handleResponse(
        response: User,
        token: String,
        callback: (error: Throwable?) -> Unit
    ) {
        // Attaches the token given to userMe before storing, so the saved login user carries it.
        response.token = token
        UsersManagement.setLoginUser(response)
        if (view != null) {
            (view as UserView).onUserLoaded(response)
        }
        // An exception thrown by the callback is caught and printed here instead of reaching the
        // RxJava success handler.
        try {
            callback(null)
            return
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    /**
     * Errors are only printed, and the callback runs on success alone, so a failed registration
     * never reaches the caller.
     */
    fun registerPush(token: String, callback: () -> Unit) {
        val body =
            PushRegisterPost(
                android_push_token = token,
                socket_push_token = null,
                device_id = Utils.getUniqueDeviceId(context = FutureSdk.context),
                platform = "android",
                deviceData = Utils.getDeviceData(context = FutureSdk.context)
            )
        compositeDisposable!!.add(
            RetrofitSingleton.getInstance().apiService!!.registerPush(body).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribeOn(Schedulers.io()).subscribe({
                callback()
            }, { it.printStackTrace() })
        )
    }

    /**
     * Unlike registerPush, the device id comes from the given context, platform is sent as null,
     * and the callback runs on both success and failure.
     */
    fun deregisterPush(token: String, callback: () -> Unit, context: Context) {
        val body: PushRegisterPost =
            PushRegisterPost(
                android_push_token = token,
                socket_push_token = null,
                device_id = Utils.getUniqueDeviceId(context = context),
                platform = null,
                deviceData = Utils.getDeviceData(context = FutureSdk.context)
            )
        compositeDisposable!!.add(
            RetrofitSingleton.getInstance().apiService!!.deregisterPush(body).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribeOn(Schedulers.io()).subscribe({
                callback()
                Logger.debug("RINGBELL","socket push token unregistered on server")
            }, {
                callback()
                Logger.debug("RINGBELL",it.message)
            })
        )
    }
}
