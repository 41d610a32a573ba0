/*
 * Adds a trailing loading row to a RecyclerView adapter. Positions 0 to size-1 map to mItems and
 * go to the subclass's three abstract methods, while position size is the loader when showLoader
 * is set. getItemCount, getItemViewType, getItemId and onBindViewHolder all compare the position
 * with mItems.size() to tell the two apart.
 */
package io.eldadex.flowsdk.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.eldadex.flowsdk.databinding.LoaderItemLayoutBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of T followed, while showLoader is set, by one loading row. Subclasses create, bind and
 * identify the item rows.
 */
public abstract class FootLoaderAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEWTYPE_ITEM = 1;
    private static final int VIEWTYPE_LOADER = 2;
    /**
     * Read on every getItemCount call, and true adds one position after the items: 10 items with
     * the flag set give a count of 11, and position 10 is the loader.
     */
    protected boolean showLoader;
    /**
     * The list given to setItems itself, not a copy, so a live list's changes show at once.
     */
    protected List<T> mItems = new ArrayList<>();

    public abstract RecyclerView.ViewHolder getYourItemViewHolder(ViewGroup parent);

    public abstract void bindYourViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract long getYourItemId(int position);

    public void setItems(List<T> items) {
        mItems = items;
    }

    @Override
    public int getItemCount() {
        return mItems.size() + (showLoader ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Position size means the loader; with showLoader off that position is past getItemCount
        // and is never asked for.
        return position == mItems.size() ? VIEWTYPE_LOADER : VIEWTYPE_ITEM;
    }

    @Override
    public long getItemId(int position) {
        // The loader row has no stable ID, so subclass IDs are only requested for item positions.
        return position == mItems.size() ? RecyclerView.NO_ID : getYourItemId(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEWTYPE_LOADER) {
            return new LoaderViewHolder(LoaderItemLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot());
        }
        return getYourItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoaderViewHolder) {
            ((LoaderViewHolder) holder).mProgressBar.setVisibility(View.VISIBLE);
        } else {
            bindYourViewHolder(holder, position);
        }
    }
}
