/*
 * Bottom sheet of actions for one music item: play it now, add it to the play queue, save it to a
 * folder, share a link to it and, when requested, remove it from the folder it was opened from.
 * The item, the delete flag and the optional folder arrive through fragment arguments and are
 * unpacked in onCreate, before the view exists. Removals are reported to a Listener that onAttach
 * finds on the parent fragment or else on the hosting context. Each action closes the sheet once
 * it has run.
 */
package com.evvolio.freetubeplayer.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.evvolio.freetubeplayer.database.local.DBHelper;
import com.evvolio.freetubeplayer.database.local.bean.Folder;
import com.evvolio.freetubeplayer.databinding.BottomPlaylistBinding;
import com.evvolio.freetubeplayer.module.MusicBean;
import com.evvolio.freetubeplayer.player.QueueLab;
import com.evvolio.freetubeplayer.player.YTService;

public class BottomMoreDialog extends BottomSheetDialogFragment {

  BottomPlaylistBinding binding;
  private MusicBean mMusicBean;
  private boolean mContainsDelete;
  private Folder mFolder;
  private Listener mListener;

  /**
   * This form leaves the "playlist_name" argument unset, so onCreate reads mFolder as null.
   */
  public static BottomMoreDialog newInstance(MusicBean bean, boolean containsDelete) {
    BottomMoreDialog fragment = new BottomMoreDialog();
    Bundle args = new Bundle();
    args.putParcelable("video", bean);
    args.putBoolean("contains_delete", containsDelete);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * A whole Folder parcel is stored under the "playlist_name" key. The delete action passes it to
   * DBHelper to say which folder the item is removed from.
   */
  public static BottomMoreDialog newInstance(MusicBean bean, boolean containsDelete, Folder folder) {
    BottomMoreDialog fragment = new BottomMoreDialog();
    Bundle args = new Bundle();
    args.putParcelable("video", bean);
    args.putBoolean("contains_delete", containsDelete);
    args.putParcelable("playlist_name", folder);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Every field keeps its default (null or false) when the sheet was built without arguments.
    if (getArguments() != null) {
      mMusicBean = getArguments().getParcelable("video");
      mContainsDelete = getArguments().getBoolean("contains_delete");
      mFolder = getArguments().getParcelable("playlist_name");
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // A parent fragment takes priority, and the context is checked only when the sheet is not
    // nested. If the chosen host does not implement Listener, mListener stays null.
    Fragment parent = getParentFragment();
    if (parent != null) {
      if (parent instanceof Listener) {
        mListener = (Listener) parent;
      }
    } else {
      if (context instanceof Listener) {
        mListener = (Listener) context;
      }
    }
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    binding = BottomPlaylistBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    // GONE, unlike INVISIBLE, also removes the space the delete row would take in the sheet.
    if (mContainsDelete) {
      binding.llDelete.setVisibility(View.VISIBLE);
    } else {
      binding.llDelete.setVisibility(View.GONE);
    }

    binding.llPlayNow.setOnClickListener(
        v -> {
          // Play now puts the item in the queue first and then starts the playback service with
          // it.
          QueueLab.getQueueLab().addMusicToQueue(mMusicBean);
          YTService.start(getContext(), mMusicBean);
          dismiss();
        });

    binding.llAddQueue.setOnClickListener(
        v -> {
          QueueLab.getQueueLab().addMusicToQueue(mMusicBean);
          dismiss();
        });

    binding.llAddPlaylist.setOnClickListener(v -> {
      try {
        // The framework fragment manager is used here because AddToPlaylistDialog extends the
        // framework DialogFragment, not the androidx one. The sheet closes whether or not showing
        // the picker threw.
        AddToPlaylistDialog.newInstance(mMusicBean).show(getActivity().getFragmentManager(), "add");
      } catch (Exception e) {
        e.printStackTrace();
      }
      dismiss();
    });

    binding.llDelete.setOnClickListener(
        v -> {
          DBHelper.deleteVideoFromFolder(mMusicBean, mFolder);
          // The host is told only after the database removal has been called.
          mListener.onDeleteSuccess();
          dismiss();
        });

    binding.llShare.setOnClickListener(
        v -> {
          Intent share = new Intent(Intent.ACTION_SEND);
          share.setType("text/plain");
          // The shared text is the title, a space, and then a watch-page URL built from the video
          // id.
          share.putExtra(Intent.EXTRA_TEXT,
              mMusicBean.getTitle() + " http://www.youtube.com/watch?v=" + mMusicBean.getVideoId());
          startActivity(Intent.createChooser(share, "Share link using"));
          dismiss();
        });
  }

  /**
   * Implemented by the host fragment or activity to learn that an item was removed from the
   * folder.
   */
  public interface Listener {

    void onDeleteSuccess();
  }
}
