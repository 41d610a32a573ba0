/*
 * Fetches a Flow by id for a FlowView, running the request on the io scheduler and delivering
 * results on the main thread, and hands it to the view's onTutorialGot.
 */
package io.eldadex.flowsdk.presenters;

import io.eldadex.flowsdk.FutureSdk;
import io.eldadex.flowsdk.models.entities.error.FlowSdkError;
import io.eldadex.flowsdk.models.entities.flow.Flow;
import io.eldadex.flowsdk.networking.core.RetrofitSingleton;
import io.eldadex.flowsdk.presenters.base.BasePresenter;
import io.eldadex.flowsdk.utilities.Utils;
import io.eldadex.flowsdk.views.FlowView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FlowPresenter extends BasePresenter {


    public FlowPresenter(FlowView view) {
        super(view);
    }

    public void getFlow(String id) {
        checkCompositeDisposable();
        getCompositeDisposable().add(
            RetrofitSingleton.Companion.getInstance().getApiService()
                    .getFlow(id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe((Flow flow) -> {
                                onTutorialGot(flow);
                            },
                            e -> {
                                onTutorialError(e);
                            }));
    }

    private void onTutorialGot(Flow flow) {
        ((FlowView) getView()).onTutorialGot(flow);
    }

    /**
     * Unlike the other presenters here, the SDK callback gets the FlowSdkError before the view
     * does. The view also receives the converted error rather than the raw Throwable.
     */
    private void onTutorialError(Throwable e) {
        e.printStackTrace();
        FlowSdkError error = Utils.Companion.getFlowError(e);
        FutureSdk.Companion.getCallback().onError(error);
        ((FlowView) getView()).onTutorialError(error);
    }
}
