/*
 * Loads and deletes payment methods through the shared API service, routing each outcome to its
 * own PaymentMethodsView callback so load and delete failures reach the view separately. Every
 * request first ensures a live disposable container. It then runs on the io scheduler and delivers
 * its result on the main thread.
 */
package io.eldadex.app.views.presenters;

import io.eldadex.app.networking.RetrofitSingleton;
import io.eldadex.app.views.interfaces.PaymentMethodsView;
import io.eldadex.flowsdk.models.entities.PaymentMethods;
import io.eldadex.flowsdk.networking.responses.SuccessResponse;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PaymentMethodsPresenter extends BasePresenter {

    public PaymentMethodsPresenter(PaymentMethodsView view) {
        super(view);
    }

    public void getPaymentMethods(){
        checkCompositeDisposable();
        compositeDisposable.add(RetrofitSingleton.Companion.getInstance().getApiService().getPaymentMethods()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(this::handleResponse, this::handleError));
    }

    /**
     * Only sends the delete for the given id; the list is not reloaded here, so the view receives
     * just the server's SuccessResponse.
     */
    public void deleteMethod(final String id){
        checkCompositeDisposable();
        compositeDisposable.add(RetrofitSingleton.Companion.getInstance().getApiService().deletePaymentMethod(id)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(this::handleDeleteResponse, this::handleDeleteError));
    }

    private void handleResponse(PaymentMethods paymentMethods){
        ((PaymentMethodsView)view).onPaymentMethodsLoaded(paymentMethods);
    }

    private void handleError(Throwable e){
        ((PaymentMethodsView)view).onPaymentMethodsError(e);
    }

    private void handleDeleteResponse(SuccessResponse response){
        ((PaymentMethodsView)view).onPaymentMethodDeleted(response);
    }

    private void handleDeleteError(Throwable e){
        ((PaymentMethodsView)view).onPaymentMethodDeletedError(e);
    }
}
