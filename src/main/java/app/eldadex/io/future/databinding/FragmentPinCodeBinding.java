/*
 * Gives typed access to the views of the fragment_pin_code layout, including six
 * MonitoringTextView fields psw1 through psw6. inflate builds the tree and passes it to bind. bind
 * checks eleven children in a fixed order and builds the binding only when all are present.
 * Because the fields are final, a binding refers to one tree for its whole life, and getRoot
 * returns that tree's top view.
 */
package app.eldadex.io.future.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.eldadex.io.future.R;

import io.eldadex.app.views.widgets.MonitoringTextView;

public final class FragmentPinCodeBinding implements ViewBinding {
  /**
   * The top view of the layout, returned by getRoot; the other fields are views inside it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button fab;

  @NonNull
  public final TextView help;

  @NonNull
  public final TextView info;

  @NonNull
  public final LinearLayout numbers;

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

  @NonNull
  public final TextView validCode;

  /**
   * The constructor is private, so each binding comes from bind after all eleven lookups have
   * succeeded.
   */
  private FragmentPinCodeBinding(@NonNull RelativeLayout rootView, @NonNull Button fab,
      @NonNull TextView help, @NonNull TextView info, @NonNull LinearLayout numbers,
      @NonNull MonitoringTextView psw1, @NonNull MonitoringTextView psw2,
      @NonNull MonitoringTextView psw3, @NonNull MonitoringTextView psw4,
      @NonNull MonitoringTextView psw5, @NonNull MonitoringTextView psw6,
      @NonNull TextView validCode) {
    this.rootView = rootView;
    this.fab = fab;
    this.help = help;
    this.info = info;
    this.numbers = numbers;
    this.psw1 = psw1;
    this.psw2 = psw2;
    this.psw3 = psw3;
    this.psw4 = psw4;
    this.psw5 = psw5;
    this.psw6 = psw6;
    this.validCode = validCode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPinCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root has no container layout params, and the caller is responsible for
    // adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPinCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attaching is deferred to addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_pin_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPinCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup, so a break leaves it naming the first absent view in the
    // order fab, help, info, numbers, psw1 to psw6, validCode. A view of the wrong class throws
    // ClassCastException at its assignment.
    missingId: {
      id = R.id.fab;
      Button fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.help;
      TextView help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.numbers;
      LinearLayout numbers = ViewBindings.findChildViewById(rootView, id);
      if (numbers == null) {
        break missingId;
      }

      // psw1 through psw6 are looked up in ascending order, so if psw3 and psw5 are both absent,
      // psw3 is the one reported.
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

      id = R.id.validCode;
      TextView validCode = ViewBindings.findChildViewById(rootView, id);
      if (validCode == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens here, after every child has been found, and throws
      // ClassCastException if the root is a different class.
      return new FragmentPinCodeBinding((RelativeLayout) rootView, fab, help, info, numbers, psw1,
          psw2, psw3, psw4, psw5, psw6, validCode);
    }
    // Reached only via a break. If numbers is absent, for instance, the message ends with
    // <package>:id/numbers.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
