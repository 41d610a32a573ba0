/*
 * Holds the views of a checkout message. The title, locked progress bar and pay button are looked
 * up only when sender is true and stay null otherwise. The amount, product name, fab, cancel
 * button and label are bound for both layouts. Rendering defers to the base class, then hides the
 * cancel button.
 */
package io.eldadex.flowsdk.viewholders;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.eldadex.flowsdk.R;
import io.eldadex.flowsdk.models.entities.Message;

public class CheckoutViewHolder extends BaseViewHolder {

    public Button checkoutCancelButton;
    public TextView checkoutMessageTitle;
    public ProgressBar checkoutLockedProgressBar;
    public Button payNowButton;
    public TextView checkoutAmount;
    public TextView checkoutProductName;
    public FloatingActionButton checkoutFab;
    public TextView checkoutLabel;


    public CheckoutViewHolder(View view, boolean sender) {
        super(view);

        if (sender) {
            checkoutMessageTitle = view.findViewById(R.id.checkout_message_title);
            checkoutLockedProgressBar = view.findViewById(R.id.locked_checkout_progress);
            payNowButton = view.findViewById(R.id.checkout_pay_button);
        }
        checkoutAmount = view.findViewById(R.id.checkout_amount);
        checkoutProductName = view.findViewById(R.id.checkout_product_name);
        checkoutFab = view.findViewById(R.id.fab_checkout);
        checkoutCancelButton = view.findViewById(R.id.checkout_cancel_button);
        checkoutLabel = view.findViewById(R.id.checkout_label);

    }


    @Override
    public void renderMessage(Message mess, AppCompatActivity activity, boolean isSelected) {
        super.renderMessage(mess, activity, isSelected);
        // The layout must contain checkout_cancel_button; otherwise the field is null and this
        // line throws NullPointerException.
        checkoutCancelButton.setVisibility(View.GONE);
    }
}
