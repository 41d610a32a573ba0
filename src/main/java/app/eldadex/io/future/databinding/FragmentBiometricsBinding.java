/*
 * Binds R.layout.fragment_biometrics to typed references for its RelativeLayout root and fifteen
 * children, among them a SwitchCompat and six MonitoringTextView instances named psw1 to psw6. The
 * inflate overloads build the tree and pass it to bind. bind resolves each child in declaration
 * order and stops at the first that is absent, throwing with its resource name. A returned
 * instance therefore holds all fifteen views, each non-null and fixed for its lifetime.
 */
package app.eldadex.io.future.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.eldadex.io.future.R;

import io.eldadex.app.views.widgets.MonitoringTextView;

public final class FragmentBiometricsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout biometricsConfigLayout;

  /**
   * Declared as the AppCompat SwitchCompat, so a platform Switch under this id would fail the cast
   * in bind.
   */
  @NonNull
  public final SwitchCompat biometricsSwitch;

  @NonNull
  public final ImageView close;

  /**
   * A Button here, while the fab id maps to an ImageButton in FragmentAddFirstCompanyBinding; each
   * class casts the lookup to its own field type.
   */
  @NonNull
  public final Button fab;

  @NonNull
  public final TextView forgotPin;

  @NonNull
  public final TextView logoutButton;

  @NonNull
  public final LinearLayout numbers;

  @NonNull
  public final TextView pinSubtitle;

  @NonNull
  public final TextView pinTitle;

  /**
   * psw1 to psw6 are six separate fields, each looked up and checked on its own; there is no
   * array, so code that goes over them must name each one.
   */
  @NonNull
  public final MonitoringTextView psw1;

  @NonNull
  public final MonitoringTextView psw2;

  @NonNull
  public final MonitoringTextView psw3;

  @NonNull
  public final MonitoringTextView psw4;

  @NonNull
  public final MonitoringTextView psw5;

  @NonNull
  public final MonitoringTextView psw6;

  /**
   * Private and used only by bind, which passes the views in the same order as the fields are
   * declared.
   */
  private FragmentBiometricsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout biometricsConfigLayout, @NonNull SwitchCompat biometricsSwitch,
      @NonNull ImageView close, @NonNull Button fab, @NonNull TextView forgotPin,
      @NonNull TextView logoutButton, @NonNull LinearLayout numbers, @NonNull TextView pinSubtitle,
      @NonNull TextView pinTitle, @NonNull MonitoringTextView psw1,
      @NonNull MonitoringTextView psw2, @NonNull MonitoringTextView psw3,
      @NonNull MonitoringTextView psw4, @NonNull MonitoringTextView psw5,
      @NonNull MonitoringTextView psw6) {
    this.rootView = rootView;
    this.biometricsConfigLayout = biometricsConfigLayout;
    this.biometricsSwitch = biometricsSwitch;
    this.close = close;
    this.fab = fab;
    this.forgotPin = forgotPin;
    this.logoutButton = logoutButton;
    this.numbers = numbers;
    this.pinSubtitle = pinSubtitle;
    this.pinTitle = pinTitle;
    this.psw1 = psw1;
    this.psw2 = psw2;
    this.psw3 = psw3;
    this.psw4 = psw4;
    this.psw5 = psw5;
    this.psw6 = psw6;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBiometricsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBiometricsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added to parent below only when asked, so bind always
    // starts from this layout's own RelativeLayout root.
    View root = inflater.inflate(R.layout.fragment_biometrics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBiometricsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order. If psw3 and psw5 are both missing, the checks stop at psw3 and
      // the message names only that id.
      id = R.id.biometricsConfigLayout;
      LinearLayout biometricsConfigLayout = ViewBindings.findChildViewById(rootView, id);
      if (biometricsConfigLayout == null) {
        break missingId;
      }

      id = R.id.biometricsSwitch;
      SwitchCompat biometricsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (biometricsSwitch == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.fab;
      Button fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.forgotPin;
      TextView forgotPin = ViewBindings.findChildViewById(rootView, id);
      if (forgotPin == null) {
        break missingId;
      }

      id = R.id.logoutButton;
      TextView logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.numbers;
      LinearLayout numbers = ViewBindings.findChildViewById(rootView, id);
      if (numbers == null) {
        break missingId;
      }

      id = R.id.pinSubtitle;
      TextView pinSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (pinSubtitle == null) {
        break missingId;
      }

      id = R.id.pinTitle;
      TextView pinTitle = ViewBindings.findChildViewById(rootView, id);
      if (pinTitle == null) {
        break missingId;
      }

      // Each psw view gets its own check, so the message identifies exactly which of the six is
      // absent.
      id = R.id.psw1;
      MonitoringTextView psw1 = ViewBindings.findChildViewById(rootView, id);
      if (psw1 == null) {
        break missingId;
      }

      id = R.id.psw2;
      MonitoringTextView psw2 = ViewBindings.findChildViewById(rootView, id);
      if (psw2 == null) {
        break missingId;
      }

      id = R.id.psw3;
      MonitoringTextView psw3 = ViewBindings.findChildViewById(rootView, id);
      if (psw3 == null) {
        break missingId;
      }

      id = R.id.psw4;
      MonitoringTextView psw4 = ViewBindings.findChildViewById(rootView, id);
      if (psw4 == null) {
        break missingId;
      }

      id = R.id.psw5;
      MonitoringTextView psw5 = ViewBindings.findChildViewById(rootView, id);
      if (psw5 == null) {
        break missingId;
      }

      id = R.id.psw6;
      MonitoringTextView psw6 = ViewBindings.findChildViewById(rootView, id);
      if (psw6 == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all fifteen lookups pass, so a root of
      // another type surfaces as ClassCastException, not as a missing-view error.
      return new FragmentBiometricsBinding((RelativeLayout) rootView, biometricsConfigLayout,
          biometricsSwitch, close, fab, forgotPin, logoutButton, numbers, pinSubtitle, pinTitle,
          psw1, psw2, psw3, psw4, psw5, psw6);
    }
    // Reached only by a break out of the labelled block; getResourceName converts the stored id
    // into its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
