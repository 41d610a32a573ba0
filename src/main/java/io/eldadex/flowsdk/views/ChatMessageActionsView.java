/*
 * Callbacks for loaded message actions or the error from loading them, each passed along with an
 * Activity.
 */
package io.eldadex.flowsdk.views;

import android.app.Activity;

import io.eldadex.flowsdk.models.entities.chatactions.Actions;
import io.eldadex.flowsdk.views.base.BaseView;

public interface ChatMessageActionsView extends BaseView {

    void onActionLoaded(Actions actions, Activity activity);
    void onActionError(Throwable err, Activity activity);

}
