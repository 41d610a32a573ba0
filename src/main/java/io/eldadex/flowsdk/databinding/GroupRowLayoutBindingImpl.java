/*
 * Concrete group row binding that keeps a bit set of pending changes and copies GroupViewModel
 * values into the row's views when executeBindings runs. Each setter stores its variable, sets a
 * dirty bit under the object lock, notifies observers and requests a rebind. executeBindings takes
 * and clears the bits in one step and updates only what they cover. Clicks on the row root go
 * through one callback object that reads the current listener and view model at click time, so a
 * new listener never needs a view rebind.
 */
package io.eldadex.flowsdk.databinding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import io.eldadex.flowsdk.BR;
import io.eldadex.flowsdk.R;
import io.eldadex.flowsdk.adapters.GroupsAdapter;
import io.eldadex.flowsdk.generated.callback.OnClickListener;
import io.eldadex.flowsdk.viewmodels.GroupViewModel;

public class GroupRowLayoutBindingImpl extends GroupRowLayoutBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Gives slots 5 to 7 to id-bearing views that receive no values; slots 0 to 4 hold the
        // root and the four text views that do, eight slots in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image, 5);
        sViewsWithIds.put(R.id.lines_wrapper, 6);
        sViewsWithIds.put(R.id.date_and_unread, 7);
    }
    @NonNull
    private final RelativeLayout mboundView0;
    private final View.OnClickListener mCallback1;
    // flag 0 (0x1L): interfaceClickListener, flag 1 (0x2L): groupviewmodel, flag 2 (0x4L): rebind all
    private long mDirtyFlags = -1L;

    public GroupRowLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the size of the bindings array that mapBindings fills: the highest slot, 7, plus
        // one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private GroupRowLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot index must match sViewsWithIds and the layout; for instance image comes from
        // slot 5 and lines_wrapper from slot 6.
        super(bindingComponent, root, 0, (TextView) bindings[3], (LinearLayout) bindings[7], (CircleImageView) bindings[5], (TextView) bindings[1], (TextView) bindings[2], (LinearLayout) bindings[6], (TextView) bindings[4]);
        // mapBindings finds these views by their tags, and the tags are cleared once the views are
        // mapped.
        this.date.setTag(null);
        this.line1.setTag(null);
        this.line2.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.unread.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // Source id 1 comes back to _internalCallbackOnClick, which does not check it because the
        // row has only one click source.
        mCallback1 = new OnClickListener(this, 1);
        // Marks everything dirty, so the first executeBindings both sets the texts and attaches
        // the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 4 is the rebind-all bit, and executeBindings treats it as
            // covering both the value update and the click listener. It also replaces the initial
            // -1.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit still set means the views are behind the current variables.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Dispatches by BR id; an id that matches neither variable changes nothing and returns
        // false, so the caller knows it was not accepted.
        if (BR.interfaceClickListener == variableId) {
            setInterfaceClickListener((GroupsAdapter.GroupsClickInterface) variable);
        } else if (BR.groupviewmodel == variableId) {
            setGroupviewmodel((GroupViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setInterfaceClickListener(@Nullable GroupsAdapter.GroupsClickInterface interfaceClickListener) {
        this.mInterfaceClickListener = interfaceClickListener;
        synchronized (this) {
            // Bit 0x1 lies outside the 0x6 mask in executeBindings, so a new listener causes no
            // view updates; clicks read the field directly.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property observers of this binding before the rebind is scheduled.
        notifyPropertyChanged(BR.interfaceClickListener);
        super.requestRebind();
    }

    @Override
    public void setGroupviewmodel(@Nullable GroupViewModel groupviewmodel) {
        this.mGroupviewmodel = groupviewmodel;
        synchronized (this) {
            // Bit 0x2 makes the next executeBindings read all five view model values again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.groupviewmodel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observable fields are registered, so there is never a
        // change to react to.
        return false;
    }

    @Override
    public void executeBindings() {
        // Takes and clears the flags under the lock, so a setter that runs at the same time sets
        // its bit afterwards and gets its own pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String groupviewmodelLine1 = null;
        String groupviewmodelUnread = null;
        GroupViewModel groupviewmodel = mGroupviewmodel;
        // These defaults apply when the view model is null: texts become null and visibility 0,
        // which is View.VISIBLE, so the unread view stays visible but empty.
        int groupviewmodelUnreadVisibility = 0;
        String groupviewmodelDate = null;
        Spanned groupviewmodelLine2 = null;

        // Mask 0x6 combines the view model bit and rebind-all; e.g. flags 0x2 after
        // setGroupviewmodel or 0x4 after invalidateAll both enter, while 0x1 alone from
        // setInterfaceClickListener skips.
        if ((dirtyFlags & 0x6L) != 0) {
            if (groupviewmodel != null) {
                // read groupviewmodel.getLine1()
                groupviewmodelLine1 = groupviewmodel.getLine1();
                // read groupviewmodel.unread
                groupviewmodelUnread = groupviewmodel.getUnread();
                // read groupviewmodel.line2
                groupviewmodelLine2 = groupviewmodel.getLine2();
                // read groupviewmodel.unreadVisibility
                groupviewmodelUnreadVisibility = groupviewmodel.getUnreadVisibility();
                // read groupviewmodel.date
                groupviewmodelDate = groupviewmodel.getDate();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.date, groupviewmodelDate);
            TextViewBindingAdapter.setText(this.line1, groupviewmodelLine1);
            // line2 is a Spanned, so its styling carries over to the TextView.
            TextViewBindingAdapter.setText(this.line2, groupviewmodelLine2);
            this.unread.setVisibility(groupviewmodelUnreadVisibility);
            TextViewBindingAdapter.setText(this.unread, groupviewmodelUnread);
        }
        // Only rebind-all attaches the listener, because mCallback1 never changes after
        // construction.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    /**
     * Reads both fields at click time, so the latest values set are used without waiting for a
     * rebind.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View arg) {
        // localize variables
        GroupsAdapter.GroupsClickInterface interfaceClickListener = mInterfaceClickListener;
        GroupViewModel groupviewmodel = mGroupviewmodel;

        // A click before both variables are set is ignored; otherwise the listener receives
        // getGroup() of the current view model.
        if (interfaceClickListener != null && groupviewmodel != null) {
            interfaceClickListener.onGroupClicked(groupviewmodel.getGroup());
        }
    }
}
