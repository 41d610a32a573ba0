/*
 * Typed view holder for an incoming broadcast chat message row. inflate creates the row and passes
 * it to bind, which alone calls the private constructor. bind first finds four children by id in a
 * fixed order, and the first one absent aborts with an exception naming it. The root
 * RelativeLayout is reachable both through getRoot and through the public root field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.eldadex.flowsdk.R;

public final class ChatMessageBroadcastInBinding implements ViewBinding {
  /**
   * Same object as root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView fileDownloadStatus;

  @NonNull
  public final TextView message;

  /**
   * Set from the root view itself, not from an id lookup.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final RelativeLayout toMeTextWrapper;

  private ChatMessageBroadcastInBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView fileDownloadStatus, @NonNull TextView message, @NonNull RelativeLayout root,
      @NonNull TextView timestamp, @NonNull RelativeLayout toMeTextWrapper) {
    this.rootView = rootView;
    this.fileDownloadStatus = fileDownloadStatus;
    this.message = message;
    this.root = root;
    this.timestamp = timestamp;
    this.toMeTextWrapper = toMeTextWrapper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMessageBroadcastInBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageBroadcastInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is left to the branch below.
    View root = inflater.inflate(R.layout.chat_message_broadcast_in, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageBroadcastInBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // At each break, id holds the id being looked up. For example, if timestamp is missing,
    // file_download_status and message were found, id is R.id.timestamp, and that name is
    // reported.
    missingId: {
      id = R.id.file_download_status;
      ImageView fileDownloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (fileDownloadStatus == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The root is cast after two lookups. A missing file_download_status or message is reported
      // before a wrong root type would raise ClassCastException.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      id = R.id.toMeTextWrapper;
      RelativeLayout toMeTextWrapper = ViewBindings.findChildViewById(rootView, id);
      if (toMeTextWrapper == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded.
      return new ChatMessageBroadcastInBinding((RelativeLayout) rootView, fileDownloadStatus,
          message, root, timestamp, toMeTextWrapper);
    }
    // Turns the failing id into its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
