/*
 * Holds the views of a tracking message row and leaves all rendering to BaseViewHolder.
 */
package io.eldadex.flowsdk.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.eldadex.flowsdk.R;
import io.eldadex.flowsdk.models.entities.Message;

public class TrackingViewHolder extends BaseViewHolder {

    /**
     * Public, so code holding the row can reach the button directly.
     */
    public FloatingActionButton trackingFab;

    public TrackingViewHolder(View itemView) {
        super(itemView);

        // trackingMessage, trackingStatus and trackingMap are inherited from BaseViewHolder; only
        // trackingFab is declared here.
        trackingMessage = itemView.findViewById(R.id.tracking_message);
        trackingStatus = itemView.findViewById(R.id.tracking_status);
        trackingMap = itemView.findViewById(R.id.tracking_map);
        trackingFab = itemView.findViewById(R.id.fab_tracking);
    }

    @Override
    public void renderMessage(Message msg, AppCompatActivity activity, boolean isSelected) {
        super.renderMessage(msg, activity, isSelected);
    }
}
