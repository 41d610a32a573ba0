/*
 * Fetches the dashboard through the shared Retrofit API service and passes the data or the error
 * to the bound DashboardView.
 */
package io.eldadex.app.views.presenters;

import io.eldadex.app.networking.RetrofitSingleton;
import io.eldadex.app.views.interfaces.DashboardView;
import io.eldadex.flowsdk.models.entities.DashboardData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DashboardDataPresenter extends BasePresenter {


    public DashboardDataPresenter(DashboardView view) {
        super(view);
    }

    public void getDashboardData(){
        checkCompositeDisposable();
        // The request runs on the io scheduler and both callbacks run on the Android main thread;
        // the subscription joins the container so unbind cancels it.
        compositeDisposable.add(RetrofitSingleton.Companion.getInstance().getApiService().getDashboard()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(this::handleResponse, this::handleError));
    }

    private void handleResponse(DashboardData data){
        ((DashboardView)view).onDashboardDataLoaded(data);
    }

    private void handleError(Throwable e){
        ((DashboardView)view).onDashboardDataError(e);
    }
}
