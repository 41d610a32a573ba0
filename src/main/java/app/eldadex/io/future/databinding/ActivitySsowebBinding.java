/*
 * Binds R.layout.activity_ssoweb, whose root is a ProtectionLayout, to typed references for an
 * AppBarLayout, a Toolbar and a WebView. The inflate overloads build the tree and defer to bind.
 * bind looks up each required child in order and throws naming the first one that is absent.
 */
package app.eldadex.io.future.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.insets.ProtectionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.eldadex.io.future.R;

import com.google.android.material.appbar.AppBarLayout;

public final class ActivitySsowebBinding implements ViewBinding {
  @NonNull
  private final ProtectionLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Refers to the same object as rootView, since bind assigns the cast root to both, so
   * listProtection and getRoot() are interchangeable.
   */
  @NonNull
  public final ProtectionLayout listProtection;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webView;

  private ActivitySsowebBinding(@NonNull ProtectionLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull ProtectionLayout listProtection, @NonNull Toolbar toolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.listProtection = listProtection;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ProtectionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySsowebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySsowebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the parent only supplies layout params; attaching is done below, and a
    // true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_ssoweb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySsowebBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // The root doubles as listProtection and is cast here, between the appbar and toolbar
      // lookups. A missing appbar yields the missing-view error first. A root of another type
      // fails here with ClassCastException before toolbar is checked.
      ProtectionLayout listProtection = (ProtectionLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivitySsowebBinding((ProtectionLayout) rootView, appbar, listProtection, toolbar,
          webView);
    }
    // Only reached through a break, so id names the missing view; getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
