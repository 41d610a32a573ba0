/*
 * Gives typed access to the views of the chat_message_checkout_in layout. Both inflate overloads
 * build the view tree and hand its root to bind. bind fetches ten child views by id in a fixed
 * order, casts the root itself, and passes them all to the private constructor; bind can also wrap
 * a tree inflated elsewhere. A finished instance only keeps final references, so after
 * construction no call order matters and every field is non-null.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.eldadex.flowsdk.R;

public final class ChatMessageCheckoutInBinding implements ViewBinding {
  /**
   * Same object as the public root field; getRoot returns this one.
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
  public final TextView checkoutMessageTitle;

  @NonNull
  public final Button checkoutPayButton;

  @NonNull
  public final TextView checkoutProductName;

  @NonNull
  public final CardView cv;

  @NonNull
  public final FloatingActionButton fabCheckout;

  @NonNull
  public final ProgressBar lockedCheckoutProgress;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView timestamp;

  private ChatMessageCheckoutInBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView checkoutAmount, @NonNull Button checkoutCancelButton,
      @NonNull TextView checkoutLabel, @NonNull TextView checkoutMessageTitle,
      @NonNull Button checkoutPayButton, @NonNull TextView checkoutProductName,
      @NonNull CardView cv, @NonNull FloatingActionButton fabCheckout,
      @NonNull ProgressBar lockedCheckoutProgress, @NonNull RelativeLayout root,
      @NonNull TextView timestamp) {
    this.rootView = rootView;
    this.checkoutAmount = checkoutAmount;
    this.checkoutCancelButton = checkoutCancelButton;
    this.checkoutLabel = checkoutLabel;
    this.checkoutMessageTitle = checkoutMessageTitle;
    this.checkoutPayButton = checkoutPayButton;
    this.checkoutProductName = checkoutProductName;
    this.cv = cv;
    this.fabCheckout = fabCheckout;
    this.lockedCheckoutProgress = lockedCheckoutProgress;
    this.root = root;
    this.timestamp = timestamp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMessageCheckoutInBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the root gets no layout params from a parent and is left
    // for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageCheckoutInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from the parent while still returning the layout root; with true, inflate would return the
    // parent instead, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.chat_message_checkout_in, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageCheckoutInBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The block only completes normally through the return at its end, so reaching the code after
    // it means some lookup failed.
    missingId: {
      id = R.id.checkout_amount;
      // findChildViewById looks among the views under rootView and gives null when no view has
      // this id.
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

      id = R.id.checkout_message_title;
      TextView checkoutMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (checkoutMessageTitle == null) {
        break missingId;
      }

      id = R.id.checkout_pay_button;
      Button checkoutPayButton = ViewBindings.findChildViewById(rootView, id);
      if (checkoutPayButton == null) {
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

      id = R.id.locked_checkout_progress;
      ProgressBar lockedCheckoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (lockedCheckoutProgress == null) {
        break missingId;
      }

      // Throws ClassCastException when rootView is not a RelativeLayout; because it is placed
      // before the timestamp lookup, this cast fails first even if timestamp is also missing.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      return new ChatMessageCheckoutInBinding((RelativeLayout) rootView, checkoutAmount,
          checkoutCancelButton, checkoutLabel, checkoutMessageTitle, checkoutPayButton,
          checkoutProductName, cv, fabCheckout, lockedCheckoutProgress, root, timestamp);
    }
    // Example: if checkout_amount is found but checkout_cancel_button is not, id still holds
    // R.id.checkout_cancel_button, and its resource name, of the form
    // package:id/checkout_cancel_button, is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
