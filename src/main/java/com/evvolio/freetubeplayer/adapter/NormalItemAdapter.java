/*
 * Binds each PlaylistBean to a home_grid_item cell with its title. The cover is loaded through
 * ImageUtil.loadImageFromAsset, which reads the thumbnail value as an asset path. A tap passes the
 * playlist to IHomeListener.onPlaylistItemClick.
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
import com.evvolio.freetubeplayer.home.IHomeListener;
import com.evvolio.freetubeplayer.module.PlaylistBean;
import com.evvolio.freetubeplayer.util.ImageUtil;

import java.util.List;

/**
 * Grid cells of playlists whose thumbnails are asset file names; a tap calls onPlaylistItemClick.
 */
public class NormalItemAdapter extends RecyclerView.Adapter<NormalItemAdapter.ItemHolder> {

    private final IHomeListener mListener;
    private final List<PlaylistBean> mPlaylists;
    private final Context mContext;

    /**
     * Note the parameter order: listener first, then the list, then the context.
     */
    public NormalItemAdapter(IHomeListener listener, List<PlaylistBean> playlists, Context context) {
        mListener = listener;
        mPlaylists = playlists;
        mContext = context;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.home_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        PlaylistBean playlist = mPlaylists.get(position);
        holder.title.setText(playlist.getTitle());
        // Uses the asset loader, where the other adapters here call ImageUtil.loadImage.
        ImageUtil.loadImageFromAsset(mContext, playlist.getThumbnail(), holder.cover);
        // Set on every bind and captures this cell's playlist, so a recycled cell reports what it
        // shows.
        holder.itemView.setOnClickListener(v -> mListener.onPlaylistItemClick(playlist));
    }

    @Override
    public int getItemCount() {
        return mPlaylists.size();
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
