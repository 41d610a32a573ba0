/*
 * Holds typed references to the views of the tutorial_facebook_login layout, so callers reach them
 * without repeated lookups. Both inflate overloads end in bind. bind checks that the root is a
 * RelativeLayout and that four child IDs resolve, then passes every reference to the private
 * constructor. After construction the instance only keeps these references; it creates no views
 * and has no setters.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.login.widget.LoginButton;

import io.eldadex.flowsdk.R;

public final class TutorialFacebookLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout FrameLayout1;

  /**
   * Refers to the same RelativeLayout as rootView, because bind stores the cast root itself in
   * this field.
   */
  @NonNull
  public final RelativeLayout lnLogin;

  @NonNull
  public final LoginButton loginButton;

  @NonNull
  public final ImageView socialButton;

  @NonNull
  public final TextView text;

  private TutorialFacebookLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout FrameLayout1, @NonNull RelativeLayout lnLogin,
      @NonNull LoginButton loginButton, @NonNull ImageView socialButton, @NonNull TextView text) {
    this.rootView = rootView;
    this.FrameLayout1 = FrameLayout1;
    this.lnLogin = lnLogin;
    this.loginButton = loginButton;
    this.socialButton = socialButton;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialFacebookLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout's root parameters are not resolved against any container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialFacebookLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; attaching is left to the explicit addView under
    // attachToParent. If attachToParent is true and parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.tutorial_facebook_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialFacebookLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID of the latest lookup, so leaving the block reports exactly the view
    // that was missing. Lookups run in the order FrameLayout1, login_button, social_button, text
    // and stop at the first one that is absent.
    missingId: {
      id = R.id.FrameLayout1;
      FrameLayout FrameLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (FrameLayout1 == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails here with ClassCastException instead of the
      // missing-view exception.
      RelativeLayout lnLogin = (RelativeLayout) rootView;

      id = R.id.login_button;
      LoginButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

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

      return new TutorialFacebookLoginBinding((RelativeLayout) rootView, FrameLayout1, lnLogin,
          loginButton, socialButton, text);
    }
    // getResourceName gives the full name, ending for example in id/login_button, which becomes
    // part of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
