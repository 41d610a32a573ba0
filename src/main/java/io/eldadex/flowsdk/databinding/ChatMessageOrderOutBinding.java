/*
 * Holds typed references to the views of the chat_message_order_out layout, so callers read fields
 * instead of repeating id lookups. Control runs from inflate to bind to the private constructor.
 * inflate builds the view tree and can attach it to a parent, bind finds each required child by
 * id, and the constructor stores them in final fields. Once built, an instance never changes, and
 * every field points into the one tree that getRoot returns. If the layout lacks any required id,
 * bind throws rather than returning a partly filled binding.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.eldadex.flowsdk.R;

public final class ChatMessageOrderOutBinding implements ViewBinding {
  /**
   * Top of the inflated tree. bind passes the same object for the public root field as well.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final TextView carrier;

  @NonNull
  public final ImageView carrierImage;

  @NonNull
  public final CardView cv;

  @NonNull
  public final RelativeLayout cvCarrier;

  @NonNull
  public final RelativeLayout cvShipping;

  @NonNull
  public final TextView estimatedShipping;

  @NonNull
  public final LinearLayout extras;

  @NonNull
  public final FloatingActionButton fabOrder;

  @NonNull
  public final ImageView packImage;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView product;

  @NonNull
  public final Button ready;

  @NonNull
  public final TextView receiver;

  @NonNull
  public final TextView receiverAddress;

  @NonNull
  public final TextView receiverCity;

  /**
   * Not found by an id lookup: bind fills it by casting rootView, so it is always the object
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final LinearLayout shippingLayout;

  @NonNull
  public final ImageView statusRead;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field is ever null. When a view
   * is added, keep the argument order in step with the call in bind.
   */
  private ChatMessageOrderOutBinding(@NonNull RelativeLayout rootView, @NonNull Button cancel,
      @NonNull TextView carrier, @NonNull ImageView carrierImage, @NonNull CardView cv,
      @NonNull RelativeLayout cvCarrier, @NonNull RelativeLayout cvShipping,
      @NonNull TextView estimatedShipping, @NonNull LinearLayout extras,
      @NonNull FloatingActionButton fabOrder, @NonNull ImageView packImage, @NonNull TextView price,
      @NonNull TextView product, @NonNull Button ready, @NonNull TextView receiver,
      @NonNull TextView receiverAddress, @NonNull TextView receiverCity,
      @NonNull RelativeLayout root, @NonNull LinearLayout shippingLayout,
      @NonNull ImageView statusRead, @NonNull TextView timestamp, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.carrier = carrier;
    this.carrierImage = carrierImage;
    this.cv = cv;
    this.cvCarrier = cvCarrier;
    this.cvShipping = cvShipping;
    this.estimatedShipping = estimatedShipping;
    this.extras = extras;
    this.fabOrder = fabOrder;
    this.packImage = packImage;
    this.price = price;
    this.product = product;
    this.ready = ready;
    this.receiver = receiver;
    this.receiverAddress = receiverAddress;
    this.receiverCity = receiverCity;
    this.root = root;
    this.shippingLayout = shippingLayout;
    this.statusRead = statusRead;
    this.timestamp = timestamp;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater creates no container LayoutParams for the root, so the caller
   * must supply them when adding the view somewhere.
   */
  @NonNull
  public static ChatMessageOrderOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the view is added with
   * parent.addView.
   */
  @NonNull
  public static ChatMessageOrderOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build LayoutParams for parent from the layout's
    // root attributes. The attach is then done by hand, so bind receives the layout's own root and
    // not the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.chat_message_order_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree, not just one from inflate, as long as rootView is a RelativeLayout
   * holding every id below with the declared type. A view found under the right id but with the
   * wrong class throws ClassCastException at its assignment, not the missing-view error.
   */
  @NonNull
  public static ChatMessageOrderOutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported after the block.
    int id;
    // id is overwritten before each lookup, so at a break it holds the view that was not found.
    // For example, if cancel and carrier exist but carrier_image does not, the third break leaves
    // id at R.id.carrier_image.
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.carrier;
      TextView carrier = ViewBindings.findChildViewById(rootView, id);
      if (carrier == null) {
        break missingId;
      }

      id = R.id.carrier_image;
      ImageView carrierImage = ViewBindings.findChildViewById(rootView, id);
      if (carrierImage == null) {
        break missingId;
      }

      id = R.id.cv;
      CardView cv = ViewBindings.findChildViewById(rootView, id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.cv_carrier;
      RelativeLayout cvCarrier = ViewBindings.findChildViewById(rootView, id);
      if (cvCarrier == null) {
        break missingId;
      }

      id = R.id.cv_shipping;
      RelativeLayout cvShipping = ViewBindings.findChildViewById(rootView, id);
      if (cvShipping == null) {
        break missingId;
      }

      id = R.id.estimated_shipping;
      TextView estimatedShipping = ViewBindings.findChildViewById(rootView, id);
      if (estimatedShipping == null) {
        break missingId;
      }

      id = R.id.extras;
      LinearLayout extras = ViewBindings.findChildViewById(rootView, id);
      if (extras == null) {
        break missingId;
      }

      id = R.id.fab_order;
      FloatingActionButton fabOrder = ViewBindings.findChildViewById(rootView, id);
      if (fabOrder == null) {
        break missingId;
      }

      id = R.id.pack_image;
      ImageView packImage = ViewBindings.findChildViewById(rootView, id);
      if (packImage == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.product;
      TextView product = ViewBindings.findChildViewById(rootView, id);
      if (product == null) {
        break missingId;
      }

      id = R.id.ready;
      Button ready = ViewBindings.findChildViewById(rootView, id);
      if (ready == null) {
        break missingId;
      }

      id = R.id.receiver;
      TextView receiver = ViewBindings.findChildViewById(rootView, id);
      if (receiver == null) {
        break missingId;
      }

      id = R.id.receiver_address;
      TextView receiverAddress = ViewBindings.findChildViewById(rootView, id);
      if (receiverAddress == null) {
        break missingId;
      }

      id = R.id.receiver_city;
      TextView receiverCity = ViewBindings.findChildViewById(rootView, id);
      if (receiverCity == null) {
        break missingId;
      }

      // If rootView is not a RelativeLayout, ClassCastException is thrown here, but only after the
      // sixteen lookups above have succeeded. Any earlier missing view is reported first.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.shipping_layout;
      LinearLayout shippingLayout = ViewBindings.findChildViewById(rootView, id);
      if (shippingLayout == null) {
        break missingId;
      }

      id = R.id.status_read;
      ImageView statusRead = ViewBindings.findChildViewById(rootView, id);
      if (statusRead == null) {
        break missingId;
      }

      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when no lookup broke out. rootView is cast again for the rootView field, and
      // root carries the same object.
      return new ChatMessageOrderOutBinding((RelativeLayout) rootView, cancel, carrier,
          carrierImage, cv, cvCarrier, cvShipping, estimatedShipping, extras, fabOrder, packImage,
          price, product, ready, receiver, receiverAddress, receiverCity, root, shippingLayout,
          statusRead, timestamp, title);
    }
    // getResourceName turns the numeric id left by the failed lookup into its package:type/entry
    // name, so the message points at the exact layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of bind and inflate need not declare it. It signals a
    // layout without a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
