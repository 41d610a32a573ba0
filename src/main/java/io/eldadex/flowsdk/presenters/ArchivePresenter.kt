/*
 * Loads the archive tabs from the API and hands them to an ArchiveView. The parameterless
 * archiveTabs sends results to the view's loaded or error callbacks. The two-argument overload
 * takes caller-supplied lambdas instead. It runs the request on an IO thread and delivers either
 * outcome on the Android main thread. The subscription is tracked in the base presenter's
 * composite disposable.
 */
package io.eldadex.flowsdk.presenters

import io.eldadex.flowsdk.models.entities.ArchiveTabs
import io.eldadex.flowsdk.networking.core.RetrofitSingleton
import io.eldadex.flowsdk.presenters.base.BasePresenter
import io.eldadex.flowsdk.views.ArchiveView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ArchivePresenter(view: ArchiveView?) : BasePresenter(view) {

    fun archiveTabs() {
        archiveTabs({ response ->
            handleResponse(response)
        }, { throwable ->
            handleError(throwable)
        })
    }

    private fun handleResponse(response: ArchiveTabs) {
        (view as ArchiveView).onArchiveTabLoaded(response)
    }

    private fun handleError(t: Throwable) {
        (view as ArchiveView).onArchiveTabError(t)
    }


     fun archiveTabs(callback: (response: ArchiveTabs) -> Unit, errorCallback: (throwable: Throwable) -> Unit) {
        // Called before compositeDisposable is force-unwrapped on the next line.
        checkCompositeDisposable()
        compositeDisposable!!.add(
                RetrofitSingleton.getInstance().apiService!!.getArchiveTabs()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe({ response ->
                            callback(response)
                        }, { throwable -> errorCallback(throwable) })
        )
    }

}
