/*
 * Shows each queue song in an item_service_list row with its title, channel and cover. One row, at
 * index mSelected, is marked with the selected state and a translucent dark background.
 * setSelectedItemPosition moves that mark and scrolls to it. removeItem takes a song out and
 * recomputes the mark from YTService.mCurrentVideo, so the mark stays on the playing song after
 * indexes shift. Taps on a row and on its more button go to IVideoItemListener.
 */
package com.evvolio.freetubeplayer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvolio.freetubeplayer.R;
import com.evvolio.freetubeplayer.module.MusicBean;
import com.evvolio.freetubeplayer.player.YTService;
import com.evvolio.freetubeplayer.util.ImageUtil;

import java.util.List;

/**
 * The play queue in PlayActivity, the row of the playing song marked as selected. It shows the
 * caller's list itself (QueueLab's queue), so changes made there show on the next refresh.
 */
public class ServiceListAdapter extends RecyclerView.Adapter<ServiceListAdapter.Holder> {
    private final Context mContext;
    private final List<MusicBean> mList;
    private final RecyclerView mRecyclerView;
    private final IVideoItemListener mListener;
    /**
     * Index into mList of the marked row; no position equals -1, so at -1 every row binds
     * unmarked.
     */
    private int mSelected = -1;

    public ServiceListAdapter(Context context, List<MusicBean> list, RecyclerView recyclerView,
                              IVideoItemListener listener) {
        mContext = context;
        mList = list;
        mRecyclerView = recyclerView;
        mListener = listener;
    }

    /** -1 selects none. */
    public void setSelectedItemPosition(int position) {
        mSelected = position;
        // Refreshes the whole list because both the old and the new marked rows must redraw, and
        // the old index is not kept.
        notifyDataSetChanged();
        // Scrolling is skipped for negative positions, since -1 means no row is selected.
        if (position >= 0) mRecyclerView.scrollToPosition(position);
    }

    /** The caller may have taken it out of the shared list already. */
    public void removeItem(MusicBean bean) {
        // List.remove returns false and changes nothing when the bean is already gone; the refresh
        // below still runs.
        mList.remove(bean);
        // Recomputed rather than shifted. In the queue A, B, C with C playing at index 2, removing
        // A leaves C at index 1, and indexOf returns 1. If the current song is not in the list,
        // the result is -1 and no row is marked.
        mSelected = mList.indexOf(YTService.mCurrentVideo);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_service_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MusicBean bean = mList.get(position);
        holder.title.setText(bean.getTitle());
        holder.channel.setText(bean.getChannelTitle());
        ImageUtil.loadImage(mContext, bean.getThumbnails(), holder.cover);
        holder.itemView.setSelected(position == mSelected);
        // Black at alpha 0x1F, a light grey tint. Every other row is set back to transparent, so
        // recycled views lose an earlier mark.
        holder.itemView.setBackgroundColor(position == mSelected ? 0x1F000000 : Color.TRANSPARENT);
        // Both listeners capture this position's bean and are reset on every bind, so a recycled
        // row reports the song it shows now.
        holder.itemView.setOnClickListener(v -> mListener.onItemClick(bean));
        holder.more.setOnClickListener(v -> mListener.onMoreItemClick(bean));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;
        final TextView channel;
        final ImageView more;

        Holder(View view) {
            super(view);
            cover = view.findViewById(R.id.iv_cover);
            title = view.findViewById(R.id.tv_title);
            channel = view.findViewById(R.id.tv_channel);
            more = view.findViewById(R.id.btn_more);
        }
    }
}
