/*
 * Gives typed access to the views of the chat_message_product_out layout. It has the same fields
 * as ChatMessageProductInBinding plus a status_read image view. Creation always ends in bind: both
 * inflate overloads build the tree and pass its root there, and bind resolves each of eight ids
 * before calling the private constructor. If any lookup fails, bind throws a NullPointerException
 * naming the first missing id, so no partly filled binding is ever returned.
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

public final class ChatMessageProductOutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView price;

  @NonNull
  public final LinearLayout productLabels;

  @NonNull
  public final RelativeLayout relativeLayout16;

  /**
   * The cast rootView itself, not a child lookup, so it is the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout root;

  /**
   * Required here, unlike the incoming product binding: a layout without status_read makes bind
   * throw.
   */
  @NonNull
  public final ImageView statusRead;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final ImageView trackingMap;

  @NonNull
  public final TextView trackingMessage;

  @NonNull
  public final TextView trackingStatus;

  /**
   * Only bind calls this, after every lookup succeeded, so each final field is non-null.
   */
  private ChatMessageProductOutBinding(@NonNull RelativeLayout rootView, @NonNull TextView price,
      @NonNull LinearLayout productLabels, @NonNull RelativeLayout relativeLayout16,
      @NonNull RelativeLayout root, @NonNull ImageView statusRead, @NonNull TextView timestamp,
      @NonNull ImageView trackingMap, @NonNull TextView trackingMessage,
      @NonNull TextView trackingStatus) {
    this.rootView = rootView;
    this.price = price;
    this.productLabels = productLabels;
    this.relativeLayout16 = relativeLayout16;
    this.root = root;
    this.statusRead = statusRead;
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
  public static ChatMessageProductOutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is not given container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageProductOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build LayoutParams. Attaching is done by hand below, so bind sees the
    // layout root and not the parent.
    View root = inflater.inflate(R.layout.chat_message_product_out, parent, false);
    // A true flag with a null parent fails here, because addView is called on parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageProductOutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported after the block.
    int id;
    // id is reassigned before each lookup, so a break leaves it at the failing view. For example,
    // if status_read is missing, id holds R.id.status_read after the first three lookups passed.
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

      // If rootView is not a RelativeLayout, ClassCastException is thrown here, after price,
      // product_labels and relativeLayout16 were found.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.status_read;
      // Each lookup also checks the class: a status_read that is not an ImageView throws
      // ClassCastException on assignment.
      ImageView statusRead = ViewBindings.findChildViewById(rootView, id);
      if (statusRead == null) {
        break missingId;
      }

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

      return new ChatMessageProductOutBinding((RelativeLayout) rootView, price, productLabels,
          relativeLayout16, root, statusRead, timestamp, trackingMap, trackingMessage,
          trackingStatus);
    }
    // The id left by the break is turned into its resource name, so the error names the exact
    // layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
