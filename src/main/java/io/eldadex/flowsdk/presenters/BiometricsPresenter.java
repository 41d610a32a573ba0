/*
 * Sends the biometric data for a multisign id and hash to the API, running the request on the io
 * scheduler and delivering results on the main thread. A reply goes to the BiometricsView. A
 * failure is printed, turned into a FlowSdkError and passed to the view and then to the SDK-wide
 * error callback.
 */
package io.eldadex.flowsdk.presenters;

import android.util.Log;

import io.eldadex.flowsdk.FutureSdk;
import io.eldadex.flowsdk.models.entities.error.FlowSdkError;
import io.eldadex.flowsdk.models.entities.flow.Biometrics;
import io.eldadex.flowsdk.models.entities.flow.BiometricsResponse;
import io.eldadex.flowsdk.networking.core.RetrofitSingleton;
import io.eldadex.flowsdk.presenters.base.BasePresenter;
import io.eldadex.flowsdk.utilities.Utils;
import io.eldadex.flowsdk.views.BiometricsView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BiometricsPresenter extends BasePresenter {

    public BiometricsPresenter(BiometricsView view) {
        super(view);
    }

    public void sendBiometrics(String multisignId, String hash, Biometrics biometrics) {
        checkCompositeDisposable();
        getCompositeDisposable().add(
            RetrofitSingleton.Companion.getInstance().getApiService()
                    .sendBiometrics(multisignId, hash, biometrics)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe((BiometricsResponse response) -> {
                                ((BiometricsView) getView()).onBiometricsReturned(response);
                            },
                            e -> {
                                onBiometricsError(e);
                            }));
    }

    private void onBiometricsError(Throwable e) {
        e.printStackTrace();
        // The same FlowSdkError object is logged, given to the view and then given to the
        // callback, so all three see the same message.
        FlowSdkError error = Utils.Companion.getFlowError(e);
        Log.i("Biometrics", "flow error message " + error.getMessage());
        ((BiometricsView) getView()).onBiometricsError(error);
        FutureSdk.Companion.getCallback().onError(error);
    }

}
