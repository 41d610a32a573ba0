/*
 * Callback contract for a contacts load: one method receives the ContactResponse, the other the
 * failure.
 */
package io.eldadex.flowsdk.views

import io.eldadex.flowsdk.models.entities.contacts.ContactResponse
import io.eldadex.flowsdk.views.base.BaseView

interface ContactsView: BaseView {

    fun onContactsLoaded(contacts: ContactResponse)

    fun onContactsError(t: Throwable)

}
