/*
 * Binds fragment_telephone_number: a RelativeLayout root holding three CustomMaterialEditText
 * fields, a Button, an ImageView, several text views and a LinearLayout. inflate produces the root
 * and hands it to bind, which finds each required child by ID in declaration order and fails on
 * the first one that is absent. The wrapper field is not looked up; it is the root itself, so
 * wrapper and getRoot() return the same object.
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

public final class FragmentTelephoneNumberBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomMaterialEditText apiCode;

  @NonNull
  public final Button fab;

  @NonNull
  public final ImageView flag;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView info2;

  @NonNull
  public final LinearLayout llSignUpBody;

  @NonNull
  public final CustomMaterialEditText prefix;

  @NonNull
  public final TextView signupWithEmail;

  @NonNull
  public final CustomMaterialEditText telephone;

  @NonNull
  public final TextView validCode;

  /**
   * Not found by ID: bind fills it with the cast root, so it aliases rootView.
   */
  @NonNull
  public final RelativeLayout wrapper;

  /**
   * Private; its arguments come only from bind, after each lookup has succeeded.
   */
  private FragmentTelephoneNumberBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomMaterialEditText apiCode, @NonNull Button fab, @NonNull ImageView flag,
      @NonNull TextView info, @NonNull TextView info2, @NonNull LinearLayout llSignUpBody,
      @NonNull CustomMaterialEditText prefix, @NonNull TextView signupWithEmail,
      @NonNull CustomMaterialEditText telephone, @NonNull TextView validCode,
      @NonNull RelativeLayout wrapper) {
    this.rootView = rootView;
    this.apiCode = apiCode;
    this.fab = fab;
    this.flag = flag;
    this.info = info;
    this.info2 = info2;
    this.llSignUpBody = llSignUpBody;
    this.prefix = prefix;
    this.signupWithEmail = signupWithEmail;
    this.telephone = telephone;
    this.validCode = validCode;
    this.wrapper = wrapper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTelephoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because addView is called on it directly.
   */
  @NonNull
  public static FragmentTelephoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the layout root rather than parent, and bind
    // relies on this to cast it to RelativeLayout.
    View root = inflater.inflate(R.layout.fragment_telephone_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTelephoneNumberBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the view that was missing.
    int id;
    // Reaching the return inside this block means all ten lookups succeeded; any break jumps to
    // the error path below.
    missingId: {
      id = R.id.api_code;
      // The generic result is cast to CustomMaterialEditText on assignment, so a view of another
      // class under this ID throws ClassCastException.
      CustomMaterialEditText apiCode = ViewBindings.findChildViewById(rootView, id);
      if (apiCode == null) {
        break missingId;
      }

      id = R.id.fab;
      Button fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.flag;
      ImageView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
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

      id = R.id.prefix;
      CustomMaterialEditText prefix = ViewBindings.findChildViewById(rootView, id);
      if (prefix == null) {
        break missingId;
      }

      id = R.id.signup_with_email;
      TextView signupWithEmail = ViewBindings.findChildViewById(rootView, id);
      if (signupWithEmail == null) {
        break missingId;
      }

      id = R.id.telephone;
      CustomMaterialEditText telephone = ViewBindings.findChildViewById(rootView, id);
      if (telephone == null) {
        break missingId;
      }

      id = R.id.validCode;
      TextView validCode = ViewBindings.findChildViewById(rootView, id);
      if (validCode == null) {
        break missingId;
      }

      // findChildViewById only searches the root's children, so the root is taken here by cast. id
      // is left at R.id.validCode, which has no effect because no break follows.
      RelativeLayout wrapper = (RelativeLayout) rootView;

      return new FragmentTelephoneNumberBinding((RelativeLayout) rootView, apiCode, fab, flag, info,
          info2, llSignUpBody, prefix, signupWithEmail, telephone, validCode, wrapper);
    }
    // Converts the ID of the failed lookup into its package:type/entry resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
