/*
 * Gives typed access to the views of the chat_message_product_in layout. inflate builds the tree,
 * bind finds each required child by id, and the private constructor keeps them in final fields.
 * The same rootView object backs both getRoot and the public root field. bind throws if any of its
 * seven id lookups fails, naming the first id that is missing.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.eldadex.flowsdk.R;

public final class ChatMessageProductInBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView price;

  @NonNull
  public final LinearLayout productLabels;

  @NonNull
  public final RelativeLayout relativeLayout16;

  /**
   * Filled by casting rootView, not by an id lookup, so it always equals getRoot().
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final ImageView trackingMap;

  @NonNull
  public final TextView trackingMessage;

  @NonNull
  public final TextView trackingStatus;

  /**
   * Private, so instances come only from bind, which passes a non-null value for every argument.
   */
  private ChatMessageProductInBinding(@NonNull RelativeLayout rootView, @NonNull TextView price,
      @NonNull LinearLayout productLabels, @NonNull RelativeLayout relativeLayout16,
      @NonNull RelativeLayout root, @NonNull TextView timestamp, @NonNull ImageView trackingMap,
      @NonNull TextView trackingMessage, @NonNull TextView trackingStatus) {
    this.rootView = rootView;
    this.price = price;
    this.productLabels = productLabels;
    this.relativeLayout16 = relativeLayout16;
    this.root = root;
    this.timestamp = timestamp;
    this.trackingMap = trackingMap;
    this.trackingMessage = trackingMessage;
    this.trackingStatus = trackingStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMessageProductInBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container LayoutParams until it is added through
    // other code.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageProductInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so the returned view is the layout's own root.
    // With attachToParent true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.chat_message_product_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageProductInBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported after the block.
    int id;
    // The labelled block lets any failed lookup jump to the error path with id still set to the
    // view just searched. For example, if price through timestamp are found but tracking_map is
    // absent, the break leaves id equal to R.id.tracking_map.
    missingId: {
      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.product_labels;
      LinearLayout productLabels = ViewBindings.findChildViewById(rootView, id);
      if (productLabels == null) {
        break missingId;
      }

      id = R.id.relativeLayout16;
      RelativeLayout relativeLayout16 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout16 == null) {
        break missingId;
      }

      // If rootView is not a RelativeLayout, ClassCastException is thrown here, but only after
      // price, product_labels and relativeLayout16 were found.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      id = R.id.tracking_map;
      ImageView trackingMap = ViewBindings.findChildViewById(rootView, id);
      if (trackingMap == null) {
        break missingId;
      }

      id = R.id.tracking_message;
      TextView trackingMessage = ViewBindings.findChildViewById(rootView, id);
      if (trackingMessage == null) {
        break missingId;
      }

      id = R.id.tracking_status;
      TextView trackingStatus = ViewBindings.findChildViewById(rootView, id);
      if (trackingStatus == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. rootView is passed twice, once for the
      // private field and once as root.
      return new ChatMessageProductInBinding((RelativeLayout) rootView, price, productLabels,
          relativeLayout16, root, timestamp, trackingMap, trackingMessage, trackingStatus);
    }
    // Converts the id from the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
