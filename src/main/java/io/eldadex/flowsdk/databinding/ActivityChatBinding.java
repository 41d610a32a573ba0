/*
 * Holds typed references to the activity_chat views, which bind finds by id one at a time in a
 * fixed order: app bar, slide button, business image and toolbar, message field, header, labels,
 * divider line, message list, payment list, progress bar and two RelativeLayouts. The first
 * missing child stops the lookups and throws a NullPointerException naming it. The header is
 * wrapped in its own ChatHeaderBinding, and the root is a ProtectionLayout that also fills
 * listProtection.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.insets.ProtectionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import io.eldadex.flowsdk.R;

public final class ActivityChatBinding implements ViewBinding {
  @NonNull
  private final ProtectionLayout rootView;

  @NonNull
  public final AppBarLayout appbarChat;

  @NonNull
  public final ImageButton btnSlideButton;

  @NonNull
  public final ImageView businessImage;

  @NonNull
  public final LinearLayout businessToolbar;

  @NonNull
  public final EditText etWallMessage;

  /**
   * A nested binding, not a view; use fragmentHeader.getRoot() for the header view itself.
   */
  @NonNull
  public final ChatHeaderBinding fragmentHeader;

  @NonNull
  public final TextView infoLabel;

  @NonNull
  public final TextView joinLabel;

  @NonNull
  public final LinearLayout joinlabels;

  /**
   * Typed only as View, so nothing beyond the View API is available without a cast.
   */
  @NonNull
  public final View line;

  /**
   * Same object as rootView; bind sets it by casting the root, not by a lookup.
   */
  @NonNull
  public final ProtectionLayout listProtection;

  @NonNull
  public final ListView lvWallMessages;

  @NonNull
  public final FrameLayout paymentCreditCardList;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final RelativeLayout rlWallMainLayout;

  @NonNull
  public final TextView textView2;

  /**
   * Private: instances come only from bind, which passes a view for every argument only after each
   * lookup succeeded.
   */
  private ActivityChatBinding(@NonNull ProtectionLayout rootView,
      @NonNull AppBarLayout appbarChat, @NonNull ImageButton btnSlideButton,
      @NonNull ImageView businessImage, @NonNull LinearLayout businessToolbar,
      @NonNull EditText etWallMessage, @NonNull ChatHeaderBinding fragmentHeader,
      @NonNull TextView infoLabel, @NonNull TextView joinLabel, @NonNull LinearLayout joinlabels,
      @NonNull View line, @NonNull ProtectionLayout listProtection, @NonNull ListView lvWallMessages,
      @NonNull FrameLayout paymentCreditCardList, @NonNull ProgressBar progressbar,
      @NonNull RelativeLayout rlBottom, @NonNull RelativeLayout rlWallMainLayout,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.appbarChat = appbarChat;
    this.btnSlideButton = btnSlideButton;
    this.businessImage = businessImage;
    this.businessToolbar = businessToolbar;
    this.etWallMessage = etWallMessage;
    this.fragmentHeader = fragmentHeader;
    this.infoLabel = infoLabel;
    this.joinLabel = joinLabel;
    this.joinlabels = joinlabels;
    this.line = line;
    this.listProtection = listProtection;
    this.lvWallMessages = lvWallMessages;
    this.paymentCreditCardList = paymentCreditCardList;
    this.progressbar = progressbar;
    this.rlBottom = rlBottom;
    this.rlWallMainLayout = rlWallMainLayout;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ProtectionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false and added by hand, because inflating attached would
    // return the parent instead of the layout root that bind expects. Passing true also requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup that fails breaks out of this labeled block, leaving `id` as the failing one so
    // the message after it can name that view. Lookups after it are skipped.
    missingId: {
      id = R.id.appbar_chat;
      AppBarLayout appbarChat = ViewBindings.findChildViewById(rootView, id);
      if (appbarChat == null) {
        break missingId;
      }

      id = R.id.btnSlideButton;
      ImageButton btnSlideButton = ViewBindings.findChildViewById(rootView, id);
      if (btnSlideButton == null) {
        break missingId;
      }

      id = R.id.business_image;
      ImageView businessImage = ViewBindings.findChildViewById(rootView, id);
      if (businessImage == null) {
        break missingId;
      }

      id = R.id.business_toolbar;
      LinearLayout businessToolbar = ViewBindings.findChildViewById(rootView, id);
      if (businessToolbar == null) {
        break missingId;
      }

      id = R.id.etWallMessage;
      EditText etWallMessage = ViewBindings.findChildViewById(rootView, id);
      if (etWallMessage == null) {
        break missingId;
      }

      id = R.id.fragment_header;
      // Found as a plain View and checked only for presence here; its own children are left to
      // ChatHeaderBinding.bind.
      View fragmentHeader = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHeader == null) {
        break missingId;
      }
      // ChatHeaderBinding.bind runs before the remaining lookups, so it is called even if a later
      // view turns out to be missing.
      ChatHeaderBinding binding_fragmentHeader = ChatHeaderBinding.bind(fragmentHeader);

      id = R.id.info_label;
      TextView infoLabel = ViewBindings.findChildViewById(rootView, id);
      if (infoLabel == null) {
        break missingId;
      }

      id = R.id.join_label;
      TextView joinLabel = ViewBindings.findChildViewById(rootView, id);
      if (joinLabel == null) {
        break missingId;
      }

      id = R.id.joinlabels;
      LinearLayout joinlabels = ViewBindings.findChildViewById(rootView, id);
      if (joinlabels == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // A root that is not a ProtectionLayout throws ClassCastException here, before the later
      // lookups run.
      ProtectionLayout listProtection = (ProtectionLayout) rootView;

      id = R.id.lvWallMessages;
      ListView lvWallMessages = ViewBindings.findChildViewById(rootView, id);
      if (lvWallMessages == null) {
        break missingId;
      }

      id = R.id.payment_credit_card_list;
      FrameLayout paymentCreditCardList = ViewBindings.findChildViewById(rootView, id);
      if (paymentCreditCardList == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.rlBottom;
      RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.rlWallMainLayout;
      RelativeLayout rlWallMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlWallMainLayout == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // Several arguments share a type (three TextViews, two RelativeLayouts, two LinearLayouts),
      // so swapping two of them still compiles but wires the wrong views. Keep this order in step
      // with the constructor's parameters.
      return new ActivityChatBinding((ProtectionLayout) rootView, appbarChat, btnSlideButton,
          businessImage, businessToolbar, etWallMessage, binding_fragmentHeader, infoLabel,
          joinLabel, joinlabels, line, listProtection, lvWallMessages, paymentCreditCardList,
          progressbar, rlBottom, rlWallMainLayout, textView2);
    }
    // The message carries the full resource name, in the form
    // "io.eldadex.flowsdk:id/textView2".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only after a break; a missing view surfaces as NullPointerException, so a layout
    // change that drops or renames one of these ids fails at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
