/*
 * Renders the sections returned by DiscoverModule.getModules() as a vertical list. Each section
 * row is a featured_section_item with a title, a "view all" link and a nested horizontal
 * RecyclerView. Every bind of a section builds a new inner PlaylistAdapter over that section's
 * playlists, and its cells load covers through ImageUtil. Both levels send clicks to the one
 * IHomeListener: onViewAllClick gets the section name and onPlaylistItemClick gets the playlist.
 */
package com.evvolio.freetubeplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvolio.freetubeplayer.R;
import com.evvolio.freetubeplayer.home.IHomeListener;
import com.evvolio.freetubeplayer.module.DiscoverModule;
import com.evvolio.freetubeplayer.module.PlaylistBean;
import com.evvolio.freetubeplayer.util.ImageUtil;

import java.util.List;

/**
 * Home sections: one row per DiscoverModule section, its name, a "view all" that passes that name
 * to onViewAllClick (none on "Top Charts"), and a horizontal row of its playlists.
 */
public class FeaturedAdapter extends RecyclerView.Adapter<FeaturedAdapter.SectionHolder> {

    private final Context mContext;
    private final List<DiscoverModule.Section> mSections;
    private final IHomeListener mListener;

    public FeaturedAdapter(Context context, DiscoverModule discoverModule, IHomeListener listener) {
        mContext = context;
        // The section list is fetched once, here; counts and binds then read that same list.
        mSections = discoverModule.getModules();
        mListener = listener;
    }

    @NonNull
    @Override
    public SectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SectionHolder(LayoutInflater.from(mContext).inflate(R.layout.featured_section_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SectionHolder holder, int position) {
        DiscoverModule.Section section = mSections.get(position);
        holder.title.setText(section.getName());
        // Set on every bind so that the click carries the name of the section now bound to this
        // recycled row.
        holder.viewAll.setOnClickListener(v -> mListener.onViewAllClick(section.getName()));
        // FeaturedFragment opens nothing for "Top Charts", so that section offers no "view all".
        holder.viewAll.setVisibility("Top Charts".equals(section.getName()) ? View.GONE : View.VISIBLE);
        // A new inner adapter replaces the one left on a recycled row, so the row shows this
        // section's playlists; the layout manager set in the holder is kept.
        holder.playlists.setAdapter(new PlaylistAdapter(section.getPlaylists()));
    }

    @Override
    public int getItemCount() {
        return mSections.size();
    }

    class SectionHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView viewAll;
        RecyclerView playlists;

        SectionHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            viewAll = itemView.findViewById(R.id.tv_view_all);
            playlists = itemView.findViewById(R.id.rv_playlists);
            // Set once per holder, because holders are reused and only the inner adapter changes
            // from bind to bind.
            playlists.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    /**
     * Non-static so that it can use the outer mContext and mListener.
     */
    private class PlaylistAdapter extends RecyclerView.Adapter<PlaylistHolder> {
        private final List<PlaylistBean> mPlaylists;

        PlaylistAdapter(List<PlaylistBean> playlists) {
            mPlaylists = playlists;
        }

        @NonNull
        @Override
        public PlaylistHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PlaylistHolder(LayoutInflater.from(mContext).inflate(R.layout.featured_playlist_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PlaylistHolder holder, int position) {
            PlaylistBean bean = mPlaylists.get(position);
            holder.title.setText(bean.getTitle());
            ImageUtil.loadImage(mContext, bean.getThumbnail(), holder.cover);
            // Captures this cell's playlist, so the tap reports the playlist currently shown even
            // after recycling.
            holder.itemView.setOnClickListener(v -> mListener.onPlaylistItemClick(bean));
        }

        @Override
        public int getItemCount() {
            return mPlaylists.size();
        }
    }

    /**
     * Holds the cover and title views of one playlist cell in a section's horizontal row.
     */
    class PlaylistHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;

        PlaylistHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            title = itemView.findViewById(R.id.tv_title);
        }
    }
}
