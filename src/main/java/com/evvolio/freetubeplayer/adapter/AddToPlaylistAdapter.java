/*
 * Binds each folder in a list the caller supplies to an item_folder row showing its name and a
 * cover loaded through ImageUtil. The holder keeps the last folder bound to it. Its click listener
 * is set once, when the row is created, and reads that field at click time. So a recycled row
 * reports the folder it currently shows.
 */
package com.evvolio.freetubeplayer.adapter;

import android.app.Activity;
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
 * The folders a song can be added to (AddToPlaylistDialog); a click hands the folder to the
 * listener.
 */
public class AddToPlaylistAdapter extends RecyclerView.Adapter<AddToPlaylistAdapter.Holder> {

    /**
     * The caller's list reference is stored as given; counts and binds read it directly.
     */
    private final List<Folder> mFolders;
    private final Activity mActivity;
    private final FolderListener mListener;

    public AddToPlaylistAdapter(List<Folder> folders, Activity activity, FolderListener listener) {
        mFolders = folders;
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        return new Holder(mActivity.getLayoutInflater().inflate(R.layout.item_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Folder folder = mFolders.get(position);
        holder.mFolder = folder;
        holder.title.setText(folder.getFolder_name());
        ImageUtil.loadImage(mActivity, folder.getThumbnail(), holder.cover);
    }

    @Override
    public int getItemCount() {
        return mFolders.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        Folder mFolder;

        Holder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            title = itemView.findViewById(R.id.tv_title);
            // Reads mFolder when the click happens, so the folder reported is the one from the
            // most recent bind.
            itemView.setOnClickListener(v -> mListener.onFolderClick(mFolder));
        }
    }

    public interface FolderListener {
        void onFolderClick(Folder folder);
    }
}
