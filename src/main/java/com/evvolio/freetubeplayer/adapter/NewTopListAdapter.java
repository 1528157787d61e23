/*
 * Casts each item to MusicBean and binds it to an item_video row. The row shows the title, the
 * channel, a cover loaded through ImageUtil, and a heart chosen by DBHelper.isFavoriteVideo. Taps
 * on the row and on the more button pass the item to ItemListener. A tap on the heart passes the
 * opposite of the state read at bind time to onFavoriteClick, then rebinds the row so the heart is
 * read from DBHelper again.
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
import com.evvolio.freetubeplayer.adapter.listener.ItemListener;
import com.evvolio.freetubeplayer.database.local.DBHelper;
import com.evvolio.freetubeplayer.module.MusicBean;
import com.evvolio.freetubeplayer.util.ImageUtil;

import java.util.List;

/**
 * Chart rows of songs (T is MusicBean): cover, title, channel, a favourite toggle and a "more"
 * button. The type is the row style; 0, the only one, is the song row.
 */
public class NewTopListAdapter<T> extends RecyclerView.Adapter<NewTopListAdapter.SongHolder> {

    private final Context mContext;
    private final List<T> mList;
    private final ItemListener<T> mListener;

    public NewTopListAdapter(Context context, List<T> list, int type, ItemListener<T> listener) {
        mContext = context;
        mList = list;
        mListener = listener;
    }

    @NonNull
    @Override
    public SongHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SongHolder(LayoutInflater.from(mContext).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SongHolder holder, int position) {
        T item = mList.get(position);
        // Throws ClassCastException for any T that is not a MusicBean; the generic type only lets
        // the item go back to the listener with its own type.
        MusicBean bean = (MusicBean) item;
        // Read once per bind and captured by the heart's listener; the rebind that follows a heart
        // tap reads it again.
        boolean favorite = DBHelper.isFavoriteVideo(bean);
        holder.title.setText(bean.getTitle());
        holder.channel.setText(bean.getChannelTitle());
        ImageUtil.loadImage(mContext, bean.getThumbnails(), holder.cover);
        holder.favourite.setImageResource(favorite ? R.drawable.ic_favorite : R.drawable.ic_favorite_border_white);
        holder.itemView.setOnClickListener(v -> mListener.onItemClick(item));
        holder.more.setOnClickListener(v -> mListener.onMoreItemClick(item));
        holder.favourite.setOnClickListener(v -> {
            // Sends the new state: a song that is not a favourite sends true. notifyItemChanged
            // then rebinds, so the heart shows whatever the listener stored.
            mListener.onFavoriteClick(!favorite, item);
            // Uses the holder's current adapter position, not the captured bind position, in case
            // rows have moved since binding.
            notifyItemChanged(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Static; it only caches the row's views, and onBindViewHolder attaches the listeners.
     */
    static class SongHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        TextView channel;
        ImageView favourite;
        ImageView more;

        SongHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            title = itemView.findViewById(R.id.tv_title);
            channel = itemView.findViewById(R.id.tv_channel);
            favourite = itemView.findViewById(R.id.btn_favourite);
            more = itemView.findViewById(R.id.btn_more);
        }
    }
}
