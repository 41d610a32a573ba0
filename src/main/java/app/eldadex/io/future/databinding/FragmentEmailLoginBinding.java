/*
 * Gives typed access to the views of the fragment_email_login layout, whose root is a
 * RelativeLayout. inflate turns that layout into a view tree and hands it to bind. bind resolves
 * nine required children by id in a fixed order and builds the binding only when every one of them
 * is found. Otherwise it throws and names the first id it could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.eldadex.io.future.R;

import io.eldadex.app.views.widgets.materialdesign.CustomMaterialEditText;

public final class FragmentEmailLoginBinding implements ViewBinding {
  /**
   * This field is returned by getRoot and is the object the caller places on screen. The public
   * fields refer to views inside it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomMaterialEditText apiCode;

  @NonNull
  public final CustomMaterialEditText email;

  @NonNull
  public final Button fab;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView info2;

  @NonNull
  public final LinearLayout llSignUpBody;

  @NonNull
  public final CustomMaterialEditText password;

  @NonNull
  public final ImageView passwordVisible;

  @NonNull
  public final TextView validCode;

  /**
   * This field holds the same object as rootView, since bind casts the root for it instead of
   * searching by id.
   */
  @NonNull
  public final RelativeLayout wrapper;

  private FragmentEmailLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomMaterialEditText apiCode, @NonNull CustomMaterialEditText email,
      @NonNull Button fab, @NonNull TextView info, @NonNull TextView info2,
      @NonNull LinearLayout llSignUpBody, @NonNull CustomMaterialEditText password,
      @NonNull ImageView passwordVisible, @NonNull TextView validCode,
      @NonNull RelativeLayout wrapper) {
    this.rootView = rootView;
    this.apiCode = apiCode;
    this.email = email;
    this.fab = fab;
    this.info = info;
    this.info2 = info2;
    this.llSignUpBody = llSignUpBody;
    this.password = password;
    this.passwordVisible = passwordVisible;
    this.validCode = validCode;
    this.wrapper = wrapper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attach set to false, the root is detached and carries no container
    // layout params until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so attaching happens only once, below. A true attachToParent
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_email_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order of these steps decides which id is reported: if api_code is missing, the error
    // names it even if email is missing too. Each found view must match its declared class, or the
    // assignment throws ClassCastException.
    missingId: {
      id = R.id.api_code;
      CustomMaterialEditText apiCode = ViewBindings.findChildViewById(rootView, id);
      if (apiCode == null) {
        break missingId;
      }

      id = R.id.email;
      CustomMaterialEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.fab;
      Button fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.info2;
      TextView info2 = ViewBindings.findChildViewById(rootView, id);
      if (info2 == null) {
        break missingId;
      }

      id = R.id.llSignUpBody;
      LinearLayout llSignUpBody = ViewBindings.findChildViewById(rootView, id);
      if (llSignUpBody == null) {
        break missingId;
      }

      id = R.id.password;
      CustomMaterialEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_visible;
      ImageView passwordVisible = ViewBindings.findChildViewById(rootView, id);
      if (passwordVisible == null) {
        break missingId;
      }

      id = R.id.validCode;
      TextView validCode = ViewBindings.findChildViewById(rootView, id);
      if (validCode == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RelativeLayout; this runs only
      // after all nine children have been found.
      RelativeLayout wrapper = (RelativeLayout) rootView;

      return new FragmentEmailLoginBinding((RelativeLayout) rootView, apiCode, email, fab, info,
          info2, llSignUpBody, password, passwordVisible, validCode, wrapper);
    }
    // Only a break reaches here, with id still holding the failing lookup; for example, a missing
    // password yields a message ending in <package>:id/password.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
