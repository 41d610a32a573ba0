/*
 * Callbacks that PaymentMethodsPresenter calls on the main thread: one success and error pair for
 * loading the payment methods, and one pair for deleting a method.
 */
package io.eldadex.app.views.interfaces;

import io.eldadex.flowsdk.models.entities.PaymentMethods;
import io.eldadex.flowsdk.networking.responses.SuccessResponse;

public interface PaymentMethodsView extends BaseView{

    void onPaymentMethodsLoaded(PaymentMethods paymentMethods);
    void onPaymentMethodsError(Throwable e);

    void onPaymentMethodDeleted(SuccessResponse response);
    void onPaymentMethodDeletedError(Throwable e);

}
