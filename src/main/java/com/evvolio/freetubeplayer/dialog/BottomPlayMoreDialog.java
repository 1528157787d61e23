/*
 * Bottom sheet in the player with three actions on one music item: play it at once, hand it to the
 * host for deletion, or open the folder picker to save it. newInstance puts the item under the
 * "video" argument and onCreate reads it back. onAttach finds the host Listener, preferring a
 * parent fragment over the activity. Unlike BottomMoreDialog, this sheet does not delete anything
 * itself and does not add the item to the queue before playing it.
 */
package com.evvolio.freetubeplayer.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.evvolio.freetubeplayer.R;
import com.evvolio.freetubeplayer.module.MusicBean;
import com.evvolio.freetubeplayer.player.YTService;

public class BottomPlayMoreDialog extends BottomSheetDialogFragment {

  LinearLayout mLlPlayNow;
  LinearLayout mLlDelete;
  LinearLayout mLlAddPlaylist;
  View mRootView;
  private MusicBean mMusicBean;
  private Listener mListener;

  public static BottomPlayMoreDialog newInstance(MusicBean bean) {
    BottomPlayMoreDialog fragment = new BottomPlayMoreDialog();
    Bundle args = new Bundle();
    args.putParcelable("video", bean);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // There is no null check on the arguments, so the sheet must be created through newInstance.
    mMusicBean = getArguments().getParcelable("video");
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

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
    mRootView = inflater.inflate(R.layout.player_bottom_sheet, container, false);
    return mRootView;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The views are looked up from the root kept in onCreateView, so they exist only once
    // onViewCreated has run.
    mLlPlayNow = mRootView.findViewById(R.id.ll_play_now);
    mLlDelete = mRootView.findViewById(R.id.ll_delete);
    mLlAddPlaylist = mRootView.findViewById(R.id.ll_add_playlist);

    mLlPlayNow.setOnClickListener(
        v -> {
          YTService.start(getContext(), mMusicBean);
          dismiss();
        });

    mLlDelete.setOnClickListener(
        v -> {
          // The host decides what deleting the item means in its own list.
          mListener.onDeleteClick(mMusicBean);
          dismiss();
        });

    mLlAddPlaylist.setOnClickListener(v -> {
      try {
        // The framework manager matches the framework DialogFragment base of AddToPlaylistDialog.
        // The sheet is dismissed even if showing the picker throws.
        AddToPlaylistDialog.newInstance(mMusicBean).show(getActivity().getFragmentManager(), "add");
      } catch (Exception e) {
        e.printStackTrace();
      }
      dismiss();
    });
  }

  public interface Listener {

    void onDeleteClick(MusicBean bean);
  }
}
