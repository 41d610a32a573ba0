/*
 * Binds the tutorial_social_login layout, a RelativeLayout root also exposed as lnLogin, holding a
 * social_button ImageView and a text TextView. inflate creates the tree and calls bind, which
 * looks up both children and builds the holder. A missing child throws a NullPointerException
 * naming its ID.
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

public final class TutorialSocialLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same view as rootView, because bind stores the cast root under both names.
   */
  @NonNull
  public final RelativeLayout lnLogin;

  @NonNull
  public final ImageView socialButton;

  @NonNull
  public final TextView text;

  private TutorialSocialLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout lnLogin, @NonNull ImageView socialButton, @NonNull TextView text) {
    this.rootView = rootView;
    this.lnLogin = lnLogin;
    this.socialButton = socialButton;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialSocialLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root's layout parameters are not resolved
    // against any container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialSocialLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is a separate addView step, so passing true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.tutorial_social_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialSocialLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast runs first, so a root of another type fails with ClassCastException before any
      // child lookup.
      RelativeLayout lnLogin = (RelativeLayout) rootView;

      // social_button is checked before text, so a layout lacking both reports social_button.
      id = R.id.social_button;
      ImageView socialButton = ViewBindings.findChildViewById(rootView, id);
      if (socialButton == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new TutorialSocialLoginBinding((RelativeLayout) rootView, lnLogin, socialButton, text);
    }
    // id still names the lookup that failed, and getResourceName makes it readable in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
