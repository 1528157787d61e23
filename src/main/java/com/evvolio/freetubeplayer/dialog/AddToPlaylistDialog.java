/*
 * Shows the user's folders in a list so that one music item can be saved into a chosen folder.
 * newInstance stores the item in the fragment arguments under the "video" key. onCreateView reads
 * the item back, loads the folders from DBHelper and binds them to a vertical RecyclerView.
 * Tapping a folder saves the item there and closes the dialog.
 */
package com.evvolio.freetubeplayer.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvolio.freetubeplayer.R;
import com.evvolio.freetubeplayer.adapter.AddToPlaylistAdapter;
import com.evvolio.freetubeplayer.database.local.DBHelper;
import com.evvolio.freetubeplayer.database.local.bean.Folder;
import com.evvolio.freetubeplayer.module.MusicBean;

import java.util.List;

public class AddToPlaylistDialog extends DialogFragment {

  RecyclerView mRvPlaylist;
  TextView mTitle;
  List<Folder> mFolders;
  MusicBean mMusicBean;

  /**
   * The item travels in the arguments Bundle, which the framework keeps when it re-creates a
   * fragment. The key must match the one read in onCreateView.
   */
  public static AddToPlaylistDialog newInstance(MusicBean musicBean) {
    Bundle args = new Bundle();
    args.putParcelable("video", musicBean);
    AddToPlaylistDialog fragment = new AddToPlaylistDialog();
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.add_to_playlist, container, false);
    mRvPlaylist = view.findViewById(R.id.rv_playlist);
    mTitle = view.findViewById(R.id.title);

    mMusicBean = getArguments().getParcelable("video");
    // The folder list is read once each time the view is built, and the adapter receives that same
    // list.
    mFolders = DBHelper.getFoldersToAddMusic();

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mRvPlaylist.setLayoutManager(linearLayoutManager);

    AddToPlaylistAdapter adapter =
        new AddToPlaylistAdapter(
            mFolders,
            getActivity(),
            new AddToPlaylistAdapter.FolderListener() {
              @Override
              public void onFolderClick(Folder folder) {
                // Only the folder passed back by the adapter receives the item.
                DBHelper.saveToFolder(mMusicBean, folder);
                // Dismissing right after the save means one tap adds the item to one folder.
                getDialog().dismiss();
              }
            });

    mRvPlaylist.setAdapter(adapter);
    return view;
  }
}
