/*
 * Adapts View.OnClickListener to one Listener callback, passing along the int source id given at
 * construction so a single Listener can tell which of several views was clicked.
 */
package io.eldadex.flowsdk.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener{
    /**
     * Fixed at construction; every click is forwarded to this same listener with the same id.
     */
    final Listener mListener;
    final int mSourceId;
    public OnClickListener(Listener listener, int sourceId) {
        this.mListener = listener;
        this.mSourceId = sourceId;
    }
    @Override
    public void onClick(android.view.View callbackArg_0) {
        this.mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }
    public interface Listener {
        public void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0);
    }
}
