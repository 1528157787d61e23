/*
 * Binds each ArtistBean to an artist_item_simple row with its name and a thumbnail loaded by
 * ImageUtil. A tap on the row passes that artist to ListItemListener.onClick. The caller's list is
 * read on every bind and count, so the caller's changes appear once it notifies the adapter.
 */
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
import com.evvolio.freetubeplayer.adapter.listener.ListItemListener;
import com.evvolio.freetubeplayer.module.ArtistBean;
import com.evvolio.freetubeplayer.util.ImageUtil;

import java.util.List;

/**
 * Chart rows of artists: picture and name; a tap calls onClick. The type is the row
 * style; 0, the only one, is the artist row.
 */
public class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.ArtistHolder> {

    private final Context mContext;
    private final List<ArtistBean> mList;
    private final ListItemListener mListener;

    public ArtistAdapter(Context context, List<ArtistBean> list, int type, ListItemListener listener) {
        mContext = context;
        mList = list;
        mListener = listener;
    }

    @NonNull
    @Override
    public ArtistHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ArtistHolder(LayoutInflater.from(mContext).inflate(R.layout.artist_item_simple, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ArtistHolder holder, int position) {
        ArtistBean artist = mList.get(position);
        holder.title.setText(artist.getTitle());
        ImageUtil.loadImage(mContext, artist.getThumbnail(), holder.cover);
        // The listener is set again on every bind and captures that position's artist, so a
        // recycled row reports the artist it shows now.
        holder.itemView.setOnClickListener(v -> mListener.onClick(artist));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Static because it holds only the two views; all click handling is set in onBindViewHolder.
     */
    static class ArtistHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;

        ArtistHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            title = itemView.findViewById(R.id.tv_title);
        }
    }
}
