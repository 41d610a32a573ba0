/*
 * Holds the bound view and a CompositeDisposable for subclass subscriptions. onResume rebinds a
 * non-null view, unbind drops the view and disposes subscriptions, and checkCompositeDisposable
 * makes a fresh container before new work.
 */
package io.eldadex.flowsdk.presenters.base

import io.eldadex.flowsdk.views.base.BaseView
import io.reactivex.disposables.CompositeDisposable

open class BasePresenter( var view: BaseView?) {

    var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    fun checkCompositeDisposable() {
        if (compositeDisposable == null || compositeDisposable!!.isDisposed) {
            compositeDisposable = CompositeDisposable()
        }
    }

    fun onResume(view: BaseView?) {
        if (view != null) {
            this.view = view
        }
    }

    /**
     * Once disposed, the container takes no more subscriptions until checkCompositeDisposable
     * replaces it.
     */
    fun unbind() {
        this.view = null
        if (compositeDisposable != null) {
            compositeDisposable!!.clear()
        }
        if (compositeDisposable != null) {
            compositeDisposable!!.dispose()
        }
    }
}
