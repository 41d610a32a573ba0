/*
 * Turns list scroll callbacks into loadMore requests on the chat activity it holds; only onScroll
 * reacts, and the held activity can be swapped or cleared at any time.
 */
package io.eldadex.flowsdk.widgets;

import android.widget.AbsListView;

import io.eldadex.flowsdk.activities.ChatActivity;

/**
 * Asks the chat for older messages when its list is scrolled to the top. setWallActivity(null)
 * drops the activity when the chat closes.
 */
public class WallScrollListener implements AbsListView.OnScrollListener {

    private ChatActivity wallActivity;

    public WallScrollListener(ChatActivity wallActivity) {
        this.wallActivity = wallActivity;
    }

    public void setWallActivity(ChatActivity wallActivity) {
        this.wallActivity = wallActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // onScroll fires repeatedly while the first row stays visible, so loadMore may be asked
        // several times for one reach of the top; an empty list or a cleared activity never
        // triggers it.
        if (wallActivity != null && totalItemCount > 0 && firstVisibleItem == 0) {
            wallActivity.loadMore();
        }
    }
}
