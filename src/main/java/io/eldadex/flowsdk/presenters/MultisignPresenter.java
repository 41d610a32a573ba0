/*
 * Fetches a Multisign by id for a MultisignView, running the request on the io scheduler and
 * delivering results on the main thread. A reply is passed straight to the view. A failure is
 * printed, given to the view as the raw Throwable and then given to the SDK-wide callback as a
 * FlowSdkError.
 */
package io.eldadex.flowsdk.presenters;

import io.eldadex.flowsdk.FutureSdk;
import io.eldadex.flowsdk.models.entities.error.FlowSdkError;
import io.eldadex.flowsdk.models.entities.flow.Multisign;
import io.eldadex.flowsdk.networking.core.RetrofitSingleton;
import io.eldadex.flowsdk.presenters.base.BasePresenter;
import io.eldadex.flowsdk.utilities.Utils;
import io.eldadex.flowsdk.views.MultisignView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MultisignPresenter extends BasePresenter {

    public MultisignPresenter(MultisignView view) {
        super(view);
    }

    public void getMultisign(String multisignId) {
        checkCompositeDisposable();
        getCompositeDisposable().add(
            RetrofitSingleton.Companion.getInstance().getApiService()
                    .getMultisign(multisignId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe((Multisign multisign) -> {
                                onMultisignGot(multisign);
                            },
                            e -> {
                                onMultisignError(e);
                            }));
    }

    private void onMultisignGot(Multisign multisign) {
        ((MultisignView) getView()).onMultisignGot(multisign);
    }

    private void onMultisignError(Throwable e) {
        e.printStackTrace();
        ((MultisignView) getView()).onMultisignError(e);
        // The conversion runs after the view call, so if the view throws here the callback does
        // not run.
        FlowSdkError error = Utils.Companion.getFlowError(e);
        FutureSdk.Companion.getCallback().onError(error);
    }
}
