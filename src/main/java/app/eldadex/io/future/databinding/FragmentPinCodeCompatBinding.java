/*
 * Gives typed access to the views of the fragment_pin_code_compat layout, where psw1 through psw6
 * are plain EditText fields and the row is reached through linearLayout2. inflate creates the view
 * tree from the layout and hands it to bind. bind requires all eleven children in a fixed order.
 * It either returns a binding with every field set or throws for the first id it cannot find.
 */
package app.eldadex.io.future.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.eldadex.io.future.R;

public final class FragmentPinCodeCompatBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot; every public field points into this view's tree.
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
  public final LinearLayout linearLayout2;

  @NonNull
  public final EditText psw1;

  @NonNull
  public final EditText psw2;

  @NonNull
  public final EditText psw3;

  @NonNull
  public final EditText psw4;

  @NonNull
  public final EditText psw5;

  @NonNull
  public final EditText psw6;

  @NonNull
  public final TextView validCode;

  /**
   * The constructor is private so that bind, after confirming each child is non-null, is the only
   * way in.
   */
  private FragmentPinCodeCompatBinding(@NonNull RelativeLayout rootView, @NonNull Button fab,
      @NonNull TextView help, @NonNull TextView info, @NonNull LinearLayout linearLayout2,
      @NonNull EditText psw1, @NonNull EditText psw2, @NonNull EditText psw3,
      @NonNull EditText psw4, @NonNull EditText psw5, @NonNull EditText psw6,
      @NonNull TextView validCode) {
    this.rootView = rootView;
    this.fab = fab;
    this.help = help;
    this.info = info;
    this.linearLayout2 = linearLayout2;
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
  public static FragmentPinCodeCompatBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, leaving the root detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPinCodeCompatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches, which keeps addView below from adding the root twice.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_pin_code_compat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPinCodeCompatBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Setting id before each search means a break leaves it at the first missing view in this
    // order; for example, a missing linearLayout2 is reported even if psw1 is also gone.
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

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.psw1;
      // Each of psw1 to psw6 must be an EditText or a subclass of it, or the assignment throws
      // ClassCastException.
      EditText psw1 = ViewBindings.findChildViewById(rootView, id);
      if (psw1 == null) {
        break missingId;
      }

      id = R.id.psw2;
      EditText psw2 = ViewBindings.findChildViewById(rootView, id);
      if (psw2 == null) {
        break missingId;
      }

      id = R.id.psw3;
      EditText psw3 = ViewBindings.findChildViewById(rootView, id);
      if (psw3 == null) {
        break missingId;
      }

      id = R.id.psw4;
      EditText psw4 = ViewBindings.findChildViewById(rootView, id);
      if (psw4 == null) {
        break missingId;
      }

      id = R.id.psw5;
      EditText psw5 = ViewBindings.findChildViewById(rootView, id);
      if (psw5 == null) {
        break missingId;
      }

      id = R.id.psw6;
      EditText psw6 = ViewBindings.findChildViewById(rootView, id);
      if (psw6 == null) {
        break missingId;
      }

      id = R.id.validCode;
      TextView validCode = ViewBindings.findChildViewById(rootView, id);
      if (validCode == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all lookups have succeeded, so a root
      // of another class throws ClassCastException at this point.
      return new FragmentPinCodeCompatBinding((RelativeLayout) rootView, fab, help, info,
          linearLayout2, psw1, psw2, psw3, psw4, psw5, psw6, validCode);
    }
    // Only a break leads here. getResourceName turns id into package:type/entry, so a missing help
    // view gives a message ending in <package>:id/help.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
