/*
 * Holds a progress row, keeping the child view with id progressbar, which is looked up once when
 * the holder is built.
 */
package io.eldadex.flowsdk.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.eldadex.flowsdk.R;

public class LoaderViewHolder extends RecyclerView.ViewHolder {
    View mProgressBar;


    public LoaderViewHolder(View view) {
        super(view);
        mProgressBar = view.findViewById(R.id.progressbar);
    }
}
