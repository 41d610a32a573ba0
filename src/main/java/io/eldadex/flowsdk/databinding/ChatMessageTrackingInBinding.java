/*
 * Binds the views of the chat_message_tracking_in layout to typed, non-null final fields so
 * callers can reach them without repeated lookups. An instance comes either from an inflate
 * overload, which inflates the layout and then hands the root to bind, or from bind directly on an
 * already inflated view. bind searches for each required child in a fixed order and fails at the
 * first absent one, so every returned instance has all fields set. The root must be a
 * RelativeLayout, because bind casts it.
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

public final class ChatMessageTrackingInBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. It holds the same object as the public root field, since bind
   * passes the cast root view for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cv;

  @NonNull
  public final FloatingActionButton fabTracking;

  @NonNull
  public final RelativeLayout relativeLayout19;

  /**
   * Not found by id: bind assigns the root view itself here, so root and getRoot() return the same
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView selected;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final ImageView trackingMap;

  @NonNull
  public final TextView trackingMessage;

  @NonNull
  public final TextView trackingStatus;

  private ChatMessageTrackingInBinding(@NonNull RelativeLayout rootView, @NonNull CardView cv,
      @NonNull FloatingActionButton fabTracking, @NonNull RelativeLayout relativeLayout19,
      @NonNull RelativeLayout root, @NonNull ImageView selected, @NonNull TextView timestamp,
      @NonNull ImageView trackingMap, @NonNull TextView trackingMessage,
      @NonNull TextView trackingStatus) {
    this.rootView = rootView;
    this.cv = cv;
    this.fabTracking = fabTracking;
    this.relativeLayout19 = relativeLayout19;
    this.root = root;
    this.selected = selected;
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
  public static ChatMessageTrackingInBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageTrackingInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from the parent without
    // attaching. Attaching is done separately so that bind always receives the layout root rather
    // than the parent. If attachToParent is true and parent is null, parent.addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.chat_message_tracking_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageTrackingInBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the view that was
    // not found. For example, if cv and fab_tracking exist but relativeLayout19 does not, the
    // exception names relativeLayout19 and the later views are never searched.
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

      id = R.id.relativeLayout19;
      RelativeLayout relativeLayout19 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout19 == null) {
        break missingId;
      }

      // The root is cast, not searched for. A root that is not a RelativeLayout fails here with
      // ClassCastException instead of the missing-view message.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.selected;
      ImageView selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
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

      return new ChatMessageTrackingInBinding((RelativeLayout) rootView, cv, fabTracking,
          relativeLayout19, root, selected, timestamp, trackingMap, trackingMessage, trackingStatus
          );
    }
    // Reached only through a break. getResourceName turns the numeric id into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
