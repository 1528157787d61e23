package com.evvolio.freetubeplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvolio.freetubeplayer.R;
import com.evvolio.freetubeplayer.database.local.DBHelper;
import com.evvolio.freetubeplayer.module.MusicBean;
import com.evvolio.freetubeplayer.util.ImageUtil;

import java.util.List;

/**
 * A list of songs (row item_video: cover, title, channel, favourite, more). It shows the caller's
 * own list, so the caller changes that list and this adapter only updates the rows.
 */
public class FolderListAdapter extends RecyclerView.Adapter<FolderListAdapter.VideoHolder> {

    private final Context mContext;
    private final List<MusicBean> mList;
    private final IVideoItemListener mListener;

    public FolderListAdapter(Context context, List<MusicBean> list, RecyclerView recyclerView, IVideoItemListener listener) {
        mContext = context;
        mList = list;
        mListener = listener;
    }

    /**
     * The caller has already removed the item at position from its list (FolderListFragment does
     * so before calling this); the rows follow.
     */
    public void removeItem(int position) {
        notifyItemRemoved(position);
    }

    public void removeAllItem() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_video, parent, false);
        return new VideoHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        holder.bindData(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class VideoHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        TextView channel;
        ImageView favourite;
        MusicBean mMusicBean;

        VideoHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            title = itemView.findViewById(R.id.tv_title);
            channel = itemView.findViewById(R.id.tv_channel);
            favourite = itemView.findViewById(R.id.btn_favourite);

            itemView.setOnClickListener(v -> mListener.onItemClick(mMusicBean));
            itemView.findViewById(R.id.btn_more).setOnClickListener(v -> mListener.onMoreItemClick(mMusicBean));
            favourite.setOnClickListener(v -> {
                boolean isLoved = !DBHelper.isFavoriteVideo(mMusicBean);
                mListener.onLovedClick(isLoved, mMusicBean);
                showFavourite(isLoved);
            });
        }

        void bindData(MusicBean bean) {
            mMusicBean = bean;
            title.setText(bean.getTitle());
            channel.setText(bean.getChannelTitle());
            ImageUtil.loadImage(mContext, bean.getThumbnails(), cover);
            showFavourite(DBHelper.isFavoriteVideo(bean));
        }

        void showFavourite(boolean isLoved) {
            // item_video tints the white empty heart so it shows on the white row.
            favourite.setImageResource(isLoved ? R.drawable.ic_favorite : R.drawable.ic_favorite_border_white);
        }
    }
}
