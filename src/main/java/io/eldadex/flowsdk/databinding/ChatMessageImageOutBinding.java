/*
 * Wraps the chat_message_image_out layout: inflate creates the view tree, and bind resolves eight
 * descendant views by id and stores them with the root in final fields. Compared with the image_in
 * binding, it holds an extra statusRead image and relativeLayout10 in place of relativeLayout9.
 * Both inflate overloads funnel into bind, so a binding is never built unless every id is found.
 * Otherwise bind throws a NullPointerException naming the first missing resource.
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

public final class ChatMessageImageOutBinding implements ViewBinding {
  /**
   * Backs getRoot and refers to the same object as the public root field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RelativeLayout relativeLayout10;

  @NonNull
  public final RelativeLayout rlImageFromMe;

  /**
   * Set by casting the root view in bind, not found by id.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final RelativeLayout status;

  /**
   * Only found beneath the root; bind fails if the layout has no status_read view.
   */
  @NonNull
  public final ImageView statusRead;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout visibleMe;

  /**
   * Private; bind is the only caller and guarantees each argument is non-null.
   */
  private ChatMessageImageOutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image,
      @NonNull RelativeLayout relativeLayout10, @NonNull RelativeLayout rlImageFromMe,
      @NonNull RelativeLayout root, @NonNull RelativeLayout status,
      @NonNull ImageView statusRead, @NonNull TextView timestamp, @NonNull TextView title,
      @NonNull LinearLayout visibleMe) {
    this.rootView = rootView;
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

  /**
   * Inflates without a parent, so no parent layout params are applied until the caller adds the
   * root.
   */
  @NonNull
  public static ChatMessageImageOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageImageOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent only supplies layout params for the root.
    View root = inflater.inflate(R.layout.chat_message_image_out, parent, false);
    // addView is called on parent directly, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach; a missing id therefore throws with the root already added
    // to parent.
    return bind(root);
  }

  /**
   * Looks up each id with ViewBindings.findChildViewById beneath rootView; the lookup order
   * decides which id is reported when several are absent.
   */
  @NonNull
  public static ChatMessageImageOutBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first view that could not be found.
    int id;
    missingId: {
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
      RelativeLayout rlImageFromMe = ViewBindings.findChildViewById(rootView, id);
      if (rlImageFromMe == null) {
        break missingId;
      }

      // The root needs no lookup; the cast throws ClassCastException if rootView is not a
      // RelativeLayout.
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

      // Reached only when all eight lookups returned a view.
      return new ChatMessageImageOutBinding((RelativeLayout) rootView, image, relativeLayout10,
          rlImageFromMe, root, status, statusRead, timestamp, title, visibleMe);
    }
    // Example: if status is found but status_read is not, id holds R.id.status_read and the
    // message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
