/*
 * Binds R.layout.fragment_add_first_company to typed references for its RelativeLayout root and
 * five children, one of them a CustomMaterialEditText. Both inflate overloads end in bind. bind
 * resolves business, code, fab, info and info3 in that order and throws on the first one absent,
 * so a returned instance never has a null field.
 */
package app.eldadex.io.future.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.eldadex.io.future.R;

import io.eldadex.app.views.widgets.materialdesign.CustomMaterialEditText;

public final class FragmentAddFirstCompanyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button business;

  /**
   * The lookup result is cast to CustomMaterialEditText on assignment in bind. A view with this id
   * but of another class therefore throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final CustomMaterialEditText code;

  /**
   * An ImageButton in this layout, while the same fab id is a Button in FragmentBiometricsBinding;
   * each binding casts the lookup to its own field type.
   */
  @NonNull
  public final ImageButton fab;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView info3;

  private FragmentAddFirstCompanyBinding(@NonNull RelativeLayout rootView,
      @NonNull Button business, @NonNull CustomMaterialEditText code, @NonNull ImageButton fab,
      @NonNull TextView info, @NonNull TextView info3) {
    this.rootView = rootView;
    this.business = business;
    this.code = code;
    this.fab = fab;
    this.info = info;
    this.info3 = info3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddFirstCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddFirstCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_add_first_company, parent, false);
    // Attaching is done by hand after inflating with false, so parent must be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddFirstCompanyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.business;
      Button business = ViewBindings.findChildViewById(rootView, id);
      if (business == null) {
        break missingId;
      }

      id = R.id.code;
      CustomMaterialEditText code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.fab;
      ImageButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.info3;
      TextView info3 = ViewBindings.findChildViewById(rootView, id);
      if (info3 == null) {
        break missingId;
      }

      return new FragmentAddFirstCompanyBinding((RelativeLayout) rootView, business, code, fab,
          info, info3);
    }
    // id still holds the value set just before the failing lookup, so the name reported is that
    // view's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
