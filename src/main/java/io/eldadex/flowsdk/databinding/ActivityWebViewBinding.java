/*
 * Exposes the activity_web_view root and its WebView as typed fields. inflate creates the tree and
 * calls bind. bind succeeds only when a view with the webView ID lies under the root, and
 * otherwise throws a NullPointerException naming that ID.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.insets.ProtectionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.eldadex.flowsdk.R;

/**
 * Binding for activity_web_view. listProtection is the root itself, whose first child receives the
 * system-bar insets.
 */
public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  private final ProtectionLayout rootView;

  @NonNull
  public final ProtectionLayout listProtection;

  @NonNull
  public final WebView webView;

  /**
   * rootView and listProtection hold one and the same object.
   */
  private ActivityWebViewBinding(@NonNull ProtectionLayout rootView,
      @NonNull ProtectionLayout listProtection, @NonNull WebView webView) {
    this.rootView = rootView;
    this.listProtection = listProtection;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ProtectionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, nothing is attached and the inflated root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is an unchecked cast, so any root other than a ProtectionLayout throws
      // ClassCastException before the WebView lookup.
      ProtectionLayout listProtection = (ProtectionLayout) rootView;

      id = R.id.webView;
      // A view under this ID that is not a WebView throws ClassCastException on assignment instead
      // of falling through to the missing-ID error.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityWebViewBinding((ProtectionLayout) rootView, listProtection, webView);
    }
    // Runs only after the lookup failed, so id is R.id.webView here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
