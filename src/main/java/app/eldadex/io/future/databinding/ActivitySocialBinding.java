/*
 * Wraps the view tree of R.layout.activity_social in one object that holds typed references to its
 * ScrollView root and eighteen child views, so callers reach them without their own lookups.
 * Either inflate overload builds the tree and hands it to bind, or a caller passes an already
 * inflated tree straight to bind. bind finds each required id in a fixed order. It either returns
 * a fully populated instance or throws naming the first id it could not find. Every field is
 * final, so an instance keeps exactly the views found at bind time.
 */
package app.eldadex.io.future.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.eldadex.io.future.R;

public final class ActivitySocialBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it with its ScrollView type
   * rather than as a plain View.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field below is non-null once bind succeeds, because bind throws before
   * construction if any one of them is absent from the tree.
   */
  @NonNull
  public final TextView attention;

  /**
   * The fb, ig and ln groups each hold the same four view types: an ImageView, a LinearLayout, a
   * RelativeLayout and a TextView. bind looks each one up with the same check.
   */
  @NonNull
  public final ImageView fbCheckbox;

  @NonNull
  public final LinearLayout fbLayout;

  @NonNull
  public final RelativeLayout fbLogin;

  @NonNull
  public final TextView fbText;

  @NonNull
  public final ImageView igCheckbox;

  @NonNull
  public final LinearLayout igLayout;

  @NonNull
  public final RelativeLayout igLogin;

  @NonNull
  public final TextView igText;

  @NonNull
  public final ImageView lnCheckbox;

  @NonNull
  public final LinearLayout lnLayout;

  @NonNull
  public final RelativeLayout lnLogin;

  @NonNull
  public final TextView lnText;

  @NonNull
  public final TextView notPresentOnSocials;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView totalAccounts;

  @NonNull
  public final TextView whyConnect;

  /**
   * Private, so within this class only bind creates instances; it stores each argument as given
   * and does no checking of its own, relying on bind to have rejected nulls.
   */
  private ActivitySocialBinding(@NonNull ScrollView rootView, @NonNull TextView attention,
      @NonNull ImageView fbCheckbox, @NonNull LinearLayout fbLayout,
      @NonNull RelativeLayout fbLogin, @NonNull TextView fbText, @NonNull ImageView igCheckbox,
      @NonNull LinearLayout igLayout, @NonNull RelativeLayout igLogin, @NonNull TextView igText,
      @NonNull ImageView lnCheckbox, @NonNull LinearLayout lnLayout, @NonNull RelativeLayout lnLogin,
      @NonNull TextView lnText, @NonNull TextView notPresentOnSocials, @NonNull TextView subtitle,
      @NonNull TextView title, @NonNull TextView totalAccounts, @NonNull TextView whyConnect) {
    this.rootView = rootView;
    this.attention = attention;
    this.fbCheckbox = fbCheckbox;
    this.fbLayout = fbLayout;
    this.fbLogin = fbLogin;
    this.fbText = fbText;
    this.igCheckbox = igCheckbox;
    this.igLayout = igLayout;
    this.igLogin = igLogin;
    this.igText = igText;
    this.lnCheckbox = lnCheckbox;
    this.lnLayout = lnLayout;
    this.lnLogin = lnLogin;
    this.lnText = lnText;
    this.notPresentOnSocials = notPresentOnSocials;
    this.subtitle = subtitle;
    this.title = title;
    this.totalAccounts = totalAccounts;
    this.whyConnect = whyConnect;
  }

  /**
   * Returns the same ScrollView that bind received, so changes made through it act on the live
   * tree.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attaching, so the inflater has no
   * parent to build layout params from for the root.
   */
  @NonNull
  public static ActivitySocialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySocialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater even when attaching is wanted. The parent still supplies
    // layout params for the root. Attaching is done by hand below, so bind receives the layout's
    // own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_social, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly; with false the parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySocialBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.attention;
      // Example: if attention is found but fb_checkbox is not, id holds R.id.fb_checkbox at the
      // break and the message names that one, even if later views are missing too.
      TextView attention = ViewBindings.findChildViewById(rootView, id);
      if (attention == null) {
        break missingId;
      }

      id = R.id.fb_checkbox;
      ImageView fbCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (fbCheckbox == null) {
        break missingId;
      }

      id = R.id.fb_layout;
      LinearLayout fbLayout = ViewBindings.findChildViewById(rootView, id);
      if (fbLayout == null) {
        break missingId;
      }

      id = R.id.fbLogin;
      RelativeLayout fbLogin = ViewBindings.findChildViewById(rootView, id);
      if (fbLogin == null) {
        break missingId;
      }

      id = R.id.fb_text;
      TextView fbText = ViewBindings.findChildViewById(rootView, id);
      if (fbText == null) {
        break missingId;
      }

      id = R.id.ig_checkbox;
      ImageView igCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (igCheckbox == null) {
        break missingId;
      }

      id = R.id.ig_layout;
      LinearLayout igLayout = ViewBindings.findChildViewById(rootView, id);
      if (igLayout == null) {
        break missingId;
      }

      id = R.id.igLogin;
      RelativeLayout igLogin = ViewBindings.findChildViewById(rootView, id);
      if (igLogin == null) {
        break missingId;
      }

      id = R.id.ig_text;
      TextView igText = ViewBindings.findChildViewById(rootView, id);
      if (igText == null) {
        break missingId;
      }

      id = R.id.ln_checkbox;
      ImageView lnCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (lnCheckbox == null) {
        break missingId;
      }

      id = R.id.ln_layout;
      LinearLayout lnLayout = ViewBindings.findChildViewById(rootView, id);
      if (lnLayout == null) {
        break missingId;
      }

      id = R.id.lnLogin;
      RelativeLayout lnLogin = ViewBindings.findChildViewById(rootView, id);
      if (lnLogin == null) {
        break missingId;
      }

      id = R.id.ln_text;
      TextView lnText = ViewBindings.findChildViewById(rootView, id);
      if (lnText == null) {
        break missingId;
      }

      id = R.id.not_present_on_socials;
      TextView notPresentOnSocials = ViewBindings.findChildViewById(rootView, id);
      if (notPresentOnSocials == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.total_accounts;
      TextView totalAccounts = ViewBindings.findChildViewById(rootView, id);
      if (totalAccounts == null) {
        break missingId;
      }

      id = R.id.why_connect;
      TextView whyConnect = ViewBindings.findChildViewById(rootView, id);
      if (whyConnect == null) {
        break missingId;
      }

      // The root is cast only after all eighteen lookups succeed, so a root that is not a
      // ScrollView fails here with ClassCastException rather than with the missing-view message.
      return new ActivitySocialBinding((ScrollView) rootView, attention, fbCheckbox, fbLayout,
          fbLogin, fbText, igCheckbox, igLayout, igLogin, igText, lnCheckbox, lnLayout, lnLogin,
          lnText, notPresentOnSocials, subtitle, title, totalAccounts, whyConnect);
    }
    // Turns the numeric id back into its full resource name, with package, type and entry, so the
    // message is readable; this runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // Raised with the name appended, so a layout lacking a required view fails at bind time
    // instead of later on a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
