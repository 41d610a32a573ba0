/*
 * Wraps the chat_message_order_in layout: inflate builds the view tree, and bind resolves twenty
 * descendant views by id and stores them, with the root, in final fields. The views span several
 * widget types, including Button, CardView from AndroidX and FloatingActionButton from the
 * Material library. Each lookup result is assigned to a variable of that type. Both inflate
 * overloads end in bind, and bind is the only caller of the private constructor. So every binding
 * that exists has all twenty-one public fields set. Any missing id makes bind throw a
 * NullPointerException naming that resource.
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

public final class ChatMessageOrderInBinding implements ViewBinding {
  /**
   * Backs getRoot; bind stores the same object here and in root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final TextView carrier;

  @NonNull
  public final ImageView carrierImage;

  /**
   * Typed as the AndroidX CardView, so the view with id cv must be that class or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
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

  /**
   * Comes from the Material components library; the same type rule as cv applies to the view with
   * id fab_order.
   */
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
   * Filled by casting the root view, not by an id lookup, so it is the same object as rootView.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final LinearLayout shippingLayout;

  @NonNull
  public final LinearLayout shippingTotal;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final TextView title;

  /**
   * Private and only called by bind, which has null-checked every looked-up view first; the
   * constructor only stores its arguments.
   */
  private ChatMessageOrderInBinding(@NonNull RelativeLayout rootView, @NonNull Button cancel,
      @NonNull TextView carrier, @NonNull ImageView carrierImage, @NonNull CardView cv,
      @NonNull RelativeLayout cvCarrier, @NonNull RelativeLayout cvShipping,
      @NonNull TextView estimatedShipping, @NonNull LinearLayout extras,
      @NonNull FloatingActionButton fabOrder, @NonNull ImageView packImage, @NonNull TextView price,
      @NonNull TextView product, @NonNull Button ready, @NonNull TextView receiver,
      @NonNull TextView receiverAddress, @NonNull TextView receiverCity, @NonNull RelativeLayout root,
      @NonNull LinearLayout shippingLayout, @NonNull LinearLayout shippingTotal,
      @NonNull TextView timestamp, @NonNull TextView title) {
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
    this.shippingTotal = shippingTotal;
    this.timestamp = timestamp;
    this.title = title;
  }

  /**
   * Returns the top-level RelativeLayout that the caller adds to a hierarchy when inflate did not
   * attach it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root has no parent layout params until the
   * caller adds it.
   */
  @NonNull
  public static ChatMessageOrderInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageOrderInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, but attaching is always
    // done by the addView below, not by the inflater.
    View root = inflater.inflate(R.layout.chat_message_order_in, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id throws with the root already in parent.
    return bind(root);
  }

  /**
   * Searches beneath rootView with ViewBindings.findChildViewById in a fixed order. Only the first
   * missing id in that order is reported, even if later ones are missing too.
   */
  @NonNull
  public static ChatMessageOrderInBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first view that could not be found.
    int id;
    missingId: {
      id = R.id.cancel;
      // findChildViewById is generic, so each result is cast to the declared type. A view whose id
      // matches but whose class does not fails with ClassCastException rather than being treated
      // as missing.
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

      // The root is cast only after the lookups above succeed, so a wrong root type shows up as
      // ClassCastException only when every earlier id was present.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.shipping_layout;
      LinearLayout shippingLayout = ViewBindings.findChildViewById(rootView, id);
      if (shippingLayout == null) {
        break missingId;
      }

      id = R.id.shipping_total;
      LinearLayout shippingTotal = ViewBindings.findChildViewById(rootView, id);
      if (shippingTotal == null) {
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

      // Reached only when all twenty lookups returned a view; rootView is cast again for the
      // private rootView field.
      return new ChatMessageOrderInBinding((RelativeLayout) rootView, cancel, carrier, carrierImage,
          cv, cvCarrier, cvShipping, estimatedShipping, extras, fabOrder, packImage, price, product,
          ready, receiver, receiverAddress, receiverCity, root, shippingLayout, shippingTotal,
          timestamp, title);
    }
    // Example: if cancel is found but carrier is not, id still holds R.id.carrier here, and the
    // message ends with the resource name for id/carrier.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never get a binding with an unset field; a layout that drops any
    // of these ids fails at the first bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
