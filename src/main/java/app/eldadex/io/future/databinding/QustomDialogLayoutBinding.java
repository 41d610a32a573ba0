/*
 * Binds qustom_dialog_layout, a LinearLayout root holding title, icon, message and panel views.
 * inflate creates the root and passes it to bind, which finds seven required descendants by ID and
 * stops at the first absent one, naming it in a NullPointerException. parentPanel is the root
 * itself, taken by cast rather than by lookup, so it aliases rootView.
 */
package app.eldadex.io.future.databinding;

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

import app.eldadex.io.future.R;

public final class QustomDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertTitle;

  @NonNull
  public final LinearLayout contentPanel;

  /**
   * Typed as RelativeLayout, unlike the LinearLayout panels around it; bind's assignment enforces
   * that class.
   */
  @NonNull
  public final RelativeLayout customPanel;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView message;

  /**
   * Same object as rootView; bind assigns it from the cast root.
   */
  @NonNull
  public final LinearLayout parentPanel;

  @NonNull
  public final LinearLayout titleTemplate;

  @NonNull
  public final LinearLayout topPanel;

  /**
   * Private; only bind calls it, after every lookup has succeeded.
   */
  private QustomDialogLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView alertTitle,
      @NonNull LinearLayout contentPanel, @NonNull RelativeLayout customPanel,
      @NonNull ImageView icon, @NonNull TextView message, @NonNull LinearLayout parentPanel,
      @NonNull LinearLayout titleTemplate, @NonNull LinearLayout topPanel) {
    this.rootView = rootView;
    this.alertTitle = alertTitle;
    this.contentPanel = contentPanel;
    this.customPanel = customPanel;
    this.icon = icon;
    this.message = message;
    this.parentPanel = parentPanel;
    this.titleTemplate = titleTemplate;
    this.topPanel = topPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QustomDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QustomDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root itself, which bind casts to LinearLayout; parent
    // is passed only so layout params are generated for it.
    View root = inflater.inflate(R.layout.qustom_dialog_layout, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent then throws here, before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QustomDialogLayoutBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the view that was missing.
    int id;
    // The order of checks decides which ID is reported. For example, with both icon and topPanel
    // missing, icon is named because it is looked up first.
    missingId: {
      id = R.id.alertTitle;
      TextView alertTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertTitle == null) {
        break missingId;
      }

      id = R.id.contentPanel;
      LinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.customPanel;
      // A view of another class under this ID throws ClassCastException on this assignment instead
      // of the missing-view exception.
      RelativeLayout customPanel = ViewBindings.findChildViewById(rootView, id);
      if (customPanel == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // A cast of the root, since child lookups skip the root view. A root that is not a
      // LinearLayout throws ClassCastException here, before titleTemplate and topPanel are
      // checked.
      LinearLayout parentPanel = (LinearLayout) rootView;

      id = R.id.title_template;
      LinearLayout titleTemplate = ViewBindings.findChildViewById(rootView, id);
      if (titleTemplate == null) {
        break missingId;
      }

      id = R.id.topPanel;
      LinearLayout topPanel = ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      // rootView is cast a second time here for the root field; it is the same object already held
      // in parentPanel.
      return new QustomDialogLayoutBinding((LinearLayout) rootView, alertTitle, contentPanel,
          customPanel, icon, message, parentPanel, titleTemplate, topPanel);
    }
    // id names the lookup that failed; getResourceName renders it as a package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it propagates through either inflate overload to the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
