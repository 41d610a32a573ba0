/*
 * Gives typed access to the views of the chat_message_checkout_out layout. The inflate overloads
 * create the tree and pass its root to bind, which looks up eight child views by id in a fixed
 * order, casts the root, and hands everything to the private constructor. Compared with
 * ChatMessageCheckoutInBinding it carries statusRead and has no message title, pay button or
 * progress bar; the lookup and failure handling are the same.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.eldadex.flowsdk.R;

public final class ChatMessageCheckoutOutBinding implements ViewBinding {
  /**
   * Returned by getRoot; holds the same view as root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView checkoutAmount;

  @NonNull
  public final Button checkoutCancelButton;

  @NonNull
  public final TextView checkoutLabel;

  @NonNull
  public final TextView checkoutProductName;

  @NonNull
  public final CardView cv;

  @NonNull
  public final FloatingActionButton fabCheckout;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView statusRead;

  @NonNull
  public final TextView timestamp;

  private ChatMessageCheckoutOutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView checkoutAmount, @NonNull Button checkoutCancelButton,
      @NonNull TextView checkoutLabel, @NonNull TextView checkoutProductName, @NonNull CardView cv,
      @NonNull FloatingActionButton fabCheckout, @NonNull RelativeLayout root,
      @NonNull ImageView statusRead, @NonNull TextView timestamp) {
    this.rootView = rootView;
    this.checkoutAmount = checkoutAmount;
    this.checkoutCancelButton = checkoutCancelButton;
    this.checkoutLabel = checkoutLabel;
    this.checkoutProductName = checkoutProductName;
    this.cv = cv;
    this.fabCheckout = fabCheckout;
    this.root = root;
    this.statusRead = statusRead;
    this.timestamp = timestamp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMessageCheckoutOutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, leaving the new root unattached and
    // without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageCheckoutOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the returned view is the layout root, not the parent;
    // the parent still supplies layout params when given.
    View root = inflater.inflate(R.layout.chat_message_checkout_out, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageCheckoutOutBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Any failed lookup breaks out with id set; a full pass returns from inside, so the lines
    // after the block never run on success.
    missingId: {
      id = R.id.checkout_amount;
      TextView checkoutAmount = ViewBindings.findChildViewById(rootView, id);
      if (checkoutAmount == null) {
        break missingId;
      }

      id = R.id.checkout_cancel_button;
      Button checkoutCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (checkoutCancelButton == null) {
        break missingId;
      }

      id = R.id.checkout_label;
      TextView checkoutLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkoutLabel == null) {
        break missingId;
      }

      id = R.id.checkout_product_name;
      TextView checkoutProductName = ViewBindings.findChildViewById(rootView, id);
      if (checkoutProductName == null) {
        break missingId;
      }

      id = R.id.cv;
      CardView cv = ViewBindings.findChildViewById(rootView, id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.fab_checkout;
      FloatingActionButton fabCheckout = ViewBindings.findChildViewById(rootView, id);
      if (fabCheckout == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException before
      // status_read and timestamp are checked.
      RelativeLayout root = (RelativeLayout) rootView;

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

      return new ChatMessageCheckoutOutBinding((RelativeLayout) rootView, checkoutAmount,
          checkoutCancelButton, checkoutLabel, checkoutProductName, cv, fabCheckout, root,
          statusRead, timestamp);
    }
    // Example: when status_read is the first id not found, the thrown message ends with a resource
    // name of the form package:id/status_read.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
