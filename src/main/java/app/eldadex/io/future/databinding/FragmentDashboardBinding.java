/*
 * Gives typed access to the views of the fragment_dashboard layout, so callers avoid repeated id
 * lookups. inflate builds the view tree from that layout and passes it to bind. bind looks up each
 * required child by id, stops at the first one that is absent, and otherwise hands them all to the
 * private constructor. Every field is final and set once, so a binding stays tied to the one tree
 * it was built from, whose top view getRoot returns.
 */
package app.eldadex.io.future.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.eldadex.io.future.R;

public final class FragmentDashboardBinding implements ViewBinding {
  /**
   * The top-level view of the layout is kept private and exposed through getRoot, while the public
   * fields point at views inside it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bankImage;

  @NonNull
  public final Button chargeButton;

  @NonNull
  public final TextView dashboardDate;

  @NonNull
  public final TextView dashboardValue;

  @NonNull
  public final Button details;

  @NonNull
  public final LinearLayout infoBox;

  @NonNull
  public final TextView pnl;

  @NonNull
  public final TextView pnlCurrency;

  @NonNull
  public final TextView positionText;

  /**
   * This is the same object as rootView, because bind casts rootView itself for this field instead
   * of looking it up by id.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The constructor is private so instances come only from bind, which has already rejected any
   * null child.
   */
  private FragmentDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bankImage, @NonNull Button chargeButton,
      @NonNull TextView dashboardDate, @NonNull TextView dashboardValue, @NonNull Button details,
      @NonNull LinearLayout infoBox, @NonNull TextView pnl, @NonNull TextView pnlCurrency,
      @NonNull TextView positionText, @NonNull ConstraintLayout root, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.bankImage = bankImage;
    this.chargeButton = chargeButton;
    this.dashboardDate = dashboardDate;
    this.dashboardValue = dashboardValue;
    this.details = details;
    this.infoBox = infoBox;
    this.pnl = pnl;
    this.pnlCurrency = pnlCurrency;
    this.positionText = positionText;
    this.root = root;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container; the caller must
    // add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can still derive the root's
    // layout params from it, while the adding happens below. When attachToParent is true, parent
    // must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching, so a break leaves id naming the first absent
    // view in this order. A view found with the wrong class fails its assignment with
    // ClassCastException instead of reaching the break.
    missingId: {
      id = R.id.bank_image;
      ImageView bankImage = ViewBindings.findChildViewById(rootView, id);
      if (bankImage == null) {
        break missingId;
      }

      id = R.id.charge_button;
      Button chargeButton = ViewBindings.findChildViewById(rootView, id);
      if (chargeButton == null) {
        break missingId;
      }

      id = R.id.dashboard_date;
      TextView dashboardDate = ViewBindings.findChildViewById(rootView, id);
      if (dashboardDate == null) {
        break missingId;
      }

      id = R.id.dashboard_value;
      TextView dashboardValue = ViewBindings.findChildViewById(rootView, id);
      if (dashboardValue == null) {
        break missingId;
      }

      id = R.id.details;
      Button details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.info_box;
      LinearLayout infoBox = ViewBindings.findChildViewById(rootView, id);
      if (infoBox == null) {
        break missingId;
      }

      id = R.id.pnl;
      TextView pnl = ViewBindings.findChildViewById(rootView, id);
      if (pnl == null) {
        break missingId;
      }

      id = R.id.pnl_currency;
      TextView pnlCurrency = ViewBindings.findChildViewById(rootView, id);
      if (pnlCurrency == null) {
        break missingId;
      }

      id = R.id.position_text;
      TextView positionText = ViewBindings.findChildViewById(rootView, id);
      if (positionText == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ConstraintLayout, and does so
      // before the toolbar lookup below runs.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentDashboardBinding((ConstraintLayout) rootView, bankImage, chargeButton,
          dashboardDate, dashboardValue, details, infoBox, pnl, pnlCurrency, positionText, root,
          toolbar);
    }
    // This line is reached only through a break. getResourceName returns the package:type/entry
    // form, so if bank_image is found but charge_button is not, the message ends with
    // <package>:id/charge_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
