/*
 * Typed view holder for an outgoing broadcast chat message row. inflate builds the row and hands
 * it to bind, the only caller of the private constructor. bind finds five children by id in a
 * fixed order and throws naming the first one absent, so returned fields are never null. The root
 * RelativeLayout is exposed both by getRoot and as the public root field.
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

public final class ChatMessageBroadcastOutBinding implements ViewBinding {
  /**
   * Same object as root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView fileDownloadStatus;

  @NonNull
  public final RelativeLayout fromMeTextWrapper;

  @NonNull
  public final TextView message;

  /**
   * Not a child lookup: bind assigns the cast root view here.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView statusRead;

  @NonNull
  public final TextView timestamp;

  private ChatMessageBroadcastOutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView fileDownloadStatus, @NonNull RelativeLayout fromMeTextWrapper,
      @NonNull TextView message, @NonNull RelativeLayout root, @NonNull ImageView statusRead,
      @NonNull TextView timestamp) {
    this.rootView = rootView;
    this.fileDownloadStatus = fileDownloadStatus;
    this.fromMeTextWrapper = fromMeTextWrapper;
    this.message = message;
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
  public static ChatMessageBroadcastOutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageBroadcastOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout params only; the branch below does any attaching before bind.
    View root = inflater.inflate(R.layout.chat_message_broadcast_out, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding follows attaching, so a missing child throws after the row is already in parent.
    return bind(root);
  }

  @NonNull
  public static ChatMessageBroadcastOutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // id is set before each lookup. For example, with status_read missing, the first three lookups
    // succeed, id becomes R.id.status_read, and the break carries it to the message below.
    missingId: {
      id = R.id.file_download_status;
      ImageView fileDownloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (fileDownloadStatus == null) {
        break missingId;
      }

      id = R.id.fromMeTextWrapper;
      RelativeLayout fromMeTextWrapper = ViewBindings.findChildViewById(rootView, id);
      if (fromMeTextWrapper == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The root is cast after three lookups. A missing file_download_status, fromMeTextWrapper or
      // message is reported before a root of the wrong type fails the cast.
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

      // Reached only after all five lookups returned views.
      return new ChatMessageBroadcastOutBinding((RelativeLayout) rootView, fileDownloadStatus,
          fromMeTextWrapper, message, root, statusRead, timestamp);
    }
    // Resolves the failing id to its resource name so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
