/*
 * Binds a product message's price view and label container, plus the inherited tracking message,
 * status and map views. renderMessage only delegates to BaseViewHolder, so nothing here fills
 * them.
 */
package io.eldadex.flowsdk.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.eldadex.flowsdk.R;
import io.eldadex.flowsdk.models.entities.Message;

public class ProductViewHolder extends BaseViewHolder {

    public TextView price;
    public ViewGroup productLabels;

    public ProductViewHolder(View view) {
        super(view);

        // The tracking fields are declared in BaseViewHolder and assigned here from this layout.
        this.trackingMessage = view.findViewById(R.id.tracking_message);
        this.trackingStatus = view.findViewById(R.id.tracking_status);
        this.trackingMap = view.findViewById(R.id.tracking_map);
        this.price = view.findViewById(R.id.price);
        this.productLabels = view.findViewById(R.id.product_labels);

    }



    @Override
    public void renderMessage(final Message message, final AppCompatActivity activity, boolean isSelected) {
        super.renderMessage(message, activity, isSelected);

    }
}
