/*
 * A payment message holder that adds no views or behaviour: the constructor and renderMessage only
 * delegate to BaseViewHolder.
 */
package io.eldadex.flowsdk.viewholders;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import io.eldadex.flowsdk.models.entities.Message;

public class PaymentViewHolder extends BaseViewHolder {


    public PaymentViewHolder(View view) {
        super(view);

    }


    @Override
    public void renderMessage(final Message message, final AppCompatActivity activity, boolean isSelected) {
        super.renderMessage(message, activity, isSelected);
    }
}
