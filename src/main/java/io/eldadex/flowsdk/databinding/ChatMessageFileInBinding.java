/*
 * Gives typed access to the views of the chat_message_file_in layout. Inflation goes through bind,
 * which finds nine child views by id in declaration order, takes the root as a RelativeLayout, and
 * builds the instance. The first id that cannot be found is reported by name in a
 * NullPointerException. Once constructed, the binding only holds final references and does not
 * touch the views.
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

public final class ChatMessageFileInBinding implements ViewBinding {
  /**
   * The layout root; the public root field refers to the same view.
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
  public final RelativeLayout relativeLayout9;

  @NonNull
  public final LinearLayout rlImageFromMe;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final RelativeLayout status;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout visibleMe;

  /**
   * Reachable only from bind, which checks each argument for null first.
   */
  private ChatMessageFileInBinding(@NonNull RelativeLayout rootView, @NonNull TextView fileName,
      @NonNull RelativeLayout iconAndName, @NonNull ImageView image,
      @NonNull RelativeLayout relativeLayout9, @NonNull LinearLayout rlImageFromMe,
      @NonNull RelativeLayout root, @NonNull RelativeLayout status, @NonNull TextView timestamp,
      @NonNull TextView title, @NonNull LinearLayout visibleMe) {
    this.rootView = rootView;
    this.fileName = fileName;
    this.iconAndName = iconAndName;
    this.image = image;
    this.relativeLayout9 = relativeLayout9;
    this.rlImageFromMe = rlImageFromMe;
    this.root = root;
    this.status = status;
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
  public static ChatMessageFileInBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageFileInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's layout params here; adding the view happens below
    // so that bind always receives the layout root.
    View root = inflater.inflate(R.layout.chat_message_file_in, parent, false);
    if (attachToParent) {
      // Needs parent to be non-null; a null parent with attachToParent true throws
      // NullPointerException on addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageFileInBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // A null lookup breaks out with id naming that view; success leaves through the return, so the
    // block end is reached only on failure.
    missingId: {
      id = R.id.file_name;
      // Returns null when no view under rootView has this id, rather than throwing.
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

      id = R.id.relativeLayout9;
      RelativeLayout relativeLayout9 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout9 == null) {
        break missingId;
      }

      id = R.id.rlImageFromMe;
      LinearLayout rlImageFromMe = ViewBindings.findChildViewById(rootView, id);
      if (rlImageFromMe == null) {
        break missingId;
      }

      // ClassCastException if rootView is another view type; this happens after rlImageFromMe is
      // found and before status is looked up.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.status;
      RelativeLayout status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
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

      return new ChatMessageFileInBinding((RelativeLayout) rootView, fileName, iconAndName, image,
          relativeLayout9, rlImageFromMe, root, status, timestamp, title, visibleMe);
    }
    // Example: a tree lacking only title gets past file_name through timestamp, then breaks with
    // id equal to R.id.title, so the message names it in the form package:id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
