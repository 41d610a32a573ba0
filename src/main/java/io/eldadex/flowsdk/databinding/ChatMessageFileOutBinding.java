/*
 * Gives typed access to the views of the chat_message_file_out layout. It holds the same set as
 * ChatMessageFileInBinding, with relativeLayout10 in place of relativeLayout9, plus a statusRead
 * image. Both inflate overloads end in bind, which checks ten child views by id in a fixed order,
 * casts the root to RelativeLayout and creates the binding; a missing view aborts with a
 * NullPointerException naming its id. After construction every field is final and non-null.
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

public final class ChatMessageFileOutBinding implements ViewBinding {
  /**
   * Backs getRoot and is the same object as the root field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final RelativeLayout iconAndName;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RelativeLayout relativeLayout10;

  @NonNull
  public final LinearLayout rlImageFromMe;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final RelativeLayout status;

  @NonNull
  public final ImageView statusRead;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout visibleMe;

  /**
   * Private, so every instance comes from bind and has each view already confirmed present.
   */
  private ChatMessageFileOutBinding(@NonNull RelativeLayout rootView, @NonNull TextView fileName,
      @NonNull RelativeLayout iconAndName, @NonNull ImageView image,
      @NonNull RelativeLayout relativeLayout10, @NonNull LinearLayout rlImageFromMe,
      @NonNull RelativeLayout root, @NonNull RelativeLayout status, @NonNull ImageView statusRead,
      @NonNull TextView timestamp, @NonNull TextView title, @NonNull LinearLayout visibleMe) {
    this.rootView = rootView;
    this.fileName = fileName;
    this.iconAndName = iconAndName;
    this.image = image;
    this.relativeLayout10 = relativeLayout10;
    this.rlImageFromMe = rlImageFromMe;
    this.root = root;
    this.status = status;
    this.statusRead = statusRead;
    this.timestamp = timestamp;
    this.title = title;
    this.visibleMe = visibleMe;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMessageFileOutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached; the caller adds the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageFileOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout root, which bind
    // needs; a non-null parent still supplies its layout params.
    View root = inflater.inflate(R.layout.chat_message_file_out, parent, false);
    if (attachToParent) {
      // Assumes parent is non-null whenever attachToParent is true, since addView on null throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageFileOutBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // A lookup that returns null breaks out with its id kept; only the return inside the block
    // completes without error.
    missingId: {
      id = R.id.file_name;
      // findChildViewById searches the descendants of rootView and yields null on no match.
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.iconAndName;
      RelativeLayout iconAndName = ViewBindings.findChildViewById(rootView, id);
      if (iconAndName == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.relativeLayout10;
      RelativeLayout relativeLayout10 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout10 == null) {
        break missingId;
      }

      id = R.id.rlImageFromMe;
      LinearLayout rlImageFromMe = ViewBindings.findChildViewById(rootView, id);
      if (rlImageFromMe == null) {
        break missingId;
      }

      // Throws ClassCastException unless rootView is a RelativeLayout; it runs between the
      // rlImageFromMe and status lookups.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.status;
      RelativeLayout status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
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

      id = R.id.visible_me;
      LinearLayout visibleMe = ViewBindings.findChildViewById(rootView, id);
      if (visibleMe == null) {
        break missingId;
      }

      return new ChatMessageFileOutBinding((RelativeLayout) rootView, fileName, iconAndName, image,
          relativeLayout10, rlImageFromMe, root, status, statusRead, timestamp, title, visibleMe);
    }
    // Example: if status and status_read are both missing, the break happens at status first, so
    // only package:id/status appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
