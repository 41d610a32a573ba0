/*
 * Callbacks through which a contacts screen receives the loaded contact response or the failure.
 */
package io.eldadex.app.views.interfaces;

import io.eldadex.flowsdk.models.entities.contacts.ContactResponse;

public interface ContactsView extends BaseView{

    void onContactsLoaded(ContactResponse response);
    void onContactsError(Throwable e);
}
