/*
 * Gives typed access to every control of the activity_play screen under its LinearLayout root:
 * toolbar, player container and cover, title and album texts, duration texts, seek bar, transport
 * and option buttons, and the song list. inflate creates the tree and passes the root to bind.
 * bind first takes the root itself as rootParent and then finds 16 descendants one by one. The
 * constructor is private, so an instance exists only after all 16 lookups have succeeded. A
 * missing view stops the lookups early, and the exception names only the first absent id.
 */
package com.evvolio.freetubeplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evvolio.freetubeplayer.R;

/** View binding of layout/activity_play.xml, written by hand. */
public final class ActivityPlayBinding implements ViewBinding {
  /**
   * Holds the same object as rootParent; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not found by a lookup: bind fills it with the root view itself, so it and getRoot() are the
   * same LinearLayout.
   */
  @NonNull
  public final LinearLayout rootParent;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final FrameLayout playerContainer;

  /**
   * Typed as a plain View, so any widget class under player_cover satisfies the lookup.
   */
  @NonNull
  public final View playerCover;

  @NonNull
  public final TextView tvSongName;

  @NonNull
  public final TextView tvAlbum;

  @NonNull
  public final ImageButton btnDown;

  @NonNull
  public final ImageButton btnOptions;

  /**
   * durationStart and durationEnd are both TextViews found under separate ids, one on each side of
   * seekBar in the lookup order.
   */
  @NonNull
  public final TextView durationStart;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView durationEnd;

  @NonNull
  public final ImageButton btnPlaymode;

  @NonNull
  public final ImageButton btnPrevious;

  @NonNull
  public final ImageButton btnPlay;

  @NonNull
  public final ImageButton btnNext;

  @NonNull
  public final ImageButton btnFavourite;

  @NonNull
  public final RecyclerView songList;

  /**
   * Takes 18 views in the same order in which bind resolves them. A new view needs a parameter
   * here, a field and a lookup in bind.
   */
  private ActivityPlayBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rootParent,
      @NonNull Toolbar toolBar, @NonNull FrameLayout playerContainer, @NonNull View playerCover,
      @NonNull TextView tvSongName, @NonNull TextView tvAlbum, @NonNull ImageButton btnDown,
      @NonNull ImageButton btnOptions, @NonNull TextView durationStart, @NonNull SeekBar seekBar,
      @NonNull TextView durationEnd, @NonNull ImageButton btnPlaymode,
      @NonNull ImageButton btnPrevious, @NonNull ImageButton btnPlay, @NonNull ImageButton btnNext,
      @NonNull ImageButton btnFavourite, @NonNull RecyclerView songList) {
    this.rootView = rootView;
    this.rootParent = rootParent;
    this.toolBar = toolBar;
    this.playerContainer = playerContainer;
    this.playerCover = playerCover;
    this.tvSongName = tvSongName;
    this.tvAlbum = tvAlbum;
    this.btnDown = btnDown;
    this.btnOptions = btnOptions;
    this.durationStart = durationStart;
    this.seekBar = seekBar;
    this.durationEnd = durationEnd;
    this.btnPlaymode = btnPlaymode;
    this.btnPrevious = btnPrevious;
    this.btnPlay = btnPlay;
    this.btnNext = btnNext;
    this.btnFavourite = btnFavourite;
    this.songList = songList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and its layout params do not come from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attachToParent stays false lets the root take layout params from
    // the parent without being added. If attachToParent is true, the addView below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any id is checked.
      LinearLayout rootParent = (LinearLayout) rootView;
      // Lookups run in the order of the constructor parameters. For example, if both btn_play and
      // song_list were absent, the error would name btn_play, because it is checked first.
      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      id = R.id.player_container;
      FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }
      id = R.id.player_cover;
      View playerCover = ViewBindings.findChildViewById(rootView, id);
      if (playerCover == null) {
        break missingId;
      }
      id = R.id.tv_song_name;
      TextView tvSongName = ViewBindings.findChildViewById(rootView, id);
      if (tvSongName == null) {
        break missingId;
      }
      id = R.id.tv_album;
      TextView tvAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbum == null) {
        break missingId;
      }
      id = R.id.btn_down;
      ImageButton btnDown = ViewBindings.findChildViewById(rootView, id);
      if (btnDown == null) {
        break missingId;
      }
      id = R.id.btn_options;
      ImageButton btnOptions = ViewBindings.findChildViewById(rootView, id);
      if (btnOptions == null) {
        break missingId;
      }
      id = R.id.duration_start;
      TextView durationStart = ViewBindings.findChildViewById(rootView, id);
      if (durationStart == null) {
        break missingId;
      }
      id = R.id.seek_bar;
      // Like every lookup here, the result is cast to the variable's type; a different widget
      // class under seek_bar throws ClassCastException instead of breaking to the missing-id
      // error.
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }
      id = R.id.duration_end;
      TextView durationEnd = ViewBindings.findChildViewById(rootView, id);
      if (durationEnd == null) {
        break missingId;
      }
      id = R.id.btn_playmode;
      ImageButton btnPlaymode = ViewBindings.findChildViewById(rootView, id);
      if (btnPlaymode == null) {
        break missingId;
      }
      id = R.id.btn_previous;
      ImageButton btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }
      id = R.id.btn_play;
      ImageButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }
      id = R.id.btn_next;
      ImageButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }
      id = R.id.btn_favourite;
      ImageButton btnFavourite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavourite == null) {
        break missingId;
      }
      id = R.id.song_list;
      RecyclerView songList = ViewBindings.findChildViewById(rootView, id);
      if (songList == null) {
        break missingId;
      }
      // rootView and rootParent are the same object, passed twice so it fills both the private
      // root and the public field.
      return new ActivityPlayBinding((LinearLayout) rootView, rootParent, toolBar, playerContainer,
          playerCover, tvSongName, tvAlbum, btnDown, btnOptions, durationStart, seekBar,
          durationEnd, btnPlaymode, btnPrevious, btnPlay, btnNext, btnFavourite, songList);
    }
    // Reached only through a break, with id set to the lookup that returned null; getResourceName
    // turns it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
