/*
 * Declares the data binding for a group row: typed references to the row's text views, image and
 * containers, plus two bindable variables, a GroupViewModel that supplies the shown values and a
 * click interface. The setters are abstract, so a concrete subclass decides how a variable change
 * becomes view updates. The getters return the protected fields that those setters fill. Each
 * inflate and bind overload that takes no component uses the default one from DataBindingUtil,
 * then goes through ViewDataBinding with the group_row_layout resource.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

import io.eldadex.flowsdk.R;
import io.eldadex.flowsdk.adapters.GroupsAdapter;
import io.eldadex.flowsdk.viewmodels.GroupViewModel;

public abstract class GroupRowLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView date;

  @NonNull
  public final LinearLayout dateAndUnread;

  @NonNull
  public final CircleImageView image;

  @NonNull
  public final TextView line1;

  @NonNull
  public final TextView line2;

  @NonNull
  public final LinearLayout linesWrapper;

  @NonNull
  public final TextView unread;

  /**
   * Filled by the subclass setter; null until set, and the getter returns whatever was last
   * stored.
   */
  @Bindable
  protected GroupsAdapter.GroupsClickInterface mInterfaceClickListener;

  @Bindable
  protected GroupViewModel mGroupviewmodel;

  /**
   * _localFieldCount tells the base class how many observable fields this binding tracks; the
   * views are stored as given, so they must all come from the same inflated row.
   */
  public GroupRowLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull TextView date, @NonNull LinearLayout dateAndUnread, @NonNull CircleImageView image,
      @NonNull TextView line1, @NonNull TextView line2, @NonNull LinearLayout linesWrapper,
      @NonNull TextView unread) {
    super(_bindingComponent, _root, _localFieldCount);
    this.date = date;
    this.dateAndUnread = dateAndUnread;
    this.image = image;
    this.line1 = line1;
    this.line2 = line2;
    this.linesWrapper = linesWrapper;
    this.unread = unread;
  }

  public abstract void setInterfaceClickListener(@Nullable GroupsAdapter.GroupsClickInterface interfaceClickListener);

  @Nullable
  public GroupsAdapter.GroupsClickInterface getInterfaceClickListener() {
    return mInterfaceClickListener;
  }

  public abstract void setGroupviewmodel(@Nullable GroupViewModel groupviewmodel);

  @Nullable
  public GroupViewModel getGroupviewmodel() {
    return mGroupviewmodel;
  }

  @NonNull
  public static GroupRowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component from DataBindingUtil, so inflations without an explicit component
    // all share it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @NonNull
  @Deprecated
  public static GroupRowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and attach false, so the row is created detached and without parent
    // layout params.
    return ViewDataBinding.<GroupRowLayoutBinding>inflateInternal(inflater, R.layout.group_row_layout, null, false, component);
  }

  @NonNull
  public static GroupRowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same default-component lookup as the single-argument inflate, but lets the caller supply a
    // parent and choose whether to attach to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @NonNull
  @Deprecated
  public static GroupRowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GroupRowLayoutBinding>inflateInternal(inflater, R.layout.group_row_layout, root, attachToRoot, component);
  }

  @NonNull
  public static GroupRowLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @NonNull
  @Deprecated
  public static GroupRowLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a ViewDataBinding for group_row_layout, so the result is cast to this
    // type.
    return (GroupRowLayoutBinding)bind(component, view, R.layout.group_row_layout);
  }
}
