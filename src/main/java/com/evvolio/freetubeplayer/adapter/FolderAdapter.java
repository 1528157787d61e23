/*
 * Shows a Folder list that the caller owns as item_folder rows, with covers loaded through
 * ImageUtil, and reports clicks through IFolderListener. Each holder sets its click listener once,
 * in its constructor. bindData then replaces the folder that listener reports, so recycled rows
 * report what they display.
 */
package com.evvolio.freetubeplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvolio.freetubeplayer.R;
import com.evvolio.freetubeplayer.database.local.bean.Folder;
import com.evvolio.freetubeplayer.util.ImageUtil;

import java.util.List;

/**
 * The library tab's folder list: one row (cover and name) per folder; a click hands the folder to
 * the listener.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> {

    private final Context mContext;
    private final List<Folder> mFolderList;
    private final IFolderListener mListener;

    public FolderAdapter(Context context, List<Folder> folderList, RecyclerView recyclerView, IFolderListener listener) {
        mContext = context;
        // Only the reference is stored; the caller's later changes show once the caller calls one
        // of this adapter's notify methods.
        mFolderList = folderList;
        mListener = listener;
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_folder, parent, false);
        return new FolderHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, int position) {
        holder.bindData(mFolderList.get(position));
    }

    @Override
    public int getItemCount() {
        return mFolderList.size();
    }

    class FolderHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        Folder mFolder;

        FolderHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            title = itemView.findViewById(R.id.tv_title);
            // Created once per holder; it reads mFolder at click time rather than capturing a
            // folder.
            itemView.setOnClickListener(v -> mListener.onFolderItemClick(mFolder));
        }

        /**
         * Updates the folder field along with the views, so clicks and display always refer to the
         * same folder.
         */
        void bindData(Folder folder) {
            mFolder = folder;
            title.setText(folder.getFolder_name());
            ImageUtil.loadImage(mContext, folder.getThumbnail(), cover);
        }
    }

    public interface IFolderListener {
        void onFolderItemClick(Folder folder);
    }
}
