package com.evvolio.freetubeplayer.adapter.holder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvolio.freetubeplayer.R;
import com.evvolio.freetubeplayer.adapter.LoadState;

/**
 * Footer cell of a paged list (layout item_load_state): a spinner while loading, a line of text
 * when nothing more comes or the load failed.
 */
public class LoadingHolder extends RecyclerView.ViewHolder {
    ProgressBar mProgressBar;
    TextView mTvState;

    public LoadingHolder(View itemView) {
        super(itemView);
        mProgressBar = itemView.findViewById(R.id.progress_bar);
        mTvState = itemView.findViewById(R.id.tv_state);
    }

    public void bindData(LoadState state) {
        mProgressBar.setVisibility(state == LoadState.LOADING ? View.VISIBLE : View.GONE);
        if (state == LoadState.NO_RESULT) {
            mTvState.setText(R.string.home_no_more);
        } else if (state == LoadState.ERROR) {
            mTvState.setText(R.string.home_load_failed);
        }
        mTvState.setVisibility(state == LoadState.NO_RESULT || state == LoadState.ERROR ? View.VISIBLE : View.GONE);
    }
}
