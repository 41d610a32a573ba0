/*
 * Holds the views of an order card: title, product, price, receiver and address, carrier and its
 * image, estimated shipping, ready and cancel buttons, a floating action button, a shipping
 * section and a package image. The constructor looks them up once and stores them in public
 * fields. renderMessage here only runs the base rendering, so nothing in this class fills those
 * views.
 */
package io.eldadex.flowsdk.viewholders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.eldadex.flowsdk.R;
import io.eldadex.flowsdk.models.entities.Message;

public class OrderViewHolder extends BaseViewHolder {

    public TextView orderTitle;
    public TextView orderProductName;
    public TextView orderPrice;
    public TextView orderReceiverShipment;
    public TextView orderAddressShipment;
    public TextView orderCityAddressShipment;
    public TextView orderCarrier;
    public TextView orderEstimatedShipping;
    public ImageView orderCarrierImage;
    public Button orderReadyButton;
    public Button orderCancelButton;
    public FloatingActionButton orderFab;
    public LinearLayout shippingLayout;
    public ImageView orderMap;

    public OrderViewHolder(View view) {
        super(view);

        // findViewById returns null for an id absent from the inflated layout, leaving that field
        // null.
        this.orderTitle = view.findViewById(R.id.title);
        this.orderProductName = view.findViewById(R.id.product);
        this.orderPrice = view.findViewById(R.id.price);
        this.orderReceiverShipment = view.findViewById(R.id.receiver);
        this.orderAddressShipment = view.findViewById(R.id.receiver_address);
        this.orderCityAddressShipment = view.findViewById(R.id.receiver_city);
        this.orderCarrier = view.findViewById(R.id.carrier);
        this.orderEstimatedShipping = view.findViewById(R.id.estimated_shipping);
        this.orderCarrierImage = view.findViewById(R.id.carrier_image);
        this.orderReadyButton = view.findViewById(R.id.ready);
        this.orderCancelButton = view.findViewById(R.id.cancel);
        this.orderFab = view.findViewById(R.id.fab_order);
        this.shippingLayout = view.findViewById(R.id.shipping_layout);
        this.orderMap = view.findViewById(R.id.pack_image);

    }


    @Override
    public void renderMessage(final Message message, final AppCompatActivity activity, boolean isSelected) {
        super.renderMessage(message, activity, isSelected);


    }
}
