/*
 * Callback contract reporting a loaded User or the Throwable that stopped it.
 */
package io.eldadex.flowsdk.views

import io.eldadex.flowsdk.models.entities.User
import io.eldadex.flowsdk.views.base.BaseView

interface UserView : BaseView {

    fun onUserLoaded(user: User)

    fun onUserLoadedError(t: Throwable)

}
