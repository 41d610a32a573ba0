/*
 * Fetches a Pool by id and timestamp on the io scheduler and hands the result or error to the
 * PoolView on the main thread, keeping the subscription in compositeDisposable. Both arguments may
 * be null and are passed to the API unchanged.
 */
package io.eldadex.flowsdk.presenters

import io.eldadex.flowsdk.models.entities.Pool
import io.eldadex.flowsdk.networking.core.RetrofitSingleton
import io.eldadex.flowsdk.presenters.base.BasePresenter
import io.eldadex.flowsdk.views.PoolView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PoolPresenter(view: PoolView) : BasePresenter(view) {
    fun getPool(poolId: String?, timestamp: String?) {
        checkCompositeDisposable()
        compositeDisposable!!.add(
                RetrofitSingleton.getInstance().apiService!!
                        .getPool(poolId, timestamp)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe({ response -> handleResponse(response) }) { throwable -> handleError(throwable) }
        )
    }

    private fun handleResponse(response: Pool) = (view as PoolView).onPoolLoaded(response)
    private fun handleError(throwable: Throwable) = (view as PoolView).onPoolError(throwable)
}
