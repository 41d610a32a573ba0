/*
 * Loads the contact list for a ContactsView, one page per call, running the request on the io
 * scheduler and delivering results on the main thread. Each reply goes unchanged to the view. A
 * failure goes to the view as the raw Throwable and to the SDK callback as a FlowSdkError.
 */
package io.eldadex.flowsdk.presenters;

import io.eldadex.flowsdk.FutureSdk;
import io.eldadex.flowsdk.models.entities.contacts.ContactResponse;
import io.eldadex.flowsdk.models.entities.error.FlowSdkError;
import io.eldadex.flowsdk.networking.core.RetrofitSingleton;
import io.eldadex.flowsdk.presenters.base.BasePresenter;
import io.eldadex.flowsdk.utilities.Utils;
import io.eldadex.flowsdk.views.ContactsView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ContactsPresenter extends BasePresenter {
    public ContactsPresenter(ContactsView view) {
        super(view);
    }

    public void getContactsList(String nextUrl) {
        checkCompositeDisposable();
        // An empty nextUrl asks for the list from the fixed endpoint; any other value is requested
        // as given. nextUrl must not be null, since isEmpty is called on it.
        if(nextUrl.isEmpty())
        getCompositeDisposable().add(RetrofitSingleton.Companion.getInstance().getApiService().getContactList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> handleResponse(response),
                        e -> handleError(e)));
        else getCompositeDisposable().add(RetrofitSingleton.Companion.getInstance().getApiService().getContactListCustomUrl(nextUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> handleResponse(response),
                        e -> handleError(e)));
    }

    private void handleResponse(ContactResponse response) {
       ((ContactsView)getView()).onContactsLoaded(response);
    }

    private void handleError(Throwable e) {
        ((ContactsView)getView()).onContactsError(e);
        FlowSdkError error = Utils.Companion.getFlowError(e);
        FutureSdk.Companion.getCallback().onError(error);
    }

}
