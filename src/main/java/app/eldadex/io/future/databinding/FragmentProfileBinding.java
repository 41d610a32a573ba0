/*
 * Wraps the inflated fragment_profile layout, whose root is a NestedScrollView, and keeps direct
 * references to 24 of its descendant views so callers do not have to repeat findViewById calls.
 * The inflate overloads inflate the layout and hand its root to bind; a caller holding an already
 * inflated root can call bind directly. bind looks up each required view by ID in a fixed order
 * and stops at the first absent one, turning that ID into a resource name for the exception
 * message. Once built, the instance does not change: every field is final and is set only by the
 * private constructor.
 */
package app.eldadex.io.future.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.eldadex.io.future.R;

public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy. It is private and exposed only through getRoot(), which
   * returns it typed as NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * This and the public fields below are found among the root's descendants by bind, and each is
   * non-null once bind returns.
   */
  @NonNull
  public final LinearLayout airshopContainer;

  @NonNull
  public final TextView airshopTitle;

  @NonNull
  public final LinearLayout archiveContainer;

  @NonNull
  public final TextView archiveTitle;

  @NonNull
  public final TextView biometricPin;

  @NonNull
  public final TextView contactUs;

  @NonNull
  public final TextView deleteAccount;

  @NonNull
  public final LinearLayout deleteContainer;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final TextView infoTitle;

  @NonNull
  public final TextView invite;

  @NonNull
  public final TextView logout;

  @NonNull
  public final TextView payments;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final TextView profile;

  @NonNull
  public final TextView share;

  @NonNull
  public final TextView social;

  @NonNull
  public final LinearLayout socialContainer;

  @NonNull
  public final TextView socialTitle;

  @NonNull
  public final LinearLayout supportContainer;

  @NonNull
  public final TextView supportRef;

  @NonNull
  public final TextView supportTitle;

  @NonNull
  public final TextView switchEnv;

  @NonNull
  public final TextView versionText;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor itself performs no checks.
   */
  private FragmentProfileBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout airshopContainer, @NonNull TextView airshopTitle,
      @NonNull LinearLayout archiveContainer, @NonNull TextView archiveTitle,
      @NonNull TextView biometricPin, @NonNull TextView contactUs, @NonNull TextView deleteAccount,
      @NonNull LinearLayout deleteContainer, @NonNull LinearLayout infoContainer,
      @NonNull TextView infoTitle, @NonNull TextView invite, @NonNull TextView logout,
      @NonNull TextView payments, @NonNull TextView privacy, @NonNull TextView profile,
      @NonNull TextView share, @NonNull TextView social, @NonNull LinearLayout socialContainer,
      @NonNull TextView socialTitle, @NonNull LinearLayout supportContainer,
      @NonNull TextView supportRef, @NonNull TextView supportTitle, @NonNull TextView switchEnv,
      @NonNull TextView versionText) {
    this.rootView = rootView;
    this.airshopContainer = airshopContainer;
    this.airshopTitle = airshopTitle;
    this.archiveContainer = archiveContainer;
    this.archiveTitle = archiveTitle;
    this.biometricPin = biometricPin;
    this.contactUs = contactUs;
    this.deleteAccount = deleteAccount;
    this.deleteContainer = deleteContainer;
    this.infoContainer = infoContainer;
    this.infoTitle = infoTitle;
    this.invite = invite;
    this.logout = logout;
    this.payments = payments;
    this.privacy = privacy;
    this.profile = profile;
    this.share = share;
    this.social = social;
    this.socialContainer = socialContainer;
    this.socialTitle = socialTitle;
    this.supportContainer = supportContainer;
    this.supportRef = supportRef;
    this.supportTitle = supportTitle;
    this.switchEnv = switchEnv;
    this.versionText = versionText;
  }

  /**
   * The covariant return type narrows ViewBinding's View to NestedScrollView, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): there is no parent, so the root's layout_ attributes
   * get no container to produce layout params for.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true requires a non-null parent, because addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent. parent is still passed so that layout params matching its type are generated, and
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the same root whether or not it was attached, so its lookups behave the same
    // in both branches.
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first absent view. Throws ClassCastException if the
   * root is not a NestedScrollView, or if a view that is found has a different class than its
   * field.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the view that was missing.
    int id;
    // Labeled block: any failed lookup breaks out to the error path after it, and reaching the
    // return at its end means all 24 lookups succeeded.
    missingId: {
      // Lookups run in this order and the first null wins. For example, if both logout and privacy
      // were absent, only logout would be reported, because it is checked first.
      id = R.id.airshop_container;
      // findChildViewById searches the children of rootView, not rootView itself. Its generic
      // result is cast to LinearLayout on assignment.
      LinearLayout airshopContainer = ViewBindings.findChildViewById(rootView, id);
      if (airshopContainer == null) {
        break missingId;
      }

      id = R.id.airshop_title;
      TextView airshopTitle = ViewBindings.findChildViewById(rootView, id);
      if (airshopTitle == null) {
        break missingId;
      }

      id = R.id.archive_container;
      LinearLayout archiveContainer = ViewBindings.findChildViewById(rootView, id);
      if (archiveContainer == null) {
        break missingId;
      }

      id = R.id.archive_title;
      TextView archiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (archiveTitle == null) {
        break missingId;
      }

      id = R.id.biometricPin;
      TextView biometricPin = ViewBindings.findChildViewById(rootView, id);
      if (biometricPin == null) {
        break missingId;
      }

      id = R.id.contact_us;
      TextView contactUs = ViewBindings.findChildViewById(rootView, id);
      if (contactUs == null) {
        break missingId;
      }

      id = R.id.delete_account;
      TextView deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }

      id = R.id.delete_container;
      LinearLayout deleteContainer = ViewBindings.findChildViewById(rootView, id);
      if (deleteContainer == null) {
        break missingId;
      }

      id = R.id.info_container;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.info_title;
      TextView infoTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle == null) {
        break missingId;
      }

      id = R.id.invite;
      TextView invite = ViewBindings.findChildViewById(rootView, id);
      if (invite == null) {
        break missingId;
      }

      id = R.id.logout;
      TextView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.payments;
      TextView payments = ViewBindings.findChildViewById(rootView, id);
      if (payments == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.profile;
      TextView profile = ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.share;
      TextView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.social;
      TextView social = ViewBindings.findChildViewById(rootView, id);
      if (social == null) {
        break missingId;
      }

      id = R.id.social_container;
      LinearLayout socialContainer = ViewBindings.findChildViewById(rootView, id);
      if (socialContainer == null) {
        break missingId;
      }

      id = R.id.social_title;
      TextView socialTitle = ViewBindings.findChildViewById(rootView, id);
      if (socialTitle == null) {
        break missingId;
      }

      id = R.id.support_container;
      LinearLayout supportContainer = ViewBindings.findChildViewById(rootView, id);
      if (supportContainer == null) {
        break missingId;
      }

      id = R.id.support_ref;
      TextView supportRef = ViewBindings.findChildViewById(rootView, id);
      if (supportRef == null) {
        break missingId;
      }

      id = R.id.support_title;
      TextView supportTitle = ViewBindings.findChildViewById(rootView, id);
      if (supportTitle == null) {
        break missingId;
      }

      id = R.id.switch_env;
      TextView switchEnv = ViewBindings.findChildViewById(rootView, id);
      if (switchEnv == null) {
        break missingId;
      }

      id = R.id.version_text;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // The root is cast only after every lookup has succeeded, so a missing child is reported
      // before a wrong root type would be.
      return new FragmentProfileBinding((NestedScrollView) rootView, airshopContainer, airshopTitle,
          archiveContainer, archiveTitle, biometricPin, contactUs, deleteAccount, deleteContainer,
          infoContainer, infoTitle, invite, logout, payments, privacy, profile, share, social,
          socialContainer, socialTitle, supportContainer, supportRef, supportTitle, switchEnv,
          versionText);
    }
    // getResourceName converts the numeric ID into a readable package:type/entry name. It throws
    // Resources.NotFoundException itself if these resources do not define the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it propagates out of bind and inflate without any throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
