/*
 * Holds typed references to the views of the chat header layout. inflate builds the layout and
 * hands it to bind, which is the sole caller of the private constructor. bind checks nine children
 * by id in a fixed order and throws naming the first one absent, so a returned instance has every
 * field set. The root RelativeLayout is exposed twice: through getRoot and as rlTitle.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

import io.eldadex.flowsdk.R;
import io.eldadex.flowsdk.widgets.BouncingDotsTextView;

public final class ChatHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final RelativeLayout avatarWrapper;

  @NonNull
  public final BouncingDotsTextView dots;

  /**
   * Typed as a plain View, so any view class with this id satisfies bind.
   */
  @NonNull
  public final View mask;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RelativeLayout subtitleWrapper;

  @NonNull
  public final LinearLayout titlesWrapper;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor is private; only bind builds instances, after each child has passed its null
   * check.
   */
  private ChatHeaderBinding(@NonNull RelativeLayout rootView, @NonNull CircleImageView avatar,
      @NonNull RelativeLayout avatarWrapper, @NonNull BouncingDotsTextView dots, @NonNull View mask,
      @NonNull RelativeLayout rlTitle, @NonNull RelativeLayout subtitleWrapper,
      @NonNull LinearLayout titlesWrapper, @NonNull Toolbar toolbar, @NonNull TextView tvSubTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarWrapper = avatarWrapper;
    this.dots = dots;
    this.mask = mask;
    this.rlTitle = rlTitle;
    this.subtitleWrapper = subtitleWrapper;
    this.titlesWrapper = titlesWrapper;
    this.toolbar = toolbar;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the header detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the layout params. Attaching happens in the branch below, so it occurs
    // before bind.
    View root = inflater.inflate(R.layout.chat_header, parent, false);
    // A true attachToParent needs a non-null parent, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // id is written before each lookup, so a break leaves it naming the child that failed. For
    // example, with dots absent, avatar and avatar_wrapper are found, id becomes R.id.dots, and
    // the thrown message names that resource.
    missingId: {
      id = R.id.avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatar_wrapper;
      RelativeLayout avatarWrapper = ViewBindings.findChildViewById(rootView, id);
      if (avatarWrapper == null) {
        break missingId;
      }

      id = R.id.dots;
      // The result is assigned to BouncingDotsTextView. A view with this id of another type
      // therefore fails with ClassCastException rather than the missing-view error.
      BouncingDotsTextView dots = ViewBindings.findChildViewById(rootView, id);
      if (dots == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      // The root is cast here, after four lookups. So a missing avatar, avatar_wrapper, dots or
      // mask is reported before a root that is not a RelativeLayout would fail the cast.
      RelativeLayout rlTitle = (RelativeLayout) rootView;

      id = R.id.subtitle_wrapper;
      RelativeLayout subtitleWrapper = ViewBindings.findChildViewById(rootView, id);
      if (subtitleWrapper == null) {
        break missingId;
      }

      id = R.id.titles_wrapper;
      LinearLayout titlesWrapper = ViewBindings.findChildViewById(rootView, id);
      if (titlesWrapper == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views; rootView and rlTitle are the same
      // object.
      return new ChatHeaderBinding((RelativeLayout) rootView, avatar, avatarWrapper, dots, mask,
          rlTitle, subtitleWrapper, titlesWrapper, toolbar, tvSubTitle, tvTitle);
    }
    // Resolves the numeric id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as a NullPointerException carrying that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
