/*
 * Binds the views of the chat_message_tracking_out layout to typed, non-null final fields. It
 * follows the same inflate-then-bind path as ChatMessageTrackingInBinding, and adds one extra
 * lookup for status_read between selected and timestamp. bind checks every required child in a
 * fixed order and throws at the first one it cannot find, naming that view's resource. So a
 * constructed instance never holds a null field, and its root is always a RelativeLayout.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ChatMessageTrackingOutBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as the public root field, because bind hands the
   * cast root view to both constructor parameters.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cv;

  @NonNull
  public final FloatingActionButton fabTracking;

  @NonNull
  public final RelativeLayout relativeLayout18;

  /**
   * Filled from the root view itself rather than from a child lookup, so it duplicates rootView
   * under a public name.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView selected;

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

  private ChatMessageTrackingOutBinding(@NonNull RelativeLayout rootView, @NonNull CardView cv,
      @NonNull FloatingActionButton fabTracking, @NonNull RelativeLayout relativeLayout18,
      @NonNull RelativeLayout root, @NonNull ImageView selected, @NonNull ImageView statusRead,
      @NonNull TextView timestamp, @NonNull ImageView trackingMap,
      @NonNull TextView trackingMessage, @NonNull TextView trackingStatus) {
    this.rootView = rootView;
    this.cv = cv;
    this.fabTracking = fabTracking;
    this.relativeLayout18 = relativeLayout18;
    this.root = root;
    this.selected = selected;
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
  public static ChatMessageTrackingOutBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, so nothing is attached and the XML layout params of the root
    // are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageTrackingOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to build layout params. The view is added afterwards when
    // requested, so bind always receives the inflated root. attachToParent true with a null parent
    // ends in a NullPointerException from addView.
    View root = inflater.inflate(R.layout.chat_message_tracking_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageTrackingOutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is overwritten before every search, so after a break it holds the first missing view's
    // id. For example, if status_read alone is absent, the loop of checks stops there, and
    // timestamp, tracking_map and the rest are never looked up.
    missingId: {
      id = R.id.cv;
      CardView cv = ViewBindings.findChildViewById(rootView, id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.fab_tracking;
      FloatingActionButton fabTracking = ViewBindings.findChildViewById(rootView, id);
      if (fabTracking == null) {
        break missingId;
      }

      id = R.id.relativeLayout18;
      RelativeLayout relativeLayout18 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout18 == null) {
        break missingId;
      }

      // A cast, not a lookup. If the layout root is not a RelativeLayout, this throws
      // ClassCastException rather than the missing-view exception.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.selected;
      ImageView selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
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

      return new ChatMessageTrackingOutBinding((RelativeLayout) rootView, cv, fabTracking,
          relativeLayout18, root, selected, statusRead, timestamp, trackingMap, trackingMessage,
          trackingStatus);
    }
    // Only reached by breaking out of the block above; the numeric id is turned into its resource
    // name to make the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
