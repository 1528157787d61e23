package com.evvolio.freetubeplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvolio.freetubeplayer.R;
import com.evvolio.freetubeplayer.adapter.holder.LoadingHolder;
import com.evvolio.freetubeplayer.adapter.listener.ItemListener;
import com.evvolio.freetubeplayer.home.HomePlaylist;
import com.evvolio.freetubeplayer.util.ImageUtil;

import java.util.ArrayList;

/**
 * Paged list: the items of the data list in the layout given by setItemLayoutId (with root,
 * iv_cover and tv_title), then one LoadingHolder footer at position size() showing the load state.
 */
public class LoadingAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0, TYPE_LOADING = 1;

    private final Context mContext;
    private final RecyclerView mRecyclerView;
    private final ItemListener<T> mListener;
    private int mItemLayoutId;
    private ArrayList<T> mDataList = new ArrayList<>();
    private LoadState mLoadingState = LoadState.LOADING;

    public LoadingAdapter(Context context, RecyclerView recyclerView, ItemListener<T> listener) {
        mContext = context;
        mRecyclerView = recyclerView;
        mListener = listener;
    }

    public void setItemLayoutId(int itemLayoutId) {
        mItemLayoutId = itemLayoutId;
    }

    /**
     * Keeps the caller's list, so items the caller appends show after notifyDataSetChanged.
     */
    public void setDataList(ArrayList<T> dataList) {
        mDataList = dataList;
    }

    public LoadState getLoadingState() {
        return mLoadingState;
    }

    public void setLoadingState(LoadState state) {
        mLoadingState = state;
        // Posted: callers change the state from scroll callbacks, where RecyclerView refuses changes.
        mRecyclerView.post(() -> notifyItemChanged(mDataList.size()));
    }

    @Override
    public int getItemViewType(int position) {
        return position == mDataList.size() ? TYPE_LOADING : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            return new LoadingHolder(LayoutInflater.from(mContext).inflate(R.layout.item_load_state, parent, false));
        }
        return new ItemHolder(LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadingHolder) {
            ((LoadingHolder) holder).bindData(mLoadingState);
            holder.itemView.setOnClickListener(v -> mListener.onLoadingClick(mLoadingState));
        } else {
            T item = mDataList.get(position);
            ItemHolder itemHolder = (ItemHolder) holder;
            if (item instanceof HomePlaylist) {
                HomePlaylist playlist = (HomePlaylist) item;
                itemHolder.title.setText(playlist.getTitle());
                ImageUtil.loadImage(mContext, playlist.getThumbnail(), itemHolder.cover);
            }
            holder.itemView.setOnClickListener(v -> mListener.onItemClick(item));
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size() + 1;
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;

        ItemHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            title = itemView.findViewById(R.id.tv_title);
        }
    }
}
