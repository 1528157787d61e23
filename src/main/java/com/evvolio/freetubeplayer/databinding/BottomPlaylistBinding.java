/*
 * Gives typed access to the five action rows of the bottom_playlist layout, each a LinearLayout,
 * under a LinearLayout root. The inflate overloads create the tree and call bind. bind finds the
 * rows in a fixed order and returns a binding only when all five exist. A missing row stops the
 * search with a NullPointerException naming its id.
 */
package com.evvolio.freetubeplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evvolio.freetubeplayer.R;

/** View binding of layout/bottom_playlist.xml, written by hand. */
public final class BottomPlaylistBinding implements ViewBinding {
  /**
   * getRoot returns this view, which holds all five rows somewhere beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * All five action fields share the LinearLayout type, so only the id tells the rows apart;
   * binding a row to the wrong id would not fail at run time.
   */
  @NonNull
  public final LinearLayout llPlayNow;

  @NonNull
  public final LinearLayout llAddQueue;

  @NonNull
  public final LinearLayout llAddPlaylist;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final LinearLayout llDelete;

  /**
   * The five rows arrive in the order bind looks them up: play now, add to queue, add to playlist,
   * share, delete.
   */
  private BottomPlaylistBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llPlayNow,
      @NonNull LinearLayout llAddQueue, @NonNull LinearLayout llAddPlaylist,
      @NonNull LinearLayout llShare, @NonNull LinearLayout llDelete) {
    this.rootView = rootView;
    this.llPlayNow = llPlayNow;
    this.llAddQueue = llAddQueue;
    this.llAddPlaylist = llAddPlaylist;
    this.llShare = llShare;
    this.llDelete = llDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without container layout params and left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; the addView below does, so a null parent with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.bottom_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomPlaylistBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that the throw after the block reports the exact row
    // that was missing.
    missingId: {
      id = R.id.ll_play_now;
      LinearLayout llPlayNow = ViewBindings.findChildViewById(rootView, id);
      if (llPlayNow == null) {
        break missingId;
      }
      id = R.id.ll_add_queue;
      LinearLayout llAddQueue = ViewBindings.findChildViewById(rootView, id);
      if (llAddQueue == null) {
        break missingId;
      }
      id = R.id.ll_add_playlist;
      LinearLayout llAddPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (llAddPlaylist == null) {
        break missingId;
      }
      id = R.id.ll_share;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }
      id = R.id.ll_delete;
      // ll_delete is checked last, so it is reported only when the other four rows are present.
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }
      // The unchecked cast throws ClassCastException if the root is not a LinearLayout.
      return new BottomPlaylistBinding((LinearLayout) rootView, llPlayNow, llAddQueue,
          llAddPlaylist, llShare, llDelete);
    }
    // For example, a missing share row leaves id at R.id.ll_share, and the message ends in
    // id/ll_share.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
