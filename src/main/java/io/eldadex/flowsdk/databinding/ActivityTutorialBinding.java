/*
 * Gathers the activity_tutorial views into one immutable object. inflate builds the tree and calls
 * bind. bind resolves button, page_container, page_summary, step, time_left, tutorial_header and
 * tutorial_header_image in that order, and returns only when all are found, throwing for the first
 * that is not. Because the fields are final, a binding always points at the tree it was bound to,
 * and inflating again needs a new binding.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.insets.ProtectionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import io.eldadex.flowsdk.R;

/**
 * Binding for activity_tutorial: the header logo, the page pager and the summary bar with the step
 * counter and the shared button. listProtection is the root itself, whose first child receives the
 * system-bar insets.
 */
public final class ActivityTutorialBinding implements ViewBinding {
  @NonNull
  private final ProtectionLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ProtectionLayout listProtection;

  @NonNull
  public final ViewPager pageContainer;

  @NonNull
  public final LinearLayout pageSummary;

  @NonNull
  public final TextView step;

  @NonNull
  public final TextView timeLeft;

  @NonNull
  public final FrameLayout tutorialHeader;

  @NonNull
  public final ImageView tutorialHeaderImage;

  /**
   * Takes each view already resolved by bind; rootView and listProtection receive the same root.
   */
  private ActivityTutorialBinding(@NonNull ProtectionLayout rootView, @NonNull Button button,
      @NonNull ProtectionLayout listProtection, @NonNull ViewPager pageContainer,
      @NonNull LinearLayout pageSummary, @NonNull TextView step, @NonNull TextView timeLeft,
      @NonNull FrameLayout tutorialHeader, @NonNull ImageView tutorialHeaderImage) {
    this.rootView = rootView;
    this.button = button;
    this.listProtection = listProtection;
    this.pageContainer = pageContainer;
    this.pageSummary = pageSummary;
    this.step = step;
    this.timeLeft = timeLeft;
    this.tutorialHeader = tutorialHeader;
    this.tutorialHeaderImage = tutorialHeaderImage;
  }

  @Override
  @NonNull
  public ProtectionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root has no container to build layout
    // params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTutorialBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so when one fails and breaks out, the code after the
    // block reads the ID of that very view.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The cast comes after button is found. If button is absent, the missing-ID error is thrown
      // first; otherwise a wrong root type throws ClassCastException here.
      ProtectionLayout listProtection = (ProtectionLayout) rootView;

      id = R.id.page_container;
      // findChildViewById returns a generic type, so a view with this ID that is not a ViewPager
      // throws ClassCastException at this assignment rather than returning null.
      ViewPager pageContainer = ViewBindings.findChildViewById(rootView, id);
      if (pageContainer == null) {
        break missingId;
      }

      id = R.id.page_summary;
      LinearLayout pageSummary = ViewBindings.findChildViewById(rootView, id);
      if (pageSummary == null) {
        break missingId;
      }

      id = R.id.step;
      TextView step = ViewBindings.findChildViewById(rootView, id);
      if (step == null) {
        break missingId;
      }

      id = R.id.time_left;
      TextView timeLeft = ViewBindings.findChildViewById(rootView, id);
      if (timeLeft == null) {
        break missingId;
      }

      id = R.id.tutorial_header;
      FrameLayout tutorialHeader = ViewBindings.findChildViewById(rootView, id);
      if (tutorialHeader == null) {
        break missingId;
      }

      id = R.id.tutorial_header_image;
      ImageView tutorialHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (tutorialHeaderImage == null) {
        break missingId;
      }

      return new ActivityTutorialBinding((ProtectionLayout) rootView, button, listProtection,
          pageContainer, pageSummary, step, timeLeft, tutorialHeader, tutorialHeaderImage);
    }
    // Looks up the name of the failed ID from the root's own resources to build the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
